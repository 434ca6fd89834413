/*
 * Builds a blank list row in code: a column 162 design units tall made of a 152-unit horizontal
 * bar with a 10-unit grey splitter under it. The bar holds a weighted text column of three
 * single-line TextViews and a fixed-size value TextView on the right. Ids 0 to 5 mark the bar, the
 * text column, the three lines and the value, so code holding the row can reach them with
 * findViewById. Apart from the splitter colour, no text, colours or fonts are set.
 */
package com.igaworks.adpopcorn.v2.offerwall.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.DisplayUtils;

public class PlaceholderView extends LinearLayout {

	/**
	 * Field initializers run after super(context) but before the constructor body, and nothing
	 * here calls DisplayUtils.init, so the scales must already be initialized when a row is built.
	 */
	private double widthScale = DisplayUtils.getWidthScale();
	private double heightScale = DisplayUtils.getHeightScale();

	public static PlaceholderView create(Context context, boolean isWide) {
		PlaceholderView view = new PlaceholderView(context, isWide);

		if (isWide) {
			// AbsListView.LayoutParams let an adapter hand the row to a list or grid, filling the
			// parent's width and height.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.FILL_PARENT));
		} else {
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.FILL_PARENT));
		}

		return view;
	}

	public PlaceholderView(Context context, boolean isWide) {
		super(context);

		LinearLayout root = new LinearLayout(context);
		LayoutParams layoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				(int) (162 * heightScale));
		root.setLayoutParams(layoutParams);
		root.setOrientation(LinearLayout.VERTICAL);

		{
			LinearLayout menuBar = new LinearLayout(context);

			{
				LayoutParams linearParams = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
						(int) (152 * heightScale));
				menuBar.setLayoutParams(linearParams);

			}

			menuBar.setOrientation(LinearLayout.HORIZONTAL);
			menuBar.setGravity(Gravity.CENTER_VERTICAL);
			menuBar.setId(0);
			menuBar.setPadding((int) (26 * widthScale), 0, (int) (26 * widthScale), 0);

			// text
			{
				LinearLayout textHolder = new LinearLayout(context);
				// Width 0 with weight 1 gives the text column all the bar's width left after the
				// 26-unit side paddings and the value box with its 12-unit margin.
				LayoutParams textHolderParams = new LayoutParams(0, android.view.ViewGroup.LayoutParams.FILL_PARENT, 1f);
				textHolder.setLayoutParams(textHolderParams);

				textHolder.setOrientation(LinearLayout.VERTICAL);
				textHolder.setGravity(Gravity.CENTER_VERTICAL);
				textHolder.setId(1);

				{
					TextView textView = new TextView(context);
					LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					p.bottomMargin = (int) (6 * heightScale);
					textView.setLayoutParams(p);

					textView.setId(2);
					textView.setSingleLine();
					textHolder.addView(textView);
				}

				{
					TextView textView = new TextView(context);
					LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					p.bottomMargin = (int) (6 * heightScale);

					textView.setLayoutParams(p);
					textView.setId(3);
					textView.setSingleLine();

					textHolder.addView(textView);
				}

				{
					TextView textView = new TextView(context);
					LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(p);

					textView.setId(4);
					textView.setSingleLine();

					textHolder.addView(textView);
				}

				menuBar.addView(textHolder);
			}

			{
				TextView valueText = new TextView(context);
				LayoutParams params = new LayoutParams((int) (142 * widthScale), (int) (64 * heightScale));
				params.leftMargin = (int) (12 * widthScale);
				valueText.setLayoutParams(params);

				valueText.setId(5);
				valueText.setGravity(Gravity.CENTER);
				valueText.setPadding(0, 0, 0, 0);
				menuBar.addView(valueText);

			}

			root.addView(menuBar);
		}

		{
			ImageView splitterImageView = new ImageView(context);
			// The 152-unit bar plus this 10-unit splitter make up the root's 162 units, so the
			// splitter ends the row.
			LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, (int) (10 * heightScale));
			splitterImageView.setLayoutParams(p);
			splitterImageView.setBackgroundColor(Color.parseColor("#f0f0f0"));
			root.addView(splitterImageView);
		}

		addView(root);

	}

}
