/*
 * Topic selection step of onboarding, tracked by the "topics_complete" preference. Next marks it
 * complete and closes the screen. Back before completion resets both "topics_complete" and
 * "profile_complete" to false and closes the screen. Once completed, back and up behave normally.
 * onboardingComplete is read once in onCreate and sets the menu label and the up behaviour.
 */
package com.dorrono.ecsdk.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.dorrono.ecsdk.ui.R;
import com.dorrono.ecsdk.utils.ECPreferenceManager;

import java.util.HashMap;

public class ECTopicSelectActivity extends ECBaseActivity {


    /**
     * A snapshot taken in onCreate; it is not updated when Next stores the preference.
     */
    private boolean onboardingComplete;

    @Override public void onBackPressed() {
        // Reads the preference fresh rather than using onboardingComplete.
        Boolean isComplete = ECPreferenceManager.getBoolean(this,
                "topics_complete", false);

        if (isComplete) {
            super.onBackPressed();
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("topics_complete", false);
            map.put("profile_complete", false);
            ECPreferenceManager.putMultiple(this, map);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_select);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        onboardingComplete = ECPreferenceManager.getBoolean(this,
                "topics_complete", false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ectopics, menu);

        // Once onboarding was already complete at creation, the Next item is labelled Done.
        if (onboardingComplete) {
            MenuItem menuItem = menu.findItem(R.id.action_topics_next);
            menuItem.setTitle(R.string.text_done);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == android.R.id.home){
            if (onboardingComplete) {
                // Goes to the parent activity declared for this screen.
                NavUtils.navigateUpFromSameTask(this);
            } else {
                // Up before completion takes the same reset-and-finish path as back.
                onBackPressed();
            }
            return true;
        } else if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        } else if (id == R.id.action_topics_next) {
            // After storing the flag and finishing, control falls through to super's result.
            ECPreferenceManager.putBoolean(this, "topics_complete", true);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
