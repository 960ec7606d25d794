// Stand-in for Groupie (com.github.lisawray.groupie 2.10.x, not served by Maven Central): the
// members the app calls, with Groupie's own behaviour, over androidx RecyclerView.
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A RecyclerView adapter over a list of groups. */
public class GroupAdapter<VH extends GroupieViewHolder> extends RecyclerView.Adapter<VH> implements GroupDataObserver {

    private final List<Group> groups = new ArrayList<>();
    @Nullable private OnItemClickListener onItemClickListener;
    @Nullable private OnItemLongClickListener onItemLongClickListener;
    private int spanCount = 1;
    @Nullable private Item lastItemForViewTypeLookup;

    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            try {
                return getItem(position).getSpanSize(spanCount, position);
            } catch (IndexOutOfBoundsException e) {
                return spanCount;
            }
        }
    };

    @NonNull
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /** Replaces the groups; the adapter is told the differences item by item (DiffUtil on isSameAs / hasSameContentAs). */
    public void update(@NonNull Collection<? extends Group> newGroups) {
        update(newGroups, true);
    }

    public void update(@NonNull Collection<? extends Group> newGroups, boolean detectMoves) {
        final List<Group> oldGroups = new ArrayList<>(groups);
        final int oldCount = getItemCount(oldGroups);
        final int newCount = getItemCount(newGroups);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldCount;
            }

            @Override
            public int getNewListSize() {
                return newCount;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return getItem(oldGroups, oldItemPosition).isSameAs(getItem(newGroups, newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return getItem(oldGroups, oldItemPosition).hasSameContentAs(getItem(newGroups, newItemPosition));
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                return getItem(oldGroups, oldItemPosition).getChangePayload(getItem(newGroups, newItemPosition));
            }
        }, detectMoves);
        for (Group group : groups) group.unregisterGroupDataObserver(this);
        groups.clear();
        groups.addAll(newGroups);
        for (Group group : newGroups) group.registerGroupDataObserver(this);
        diffResult.dispatchUpdatesTo(this);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Item<VH> item = getItemForViewType(viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(item.getLayout(), parent, false);
        return item.createViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Only the payload overload is called by RecyclerView.
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        Item contentItem = getItem(position);
        contentItem.bind(holder, position, payloads, onItemClickListener, onItemLongClickListener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull VH holder) {
        Item contentItem = holder.getItem();
        contentItem.unbind(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull VH holder) {
        return holder.getItem().isRecyclable();
    }

    @Override
    public int getItemViewType(int position) {
        lastItemForViewTypeLookup = getItem(position);
        return lastItemForViewTypeLookup.getViewType();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @NonNull
    public Item getItem(@NonNull VH holder) {
        return holder.getItem();
    }

    @NonNull
    public Item getItem(int position) {
        return getItem(groups, position);
    }

    public int getAdapterPosition(@NonNull Item contentItem) {
        int count = 0;
        for (Group group : groups) {
            int index = group.getPosition(contentItem);
            if (index >= 0) return index + count;
            count += group.getItemCount();
        }
        return -1;
    }

    public int getAdapterPosition(@NonNull Group group) {
        int index = groups.indexOf(group);
        if (index == -1) return -1;
        int position = 0;
        for (int i = 0; i < index; i++) position += groups.get(i).getItemCount();
        return position;
    }

    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getItemCount() {
        return getItemCount(groups);
    }

    public int getItemCount(int groupIndex) {
        if (groupIndex >= groups.size()) {
            throw new IndexOutOfBoundsException("Requested group index " + groupIndex + " but there are " + groups.size() + " groups");
        }
        return groups.get(groupIndex).getItemCount();
    }

    @NonNull
    public Group getGroupAtAdapterPosition(int position) {
        int previous = 0;
        for (Group group : groups) {
            if (position - previous < group.getItemCount()) return group;
            previous += group.getItemCount();
        }
        throw new IndexOutOfBoundsException("Requested position " + position + " in group adapter but there are only " + previous + " items");
    }

    @NonNull
    public Group getGroup(int index) {
        return groups.get(index);
    }

    /** The top-level group that holds the item (Groupie's getGroup(Item)). */
    @NonNull
    public Group getGroup(@NonNull Item contentItem) {
        for (Group group : groups) {
            if (group.getPosition(contentItem) >= 0) return group;
        }
        throw new IndexOutOfBoundsException("Item is not present in adapter or in any group");
    }

    public void clear() {
        for (Group group : groups) group.unregisterGroupDataObserver(this);
        groups.clear();
        notifyDataSetChanged();
    }

    public void add(@NonNull Group group) {
        int itemCountBeforeGroup = getItemCount();
        group.registerGroupDataObserver(this);
        groups.add(group);
        notifyItemRangeInserted(itemCountBeforeGroup, group.getItemCount());
    }

    public void addAll(@NonNull Collection<? extends Group> groups) {
        int itemCountBeforeGroup = getItemCount();
        int additionalSize = 0;
        for (Group group : groups) {
            additionalSize += group.getItemCount();
            group.registerGroupDataObserver(this);
        }
        this.groups.addAll(groups);
        notifyItemRangeInserted(itemCountBeforeGroup, additionalSize);
    }

    public void add(int index, @NonNull Group group) {
        group.registerGroupDataObserver(this);
        groups.add(index, group);
        int itemCountBeforeGroup = getItemCountBeforeGroup(index);
        notifyItemRangeInserted(itemCountBeforeGroup, group.getItemCount());
    }

    public void remove(@NonNull Group group) {
        int position = groups.indexOf(group);
        // A group that is not in the adapter, null included, returns here with no change, whereas
        // Groupie's remove throws for a null group.
        if (position < 0) return;
        int itemCountBeforeGroup = getItemCountBeforeGroup(position);
        group.unregisterGroupDataObserver(this);
        groups.remove(position);
        notifyItemRangeRemoved(itemCountBeforeGroup, group.getItemCount());
    }

    public void removeAll(@NonNull Collection<? extends Group> groups) {
        for (Group group : groups) remove(group);
    }

    public void removeGroupAtAdapterPosition(int position) {
        remove(getGroupAtAdapterPosition(position));
    }

    private int getItemCountBeforeGroup(int groupIndex) {
        int count = 0;
        for (Group group : groups.subList(0, groupIndex)) count += group.getItemCount();
        return count;
    }

    @Override
    public void onChanged(@NonNull Group group) {
        notifyItemRangeChanged(getAdapterPosition(group), group.getItemCount());
    }

    @Override
    public void onItemInserted(@NonNull Group group, int position) {
        notifyItemInserted(getAdapterPosition(group) + position);
    }

    @Override
    public void onItemChanged(@NonNull Group group, int position) {
        notifyItemChanged(getAdapterPosition(group) + position);
    }

    @Override
    public void onItemChanged(@NonNull Group group, int position, @Nullable Object payload) {
        notifyItemChanged(getAdapterPosition(group) + position, payload);
    }

    @Override
    public void onItemRemoved(@NonNull Group group, int position) {
        notifyItemRemoved(getAdapterPosition(group) + position);
    }

    @Override
    public void onItemRangeChanged(@NonNull Group group, int positionStart, int itemCount) {
        notifyItemRangeChanged(getAdapterPosition(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(@NonNull Group group, int positionStart, int itemCount, @Nullable Object payload) {
        notifyItemRangeChanged(getAdapterPosition(group) + positionStart, itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(@NonNull Group group, int positionStart, int itemCount) {
        notifyItemRangeInserted(getAdapterPosition(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(@NonNull Group group, int positionStart, int itemCount) {
        notifyItemRangeRemoved(getAdapterPosition(group) + positionStart, itemCount);
    }

    @Override
    public void onItemMoved(@NonNull Group group, int fromPosition, int toPosition) {
        int groupAdapterPosition = getAdapterPosition(group);
        notifyItemMoved(groupAdapterPosition + fromPosition, groupAdapterPosition + toPosition);
    }

    @Override
    public void onDataSetInvalidated() {
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private Item<VH> getItemForViewType(int layoutResId) {
        if (lastItemForViewTypeLookup != null && lastItemForViewTypeLookup.getViewType() == layoutResId) {
            return lastItemForViewTypeLookup;
        }
        for (int i = 0; i < getItemCount(); i++) {
            Item item = getItem(i);
            if (item.getViewType() == layoutResId) return item;
        }
        throw new IllegalStateException("Could not find model for view type: " + layoutResId);
    }

    private static int getItemCount(Collection<? extends Group> groups) {
        int size = 0;
        for (Group group : groups) size += group.getItemCount();
        return size;
    }

    @NonNull
    private static Item getItem(Collection<? extends Group> groups, int position) {
        int previousPosition = 0;
        for (Group group : groups) {
            int size = group.getItemCount();
            if (size + previousPosition > position) return group.getItem(position - previousPosition);
            previousPosition += size;
        }
        throw new IndexOutOfBoundsException("Requested position " + position + " in group adapter but there are only " + previousPosition + " items");
    }
}
