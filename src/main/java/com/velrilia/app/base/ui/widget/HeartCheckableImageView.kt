package com.velrilia.app.base.ui.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import com.velrilia.app.base.R

/*
* Custom CheckableImageView with heart icon drawable ("outline" and "filled" variations).
* The filled heart drawable is animatable.
*/
class HeartCheckableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CheckableImageView(
    context,
    attrs,
    defStyleAttr
) {
    //To track state of CheckableImageView('checked' or not 'checked') we need an extra variable
    private var liked = false

    /**
     * Installed through super in init and in setOnCheckToggledListener, so callers never replace
     * the heart handling.
     */
    private val clickListener : OnClickListener = OnClickListener { clickedView ->
        onHeartClicked(this@HeartCheckableImageView, clickedView)
    }

    init {
        // add default drawable for CheckableImageView
        setImageResource(R.drawable.heartOutline)

        // Handle clicks on this view with the heart click listener
        super.setOnClickListener(clickListener)
    }


    // check if HeartCheckableImageView view is "not checked", if yes, swap the drawable, start its animation
    // and trigger onCheckClickedListener's onCheckClicked during the click
    private fun onHeartClicked(thisView: HeartCheckableImageView, clickedView: View?) {
        // Clicks while liked do nothing until setChecked clears the flag.
        if (!thisView.liked) {
            thisView.liked = true
            thisView.setImageResource(R.drawable.heartFilled)
            val heartAnimation =
                thisView.drawable as Animatable
            heartAnimation.start()

            // Reports the toggled state but does not change isChecked itself.
            onCheckClickedListener?.onCheckClicked(
                thisView, !thisView.isChecked
            )
        }
    }


    //Filling and animating the heart happens as a separate animation so it is needed to reset state when heart is checked
    override fun setChecked(isChecked: Boolean) {
        // Restores the outline before the parent updates the checked state, so the next click can
        // animate again.
        if (liked) {
            liked = false
            setImageResource(R.drawable.heartOutline)
        }
        super.setChecked(isChecked)
    }

    // Instead of the default behaviour, set the heart click listener
    // and save the onCheckClickedListener for it
    override fun setOnCheckToggledListener(onCheckClickedListener: OnCheckClickedListener?) {
        // override default behaviour for the new listener
        super.setOnClickListener(clickListener)
        // set the new listener on its spot
        this.onCheckClickedListener = onCheckClickedListener
    }

}
