/*
 * Builds one row of the offer list as a vertical layout with a clickable ViewFlipper. In dual mode
 * the row also holds a horizontal container with the flipper, a thin divider and a column for two
 * RewardRowView entries. The constructor stores the scales and flags, prepares the shared
 * backgrounds, then lays out the views. setItems later creates the two rows and binds each
 * RewardItem into them through bindItem. The flipper and both rows send clicks to the one listener
 * passed in, and their tags 0, 1 and 2 tell them apart.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.activity.adapter.item.RewardRowView;
import com.igaworks.adpopcorn.AssetImageLoader;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ViewUtils;
import com.igaworks.adpopcorn.cores.model.RewardItem;
import com.igaworks.adpopcorn.style.StyleRepository;

import java.util.List;

public class OfferListView extends LinearLayout {

	private Context context;
	/**
	 * Upper row in subContainer; setItems creates it and bindItem fills it for position 0.
	 */
	private RewardRowView fristItem;
	/**
	 * Lower row; bindItem fills it for every position other than 0.
	 */
	private RewardRowView secondItem;
	private ViewFlipper itemImageFlipper;
	private View.OnClickListener clickListener;

	private LinearLayout container;
	private LinearLayout subContainer;
	private ImageView subSplitLineIv;

	private AdPopcornStrings strings;
	/**
	 * Fixed in the constructor. Only the dual branch of buildLayout creates container,
	 * subContainer and subSplitLineIv, and setItems needs all three.
	 */
	private boolean isDualMode;
	private boolean isLargeActive;

	/**
	 * Shared by every bindItem call: the checked background goes behind a participated label, the
	 * normal one behind the reward text.
	 */
	private GradientDrawable checkedBackground;
	private GradientDrawable normalBackground;

	private double scaleX;
	private double scaleY;
	/**
	 * Row width in pixels; only the single-mode branch reads it, to derive the flipper height.
	 */
	private int widthSize;

	public OfferListView(Context context, int widthSize, double scaleX, double scaleY, boolean isDualMode,
			boolean isLargeActive, AdPopcornStrings strings, View.OnClickListener clickListener) {
		super(context);

		this.context = context;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.widthSize = widthSize;
		this.isDualMode = isDualMode;
		this.isLargeActive = isLargeActive;
		this.clickListener = clickListener;
		this.strings = strings;

		// Must run before any bindItem call, because bindItem attaches these drawables to the
		// action text.
		initBackgrounds();

		// AbsListView.LayoutParams lets this view be returned directly as a ListView or GridView
		// row.
		this.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#e5e8eb"));

		buildLayout();
	}

	/**
	 * Both shapes use a 20*scaleX corner radius and a 2px stroke in the style line color. The
	 * normal one is filled white, and the checked one is filled with that same line color, so the
	 * checked state shows as a solid block.
	 */
	private void initBackgrounds() {
		normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.WHITE, Color.WHITE });
		normalBackground.setShape(GradientDrawable.RECTANGLE);
		normalBackground.setCornerRadius((int) (20.0 * scaleX));
		normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		normalBackground.setStroke(2, Color.parseColor(StyleRepository.getInstance().getStyleString("REWARD_VIEW_LINE_COLOR")));

		checkedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { StyleRepository.getInstance().getIntStyle("REWARD_VIEW_LINE_COLOR"),
						StyleRepository.getInstance().getIntStyle("REWARD_VIEW_LINE_COLOR") });
		checkedBackground.setShape(GradientDrawable.RECTANGLE);
		checkedBackground.setCornerRadius((int) (20.0 * scaleX));
		checkedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		checkedBackground.setStroke(2, Color.parseColor(StyleRepository.getInstance().getStyleString("REWARD_VIEW_LINE_COLOR")));
	}

	private void buildLayout() {
		if (isDualMode) {
			View topSpace = new View(context);
			topSpace.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0));
			this.addView(topSpace);

			// The design size of 618x326 is scaled by scaleX and scaleY, giving 927x489 px at 1.5
			// for both. Large mode uses 600x316 scaled by the ScreenScale large factors instead.
			int layoutWidth = (int) (618.0 * scaleX);
			int layoutHeight = (int) (326.0 * scaleY);
			int itemWidth = (int) (618.0 * scaleX);
			int itemHeight = (int) (326.0 * scaleY);

			if (isLargeActive) {
				layoutWidth = (int) (600.0 * ScreenScale.getLargeWidthScale());
				layoutHeight = (int) (316.0 * ScreenScale.getLargeHeightScale());
				itemWidth = (int) (600.0 * ScreenScale.getLargeWidthScale());
				itemHeight = (int) (316.0 * ScreenScale.getLargeHeightScale());
			}

			container = new LinearLayout(context);
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
			container.setLayoutParams(containerParams);
			container.setOrientation(LinearLayout.HORIZONTAL);
			container.setId(0);

			itemImageFlipper = new ViewFlipper(context);
			// The flipper is 2*scaleY shorter than its container: at scaleY 1.5 that is 489 - 3 =
			// 486 px.
			LinearLayout.LayoutParams flipperParams = new LinearLayout.LayoutParams(
					layoutWidth, layoutHeight - (int) (2.0 * scaleY));
			itemImageFlipper.setLayoutParams(flipperParams);

			itemImageFlipper.setId(1);
			itemImageFlipper.setTag(0);
			itemImageFlipper.setOnClickListener(clickListener);

			container.addView(itemImageFlipper);

			// The divider is 15*scaleX wide and as tall as the container, and it separates the
			// flipper from the rows column.
			subSplitLineIv = new ImageView(context);
			subSplitLineIv.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (15.0 * scaleX), ViewGroup.LayoutParams.MATCH_PARENT));
			subSplitLineIv.setBackgroundColor(Color.parseColor("#eeeeee"));
			container.addView(subSplitLineIv);

			// Stays empty until setItems adds the two rows; Gravity.TOP stacks them from the top.
			subContainer = new LinearLayout(context);
			LinearLayout.LayoutParams subContainerParams = new LinearLayout.LayoutParams(
					itemWidth, itemHeight);
			subContainer.setLayoutParams(subContainerParams);
			subContainer.setOrientation(LinearLayout.VERTICAL);
			subContainer.setGravity(Gravity.TOP);

			container.addView(subContainer);
			this.addView(container);
		} else {
			// The zero-height topSpace only takes a child slot ahead of imageContainer.
			View topSpace = new View(context);
			topSpace.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0));

			// imgWidth feeds only the height, while the flipper itself spans the full width. With
			// widthSize 720 and scaleX 1.0, imgWidth is 686 and scaleHeight turns it into 358.
			int imgWidth = widthSize - (int) (34.0 * scaleX);
			int imgHeight = this.scaleHeight(imgWidth);

			LinearLayout imageContainer = new LinearLayout(context);
			imageContainer.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageContainer.setOrientation(LinearLayout.VERTICAL);
			// Leaves 16*scaleY px below the flipper.
			imageContainer.setPadding(0, 0, 0, (int) (16.0 * scaleY));
			imageContainer.setId(0);

			itemImageFlipper = new ViewFlipper(context);
			itemImageFlipper.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, imgHeight));
			itemImageFlipper.setId(1);
			itemImageFlipper.setTag(0);
			itemImageFlipper.setOnClickListener(clickListener);

			imageContainer.addView(itemImageFlipper);
			this.addView(topSpace);
			this.addView(imageContainer);
		}
	}

	/**
	 * Keeps a 376:720 ratio, truncated toward zero: width 720 gives 376 and width 360 gives 188.
	 */
	private int scaleHeight(int width) {
		return (int) (376.0 * (width / 720.0));
	}

	/**
	 * Does nothing for a null list. It re-sizes the dual layout from ScreenScale, not from the
	 * constructor's scaleX and scaleY, then appends two new rows and binds each entry by index.
	 * Each call adds two more rows and keeps the earlier ones. Any exception, such as a
	 * ClassCastException for an entry that is not a RewardItem, is printed and stops the rest of
	 * the binding.
	 */
	public void setItems(List items) {
		List itemList = items;
		try {
			if (itemList != null) {
				int layWidth;
				int layHeight;
				if (isLargeActive) {
					layWidth = (int) (600.0 * ScreenScale.getLargeWidthScale());
					layHeight = (int) (316.0 * ScreenScale.getLargeHeightScale());
				} else {
					layWidth = (int) (618.0 * ScreenScale.getWidthScale());
					layHeight = (int) (326.0 * ScreenScale.getHeightScale());
				}

				LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, layHeight);
				container.setLayoutParams(containerParams);

				LinearLayout.LayoutParams flipperParams = new LinearLayout.LayoutParams(
						layWidth, layHeight - (int) (2.0 * ScreenScale.getHeightScale()));
				itemImageFlipper.setLayoutParams(flipperParams);

				subSplitLineIv.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (15.0 * ScreenScale.getWidthScale()), ViewGroup.LayoutParams.MATCH_PARENT));

				// Tags 1 and 2 let the shared clickListener tell the rows apart from the flipper,
				// whose tag is 0.
				fristItem = RewardRowView.create(context, true, false, isLargeActive);
				fristItem.setTag(1);
				fristItem.setOnClickListener(clickListener);
				subContainer.addView(fristItem);

				secondItem = RewardRowView.create(context, true, false, isLargeActive);
				secondItem.setTag(2);
				secondItem.setOnClickListener(clickListener);
				subContainer.addView(secondItem);

				// Position 0 goes to fristItem and every later position to secondItem, so with
				// three entries the third overwrites what the second set.
				for (int i = 0; i < itemList.size(); i++) {
					bindItem(i, (RewardItem) itemList.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 단일 RewardItem을 RewardRowView에 바인딩
	 */
	private void bindItem(int position, RewardItem item) {
		// All display values are read up front. getType picks the badge colors and label through
		// ViewUtils and also decides the play icon and the participation handling below.
		String imgUrl = item.getImageUrl();
		String imageText = item.getTitle();
		String slug = item.getRewardText();
		int device = item.getType();
		String identifier = item.getId();
		boolean isComingSoon = item.isComingSoon();
		int comingSoonType = item.getComingSoonType();
		String comingSoonText = item.getComingSoonText();
		int newIconType = item.getBadgeType();

		int badgeTextColor = ViewUtils.getBadgeTextColor(device);
		int badgeBgColor = ViewUtils.getBadgeColor(device);
		String badgeLabel = ViewUtils.getLabelForType(strings, device);

		// Badge background
		GradientDrawable badgeBorderColor = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { badgeBgColor, badgeBgColor });
		badgeBorderColor.setShape(GradientDrawable.RECTANGLE);
		badgeBorderColor.setCornerRadius((int) (18.0 * scaleY));
		badgeBorderColor.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		badgeBorderColor.setStroke(1, Color.parseColor("#ffffff"));

		// Coming soon badge background
		GradientDrawable comingSoonBadgeBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[2]);
		// new int[2] leaves both gradient colors at 0, which is fully transparent, so only the
		// stroke in the coming-soon line color shows.
		comingSoonBadgeBg.setShape(GradientDrawable.RECTANGLE);
		comingSoonBadgeBg.setCornerRadius((int) (20.0 * scaleY));
		comingSoonBadgeBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		comingSoonBadgeBg.setStroke(1, Color.parseColor(StyleRepository.getInstance().getStyleString("COMING_SOON_BADGE_LINE_COLOR")));

		// Active type background
		GradientDrawable activeTypeBgColor = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[2]);
		activeTypeBgColor.setShape(GradientDrawable.RECTANGLE);
		activeTypeBgColor.setCornerRadius((int) (20.0 * scaleX));
		activeTypeBgColor.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		activeTypeBgColor.setStroke(2, Color.parseColor(StyleRepository.getInstance().getStyleString("REWARD_VIEW_LINE_COLOR")));

		// Find views
		LinearLayout itemCon = null;
		ImageView iconIv = null;
		ImageView playIconIv = null;
		LinearLayout commitCon = null;
		TextView commitText = null;
		TextView desc = null;
		TextView activeTypeText = null;
		ImageView newIcon = null;
		TextView statusText = null;

		// The row's child views are looked up by the numeric ids RewardRowView gives them;
		// position 0 reads fristItem, any other position reads secondItem.
		if (position == 0) {
			itemCon = (LinearLayout) fristItem.findViewById(0);
			iconIv = (ImageView) fristItem.findViewById(1);
			playIconIv = (ImageView) fristItem.findViewById(2);
			commitCon = (LinearLayout) fristItem.findViewById(3);
			commitText = (TextView) fristItem.findViewById(4);
			desc = (TextView) fristItem.findViewById(5);
			activeTypeText = (TextView) fristItem.findViewById(7);
			newIcon = (ImageView) fristItem.findViewById(9);
			statusText = (TextView) fristItem.findViewById(10);
		} else {
			itemCon = (LinearLayout) secondItem.findViewById(0);
			iconIv = (ImageView) secondItem.findViewById(1);
			playIconIv = (ImageView) secondItem.findViewById(2);
			commitCon = (LinearLayout) secondItem.findViewById(3);
			commitText = (TextView) secondItem.findViewById(4);
			desc = (TextView) secondItem.findViewById(5);
			activeTypeText = (TextView) secondItem.findViewById(7);
			newIcon = (ImageView) secondItem.findViewById(9);
			statusText = (TextView) secondItem.findViewById(10);
		}

		if (isComingSoon) {
			// Coming-soon rows get a light black tint (alpha 0x1a, about 10%) instead of the white
			// fill.
			itemCon.setBackgroundColor(Color.parseColor("#1a000000"));
		} else {
			itemCon.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		commitCon.setBackgroundColor(Color.TRANSPARENT);

		// Play icon
		String btnTextStr = "";
		boolean btnTextFlag = false;

		// Type values 16, 26 and 27 show the play icon; every other type hides it.
		if (device == 16 || device == 26 || device == 27) {
			playIconIv.setVisibility(View.VISIBLE);
			AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/ic_play.png", playIconIv, false);
		} else {
			playIconIv.setVisibility(View.GONE);
		}

		// Participate flag handling
		if (device == 7 || device == 23) {
			// The flag is read from preferences under participateFlag, keyed by the item id, and
			// defaults to false. Only types 7, 23 and 25 read it; type 25 uses its own label.
			btnTextFlag = PreferenceHelper.getInstance().getPrefBoolean(context, "participateFlag", identifier, false);
			if (btnTextFlag) {
				btnTextStr = strings.participatedLabel;
			}
		}

		if (device == 25) {
			btnTextFlag = PreferenceHelper.getInstance().getPrefBoolean(context, "participateFlag", identifier, false);
			if (btnTextFlag) {
				btnTextStr = strings.secondParticipatedText;
			}
		}

		// Action button text
		if (btnTextFlag) {
			// A set flag shows the participated label, padded with one space on each side, on the
			// checked background.
			ViewUtils.applyTextStyle(activeTypeText,
					new StringBuilder(" ").append(btnTextStr).append(" ").toString(), 28, 0,
					Color.parseColor(StyleRepository.getInstance().getStyleString("REWARD_VIEW_CHECKED_TEXT_COLOR")), null, 0, 0, TextUtils.TruncateAt.END, true, scaleY);
			activeTypeText.setBackgroundDrawable(checkedBackground);
		} else {
			int fontSize = 28;
			// Longer reward text gets a smaller base size: 10 characters give 20, 8 give 24, and 6
			// or fewer (or null) give 28.
			if (slug != null && slug.length() >= 9) {
				fontSize = 20;
			} else if (slug != null && slug.length() >= 7) {
				fontSize = 24;
			}

			ViewUtils.applyTextStyle(activeTypeText, slug, fontSize, 0,
					Color.parseColor(StyleRepository.getInstance().getStyleString("REWARD_VIEW_TEXT_COLOR")), null, 0, 0, TextUtils.TruncateAt.END, true, scaleY);
			activeTypeText.setBackgroundDrawable(normalBackground);
		}

		// Title text
		ViewUtils.applyTextStyle(commitText, imageText, 27, 0,
				Color.parseColor("#495057"), null, 0, 2, TextUtils.TruncateAt.END, true, ScreenScale.getLargeHeightScale());

		// Status / coming soon display
		if (!isComingSoon) {
			// Items that are not coming soon show the type label in the type's text color on a
			// rounded badge fill, and hide desc.
			ViewUtils.applyTextStyle(statusText, badgeLabel, 23, 0,
					badgeTextColor, null, 0, 1, TextUtils.TruncateAt.END, false, scaleY);
			statusText.setBackgroundDrawable(badgeBorderColor);
			desc.setVisibility(View.GONE);

			// Runs after applyTextStyle, so it overrides the base size: a 10-character label drops
			// to 18*scaleY px.
			if (badgeLabel != null && badgeLabel.length() > 9) {
				statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18.0 * scaleY));
			}
		} else {
			// comingSoonType 1 uses comingSoonBadgeText and any other value uses
			// secondComingSoonBadgeText; both show comingSoonText in desc.
			if (comingSoonType == 1) {
				ViewUtils.applyTextStyle(statusText, strings.comingSoonBadgeText, 23, 0,
						Color.parseColor(StyleRepository.getInstance().getStyleString("COMING_SOON_BADGE_TEXT_COLOR")), null, 0, 1, TextUtils.TruncateAt.END, false, scaleY);
				ViewUtils.applyTextStyle(desc, comingSoonText, 21, 0,
						Color.parseColor(StyleRepository.getInstance().getStyleString("COMING_SOON_BADGE_TEXT_COLOR")), null, 0, 2, TextUtils.TruncateAt.END, false, scaleY);
			} else {
				ViewUtils.applyTextStyle(statusText, strings.secondComingSoonBadgeText, 23, 0,
						Color.parseColor(StyleRepository.getInstance().getStyleString("COMING_SOON_BADGE_TEXT_COLOR")), null, 0, 1, TextUtils.TruncateAt.END, false, scaleY);
				ViewUtils.applyTextStyle(desc, comingSoonText, 21, 0,
						Color.parseColor(StyleRepository.getInstance().getStyleString("COMING_SOON_BADGE_TEXT_COLOR")), null, 0, 2, TextUtils.TruncateAt.END, false, scaleY);
			}

			statusText.setBackgroundDrawable(comingSoonBadgeBg);
			desc.setVisibility(View.VISIBLE);
			// Replaces the normal or checked background set earlier, so coming-soon rows always
			// end with activeTypeBgColor on the action text.
			activeTypeText.setBackgroundDrawable(activeTypeBgColor);
		}

		// Badge icon
		if (newIconType == 1) {
			// Badge types 1, 2 and 3 load the new, hot and end images; any other value hides the
			// icon.
			newIcon.setVisibility(View.VISIBLE);
			AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/badge_new.png", newIcon, false);
		} else if (newIconType == 2) {
			newIcon.setVisibility(View.VISIBLE);
			AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/badge_hot.png", newIcon, false);
		} else if (newIconType == 3) {
			newIcon.setVisibility(View.VISIBLE);
			AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/badge_end.png", newIcon, false);
		} else {
			newIcon.setVisibility(View.GONE);
		}

		// Load image
		iconIv.setTag(imgUrl);
		// The icon is requested as a square of 128*scaleX, which is 192 px at scaleX 1.5, after
		// iconIv is tagged with the same URL.
		ImageLoader.loadImage(context, imgUrl, iconIv, (int) (128.0 * scaleX), (int) (128.0 * scaleX), null);
	}
}
