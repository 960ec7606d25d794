/*
 * Injects dependencies into an AgreementsController by writing its fields directly, with one
 * static setter per field, so those fields must be reachable from this package.
 */
package cyterix;

import app.tracking.Tracker;

import navigation.NavigationHost;

public final class ViewModelSetters {
    /**
     * Each setter overwrites its field unconditionally, null included, because nothing here checks
     * the argument.
     */
    public static void setControllerHelper(AgreementsController agreementsController, Tracker controllerHelper) {
        agreementsController.controllerHelper = controllerHelper;
    }

    public static void setDialogHelper(AgreementsController agreementsController, NavigationHost dialogHelper) {
        agreementsController.dialogHelper = dialogHelper;
    }

    public static void setViewComponentFactory(AgreementsController agreementsController, ViewComponent.ViewComponentFactoryBuilder viewComponentFactory) {
        agreementsController.viewComponentFactory = viewComponentFactory;
    }

    public static void setViewModel(AgreementsController agreementsController, AccountAgreementsViewModel viewModel) {
        agreementsController.viewModel = viewModel;
    }
}
