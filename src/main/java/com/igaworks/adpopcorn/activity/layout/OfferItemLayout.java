/*
 * Builds one offer-list item and fills it from RewardItem data. The constructor picks theme colors
 * from the styler and builds the two outlined reward backgrounds. It then lays out the views once:
 * in wide mode a fixed-width banner card beside a column of two RewardItemView rows, otherwise a
 * single full-width banner card. setItems then binds each campaign to a row by its list index,
 * reads completion and participation flags from SharedPreferences, and starts the thumbnail image
 * load. The banner image and both rows report clicks to the single listener passed in, and their
 * tags 0, 1 and 2 tell them apart.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.list.RewardItemView;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.cores.model.RewardItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 广告列表项布局。
 * 宽布局时左侧为大图卡片，右侧上下排列两个广告行；
 * 否则只有一个占满宽度的大图卡片。
 */
public class OfferItemLayout extends LinearLayout {

    /**
     * Color strings for Color.parseColor; BG_TITLE colors the condition line and BG_DESC fills
     * each row's content container.
     */
    private static final String B_BACKGROUND = "#99ffffff";
    private static final String BG_REWARD = "#ffeb4f23";
    private static final String BG_REWARD_CHECK = "#ff007aff";
    private static final String BG_TEXT = "#ff262626";
    private static final String BG_TITLE = "#444848";
    private static final String BG_DESC = "#ffffff";
    private static final String BG_COMPLETE = "#b3d9d9d9";
    private static final String LINE = "#bcbcbc";

    /** bitmap 缓存 */
    private static HashMap iconCache = new HashMap();

    private Context context;

    /** 宽度缩放比 */
    private double scaleW;
    /** 高度缩放比 */
    private double scaleH;

    /**
     * Screen width in pixels; only the non-wide card reads it, to derive its height.
     */
    private int displayWidth;

    /**
     * Fixed at construction and read once by buildLayout to choose between the two-column and the
     * single-card layout.
     */
    private boolean isWide;

    /** 上方广告行视图 */
    private RewardItemView leftRow;
    /** 下方广告行视图 */
    private RewardItemView rightRow;
    /** 两个广告行所在的容器 */
    private LinearLayout rowContainer;

    /** 点击监听器 */
    private View.OnClickListener itemClickListener;

    /** 文本标签 */
    private AdPopcornStrings labelInfo;

    /**
     * Hex strings chosen in initThemeColors: reward text and outline, participated-state text and
     * outline, and title text.
     */
    private String rewardColor;
    private String checkColor;
    private String textColor;

    /** 奖励区域渐变背景 */
    private android.graphics.drawable.GradientDrawable rewardGradient;
    /** 参与状态区域渐变背景 */
    private android.graphics.drawable.GradientDrawable checkGradient;

    /**
     * The fields are set before buildLayout because it reads them, and initThemeColors runs first
     * so both outlined backgrounds exist before any item is bound.
     */
    public OfferItemLayout(Context context, int width, double scaleW, double scaleH, boolean isWide, AdPopcornStrings labelInfo, View.OnClickListener clickListener)
    {
        super(context);
        this.context = context;
        this.scaleW = scaleW;
        this.scaleH = scaleH;
        displayWidth = width;
        this.isWide = isWide;
        itemClickListener = clickListener;
        this.labelInfo = labelInfo;
        initThemeColors();

        // In both modes the item fills the list's width, wraps its height and stacks its children
        // vertically.
        if(isWide){
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            setOrientation(VERTICAL);
        } else{
            setLayoutParams(new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            setOrientation(VERTICAL);
        }

        setBackgroundColor(Color.parseColor("#ffffff"));
        buildLayout();
    }

    /**
     * 初始化主题颜色
     */
    private void initThemeColors(){
        // The ARGB int is written as 8 zero-padded hex digits, e.g. 0xff112233 gives "#ff112233".
        // Color.parseColor below accepts only 6 or 8 digits.
        if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME){
            rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
        }else{
            rewardColor = BG_REWARD;
        }

        if(AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME){
            checkColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
        }else{
            checkColor = BG_REWARD_CHECK;
        }

        if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
            textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
        }else{
            textColor = BG_TEXT;
        }

