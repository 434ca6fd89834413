/*
 * Fills rows of completed campaigns from a list of CompletedItem objects. Rows come from
 * CompletedRowFactory. Their title and subtitle views are found by ids 0 and 1 and cached in a
 * CompletedViewHolder kept in the row's tag. Text colours and a rounded, stroked white drawable
 * are prepared once in the constructor from the theme style. Each getView call then sets sizes,
 * colours, bold paint and text again, so a reused row shows the current item.
 */
package com.igaworks.adpopcorn.activity.list2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ui.list.holder.CompletedViewHolder;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.CompletedItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.List;

public class CompletedListAdapter extends BaseAdapter{
	private Context context;
    private List items;
    
	private AdPopcornStrings settings;
	
	/**
	 * title and subTitle hold only the values from the latest getView call; they are overwritten
	 * for each position.
	 */
	private String title;
	private String subTitle;
	
	/**
	 * The height scale is read once, at construction; text sizes are 32 and 24 design units times
	 * it.
	 */
	private double textScale;


    public CompletedListAdapter(Context context, List items, AdPopcornStrings settings) {            
  
           this.context = context;
           this.items = items;
       	this.settings = settings;
       	
       	textScale = ScreenScale.getHeightScale();
           
       	if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
           	this.textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
           }
           else {
           	this.textColor = "#ff262626";
           }
       	
           if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
           	this.rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
           }
           else {
           	this.rewardColor = "#ffeb4f23";
           }
           
           strokeDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
           strokeDrawable.setShape(GradientDrawable.RECTANGLE);
           strokeDrawable.setCornerRadius(5);
           strokeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
           strokeDrawable.setStroke(2, Color.parseColor(rewardColor));
       }
    
    private GradientDrawable strokeDrawable; private String textColor; private String rewardColor; 
    	
    @Override
    public int getCount() {
           // A null list is treated as empty, so no rows are shown.
           return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
           return null;
    }

    @Override
    public long getItemId(int position) {
           return 0;
    }

     @Override
    public View getView(int position, View view, ViewGroup parent) {
          View _rowView = view;
          
          CompletedViewHolder vhTag = null;
          
          CompletedItem item = (CompletedItem) items.get(position);
          
          title = item.getTitle();
          subTitle = item.getSubTitle();
          
           if (null == _rowView) {
           	vhTag = new CompletedViewHolder();
           		
           	// The item passed here is the one at the position that first needed a new row. A
           	// reused row keeps what the factory built for that item, and only the texts, sizes,
           	// colours and background set below change.
           	_rowView = CompletedRowFactory.create(context, item, settings);
           			
           			vhTag.titleView = (TextView)_rowView.findViewById(0);
           			vhTag.subTitleView = (TextView)_rowView.findViewById(1);
           			
               vhTag.rowView = _rowView;
               vhTag.position = position;
               
               _rowView.setTag(vhTag);          
           }
           else{
           	vhTag = (CompletedViewHolder)_rowView.getTag();
           } 
           		
           		vhTag.titleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (int)(32 * textScale));
           		vhTag.titleView.setTextColor(Color.parseColor(this.textColor));
           		vhTag.titleView.setPaintFlags(vhTag.titleView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
           		// The title is prefixed with completedPrefix from the settings; at textScale 1.5
           		// its size is (int)(32 * 1.5) = 48 px.
           		vhTag.titleView.setText(settings.completedPrefix+title);
           		
           		vhTag.subTitleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (int)(24 * textScale));
           		vhTag.subTitleView.setTextColor(Color.parseColor(this.rewardColor));
           		vhTag.subTitleView.setPaintFlags(vhTag.titleView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
           		vhTag.subTitleView.setText(subTitle);
           		vhTag.subTitleView.setBackgroundDrawable(strokeDrawable);
          return _rowView;
    }

}
