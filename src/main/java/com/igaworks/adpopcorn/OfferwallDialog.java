/*
 * A full-screen dialog that shows one offerwall item as a vertical stack: a theme-colored strip, a
 * banner loaded from the item's category, the item row, a pick icon, a flexible spacer and a close
 * icon. onCreate dims the window behind from the style config and then builds the views.
 * onAttachedToWindow may let the dialog show over the lock screen, and onStop releases the view
 * tree. The banner and item row pass taps to the caller's listener, while the background, pick
 * icon, spacer and close icon dismiss the dialog.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.style.StyleConfig;

public class OfferwallDialog extends Dialog {
	private Context context;
	private boolean showTitle;
	/**
	 * Must be in pixels, because the banner size subtracts a dpToPx result from it.
	 */
	private int dialogHeight;
	private int listStyle;
	/**
	 * Chooses the top margin of the first strip: 9dp when compact, 56dp otherwise.
	 */
	private boolean compactMode;
	private OfferwallItem offer;
	private View.OnClickListener clickListener;
	
	public OfferwallDialog(Context context, int theme, int height, OfferwallItem offer,
			boolean compactMode, boolean showTitle, int listStyle, View.OnClickListener dialogClickListener) {
		super(context, theme);
		this.context = context;
		this.showTitle = showTitle;
		this.dialogHeight = height;
		this.listStyle = listStyle;
		this.compactMode = compactMode;
		this.offer = offer;
		this.clickListener = dialogClickListener;
	}

	private View buildContentView() {
		// These margins and box sizes are in dp and go through DimenUtil.dpToPx before use.
		final int commonMargin = 3;
		final int bigBoxHeight = 128;
		final int smallBoxHeight = 14;

		// Takes the dialog height minus 17dp, converted with DimenUtil.dpToPx, and scales it by
		// 376/720. For example, 720px gives 376px.
		final int bannerHeight = this.scaleToDialogHeight(this.dialogHeight - DimenUtil.dpToPx(context, 17));
		
		final LinearLayout wrapper = new LinearLayout(context);
		wrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		wrapper.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		wrapper.setPadding(DimenUtil.dpToPx(context, commonMargin * 2), 0, DimenUtil.dpToPx(context, commonMargin * 2), 0);

		// Taps on the wrapper's padding or empty area close the dialog, while children with their
		// own listeners handle their own taps.
		wrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		View position0 = new View(context);
		LinearLayout.LayoutParams view0Lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DimenUtil.dpToPx(context, commonMargin));

		if(this.compactMode)
			view0Lp.topMargin = DimenUtil.dpToPx(context, 9);
		else
			view0Lp.topMargin = DimenUtil.dpToPx(context, 56);
		position0.setLayoutParams(view0Lp);
		position0.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("OFFERWALL_THEME_COLOR")));
		wrapper.addView(position0);

		final ImageView banner = new ImageView(context);
		banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));
		// The banner starts empty. The callback sets the bitmap and theme background only for a
		// non-null image, so a failed load leaves a blank area bannerHeight tall.
		ImageLoader.loadImage(context, this.offer.getCategory(), banner, 0, 0, new ImageLoader.ImageLoadCallback() {
			@Override
			public void onBitmapLoaded(Bitmap image) {
				if(image != null) {
					banner.setImageBitmap(image);
					banner.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("OFFERWALL_THEME_COLOR")));
				}
			}
		});
		banner.setPadding(DimenUtil.dpToPx(context, commonMargin), 0, DimenUtil.dpToPx(context, commonMargin), 0);
		wrapper.addView(banner);
		// The banner and the item row share clickListener, so the caller decides what a tap on the
		// offer does, and the dialog does not dismiss itself here.
		banner.setOnClickListener(this.clickListener);

		FrameLayout position3_1 = new FrameLayout(context);
		position3_1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		position3_1.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("OFFERWALL_THEME_COLOR")));
		position3_1.setPadding(DimenUtil.dpToPx(context, commonMargin), 0, DimenUtil.dpToPx(context, commonMargin), 0);
		position3_1.setOnClickListener(this.clickListener);

		CampaignListItemView box3_1 = CampaignListItemView.createWithTopMargin(context, 0, 0, 0, showTitle);
		box3_1.bindItem(box3_1, context, this.offer, true, showTitle, listStyle);
		position3_1.addView(box3_1);
		wrapper.addView(position3_1);

		final ImageView pickIcon = new ImageView(context);
		LinearLayout.LayoutParams view4Lp = new LinearLayout.LayoutParams(
				DimenUtil.dpToPx(context, bigBoxHeight),
				DimenUtil.dpToPx(context, bigBoxHeight));
		view4Lp.topMargin = DimenUtil.dpToPx(context, 18);
		view4Lp.gravity = Gravity.CENTER;
		pickIcon.setLayoutParams(view4Lp);
		AssetImageLoader.loadAssetImage(context, "igaw_ap_ic_pick.png", pickIcon, false);
		// The tint uses getColor's int for the theme key, whereas the strip and banner parse the
		// same key from getText with Color.parseColor.
		pickIcon.setColorFilter(StyleConfig.getInstance().getColor("OFFERWALL_THEME_COLOR"), PorterDuff.Mode.MULTIPLY);
		wrapper.addView(pickIcon);
		pickIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		View position6 = new View(context);
		// Zero height with weight 1 makes this spacer take all leftover height, which pushes the
		// close icon to the bottom.
		position6.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		position6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		wrapper.addView(position6);

		final ImageView closeIcon = new ImageView(context);
		LinearLayout.LayoutParams view5Lp = new LinearLayout.LayoutParams(
				DimenUtil.dpToPx(context, smallBoxHeight),
				DimenUtil.dpToPx(context, smallBoxHeight));
		view5Lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		view5Lp.bottomMargin = DimenUtil.dpToPx(context, 18);
		view5Lp.rightMargin = DimenUtil.dpToPx(context, 18);
		closeIcon.setLayoutParams(view5Lp);
		AssetImageLoader.loadAssetImage(context, "igaw_ap_ic_close.png", closeIcon, false);
		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		wrapper.addView(closeIcon);

		return wrapper;
	}
	
	// Scales the available width to the banner height using a 720:376 reference ratio
	private int scaleToDialogHeight(int available) {
		final double dialogHeightRef = 720.0;
		final double bannerHeightRef = 376.0;
		
		// Divides before multiplying in double, then truncates toward zero. For example, 360 gives
		// 188, and a negative input gives a negative height.
		return (int)(available / dialogHeightRef * bannerHeightRef);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The opacity is read through getColor as a percentage, so 60 gives a dim amount of 0.6.
		final float dimValue = StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100.0f;
		
		// A fresh LayoutParams carries only the dim flag and the dim amount set here.
		final WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = dimValue;
		this.getWindow().setAttributes(lpWindow);
		this.setContentView(buildContentView());
	}
	
	@Override
    public void onAttachedToWindow() {
		// The stored preference is read each time the window attaches. When it is false, the flag
		// is not added but also not cleared.
		if(PreferenceHelper.getInstance().getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)){
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
    }
	
	@Override
	protected void onStop() {
        super.onStop();
        // Releases the views under the decor view each time the dialog stops.
        ViewCleaner.releaseViews(this.getWindow().getDecorView());

    }
}
