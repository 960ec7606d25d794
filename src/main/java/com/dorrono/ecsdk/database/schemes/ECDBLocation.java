/*
 * Maps ECLocationData to rows keyed by an autoincrement rowKey, so an event's locations are stored
 * apart from the event row itself.
 */
package com.dorrono.ecsdk.database.schemes;

import android.database.Cursor;

import com.dorrono.ecsdk.api.model.ECLocationData;

/**
 * Table "locations": the locations of an event, linked by eventEchoId.
 */
public class ECDBLocation extends ECDBTable {

    @Override
    public String getTableName() {
        return "locations";
    }

    @Override
    public Class<?> getModelClass() {
        return ECLocationData.class;
    }

    @Override
    protected String getKeyColumn() {
        return "rowKey INTEGER PRIMARY KEY AUTOINCREMENT";
    }

    @Override
    protected String[] getExtraColumns() {
        // With SQLite's ON CONFLICT REPLACE, inserting a location whose eventEchoId and id pair
        // already exists deletes the old row first, so saving an event's locations again never
        // leaves two rows for one pair.
        return new String[]{"UNIQUE (eventEchoId, id) ON CONFLICT REPLACE"};
    }

    public static ECLocationData convertCursorToLocation(Cursor cursor) {
        return fillFromCursor(cursor, new ECLocationData());
    }
}
