package com.dorrono.ecsdk.database.schemes;

import android.database.Cursor;

import com.dorrono.ecsdk.api.model.event.ECGPSData;

/**
 * Table "gps": one row per fix, keyed by the row id that events and media keep as gpsKey.
 */
public class ECDBGPS extends ECDBTable {

    @Override
    public String getTableName() {
        return "gps";
    }

    @Override
    public Class<?> getModelClass() {
        return ECGPSData.class;
    }

    @Override
    protected String getKeyColumn() {
        return "id INTEGER PRIMARY KEY AUTOINCREMENT";
    }

    public static ECGPSData convertCursorToGPSData(Cursor cursor) {
        return fillFromCursor(cursor, new ECGPSData());
    }
}
