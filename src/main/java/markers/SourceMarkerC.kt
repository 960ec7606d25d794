/*
 * Empty marker on SourceMarkerA, inheriting SourceMarkerB and PoiApi through it.
 */
package markers

interface SourceMarkerC: SourceMarkerA {

}
