package webres;

import dk.velrilia.projects.dart.R;

/** View ids of layout/controller_vanilla_web_view.xml (ui.webview.WebViewBinding). Non-final: read at use time. */
public final class WebViewIds {

    public static int errorView = R.id.web_error_view;
    public static int progressBar = R.id.web_progress_bar;
    public static int toolbar = R.id.web_toolbar;
    public static int webView = R.id.web_view;
}
