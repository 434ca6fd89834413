/*
 * Builds the rows of a reward offer list, turning each OfferwallItem into either a wide banner
 * card, when layoutType is 2, or a compact thumbnail row. Cards come from
 * RewardCardView.createCard; their child views are found once by fixed numeric ids and cached in a
 * ViewHolder kept as the view's tag, so recycled views skip the lookup. Within each layout, the
 * item's getPoint value picks one of three sets of text and image fields: 43 or 48, 46 or 53, or
 * anything else. Items of type 43 or 48 send their impression requests once through a lazily
 * created ApNetworkController. Every returned view is remembered weakly so recycleViews can clean
 * them all at the end.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.renewal.ApRewardStyle;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OfferListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list whose entries getView casts to OfferwallItem; a null list makes getCount report
	 * zero rows.
	 */
	private List items;
	/**
	 * Created on first need in getView and then shared by every impression request from this
	 * adapter.
	 */
	private ApNetworkController requester;
	/**
	 * Weak references to each view getView returns, recycled ones included, so one view can appear
	 * several times; recycleViews drains it and sets it to null.
	 */
	private List viewRefs = new ArrayList();
	private AppConfig style;
	/**
	 * Built once in the constructor; buttons receive copies via getConstantState().newDrawable(),
	 * while badgeGradient itself is set directly on each featured ring.
	 */
	private GradientDrawable buttonGradient, badgeGradient;
	private boolean compact;
	private int columnCount;
	private int layoutType;
	
	public OfferListAdapter(Context context, List items,
			AppConfig style, boolean compact, int columnCount, int layoutType) {
		this.context = context;
		this.columnCount = columnCount;
		this.layoutType = layoutType;
		this.items = items;
		this.style = style;
		this.compact = compact;

		// When ApRewardStyle.mainOfferwallColor differs from #2685F4, both gradient stops use that
		// color, giving a flat fill; otherwise fixed built-in stops are used.
		if (ApRewardStyle.mainOfferwallColor != Color.parseColor("#2685F4"))
			buttonGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ApRewardStyle.mainOfferwallColor, ApRewardStyle.mainOfferwallColor});
		else
			buttonGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-16737281, -16737281});
		buttonGradient.setShape(GradientDrawable.RECTANGLE);
		buttonGradient.setCornerRadius(DimenUtil.dpToPx(context, 8));
		buttonGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		if (ApRewardStyle.mainOfferwallColor != Color.parseColor("#2685F4"))
			badgeGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ApRewardStyle.mainOfferwallColor, ApRewardStyle.mainOfferwallColor});
		else
			badgeGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-10668801, -14252556});
		badgeGradient.setShape(GradientDrawable.RECTANGLE);
		badgeGradient.setCornerRadius(DimenUtil.dpToPx(context, 10));
		// The badge alone gets a 2dp white border on top of its 10dp corners.
		badgeGradient.setStroke(DimenUtil.dpToPx(context, 2), Color.parseColor("#ffffff"));
		badgeGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Only rows bound afterwards pick up the new type; rows already on screen keep their layout
	 * until the host redraws the list.
	 */
	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The cast is unchecked, so items must hold only OfferwallItem objects.
		final OfferwallItem data = (OfferwallItem) items.get(position);

		final String iconUrl = data.getThumbnail();
		// This value serves as the row type that selects among the three branches in each layout.
		final int type = data.getPoint();

		final ViewHolder holder;
		View view;

		// A fresh frame with 10dp corners and a 2dp stroke in mainOfferwallColor is built on every
		// call; only featured thumbnail rows use it, as the background behind the icon.
		final GradientDrawable circleGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {16777215, 16777215});
		final GradientDrawable circleGradient2 = circleGradient;
		circleGradient.setShape(GradientDrawable.RECTANGLE);
		circleGradient.setCornerRadius(DimenUtil.dpToPx(context, 10));
		circleGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		circleGradient.setStroke(DimenUtil.dpToPx(context, 2), ApRewardStyle.mainOfferwallColor);

		// New card: child views are looked up once by fixed numeric ids and cached in the tag; a
		// recycled convertView already carries its ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			view = RewardCardView.createCard(context, compact);

			holder.thumbLayout = (LinearLayout) view.findViewById(0);
			holder.icon = (RoundedImageView) view
					.findViewById(1);
			holder.iconRing = (ImageView) view
					.findViewById(2);
			holder.rewardLayout = (LinearLayout) view.findViewById(3);
			holder.titleView = (TextView) view
					.findViewById(4);
			holder.subtitleView = (TextView) view
					.findViewById(5);
			holder.priceView = (TextView) view
					.findViewById(6);
			holder.iconFrame = (FrameLayout) view.findViewById(7);
			holder.bannerLayout = (LinearLayout) view.findViewById(100);
			holder.bannerImage = (ImageView) view.findViewById(101);
			holder.bannerTitle = (TextView) view.findViewById(102);
			holder.bannerSubtitle = (TextView) view.findViewById(103);
			holder.bannerButton = (TextView) view.findViewById(106);

			holder.position = position;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Banner layout: hide the thumbnail group, show the banner card with 16dp side margins,
		// then fill title, subtitle, button label and image from fields chosen by the row type.
		if (layoutType == 2) {
			holder.thumbLayout.setVisibility(View.GONE);
			holder.bannerLayout.setVisibility(View.VISIBLE);

			// setClipToOutline exists only from API 21, so older devices skip clipping the card to
			// its outline.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
				holder.bannerLayout.setClipToOutline(true);

			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.bannerLayout.getLayoutParams();
			layoutParams.leftMargin = DimenUtil.dpToPx(context, 16);
			layoutParams.rightMargin = DimenUtil.dpToPx(context, 16);
			holder.bannerLayout.setLayoutParams(layoutParams);

			// Types 43 and 48 take the title from getRegion, the subtitle from getCampaignId plus
			// the bold formatted getCount plus getBadgeText, and the image from getPhone.
			if (type == 43 || type == 48) {
				ViewHelper.applyBasicText(holder.bannerTitle, data.getRegion(), 14, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);

				String gender;
				try {
					// The pattern groups thousands, so a count of 1234567 becomes 1,234,567; if
					// format rejects the value, the raw value is concatenated instead.
					DecimalFormat dresult = new DecimalFormat("###,###");
					gender = "<b>" + dresult.format(data.getCount()) + "</b>";
				} catch (Exception e) {
					gender = "<b>" + data.getCount() + "</b>";
				}
				ViewHelper.applyBasicText(holder.bannerSubtitle, data.getCampaignId() + " " + gender + data.getBadgeText(), 12, Color.parseColor("#999999"), null, 0, 0, TextUtils.TruncateAt.END, false);
				ViewHelper.applyBasicText(holder.bannerButton, style.ctaLabel, 14, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
				// The button is cleared and sized, at least 80dp wide and 39dp tall with wrapping
				// width, before its gradient arrives.
				holder.bannerButton.setBackgroundDrawable(null);
				holder.bannerButton.setMinWidth(DimenUtil.dpToPx(context, 80));
				holder.bannerButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.bannerButton.getLayoutParams().height = DimenUtil.dpToPx(context, 39);

				// The gradient is set in a Runnable posted to the current thread's queue, so it
				// lands after getView returns; newDrawable gives each button its own instance with
				// its own bounds.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						holder.bannerButton.setBackgroundDrawable(buttonGradient.getConstantState().newDrawable());
					}
				});

				holder.bannerImage.setTag(data.getPhone());
				holder.bannerImage.setImageDrawable(null);
				ImageLoader.load(context, data.getPhone(), holder.bannerImage, 0, 0, null);

				// setLocked(true) marks the item before its impression URLs are sent, so rebinding
				// or recycling the row never resends them; responses are ignored.
				if (!data.isLocked()) {
					data.setLocked(true);

					if(requester == null) {
						requester = new ApNetworkController(context);
					}

					for(String impressionUrl : data.getItems()) {
						requester.requestCheck(14, impressionUrl, "", new ApNetworkController.NetResponseListener() {
							@Override
							public void onNetResponseListener(int actionCode, NetResponse responseObj) {

							}
						});
					}
				}
			} else if (type == 46 || type == 53) {
				ViewHelper.applyBasicText(holder.bannerTitle, data.getRegion(), 14, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);

				String gender;
				try {
					DecimalFormat dresult = new DecimalFormat("###,###");
					gender = "<b>" + dresult.format(data.getCount()) + "</b>";
				} catch (Exception e) {
					gender = "<b>" + data.getCount() + "</b>";
				}
				ViewHelper.applyBasicText(holder.bannerSubtitle, data.getVersion() + " " + gender + data.getBadgeText(), 12, Color.parseColor("#999999"), null, 0, 0, TextUtils.TruncateAt.END, false);

				// For types 46 and 53, isLoading swaps the button label to style.completed.
				if (data.isLoading())
					ViewHelper.applyBasicText(holder.bannerButton, style.completed, 14, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
				else
					ViewHelper.applyBasicText(holder.bannerButton, style.ctaLabel, 14, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
				holder.bannerButton.setBackgroundDrawable(null);
				holder.bannerButton.setMinWidth(DimenUtil.dpToPx(context, 80));
				holder.bannerButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.bannerButton.getLayoutParams().height = DimenUtil.dpToPx(context, 39);

				new Handler().post(new Runnable() {

					@Override
					public void run() {
						holder.bannerButton.setBackgroundDrawable(buttonGradient.getConstantState().newDrawable());
					}
				});

				holder.bannerImage.setTag(data.getPhone());
				holder.bannerImage.setImageDrawable(null);
				ImageLoader.load(context, data.getPhone(), holder.bannerImage, 0, 0, null);
			} else {
				// Any other type uses getContent for the title, getRewardText plus the formatted
				// getExpireTime for the subtitle, and getThumbnail for the image.
				ViewHelper.applyBasicText(holder.bannerTitle, data.getContent(), 14, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);

				String gender;
				try {
					DecimalFormat dresult = new DecimalFormat("###,###");
					gender = "<b>" + dresult.format(data.getExpireTime()) + "</b>";
				} catch (Exception e) {
					gender = "<b>" + data.getExpireTime() + "</b>";
				}
				ViewHelper.applyBasicText(holder.bannerSubtitle, data.getRewardText() + " " + gender + data.getBadgeText(), 12, Color.parseColor("#999999"), null, 0, 0, TextUtils.TruncateAt.END, false);
				// Selectable items show style.priority as the label in place of ctaLabel.
				if (data.isSelectable())
					ViewHelper.applyBasicText(holder.bannerButton, style.priority, 14, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
				else
					ViewHelper.applyBasicText(holder.bannerButton, style.ctaLabel, 14, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
				holder.bannerButton.setBackgroundDrawable(null);
				holder.bannerButton.setMinWidth(DimenUtil.dpToPx(context, 80));
				holder.bannerButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.bannerButton.getLayoutParams().height = DimenUtil.dpToPx(context, 39);

				new Handler().post(new Runnable() {

					@Override
					public void run() {
						holder.bannerButton.setBackgroundDrawable(buttonGradient.getConstantState().newDrawable());
					}
				});

				holder.bannerImage.setTag(iconUrl);
				holder.bannerImage.setImageDrawable(null);
				ImageLoader.load(context, iconUrl, holder.bannerImage, 0, 0, null);
			}
		} else {
			// Thumbnail layout: the icon size, frame background and ring are reset first, because
			// a recycled view may still carry a featured row's 52dp icon and visible ring.
			holder.thumbLayout.setVisibility(View.VISIBLE);
			holder.bannerLayout.setVisibility(View.GONE);
			holder.rewardLayout.setBackgroundColor(Color.TRANSPARENT);
			FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 56), DimenUtil.dpToPx(context, 56));
			iconParams.gravity = Gravity.CENTER;
			holder.icon.setLayoutParams(iconParams);
			holder.iconFrame.setBackgroundDrawable(null);
			holder.iconRing.setVisibility(View.GONE);

			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
				holder.thumbLayout.setClipToOutline(true);

			if (type == 43 || type == 48) {
				ViewHelper.applyBasicText(holder.titleView, data.getRegion(), 14, Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, true);
				ViewHelper.applyBasicText(holder.subtitleView, data.getCampaignId() + " ", 13, Color.parseColor("#808C99"), null, 0, 0, TextUtils.TruncateAt.END, false);

				String gender;
				try {
					DecimalFormat dresult = new DecimalFormat("###,###");
					gender = dresult.format(data.getCount());
				} catch (Exception e) {
					gender = data.getCount() + "";
				}
				// Here the amount is shown without bold tags, inside priceView with a minimum
				// width of 61dp.
				ViewHelper.applyBasicText(holder.priceView, gender + data.getBadgeText(), 14, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
				holder.priceView.setBackgroundDrawable(null);
				holder.priceView.setMinWidth(DimenUtil.dpToPx(context, 61));
				holder.priceView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				// Unlike the banner layout, the gradient copy is applied at once rather than
				// posted.
				holder.priceView.setBackgroundDrawable(buttonGradient.getConstantState().newDrawable());

				holder.icon.setTag(data.getIconUrl());
				holder.icon.setImageDrawable(null);
				ImageLoader.load(context, data.getIconUrl(), holder.icon, DimenUtil.dpToPx(context, 56), DimenUtil.dpToPx(context, 56), null);

				if (!data.isLocked()) {
					data.setLocked(true);

					if(requester == null) {
						requester = new ApNetworkController(context);
					}

					for(String impressionUrl : data.getItems()) {
						requester.requestCheck(14, impressionUrl, "", new ApNetworkController.NetResponseListener() {
							@Override
							public void onNetResponseListener(int actionCode, NetResponse responseObj) {

							}
						});
					}
				}
			} else if (type == 46 || type == 53) {
				ViewHelper.applyBasicText(holder.titleView, data.getRegion(), 14, Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, true);
				ViewHelper.applyBasicText(holder.subtitleView, data.getVersion() + " ", 13, Color.parseColor("#808C99"), null, 0, 0, TextUtils.TruncateAt.END, false);

				String gender;
				try {
					DecimalFormat dresult = new DecimalFormat("###,###");
					gender = dresult.format(data.getCount());
				} catch (Exception e) {
					gender = data.getCount() + "";
				}

				// An isLoading row shows style.completed in place of the formatted amount.
				if (data.isLoading())
					ViewHelper.applyBasicText(holder.priceView, style.completed, 14, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
				else
					ViewHelper.applyBasicText(holder.priceView, gender + data.getBadgeText(), 14, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, true);
				holder.priceView.setBackgroundDrawable(null);
				holder.priceView.setMinWidth(DimenUtil.dpToPx(context, 61));
				holder.priceView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.priceView.setBackgroundDrawable(buttonGradient.getConstantState().newDrawable());

				// Types 46 and 53 load their icon from getPhone rather than getIconUrl.
				holder.icon.setTag(data.getPhone());
				holder.icon.setImageDrawable(null);
				ImageLoader.load(context, data.getPhone(), holder.icon, DimenUtil.dpToPx(context, 56), DimenUtil.dpToPx(context, 56), null);
			} else {
				ViewHelper.applyBasicText(holder.titleView, data.getContent(), 14, Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, true);
				ViewHelper.applyBasicText(holder.subtitleView, data.getRewardText() + " ", 13, Color.parseColor("#808C99"), null, 0, 0, TextUtils.TruncateAt.END, false);

				String gender;
				try {
					DecimalFormat dresult = new DecimalFormat("###,###");
					gender = dresult.format(data.getExpireTime());
				} catch (Exception e) {
					gender = data.getExpireTime() + "";
				}
				String offerAmountText = gender + data.getBadgeText();

				// A selectable item shows style.priority in place of the amount text.
				if (data.isSelectable())
					ViewHelper.applyBasicText(holder.priceView, style.priority, 14, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, true);
				else
					ViewHelper.applyBasicText(holder.priceView, offerAmountText, 14, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, true);
				holder.priceView.setBackgroundDrawable(null);
				holder.priceView.setMinWidth(DimenUtil.dpToPx(context, 61));
				holder.priceView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.priceView.setBackgroundDrawable(buttonGradient.getConstantState().newDrawable());

				// Featured rows shrink the icon from 56dp to 52dp so the stroked frame shows
				// around it, and reveal iconRing with badgeGradient; other rows restore 56dp and
				// hide the ring.
				if (data.isFeatured()) {
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 52), DimenUtil.dpToPx(context, 52));
					layoutParams.gravity = Gravity.CENTER;
					holder.icon.setLayoutParams(layoutParams);

					holder.iconFrame.setBackgroundDrawable(circleGradient2);
					holder.iconRing.setBackgroundDrawable(badgeGradient);
					holder.iconRing.setVisibility(View.VISIBLE);
				} else {
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 56), DimenUtil.dpToPx(context, 56));
					layoutParams.gravity = Gravity.CENTER;
					holder.icon.setLayoutParams(layoutParams);

					holder.iconFrame.setBackgroundDrawable(null);
					holder.iconRing.setVisibility(View.GONE);
				}

				holder.icon.setTag(data.getIconUrl());
				holder.icon.setImageDrawable(null);
				// The load requests a 56dp square even when the featured icon is drawn at 52dp.
				ImageLoader.load(context, data.getIconUrl(), holder.icon, DimenUtil.dpToPx(context, 56), DimenUtil.dpToPx(context, 56), null);
			}
		}

		// Added on every call, so the list grows with each bind; weak references keep it from
		// holding views alive.
		viewRefs.add(new WeakReference(view));

		return view;
	}

	/**
	 * Runs ViewCleaner.clean on each remembered view, then drops the list; call it only once the
	 * list is finished, since getView appends to viewRefs.
	 */
	public void recycleViews() {
		try {
			if(viewRefs != null) {
				for (WeakReference ref : (List<WeakReference>)viewRefs) {
					// get() returns null for views already collected, and that null is passed on;
					// any exception ends the loop before clear and is swallowed.
					ViewCleaner.clean((View) ref.get());
				}
				viewRefs.clear();
				viewRefs = null;
			}
		} catch(Exception e) {

		}
	}

	/**
	 * Cached children of one card; both layouts' views live in the same card, and getView toggles
	 * which group is visible.
	 */
	public class ViewHolder {
		public LinearLayout thumbLayout;
		public RoundedImageView icon;
		public ImageView iconRing;
		public LinearLayout rewardLayout;
		public TextView titleView;
		public TextView subtitleView;
		public TextView priceView;
		public FrameLayout iconFrame;

		public LinearLayout bannerLayout;
		public ImageView bannerImage;
		public TextView bannerTitle;
		public TextView bannerSubtitle;
		public TextView bannerButton;
		/**
		 * Set only when the card is first created, to the position it was built for.
		 */
		public int position;
	}
}
