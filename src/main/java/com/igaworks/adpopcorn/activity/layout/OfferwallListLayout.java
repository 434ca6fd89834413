/*
 * Builds one offerwall list row as a vertical LinearLayout, in one of two shapes chosen by
 * dualMode. In dual mode the row holds an image flipper on the left and two OfferItemView buttons
 * on the right; otherwise it holds a single full-width flipper whose height keeps a 720:376 ratio.
 * The constructor stores the scales, width, click listener and strings, resolves the theme colors
 * and border drawables in initColors, and then builds the views. setItems binds each PageInfo by
 * position into a button, reading completion and participation flags from SharedPreferences keyed
 * by landing URL to choose the overlay, the label text and the badge style. The flipper and the
 * buttons share one click listener and are told apart by their tags 0, 1 and 2.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.activity.adapter.OfferItemView;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ImageCache;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.PageInfo;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.List;

import org.json.JSONObject;

public class OfferwallListLayout extends LinearLayout {

    private Context context;
    private double widthScale;
    private double heightScale;
    private int containerWidth;
    private boolean dualMode;
    private View.OnClickListener clickListener;

    /**
     * Hex color strings for Color.parseColor, filled by initColors before any view is built or
     * bound.
     */
    private String rewardColor, checkColor, textColor;

    private OfferItemView firstButton, secondButton;
    private LinearLayout buttonContainer;

    private AdPopcornStrings strings;

    /**
     * One instance of each drawable is assigned to every reward label this row styles, so both
     * buttons share it.
     */
    private GradientDrawable rewardBackground;
    private GradientDrawable checkBackground;

    public OfferwallListLayout(Context context, int containerWidth, double widthScale, double heightScale, boolean dualMode, AdPopcornStrings string, View.OnClickListener listener)
    {
        super(context);
        this.context = context;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        this.containerWidth = containerWidth;
        this.dualMode = dualMode;
        this.clickListener = listener;
        this.strings = string;

        // initColors runs before buildViews and before any binding, because bindItem parses the
        // color strings and uses the drawables it creates.
        initColors();

        if(dualMode)
            this.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        else
            this.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.parseColor("#e5e8eb"));
        buildViews();

    }

    private void initColors(){
        // "#%08x" gives eight hex digits in ARGB order, so 0xFF336699 becomes "#ff336699". A
        // negative int is printed as its unsigned 32-bit value, so the alpha byte survives.
        if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
            this.rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
        } else {
            this.rewardColor = "#FFEB4F23";
        }

        if (AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME) {
            this.checkColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
        } else {
            this.checkColor = "#FF007AFF";
        }

        if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
            this.textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
        } else{
            this.textColor = "#ff262626";
        }

        // Two identical white stops make a solid white rectangle with 5 px corners and a 2 px
        // border in the reward color; checkBackground below is the same with the check color.
        rewardBackground= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        rewardBackground.setShape(GradientDrawable.RECTANGLE);
        rewardBackground.setCornerRadius(5);
        rewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rewardBackground.setStroke(2, Color.parseColor(rewardColor));

        checkBackground= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        checkBackground.setShape(GradientDrawable.RECTANGLE);
        checkBackground.setCornerRadius(5);
        checkBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        checkBackground.setStroke(2, Color.parseColor(checkColor));
    }

    private void buildViews()
    {
        if(dualMode)
        {
            View top = new View(context);
            top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            addView(top);

            LinearLayout main = new LinearLayout(context);
            // Dual layout across the width: flipper frame 611, gap 20, button column 621, for 1252
            // base pixels in all, each scaled by widthScale.
            main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(329 * heightScale)));
            main.setOrientation(HORIZONTAL);
            main.setId(0);
                addView(main);

                FrameLayout left = new FrameLayout(context);
                left.setLayoutParams(new LinearLayout.LayoutParams((int)(611 * widthScale), (int)(329 * heightScale)));
                left.setId(1);
                    ViewFlipper vfImage = new ViewFlipper(context);
                    // The flipper is 319 px high inside a 329 px frame; the 10 px strip added
                    // below covers the rest at the bottom.
                    vfImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(319 * heightScale)));
                    vfImage.setId(2);
                    // Tag 0 marks the flipper for the shared listener, while the two buttons get
                    // tags 1 and 2.
                    vfImage.setTag(0);
                    vfImage.setOnClickListener(clickListener);
                    left.addView(vfImage);

                    // Overlay filling the frame with its children pinned to the bottom center,
                    // given id 3.
                    LinearLayout leftOverlay = new LinearLayout(context);
                    leftOverlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                    leftOverlay.setOrientation(HORIZONTAL);
                    leftOverlay.setId(3);
                    leftOverlay.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
                    left.addView(leftOverlay);

                    ImageView h = new ImageView(context);
                    FrameLayout.LayoutParams hParams = new FrameLayout.LayoutParams((int)(621 * widthScale), (int)(10 * heightScale));
                    hParams.gravity = Gravity.BOTTOM;
                    h.setLayoutParams(hParams);
                    h.setBackgroundColor(Color.parseColor("#e5e8eb"));
                    left.addView(h);

                main.addView(left);

                ImageView space = new ImageView(context);
                space.setLayoutParams(new LinearLayout.LayoutParams((int)(20 * widthScale), LayoutParams.MATCH_PARENT));
                space.setBackgroundColor(Color.parseColor("#e5e8eb"));
                main.addView(space);

                buttonContainer = new LinearLayout(context);
                LinearLayout.LayoutParams paramsButtonContainer = new LinearLayout.LayoutParams((int)(621 * widthScale), (int)(329 * heightScale));
                buttonContainer.setLayoutParams(paramsButtonContainer);
                buttonContainer.setOrientation(LinearLayout.VERTICAL);
                // The buttons are stacked vertically and centered within the 329 px column.
                buttonContainer.setGravity(Gravity.CENTER_VERTICAL);

                    firstButton = OfferItemView.create(context, true, false);
                    firstButton.setTag(1);
                    firstButton.setOnClickListener(clickListener);

                    secondButton = OfferItemView.create(context, true, false);
                    secondButton.setTag(2);
                    secondButton.setOnClickListener(clickListener);

                    buttonContainer.addView(firstButton);
                    buttonContainer.addView(secondButton);

                main.addView(buttonContainer);
        }
        else
        {
            View top = new View(context);
            top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

                // Image width is the container width minus 40 base pixels. For example,
                // containerWidth 1080 with widthScale 1.5 gives 1080 - 60 = 1020 px, and
                // getScaledHeight gives 532 px.
                int imageWrapWidth = containerWidth - (int)(40 * widthScale);
                int imageWrapHeight = getScaledHeight(imageWrapWidth);

                FrameLayout imageWrap = new FrameLayout(context);
                // The frame is 10 scaled pixels taller than the image, leaving room for the bottom
                // strip h.
                imageWrap.setLayoutParams(new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageWrapHeight + (int)(10 * heightScale)));
                imageWrap.setId(0);

                    ViewFlipper vfImage = new ViewFlipper(context);
                    vfImage.setLayoutParams(new FrameLayout.LayoutParams(ViewFlipper.LayoutParams.MATCH_PARENT, imageWrapHeight));
                    vfImage.setId(1);
                    vfImage.setTag(0);
                    vfImage.setOnClickListener(clickListener);
                    imageWrap.addView(vfImage);

                    ImageView h = new ImageView(context);
                    FrameLayout.LayoutParams hParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(10 * heightScale));
                    hParams.gravity = Gravity.BOTTOM;
                    h.setLayoutParams(hParams);
                    h.setBackgroundColor(Color.parseColor("#e5e8eb"));
                    imageWrap.addView(h);

                    LinearLayout containerOverlay = new LinearLayout(context);
                    containerOverlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                    containerOverlay.setOrientation(HORIZONTAL);
                    containerOverlay.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
                    containerOverlay.setId(2);

                    imageWrap.addView(containerOverlay);

                // The spacer goes in first and the image frame below it, the same order as in dual
                // mode.
                addView(top);
                addView(imageWrap);
        }
    }

    // Keeps the 720x376 aspect ratio for the given width
    private int getScaledHeight(int realWidth)
    {
        // The 720 by 376 reference fixes the ratio, so a width of 360 gives 188 and a width of
        // 1440 gives 752.
        int standardWidth = 720;
        int standardHeight = 376;

        // Dividing by a double keeps the fraction; integer division would give 0 for any width
        // under 720.
        double sizeRate = realWidth / (double)standardWidth;
        return (int)(standardHeight * sizeRate);
    }

    /**
     * Elements must be PageInfo or the cast throws ClassCastException. bindItem reads firstButton
     * and secondButton, which are created only in dual mode. Index 0 binds the first button and
     * every later index binds the second, so a third item overwrites the second.
     */
    public void setItems(List items)
    {
        if(items != null)
        {
            for(int i = 0 ; i < items.size() ; i++)
            {
                PageInfo item = (PageInfo)items.get(i);
                bindItem(i, item);
            }
        }
    }

    private void bindItem(int position, PageInfo item)
    {
        String imgUrl = item.getIconUrl();
        // The title text comes from getReward, and getDataJson supplies the text shown in the
        // reward badge.
        String title = item.getReward();
        String subTitle = item.getDataJson();
        int rank = item.getRank();
        String url = item.getLandingUrl();
        String rewardCondition = getRewardCondition(item.getLocalizedData());
        boolean showRewardText = true;

        // With exactly one entry in the item list, the badge shows subTitle on its own without
        // rewardPrefix.
        if(item.getItemList() != null && item.getItemList().size() == 1)
            showRewardText = false;

        LinearLayout body, imageContainer, imageContainerOverlay;
        ImageView imgPlay, imgDummy;
        TextView txtTitle, txtSubTitle, txtRewardCondition;

        // Child views are looked up by ids 0 to 5, 7 and 8 inside the OfferItemView.
        if(position == 0)
        {
            body = (LinearLayout)firstButton.findViewById(0);
            imgDummy = (ImageView)firstButton.findViewById(1);
            imgPlay = (ImageView)firstButton.findViewById(2);
            imageContainer = (LinearLayout)firstButton.findViewById(3);
            txtTitle = (TextView)firstButton.findViewById(4);
            txtSubTitle = (TextView)firstButton.findViewById(5);
            txtRewardCondition = (TextView)firstButton.findViewById(7);
            imageContainerOverlay = (LinearLayout)firstButton.findViewById(8);
        }
        else
        {
            body = (LinearLayout)secondButton.findViewById(0);
            imgDummy = (ImageView)secondButton.findViewById(1);
            imgPlay = (ImageView)secondButton.findViewById(2);
            imageContainer = (LinearLayout)secondButton.findViewById(3);
            txtTitle = (TextView)secondButton.findViewById(4);
            txtSubTitle = (TextView)secondButton.findViewById(5);
            txtRewardCondition = (TextView)secondButton.findViewById(7);
            imageContainerOverlay = (LinearLayout)secondButton.findViewById(8);
        }

        boolean isCompleted = false;

        // The completion flag is stored per landing URL; a missing key reads as false.
        SharedPreferences prefs = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
        isCompleted = prefs.getBoolean(url, false);

        if(isCompleted)
        {
            // Completed offers get a translucent gray overlay over the image container; otherwise
            // the overlay is hidden.
            imageContainerOverlay.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
            imageContainerOverlay.setVisibility(VISIBLE);
        }
        else
        {
            imageContainerOverlay.setVisibility(GONE);
        }

        imageContainer.setBackgroundColor(Color.TRANSPARENT);

        body.setBackgroundColor(Color.parseColor("#ffffff"));


        // The title is 32 base pixels, one line, cut with an ellipsis at the end and drawn bold;
        // the subtitle below shows the reward condition at 24 px and not bold.
        styleText(txtTitle, title, 32, 0, Color.parseColor(textColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);

        styleText(txtSubTitle, rewardCondition, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);

        // type 16 shows the play icon
        boolean imgPlayShow = false;
        // Only rank 16 gets the play icon; for every other rank the view is set to GONE.
        if(rank == 16)
        {
            imgPlayShow = true;
            Bitmap BitmapPlay = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_play.png");
            if(BitmapPlay != null) {
                imgPlay.setImageBitmap(BitmapPlay);
            }
        }

        if(imgPlayShow)
            imgPlay.setVisibility(VISIBLE);
        else
            imgPlay.setVisibility(GONE);

        boolean isParticipated = false;
        String participantString = "";
        // Ranks 7 and 9 use participationCheckLabel, and ranks 3 and 4 use participatedLabel.
        // Other ranks never read participateFlag, so for them isParticipated stays false and the
        // reward badge is shown.
        if(rank == 7 || rank == 9)
        {
            prefs = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
            isParticipated = prefs.getBoolean(url, false);

            if(isParticipated)
                participantString = this.strings.participationCheckLabel;
        }
        else if(rank == 4)
        {
            prefs = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
            isParticipated = prefs.getBoolean(url, false);

            if(isParticipated)
                participantString = this.strings.participatedLabel;
        }
        else if(rank == 3)
        {
            prefs = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
            isParticipated = prefs.getBoolean(url, false);

            if(isParticipated)
                participantString = this.strings.participatedLabel;
        }

        // The participation badge appears only for offers that are participated but not completed.
        // The label is padded with a space on each side and drawn with the check color and border.
        if(isParticipated && !isCompleted)
        {
            styleText(txtRewardCondition, " " + participantString + " ", 26, 0, Color.parseColor(checkColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
            txtRewardCondition.setBackgroundDrawable(checkBackground);
        }
        else
        {
            if(showRewardText)
            {
                // Concatenation means value is never null here. Long text shrinks: 9 or more
                // characters gives 20 px, exactly 8 gives 22 px, and 7 or fewer keeps the 24 px
                // set by styleText, all times ScreenScale.getScale.
                String value = this.strings.rewardPrefix + subTitle;
                styleText(txtRewardCondition, value, 24, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
                if( (value != null) && (value.length() >= 9) ){
                    txtRewardCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 * ScreenScale.getScale()));
                } else if((value != null) && (value.length() > 7)){
                    txtRewardCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * ScreenScale.getScale()));
                }
            }
            else
            {
                // Same shrinking without the prefix, starting from 26 px: 9 or more characters
                // gives 20, exactly 8 gives 24. The null checks matter here because subTitle comes
                // straight from the item.
                styleText(txtRewardCondition, subTitle, 26, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
                if( (subTitle != null) && (subTitle.length() >= 9) ){
                    txtRewardCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 * ScreenScale.getScale()));
                } else if((subTitle != null) && (subTitle.length() > 7)){
                    txtRewardCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24 * ScreenScale.getScale()));
                }
            }

            // Both reward branches end with the reward-colored border; the participation branch
            // uses checkBackground instead.
            txtRewardCondition.setBackgroundDrawable(rewardBackground);

        }

        // The tag records the URL this view was asked to show and is set before loading starts.
        imgDummy.setTag(imgUrl);
        // The image is requested as a 128 base pixel square scaled by widthScale.
        ImageCache.loadImage(imgUrl, imgDummy, (int)(128 * widthScale), (int)(128 * widthScale), null);
    }

    /**
     * Returns "" for null, an empty string, the literal "null", JSON without a RewardCondition
     * key, or any parse failure, where the stack trace is printed and result stays "". For
     * example, {"RewardCondition":"Install"} returns "Install".
     */
    private String getRewardCondition(String localData)
    {
        String result = "";

        try
        {
            if(localData == null || localData.length() <= 0 )
                return result;

            if ( localData.equalsIgnoreCase("null") )
                return result;

            JSONObject jRewardJson = new JSONObject(localData);

            if ( !jRewardJson.has("RewardCondition") )
                return result;

            result = jRewardJson.getString("RewardCondition");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * textSize is in base pixels, multiplied by ScreenScale.getScale and truncated to int. A
     * maxWidth of 0 leaves the width unlimited, and a null face falls back to Typeface.DEFAULT
     * with the given style.
     */
    private void styleText(TextView target, String text, int textSize, int maxWidth, int color, Typeface face, int style, boolean singleLine, TextUtils.TruncateAt ellipsis, boolean isBold)
    {
        target.setText(text);
        target.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * ScreenScale.getScale()));

        if(maxWidth != 0)
            target.setMaxWidth(maxWidth);

        target.setTextColor(color);

        if (face == null)
            target.setTypeface(Typeface.DEFAULT, style);
        else
            target.setTypeface(face, style);

        target.setSingleLine(singleLine);
        target.setEllipsize(ellipsis);

        // The fake-bold flag is only ever added here, never cleared, so a view styled bold stays
        // bold when it is later styled with isBold false.
        if(isBold)
            target.setPaintFlags(target.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
    }
}
