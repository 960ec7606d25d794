/*
 * Shows a list of sound names in which only the row matching the sound saved in SharedPreferences
 * shows its check image. On every call, getView inflates or reuses a row, then reads the saved
 * sound name and the SOUND_FILE_LIST string array. It checks the row whose index in that array
 * equals the saved name and sets the row text from textItems. imageItems are kept and returned by
 * getImageItem, but getView does not put them on the row.
 */
package com.dorrono.ecsdk.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrono.ecsdk.ui.AppResources;

import java.util.Arrays;

public class ECSoundListAdapter extends ArrayAdapter<String>{

    private TextView rowText;
    private String []   textItems    = null;
    private Drawable [] imageItems   = null;
    private ImageView rowIcon;
    /**
     * Preference file and key that getSoundPrefs reads the chosen sound from.
     */
    public static final String PREFS_NAME = "SOUND_PREF";
    public static final String PREFS_KEY = "SOUND_PREF_STRING";
    public View uncheckImage = null;

    public ECSoundListAdapter(Context context, int textViewResourceId, String[] textItems, Drawable[] imageItems) {
        super(context, textViewResourceId, textItems);
        this.textItems = textItems;
        this.imageItems = imageItems;
    }

    /**
     * Only INVISIBLE is turned VISIBLE; a GONE image stays GONE.
     */
    public void checkedImage(View view) {
        ImageView image = (ImageView) view.findViewById(AppResources.ViewIds.sound_list_Img);
        if (image.getVisibility() == View.INVISIBLE) {
            image.setVisibility(View.VISIBLE);
        }
    }

    public void unCheckedImage(View view) {
        ImageView image = (ImageView) view.findViewById(AppResources.ViewIds.sound_list_Img);
        if (image.getVisibility() == View.VISIBLE) {
            image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The count comes from the array length, so textItems must not be null.
     */
    public int getCount() {
        return textItems.length;
    }


    public String getItem(int position) {
        return textItems[position];
    }

    /**
     * The position must be inside imageItems, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public Drawable getImageItem(int position) {
        return imageItems[position];
    }

    public String getSoundPrefs(){
        SharedPreferences settings = getContext().getSharedPreferences(ECSoundListAdapter.PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "notification" when no sound has been saved.
        return settings.getString(PREFS_KEY, "notification");
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(AppResources.layout.row_sound_settings, parent, false);
        } else{
                    view = convertView;
            }

        // The resource array and the preference are read again for every row, so a newly saved
        // choice shows on the next getView.
        String[] fileArray = getContext().getResources().getStringArray(AppResources.array.SOUND_FILE_LIST);
        String sPref = getSoundPrefs();

        // Rows are matched by position, not by their text, so SOUND_FILE_LIST must be in the same
        // order as textItems. If the saved name is not in the array, indexOf returns -1 and no row
        // is checked.
        if(position == Arrays.asList(fileArray).indexOf(sPref)){
            checkedImage(view);
        } else {
            unCheckedImage(view);
        }

        String textItem = getItem(position);
        Drawable imageItem = getImageItem(position);

        rowIcon = (ImageView) view.findViewById(AppResources.ViewIds.sound_list_Img);
        rowText = (TextView) view.findViewById(AppResources.ViewIds.sound_list_tv);

        rowText.setText(textItem);

        return view;
    }
}
