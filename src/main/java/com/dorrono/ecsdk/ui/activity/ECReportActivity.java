/*
 * Hosts the report fragment under a toolbar and controls how the screen is left. Back presses, the
 * back dispatcher callback and the up arrow all lead to canGoBack, which may ask the user to
 * discard an unsent message. canGoBack then sets shouldGoBack and calls onBackPressed again so
 * that the second call actually leaves. shouldClearSavedActivity makes onPause erase the stored
 * "lastActivity" value. When the fragment reports a send, onReportSent drops the fragment's
 * pending event and its saved restore copy, then finishes.
 */
package com.dorrono.ecsdk.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.ui.R;
import com.dorrono.ecsdk.ui.fragments.ECReportFragment;
import com.dorrono.ecsdk.utils.ECPreferenceManager;

import java.util.List;

import timber.log.Timber;

public class ECReportActivity extends ECBaseActivity implements ECReportFragment.OnFragmentInteractionListener {
    /**
     * Either created in onCreate or taken back from the fragment manager by tag, so it can be null
     * in onReportSent and is looked up again there.
     */
    ECReportFragment reportFragment;
    /**
     * Used both to add and to find the fragment, so it must stay the same across recreation.
     */
    String tag = "report_fragment";
    private boolean shouldClearSavedActivity = false;
    /**
     * Once true, onBackPressed passes the event to super and finishes, and the dispatcher callback
     * stops calling canGoBack.
     */
    boolean shouldGoBack = false;
    /**
     * Stores null under "lastActivity"; only onPause calls it, and only when
     * shouldClearSavedActivity is set.
     */
    private void clearLastActivity() {
        ECPreferenceManager.putString(this, "lastActivity", null);
    }
    public static void setShouldClearSavedActivity(ECReportActivity activity, boolean clear) {
        activity.shouldClearSavedActivity = clear;
    }

    /**
     * Chooses between prompting and leaving at once. Only the fragment's discard check leads to
     * the dialog. A null fragment or no pending message leaves immediately. Cancel only closes the
     * dialog and leaves both flags unchanged, so the user stays on the screen.
     */
    public void canGoBack() {
        if(reportFragment != null) {
            if (reportFragment.showMessageDiscardPrompt()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.discard_message_message)).setTitle(getString(R.string.report_discard_title))
                        .setPositiveButton(R.string.text_discard, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setShouldClearSavedActivity(ECReportActivity.this, true);
                                // Drops the unsent event in memory and, two lines down, its saved
                                // restore copy, so neither comes back on a later visit.
                                reportFragment.mMessageEvent = null;
                                dialog.dismiss();
                                ECReportFragment.saveMessageForRestore(getApplicationContext(), null);
                                // Must be set before onBackPressed runs, or that call would route
                                // back into canGoBack and show the dialog again.
                                shouldGoBack = true;
                                ECReportActivity.this.onBackPressed();
                            }
                        }).setNegativeButton(R.string.text_cancel, (dialog, id) -> dialog.dismiss());

                AlertDialog dialog = builder.create();
                // Colours the Discard button with the error colour once the dialog is on screen.
                dialog.setOnShowListener(dialog1 -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColorStateList(dialog.getContext(), R.color.ec_c_error).getDefaultColor()));
                dialog.show();
            } else {
                setShouldClearSavedActivity(this, true);
                shouldGoBack = true;
                ECReportActivity.this.onBackPressed();
            }
        } else {
            setShouldClearSavedActivity(this, true);
            shouldGoBack = true;
            ECReportActivity.this.onBackPressed();
        }
    }

    @Override
    public void finish() {
        Timber.d("Close report Screen");
        super.finish();
    }

    @Override
    public void onBackPressed(){
        // While false, a back press becomes the discard check instead of closing the screen.
        if(shouldGoBack){
            super.onBackPressed();
            // Called right after super so that leaving does not depend on what the back
            // dispatcher's callbacks do with the event.
            finish();
        }else{
            canGoBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecreport);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the manager restores the fragment by tag, so a second one is not added.
        // In that case reportFragment is taken from the restored fragment.
        if (fm.findFragmentByTag(tag) == null) {
            reportFragment = new ECReportFragment();
            reportFragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(R.id.container, reportFragment, tag).commit();
        } else {
            reportFragment = (ECReportFragment) fm.findFragmentByTag(tag);
        }
        ECDBLoader.getInstance(this);
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Once shouldGoBack is set, the callback still takes the event but does nothing
                // with it.
                if(!shouldGoBack)
                    canGoBack();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ecreport, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The up arrow goes through the same discard check as back.
        if(id == android.R.id.home){
            canGoBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The saved value is erased only after a leave path or a sent report has set the flag; a
        // pause for any other reason keeps it.
        if(shouldClearSavedActivity){
            clearLastActivity();
        }
    }

    @Override
    public void onReportSent(List<ECEventBaseData> events, ECError error) {
        // Success and failure differ only in the log line; both go on to the same cleanup and
        // close the screen.
        if(error != null)
            Timber.log(Log.ERROR, "Error Sending Report: " + error.errorMessage);
        else
            Timber.d("Report Sent");
        shouldClearSavedActivity = true;
        // The field can be unset here, so the fragment is looked up by the same tag used in
        // onCreate.
        if(reportFragment == null) {
            Timber.d("Report Fragment is null");
            FragmentManager fm = getSupportFragmentManager();
            if (fm.findFragmentByTag(tag) != null) {
                reportFragment = (ECReportFragment)fm.findFragmentByTag(tag);
            }
        }
        if(reportFragment != null){
            reportFragment.mMessageEvent = null;
        }
        else{
            Timber.d("Report Fragment is still null");
        }
        // Runs even when no fragment was found, so the restore copy is cleared in every case.
        ECReportFragment.saveMessageForRestore(this, null);
        finish();
    }
}
