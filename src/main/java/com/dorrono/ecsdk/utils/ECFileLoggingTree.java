/*
 * Timber tree that appends each log message as an HTML paragraph to a per-day file inside the
 * app's data directory. log builds the date-based file name, and generateFile resolves the log
 * directory under the appId from ECUtils.getAppInfo and creates it if needed. The writer then
 * appends timestamp, tag and message, and any failure is reported to logcat instead of being
 * thrown. Tags carry the caller's source line number.
 */
package com.dorrono.ecsdk.utils;

import android.os.Environment;
import android.util.Log;

import com.dorrono.ecsdk.utils.model.ECAppInfo;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class ECFileLoggingTree extends Timber.DebugTree {

    private static final String LOG_TAG = ECFileLoggingTree.class.getSimpleName();

    @Override
    public String createStackElementTag(StackTraceElement element) {
        return super.createStackElementTag(element) + " - " + element.getLineNumber();
    }

    /**
     * Resolves <data dir>/data/<appId>/<baseDir> and creates any missing directories. It returns
     * the file inside that directory, or null when the directory neither exists nor could be
     * created.
     */
    private static File generateFile(String baseDir, String fileName) {
        ECAppInfo appInfo = ECUtils.getAppInfo();
        File file = new File(Environment.getDataDirectory().getAbsolutePath(), "data" +File.separator+ appInfo.appId  + File.separator + baseDir);

        boolean exists = file.exists();
        if (!exists) {
            exists = file.mkdirs();
        }
        return (exists) ? new File(file, fileName) : null;
    }

    private static boolean isExternalStorageAvailable() {
        // Checks if external storage is available for read and write
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    @Override
    public void log(int priority, String tag, String message, Throwable t) {

        try {
            // The date pattern yields one file per calendar day; the second pattern gives the
            // per-entry timestamp with milliseconds and an AM/PM marker.
            String dt = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            String now = new SimpleDateFormat("E MMM dd yyyy 'at' hh:mm:ss:SSS aaa", Locale.getDefault()).format(new Date());
            final File logFile = generateFile( "log",dt+".html");
            if (logFile != null) {

                // Opened in append mode so each call adds to the day's file, and closed in finally
                // even when writing fails.
                FileWriter writer = new FileWriter(logFile, true);
                try {
                    writer.append("<p style=\"background:lightgray;\">")
                            .append("<strong style=\"background:lightblue;\">&nbsp&nbsp").append(now).append(" :&nbsp&nbsp</strong>")
                            .append("<strong>&nbsp&nbsp").append(tag).append("</strong>").append(" - ").append(message)
                            .append("</p>");
                    writer.flush();
                } finally {
                    writer.close();
                }
            }

        } catch (final Exception e) {
            Log.e(LOG_TAG, "Error while logging into file : " + e);
        }
    }

}
