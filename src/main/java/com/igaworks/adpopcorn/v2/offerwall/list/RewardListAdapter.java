/*
 * Binds a list of OfferItem offers to rows built by RewardRowLayout, reusing rows through a
 * ViewHolder kept as the view tag. For each row, getView reads the offer and checks two private
 * SharedPreferences files, "completeFlag" and "participateFlag", keyed by the campaign key. From
 * those it picks a grey completed overlay, a participated label or the reward amount for the point
 * label. Reward and participated-label colours come from the AdPOPcornStyler theme at
 * construction, and sizes are design units multiplied by DisplayUtils scale factors. Row views and
 * per-position point backgrounds are held until recycle() releases them, which must be the last
 * call on the adapter.
 */
package com.igaworks.adpopcorn.v2.offerwall.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.AdPopcornConfig;
import com.igaworks.adpopcorn.v2.common.AssetUtils;
import com.igaworks.adpopcorn.v2.common.DisplayUtils;
import com.igaworks.adpopcorn.v2.common.ImageLoader;
import com.igaworks.adpopcorn.v2.offerwall.model.OfferItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 리워드 오퍼웰 어댑터
 */
public class RewardListAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Raw list whose elements getView casts to OfferItem; getCount treats null as an empty list.
     */
    private List offers = null;
    private AdPopcornConfig settings = null;
    private String rewardColor;
    private String rewardCheckColor;
    /**
     * Screen scale factors read once from DisplayUtils in the constructor; getView multiplies its
     * design sizes by them.
     */
    private double widthScale = 1.0d;
    private double heightScale = 1.0d;
    /**
     * Passed to RewardRowLayout.create to choose between the fixed-size large row and the
     * match-parent row.
     */
    private boolean useLargeLayout = true;
    /**
     * Every row view created by getView is appended here once, so reused views are not added again.
     * recycle() walks it, and the weak references leave rows free to be collected before then.
     */
    private List recycledViews = new ArrayList();

    /**
     * Point-label backgrounds keyed by boxed list position. Each position gets one
     * GradientDrawable that later binds at that position reuse, until recycle() clears the map.
     */
    private HashMap drawableCache = new HashMap();

    /**
     * The context must be an Activity, because RewardRowLayout casts it to one when each row is
     * built.
     */
    public RewardListAdapter(Context context, int layoutId, List offers, AdPopcornConfig settings, boolean useLargeLayout) {
        this.context = context;
        this.offers = offers;
        this.settings = settings;
        this.useLargeLayout = useLargeLayout;

        //가로
        this.widthScale = DisplayUtils.getWidthScale();
        this.heightScale = DisplayUtils.getHeightScale();

        //리워드 테마
        if (com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
            // The colour is written as eight hex digits so alpha is kept, e.g. 0xffeb4f23 gives
            // "#ffeb4f23" and 0x00ff0000 gives "#00ff0000".
            this.rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
        } else {
            // Fallback used when the theme still holds its default reward colour; the check colour
            // below follows the same rule with #ff007aff.
            this.rewardColor = "#ffeb4f23";
        }

        //적립완료 테마
        if (com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME) {
            this.rewardCheckColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
        } else {
            this.rewardCheckColor = "#ff007aff";
        }
    }

    @Override
    public int getCount() {
        if (this.offers == null) {
            return 0;
        } else {
            return offers.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Always null; getView reads offers by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        // Throws ClassCastException if the list holds anything other than OfferItem.
        OfferItem item = (OfferItem) offers.get(position);
        String iconUrl = item.getIconUrl();
        String title = item.getTitle();
        String reward = item.getReward();
        int offerType = item.getOfferType();

        String keyHash = item.getCampaignKey();


        String desc = item.getDescription();
        // The subtitle is the RewardCondition field of the description's JSON, or an empty string.
        String rewardcondition = parseRewardCondition(desc);

        boolean isCompleted = false;
        // The item's own completion flag, consulted only when the stored completeFlag entry is
        // false.
        boolean isVid = item.isCompleted();

        boolean isPoint = false;

        String afterReward = "";

        //gifticon || point tag
        if (item.getRewardItems() == null) {
            // A null list, or any count other than exactly one reward item, marks the offer as
            // points, so rewardPrefix is put before the reward; exactly one item shows the reward
            // as is.
            isPoint = true;
        } else if (item.getRewardItems().size() != 1) {
            isPoint = true;
        }

        if (view == null) {
            holder = new ViewHolder();

            // The ids 0 to 8 looked up here are the ones RewardRowLayout assigns: 0 inner row, 1
            // icon, 2 play icon, 3 text column, 4 title, 5 subtitle, 6 point column, 7 point text,
            // 8 completed overlay.
            view = RewardRowLayout.create(this.context, this.useLargeLayout, true);
            holder.rowLayout = (LinearLayout)view.findViewById(0);
            holder.iconView = (ImageView)view.findViewById(1);
            holder.playIconView = (ImageView)view.findViewById(2);
            holder.textContainer = (LinearLayout)view.findViewById(3);
            holder.titleView = (TextView)view.findViewById(4);
            holder.subtitleView = (TextView)view.findViewById(5);
            holder.pointLayout = (LinearLayout)view.findViewById(6);
            holder.pointView = (TextView)view.findViewById(7);
            holder.completeOverlay = (LinearLayout)view.findViewById(8);
            holder.rootView = view;
            // Set only when the row is created, so a reused row keeps its first position here.
            holder.position = position;

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
        // A stored true for the campaign key wins; otherwise item.isCompleted() decides below.
        isCompleted = sharedPreferences.getBoolean(keyHash, false);

        if (isCompleted) {
            holder.completeOverlay.setBackgroundColor(Color.parseColor("#b3d9d9d9")); // b3 ~ opacity 70% / d9d9d9 ~ 적립완료용 회색 컬러
            holder.completeOverlay.setVisibility(View.VISIBLE);
        } else {
            //적립 완료 프레임
            if (isVid) {
                holder.completeOverlay.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
                holder.completeOverlay.setVisibility(View.VISIBLE);
                // Marking the row completed here also stops the participated label at the isOff
                // check.
                isCompleted = true;
            } else {
                // GONE is set explicitly because a reused row may still show the overlay from an
                // earlier offer.
                holder.completeOverlay.setVisibility(View.GONE);
            }
        }

        // Backgrounds are reset on every bind because reused rows keep whatever an earlier bind
        // set.
        holder.textContainer.setBackgroundColor(Color.TRANSPARENT);
        holder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        //title
        styleText(holder.titleView, title, 30, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);

        //subtitle
        styleText(holder.subtitleView, rewardcondition, 24, 0, Color.parseColor("#898e99"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);

        //Play icon || Orgin
        if (offerType == 16) {
            // Only offerType 16 shows the play icon over the offer icon; every other type hides
            // it.
            holder.playIconView.setVisibility(View.VISIBLE);
            holder.playIconView.setImageBitmap(AssetUtils.getBitmap(this.context, "com/igaworks/adpopcorn/res/ic_play.png"));
        } else {
            holder.playIconView.setVisibility(View.GONE);
        }

        //Point text
        String pointText = "";
        // True only for types 3, 4, 7 and 9 when "participateFlag" holds true for the campaign
        // key. Types 7 and 9 use actionParticipatedLabel, and types 3 and 4 use participatedLabel.
        boolean isOff = false;

        if(offerType == 7 || offerType == 9) {

            //해당 광고의 참여여부 확인
            isOff = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(keyHash, false);

            if(isOff) {
                pointText = settings.actionParticipatedLabel;
            }

        } else if(offerType == 4) {

            isOff = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(keyHash, false);

            if(isOff) {
                pointText = settings.participatedLabel;
            }

        } else if(offerType == 3){
            isOff = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(keyHash, false);

            if(isOff) {
                pointText = settings.participatedLabel;
            }
        }

        // The participated label replaces the reward only on rows not marked completed. For
        // example, a type 4 offer that is both participated and completed still shows its reward
        // under the overlay.
        if (isOff && !isCompleted) {

            // The label is padded with one space on each side inside the rounded border.
            String rewardText =  " " + pointText + " ";
            styleText(holder.pointView, rewardText, 20, 0, Color.parseColor(this.rewardCheckColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
        } else {
            //point
            if (reward != null && !reward.isEmpty()) {
                if (isPoint) {
                    afterReward = settings.rewardPrefix + reward;
                    styleText(holder.pointView, afterReward, 20, 0, Color.parseColor(this.rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
                    // Texts of eight or more characters get their size set again to 20, scaled by
                    // DisplayUtils' current height factor instead of the one cached at
                    // construction.
                    if (afterReward != null && afterReward.length() >= 9) {
                        holder.pointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20.0d * DisplayUtils.getHeightScale()));
                    } else if (afterReward != null && afterReward.length() > 7) {
                        holder.pointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20.0d * DisplayUtils.getHeightScale()));
                    }
                } else {
                    styleText(holder.pointView, reward, 20, 0, Color.parseColor(this.rewardColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
                    if (reward != null && reward.length() >= 9) {
                        // The same eight-character rule, scaled here by the height factor cached
                        // at construction.
                        holder.pointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20.0d * this.heightScale));
                    } else if (reward != null && reward.length() > 7) {
                        holder.pointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20.0d * this.heightScale));
                    }
                }

                // Horizontal padding of 10 scaled by width, e.g. 20 px at widthScale 2.0, is
                // applied only when a reward is shown.
                holder.pointView.setPadding((int) (10 * this.widthScale), 0, (int) (10 * this.widthScale), 0);

            } else {
                // A null or empty reward leaves the label blank, but it still gets its bordered
                // background below.
                styleText(holder.pointView, "", 20, 0, Color.parseColor(this.rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
            }
        }

        GradientDrawable dr;
        // The border is built once per position: white fill, 2 px green stroke and a corner radius
        // of 15 scaled by width. It is then stored for the next bind at that position.
        if (this.drawableCache.containsKey(Integer.valueOf(position))) {
            dr = (GradientDrawable) this.drawableCache.get(Integer.valueOf(position));
            holder.pointView.setBackgroundDrawable(dr);
        } else {
            dr = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
            dr.setShape(GradientDrawable.RECTANGLE);
            dr.setCornerRadius((int) (15.0d * this.widthScale));
            dr.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            dr.setStroke(2, Color.parseColor("#ff17b610"));
            holder.pointView.setBackgroundDrawable(dr);
            drawableCache.put(position, dr);
        }


        //icon
        holder.iconView.setTag(iconUrl);
        // The URL is set as the icon's tag first, and the icon is requested at 128 scaled by width
        // on both sides, e.g. 192 px at widthScale 1.5.
        ImageLoader.load(iconUrl, holder.iconView, (int) (128.0 * this.widthScale), (int) (128.0 * this.widthScale));

        if (convertView == null) {
            this.recycledViews.add((new WeakReference(view)));
        }

        return (view);
    }

    //Reward ViewHolder
    public class ViewHolder {
        public View rootView;
        public int position;
        public LinearLayout rowLayout;
        public ImageView iconView;
        public ImageView playIconView;
        public LinearLayout textContainer;
        public TextView titleView;
        public TextView subtitleView;
        public LinearLayout pointLayout;
        public TextView pointView;
        public LinearLayout completeOverlay;
    }

    /*
     * 텍스트 표현 설정
     */
    private void styleText(TextView textView, String text, int textSize, int maxWidth, int textColor, Typeface font, int style, boolean isSingleLine, TextUtils.TruncateAt ellipsize, boolean isScaleW) {
        // The unit is pixels, so textSize is scaled here, e.g. 30 at heightScale 1.5 gives 45 px. A
        // maxWidth of 0 leaves the view's width unchanged.
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * this.heightScale));

        if (maxWidth != 0) {
            textView.setMaxWidth(maxWidth);
        }
        textView.setTextColor(textColor);

        if (font == null) {
            textView.setTypeface(Typeface.DEFAULT, style);
        } else {
            textView.setTypeface(font, style);
        }

        textView.setSingleLine(isSingleLine);
        textView.setEllipsize(ellipsize);

        if (isScaleW) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        }
    }

    /**
     * Returns the RewardCondition string from a JSON description, e.g. {"RewardCondition":"Install
     * and open"} gives Install and open. Null, empty, the text null in any case, a missing key or
     * unparsable JSON all give an empty string.
     */
    private String parseRewardCondition(String ads) {
        try {

            if (ads == null) {
                return "";
            }

            if (ads.length() <= 0 ) {
                return "";
            }

            if (ads.equalsIgnoreCase("null")) {
                return "";
            }

            JSONObject jsonObject = new JSONObject(ads);

            if (!jsonObject.has("RewardCondition")) {
                return "";
            }

            return jsonObject.getString("RewardCondition");

        } catch (Exception e) {

            e.printStackTrace();
            return "";
        }
    }

    /**
     * Passes each tracked row to RecycleUtils.recursiveRecycle, where a row already collected
     * arrives as null. It then sets the list to null and clears the drawable cache, swallowing any
     * exception. After this, a getView call that builds a new row would fail on the null list.
     */
    public void recycle() {
        try {
            if (recycledViews != null) {
                for (Object viewReference : recycledViews) {
                    View view = (View) ((WeakReference) viewReference).get();
                    RecycleUtils.recursiveRecycle(view);
                }

                recycledViews.clear();
                recycledViews = null;
            }

            if (drawableCache != null) {
                drawableCache.clear();
            }
        } catch (Exception e) {

        }
    }
}
