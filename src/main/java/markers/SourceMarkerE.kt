/*
 * Empty marker on SourceMarkerA; like SourceMarkerC, it reaches PoiApi through SourceMarkerB.
 */
package markers

interface SourceMarkerE : SourceMarkerA
