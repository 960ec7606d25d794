/*
 * Shows a web page for tasks or points of interest in a WebView, authenticated by a token in the
 * query string. onCreate builds the URL and keeps links to the vendor host inside the WebView,
 * sending every other link to an external viewer, then starts loading. The refreshing flag decides
 * whether the toolbar shows a stop or a reload action. It is set on load or reload and cleared
 * when a page finishes or is stopped, and each change calls invalidateOptionsMenu so
 * onCreateOptionsMenu rebuilds the menu. The back key walks web history before leaving.
 */
package com.dorrono.ecsdk.ui.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dorrono.ecsdk.api.model.ECClientData
import com.dorrono.ecsdk.ui.R
import com.dorrono.ecsdk.utils.ECOrganizationHelper
import com.dorrono.ecsdk.utils.ECURIBuilder

class ECAppsActivity : ECBaseActivity() {
    private var webView: WebView? = null
    /**
     * True while a page load is in progress; read only by onCreateOptionsMenu to pick the toolbar
     * action.
     */
    private var refreshing: Boolean = false
    private val MENU_ITEM_BACK = 1
    private val MENU_ITEM_RELOAD = 2
    private val MENU_ITEM_STOP = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setContentView(R.layout.activity_ectasks)
        // Pads the root view by the system-bar insets, since edge-to-edge lets content draw behind
        // the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v: View, insets: WindowInsetsCompat ->
            val systemBars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // setup the toolbar
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // Add the BACK button
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        webView = findViewById<WebView?>(R.id.task_webView)

        val token = ECClientData(this).token
        val orgData = ECOrganizationHelper.getActiveOrg(this)
        // Example: token abc with an active org whose id is 7 gives the base URL followed by
        // ?token=abc&orgId=7; with no active org the orgId part is left off.
        var task_url: String = ECURIBuilder.taskUrl() + "?" + "token=" + token

        val extras = getIntent().getExtras()
        // The show_poi extra swaps only the base URL; the token and org parameters are added the
        // same way.
        if (extras != null && extras.getBoolean("show_poi") == true) {
            task_url = ECURIBuilder.poiUrl() + "?" + "token=" + token
        }

        orgData?.let {
            task_url += "&orgId=" + it.id
        }

        webView?.settings?.javaScriptEnabled = true

        webView?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                refreshing = false
                invalidateOptionsMenu()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // URLs containing the vendor host string load in place (false). Any other URL
                // opens in an external app through ACTION_VIEW, and the WebView skips it (true).
                if (request?.url.toString().indexOf("sdkvendor.example") > -1) {
                    return false
                } else {
                    val browserIntent = Intent(Intent.ACTION_VIEW, request?.url)
                    startActivity(browserIntent)
                    return true
                }
            }
        })

        // Set before loading so the first menu build shows the stop action.
        refreshing = true
        webView?.loadUrl(task_url)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        // The menu is rebuilt on each invalidate with one always-visible action: stop (X) while
        // loading, otherwise reload.
        if (refreshing){
            menu.add(0, MENU_ITEM_STOP, 0, "X")

            val reloginItem: MenuItem = menu.findItem(MENU_ITEM_STOP)
            val reloginIcon: Drawable? = AppCompatResources.getDrawable(this, R.drawable.more_stop_icon)
            reloginIcon?.setTint(AppCompatResources.getColorStateList(this, R.color.ec_c_icon).defaultColor)
            reloginItem.setIcon(reloginIcon)
            reloginItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        } else {
            menu.add(0, MENU_ITEM_RELOAD, 0, getString(R.string.text_retry))

            val reloginItem: MenuItem = menu.findItem(MENU_ITEM_RELOAD)
            val reloginIcon: Drawable? = AppCompatResources.getDrawable(this, R.drawable.more_reload_icon)
            reloginIcon?.setTint(AppCompatResources.getColorStateList(this, R.color.ec_c_icon).defaultColor)
            reloginItem.setIcon(reloginIcon)
            reloginItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // webView is assigned in onCreate, so it is non-null once keys arrive. With no web
        // history, the key falls through to default activity handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView!!.canGoBack()) {
            webView!!.goBack()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId: Int = item.getItemId()

        // The toolbar's up arrow closes the activity rather than going back in web history.
        if (itemId == android.R.id.home) {
            finish()
            return true
        }

        // Stop clears refreshing directly so the reload action appears at once.
        if (itemId == MENU_ITEM_STOP) {
            webView?.stopLoading()
            refreshing = false
            invalidateOptionsMenu()
            return true
        }

        // Reload sets refreshing, and onPageFinished clears it again when the page has loaded.
        if (itemId == MENU_ITEM_RELOAD) {
            webView?.reload()
            refreshing = true
            invalidateOptionsMenu()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
