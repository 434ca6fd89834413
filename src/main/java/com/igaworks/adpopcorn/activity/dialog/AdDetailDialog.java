/*
 * Shows an ad's detail as a dimmed modal dialog. Its parts are a themed header (app icon, title,
 * reward condition, reward badge), a white scrolling body with a detail section and a caution
 * section, a footer with one confirm button, and a close image in the top-right corner.
 * Construction only stores the inputs. onCreate dims the window, then initStyles resolves colours,
 * scales and shared drawables, and only then does buildContent assemble the view tree that reads
 * them. The isWide flag picks one of two size sets, 974 or 658 design units across. When the
 * dialog stops, its whole view tree is handed to RecycleUtils.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.AdItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import org.json.JSONObject;

public class AdDetailDialog extends Dialog {

	private Context context;
	private AdItem adItem;
	private View.OnClickListener confirmListener;
	private double scaleWidth;
	private double scaleHeight;

	/**
	 * Shown through Html.fromHtml after each newline is turned into a <br>. The caution text below
	 * is handled the same way.
	 */
	private String bodyText = "";// 광고 내용
	private String footerText = "";// 광고 유의사항
	private AdPopcornStrings labels;
	/**
	 * The drawables below are null until initStyles runs, and buildContent attaches them as
	 * backgrounds.
	 */
	private GradientDrawable ctaBackground;
	private GradientDrawable headerBackground;
	private GradientDrawable footerBackground;
	
	private GradientDrawable buttonNormal;
	private GradientDrawable buttonPressed;
	private StateListDrawable buttonSelector;
	/**
	 * The ARGB colour ints are used as fills. The matching hex strings are parsed again for the
	 * button strokes, and textColorHex is used for the two section headings.
	 */
	private int themeColor;
	private int accentColor;
	private int pressedColor;
	private String textColorHex;

	private String accentColorHex;

	private String pressedColorHex;
	
	private boolean isWide = false;
	 
	/**
	 * Only stores its arguments; nothing is built until onCreate. content, caution and labels must
	 * be non-null by then, because buildContent calls toString on the first two and reads fields
	 * of labels.
	 */
	public AdDetailDialog(Context context, int theme, AdItem adItem, AdPopcornStrings labels, View.OnClickListener confirmListener, String content, String caution, boolean isWide) {
		super(context, theme);
		this.context = context;
		this.adItem = adItem;
		this.bodyText = content;
		this.footerText = caution;
		this.labels = labels;
		this.confirmListener = confirmListener;
		this.isWide = isWide;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window's attributes outright, setting the dim-behind
		// flag at half strength.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);

		// Order matters: buildContent reads the scale fields and drawables set here, which would
		// otherwise be 0 and null.
		initStyles();
		
		setContentView(buildContent());
	}


	/**
	 * Picks the theme or the default palette, reads the screen scales, and builds the header,
	 * footer and badge backgrounds plus the two-state button selector.
	 */
	private void initStyles() {
		
		// With a custom theme, the fill, accent and pressed colours are all the same value. %08x
		// prints the int's 32 bits as unsigned hex with the alpha byte first, for example
		// 0xFF123456 becomes "#ff123456", which Color.parseColor reads as #AARRGGBB.
		if ( AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME ){
			themeColor = AdPOPcornStyler.themeStyle.themeColor;
			accentColor = AdPOPcornStyler.themeStyle.themeColor;
			pressedColor = AdPOPcornStyler.themeStyle.themeColor;
			accentColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
			pressedColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
		}else{
			// The default palette uses three distinct shades. Its hex strings are #RRGGBB without
			// alpha, which parseColor treats as opaque.
			themeColor = 0xFF59C079;
			accentColor = 0xFF00A681;
			pressedColor = 0xFF008D6E;
			accentColorHex = "#00a681";
			pressedColorHex = "#008d6e";
		}
		
		if( AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME ){
			// Same formatting as for the theme colour, so a custom text colour keeps its alpha
			// byte.
			textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}else{
			textColorHex = "#ff262626";
		}
		
		// ScreenScale.init is not called in this class, so these scales are whatever an earlier
		// init left.
		scaleWidth = ScreenScale.getWidthScale();
		scaleHeight = ScreenScale.getHeightScale();

		ctaBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { themeColor, themeColor });
		ctaBackground.setShape(GradientDrawable.RECTANGLE);
		ctaBackground.setCornerRadius(5.0F);
		ctaBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		int color = Color.parseColor("#ffffff");
		// Stroke width 2 is in raw pixels and is not scaled, unlike the corner radius below.
		ctaBackground.setStroke(2, color);

		// Corner radius in pixels, for example 12 units at a width scale of 1.5 give 18.
		int radius = (int) (12 * scaleWidth);

		headerBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { themeColor, themeColor });
		headerBackground.setShape(GradientDrawable.RECTANGLE);
		// Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left. So the
		// header rounds only its top corners, the footer only its bottom ones, and the buttons all
		// four; stacked, header and footer frame the white body as one rounded card.
		headerBackground.setCornerRadii(new float[] { radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f });
		headerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		footerBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
		footerBackground.setShape(GradientDrawable.RECTANGLE);
		footerBackground.setCornerRadii(new float[] { 0.0f, 0.0f, 0.0f, 0.0f, radius, radius, radius, radius });
		footerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		buttonNormal = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { accentColor, accentColor });
		buttonNormal.setShape(GradientDrawable.RECTANGLE);
		buttonNormal.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
		buttonNormal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		buttonNormal.setStroke(1, Color.parseColor(accentColorHex));

		buttonPressed = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { pressedColor, pressedColor });
		buttonPressed.setShape(GradientDrawable.RECTANGLE);
		buttonPressed.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
		buttonPressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		buttonPressed.setStroke(1, Color.parseColor(pressedColorHex));

		 buttonSelector = new StateListDrawable();
		// A StateListDrawable uses the first entry whose state set matches, and WILD_CARD matches
		// every state. That entry must therefore stay after the 16842919 entry, or buttonPressed
		// would never be shown.
		buttonSelector.addState(new int[] { 16842919 }, buttonPressed);
		buttonSelector.addState(StateSet.WILD_CARD, buttonNormal);
		
	}

	
	
	@Override
	protected void onStop() {
		super.onStop();
		// The decor view holds everything setContentView attached, so the entire tree built by
		// buildContent goes to recursiveRecycle.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
	}

	/**
	 * Reads the ad's fields, then builds header, body and footer in one of two size sets chosen by
	 * isWide, and returns a centred wrapper holding them.
	 */
	private View buildContent() {
		
		String iconUrl		= this.adItem.getIconUrl();
		String adName		= this.adItem.getTitle();
		String rewardAmount	= this.adItem.getRewardAmount();
		// Never null: parseRewardCondition turns any missing or malformed value into "".
		String rewardCov	= parseRewardCondition(adItem.getRewardCondition());
		int playPlatform	= adItem.getPlayPlatform();
		boolean showRewardPrefix = true;

		// The reward prefix is dropped only when the ad config exists and has exactly one entry. A
		// null config or any other size keeps it, so the badge shows labels.rewardPrefix followed
		// by the amount.
		if(this.adItem.getAdConfig() != null && this.adItem.getAdConfig().size() == 1)
			showRewardPrefix = false;
		
		LinearLayout ll_rootContainer = new LinearLayout(context);
		ll_rootContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramRoot = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll_rootContainer.setLayoutParams(paramRoot);
		ll_rootContainer.setGravity(Gravity.CENTER);
		
		FrameLayout parentLL = new FrameLayout(context);
		LayoutParams parLP;
		// The outer frame is 18 units wider than the 640-unit narrow column, leaving room on the
		// right for the close button to overhang. The wide column uses the full 974 units.
		if(isWide)  parLP = new LinearLayout.LayoutParams((int) (974 * scaleWidth), LayoutParams.WRAP_CONTENT);
		else		parLP = new LinearLayout.LayoutParams((int) (658 * scaleWidth), LayoutParams.WRAP_CONTENT);
		parentLL.setLayoutParams(parLP);

		LinearLayout contentLL = new LinearLayout(context);
		if(isWide) {
			LayoutParams contentLL_LP = new LinearLayout.LayoutParams((int) (974 * scaleWidth), LayoutParams.WRAP_CONTENT);
			contentLL.setPadding(0, 0, 0, (int) (15 * scaleHeight));
			contentLL.setLayoutParams(contentLL_LP);
		}else {
			// Narrow layout: the 7-unit left offset is a frame margin on HONEYCOMB and later, and
			// left padding on older releases. Both layouts add 15 units of bottom padding.
			FrameLayout.LayoutParams contentLL_LP = new FrameLayout.LayoutParams((int) (640 * scaleWidth), LayoutParams.WRAP_CONTENT);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				contentLL_LP.leftMargin = (int) (7 * scaleWidth);
				contentLL.setPadding(0, 0, 0, (int) (15 * scaleHeight));
			}else contentLL.setPadding((int) (7 * scaleWidth), 0, 0, (int) (15 * scaleHeight));
			contentLL.setLayoutParams(contentLL_LP);
		}
		contentLL.setOrientation(LinearLayout.VERTICAL);
		contentLL.setGravity(Gravity.CENTER);
	
		/*
		 * 컨텐츠 타이틀 부분 셋팅
		 */
		LinearLayout headerLL = new LinearLayout(context);
		// The header is 190 units tall, but its body is only 170 (narrow) or 176 (wide). The
		// weighted filler above takes the remaining 20 or 14 units as a blank top strip, which the
		// close button overlaps.
		if(isWide) headerLL.setLayoutParams(new LinearLayout.LayoutParams((int) (974 * scaleWidth), (int) (190 * scaleHeight)));
		else  headerLL.setLayoutParams(new LinearLayout.LayoutParams((int) (640 * scaleWidth), (int) (190 * scaleHeight)));
		headerLL.setOrientation(LinearLayout.VERTICAL);

		View vFiller = new View(context);
		vFiller.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));

		LinearLayout headerBodyLL = new LinearLayout(context);
		if(isWide) headerBodyLL.setLayoutParams(new LinearLayout.LayoutParams((int) (960 * scaleWidth), (int) (176 * scaleHeight)));
		else headerBodyLL.setLayoutParams(new LinearLayout.LayoutParams((int) (640 * scaleWidth), (int) (170 * scaleHeight)));	
		headerBodyLL.setOrientation(LinearLayout.HORIZONTAL);
		headerBodyLL.setGravity(Gravity.CENTER_VERTICAL);
		headerBodyLL.setPadding((int) (24 * scaleWidth), (int) (24 * scaleHeight), (int) (24 * scaleWidth), (int) (24 * scaleHeight));
		// This drawable rounds only the top corners, so the header forms the card's top edge.
		headerBodyLL.setBackgroundDrawable(headerBackground);

		headerLL.addView(vFiller);	
		headerLL.addView(headerBodyLL);

		FrameLayout flIconHolder = new FrameLayout(context);
		// Both icon sides use the width scale so the icon stays square. The 74-unit play overlay
		// is centred over it.
		LinearLayout.LayoutParams flLP = new LinearLayout.LayoutParams((int) (128 * scaleWidth), (int) (128 * scaleWidth));
		flLP.rightMargin = ((int) (14 * scaleWidth));
		flIconHolder.setLayoutParams(flLP);
		ImageView ivAppIcon = new ImageView(context);
		ivAppIcon.setLayoutParams(new FrameLayout.LayoutParams((int) (128 * scaleWidth), (int) (128 * scaleWidth)));
		flIconHolder.addView(ivAppIcon);
		ImageView ivPlayIcon = new ImageView(context);
		FrameLayout.LayoutParams playLP = new FrameLayout.LayoutParams((int) (74 * scaleWidth), (int) (74 * scaleWidth));
		playLP.gravity = Gravity.CENTER;
		ivPlayIcon.setLayoutParams(playLP);
		flIconHolder.addView(ivPlayIcon);	
		headerBodyLL.addView(flIconHolder);

		LinearLayout ctaContentContainer = new LinearLayout(context);
		ctaContentContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
		ctaContentContainer.setOrientation(LinearLayout.VERTICAL);
		ctaContentContainer.setGravity(Gravity.CENTER_VERTICAL);
		TextView tvAppTitle = new TextView(context);
		LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if(isWide) titleLP.topMargin = (int) (14 * scaleHeight);
		tvAppTitle.setLayoutParams(titleLP);
		tvAppTitle.setTextScaleX(0.9F);
		tvAppTitle.setSingleLine();

		LinearLayout ctaBtnContainer = new LinearLayout(context);
		ctaBtnContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
		ctaBtnContainer.setOrientation(LinearLayout.HORIZONTAL);

		TextView tvCTAMessage = new TextView(context);
		LinearLayout.LayoutParams tvCTALP = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
		// This message and the badge share one row: the message takes all width left after the
		// badge's fixed 142 units, and the badge is pinned to the bottom right.
		tvCTALP.gravity = (Gravity.LEFT|Gravity.TOP);
		tvCTAMessage.setLayoutParams(tvCTALP);
		tvCTAMessage.setSingleLine();
		tvCTAMessage.setTextScaleX(0.9F);

		TextView tvRewardedAmount = new TextView(context);
		LinearLayout.LayoutParams rewardLP = new LinearLayout.LayoutParams((int) (142 * scaleWidth), (int) (64 * scaleHeight));
		
		if(!isWide)
			rewardLP.leftMargin = (int) (5 * scaleWidth);
		
		rewardLP.gravity = (Gravity.RIGHT|Gravity.BOTTOM);
		tvRewardedAmount.setLayoutParams(rewardLP);
		tvRewardedAmount.setSingleLine();
		tvRewardedAmount.setGravity(Gravity.CENTER);
		// The badge uses the theme fill with the 5 px corners and white 2 px border built in
		// initStyles.
		tvRewardedAmount.setBackgroundDrawable(ctaBackground);
		
		ctaBtnContainer.addView(tvCTAMessage);
		ctaBtnContainer.addView(tvRewardedAmount);	
		ctaContentContainer.addView(tvAppTitle);
		ctaContentContainer.addView(ctaBtnContainer);	
		headerBodyLL.addView(ctaContentContainer); // headerBody 부분 layout add	

		// The play overlay is shown only when playPlatform equals 16; for any other value it is
		// GONE and takes no space.
		if(playPlatform == 16) {
			ivPlayIcon.setVisibility(View.VISIBLE);
			ivPlayIcon.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_play.png"));
		} else {
			ivPlayIcon.setVisibility(View.GONE);
		} 
		
		ImageView closeBtn = new ImageView(context);
		FrameLayout.LayoutParams lpOfCloseBtn = new FrameLayout.LayoutParams((int) (56 * scaleWidth), (int) (56*scaleWidth));
		// Top-right of the outer frame. In the narrow layout the 640-unit column spans from 7 to
		// 647 and the 56-unit button spans from 602 to 658, so it sticks out past the card by 11
		// units.
		lpOfCloseBtn.gravity = Gravity.RIGHT|Gravity.TOP;
		closeBtn.setLayoutParams(lpOfCloseBtn);
		
		closeBtn.setBackgroundDrawable(new BitmapDrawable(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/btn_close.png")));
		// The listener is handed this dialog.
		closeBtn.setOnClickListener(new AdDetailCloseClickListener(this));

		this.applyTextStyle(tvAppTitle, adName, 32, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		this.applyTextStyle(tvCTAMessage, rewardCov, 24, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.MARQUEE, false);
		// A MARQUEE-ellipsized single-line TextView scrolls only while selected, so the long
		// reward condition moves instead of being cut.
		tvCTAMessage.setSelected(true);
		// For example, a prefix label followed by an amount of "100" shows both joined; with the
		// prefix dropped only "100" is shown.
		if(showRewardPrefix) this.applyTextStyle(tvRewardedAmount, this.labels.rewardPrefix+rewardAmount, 26, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		else this.applyTextStyle(tvRewardedAmount, rewardAmount, 26, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);

		ImageLoader.init(context);
		// The icon is fetched by URL into the image view; ImageLoader.init is called just before,
		// here in this method.
		ImageLoader.loadImage(iconUrl, ivAppIcon, false);

		/*
		 * 컨텐츠 부분 셋팅
		 */
		LinearLayout.LayoutParams cbodyLP;
		
		if(isWide) {
			// Wide body: 960 by 312 units, with a negative 7-unit left margin that moves it left
			// inside the 974-unit column; the wide footer gets the same shift.
			cbodyLP = new LinearLayout.LayoutParams((int) (960 * scaleWidth), (int) (312 * scaleHeight)); 
			ScrollView contentSV = new ScrollView(context);
			cbodyLP.leftMargin = -(int) (7 * scaleWidth);
			contentSV.setLayoutParams(cbodyLP);
			contentSV.setBackgroundColor(Color.WHITE);
			
			LinearLayout contentLLInScroll = new LinearLayout(context);
			// FILL_PARENT width makes the texts wrap to the scroll view's width, while
			// WRAP_CONTENT height lets the column grow past it and scroll.
			LayoutParams cbodyScrollLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			contentLLInScroll.setOrientation(LinearLayout.VERTICAL);
			contentLLInScroll.setLayoutParams(cbodyScrollLP);
			contentLLInScroll.setVerticalScrollBarEnabled(true);
			/*
			 * 컨텐츠 부분 셋팅
			 */

			TextView content_header_txt = new TextView(context);
			this.applyTextStyle(content_header_txt, labels.detailTitle, 24, 0, Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			LinearLayout.LayoutParams content_header_txtLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			content_header_txtLP.leftMargin = (int) (24 * scaleWidth);
			content_header_txtLP.rightMargin = (int) (24 * scaleWidth);
			content_header_txtLP.topMargin = (int) (20 * scaleHeight);
			content_header_txtLP.bottomMargin = (int) (12 * scaleHeight);
			content_header_txt.setLayoutParams(content_header_txtLP);
			contentLLInScroll.addView(content_header_txt);	

			TextView content_body_txt = new TextView(context);

			// Newlines become <br> because Html.fromHtml treats raw newlines as plain whitespace
			// and would lose the line breaks.
			content_body_txt.setText(Html.fromHtml(this.bodyText.toString().replaceAll("\n", "<br>")));

			LinearLayout.LayoutParams content_body_txtLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			content_body_txtLP.leftMargin = (int) (24 * scaleWidth);
			content_body_txtLP.rightMargin = (int) (24 * scaleWidth);
			content_body_txtLP.bottomMargin = (int) (20 * scaleHeight);
			content_body_txt.setLayoutParams(content_body_txtLP);
			// COMPLEX_UNIT_PX means the size is already in pixels, scaled by height like every
			// other text in the dialog.
			content_body_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * scaleHeight));
			content_body_txt.setTextColor(Color.parseColor("#222c23"));
			contentLLInScroll.addView(content_body_txt);	

			ImageView comStartLine = new ImageView(context);
			comStartLine.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
			// A dark 1 px line followed by a white 1 px line divides the detail section from the
			// caution section; these heights are raw pixels and are not scaled.
			comStartLine.setBackgroundColor(Color.parseColor("#3e3f3d"));
			contentLLInScroll.addView(comStartLine);

			ImageView comEndLine = new ImageView(context);
			comEndLine.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
			comEndLine.setBackgroundColor(Color.parseColor("#ffffff"));
			contentLLInScroll.addView(comEndLine);

			TextView content_header_txt2 = new TextView(context);
			this.applyTextStyle(content_header_txt2, labels.cautionTitle, 24, 0, Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			LinearLayout.LayoutParams content_header_txt2LP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			content_header_txt2LP.leftMargin = (int) (24 * scaleWidth);
			content_header_txt2LP.rightMargin = (int) (24 * scaleWidth);
			content_header_txt2LP.topMargin = (int) (20 * scaleHeight);
			content_header_txt2LP.bottomMargin = (int) (12 * scaleHeight);
			content_header_txt2.setLayoutParams(content_header_txtLP);
			contentLLInScroll.addView(content_header_txt2);

			TextView content_caution_txt = new TextView(context);
			content_caution_txt.setText(Html.fromHtml(this.footerText.toString().replaceAll("\n", "<br>")));
			LinearLayout.LayoutParams content_caution_txtLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			content_caution_txtLP.leftMargin = (int) (24 * scaleWidth);
			content_caution_txtLP.rightMargin = (int) (24 * scaleWidth);
			content_caution_txt.setLayoutParams(content_caution_txtLP);
			content_caution_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * scaleHeight));
			content_caution_txt.setTextColor(Color.parseColor("#222c23"));
			contentLLInScroll.addView(content_caution_txt);

			contentSV.addView(contentLLInScroll);
			
			/*
			 * 버튼 부분 셋팅
			 */	
			LinearLayout buttonLL = new LinearLayout(context);
			LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams((int) (960 * scaleWidth), LayoutParams.WRAP_CONTENT);
			blp.leftMargin = -(int) (7 * scaleWidth);
			buttonLL.setLayoutParams(blp);
			buttonLL.setBackgroundDrawable(footerBackground);
			// In the wide layout the button is right-aligned with a 24-unit right margin; the
			// narrow footer centres it instead.
			buttonLL.setGravity(Gravity.RIGHT);		

			TextView alertPositiveBT = new TextView(context);
			alertPositiveBT.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams aclp = new LinearLayout.LayoutParams((int) (290 * scaleWidth), (int) (90 * scaleHeight));
			aclp.gravity = Gravity.CENTER;
			aclp.topMargin = (int) (24 * scaleHeight);
			aclp.bottomMargin = (int) (24 * scaleHeight);
			aclp.rightMargin = (int) (24 * scaleWidth);
			alertPositiveBT.setLayoutParams(aclp);
			this.applyTextStyle(alertPositiveBT, labels.confirmText, 38, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);		

			alertPositiveBT.setBackgroundDrawable(buttonSelector);
			// Clicking the confirm button runs only confirmListener; this class adds no other
			// behaviour on confirm.
			alertPositiveBT.setOnClickListener(confirmListener);
			
			buttonLL.addView(alertPositiveBT);
			/*
			 * 버튼부분 Set 끝
			 */

			contentLL.addView(headerLL); // 타이틀, 컨텐츠, 버튼 합쳐서 추가
			contentLL.addView(contentSV);
			contentLL.addView(buttonLL);
			parentLL.addView(contentLL);	
			parentLL.addView(closeBtn);

			ll_rootContainer.addView(parentLL);
		}else {
			// The narrow body is narrower but much taller than the wide one: 640 by 710 units
			// against 960 by 312.
			cbodyLP = new LinearLayout.LayoutParams((int) (640 * scaleWidth), (int) (710 * scaleHeight));

			ScrollView contentSV = new ScrollView(context);
			contentSV.setLayoutParams(cbodyLP);
			contentSV.setBackgroundColor(Color.WHITE);

			LinearLayout contentLLInScroll = new LinearLayout(context);
			LayoutParams cbodyScrollLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			contentLLInScroll.setOrientation(LinearLayout.VERTICAL);
			contentLLInScroll.setLayoutParams(cbodyScrollLP);
			contentLLInScroll.setVerticalScrollBarEnabled(true);
			/*
			 * 컨텐츠 부분 셋팅
			 */

			TextView content_header_txt = new TextView(context);
			this.applyTextStyle(content_header_txt, labels.detailTitle, 24, 0, Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			LinearLayout.LayoutParams content_header_txtLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			content_header_txtLP.leftMargin = (int) (24 * scaleWidth);
			content_header_txtLP.rightMargin = (int) (24 * scaleWidth);
			content_header_txtLP.topMargin = (int) (20 * scaleHeight);
			content_header_txtLP.bottomMargin = (int) (12 * scaleHeight);
			content_header_txt.setLayoutParams(content_header_txtLP);
			contentLLInScroll.addView(content_header_txt);	

			TextView content_body_txt = new TextView(context);

			content_body_txt.setText(Html.fromHtml(this.bodyText.toString().replaceAll("\n", "<br>")));

			LinearLayout.LayoutParams content_body_txtLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			content_body_txtLP.leftMargin = (int) (24 * scaleWidth);
			content_body_txtLP.rightMargin = (int) (24 * scaleWidth);
			content_body_txtLP.bottomMargin = (int) (20 * scaleHeight);
			content_body_txt.setLayoutParams(content_body_txtLP);
			content_body_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * scaleHeight));
			content_body_txt.setTextColor(Color.parseColor("#222c23"));
			contentLLInScroll.addView(content_body_txt);	

			ImageView comStartLine = new ImageView(context);
			comStartLine.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
			comStartLine.setBackgroundColor(Color.parseColor("#3e3f3d"));
			contentLLInScroll.addView(comStartLine);

			ImageView comEndLine = new ImageView(context);
			comEndLine.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
			comEndLine.setBackgroundColor(Color.parseColor("#ffffff"));
			contentLLInScroll.addView(comEndLine);

			TextView content_header_txt2 = new TextView(context);
			this.applyTextStyle(content_header_txt2, labels.cautionTitle, 24, 0, Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			LinearLayout.LayoutParams content_header_txt2LP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			content_header_txt2LP.leftMargin = (int) (24 * scaleWidth);
			content_header_txt2LP.rightMargin = (int) (24 * scaleWidth);
			content_header_txt2LP.topMargin = (int) (20 * scaleHeight);
			content_header_txt2LP.bottomMargin = (int) (12 * scaleHeight);
			content_header_txt2.setLayoutParams(content_header_txtLP);
			contentLLInScroll.addView(content_header_txt2);

			TextView content_caution_txt = new TextView(context);
			content_caution_txt.setText(Html.fromHtml(this.footerText.toString().replaceAll("\n", "<br>")));
			LinearLayout.LayoutParams content_caution_txtLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			content_caution_txtLP.leftMargin = (int) (24 * scaleWidth);
			content_caution_txtLP.rightMargin = (int) (24 * scaleWidth);
			content_caution_txt.setLayoutParams(content_caution_txtLP);
			content_caution_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * scaleHeight));
			content_caution_txt.setTextColor(Color.parseColor("#222c23"));
			contentLLInScroll.addView(content_caution_txt);

			contentSV.addView(contentLLInScroll);

			/*
			 * 버튼 부분 셋팅
			 */	
			LinearLayout buttonLL = new LinearLayout(context);

			// The footer matches the 640-unit narrow column so its rounded bottom corners line up
			// with the body above.
			LayoutParams blp = new LinearLayout.LayoutParams((int) (640 * scaleWidth), LayoutParams.WRAP_CONTENT);
			buttonLL.setLayoutParams(blp);
			buttonLL.setBackgroundDrawable(footerBackground);
			buttonLL.setGravity(Gravity.CENTER);		

			TextView alertPositiveBT = new TextView(context);
			alertPositiveBT.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams aclp = new LinearLayout.LayoutParams((int) (290 * scaleWidth), (int) (90 * scaleHeight));
			aclp.gravity = Gravity.CENTER;
			aclp.topMargin = (int) (24 * scaleHeight);
			aclp.bottomMargin = (int) (24 * scaleHeight); 
			alertPositiveBT.setLayoutParams(aclp);
			this.applyTextStyle(alertPositiveBT, labels.confirmText, 38, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);		

			alertPositiveBT.setBackgroundDrawable(buttonSelector);
			alertPositiveBT.setOnClickListener(confirmListener);
			
			buttonLL.addView(alertPositiveBT);
			/*
			 * 버튼부분 Set 끝
			 */

			contentLL.addView(headerLL); // 타이틀, 컨텐츠, 버튼 합쳐서 추가
			contentLL.addView(contentSV);
			contentLL.addView(buttonLL);
			parentLL.addView(contentLL);	
			parentLL.addView(closeBtn);

			ll_rootContainer.addView(parentLL);
		}	
		
		// The root wraps its content and centres it, so the dialog's size follows the chosen width
		// set.
		return ll_rootContainer;
	}

	
	/**
	 * Sets text, pixel size, colour, typeface, line mode, ellipsizing and optional fake bold in
	 * one call. Every call in this class passes a max width of 0 and a null typeface.
	 */
	private void applyTextStyle(TextView view, String text, int textSize, int maxWidth, int color,
			Typeface tf, int style, boolean singleLine,
			TextUtils.TruncateAt ellipsize, boolean fakeBold)
	{
		view.setText(text);
		// The design size is scaled by height and truncated, for example 32 at a 1.5 height scale
		// gives 48 px.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * scaleHeight));
		// 0 means no maximum width is applied.
		if (maxWidth != 0)
			view.setMaxWidth(maxWidth);
		view.setTextColor(color);
		if (tf == null) {
			// A null typeface falls back to Typeface.DEFAULT, still using the requested style.
			view.setTypeface(Typeface.DEFAULT, style);
		} else {
			view.setTypeface(tf, style);
		}
		view.setSingleLine(singleLine);
		view.setEllipsize(ellipsize);
		if (fakeBold){
			// The fake-bold flag is ORed into the existing paint flags, so flags already set are
			// kept.
			view.setPaintFlags(view.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}

	/**
	 * Returns the RewardCondition value from a JSON object string, or "" when there is nothing
	 * usable.
	 */
	private String parseRewardCondition(String rewardConditionJoinedString) {

		try{

			if(rewardConditionJoinedString == null)
				return "";
			
			if(rewardConditionJoinedString.length() <= 0)
				return "";
			
			// The literal text "null" in any letter case is treated like a missing value, before
			// JSON parsing is attempted.
			if(rewardConditionJoinedString.equalsIgnoreCase("null"))
				return "";
			
			JSONObject parseObj = new JSONObject(rewardConditionJoinedString);
			// For example, a string like {"RewardCondition":"Install"} yields "Install", while an
			// object without that key yields "".
			if(parseObj.has("RewardCondition"))
				return parseObj.getString("RewardCondition");
			else
				return "";
			
		}catch(Exception e){
			// Any parse failure is logged and turned into "", so the header always gets a string
			// to show.
			e.printStackTrace();
			return "";
		}
	}
}
