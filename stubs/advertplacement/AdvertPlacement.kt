// Stand-in for the advert service's placements (package `advertplacement`): the places on screens where an advert
// may show. Only the journey details' placement is called. No adverts are served.
package advertplacement

class AdvertPlacement private constructor(val name: String) {
    companion object {
        fun jalbeNix(): AdvertPlacement = AdvertPlacement("jalbeNix")
    }
}
