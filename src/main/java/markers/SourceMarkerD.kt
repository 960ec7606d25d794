/*
 * Empty marker extending PoiApi directly, outside the SourceMarkerA and SourceMarkerB chain.
 */
package markers

import app.poi.api.PoiApi

interface SourceMarkerD : PoiApi {

}
