package app.wallet2;

/**
 * The module holder that app/wallet2/SubComponent.java's constructors take and drop (the wallet
 * push sub-component has no module state).
 */
public final class SubModuleHolder {
}
