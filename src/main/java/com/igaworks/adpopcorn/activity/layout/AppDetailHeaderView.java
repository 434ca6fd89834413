/*
 * Builds in code a fixed two-band header for an app detail screen. The top band is translucent
 * black and holds an icon, a title, a description and a rating row; the lower band holds a small
 * icon, a name and an install image. Every size is a design value multiplied by the screen scales
 * read from ScreenScale in the constructor, so the layout stretches with the display. No child is
 * kept in a field. Instead each child gets a numeric id from 0 to 9, unique within this view, and
 * that id is how holders of the view reach the children to fill in text, images and the rating.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ScreenScale;

public class AppDetailHeaderView extends LinearLayout {

	private Context context;
	private double widthScale;
	private double heightScale;

	public AppDetailHeaderView(Context context) {
		super(context);
		this.context = context;
		// Both scales are copied before buildViews runs, because every size in buildViews
		// multiplies by them; a built view keeps the sizes computed from these copies.
		widthScale = ScreenScale.getWidthScale();
		heightScale = ScreenScale.getHeightScale();
		setOrientation(LinearLayout.VERTICAL);
		buildViews();
	}

	private void buildViews() {
		LinearLayout.LayoutParams params;

		LinearLayout att = new LinearLayout(context);

		// The band is 168 design units high; with heightScale 1.5 that gives (int) 252.0 = 252 px,
		// and the int cast truncates, so 1.33 gives (int) 223.44 = 223.
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (168 * heightScale));
		att.setBackgroundColor(Color.parseColor("#a6000000"));
		att.setLayoutParams(params);
		att.setOrientation(LinearLayout.HORIZONTAL);
		att.setId(0);
		// There is no bottom padding: 20 units on top plus the 128-unit icon row leaves exactly 20
		// of the 168 units below the row.
		att.setPadding((int) (20 * widthScale), (int) (20 * heightScale), (int) (20 * widthScale), 0);

		{
			ImageView icon = new ImageView(context);
			params = new LinearLayout.LayoutParams((int) (128 * widthScale), (int) (128 * heightScale));
			params.rightMargin = (int) (10 * widthScale);
			icon.setLayoutParams(params);
			icon.setId(1);

			att.addView(icon);

		}

		{

			LinearLayout tempLayout = new LinearLayout(context);

			// Zero width with weight 1 lets this column take all the width left after the 128-unit
			// icon, its 10-unit right margin and the band's 20-unit side paddings.
			params = new LinearLayout.LayoutParams(0, (int) (128 * heightScale), 1);
			tempLayout.setLayoutParams(params);

			tempLayout.setOrientation(LinearLayout.VERTICAL);
			tempLayout.setGravity(Gravity.CENTER_VERTICAL);

			{

				TextView titleView = new TextView(context);
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.bottomMargin = (int) (5 * heightScale);
				titleView.setLayoutParams(params);
				titleView.setId(2);
				titleView.setSingleLine();
				// A text scale of 0.9 squeezes the glyphs to 90% width, so more of a single-line
				// title fits before it is cut.
				titleView.setTextScaleX(0.9f);
				tempLayout.addView(titleView);

			}

			{

				TextView descView = new TextView(context);
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.bottomMargin = (int) (5 * heightScale);
				descView.setLayoutParams(params);
				descView.setId(3);
				descView.setTextScaleX(0.9f);
				descView.setSingleLine();
				tempLayout.addView(descView);

			}

			{

				LinearLayout rateLayer = new LinearLayout(context);
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rateLayer.setLayoutParams(params);
				rateLayer.setOrientation(LinearLayout.HORIZONTAL);
				rateLayer.setGravity(Gravity.CENTER_VERTICAL);

				RatingBar rate = new RatingBar(context);
				// The rating bar has a fixed 165 x 33 units, and its score text sits 16 units to
				// its right in the same centered row.
				FrameLayout.LayoutParams rateParam = new FrameLayout.LayoutParams((int) (165 * widthScale), (int) (33 * heightScale));
				rate.setLayoutParams(rateParam);
				rate.setId(4);
				rateLayer.addView(rate);

				TextView rateText = new TextView(context);
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * heightScale));
				params.leftMargin = (int) (16 * widthScale);
				rateText.setLayoutParams(params);
				rateText.setId(5);
				rateText.setSingleLine();
				rateLayer.addView(rateText);

				tempLayout.addView(rateLayer);

			}

			att.addView(tempLayout);

		}

		this.addView(att);

		RelativeLayout installBlock = new RelativeLayout(context);
		// The second band is 97 units high with the same translucent black. It is a RelativeLayout
		// so the name row and the install image can be pinned independently.
		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (97 * heightScale));

		installBlock.setLayoutParams(temp);
		installBlock.setBackgroundColor(Color.parseColor("#a6000000"));

		{

			LinearLayout textLayer = new LinearLayout(context);

			RelativeLayout.LayoutParams aplyicationNameParam = new RelativeLayout.LayoutParams((int) (262 * widthScale),
					(int) (64 * heightScale));
			// Only horizontal centering is requested, so with no vertical rule the 64-unit name
			// row sits at the top of the band.
			aplyicationNameParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

			textLayer.setLayoutParams(aplyicationNameParam);
			textLayer.setOrientation(LinearLayout.HORIZONTAL);
			textLayer.setGravity(Gravity.CENTER);
			textLayer.setId(6);

			ImageView icon = new ImageView(context);
			icon.setLayoutParams(new LinearLayout.LayoutParams((int) (44 * widthScale), (int) (44 * heightScale)));
			icon.setId(7);

			TextView name = new TextView(context);

			// The name is as tall as its 64-unit row and uses center gravity, so its text lines up
			// vertically with the 44-unit icon beside it.
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (64 * heightScale));
			params.leftMargin = (int) (8 * widthScale);
			name.setGravity(android.view.Gravity.CENTER);

			name.setLayoutParams(params);
			name.setSingleLine();
			name.setId(8);

			textLayer.addView(icon);
			textLayer.addView(name);

			installBlock.addView(textLayer);

		}

		{

			ImageView installButton = new ImageView(context);

			RelativeLayout.LayoutParams installParam = new RelativeLayout.LayoutParams((int) (127 * widthScale), (int) (44 * heightScale));
			installParam.rightMargin = (int) (15 * widthScale);
			installParam.bottomMargin = (int) (10 * heightScale);
			// The two rules pin the install image to the band's bottom-right corner, inset 15
			// units from the right and 10 from the bottom.
			installParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			installParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			installButton.setLayoutParams(installParam);
			installButton.setId(9);
			installBlock.addView(installButton);

		}
		this.addView(installBlock);

	}

}
