/*
 * Helpers that configure a TextView's text, size, color, typeface, line limit and ellipsis, and
 * that map an integer item type to a StyleConfig color or an AppStrings label. Both lookups group
 * types 7 and 23 together, and 6, 24 and 25 together, so a color and its label stay matched.
 */
package com.igaworks.adpopcorn.cores.common;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.StyleConfig;

public class TextViewStyler {
    public static void applyTextStyle(TextView tv, String text, int size, int width, int color, Typeface typeface, int style, int lines, TextUtils.TruncateAt atPos, boolean fakeBold, double ratio) {

        // Newlines become <br> before HTML parsing, because Html.fromHtml would otherwise collapse
        // them into spaces; a null text leaves the current text unchanged.
        if(text!=null)
            tv.setText(Html.fromHtml(text.replaceAll("\n", "<br>")));

        // Size is scaled by ratio and truncated to whole pixels, e.g. 30 * 1.5 gives 45px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size * ratio));

        if(width!=0)
            tv.setMaxWidth(width);

        tv.setTextColor(color);

        if(typeface == null)
            tv.setTypeface(Typeface.DEFAULT, style);
        else
            tv.setTypeface(typeface, style);

        // One line uses single-line mode; zero or negative leaves line limits untouched.
        if(lines==1)
            tv.setSingleLine(true);
        else if(lines >=1)
            tv.setMaxLines(lines);

        tv.setEllipsize(atPos);

        if(fakeBold)
            tv.setPaintFlags(tv.getPaintFlags()| Paint.FAKE_BOLD_TEXT_FLAG);
    }

    public static int getStyleColor(int type){
        int styleColor = StyleConfig.defaultTextColor;
        try{
            if(type == 7 || type == 23)
                styleColor = StyleConfig.missionNameColor;
            else if(type == 6 || type == 25 || type == 24)
                styleColor = StyleConfig.missionCompleteColor;
            else
                styleColor = StyleConfig.defaultTextColor;
        } catch (Exception e){
        }

        return styleColor;
    }

    public static String getTextByType(AppStrings appStrings, int type){
        String text = "";
        try{
            // Unlisted types fall back to the reward comment text; a null appStrings returns the
            // empty string.
            if(type == 1)
                text = appStrings.rewardPriceText;
            else if(type == 7 || type == 23)
                text = appStrings.missionNameText;
            else if(type == 6 || type == 25 || type == 24)
                text = appStrings.missionCompleteText;
            else if(type == 16 || type == 26 || type == 27)
                text = appStrings.userPointLabelText;
            else
                text = appStrings.rewardCommentText;
        } catch (Exception e){
        }

        return text;
    }
}
