// Stand-in for androidx's RecyclerView (androidx.recyclerview:recyclerview), an Android widget
// library this plain Maven build does not take in: only the members the SDK's adapters, view holders
// and item decorations and the ViewPager2 stand-in call. It shows one item at a time, the one
// scrolled to, laid out inside the offsets its item decorations give (the way a paging list shows
// its current page), and rebinds it when the adapter reports a change.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call to showItem drops the shown view and asks the adapter for a new holder, so unlike
 * RecyclerView nothing is recycled and every change creates and binds a fresh holder.
 */
public class RecyclerView extends FrameLayout {
    private Adapter adapter;
    private final List<ItemDecoration> itemDecorations = new ArrayList<ItemDecoration>();
    private final State state = new State();
    private int position = 0;
    private ViewHolder shownHolder;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            showItem();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (position >= positionStart && position < positionStart + itemCount) {
                showItem();
            }
        }
    };

    public RecyclerView(Context context) {
        super(context);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(observer);
        }
        showItem();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        itemDecorations.add(decoration);
        if (shownHolder != null) {
            placeItem(shownHolder);
        }
    }

    public void scrollToPosition(int position) {
        this.position = position;
        showItem();
    }

    /** The holder of the item at that position while it is shown, else null. */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return shownHolder != null && position == this.position ? shownHolder : null;
    }

    @SuppressWarnings("unchecked")
    private void showItem() {
        removeAllViews();
        shownHolder = null;
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        placeItem(holder);
        addView(holder.itemView);
        shownHolder = holder;
    }

    private void placeItem(ViewHolder holder) {
        Rect offsets = new Rect();
        for (ItemDecoration decoration : itemDecorations) {
            Rect one = new Rect();
            decoration.getItemOffsets(one, holder.itemView, this, state);
            offsets.left += one.left;
            offsets.top += one.top;
            offsets.right += one.right;
            offsets.bottom += one.bottom;
        }
        // The summed decoration offsets become margins on new FrameLayout params that replace the
        // item view's own, whereas RecyclerView keeps decoration offsets as insets apart from the
        // child's layout params.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
        holder.itemView.setLayoutParams(params);
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<AdapterDataObserver> observers = new ArrayList<AdapterDataObserver>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Adds a null or repeated observer without a check, where RecyclerView throws for
            // either.
            observers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<AdapterDataObserver>(observers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (AdapterDataObserver observer : new ArrayList<AdapterDataObserver>(observers)) {
                observer.onItemRangeChanged(position, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
