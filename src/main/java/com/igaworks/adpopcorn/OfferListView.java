/*
 * Wraps whatever adapter is set on the grid in HeaderFooterAdapter, which lays header views, the
 * real items and footer views out as grid cells. The header and footer lists are shared between
 * the view and that wrapper, so the add and set methods only need to notify the wrapper for the
 * grid to recount. The click listener maps each grid position back to an item index through the
 * wrapper and drops header, footer and padding cells. While the grid observes the wrapper, it
 * passes on change events from the inner adapter.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The offerwall's campaign list: a GridView that also shows header and footer views, each on a
 * row of its own, around the adapter's items. Item clicks report the adapter's own position, so
 * a click on a header or footer row reports nothing.
 */
public class OfferListView extends GridView {
	private final List<View> headers = new ArrayList<View>();
	private final List<View> footers = new ArrayList<View>();
	private HeaderFooterAdapter wrapper;

	public OfferListView(Context context) {
		super(context);
	}

	public void addHeaderView(View view) {
		headers.add(view);
		refresh();
	}

	public void setHeaderView(View view) {
		headers.clear();
		addHeaderView(view);
	}

	public void addFooterView(View view) {
		footers.add(view);
		refresh();
	}

	public void setFooterView(View view) {
		footers.clear();
		addFooterView(view);
	}

	private void refresh() {
		if (wrapper != null)
			wrapper.notifyDataSetChanged();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter clears the wrapper, and any other adapter gets a new one. Headers added
		// earlier still show, because the wrapper reads the lists each time it counts.
		wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
		super.setAdapter(wrapper);
	}

	@Override
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The wrapper is read at click time, so a later setAdapter call is followed
				// without setting the listener again.
				int itemPosition = wrapper == null ? position : wrapper.itemPosition(position);
				if (itemPosition >= 0)
					listener.onItemClick(parent, view, itemPosition, id);
			}
		});
	}

	/** Cells: each header on a full row, the items, blanks to the end of their row, each footer on a full row. */
	private class HeaderFooterAdapter extends BaseAdapter {
		private final ListAdapter items;

		private final DataSetObserver itemsObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};
		private int observerCount;

		HeaderFooterAdapter(ListAdapter items) {
			this.items = items;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			// The inner adapter is observed only while someone observes the wrapper: the first
			// register attaches itemsObserver and the last matching unregister detaches it.
			if (observerCount++ == 0)
				items.registerDataSetObserver(itemsObserver);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			if (--observerCount == 0)
				items.unregisterDataSetObserver(itemsObserver);
		}

		private int columns() {
			// Clamped to 1 so that a zero or negative column count never divides by zero or yields
			// negative cell counts.
			return Math.max(1, getNumColumns());
		}

		private int itemCells() {
			int n = items.getCount();
			// Rounds up to whole rows. With 5 items and 2 columns this gives 6 cells, and the last
			// cell is blank.
			return (n + columns() - 1) / columns() * columns();
		}

		int itemPosition(int position) {
			// With 1 header and 2 columns, positions 0 and 1 are the header row and position 2 is
			// item 0. Padding cells past the last item return -1.
			int p = position - headers.size() * columns();
			return p >= 0 && p < items.getCount() ? p : -1;
		}

		@Override
		public int getCount() {
			return (headers.size() + footers.size()) * columns() + itemCells();
		}

		@Override
		public Object getItem(int position) {
			int p = itemPosition(position);
			return p >= 0 ? items.getItem(p) : null;
		}

		@Override
		public long getItemId(int position) {
			int p = itemPosition(position);
			return p >= 0 ? items.getItemId(p) : -1;
		}

		@Override
		public int getViewTypeCount() {
			return Math.max(1, items.getViewTypeCount());
		}

		@Override
		public int getItemViewType(int position) {
			int p = itemPosition(position);
			// Cells that are not items report IGNORE_ITEM_VIEW_TYPE, so they are never recycled
			// into item slots.
			return p >= 0 ? items.getItemViewType(p) : IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public boolean isEnabled(int position) {
			return itemPosition(position) >= 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = itemPosition(position);
			if (p >= 0)
				return items.getView(p, convertView, parent);
			int headerCells = headers.size() * columns();
			if (position < headerCells)
				return position % columns() == 0 ? headers.get(position / columns()) : new View(getContext());
			// A negative value means a padding cell after the last item, which gets a blank view.
			int footerCell = position - headerCells - itemCells();
			if (footerCell >= 0 && footerCell % columns() == 0)
				return footers.get(footerCell / columns());
			return new View(getContext());
		}
	}
}
