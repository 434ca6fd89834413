/*
 * Shows header and footer views as whole rows around a grid of adapter cells by wrapping the
 * caller's adapter in RowAdapter, whose positions run header rows, then the data padded out to a
 * full row, then footer rows. Each header or footer sits in a FullRow measured to the grid's inner
 * width, so it is wider than its own cell and covers the row. Adding a header or footer or
 * changing the column count rebuilds the wrapper through rewrap, and the click listener takes the
 * same header offset back off the position.
 */
package com.igaworks.adpopcorn.v2.offerwall.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * The landscape list: a GridView whose header and footer views each take a whole row, above and
 * below the adapter's cells. Item clicks report the position in the caller's own adapter; clicks
 * on header, footer and filler cells are not passed on.
 */
public class GridViewWithHeaderAndFooter extends GridView {
	/**
	 * Both lists hold the FullRow wrappers, not the caller's views, in the order they were added,
	 * which is the order of their rows.
	 */
	private final ArrayList<View> headers = new ArrayList<View>();
	private final ArrayList<View> footers = new ArrayList<View>();
	/**
	 * The caller's adapter as passed, kept so that rewrap can wrap it again; getAdapter returns
	 * the RowAdapter instead.
	 */
	private ListAdapter dataAdapter;
	/**
	 * Column count used for all position arithmetic; it is never below 1, so the divisions and
	 * remainders below cannot divide by zero.
	 */
	private int columns = 1;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public void addHeaderView(View v) {
		headers.add(new FullRow(v));
		rewrap();
	}

	public void addFooterView(View v) {
		footers.add(new FullRow(v));
		rewrap();
	}

	@Override
	public void setNumColumns(int numColumns) {
		// A zero or negative value, such as GridView's AUTO_FIT, is counted here as one column
		// while the grid itself gets the value unchanged.
		columns = numColumns > 0 ? numColumns : 1;
		super.setNumColumns(numColumns);
		rewrap();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old wrapper is unregistered from the data adapter so that it no longer forwards
		// changes once it is replaced.
		ListAdapter old = getAdapter();
		if (old instanceof RowAdapter)
			((RowAdapter) old).release();
		dataAdapter = adapter;
		super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
	}

	private void rewrap() {
		// Before the first setAdapter this does nothing, and headers or footers added earlier are
		// still used, because the next setAdapter builds its wrapper from the lists.
		if (dataAdapter != null)
			setAdapter(dataAdapter);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with 2 headers and 3 columns, grid position 7 gives index 1; positions
				// in padding or footer cells give an index at or past the count and are not passed
				// on.
				int index = position - headers.size() * columns;
				if (dataAdapter != null && index >= 0 && index < dataAdapter.getCount())
					listener.onItemClick(parent, view, index, id);
			}
		});
	}

	/** Holds a header or footer and measures it to the grid's whole inner width. */
	private class FullRow extends FrameLayout {
		FullRow(View child) {
			super(GridViewWithHeaderAndFooter.this.getContext());
			addView(child);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
			// Before the grid has been measured its width is 0, so the size from the spec handed
			// to this child is used instead.
			int w = grid.getMeasuredWidth() > 0 ? grid.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
			w -= grid.getPaddingLeft() + grid.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Lays out header rows, then the data cells (the last row filled up with empty cells), then
	 * footer rows. A header or footer row is its full-width view in the first column and empty
	 * cells in the others.
	 */
	private class RowAdapter extends BaseAdapter {
		private final ListAdapter data;
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		RowAdapter(ListAdapter data) {
			this.data = data;
			data.registerDataSetObserver(observer);
		}

		private void release() {
			data.unregisterDataSetObserver(observer);
		}

		private int dataCells() {
			int n = data.getCount();
			// Rounds the item count up to a multiple of columns: 7 items in 3 columns give 7 + (3
			// - 1) % 3 = 9, while 6 items give 6 + 3 % 3 = 6, and 0 items give 0.
			return n + (columns - n % columns) % columns;
		}

		@Override
		public int getCount() {
			// Example: 1 header, 1 footer, 3 columns and 7 items give 2 × 3 + 9 = 15 positions.
			return (headers.size() + footers.size()) * columns + dataCells();
		}

		private int dataIndex(int position) {
			return position - headers.size() * columns;
		}

		@Override
		public Object getItem(int position) {
			int i = dataIndex(position);
			return i >= 0 && i < data.getCount() ? data.getItem(i) : null;
		}

		@Override
		public long getItemId(int position) {
			int i = dataIndex(position);
			return i >= 0 && i < data.getCount() ? data.getItemId(i) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False makes the grid ask isEnabled for each position, so header, footer and filler
			// cells cannot be clicked or highlighted.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int i = dataIndex(position);
			return i >= 0 && i < data.getCount() && data.isEnabled(i);
		}

		@Override
		public int getViewTypeCount() {
			return data.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int i = dataIndex(position);
			if (i >= 0 && i < data.getCount())
				return data.getItemViewType(i);
			// Filler cells share the one extra view type so they can be recycled among themselves,
			// while header and footer positions are ignored by the recycler.
			if (i >= 0 && i < dataCells())
				return data.getViewTypeCount();
			return ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int i = dataIndex(position);
			if (i >= 0 && i < data.getCount())
				return data.getView(i, convertView, parent);
			int row = -1;
			ArrayList<View> rows = null;
			if (i < 0) {
				// Example: with 3 columns, position 4 lies in header row 1, and only column 0 of
				// each row returns the FullRow.
				row = position / columns;
				rows = headers;
			} else if (i >= dataCells()) {
				// Footer rows are counted from the end of the padded data: with 1 header, 3
				// columns and 7 items, position 12 gives i = 9, which is footer row 0.
				row = (i - dataCells()) / columns;
				rows = footers;
			}
			if (rows != null && position % columns == 0)
				return rows.get(row);
			// The other cells of header and footer rows and the filler cells are blank views with
			// a height of 0, so the row's height comes from its FullRow or its data cells.
			View empty = convertView != null ? convertView : new View(parent.getContext());
			empty.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
			return empty;
		}
	}
}
