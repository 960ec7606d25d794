/*
 * A plain ListActivity for picking a notification sound. setupSoundList fills ECSoundListAdapter
 * with names and icons from resource arrays. A tap marks the row, stores the matching file name
 * from SOUND_FILE_LIST under "SOUND_PREF_STRING" in the "SOUND_PREF" preferences, and plays it as
 * a preview. getSoundPrefs reads the same key, with "notification" as the default. The row
 * position is the common index into all of these arrays, so they must stay in the same order.
 */
package com.dorrono.ecsdk.ui.activity;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toolbar;

import com.dorrono.ecsdk.ui.R;
import com.dorrono.ecsdk.ui.adapters.ECSoundListAdapter;

public class ECSoundPrefsActivity extends ListActivity {

	protected static final int defaultNotification=0, codeAlert=1, redAlert=2, slowAlert=3,
			spaceAlert=4, urgentAlert=5, fastbeep = 6;

	protected String[] soundList;
	protected int[] soundIDList;
	protected Drawable[] soundImageList;
	ListView list;

	/**
	 * The last tapped row, unchecked on the next tap even if it is no longer among the list's
	 * current child views.
	 */
	View currentChecked = null;
	/**
	 * Kept so a running preview is stopped before the next one starts.
	 */
	Ringtone ringtone;
	@Override
	public void finish() {
		super.finish();
	}

	public String getSoundPrefs(){
		SharedPreferences prefs = getSharedPreferences("SOUND_PREF", 0);
		return prefs.getString("SOUND_PREF_STRING", "notification");
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soundprefs);
		list = getListView();
		Toolbar toolbar = findViewById(R.id.sounds_toolbar);
		setActionBar(toolbar);
		setupSoundList();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		//uncheck all first before we check
		for(int i=0;i<l.getChildCount();i++){
			View rowView = l.getChildAt(i);
			((ECSoundListAdapter)getListAdapter()).unCheckedImage(rowView);
		}

		if(currentChecked != null){
			((ECSoundListAdapter)getListAdapter()).unCheckedImage(currentChecked);
		}
		((ECSoundListAdapter)getListAdapter()).checkedImage(v);

		// The tapped position indexes this array directly, so it needs an entry for every row.
		String[] soundFiles = getResources().getStringArray(R.array.SOUND_FILE_LIST);
		saveSoundPrefs(soundFiles[position]);

		playSound(soundFiles[position]);
		currentChecked = v;
	}

	public void playSound(String alertSound){
		if(alertSound == null)
			alertSound = "notification";
		Uri soundUri = Uri.parse("android.resource://"+getPackageName()+"/raw/"+alertSound);
		if (soundUri == null) {
			soundUri=Uri.parse("android.resource://"+getPackageName()+"/raw/notification");
		}
		if (soundUri != null) {
			if(ringtone != null)
				ringtone.stop();
			 ringtone = RingtoneManager.getRingtone(this, soundUri);
			// getRingtone can return null, and the sound is played only when a Ringtone was
			// obtained.
			if (ringtone != null) {
				ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
				ringtone.play();
			}
		}
	}
	public void saveSoundPrefs(String soundFile){
		String selectedSound = soundFile;
		SharedPreferences prefs = getSharedPreferences("SOUND_PREF", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("SOUND_PREF_STRING", selectedSound);
		// commit writes the preference synchronously before the method returns.
		editor.commit();
	}


	public void setupSoundList(){

		TypedArray ar = getResources().obtainTypedArray(R.array.SOUND_LIST_IMAGES);
		TypedArray sar= getResources().obtainTypedArray(R.array.SOUND_LIST_FUNCTION);
		String[] strings = getResources().getStringArray(R.array.SOUND_LIST);
		// The arrays are fixed at 7 slots while the loop runs for the length of
		// SOUND_LIST_FUNCTION. That array may have at most 7 entries, and SOUND_LIST and
		// SOUND_LIST_IMAGES need at least as many; with fewer than 7 entries, the remaining slots
		// stay null.
		soundList = new String[7];
		soundIDList = new int[7];
		soundImageList = new Drawable[7];
		for(int i=0; i<sar.length(); i++){
			soundList[i] = strings[i];
			soundIDList[i] = sar.getInt(i, 0);
			soundImageList[i] = ar.getDrawable(i);
		}
		// Both TypedArrays are released once their values have been copied out.
		ar.recycle();
		sar.recycle();

		setListAdapter(new ECSoundListAdapter(this, R.layout.row_sound_settings, soundList, soundImageList));
	}
}
