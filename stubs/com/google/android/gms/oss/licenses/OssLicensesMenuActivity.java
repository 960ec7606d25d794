// Stand-in for Google's open-source licences screen (com.google.android.gms:play-services-oss-licenses,
// OssLicensesMenuActivity), which Maven Central does not serve: only the members the app calls
// (setActivityTitle, starting the activity). Like the library, it lists the libraries named in the
// app's raw resource "third_party_license_metadata" (lines "offset:length Library name"), one per row;
// without that resource the list is empty. Register it in the manifest to start it.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends Activity {

    private static String activityTitle;

    /** Title of the screen, set before it is started (HelpSupportController). */
    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, libraryNames()));
        setContentView(list);
    }

    private List<String> libraryNames() {
        List<String> names = new ArrayList<>();
        int id = getResources().getIdentifier("third_party_license_metadata", "raw", getPackageName());
        if (id == 0) {
            return names;
        }
        try (InputStream in = getResources().openRawResource(id);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int space = line.indexOf(' ');
                if (space > 0 && space < line.length() - 1) {
                    names.add(line.substring(space + 1));
                }
            }
        } catch (IOException e) {
            // An unreadable resource leaves the list as read so far.
        }
        return names;
    }
}
