/*
 * Binds offerwall items to card rows for an Android list. The constructor prepares rounded
 * backgrounds from ApRewardStyle.mainOfferwallColor, and getView builds or reuses a card from
 * RewardCardView, then fills either its normal or its alternate layout. displayMode picks the
 * layout (2 selects the alternate one, and setDisplayMode can change it), and within each layout
 * the item's getPoint value picks one of three content variants. Items with points 43 or 48 also
 * trigger requestCheck calls, guarded by the item's lock flag. Each newly built row is held weakly
 * in trackedViews until recycle() passes the rows to ViewCleaner and discards the list.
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

/**
 * A ListView adapter whose items list must hold OfferwallItem objects, since getView casts every
 * element it binds.
 */
public class ApRewardOfferListAdapter extends BaseAdapter {

	private List items;
	private Context context;
	/**
	 * Supplies selectableText and loadingText for the price label, so it must be non-null whenever
	 * a selectable or loading item is bound.
	 */
	private AppConfig listener;

	/**
	 * Forwarded to RewardCardView.createCard for every newly built row.
	 */
	private boolean compactLayout;

	private int listStyle;
	/**
	 * The value 2 selects the alternate layout; any other value shows the normal layout.
	 */
	private int displayMode;
	
	/**
	 * Template for the light price-label background; rows receive copies from newNormalBackground
	 * rather than this instance.
	 */
	private GradientDrawable normalBackground;
	/**
	 * Not copied: every selectable item's price label is given this same instance.
	 */
	private GradientDrawable highlightBackground;

	/**
	 * Created the first time an item needs requestCheck calls, then reused for all later items.
	 */
	private ApNetworkController networkClient;

	/**
	 * Drawn behind badgeView for highlighted items in the normal layout, with a 10dp radius and a
	 * 2dp white stroke.
	 */
	private GradientDrawable badgeBackground;

