/*
 * Feeds a list of Campaign objects into a list view, building each row either from the built-in
 * programmatic item view or, when APCustomOfferwallLayout.layoutResId is non-zero, from an
 * inflated custom layout whose child ids come from that class's static fields. The constructor
 * reads the screen scale factors once and builds four rounded drawables that every row shares.
 * getView then fills each row from the campaign plus a per-type "participateFlag" preference. Rows
 * are reused through a ViewHolder stored as the view tag. Each returned row is also
 * weak-referenced in recycleRefs, so recycleViews can release them all and drop the list.
 */
package com.igaworks.adpopcorn.activity.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.widget.RoundImageView;
import com.igaworks.adpopcorn.cores.AssetImageLoader;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.common.AppStrings;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.TextViewStyler;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.APCustomOfferwallLayout;
import com.igaworks.adpopcorn.style.ColorPalette;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Offerwall 목록의 각 아이템에 대한 UI 처리 어댑터
 */

public class OfferwallAdapter extends BaseAdapter {

    /**
     * Used for the layout inflater, preference lookups and both image loaders; held for the
     * adapter's whole life.
     */
    private Context context;
    /**
     * Raw list whose elements getView casts to Campaign; a null list makes getCount report zero
     * rows.
     */
    private List campaigns;
    /**
     * Read once from ScreenScale at construction. smallScale sizes drawable corners and
     * thumbnails; largeScale is passed to the text styler and sizes the highlight and stroke
     * corners.
     */
    private double smallScale, largeScale;
    private AppStrings labels;
    /**
     * These four drawables are built once and set as the background of many rows, so any change to
     * one shows on every row that uses it.
     */
    private GradientDrawable secondaryDrawable;
    private GradientDrawable primaryDrawable;
    private GradientDrawable disabledDrawable;
    private GradientDrawable highlightDrawable;
    /**
     * When true, the tutorial icon is suppressed; the flag is also passed to the built-in item
     * view builder.
     */
    private boolean compactMode;
    private boolean showBorder;
    /**
     * Weak references to every view getView returns; recycleViews walks and then drops this list.
     */
    private List recycleRefs = new ArrayList();


    // Adapter 생성자
    public OfferwallAdapter(Context context, List campaigns, AppStrings labels, boolean compactMode, boolean showBorder) {
        // Only stores arguments and precomputes drawables; no views are created until getView
        // runs.
        this.context = context;

        this.showBorder = showBorder;
        this.campaigns = campaigns;
        this.labels = labels;
        this.compactMode = compactMode;
        this.smallScale = ScreenScale.getSmallScale();
        this.largeScale = ScreenScale.getLargeScale();

        // Filled with palette color 0 and stroked in the same color. With smallScale 1.5 the
        // corner radius is (int)(20 * 1.5) = 30 px.
        secondaryDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{ColorPalette.getColor(0), ColorPalette.getColor(0)});
        secondaryDrawable.setShape(GradientDrawable.RECTANGLE);
        secondaryDrawable.setCornerRadius((int) (20 * smallScale));
        secondaryDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        secondaryDrawable.setStroke(2, Color.parseColor(ColorPalette.getColorString(0)));

        // The inverse of secondaryDrawable: a white fill with a palette-color stroke, so text on
        // it is drawn in the palette color.
        primaryDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        primaryDrawable.setShape(GradientDrawable.RECTANGLE);
        primaryDrawable.setCornerRadius((int) (20 * smallScale));
        primaryDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        primaryDrawable.setStroke(2, Color.parseColor(ColorPalette.getColorString(0)));

