/*
 * Binds one ActivityModel into the text-list row, filling its five text views and colouring the
 * amount according to the model's AmountColor.
 */
package app.paging2

import androidx.core.content.ContextCompat
import app.activity.model.ActivityModel
import app.activity.model.AmountColor
import app.ext.resolveColor
import app.ext.resolveColorResourceId
import app.loading.BindingViewHolder
import coreattrs.CoreAttrs
import palette.ColorIds
import playerbinding.TextListBinding
import themeattrs.ThemeAttrs

internal class ProductViewHolder(binding: TextListBinding
) : BindingViewHolder<ActivityModel, TextListBinding>(binding) {

    override fun bindItem(item: ActivityModel, binding: TextListBinding) {
        with(binding) {
            fifthText.text = item.name
            firstText.text = item.text
            secondText.text = item.createdAt
            fourthText.text = item.amount
            // A null colour falls back to the default colour. GREEN loads a colour resource
            // directly, BLUE reads a theme attribute on the text view, and RED first resolves a
            // colour resource id from a theme attribute on the root context and then loads it.
            fourthText.setTextColor(
                when (item.amountColor) {
                    null -> ContextCompat.getColor(fourthText.context, ColorIds.colorDefault)
                    AmountColor.GREEN -> ContextCompat.getColor(fourthText.context, ColorIds.colorGreen)
                    AmountColor.BLUE -> fourthText.resolveColor(ThemeAttrs.infoTextColorAttr)
                    AmountColor.RED -> ContextCompat.getColor(root.context, root.context.resolveColorResourceId(CoreAttrs.redAmountColorAttr))
                }
            )
            thirdText.text = item.balance
        }
    }
}
