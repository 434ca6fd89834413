/*
 * Builds a dimmed modal popup that shows one reward offer: a themed header card with icon, reward
 * text and action label, a scrolling white body with description and notice sections, and a footer
 * confirm button. The constructor only stores inputs. onCreate sets the window dim, then
 * applyTheme fills the color and drawable fields that buildContentView reads, so applyTheme must
 * run before any build. onStop recycles the content views and raises contentRecycled, and the next
 * onStart builds a fresh tree. Every pixel size is a fixed number multiplied by the ScreenScale
 * width or height factor.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ImageCache;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.PageInfo;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import org.json.JSONObject;

/**
 * Dialog whose view tree is rebuilt after each stop, so no view is held in a field; only drawables
 * and colors from applyTheme survive between builds.
 */
public class RewardPopupDialog extends Dialog {

	/**
	 * Context used to create every view in buildContentView and to load bitmaps and images.
	 */
	private Context context;
	/**
	 * HTML body text for the first scrolling section; newlines become line breaks when it is
	 * shown.
	 */
	private String description = "";
	/**
	 * HTML body text for the second scrolling section, handled the same way as description.
	 */
	private String notice = "";
	/**
	 * Offer data read on every build: icon URL, reward text, action text, localized JSON, rank and
	 * item list.
	 */
	private PageInfo item;
	
	/**
	 * buttonBackground fills the small action label, cardBackground the header card,
	 * footerBackground the bottom strip; the card and footer corner radii make the three parts
	 * look like one rounded panel.
	 */
	private GradientDrawable buttonBackground, cardBackground, footerBackground;
	/**
	 * Fill for the confirm button in its resting and pressed states, combined in
	 * buttonStateDrawable.
	 */
	private GradientDrawable normalButtonDrawable, pressedButtonDrawable;
	private StateListDrawable buttonStateDrawable;
	
	/**
	 * themeColor colors the header and the small label; normalColor and pressedColor color the
	 * confirm button.
	 */
	private int themeColor, normalColor, pressedColor;
	/**
	 * Hex forms of the button and text colors, kept as strings because they are passed to
	 * Color.parseColor.
	 */
	private String normalColorHex, pressedColorHex, textColorHex;
	
	/**
	 * Scale factors read once in applyTheme; widths, corner radii and square icons use widthScale,
	 * heights and text sizes use heightScale.
	 */
	private double widthScale, heightScale;
	
	/**
	 * Chooses the wide geometry (974/960 units) over the narrow one (658/640 units) everywhere in
	 * buildContentView.
	 */
	private boolean wideLayout = false;

	/**
	 * Source of the fixed labels: section titles, confirm text and the multi-reward prefix.
	 */
	private AdPopcornStrings uiText;
	/**
	 * Caller's handler for the confirm button; nothing here dismisses the dialog on confirm, so
	 * closing on confirm is up to this listener.
	 */
	private View.OnClickListener confirmListener;
	/**
	 * Set by onStop after the views are recycled and cleared by onStart once new views are in
	 * place.
	 */
	private boolean contentRecycled = false;

	public RewardPopupDialog(Context context, int theme, 
			PageInfo item, AdPopcornStrings uiText, View.OnClickListener cListener, String description, String notice, boolean wideLayout) {
		super(context, theme);
		
		this.context = context;
		this.item = item;
		this.description = description;
		this.notice = notice;
		this.uiText = uiText;
		this.confirmListener = cListener;
		this.wideLayout = wideLayout;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fresh LayoutParams replaces the window attributes, so only the dim-behind flag and a
		// half-strength dim are set here.
		android.view.WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
		lpWindow.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);
        
        // Must precede buildContentView, which reads the scale factors and drawables this fills
        // in.
        applyTheme();
        
