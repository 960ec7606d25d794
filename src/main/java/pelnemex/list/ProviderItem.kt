package pelnemex.list

import android.view.View
import androidx.core.view.isVisible
import app.evmetra.AlertItemType
import app.evmetra.TorreNexProvider
import app.ui.binding4.ImagesBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import ui.recycler.binding.DisposableBindingItem

/**
 * A provider of the rider alerts list's provider bar (EvmeTraView): its icon, the unread dot, the
 * selection mark and, in edit mode, the enabled toggle. Written from its caller (no file in the tree
 * held it); the binding's views in that order: first, second, separator, third image.
 */
data class ProviderItem(
    val torreNexProvider: TorreNexProvider,
    private val isUnread: Boolean,
    private val isSelected: Boolean,
    private val isEnableChangeAction: (Long, Boolean) -> Unit,
    private val editModeEnabledStream: Observable<Boolean>,
    private val clickAction: (ProviderItem) -> Unit,
    private val disposableScope: DisposableContainer
) : DisposableBindingItem<ImagesBinding>(disposableScope) {

    /** The enabled state chosen in edit mode (applied when the view leaves edit mode). */
    private var enabled = torreNexProvider.isEnabled

    override fun createBinding(view: View): ImagesBinding = ImagesBinding.bind(view)

    override fun ImagesBinding.bindDisposable(position: Int, payloads: List<Any>): Disposable {
        firstImageView.contentDescription = torreNexProvider.accessibilityName
        firstImageView.alpha = if (enabled) 1f else 0.4f
        secondImageView.isVisible = isUnread
        separatorView.isVisible = isSelected
        thirdImageView.isActivated = enabled
        root.setOnClickListener { clickAction(this@ProviderItem) }
        thirdImageView.setOnClickListener {
            enabled = !enabled
            thirdImageView.isActivated = enabled
            firstImageView.alpha = if (enabled) 1f else 0.4f
            isEnableChangeAction(torreNexProvider.id, enabled)
        }
        return editModeEnabledStream.subscribe { editing -> thirdImageView.isVisible = editing }
    }

    override fun getId(): Long = torreNexProvider.id

    override fun getLayout(): Int = AlertItemType.PROVIDER

    companion object {
        fun create(
            provider: TorreNexProvider,
            isUnread: Boolean?,
            isSelected: Boolean,
            isEnableChangeAction: (Long, Boolean) -> Unit,
            editModeEnabledStream: Observable<Boolean>,
            clickAction: (ProviderItem) -> Unit,
            disposableScope: DisposableContainer
        ) = ProviderItem(provider, isUnread == true, isSelected, isEnableChangeAction, editModeEnabledStream, clickAction, disposableScope)
    }
}
