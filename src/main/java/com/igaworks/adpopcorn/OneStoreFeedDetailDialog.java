/*
 * Builds and shows a full-screen detail dialog for one OfferwallItem, creating its whole view tree
 * in code. onCreate sets the window dim and animation, then calls initDrawables before
 * buildContentView, because the builder reads the three backgrounds and the point flag that
 * initDrawables fills in. buildContentView stacks a scrollable column (top bar, banner image,
 * title and reward row, optional bullet, banner or note sections, an info box and guide text)
 * under a fixed bottom button that runs actionListener. It then fills texts and images in one of
 * two branches, chosen by whether getPoint() is 43 or 48. onAttachedToWindow adjusts lock-screen
 * and system-bar handling, and onStop passes the decor view to ViewCleaner.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.text.DecimalFormat;

/**
 * A Dialog whose content exists only after onCreate has run; the constructor just stores its
 * inputs.
 */
public class OneStoreFeedDetailDialog extends Dialog {
	private Context context;
	private OfferwallItem offer;
	/**
	 * Supplies every fixed label string the dialog shows (bullet lines, note and guide titles,
	 * button and purchase format strings, point descriptions).
	 */
	private AppConfig labels;
	/**
	 * Attached to the whole bottom button container in buildContentView, so a tap anywhere on the
	 * 50dp bar triggers it.
	 */
	private View.OnClickListener actionListener;
	private View.OnClickListener cancelListener;

	/**
	 * titleView and subtitleView are created only when the note section is built; otherwise they
	 * stay null, and the text-filling code checks both before writing to them.
	 */
	private TextView titleView;
	private TextView subtitleView;
	/**
	 * Created only when the offer's extra string is non-empty; its non-null state later decides
	 * whether the extra image is loaded instead of the note text.
	 */
	private ImageView bannerView;

	/**
	 * These three drawables and the flag below are null or false until initDrawables runs from
	 * onCreate.
	 */
	private GradientDrawable overlayBackground;
	private GradientDrawable buttonBackground;
	private GradientDrawable dimBackground;
	private boolean useOneStorePoint;

	/**
	 * Builds no views here; the window settings and content are applied later in onCreate.
	 */
	public OneStoreFeedDetailDialog(Context context,int theme, OfferwallItem offer,AppConfig labels,View.OnClickListener actionListener, View.OnClickListener cancelListener) {
		super(context, theme);

		this.context = context;
		this.offer = offer;
		this.labels = labels;
		this.actionListener = actionListener;
		this.cancelListener = cancelListener;
	}

