// Stand-in for androidx's ViewPager2 (androidx.viewpager2:viewpager2), an Android widget library this
// plain Maven build does not take in: only the members the SDK's native strips call. It pages through
// a RecyclerView.Adapter one page at a time on a RecyclerView stand-in: setCurrentItem shows that
// page, runs the page transformer on it and tells the registered callbacks which page is selected
// (the page shown first is told once, at its first layout).
// Offscreen pages are not kept, so setOffscreenPageLimit only records its value.
package androidx.viewpager2.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2 extends FrameLayout {
    private final RecyclerView recyclerView;
    private final List<OnPageChangeCallback> callbacks = new ArrayList<OnPageChangeCallback>();
    private PageTransformer pageTransformer;
    private int currentItem = 0;
    private int offscreenPageLimit = -1;
    private boolean firstPageToSelect = true;

    public ViewPager2(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        currentItem = 0;
        firstPageToSelect = true;
        recyclerView.setAdapter(adapter);
        transformPage();
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
    }

    public void setPageTransformer(PageTransformer transformer) {
        pageTransformer = transformer;
        transformPage();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
        transformPage();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        recyclerView.scrollToPosition(item);
        transformPage();
        if (changed) {
            firstPageToSelect = false;
            selectPage(item);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (firstPageToSelect && recyclerView.findViewHolderForAdapterPosition(currentItem) != null) {
            firstPageToSelect = false;
            selectPage(currentItem);
        }
    }

    private void selectPage(int item) {
        for (OnPageChangeCallback callback : new ArrayList<OnPageChangeCallback>(callbacks)) {
            callback.onPageSelected(item);
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    private void transformPage() {
        RecyclerView.ViewHolder page = recyclerView.findViewHolderForAdapterPosition(currentItem);
        if (page != null && pageTransformer != null) {
            pageTransformer.transformPage(page.itemView, 0f);
        }
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }
}
