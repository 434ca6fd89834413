/*
 * Static helpers for ad list views: they style TextViews from one set of arguments, choose badge
 * colours and labels from an integer type code, and test whether a view is on screen. The colours
 * come from the StyleRepository singleton by style key and the labels from an AdPopcornStrings
 * object, so both follow whatever those hold at call time.
 */
package com.igaworks.adpopcorn.cores.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.StyleRepository;

public class ViewUtils {
	
	/**
	 * Every call overwrites colour, typeface and ellipsize; text, size limits and fake bold change
	 * only for non-null, non-zero or true arguments.
	 */
	public static void applyTextStyle(
			TextView textView, String text, int textSize, int maxTextWidth, int textColor,
			Typeface typeface, int textStyles, int maxLines,
			TextUtils.TruncateAt ellipsize, boolean fakeBold, double scale
			) {
		
		if(text != null)
			textView.setText(Html.fromHtml(text.replaceAll("\n", "<br>")));
		
		// A scale of 0 treats textSize as dip; otherwise the pixel size is textSize times scale,
		// truncated, e.g. 14 × 2.5 gives 35 px.
		if(scale == 0)
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		else
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * scale));
		
		if(maxTextWidth != 0)	textView.setMaxWidth(maxTextWidth);
		textView.setTextColor(textColor);
		
		
		if(typeface == null)
			textView.setTypeface(Typeface.DEFAULT, textStyles);
		else
			textView.setTypeface(typeface, textStyles);
		
		
		// 1 forces single-line mode, values above 1 cap the line count, and 0 or less leaves the
		// view's setting as it is.
		if(maxLines == 1)
			textView.setSingleLine(true);
		else 
			if(maxLines >= 1)
				textView.setMaxLines(maxLines);
		
		textView.setEllipsize(ellipsize);
		
		if(fakeBold == true)	textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		
	}
	

	/**
	 * Codes 7 and 23 take the install key, 6, 24 and 25 the execute key, and any other code the
	 * other key; if a lookup throws, the other-type colour read first is returned.
	 */
	public static int getBadgeColor(int type) {
		int resultColor = StyleRepository.getInstance().getIntStyle("OTHER_TYPE_BADGE_COLOR");
		try { 
		if( type == 7 || 
			type == 23) {

				resultColor = StyleRepository.getInstance().getIntStyle("INSTALL_TYPE_BADGE_COLOR");
		}	else if( type == 6 || 
					type == 25 || 
					type == 24) {

						resultColor = StyleRepository.getInstance().getIntStyle("EXECUTE_TYPE_BADGE_COLOR");
	
		} else	resultColor = StyleRepository.getInstance().getIntStyle("OTHER_TYPE_BADGE_COLOR");
		} catch(Exception e) {}
		
		return resultColor;
	}
	
	/**
	 * Uses the same code groups as getBadgeColor, so a badge's text and background colours always
	 * come from the same group.
	 */
	public static int getBadgeTextColor(int type) {
		int resultColor = StyleRepository.getInstance().getIntStyle("OTHER_TYPE_BADGE_TEXT_COLOR");
		try {
		if( type == 7 || 
			type == 23) {

				resultColor = StyleRepository.getInstance().getIntStyle("INSTALL_TYPE_BADGE_TEXT_COLOR");
		}	else if( type == 6 || 
					type == 25 || 
					type == 24) {

						resultColor = StyleRepository.getInstance().getIntStyle("EXECUTE_TYPE_BADGE_TEXT_COLOR");
	
		} else	resultColor = StyleRepository.getInstance().getIntStyle("OTHER_TYPE_BADGE_TEXT_COLOR");
		} catch (Exception e) {
			
		}

		
		return resultColor;
	}
	
	/**
	 * Adds code 1 for the non-incentive label and 16, 26 and 27 for the CPA label to the badge
	 * groups; a null item throws before the try.
	 */
	public static String getLabelForType(AdPopcornStrings item, int type) {
		String string = item.otherTypeLabel; 
		try {
			if( type == 1 ) {
				string = item.nonIncentiveTypeLabel;
			} else if( type == 7 || 
						type == 23) {

				string = item.installTypeLabel;
			}	else if (type == 6 || 
						type == 25 || 
						type == 24) {

				string = item.executeTypeLabel;

			} else if (type == 16 || 
					type == 26 || 
					type == 27) {

						string = item.cpaTypeLabel;

			} else string = item.otherTypeLabel;
		
		} catch (Exception e) {
		
		}
		return string;
	}
	
	/**
	 * A view counts as visible when it is shown, has non-zero size and its window rectangle
	 * overlaps the window's visible frame below the action bar; any exception is reported as
	 * visible.
	 */
	public static boolean isViewVisible(View view) {
		try {
			boolean isVisible = false;

			if (view == null || !view.isShown()
					|| view.getWindowVisibility() == View.GONE) {
				return false;
			} 
			
			Rect windowVisibleFrame = new Rect();

			view.getWindowVisibleDisplayFrame(windowVisibleFrame);
			
			int actionBarHeight = 0;
			
			Context viewContext = view.getContext();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (viewContext instanceof Activity) {
					if (((Activity) viewContext).getActionBar() != null)
						actionBarHeight = ((Activity) viewContext)
								.getActionBar().getHeight();
					
				}

			}
			
			// Moving the top edge down by the action bar height means a view hidden entirely under
			// the bar does not count.
			Rect windowVisibleFrameExcludingActionBarAndStatusBar = new Rect(
					windowVisibleFrame.left, windowVisibleFrame.top
							+ actionBarHeight,
					windowVisibleFrame.right, windowVisibleFrame.bottom);
			
			int[] location = new int[2];
			
			view.getLocationInWindow(location);

			int screenLocationX = location[0];
			int screenLocationY = location[1];
			

			Rect viewRect = new Rect(screenLocationX, screenLocationY,
					screenLocationX + view.getWidth(), screenLocationY
							+ view.getHeight());
			
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				isVisible = false;
			} else {
				// intersect returns true on any overlap, even one pixel.
				return windowVisibleFrameExcludingActionBarAndStatusBar.intersect(viewRect);
			}
			
			return isVisible;
			
		} catch(Exception e) {
			
			return true;
		}
		
	}
}
