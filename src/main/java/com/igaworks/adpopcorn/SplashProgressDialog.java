/*
 * Shows a modal splash that counts a reward amount up from zero to targetValue under a configured
 * title, filling a circular progress ring and showing the formatted number followed by rewardUnit.
 * onCreate dims the background and calls buildLayout, which creates the views, assigns the
 * valueText and progressBar fields and starts an 800 ms ValueAnimator whose update listener writes
 * both. When the animation ends, DismissAnimatorListener waits one second and closes the dialog.
 * onAttachedToWindow sets lock-screen and edge-to-edge behaviour, and onStop hands the decor view
 * to ViewCleaner.
 */
package com.igaworks.adpopcorn;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.text.DecimalFormat;

public class SplashProgressDialog extends Dialog{
    private TextView valueText;
    private ProgressBar progressBar;

    private Context context;
    private AppConfig adConfig;

    /**
     * Amount the count-up ends at; it is cast to int for both the progress maximum and the
     * animator's end value.
     */
    private long targetValue;
    /**
     * Appended directly after the number with no separator, e.g. 1,500 and unit P give "1,500P".
     */
    private String rewardUnit;

    /**
     * Only stores the arguments and fetches the AppConfig instance whose splashDialogTitle
     * buildLayout reads; no views exist until onCreate runs.
     */
    public SplashProgressDialog(Context context, long targetValue, String rewardUnit, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.targetValue = targetValue;
        this.rewardUnit = rewardUnit;
        adConfig = AppConfig.getInstance();
    }

