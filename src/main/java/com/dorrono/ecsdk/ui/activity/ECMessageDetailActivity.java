package com.dorrono.ecsdk.ui.activity;

import androidx.core.app.NavUtils;

import androidx.core.view.MenuItemCompat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrono.ecsdk.api.model.event.ECEventData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.ECUISDK;
import com.dorrono.ecsdk.ui.fragments.ECChatBarFragment;
import com.dorrono.ecsdk.ui.fragments.ECMessageDetailFragment;

/**
 * An activity representing a single message detail screen.
 * <p/>
 * This activity is mostly just a 'shell' activity containing a
 * {@link ECMessageDetailFragment} and, when replies are allowed, a chat bar.
 */
public class ECMessageDetailActivity extends ECBaseActivity implements ECChatBarFragment.OnFragmentInteractionListener, ECMessageDetailFragment.Callbacks {

    /**
     * Held so the share intent can be replaced after event data arrives, which happens after the
     * menu is built. It stays null until onCreateOptionsMenu runs, or if the item has no provider.
     */
    private ShareActionProvider mShareActionProvider;

    /**
     * Does nothing before the menu exists. In that case onCreateOptionsMenu sets the intent
     * itself.
     */
    private void updateShareIntent() {
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(createShareIntent());
        }
    }

    /**
     * Builds the share text from the fragment in the detail container. With no fragment or no
     * loaded event data, the returned intent is empty: no action, text or type.
     */
    public Intent createShareIntent() {
        ECMessageDetailFragment itemFragment = (ECMessageDetailFragment) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.ecitem_detail_container);
        Intent shareIntent = new Intent();
        if (itemFragment != null && itemFragment.eventData != null) {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, itemFragment.eventData.message);
            shareIntent.setType("text/plain");
        }
        return shareIntent;
    }

    @Override
    public void onChatBarFragmentInteraction(int onViewClickedEventBody) {
    }

    @Override
    public void messageDataLoaded(ECEventData eventData) {
        // Runs on every message load, so the chat bar's visibility always follows allowReply of
        // the latest data. The layout must contain chat_bar_fragment, since findViewById is used
        // without a null check.
        if (eventData.allowReply) {
            // show the reply bar, if it is not shown
            final FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // A new chat bar fragment is built for each load, carrying the current event data.
            ECChatBarFragment chatBarFragment = ECChatBarFragment.newInstanceFor(eventData, true);
            fragmentTransaction.replace(AppResources.ViewIds.chat_bar_fragment, chatBarFragment);
            fragmentTransaction.commit();
            // make the chat bar visible
            View chatBar = findViewById(AppResources.ViewIds.chat_bar_fragment);
            chatBar.setVisibility(View.VISIBLE);

        } else {
            // hide the reply bar if it is loaded
            View chatBar = findViewById(AppResources.ViewIds.chat_bar_fragment);
            chatBar.setVisibility(View.GONE);
        }
        // refresh the main menu for the share object
        invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_ecmessage_detail);
        Toolbar toolbar = (Toolbar) findViewById(AppResources.ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            final FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            ECMessageDetailFragment fragment = new ECMessageDetailFragment();
            // All intent extras, including any "item_message", go unchanged to the fragment as its
            // arguments.
            fragment.setArguments(getIntent().getExtras());
            fragmentTransaction.add(AppResources.ViewIds.ecitem_detail_container, fragment);
            fragmentTransaction.commit();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(AppResources.menu.menu_ecdetail, menu);

        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(AppResources.ViewIds.menu_item_share);

        // On first creation the data is usually not loaded yet, so the share item starts hidden.
        // It becomes visible only after messageDataLoaded invalidates the menu and allowShare is
        // set.
        ECMessageDetailFragment fragment = (ECMessageDetailFragment) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.ecitem_detail_container);
        if (fragment == null || fragment.eventData == null || !fragment.eventData.allowShare) {
            // disable menu item for sharing
            item.setVisible(false);
        }
        // Fetch and store ShareActionProvider - this is needed as the event data is loaded after initializing
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        // The intent is set even while the item is hidden. Before data loads it is the empty
        // intent.
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(createShareIntent());
        }
        // Return true to display menu
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        // A new intent without extras leaves the current message on screen.
        if (extras != null) {
            ECMessageDetailFragment fragment = (ECMessageDetailFragment) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.ecitem_detail_container);
            fragment.loadMessageFor(extras);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // first grab the currently loaded event data.
            ECMessageDetailFragment fragment = (ECMessageDetailFragment) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.ecitem_detail_container);
            // define the message list from the ui sdk
            Class messageListClass = ECUISDK.getMessageListClass();
            // This ID represents the Home or Up button. In the case of this
            // activity, the Up button is shown. Navigate up one level in the
            // application structure.
            // pass the loaded event data to the list activity for completing the up navigation
            Intent parent = new Intent(this, messageListClass);
            // Hands the shown data back under "item_message", the key the list uses when opening
            // details. It may be null if nothing has loaded. The fragment itself must exist, since
            // it is not null-checked.
            parent.putExtra("item_message", fragment.eventData);
            // An existing list activity is brought forward and the activities above it are
            // finished, instead of stacking a new list.
            parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(this, parent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
