/*
 * Static helpers for the offerwall UI. They style TextViews from call arguments and StyleConfig,
 * pick badge colors and labels by instruction code, build hex color strings, check on-screen
 * visibility and filter codes by tab. The public methods at the end only forward to these, so a
 * change to a core helper also changes its aliases.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.StyleConfig;

public abstract class ViewHelper {
	/**
	 * Does everything applyBasicText does, plus configured line spacing for multi-line text and
	 * removal of font padding. A null txt keeps the current text.
	 */
	public static void applyStyledText(final TextView target, final String txt, final int textSizeDp, final int txtColor, final Typeface typeface, final int style, final int numLine, final TextUtils.TruncateAt truncMode, final boolean shouldAlignMiddle) {
		// Newlines become <br> because Html.fromHtml treats raw newlines as ordinary whitespace.
		if(txt != null)
			target.setText(Html.fromHtml(txt.replaceAll("\n", "<br>")));

		target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
		target.setTextColor(txtColor);

		Typeface tf;
		// A configured OFFERWALL_TEXTVIEW_FONT overrides the typeface argument, and a null
		// argument falls back to Typeface.DEFAULT. The style applies in every case.
		if((tf = StyleConfig.getInstance().getTypeface("OFFERWALL_TEXTVIEW_FONT")) != null) {
			target.setTypeface(tf, style);
		} else {
			if(typeface == null)
				target.setTypeface(Typeface.DEFAULT, style);
			else
				target.setTypeface(typeface, style);
		}
		
		// A numLine of 1 forces a single line, while 0 or a negative value leaves the line limit
		// unchanged.
		if(numLine == 1)
			target.setSingleLine(true);
		else if(numLine > 1)
			target.setMaxLines(numLine);

		target.setEllipsize(truncMode);

		// When true, the text is made bold through both the typeface style and the fake-bold paint
		// flag, and alignment is not touched.
		if(shouldAlignMiddle) {
			target.setTypeface(target.getTypeface(), Typeface.BOLD);
			target.setPaintFlags(target.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
		
		int lineSpace = StyleConfig.getInstance().getColor("OFFERWALL_TEXTVIEW_LINE_SPACE");
		// Skipped for single-line text. A value of 4 adds dpToPx(4) pixels of extra spacing with
		// multiplier 1.
		if(lineSpace > 0 && numLine != 1){
			target.setLineSpacing(DimenUtil.dpToPx(target.getContext(), lineSpace), 1);
		}
		
		target.setIncludeFontPadding(false);
	}
	
	/**
	 * Same steps as applyStyledText except line spacing and font padding, which keep the
	 * TextView's current values.
	 */
	public static void applyBasicText(final TextView target, final String txt, final int textSizeDp, final int txtColor, final Typeface typeface, final int style, final int numLine, final TextUtils.TruncateAt truncMode, final boolean shouldAlignMiddle) {
		if(txt != null)
			target.setText(Html.fromHtml(txt.replaceAll("\n", "<br>")));

		target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
		target.setTextColor(txtColor);

		Typeface tf;
		if((tf = StyleConfig.getInstance().getTypeface("OFFERWALL_TEXTVIEW_FONT")) != null) {
			target.setTypeface(tf, style);
		}else {
			if(typeface == null)
				target.setTypeface(Typeface.DEFAULT, style);
			else
				target.setTypeface(typeface, style);
		}
		if(numLine == 1)
			target.setSingleLine(true);
		else if(numLine > 1)
			target.setMaxLines(numLine);

		target.setEllipsize(truncMode);

		if(shouldAlignMiddle) {
			target.setTypeface(target.getTypeface(), Typeface.BOLD);
			target.setPaintFlags(target.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}

	/**
	 * Codes 7 and 23 map to the install color, 6 to the execute color, and any other code to the
	 * other color. A throw inside the branch returns the other-type color read first.
	 */
	public static int getBadgeColor(int instruction) {
		int color = StyleConfig.getInstance().getColor("OTHER_TYPE_BADGE_COLOR");

		try {
			if(instruction == 7 || instruction == 23) {
				color = StyleConfig.getInstance().getColor("INSTALL_TYPE_BADGE_COLOR");
			} else if(instruction == 6){
				color = StyleConfig.getInstance().getColor("EXECUTE_TYPE_BADGE_COLOR");
			} else {
				color = StyleConfig.getInstance().getColor("OTHER_TYPE_BADGE_COLOR");
			}

			return color;
		} catch(Exception e) {
			return color;
		}
	}
	
	/**
	 * Uses the same code mapping as getBadgeColor, but for text colors.
	 */
	public static int getBadgeTextColor(int instruction) {
		int textColor = StyleConfig.getInstance().getColor("OTHER_TYPE_BADGE_TEXT_COLOR");

		try {
			if(instruction == 7 || instruction == 23) {
				textColor = StyleConfig.getInstance().getColor("INSTALL_TYPE_BADGE_TEXT_COLOR");
			} else if(instruction == 6){
				textColor = StyleConfig.getInstance().getColor("EXECUTE_TYPE_BADGE_TEXT_COLOR");
			} else {
				textColor = StyleConfig.getInstance().getColor("OTHER_TYPE_BADGE_TEXT_COLOR");
			}

			return textColor;
		} catch(Exception e) {
			return textColor;
		}
	}

	/**
	 * Codes 2, 18, 29 and 35 get alternateLabel and all others get defaultLabel. A null appConfig
	 * throws before any check.
	 */
	public static String getLabelText(AppConfig appConfig, int instruction) {
		String label = appConfig.defaultLabel;
		if(instruction == 2 || instruction == 18 || instruction == 29 || instruction == 35) {
			try {
				label = appConfig.alternateLabel;
			} catch(Exception e) { }
		}

		return label;
	}

	public static String toAlphaHex(int percentage) {
		// Integer math truncates before rounding: 50 gives 127 ("7f"), 5 gives 12 ("c", padded to
		// "0c"), and values over 100 give more than two hex digits.
		String target = Integer.toHexString(Math.round(percentage * 255 / 100));
		target = ((target.length() < 2) ? "0" : "") + target;

		return target;
	}
	
	public static String toColorHex(int colorCode ,int percentage){
		
		try{
			// %08X pads to eight upper-case hex digits, and substring(2) drops the alpha byte. For
			// example, 0xFF336699 gives "336699".
			String target = String.format("%08X", colorCode).substring(2);
			// At 100 percent or more the result is #RRGGBB. Below that the alpha is prefixed, so
			// 0xFF336699 at 50 gives "#7f336699".
			if(target.isEmpty() || percentage >= 100)
				return "#" + String.format("%08X", colorCode).substring(2);
			else{
				if(target.trim().length() == 6){
					return "#"+toAlphaHex(percentage)+target;
				}else
					return toAlphaHex(percentage)+target;
			}
		}catch(Exception ex){
			return "#" + String.format("%08X", colorCode).substring(2);
		}
	}
	
	/**
	 * Returns false for a null, unshown, window-GONE or zero-size view. Otherwise the result is
	 * true only when the view's window rectangle overlaps the visible frame below the action bar.
	 * Any exception counts as visible.
	 */
	public static boolean isViewVisible(View view) {
		if(view == null)
			return false;
		
		try {
			if(!view.isShown())
				return false;
			
			if(view.getWindowVisibility() == View.GONE)
				return false;
			
			final Rect windowRect = new Rect();
			view.getWindowVisibleDisplayFrame(windowRect);
			
			int actionBarHeight = 0;
			final Context context = view.getContext();
			// On API 11 and above, an Activity's action bar height is cut from the top of the
			// visible frame.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && context instanceof Activity && ((Activity)context).getActionBar() != null)
				actionBarHeight = ((Activity)context).getActionBar().getHeight();
			
			final Rect actualRect = new Rect(
					windowRect.left,
					windowRect.top + actionBarHeight,
					windowRect.right,
					windowRect.bottom);
			
			int[] location = new int[2];
			view.getLocationInWindow(location);
			final Rect viewRect = new Rect(
					location[0],
					location[1],
					location[0] + view.getWidth(),
					location[1] + view.getHeight());
			
			if(view.getWidth() == 0)
				return false;
			
			if(view.getHeight() == 0)
				return false;
			
			// Rect.intersect also shrinks actualRect to the overlap, but only its boolean result
			// is used.
			return actualRect.intersect(viewRect);
		} catch(Exception e) {
			return true;
		}
	}
	
	public static boolean isMeaningfulString(String str){
		try{
		  	if(str == null) {
		  		return false;
		  	}
		  	
		  	if(str.length() <= 0) {
		  		return false;
		  	}
		  	
		  	// The literal text "null" counts as no value, as does null or an empty string.
		  	if(str.equals("null")) {
		  		return false;
		  	}
			return true;
		}catch(Exception ex){
			return false;
		}
	}
	
	/**
	 * Returns the app's targetSdkVersion, or 0 if reading it throws.
	 */
	public static int getTargetSdkVersion(Context p_context){
		int minSDK = 0;
		try{
	    	ApplicationInfo app = null;
	    	app = p_context.getApplicationInfo();
	    	minSDK = app.targetSdkVersion;
		}catch(Exception ex){}
		return minSDK;
	}
	
	/**
	 * Tab 0 and any tab other than 9, 10 and 11 allow every code. Tab 9 allows only 35, tab 10
	 * only 43 and 48, and tab 11 only 46, 52 and 53. For example, tab 10 with code 35 gives false.
	 */
	public static boolean isAllowedCode(int baseTab, int p_instruction){
		if(baseTab == 0){
			return true;
		}else if(baseTab == 9){
			if(p_instruction == 35){
				return true;
			}else{
				return false;
			}
		}else if(baseTab == 10){
			if(p_instruction == 43 || p_instruction == 48){
				return true;
			}else{
				return false;
			}
		}else if(baseTab == 11){
			if(p_instruction == 46 || p_instruction == 52 || p_instruction == 53){
				return true;
			}else{
				return false;
			}
		}else{
			return true;
		}
	}

	// The same calls under the names other callers use.
	public static void setText(TextView target, String txt, int textSizeDp, int txtColor, Typeface typeface, int style, int numLine, TextUtils.TruncateAt truncMode, boolean shouldAlignMiddle) {
		applyStyledText(target, txt, textSizeDp, txtColor, typeface, style, numLine, truncMode, shouldAlignMiddle);
	}

	public static void applyStyle(TextView target, String txt, int textSizeDp, int txtColor, Typeface typeface, int style, int numLine, TextUtils.TruncateAt truncMode, boolean shouldAlignMiddle) {
		applyStyledText(target, txt, textSizeDp, txtColor, typeface, style, numLine, truncMode, shouldAlignMiddle);
	}

	public static void setTextStyle(TextView target, String txt, int textSizeDp, int txtColor, Typeface typeface, int style, int numLine, TextUtils.TruncateAt truncMode, boolean shouldAlignMiddle) {
		applyStyledText(target, txt, textSizeDp, txtColor, typeface, style, numLine, truncMode, shouldAlignMiddle);
	}

	public static void applyTextStyle(TextView target, String txt, int textSizeDp, int txtColor, Typeface typeface, int style, int numLine, TextUtils.TruncateAt truncMode, boolean shouldAlignMiddle) {
		applyStyledText(target, txt, textSizeDp, txtColor, typeface, style, numLine, truncMode, shouldAlignMiddle);
	}

	public static int getBadgeBackgroundColor(int instruction) {
		return getBadgeColor(instruction);
	}

	public static String getBadgeText(AppConfig appConfig, int instruction) {
		return getLabelText(appConfig, instruction);
	}

	public static boolean hasText(String str) {
		return isMeaningfulString(str);
	}

	public static boolean isVisibleOnScreen(View view) {
		return isViewVisible(view);
	}

	public static boolean matchesTab(int baseTab, int instruction) {
		return isAllowedCode(baseTab, instruction);
	}

	public static boolean matchesTabType(int baseTab, int instruction) {
		return isAllowedCode(baseTab, instruction);
	}
}
