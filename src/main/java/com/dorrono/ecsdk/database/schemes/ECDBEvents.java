package com.dorrono.ecsdk.database.schemes;

import android.database.Cursor;

import com.dorrono.ecsdk.api.model.ECLocationData;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECGPSData;
import com.dorrono.ecsdk.api.model.event.ECMediaData;

import java.util.List;

/**
 * Table "events", for events of no known type, and the base of the per-type event tables. Rows
 * are keyed by echoId; gpsKey points at a row of "gps" (0 for none).
 */
public class ECDBEvents extends ECDBTable {

    @Override
    public String getTableName() {
        return "events";
    }

    @Override
    public Class<?> getModelClass() {
        return ECEventBaseData.class;
    }

    @Override
    protected String getKeyColumn() {
        return "echoId TEXT PRIMARY KEY";
    }

    @Override
    protected String[] getExtraColumns() {
        return new String[]{"gpsKey INTEGER DEFAULT 0"};
    }

    public static <T extends ECEventBaseData> T convertCursorToEvent(Cursor cursor, List<ECMediaData> media, ECGPSData gps, List<ECLocationData> locations, T event) {
        fillFromCursor(cursor, event);
        event.media = media;
        event.gps = gps;
        event.locations = locations;
        return event;
    }
}
