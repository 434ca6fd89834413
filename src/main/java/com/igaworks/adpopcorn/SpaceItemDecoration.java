package com.igaworks.adpopcorn;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a card of the native reward strips clear of the strip's edges: the given space (px) on
 * its left and right, so the page transformer can slide the neighbouring cards into the gap.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	private final int space;

	public SpaceItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = space;
		outRect.right = space;
	}
}
