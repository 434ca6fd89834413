/*
 * Builds a campaign detail dialog entirely in code, with no layout XML. onCreate applies window
 * dimming and the animation style, prepares a button background, and then installs the tree
 * returned by createView. createView puts the top bar from createTopbar above a ScrollView. The
 * ScrollView holds a header image, a clickable campaign card, an optional bundle section, an
 * optional note section and a tag section. All text is filled from the OfferwallItem and the
 * AppConfig labels after the views exist. onAttachedToWindow adjusts lock-screen and system-bar
 * handling, and onStop hands the decor view to ViewCleaner.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class FeedDetailDialog extends Dialog {

    // 상수 및 변수 선언
    private Context context;
    /**
     * Built in onCreate by createButtonBackground before the view tree is created, so it stays
     * null until onCreate runs.
     */
    private GradientDrawable buttonBackground = null;  // 버튼 배경용 GradientDrawable
    /**
     * These fields are assigned only when the campaign has a non-empty note. Inside createView,
     * locals with the same names shadow them, so unqualified titleView and descriptionView there
     * mean the campaign card views. The this.-qualified names mean the note-section views.
     */
    private TextView titleView, descriptionView;  // 디테일 다이얼로그 텍스트 뷰
    /**
     * Read throughout createView for images, texts, point type, note and tag.
     */
    private OfferwallItem campaign;  // 캠페인 정보
    /**
     * The first listener is attached to the whole campaign card and the second to the top-bar
     * support icon. Both are passed straight to setOnClickListener.
     */
    private View.OnClickListener onClickListener,
            supportClickListener;  // 클릭 리스너
    /**
     * Supplies the fixed labels: the three bundle lines, the note title, the tag title and the
     * fallback tag text.
     */
    private AppConfig detailText;

    // 생성자
    public FeedDetailDialog(Context context, int themeResId, OfferwallItem item, AppConfig detailText, View.OnClickListener listener, View.OnClickListener supportClickListener) {
        // The theme resource goes to Dialog. The constructor only stores references, and no view
        // is built until onCreate.
        super(context, themeResId);

        // The same context is used for every view, dp conversion and image load in this dialog.
        this.context = context;
        this.campaign = item;
        this.detailText = detailText;
        this.onClickListener = listener;
        this.supportClickListener = supportClickListener;
    }

    // 버튼 배경 생성
    private void createButtonBackground() {
        // GradientDrawable 초기화
        GradientDrawable.Orientation orn = GradientDrawable.Orientation.TOP_BOTTOM;  // 그라디언트 방향 설정

        // Both gradient stops use the same configured color, so the drawable renders as a solid
        // fill even though GradientDrawable takes a color array.
        int[] colorGradientB = {StyleConfig.getInstance().getColor("FEED_DETAIL_DIALOG_BTN_COLOR"), StyleConfig.getInstance().getColor("FEED_DETAIL_DIALOG_BTN_COLOR")};  // 그라디언트 색상 배열 설정

        buttonBackground = new GradientDrawable(orn, colorGradientB);

        // GradientDrawable 설정
        buttonBackground.setShape(GradientDrawable.RECTANGLE);  // 사각형 모양 설정
        // Corner radius is 3 dp converted to pixels for the current screen density.
        buttonBackground.setCornerRadius(DimenUtil.dpToPx(context, 3));  // 모서리 반경 설정
        buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);  // 그라디언트 타입 설정
    }

    // ========================================================================================================================
    // 뷰 생성
    // ========================================================================================================================

    private View createView() {
        // 메인 레이아웃 설정
        final LinearLayout bodyWrapper = new LinearLayout(context);  // 메인 레이아웃
        // Root column: the top bar goes in first and the scroll view is appended last, so the bar
        // stays fixed above the scrolling content.
        bodyWrapper.setOrientation(LinearLayout.VERTICAL);  // 방향 설정
        bodyWrapper.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));  // 레이아웃 크기 설정
        bodyWrapper.setBackgroundColor(Color.parseColor("#F1F5F8"));

        // 상단바 생성 및 추가
        bodyWrapper.addView(createTopbar());

        // 스크롤뷰 생성
        final ScrollView scrollView = new ScrollView(context);  // 스크롤 뷰
        // The later setBackgroundResource call replaces this color background with the drawable
        // resource, because only the last background set is kept.
        scrollView.setBackgroundColor(Color.parseColor("#F1F5F8"));
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));  // 스크롤뷰 크기 설정
        scrollView.setBackgroundResource(R.drawable.lottemem_card_round_bg);
        // fillViewport stretches the inner column to at least the viewport height. This lets the
        // weighted bottom spacer absorb leftover space when the content is short.
        scrollView.setFillViewport(true);  // 뷰포트 채우기 설정

        // 스크롤뷰 내부 레이아웃 설정
        final LinearLayout scrollViewInner = new LinearLayout(context);  // 스크롤뷰 내부 레이아웃
        scrollViewInner.setOrientation(LinearLayout.VERTICAL);  // 방향 설정
        scrollViewInner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));  // 레이아웃 크기 설정
        scrollViewInner.setBackgroundColor(Color.parseColor("#F1F5F8"));

        // 둥근 배경에 맞춰 스크롤뷰 내용 자르기
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clipping to the outline makes the scrolled children follow the shape of the rounded
            // background. The call exists only from API 21, hence the version check.
            scrollView.setClipToOutline(true);
        }

        // 이미지 높이 설정
        int guide_img_height;
        // The guide URL wins over the thumbnail. A string of four characters or fewer counts as
        // absent. The same condition is checked again when the image is loaded, so the chosen
        // height ratio always matches the image source.
        if (campaign.getGuide() != null && campaign.getGuide().length() > 4) {
            // The guide image uses the 780/720 ratio of screen width. For example, a 1080 px wide
            // screen gives 1080 / 720 = 1.5, and 1.5 × 780 = 1170 px.
            guide_img_height = computeImageHeight(true, DimenUtil.getScreenWidth());
        } else if (campaign.getThumbnail() != null && campaign.getThumbnail().length() > 4) {
            // The thumbnail uses the 376/720 ratio, so the same 1080 px screen gives 1.5 × 376 =
            // 564 px.
            guide_img_height = computeImageHeight(false, DimenUtil.getScreenWidth());
        } else {
            // With neither image available, the image view gets zero height and takes no space.
            guide_img_height = 0;
        }

        // 가이드 이미지 추가
        ImageView guideImage = new ImageView(context);
        // Only the height is fixed here. The bitmap is requested near the end of createView, after
        // the whole tree is assembled.
        guideImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, guide_img_height));
        scrollViewInner.addView(guideImage);

        // A 1 dp strip of very faint translucent black separates the image from the card.
        LinearLayout shadowBar = new LinearLayout(context);
        LinearLayout.LayoutParams t15 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 1));
        shadowBar.setBackgroundColor(Color.parseColor("#0a000000"));
        shadowBar.setLayoutParams(t15);
        scrollViewInner.addView(shadowBar);

        // 썸네일 이미지 및 캠페인 정보 레이아웃 설정
        LinearLayout campaignView = new LinearLayout(context);  // 캠페인 정보 레이아웃
        // The card has a fixed 128 dp height, and its children are centered vertically inside it.
        LinearLayout.LayoutParams campaignViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 128));  // 레이아웃 크기 설정
        campaignView.setBackgroundColor(Color.parseColor("#ffffff"));
        campaignView.setLayoutParams(campaignViewParam);
        campaignView.setOrientation(LinearLayout.HORIZONTAL);  // 방향 설정
        campaignView.setGravity(Gravity.CENTER_VERTICAL);  // 세로 중앙 정렬 설정
        scrollViewInner.addView(campaignView);
        // The first constructor listener makes the whole card one tap target.
        campaignView.setOnClickListener(onClickListener);

        // 앱 아이콘 레이아웃 설정
        APSize iconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");

        RoundedImageView appIcon = new RoundedImageView(context, DimenUtil.dpToPx(context, 48));  // 둥근 이미지 뷰
        FrameLayout.LayoutParams appIconParam = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, iconSize.getWidth()), DimenUtil.dpToPx(context, iconSize.getHeight()));  // 아이콘 크기 및 여백 설정
        appIconParam.leftMargin = DimenUtil.dpToPx(context, 16);
        appIconParam.rightMargin = DimenUtil.dpToPx(context, 17);
        appIcon.setLayoutParams(appIconParam);
        campaignView.addView(appIcon);

        // 캠페인 정보 레이아웃 설정
        LinearLayout campaignInfo = new LinearLayout(context);  // 캠페인 정보 레이아웃
        // Zero width with weight 1 gives the text column all the horizontal space left after the
        // icon and its margins. The 32 dp right margin is then kept free.
        LinearLayout.LayoutParams campaignInfoParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);  // 레이아웃 크기 설정
        campaignInfoParam.rightMargin = DimenUtil.dpToPx(context, 32);
        campaignInfo.setLayoutParams(campaignInfoParam);
        campaignInfo.setOrientation(LinearLayout.VERTICAL);  // 방향 설정
        campaignInfo.setGravity(Gravity.CENTER_VERTICAL);  // 세로 중앙 정렬 설정
        campaignView.addView(campaignInfo);

        // 제목 텍스트뷰 설정
        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams titleViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  // 텍스트뷰 크기 설정
        titleViewParam.bottomMargin = DimenUtil.dpToPx(context, 4);
        titleView.setLayoutParams(titleViewParam);
        // Both card lines are limited to one line here. The final styling calls in createView also
        // pass one line.
        titleView.setMaxLines(1);  // 최대 라인 수 설정

        // 설명 텍스트뷰 설정
        TextView descriptionView = new TextView(context);
        LinearLayout.LayoutParams descriptionViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  // 텍스트뷰 크기 설정
        descriptionViewParam.bottomMargin = DimenUtil.dpToPx(context, 2);
        descriptionView.setLayoutParams(descriptionViewParam);
        descriptionView.setMaxLines(1);  // 최대 라인 수 설정

        campaignInfo.addView(titleView);
        campaignInfo.addView(descriptionView);

        // 리워드 뷰 설정
        LinearLayout rewardView = new LinearLayout(context);
        LinearLayout.LayoutParams rewardViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  // 레이아웃 크기 설정
        rewardView.setLayoutParams(rewardViewParam);
        rewardView.setOrientation(LinearLayout.HORIZONTAL);  // 방향 설정
        rewardView.setGravity(Gravity.CENTER_VERTICAL);  // 세로 중앙 정렬 설정

        // 로드 참 아이콘 설정
        ImageView loadChamIcon = new ImageView(context);
        // The reward row icon is 16 × 18 dp with a 6 dp gap before the reward text.
        FrameLayout.LayoutParams loadChamIconParam = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 16), DimenUtil.dpToPx(context, 18));  // 아이콘 크기 설정
        loadChamIcon.setImageResource(R.drawable.lottemem_payback);
        loadChamIconParam.rightMargin = DimenUtil.dpToPx(context, 6);
        loadChamIcon.setLayoutParams(loadChamIconParam);
        rewardView.addView(loadChamIcon);

        // 리워드 텍스트뷰 설정
        TextView rewardTextView = new TextView(context);
        // Zero width with weight 1 lets the reward text fill the rest of the row beside the icon,
        // at a fixed 26 dp height.
        LinearLayout.LayoutParams rewardTextViewParam = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(context, 26), 1);  // 텍스트뷰 크기 설정
        rewardTextView.setLayoutParams(rewardTextViewParam);
        rewardTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);  // 중앙 정렬 설정
        rewardView.addView(rewardTextView);


        // The reward row becomes the third child of the text column, below the title and the
        // description.
        campaignInfo.addView(rewardView);

        // ========================================================================================================================
        // 캠페인 타입 35 전용 상세설명 설정
        // ========================================================================================================================
        if (campaign.getPoint() == 35) {
            // This whole block runs only when getPoint() returns 35. Otherwise no bundle section
            // is added.
            Drawable drawable = null;

            // API 21 and above use Context.getDrawable, while older versions fall back to the
            // deprecated Resources.getDrawable.
            int resID = R.drawable.igaw_ap_list_bullet;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                drawable = getContext().getDrawable(resID);
            else
                drawable = getContext().getResources().getDrawable(resID);

            // setCompoundDrawables draws using the drawable's existing bounds, so the bounds must
            // be set first (4 × 4 dp here) or no bullet appears. The same drawable instance is
            // shared by the first two lines.
            drawable.setBounds(0, 0, DimenUtil.dpToPx(context, 4), DimenUtil.dpToPx(context, 4));

            // 번들 상세설명 레이아웃 설정
            LinearLayout storeBundleBox = new LinearLayout(context);
            // Centered box with 24 dp side margins and 16 dp top and bottom margins, holding three
            // stacked text lines.
            storeBundleBox.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams storeBundleBoxParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            storeBundleBoxParam.leftMargin = DimenUtil.dpToPx(context, 24);
            storeBundleBoxParam.rightMargin = DimenUtil.dpToPx(context, 24);
            storeBundleBoxParam.bottomMargin = DimenUtil.dpToPx(context, 16);
            storeBundleBoxParam.topMargin = DimenUtil.dpToPx(context, 16);
            storeBundleBoxParam.gravity = Gravity.CENTER;
            storeBundleBox.setLayoutParams(storeBundleBoxParam);
            storeBundleBox.setGravity(Gravity.CENTER);

            storeBundleBox.setBackgroundColor(Color.parseColor("#F1F5F8"));
            scrollViewInner.addView(storeBundleBox);

            // 번들 상세설명 1번 줄 설정
            TextView bundleLinear1 = new TextView(context);
            // The first bundle line puts the bullet 8 dp before its text, with at least 24 dp of
            // height.
            LinearLayout.LayoutParams bundleLinear1Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bundleLinear1Param.gravity = Gravity.CENTER_VERTICAL;
            bundleLinear1.setLayoutParams(bundleLinear1Param);
            bundleLinear1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            bundleLinear1.setIncludeFontPadding(false);
            bundleLinear1.setCompoundDrawables(drawable, null, null, null);
            bundleLinear1.setCompoundDrawablePadding(DimenUtil.dpToPx(context, 8));
            bundleLinear1.setMinimumHeight(DimenUtil.dpToPx(context, 24));
            storeBundleBox.addView(bundleLinear1);

            // 번들 상세설명 2번 줄 설정
            TextView bundleLinear2 = new TextView(context);
            // The second line repeats the first line's bullet layout with a 4 dp gap above it.
            LinearLayout.LayoutParams bundleLinear2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bundleLinear2Param.topMargin = DimenUtil.dpToPx(context, 4);
            bundleLinear2Param.gravity = Gravity.CENTER_VERTICAL;
            bundleLinear2.setLayoutParams(bundleLinear2Param);
            bundleLinear2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            bundleLinear2.setCompoundDrawables(drawable, null, null, null);
            bundleLinear2.setCompoundDrawablePadding(DimenUtil.dpToPx(context, 8));
            bundleLinear2.setMinimumHeight(DimenUtil.dpToPx(context, 24));
            bundleLinear2.setIncludeFontPadding(false);
            storeBundleBox.addView(bundleLinear2);

            // 번들 상세설명 3번 줄 설정
            TextView bundleLinear3 = new TextView(context);
            // The third line has no bullet. Its 12 dp left margin equals the 4 dp bullet plus 8 dp
            // padding, so its text lines up with the text of the lines above.
            LinearLayout.LayoutParams bundleLinear3Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bundleLinear3Param.gravity = Gravity.CENTER_VERTICAL;
            bundleLinear3Param.leftMargin = DimenUtil.dpToPx(context, 12);
            bundleLinear3.setLayoutParams(bundleLinear3Param);
            bundleLinear3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            bundleLinear3.setIncludeFontPadding(false);
            storeBundleBox.addView(bundleLinear3);

            // 텍스트 설정
            ViewHelper.applyStyledText(bundleLinear1, detailText.bundleLine1Text, 14, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, false);
            // All three lines share size 14 and one dark color, and only their source label
            // differs.
            ViewHelper.applyStyledText(bundleLinear2, detailText.bundleLine2Text, 14, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, false);
            ViewHelper.applyStyledText(bundleLinear3, detailText.bundleLine3Text, 14, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, false);

            // The extra 5 dp of line spacing applies only to the third line, which is the only one
            // expected to wrap.
            bundleLinear3.setLineSpacing(DimenUtil.dpToPx(context, 5), 1.0f);

        }
        // ========================================================================================================================
        // 안내사항 설정
        // ========================================================================================================================

        if (campaign.getNote() != null && campaign.getNote().length() > 0) {

            // 안내사항 회색 실선 추가
            LinearLayout vLineBar = new LinearLayout(context);
            // A light divider, inset 16 dp on each side, separates the card from the note section.
            // Like the rest of this block, it is added only when the note is non-null and
            // non-empty.
            LinearLayout.LayoutParams vLineBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 1));
            vLineBarParams.leftMargin = DimenUtil.dpToPx(context, 16);
            vLineBarParams.rightMargin = DimenUtil.dpToPx(context, 16);
            vLineBar.setBackgroundColor(Color.parseColor("#eeeeee"));
            vLineBar.setLayoutParams(vLineBarParams);
            scrollViewInner.addView(vLineBar);

            LinearLayout noteBox = new LinearLayout(context);
            noteBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            noteBox.setOrientation(LinearLayout.VERTICAL);
            // The bottom padding is 17 dp, one more than the other three sides.
            noteBox.setPadding(DimenUtil.dpToPx(context, 16), DimenUtil.dpToPx(context, 16), DimenUtil.dpToPx(context, 16), DimenUtil.dpToPx(context, 17));

            noteBox.setBackgroundColor(Color.parseColor("#F1F5F8"));
            scrollViewInner.addView(noteBox);

            // 안내사항 제목 텍스트뷰 추가

            this.titleView = new TextView(context);
            // Assigning the fields here, instead of locals, is what lets the later null check
            // detect whether the note section was built.
            LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            titleViewParams.bottomMargin = DimenUtil.dpToPx(context, 11);
            this.titleView.setLayoutParams(titleViewParams);
            this.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.titleView.setIncludeFontPadding(false);
            this.titleView.setSingleLine();
            noteBox.addView(this.titleView);

            // 안내사항 텍스트뷰 추가
            this.descriptionView = new TextView(context);
            LinearLayout.LayoutParams descriptionViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.descriptionView.setLayoutParams(descriptionViewParams);
            this.descriptionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.descriptionView.setIncludeFontPadding(false);
            // The extra spacing is 7 sp converted with applyDimension, so it scales with the
            // user's font-size setting, unlike the dp values elsewhere.
            this.descriptionView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7, context.getResources().getDisplayMetrics()), 1.0f);
            noteBox.addView(this.descriptionView);

        }

        // ========================================================================================================================
        // 캠페인 상세설명 설정
        // ========================================================================================================================

        // 회색 실선 추가
        LinearLayout vLineBar2 = new LinearLayout(context);
        // This divider and the tag section below are added for every campaign, with or without a
        // note.
        LinearLayout.LayoutParams vLineBarParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 1));
        vLineBar2.setBackgroundColor(Color.parseColor("#dddddd"));
        vLineBar2.setLayoutParams(vLineBarParams2);
        scrollViewInner.addView(vLineBar2);

        LinearLayout content = new LinearLayout(context);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.setOrientation(LinearLayout.VERTICAL);
        // There is no bottom padding, so the weighted spacer directly below continues the same
        // background down to the end of the viewport.
        content.setPadding(DimenUtil.dpToPx(context, 16), DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 16), 0);

        content.setBackgroundColor(Color.parseColor("#F1F5F8"));
        scrollViewInner.addView(content);

        // 간단설명 레이아웃 설정
        LinearLayout tagLayout = new LinearLayout(context);  // 간단설명 레이아웃
        // The tag title row has a fixed 21 dp height with a 7 dp gap before the tag text.
        LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 21));  // 레이아웃 크기 설정
        tagLayoutParams.bottomMargin = DimenUtil.dpToPx(context, 7);
        tagLayout.setLayoutParams(tagLayoutParams);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);  // 방향 설정
        content.addView(tagLayout);

        // 정보 아이콘 설정
        ImageView infoIcon = new ImageView(context);
        LinearLayout.LayoutParams infoIconParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 14), DimenUtil.dpToPx(context, 14));  // 아이콘 크기 설정
        infoIconParams.rightMargin = DimenUtil.dpToPx(context, 4);
        infoIconParams.gravity = Gravity.CENTER_VERTICAL;
        infoIcon.setLayoutParams(infoIconParams);
        infoIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The info icon comes from the app's assets by file name, not from the R.drawable
        // resources used elsewhere.
        AssetImageLoader.loadImage(context, "igaw_ap_ic_info_circle_fill.png", infoIcon, false);
        tagLayout.addView(infoIcon);

        // 간단설명 텍스트뷰 설정
        TextView tagTxtView = new TextView(context);
        LinearLayout.LayoutParams tagTxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);  // 텍스트뷰 크기 설정
        tagTxtView.setLayoutParams(tagTxtParams);
        tagTxtView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);  // 중앙 정렬 설정
        tagTxtView.setIncludeFontPadding(false);
        tagTxtView.setSingleLine();
        tagLayout.addView(tagTxtView);

        // 태그 텍스트뷰 설정
        TextView tagView = new TextView(context);
        // The tag body spans the full width and wraps freely, with 6 sp of extra spacing between
        // lines.
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  // 텍스트뷰 크기 설정
        tagView.setLayoutParams(tagParams);
        tagView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);  // 중앙 정렬 설정
        tagView.setIncludeFontPadding(false);
        tagView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics()), 1.0f);
        content.addView(tagView);

        // 하단 여백 뷰 설정
        View bottomSeatOff = new View(context);
        // Zero height with weight 1 makes this spacer take whatever height the inner column has
        // left after fillViewport stretches it.
        LinearLayout.LayoutParams bottomSeatOffParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        bottomSeatOffParams.weight = 1.0f;
        bottomSeatOff.setLayoutParams(bottomSeatOffParams);
        bottomSeatOff.setBackgroundColor(Color.parseColor("#F1F5F8"));
        scrollViewInner.addView(bottomSeatOff);

        // ========================================================================================================================
        // 레이아웃 조합 설정
        // ========================================================================================================================
        scrollView.addView(scrollViewInner);

        // ========================================================================================================================
        // 값 최종 입력
        // ========================================================================================================================
        if (campaign.getGuide() != null && campaign.getGuide().length() > 4) {
            // Uses the same precedence and length rule as the height calculation above, so a
            // zero-height view never receives a load request.
            ImageLoader.loadImage(context, campaign.getGuide(), guideImage, 0, 0, null);
        } else if (campaign.getThumbnail() != null && campaign.getThumbnail().length() > 4) {
            ImageLoader.loadImage(context, campaign.getThumbnail(), guideImage, 0, 0, null);
        }

        // True only when the note section was built, which means a campaign without a note skips
        // both calls.
        if (this.titleView != null && this.descriptionView != null) {
            // The note title comes from the AppConfig label, and the note body comes from the
            // campaign.
            ViewHelper.applyStyledText(this.titleView, detailText.noteTitleText, 16, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, true);
            ViewHelper.applyStyledText(this.descriptionView, campaign.getNote(), 14, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, false);
        }

        // These unqualified names are the campaign card's local views, not the note fields.
        ViewHelper.applyStyledText(titleView, campaign.getContent(), 20, Color.parseColor("#000000"), null, 0, 2, TextUtils.TruncateAt.END, false);
        ViewHelper.applyStyledText(descriptionView, campaign.getRewardText(), 20, Color.parseColor("#000000"), null, 0, 2, TextUtils.TruncateAt.END, false);

        // Both strings start empty so that every path leaves them non-null.
        String toolbarTitleTxt = "";
        String rewardTxt = "";
        try {
            // The "###,###" pattern inserts grouping separators every three digits, so 12345
            // becomes "12,345" with the default locale's separator. If format throws, plain string
            // concatenation is used instead.
            rewardTxt = new DecimalFormat("###,###").format(campaign.getExpireTime());
        } catch (Exception e) {
            rewardTxt = campaign.getExpireTime() + "";
        }
        // The campaign content text, not an AppConfig label, becomes the card title.
        toolbarTitleTxt = campaign.getContent();

        // The text size comes from StyleConfig's integer lookup, and the color is a configured
        // string parsed by Color.parseColor, which throws IllegalArgumentException for a malformed
        // color string. The title uses the serif typeface and one line.
        ViewHelper.applyStyledText(titleView, toolbarTitleTxt, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_TITLE_TEXT_COLOR")), Typeface.SERIF, 0, 1, TextUtils.TruncateAt.END, false);
        ViewHelper.applyStyledText(descriptionView, campaign.getRewardText(), 14, Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_TITLE_TEXT_COLOR")), null, 0, 1, TextUtils.TruncateAt.END, false);
        // The reward line is a plus sign, the formatted value and then the badge text. For
        // example, a value of 1500 gives "+1,500" followed by the badge text, shown bold.
        ViewHelper.applyStyledText(rewardTextView, "+" + rewardTxt + campaign.getBadgeText(), 16, Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR")), null, 0, 0, TextUtils.TruncateAt.END, true);
        ViewHelper.applyStyledText(tagTxtView, detailText.tagTitleText, 14, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);

        // The AppConfig default is used whenever the campaign tag is null or empty.
        String tagTxt = detailText.defaultTagText;
        if (campaign.getTag() != null && campaign.getTag().length() > 0) {
            tagTxt = campaign.getTag();
        }
        ViewHelper.applyStyledText(tagView, tagTxt, 12, Color.parseColor("#666666"), null, 0, 0, TextUtils.TruncateAt.END, false);


        // 앱 아이콘 이미지 설정
        ImageLoader.loadImage(context, campaign.getImageUrl(), appIcon, DimenUtil.dpToPx(context, iconSize.getWidth()), DimenUtil.dpToPx(context, iconSize.getHeight()), null);

        // The scroll view is appended after the top bar. Its MATCH_PARENT height in the vertical
        // column fills the space remaining below the bar.
        bodyWrapper.addView(scrollView);  // 스크롤뷰 추가

        // The caller passes this tree to setContentView.
        return bodyWrapper;  // 메인 레이아웃 반환
    }

    // ========================================================================================================================
    // 이미지 높이 계산
    // ========================================================================================================================

    private int computeImageHeight(boolean highRes, int width) {
        // Heights are scaled from a 720-unit reference width. The int cast truncates, so for a
        // width of 1000 the guide height is 1083.33…, which becomes 1083.
        double h_ratio = width / 720.0;

        if (highRes) {
            return (int) (h_ratio * 780);
        } else {
            return (int) (h_ratio * 376);
        }
    }

    // ========================================================================================================================
    // 상단바 생성
    // ========================================================================================================================

    private RelativeLayout createTopbar() {
        // 상단바 레이아웃 설정
        RelativeLayout topbarLayout = new RelativeLayout(context);
        // The bar height is an integer in dp read through StyleConfig. The transparent touch layer
        // below reuses it so that it spans the full bar height.
        int topBarHeight = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
        RelativeLayout.LayoutParams topbarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, topBarHeight));
        // The 16 dp bottom margin is the gap between the bar and the scroll view.
        topbarLayoutParams.bottomMargin = DimenUtil.dpToPx(context, 16);
        topbarLayout.setLayoutParams(topbarLayoutParams);
        topbarLayout.setBackgroundColor(Color.parseColor("#F1F5F8"));

        // 뒤로가기 버튼 설정
        ImageView backButton = new ImageView(context);
        // The parameters are created in either branch because the button's size depends on the
        // configured resource.
        RelativeLayout.LayoutParams backButtonLayoutParams;
        int BACK_BTN = StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_RESOURCE_ID");
        // When the configured value equals -100, the bundled asset arrow at 24 dp is used. Any
        // other value is treated as a drawable resource id, drawn at the configured size.
        if (BACK_BTN == -100) {
            backButtonLayoutParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 24), DimenUtil.dpToPx(context, 24));
            AssetImageLoader.loadImage(context, "igaw_ap_ic_arrow_back.png", backButton, false);
        } else {
            APSize size = StyleConfig.getInstance().getSize("TOP_BAR_BACK_BTN_RESOURCE_SIZE");
            backButtonLayoutParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, size.getWidth()), DimenUtil.dpToPx(context, size.getHeight()));
            backButton.setScaleType(ImageView.ScaleType.FIT_XY);
            backButton.setImageResource(BACK_BTN);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the arrow closes the dialog.
                dismiss();
            }
        });
        backButtonLayoutParams.leftMargin = DimenUtil.dpToPx(context, 16);
        backButtonLayoutParams.rightMargin = DimenUtil.dpToPx(context, 8);
        backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButton.setLayoutParams(backButtonLayoutParams);
        // Repeats FIT_XY so that both branches, including the asset arrow, stretch the image to
        // the layout size.
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        topbarLayout.addView(backButton);

        // 뒤로가기 버튼 클릭 영역 설정
        LinearLayout backButtonClickableLayer = new LinearLayout(context);
        // This empty 42 dp wide, full-height layer is added after the arrow, so the RelativeLayout
        // draws it on top. It gets taps first across that area, which widens the back touch
        // target.
        RelativeLayout.LayoutParams backButtonClickableLayerLayoutParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 42), DimenUtil.dpToPx(context, topBarHeight));
        backButtonClickableLayerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonClickableLayerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonClickableLayer.setLayoutParams(backButtonClickableLayerLayoutParams);

        backButtonClickableLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Performs the same dismiss as the arrow, so a tap anywhere in the widened area
                // closes the dialog.
                dismiss();
            }
        });
        topbarLayout.addView(backButtonClickableLayer);

        // 제목 레이블 생성
        TextView toolbarTitleLabel = new TextView(context);
        RelativeLayout.LayoutParams toolbarTitleLabelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label is centered in the bar, and its 56 dp margins on both sides keep a long title
        // clear of the back and support buttons.
        toolbarTitleLabelLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        toolbarTitleLabelLayoutParams.leftMargin = DimenUtil.dpToPx(context, 56);
        toolbarTitleLabelLayoutParams.rightMargin = DimenUtil.dpToPx(context, 56);
        toolbarTitleLabel.setLayoutParams(toolbarTitleLabelLayoutParams);
        // The title text, size, color and bold flag all come from StyleConfig, and the text is
        // limited to one line with an ellipsis at the end.
        ViewHelper.applyStyledText(toolbarTitleLabel, StyleConfig.getInstance().getText("OFFERWALL_TITLE_TEXT"), StyleConfig.getInstance().getColor("TOP_BAR_TEXT_SIZE_DP"), StyleConfig.getInstance().getColor("TOP_BAR_TEXT_COLOR"), null, 0, 1, TextUtils.TruncateAt.END, StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD"));
        toolbarTitleLabel.setGravity(Gravity.CENTER);
        topbarLayout.addView(toolbarTitleLabel);

        // CS 버튼 설정
        ImageView customerSupportButton = new ImageView(context.getApplicationContext());
        // A fixed 24 dp icon pinned to the right edge with a 16 dp margin.
        RelativeLayout.LayoutParams customerSupportButtonLayoutParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 24), DimenUtil.dpToPx(context, 24));
        customerSupportButtonLayoutParams.rightMargin = DimenUtil.dpToPx(context, 16);
        customerSupportButtonLayoutParams.leftMargin = DimenUtil.dpToPx(context, 6);
        customerSupportButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        customerSupportButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        customerSupportButton.setLayoutParams(customerSupportButtonLayoutParams);
        customerSupportButton.setImageResource(R.drawable.lottemem_cs);
        // The support button gets the fixed view id 2.
        customerSupportButton.setId(2);
        // The second constructor listener handles support taps. The dialog attaches no other
        // behavior to this button.
        customerSupportButton.setOnClickListener(supportClickListener);

        topbarLayout.addView(customerSupportButton);

        return topbarLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: window attributes are set first, then the button background is
        // created, and only then is the view tree built and installed.
        super.onCreate(savedInstanceState);

        // The configured value is a percentage, so 60 becomes a dim amount of 0.6.
        float dimOpacity = ((float) StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY")) / 100;

        // A fresh LayoutParams object is filled in and applied, giving background dimming at the
        // computed amount plus the dialog's enter and exit animation style.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = dimOpacity;

        layoutParams.windowAnimations = R.style.IGAWFeedDialogAnimation;

        getWindow().setAttributes(layoutParams);
        createButtonBackground();

        // The whole hierarchy is built once here and installed as the dialog content.
        setContentView(createView());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After the dialog stops, its decor view is passed to ViewCleaner.release.
        ViewCleaner.release(getWindow().getDecorView());
    }

    @Override
    public void onAttachedToWindow() {
        // A stored preference, defaulting to false, decides whether the dialog may appear over the
        // lock screen.
        if (PreferenceHelper.getInstance().getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        Window window = getWindow();
        // On API 35 and later with edge-to-edge enabled, the decor stops fitting system windows.
        // Its padding then follows the insets, so with a 24 px status bar and a 48 px navigation
        // bar the padding becomes 24 px on top and 48 px at the bottom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (window != null && ApRewardStyle.enableEdgeToEdge) {
                window.setDecorFitsSystemWindows(false);
                window.getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                    v.setPadding(
                            0,
                            insets.getInsets(WindowInsets.Type.statusBars()).top,
                            0,
                            insets.getInsets(WindowInsets.Type.navigationBars()).bottom
                    );
                    // The insets are returned as received, so they keep propagating to child
                    // views.
                    return insets;
                });
            } else {
                if (window != null) {
                    // Without edge-to-edge on API 35 and later, the window goes back to fitting
                    // system windows, so the system keeps content out from under the bars.
                    window.setDecorFitsSystemWindows(true);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The window must draw system bar backgrounds for setStatusBarColor to take effect.
            // With a white bar, the light-status-bar flag switches the status icons to a dark
            // color so they remain visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

}
