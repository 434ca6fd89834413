/*
 * Builds a detail dialog for one offerwall item entirely in code, with no layout resources.
 * onCreate sets the window's dim level and animation, prepares the shared button drawable, then
 * calls buildContentView. That method stacks a top bar, a main image, the title and reward rows,
 * an action button, optional bullet, extra-image or note sections, an info block and a bottom bar
 * inside a ScrollView. Colors, sizes and flags come from the StyleConfig singleton and fixed
 * labels from the AppConfig passed in, while images load asynchronously once the view tree is
 * assembled. The caller's two listeners receive the action button and bottom bar taps, and the
 * back controls dismiss the dialog themselves.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * The constructor only stores references; no view exists until onCreate runs, so every read of the
 * item, the strings and the style values happens at creation time, not at construction.
 */
public class DefaultFeedDetailDialog extends Dialog {
    private Context context;
    private OfferwallItem item;
    /**
     * Supplies the fixed labels: the bullet texts, note title, reward unit, button label, info
     * title, default info text, and the help and privacy labels.
     */
    private AppConfig strings;
    /**
     * Attached to the button container rather than its inner text view, so a tap anywhere on the
     * 328x48dp button reaches it.
     */
    private android.view.View.OnClickListener buttonClickListener;
    /**
     * Shared by the help icon and text, the privacy icon and text, and optionally the link text;
     * each view carries a tag of 0, 1 or 2 so this one listener can tell them apart.
     */
    private android.view.View.OnClickListener bottomBarClickListener;
    /**
     * Built once by initButtonBackground and set as the background of the button container in
     * buildContentView.
     */
    private GradientDrawable buttonBackground;
    /**
     * Non-null only when the item has a non-empty extra value; buildContentView then loads that
     * image and sizes this view in the load callback.
     */
    private ImageView thumbnailView;
    /**
     * This field and descriptionView are created only when the item has no extra value but a
     * non-empty note; both are null-checked before text is applied to them.
     */
    private TextView titleView;
    private TextView descriptionView;

    public DefaultFeedDetailDialog(
            Context context,
            int theme,
            OfferwallItem item,
            AppConfig strings,
            android.view.View.OnClickListener buttonClickListener,
            android.view.View.OnClickListener bottomBarClickListener
    ) {
        // The theme is handed straight to Dialog; nothing else here touches the window or views.
        super(context, theme);
        this.context = context;
        this.item = item;
        this.strings = strings;
        this.buttonClickListener = buttonClickListener;
        this.bottomBarClickListener = bottomBarClickListener;
    }

