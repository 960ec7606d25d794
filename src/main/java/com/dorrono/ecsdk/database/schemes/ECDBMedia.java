package com.dorrono.ecsdk.database.schemes;

import android.database.Cursor;

import com.dorrono.ecsdk.api.model.event.ECMediaData;

/**
 * Table "media": one row per media item, keyed by its uuid and linked to its event by
 * eventEchoId.
 */
public class ECDBMedia extends ECDBTable {

    @Override
    public String getTableName() {
        return "media";
    }

    @Override
    public Class<?> getModelClass() {
        return ECMediaData.class;
    }

    @Override
    protected String getKeyColumn() {
        return "uuid TEXT PRIMARY KEY";
    }

    @Override
    protected String[] getExtraColumns() {
        return new String[]{"gpsKey INTEGER DEFAULT 0"};
    }

    public static ECMediaData convertCursorToMedia(Cursor cursor) {
        return fillFromCursor(cursor, new ECMediaData());
    }
}
