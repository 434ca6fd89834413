/*
 * Builds every dialog in code rather than from layout resources: a confirm dialog with three
 * layouts, two privacy-consent dialogs with a check box, three list pickers and a loading spinner.
 * Sizes, colours and text sizes come from the StyleConfig singleton, dp values go through
 * DimenUtil.dpToPx, and text is styled through ViewHelper.applyStyledText. Constructors store
 * their arguments and give the window a dim-behind setting, and each onCreate builds the view
 * tree. Where a dialog uses shared drawable fields, they are built before the content view that
 * reads them. Runnables posted to the views cap scroll and list heights after the first layout
 * pass, and onAttachedToWindow adds lock-screen and system-bar window settings.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is abstract and has no instance members. It only groups the static theme helpers and
 * the nested static dialog classes, which callers create directly.
 */
public abstract class DialogUtils {

    // Picks the fullscreen theme when the host activity window is fullscreen
    public static int getThemeId(Context context) {
        // The cast throws ClassCastException when the context is not an Activity. The catch turns
        // that case, or any other failure while reading the window flags, into the non-fullscreen
        // theme id.
        try {
            int flags = ((Activity) context).getWindow().getAttributes().flags;
            // Masks out one bit of the window flags. For example, an activity whose flags include
            // FLAG_FULLSCREEN gets the first id, and one without it gets the second. The ids are
            // passed on unchanged to the Dialog constructors as their theme.
            return ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) ?
                    16973841 : 16973840;
        } catch (Exception e) {
            // Same id as the non-fullscreen result, so a failed lookup looks like a normal
            // windowed activity.
            return 16973840;
        }
    }

    /**
     * Pure delegate. It returns exactly what getThemeId computes for the same context.
     */
    public static int getDialogTheme(Context context) {
        return getThemeId(context);
    }

    /** The privacy agreement dialog: a MaterialPrivacyDialog, negative button first. */
    public static class AgreementDialog extends MaterialPrivacyDialog {
        /**
         * The argument order puts the negative text and listener before the positive ones,
         * matching MaterialPrivacyDialog, and everything is forwarded unchanged. Layout, styling
         * and the check-box hand-off all come from the superclass.
         */
        public AgreementDialog(Context context, int theme, String title, String message, int gravity,
                String negativeText, View.OnClickListener negativeListener, String positiveText, View.OnClickListener positiveListener, boolean compact) {
            super(context, theme, title, message, gravity, negativeText, negativeListener, positiveText, positiveListener, compact);
        }
    }
    

    
    /**
     * Confirm dialog with one or two text buttons. The style value, read once when the object is
     * built, picks the layout in onCreate: 1 gives a bottom sheet, 2 gives a screen-wide card, and
     * any other value gives the 300dp default card. initBackgrounds must run first because every
     * layout reads the drawable and colour-list fields it fills. Which constructor was used fixes
     * buttonCount, and the layouts add the second button only when it is 2.
     */
    public static class CommonDialog extends Dialog {
    	
    	private Context context;
		/**
		 * Top-rounded fill for the title strip, which meets the body flush at its square bottom
		 * edge.
		 */
		private GradientDrawable titleBackground;
		/**
		 * Bottom-rounded white fill for the button row. Together with titleBackground it closes
		 * the card's rounded outline.
		 */
		private GradientDrawable bottomBackground;
		/**
		 * Built only when style is 1. Only the style-one layout places it, as the background of
		 * its bottom box.
		 */
		private GradientDrawable listBackground;
		private GradientDrawable accentBackgroundLight;
		private GradientDrawable accentBackgroundDark;

		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		/**
		 * The value -1 means "do not touch the message gravity". Only the non-material default
		 * layout applies any other value to the message TextView.
		 */
		private int gravity = -1;
		/**
		 * Either 1 or 2, fixed by the constructor. The layouts build both button views but add the
		 * second one only when this is 2.
		 */
		private int buttonCount;
		/**
		 * Used only by the default layout's single-button case. When true, the button gets
		 * positive colours; when false, the one button reuses the negative styling.
		 */
		private boolean positiveOnly;
		/**
		 * Lowers the message scroll cap from 230dp to 160dp. In the style-one layout it also
		 * forces the 480dp box width whatever the screen width.
		 */
		private boolean compact;
		
		/**
		 * Pressed and unpressed fills for buttons. Both this field and negativeStateBackground
		 * stay null when style is 2, because initBackgrounds builds them only for the other
		 * styles.
		 */
		private StateListDrawable positiveStateBackground;
		private StateListDrawable negativeStateBackground;
		/**
		 * Filled only on the branch where style is neither 1 nor 2. The material variants of the
		 * default layout apply it to button text.
		 */
		private ColorStateList positiveTextColors;
		/**
		 * Filled only for style 1. It colours the first button of the bottom sheet, with a
		 * half-transparent pressed state.
		 */
		private ColorStateList accentTextColors;
		/**
		 * Filled only for style 1. It gives white text in both states for the bottom sheet's
		 * second, filled button.
		 */
		private ColorStateList negativeTextColors;
		private View.OnClickListener positiveListener;
		private View.OnClickListener negativeListener;
    	private AppConfig strings;
    	
    	/**
    	 * Read in the field initializer, so the layout choice is fixed when the dialog object is
    	 * constructed. A later change to OFFERWALL_CUSTOM_MEDIA_MODE affects only dialogs created
    	 * after it.
    	 */
    	private int style = StyleConfig.getInstance().getColor("OFFERWALL_CUSTOM_MEDIA_MODE");
    	
    	/**
    	 * Single-button constructor. negativeText and negativeListener stay null and buttonCount
    	 * becomes 1. The positiveOnly flag decides whether the one button looks positive or reuses
    	 * the negative look in the default layout.
    	 */
    	public CommonDialog(Context context, int theme, String title, String message, int gravity, 
    			String positiveText, View.OnClickListener positiveListener, boolean compact, boolean positiveOnly) {
    		super(context, theme);
    		
    		// Turns a percentage into the 0–1 dim amount. For example, DIALOG_BG_OPACITY of 60
    		// gives 0.6f and 45 gives 0.45f. The float cast keeps the division from truncating to
    		// 0.
    		float dimAmount = (float) StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100.0f;
    		
    		// A fresh LayoutParams replaces the window's attributes with one that sets only the
    		// dim flag and amount. This happens in the constructor, so the dim is in place before
    		// the first show.
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    		lp.dimAmount = dimAmount;
    		getWindow().setAttributes(lp);
    		
    		this.context = context;
    		this.positiveListener = positiveListener;
    		this.title = title;
    		this.message = message;
    		this.gravity = gravity;
    		this.positiveText = positiveText;
    		this.buttonCount = 1;
    		this.positiveOnly = positiveOnly;
    		this.compact = compact;
    	}
    	
    	/**
    	 * Two-button constructor. buttonCount is 2 and positiveOnly is forced false, so in the
    	 * default layout the first button always takes the negative styling branch.
    	 */
    	public CommonDialog(Context context, int theme, String title, String message, int gravity, 
    			String positiveText, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener, boolean compact) {
    		super(context, theme);
    		
    		float dimAmount = (float) StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100.0f;
    		
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    		lp.dimAmount = dimAmount;
    		getWindow().setAttributes(lp);
    		
    		this.context = context;
    		this.positiveListener = positiveListener;
    		this.negativeListener = negativeListener;
    		this.title = title;
    		this.message = message;
    		this.gravity = gravity;
    		this.positiveText = positiveText;
    		this.negativeText = negativeText;
    		this.buttonCount = 2;
    		this.positiveOnly = false;
    		this.compact = compact;
    	}
    	
    	/**
    	 * Creates every drawable and colour list the chosen layout reads, so onCreate calls it
    	 * before any create*View. The title fill depends on the material flag and on style. Button
    	 * state lists and text colours are built on two branches: one for style 1, and one for
    	 * every style except 1 and 2. Style 2 gets only the title and bottom fills.
    	 */
    	private void initBackgrounds() {
    		
    		// Calls init() on the shared AppConfig instance each time a dialog's backgrounds are
    		// built. The other dialogs read their text fields from the same instance.
    		strings = AppConfig.getInstance();
    		strings.init();
    		
    		boolean isMaterialStyle = StyleConfig.getInstance().getBoolean("USE_MATERIAL_STYLE_COMMON_DIALOG");
    		// The corner radius is stored as a dp number under a colour-style key and read through
    		// getColor. It is converted to pixels once and reused for the title and bottom fills.
    		int radius = DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_CORNER_ROUND_DP"));
    		
    		if(isMaterialStyle) {
	    		// Two equal gradient stops give a flat fill. The two-colour constructor is used so
	    		// the same builder pattern serves flat and graded fills.
	    		titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
	    		titleBackground.setShape(GradientDrawable.RECTANGLE);
	    		// The radii array holds x,y pairs for top-left, top-right, bottom-right and
	    		// bottom-left. Only the first two corners are rounded here, so the title's bottom
	    		// edge stays square where the body begins.
	    		titleBackground.setCornerRadii(new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
	    		titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		}
    		else {
    			// Style 2 gets a flat light grey title. Every other non-material style gets a
    			// faint top-to-bottom grey gradient.
    			if(style == 2)
	    			titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFF3F3F3, 0xFFF3F3F3});
    			else
    				titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFF3F3F3, 0xFFF1F3F5});
    			
	    		titleBackground.setShape(GradientDrawable.RECTANGLE);
	    		titleBackground.setCornerRadii(new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
	    		titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		}
    		
    		bottomBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
    		bottomBackground.setShape(GradientDrawable.RECTANGLE);
    		// Mirror of the title radii: only the two bottom corners are rounded, so title, body
    		// and button row together form one card with rounded outer corners.
    		bottomBackground.setCornerRadii(new float[] {0, 0, 0, 0, radius, radius, radius, radius});
    		bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

    		// Style-one branch. It builds the bottom-sheet box fill, two 5dp-rounded accent fills,
    		// and button state lists with an 80% pressed alpha.
    		if(style == 1) {
	    		listBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
	    		listBackground.setShape(GradientDrawable.RECTANGLE);
	    		// Only the top corners are rounded, at 15dp. The bottom corners stay square
	    		// because createStyleOneView pins this box to the bottom of the screen.
	    		listBackground.setCornerRadii(new float[] {
	    				DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 15), 
	    				DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 15), 0, 0, 0, 0});
	    		listBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    		
	    		accentBackgroundLight = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFE8F3FF, 0xFFE8F3FF});
	    		accentBackgroundLight.setShape(GradientDrawable.RECTANGLE);
	    		accentBackgroundLight.setCornerRadius(DimenUtil.dpToPx(context, 5));
	    		accentBackgroundLight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    		
	    		accentBackgroundDark = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF3182F6, 0xFF3182F6});
	    		accentBackgroundDark.setShape(GradientDrawable.RECTANGLE);
	    		accentBackgroundDark.setCornerRadius(DimenUtil.dpToPx(context, 5));
	    		accentBackgroundDark.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    		
	    		int positiveButtonColor = StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR");
	    		
				GradientDrawable positiveBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {positiveButtonColor, positiveButtonColor});
	    		positiveBackground.setShape(GradientDrawable.RECTANGLE);
	    		positiveBackground.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
	    		positiveBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    		
				GradientDrawable positiveBackgroundDim = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {positiveButtonColor, positiveButtonColor});
	    		positiveBackgroundDim.setShape(GradientDrawable.RECTANGLE);
	    		// An alpha of 204 out of 255 is 80% opacity, so a pressed button shows the same
	    		// colour slightly faded. The default branch below uses 125, about 49%.
	    		positiveBackgroundDim.setAlpha(204);
	    		positiveBackgroundDim.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
	    		positiveBackgroundDim.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    		
	    		
	    		// Both gradient stops read the same key, so the negative fill is flat. The second
	    		// read only supplies the matching end colour.
	    		int negativeButtonColor1 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
	    		int negativeButtonColor2 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
	    		
				GradientDrawable negativeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {negativeButtonColor1, negativeButtonColor2});
	    		negativeBackground.setShape(GradientDrawable.RECTANGLE);
	    		negativeBackground.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
	    		negativeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    		// The stroke width is a dp value from config, and the colour is parsed from config
	    		// text. Color.parseColor throws IllegalArgumentException if that text is not a
	    		// colour string such as "#RRGGBB", which would abort the dialog's onCreate.
	    		negativeBackground.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_STROKE_DP")), 
	    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));

	    		int negativeButtonColor3 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
	    		int negativeButtonColor4 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
	    		
				GradientDrawable negativeBackgroundDim = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {negativeButtonColor3, negativeButtonColor4});
	    		negativeBackgroundDim.setShape(GradientDrawable.RECTANGLE);
	    		negativeBackgroundDim.setAlpha(204);
	    		negativeBackgroundDim.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
	    		negativeBackgroundDim.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    		negativeBackgroundDim.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_STROKE_DP")), 
	    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));
				
				// A StateListDrawable uses the first state entry that matches. The pressed entry
				// must therefore be added before WILD_CARD; in the other order, the wildcard would
				// match every state and the pressed fill would never show.
				positiveStateBackground = new StateListDrawable();
				positiveStateBackground.addState(new int[] {android.R.attr.state_pressed}, positiveBackgroundDim);
				positiveStateBackground.addState(StateSet.WILD_CARD, positiveBackground);
				
				negativeStateBackground = new StateListDrawable();
				negativeStateBackground.addState(new int[] {android.R.attr.state_pressed}, negativeBackgroundDim);
				negativeStateBackground.addState(StateSet.WILD_CARD, negativeBackground);
				
				// ColorStateList also takes the first matching spec. The empty array matches any
				// state, so the pressed spec has to come first, as in the drawable lists.
				int[][] states = new int[][] {
					    new int[] { android.R.attr.state_pressed }, // pressed
					    new int[] {}
				};
				
				// White in both states, for text that sits on the filled positive background in
				// the style-one layout.
				negativeTextColors = new ColorStateList(states, new int[] {
					Color.parseColor("#ffffff"),
					Color.parseColor("#ffffff")
				});
				
				int[][] states2 = new int[][] {
					    new int[] { android.R.attr.state_pressed }, // pressed
					    new int[] {}
				};
				
				// Both colours share the same RGB. The pressed one carries an alpha of 0x7f, which
				// is 127 of 255 and roughly half opacity, so the text fades while pressed.
				accentTextColors = new ColorStateList(states2, new int[] {
					Color.parseColor("#7f4b469c"),
					Color.parseColor("#4b469c")
				});
    		}
    		else if(style != 2) {
				// Default branch for every style other than 1 and 2. It matches the style-one
				// drawables but uses a 125 pressed alpha and builds positiveTextColors instead of
				// the accent and white lists.
				int positiveButtonColor = StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR");
	    		
				GradientDrawable positiveBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {positiveButtonColor, positiveButtonColor});
	    		positiveBackground.setShape(GradientDrawable.RECTANGLE);
	    		positiveBackground.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
	    		positiveBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    		
				GradientDrawable positiveBackgroundDim = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {positiveButtonColor, positiveButtonColor});
	    		positiveBackgroundDim.setShape(GradientDrawable.RECTANGLE);
	    		// An alpha of 125 out of 255 is about 49% opacity for the pressed fill.
	    		positiveBackgroundDim.setAlpha(125);
	    		positiveBackgroundDim.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
	    		positiveBackgroundDim.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    		
	    		
	    		int negativeButtonColor1 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
	    		int negativeButtonColor2 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
	    		
				GradientDrawable negativeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {negativeButtonColor1, negativeButtonColor2});
	    		negativeBackground.setShape(GradientDrawable.RECTANGLE);
	    		negativeBackground.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
	    		negativeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    		negativeBackground.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_STROKE_DP")), 
	    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));

	    		int negativeButtonColor3 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
	    		int negativeButtonColor4 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
	    		
				GradientDrawable negativeBackgroundDim = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {negativeButtonColor3, negativeButtonColor4});
	    		negativeBackgroundDim.setShape(GradientDrawable.RECTANGLE);
	    		negativeBackgroundDim.setAlpha(125);
	    		negativeBackgroundDim.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
	    		negativeBackgroundDim.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    		negativeBackgroundDim.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_STROKE_DP")), 
	    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));
				
				positiveStateBackground = new StateListDrawable();
				positiveStateBackground.addState(new int[] {android.R.attr.state_pressed}, positiveBackgroundDim);
				positiveStateBackground.addState(StateSet.WILD_CARD, positiveBackground);
				
				negativeStateBackground = new StateListDrawable();
				negativeStateBackground.addState(new int[] {android.R.attr.state_pressed}, negativeBackgroundDim);
				negativeStateBackground.addState(StateSet.WILD_CARD, negativeBackground);
				
				// The pressed text colour is the string ViewHelper.toColorHex returns for the
				// configured button text colour and 50, parsed back below. The unpressed state
				// uses the configured colour unchanged.
				String pressedTextColor = ViewHelper.toColorHex(StyleConfig.getInstance().getColor("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR"), 50);
				
				int[][] states = new int[][] {
					    new int[] { android.R.attr.state_pressed }, // pressed
					    new int[] {}
				};
				
				// The pressed colour comes from the hex string built above, and the unpressed one
				// is the configured colour itself, so pressing only changes what toColorHex
				// changes.
				positiveTextColors = new ColorStateList(states, new int[] {
						Color.parseColor(pressedTextColor),
						StyleConfig.getInstance().getColor("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR")
				});
    		}
    	}
    	
    	/**
    	 * Builds the 300dp default card from top to bottom: title, an inset divider (material
    	 * style only), a scrolling message, and a button row. USE_MATERIAL_STYLE_COMMON_DIALOG
    	 * switches alignment and paddings. Without it, title and buttons are centred; with it, the
    	 * title is left-aligned at a fixed 54dp and the buttons sit at the right. It relies on the
    	 * fields set by initBackgrounds.
    	 */
    	private View createDefaultView() {
    		
    		boolean isMaterialStyle = StyleConfig.getInstance().getBoolean("USE_MATERIAL_STYLE_COMMON_DIALOG");
    		
    		LinearLayout layout = new LinearLayout(context);
    		layout.setOrientation(LinearLayout.VERTICAL);
    		// Every child row uses the same 300dp width, so the title, message and button
    		// backgrounds line up into one card.
    		layout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    		layout.setGravity(Gravity.CENTER);
    		
    		TextView titleView = new TextView(context);
    		
    		if(!isMaterialStyle) {
    			titleView.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    			titleView.setGravity(Gravity.CENTER);

    			ViewHelper.applyStyledText(titleView, title, 
    					StyleConfig.getInstance().getColor("COMMON_DIALOG_TITLE_TEXT_SIZE_DP"), 
    					Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_TITLE_TEXT_COLOR")), 
    					null, 0, 0, TruncateAt.END, false);
    			// Wide 45dp side padding keeps a long title away from the card edges. The title is
    			// passed TruncateAt.END.
    			titleView.setPadding(DimenUtil.dpToPx(context, 45), DimenUtil.dpToPx(context, 18), DimenUtil.dpToPx(context, 45), DimenUtil.dpToPx(context, 13));
    			titleView.setLineSpacing(DimenUtil.dpToPx(context, 5), 1.0f);
    		}
    		else {
    			
        		// The material title has a fixed 54dp height. Vertical centring keeps one line of
        		// text in the middle of that strip.
        		titleView.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), DimenUtil.dpToPx(context, 54)));
        		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        		
        		ViewHelper.applyStyledText(titleView, title, 
        				StyleConfig.getInstance().getColor("COMMON_DIALOG_TITLE_TEXT_SIZE_DP"), 
        				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_TITLE_TEXT_COLOR")), 
        				null, 0, 0, TruncateAt.END, false);
        		titleView.setPadding(DimenUtil.dpToPx(context, 15), 0, DimenUtil.dpToPx(context, 15), 0);
    		}
    		
    		// The title strip carries the top-rounded fill. The message area below it is plain
    		// white, so the corners show only at the top.
    		titleView.setBackgroundDrawable(titleBackground);
    		layout.addView(titleView);
    		
    		if(isMaterialStyle) {
    			// The divider inset is a dp value per side and is doubled. For example, a padding
    			// of 15 makes the line dpToPx(300) minus dpToPx(30) pixels wide, centred in its
    			// 1dp strip.
    			int padding = StyleConfig.getInstance().getColor("DIALOG_DIVIDER_LR_PADDING");
    			
    			// The white 1dp strip behind the divider fills the inset gaps at both ends, so the
    			// line appears to float on the white card.
    			LinearLayout lineLayout = new LinearLayout(context);
    			lineLayout.setOrientation(LinearLayout.VERTICAL);
    			lineLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), DimenUtil.dpToPx(context, 1)));
    			lineLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    			
        		ImageView lv = new ImageView(context);
        		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300) - DimenUtil.dpToPx(context, padding * 2), DimenUtil.dpToPx(context, 1));
        		lineParams.gravity = Gravity.CENTER;
        		lv.setLayoutParams(lineParams);
        		lv.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("MATERIAL_STYLE_COMMON_DIALOG_TITLE_DIVIDER_COLOR")));
        		lineLayout.addView(lv);
        		
        		layout.addView(lineLayout);
    		}
    		
    		// The message sits in a ScrollView so that, once the posted runnable caps its height,
    		// longer text scrolls instead of pushing the buttons off screen.
    		ScrollView messageLayout = new ScrollView(context);
    		messageLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    		messageLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    		
    		TextView messageView = new TextView(context);
    		messageView.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    		messageView.setBackgroundColor(Color.parseColor("#ffffff"));
    		
    		if(!isMaterialStyle) {
    			ViewHelper.applyStyledText(messageView, message, 
    					StyleConfig.getInstance().getColor("COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP"), 
    					Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_MESSAGE_TEXT_COLOR")), 
    					null, 0, 0, null, false);
    			// The value -1 keeps the TextView's own default gravity. Any other value, such as
    			// Gravity.CENTER, is applied as given.
    			if(gravity != -1) 
    				messageView.setGravity(gravity);
    			messageView.setLineSpacing(DimenUtil.dpToPx(context, 6), 1.0f);
    			messageView.setPadding(DimenUtil.dpToPx(context, 28), DimenUtil.dpToPx(context, 21), DimenUtil.dpToPx(context, 28), DimenUtil.dpToPx(context, 15));
    		}
    		else {
    			ViewHelper.applyStyledText(messageView, message, 
    					StyleConfig.getInstance().getColor("COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP"), 
    					Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_MESSAGE_TEXT_COLOR")), 
    					null, 0, 0, null, false);
    			messageView.setGravity(Gravity.LEFT);
    			messageView.setPadding(DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 15), 0);
    		}
    		
    		messageLayout.addView(messageView);

    		// Caps the message area height once it has been laid out
    		messageLayout.post(new Runnable() {
    			@Override
    			public void run() {
    				int height = compact ? 
    						DimenUtil.dpToPx(context, 160) :
    						DimenUtil.dpToPx(context, 230);

    				if(messageView != null) {
	    				// Worked example: when compact is true the cap is dpToPx(160). A message
	    				// that measures taller than that fixes the ScrollView at exactly that
	    				// height and scrolls; a shorter message keeps WRAP_CONTENT. The check runs
	    				// once, after the first layout.
	    				if(messageView.getHeight() >= height)
	    					messageLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), height));
    				}
    			}
    		});

    		layout.addView(messageLayout);
    		
    		// Both sizes are width and height in dp. The positive height also sets the button row
    		// height, even for the button that uses the negative size.
    		APSize positiveSize = StyleConfig.getInstance().getSize("COMMON_DIALOG_POSITIVE_BTN_SIZE");
    		APSize negativeSize = StyleConfig.getInstance().getSize("COMMON_DIALOG_NEGATIVE_BTN_SIZE");
    		
    		
    		LinearLayout bottomLayout = new LinearLayout(context);
    		// The row is 30dp taller than the positive button. For example, a 40dp button gives a
    		// 70dp row, which leaves vertical space around the buttons.
    		bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), DimenUtil.dpToPx(context, positiveSize.getHeight() + 30)));
    		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
    		
    		if(!isMaterialStyle) {
    			// Classic style centres the buttons horizontally near the top of the row. The
    			// material branch right-aligns them and centres them vertically.
    			bottomLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    		}
    		else {
    			bottomLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    		}
    		
    		bottomLayout.setBackgroundDrawable(bottomBackground);
    		
    		TextView positiveButton = new TextView(context);
    		positiveButton.setGravity(Gravity.CENTER);
    		
    		// In a single-button dialog, the classic style uses a fixed 200dp width and ignores
    		// the configured positive width. The material style uses the configured width plus a
    		// 5dp right margin.
    		if(buttonCount == 1) {
    			LinearLayout.LayoutParams lp;
    			
    			if(!isMaterialStyle) {
    				lp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 200), DimenUtil.dpToPx(context, positiveSize.getHeight()));
    			}
    			else {
    				lp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, positiveSize.getWidth()), DimenUtil.dpToPx(context, positiveSize.getHeight()));
    				lp.rightMargin = DimenUtil.dpToPx(context, 5);
    			}
    			
    			positiveButton.setLayoutParams(lp);
    		}
    		else {
    			// With two buttons, the first one, which carries positiveText, takes the negative
    			// size. A 10dp gap (8dp in material style) separates it from the second button.
    			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, negativeSize.getWidth()), DimenUtil.dpToPx(context, negativeSize.getHeight()));
    			
    			if(!isMaterialStyle)
    				lp.rightMargin = DimenUtil.dpToPx(context, 10);
    			else
    				lp.rightMargin = DimenUtil.dpToPx(context, 8);
    			
    			positiveButton.setLayoutParams(lp); 
    		}
    		
    		// A positive-only dialog gets positive colours. Classic style sets the pressed-state
    		// background; material style sets only the pressed-state text colour and adds no
    		// background.
    		if(positiveOnly) {
    			if(!isMaterialStyle) {
		    		ViewHelper.applyStyledText(positiveButton, positiveText, 
		    				StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"), 
		    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR")), 
		    				null, 0, 1, TruncateAt.END, false);
		    		positiveButton.setBackgroundDrawable(positiveStateBackground);
    			}
    			else {
    	    		ViewHelper.applyStyledText(positiveButton, positiveText, 
    	    				StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"), 
    	    				Color.parseColor(StyleConfig.getInstance().getText("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR")), 
    	    				null, 0, 1, TruncateAt.END, false);
    		        positiveButton.setTextColor(positiveTextColors);
    			}
    		}
    		else {
    			// Reached by positiveOnly false, which includes every two-button dialog. The first
    			// button keeps positiveText and positiveListener but takes the negative text size,
    			// colour and background.
    			if(!isMaterialStyle) {
    	    		ViewHelper.applyStyledText(positiveButton, positiveText, 
    	    				StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP"), 
    	    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR")), 
    	    				null, 0, 1, TruncateAt.END, false);
    	    		positiveButton.setBackgroundDrawable(negativeStateBackground);
    			}
    			else {
    	    		ViewHelper.applyStyledText(positiveButton, positiveText, 
    	    				StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP"), 
    	    				Color.parseColor(StyleConfig.getInstance().getText("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR")), 
    	    				null, 0, 1, TruncateAt.END, false);
	        		positiveButton.setTextColor(positiveTextColors);
    			}
    		}
    		
    		positiveButton.setOnClickListener(positiveListener);
    		
    		
    		// The second button carries negativeText and negativeListener with positive sizing and
    		// styling. It is built in every case but added to the row only when buttonCount is 2.
    		TextView negativeButton = new TextView(context);
    		negativeButton.setGravity(Gravity.CENTER);
    		
    		if(!isMaterialStyle) {
    			negativeButton.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, positiveSize.getWidth()), DimenUtil.dpToPx(context, positiveSize.getHeight())));
        		ViewHelper.applyStyledText(negativeButton, negativeText, 
        				StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"), 
        				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR")), 
        				null, 0, 1, TruncateAt.END, false);
        		negativeButton.setBackgroundDrawable(positiveStateBackground);
            } 
            else { 
            	// A value other than -100 for PRIVACY_POLICE_DIALOG_AGREE_BTN_TEXT_COLOR makes
            	// that key's text the button colour, with no pressed colour. At -100, the material
            	// button colour and the pressed colour list are used.
            	if(StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_AGREE_BTN_TEXT_COLOR") != -100) {
        			ViewHelper.applyStyledText(negativeButton, negativeText, 
        					StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"), 
        					Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_AGREE_BTN_TEXT_COLOR")), 
        					null, 0, 1, TruncateAt.END, false);
            	}
            	else {
	            	ViewHelper.applyStyledText(negativeButton, negativeText, 
	        				StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"), 
	        				Color.parseColor(StyleConfig.getInstance().getText("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR")), 
	        				null, 0, 1, TruncateAt.END, false); 
	                negativeButton.setTextColor(positiveTextColors); 
            	}
            	
            	// The filled background is added only when PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR
            	// is not -100. Otherwise the material second button is text only.
            	if(StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR") != -100) {
            		negativeButton.setBackgroundDrawable(positiveStateBackground);
            	}
            	
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, positiveSize.getWidth()), DimenUtil.dpToPx(context, positiveSize.getHeight())); 
                // A 15dp right margin keeps the last button off the card edge, because the
                // material row right-aligns its children.
                lp.rightMargin = DimenUtil.dpToPx(context, 15); 
                negativeButton.setLayoutParams(lp);
            }
    		
    		negativeButton.setOnClickListener(negativeListener);
    		
    		// Buttons are added left to right: the first button (positive text) and then, for
    		// two-button dialogs, the second (negative text).
    		if(buttonCount == 1) {
    			bottomLayout.addView(positiveButton);
    		}
    		else if(buttonCount == 2) {
    			bottomLayout.addView(positiveButton);
    			bottomLayout.addView(negativeButton);
    		}
    		
    		layout.addView(bottomLayout);
    		
    		return layout;
    	}
    	
    	/**
    	 * Builds the bottom-sheet layout. A full-screen container pins a top-rounded white box to
    	 * the bottom centre, and the box holds only the message and a 40dp button row. No title is
    	 * shown in this style. It relies on listBackground and the style-one state lists from
    	 * initBackgrounds.
    	 */
    	private View createStyleOneView() {
    		
    		LinearLayout mainLayout = new LinearLayout(context);
    		mainLayout.setOrientation(LinearLayout.VERTICAL);
    		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    		mainLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    		// Screen width in pixels, compared below against the pixel size of 480dp.
    		int screenWidth = DimenUtil.getScreenWidth();
    		
    		LinearLayout lightBoxLayout = new LinearLayout(context);
    		lightBoxLayout.setOrientation(LinearLayout.VERTICAL);
    		
    		// Compact always uses a 480dp box. Otherwise the box is 480dp only when the screen is
    		// at least that wide; for example, if dpToPx(480) is 1440 and the screen is 1080px,
    		// the box spans the full width.
    		if(compact)
    			lightBoxLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 480), LayoutParams.WRAP_CONTENT));
    		else {
	    		if(screenWidth >= DimenUtil.dpToPx(context, 480)) 
	    			lightBoxLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 480), LayoutParams.WRAP_CONTENT));
	    		else 
	    			lightBoxLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		}
    		
    		lightBoxLayout.setBackgroundDrawable(listBackground);
    		mainLayout.addView(lightBoxLayout);
    		
    		
    		TextView messageView = new TextView(context);
    		
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    		lp.bottomMargin = DimenUtil.dpToPx(context, 25);
    		
    		messageView.setLayoutParams(lp);
    		messageView.setGravity(Gravity.LEFT);
    		// This style uses a fixed size of 15 and a fixed dark grey for the message instead of
    		// the COMMON_DIALOG message keys.
    		ViewHelper.applyStyledText(messageView, message, 15, Color.parseColor("#454545"), null, 0, 0, TruncateAt.END, false);
    		messageView.setPadding(DimenUtil.dpToPx(context, 25), DimenUtil.dpToPx(context, 30), DimenUtil.dpToPx(context, 25), 0);
    		messageView.setLineSpacing(DimenUtil.dpToPx(context, 6), 1.0f);
    		lightBoxLayout.addView(messageView);
    		
    		
    		LinearLayout buttonLayout = new LinearLayout(context);
    		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 40));
    		lp.bottomMargin = DimenUtil.dpToPx(context, 15);
    		
    		buttonLayout.setLayoutParams(lp);
    		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
    		buttonLayout.setGravity(Gravity.CENTER);
    		
    		TextView buttonView = new TextView(context);
    		buttonView.setGravity(Gravity.CENTER);
    		
    		// One button: 180dp wide, running positiveListener, on the negative state background
    		// with the accent text colours.
    		if(buttonCount == 1) {
    			buttonView.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 180), LayoutParams.MATCH_PARENT));
    			buttonView.setOnClickListener(positiveListener);
    			buttonLayout.addView(buttonView);

    			ViewHelper.applyStyledText(buttonView, positiveText, 16, Color.parseColor("#3e3877"), 
        				null, 0, 0, TruncateAt.END, false);
    			
    			buttonView.setBackgroundDrawable(negativeStateBackground);
    			buttonView.setTextColor(accentTextColors);
    		}
    		else {
    			// Two buttons, 160dp each with a 10dp gap. The first has positive text on the
    			// negative fill, and the second has negative text on the positive fill with white
    			// text.
    			lp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 160), LayoutParams.MATCH_PARENT);
    			lp.rightMargin = DimenUtil.dpToPx(context, 10);
    			buttonView.setLayoutParams(lp);
    			buttonView.setBackgroundDrawable(negativeStateBackground);
    			buttonView.setOnClickListener(positiveListener);
    			
    			ViewHelper.applyStyledText(buttonView, positiveText, 16, Color.parseColor("#3e3877"), 
        				null, 0, 0, TruncateAt.END, false);
    			
    			TextView buttonView2 = new TextView(context);
    			buttonView2.setGravity(Gravity.CENTER);
    			buttonView2.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 160), LayoutParams.MATCH_PARENT));
    			buttonView2.setOnClickListener(negativeListener);
    			
    			buttonView2.setBackgroundDrawable(positiveStateBackground);
    			ViewHelper.applyStyledText(buttonView2, negativeText, 16, Color.parseColor("#ffffff"), 
        				null, 0, 0, TruncateAt.END, false);
    			
    			// The colour lists are set after applyStyledText so they replace the fixed colours
    			// passed there and add the pressed-state variants.
    			buttonView.setTextColor(accentTextColors);
    			buttonView2.setTextColor(negativeTextColors);
    			buttonLayout.addView(buttonView);
    			buttonLayout.addView(buttonView2);
    		}

    		lightBoxLayout.addView(buttonLayout);
    		
    		return mainLayout;
    	}
    	
    	/**
    	 * Builds the style-two layout: a card as wide as the screen minus 40dp, pushed 192dp down
    	 * from the top, with a title, a scrolling message, a grey 1dp rule and a 49.5dp text-only
    	 * button row. Only titleBackground and bottomBackground from initBackgrounds are used,
    	 * because no state lists exist for this style.
    	 */
    	private View createStyleTwoView() {
    		
    		int screenWidth = DimenUtil.getScreenWidth();
    		
    		LinearLayout mainLayout = new LinearLayout(context);
    		mainLayout.setOrientation(LinearLayout.VERTICAL);
    		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		mainLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    		
    		TextView titleView = new TextView(context);
    		// Width example: with a 1080px screen and dpToPx(40) returning 120, the title and
    		// every following row are 960px wide.
    		titleView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - DimenUtil.dpToPx(context, 40), DimenUtil.dpToPx(context, 50)));
    		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) titleView.getLayoutParams();
    		// The margin is set on the params object the view already holds. It takes effect
    		// because no layout pass has run yet.
    		lp1.topMargin = DimenUtil.dpToPx(context, 192);
    		titleView.setGravity(Gravity.CENTER);

			ViewHelper.applyStyledText(titleView, title, 
					StyleConfig.getInstance().getColor("COMMON_DIALOG_TITLE_TEXT_SIZE_DP"), 
					Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_TITLE_TEXT_COLOR")), 
					null, 0, 0, TruncateAt.END, false);
    		titleView.setBackgroundDrawable(titleBackground);
    		
    		mainLayout.addView(titleView);
    		
    		// # 메시지 내용 영역
    		ScrollView messageLayout = new ScrollView(context);
    		messageLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    		messageLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - DimenUtil.dpToPx(context, 40), LayoutParams.WRAP_CONTENT));
    		
    		TextView messageView = new TextView(context);
    		messageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - DimenUtil.dpToPx(context, 40), LayoutParams.WRAP_CONTENT));
    		messageView.setBackgroundColor(Color.parseColor("#ffffff"));
			ViewHelper.applyStyledText(messageView, message, 
					StyleConfig.getInstance().getColor("COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP"), 
					Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_MESSAGE_TEXT_COLOR")), null, 
					0, 0, null, false);
    		messageView.setGravity(Gravity.CENTER);
    		messageView.setLineSpacing(DimenUtil.dpToPx(context, 6), 1.0f);
    		messageView.setPadding(DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 20));
    		// A minimum height of 108.5dp keeps the card from shrinking around a one-line message.
    		messageView.setMinimumHeight(DimenUtil.dpToPx(context, (float) 108.5));

    		messageLayout.addView(messageView);
    		// Same height cap as the default layout (160dp compact, 230dp otherwise), but the
    		// replacement params keep the screen-relative width.
    		messageLayout.post(new Runnable() {
				@Override
				public void run() {
    				int height = compact ? 
    						DimenUtil.dpToPx(context, 160) :
    						DimenUtil.dpToPx(context, 230);
    				
    				if(messageView != null) {
	    				if(messageView.getHeight() >= height)
	    					messageLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - DimenUtil.dpToPx(context, 40), height));
    				}
				}
    		});
    		
    		mainLayout.addView(messageLayout);
    		
    		LinearLayout lineLayout = new LinearLayout(context);
    		lineLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - DimenUtil.dpToPx(context, 40), DimenUtil.dpToPx(context, 1)));
    		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
    		lineLayout.setBackgroundColor(Color.parseColor("#ececec"));
    		mainLayout.addView(lineLayout);
    		
    		
    		
    		LinearLayout buttonLayout = new LinearLayout(context);
    		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - DimenUtil.dpToPx(context, 40), DimenUtil.dpToPx(context, (float) 49.5)));
    		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
    		buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
    		buttonLayout.setBackgroundDrawable(bottomBackground);
    		
    		TextView buttonView = new TextView(context);
    		buttonView.setGravity(Gravity.CENTER);
    		
    		LinearLayout.LayoutParams lp;
    		
    		// A single button fills the whole row in blue. With two buttons, width 0 and weight 1
    		// split the row evenly, and the first button turns grey.
    		if(buttonCount == 1) {
    			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    			ViewHelper.applyStyledText(buttonView, positiveText, 14, Color.parseColor("#6280e3"), 
            			null, 0, 1, TruncateAt.END, false);
    		}
    		else {
    			lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    			ViewHelper.applyStyledText(buttonView, positiveText, 14, Color.parseColor("#929292"), 
            			null, 0, 1, TruncateAt.END, false);
    		}

    		buttonView.setLayoutParams(lp);
			buttonView.setOnClickListener(positiveListener);
    		
			// The second button is always built but added only when buttonCount is 2. It carries
			// the negative text and listener in blue.
			TextView buttonView2 = new TextView(context);
			buttonView2.setGravity(Gravity.CENTER);
			buttonView2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			
			ViewHelper.applyStyledText(buttonView2, negativeText, 14, Color.parseColor("#6280e3"), 
        			null, 0, 1, TruncateAt.END, false);
			buttonView2.setOnClickListener(negativeListener);
			
    		if(buttonCount == 1) 
    			buttonLayout.addView(buttonView);
    		else if(buttonCount == 2) {
    			buttonLayout.addView(buttonView);
    			buttonLayout.addView(buttonView2);
    		}
    		mainLayout.addView(buttonLayout);
    		
    		return mainLayout;
    	}
    	
		/**
		 * The order matters: initBackgrounds fills the drawable fields before whichever builder
		 * runs, and every builder reads them. The style read at construction selects the builder,
		 * and any value other than 1 or 2 falls to the default card.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        initBackgrounds();
	        
	        if(style == 1)
	        	setContentView(createStyleOneView());
	        else if(style == 2) 
	        	setContentView(createStyleTwoView());
	        else 
	        	setContentView(createDefaultView());
		}
		
		/**
		 * Runs each time the window is attached. It first optionally shows the dialog over the
		 * lock screen, then adjusts system-bar handling by API level.
		 */
		@Override
		public void onAttachedToWindow () {
			// Reads use_flag_show_When_locked_sp from the adpopcorn_sdk_flag preferences. It
			// defaults to false, so the lock-screen flag is added only when that stored value is
			// true.
			boolean showWhenLocked = PreferenceHelper.getInstance().getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);
			if(showWhenLocked) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}

			Window dialogWindow = getWindow();

			// On API 35 and later, when ApRewardStyle.enableEdgeToEdge is set, the window draws
			// behind the system bars. The decor view is then padded by the status-bar top and
			// navigation-bar bottom insets. Returning the insets unchanged passes them on to child
			// views.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
				if (dialogWindow != null && ApRewardStyle.enableEdgeToEdge) {
					dialogWindow.setDecorFitsSystemWindows(false);
					dialogWindow.getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
						view.setPadding(0, insets.getInsets(WindowInsets.Type.statusBars()).top, 0,
								insets.getInsets(WindowInsets.Type.navigationBars()).bottom);
						return insets;
					});
				} else {
					// Without edge-to-edge on API 35 and later, the decor is told to fit system
					// windows, so content stays clear of the bars.
					if (dialogWindow !=null) dialogWindow.setDecorFitsSystemWindows(true);
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(Color.WHITE);
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
    }
    

    
    /**
     * Consent dialog with a title, then either one custom message or three numbered sections from
     * AppConfig, then a tappable check row and negative and positive buttons. createBackgrounds
     * must run before createContentView. The positive click passes the AgreementCheckBox itself to
     * the caller's listener, so the caller reads the agreement from its selected state.
     */
    public static class MaterialPrivacyDialog extends Dialog {
    	
    	private Context context;
		private GradientDrawable titleBackground;
		private GradientDrawable bottomBackground;

		private String title;
		private String message;
		private String negativeText;
		private String positiveText;
		private int gravity = -1;
		private boolean compact;
		
		private StateListDrawable positiveBackground;
		private StateListDrawable negativeBackground;
		private ColorStateList textColors;
		private View.OnClickListener positiveListener;
		private View.OnClickListener negativeListener;
    	private AppConfig strings;
    	
		/**
		 * Created in createContentView and shared by the box listener, the row listener and the
		 * positive forwarding. All three therefore act on the same selected state.
		 */
		private AgreementCheckBox checkBox;
    
    	public MaterialPrivacyDialog(Context context, int theme, String title, String message, int gravity, 
    			String negativeText, View.OnClickListener negativeListener, String positiveText, View.OnClickListener positiveListener, boolean compact) {
    		super(context, theme);
    		
    		float dimAmount = (float) StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100.0f;
    		
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    		lp.dimAmount = dimAmount;
    		getWindow().setAttributes(lp);
    		
    		this.context = context;
    		this.positiveListener = positiveListener;
    		this.negativeListener = negativeListener;
    		this.title = title;
    		this.message = message;
    		this.gravity = gravity;
    		this.negativeText = negativeText;
    		this.positiveText = positiveText;
    		this.compact = compact;
    	}
    	
    	/**
    	 * Builds the title and bottom fills plus pressed and unpressed button fills and the text
    	 * colours, like CommonDialog's default branch. It has no style split, and a configured
    	 * agree-button colour can replace the positive fill colour.
    	 */
    	private void createBackgrounds() {
    		
    		strings = AppConfig.getInstance();
    		strings.init();
    		
    		boolean isMaterialStyle = StyleConfig.getInstance().getBoolean("USE_MATERIAL_STYLE_COMMON_DIALOG");
    		int radius = DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_CORNER_ROUND_DP"));
    		
    		if(isMaterialStyle) {
	    		titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
	    		titleBackground.setShape(GradientDrawable.RECTANGLE);
	    		titleBackground.setCornerRadii(new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
	    		titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		}
    		else {
	    		titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFF1F3F5, 0xFFF1F3F5});
	    		titleBackground.setShape(GradientDrawable.RECTANGLE);
	    		titleBackground.setCornerRadii(new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
	    		titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    			
    		}
    		bottomBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
    		bottomBackground.setShape(GradientDrawable.RECTANGLE);
    		bottomBackground.setCornerRadii(new float[] {0, 0, 0, 0, radius, radius, radius, radius});
    		bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		
    		int positiveButtonColor = StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR");
    		
    		// Any value other than -100 for PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR replaces the
    		// positive fill colour, in both the normal and the pressed drawable.
    		if(StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR") != -100) 
    			positiveButtonColor = StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR");
    		
			GradientDrawable positiveNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {positiveButtonColor, positiveButtonColor});
    		positiveNormal.setShape(GradientDrawable.RECTANGLE);
    		positiveNormal.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
    		positiveNormal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		
			GradientDrawable positiveBackgroundDim = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {positiveButtonColor, positiveButtonColor});
    		positiveBackgroundDim.setShape(GradientDrawable.RECTANGLE);
    		// The pressed fills use alpha 125 of 255, about 49%, for both buttons.
    		positiveBackgroundDim.setAlpha(125);
    		positiveBackgroundDim.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
    		positiveBackgroundDim.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		
    		
    		int negativeButtonColor1 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
    		int negativeButtonColor2 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
    		
			GradientDrawable negativeNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {negativeButtonColor1, negativeButtonColor2});
    		negativeNormal.setShape(GradientDrawable.RECTANGLE);
    		negativeNormal.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
    		negativeNormal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		negativeNormal.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_STROKE_DP")), 
    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));

    		int negativeButtonColor3 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
    		int negativeButtonColor4 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
    		
			GradientDrawable negativeBackgroundDim = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {negativeButtonColor3, negativeButtonColor4});
    		negativeBackgroundDim.setShape(GradientDrawable.RECTANGLE);
    		negativeBackgroundDim.setAlpha(125);
    		negativeBackgroundDim.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
    		negativeBackgroundDim.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		negativeBackgroundDim.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_STROKE_DP")), 
    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));
			
			positiveBackground = new StateListDrawable();
			positiveBackground.addState(new int[] {android.R.attr.state_pressed}, positiveBackgroundDim);
			positiveBackground.addState(StateSet.WILD_CARD, positiveNormal);
			
			negativeBackground = new StateListDrawable();
			negativeBackground.addState(new int[] {android.R.attr.state_pressed}, negativeBackgroundDim);
			negativeBackground.addState(StateSet.WILD_CARD, negativeNormal);
			
			// Same pressed and unpressed text scheme as CommonDialog's default branch: the
			// toColorHex result for the pressed state and the configured colour for the rest.
			String pressedTextColor = ViewHelper.toColorHex(StyleConfig.getInstance().getColor("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR"), 50);
			
			int[][] states = new int[][] {
				    new int[] { android.R.attr.state_pressed }, // pressed
				    new int[] {}
			};
			
			textColors = new ColorStateList(states, new int[] {
					Color.parseColor(pressedTextColor),
					StyleConfig.getInstance().getColor("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR")
			});
    	}
    	
    	/**
    	 * Builds the 300dp card. The material flag picks title alignment and the divider, as in
    	 * CommonDialog. A non-empty PRIVACY_POLICE_DIALOG_CUSTOM_TEXT swaps the numbered sections
    	 * for one scrolling message. The check row and the button row are always added after the
    	 * body.
    	 */
    	private View createContentView() {
    		
    		boolean isMaterialStyle = StyleConfig.getInstance().getBoolean("USE_MATERIAL_STYLE_COMMON_DIALOG");
    		
    		
    		LinearLayout layout = new LinearLayout(context);
    		layout.setOrientation(LinearLayout.VERTICAL);
    		layout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    		layout.setGravity(Gravity.CENTER);
    		
    		TextView titleView = new TextView(context);
    		
    		if(!isMaterialStyle) {
    			titleView.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    			titleView.setGravity(Gravity.CENTER);

    			ViewHelper.applyStyledText(titleView, title, 
    					StyleConfig.getInstance().getColor("COMMON_DIALOG_TITLE_TEXT_SIZE_DP"), 
    					Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_TITLE_TEXT_COLOR")), 
    					null, 0, 0, TruncateAt.END, false);
    			titleView.setPadding(DimenUtil.dpToPx(context, 45), DimenUtil.dpToPx(context, 18), DimenUtil.dpToPx(context, 45), DimenUtil.dpToPx(context, 13));
    			titleView.setLineSpacing(DimenUtil.dpToPx(context, 5), 1.0f);
    		}
    		else {
    			
        		titleView.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), DimenUtil.dpToPx(context, 54)));
        		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        		
        		ViewHelper.applyStyledText(titleView, title, 
        				StyleConfig.getInstance().getColor("COMMON_DIALOG_TITLE_TEXT_SIZE_DP"), 
        				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_TITLE_TEXT_COLOR")), 
        				null, 0, 0, TruncateAt.END, false);
        		titleView.setPadding(DimenUtil.dpToPx(context, 15), 0, DimenUtil.dpToPx(context, 15), 0);
    		}
    		
    		titleView.setBackgroundDrawable(titleBackground);
    		layout.addView(titleView);
    		
    		if(isMaterialStyle) {
    			int padding = StyleConfig.getInstance().getColor("DIALOG_DIVIDER_LR_PADDING");
    			
    			LinearLayout lineLayout = new LinearLayout(context);
    			lineLayout.setOrientation(LinearLayout.VERTICAL);
    			lineLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), DimenUtil.dpToPx(context, 1)));
    			lineLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    			
        		ImageView lv = new ImageView(context);
        		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300) - DimenUtil.dpToPx(context, padding * 2), DimenUtil.dpToPx(context, 1));
        		lineParams.gravity = Gravity.CENTER;
        		lv.setLayoutParams(lineParams);
        		lv.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("MATERIAL_STYLE_COMMON_DIALOG_TITLE_DIVIDER_COLOR")));
        		lineLayout.addView(lv);
        		
        		layout.addView(lineLayout);
    		}
    		
    		//custom style
    		String customText = StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_CUSTOM_TEXT");
    		
    		// Writes the custom text into the message field, so the constructor's message is lost
    		// for the life of this dialog instance.
    		if(customText != null && customText.length() > 0)
    			message = customText;
    		
    		// A non-null, non-empty custom text gives the single-message body. A null or empty
    		// value gives the three-section body with sub-titles from AppConfig.
    		if(customText != null && customText.length() > 0) {
    			ScrollView messageLayout = new ScrollView(context);
    			messageLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    			messageLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    			
        		TextView messageView = new TextView(context);
        		messageView.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
        		messageView.setBackgroundColor(Color.parseColor("#ffffff"));
        		
        		if(!isMaterialStyle) {
        			ViewHelper.applyStyledText(messageView, message, 
        					StyleConfig.getInstance().getColor("COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP"), 
        					Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_MESSAGE_TEXT_COLOR")), 
        					null, 0, 0, null, false);
        			if(gravity != -1) 
        				messageView.setGravity(gravity);
        			messageView.setLineSpacing(DimenUtil.dpToPx(context, 6), 1.0f);
        			messageView.setPadding(DimenUtil.dpToPx(context, 28), DimenUtil.dpToPx(context, 21), DimenUtil.dpToPx(context, 28), DimenUtil.dpToPx(context, 15));
        		}
        		else {
    	    		// A local copy that shadows the field. It holds the same value, which may be
    	    		// the custom text set above.
    	    		String message = this.message;
    	    		
        			ViewHelper.applyStyledText(messageView, message, 
        					StyleConfig.getInstance().getColor("COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP"), 
        					Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_MESSAGE_TEXT_COLOR")), 
        					null, 0, 0, null, false);
        			messageView.setGravity(Gravity.LEFT);
        			messageView.setPadding(DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 15), 0);
        		}
        		
        		messageLayout.addView(messageView);
        		// Same cap rule as CommonDialog's message: 160dp when compact, 230dp otherwise,
        		// applied only if the laid-out message reaches it.
        		messageLayout.post(new Runnable() {
        			@Override
        			public void run() {
        				int height = compact ? 
        						DimenUtil.dpToPx(context, 160) :
        						DimenUtil.dpToPx(context, 230);

        				if(messageView != null) {
    	    				if(messageView.getHeight() >= height)
    	    					messageLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), height));
        				}
        			}
        		});

        		layout.addView(messageLayout);
    			
    		} else {	
    			// Structured body: the outer ScrollView holds the main title and a framed grey box
    			// with three sub-title and message pairs.
    			ScrollView outScrollView = new ScrollView(context);
    			outScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
    			outScrollView.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    			layout.addView(outScrollView);

    			LinearLayout linearLayout = new LinearLayout(context);
    			linearLayout.setOrientation(LinearLayout.VERTICAL);
    			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    			linearLayout.setGravity(Gravity.CENTER);
    			outScrollView.addView(linearLayout);

    			TextView optionalNoticeTitle = new TextView(context);
    			optionalNoticeTitle.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    			optionalNoticeTitle.setBackgroundColor(Color.parseColor("#ffffff"));
    			optionalNoticeTitle.setPadding(DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 15));
    			ViewHelper.applyStyledText(optionalNoticeTitle, strings.privacyMainTitle, 
    					StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_MAIN_TITLE_SIZE_DP"),
    					Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_MAIN_TITLE_TEXT_COLOR")),
    					null, 0, 0, null, false);
    			linearLayout.addView(optionalNoticeTitle);

    			FrameLayout frameLayout = new FrameLayout(context);
    			frameLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    			frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    			linearLayout.addView(frameLayout);

    			LinearLayout innerLinearLayout = new LinearLayout(context);
    			// The box padding is a dp count from config, applied on all four sides.
    			int padding = StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_PADDING");
    			innerLinearLayout.setBackgroundColor(StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_BACKGROUND_COLOR"));
    			// The box is 30dp narrower than the card, with 15dp margins on each side, so it
    			// sits centred inside the white frame.
    			FrameLayout.LayoutParams innerLayoutParam= new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 300) - DimenUtil.dpToPx(context, 30),LayoutParams.WRAP_CONTENT);
    			innerLayoutParam.leftMargin = DimenUtil.dpToPx(context, 15);
    			innerLayoutParam.rightMargin = DimenUtil.dpToPx(context, 15);
    			innerLinearLayout.setLayoutParams(innerLayoutParam);
    			innerLinearLayout.setPadding(DimenUtil.dpToPx(context, padding), DimenUtil.dpToPx(context, padding), DimenUtil.dpToPx(context, padding), DimenUtil.dpToPx(context, padding));
    			innerLinearLayout.setOrientation(LinearLayout.VERTICAL);
    			frameLayout.addView(innerLinearLayout);

    			TextView numberingTitleView1 = new TextView(context);
    			numberingTitleView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    			ViewHelper.applyStyledText(numberingTitleView1, strings.privacySubTitle1, 
    					StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP"),
    					Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR")),
    					null, 0, 0, null, false);
    			innerLinearLayout.addView(numberingTitleView1);

    			TextView textView1 = new TextView(context);
    			// The first message starts at a fixed height of the text size plus 4dp, for
    			// example size 12 gives 16dp, which fits one line. The posted runnable below
    			// widens it when the text wraps.
    			textView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP") + 4)));

        		String messageText = strings.privacyMessage1;
        		// Picks an alternate first message when the manager singleton reports isLoaded()
        		// for this context.
        		if(AdpopcornManager.getInstance(context).isLoaded())
        			messageText = strings.privacyMessage1Loaded;
        		
    			ViewHelper.applyStyledText(textView1, messageText,
    					StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP"),
    					Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR")),
    					null, 0, 0, null, false);
    			textView1.setPadding(0, DimenUtil.dpToPx(context, 2), 0, 0);

    			// Lets multi-line text grow beyond the single-line height
    			textView1.post(new Runnable() {
    				@Override
    				public void run() {
    					// getLineCount is only meaningful after layout, which is why this runs as
    					// a posted runnable. Replacing the params with WRAP_CONTENT lets a second
    					// line show.
    					if (textView1.getLineCount() > 1) {
    						textView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    					}
    				}
    			});
    			innerLinearLayout.addView(textView1);


    			TextView numberingTitleView2 = new TextView(context);
    			numberingTitleView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    			numberingTitleView2.setPadding(0, DimenUtil.dpToPx(context, 15), 0, 0);
    			ViewHelper.applyStyledText(numberingTitleView2, strings.privacySubTitle2, 
    					StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP"),
    					Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR")),
    					null, 0, 0, null, false);
    			innerLinearLayout.addView(numberingTitleView2);

    			TextView textView2 = new TextView(context);
    			textView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    			textView2.setPadding(0, DimenUtil.dpToPx(context, 2), 0, 0);
    			ViewHelper.applyStyledText(textView2, strings.privacyMessage2,
    					StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP"),
    					Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR")),
    					null, 0, 0, null, false);
    			innerLinearLayout.addView(textView2);


    			TextView numberingTitleView3 = new TextView(context);
    			numberingTitleView3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    			numberingTitleView3.setPadding(0, DimenUtil.dpToPx(context, 15), 0, 0);
    			ViewHelper.applyStyledText(numberingTitleView3, strings.privacySubTitle3,
    					StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP"),
    					Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR")),
    					null, 0, 0, null, false);
    			innerLinearLayout.addView(numberingTitleView3);

    			TextView textView3 = new TextView(context);
    			textView3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    			textView3.setPadding(0, DimenUtil.dpToPx(context, 2), 0, 0);
    			ViewHelper.applyStyledText(textView3, strings.privacyMessage3,
    					StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP"),
    					Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR")),
    					null, 0, 0, null, false);
    			innerLinearLayout.addView(textView3);


    			outScrollView.post(new Runnable() {
    				@Override
    				public void run() {
    					// The cap is measured on the inner column but applied to the outer
    					// ScrollView: 140dp when compact, 330dp otherwise. The cap applies only
    					// when the content reaches that height.
    					int height = compact ? 
    							DimenUtil.dpToPx(context, 140) :
    							DimenUtil.dpToPx(context, 330);

    					if (linearLayout != null) {
    						if (linearLayout.getHeight() >= height)
    							outScrollView.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), height));
    					}
    				}
    			});

    		}
    		// custom style  end
    		
    		checkBox = new AgreementCheckBox(context);
    		APSize size = StyleConfig.getInstance().getSize("PRIVACY_POLICE_DIALOG_CHECKBOX_SIZE");
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, size.getWidth()), DimenUtil.dpToPx(context, size.getHeight()));
    		lp.rightMargin = DimenUtil.dpToPx(context, 4);
    		lp.leftMargin = DimenUtil.dpToPx(context, 15);
    		lp.gravity = Gravity.CENTER;
    		checkBox.setLayoutParams(lp);
    		// The box starts unchecked each time the content view is built, so the user must tick
    		// it again in every new dialog.
    		checkBox.setSelected(false);
    		// Tapping the box toggles it. The box consumes its own click, so the row listener
    		// below does not fire for the same tap and the state flips only once.
    		checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(checkBox != null) 
						checkBox.setSelected(!checkBox.isSelected());
				}
			});
    		
    		LinearLayout checkLayout = new LinearLayout(context);
    		// Fixed 58dp check row: the box, with a 15dp left margin, sits before the agreement
    		// label.
    		checkLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), DimenUtil.dpToPx(context, 58)));
    		checkLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    		checkLayout.setOrientation(LinearLayout.HORIZONTAL);
    		checkLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    		
    		TextView ctv = new TextView(context);
    		
    		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		lp.gravity = Gravity.CENTER;
    		lp.rightMargin = DimenUtil.dpToPx(context, 15);
    		
    		ctv.setLayoutParams(lp);
    		ctv.setIncludeFontPadding(false);
    		ctv.setGravity(Gravity.CENTER_VERTICAL);

    		ViewHelper.applyStyledText(ctv, strings.privacyAgreeCheckText,
    				StyleConfig.getInstance().getColor("COMMON_DIALOG_MESSAGE_TEXT_SIZE_DP"),
    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_MESSAGE_TEXT_COLOR")),
    				null, 0, 0, null, false);
    		
    		// Tapping anywhere else in the row, including the label, toggles the same box.
    		checkLayout.setOnClickListener(new View.OnClickListener() { 
                @Override
                public void onClick(View v) { 
                	if(checkBox != null) 
						checkBox.setSelected(!checkBox.isSelected());

                } 
    		}); 
    		
    		checkLayout.addView(checkBox);
    		checkLayout.addView(ctv);
    		
    		layout.addView(checkLayout);
    		
    		
    		APSize positiveSize = StyleConfig.getInstance().getSize("COMMON_DIALOG_POSITIVE_BTN_SIZE");
    		APSize negativeSize = StyleConfig.getInstance().getSize("COMMON_DIALOG_NEGATIVE_BTN_SIZE");
    		
    		
    		LinearLayout bottomLayout = new LinearLayout(context);
    		// The button row is 30dp taller than the positive button height, as in CommonDialog.
    		bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), DimenUtil.dpToPx(context, positiveSize.getHeight() + 30)));
    		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
    		
    		if(!isMaterialStyle) {
    			bottomLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    		}
    		else {
    			bottomLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    		}
    		
    		bottomLayout.setBackgroundDrawable(bottomBackground);

    		TextView negativeButton = new TextView(context);
    		negativeButton.setGravity(Gravity.CENTER);
    		
    		// Classic style gives the negative button its configured size, text colour and stroked
    		// pressed-state fill, with a 10dp gap before the positive button.
    		if(!isMaterialStyle) {
	    		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, negativeSize.getWidth()), DimenUtil.dpToPx(context, negativeSize.getHeight()));
	    		lp3.rightMargin = DimenUtil.dpToPx(context, 10);
	    		negativeButton.setLayoutParams(lp3); 
	    		
	    		ViewHelper.applyStyledText(negativeButton, negativeText, 
	    				StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP"), 
	    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR")), 
	    				null, 0, 1, TruncateAt.END, false);
            	negativeButton.setBackgroundDrawable(negativeBackground);
            	
    		}
    		else {
    			// Material style keeps the negative button text-only with the pressed text colour
    			// list and an 8dp gap.
    			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, negativeSize.getWidth()), DimenUtil.dpToPx(context, negativeSize.getHeight()));
    			lp3.rightMargin = DimenUtil.dpToPx(context, 8);
    			negativeButton.setLayoutParams(lp3);
            	
        		
    			ViewHelper.applyStyledText(negativeButton, negativeText, 
    				StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP"), 
    				Color.parseColor(StyleConfig.getInstance().getText("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR")), 
    				null, 0, 1, TruncateAt.END, false);
        		negativeButton.setTextColor(textColors);
    		}
    		
    		negativeButton.setOnClickListener(negativeListener);
    		
    		TextView positiveButton = new TextView(context);
    		positiveButton.setGravity(Gravity.CENTER);
    		
    		if(!isMaterialStyle) {
    			positiveButton.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, positiveSize.getWidth()), DimenUtil.dpToPx(context, positiveSize.getHeight())));
	    		ViewHelper.applyStyledText(positiveButton, positiveText, 
	    				StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"), 
	    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR")), 
	    				null, 0, 1, TruncateAt.END, false);
        		positiveButton.setBackgroundDrawable(positiveBackground);
    		}
    		else {
    			// Same override keys as CommonDialog's second button. A non--100 text colour
    			// replaces the pressed colour list, and a non--100 fill colour adds the state
    			// background.
    			if(StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_AGREE_BTN_TEXT_COLOR") != -100) {
	    			ViewHelper.applyStyledText(positiveButton, positiveText, 
	    					StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"), 
	    					Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_AGREE_BTN_TEXT_COLOR")), 
	    					null, 0, 1, TruncateAt.END, false);
    			}
    			else {
	    			ViewHelper.applyStyledText(positiveButton, positiveText, 
	    					StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"), 
	    					Color.parseColor(StyleConfig.getInstance().getText("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR")), 
	    					null, 0, 1, TruncateAt.END, false);
	        		positiveButton.setTextColor(textColors);
    			}
    			
    			if(StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_AGREE_BTN_COLOR") != -100)
    				positiveButton.setBackgroundDrawable(positiveBackground);
    			
	    		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, positiveSize.getWidth()), 
	    				DimenUtil.dpToPx(context, positiveSize.getHeight()));
	    		lp3.rightMargin = DimenUtil.dpToPx(context, 15);
	    		positiveButton.setLayoutParams(lp3);
    		}
    		
    		// Hands the check box to the listener so it can read the agreement state
    		positiveButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null positiveListener makes the positive button do nothing. The dialog
					// never dismisses itself here, so the listener decides whether to close it.
					if(positiveListener != null) {
						positiveListener.onClick(checkBox);
					}
				}
			});
    		
    		// Negative button on the left, positive button on the right.
    		bottomLayout.addView(negativeButton);
    		bottomLayout.addView(positiveButton);

    		layout.addView(bottomLayout);
    		
    		return layout;
    	}
    	
    	@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        // Drawables first, then the content view, because createContentView reads the drawable
	        // fields and the text fields of the AppConfig instance on which createBackgrounds
	        // called init().
	        createBackgrounds();
	        
	        setContentView(createContentView());
		}


		/**
		 * Adds only the optional lock-screen flag. Unlike CommonDialog, no system-bar changes are
		 * made here.
		 */
		@Override
		public void onAttachedToWindow () {
			boolean showWhenLocked = PreferenceHelper.getInstance().getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);

			if(showWhenLocked) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}
		}
    }
    

    
    /**
     * Fixed-design consent dialog, 320dp wide, with the numbered sections always shown and the
     * check box at the right of its row. The positive button starts at 30% alpha and turns opaque
     * only while the box is selected. Its click still passes the check box to the listener in
     * either state. createBackgrounds must run before createContentView.
     */
    public static class PrivacyPolicyDialog extends Dialog {
    	
    	private Context context;
		private GradientDrawable titleBackground;
		private GradientDrawable bottomBackground;

		private String title;
		private String negativeText;
		private String positiveText;
		private boolean compact;
		
		private View.OnClickListener positiveListener;
		private View.OnClickListener negativeListener;
    	private AppConfig strings;
    	private AgreementCheckBox checkBox;
    	/**
    	 * Held in a field because the check box listener is created before the button exists. The
    	 * button is assigned later in createContentView, before the dialog can receive any tap.
    	 */
    	private TextView positiveButton;
    	/**
    	 * Plain gradient fills without pressed states, so these buttons show no press feedback
    	 * through their backgrounds.
    	 */
    	GradientDrawable positiveBackground;
		GradientDrawable negativeBackground;

    	
    	public PrivacyPolicyDialog(Context context, int theme, String title, String message, int gravity, 
    			String negativeText, View.OnClickListener negativeListener, String positiveText, View.OnClickListener positiveListener, boolean compact) {
    		super(context, theme);
    		
    		float dimAmount = (float) StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100.0f;
    		
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    		lp.dimAmount = dimAmount;
    		getWindow().setAttributes(lp);
    		
    		this.context = context;
    		this.negativeListener = negativeListener;
    		this.positiveListener = positiveListener;
    		this.title = title;
    		this.negativeText = negativeText;
    		this.positiveText = positiveText;
    		this.compact = compact;
    	}
    	
    	private void createBackgrounds() {
    		
    		strings = AppConfig.getInstance();
    		strings.init();
    		
    		int radius = DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_CORNER_ROUND_DP"));

    		titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFF3F3F3, 0xFFF3F3F3});
    		titleBackground.setShape(GradientDrawable.RECTANGLE);
    		titleBackground.setCornerRadii(new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
    		titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		
    		bottomBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
    		bottomBackground.setShape(GradientDrawable.RECTANGLE);
    		bottomBackground.setCornerRadii(new float[] {0, 0, 0, 0, radius, radius, radius, radius});
    		bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			// Fixed two-colour vertical gradient for the agree button. It does not read the
			// configured positive colour.
			positiveBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF455BBB, 0xFF632185});
			positiveBackground.setShape(GradientDrawable.RECTANGLE);
			positiveBackground.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
			positiveBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

    		int negativeButtonColor1 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
    		int negativeButtonColor2 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");

			negativeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {negativeButtonColor1, negativeButtonColor2});
			negativeBackground.setShape(GradientDrawable.RECTANGLE);
			negativeBackground.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
			negativeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			negativeBackground.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_STROKE_DP")),
					Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));
    	}
    	
    	private View createContentView() {

    		int contentBackground = 0xFFFFFFFF;  // 콘텐츠 영역 흰색 배경

    		// Every row uses this 320dp width so the title, body, check row and buttons align.
    		int contentWidth = DimenUtil.dpToPx(context, 320);

    		// 1. 메인 레이아웃
    		LinearLayout layout = new LinearLayout(context);
    		layout.setOrientation(LinearLayout.VERTICAL);
    		layout.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT));
    		layout.setGravity(Gravity.CENTER);

    		// 2. 타이틀
    		TextView titleView = new TextView(context);
    		titleView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, DimenUtil.dpToPx(context, 48)));
    		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);


    		ViewHelper.applyStyledText(titleView, title,
    				StyleConfig.getInstance().getColor("COMMON_DIALOG_TITLE_TEXT_SIZE_DP"),
    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_TITLE_TEXT_COLOR")),
    				null, 0, 0, TruncateAt.END, false);
    		titleView.setPadding(DimenUtil.dpToPx(context, 20), 0, 0, 0);
    		titleView.setBackgroundDrawable(titleBackground);
    		layout.addView(titleView);



    		ScrollView outScrollView = new ScrollView(context);
    		outScrollView.setBackgroundColor(contentBackground);
    		// The view is added before its params are set. LinearLayout supplies default params at
    		// addView, and the call below replaces them with the 320dp width.
    		layout.addView(outScrollView);
    		outScrollView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT));

    		LinearLayout linearLayout = new LinearLayout(context);
    		linearLayout.setOrientation(LinearLayout.VERTICAL);
    		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT));
    		linearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    		outScrollView.addView(linearLayout);

    		TextView optionalNoticeTitle = new TextView(context);
    		optionalNoticeTitle.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT));
    		optionalNoticeTitle.setBackgroundColor(contentBackground);
    		optionalNoticeTitle.setPadding(DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 18), DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 26));
    		ViewHelper.applyStyledText(optionalNoticeTitle, strings.privacyMainTitle,
    				StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_MAIN_TITLE_SIZE_DP"),
    				Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_MAIN_TITLE_TEXT_COLOR")),
    				null, 0, 0, null, false);
    		linearLayout.addView(optionalNoticeTitle);

    		FrameLayout frameLayout = new FrameLayout(context);
    		frameLayout.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT));
    		frameLayout.setBackgroundColor(contentBackground);
    		linearLayout.addView(frameLayout);

    		LinearLayout innerLinearLayout = new LinearLayout(context);
    		innerLinearLayout.setBackgroundColor(StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_BACKGROUND_COLOR"));
    		FrameLayout.LayoutParams innerLayoutParam= new FrameLayout.LayoutParams(contentWidth,LayoutParams.WRAP_CONTENT);
    		innerLinearLayout.setLayoutParams(innerLayoutParam);
    		// Only horizontal padding of 20dp. The vertical spacing comes from the sub-title top
    		// paddings of 22dp.
    		innerLinearLayout.setPadding(DimenUtil.dpToPx(context, 20), 0, DimenUtil.dpToPx(context, 20), 0);
    		innerLinearLayout.setOrientation(LinearLayout.VERTICAL);
    		frameLayout.addView(innerLinearLayout);

    		TextView numberingTitleView1 = new TextView(context);
    		numberingTitleView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		ViewHelper.applyStyledText(numberingTitleView1, strings.privacySubTitle1,
    				StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP"),
    				Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR")),
    				null, 0, 0, null, false);
    		innerLinearLayout.addView(numberingTitleView1);

    		TextView textView1 = new TextView(context);
    		textView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			String messageText = strings.privacyMessage1;
			if(AdpopcornManager.getInstance(context).isLoaded())
				messageText = strings.privacyMessage1Loaded;
    		ViewHelper.applyStyledText(textView1, messageText,
    				StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP"),
    				Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR")),
    				null, 0, 0, null, false);
    		textView1.setPadding(0, DimenUtil.dpToPx(context, 3), 0, 0);
    		textView1.post(new Runnable() {
    			@Override
    			public void run() {
    				if(textView1.getLineCount() > 1) {
    					textView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    				}
    			}
    		});
    		innerLinearLayout.addView(textView1);


    		TextView numberingTitleView2 = new TextView(context);
    		numberingTitleView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		numberingTitleView2.setPadding(0, DimenUtil.dpToPx(context, 22), 0, 0);
    		ViewHelper.applyStyledText(numberingTitleView2, strings.privacySubTitle2,
    				StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP"),
    				Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR")),
    				null, 0, 0, null, false);
    		innerLinearLayout.addView(numberingTitleView2);

    		TextView textView2 = new TextView(context);
    		textView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		textView2.setPadding(0, DimenUtil.dpToPx(context, 3), 0, 0);
    		ViewHelper.applyStyledText(textView2, strings.privacyMessage2,
    				StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP"),
    				Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR")),
    				null, 0, 0, null, false);
    		innerLinearLayout.addView(textView2);


    		TextView numberingTitleView3 = new TextView(context);
    		numberingTitleView3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		numberingTitleView3.setPadding(0, DimenUtil.dpToPx(context, 22), 0, 0);
    		ViewHelper.applyStyledText(numberingTitleView3, strings.privacySubTitle3,
    				StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_SIZE_DP"),
    				Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_DESC_SUB_TITLE_TEXT_COLOR")),
    				null, 0, 0, null, false);
    		innerLinearLayout.addView(numberingTitleView3);

    		TextView textView3 = new TextView(context);
    		textView3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		textView3.setPadding(0, DimenUtil.dpToPx(context, 3), 0, 0);
    		ViewHelper.applyStyledText(textView3, strings.privacyMessage3,
    				StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_SIZE_DP"),
    				Color.parseColor(StyleConfig.getInstance().getText("PRIVACY_POLICE_DIALOG_DESC_MESSAGE_TEXT_COLOR")),
    				null, 0, 0, null, false);
    		innerLinearLayout.addView(textView3);


    		outScrollView.post(new Runnable() {
    			@Override
    			public void run() {
    				// Same cap as MaterialPrivacyDialog: 140dp when compact, 330dp otherwise,
    				// measured on the inner column and applied to the outer ScrollView at the
    				// 320dp width.
    				int height = compact ?
    						DimenUtil.dpToPx(context, 140) :
    						DimenUtil.dpToPx(context, 330);

    				if (linearLayout != null) {
    					if (linearLayout.getHeight() >= height)
    						outScrollView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, height));
    				}
    			}
    		});


    		LinearLayout checkLayout = new LinearLayout(context);
    		// The 76dp check row has the label first and the box last, which reverses the order
    		// used in MaterialPrivacyDialog.
    		checkLayout.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, DimenUtil.dpToPx(context, 76)));
    		checkLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    		checkLayout.setOrientation(LinearLayout.HORIZONTAL);
    		checkLayout.setBackgroundColor(contentBackground);

    		TextView ctv = new TextView(context);

    		// Width 0 with weight 1 lets the label take all the space the box leaves, which pushes
    		// the box to the right edge.
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
    				0,
    				LayoutParams.WRAP_CONTENT,
    				1.0f  // layout_weight 1
    		);
    		lp.gravity = Gravity.CENTER;
    		lp.leftMargin = DimenUtil.dpToPx(context, 20);
    		ctv.setLayoutParams(lp);
    		ctv.setIncludeFontPadding(false);
    		ctv.setGravity(Gravity.CENTER_VERTICAL);

    		// The label uses a fixed size of 12 and a fixed dark colour instead of the message
    		// keys.
    		ViewHelper.applyStyledText(ctv, strings.privacyAgreeCheckText,
    				12,
    				Color.parseColor("#2c2c2c"),
    				null, 0, 0, null, false);
    		// 체크 이미지
    		checkBox = new AgreementCheckBox(context);

    		APSize size = StyleConfig.getInstance().getSize("PRIVACY_POLICE_DIALOG_CHECKBOX_SIZE");
    		lp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, size.getWidth()), DimenUtil.dpToPx(context, size.getHeight()));
    		lp.gravity = Gravity.CENTER;
    		lp.rightMargin = DimenUtil.dpToPx(context, 20);
    		checkBox.setLayoutParams(lp);

    		checkBox.setSelected(false);

    		// The agree button is dimmed until the box is checked
    		checkBox.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if(checkBox != null)
    					checkBox.setSelected(!checkBox.isSelected());
    				// The alpha follows the state after the toggle: 1 when checked and 0.3 when
    				// not. setAlpha needs API 11, hence the HONEYCOMB guard.
    				if (checkBox.isSelected()) {
    					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    						positiveButton.setAlpha(1f);
    					}
    				} else {
    					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    						positiveButton.setAlpha(0.3f);
    					}
    				}
    			}
    		});

    		checkLayout.addView(ctv);
    		checkLayout.addView(checkBox);

    		layout.addView(checkLayout);

    		APSize positiveSize = StyleConfig.getInstance().getSize("COMMON_DIALOG_POSITIVE_BTN_SIZE");
    		APSize negativeSize = StyleConfig.getInstance().getSize("COMMON_DIALOG_NEGATIVE_BTN_SIZE");

    		LinearLayout bottomLayout = new LinearLayout(context);
    		bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, DimenUtil.dpToPx(context, positiveSize.getHeight() + 20)));
    		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);

    		bottomLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    		bottomLayout.setBackgroundDrawable(bottomBackground);

    		TextView negativeButton = new TextView(context);
    		negativeButton.setGravity(Gravity.CENTER);

    		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, negativeSize.getWidth()), DimenUtil.dpToPx(context, negativeSize.getHeight()));
    		// A 24dp gap separates the negative button from the positive one in the centred row.
    		lp3.rightMargin = DimenUtil.dpToPx(context, 24);
    		negativeButton.setLayoutParams(lp3);

    		ViewHelper.applyStyledText(negativeButton, negativeText,
    				StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP"),
    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR")),
    				null, 0, 1, TruncateAt.END, false);
    		negativeButton.setBackgroundDrawable(negativeBackground);

    		negativeButton.setOnClickListener(negativeListener);


    		positiveButton = new TextView(context);
    		positiveButton.setGravity(Gravity.CENTER);

    		positiveButton.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, positiveSize.getWidth()), DimenUtil.dpToPx(context, positiveSize.getHeight())));
    		ViewHelper.applyStyledText(positiveButton, positiveText,
    				StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"),
    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR")),
    				null, 0, 1, TruncateAt.END, false);
    		positiveButton.setBackgroundDrawable(positiveBackground);


    		// The starting alpha of 0.3 matches the box's unchecked starting state.
    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    			positiveButton.setAlpha(0.3f);
    		}

    		// The listener receives the check box whether or not the button looks enabled. It has
    		// to test isSelected() itself before treating the click as consent.
    		positiveButton.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				if(positiveListener != null) {
    					positiveListener.onClick(checkBox);
    				}
    			}
    		});

    		bottomLayout.addView(negativeButton);
    		bottomLayout.addView(positiveButton);

    		layout.addView(bottomLayout);

    		return layout;
    	}
    	
    	@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        createBackgrounds();
	        
	        setContentView(createContentView());
		}


		@Override
		public void onAttachedToWindow () {
			boolean showWhenLocked = PreferenceHelper.getInstance().getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);

			if(showWhenLocked) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}
		}
    }
    
    
    
    /**
     * List picker with a confirm step. Tapping a row only moves the check mark and raises the
     * positive button to full opacity. The positive click reports selectedIndex through
     * itemClickListener with a null parent and an id of 0. The negative button just dismisses.
     * Drawables are built in the constructor, so onCreate only builds views.
     */
    public static class SingleChoiceDialog extends Dialog { 
    	
    	private Context context; 
		private GradientDrawable listBackground;
		private GradientDrawable bottomBackground;
		private GradientDrawable positiveBackground;
		private GradientDrawable negativeBackground;

		private AdapterView.OnItemClickListener itemClickListener;
		/**
		 * The value -1 means nothing is picked. The adapter reads this field directly when it
		 * binds each row, so changing it and invalidating the data refreshes the check marks.
		 */
		private int selectedIndex;
		/**
		 * Raw list whose elements are cast to String in getView. Any other element type throws
		 * ClassCastException when its row is bound.
		 */
		private ArrayList items;
    	private OptionAdapter adapter;
    	private AppConfig strings;
    	private TextView positiveButton;
    
    	public SingleChoiceDialog(Context context, int theme, ArrayList items, int selectedIndex, AdapterView.OnItemClickListener itemClickListener) { 
    		super(context, theme);
    		
    		float dimAmount = (float) StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100.0f;
    		
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    		lp.dimAmount = dimAmount;
    		getWindow().setAttributes(lp);
    		
    		this.context = context; 
    		this.items = items;
    		this.itemClickListener = itemClickListener;
    		this.selectedIndex = selectedIndex;

    		strings = AppConfig.getInstance();
    		
    		// The card radius is a fixed 8dp here rather than the configured corner size.
    		int radius = DimenUtil.dpToPx(context, 8);
    		
    		listBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
    		listBackground.setShape(GradientDrawable.RECTANGLE);
    		listBackground.setCornerRadii(new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
    		listBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		
    		bottomBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
    		bottomBackground.setShape(GradientDrawable.RECTANGLE);
    		bottomBackground.setCornerRadii(new float[] {0, 0, 0, 0, radius, radius, radius, radius});
    		bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		
    		// Fixed two-colour vertical gradient for the confirm button, as in
    		// PrivacyPolicyDialog.
    		positiveBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF455BBB, 0xFF632185});
    		positiveBackground.setShape(GradientDrawable.RECTANGLE);
    		positiveBackground.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
    		positiveBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

    		int negativeButtonColor1 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
    		int negativeButtonColor2 = StyleConfig.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR");
    		
			negativeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {negativeButtonColor1, negativeButtonColor2});
    		negativeBackground.setShape(GradientDrawable.RECTANGLE);
    		negativeBackground.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
    		negativeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		negativeBackground.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_STROKE_DP")), 
    				Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));
    	} 
    	
    	private View createContentView() {
    		
    		int screenWidth = DimenUtil.getScreenWidth();
    		
    		LinearLayout mainLayout = new LinearLayout(context);
    		mainLayout.setOrientation(LinearLayout.VERTICAL);
    		// The card is the screen width minus 80dp. The list and the button row use the same
    		// width.
    		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - DimenUtil.dpToPx(context, 80), LayoutParams.WRAP_CONTENT));
    		mainLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    		
    		final ListView listView = new ListView(context);
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth - DimenUtil.dpToPx(context, 80), LayoutParams.WRAP_CONTENT);
    		lp.topMargin = DimenUtil.dpToPx(context, 168);
    		listView.setLayoutParams(lp);
    		adapter = new OptionAdapter(context, items);
    		listView.setAdapter(adapter);
    		listView.setDivider(new ColorDrawable(0xFFECECEC));
    		listView.setDividerHeight(DimenUtil.dpToPx(context, 1));
    		listView.setPadding(DimenUtil.dpToPx(context, 20), 0, DimenUtil.dpToPx(context, 20), 0);
    		listView.setBackgroundDrawable(listBackground);
    		listView.setVerticalScrollBarEnabled(false);
    		// A transparent selector hides the pressed highlight, so only the check mark shows
    		// which row is chosen.
    		listView.setSelector(new ColorDrawable(0x00000000));
    		
    		// Keeps the list within 90% of the screen height
    		listView.post(new Runnable() {
    			@Override
    			public void run() {
    				// Worked example: on a 2000px-tall screen, 90% gives 1800px. If dpToPx(120) is
    				// 360, the cap is 1440px. A list that lays out at or above that height is
    				// fixed to it and scrolls.
    				int height = (int) (DimenUtil.getScreenHeight() * 0.9) - DimenUtil.dpToPx(context, 120);

    				if(listView != null) {
	    				if(listView.getHeight() >= height) 
	    					listView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - DimenUtil.dpToPx(context, 80), height));
    				}
    			}
    		});
    		
    		
    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView parent, View view, int position, long id) {
    				// Any row tap raises the confirm button to full opacity. It never goes back to
    				// 0.3 while the dialog is open.
    				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		    		positiveButton.setAlpha(1f); 
    		    	}
        			if(adapter != null) {
        				selectedIndex = position;
        				// Invalidating the data makes the list rebind its rows, so getView reruns
        				// and moves the check mark to the new selectedIndex.
        				adapter.notifyDataSetInvalidated();
        			}
        		}
        	});
    		
    		// Scrolls only for an index above 0: row 0 is already at the top, and -1 means no
    		// selection.
    		if(selectedIndex > 0)
    			listView.setSelection(selectedIndex);
    		
    		mainLayout.addView(listView);

    		
    		LinearLayout bottomLayout = new LinearLayout(context);
    		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
    		bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - DimenUtil.dpToPx(context, 80), DimenUtil.dpToPx(context, 56)));
    		bottomLayout.setGravity(Gravity.CENTER);
    		bottomLayout.setBackgroundDrawable(bottomBackground);
    		
    		TextView negativeButton = new TextView(context);
    		negativeButton.setGravity(Gravity.CENTER);

    		lp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 110), DimenUtil.dpToPx(context, 32));
    		lp.leftMargin = DimenUtil.dpToPx(context, 20);
    		lp.rightMargin = DimenUtil.dpToPx(context, 20);
    		negativeButton.setLayoutParams(lp);
    		negativeButton.setBackgroundDrawable(negativeBackground);
    		// The negative button dismisses directly, and itemClickListener is not called.
    		negativeButton.setOnClickListener(new View.OnClickListener() { 
                @Override
                public void onClick(View v) { 
                	dismiss();
                } 
    		}); 
    		ViewHelper.applyStyledText(negativeButton, strings.choiceNegativeText, 12, Color.parseColor("#929292"), 
					null, 0, 0, TruncateAt.END, false);

    		positiveButton = new TextView(context);
    		positiveButton.setGravity(Gravity.CENTER);

    		lp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 110), DimenUtil.dpToPx(context, 32));
    		lp.rightMargin = DimenUtil.dpToPx(context, 20);
    		positiveButton.setLayoutParams(lp);

    		positiveButton.setOnClickListener(new View.OnClickListener() { 
                @Override
                public void onClick(View v) { 
                	if(itemClickListener != null) {
                		// The parent is null and the id is 0, so the listener must rely on the
                		// position argument. That position can still be -1, because the 0.3 alpha
                		// only dims the button and leaves the click handler attached.
                		itemClickListener.onItemClick(null, v, selectedIndex, 0);
                	}
                } 
    		}); 
    		positiveButton.setBackgroundDrawable(positiveBackground);
    		// Starts dimmed only when nothing is preselected. Any index other than -1 shows the
    		// button at full opacity from the start.
    		if(selectedIndex == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
    			positiveButton.setAlpha(0.3f);
    		ViewHelper.applyStyledText(positiveButton, strings.choicePositiveText, 12, Color.parseColor("#ffffff"), 
					null, 0, 0, TruncateAt.END, false);
    		
    		bottomLayout.addView(negativeButton);
    		bottomLayout.addView(positiveButton);
    		
    		mainLayout.addView(bottomLayout);

    		return mainLayout;
    	}
    	
    	@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(createContentView());
		}


		@Override
		public void onAttachedToWindow () {
			boolean showWhenLocked = PreferenceHelper.getInstance().getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);

			if(showWhenLocked) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}
		}
    	
    	
    	/**
    	 * Inner, non-static adapter so getView can read the dialog's current selectedIndex without
    	 * passing it in.
    	 */
    	public class OptionAdapter extends BaseAdapter {

    		private Context context;
            private List items;
        	 
            public OptionAdapter(Context context, List items){
                this.context = context;
                this.items = items;
            }
            
            
            @Override
            public int getCount() {
            	// A null list gives zero rows instead of throwing.
            	return (items == null) ? 0 : items.size();  
            }  
            
            
            @Override
            public Object getItem(int arg0) {  
                // getItem returns null and getItemId returns 0 for every row. Code that uses
                // parent.getItemAtPosition gets null, so callers must index the list themselves.
                return null;
            }  
            

            @Override
            public long getItemId(int arg0) {  
                return 0;
            }  
            
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
            	LinearLayout layout;
            	TextView textView;
            	CheckAllIconView checkMark;
                
            	// A new row is built on first use. A recycled row finds its children again through
            	// the ids 0 and 1 set below, so those ids must stay in sync between the two
            	// branches.
            	if(convertView == null){
            		layout = new LinearLayout(context);
            		layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 52)));
            		layout.setGravity(Gravity.CENTER_VERTICAL);
            		
            		textView = new TextView(context);
            		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            		lp.leftMargin = DimenUtil.dpToPx(context, 12);
            		lp.rightMargin = DimenUtil.dpToPx(context, 37);
            		
            		textView.setLayoutParams(lp);
            		textView.setGravity(Gravity.CENTER_VERTICAL);
            		textView.setId(0);
            		
            		checkMark = new CheckAllIconView(context);
            		checkMark.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 20)));
            		checkMark.setId(1);
            		
            		// The check mark comes first, then the text, which takes the remaining width
            		// through its weight of 1.
            		layout.addView(checkMark);
            		layout.addView(textView);
            	}
            	else {
            		layout = (LinearLayout) convertView;
            		textView = (TextView) layout.findViewById(0);
            		checkMark = (CheckAllIconView) layout.findViewById(1);
            	}
            	
            	ViewHelper.applyStyledText(textView, (String) items.get(position), 12, Color.parseColor("#2a2a2a"), 
    					null, 0, 1, TruncateAt.END, false);
            	
            	// The value -1 clears every mark. Otherwise only the row whose position equals
            	// selectedIndex is checked; for example, with index 2 only the third row shows a
            	// mark.
            	if(selectedIndex == -1) {
				    checkMark.setChecked(false);
            	}
            	else {
            		if(selectedIndex == position)
            			checkMark.setChecked(true);
            		else
            			checkMark.setChecked(false);
            	}
            	
                return layout;  
            }
        }
    	
    }
    
    
    
    /**
     * Immediate-pick list without buttons. A row tap updates the check mark and forwards the tap
     * at once to itemClickListener with the real parent, view, position and id. System-bar
     * handling is done in the constructor rather than in onAttachedToWindow.
     */
    public static class RadioListDialog extends Dialog { 
    	
    	private Context context; 
		private GradientDrawable background;

		private ArrayList items;
		private int selectedIndex;
		private boolean checkable;
		private AdapterView.OnItemClickListener itemClickListener;
    	private RadioItemAdapter adapter;
    
    	public RadioListDialog(Context context, int theme, ArrayList items, int selectedIndex, boolean checkable, AdapterView.OnItemClickListener itemClickListener) { 
    		super(context, theme);
    		
    		float dimAmount = (float) StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100.0f;
    		
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    		lp.dimAmount = dimAmount;
    		getWindow().setAttributes(lp);

			Window dialogWindow = getWindow();

			// Same edge-to-edge and status-bar rules as CommonDialog.onAttachedToWindow, applied
			// here once at construction.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
				if (dialogWindow != null && ApRewardStyle.enableEdgeToEdge) {
					dialogWindow.setDecorFitsSystemWindows(false);
					dialogWindow.getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
						view.setPadding(0, insets.getInsets(WindowInsets.Type.statusBars()).top, 0,
								insets.getInsets(WindowInsets.Type.navigationBars()).bottom);
						return insets;
					});
				} else {
					if (dialogWindow !=null) dialogWindow.setDecorFitsSystemWindows(true);
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(Color.WHITE);
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}

    		this.context = context; 
    		this.items = items;
    		this.itemClickListener = itemClickListener;
    		this.checkable = checkable;
    		this.selectedIndex = selectedIndex;
    		
    		background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
    		background.setShape(GradientDrawable.RECTANGLE);
    		// One radius on all four corners gives a fully rounded floating card with 6dp corners.
    		background.setCornerRadius(DimenUtil.dpToPx(context, 6));
    		background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    	} 
    	
    	private View createContentView() {
    		
    		LinearLayout mainLayout = new LinearLayout(context);
    		mainLayout.setOrientation(LinearLayout.VERTICAL);
    		mainLayout.setLayoutParams(new AbsListView.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    		mainLayout.setGravity(Gravity.CENTER);
    		
    		final ListView listView = new ListView(context);
    		listView.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT));
    		adapter = new RadioItemAdapter(context, items);
    		listView.setAdapter(adapter);
    		listView.setDivider(new ColorDrawable(StyleConfig.getInstance().getColor("COMMON_LIST_DIALOG_DIVIDER_COLOR")));
    		// The divider height is 1 raw pixel, not converted from dp, so it stays hairline on
    		// dense screens.
    		listView.setDividerHeight(1);
    		listView.setPadding(DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 6), 
    				DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 6));
    		listView.setBackgroundDrawable(background);
    		listView.setVerticalScrollBarEnabled(false);
    		listView.setSelector(new ColorDrawable(0x00000000));
    		
    		listView.post(new Runnable() {
    			@Override
    			public void run() {
    				if(listView != null) {
	    				// Caps the list at 215dp. A list that lays out at or above that height is
	    				// fixed to it and scrolls, and a shorter list keeps WRAP_CONTENT.
	    				if(listView.getHeight() >= DimenUtil.dpToPx(context, 215)) 
	    					listView.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 300), DimenUtil.dpToPx(context, 215)));
    				}
    			}
    		});
    	
    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView parent, View view, int position, long id) {
        			if(adapter != null) {
        				selectedIndex = position;
        				adapter.notifyDataSetInvalidated();
        			}
        			
        			// The selection is updated before the caller's listener runs, so the listener
        			// sees the new selectedIndex. The dialog is not dismissed here.
        			if(itemClickListener != null) {
            			itemClickListener.onItemClick(parent, view, position, id);
            		}
        		}
        	});
    		
    		if(selectedIndex > 0)
    			listView.setSelection(selectedIndex);
    		
    		mainLayout.addView(listView);

    		return mainLayout;
    	}
    	
    	@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(createContentView());
		}


		@Override
		public void onAttachedToWindow () {
			boolean showWhenLocked = PreferenceHelper.getInstance().getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);

			if(showWhenLocked) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}
		}
    	
    	
    	/**
    	 * Inner adapter that reads the dialog's selectedIndex. Rows are 40dp tall, with the label
    	 * first and a 16dp check icon at the right.
    	 */
    	public class RadioItemAdapter extends BaseAdapter {

    		private Context context;
            private List items;
        	 
            public RadioItemAdapter(Context context, List items){
                this.context = context;
                this.items = items;
            }
            
            
            @Override
            public int getCount() {
            	return (items == null) ? 0 : items.size();  
            }  
            
            
            @Override
            public Object getItem(int arg0) {  
                return null;
            }  
            

            @Override
            public long getItemId(int arg0) {  
                return 0;
            }  
            
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
            	LinearLayout layout;
            	TextView textView;
            	CheckAllIconView image;
            	
            	if(convertView == null){
            		layout = new LinearLayout(context);
            		layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 40)));
            		layout.setGravity(Gravity.CENTER_VERTICAL);
            		
            		textView = new TextView(context);
            		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            		lp.rightMargin = DimenUtil.dpToPx(context, 20);
            		
            		textView.setLayoutParams(lp);
            		textView.setGravity(Gravity.CENTER_VERTICAL);
            		textView.setId(0);
            		
            		image = new CheckAllIconView(context);
            		image.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 16), DimenUtil.dpToPx(context, 16)));
            		image.setPadding(DimenUtil.dpToPx(context, 3), DimenUtil.dpToPx(context, 3), DimenUtil.dpToPx(context, 3), DimenUtil.dpToPx(context, 3));
            		image.setId(1);
            		
            		// The text is added before the icon, so the icon sits at the right edge after
            		// the weighted label.
            		layout.addView(textView);
            		layout.addView(image);
            	}
            	else {
            		layout = (LinearLayout) convertView;
            		textView = (TextView) layout.findViewById(0);
            		image = (CheckAllIconView) layout.findViewById(1);
            	}
            	
            	ViewHelper.applyStyledText(textView, (String) items.get(position), 
        				StyleConfig.getInstance().getColor("COMMON_LIST_DIALOG_TITLE_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("COMMON_LIST_DIALOG_TITLE_TEXT_COLOR")), 
        				null, 0, 1, TruncateAt.END, false);
            	
            	// With no selection yet, the first entry shows as checked
            	if(selectedIndex == -1) {
	            	// With no selection, position 0 is drawn checked, although selectedIndex stays
	            	// -1 until a tap.
	            	if(position == 0)
					    image.setChecked(true);
					else
					    image.setChecked(false);
            	}
            	else {
            		if(selectedIndex == position)
            			image.setChecked(true);
            		else
            			image.setChecked(false);
            	}
            	
                return layout;  
            }
        }
    	
    }
    
    
    
    /**
     * Bottom-sheet list picker. A top-rounded box pinned to the bottom holds a scroll-capped list,
     * and a row tap updates the check and forwards to itemClickListener at once. Orientation is
     * sampled in the constructor and decides the box width and the label width limit.
     */
    public static class ListChoiceDialog extends Dialog { 
    	
    	private Context context; 
		private AdapterView.OnItemClickListener itemClickListener;
		private int selectedIndex;
		private ArrayList items;
    	private TextOptionAdapter adapter;
		private GradientDrawable background;
		private boolean landscape;
    
    	public ListChoiceDialog(Context context, int theme, ArrayList items, int selectedIndex, AdapterView.OnItemClickListener itemClickListener) { 
    		super(context, theme);
    		
    		float dimAmount = (float) StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100.0f;
    		
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    		lp.dimAmount = dimAmount;
    		getWindow().setAttributes(lp);
    		
    		// Sampled once in the constructor. A later rotation does not change it unless a new
    		// dialog is created.
    		this.landscape = isLandscape(context);
    		background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
    		background.setShape(GradientDrawable.RECTANGLE);
    		background.setCornerRadii(new float[] {
    				DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 15),
    				DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 15),
    				0, 0, 0, 0});
    		background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    		
    		this.context = context; 
    		this.items = items;
    		this.itemClickListener = itemClickListener;
    		this.selectedIndex = selectedIndex;
    	} 
    	
    	/**
    	 * Casts the context to Activity without a guard, so a non-Activity context throws
    	 * ClassCastException from the constructor.
    	 */
    	private boolean isLandscape(Context context) {
            Activity activity = ((Activity) context);
            Configuration config = activity.getResources().getConfiguration();
            
            if(config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE) 
                return true;
            else 
                return false;
        }
    	
    	private View createContentView() {
    		
    		LinearLayout mainLayout = new LinearLayout(context);
    		mainLayout.setOrientation(LinearLayout.VERTICAL);
    		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    		mainLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    		
    		int screenWidth = DimenUtil.getScreenWidth();
    		
    		LinearLayout listLayout = new LinearLayout(context);
    		listLayout.setOrientation(LinearLayout.VERTICAL);
    		
    		// Landscape always uses a 480dp box. Portrait uses 480dp only when the screen is at
    		// least that wide, and otherwise the full width.
    		if(landscape) 
    			listLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 480), LayoutParams.WRAP_CONTENT));
    		else{
	    		if(screenWidth >= DimenUtil.dpToPx(context, 480)) 
	    			listLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 480), LayoutParams.WRAP_CONTENT));
	    		else 
	    			listLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		}
    		
    		listLayout.setGravity(Gravity.BOTTOM);
    		// Generous 25dp side and 30dp vertical padding give the sheet its spacing, since the
    		// list has no dividers.
    		listLayout.setPadding(DimenUtil.dpToPx(context, 25), DimenUtil.dpToPx(context, 30), DimenUtil.dpToPx(context, 25), DimenUtil.dpToPx(context, 30));
    		listLayout.setBackgroundDrawable(background);
    		
    		mainLayout.addView(listLayout);
    		
    		final ListView listView = new ListView(context);
    		listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		adapter = new TextOptionAdapter(context, items);
    		listView.setAdapter(adapter);
    		listView.setDividerHeight(0);
    		listView.setVerticalScrollBarEnabled(false);
    		listView.setSelector(new ColorDrawable(0x00000000));
    		
    		listView.post(new Runnable() {
    			@Override
    			public void run() {
    				// Caps the list at 90% of the screen height minus 60dp. For example, 1800px
    				// minus dpToPx(60) on a 2000px screen.
    				int height = (int) (DimenUtil.getScreenHeight() * 0.9) - DimenUtil.dpToPx(context, 60);

    				if(listView != null) {
	    				if(listView.getHeight() >= height) 
	    					listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
    				}
    			}
    		});
    		
    		
    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView parent, View view, int position, long id) {
        			if(adapter != null) {
        				selectedIndex = position;
        				adapter.notifyDataSetInvalidated();
        			}
        			
        			if(itemClickListener != null) {
            			itemClickListener.onItemClick(parent, view, position, id);
            		}
        		}
        	});
    		
    		if(selectedIndex > 0)
    			listView.setSelection(selectedIndex);
    		
    		listLayout.addView(listView);
    		
    		return mainLayout;
    	}
    	
    	@Override
		public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(createContentView());
		}

		@Override
		public void onAttachedToWindow () {
			boolean showWhenLocked = PreferenceHelper.getInstance().getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);

			if(showWhenLocked) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}

			Window dialogWindow = getWindow();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
				if (dialogWindow != null && ApRewardStyle.enableEdgeToEdge) {
					dialogWindow.setDecorFitsSystemWindows(false);
					dialogWindow.getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
						view.setPadding(0, insets.getInsets(WindowInsets.Type.statusBars()).top, 0,
								insets.getInsets(WindowInsets.Type.navigationBars()).bottom);
						return insets;
					});
				} else {
					if (dialogWindow !=null) dialogWindow.setDecorFitsSystemWindows(true);
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(Color.WHITE);
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
    	
    	
    	/**
    	 * Inner adapter that centres each label between the check icon and an invisible twin of
    	 * the same size. This keeps the text centred whether or not a mark shows.
    	 */
    	public class TextOptionAdapter extends BaseAdapter {

    		private Context context;
            private List items;
        	 
            public TextOptionAdapter(Context context, List items){
                this.context = context;
                this.items = items;
            }
            
            
            @Override
            public int getCount() {
            	return (items == null) ? 0 : items.size();  
            }  
            
            
            @Override
            public Object getItem(int arg0) {  
                return null;
            }  
            

            @Override
            public long getItemId(int arg0) {  
                return 0;
            }  
            
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
            	LinearLayout layout;
            	TextView textView;
            	CheckAllIconView checkImage;
            	CheckAllIconView checkImage2;
            	
            	if(convertView == null){
            		layout = new LinearLayout(context);
            		// Rows are a fixed 45dp, with children centred in both directions.
            		layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 45)));
            		layout.setGravity(Gravity.CENTER);
            		
            		textView = new TextView(context);
            		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            		lp.leftMargin = DimenUtil.dpToPx(context, 10);
            		lp.rightMargin = DimenUtil.dpToPx(context, 10);

            		textView.setLayoutParams(lp);
            		
            		// The label width is capped at 430dp in landscape and 254dp in portrait,
            		// following the box width chosen for each orientation.
            		if(landscape) 
            			textView.setMaxWidth(DimenUtil.dpToPx(context, 430));
            		else 
            			textView.setMaxWidth(DimenUtil.dpToPx(context, 254));
            		
            		textView.setGravity(Gravity.CENTER);
            		textView.setId(0);
            		
            		
            		checkImage = new CheckAllIconView(context);
            		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 18), DimenUtil.dpToPx(context, 18));
            		checkImage.setLayoutParams(iconParams);
            		// Only the visible icon gets an id. The invisible twin is never looked up
            		// again, because it never changes after creation.
            		checkImage.setId(1);
            		
            		// Invisible twin that keeps the text centered
            		checkImage2 = new CheckAllIconView(context);
            		checkImage2.setLayoutParams(iconParams);
            		checkImage2.setVisibility(View.INVISIBLE);
            		
            		layout.addView(checkImage);
            		layout.addView(textView);
            		layout.addView(checkImage2);
            	}
            	else {
            		layout = (LinearLayout) convertView;
            		textView = (TextView) layout.findViewById(0);
            		checkImage = (CheckAllIconView) layout.findViewById(1);
            	}
            	
            	ViewHelper.applyStyledText(textView, (String) items.get(position), 17, Color.parseColor("#000000"), 
    					null, 0, 1, TruncateAt.END, false);
            	
            	// The selected row gets the check and a purple label colour. The colour is set
            	// after applyStyledText, so it overrides the black passed there on this bind.
            	if(selectedIndex == -1) {
				    checkImage.setChecked(false);
            	}
            	else {
            		if(selectedIndex == position) {
            			checkImage.setChecked(true);
            			textView.setTextColor(Color.parseColor("#3a3294"));
            		}
            		else {
            			checkImage.setChecked(false);
            		}
            	}
            	
                return layout;  
            } 
        }
    }
    
    
    /**
     * Simple progress overlay: a fixed 0.6 dim and a 329dp row holding a 40dp indeterminate
     * progress bar tinted with LOADING_BAR_COLOR. Unlike the other dialogs, its dim amount does
     * not come from config.
     */
    public static class LoadingDialog extends Dialog { 
    	
    	private Context context; 
		/**
		 * Overwritten in the constructor and again in createContentView. Only the value read from
		 * LOADING_BAR_COLOR reaches the drawable.
		 */
		private int tintColor = 0x00000000;
    
    	public LoadingDialog(Context context, int theme) { 
    		super(context, theme); 
    		
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    		lp.dimAmount = 0.6f;
    		getWindow().setAttributes(lp);

    		this.context = context;
    		tintColor = 0xFFFFFFFF;
    	} 
    	
    	private View createContentView() {
    		LinearLayout layout = new LinearLayout(context);
    		layout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 329), LayoutParams.WRAP_CONTENT));
    		layout.setPadding(0, DimenUtil.dpToPx(context, 10), 0, DimenUtil.dpToPx(context, 10));
    		layout.setOrientation(LinearLayout.HORIZONTAL);
    		layout.setGravity(Gravity.CENTER);

    		// The third argument is the constructor's default style attribute, passed as a raw id.
    		// The 40dp square params fix the spinner's size.
    		ProgressBar progressBar = new ProgressBar(context, null, 16842874);
    		progressBar.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 40), DimenUtil.dpToPx(context, 40)));

			tintColor = StyleConfig.getInstance().getColor("LOADING_BAR_COLOR");
			// PorterDuff MULTIPLY multiplies each channel of the spinner drawable by the tint.
			// White leaves the drawable unchanged, and darker tints darken it.
			progressBar.getIndeterminateDrawable().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
    		layout.addView(progressBar);
    		
    		return layout;
    	}
    	
    	@Override 
		public void onCreate(Bundle savedInstanceState) { 
	        super.onCreate(savedInstanceState); 
	        setContentView(createContentView()); 
		}

		@Override
		public void onAttachedToWindow () {
			// Same optional lock-screen flag and API-dependent system-bar handling as
			// CommonDialog.onAttachedToWindow.
			boolean showWhenLocked = PreferenceHelper.getInstance().getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);

			if(showWhenLocked) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}

			Window dialogWindow = getWindow();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
				if (dialogWindow != null && ApRewardStyle.enableEdgeToEdge) {
					dialogWindow.setDecorFitsSystemWindows(false);
					dialogWindow.getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
						view.setPadding(0, insets.getInsets(WindowInsets.Type.statusBars()).top, 0,
								insets.getInsets(WindowInsets.Type.navigationBars()).bottom);
						return insets;
					});
				} else {
					if (dialogWindow !=null) dialogWindow.setDecorFitsSystemWindows(true);
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(Color.WHITE);
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
    } 
    
    
}
