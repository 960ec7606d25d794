package app.tapcard2

import nu.c_2

object ScanLogHolder {

    /**
     * Used by TapCardCameraScanner to log permission, camera and barcode events.
     */
    val log = c_2.a.a { }

}