	public ApRewardOfferListAdapter(Context context, List<OfferwallItem> items,
                             AppConfig listener, boolean compactLayout, int listStyle,
                             int displayMode) {
		this.context = context;
		this.listStyle = listStyle;
		this.displayMode = displayMode;
		this.items = items;
		this.listener = listener;
		this.compactLayout = compactLayout;
		
		// When the main color differs from #2685F4, it becomes a flat fill for all three
		// backgrounds; otherwise fixed colors apply, and the badge gets a two-color top-to-bottom
		// gradient.
		if (ApRewardStyle.mainOfferwallColor != Color.parseColor("#2685F4")) {
			normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {ApRewardStyle.mainOfferwallColor, ApRewardStyle.mainOfferwallColor});
			normalBackground.setAlpha(26); // 약 0.1 투명도
		} else {
			// The fixed light fill is opaque, so this branch applies no alpha.
			normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {0xffe7f1fe, 0xffe7f1fe});
		}
		normalBackground.setShape(GradientDrawable.RECTANGLE);
		normalBackground.setCornerRadius(DimenUtil.dpToPx(context, 6));
		normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		if (ApRewardStyle.mainOfferwallColor != Color.parseColor("#2685F4")) {
			highlightBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {ApRewardStyle.mainOfferwallColor, ApRewardStyle.mainOfferwallColor});
		} else {
			highlightBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {0xff2685f4, 0xff2685f4});
		}
		highlightBackground.setShape(GradientDrawable.RECTANGLE);
		highlightBackground.setCornerRadius(DimenUtil.dpToPx(context, 6));
		highlightBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		if (ApRewardStyle.mainOfferwallColor != Color.parseColor("#2685F4")) {
			badgeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {ApRewardStyle.mainOfferwallColor, ApRewardStyle.mainOfferwallColor});
		} else {
			badgeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {0xff5d34ff, 0xff2685f4});
		}
		badgeBackground.setShape(GradientDrawable.RECTANGLE);
		badgeBackground.setCornerRadius(DimenUtil.dpToPx(context, 10));
		badgeBackground.setStroke(DimenUtil.dpToPx(context, 2), Color.parseColor("#ffffff"));
		badgeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		if (items == null) return 0;
		return items.size();
	}

	/**
	 * Every position yields null here and an id of 0 below, so code that needs the item reads it
	 * from the list passed to the constructor.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Only stores the mode; rows show the new layout when they are next bound through getView.
	 */
	public void setDisplayMode(int mode) {
		this.displayMode = mode;
	}

	private GradientDrawable newNormalBackground() {
		// newDrawable from the constant state yields a separate drawable that shares the
		// template's shape and colors, so each price label owns its own instance.
		GradientDrawable copy = (GradientDrawable) normalBackground.getConstantState().newDrawable();
		if (ApRewardStyle.mainOfferwallColor != Color.parseColor("#2685F4")) {
			// Alpha 26 is set again on the copy only in the tinted case, which matches what the
			// constructor did to the template.
			copy.setAlpha(26);
		}
		return copy;
	}
	
	@Override
	public View getView(int position, View converView, ViewGroup p) {
		// The cast throws if the list holds anything other than OfferwallItem.
		final OfferwallItem item = (OfferwallItem) items.get(position);
		ViewHolder holder;
		final String iconUrl = item.getThumbnail();

		// This point value, not the display mode, chooses among the three content variants below.
		final int reward_price = item.getPoint();

		// Serves as the icon frame for highlighted items; both colors have zero alpha, so only the
		// 2dp stroke in the main color is visible.
		GradientDrawable border = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] {0xffffff, 0xffffff});
		border.setShape(GradientDrawable.RECTANGLE);
		border.setCornerRadius(DimenUtil.dpToPx(context, 10));
		border.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		border.setStroke(DimenUtil.dpToPx(context, 2), ApRewardStyle.mainOfferwallColor);

		// A null view means no row is available for reuse, so a new card is built and its child
		// views are looked up once and cached in a ViewHolder stored as the row's tag.
		if (converView == null) {
			holder = new ViewHolder();

			View row = RewardCardView.createCard(context, compactLayout);
			// These numeric ids must match those RewardCardView assigns: 0 to 7 address the normal
			// layout and 100 to 106 the alternate one.
			holder.normalLayout = (LinearLayout) row.findViewById(0);
			holder.icon = (RoundedImageView) row
					.findViewById(1);
			holder.badgeView = (ImageView) row
					.findViewById(2);
			holder.container = (LinearLayout) row
					.findViewById(3);
			holder.titleView = (TextView) row
					.findViewById(4);
			holder.subtitleView = (TextView) row
					.findViewById(5);
			holder.priceView = (TextView) row
					.findViewById(6);
			holder.iconFrame = (FrameLayout) row
					.findViewById(7);
			holder.altLayout = (LinearLayout) row
					.findViewById(100);
			holder.altIcon = (ImageView) row
					.findViewById(101);
			holder.altTitleView = (TextView) row
					.findViewById(102);
			holder.altSubtitleView = (TextView) row
					.findViewById(103);
			holder.altPriceView = (TextView) row
					.findViewById(106);

			holder.position = position;
			row.setTag(holder);
			converView = row;
			// Recorded once, when the row is first built; recycle() cleans each entry.
			trackedViews.add(new WeakReference<View>(converView));
		} else {
			// A reused row still carries the previous item's state, so each branch below resets
			// the text, backgrounds and icons it uses.
			holder = (ViewHolder) converView.getTag();
		}

		// display mode 2 uses the alternate card layout
		if (this.displayMode == 2) {
			holder.normalLayout.setVisibility(View.GONE);
			holder.altLayout.setVisibility(View.VISIBLE);
			// Clipping to the rounded outline is applied from SDK version 21.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				holder.altLayout.setClipToOutline(true);
			}
			// The 16dp side margins are set again on every bind; the cast requires the alternate
			// layout's parameters to be FrameLayout ones.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.altLayout.getLayoutParams();
			layoutParams.leftMargin = DimenUtil.dpToPx(context,  16);
			layoutParams.rightMargin = DimenUtil.dpToPx(context,  16);
			holder.altLayout.setLayoutParams(layoutParams);

			// Points 43 or 48 take this branch, 46 or 53 take the last one, and any other value
			// takes the middle one; for example, 50 goes to the middle branch.
			if (reward_price == 43 || reward_price == 48) {
				ViewHelper.applyBasicText(holder.altTitleView, item.getRegion(), 14,
						Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, true);
				ViewHelper.applyBasicText(holder.altSubtitleView, item.getCampaignId() + " ", 13,
						Color.parseColor("#808C99"), null, 0, 0, TextUtils.TruncateAt.END, false);

				String count = "";
				try {
					// The ###,### pattern groups thousands, so 1234567 becomes 1,234,567 under a
					// locale with comma grouping; if formatting throws, the plain value is
					// concatenated instead.
					DecimalFormat decimalFormat = new DecimalFormat("###,###");
					count = decimalFormat.format(item.getCount());
				} catch (Exception e) {
					count = item.getCount() + "";
				}
				ViewHelper.applyBasicText(holder.altPriceView, count + item.getBadgeText(), 14,
						ApRewardStyle.mainOfferwallColor, null, 0, 0, TextUtils.TruncateAt.END, true);
				// Clearing the background before setting the 61dp minimum width and wrap_content
				// width removes any highlight left on this row by a previous item.
				holder.altPriceView.setBackgroundDrawable(null);
				holder.altPriceView.setMinWidth(DimenUtil.dpToPx(context, 61));
				holder.altPriceView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

				// new Handler() binds to the current thread's queue, so the light background copy
				// is applied on a later pass of that queue, after getView has returned.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						holder.altPriceView.setBackgroundDrawable(newNormalBackground());
					}
				});

				// This variant's icon comes from getPhone; clearing the old image first keeps a
				// reused row from showing the previous icon while the new one loads.
				holder.altIcon.setTag(item.getPhone());
				holder.altIcon.setImageDrawable(null);
				ImageLoader.load(context, item.getPhone(), holder.altIcon, 0, 0, null);

				// The lock is set before the requests go out, so binding the same item again does
				// not resend its URLs; each response is ignored by the empty listener.
				if (!item.isLocked()) {
					item.setLocked(true);

					if (networkClient == null) {
						networkClient = new ApNetworkController(context);
					}
					// Issues one requestCheck for each URL returned by getItems, passing 14 and an
					// empty string as the other arguments.
					for(String url : item.getItems()) {
						networkClient.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
							@Override
							public void onNetResponseListener(int responseCode, NetResponse data) {
							}
						});
					}
				}
			} else if (reward_price != 46 && reward_price != 53) {
				ViewHelper.applyBasicText(holder.altTitleView, item.getContent(), 14,
						Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, true);
				ViewHelper.applyBasicText(holder.altSubtitleView, item.getRewardText() + " ", 13,
						Color.parseColor("#808C99"), null, 0, 0, TextUtils.TruncateAt.END, false);

				String reward = "";
				try {
					DecimalFormat decimalFormat = new DecimalFormat("###,###");
					// Here getExpireTime supplies the number shown in the price label, grouped and
					// with the same fallback as the count above.
					reward = decimalFormat.format(item.getExpireTime());
				} catch (Exception e) {
					reward = item.getExpireTime() + "";
				}
				String textStr = reward + item.getBadgeText();

				// Selectable items show listener.selectableText in white on the shared
				// highlightBackground, which is set directly rather than posted.
				if(item.isSelectable()) {
					ViewHelper.applyBasicText(holder.altPriceView, listener.selectableText, 14,
							Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, true);
					holder.altPriceView.setBackgroundDrawable(null);
					holder.altPriceView.setMinWidth(DimenUtil.dpToPx(context, 61));
					holder.altPriceView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					holder.altPriceView.setBackgroundDrawable(highlightBackground);
				} else {
					ViewHelper.applyBasicText(holder.altPriceView, textStr, 14,
							ApRewardStyle.mainOfferwallColor, null, 0, 0, TextUtils.TruncateAt.END, true);
					holder.altPriceView.setBackgroundDrawable(null);
					holder.altPriceView.setMinWidth(DimenUtil.dpToPx(context, 61));
					holder.altPriceView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

					new Handler().post(new Runnable() {
						@Override public void run() {
							holder.altPriceView.setBackgroundDrawable(newNormalBackground());
						}
					});
				}

				holder.altIcon.setTag(iconUrl);
				holder.altIcon.setImageDrawable(null);
				ImageLoader.load(context, iconUrl, holder.altIcon, 0, 0, null);
			} else {
				ViewHelper.applyBasicText(holder.altTitleView, item.getRegion(), 14,
						Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, true);
				ViewHelper.applyBasicText(holder.altSubtitleView, item.getVersion() + " ", 13,
						Color.parseColor("#808C99"), null, 0, 0, TextUtils.TruncateAt.END, false);

				String count = "";
				try {
					DecimalFormat decimalFormat = new DecimalFormat("###,###");
					count = decimalFormat.format(item.getCount());
				} catch (Exception e) {
					count = item.getCount() + "";
				}
				// While the item is loading, listener.loadingText replaces the formatted count.
				if (item.isLoading()) {
					ViewHelper.applyBasicText(holder.altPriceView, listener.loadingText, 14,
							ApRewardStyle.mainOfferwallColor, null, 0, 0, TextUtils.TruncateAt.END, false);
				} else {
					ViewHelper.applyBasicText(holder.altPriceView, count + item.getBadgeText(), 14,
							ApRewardStyle.mainOfferwallColor, null, 0, 0, TextUtils.TruncateAt.END, true);
				}
				holder.altPriceView.setBackgroundDrawable(null);
				holder.altPriceView.setMinWidth(DimenUtil.dpToPx(context, 61));
				holder.altPriceView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

				new Handler().post(new Runnable() {
					@Override
					public void run() {
						holder.altPriceView.setBackgroundDrawable(newNormalBackground());
					}
				});

				holder.altIcon.setTag(item.getPhone());
				holder.altIcon.setImageDrawable(null);
				ImageLoader.load(context, item.getPhone(), holder.altIcon, 0, 0, null);
			}
		} else {
			// The normal layout is reset first (transparent container, centered 56dp icon, no
			// frame background, hidden badge) so highlight styling from a previously bound item
			// does not persist.
			holder.normalLayout.setVisibility(View.VISIBLE);
			holder.altLayout.setVisibility(View.GONE);
			holder.container.setBackgroundColor(Color.TRANSPARENT);
			FrameLayout.LayoutParams resetParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 56), DimenUtil.dpToPx(context, 56));
			resetParams.gravity = Gravity.CENTER;
			holder.icon.setLayoutParams(resetParams);
			holder.iconFrame.setBackgroundDrawable(null);
			holder.badgeView.setVisibility(View.GONE);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				holder.normalLayout.setClipToOutline(true);
			}
			if (reward_price == 43 || reward_price == 48) {
				ViewHelper.applyBasicText(holder.titleView, item.getRegion(), 14,
						Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, true);
				ViewHelper.applyBasicText(holder.subtitleView, item.getCampaignId() + " ", 13,
						Color.parseColor("#808C99"), null, 0, 0, TextUtils.TruncateAt.END, false);

				String count = "";
				try {
					DecimalFormat decimalFormat = new DecimalFormat("###,###");
					count = decimalFormat.format(item.getCount());
				} catch (Exception e) {
					count = item.getCount() + "";
				}
				ViewHelper.applyBasicText(holder.priceView, count + item.getBadgeText(), 14,
						ApRewardStyle.mainOfferwallColor, null, 0, 0, TextUtils.TruncateAt.END, true);
				holder.priceView.setBackgroundDrawable(null);
				holder.priceView.setMinWidth(DimenUtil.dpToPx(context, 61));
				holder.priceView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				// Unlike the alternate layout, the normal layout applies the background copy
				// immediately instead of posting it.
				holder.priceView.setBackgroundDrawable(newNormalBackground());


				if (!item.isLocked()) {
					item.setLocked(true);

					if (networkClient == null) {
						networkClient = new ApNetworkController(context);
					}
					for(String url : item.getItems()) {
						networkClient.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
							@Override
							public void onNetResponseListener(int responseCode, NetResponse data) {
							}
						});
					}
				}

				// In this variant the icon URL comes from getImageUrl and loads at 56dp square,
				// the same size as the reset layout.
				holder.icon.setTag(item.getImageUrl());
				holder.icon.setImageDrawable(null);
				ImageLoader.load(context, item.getImageUrl(), holder.icon,
						DimenUtil.dpToPx(context, 56),
						DimenUtil.dpToPx(context, 56),
						null);

			} else if (reward_price != 46 && reward_price != 53) {

				ViewHelper.applyBasicText(holder.titleView, item.getContent(), 14,
						Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, true);
				ViewHelper.applyBasicText(holder.subtitleView, item.getRewardText() + " ", 13,
						Color.parseColor("#808C99"), null, 0, 0, TextUtils.TruncateAt.END, false);

				String reward = "";
				try {
					DecimalFormat decimalFormat = new DecimalFormat("###,###");
					reward = decimalFormat.format(item.getExpireTime());
				} catch (Exception e) {
					reward = item.getExpireTime() + "";
				}
				String textStr = reward + item.getBadgeText();

				if(item.isSelectable()) {
					ViewHelper.applyBasicText(holder.priceView, listener.selectableText, 14,
							Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, true);
					holder.priceView.setBackgroundDrawable(null);
					holder.priceView.setMinWidth(DimenUtil.dpToPx(context, 61));
					holder.priceView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					holder.priceView.setBackgroundDrawable(highlightBackground);
				} else {
					ViewHelper.applyBasicText(holder.priceView, textStr, 14,
							ApRewardStyle.mainOfferwallColor, null, 0, 0, TextUtils.TruncateAt.END, true);
					holder.priceView.setBackgroundDrawable(null);
					holder.priceView.setMinWidth(DimenUtil.dpToPx(context, 61));
					holder.priceView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					holder.priceView.setBackgroundDrawable(newNormalBackground());
				}

				// Highlighted items shrink the icon from 56dp to 52dp, draw the stroked border
				// behind it in iconFrame and show the badge on badgeBackground.
				if(item.isHighlighted()) {
					FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 52), DimenUtil.dpToPx(context, 52));
					imageParams.gravity = Gravity.CENTER;
					holder.icon.setLayoutParams(imageParams);
					holder.iconFrame.setBackgroundDrawable(border);
					holder.badgeView.setBackgroundDrawable(badgeBackground);
					holder.badgeView.setVisibility(View.VISIBLE);
				} else {
					// Repeats the reset values, so this branch sets the icon state explicitly in
					// either case.
					FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 56), DimenUtil.dpToPx(context, 56));
					imageParams.gravity = Gravity.CENTER;
					holder.icon.setLayoutParams(imageParams);
					holder.iconFrame.setBackgroundDrawable(null);
					holder.badgeView.setVisibility(View.GONE);
				}

				holder.icon.setTag(item.getImageUrl());
				holder.icon.setImageDrawable(null);
				ImageLoader.load(context, item.getImageUrl(), holder.icon,
						DimenUtil.dpToPx(context, 56),
						DimenUtil.dpToPx(context, 56),
						null);
			} else {
				ViewHelper.applyBasicText(holder.titleView, item.getRegion(), 14,
						Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, true);
				ViewHelper.applyBasicText(holder.subtitleView, item.getVersion() + " ", 13,
						Color.parseColor("#808C99"), null, 0, 0, TextUtils.TruncateAt.END, false);

				String count = "";
				try {
					DecimalFormat decimalFormat = new DecimalFormat("###,###");
					count = decimalFormat.format(item.getCount());
				} catch (Exception e) {
					count = item.getCount() + "";
				}
				if (item.isLoading()) {
					ViewHelper.applyBasicText(holder.priceView, listener.loadingText, 14,
							ApRewardStyle.mainOfferwallColor, null, 0, 0, TextUtils.TruncateAt.END, false);
				} else {
					ViewHelper.applyBasicText(holder.priceView, count + item.getBadgeText(), 14,
							ApRewardStyle.mainOfferwallColor, null, 0, 0, TextUtils.TruncateAt.END, true);
				}
				holder.priceView.setBackgroundDrawable(null);
				holder.priceView.setMinWidth(DimenUtil.dpToPx(context, 61));
				holder.priceView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.priceView.setBackgroundDrawable(newNormalBackground());

				// The icon comes from getPhone in this variant, loaded at 56dp square.
				holder.icon.setTag(item.getPhone());
				holder.icon.setImageDrawable(null);
				ImageLoader.load(context, item.getPhone(), holder.icon,
						DimenUtil.dpToPx(context, 56),
						DimenUtil.dpToPx(context, 56),
						null);
			}
		}

		return converView;
	}

	/**
	 * Caches one row's child views so that rebinding skips findViewById; the alt-prefixed fields
	 * belong to the alternate layout.
	 */
	public class ViewHolder {
		public LinearLayout normalLayout;
		public RoundedImageView icon;
		public ImageView badgeView;
		public TextView titleView;
		public TextView subtitleView;
		public TextView priceView;
		public FrameLayout iconFrame;
		public LinearLayout container;

		public LinearLayout altLayout;
		public ImageView altIcon;
		public TextView altTitleView;
		public TextView altSubtitleView;
		public TextView altPriceView;

		public int position;
	}

	/**
	 * Weak references let rows be garbage collected while they are still listed; ref.get() then
	 * returns null, and that null is what reaches ViewCleaner.clean.
	 */
	private List<WeakReference<View>> trackedViews = new ArrayList<>();

	/**
	 * Cleans every row built so far and then drops the list; a second call finds trackedViews null
	 * and does nothing, and any exception thrown while cleaning is swallowed, which ends the loop.
	 */
	public void recycle() {
		try {
			List<WeakReference<View>> ws = trackedViews;
			if (ws != null) {
				for (WeakReference<View> ref : ws) {
					ViewCleaner.clean(ref.get());
				}
				trackedViews.clear();
				trackedViews = null;
			}
		} catch (Exception ignore) {
		}
	}
}
