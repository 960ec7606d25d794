package cardres

import dk.velrilia.projects.dart.R

/** The card rows' layouts (their view types in the list): cards/ImageListItem, cards/TitleDescriptionListItem. */
object CardViewTypes {
    val IMAGE = R.layout.card_image
    val TITLE_DESCRIPTION = R.layout.card_title_description
}