	/**
	 * Reads StyleConfig values once per onCreate; buildContentView depends on every field set
	 * here.
	 */
	private void initDrawables() {

		int buttonColor = StyleConfig.getInstance().getColor(
				"FEED_DETAIL_DIALOG_BTN_COLOR");

		// 다이얼로그 구매하기 버튼 배경
		buttonBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						buttonColor, buttonColor });

		// Both gradient stops use the same configured color, so the gradient API yields a solid
		// fill with 15dp rounded corners.
		buttonBackground.setShape(GradientDrawable.RECTANGLE);
		buttonBackground.setCornerRadius(DimenUtil.dpToPx(context, 15));
		buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Gradient배경 생성
		overlayBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						0x00FFFFFF, 0xB3FFFFFF, 0xFFFFFFFF });
		// Runs top to bottom from fully transparent white through partly opaque to solid white, so
		// scrolled content fades out just above the bottom button.
		overlayBackground.setShape(GradientDrawable.RECTANGLE);
		overlayBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Disable된 형식의 Gradient배경 생성
		dimBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						0x80272558, 0x80272558 });
		// A semi-transparent solid fill, later placed over the info box with an extra 0.1 view
		// alpha so it only faintly tints it.
		dimBackground.setShape(GradientDrawable.RECTANGLE);
		dimBackground.setCornerRadius(DimenUtil.dpToPx(context, 15));
		dimBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Decides which of the two point descriptions the info box shows in both branches of
		// buildContentView.
		useOneStorePoint = StyleConfig.getInstance()
				.getBoolean("USE_ONESTORE_COMMON_POINT");
	}

	/**
	 * Returns a root FrameLayout whose children are drawn in the order added: the scroll view,
	 * then the fade overlay, then the pinned button on top.
	 */
	private View buildContentView() {
		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		layout.setBackgroundColor(Color.parseColor("#ffffff"));

		ScrollView scrollView = new ScrollView(context);
		scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Keeps scrolled content clear of the button: the button is 50dp tall with a 16dp bottom
		// margin, so it reaches 66dp up, and the 70dp margin leaves 4dp of space.
		layoutParams.bottomMargin = DimenUtil.dpToPx(context, 70);
		scrollView.setLayoutParams(layoutParams);
		// Stretches scrollContents to at least the viewport height, which lets the weighted
		// bottomSpace view soak up any leftover height.
		scrollView.setFillViewport(true);
		LinearLayout scrollContents = new LinearLayout(context);
		scrollContents.setOrientation(LinearLayout.VERTICAL);
		scrollContents.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		scrollContents.setBackgroundColor(Color.parseColor("#ffffff"));

		scrollContents.addView(buildTopBar());

		// 대표 이미지 배너
		int bannerHeight;
		// A guide string longer than 4 characters selects the taller ratio; the same test later
		// decides whether the guide or the thumbnail image loads into this view.
		if(this.offer.getGuide() != null && this.offer.getGuide().length() > 4)
			bannerHeight = this.getBannerHeight(true, DimenUtil.getScreenWidth());
		else
			bannerHeight = this.getBannerHeight(false, DimenUtil.getScreenWidth());
		ImageView thumbnailView = new ImageView(context);
		thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));
		scrollContents.addView(thumbnailView);

		LinearLayout divider = new LinearLayout(context);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 1));
		divider.setBackgroundColor(Color.parseColor("#0a000000"));
		divider.setLayoutParams(dividerParams);
		scrollContents.addView(divider);

		LinearLayout titleDescription = new LinearLayout(context);
		titleDescription.setOrientation(LinearLayout.VERTICAL);
		titleDescription.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		titleDescription.setBackgroundColor(Color.parseColor("#ffffff"));
		scrollContents.addView(titleDescription);

		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams titleRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleRowParams.leftMargin = DimenUtil.dpToPx(context, 20);
		titleRowParams.rightMargin = DimenUtil.dpToPx(context, 20);
		titleRow.setLayoutParams(titleRowParams);
		titleDescription.addView(titleRow);

		RelativeLayout titleLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 92));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleRow.addView(titleLayout);

		TextView offerTitleView = new TextView(context);
		RelativeLayout.LayoutParams offerTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		offerTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		offerTitleParams.bottomMargin = DimenUtil.dpToPx(context, 2);
		offerTitleView.setLayoutParams(offerTitleParams);
		offerTitleView.setMaxLines(2);
		// Ids 1 to 4 only need to be distinct inside titleLayout so the BELOW and RIGHT_OF rules
		// of the reward views can point at their neighbors.
		offerTitleView.setId(1);

		TextView rewardTextView = new TextView(context);
		RelativeLayout.LayoutParams rewardTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 19));
		rewardTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rewardTextParams.addRule(RelativeLayout.BELOW, offerTitleView.getId());
		rewardTextParams.rightMargin = DimenUtil.dpToPx(context, 2);
		rewardTextView.setLayoutParams(rewardTextParams);
		rewardTextView.setGravity(Gravity.CENTER_VERTICAL);
		rewardTextView.setId(2);
		rewardTextView.setSingleLine();

		// The reward row reads left to right as reward text, amount, then unit, each 19dp tall and
		// placed right of the previous view's id.
		TextView rewardAmountView = new TextView(context);
		RelativeLayout.LayoutParams rewardAmountParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 19));
		rewardAmountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rewardAmountParams.addRule(RelativeLayout.BELOW, offerTitleView.getId());
		rewardAmountParams.addRule(RelativeLayout.RIGHT_OF, rewardTextView.getId());
		rewardAmountView.setLayoutParams(rewardAmountParams);
		rewardAmountView.setGravity(Gravity.CENTER_VERTICAL);
		rewardAmountView.setId(3);
		rewardAmountView.setSingleLine();

		TextView rewardUnitView = new TextView(context);
		RelativeLayout.LayoutParams rewardUnitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 19));
		rewardUnitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rewardUnitParams.addRule(RelativeLayout.BELOW, offerTitleView.getId());
		rewardUnitParams.addRule(RelativeLayout.RIGHT_OF, rewardAmountView.getId());
		rewardUnitView.setLayoutParams(rewardUnitParams);
		rewardUnitView.setGravity(Gravity.CENTER_VERTICAL);
		rewardUnitView.setId(4);
		rewardUnitView.setSingleLine();

		titleLayout.addView(offerTitleView);
		titleLayout.addView(rewardTextView);
		titleLayout.addView(rewardAmountView);
		titleLayout.addView(rewardUnitView);

		// Adds three lines of label text only for this point value; the first two carry the bullet
		// drawable and the third does not.
		if(this.offer.getPoint() == 35){
            Drawable drawable;

            // Resources.getDrawable is used before API 21, and Context.getDrawable from API 21 on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = getContext().getResources().getDrawable(R.drawable.igaw_ap_list_bullet);
            } else {
                drawable = getContext().getDrawable(R.drawable.igaw_ap_list_bullet);
            }

            // setCompoundDrawables draws a drawable only within bounds set in advance, so the
            // bullet gets an explicit 4dp square; the same instance is shared by the first two
            // lines.
            drawable.setBounds(0, 0, DimenUtil.dpToPx(context, 4), DimenUtil.dpToPx(context, 4));

            LinearLayout titleInfoContainer = new LinearLayout(context);
            titleInfoContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams titleContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleContainerParams.leftMargin = DimenUtil.dpToPx(context, 24);
            titleContainerParams.rightMargin = DimenUtil.dpToPx(context, 24);
            titleContainerParams.bottomMargin = DimenUtil.dpToPx(context, 16);
            titleContainerParams.gravity = Gravity.CENTER;
            titleInfoContainer.setLayoutParams(titleContainerParams);
            titleInfoContainer.setGravity(Gravity.CENTER);
            titleInfoContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            scrollContents.addView(titleInfoContainer);

            TextView firstTitle = new TextView(context);
            LinearLayout.LayoutParams firstTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			firstTitleParams.gravity = Gravity.CENTER_VERTICAL;
            firstTitle.setLayoutParams(firstTitleParams);
            firstTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            firstTitle.setIncludeFontPadding(false);
            firstTitle.setCompoundDrawables(drawable, null, null, null);
            firstTitle.setCompoundDrawablePadding(DimenUtil.dpToPx(context, 8));
            firstTitle.setMinimumHeight(DimenUtil.dpToPx(context, 24));
            titleInfoContainer.addView(firstTitle);

            TextView secondTitle = new TextView(context);
            LinearLayout.LayoutParams secondTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            secondTitleParams.topMargin = DimenUtil.dpToPx(context, 4);
			secondTitleParams.gravity = Gravity.CENTER_VERTICAL;
            secondTitle.setLayoutParams(secondTitleParams);
            secondTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            secondTitle.setCompoundDrawables(drawable, null, null, null);
            secondTitle.setCompoundDrawablePadding(DimenUtil.dpToPx(context, 8));
            secondTitle.setMinimumHeight(DimenUtil.dpToPx(context, 24));
            secondTitle.setIncludeFontPadding(false);
            titleInfoContainer.addView(secondTitle);

            TextView thirdTitle = new TextView(context);
            LinearLayout.LayoutParams thirdTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			thirdTitleParams.gravity = Gravity.CENTER_VERTICAL;
			// The 12dp left margin equals the 4dp bullet plus its 8dp padding, so this unbulleted
			// line's text lines up with the bulleted lines above it.
			thirdTitleParams.leftMargin = DimenUtil.dpToPx(context, 12);
            thirdTitle.setLayoutParams(thirdTitleParams);
            thirdTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            thirdTitle.setIncludeFontPadding(false);
            titleInfoContainer.addView(thirdTitle);

            ViewHelper.applyStyledText(firstTitle, labels.bulletText1, 14, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, false);
            ViewHelper.applyStyledText(secondTitle, labels.bulletText2, 14, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, false);
            ViewHelper.applyStyledText(thirdTitle, labels.bulletText3, 14, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, false);

            // Adds 5dp to the default line spacing of the third bullet text, with multiplier 1.
            thirdTitle.setLineSpacing(DimenUtil.dpToPx(context, 5), 1);
        }

		// The extra image takes precedence: when extra is non-empty, no note section is built even
		// if a note exists, so titleView and subtitleView stay null.
		if (this.offer.getExtra() != null && this.offer.getExtra().length() > 0) {
			this.bannerView = new ImageView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			this.bannerView.setLayoutParams(params);
			scrollContents.addView(bannerView);
		} else if (this.offer.getPoint() == 43 || this.offer.getPoint() == 48 || (this.offer.getNote() != null && this.offer.getNote().length() > 0)) {

			// Reached when getPoint() is 43 or 48 or the note is non-empty; this divider is inset
			// 20dp on both sides, unlike the full-width one under the banner.
			LinearLayout dividerLine = new LinearLayout(context);
			LinearLayout.LayoutParams dividerLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 1));
			dividerLineParams.leftMargin = DimenUtil.dpToPx(context, 20);
			dividerLineParams.rightMargin = DimenUtil.dpToPx(context, 20);
			dividerLine.setBackgroundColor(Color.parseColor("#eeeeee"));
			dividerLine.setLayoutParams(dividerLineParams);
			scrollContents.addView(dividerLine);

			LinearLayout commentLayer = new LinearLayout(context);
			commentLayer.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			commentLayer.setOrientation(LinearLayout.VERTICAL);
			commentLayer.setPadding(DimenUtil.dpToPx(context, 20),
					DimenUtil.dpToPx(context, 24),
					DimenUtil.dpToPx(context, 20), 0);
			commentLayer.setBackgroundColor(Color.parseColor("#ffffff"));
			scrollContents.addView(commentLayer);

			// titleView is a single line and subtitleView wraps across the full width; both are
			// filled only later, in the branch matching the offer.
			this.titleView = new TextView(context);
			LinearLayout.LayoutParams titleViewParams = new
					LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			titleViewParams.bottomMargin = DimenUtil.dpToPx(context, 8);
			this.titleView.setLayoutParams(titleViewParams);
			this.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			this.titleView.setIncludeFontPadding(false);
			this.titleView.setSingleLine();
			commentLayer.addView(this.titleView);

			this.subtitleView = new TextView(context);
			LinearLayout.LayoutParams subtitleViewParams = new
					LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			this.subtitleView.setLayoutParams(subtitleViewParams);
			this.subtitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			this.subtitleView.setIncludeFontPadding(false);
			float lineSpacingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7, context.getResources().getDisplayMetrics());
			this.subtitleView.setLineSpacing(lineSpacingPx, 1f); // 줄간격을 7sp로 지정 (기본값 + 7 sp)
			commentLayer.addView(this.subtitleView);
		}

		// A RelativeLayout holding the app icon, app name and point description, with a 24dp gap
		// above it and 20dp margins on the other sides.
		RelativeLayout contentLayer = new RelativeLayout(context);
		LinearLayout.LayoutParams contentLayerParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayerParam.topMargin = DimenUtil.dpToPx(context, 24);
		contentLayerParam.leftMargin = DimenUtil.dpToPx(context, 20);
		contentLayerParam.rightMargin = DimenUtil.dpToPx(context, 20);
		contentLayerParam.bottomMargin = DimenUtil.dpToPx(context, 20);
		contentLayerParam.gravity = Gravity.CENTER_VERTICAL;

		contentLayer.setLayoutParams(contentLayerParam);
		scrollContents.addView(contentLayer);

		// 레이아웃 후 높이를 알 수 있을 때 반투명 배경을 깔아줌
		contentLayer.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Inside a posted Runnable, getHeight() returns the laid-out height; before
					// layout it would be 0. Because this view is added after the icon, name and
					// description, it draws over them, and any exception is swallowed, leaving the
					// box untinted.
					TextView dimLayer = new TextView(context);
					RelativeLayout.LayoutParams dimLayerParam = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, contentLayer.getHeight());
					dimLayer.setBackgroundDrawable(dimBackground);
					// View.setAlpha exists only from API 11, so older devices show the dim
					// background at full strength.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						dimLayer.setAlpha(0.1f);
					}
					dimLayer.setLayoutParams(dimLayerParam);
					contentLayer.addView(dimLayer);
				} catch (Exception ex) {
				}
			}
		});

		ImageView appIconView = new ImageView(context);
		RelativeLayout.LayoutParams appIconParam = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 19), DimenUtil.dpToPx(context, 19));
		appIconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		appIconParam.topMargin = DimenUtil.dpToPx(context, 21);
		appIconParam.bottomMargin = DimenUtil.dpToPx(context, 9);
		appIconParam.leftMargin = DimenUtil.dpToPx(context, 20);
		appIconParam.rightMargin = DimenUtil.dpToPx(context, 6);

		appIconView.setLayoutParams(appIconParam);
		appIconView.setImageResource(R.drawable.onestore_ic_sc_appicon);
		// Ids 10 to 12 let appName sit right of the icon and appDescription sit below it within
		// contentLayer.
		appIconView.setId(10);
		contentLayer.addView(appIconView);



		TextView appName = new TextView(context);
		RelativeLayout.LayoutParams appNameParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 21));
		appNameParam.addRule(RelativeLayout.RIGHT_OF, appIconView.getId());
		appNameParam.bottomMargin = DimenUtil.dpToPx(context, 7);
		appNameParam.topMargin = DimenUtil.dpToPx(context, 21);
		appName.setLayoutParams(appNameParam);
		appName.setMaxLines(1);
		appName.setIncludeFontPadding(false);
		appName.setId(11);
		appName.setGravity(Gravity.TOP);
		contentLayer.addView(appName);


		TextView appDescription = new TextView(context);
		RelativeLayout.LayoutParams appDescriptionParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		appDescriptionParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		appDescriptionParam.addRule(RelativeLayout.BELOW, appIconView.getId());
		appDescriptionParam.leftMargin = DimenUtil.dpToPx(context, 20);
		appDescriptionParam.rightMargin = DimenUtil.dpToPx(context, 20);
		appDescription.setLayoutParams(appDescriptionParam);
		appDescription.setId(12);
		appDescription.setLineSpacing(DimenUtil.dpToPx(context, 6), 1f);
		// The 20dp bottom padding makes up the space below the description inside the tinted box,
		// since contentLayer itself has no padding.
		appDescription.setPadding(0, 0, 0, DimenUtil.dpToPx(context, 20));

		contentLayer.addView(appDescription);

		LinearLayout dividerLine = new LinearLayout(context);
		LinearLayout.LayoutParams dividerLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 1));
		dividerLine.setBackgroundColor(Color.parseColor("#dddddd"));
		dividerLine.setLayoutParams(dividerLineParams);

		// Holds the guide title and the guide or tag text, using 20dp side padding in place of
		// margins.
		LinearLayout contentLayer2 = new LinearLayout(context);
		contentLayer2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		contentLayer2.setOrientation(LinearLayout.VERTICAL);
		contentLayer2.setPadding(DimenUtil.dpToPx(context, 20),
				DimenUtil.dpToPx(context, 0),
				DimenUtil.dpToPx(context, 20), 0);
		contentLayer2.setBackgroundColor(Color.parseColor("#ffffff"));
		scrollContents.addView(contentLayer2);

		TextView guideTitleView = new TextView(context);
		LinearLayout.LayoutParams guideTitleViewParams = new
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 21));
		guideTitleViewParams.bottomMargin = DimenUtil.dpToPx(context, 9);
		guideTitleView.setLayoutParams(guideTitleViewParams);
		guideTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		guideTitleView.setIncludeFontPadding(false);
		guideTitleView.setSingleLine();
		contentLayer2.addView(guideTitleView);

		TextView guideView = new TextView(context);
		LinearLayout.LayoutParams guideViewParams = new
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		guideView.setLayoutParams(guideViewParams);
		guideView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		guideView.setIncludeFontPadding(false);
		float lineSpacingPx2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, context.getResources().getDisplayMetrics());
		guideView.setLineSpacing(lineSpacingPx2, 1f); // 줄간격을 3sp로 지정 (기본값 + 3 sp)
		contentLayer2.addView(guideView);

		// 남은 공간을 채우는 하단 여백
		View bottomSpace = new View(context);
		// Zero height with weight 1 inside the fillViewport column means this grey view takes
		// whatever height the content leaves, and takes none once content is taller than the
		// screen.
		bottomSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
		bottomSpace.setBackgroundColor(Color.parseColor("#eceff1"));
		scrollContents.addView(bottomSpace);

		// Pinned to the bottom of the root FrameLayout, not inside the scroll view, so it stays
		// visible while the content scrolls.
		LinearLayout payMethodButton = new LinearLayout(context);
		payMethodButton.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams btnPayMethodParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 50));
		btnPayMethodParams.bottomMargin = DimenUtil.dpToPx(context, 16);
		btnPayMethodParams.leftMargin = DimenUtil.dpToPx(context, 20);
		btnPayMethodParams.rightMargin = DimenUtil.dpToPx(context, 20);
		btnPayMethodParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		payMethodButton.setLayoutParams(btnPayMethodParams);
		payMethodButton.setGravity(Gravity.CENTER);
		payMethodButton.setBackgroundDrawable(buttonBackground);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Elevation exists only from API 21; on older devices the button is flat.
			payMethodButton.setElevation(DimenUtil.dpToPx(context, 6));
		}

		TextView btnPayMethod = new TextView(context);
		LinearLayout.LayoutParams btnPayMethodParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		btnPayMethodParam.gravity = Gravity.CENTER_VERTICAL;
		btnPayMethod.setLayoutParams(btnPayMethodParam);
		btnPayMethod.setGravity(Gravity.CENTER);
		btnPayMethod.setIncludeFontPadding(false);
		btnPayMethod.setSingleLine();
		payMethodButton.addView(btnPayMethod);
		payMethodButton.setOnClickListener(actionListener);

		// 버튼 위 스크롤 영역을 흐리게 덮는 그라데이션
		LinearLayout fadeOverlay = new LinearLayout(context);
		// At 42dp tall with a 58dp bottom margin, the overlay spans 58dp to 100dp above the
		// bottom. It covers the last 30dp of the scroll area, which ends at 70dp, and the button
		// is added after it, so the button draws over the 8dp where they overlap.
		fadeOverlay.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams fadeOverlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 42));
		fadeOverlayParams.bottomMargin = DimenUtil.dpToPx(context, 58);
		fadeOverlayParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		fadeOverlay.setLayoutParams(fadeOverlayParams);
		fadeOverlay.setBackgroundDrawable(overlayBackground);

		scrollView.addView(scrollContents);

		layout.addView(scrollView);
		layout.addView(fadeOverlay);
		layout.addView(payMethodButton);

		// Offers with point values other than 43 and 48 show their content text, a reward amount
		// from getExpireTime() and either the extra banner or a note; 43 and 48 show the region, a
		// price from getCount() and version text.
		if (this.offer.getPoint() != 43 && this.offer.getPoint() != 48) {

			if ((this.offer.getGuide() != null && this.offer.getGuide().length() > 4)) {
				// Loads straight into thumbnailView with no callback; the view's height was
				// already fixed from the screen width.
				ImageLoader.load(context, this.offer.getGuide(),
						thumbnailView, 0, 0, null);
			} else {
				ImageLoader.load(context, this.offer.getThumbnail(),
						thumbnailView, 0, 0, null);

			}

			if (this.bannerView != null) {
				// No target view is passed, so the callback places the bitmap itself; a null
				// bitmap leaves the banner at wrap_content with no image.
				ImageLoader.load(context, this.offer.getExtra(), null, 0, 0, new ImageLoader.ImageLoadCallback() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap) {
						if (bitmap != null) {
							// 가로 720 기준으로 화면 너비에 맞게 높이 조정
							int height = (int) (bitmap.getHeight() * (DimenUtil.getScreenWidth() / 720.0));
							LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
							bannerView.setLayoutParams(bannerParams);
							bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
							bannerView.setImageBitmap(bitmap);
						}
					}
				});
			} else if (this.titleView != null && this.subtitleView != null) {

				// Only reached without an extra banner; in this branch the note section exists
				// only because the note was non-empty.
				ViewHelper.applyStyledText(this.titleView, this.labels.noteTitle, 15,Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, true);
				ViewHelper.applyStyledText(this.subtitleView, this.offer.getNote(), 14, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, false);
			}

			ViewHelper.applyStyledText(appName, this.labels.appNameLabel, 15, Color.parseColor("#4b469c"), null, 0, 0, TextUtils.TruncateAt.END, false);
			if (useOneStorePoint) {
				ViewHelper.applyStyledText(appDescription,this.labels.commonPointDescription, 13, Color.parseColor("#4b469c"), null, 0, 0, TextUtils.TruncateAt.END, false);
			} else {
				ViewHelper.applyStyledText(appDescription,this.labels.defaultPointDescription, 13, Color.parseColor("#4b469c"), null, 0, 0, TextUtils.TruncateAt.END, false);
			}

			ViewHelper.applyStyledText(offerTitleView,
					this.offer.getContent(),
					17, Color.parseColor("#000000"), null, 0, 2, TextUtils.TruncateAt.END, false);

			// 제목이 두 줄이면 제목 영역 높이를 늘림
			offerTitleView.post(new Runnable() {
				@Override
				public void run() {
					// getLineCount() is meaningful only after layout, hence the posted Runnable; a
					// two-line title grows the title area from 92dp to 115dp.
					if (offerTitleView.getLineCount() > 1) {
						LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 115));
						titleLayout.setLayoutParams(titleLayoutParam);
					}

				}
			});

			ViewHelper.applyStyledText(rewardTextView,
					this.offer.getRewardText(), 12, Color.parseColor("#8c8c8c"), null, 0, 2, TextUtils.TruncateAt.END, false);

			String purchaseRrice;
			try {
				// The pattern inserts grouping separators from the default locale, so 12345
				// becomes 12,345 with comma grouping; on any exception the plain number is shown
				// instead.
				DecimalFormat interestRate = new DecimalFormat("###,###");
				purchaseRrice = interestRate.format(this.offer.getExpireTime());
			} catch (Exception e1) {
				purchaseRrice = this.offer.getExpireTime() + "";
			}

			ViewHelper.applyStyledText(rewardAmountView, purchaseRrice, 12, StyleConfig.getInstance().getColor("FEED_DETAIL_DIALOG_REWARD_INFO_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, true);

			ViewHelper.applyStyledText(rewardUnitView,
					this.offer.getBadgeText(),
					12,
					StyleConfig.getInstance().getColor(
							"FEED_DETAIL_DIALOG_REWARD_INFO_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, false);

			// The button text feeds the raw getExpireTime() value plus the badge text into
			// rewardButtonFormat, without the grouping used for the amount view, so 12345 with
			// badge P gives 12345P.
			ViewHelper.applyStyledText(btnPayMethod,
					String.format(this.labels.rewardButtonFormat,
							this.offer.getExpireTime()
									+ this.offer.getBadgeText()),
					16,
					StyleConfig.getInstance().getColor(
							"FEED_DETAIL_DIALOG_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, true);

			ViewHelper.applyStyledText(guideTitleView,
					this.labels.guideTitle, 15, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);
			// A non-empty offer tag replaces the default guide text; a null or empty tag keeps
			// labels.defaultGuide.
			String tag_data = labels.defaultGuide;
			if(this.offer.getTag() != null && this.offer.getTag().length() > 0){
				//약관 태그 값
				tag_data = this.offer.getTag();
			}

			ViewHelper.applyStyledText(guideView,
					tag_data
					, 13, Color.parseColor("#8c8c8c"), null, 0, 0, TextUtils.TruncateAt.END, false);

		} else {

			// Uses the same rule as the banner height: a guide over 4 characters loads the guide
			// image, otherwise the thumbnail.
			if ((this.offer.getGuide() != null && this.offer.getGuide()
					.length() > 4)) {
				ImageLoader.load(context, this.offer.getGuide(),
						thumbnailView, 0, 0, null);
			} else {
				ImageLoader.load(context, this.offer.getThumbnail(),
						thumbnailView, 0, 0, null);
			}
			// For point values 43 and 48 the note section is built unless an extra banner took its
			// place, so these views are normally present here.
			if (this.titleView != null && this.subtitleView != null) {
				ViewHelper.applyStyledText(this.titleView,
						this.labels.versionNoteTitle, 15, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, true);

				// Shows the offer version with the label suffix appended directly, with no
				// separator.
				ViewHelper.applyStyledText(this.subtitleView, this.offer.getVersion() + this.labels.versionNoteSuffix, 14, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, false);


			}

			ViewHelper.applyStyledText(appName,
					this.labels.appNameLabel, 15, Color.parseColor("#4b469c"), null, 0, 0, TextUtils.TruncateAt.END, false);
			if (useOneStorePoint) {

				ViewHelper.applyStyledText(appDescription,
						this.labels.commonPointDescription, 13, Color.parseColor("#4b469c"), null, 0, 0, TextUtils.TruncateAt.END, false);
			} else {
				ViewHelper.applyStyledText(appDescription,
						this.labels.defaultPointDescription, 13, Color.parseColor("#4b469c"), null, 0, 0, TextUtils.TruncateAt.END, false);
			}

			// In this branch the title comes from getRegion() rather than getContent().
			ViewHelper.applyStyledText(offerTitleView,
					this.offer.getRegion(), 17, Color.parseColor("#000000"), null, 0, 2, TextUtils.TruncateAt.END, false);

			// 제목이 두 줄이면 제목 영역 높이를 늘림
			offerTitleView.post(new Runnable() {
				@Override
				public void run() {
					if (offerTitleView.getLineCount() > 1) {
						LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 115));
						titleLayout.setLayoutParams(titleLayoutParam);
					}

				}
			});

			String purchaseRrice;
			try {
				// Grouped like the other branch, so a count of 1500 becomes 1,500; the amount view
				// and the button both use this string with the badge text through purchaseFormat.
				DecimalFormat interestRate = new DecimalFormat("###,###");
				purchaseRrice = interestRate.format(this.offer
						.getCount());
			} catch (Exception e1) {
				purchaseRrice = this.offer.getExpireTime() + "";
			}

			// rewardTextView and rewardUnitView are not filled in this branch; the badge text goes
			// inside this formatted string instead, so only the amount view shows text in the
			// reward row.
			ViewHelper.applyStyledText(rewardAmountView,
					String.format(
							this.labels.purchaseFormat,
							purchaseRrice
									+ this.offer.getBadgeText()),
					12,
					StyleConfig.getInstance().getColor(
							"FEED_DETAIL_DIALOG_REWARD_INFO_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, true);

			ViewHelper.applyStyledText(btnPayMethod,
					String.format(this.labels.purchaseFormat,
							purchaseRrice
									+ this.offer.getBadgeText()),
					16,
					StyleConfig.getInstance().getColor(
							"FEED_DETAIL_DIALOG_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, true);

			ViewHelper.applyStyledText(guideTitleView,
					this.labels.guideTitle, 15, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);

			String tag_data = labels.defaultGuide;
			if(this.offer.getTag() != null && this.offer.getTag().length() > 0){
				//약관 태그 값
				tag_data = this.offer.getTag();
			}

			ViewHelper.applyStyledText(guideView,
					tag_data
					, 13, Color.parseColor("#8c8c8c"), null, 0, 0, TextUtils.TruncateAt.END, false);
		}

		return layout;
	}

	/**
	 * Builds the top bar whose height, in dp, comes from the integer StyleConfig stores under
	 * TOP_BAR_HEIGHT, read through getColor.
	 */
	private RelativeLayout buildTopBar() {
		RelativeLayout leftImageLayer = new RelativeLayout(context);

		int TOP_BAR_HEIGHT = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, TOP_BAR_HEIGHT) );

		leftImageLayer.setLayoutParams(layoutParam);
		leftImageLayer.setBackgroundColor(StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR"));

		ImageView leftImage = new ImageView(context);
		RelativeLayout.LayoutParams backIconParam;

		// The configured value -100 selects the bundled asset arrow at a fixed 24dp; any other
		// value uses the drawable resource at the configured size.
		if (StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_RESOURCE_ID") == -100) {

			backIconParam = new RelativeLayout.LayoutParams(
					DimenUtil.dpToPx(context, 24), DimenUtil.dpToPx(context, 24));

			AssetImageLoader.load(context, "igaw_ap_ic_arrow_back.png", leftImage, false);
		} else {

			APSize arrowSize = StyleConfig.getInstance().getSize("TOP_BAR_BACK_BTN_RESOURCE_SIZE");
			backIconParam = new RelativeLayout.LayoutParams(
					DimenUtil.dpToPx(context, arrowSize.getWidth()),
					DimenUtil.dpToPx(context, arrowSize.getHeight()));

			leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
			leftImage.setImageResource(R.drawable.onestore_gnb_gnb_back);
		}

		// Both the icon and the wider transparent layer below dismiss the dialog, so a tap on
		// either closes it.
		leftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		backIconParam.leftMargin = DimenUtil.dpToPx(context, 16);
		backIconParam.rightMargin = DimenUtil.dpToPx(context, 8);
		backIconParam.addRule(RelativeLayout.CENTER_VERTICAL);
		backIconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftImage.setLayoutParams(backIconParam);
		leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
		leftImageLayer.addView(leftImage);

		// 뒤로가기 터치 영역을 넓히기 위한 투명 레이어
		LinearLayout leftImageLayer2 = new LinearLayout(context);

		// With the default arrow, the icon reaches 16dp plus 24dp, or 40dp, from the left, so this
		// 42dp-wide, full-height layer covers it; being added after the icon, it is on top and
		// receives those taps.
		RelativeLayout.LayoutParams backIconParam2 = new RelativeLayout.LayoutParams(
				DimenUtil.dpToPx(context, 42), DimenUtil.dpToPx(context, TOP_BAR_HEIGHT) );
		backIconParam2.addRule(RelativeLayout.CENTER_VERTICAL);
		backIconParam2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftImageLayer2.setLayoutParams(backIconParam2);

		leftImageLayer2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		leftImageLayer.addView(leftImageLayer2);

		return leftImageLayer;
	}

	/**
	 * Scales the 720-wide reference ratio to the screen width and truncates: 1080px gives 1.5
	 * times 780, or 1170 with a guide, and 1.5 times 376, or 564 without; 1000px gives 522 without
	 * a guide.
	 */
	private int getBannerHeight(boolean isGuide, int screenWidth) {

		// 가로 720 기준 비율로 높이 계산 (가이드 포함 720 : 780, 기본 720 : 376)
		if (isGuide) {

			return (int) (((double) screenWidth / (double) 720) * (double) 780);
		}

		return (int) (((double) screenWidth / (double) 720) * (double) 376);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The configured value is a percentage, so 60 gives a dimAmount of 0.6 behind the dialog.
		float backGroundOpacity = (float) StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100f;
		// A fresh LayoutParams replaces the window attributes, so only the dim flag, dim amount
		// and animation set here are carried over from this call.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = backGroundOpacity;
		lpWindow.windowAnimations = R.style.IGAWFeedDialogAnimation;
		this.getWindow().setAttributes(lpWindow);

		// Must precede buildContentView, which reads the button, overlay and dim drawables and the
		// point flag; in the other order those backgrounds would be null.
		this.initDrawables();
		this.setContentView(this.buildContentView());
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Passes the whole decor view tree to ViewCleaner each time the dialog stops.
		ViewCleaner.clean(getWindow().getDecorView());
	}

	@Override
	public void onAttachedToWindow() {

		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
		// A stored preference, read on each attach, decides whether the dialog may show over the
		// lock screen.
		boolean usable = preferenceHelper.getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);
		if(usable){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		// Android 15 이상에서 Edge to Edge 모드 적용
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			// From API 35, edge-to-edge layout applies only when ApRewardStyle.enableEdgeToEdge is
			// set; otherwise the decor is told to fit system windows.
			Window window = getWindow();
			// enableEdgeToEdge가 true일 때만 Edge to Edge 모드 적용
			if (window != null && ApRewardStyle.enableEdgeToEdge) {
				window.setDecorFitsSystemWindows(false);

				View decorView = window.getDecorView();
				// Pads the decor view by the status bar top and navigation bar bottom insets so
				// content stays clear of both bars, and returns the insets unconsumed for child
				// views.
				decorView.setOnApplyWindowInsetsListener((v, insets) -> {
					Insets statusBar = insets.getInsets(WindowInsets.Type.statusBars());
					Insets navBar = insets.getInsets(WindowInsets.Type.navigationBars());
					v.setPadding(0, statusBar.top, 0, navBar.bottom);
					return insets;
				});
			} else {
				// Edge to Edge를 사용하지 않을 때는 시스템 윈도우에 맞춤
				if (window != null) {
					window.setDecorFitsSystemWindows(true);
				}
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Android 6 ~ 14
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// API 23 through 34 get a white status bar with the light-status-bar flag, which
			// switches to dark icons; below API 23 the window is left unchanged.
			getWindow().setStatusBarColor(Color.WHITE);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

}