    /**
     * Builds the full-screen view tree and, as a side effect, starts the count-up animation, so it
     * should run once per dialog. valueText and progressBar are assigned before the animator is
     * created, which the update listener relies on.
     */
    private View buildLayout() {
        LinearLayout layout_modal_horizontal = new LinearLayout(context);
        layout_modal_horizontal.setOrientation(LinearLayout.VERTICAL);
        layout_modal_horizontal.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
                ));
        layout_modal_horizontal.setGravity(Gravity.CENTER);
        layout_modal_horizontal.setOrientation(LinearLayout.VERTICAL);

        // A 360 dp square centred in the full-screen column; it holds the 300 dp text column and,
        // added later, the progress bar, so the ring is layered over the text.
        FrameLayout layout_modal = new FrameLayout(context.getApplicationContext());
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 360), DimenUtil.dpToPx(context, 360));
            params.gravity = Gravity.CENTER;
            layout_modal.setLayoutParams(params);

            LinearLayout content_layout = new LinearLayout(context);
            content_layout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams content_layout_params = new FrameLayout.LayoutParams(
                    DimenUtil.dpToPx(context, 300),
                    DimenUtil.dpToPx(context, 300)
                );
            content_layout_params.gravity = Gravity.CENTER;
            content_layout.setLayoutParams(content_layout_params);
            content_layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout_modal.addView(content_layout);

            TextView title_text = new TextView(context);
            LinearLayout.LayoutParams params_title_text = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // The 120 dp top margin pushes the title down toward the middle of the 300 dp column,
            // with the value text 6 dp below it.
            params_title_text.topMargin = DimenUtil.dpToPx(context, 120);
            title_text.setLayoutParams(params_title_text);
            ViewHelper.applyTextStyle(title_text,
                    adConfig.splashDialogTitle,
                    16,
                    Color.parseColor("#ffffff"),
                    null,
                    0,
                    0,
                    TextUtils.TruncateAt.END,
                    false
            );
            title_text.setGravity(Gravity.CENTER);
            title_text.setSingleLine();
            content_layout.addView(title_text);

            // Left without text here; its text and style are set only by the animator listener or
            // one of the fallback branches below.
            valueText = new TextView(context);
            LinearLayout.LayoutParams params_value_text = new LinearLayout.LayoutParams(
                            DimenUtil.dpToPx(context, 160),
                            LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params_value_text.topMargin = DimenUtil.dpToPx(context, 6);
            valueText.setLayoutParams(params_value_text);
            valueText.setGravity(Gravity.CENTER);
            valueText.setSingleLine();
            content_layout.addView(valueText);
        }

        layout_modal_horizontal.addView(layout_modal);

        //원형 progress bar
        progressBar = new ProgressBar(context, null, android.R.style.Widget_DeviceDefault_ProgressBar_Horizontal);
        progressBar.setIndeterminate(false);

        // The configured value is used as a drawable resource ID unless it equals -100, in which
        // case the bundled circular drawable is used; the SDK checks only choose between the newer
        // and older getDrawable calls.
        int progress_bar_id = StyleConfig.getInstance().getColor("SPLASH_DIALOG_PROGRESS_BAR_DRAWABLE_ID");
        if(progress_bar_id == -100) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                progressBar.setProgressDrawable(context.getDrawable(R.drawable.igaw_ap_circular_progress_bar));
            }else{
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.igaw_ap_circular_progress_bar));
            }
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                progressBar.setProgressDrawable(context.getDrawable(progress_bar_id));
            }else{
                progressBar.setProgressDrawable(context.getResources().getDrawable(progress_bar_id));
            }
        }

        // The maximum equals the animator's end value, so each animated integer maps straight to
        // ring fill, e.g. target 500 at value 250 fills half.
        progressBar.setMax((int) targetValue);
        progressBar.setProgress(0);
        layout_modal.addView(progressBar);

        // valuetext update
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Animates Integer values from 0 to the target over 800 ms; each frame updates
                // both the ring and the number.
                final ValueAnimator animator = new ValueAnimator();
                animator.setObjectValues(0, (int)targetValue);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                            try {
                                // Groups thousands with commas, e.g. 12345 becomes "12,345" before
                                // the unit is appended.
                                DecimalFormat formatter = new DecimalFormat("###,###");
                                String str = formatter.format(animation.getAnimatedValue());
                                progressBar.setProgress((Integer) animation.getAnimatedValue());
                                ViewHelper.applyTextStyle(valueText, str + rewardUnit,
                                        34,
                                        ApRewardStyle.mainOfferwallColor,
                                        null,
                                        0,
                                        0,
                                        TextUtils.TruncateAt.END,
                                        true
                                );

                            } catch (Exception e) {
                                // Reached when formatting or the Integer cast throws: fills the
                                // ring completely and shows the raw target without separators,
                                // e.g. 12345 rather than 12,345.
                                progressBar.setProgress((int)targetValue);
                                ViewHelper.applyTextStyle(valueText, targetValue + rewardUnit,
                                        34,
                                        ApRewardStyle.mainOfferwallColor,
                                        null,
                                        0,
                                        0,
                                        TextUtils.TruncateAt.END,
                                        true
                                );
                            }
                        }
                    }
                });
                // Added before start so the end callback schedules the one-second delayed dismiss,
                // closing the dialog about 1.8 s after the animation starts.
                animator.addListener(new DismissAnimatorListener(this));
                animator.setDuration(800);
                animator.start();
            } catch (Exception e) {
                // If animator setup throws, the final amount is shown at once without animation.
                if (valueText != null) {
                    ViewHelper.applyTextStyle(valueText, targetValue + rewardUnit,
                            34, ApRewardStyle.mainOfferwallColor,
                            null,
                            0,
                            0,
                            TextUtils.TruncateAt.END,
                            true
                    );
                }
            }
        } else {
            // Older platforms skip the animation and show the final amount at once; the ring stays
            // at 0 and nothing in this branch schedules a dismiss.
            if (valueText != null) {
                ViewHelper.applyTextStyle(valueText,
                        targetValue + rewardUnit,
                        34,
                        ApRewardStyle.mainOfferwallColor,
                        null,
                        0,
                        0,
                        TextUtils.TruncateAt.END,
                        true
                );
            }
        }
        return layout_modal_horizontal;
    }

    // Activity 의 onCreate()와 같은 역할
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleConfig styleConfig = StyleConfig.getInstance();
        // Cast to float before dividing so an integer setting becomes a fractional dim amount,
        // e.g. 60 gives 0.6f, where integer division would give 0.
        float backOpacity = (float) styleConfig.getColor("DIALOG_BG_OPACITY") / 100;

        // Dialog 뒤의 배경을 설정된 투명도로 어둡게 한다.
        Window window = getWindow();
        if(window != null) {
            // A fresh params object carrying only FLAG_DIM_BEHIND and the computed dimAmount is
            // applied before the content view is set.
            WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
            lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lpWindow.dimAmount = backOpacity;
            window.setAttributes(lpWindow);
        }

        // Building here means the count-up starts when onCreate runs, not when the dialog first
        // draws.
        setContentView(buildLayout());
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();

        // A stored boolean, false by default, decides whether the dialog may appear over the lock
        // screen.
        if (PreferenceHelper.getInstance().getBoolean2(
                context,
                "adpopcorn_sdk_flag",
                "use_flag_show_When_locked_sp",
                false)
        ) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        // enableEdgeToEdge 인 경우 상태바 높이만큼 위쪽, 시스템바 높이만큼 아래쪽 패딩을 준다.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // API 레벨 35 이상 처리
            if (ApRewardStyle.enableEdgeToEdge) {
                // From API 35 with edge-to-edge enabled, the decor draws under the system bars and
                // is padded by the status bar height on top and the system bar height at the
                // bottom; otherwise the decor is fitted inside the bars.
                View decorView = window.getDecorView();
                window.setDecorFitsSystemWindows(false);
                decorView.setOnApplyWindowInsetsListener((view, windowInsets) -> {
                    Insets statusBarInsets = windowInsets.getInsets(WindowInsets.Type.statusBars());
                    Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars());
                    view.setPadding(0, statusBarInsets.top, 0, insets.bottom);
                    // Returns the insets unconsumed so child views still receive them.
                    return windowInsets;
                });
            } else {
                window.setDecorFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After the superclass stop, the whole decor tree is passed to ViewCleaner.
        View decorView = getWindow().getDecorView();
        ViewCleaner.cleanUp(decorView);
    }
}
