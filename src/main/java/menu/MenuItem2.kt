/*
 * Defines the fixed set of menu rows, each with a title resource, an optional description
 * resource, a section, a sort position and format arguments for the title. Each subclass picks its
 * values in the superclass call. The base stores them in private fields and exposes them through
 * open getters. ImageItem redeclares those getters as constructor properties and adds an image
 * resource or URL. Items sort by position alone.
 */
package menu

import menu.Section.HELP_SECTION
import menu.Section.PROFILE_SECTION
import menu.Section.SECURITY_SECTION
import moreresources.StringIds
import app.resources.ResourceIds

/**
 * Represents the type of each row of the list.
 */
sealed class MenuItem2(
    titleRes: Int,
    descriptionRes: Int?,
    section: Section,
    positionalOrder: Int,
    vararg titleResFormatArgs: String,
) : Comparable<MenuItem2> {

    /**
     * The constructor parameters are copied into these fields because the public names belong to
     * the open getters below.
     */
    private val titleRes2 = titleRes
    private val descriptionRes2 = descriptionRes
    private val section2 = section
    private val positionalOrder2 = positionalOrder
    private val titleResFormatArgs2 = titleResFormatArgs

    /**
     * Reads positionalOrder through the open getter, so ImageItem overrides count, and section
     * plays no part. Equal positions compare as 0. For example, ProviderItem at 9 sorts before
     * AccountItem at 10.
     */
    override fun compareTo(other: MenuItem2): Int = compareBy<MenuItem2> { it.positionalOrder }.compare(this, other)

    open val titleRes: Int
        get() = titleRes2


    open val descriptionRes: Int?
        get() = descriptionRes2

    open val positionalOrder: Int
        get() = positionalOrder2

    open val titleResFormatArgs: Array<out String>
        get() = titleResFormatArgs2

    class AccountItem : MenuItem2(ResourceIds.accountItemTitle, ResourceIds.accountItemDescription, PROFILE_SECTION, 10)


    /**
     * cardName is the only title format argument that any item shown here passes.
     */
    class CardItem(cardName: String) : MenuItem2(ResourceIds.cardItemTitle, StringIds.cardItemDescription, PROFILE_SECTION, 40, cardName)

    class LanguageItem : MenuItem2(ResourceIds.languageItemTitle, ResourceIds.languageItemDescription, PROFILE_SECTION, 30)

    class NotificationItem : MenuItem2(ResourceIds.notificationItemTitle, ResourceIds.notificationItemDescription, PROFILE_SECTION, 31)

    class PrivacyItem : MenuItem2(ResourceIds.privacyItemTitle, ResourceIds.privacyItemDescription, PROFILE_SECTION, 500)

    class ProfileItem : MenuItem2(ResourceIds.profileItemTitle, ResourceIds.profileItemDescription, PROFILE_SECTION, 70)

    class PaymentItem : MenuItem2(ResourceIds.paymentItemTitle, ResourceIds.paymentItemDescription, PROFILE_SECTION, 600)

    class HelpItem : MenuItem2(ResourceIds.helpItemTitle, ResourceIds.helpItemDescription, HELP_SECTION, 50)


    /**
     * Passes its own values up, spreading the format arguments with *, so the base fields and the
     * overriding properties hold the same values.
     */
    sealed class ImageItem(
        val imageRes: Int? = null,
        val imageUrl: String? = null,
        override val titleRes: Int,
        override val descriptionRes: Int?,
        private val section: Section,
        override val positionalOrder: Int,
        override vararg val titleResFormatArgs: String,
    ) : MenuItem2(titleRes, descriptionRes, section, positionalOrder, *titleResFormatArgs) {

        /**
         * Sets only imageUrl, so imageRes stays null and the format argument array is empty.
         */
        class ProviderItem(val providerName: String?, imageUrl: String?) : ImageItem(
            imageUrl = imageUrl,
            titleRes = ResourceIds.providerItemTitle,
            descriptionRes = null,
            section = PROFILE_SECTION,
            positionalOrder = 9,
        )
    }

    class SecurityItem : MenuItem2(ResourceIds.securityItemTitle, ResourceIds.securityItemDescription, SECURITY_SECTION, 60)
}
