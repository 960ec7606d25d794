package app.tapcard2

import nu.c_2

object CameraLogHolder {

    /**
     * Created once, when CameraLogHolder is first accessed, then shared by every caller.
     */
    val log = c_2.a.a { }

}
