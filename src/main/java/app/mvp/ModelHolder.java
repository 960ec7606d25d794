/*
 * Implementers expose a single ViewPresenter through getModel.
 */
package app.mvp;

public interface ModelHolder {

    public abstract ViewPresenter getModel();

}
