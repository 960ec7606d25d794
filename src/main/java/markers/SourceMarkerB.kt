package markers

/**
 * Empty marker extending PoiApi; SourceMarkerA builds on this one.
 */
interface SourceMarkerB: PoiApi {

}