        // Both gradient ends are opaque white, so the fill is flat, and the 2 px stroke takes the
        // theme color. One instance is the background of every reward label in this item.
        rewardGradient = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
            Color.WHITE, Color.WHITE
        });
        rewardGradient.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        // The same 5 px corner radius is reused for the check background below.
        float radius = 5F;
        rewardGradient.setCornerRadius(radius);
        rewardGradient.setGradientType(android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT);
        rewardGradient.setStroke(2, Color.parseColor(rewardColor));

        // Built like rewardGradient but outlined in the check color; setItem puts it behind the
        // reward label when a campaign is participated but not completed.
        checkGradient = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
            Color.WHITE, Color.WHITE
        });
        checkGradient.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        checkGradient.setCornerRadius(radius);
        checkGradient.setGradientType(android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT);
        checkGradient.setStroke(2, Color.parseColor(checkColor));
    }

    /**
     * 构建布局结构。
     * 宽布局：左侧为固定宽度的大图卡片（图片 + 标签 + 底部灰线），
     * 右侧容器通过 weight=1 占满剩余宽度，内含上下两个广告行。
     * 否则：一个占满宽度的 FrameLayout（图片 + 标签 + 底部灰线）。
     */
    private void buildLayout()
    {
        if(isWide){
            // A zero-height spacer that goes in ahead of the row container.
            View listTopSpace = new View(context);
            listTopSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            addView(listTopSpace);

            LinearLayout rowContainer = new LinearLayout(context);
            // Row height is 320 design pixels times scaleH, e.g. 480 px at scaleH 1.5; the left
            // card and the right column use the same height, so they line up.
            rowContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(320D * scaleH)));
            rowContainer.setOrientation(HORIZONTAL);
            // Ids 0, 1 and 2 mark the row container, the banner image and the badge label, in this
            // layout as in the single-card one.
            rowContainer.setId(0);
            addView(rowContainer);

            FrameLayout leftCard = new FrameLayout(context);
            // The left card is a fixed 639 design pixels wide (958 px at scaleW 1.5), and the
            // right column takes whatever width is left.
            leftCard.setLayoutParams(new LinearLayout.LayoutParams((int)(639D * scaleW), (int)(320D * scaleH)));

            ImageView thumbnail = new ImageView(context);
            // The image is 318 scaled pixels tall inside a 320 card; at scale 1 that leaves
            // exactly the 2 px taken by the unscaled bottom line added below.
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams((int)(639D * scaleW), (int)(318D * scaleH));
            thumbnail.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            thumbnail.setLayoutParams(imgParams);
            thumbnail.setId(1);
            thumbnail.setTag(0);
            thumbnail.setOnClickListener(itemClickListener);

            TextView badgeLabel = new TextView(context);
            // BOTTOM|RIGHT gravity plus the right and bottom margins insets the badge from the
            // image's lower-right corner.
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams((int)(142D * scaleW), (int)(64D * scaleH));
            badgeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            badgeParams.rightMargin = (int)(26D * scaleW);
            badgeParams.bottomMargin = (int)(43D * scaleH);
            badgeLabel.setLayoutParams(badgeParams);
            badgeLabel.setGravity(Gravity.CENTER);
            badgeLabel.setId(2);

            android.graphics.drawable.GradientDrawable labelBg = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                -1725224149, -1725224149
            });
            labelBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            float labelRadius = 5f;
            labelBg.setCornerRadius(labelRadius);
            labelBg.setGradientType(android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT);
            labelBg.setStroke(1, Color.parseColor(B_BACKGROUND));

            // The size is raw pixels scaled by scaleH.
            badgeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26D * scaleH));
            badgeLabel.setTextColor(Color.parseColor("#ffffff"));
            badgeLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            badgeLabel.setSingleLine(false);
            badgeLabel.setEllipsize(android.text.TextUtils.TruncateAt.END);
            // 0x20 is Paint's fake-bold flag; it is OR-ed in so that the other paint flags are
            // kept.
            badgeLabel.setPaintFlags(badgeLabel.getPaintFlags() | 0x20);

            badgeLabel.setBackgroundDrawable(labelBg);

            leftCard.addView(thumbnail);
            leftCard.addView(badgeLabel);

            ImageView leftBottomLine = new ImageView(context);
            // The line is a fixed 2 px, not scaled, and BOTTOM gravity pins it under the image.
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams((int)(639D * scaleW), 2);
            lineParams.gravity = Gravity.BOTTOM;
            leftBottomLine.setLayoutParams(lineParams);
            leftBottomLine.setBackgroundColor(Color.parseColor(LINE));
            leftCard.addView(leftBottomLine);

            rowContainer.addView(leftCard);

            ImageView divider = new ImageView(context);
            // A 1 px vertical divider between the card and the right column, stretched to the
            // row's height.
            divider.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
            divider.setBackgroundColor(Color.parseColor(LINE));
            rowContainer.addView(divider);

            // This is the field, not the local container of the same name; the local one is the
            // horizontal row that this column is added to at the end.
            this.rowContainer = new LinearLayout(context);
            // Width 0 with weight 1 gives this column all the space left after the card and the
            // divider.
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(0, (int)(320D*scaleH), 1);
            this.rowContainer.setLayoutParams(containerParams);
            this.rowContainer.setOrientation(LinearLayout.VERTICAL);

            // setItem later finds the children of each row by numeric id.
            leftRow = RewardItemView.create(context);
            leftRow.setTag(1);
            leftRow.setOnClickListener(itemClickListener);

            rightRow = RewardItemView.create(context);
            rightRow.setTag(2);
            rightRow.setOnClickListener(itemClickListener);

            // The first child added is the top row, which setItem fills for type 0.
            this.rowContainer.addView(leftRow);
            this.rowContainer.addView(rightRow);

            rowContainer.addView(this.rowContainer);
        } else{
            // A zero-height spacer like the wide one; it is added just before the card, at the end
            // of this branch.
            View view = new View(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

            int singleWidth = displayWidth;
            // The height keeps the 720:316 design ratio across the full width, e.g. a 1080 px
            // width gives 316 * 1.5 = 474 px.
            int imageHeight = (int)(316D * (singleWidth / 720D));


            FrameLayout cardFrame = new FrameLayout(context);
            cardFrame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, imageHeight));
            cardFrame.setId(0);

            ImageView thumbnail = new ImageView(context);
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight);
            thumbnail.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            thumbnail.setLayoutParams(imgParams);
            thumbnail.setId(1);
            thumbnail.setTag(0);
            thumbnail.setOnClickListener(itemClickListener);

            TextView badgeLabel = new TextView(context);
            // The badge keeps its design size and margins, scaled by scaleW and scaleH rather than
            // by displayWidth.
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams((int)(142D * scaleW), (int)(64D * scaleH));
            badgeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            badgeParams.rightMargin = (int)(26D * scaleW);
            badgeParams.bottomMargin = (int)(43D * scaleH);
            badgeLabel.setLayoutParams(badgeParams);
            badgeLabel.setGravity(Gravity.CENTER);
            badgeLabel.setId(2);

            android.graphics.drawable.GradientDrawable labelBg = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                -1725224149, -1725224149
            });
            labelBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            float labelRadius = 5f;
            labelBg.setCornerRadius(labelRadius);
            labelBg.setGradientType(android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT);
            labelBg.setStroke(1, Color.parseColor(B_BACKGROUND));

            badgeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26D * scaleH));
            badgeLabel.setTextColor(Color.parseColor("#ffffff"));
            badgeLabel.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            badgeLabel.setSingleLine(false);
            badgeLabel.setEllipsize(android.text.TextUtils.TruncateAt.END);
            badgeLabel.setPaintFlags(badgeLabel.getPaintFlags() | 0x20);
            badgeLabel.setBackgroundDrawable(labelBg);

            cardFrame.addView(thumbnail);
            cardFrame.addView(badgeLabel);

            ImageView bottomLine = new ImageView(context);
            // A full-width 2 px line pinned to the bottom; here the image is as tall as the frame,
            // so the line is drawn over its last 2 px.
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 2);
            lineParams.gravity = Gravity.BOTTOM;
            bottomLine.setLayoutParams(lineParams);
            bottomLine.setBackgroundColor(Color.parseColor(LINE));
            cardFrame.addView(bottomLine);

            // Views join this layout only now, once the card is complete, with the spacer first.
            addView(view);
            addView(cardFrame);
        }

    }

    /**
     * 填入数据并加载缩略图。
     * @param campaigns 广告活动列表
     */
    public void setItems(List campaigns)
    {
        // The index picks the row: the first campaign goes to the top row and every later one to
        // the bottom row, so a third campaign replaces the second. A null list leaves the rows as
        // they are.
        if(campaigns != null)
            for(int i = 0; i < campaigns.size(); i++)
                setItem(i, (RewardItem)campaigns.get(i));

    }

    /**
     * 填入一个广告行的数据。
     * @param type 0=上方广告行，其他=下方广告行
     * @param campaign 广告活动数据
     */
    private void setItem(int type, RewardItem campaign)
    {
        // rewardSet 0 means exactly one reward step; a null step list or any other count gives 1,
        // which adds the reward prefix.
        int rewardSet = 0;

        String imageURL = campaign.getImageUrl();
        String title = campaign.getTitle();
        String reward = campaign.getRewardText();
        int actionType = campaign.getCampaignType();
        String activityKey = campaign.getCampaignKey();
        // The condition comes back as an empty string when the JSON is missing or malformed, so
        // the label never gets null from it.
        String condition = parseRewardCondition(campaign.getRewardConditionJson());

        if(campaign.getRewardSteps()!=null && campaign.getRewardSteps().size() == 1){
            rewardSet = 0;
        } else {
            rewardSet = 1;
        }

        LinearLayout contentContainer;
        ImageView thumbnail;
        ImageView difficultyIcon;
        LinearLayout contentArea;
        TextView titleLabel;
        TextView conditionLabel;
        TextView rewardLabel;
        LinearLayout completedView;

        if(type == 0)
        {
            // Ids 0 to 5, 7 and 8 of the chosen row are looked up, and each cast must match the
            // view that RewardItemView.create put at that id.
            contentContainer = (LinearLayout)leftRow.findViewById(0);
            thumbnail = (ImageView)leftRow.findViewById(1);
            difficultyIcon = (ImageView)leftRow.findViewById(2);
            contentArea = (LinearLayout)leftRow.findViewById(3);
            titleLabel = (TextView)leftRow.findViewById(4);
            conditionLabel = (TextView)leftRow.findViewById(5);
            rewardLabel = (TextView)leftRow.findViewById(7);
            completedView = (LinearLayout)leftRow.findViewById(8);
        } else
        {
            contentContainer = (LinearLayout)rightRow.findViewById(0);
            thumbnail = (ImageView)rightRow.findViewById(1);
            difficultyIcon = (ImageView)rightRow.findViewById(2);
            contentArea = (LinearLayout)rightRow.findViewById(3);
            titleLabel = (TextView)rightRow.findViewById(4);
            conditionLabel = (TextView)rightRow.findViewById(5);
            rewardLabel = (TextView)rightRow.findViewById(7);
            completedView = (LinearLayout)rightRow.findViewById(8);
        }


        // The flag is keyed by campaign key, and a missing key reads as false.
        SharedPreferences completePref = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
        Boolean isCompleted = completePref.getBoolean(activityKey, false);

        // A completed campaign shows the translucent grey overlay; otherwise GONE takes the
        // overlay out of the layout.
        if(isCompleted)
        {
            completedView.setBackgroundColor(Color.parseColor(BG_COMPLETE));
            completedView.setVisibility(VISIBLE);
        } else
        {
            completedView.setVisibility(GONE);
        }

        contentArea.setBackgroundColor(Color.TRANSPARENT);
        contentContainer.setBackgroundColor(Color.parseColor(BG_DESC));

        // The title is 32 design px in the theme text color, single line and fake bold; the
        // condition is 24 px in BG_TITLE, single line and not bold.
        styleText(titleLabel, title, 32, 0, Color.parseColor(textColor), null, 0, true, android.text.TextUtils.TruncateAt.END, true);
        styleText(conditionLabel, condition, 24, 0, Color.parseColor(BG_TITLE), null, 0, true, android.text.TextUtils.TruncateAt.END, false);

        // Only types 3, 4, 7 and 9 read the participation flag: 3 and 4 show the participated
        // label, and 7 and 9 the executed text. Every other type stays not participated.
        Boolean isParticipated = false;
        String btnText = "";
        if(actionType == 4){
            SharedPreferences participatePref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
            isParticipated = participatePref.getBoolean(activityKey, false);
            if(isParticipated)
                btnText = labelInfo.participatedLabel;
        } else if(actionType == 7 || actionType == 9){
            SharedPreferences participatePref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
            isParticipated = participatePref.getBoolean(activityKey, false);
            if(isParticipated)
                btnText = labelInfo.executedText;
        } else if(actionType == 3){
            SharedPreferences participatePref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
            isParticipated = participatePref.getBoolean(activityKey, false);
            if(isParticipated)
                btnText = labelInfo.participatedLabel;
        }

        // Type 16 shows the icon decoded from the bundled image, and every other type hides it.
        if((actionType == 16)) {
            difficultyIcon.setVisibility(VISIBLE);
            difficultyIcon.setImageBitmap(loadIcon(1));
        } else{
            difficultyIcon.setVisibility(GONE);
        }

        // Participated but not completed shows the status text, padded with spaces, in the check
        // color over checkGradient. A completed campaign always takes the reward branch.
        if(isParticipated && !isCompleted)
        {
            styleText(rewardLabel, " " + btnText + " ", 26, 0, Color.parseColor(checkColor), null, 0, false, android.text.TextUtils.TruncateAt.END, true);
            rewardLabel.setBackgroundDrawable(checkGradient);
        } else
        {
            if(rewardSet == 1){
                // After styleText sets 24 design px, longer text is shrunk: exactly 8 characters
                // drop to 22 and 9 or more to 20, e.g. a 10-character string ends at 20 times the
                // height scale.
                String rewardText = (new StringBuilder(String.valueOf(labelInfo.rewardPrefix))).append(reward).toString();
                styleText(rewardLabel, rewardText, 24, 0, Color.parseColor(rewardColor), null, 0, true, android.text.TextUtils.TruncateAt.END, true);
                if(rewardText != null && rewardText.length() >= 9) {
                    rewardLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20.0 * ScreenScale.getHeightScale()));
                } else if(rewardText != null && rewardText.length() > 7) {
                    rewardLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22.0 * ScreenScale.getHeightScale()));
                }
            } else{
                // Single-step rewards start at 26 design px and may wrap; exactly 8 characters
                // shrink to 24 and 9 or more to 20.
                styleText(rewardLabel, reward, 26, 0, Color.parseColor(rewardColor), null, 0, false, android.text.TextUtils.TruncateAt.END, true);
                if(reward != null && reward.length() >= 9) {
                    rewardLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20.0 * ScreenScale.getHeightScale()));
                } else if(reward != null && reward.length() > 7) {
                    rewardLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24.0 * ScreenScale.getHeightScale()));
                }
            }
            // The shared rewardGradient draws the theme-colored outline around the label.
            rewardLabel.setBackgroundDrawable(rewardGradient);
        }

        thumbnail.setTag(imageURL);

        // The thumbnail is requested as a 128 design px square, e.g. 192 px at scaleW 1.5.
        int imageSize = (int)(128D * scaleW);
        ImageLoader.loadImage(context, imageURL, thumbnail, imageSize, imageSize, null);
    }

    /**
     * 解析奖励条件 JSON 字符串，提取 "RewardCondition" 字段。
     * @param json JSON 字符串
     * @return 奖励条件文本，解析失败返回空字符串
     */
    private String parseRewardCondition(String json)
    {
        try
        {
            // null, empty and the literal text "null" all count as no condition and are not
            // parsed.
            if(json == null || json.length() <= 0 || json.equalsIgnoreCase("null"))
                return "";
            JSONObject jsonObject = new JSONObject(json);
            if(!jsonObject.has("RewardCondition"))
                return "";
            else
                return jsonObject.getString("RewardCondition");
        }
        catch(Exception e)
        {
            // Malformed JSON is logged, and the method falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从 jar 内部资源加载指定 bitmap，并缓存。
     *
     * @param type bitmap 类型
     * @return Bitmap 对象
     */
    private Bitmap loadIcon(int type)
    {
        Bitmap result = null;
        String fileName = "";
        // iconCache is static, so all items share it; keys are the type ints, and a cached icon
        // returns here without touching the class loader.
        if(iconCache.containsKey(type))
        {
            return (Bitmap)iconCache.get(type);
        }

        switch(type)
        {
            // Case 1 has no break, so it sets the file name and goes on into the default loading
            // code.
            case 1:
                fileName = "com/igaworks/adpopcorn/res/ic_play.png";
            default:
                InputStream in = null;

                in = context.getClassLoader().getResourceAsStream(fileName);
                result = BitmapFactory.decodeStream(in);

                // The stream is closed after decoding; a failed close is only logged, and the
                // decoded bitmap is still returned.
                try
                {
                    if(in != null)
                        in.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }

                // Only a decoded bitmap is cached, so a failed decode is tried again on the next
                // call.
                if(result != null) {
                    iconCache.put(type, result);
                }
        }

        return result;
    }

    /**
     * 设置 TextView 样式：字号、颜色、字体、行数、省略策略等。
     * addFlags 为 true 时加粗显示。
     */
    private void styleText(TextView textView, String text, int textSize, int maxWidth, int color, Typeface typeface, int style, boolean singleLine, android.text.TextUtils.TruncateAt ellipsize, boolean addFlags)
    {
        textView.setText(text);
        // The size is design pixels times ScreenScale's height scale, not this item's scaleH; e.g.
        // 32 at a scale of 1.5 gives 48 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)textSize * ScreenScale.getHeightScale()));

        // maxWidth 0 means no limit, and every call in this class passes 0.
        if(maxWidth != 0)
            textView.setMaxWidth(maxWidth);

        textView.setTextColor(color);

        // A null typeface falls back to the default face, still with the given style.
        if(typeface == null)
            textView.setTypeface(Typeface.DEFAULT, style);
        else
            textView.setTypeface(typeface, style);

        textView.setSingleLine(singleLine);
        textView.setEllipsize(ellipsize);

        // The fake-bold flag is OR-ed in, and the other paint flags are kept.
        if(addFlags)
            textView.setPaintFlags(textView.getPaintFlags() | 0x20);
    }

}
