/*
 * Builds one offerwall card entirely in code and stacks two layouts in this FrameLayout. The first
 * is a list row: an icon, a two-line title, a small single-line label beside a weighted text, a
 * 70x32dp action text, and a bottom divider. The second is a popup card: a wide image above an
 * 80dp row holding a title, three single-line texts and a button. Sizes come from StyleConfig keys
 * and from the screen width fitted to a 1200:628 image through scaleHeight. No text, images or
 * listeners are set here; each child gets a fixed id so the holder of the card can reach it with
 * findViewById.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

public class CampaignCard extends FrameLayout {

	/**
	 * Kept so every child view is built with the context passed to the constructor.
	 */
	private Context context;

	/**
	 * Wraps the constructor and sets this card's own LayoutParams, which must be of the parent's
	 * type. With useGridLayout the height is half the 1200:628 height of a column half the screen
	 * width minus 60dp, and isListView picks AbsListView or LinearLayout params. Without it the
	 * card is MATCH_PARENT both ways, always with AbsListView params. useGridLayout goes on as the
	 * constructor's isListView argument.
	 */
	public static CampaignCard createItem(Context context, boolean useGridLayout, boolean isListView, int position, int courtType, boolean isItem){

		CampaignCard campaignCard;
		if (useGridLayout) {
			campaignCard = new CampaignCard(context, useGridLayout, position, courtType, isItem);
			int screenWidth = DimenUtil.getScreenWidth();

			// Worked example: a 1080px screen where 60dp is 180px gives imageWidth (1080 - 180) /
			// 2 = 450. scaleHeight turns that into 235, and halving it gives 117px.
			int imageWidth = (screenWidth - DimenUtil.dpToPx(context, 60))/2;
			int h = scaleHeight(imageWidth);
			h = h / 2;

			if (isListView) {
				campaignCard.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, h));
			} else {
				campaignCard.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h));
			}
		} else {
			campaignCard = new CampaignCard(context, useGridLayout, position, courtType, isItem);
			campaignCard.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		return campaignCard;
	}

	// 1200:628 비율로 너비에 맞는 높이를 계산
	public static int scaleHeight(int width) {
		// Dividing by 1200.0 as a double keeps widths under 1200 from truncating to 0 before the
		// multiply. The cast then drops the fraction, so 450 gives 235.5 and then 235.
		return (int) (width / 1200.0 * 628.0);
	}

	public CampaignCard(Context context, boolean isListView, int layoutIndex, int courtType, boolean isItem){
		super(context);

		this.context = context;

		// --------- 아이템 시작, 이미지 좌, 텍스트 중앙, 버튼 우 정렬 ---------
		int itemHeight;

		int listHeight = StyleConfig.getInstance().getInt("OFFERWALL_LIST_ITEM_HEIGHT");
		// A true flag gives the same height that createItem uses for grid cells, so the inner row
		// fills its cell. Otherwise the row is OFFERWALL_LIST_ITEM_HEIGHT, read as dp.
		if(isListView)
			itemHeight = scaleHeight((DimenUtil.getScreenWidth() - DimenUtil.dpToPx(context, 60))/2) / 2;
		else
			itemHeight = DimenUtil.dpToPx(context, listHeight) ;

		// 디바이더 라인(하단)
		int dividerHeight = StyleConfig.getInstance().getInt("OFFERWALL_LIST_ITEM_DIVIDER_HEIGHT");

		// The outer vertical layout spans the full row height and holds the content row above the
		// divider.
		FrameLayout.LayoutParams campaignCardLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);

		LinearLayout campaignItem = new LinearLayout(this.context);
		campaignItem.setLayoutParams(campaignCardLayoutParams);
		campaignItem.setOrientation(LinearLayout.VERTICAL);

		LinearLayout campaignItemContent = new LinearLayout(this.context);
		// Subtracting the divider keeps content plus divider equal to itemHeight. For example, a
		// 72dp row with a 1dp divider leaves 71dp of content.
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight - DimenUtil.dpToPx(context, dividerHeight));
		campaignItemContent.setLayoutParams(contentLayoutParams);
		campaignItemContent.setOrientation(LinearLayout.HORIZONTAL);
		campaignItemContent.setGravity(Gravity.CENTER_VERTICAL);

		// 아이콘
		APSize size = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");

		RoundedImageView appIcon;
		int radius = DimenUtil.dpToPx(context, 15);
		// courtType 4 gives the icon a 4dp corner radius; every other value keeps 15dp.
		if(courtType == 4) {
			radius = DimenUtil.dpToPx(context, 4);
		} 
		appIcon = new RoundedImageView(this.context, radius);

		// The icon box is CAMPAIGN_LIST_APP_ICON_SIZE read as dp, with a 10dp gap before the text
		// column.
		FrameLayout.LayoutParams appIconLayoutParams = new LayoutParams(DimenUtil.dpToPx(context, size.getWidth()), DimenUtil.dpToPx(context, size.getHeight()));
		appIconLayoutParams.rightMargin = DimenUtil.dpToPx(context, 10);
		appIconLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		// FIT_XY stretches the image to exactly the icon box and ignores its aspect ratio.
		appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		appIcon.setLayoutParams(appIconLayoutParams);

		campaignItemContent.addView(appIcon);
		// --------- 아이콘 끝 ---------

		// --------- 제목, 내용 시작 ---------
		LinearLayout titleContentLayout = new LinearLayout(this.context);
		// Zero width with weight 1 lets the text column take only what the icon and the fixed 70dp
		// button leave. This keeps the button on screen when titles are long.
		LinearLayout.LayoutParams titleContentLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		titleContentLayoutParams.rightMargin = DimenUtil.dpToPx(context, 22);
		titleContentLayout.setLayoutParams(titleContentLayoutParams);
		titleContentLayout.setOrientation(LinearLayout.VERTICAL);
		titleContentLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView campaignListItemText = new TextView(this.context);
		LinearLayout.LayoutParams contentDescriptionTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentDescriptionTextLayoutParams.bottomMargin = DimenUtil.dpToPx(context, 2);
		campaignListItemText.setLayoutParams(contentDescriptionTextLayoutParams);

		// The title wraps to at most two lines.
		campaignListItemText.setMaxLines(2);

		// 텍스트 카테고리, 짧은내용, 긴내용 시작
		LinearLayout campaignSubTextLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams subTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		campaignSubTextLayout.setLayoutParams(subTextLayoutParams);
		campaignSubTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		campaignSubTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView campaignSoftCodeItemText = new TextView(this.context);
		// The label has a fixed 16dp height and sizes its width to its text, with a 6dp gap after
		// it.
		LinearLayout.LayoutParams softCodeTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 16));
		softCodeTextLayoutParams.rightMargin = DimenUtil.dpToPx(context, 6);
		campaignSoftCodeItemText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		campaignSoftCodeItemText.setLayoutParams(softCodeTextLayoutParams);
		campaignSoftCodeItemText.setSingleLine();
		// Dropping font padding lets the text fit the fixed 16dp box without clipping the glyph
		// top or bottom.
		campaignSoftCodeItemText.setIncludeFontPadding(false);

		campaignSubTextLayout.addView(campaignSoftCodeItemText);

		TextView campaignListItemText2 = new TextView(this.context);
		// Weight 1 with zero width makes this text fill the rest of the row beside the label,
		// wrapping to two lines.
		LinearLayout.LayoutParams subTextLayoutParams2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		campaignListItemText2.setLayoutParams(subTextLayoutParams2);
		campaignListItemText2.setIncludeFontPadding(false);
		campaignListItemText2.setMaxLines(2);
		campaignSubTextLayout.addView(campaignListItemText2);
		// 텍스트 카테고리, 짧은내용, 긴내용 끝

		titleContentLayout.addView(campaignListItemText);
		// Order matters: the title sits above the label row inside the vertically centred column.
		titleContentLayout.addView(campaignSubTextLayout);
		campaignItemContent.addView(titleContentLayout);
		// --------- 제목, 내용 끝 ---------

		// CTA 버튼
		TextView participationButton = new TextView(this.context);
		// The action text has a fixed size, so the weighted column before it absorbs any change in
		// width.
		participationButton.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 70), DimenUtil.dpToPx(context, 32)));
		participationButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		campaignItemContent.addView(participationButton);
		// --------- CTA 버튼 끝 ---------
		campaignItem.addView(campaignItemContent);

		// 디바이더 라인
		ImageView diverderLine = new ImageView(this.context);
		// The divider is dividerHeight dp tall and sits at the bottom of the vertical layout, in a
		// fixed light grey.
		LinearLayout.LayoutParams dividerLineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, dividerHeight));
		diverderLine.setLayoutParams(dividerLineLayoutParams);
		diverderLine.setBackgroundColor(Color.parseColor("#dddddd"));
		campaignItem.addView(diverderLine);
		// --------- 디바이더 라인 끝 ---------
		// --------- 아이템 끝 ---------

		addView(campaignItem);		

		// --------- 팝업 앱 아이템 시작, 가운데 정렬 ---------
		int screenWidth = DimenUtil.getScreenWidth();

		// The popup image is the screen width minus 20dp on each side, capped at 400dp on wide
		// screens.
		int imageWidth = screenWidth - DimenUtil.dpToPx(context, 40);
		if (imageWidth >= DimenUtil.dpToPx(context, 400)) {
			imageWidth = DimenUtil.dpToPx(context, 400);
		}

		// Example: a 1080px screen where 40dp is 120px and 400dp is 1200px gives imageWidth 960,
		// under the cap, and h = (int) 502.4 = 502.
		int h = scaleHeight(imageWidth);

		// --------- 팝업 앱 아이템 설정 END ---------

		// 팝업 아이템
		LinearLayout popupContainer = new LinearLayout(this.context);
		// The width uses the uncapped screen width minus 40dp, so on wide screens the capped image
		// sits centred in a wider card. The extra 80dp of height holds the text row added below.
		// With the numbers above and 80dp as 240px, the card is 960 x 742px.
		FrameLayout.LayoutParams campaignPopupCardLayoutParams = new LayoutParams(DimenUtil.getScreenWidth() - DimenUtil.dpToPx(context, 40), h + DimenUtil.dpToPx(context, 80));
		campaignPopupCardLayoutParams.leftMargin = DimenUtil.dpToPx(context, 20);
		campaignPopupCardLayoutParams.rightMargin = DimenUtil.dpToPx(context, 20);
		campaignPopupCardLayoutParams.bottomMargin = DimenUtil.dpToPx(context, 20);
		popupContainer.setLayoutParams(campaignPopupCardLayoutParams);		
		popupContainer.setOrientation(LinearLayout.VERTICAL);
		popupContainer.setBackgroundResource(R.drawable.onestore_card_round_bg);
		// setElevation exists only from API 21, so older devices skip the elevation.
		if (Build.VERSION.SDK_INT >= 21) {
			popupContainer.setElevation(DimenUtil.dpToPx(context, 6));
		}

		ImageView imageView = new ImageView(this.context);
		LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(imageWidth, h);
		// Centred gravity keeps the capped image in the middle when the card is wider than the
		// image.
		imageViewLayoutParams.gravity = Gravity.CENTER;
		imageView.setLayoutParams(imageViewLayoutParams);		
		popupContainer.addView(imageView);

		LinearLayout campaignPopupCardTextLayout = new LinearLayout(this.context);
		// The 80dp height matches the 80dp added to the popup card's height, so image plus row
		// fill the card.
		LinearLayout.LayoutParams campainPopupListItemTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 80));
		campainPopupListItemTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		campaignPopupCardTextLayout.setLayoutParams(campainPopupListItemTextLayoutParams);
		campaignPopupCardTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		campaignPopupCardTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		campaignPopupCardTextLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		popupContainer.addView(campaignPopupCardTextLayout);

		// 텍스트 시작
		LinearLayout popupTextLayout = new LinearLayout(this.context);
		// Weight 1 gives the text column whatever the 70dp button and the 16dp and 14dp margins
		// leave.
		LinearLayout.LayoutParams popupTextLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		popupTextLayoutParams.rightMargin = DimenUtil.dpToPx(context, 14);
		popupTextLayoutParams.leftMargin = DimenUtil.dpToPx(context, 16);
		popupTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		popupTextLayout.setLayoutParams(popupTextLayoutParams);
		popupTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		popupTextLayout.setOrientation(LinearLayout.VERTICAL);
		campaignPopupCardTextLayout.addView(popupTextLayout);

		TextView campainListItemPopupText = new TextView(this.context);

		LinearLayout.LayoutParams popupTitleLayoutParamsForTitle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		campainListItemPopupText.setMaxLines(2);			
		campainListItemPopupText.setGravity(Gravity.CENTER_VERTICAL);
		campainListItemPopupText.setIncludeFontPadding(false);
		// A 19dp minimum keeps the title line from collapsing when its text is empty.
		campainListItemPopupText.setMinimumHeight(DimenUtil.dpToPx(context, 19));
		campainListItemPopupText.setLayoutParams(popupTitleLayoutParamsForTitle);
		popupTextLayout.addView(campainListItemPopupText);


		LinearLayout keywordLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams keywordLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 18));
		keywordLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		keywordLayout.setGravity(Gravity.CENTER_VERTICAL);
		keywordLayout.setLayoutParams(keywordLayoutParams);
		keywordLayout.setOrientation(LinearLayout.HORIZONTAL);			
		popupTextLayout.addView(keywordLayout);

		TextView campaignListPopupDescriptionText = new TextView(this.context);
		LinearLayout.LayoutParams campaignListPopupDescriptionTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 19));
		campaignListPopupDescriptionText.setGravity(Gravity.CENTER);
		campaignListPopupDescriptionText.setSingleLine();
		campaignListPopupDescriptionText.setIncludeFontPadding(false);

		campaignListPopupDescriptionText.setLayoutParams(campaignListPopupDescriptionTextLayoutParams);
		keywordLayout.addView(campaignListPopupDescriptionText);

		TextView campaignListPopupDescriptionText2 = new TextView(this.context);
		LinearLayout.LayoutParams campaignListPopupDescriptionTextLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 19));
		campaignListPopupDescriptionTextLayoutParams2.leftMargin = DimenUtil.dpToPx(context, 2);
		campaignListPopupDescriptionText2.setSingleLine();
		campaignListPopupDescriptionText2.setLayoutParams(campaignListPopupDescriptionTextLayoutParams2);
		campaignListPopupDescriptionText2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		campaignListPopupDescriptionText2.setIncludeFontPadding(false);
		keywordLayout.addView(campaignListPopupDescriptionText2);

		TextView campaignListPopupDescriptionText3 = new TextView(this.context);
		LinearLayout.LayoutParams campaignListPopupDescriptionTextLayoutParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 19));
		campaignListPopupDescriptionText3.setSingleLine();
		campaignListPopupDescriptionText3.setIncludeFontPadding(false);
		campaignListPopupDescriptionText3.setLayoutParams(campaignListPopupDescriptionTextLayoutParams3);			
		campaignListPopupDescriptionText3.setGravity(Gravity.CENTER);
		campaignListPopupDescriptionText3.setSingleLine();
		keywordLayout.addView(campaignListPopupDescriptionText3);
		// 텍스트 끝

		// 하단 버튼
		TextView popupButton = new TextView(this.context);
		// The popup button keeps the list row's 70x32dp size, with a 16dp gap from the card's
		// right edge.
		RelativeLayout.LayoutParams popupButtonLayoutParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 70), DimenUtil.dpToPx(context, 32));
		popupButtonLayoutParams.rightMargin = DimenUtil.dpToPx(context, 16);
		popupButton.setLayoutParams(popupButtonLayoutParams);
		popupButton.setGravity(Gravity.CENTER);			
		campaignPopupCardTextLayout.addView(popupButton);		

		// Fixed ids: 0 to 8 for the list row and 100 to 106 for the popup card. Code that fills
		// the card finds children through these numbers, so they must stay unique within it.
		campaignItem.setId(0);
		campaignItemContent.setId(1);
		appIcon.setId(2);
		titleContentLayout.setId(3);
		campaignListItemText.setId(4);
		campaignSoftCodeItemText.setId(5);
		campaignListItemText2.setId(6);
		participationButton.setId(7);
		diverderLine.setId(8);
		popupContainer.setId(100);
		imageView.setId(101);
		campainListItemPopupText.setId(102);
		campaignListPopupDescriptionText.setId(103);
		campaignListPopupDescriptionText2.setId(104);
		campaignListPopupDescriptionText3.setId(105);
		popupButton.setId(106);

		// Added after the list row, so the FrameLayout draws the popup card above it. Nothing here
		// hides either layout.
		addView(popupContainer);

	}
}
