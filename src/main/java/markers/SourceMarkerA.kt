/*
 * Empty marker extending SourceMarkerB, so its implementers also satisfy PoiApi.
 */
package markers

interface SourceMarkerA : SourceMarkerB {

}
