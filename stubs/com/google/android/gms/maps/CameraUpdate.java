// Stand-in for play-services-maps' CameraUpdate (see GoogleMap.java in this folder): how to compute the next
// camera position from the stand-in map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(GoogleMap map);
    }

    private final Move move;

    CameraUpdate(Move move) { this.move = move; }

    CameraPosition apply(GoogleMap map) { return move.apply(map); }
}
