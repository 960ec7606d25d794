/*
 * Finds the name/zip form's views under a ScrollView root once and holds them as fields. bind
 * looks up each required child by its id and fails immediately if one is absent.
 */
package app.profile.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.profile.R

/** View binding of layout name_zip (app/profile/NameZipController): title, first name, last name, zip code, submit. */
class NameZipBinding private constructor(
    private val rootView: ScrollView,
    @JvmField val title: TextView,
    @JvmField val firstName: EditText,
    @JvmField val lastName: EditText,
    @JvmField val zipCode: EditText,
    @JvmField val submitButton: Button,
) : ViewBinding {
    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): NameZipBinding {
            // A missing child throws NullPointerException naming the id's resource, so a binding
            // is never returned with views missing.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The root is cast to ScrollView, which throws ClassCastException if the layout's root
            // is some other view.
            return NameZipBinding(
                rootView as ScrollView, find(R.id.title), find(R.id.firstName), find(R.id.lastName),
                find(R.id.zipCode), find(R.id.submitButton),
            )
        }
    }
}
