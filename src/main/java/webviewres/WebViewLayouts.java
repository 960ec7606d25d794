package webviewres;

import dk.velrilia.projects.dart.R;

/** Layouts of the in-app web view (com.velrilia.mobility.app.webview.VanillaWebViewController). */
public final class WebViewLayouts {

    public static int controller_vanilla_web_view = R.layout.controller_vanilla_web_view;
}
