// Stand-in for Groupie (com.github.lisawray.groupie 2.10.x, not served by Maven Central): the
// members the app calls, with Groupie's own behaviour, over androidx RecyclerView.
package com.xwray.groupie;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** One row of a GroupAdapter; also a group of size one. */
public abstract class Item<VH extends GroupieViewHolder> implements Group, SpanSizeProvider {

    private static final AtomicLong ID_COUNTER = new AtomicLong(0);
    @Nullable protected GroupDataObserver parentDataObserver;
    private final long id;
    private final Map<String, Object> extras = new HashMap<>();

    public Item() {
        this(ID_COUNTER.decrementAndGet());
    }

    protected Item(long id) {
        this.id = id;
    }

    @NonNull
    public VH createViewHolder(@NonNull View itemView) {
        @SuppressWarnings("unchecked") VH holder = (VH) new GroupieViewHolder(itemView);
        return holder;
    }

    @CallSuper
    public void bind(@NonNull VH viewHolder, int position, @NonNull List<Object> payloads,
                     @Nullable OnItemClickListener onItemClickListener,
                     @Nullable OnItemLongClickListener onItemLongClickListener) {
        viewHolder.bind(this, onItemClickListener, onItemLongClickListener);
        bind(viewHolder, position, payloads);
    }

    public abstract void bind(@NonNull VH viewHolder, int position);

    public void bind(@NonNull VH viewHolder, int position, @NonNull List<Object> payloads) {
        bind(viewHolder, position);
    }

    @CallSuper
    public void unbind(@NonNull VH viewHolder) {
        viewHolder.unbind();
    }

    public boolean isRecyclable() {
        return true;
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    public int getSpanSize() {
        return 1;
    }

    public int getSwipeDirs() {
        return 0;
    }

    public int getDragDirs() {
        return 0;
    }

    @LayoutRes
    public abstract int getLayout();

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public Item getItem(int position) {
        if (position == 0) {
            return this;
        }
        throw new IndexOutOfBoundsException("Wanted item at position " + position + " but an Item is a Group of size 1");
    }

    @Override
    public void registerGroupDataObserver(@NonNull GroupDataObserver groupDataObserver) {
        this.parentDataObserver = groupDataObserver;
    }

    @Override
    public void unregisterGroupDataObserver(@NonNull GroupDataObserver groupDataObserver) {
        parentDataObserver = null;
    }

    @Override
    public int getPosition(@NonNull Item item) {
        return this == item ? 0 : -1;
    }

    public boolean isClickable() {
        return true;
    }

    public boolean isLongClickable() {
        return true;
    }

    public void notifyChanged() {
        if (parentDataObserver != null) {
            parentDataObserver.onItemChanged(this, 0);
        }
    }

    public void notifyChanged(@Nullable Object payload) {
        if (parentDataObserver != null) {
            parentDataObserver.onItemChanged(this, 0, payload);
        }
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /** The RecyclerView view type; by default the layout. */
    public int getViewType() {
        return getLayout();
    }

    public long getId() {
        return id;
    }

    public boolean isSameAs(@NonNull Item other) {
        if (getViewType() != other.getViewType()) {
            return false;
        }
        return getId() == other.getId();
    }

    public boolean hasSameContentAs(@NonNull Item other) {
        return this.equals(other);
    }

    @Nullable
    public Object getChangePayload(@NonNull Item newItem) {
        return null;
    }
}
