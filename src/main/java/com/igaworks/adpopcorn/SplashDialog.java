/*
 * Shows a full-window reward dialog whose content is picked in onCreate from the
 * OFFERWALL_CUSTOM_MEDIA_MODE style value: 1 builds a ring-progress reward layout, 2 a gradient
 * price layout, and any other value the default splash layout. Each builder stores the views it
 * later updates in shared fields such as totalView, progressBar and circularProgress. The splash
 * and reward builders count the amount up from 0 with a ValueAnimator and attach
 * DismissOnAnimationEnd or RewardDismissOnAnimationEnd for the delayed close. The gradient builder
 * shows the final amount at once and schedules its own dismiss after 3000 ms.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SplashDialog extends Dialog {
    /**
     * Used to build views and read preferences; the outer FrameLayouts of the splash and reward
     * layouts use its application context instead.
     */
    private Context context;
    /**
     * Reward count to display. Narrowed with (int) to become the max of the progress views and the
     * end value of both animators; only the gradient layout formats the long itself.
     */
    private long amount;
    /**
     * Appended to the animated count in mode 1; shown in its own TextView in the other layouts.
     */
    private String subtitle;
    /**
     * Count text view, reassigned by whichever builder runs. The animator update listeners and
     * their fallbacks write to it, so it must be set before animator.start().
     */
    private TextView totalView;
    /**
     * Created only by buildSplashLayout, so it stays null in modes 1 and 2 and only the splash
     * update listener touches it.
     */
    private ProgressBar progressBar;
    /**
     * Holds the subtitle TextView in the splash and gradient layouts; buildRewardLayout leaves it
     * null.
     */
    private TextView labelView;
    /**
     * Ring progress used only in mode 1; its max is the narrowed amount, and the reward animator
     * drives it up from 0.
     */
    private RingProgressView circularProgress;
    /**
     * AppConfig singleton that supplies the pre-text and header strings placed into the layouts.
     */
    private AppConfig config;

    /**
     * defStyle goes to Dialog as its theme resource. No view is built here; onCreate builds the
     * layout when the dialog is first shown.
     */
    public SplashDialog(Context context, long amount, String subtitle, int defStyle) {
        super(context, defStyle);
        this.context = context;
        this.amount = amount;
        this.subtitle = subtitle;
        this.config = AppConfig.getInstance();
    }

    /**
     * 기본 스플래시 레이아웃 (mode 1, 2 이외).
     * progressBar는 여기에서만 생성된다.
     */
    private android.view.View buildSplashLayout() {
        // Filled by the block below and returned even if the later animation setup throws, so
        // onCreate always receives a view.
        android.widget.LinearLayout splashLayout = null;
        // 루트 LinearLayout
        {
            android.widget.LinearLayout rootLayout = new android.widget.LinearLayout(context);
            rootLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
            // The root fills the window and centres its two stacked children: the pre-text line
            // and the 320 dp frame.
            rootLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.setGravity(android.view.Gravity.CENTER);
            {
                // Sets orientation 1 again, the value of LinearLayout.VERTICAL, so the orientation
                // set above is unchanged.
                Object _a = null;
                _a = (Object) 1;
                rootLayout.setOrientation(((Integer) _a).intValue());
            }
            // 상단 TextView
            {
                android.widget.TextView preTextView = new android.widget.TextView(context);
                android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                preTextView.setLayoutParams(lp);
                {
                    // Uses the AppConfig pre-text with the pre-text colour from StyleConfig;
                    // setSingleLine below keeps it to one line.
                    String _t = config.totalRewardPreText;
                    int _c = com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("SPLASH_DIALOG_TOTAL_REWARD_PRE_TEXT_COLOR");
                    com.igaworks.adpopcorn.ViewHelper.applyStyledText(preTextView, _t, 26, _c, null, 0, 0, android.text.TextUtils.TruncateAt.END, false);
                }
                preTextView.setGravity(android.view.Gravity.CENTER);
                preTextView.setSingleLine();
                rootLayout.addView(preTextView);
            }
            // FrameLayout (320x320dp)
            {
                // This frame stacks its children, the amount column first and then the progress
                // bar.
                FrameLayout frame = new FrameLayout(context.getApplicationContext());
                // Both sides are 320 dp converted through DimenUtil.dpToPx; the frame sits 22 dp
                // below the pre-text line.
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 320), DimenUtil.dpToPx(context, 320));
                lp3.topMargin = DimenUtil.dpToPx(context, 22);
                lp3.gravity = Gravity.CENTER;
                frame.setLayoutParams(lp3);
                // 세로 LinearLayout
                LinearLayout amountColumn = new LinearLayout(context);
                amountColumn.setOrientation(LinearLayout.VERTICAL);
                amountColumn.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 320), DimenUtil.dpToPx(context, 320)));
                // Centres the count and subtitle horizontally inside the 320 dp column.
                amountColumn.setGravity(Gravity.CENTER_HORIZONTAL);
                {
                    // Re-applies orientation 1 (LinearLayout.VERTICAL), matching the value set
                    // just above.
                    Object _a2 = null;
                    _a2 = (Object) 1;
                    amountColumn.setOrientation(((Integer) _a2).intValue());
                }
                frame.addView(amountColumn);
                // 합계 TextView
                {
                    TextView totalTextView = new TextView(context);
                    // A 160 by 60 dp box pushed down 119 dp, so it spans 119 to 179 dp of the 320
                    // dp column, around the middle at 160.
                    LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 160), DimenUtil.dpToPx(context, 60));
                    lp6.topMargin = DimenUtil.dpToPx(context, 119);
                    totalTextView.setLayoutParams(lp6);
                    {
                        // Starts with the pre-text string; the first animator update replaces it
                        // with the formatted count.
                        String _t2 = config.totalRewardPreText;
                        int _c2 = com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("SPLASH_DIALOG_TOTAL_REWARD_TEXT_COLOR");
                        com.igaworks.adpopcorn.ViewHelper.applyStyledText(totalTextView, _t2, 42, _c2, null, 0, 0, android.text.TextUtils.TruncateAt.END, false);
                    }
                    totalTextView.setGravity(Gravity.CENTER);
                    totalTextView.setSingleLine();
                    // Published to the field so the update listener below can rewrite this view.
                    totalView = totalTextView;
                    amountColumn.addView(totalTextView);
                }
                // subtitle TextView
                {
                    TextView subtitleTextView = new TextView(context);
                    // Full 320 dp wide and 24 dp tall, placed directly under the count box because
                    // the column stacks vertically.
                    LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 320), DimenUtil.dpToPx(context, 24));
                    subtitleTextView.setLayoutParams(lp7);
                    String _subText = this.subtitle;
                    {
                        int _color = com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("SPLASH_DIALOG_TOTAL_REWARD_TEXT_COLOR");
                        com.igaworks.adpopcorn.ViewHelper.applyStyledText(subtitleTextView, _subText, 24, _color, null, 0, 0, android.text.TextUtils.TruncateAt.END, false);
                    }
                    subtitleTextView.setGravity(Gravity.CENTER);
                    subtitleTextView.setSingleLine();
                    // Keeps the subtitle view in the labelView field.
                    labelView = subtitleTextView;
                    amountColumn.addView(subtitleTextView);
                }
                rootLayout.addView(frame);
                // ProgressBar (이 레이아웃 전용)
                {
                    // Added to frame after amountColumn, so the bar draws on top of the texts.
                    ProgressBar pb = new ProgressBar(context, null, android.R.style.Widget_DeviceDefault_ProgressBar_Horizontal);
                    // Stored in the field before configuring, so pb and the progressBar used by
                    // the listener are the same view.
                    progressBar = pb;
                    pb.setIndeterminate(false);
                    // The style key yields a drawable id: -100 selects the bundled circular
                    // drawable, and any other value is loaded as a resource id.
                    int _d = com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("SPLASH_DIALOG_PROGRESS_BAR_DRAWABLE_ID");
                    if (_d == -100) {
                        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.igaw_ap_circular_progress_bar));
                    } else {
                        progressBar.setProgressDrawable(context.getResources().getDrawable(_d));
                    }
                    // The max equals the animator's end value, so the last update fills the bar;
                    // with amount 0, start and end are both 0.
                    progressBar.setMax((int) amount);
                    progressBar.setProgress(0);
                    frame.addView(progressBar);
                }
            }
            splashLayout = rootLayout;
        }
        // 애니메이션 리스너 부착
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            // ValueAnimator exists from HONEYCOMB (API 11). The check is strictly greater, so on
            // API 11 and below the else branch writes the final amount directly and attaches no
            // end listener.
            try {
                android.animation.ValueAnimator animator = new android.animation.ValueAnimator();
                // The animator runs between Integer endpoints 0 and the narrowed amount.
                animator.setObjectValues(0, (int) amount);
                animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(android.animation.ValueAnimator arg0) {
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
                            try {
                                // Groups thousands, so 12345 becomes 12,345 with the default
                                // locale's separator; a new formatter is built on every frame.
                                java.text.DecimalFormat f = new java.text.DecimalFormat("###,###");
                                String sumString = f.format(arg0.getAnimatedValue());
                                totalView.setText(sumString);
                                // The animated value is cast to Integer. If the cast or the
                                // formatting throws, the catch below shows the final state
                                // instead.
                                progressBar.setProgress((Integer) arg0.getAnimatedValue());
                            } catch (Exception ex) {
                                // The fallback writes the ungrouped final amount, e.g. 12345, and
                                // fills the bar.
                                totalView.setText(amount + "");
                                progressBar.setProgress((int) amount);
                            }
                        }
                    }
                });
                // When the animation ends, the listener posts its runnable 1000 ms later; with
                // this 800 ms run, about 1.8 s pass from start to that runnable.
                animator.addListener(new DismissOnAnimationEnd(this));
                animator.setDuration(800);
                animator.start();
            } catch (Exception ex) {
                // If the animator setup throws, the raw amount is shown and the bar stays wherever
                // the animation left it, 0 if it never ran.
                if (totalView != null) {
                    totalView.setText(amount + "");
                }
            }
        } else {
            if (totalView != null) {
                totalView.setText(amount + "");
            }
        }
        return splashLayout;
    }

    /**
     * Reward 레이아웃 (mode=1)
     * 애니메이션: duration=1200, 종료 1000ms 후 dismiss
     */
    private android.view.View buildRewardLayout() {
        // Root FrameLayout (match_parent, match_parent)
        FrameLayout rootFrame = new FrameLayout(context.getApplicationContext());
        // The root frame overlays two centred 280 dp children: the ring container behind and the
        // text column in front.
        rootFrame.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        // Inner LinearLayout (fixed 280x280, center_vertical|center_horizontal)
        LinearLayout inner = new LinearLayout(context);
        // A vertical column stacking the icon, header, pre-text and count row from its top edge.
        inner.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams innerLp = new FrameLayout.LayoutParams(
                DimenUtil.dpToPx(context, 280),
                DimenUtil.dpToPx(context, 280));
        innerLp.gravity = Gravity.CENTER;
        inner.setLayoutParams(innerLp);

        // ImageView (41x40dp, topMargin=67)
        ImageView accountImg = new ImageView(context);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
                DimenUtil.dpToPx(context, 41),
                DimenUtil.dpToPx(context, 40));
        // The icon starts 67 dp below the top of the 280 dp column.
        imgLp.topMargin = DimenUtil.dpToPx(context, 67);
        // Centres the icon horizontally in the vertical column.
        imgLp.gravity = Gravity.CENTER_HORIZONTAL;
        accountImg.setLayoutParams(imgLp);
        accountImg.setScaleType(ImageView.ScaleType.FIT_XY);
        accountImg.setImageResource(R.drawable.onestore_ic_sc_appicon);
        inner.addView(accountImg);

        // TextView (topMargin=8, bottomMargin=24, 22sp, 가운데)
        TextView headerTextView = new TextView(context);
        LinearLayout.LayoutParams tv1Lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        tv1Lp.topMargin = DimenUtil.dpToPx(context, 8);
        tv1Lp.bottomMargin = DimenUtil.dpToPx(context, 24);
        headerTextView.setLayoutParams(tv1Lp);
        {
            // The header reads AppConfig.rewardHeaderText; the other texts in this layout come
            // from totalRewardPreText, subtitle or the count.
            String _t1 = config.rewardHeaderText;
            int _c1 = com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("SPLASH_DIALOG_TOTAL_REWARD_PRE_TEXT_COLOR");
            com.igaworks.adpopcorn.ViewHelper.applyStyledText(headerTextView, _t1, 22, _c1, null, 0, 0, android.text.TextUtils.TruncateAt.END, false);
        }
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setSingleLine();
        inner.addView(headerTextView);

        // TextView (14sp, 가운데)
        TextView preTextView = new TextView(context);
        android.widget.LinearLayout.LayoutParams preTextLp = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        preTextView.setLayoutParams(preTextLp);
        {
            // The pre-text sits under the header at 14 and uses the same pre-text colour.
            String _t2a = config.totalRewardPreText;
            int _c2a = com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("SPLASH_DIALOG_TOTAL_REWARD_PRE_TEXT_COLOR");
            com.igaworks.adpopcorn.ViewHelper.applyStyledText(preTextView, _t2a, 14, _c2a, null, 0, 0, android.text.TextUtils.TruncateAt.END, false);
        }
        preTextView.setGravity(Gravity.CENTER);
        preTextView.setSingleLine();
        inner.addView(preTextView);

        // 가로 LinearLayout (layout_gravity=center, layout_width=match_parent)
        LinearLayout textView2Layout = new LinearLayout(context);
        textView2Layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tv2Lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER on the row's params and CENTER_HORIZONTAL on the row work together to centre the
        // wrap_content count view.
        tv2Lp.gravity = Gravity.CENTER;
        // Centres the amount text horizontally in this row.
        textView2Layout.setGravity(Gravity.CENTER_HORIZONTAL);
        textView2Layout.setLayoutParams(tv2Lp);
        inner.addView(textView2Layout);

        // 수량 TextView (center, wrap_content x dp(20), 14sp, single-line)
        // 애니메이션 중에는 "[수량+쉼표] + subtitle" 형태로 표시한다.
        totalView = new TextView(context);
        // Fixed 20 dp height with wrap_content width, so the row can centre the single-line text.
        LinearLayout.LayoutParams amountLp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                DimenUtil.dpToPx(context, 20));
        totalView.setLayoutParams(amountLp);
        {
            // The initial text joins pre-text and subtitle. The first update replaces it with
            // count plus subtitle, e.g. amount 1500 and subtitle "pts" end as "1,500pts".
            String _reward = config.totalRewardPreText + subtitle;
            int _c3 = com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("SPLASH_DIALOG_TOTAL_REWARD_TEXT_COLOR");
            com.igaworks.adpopcorn.ViewHelper.applyStyledText(totalView, _reward, 14, _c3, null, 0, 0, android.text.TextUtils.TruncateAt.END, false);
        }
        totalView.setGravity(Gravity.CENTER);
        totalView.setSingleLine();
        textView2Layout.addView(totalView);

        // RingProgressView (style=2, barSize=3, 280x280dp 컨테이너)
        circularProgress = new RingProgressView(context, 3);
        // This container centres the ring within a 280 dp square that matches the text column.
        LinearLayout progressContainer = new LinearLayout(context);
        FrameLayout.LayoutParams pgLp = new FrameLayout.LayoutParams(
                DimenUtil.dpToPx(context, 280),
                DimenUtil.dpToPx(context, 280));
        pgLp.gravity = Gravity.CENTER;
        progressContainer.setOrientation(LinearLayout.HORIZONTAL);
        progressContainer.setGravity(Gravity.CENTER);
        progressContainer.setLayoutParams(pgLp);
        // The ring's colours are fixed here, not taken from StyleConfig.
        circularProgress.setStyle(2);
        circularProgress.setProgressBackgroundColor(Color.parseColor("#878787"));
        circularProgress.setProgressStartColor(Color.parseColor("#ffffff"));
        circularProgress.setProgressEndColor(Color.parseColor("#ffffff"));
        // The max matches the animator's end value, so the ring completes on the last frame.
        circularProgress.setMax((int) amount);
        circularProgress.setProgress(0);
        progressContainer.addView(circularProgress);
        // Added before inner, so the ring draws first and the centred text column lies on top of
        // it in the same 280 dp square.
        rootFrame.addView(progressContainer);
        rootFrame.addView(inner);

        // 애니메이션: duration=1200, listener=RewardDismissOnAnimationEnd
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Same count-up as the splash layout, but 1200 ms long with the subtitle appended; the
            // end listener's runnable follows 1000 ms later, about 2.2 s after start.
            try {
                android.animation.ValueAnimator animator = new android.animation.ValueAnimator();
                animator.setObjectValues(0, (int) amount);
                animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(android.animation.ValueAnimator arg0) {
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
                            try {
                                java.text.DecimalFormat f = new java.text.DecimalFormat("###,###");
                                String sumString = f.format(arg0.getAnimatedValue());
                                // The grouped count is followed directly by the subtitle, with no
                                // separator.
                                totalView.setText(sumString + subtitle);
                                circularProgress.setProgress((Integer) arg0.getAnimatedValue());
                            } catch (Exception ex) {
                                // Fallback: the ungrouped amount plus subtitle, with the ring set
                                // to full.
                                totalView.setText(amount + "" + subtitle);
                                circularProgress.setProgress((int) amount);
                            }
                        }
                    }
                });
                animator.addListener(new RewardDismissOnAnimationEnd(this));
                animator.setDuration(1200);
                animator.start();
            } catch (Exception ex) {
                if (totalView != null) {
                    // If setup throws, the raw amount plus subtitle is shown and the ring stays
                    // where the animation left it.
                    totalView.setText(amount + "" + subtitle);
                }
            }
        } else {
            if (totalView != null) {
                totalView.setText(amount + "" + subtitle);
            }
        }
        return rootFrame;
    }

    /**
     * Gradient 레이아웃 (mode=2)
     * 애니메이션 없음. 3000ms 후 자동 dismiss.
     */
    private android.view.View buildGradientLayout() {
        // Root LinearLayout (match_parent, match_parent, vertical, center, 반투명 검정)
        LinearLayout rootLayout = new LinearLayout(context);
        // The root fills the window and centres the gradient box.
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        // A translucent black background covers the whole window behind the box, in addition to
        // the window dim.
        rootLayout.setBackgroundColor(Color.parseColor("#d1000000"));

        // Gradient LinearLayout (270x210, bottomMargin=150, vertical, center)
        LinearLayout gradientLayout = new LinearLayout(context);
        LinearLayout.LayoutParams gradLp = new LinearLayout.LayoutParams(
                DimenUtil.dpToPx(context, 270),
                DimenUtil.dpToPx(context, 210));
        // The centring root counts this 150 dp bottom margin in the child's height, so the box
        // sits about 75 dp above the window's centre.
        gradLp.bottomMargin = DimenUtil.dpToPx(context, 150);
        gradientLayout.setLayoutParams(gradLp);
        gradientLayout.setOrientation(LinearLayout.VERTICAL);
        gradientLayout.setGravity(Gravity.CENTER);
        gradientLayout.setBackgroundResource(R.drawable.tpmn_bggradient);
        rootLayout.addView(gradientLayout);

        // 상단 텍스트 (18sp, 그라디언트 #aed9ff→#e3c7ff)
        final TextView gradientText = new TextView(context);
        LinearLayout.LayoutParams gtLp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                DimenUtil.dpToPx(context, 20));
        gtLp.gravity = Gravity.CENTER;
        gradientText.setLayoutParams(gtLp);
        {
            // The headline is the pre-text with "!" appended; the posted runnable below replaces
            // its colour with a gradient.
            String _subLabel = config.totalRewardPreText + "!";
            int _c0 = com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("SPLASH_DIALOG_TOTAL_REWARD_TEXT_COLOR");
            com.igaworks.adpopcorn.ViewHelper.applyStyledText(gradientText, _subLabel, 18, _c0, null, 0, 0, android.text.TextUtils.TruncateAt.END, false);
        }
        gradientText.setGravity(Gravity.CENTER);
        // Posted so it runs later on the UI thread, once layout has normally given the view a
        // width; before layout, getWidth returns 0.
        gradientText.post(new Runnable() {
            @Override
            public void run() {
                // gHeight holds the view's width. The gradient runs from (0,0) to (width,
                // textSize), e.g. (300, 54) px, and CLAMP keeps the end colours past that line.
                float gHeight = gradientText.getWidth();
                float gTextSize = gradientText.getTextSize();
                int startColor = Color.parseColor("#aed9ff");
                int endColor = Color.parseColor("#e3c7ff");
                LinearGradient testShader = new LinearGradient(0, 0, gHeight, gTextSize,
                        new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
                // A shader on the paint takes over from the text colour applied earlier;
                // invalidate redraws the view with it.
                gradientText.getPaint().setShader(testShader);
                gradientText.invalidate();
            }
        });
        // Shadow with a 4 dp blur radius, no x offset and 2 dp downward; the count and subtitle
        // reuse the same values.
        gradientText.getPaint().setShadowLayer(
                DimenUtil.dpToPx(context, 4),
                DimenUtil.dpToPx(context, 0),
                DimenUtil.dpToPx(context, 2),
                Color.parseColor("#80000000"));
        gradientLayout.addView(gradientText);

        // 하단 LinearLayout (horizontal, 270x39dp, topMargin=9, center)
        LinearLayout priceLayout = new LinearLayout(context);
        LinearLayout.LayoutParams priceLp = new LinearLayout.LayoutParams(
                DimenUtil.dpToPx(context, 270),
                DimenUtil.dpToPx(context, 39));
        priceLp.topMargin = DimenUtil.dpToPx(context, 9);
        priceLayout.setLayoutParams(priceLp);
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        priceLayout.setGravity(Gravity.CENTER);
        gradientLayout.addView(priceLayout);

        // 베리 아이콘 ImageView (26x23dp, @drawable/tpmn_berricon)
        ImageView priceIcon = new ImageView(context);
        LinearLayout.LayoutParams piLp = new LinearLayout.LayoutParams(
                DimenUtil.dpToPx(context, 26),
                DimenUtil.dpToPx(context, 23));
        // Centred vertically, the icon lines up with the taller amount text.
        piLp.gravity = Gravity.CENTER_VERTICAL;
        priceIcon.setLayoutParams(piLp);
        priceIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        priceIcon.setImageResource(R.drawable.tpmn_berricon);
        priceLayout.addView(priceIcon);

        // totalAmount (wrap_content x2, 33sp, single-line, 그림자, 천 단위 콤마)
        totalView = new TextView(context);
        LinearLayout.LayoutParams taLp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves 12 dp after the icon and 6 dp before the subtitle.
        taLp.leftMargin = DimenUtil.dpToPx(context, 12);
        taLp.rightMargin = DimenUtil.dpToPx(context, 6);
        totalView.getPaint().setShadowLayer(
                DimenUtil.dpToPx(context, 4),
                DimenUtil.dpToPx(context, 0),
                DimenUtil.dpToPx(context, 2),
                Color.parseColor("#80000000"));
        totalView.setLayoutParams(taLp);
        // Formats the long amount itself, not narrowed, e.g. 1234567 becomes 1,234,567; no
        // count-up runs in this layout.
        java.text.DecimalFormat formatter = new java.text.DecimalFormat("###,###");
        String sumString = formatter.format(amount);
        {
            String _invitedText = sumString + "";
            int _c1 = com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("SPLASH_DIALOG_TOTAL_REWARD_TEXT_COLOR");
            com.igaworks.adpopcorn.ViewHelper.applyStyledText(totalView, _invitedText, 33, _c1, null, 0, 0, android.text.TextUtils.TruncateAt.END, true);
        }
        totalView.setGravity(Gravity.CENTER);
        totalView.setSingleLine();
        priceLayout.addView(totalView);

        // subtitle 표시 (높이 19dp)
        labelView = new TextView(context);
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                DimenUtil.dpToPx(context, 19));
        labelView.setLayoutParams(labelLp);
        {
            // Shows the subtitle at 16 with the reward text colour, on one line.
            String _labelLabel = subtitle;
            int _c2 = com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("SPLASH_DIALOG_TOTAL_REWARD_TEXT_COLOR");
            com.igaworks.adpopcorn.ViewHelper.applyStyledText(labelView, _labelLabel, 16, _c2, null, 0, 0, android.text.TextUtils.TruncateAt.END, false);
        }
        labelView.setGravity(Gravity.CENTER);
        labelView.setSingleLine();
        labelView.getPaint().setShadowLayer(
                DimenUtil.dpToPx(context, 4),
                DimenUtil.dpToPx(context, 0),
                DimenUtil.dpToPx(context, 2),
                Color.parseColor("#80000000"));
        // Row order is icon, count, subtitle, all centred in the 39 dp row.
        priceLayout.addView(labelView);

        // 3000ms 후 자동 종료
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 3000 ms runs from when onCreate builds this layout, on the Looper of that
                // thread. The isShowing check makes it a no-op if the dialog is already closed,
                // and exceptions are ignored.
                try {
                    if (isShowing()) {
                        dismiss();
                    }
                } catch (Exception ex) {
                }
            }
        }, 3000);

        // Returns the root that onCreate installs with setContentView.
        return rootLayout;
    }

    /**
     * Called from the first show(). Sets the window dim and installs one of three layouts;
     * building a layout also starts its animation or dismiss timer, so timing counts from here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // StyleConfig.getColor serves as a general int lookup here; this value chooses the dim
        // override and the layout branch.
        int backMode = com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("OFFERWALL_CUSTOM_MEDIA_MODE");
        float dialogBgOpacity = com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY");
        // The value is read as a percentage, so 60 becomes 0.6 through float division.
        dialogBgOpacity = dialogBgOpacity / 100;
        // Mode 1 ignores the configured opacity and always dims at 0.8.
        if(backMode == 1){
            dialogBgOpacity = 0.8f;

        }

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        // FLAG_DIM_BEHIND makes dimAmount apply: 0.0 leaves what is behind the dialog undimmed,
        // and 1.0 darkens it fully.
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = dialogBgOpacity; //투명도 조절
        this.getWindow().setAttributes(lpWindow);

        // mode별 레이아웃 분기
        android.view.View content;

        // Modes 1 and 2 have their own builders; every other value, including 0 and negatives,
        // falls through to the splash layout.
        if(backMode == 1){
            content = buildRewardLayout();
            setContentView(content);
        } else if(backMode == 2){
            content = buildGradientLayout();
            setContentView(content);
        } else {
            content = buildSplashLayout();
            setContentView(content);
        }
    }

    @Override
    public void onAttachedToWindow() {
        PreferenceHelper ph = PreferenceHelper.getInstance();

        // If the stored flag is set, FLAG_SHOW_WHEN_LOCKED lets the dialog window appear over the
        // lock screen; false is passed as the default for the read.
        if (ph.getBoolean2(context,("adpopcorn_sdk_flag"), ("use_flag_show_When_locked_sp"), false)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    protected void onStop() {
        // After the base stop, the whole decor view tree goes to ViewCleaner.clean; Dialog calls
        // onStop when it is dismissed, so this runs after each close.
        super.onStop();
        ViewCleaner.clean(getWindow().getDecorView());
    }

}
