/*
 * Opens and versions the SQLite file that ECDatabase reads and writes. onCreate builds eight
 * tables by handing each table descriptor to ECDBTable.onCreate, and onUpgrade hands the same
 * descriptors, in the same order, with the stored and new version numbers to ECDBTable.onUpgrade.
 */
package com.dorrono.ecsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrono.ecsdk.database.schemes.ECDBAlertEvents;
import com.dorrono.ecsdk.database.schemes.ECDBEvents;
import com.dorrono.ecsdk.database.schemes.ECDBGPS;
import com.dorrono.ecsdk.database.schemes.ECDBLocation;
import com.dorrono.ecsdk.database.schemes.ECDBMedia;
import com.dorrono.ecsdk.database.schemes.ECDBMessageEvents;
import com.dorrono.ecsdk.database.schemes.ECDBReportEvents;
import com.dorrono.ecsdk.database.schemes.ECDBTable;
import com.dorrono.ecsdk.database.schemes.ECDBTriggerEvents;

import logging.Logger2;

/**
 * Open helper for the local database file dorrono.db, shared through getHelper.
 */
public class ECDatabaseHelper extends SQLiteOpenHelper{
	static final String dbName = "dorrono.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new versions the next
	 * time the file is opened.
	 */
	static final int dbVer = 16;
	private static ECDatabaseHelper instance = null;

    /**
     * Only the first caller's context builds the helper; later calls return that same helper
     * whatever context they pass.
     */
    public static synchronized ECDatabaseHelper getHelper(Context context) {
        if (instance == null)  {
            instance = new ECDatabaseHelper(context);
        }
        return instance;
    }
	/**
	 * Public, so code can still build a separate helper on the same file alongside the shared one.
	 */
	public ECDatabaseHelper(Context context) {
		super(context, dbName, null, dbVer);
	}

	/**
	 * Called only when the file does not yet exist, creating the tables in the order listed.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

        ECDBTable.onCreate(db, new ECDBGPS());
		ECDBTable.onCreate(db, new ECDBLocation());
		ECDBTable.onCreate(db, new ECDBMedia());
		ECDBTable.onCreate(db, new ECDBEvents());
		ECDBTable.onCreate(db, new ECDBMessageEvents());
        ECDBTable.onCreate(db, new ECDBAlertEvents());
		ECDBTable.onCreate(db, new ECDBReportEvents());
		ECDBTable.onCreate(db, new ECDBTriggerEvents());

	}

	/**
	 * Each descriptor gets the same version pair and applies its own changes; the order matches
	 * onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

        ECDBTable.onUpgrade(db, oldV, newV, new ECDBGPS());
		ECDBTable.onUpgrade(db, oldV, newV, new ECDBLocation());
		ECDBTable.onUpgrade(db, oldV, newV, new ECDBMedia());
		ECDBTable.onUpgrade(db, oldV, newV, new ECDBEvents());
		ECDBTable.onUpgrade(db, oldV, newV, new ECDBMessageEvents());
        ECDBTable.onUpgrade(db, oldV, newV, new ECDBAlertEvents());
		ECDBTable.onUpgrade(db, oldV, newV, new ECDBReportEvents());
		ECDBTable.onUpgrade(db, oldV, newV, new ECDBTriggerEvents());

	}

	/**
	 * Logs, then closes the underlying database through the base class.
	 */
	@Override
	public synchronized void close() {

	    Logger2.d("Closed Database helper");
        super.close();

	}
}
