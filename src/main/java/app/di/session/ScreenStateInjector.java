/*
 * Writes the tracker, navigator and interactor dependencies straight into fields of a StateScreen,
 * one field per static method, with no checks, so each call is independent of the others.
 */
package app.di.session;

import app.tracking.Tracker;

public final class ScreenStateInjector {


    public static void setDispatcher(StateScreen stateScreen, Tracker tracker) {
        stateScreen.tracker = tracker;
    }


    public static void setNavigator(StateScreen stateScreen,
                                    BaseImageViewer.BaseImageViewerHolder baseImageViewerHolder) {
        stateScreen.navigator = baseImageViewerHolder;
    }


    public static void setInteractor(StateScreen stateScreen, SystemMapViewModel systemMapViewModel) {
        stateScreen.interactor = systemMapViewModel;
    }

}