    /**
     * Both gradient stops read the same style key, so the button background is a single solid
     * color. This must run before
     * buildContentView, which reads buttonBackground.
     */
    private void initButtonBackground() {
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        int startColor = StyleConfig.getInstance().getColor("FEED_DETAIL_DIALOG_BTN_COLOR");
        int endColor = StyleConfig.getInstance().getColor("FEED_DETAIL_DIALOG_BTN_COLOR");
        // A TOP_BOTTOM linear gradient built from the two stops read above.
        this.buttonBackground = new GradientDrawable(orientation, new int[]{startColor, endColor});
        this.buttonBackground.setShape(GradientDrawable.RECTANGLE);
        // The 3dp radius goes through DimenUtil.dpToPx, so the rounding scales with screen density
        // like every other size in this class.
        this.buttonBackground.setCornerRadius(DimenUtil.dpToPx(this.context, 3));
        this.buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    /**
     * Returns the dialog's root view, a ScrollView wrapping one vertical LinearLayout. Children
     * are added in display order from top to bottom, and the order of the addView calls on
     * contentLayout is the visual order. Views whose content depends on the item are created first
     * and filled with text or images near the end, after the whole tree is attached to the
     * ScrollView.
     */
    private View buildContentView() {
        android.widget.ScrollView scrollView = new android.widget.ScrollView(this.context);
        scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        scrollView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // fillViewport stretches the content to at least the viewport height, which is what lets
        // the weighted spacer further down push the bottom bar to the bottom when the content is
        // short.
        scrollView.setFillViewport(true);
        android.widget.LinearLayout contentLayout = new android.widget.LinearLayout(this.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        contentLayout.addView(this.createTopBar());
        int imageHeight;
        // A guide value counts as present only when it is longer than 4 characters; a 5-character
        // value selects the tall image height. The same test is repeated where the image source is
        // chosen, so the two must stay in sync.
        if (this.item.getGuide() != null && this.item.getGuide().length() > 4) {
            imageHeight = this.calcImageHeight(true, DimenUtil.getScreenWidth());
        } else {
            imageHeight = this.calcImageHeight(false, DimenUtil.getScreenWidth());
        }

        ImageView mainImageView = new ImageView(this.context);
        mainImageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
        contentLayout.addView(mainImageView);
        android.widget.LinearLayout dividerView = new android.widget.LinearLayout(this.context);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 1));
        dividerView.setBackgroundColor(Color.parseColor("#0a000000"));
        dividerView.setLayoutParams(params);
        contentLayout.addView(dividerView);
        // The first white section holds the title row and the action button; this variable is
        // later reassigned to new sections, which leaves the ones already added in place.
        android.widget.LinearLayout sectionLayout = new android.widget.LinearLayout(this.context);
        sectionLayout.setOrientation(LinearLayout.VERTICAL);
        sectionLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sectionLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        contentLayout.addView(sectionLayout);
        android.widget.LinearLayout rowLayout = new android.widget.LinearLayout(this.context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DimenUtil.dpToPx(this.context, 16);
        params.bottomMargin = DimenUtil.dpToPx(this.context, 16);
        params.leftMargin = DimenUtil.dpToPx(this.context, 16);
        params.rightMargin = DimenUtil.dpToPx(this.context, 16);
        params.gravity = Gravity.CENTER_VERTICAL;
        rowLayout.setLayoutParams(params);
        sectionLayout.addView(rowLayout);
        // Content text sits on top, and the reward, amount and unit texts form one row below it,
        // chained left to right through RIGHT_OF rules.
        RelativeLayout titleContainer = new RelativeLayout(this.context);
        android.widget.LinearLayout.LayoutParams childParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        titleContainer.setLayoutParams(childParams);
        rowLayout.addView(titleContainer);
        TextView contentTextView = new TextView(this.context);
        android.widget.RelativeLayout.LayoutParams relativeParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeParams.bottomMargin = DimenUtil.dpToPx(this.context, 4);
        contentTextView.setLayoutParams(relativeParams);
        // Ids 1 to 4 exist only so the BELOW and RIGHT_OF rules in this RelativeLayout can
        // reference siblings; they must be unique among titleContainer's children.
        contentTextView.setId(1);
        TextView rewardTextView = new TextView(this.context);
        // Reward, amount and unit are each a fixed 30dp tall and single line, so the row keeps one
        // height however long the values are.
        relativeParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 30));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeParams.addRule(RelativeLayout.BELOW, contentTextView.getId());
        relativeParams.rightMargin = DimenUtil.dpToPx(this.context, 6);
        rewardTextView.setLayoutParams(relativeParams);
        rewardTextView.setGravity(Gravity.CENTER_VERTICAL);
        rewardTextView.setId(2);
        rewardTextView.setSingleLine();
        TextView amountTextView = new TextView(this.context);
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 30 ));
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeParams.addRule(RelativeLayout.BELOW, contentTextView.getId());
        relativeParams.addRule(RelativeLayout.RIGHT_OF, rewardTextView.getId());
        amountTextView.setLayoutParams(relativeParams);
        amountTextView.setGravity(Gravity.CENTER_VERTICAL);
        amountTextView.setId(3);
        amountTextView.setSingleLine();
        TextView unitTextView = new TextView(this.context);
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 30));
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeParams.addRule(RelativeLayout.BELOW, contentTextView.getId());
        relativeParams.addRule(RelativeLayout.RIGHT_OF, amountTextView.getId());
        unitTextView.setLayoutParams(relativeParams);
        unitTextView.setGravity(Gravity.CENTER_VERTICAL);
        unitTextView.setId(4);
        unitTextView.setSingleLine();
        titleContainer.addView(contentTextView);
        titleContainer.addView(rewardTextView);
        titleContainer.addView(amountTextView);
        titleContainer.addView(unitTextView);
        LinearLayout buttonLayout = new android.widget.LinearLayout(this.context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A fixed 328x48dp button with a 16dp bottom margin, centered, using the drawable prepared
        // by initButtonBackground.
        android.widget.LinearLayout.LayoutParams buttonParams;
        (buttonParams = new android.widget.LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 328), DimenUtil.dpToPx(this.context, 48))).bottomMargin = DimenUtil.dpToPx(this.context, 16);
        buttonParams.gravity = Gravity.CENTER;
        buttonLayout.setLayoutParams(buttonParams);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setBackgroundDrawable(this.buttonBackground);
        sectionLayout.addView(buttonLayout);
        TextView buttonTextView = new TextView(this.context);
        android.widget.LinearLayout.LayoutParams buttonTextParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonTextParams.gravity = Gravity.CENTER_VERTICAL;
        buttonTextView.setLayoutParams(buttonTextParams);
        buttonTextView.setGravity(Gravity.CENTER);
        buttonTextView.setIncludeFontPadding(false);
        buttonTextView.setSingleLine();
        buttonLayout.addView(buttonTextView);
        buttonLayout.setOnClickListener(this.buttonClickListener);
        // The bullet section is built only when getPoint() returns 35. It is added to
        // contentLayout, so it appears below the button section and above any extra image or note.
        if (this.item.getPoint() == 35) {
            Drawable bulletDrawable;
            // Context.getDrawable(int) exists only from API 21, so older devices fall back to
            // Resources.getDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                bulletDrawable = this.getContext().getDrawable(R.drawable.igaw_ap_list_bullet);
            else
                bulletDrawable = this.getContext().getResources().getDrawable(R.drawable.igaw_ap_list_bullet);

            // setCompoundDrawables uses the drawable's current bounds rather than its intrinsic
            // size, so without this 4dp square the bullet would not show. The same drawable
            // instance is shared by both bullet lines.
            bulletDrawable.setBounds(0, 0, DimenUtil.dpToPx(this.context, 4), DimenUtil.dpToPx(this.context, 4));
            sectionLayout = new android.widget.LinearLayout(this.context);
            sectionLayout.setOrientation(LinearLayout.VERTICAL);
            params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DimenUtil.dpToPx(this.context, 24);
            params.rightMargin = DimenUtil.dpToPx(this.context, 24);
            params.bottomMargin = DimenUtil.dpToPx(this.context, 16);
            params.gravity = Gravity.CENTER;
            sectionLayout.setLayoutParams(params);
            sectionLayout.setGravity(Gravity.CENTER);
            sectionLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            contentLayout.addView(sectionLayout);
            TextView firstBulletView = new TextView(this.context);
            childParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            childParams.gravity = Gravity.CENTER_VERTICAL;
            firstBulletView.setLayoutParams(childParams);
            firstBulletView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            firstBulletView.setIncludeFontPadding(false);
            firstBulletView.setCompoundDrawables(bulletDrawable, null, null, null);
            firstBulletView.setCompoundDrawablePadding(DimenUtil.dpToPx(this.context, 8));
            firstBulletView.setMinimumHeight(DimenUtil.dpToPx(this.context,  24));
            sectionLayout.addView(firstBulletView);
            TextView secondBulletView = new TextView(this.context);
            childParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            childParams.topMargin = DimenUtil.dpToPx(this.context, 4);
            childParams.gravity = Gravity.CENTER_VERTICAL;
            secondBulletView.setLayoutParams(childParams);
            secondBulletView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            secondBulletView.setCompoundDrawables(bulletDrawable, null, null, null);
            secondBulletView.setCompoundDrawablePadding(DimenUtil.dpToPx(this.context, 8));
            secondBulletView.setMinimumHeight(DimenUtil.dpToPx(this.context,  24));
            secondBulletView.setIncludeFontPadding(false);
            sectionLayout.addView(secondBulletView);
            // The footer has no bullet and is indented 12dp instead, lining its text up roughly
            // with the bulleted lines above.
            TextView bulletFooterView = new TextView(this.context);
            childParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            childParams.gravity = Gravity.CENTER_VERTICAL;
            childParams.leftMargin = DimenUtil.dpToPx(this.context, 12);
            bulletFooterView.setLayoutParams(childParams);
            bulletFooterView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            bulletFooterView.setIncludeFontPadding(false);
            sectionLayout.addView(bulletFooterView);
            String firstBulletText = this.strings.firstBulletText;
            int bulletTextColor = Color.parseColor("#343940");
            TextUtils.TruncateAt bulletTruncateAt = TextUtils.TruncateAt.END;
            ViewHelper.applyStyledText(firstBulletView, firstBulletText, 14, bulletTextColor, null, 0, 0, bulletTruncateAt, false);
            ViewHelper.applyStyledText(secondBulletView, this.strings.secondBulletText, 14, Color.parseColor("#343940"), null, 0, 0, bulletTruncateAt, false);
            ViewHelper.applyStyledText(bulletFooterView, this.strings.bulletFooterText, 14, Color.parseColor("#343940"), null, 0, 0, bulletTruncateAt, false);
            // Adds 5dp of extra spacing between the footer's wrapped lines, with the multiplier
            // left at 1.
            float lineSpacingExtra = (float)DimenUtil.dpToPx(this.context, 5);
            byte lineSpacingMultiplier = 1;
            bulletFooterView.setLineSpacing(lineSpacingExtra, (float)lineSpacingMultiplier);
        }

        // An extra image takes precedence over a note: when both are set, only the extra image
        // section is built and the note is not shown.
        if (this.item.getExtra() != null && this.item.getExtra().length() > 0) {
            this.thumbnailView = new ImageView(this.context);
            params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.thumbnailView.setLayoutParams(params);
            contentLayout.addView(this.thumbnailView);
        } else if (this.item.getNote() != null && this.item.getNote().length() > 0) {
            LinearLayout noteLayout = new LinearLayout(this.context);
            android.widget.LinearLayout.LayoutParams noteParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 1));
            noteParams.leftMargin = DimenUtil.dpToPx(this.context, 16);
            noteParams.rightMargin = DimenUtil.dpToPx(this.context, 16);
            noteLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
            noteLayout.setLayoutParams(noteParams);
            contentLayout.addView(noteLayout);
            noteLayout = new LinearLayout(this.context);
            noteLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            noteLayout.setOrientation(LinearLayout.VERTICAL);
            noteLayout.setPadding(DimenUtil.dpToPx(this.context, 16), DimenUtil.dpToPx(this.context, 16), DimenUtil.dpToPx(this.context, 16), DimenUtil.dpToPx(this.context, 17));
            noteLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            contentLayout.addView(noteLayout);
            this.titleView = new TextView(this.context);
            noteParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            noteParams.bottomMargin = DimenUtil.dpToPx(this.context, 11);
            this.titleView.setLayoutParams(noteParams);
            this.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.titleView.setIncludeFontPadding(false);
            this.titleView.setSingleLine();
            noteLayout.addView(this.titleView);
            this.descriptionView = new TextView(this.context);
            noteParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.descriptionView.setLayoutParams(noteParams);
            this.descriptionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.descriptionView.setIncludeFontPadding(false);
            // Unit 2 in applyDimension is COMPLEX_UNIT_SP, so the 7 units of extra line spacing
            // scale with the user's font size setting.
            this.descriptionView.setLineSpacing(TypedValue.applyDimension(2, 7.0F, context.getResources().getDisplayMetrics()), 1.0F);
            noteLayout.addView(this.descriptionView);
        }

        // Starts the grey info block: a 1dp divider, then a padded section with an icon and title
        // row above the info text.
        dividerView = new android.widget.LinearLayout(this.context);
        params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 1));
        dividerView.setBackgroundColor(Color.parseColor("#dddddd"));
        dividerView.setLayoutParams(params);
        contentLayout.addView(dividerView);
        sectionLayout = new android.widget.LinearLayout(this.context);
        sectionLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sectionLayout.setOrientation(LinearLayout.VERTICAL);
        sectionLayout.setPadding(DimenUtil.dpToPx(this.context, 16), DimenUtil.dpToPx(this.context, 15), DimenUtil.dpToPx(this.context, 16), 0);
        sectionLayout.setBackgroundColor(Color.parseColor("#eceff1"));
        contentLayout.addView(sectionLayout);
        rowLayout = new android.widget.LinearLayout(this.context);
        params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 21));
        params.bottomMargin = DimenUtil.dpToPx(this.context, 7);
        rowLayout.setLayoutParams(params);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        sectionLayout.addView(rowLayout);
        ImageView infoIconView = new ImageView(this.context);
        params = new android.widget.LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 14), DimenUtil.dpToPx(this.context, 14));
        params.rightMargin = DimenUtil.dpToPx(this.context, 4);
        params.gravity = Gravity.CENTER_VERTICAL;
        infoIconView.setLayoutParams(params);
        infoIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        AssetImageLoader.load(this.context, "igaw_ap_ic_info_circle_fill.png", infoIconView, false);
        rowLayout.addView(infoIconView);
        TextView infoTitleView = new TextView(this.context);
        infoTitleView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        infoTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        infoTitleView.setIncludeFontPadding(false);
        infoTitleView.setSingleLine();
        rowLayout.addView(infoTitleView);
        TextView infoTextView = new TextView(this.context);
        infoTextView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        infoTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        infoTextView.setIncludeFontPadding(false);
        // As with the note description, unit 2 is COMPLEX_UNIT_SP, here giving 6 units of extra
        // spacing between wrapped info lines.
        infoTextView.setLineSpacing(TypedValue.applyDimension(2, 6.0F, context.getResources().getDisplayMetrics()), 1.0F);
        sectionLayout.addView(infoTextView);
        View spacerView = new View(this.context);
        // Zero height with weight 1 makes this spacer absorb the leftover height inside the
        // viewport-filled layout, so the bottom bar sits at the screen bottom on short content.
        spacerView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
        spacerView.setBackgroundColor(Color.parseColor("#eceff1"));
        contentLayout.addView(spacerView);
        contentLayout.addView(this.createBottomBar());
        // Everything below only fills content into views that already exist, so image loads and
        // text styling happen after the tree is complete.
        scrollView.addView(contentLayout);
        if (this.item.getGuide() != null && this.item.getGuide().length() > 4) {
            // The guide value is the main image source when it passed the length test above;
            // otherwise the item's thumbnail is used.
            ImageLoader.load(this.context, this.item.getGuide(), mainImageView, 0, 0, null);
        } else {
            ImageLoader.load(this.context, this.item.getThumbnail(), mainImageView, 0, 0, null);
        }

        if (this.thumbnailView != null) {
            // The extra image is loaded with no target view and a callback, so the view's height
            // can be set from the bitmap before the image is shown. For a 1080px-wide screen and a
            // 400px-tall bitmap, the scale is 1.5 and the height 600px. A null bitmap leaves the
            // view at wrap_content with no image.
            ImageLoader.load(this.context, this.item.getExtra(), null, 0, 0, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        // scale the image height from a 720px-wide design to the screen width
                        double scale = (double)DimenUtil.getScreenWidth();
                        scale /= 720.0D;
                        int height = (int)((double)bitmap.getHeight() * scale);
                        android.widget.LinearLayout.LayoutParams thumbnailParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                        DefaultFeedDetailDialog.this.thumbnailView.setLayoutParams(thumbnailParams);
                        DefaultFeedDetailDialog.this.thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
                        DefaultFeedDetailDialog.this.thumbnailView.setImageBitmap(bitmap);
                    }

                }
            });
        } else if (this.titleView != null && this.descriptionView != null) {
            // Reached only when the note branch built both views; the title comes from the config
            // strings and the body from the item's note.
            String noteTitle = this.strings.noteTitleText;
            int noteColor = Color.parseColor("#343940");
            TextUtils.TruncateAt noteTruncateAt = TextUtils.TruncateAt.END;
            ViewHelper.applyStyledText(this.titleView, noteTitle, 16, noteColor, null, 0, 0, noteTruncateAt, true);
            ViewHelper.applyStyledText(this.descriptionView, this.item.getNote(), 14, Color.parseColor("#343940"), null, 0, 0, noteTruncateAt, false);
        }

        // The item's content text appears both here and as the top bar title.
        String text = this.item.getContent();
        int textColor = Color.parseColor("#000000");
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        ViewHelper.applyStyledText(contentTextView, text, 20, textColor, null, 0, 2, truncateAt, false);
        ViewHelper.applyStyledText(rewardTextView, this.item.getRewardText(), 20, Color.parseColor("#000000"), null, 0, 2, truncateAt, false);

        String amountText;
        try {
            // The "###,###" pattern groups thousands, so 1234567 becomes "1,234,567", using the
            // separator of the default locale. DecimalFormat.format throws
            // IllegalArgumentException for a value it cannot format as a number, and the catch
            // then falls back to plain string concatenation.
            amountText = new DecimalFormat("###,###").format(this.item.getExpireTime());
        } catch (Exception e) {
            amountText = this.item.getExpireTime() + "";
        }

        // The amount and unit share the reward info color from StyleConfig, so restyling that one
        // key changes both.
        textColor = StyleConfig.getInstance().getColor("FEED_DETAIL_DIALOG_REWARD_INFO_TEXT_COLOR");
        truncateAt = TextUtils.TruncateAt.END;
        ViewHelper.applyStyledText(amountTextView, amountText, 22, textColor, null, 0, 0, truncateAt, true);
        // The unit view shows the badge text wrapped in bold tags, then a space and the reward
        // unit label.
        ViewHelper.applyStyledText(unitTextView, "<b>" + this.item.getBadgeText() + "</b> " + this.strings.rewardUnitText, 22, StyleConfig.getInstance().getColor("FEED_DETAIL_DIALOG_REWARD_INFO_TEXT_COLOR"), null, 0, 0, truncateAt, false);
        ViewHelper.applyStyledText(buttonTextView, this.strings.rewardButtonText, 16, StyleConfig.getInstance().getColor("FEED_DETAIL_DIALOG_REWARD_TEXT_COLOR"), null, 0, 0, truncateAt, true);
        ViewHelper.applyStyledText(infoTitleView, this.strings.infoTitleText, 14, Color.parseColor("#000000"), null, 0, 0, truncateAt, false);
        // The info text defaults to the configured text and is replaced by the item's tag only
        // when that tag is non-empty.
        text = this.strings.defaultInfoText;
        if (this.item.getTag() != null && this.item.getTag().length() > 0) {
            text = this.item.getTag();
        }

        ViewHelper.applyStyledText(infoTextView, text, 12, Color.parseColor("#666666"), null, 0, 0, truncateAt, false);
        return scrollView;
    }

    /**
     * Builds the top bar: a back image, a wider invisible touch area over it, and the item's
     * content as a single title line. The bar height is read from StyleConfig as a dp count and
     * also sizes the touch area, so that area always spans the full bar height.
     */
    private RelativeLayout createTopBar() {
        RelativeLayout topBar = new RelativeLayout(this.context);
        int styleValue = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
        topBar.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, styleValue)));
        topBar.setBackgroundColor(StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR"));
        ImageView backButton = new ImageView(this.context);
        int backButtonResId;
        android.widget.RelativeLayout.LayoutParams backParams;
        // -100 means no custom back button resource, so the bundled asset is used
        if ((backButtonResId = StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_RESOURCE_ID")) == -100) {
            backParams = new android.widget.RelativeLayout.LayoutParams(DimenUtil.dpToPx(this.context, 24), DimenUtil.dpToPx(this.context, 24));
            AssetImageLoader.load(this.context, "igaw_ap_ic_arrow_back.png", backButton, false);
        } else {
            // A custom back resource is drawn at the dp width and height given by the configured
            // APSize instead of the default 24dp square.
            APSize backSize = StyleConfig.getInstance().getSize("TOP_BAR_BACK_BTN_RESOURCE_SIZE");
            backParams = new android.widget.RelativeLayout.LayoutParams(DimenUtil.dpToPx(this.context, backSize.getWidth()), DimenUtil.dpToPx(this.context, backSize.getHeight()));
            backButton.setScaleType(ImageView.ScaleType.FIT_XY);
            backButton.setImageResource(backButtonResId);
        }

        // Both the back image and the touch area dismiss the dialog directly; neither goes through
        // the caller's listeners.
        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefaultFeedDetailDialog.this.dismiss();
            }
        });
        backParams.leftMargin = DimenUtil.dpToPx(this.context, 16);
        backParams.rightMargin = DimenUtil.dpToPx(this.context, 8);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButton.setLayoutParams(backParams);
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        topBar.addView(backButton);
        // larger invisible touch area over the back button
        View touchArea = new LinearLayout(this.context);
        // The area is 42dp wide and as tall as the bar. It is added after the back button, so it
        // is drawn above it and receives taps first where the two overlap.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(DimenUtil.dpToPx(this.context, 42), DimenUtil.dpToPx(this.context, styleValue));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        touchArea.setLayoutParams(params);
        touchArea.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefaultFeedDetailDialog.this.dismiss();
            }
        });
        topBar.addView(touchArea);
        TextView topBarTitle;
        (topBarTitle = new TextView(this.context)).setLayoutParams(new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        params = (android.widget.RelativeLayout.LayoutParams)topBarTitle.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // 56dp margins on both sides keep the title clear of the back button and its touch area.
        params.leftMargin = DimenUtil.dpToPx(this.context, 56);
        params.rightMargin = DimenUtil.dpToPx(this.context, 56);
        topBarTitle.setLayoutParams(params);
        styleValue = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_COLOR");
        int textSize = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_SIZE_DP");
        // The title's color, dp size and boldness all come from StyleConfig, unlike most texts in
        // this dialog, which use fixed sizes.
        boolean bold = StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD");
        ViewHelper.applyStyledText(topBarTitle, this.item.getContent(), textSize, styleValue, null, 0, 1, TextUtils.TruncateAt.END, bold);
        topBarTitle.setGravity(Gravity.CENTER);
        topBar.addView(topBarTitle);
        return topBar;
    }

    /**
     * Builds the bottom bar: help icon and label, a separator, privacy icon and label, then a
     * right-aligned link text. Views are tagged 0 for help, 1 for privacy and 2 for the link, and
     * every tagged view routes taps to bottomBarClickListener.
     */
    private LinearLayout createBottomBar() {
        // Locale.getLanguage returns the language code, for example "ja" or "en", and the label
        // size checks below match against it.
        String language = Locale.getDefault().getLanguage();
        String displayLanguage = language;
        int textColor = StyleConfig.getInstance().getColor("BOTTOM_BAR_TEXT_COLOR");
        int iconColor = StyleConfig.getInstance().getColor("BOTTOM_BAR_ICON_COLOR");
        LinearLayout bottomBar = new LinearLayout(this.context);
        int barHeight = StyleConfig.getInstance().getColor("BOTTOM_BAR_HEIGHT");
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, barHeight));
        barParams.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(barParams);
        bottomBar.setBackgroundColor(StyleConfig.getInstance().getColor("BOTTOM_BAR_BG_COLOR"));
        bottomBar.setPadding(DimenUtil.dpToPx(this.context, 13), 0, DimenUtil.dpToPx(this.context, 13), 0);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView helpIcon = new ImageView(this.context);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 11), DimenUtil.dpToPx(this.context, 11));
        params.rightMargin = DimenUtil.dpToPx(this.context, 4);
        helpIcon.setLayoutParams(params);
        helpIcon.setTag(0);
        helpIcon.setOnClickListener(this.bottomBarClickListener);
        AssetImageLoader.load(this.context, "igaw_ap_ic_ques.png", helpIcon, false);
        // MULTIPLY tints the bundled icon with the configured icon color, so both icons follow the
        // bar's styling.
        helpIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        TextView helpTextView;
        (helpTextView = new TextView(this.context)).setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        params = (android.widget.LinearLayout.LayoutParams)helpTextView.getLayoutParams();
        params.rightMargin = DimenUtil.dpToPx(this.context, 8);
        helpTextView.setLayoutParams(params);
        helpTextView.setGravity(Gravity.CENTER);
        ViewHelper.applyStyledText(helpTextView, this.strings.helpText, 10, textColor, null, 0, 1, TextUtils.TruncateAt.END, true);
        helpTextView.setIncludeFontPadding(false);
        helpTextView.setTag(0);
        // Japanese and English labels shrink from 10 to 8 dip. This call must come after
        // applyStyledText, which sets the size first and would otherwise be overridden.
        if (language.contains("ja") || displayLanguage.contains("en")) {
            helpTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        }

        helpTextView.setOnClickListener(this.bottomBarClickListener);
        TextView separator;
        (separator = new TextView(this.context)).setLayoutParams(new android.widget.LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 1), DimenUtil.dpToPx(this.context, 9)));
        separator.setBackgroundColor(Color.parseColor("#ffffff"));
        ImageView privacyIcon = new ImageView(this.context);
        params = new android.widget.LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 11), DimenUtil.dpToPx(this.context, 11));
        params.leftMargin = DimenUtil.dpToPx(this.context, 7);
        params.rightMargin = DimenUtil.dpToPx(this.context, 5);
        privacyIcon.setLayoutParams(params);
        privacyIcon.setTag(1);
        privacyIcon.setOnClickListener(this.bottomBarClickListener);
        AssetImageLoader.load(this.context, "igaw_ap_ic_lock.png", privacyIcon, false);
        privacyIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        TextView privacyTextView;
        (privacyTextView = new TextView(this.context)).setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        privacyTextView.setGravity(Gravity.CENTER);
        ViewHelper.applyStyledText(privacyTextView, this.strings.privacyText, 10, textColor, null, 0, 1, TextUtils.TruncateAt.END, true);
        if (language.contains("ja") || language.contains("en")) {
            privacyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        }

        privacyTextView.setIncludeFontPadding(false);
        privacyTextView.setTag(1);
        privacyTextView.setOnClickListener(this.bottomBarClickListener);
        // The link text is always shown, but it gets tag 2 and a click listener only when this
        // style flag is true; otherwise its taps never reach the listener.
        boolean linkClickable = StyleConfig.getInstance().getBoolean("BOTTOM_BAR_CLICKABLE_LINK_TEXT");
        String linkText = StyleConfig.getInstance().getText("BOTTOM_BAR_LINK_TEXT");
        TextView linkTextView;
        (linkTextView = new TextView(this.context)).setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        linkTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (linkClickable) {
            linkTextView.setTag(2);
            linkTextView.setOnClickListener(this.bottomBarClickListener);
        }

        ViewHelper.applyStyledText(linkTextView, linkText, 10, textColor, null, 0, 1, TextUtils.TruncateAt.END, true);
        linkTextView.setIncludeFontPadding(false);
        // The order of these calls is the left-to-right order of the bar.
        bottomBar.addView(helpIcon);
        bottomBar.addView(helpTextView);
        bottomBar.addView(separator);
        bottomBar.addView(privacyIcon);
        bottomBar.addView(privacyTextView);
        bottomBar.addView(linkTextView);
        return bottomBar;
    }

    /**
     * Scales a height from a 720px-wide design to the given screen width: 780px for the tall guide
     * image, 376px otherwise. At 1080px the scale is 1.5, giving 1170 or 564; the cast truncates
     * any fraction.
     */
    private int calcImageHeight(boolean tall, int screenWidth) {
        double scale = (double)screenWidth;
        scale /= 720.0D;
        return tall ? (int)(scale * 780.0D) : (int)(scale * 376.0D);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The style value is read as a percentage, so 70 yields a dimAmount of 0.7.
        float dimAmount = (float)StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100.0F;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The value 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND, which makes the dimAmount
        // below take effect.
        params.flags = 2;
        params.dimAmount = dimAmount;
        params.windowAnimations = R.style.IGAWFeedDialogAnimation;
        this.getWindow().setAttributes(params);
        // The views are built here in onCreate, so they are created once, when the dialog is first
        // created.
        this.initButtonBackground();
        this.setContentView(this.buildContentView());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After the dialog stops, its whole decor view tree is passed to ViewCleaner.clean.
        ViewCleaner.clean(this.getWindow().getDecorView());
    }

    @Override
    public void onAttachedToWindow() {
        // The show-when-locked flag is added only when the stored preference is true; with no
        // stored value the default false leaves the window unchanged.
        if (PreferenceHelper.getInstance().getBoolean2(this.context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

    }
}
