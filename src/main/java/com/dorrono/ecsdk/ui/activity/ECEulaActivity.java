/*
 * Shows the end-user agreement in one text view with clickable web and email links. The text joins
 * the header, body and footer strings with blank lines, then appends a fixed word, the privacy
 * label and the displayed privacy URL. A toolbar serves as the action bar, with a menu inflated
 * from the eula resource.
 */
package com.dorrono.ecsdk.ui.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorrono.ecsdk.ui.AppResources;

public class ECEulaActivity extends ECBaseActivity {

    boolean onboardingComplete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_eula);

        Toolbar toolbar = (Toolbar)findViewById(AppResources.ViewIds.toolbar);

        setSupportActionBar(toolbar);

        TextView disclaimer = (TextView)findViewById(AppResources.ViewIds.eulaDisclaimer);

        // LinkMovementMethod lets taps reach the links. The auto-link mask only applies to text
        // set afterwards, so it must be in place before setText is called.
        disclaimer.setMovementMethod(LinkMovementMethod.getInstance());
        disclaimer.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        disclaimer.setLinksClickable(true);

        // The result reads as header, blank line, body, blank line, footer, then the fixed word,
        // the privacy label, ": " and the URL.
        String disclaimerText =  this.getString(AppResources.string.eula_header) +
                "\n\n" +
                this.getString(AppResources.string.eula_text) +
                "\n\n" +
                this.getString(AppResources.string.eula_footer) +
                " EXAMPLECO " +
                this.getResources().getString(AppResources.string.privacy) +
                ": " +
                this.getResources().getString(AppResources.string.privacy_url_display);

        disclaimer.setText(disclaimerText);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(AppResources.menu.eula, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings item is consumed without any action; other items go to the default
        // handling.
        if (id == AppResources.ViewIds.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
