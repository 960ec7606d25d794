/*
 * Holds the data for one carousel card: ids, texts, Rx title and warning streams, image and logo
 * sources, colors, a click action and accessibility text. Cards order among themselves only by
 * their Category's sortingOrder, not by id or title. The Factory companion builds product cards
 * with a fixed overlay and click action. Hand-written equals, hashCode and toString each cover
 * every constructor property. Two cards can therefore sort as equal while still being unequal
 * under equals.
 */
package app.carousel

import android.content.Context
import app.agreement.res.AgreementResourceIds
import io.reactivex.Observable

/**
 * Each of the twenty constructor properties appears in equals, hashCode and toString. A new
 * property must be added to all three, or two cards that differ only in it will compare equal and
 * hash the same.
 */
class CarouselTicketModel(
    val id: Long,
    val warningInfoStream: Observable<String>?,
    val titleStream: Observable<String>,
    val agency: String = "",
    val description: String,
    val footerText: String?,
    val isFavorized: Boolean? = null,
    val productIds: List<Long> = emptyList(),
    val category: Category,
    // framework theme attribute id
    val textColor: Int = 16842809,
    val footerTextColor: Int = 16842809,
    val logoUrl: String?,
    val logoDrawableRes: Int?,
    val useCircularTransformLogo: Boolean = false,
    val imageRes: Int?,
    val overlay: Int?,
    val imageUrl: String? = null,
    val clickAction: ClickAction,
    val a11YInfo: A11yInfo,
    val stopInfo: String?
) : Comparable<CarouselTicketModel> {

    /**
     * compareTo uses sortingOrder, not the enum's ordinal. The values run 1 to 6 in declaration
     * order, so ACTIVE cards sort first and SUGGESTED cards last. Two categories given the same
     * number would sort as equal.
     */
    enum class Category(var sortingOrder: Int) {
        ACTIVE(1),
        UNUSED(2),
        TAPCARD(3),
        SCANGO(4),
        FAVORITE(5),
        SUGGESTED(6)
    }

    /**
     * The factory always picks PRODUCT, so cards with any of the other three values can only come
     * from direct constructor calls.
     */
    enum class ClickAction {
        TICKET, PRODUCT, TAPCARD, SCANGO
    }

    /**
     * A Context is passed into each call, so implementations are not required to store one in
     * order to build their text.
     */
    interface A11yInfo {
        fun describe(ctx: Context): String
        fun describeAction(ctx: Context): String
    }

    /**
     * Because the companion is named, callers can write either CarouselTicketModel.create(...) or
     * CarouselTicketModel.Factory.create(...).
     */
    companion object Factory {
        /**
         * Builds a product card. clickAction is always PRODUCT, overlay is always
         * colorSuccess, and warningInfoStream and stopInfo are always null. textColor,
         * footerTextColor and useCircularTransformLogo keep their constructor defaults.
         */
        fun create(
                id: Long,
                titleStream: Observable<String>,
                agency: String = "",
                description: String,
                footerText: String?,
                category: Category,
                logoUrl: String?,
                logoDrawableRes: Int?,
                imageRes: Int?,
                imageUrl: String?,
                isFavorized: Boolean? = null,
                productIds: List<Long> = emptyList(),
                a11YInfo: A11yInfo) =
                CarouselTicketModel(
                        id,
                        warningInfoStream = null,
                        titleStream = titleStream,
                        agency = agency,
                        description = description,
                        footerText = footerText,
                        category = category,
                        logoUrl = logoUrl,
                        logoDrawableRes = logoDrawableRes,
                        imageRes = imageRes,
                        overlay = AgreementResourceIds.colorSuccess,
                        imageUrl = imageUrl,
                        clickAction = CarouselTicketModel.ClickAction.PRODUCT,
                        isFavorized = isFavorized,
                        productIds = productIds,
                        a11YInfo = a11YInfo,
                        stopInfo = null)
    }

    /**
     * Only the category is compared. ACTIVE (1) against FAVORITE (5) gives 1.compareTo(5), which
     * is negative, so the active card sorts first. Two cards of one category return 0, and a
     * stable sort such as Kotlin's sorted() keeps them in their incoming order.
     */
    override fun compareTo(other: CarouselTicketModel): Int {
        return category.sortingOrder.compareTo(other.category.sortingOrder)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarouselTicketModel) return false

        if (id != other.id) return false
        // The streams and a11YInfo are checked with their own equals. Where those types use
        // reference identity, cards built with separate stream or info instances are unequal even
        // when every other property matches.
        if (warningInfoStream != other.warningInfoStream) return false
        if (titleStream != other.titleStream) return false
        if (agency != other.agency) return false
        if (description != other.description) return false
        if (footerText != other.footerText) return false
        if (isFavorized != other.isFavorized) return false
        if (productIds != other.productIds) return false
        if (category != other.category) return false
        if (textColor != other.textColor) return false
        if (footerTextColor != other.footerTextColor) return false
        if (logoUrl != other.logoUrl) return false
        if (logoDrawableRes != other.logoDrawableRes) return false
        if (useCircularTransformLogo != other.useCircularTransformLogo) return false
        if (imageRes != other.imageRes) return false
        if (overlay != other.overlay) return false
        if (imageUrl != other.imageUrl) return false
        if (clickAction != other.clickAction) return false
        if (a11YInfo != other.a11YInfo) return false
        if (stopInfo != other.stopInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next property's hash, with a
        // null adding 0. For id 1 and a null warningInfoStream, the value after two steps is 31 *
        // 1 + 0 = 31.
        var result = id.hashCode()
        result = 31 * result + (warningInfoStream?.hashCode() ?: 0)
        result = 31 * result + titleStream.hashCode()
        result = 31 * result + agency.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (footerText?.hashCode() ?: 0)
        result = 31 * result + (isFavorized?.hashCode() ?: 0)
        result = 31 * result + productIds.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + textColor.hashCode()
        result = 31 * result + footerTextColor.hashCode()
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + (logoDrawableRes?.hashCode() ?: 0)
        result = 31 * result + useCircularTransformLogo.hashCode()
        result = 31 * result + (imageRes?.hashCode() ?: 0)
        result = 31 * result + (overlay?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + clickAction.hashCode()
        result = 31 * result + a11YInfo.hashCode()
        result = 31 * result + (stopInfo?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property in declaration order. The streams and a11YInfo print through their own
     * toString.
     */
    override fun toString(): String {
        return "CarouselTicketModel(" +
                "id=$id, " +
                "warningInfoStream=$warningInfoStream, " +
                "titleStream=$titleStream, " +
                "agency=$agency, " +
                "description=$description, " +
                "footerText=$footerText, " +
                "isFavorized=$isFavorized, " +
                "productIds=$productIds, " +
                "category=$category, " +
                "textColor=$textColor, " +
                "footerTextColor=$footerTextColor, " +
                "logoUrl=$logoUrl, " +
                "logoDrawableRes=$logoDrawableRes, " +
                "useCircularTransformLogo=$useCircularTransformLogo, " +
                "imageRes=$imageRes, " +
                "overlay=$overlay, " +
                "imageUrl=$imageUrl, " +
                "clickAction=$clickAction, " +
                "a11YInfo=$a11YInfo, " +
                "stopInfo=$stopInfo" +
                ")"
    }
}
