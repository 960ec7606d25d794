/*
 * Shows one alert as a list row that expands and collapses, and rebinds only what changed. A full
 * bind fills the title, date and HTML body. Later binds get an IsReadChange payload from
 * getChangePayload when only the read flag differs, or an IsExpandedChanged payload the item posts
 * to itself. Expansion follows the shared currentlyOpenTorreNexId stream: each bound item compares
 * the open id with its own, stores the new state and notifies itself. Clicks toggle nothing
 * locally; they pass the item and its current flag to onAlertClick.
 */
package pelnemex.list

import android.graphics.Typeface
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.isVisible
import app.ext.removeAccessibilityActions
import app.resources.ResourceIds
import app.evmetra.AlertItemType
import app.evmetra.TorreNex
import app.ui.binding4.ContentBinding
import com.xwray.groupie.GroupDataObserver
import com.xwray.groupie.Item
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.rxkotlin.plusAssign
import ui.recycler.binding.DisposableBindingItem
import com.gojuno.koptional.Optional

/**
 * As a data class, equality covers only the four constructor values, so expanded, which is
 * declared in the body, never affects equals.
 */
data class AlertItem(
    val torreNex: TorreNex,
    private val onAlertClick: (AlertItem, Boolean) -> Unit,
    private val currentlyOpenTorreNexId: Observable<Optional<String>>,
    private val disposableScope: DisposableContainer
) : DisposableBindingItem<ContentBinding>(disposableScope) {

    /**
     * Starts collapsed on every new instance. It is updated from currentlyOpenTorreNexId or an
     * expand payload, and the click handlers read it.
     */
    private var expanded: Boolean = false

    override fun createBinding(view: View): ContentBinding = ContentBinding.bind(view)
    /**
     * True when [other] matches this alert on every field except the read state.
     */
    fun TorreNex.isSameAlertIgnoringRead(  other: TorreNex): Boolean {
        // Returns false at the first differing field among id, provider id, title, heading, body,
        // effective date text, update time and featured flag; isRead is not compared.
        this.let { current ->
            if (current.id != other.id) {
                return false
            }
            if (current.providerId != other.providerId) {
                return false
            }
            if (current.title != other.title) {
                return false
            }
            if (current.heading != other.heading) {
                return false
            }
            if (current.body != other.body) {
                return false
            }
            if(current.dateEffectiveDisplayText != other.dateEffectiveDisplayText){
                return false
            }
            if(current.updatedAt != other.updatedAt){
                return false
            }
            if(current.isFeatured != other.isFeatured){
                return false
            }
        }
        return true
    }

    /**
     * True only when all compared fields match and isRead differs: the same alert going from
     * unread to read gives true, while an unchanged alert or one whose title also changed gives
     * false.
     */
    private fun isOnlyReadChanged(old: TorreNex, other: TorreNex): Boolean {
        val sameIgnoringRead = old.isSameAlertIgnoringRead( other)
        val differInReadState = old.isRead != other.isRead
        return sameIgnoringRead && differInReadState
    }

    /**
     * Two instances with equal data compare equal, so the identity hash in these log lines is what
     * tells instances of one alert apart.
     */
    override fun registerGroupDataObserver(groupDataObserver: GroupDataObserver) {
        super.registerGroupDataObserver(groupDataObserver)
        alertLogger.debug { "Alert ${torreNex.id} instance: ${System.identityHashCode(this)}. registerGroupDataObserver: $groupDataObserver" }
    }

    override fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver) {
        alertLogger.debug { "Alert ${torreNex.id} instance: ${System.identityHashCode(this)}. unregisterGroupDataObserver: $groupDataObserver" }
        super.unregisterGroupDataObserver(groupDataObserver)
    }

    /**
     * Gives a partial payload only when the new item is an AlertItem that differs solely in
     * isRead; any other change, or another item type, returns null, so no payload comes from here
     * and the next bind takes the full branch.
     */
    override fun getChangePayload(newItem: Item<*>): Any? {
        val newState = newItem as? AlertItem
        if (newState != null) {
            if (isOnlyReadChanged(torreNex, newState.torreNex)) {
                alertLogger.debug { "Alert ${torreNex.id} getChangePayload. isRead ${torreNex.isRead} -> ${newState.torreNex.isRead}" }
                return IsReadChange(isRead = newState.torreNex.isRead)
            }
            alertLogger.debug { "Alert ${torreNex.id} getChangePayload. null " }
        }
        return null
    }

    /**
     * Empty payloads mean a full bind of every view. Non-empty payloads apply only the expand and
     * read changes they contain, and one list may hold both. Either way a fresh subscription to
     * the open-id stream is built and returned.
     */
    override fun ContentBinding.bindDisposable(
        position: Int,
        payloads: List<Any>
    ): Disposable {
        val disposable = CompositeDisposable()
        when {
            payloads.isNotEmpty() -> {
                payloads.filterIsInstance<IsExpandedChanged>().firstOrNull()?.let {
                    alertLogger.debug { "Alert ${torreNex.id} instance: ${System.identityHashCode(this@AlertItem)} PARTIAL EXPAND BIND" }
                    setExpanded(it.isExpanded)
                    bindExpanded(expanded)
                    // The partial bind also swaps the root listener to onDescriptionClick, which
                    // reports the same item and flag as onItemClick.
                    root.setOnClickListener { view -> onDescriptionClick(view) }
                }
                payloads.filterIsInstance<IsReadChange>().firstOrNull()?.let {
                    alertLogger.debug { "Alert ${torreNex.id} instance: ${System.identityHashCode(this@AlertItem)} PARTIAL ISREAD BIND" }
                    bindReadState(it.isRead)
                }
            }
            else -> {
                alertLogger.debug { "Alert ${torreNex.id} instance: ${System.identityHashCode(this@AlertItem)} FULL BIND" }
                actionView.text = torreNex.title
                subtitleView.text = torreNex.dateEffectiveDisplayText
                titleView.movementMethod = LinkMovementMethod.getInstance()
                // Legacy-mode HTML is trimmed so leading and trailing whitespace from the parsed
                // body is not shown.
                titleView.text = HtmlCompat.fromHtml(torreNex.body, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
                root.setOnClickListener { onItemClick(it) }
                // The body view loses any click listener and its accessibility actions, leaving
                // the click on the root.
                titleView.setOnClickListener(null)
                titleView.removeAccessibilityActions()
                bindReadState(torreNex.isRead)
                bindExpanded(expanded)
            }
        }
        // Expand or collapse whenever the currently open alert changes.
        disposable += currentlyOpenTorreNexId
            .subscribe { currentOpenedAlert ->
                val isOpen = currentOpenedAlert.toNullable() == torreNex.id
                // An empty Optional gives null, which matches no id, so the item collapses; an
                // emission equal to the current state does nothing.
                if (isOpen != expanded) {
                    alertLogger.debug { "Alert ${torreNex.id} instance: ${System.identityHashCode(this@AlertItem)} new Expanded state: $isOpen." }
                    setExpanded(isOpen)
                    // The notification is posted to the view's queue, so it runs after this bind
                    // returns, and it comes back as an IsExpandedChanged payload in a partial
                    // bind.
                    root.post { notifyExpandedChanged(isOpen) }
                }
            }
        return disposable
    }

    private fun onItemClick(view: View) {
        alertLogger.debug { "Alert ${torreNex.id} \"${torreNex.title.take(10)}\" CLICKED!" }
        // Passes the flag as it was before this click; the callback decides the new state.
        onAlertClick(this, expanded)
    }

    private fun onDescriptionClick(view: View) {
        alertLogger.debug { "Alert ${torreNex.id} \"${torreNex.title.take(10)}\" CLICKED!" }
        onAlertClick(this, expanded)
    }

    /**
     * The id string's hash widened to Long, so new instances for the same alert id keep the same
     * item id.
     */
    override fun getId(): Long = torreNex.id.hashCode().toLong()

    override fun getLayout(): Int = AlertItemType.ALERT

    private fun notifyExpandedChanged(expanded: Boolean) {
        notifyChanged(IsExpandedChanged(isExpanded = expanded))
    }

    private fun ContentBinding.bindExpanded(expanded: Boolean) {
        titleView.isVisible = expanded
        // A negative attribute value requires the state to be off: expanded gives [state_checked],
        // collapsed gives [-state_checked]. The true argument merges this into the view's own
        // drawable state.
        val iconStates = intArrayOf((if (expanded) 1 else -1) *  android.R.attr.state_checked)
        iconView.setImageState(iconStates, true)
        val resources = root.resources
        if (expanded) {
            actionView.maxLines = Int.MAX_VALUE
            ViewCompat.replaceAccessibilityAction(
                root,
                AccessibilityActionCompat.ACTION_CLICK,
                resources.getString(ResourceIds.expandedActionLabel),
                null
            )
            ViewCompat.setStateDescription(root, resources.getString(ResourceIds.expandedStateDescription))
        } else {
            actionView.maxLines = 2
            actionView.ellipsize = TextUtils.TruncateAt.END
            ViewCompat.replaceAccessibilityAction(
                root,
                AccessibilityActionCompat.ACTION_CLICK,
                resources.getString(ResourceIds.collapsedActionLabel),
                null
            )
            // Only the collapsed state description mentions unread status, placed after the
            // collapsed text.
            val readStateSpoken: String = if (torreNex.isRead.not()) {
                resources.getString(ResourceIds.unreadStateDescription)
            } else {
                ""
            }
            val titleSpoken = resources.getString(ResourceIds.collapsedStateDescription)
            ViewCompat.setStateDescription(root, "$titleSpoken $readStateSpoken")
        }
    }

    private fun setExpanded(value: Boolean) {
        alertLogger.debug { "Alert ${torreNex.id} instance: ${System.identityHashCode(this)} Set isExpanded: $value" }
        this.expanded = value
    }

    /**
     * Unread alerts show the logo view and bold the title and date on their current typeface. Read
     * alerts hide it and reset both to the default typeface in normal style.
     */
    private fun ContentBinding.bindReadState(
        isRead: Boolean
    ) {
        logoView.isVisible = isRead.not()
        if (isRead) {
            actionView.setTypeface(null, Typeface.NORMAL)
            subtitleView.setTypeface(null, Typeface.NORMAL)
        } else {
            actionView.setTypeface(actionView.typeface, Typeface.BOLD)
            subtitleView.setTypeface(subtitleView.typeface, Typeface.BOLD)
        }
    }

    /**
     * Payload for a partial expand bind; equality and hash depend only on the flag, so two
     * payloads with the same value compare equal.
     */
    internal class IsExpandedChanged(val isExpanded: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IsExpandedChanged) return false

            if (isExpanded != other.isExpanded) return false

            return true
        }

        override fun hashCode(): Int {
            return isExpanded.hashCode()
        }

        override fun toString(): String {
            return "IsExpandedChanged(isExpanded=$isExpanded)"
        }
    }

    /**
     * Payload from getChangePayload that carries the new read flag, compared by value like
     * IsExpandedChanged.
     */
    internal class IsReadChange(val isRead: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IsReadChange) return false

            if (isRead != other.isRead) return false

            return true
        }

        override fun hashCode(): Int {
            return isRead.hashCode()
        }

        override fun toString(): String {
            return "IsReadChange(isRead=$isRead)"
        }
    }

}
