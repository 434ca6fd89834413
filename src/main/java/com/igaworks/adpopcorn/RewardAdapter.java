/*
 * Recycler adapter that builds each reward row in code and binds one list entry to it.
 * createItemView assigns fixed ids 0 to 4 to the row's container, icon, title, description and
 * call-to-action views, and RewardViewHolder finds its views by those same ids. The shared click
 * listener and the nativeReward style object are handed to every row.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.adpopcorn.nativead.ApNativeReward;

import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardViewHolder>  {
	private Context context;
	/**
	 * Raw list; each element is cast to OfferwallItem during binding, so any other element type
	 * fails with a ClassCastException.
	 */
	private List items;
	private View.OnClickListener clickListener;
	private ApNativeReward nativeReward;

	public RewardAdapter(Context context, List items, View.OnClickListener clickListener, ApNativeReward nativeReward) {
		this.context = context;
		this.items = items;	
		this.clickListener = clickListener;
		this.nativeReward = nativeReward;
    }

	/**
	 * Builds a FrameLayout holding a horizontal row: icon, then a vertical text column, then the
	 * call-to-action text on the right.
	 */
	private View createItemView() {
		FrameLayout container = new FrameLayout(context);

		ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(containerParams);

		LinearLayout contentView = new LinearLayout(context);

		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		contentView.setLayoutParams(contentParams);

		contentView.setGravity(Gravity.CENTER_HORIZONTAL);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		// Ids 0 to 4 are what RewardViewHolder looks up with findViewById; changing one here
		// breaks that lookup.
		contentView.setId(0);

		// Clipping to the outline is only available from Lollipop on, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			contentView.setClipToOutline(true);
		}

		RoundedImageView iconView = new RoundedImageView(context, DimenUtil.dpToPx(context, 12));

		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context,64), DimenUtil.dpToPx(context,64));

		iconLayoutParams.leftMargin = DimenUtil.dpToPx(context,12);
		iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;

		iconView.setLayoutParams(iconLayoutParams);
		iconView.setId(1);
		contentView.addView(iconView);

		LinearLayout contentTextLayout = new LinearLayout(context);

		// Zero width with weight 1 gives the text column all the width left after the 64-unit icon
		// with its 12 margin and the call-to-action view with its 18 margin, minus its own 12 and
		// 12 margins.
		LinearLayout.LayoutParams contentTextLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

		contentTextLayoutParams.leftMargin = DimenUtil.dpToPx(context,12);
		contentTextLayoutParams.rightMargin = DimenUtil.dpToPx(context,12);

		contentTextLayout.setLayoutParams(contentTextLayoutParams);
		contentTextLayout.setOrientation(LinearLayout.VERTICAL);
		contentTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentView.addView(contentTextLayout);

		TextView titleView = new TextView(context);

		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		titleLayoutParams.bottomMargin = DimenUtil.dpToPx(context,8);

		titleView.setLayoutParams(titleLayoutParams);

		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setIncludeFontPadding(false);
		titleView.setId(2);
		titleView.setSingleLine();

		contentTextLayout.addView(titleView);

		TextView descriptionView = new TextView(context);

		LinearLayout.LayoutParams descriptionLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		descriptionView.setLayoutParams(descriptionLayoutParams);

		descriptionView.setGravity(Gravity.CENTER_VERTICAL);
		descriptionView.setIncludeFontPadding(false);
		descriptionView.setSingleLine();
		descriptionView.setId(3);

		contentTextLayout.addView(descriptionView);

		TextView ctaView = new TextView(context);

        LinearLayout.LayoutParams ctaLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context,32));

        // The call-to-action view has a fixed 32-unit height and is centred vertically on the
        // right of the row.
        ctaLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		ctaLayoutParams.rightMargin = DimenUtil.dpToPx(context,18);

		ctaView.setLayoutParams(ctaLayoutParams);
		ctaView.setGravity(Gravity.CENTER);
		ctaView.setId(4);

		contentView.addView(ctaView);

		container.addView(contentView);

		return container;
	}

	@Override
	public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;

		// The holder gets the parent's context, while the item view itself is built with the
		// adapter's stored context.
		Context context = parent.getContext();

		view = createItemView();

		return new RewardViewHolder(context, view, nativeReward);

	}

	@Override
	public void onBindViewHolder(RewardViewHolder holder, int position) {
		// Every row gets the same click listener, re-attached on each bind because rows are
		// recycled.
		if (holder instanceof RewardViewHolder) {
			holder.itemView.setOnClickListener(this.clickListener);
			holder.bind((OfferwallItem) items.get(position));
		}
	}
	
	/**
	 * Replaces the list reference only; no change notification is sent to the RecyclerView from
	 * here.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter shows no rows.
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}
}