        setContentView(buildContentView());
		
	}
	private void applyTheme() {
		//theme ui
    	if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
    		// With a custom theme, header, resting and pressed colors are all the same theme
    		// color, so the confirm button shows no color change when pressed.
    		themeColor = AdPOPcornStyler.themeStyle.themeColor;
    		normalColor = AdPOPcornStyler.themeStyle.themeColor;
    		pressedColor = AdPOPcornStyler.themeStyle.themeColor;
    		// Color.parseColor later needs 6 or 8 hex digits after the '#', so the theme color
    		// is written as 8 zero-padded digits. An opaque color such as 0xFF00A681 gives
    		// "#ff00a681".
    		normalColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
    		pressedColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
    	}else{
    		// Default palette: pressed is a darker green than normal, so a press is visible.
    		themeColor = -10895239;
    		normalColor = -16734591; // #00a681
    		pressedColor = -16741010; // #008d6e
        	normalColorHex = "#00a681";
        	pressedColorHex = "#008d6e";
    	}
    	// Text color for the section titles; the default is an opaque dark gray.
    	if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
    		textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
    	}else{
    		textColorHex = "#ff262626";
    	}
    	
    	widthScale = ScreenScale.getWidthScale();
    	heightScale = ScreenScale.getHeightScale();
    	
    	buttonBackground = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				themeColor, themeColor} );
    	buttonBackground.setShape(GradientDrawable.RECTANGLE);
    	buttonBackground.setCornerRadius(5);
    	buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    	buttonBackground.setStroke(2, Color.parseColor("#ffffff"));
    	
    	// One radius shared by the card, footer and confirm button; for example widthScale 1.5
    	// gives 18 px.
    	int cornerRadius = (int) (12*widthScale);
    	
    	cardBackground = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				themeColor, themeColor} );
    	cardBackground.setShape(GradientDrawable.RECTANGLE);
    	
    	// Radii are four x/y pairs in order top-left, top-right, bottom-right, bottom-left, so
    	// only the top corners of the header card are rounded.
    	cardBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
    	cardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    	
    	footerBackground = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				Color.WHITE, Color.WHITE} );
    	footerBackground.setShape(GradientDrawable.RECTANGLE);
    	
    	// Mirror of the card: only the bottom corners are rounded, closing the panel under the
    	// white scroll area.
    	footerBackground.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
    	footerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    	
    	normalButtonDrawable = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
    			normalColor, normalColor} );
    	normalButtonDrawable.setShape(GradientDrawable.RECTANGLE);
    	
    	normalButtonDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
    	normalButtonDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    	
    	// Border in the same color as the fill, so the edge does not stand out.
    	normalButtonDrawable.setStroke(1, Color.parseColor(normalColorHex));
    	
    	pressedButtonDrawable = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				pressedColor, pressedColor} );
    	pressedButtonDrawable.setShape(GradientDrawable.RECTANGLE);
    	
    	pressedButtonDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
    	pressedButtonDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    	
    	pressedButtonDrawable.setStroke(1, Color.parseColor(pressedColorHex));
    	
    	// The first state that matches wins, so the pressed entry must be added before the
    	// wildcard; in the other order the wildcard would match every state and the pressed fill
    	// would never show.
    	buttonStateDrawable = new StateListDrawable();
    	
    	buttonStateDrawable.addState( new int[]{android.R.attr.state_pressed}, pressedButtonDrawable);
    	buttonStateDrawable.addState( StateSet.WILD_CARD, normalButtonDrawable);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		
		// Rebuilds only after onStop has recycled the old tree; on the first show onCreate has
		// already set the content.
		if(contentRecycled){
			contentRecycled = false;
			setContentView(buildContentView());
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		
		// This runs on every stop, while onCreate runs only once for a Dialog, so onStart builds
		// the content again when this dialog is shown again. Only the content frame is emptied:
		// the decor keeps it, so the new content set there shows.
		RecycleUtils.recursiveRecycle(getWindow().findViewById(android.R.id.content));
		contentRecycled = true;
	}
	
	/**
	 * Assembles the whole view tree from item and the fields set by applyTheme, returning a
	 * wrap-content outer layout that holds a FrameLayout with the panel and the overlaid close
	 * button.
	 */
	private View buildContentView() {
		String imgUrl = item.getIconUrl();
		String conditionGift = item.getReward();
		String act_text = item.getDataJson();
		String localizedDesc = parseRewardCondition(item.getLocalizedData());
		int rank = item.getRank();
		// Treated as multiple unless the list holds exactly one entry, so a null or empty list
		// also counts as multiple and gets the prefix on the action label.
		boolean hasMultipleProvideItems = true;
		if(item.getItemList() != null && item.getItemList().size() == 1) 
			hasMultipleProvideItems = false;

		LinearLayout content_layout = new LinearLayout(context);
		content_layout.setOrientation(LinearLayout.VERTICAL);
		content_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		content_layout.setGravity(Gravity.CENTER);
		
		FrameLayout dialog_layout = new FrameLayout(context);
		LinearLayout.LayoutParams layout_param = null;
		// The outer frame is wider than the panel, leaving room for the close button to sit over
		// its top-right corner.
		if(wideLayout) {
			layout_param = new LinearLayout.LayoutParams((int) (974*widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
		} else { 
			layout_param = new LinearLayout.LayoutParams((int) (658*widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		dialog_layout.setLayoutParams(layout_param);
		
		LinearLayout root_layout = new LinearLayout(context);
		if(wideLayout) {
			LinearLayout.LayoutParams layout_param8 = new LinearLayout.LayoutParams((int) (974*widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
			root_layout.setPadding(0, 0, 0, (int) (15*heightScale));
			root_layout.setLayoutParams(layout_param8);
		} else{
			// Narrow case: a 640-unit panel in a 658-unit frame, shifted 7 units right by a
			// margin, or on versions before Honeycomb by left padding instead.
			FrameLayout.LayoutParams layout_param8 = new FrameLayout.LayoutParams((int) (640*widthScale), FrameLayout.LayoutParams.WRAP_CONTENT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				layout_param8.leftMargin = (int) (7*widthScale);
				root_layout.setPadding(0, 0, 0, (int) (15*heightScale));
			} else {
				root_layout.setPadding((int) (7*widthScale), 0, 0, (int) (15*heightScale));
			}
			root_layout.setLayoutParams(layout_param8);
		}
		root_layout.setOrientation(LinearLayout.VERTICAL);
		root_layout.setGravity(Gravity.CENTER);
		
		// The header is taller than the card inside it (190 against 170 or 176 units); padding_top
		// takes the difference through its weight, so the card sits at the bottom and an empty
		// strip stays above it.
		LinearLayout header_layout = new LinearLayout(context);
		LinearLayout.LayoutParams param2 = null;
		if(wideLayout) {
			param2 = new LinearLayout.LayoutParams((int) (974*widthScale), (int) (190*heightScale));
		}	
		else {
			param2 = new LinearLayout.LayoutParams((int) (640*widthScale), (int) (190*heightScale));
		}
		
		header_layout.setLayoutParams(param2);
		header_layout.setOrientation(LinearLayout.VERTICAL);
		
		View padding_top = new View(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		padding_top.setLayoutParams(param);
		
		LinearLayout card_layout = new LinearLayout(context);
		LinearLayout.LayoutParams param4 = null;
		if(wideLayout) {
			param4 = new LinearLayout.LayoutParams((int) (960*widthScale), (int) (176*heightScale));
		}	
		else {
			param4 = new LinearLayout.LayoutParams((int) (640*widthScale), (int) (170*heightScale));
		}
		
		card_layout.setLayoutParams(param4);
		card_layout.setOrientation(LinearLayout.HORIZONTAL);
		card_layout.setGravity(Gravity.CENTER_VERTICAL);
		// Horizontal padding scales by width and vertical by height, keeping the inset in step
		// with the other sizes on each axis.
		int padding = (int) (24*widthScale);
		int paddingVertical = (int) (24*heightScale);
		card_layout.setPadding(padding, paddingVertical, padding, paddingVertical);
		
		card_layout.setBackgroundDrawable(cardBackground);
		
		header_layout.addView(padding_top);
		header_layout.addView(card_layout);
		
		// Fixed 128-unit square; the play overlay is centered on top of the icon inside it.
		FrameLayout img_layout = new FrameLayout(context);
		LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams((int) (128*widthScale), (int) (128*widthScale));
		param5.rightMargin = (int) (14*widthScale);
		img_layout.setLayoutParams(param5);
		
		ImageView img_view = new ImageView(context);
		img_view.setLayoutParams(new FrameLayout.LayoutParams((int) (128*widthScale), (int) (128*widthScale)));
		
		img_layout.addView(img_view);
		
		ImageView img_play = new ImageView(context);
		FrameLayout.LayoutParams param5_2 = new FrameLayout.LayoutParams((int) (74*widthScale), (int) (74*widthScale));
		param5_2.gravity = Gravity.CENTER;
		img_play.setLayoutParams(param5_2);
		
		img_layout.addView(img_play);
		
		card_layout.addView(img_layout);
		
		// Zero width with weight 1 makes this column fill whatever the icon leaves in the card
		// row.
		LinearLayout text_layout = new LinearLayout(context);
		text_layout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		text_layout.setOrientation(LinearLayout.VERTICAL);
		text_layout.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView txtExp1 = new TextView(context);
		LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if(wideLayout) {
			param6.topMargin = (int) (14*heightScale);
		}
		txtExp1.setLayoutParams(param6);
		txtExp1.setTextScaleX((float) .9);
		txtExp1.setSingleLine();
		
		// Takes the height left under the title, so the action label placed at its bottom-right
		// lines up with the card's lower edge.
		LinearLayout description_layout = new LinearLayout(context);
		description_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		description_layout.setOrientation(LinearLayout.HORIZONTAL);
		
		// Weight 1 lets the description shrink so the fixed 142-unit action label keeps its width.
		TextView txtExp2 = new TextView(context);
		LinearLayout.LayoutParams param9 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		param9.gravity = Gravity.TOP | Gravity.LEFT;
		txtExp2.setLayoutParams(param9);
		txtExp2.setSingleLine();
		txtExp2.setTextScaleX((float) .9);
		description_layout.addView(txtExp2);
		
		TextView txtGo = new TextView(context);
		LinearLayout.LayoutParams param6_2 = new LinearLayout.LayoutParams((int) (142*widthScale), (int) (64*heightScale));
		if(!wideLayout) {
			param6_2.leftMargin = (int) (5*widthScale);
		}
		param6_2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		txtGo.setLayoutParams(param6_2);
		txtGo.setSingleLine();
		txtGo.setGravity(Gravity.CENTER);
		txtGo.setBackgroundDrawable(buttonBackground);
		description_layout.addView(txtGo);
		
		text_layout.addView(txtExp1);
		text_layout.addView(description_layout);	
		
		card_layout.addView(text_layout);
		
		// Only rank 16 shows the play overlay; any other rank hides it.
		if(rank == 16) {
			// 동영상 play 눈일 보여줌.
			img_play.setVisibility(View.VISIBLE);
			img_play.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_play.png"));
		}
		else {
			img_play.setVisibility(View.GONE);
		}

		ImageView img_close_btn = new ImageView(context);
		FrameLayout.LayoutParams param7 = new FrameLayout.LayoutParams((int) (56*widthScale), (int) (56*widthScale));
		param7.gravity = Gravity.TOP | Gravity.RIGHT;
		img_close_btn.setLayoutParams(param7);
		
		img_close_btn.setBackgroundDrawable(new BitmapDrawable(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/btn_close.png")));
		
		// The close button ends the dialog directly, without calling confirmListener.
		img_close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Sizes passed here are base values; styleText scales them by heightScale, so 32 becomes
		// 48 px at a factor of 1.5.
		styleText(txtExp1, conditionGift, 32, 0,
				Color.WHITE, null, Typeface.NORMAL, true, TruncateAt.END,true);
		styleText(txtExp2, localizedDesc, 24, 0,
				Color.WHITE, null, Typeface.NORMAL, true, TruncateAt.MARQUEE, false);
		// A TextView runs its marquee only while selected or focused, so without this a long
		// description would be cut off and stay still.
		txtExp2.setSelected(true);
		// Example: multiRewardPrefix plus action text when the list has two items; the bare action
		// text when it has exactly one.
		if(hasMultipleProvideItems) {
			styleText(txtGo, uiText.multiRewardPrefix+act_text, 26, 0,
					Color.WHITE, null, Typeface.NORMAL, true, TruncateAt.END, true);
		} else {
			styleText(txtGo, act_text, 26, 0,
					Color.WHITE, null, Typeface.NORMAL, true, TruncateAt.END, true);
			// The label is hidden only on the single-item path, and only when the action text is
			// null or empty.
			if(act_text == null || act_text.length() < 1) {
				txtGo.setVisibility(View.GONE);
			}
		}
		
		// Called on every build, before loadImage, which fetches the icon into img_view at the
		// icon's scaled size.
		ImageCache.initialize(context);
		
		ImageCache.loadImage(imgUrl, img_view, (int) (128*widthScale), (int) (128*widthScale), null);	
		
		
		// scroll view 부분 
		ScrollView sview = new ScrollView(context);
		
		// The wide body is much shorter (312 against 710 units), and its negative left margin
		// matches the footer's.
		LinearLayout.LayoutParams param10 = null;
		if(wideLayout) {
			param10 = new LinearLayout.LayoutParams((int) (960*widthScale), (int) (312*heightScale));
			
			param10.leftMargin = -(int)(7*widthScale);
		}	
		else {
			param10 = new LinearLayout.LayoutParams((int) (640*widthScale), (int) (710*heightScale));
		}
		sview.setLayoutParams(param10);
		sview.setBackgroundColor(Color.WHITE);

		LinearLayout sinfo = new LinearLayout(context);
		LinearLayout.LayoutParams s_lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sinfo.setOrientation(LinearLayout.VERTICAL);
		sinfo.setLayoutParams(s_lparams);
		sinfo.setVerticalScrollBarEnabled(true);
		
		TextView txtds = new TextView(context);
		styleText(txtds, uiText.descriptionTitle, 24, 0,
				Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TruncateAt.END, true);
		LinearLayout.LayoutParams ds_lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ds_lparams.leftMargin = (int) (24*widthScale);
		ds_lparams.rightMargin = (int) (24*widthScale);
		ds_lparams.topMargin = (int) (20*heightScale);
		ds_lparams.bottomMargin = (int) (12*heightScale);
		txtds.setLayoutParams(ds_lparams);
		sinfo.addView(txtds);

		TextView description = new TextView(context);
		// Html.fromHtml folds raw newlines into spaces, so they are turned into br tags first to
		// keep the line breaks.
		description.setText(Html.fromHtml(this.description.replaceAll("\n", "<br>")));
		s_lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		s_lparams.leftMargin = (int) (24*widthScale);
		s_lparams.rightMargin = (int) (24*widthScale);
		s_lparams.bottomMargin = (int) (20*heightScale);
		description.setLayoutParams(s_lparams);
		// Body text is sized in pixels from heightScale, the same way styleText sizes the titles.
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22*heightScale));
		description.setTextColor(Color.parseColor("#222c23"));
		sinfo.addView(description);
		
		// A dark 1-pixel line followed by a white one makes a two-tone divider between the two
		// sections.
		ImageView separator = new ImageView(context);
		separator.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1));
		separator.setBackgroundColor(Color.parseColor("#3e3f3d"));
		sinfo.addView(separator);
		
		ImageView separatorWhite = new ImageView(context);
		separatorWhite.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1));
		separatorWhite.setBackgroundColor(Color.parseColor("#ffffff"));
		sinfo.addView(separatorWhite);
		
		TextView txtKeep = new TextView(context);
		styleText(txtKeep, uiText.noticeTitle, 24, 0,
				Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TruncateAt.END, true);
		LinearLayout.LayoutParams crt_lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		crt_lparams.leftMargin = (int) (24*widthScale);
		crt_lparams.rightMargin = (int) (24*widthScale);
		crt_lparams.topMargin = (int) (20*heightScale);
		crt_lparams.bottomMargin = (int) (12*heightScale);
		txtKeep.setLayoutParams(ds_lparams);
		sinfo.addView(txtKeep);
		
		TextView crt_text = new TextView(context);
		// Same newline-to-br step as the description, applied to the notice.
		crt_text.setText(Html.fromHtml(notice.replaceAll("\n", "<br>")));
		s_lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		s_lparams.leftMargin = (int) (24*widthScale);
		s_lparams.rightMargin = (int) (24*widthScale);
		crt_text.setLayoutParams(s_lparams);
		crt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22*heightScale));
		crt_text.setTextColor(Color.parseColor("#222c23"));
		sinfo.addView(crt_text);
		
		sview.addView(sinfo);
		
		// Footer strip under the scroll area; its rounded bottom corners finish the panel.
		LinearLayout scale_bg = new LinearLayout(context);
		if(wideLayout) {
			LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
					(int) (960*widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
			param3.leftMargin = -(int)(7*widthScale);
			scale_bg.setLayoutParams(param3);	
			
			// Wide layout puts the confirm button at the right with a right margin; narrow layout
			// centers it.
			scale_bg.setGravity(Gravity.RIGHT);
		}	
		else {			
			LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
					(int) (640*widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
			scale_bg.setLayoutParams(param3);	
			
			scale_bg.setGravity(Gravity.CENTER);
		}
		
		scale_bg.setBackgroundDrawable(footerBackground);
		
		TextView close_text = new TextView(context);
		close_text.setGravity(Gravity.CENTER);
		// Fixed 290 by 90 units with equal top and bottom margins around it inside the footer.
		LinearLayout.LayoutParams param8 = new LinearLayout.LayoutParams((int) (290*widthScale), (int) (90*heightScale));
		param8.gravity = Gravity.CENTER;
		
		param8.topMargin = (int) (24*heightScale);
		param8.bottomMargin = (int) (24*heightScale);
		if(wideLayout)
			param8.rightMargin = (int) (24*widthScale);
		close_text.setLayoutParams(param8);
		styleText(close_text, uiText.confirmText, 38, 0,
				Color.WHITE, null, Typeface.NORMAL, true, TruncateAt.END,true);
		// State drawable from applyTheme, so the fill changes while the button is pressed.
		close_text.setBackgroundDrawable(buttonStateDrawable);
		
		close_text.setOnClickListener(confirmListener);
		
		scale_bg.addView(close_text);
		
		// Order sets the vertical stacking: header card, then scroll body, then footer.
		root_layout.addView(header_layout);
		root_layout.addView(sview);
		root_layout.addView(scale_bg);
		
		dialog_layout.addView(root_layout);
		// Added after the panel so it is drawn on top, at the frame's top-right corner.
		dialog_layout.addView(img_close_btn);
		
		content_layout.addView(dialog_layout);
		
		return content_layout;
	}
	
	/**
	 * Applies the shared text styling: the size is treated as pixels and scaled by heightScale, a
	 * width of 0 sets no max width, a null typeface means the default one with the given style,
	 * and boldText adds fake bold to the existing paint flags.
	 */
	private void styleText(TextView view, String text, int textSize,
			int width, int textColor, Typeface typeFace, int style,
			boolean isSingleLine, TruncateAt ellipsize, boolean boldText) {
		view.setText(text);
		// The size is cast to int before being set, so fractions are dropped; 26 at a factor of
		// 1.3 gives 33 px, not 33.8.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize*heightScale));
		if (width != 0) {
			view.setMaxWidth(width);
		}
		view.setTextColor(textColor);
		if (typeFace == null) {
			view.setTypeface(Typeface.DEFAULT, style);
		} else {
			view.setTypeface(typeFace, style);
		}
		view.setSingleLine(isSingleLine);
		view.setEllipsize(ellipsize);
		if(boldText)
			view.setPaintFlags(view.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	}
	
	/**
	 * Pulls the RewardCondition string from the localized JSON, or returns an empty string for
	 * null, empty or literal "null" input, a missing key, or any parse error; for example
	 * {"RewardCondition":"Open the app"} gives "Open the app".
	 */
	private String parseRewardCondition(String localizedRewardCondition) {
		String returnValue = "";
		try {
			if(localizedRewardCondition == null || localizedRewardCondition.length() <= 0)
				return returnValue;

			// The literal text "null" is rejected before parsing, since it is not a JSON object.
			if(localizedRewardCondition.equalsIgnoreCase("null"))
				return returnValue;

			JSONObject localizedJson = new JSONObject(localizedRewardCondition);
			if(!localizedJson.has("RewardCondition"))
				return returnValue;

			returnValue = localizedJson.getString("RewardCondition");
		} catch (Exception e) {
			// Errors are printed and swallowed, so a bad JSON string shows an empty description
			// and never fails the build.
			e.printStackTrace();
			return returnValue;
		}
		
		return returnValue;
	}
}