        // Used behind the participation label of participated rows; unlike the others, its corner
        // scales with largeScale and it has a 1 px red stroke.
        highlightDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0, 0});
        highlightDrawable.setShape(GradientDrawable.RECTANGLE);
        highlightDrawable.setCornerRadius((int) (20 * largeScale));
        highlightDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        highlightDrawable.setStroke(1, Color.parseColor("#ff0000"));

        // Replaces the reward background on every participated row, overriding whichever drawable
        // the reward block chose earlier.
        disabledDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0, 0});
        disabledDrawable.setShape(GradientDrawable.RECTANGLE);
        disabledDrawable.setCornerRadius((int) (20 * smallScale));
        disabledDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        disabledDrawable.setStroke(2, Color.parseColor(ColorPalette.getColorString(0)));
    }

    @Override
    public int getCount() {
        // Guards a null campaign list so the list view shows no rows instead of failing.
        if (campaigns == null) {
            return 0;
        }
        return campaigns.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; row data is read straight from campaigns inside
        // getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Reports 0 as the id of every row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a row being reused, so every visible property below must be
        // set on each call, not only when the row is new.
        View retval = convertView;
        // An element that is not a Campaign throws ClassCastException here.
        Campaign campaign = (Campaign) campaigns.get(position);
        Bitmap bg = null;


        String campaignId = campaign.getCampaignId();
        String title = campaign.getTitle();
        String reward = campaign.getReward();
        int campaignType = campaign.getCampaignType();
        String tableType = campaign.getTableType();
        int badgeType = campaign.getBadgeType();

        String participationType = null;
        // Both the label color and the label text are chosen by campaignType through
        // TextViewStyler.
        int participationColor = TextViewStyler.getParticipationColor(campaignType);
        participationType = TextViewStyler.getParticipationLabel(labels, campaignType);


        boolean participate = campaign.isParticipated();
        int participateCampaignStatus = campaign.getParticipateCampaignStatus();
        String schedule = campaign.getSchedule();

        // Created on every call, unlike the shared drawables, because its fill is the per-campaign
        // participation color. With largeScale 2.0 its corner radius is 36 px.
        GradientDrawable strokeDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{participationColor, participationColor});
        strokeDrawable.setShape(GradientDrawable.RECTANGLE);
        strokeDrawable.setCornerRadius((int) (18 * largeScale));
        strokeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        strokeDrawable.setStroke(1, Color.parseColor("#ffffff"));

        // Zero means no custom layout resource is set, so the built-in view is used.
        if (APCustomOfferwallLayout.layoutResId == 0) {

            ViewHolder holderTvType = null;
            // The holder is made only for a new row; its position records where the row was first
            // created and is not updated when the row is reused.
            if (retval == null) {
                holderTvType = new ViewHolder();
                retval = OfferwallItemViewBuilder.createItemView(context, compactMode, true, showBorder);
                // Children of the built-in view are found by the small integer ids 0 to 14, with 8
                // skipped.
                holderTvType.background = (LinearLayout) retval.findViewById(0);
                holderTvType.thumbnail = (RoundImageView) retval.findViewById(1);
                holderTvType.videoIcon = (ImageView) retval.findViewById(2);
                holderTvType.statusBar = (LinearLayout) retval.findViewById(3);
                holderTvType.title = (TextView) retval.findViewById(4);
                holderTvType.schedule = (TextView) retval.findViewById(5);
                holderTvType.rewardLayout = (LinearLayout) retval.findViewById(6);
                holderTvType.reward = (TextView) retval.findViewById(7);
                holderTvType.badgeIcon = (ImageView) retval.findViewById(9);
                holderTvType.participationType = (TextView) retval.findViewById(10);
                holderTvType.tutorialIcon = (ImageView) retval.findViewById(11);
                holderTvType.arrowIcon = (ImageView) retval.findViewById(12);
                holderTvType.divider = (ImageView) retval.findViewById(13);
                holderTvType.conditionLayout = (LinearLayout) retval.findViewById(14);

                holderTvType.position = position;
                retval.setTag(holderTvType);
            } else {
                holderTvType = (ViewHolder) retval.getTag();
            }


            // Tutorial guide icon
            if (position == 0 && campaign.showsTutorial() && compactMode != true) {
                holderTvType.tutorialIcon.setVisibility(View.VISIBLE);
                holderTvType.arrowIcon.setVisibility(View.GONE);
            } else {
                holderTvType.tutorialIcon.setVisibility(View.GONE);
                holderTvType.arrowIcon.setVisibility(View.GONE);
            }

            // Status Bar Color change
            holderTvType.statusBar.setBackgroundColor(Color.TRANSPARENT);

            boolean alreadyGetwGPInstall = false;
            // Participated rows get a translucent dark background and others get white; both cases
            // are set because rows are reused.
            if (participate == true) {
                holderTvType.background.setBackgroundColor(Color.parseColor("#1a000000"));
            } else {
                holderTvType.background.setBackgroundColor(Color.parseColor("#ffffff"));
            }


            String alreadyGetRewardStrString = "";

            // Types 16, 26 and 27 show the play icon; every other type hides it, so a reused row
            // does not keep a stale icon.
            if (campaignType == 16 || campaignType == 26 || campaignType == 27) {
                holderTvType.videoIcon.setVisibility(View.VISIBLE);
                AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/ic_play.png", holderTvType.videoIcon, false);
            } else {
                holderTvType.videoIcon.setVisibility(View.GONE);
            }


            // For types 7 and 23 a "participateFlag" preference keyed by tableType, defaulting to
            // false, marks the campaign as already rewarded and picks alreadyRewardedLabel.
            if (campaignType == 7 || campaignType == 23) {
                alreadyGetwGPInstall = PreferenceHelper.getInstance().getBoolean(context, "participateFlag", tableType, false);
                if (alreadyGetwGPInstall == true) {
                    alreadyGetRewardStrString = this.labels.alreadyRewardedLabel;
                }
            }
            // Type 25 reads the same preference but shows alreadyRewardedUnlockLabel instead.
            if (campaignType == 25) {
                alreadyGetwGPInstall = PreferenceHelper.getInstance().getBoolean(context, "participateFlag", tableType, false);
                if (alreadyGetwGPInstall == true) {
                    alreadyGetRewardStrString = labels.alreadyRewardedUnlockLabel;
                }
            }

            // Long reward strings get smaller text: length 9 or more gives 20, length 7 or 8 gives
            // 24, anything shorter stays 28. For example, "12345678" has length 8 and gets 24.
            int rewardTextSize = 28;
            if (reward != null && reward.length() >= 9) {
                rewardTextSize = 20;
            } else if (reward != null && reward.length() >= 7) {
                rewardTextSize = 24;
            }

            // An already-rewarded row shows the padded label at a fixed size 28 instead of the
            // reward. Its color and fill pairing is the opposite of a normal reward row in each
            // palette style.
            if (alreadyGetwGPInstall == true) {
                if (ColorPalette.isInvertedStyle() == true) {
                    TextViewStyler.style(holderTvType.reward, " " + alreadyGetRewardStrString + " ", 28, Typeface.NORMAL, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, true, largeScale);

                    holderTvType.reward.setBackgroundDrawable(secondaryDrawable);
                } else {
                    TextViewStyler.style(holderTvType.reward, " " + alreadyGetRewardStrString + " ", 28, Typeface.NORMAL, Color.parseColor(ColorPalette.getColorString(0)), null, 0, 0, TextUtils.TruncateAt.END, true, largeScale);

                    holderTvType.reward.setBackgroundDrawable(primaryDrawable);
                }
            } else if (reward == null || reward.length() == 0) {
                TextViewStyler.style(holderTvType.reward, "", 24, Typeface.NORMAL, Color.parseColor("#ffffff"), null, 0, 1, TextUtils.TruncateAt.END, true, largeScale);
                holderTvType.reward.setBackgroundDrawable(null);
            } else {
                // In the inverted style the reward is palette-colored on the white primary
                // drawable; otherwise it is white on the palette-filled secondary drawable.
                if (ColorPalette.isInvertedStyle() == true) {
                    TextViewStyler.style(holderTvType.reward, reward, rewardTextSize, Typeface.NORMAL, Color.parseColor(ColorPalette.getColorString(0)), null, 0, 0, TextUtils.TruncateAt.END, true, largeScale);
                    holderTvType.reward.setBackgroundDrawable(primaryDrawable);
                } else {
                    TextViewStyler.style(holderTvType.reward, reward, rewardTextSize, Typeface.NORMAL, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, true, largeScale);
                    holderTvType.reward.setBackgroundDrawable(secondaryDrawable);
                }
            }

            TextViewStyler.style(holderTvType.title, title, 27, Typeface.NORMAL, Color.parseColor("#495057"), null, 0, 2, TextUtils.TruncateAt.END, true, largeScale);

            if (participate == false) {
                TextViewStyler.style(holderTvType.participationType, participationType, 23, Typeface.NORMAL, Color.parseColor("#ffffff"), null, 0, 1, TextUtils.TruncateAt.END, false, largeScale);
                // Labels longer than 9 characters shrink to 18 * largeScale px. This is set after
                // style so it overrides the styler's size; with largeScale 1.5 that is 27 px.
                if (participationType != null && participationType.length() > 9) {
                    holderTvType.participationType.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * largeScale));
                }
                holderTvType.participationType.setBackgroundDrawable(strokeDrawable);
                holderTvType.schedule.setVisibility(View.GONE);
                holderTvType.divider.setBackgroundColor(Color.parseColor("#eeeeee"));
                // Clears the tint that a participated row may have left on this reused thumbnail.
                holderTvType.thumbnail.clearColorFilter();

            } else {
                // Status 1 shows scheduleEndLabel and any other status shows participatedLabel;
                // both show the schedule text in red below it.
                if (participateCampaignStatus == 1) {
                    TextViewStyler.style(holderTvType.participationType, labels.scheduleEndLabel, 23, Typeface.NORMAL, Color.parseColor("#ff0000"), null, 0, 1, TextUtils.TruncateAt.END, false, largeScale);
                    TextViewStyler.style(holderTvType.schedule, schedule, 21, Typeface.NORMAL, Color.parseColor("#ff0000"), null, 0, 2, TextUtils.TruncateAt.END, false, largeScale);
                } else {
                    TextViewStyler.style(holderTvType.participationType, labels.participatedLabel, 23, Typeface.NORMAL, Color.parseColor("#ff0000"), null, 0, 1, TextUtils.TruncateAt.END, false, largeScale);
                    TextViewStyler.style(holderTvType.schedule, schedule, 21, Typeface.NORMAL, Color.parseColor("#ff0000"), null, 0, 2, TextUtils.TruncateAt.END, false, largeScale);

                }

                holderTvType.participationType.setBackgroundDrawable(highlightDrawable);
                holderTvType.schedule.setVisibility(View.VISIBLE);

                // This runs after the reward block, so participated rows always end with the
                // disabled background, whatever that block set.
                holderTvType.reward.setBackgroundDrawable(disabledDrawable);

                holderTvType.divider.setBackgroundColor(Color.parseColor("#ffffff"));
                // Dims the thumbnail with a translucent dark overlay drawn on top of the image.
                holderTvType.thumbnail.setColorFilter(0x1A000000, PorterDuff.Mode.SRC_ATOP);
            }

            // Badge types 1, 2 and 3 each load a different bundled asset; any other value hides
            // the badge so reused rows lose old badges.
            if (badgeType == 1) {
                holderTvType.badgeIcon.setVisibility(View.VISIBLE);
                AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/badge_new.png", holderTvType.badgeIcon, false);
            } else if (badgeType == 2) {
                holderTvType.badgeIcon.setVisibility(View.VISIBLE);
                AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/badge_hot.png", holderTvType.badgeIcon, false);
            } else if (badgeType == 3) {
                holderTvType.badgeIcon.setVisibility(View.VISIBLE);
                AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/badge_end.png", holderTvType.badgeIcon, false);
            } else {
                holderTvType.badgeIcon.setVisibility(View.GONE);
            }


            // Holder의 Thumbnail 이미지 뷰에 대한 태그 설정
            holderTvType.thumbnail.setTag(campaignId);
            // Thumbnails load at a square of 128 * smallScale px, so smallScale 1.5 gives 192 by
            // 192.
            ImageLoader.load(this.context, campaignId, holderTvType.thumbnail, (int) (128 * smallScale), (int) (128 * smallScale), null);

            // 레퍼런스 설정
            recycleRefs.add(new WeakReference(retval));

        } else {
            // Custom layout path: only text, visibility and color filters are set here; none of
            // the built-in styling or drawables are applied.
            ViewHolder holderCustomView = null;
            if (retval == null) {
                holderCustomView = new ViewHolder();
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated against the parent for correct layout params, but not attached, because
                // the list view adds the row itself.
                retval = mInflater.inflate(APCustomOfferwallLayout.layoutResId, parent, false);

                // A zero resource id means the custom layout has no such child. The holder field
                // then stays null, and every later use is guarded by the same zero check.
                if (APCustomOfferwallLayout.backgroundLayoutResId != 0) {
                    holderCustomView.background = (LinearLayout) retval.findViewById(APCustomOfferwallLayout.backgroundLayoutResId);
                }
                if (APCustomOfferwallLayout.campaignIconIvResId != 0) {
                    holderCustomView.campaignIcon = (ImageView) retval.findViewById(APCustomOfferwallLayout.campaignIconIvResId);
                }

                if (APCustomOfferwallLayout.videoIconIvResId != 0) {
                    holderCustomView.videoIcon = (ImageView) retval.findViewById(APCustomOfferwallLayout.videoIconIvResId);
                }

                if (APCustomOfferwallLayout.titleTvResId != 0) {
                    holderCustomView.title = (TextView) retval.findViewById(APCustomOfferwallLayout.titleTvResId);
                }


                if (APCustomOfferwallLayout.scheduleTvResId != 0) {
                    holderCustomView.schedule = (TextView) retval.findViewById(APCustomOfferwallLayout.scheduleTvResId);
                }

                if (APCustomOfferwallLayout.rewardTvResId != 0) {
                    holderCustomView.reward = (TextView) retval.findViewById(APCustomOfferwallLayout.rewardTvResId);
                }
                if (APCustomOfferwallLayout.badgeIconIvResId != 0) {
                    holderCustomView.badgeIcon = (ImageView) retval.findViewById(APCustomOfferwallLayout.badgeIconIvResId);
                }
                if (APCustomOfferwallLayout.partiTypeTvResId != 0) {
                    holderCustomView.participationType = (TextView) retval.findViewById(APCustomOfferwallLayout.partiTypeTvResId);
                }

                if (APCustomOfferwallLayout.conditionTvResId != 0) {
                    holderCustomView.condition = (TextView) retval.findViewById(APCustomOfferwallLayout.conditionTvResId);
                }

                holderCustomView.position = position;
                retval.setTag(holderCustomView);
            } else {
                holderCustomView = (ViewHolder) retval.getTag();
            }


            // The same participated and unparticipated background tint as the built-in path,
            // applied only when a background view is configured.
            if (APCustomOfferwallLayout.backgroundLayoutResId != 0) {
                if (participate == true) {
                    holderCustomView.background.setBackgroundColor(Color.parseColor("#1a000000"));
                } else {
                    holderCustomView.background.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }

            if (APCustomOfferwallLayout.backgroundLayoutResId != 0) {
                // Forces each row to the configured height with full width; AbsListView params are
                // used because the row lives inside a list view.
                holderCustomView.background.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, APCustomOfferwallLayout.height));
            }

            String alreadyGetRewardStrString = "";
            boolean alreadyGetwGPInstall = false;
            // The play icon rule matches the built-in path but applies only when the layout
            // supplies the icon view.
            if (APCustomOfferwallLayout.videoIconIvResId != 0) {
                if (campaignType == 16 || campaignType == 26 || campaignType == 27) {
                    holderCustomView.videoIcon.setVisibility(View.VISIBLE);
                    AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/ic_play.png", holderCustomView.videoIcon, false);
                } else {
                    holderCustomView.videoIcon.setVisibility(View.GONE);
                }
            }

            // The already-rewarded check runs only when a reward view exists, since its result
            // only affects that view's text.
            if (APCustomOfferwallLayout.rewardTvResId != 0) {
                if (campaignType == 7 || campaignType == 23) {
                    alreadyGetwGPInstall = PreferenceHelper.getInstance().getBoolean(context, "participateFlag", tableType, false);
                    if (alreadyGetwGPInstall == true) {
                        alreadyGetRewardStrString = this.labels.alreadyRewardedLabel;
                    }
                }
                if (campaignType == 25) {
                    alreadyGetwGPInstall = PreferenceHelper.getInstance().getBoolean(context, "participateFlag", tableType, false);
                    if (alreadyGetwGPInstall == true) {
                        alreadyGetRewardStrString = labels.alreadyRewardedUnlockLabel;
                    }
                }
                // Same priority as the built-in path: the already-rewarded label, then blank for
                // an empty reward, then the reward itself, as plain text only.
                if (alreadyGetwGPInstall == true) {
                    holderCustomView.reward.setText(" " + alreadyGetRewardStrString + " ");
                } else if (reward == null || reward.length() == 0) {
                    holderCustomView.reward.setText("");
                } else {
                    holderCustomView.reward.setText(reward);
                }
            }

            if (APCustomOfferwallLayout.titleTvResId != 0) {
                holderCustomView.title.setText(title);
            }

            // Mirrors the built-in participation logic but changes only text, visibility and the
            // icon's tint; colors come from the custom layout.
            if (participate == false) {
                if (APCustomOfferwallLayout.partiTypeTvResId != 0) {
                    holderCustomView.participationType.setText(participationType);
                }
                if (APCustomOfferwallLayout.scheduleTvResId != 0) {
                    holderCustomView.schedule.setVisibility(View.GONE);
                }
                if (APCustomOfferwallLayout.campaignIconIvResId != 0) {
                    holderCustomView.campaignIcon.clearColorFilter();
                }

            } else {
                if (participateCampaignStatus == 1) {
                    if (APCustomOfferwallLayout.partiTypeTvResId != 0) {
                        holderCustomView.participationType.setText(labels.scheduleEndLabel);
                    }
                    if (APCustomOfferwallLayout.scheduleTvResId != 0) {
                        holderCustomView.schedule.setText(schedule);
                    }
                } else {
                    if (APCustomOfferwallLayout.partiTypeTvResId != 0) {
                        holderCustomView.participationType.setText(labels.participatedLabel);
                    }
                    if (APCustomOfferwallLayout.scheduleTvResId != 0) {
                        holderCustomView.schedule.setText(schedule);
                    }
                }
                if (APCustomOfferwallLayout.scheduleTvResId != 0) {
                    holderCustomView.schedule.setVisibility(View.VISIBLE);
                }
                if (APCustomOfferwallLayout.campaignIconIvResId != 0) {
                    holderCustomView.campaignIcon.setColorFilter(0x1A000000, PorterDuff.Mode.SRC_ATOP);
                }

            }

            if (APCustomOfferwallLayout.badgeIconIvResId != 0) {
                if (badgeType == 1) {
                    holderCustomView.badgeIcon.setVisibility(View.VISIBLE);
                    AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/badge_new.png", holderCustomView.badgeIcon, false);
                } else if (badgeType == 2) {
                    holderCustomView.badgeIcon.setVisibility(View.VISIBLE);
                    AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/badge_hot.png", holderCustomView.badgeIcon, false);
                } else if (badgeType == 3) {
                    holderCustomView.badgeIcon.setVisibility(View.VISIBLE);
                    AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/badge_end.png", holderCustomView.badgeIcon, false);
                } else {
                    holderCustomView.badgeIcon.setVisibility(View.GONE);
                }

            }
            if (APCustomOfferwallLayout.conditionTvResId != 0) {
                // The condition text is shown only in custom layouts; the built-in path does not
                // set it.
                holderCustomView.condition.setText(campaign.getCondition());
            }

            if (APCustomOfferwallLayout.campaignIconIvResId != 0) {

                // Holder의 Thumbnail 이미지 뷰에 대한 태그 설정
                holderCustomView.campaignIcon.setTag(campaignId);
                // Uses the same square size as the built-in thumbnail.
                ImageLoader.load(this.context, campaignId, holderCustomView.campaignIcon, (int) (128 * smallScale), (int) (128 * smallScale), null);
            }

            // Reused rows are added again, so the same view can appear in recycleRefs more than
            // once.
            recycleRefs.add(new WeakReference(retval));
        }

        return retval;

    }

    /**
     * Passes each tracked view to RecycleUtils, then clears and nulls the list; a second call
     * finds null and does nothing. Any exception is swallowed, so a failure partway leaves the
     * rest of the views unrecycled.
     */
    public void recycleViews() {
        try {
            if (recycleRefs != null) {
                for (Iterator iterator = recycleRefs.iterator(); iterator.hasNext(); ) {
                    WeakReference weakReference = (WeakReference) iterator.next();
                    RecycleUtils.recursiveRecycle((View) weakReference.get());
                }

                recycleRefs.clear();
                recycleRefs = null;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Non-static inner holder shared by both paths. The built-in path fills thumbnail and the
     * custom path fills campaignIcon, so which fields are set depends on the branch that created
     * the row.
     */
    public class ViewHolder {
        public int position;
        public LinearLayout background;
        public ImageView campaignIcon;
        public RoundImageView thumbnail;
        public ImageView videoIcon;
        public LinearLayout statusBar;
        public TextView title;
        public TextView schedule;
        public LinearLayout rewardLayout;
        public TextView reward;
        public LinearLayout conditionLayout;
        public ImageView badgeIcon;
        public TextView participationType;
        public TextView condition;
        public ImageView divider;
        public ImageView tutorialIcon;
        public ImageView arrowIcon;


    }
}
