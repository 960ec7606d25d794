/*
 * Sets two fields on an AgreementsDialogController by direct assignment, one per method, with no
 * null check, so a repeat call replaces the earlier value.
 */
package agreement;

/** Field injectors for {@link AgreementsDialogController}. */
public final class AgreementInjectors {
  public static void injectTabsAdapter(AgreementsDialogController instance,
      AgreementTabsView.AgreementControllerState tabsAdapter) {
    instance.tabsAdapter = tabsAdapter;
  }

  public static void injectPagerState(AgreementsDialogController instance,
      AgreementPagerViewModel pagerState) {
    instance.pagerState = pagerState;
  }
}
