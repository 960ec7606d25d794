/*
 * Empty marker interface adding nothing beyond the PoiApi contract it extends.
 */
package markers

import app.poi.api.PoiApi

interface SourceMarkerB: PoiApi {

}
