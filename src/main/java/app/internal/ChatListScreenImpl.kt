/*
 * Binds the chat list views and redraws them from each State. The constructor sets up the toolbar
 * title, a linear RecyclerView with dividers, bottom insets and the chat bot button's
 * accessibility label. getDisposer hands render to UiBinder.uiReaction. Each render rebuilds every
 * list row, the version text, the progress bar and the chat bot button. Clicks are forwarded to
 * MoreActions with values taken from the rendered State.
 */
package app.internal

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import app.databinding.MoreBinding
import app.internal.ChatListScreen.LoadResult
import app.internal.ChatListScreen.State
import app.internal.ChatListScreen.State.ChatBotVisibility.NotVisible
import app.internal.ChatListScreen.State.ChatBotVisibility.Visible
import app.list.ChildTypes
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.theme.AppColors
import app.ui.InsetsAccumulator
import app.ui.applyEdgeToEdgeInsets
import app.ui.setToolbarTitleFromRoot
import app.ui3.DividerItemDecoration
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Observable
import menu.MenuItem2
import menu.MoreListItem

internal class ChatListScreenImpl(
    private val binding: MoreBinding,
    private val navigation: MoreActions,
    private val versionName: String,
) : ChatListScreen {

    /**
     * This stream is empty, so actionStream completes without ever emitting a LoadResult from this
     * view.
     */
    private val state = Observable.empty<LoadResult>()
    private val adapter: GroupAdapter<GroupieViewHolder> = GroupAdapter()
    private val context = binding.root.context

    init {
        binding.toolbar.setToolbarTitleFromRoot(
            ResourceIds.chatListTitle,
            binding.root
        )
        // Draws a divider below each child whose view type matches ChildTypes.listItem.
        val divider = DividerItemDecoration.Builder()
            .setDivider(context, AppColors.divider)
            .setPosition(DividerItemDecoration.Position.BELOW_EACH_CHILD)
            .setChildTypes(ChildTypes.listItem)
            .build()

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        binding.root.applyEdgeToEdgeInsets { insets ->
            applyInsets(binding, this, insets)
        }

        // Gives the chat bot button's click action a readable label for accessibility services,
        // with no custom command attached.
        ViewCompat.replaceAccessibilityAction(
            binding.fabChatBot,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            context.resources.getString(
                ResourceIds.chatBotFabDescription
            ),
            null
        )
    }

    override fun actionStream(): Observable<LoadResult> = state

    /**
     * Returns the function that maps a State stream to a Disposable, with render as the reaction
     * that UiBinder builds it from.
     */
    override fun getDisposer(): Function<Observable<State>, Disposable> =
        UiBinder.uiReaction(::render)

    private fun applyInsets(
        binding: MoreBinding,
        v: View,
        insets: InsetsAccumulator,
    ) {
        // apply the bottom inset as padding on the root
        binding.root.updatePadding(
            bottom = insets.accumulatedPaddingBottom,
        )
    }

    private fun render(screenState: State) {
        // Clears the old rows first, so each render rebuilds the whole list instead of appending
        // to it.
        adapter.clear()
        // Destructuring follows State's constructor order: isLoading, items, userId, then
        // chatBotVisibility.
        val (isLoading, menuItems, userId, chatBotVisibility) = screenState

        val items = menuItems.map { item ->
            MoreListItem(
                itemType = item,
                title = when (item.titleRes) {
                    -1 -> ""
                    else -> when (item.titleResFormatArgs.isEmpty()) {
                        true -> context.getString(item.titleRes)
                        false -> context.getString(
                            item.titleRes,
                            *item.titleResFormatArgs
                        )
                    }
                },
                descriptionText = item.descriptionRes?.let(context::getString),
                logoRes = (item as? MenuItem2.ImageItem)?.imageRes?.takeUnless { it == -1 },
                null,
                logoUrl = (item as? MenuItem2.ImageItem.ProviderItem)?.imageUrl,
            ) {
                // The lambda captures this render's screenState, so a click reports hasUserId as
                // it stood when the list was built.
                onItemClick(item, screenState, it)
            }
        }
        adapter.addAll(items)

        // Example: with versionName 2.0 and a null or empty userId, this shows the label, a space,
        // then 2.0. A userId of 42 adds a newline, the user id label, a space and 42.
        binding.versionText.text =
            context.getString(ResourceIds.versionLabel) + " " + versionName +
                    userId?.takeIf { it.isNotEmpty() }?.let {
                        "\n" + context.getString(ResourceIds.userIdLabel) + " " + it
                    }.orEmpty()
        adapter.notifyDataSetChanged()
        binding.progressBar.isVisible = isLoading

        when (chatBotVisibility) {
            NotVisible ->
                binding.fabChatBot.isGone = true
            is Visible -> {
                binding.fabChatBot.isVisible = true
                // setOnClickListener replaces any listener set by an earlier render, so the button
                // opens either the tour or the chat bot, following showAppFeatureIntro in the
                // latest state.
                when (chatBotVisibility.showAppFeatureIntro) {
                    true -> binding.fabChatBot.setOnClickListener {
                        onFeatureIntroClick(
                            chatBotVisibility,
                            it
                        )
                    }
                    false -> binding.fabChatBot.setOnClickListener {
                        onChatBotClick(
                            chatBotVisibility,
                            it
                        )
                    }
                }
            }
        }
    }

    /**
     * Forwards the selected item together with whether the rendered state had a user id.
     */
    private fun onItemClick(
        item: MenuItem2,
        screenState: State,
        clicked: MenuItem2,
    ) {
        navigation.onMoreItemSelected(item, screenState.hasUserId)
    }

    private fun onFeatureIntroClick(
        visibility: Visible,
        view: View,
    ) {
        navigation.openChatBotTour(visibility.chatBotUrl)
    }

    private fun onChatBotClick(
        visibility: Visible,
        view: View,
    ) {
        navigation.openChatBot(visibility.chatBotUrl)
    }
}
