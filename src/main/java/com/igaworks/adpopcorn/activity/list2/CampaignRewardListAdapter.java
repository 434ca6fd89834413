/*
 * Fills reward-campaign rows for a list view from a list of RewardItem objects. Theme colours are
 * read once, in the constructor, and kept as hex strings. Two rounded, stroked drawables built
 * there serve as templates for the reward text background. For each position, getView builds a
 * CampaignRewardRowView or reuses the given one through a RewardViewHolder stored in its tag. It
 * then reads per-campaign flags from the completeFlag and participateFlag preferences, keyed by
 * the item's action key, to choose between an overlay, a participated label or a reward amount.
 * The scale factors stored at construction size text and the icon request, so they hold whatever
 * ScreenScale reported at that moment.
 */
package com.igaworks.adpopcorn.activity.list2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.activity.ui.list.holder.RewardViewHolder;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.cores.model.RewardItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Adapter for reward rows built by CampaignRewardRowView. Every findViewById id used below must match an
 * id assigned there.
 */
public class CampaignRewardListAdapter extends BaseAdapter {
	private Context context;
    /**
     * Untyped list: each element is cast to RewardItem in getView, so an element of any other type
     * fails there with ClassCastException.
     */
    private List items;
    
    private double scaleWidth = 1.0; private double scaleHeight = 1.0;
    
	private List viewRefs = new ArrayList();
		
	/**
	 * Supplies the reward prefix and the two participated labels shown in rows.
	 */
	private AdPopcornStrings settings;

     public CampaignRewardListAdapter(Context context, int rowLayoutResourceId, List items, AdPopcornStrings settings) {            
            this.context = context;
            this.items = items;
        	this.settings = settings;
            
            // A theme colour is turned into an 8-digit hex string. For example, 0xFFEB4F23
            // becomes "#ffeb4f23", which is later passed to Color.parseColor.
            if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
            	this.rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
            }
            else {
            	this.rewardColor = "#ffeb4f23";
            }
            
            if(AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME) {
            	this.checkColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
            }
            else {
            	this.checkColor = "#ff007aff";
            }
            
            if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
            	this.textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
            }
            else {
            	this.textColor = "#ff262626";
            }
            
            // Both drawables are white rectangles with corner radius 5 and a 2 px stroke.
            // defaultDrawable is outlined in the reward colour and participatedDrawable in the
            // check colour. getView copies them rather than setting them directly.
            defaultDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
			defaultDrawable.setShape(GradientDrawable.RECTANGLE);
			defaultDrawable.setCornerRadius(5);
			defaultDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			defaultDrawable.setStroke(2, Color.parseColor(rewardColor));
            
            participatedDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
           
			participatedDrawable.setShape(GradientDrawable.RECTANGLE);
			participatedDrawable.setCornerRadius(5);
			participatedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			participatedDrawable.setStroke(2, Color.parseColor(checkColor));
            
            // The scales are read only once, here. This constructor does not call
            // ScreenScale.init; CampaignRewardRowView's constructor does.
            scaleWidth  = ScreenScale.getWidthScale();
        	scaleHeight = ScreenScale.getHeightScale();
     }

     @Override
     public int getCount() {
            // A null list is treated as empty, so the list shows no rows instead of failing.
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

      /**
       * Returns the row for a position. When the recycled view is null, a new row is created and
       * its children are cached in a holder; otherwise the cached holder is reused. The
       * item-dependent properties below are set again on every call, because a reused row still
       * carries the previous item's values.
       */
      @Override
     public View getView(int position, View view, ViewGroup parent) {
           View _rowView = view;
           
           RewardViewHolder vhTag = null;
           
           RewardItem item = (RewardItem) items.get(position);

            String imgUrl                       = item.getImageUrl();
            String advTitle                     = item.getTitle();
            String reward                     	= item.getReward();
            int campaignType					= item.getCampaignType();
            String action_key		= item.getActionKey();
            
            String condition 	= parseRewardCondition(item.getRewardCondition());
            
            boolean displayPoint = true;
            
            // displayPoint is false only when the item lists exactly one platform. A null list or
            // any other size keeps the prefixed reward text.
            if(item.getPlatforms()!=null) {
            	if(item.getPlatforms().size() == 1) {
            		displayPoint = false;
            	}
            }
            
            if (null == _rowView) {
            	vhTag = new RewardViewHolder();
            		
            	// The ids looked up below are those CampaignRewardRowView assigns: 10 body, 0
            	// content row, 1 icon, 2 play icon, 3 text column, 4 title, 5 condition, 6 reward
            	// column, 7 reward text, 8 overlay.
            	_rowView = CampaignRewardRowView.create(context, true);
    			
    			vhTag.container = (LinearLayout)_rowView.findViewById(10);
    			vhTag.innerContainer = (LinearLayout)_rowView.findViewById(0);
    			
    			vhTag.iconView = (ImageView)_rowView.findViewById(1);
    			vhTag.playIconView = (ImageView)_rowView.findViewById(2);
    			
    			vhTag.textContainer = (LinearLayout)_rowView.findViewById(3);
    			vhTag.titleView = (TextView)_rowView.findViewById(4);
    			vhTag.conditionView = (TextView)_rowView.findViewById(5);
    			
    			vhTag.rewardContainer = (LinearLayout)_rowView.findViewById(6);
    			vhTag.rewardView = (TextView)_rowView.findViewById(7);
    			vhTag.overlay = (LinearLayout)_rowView.findViewById(8);
    			
    			vhTag.rowView = _rowView;
                // position records where the row was first built; it is not updated when the row
                // is reused for another position.
                vhTag.position = position;
                
                _rowView.setTag(vhTag);          
            }
            else{
            	vhTag = (RewardViewHolder)_rowView.getTag();
            }  
            
            boolean isComplete = false; 
            // A missing key reads as false, so a campaign with no stored flag counts as not
            // completed.
            SharedPreferences sp = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
            isComplete = sp.getBoolean(action_key, false);
            // completed campaigns are covered by a translucent overlay
            if(isComplete) {
            	vhTag.overlay.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
            	vhTag.overlay.setVisibility(View.VISIBLE);
            	isComplete = true;
            }
            else {
            	vhTag.overlay.setVisibility(View.GONE);
            	isComplete = false;
            }
            
            // Backgrounds are reset on every call so a reused row does not keep colours from an
            // earlier item.
            vhTag.textContainer.setBackgroundColor(Color.TRANSPARENT);
			vhTag.innerContainer.setBackgroundColor(Color.parseColor("#ffffff"));
			
			// Sizes are design values (32 for the title, 24 for the condition), each multiplied by
			// scaleHeight inside styleText. The title gets the bold paint flag; the condition does
			// not.
			styleText(vhTag.titleView, advTitle, 32, 0, Color.parseColor(this.textColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			styleText(vhTag.conditionView, condition, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			
			String participate = "";
			boolean participated = false;
			
			// Only type 16 shows the play icon. Every other type hides it, which also clears an
			// icon left on a reused row.
			if(campaignType == 16) {
				vhTag.playIconView.setVisibility(View.VISIBLE);
				vhTag.playIconView.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_play.png"));
			}
			else {
				vhTag.playIconView.setVisibility(View.GONE);
			}
			
			// the participated label text depends on the campaign type
			if(campaignType == 7 || campaignType == 9) {
				
				// participated is looked up only for types 7, 9, 4 and 3; for every other type it
				// stays false and the reward amount is shown.
				participated = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(action_key, false);
            	if(participated) {
            		participate = this.settings.freeParticipatedText;
            	}
			}
			
			// Types 4 and 3 share the same lookup and label. This chain runs after the 7/9 check
			// but cannot overwrite its result, because a type matches only one branch.
			if(campaignType == 4) {
				participated = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(action_key, false);
            	if(participated) {
            		participate = this.settings.participatedLabel;               		
            	}           	
			}else if(campaignType == 3) {
				participated = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(action_key, false);
            	if(participated) {
            		participate = this.settings.participatedLabel;               		
            	} 
				
			}
			
			// A completed campaign shows the reward amount even when its participated flag is set,
			// so the label appears only for participated items that are not completed. The label
			// is padded with one space on each side.
			if(participated == true && isComplete == false) {
				styleText(vhTag.rewardView, " " + participate + " ", 26, 0, Color.parseColor(this.checkColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
				// newDrawable gives each row its own Drawable built from the shared template
				// state, so rows never share one Drawable object.
				vhTag.rewardView.setBackgroundDrawable(participatedDrawable.getConstantState().newDrawable());
			}
			else {
				
				// styleText sets size 24 first, then long texts are shrunk: 9 or more characters
				// go to 20, exactly 8 to 22, and 7 or fewer keep 24. For example, an 8-character
				// string at height scale 1.5 gets (int)(22 * 1.5) = 33 px. The shrunk sizes read
				// ScreenScale's current height scale rather than the stored one. Because styleText
				// runs first on every call, a shrunk size from an earlier item does not carry over
				// to a reused row.
				if(displayPoint) {
					String text = this.settings.rewardPrefix+reward;
					styleText(vhTag.rewardView, text, 24, 0, Color.parseColor(this.rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
					
					if(text!=null && text.length() >= 9) {
						vhTag.rewardView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (int)(20 * ScreenScale.getHeightScale()));
					}
					else if(text!=null && text.length() > 7) {
						vhTag.rewardView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (int)(22 * ScreenScale.getHeightScale()));
					}
				}
				else {
					// Without the prefix the base size is 26; 9 or more characters give 20 and
					// exactly 8 give 24.
					styleText(vhTag.rewardView, reward, 26, 0, Color.parseColor(this.rewardColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
					if(reward!=null && reward.length() >= 9) {
						vhTag.rewardView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (int)(20 * ScreenScale.getHeightScale()));
					}
					else if(reward!=null && reward.length() > 7) {
						vhTag.rewardView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (int)(24 * ScreenScale.getHeightScale()));
					}
				}
				
				vhTag.rewardView.setBackgroundDrawable(defaultDrawable.getConstantState().newDrawable());
			}
			          
			vhTag.iconView.setTag(imgUrl);
			// The icon is requested at 128 by 128 units of scaleWidth, the same square the row's
			// image view uses.
			ImageLoader.loadImage(context, imgUrl, vhTag.iconView, (int) (128 * scaleWidth), (int) (128 * scaleWidth), null);
			
			// One entry is added for each newly built row; recycled rows are not added again.
			// Nothing here removes entries.
			if (view == null) {
				viewRefs.add(new WeakReference(_rowView));
			}
			
            return _rowView;
     }
      
      private GradientDrawable defaultDrawable;
      private GradientDrawable participatedDrawable;
      private String rewardColor;
      private String checkColor;
      private String textColor;
     
     /**
      * Applies to one view its text, a pixel size of fontSize times scaleHeight cut to an int, its
      * colour, a typeface style, single-line mode and ellipsizing. A width of 0 means no maximum
      * width is set. A null typefaceObj falls back to Typeface.DEFAULT with the given style. The
      * fake-bold flag is only ever added, never cleared, so a view keeps it once paint has been
      * true.
      */
     private void styleText(TextView textView, String text, int fontSize, int width, int color, Typeface typefaceObj, int typeface, boolean singleline, TextUtils.TruncateAt ellipsize, boolean paint) {
 		
     	textView.setText(text);
     	
     	textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (int)(fontSize * scaleHeight));
     	
     	if(width != 0) {
     		textView.setMaxWidth(width);
     	}
     		
     	textView.setTextColor(color);
     	
     	if(typefaceObj == null)
     		textView.setTypeface(Typeface.DEFAULT, typeface);
     	else
     		textView.setTypeface(typefaceObj, typeface);
     	
     	textView.setSingleLine(singleline);
     	
     	textView.setEllipsize(ellipsize);
     	
     	if(paint == true) {
     		int flags = textView.getPaintFlags();
     		textView.setPaintFlags(flags|Paint.FAKE_BOLD_TEXT_FLAG);	
     	}
     }
    		
 	/**
 	 * Returns the RewardCondition string from a JSON object text. It returns an empty string when
 	 * the input is null, empty, the word null in any letter case, not valid JSON, or lacks that
 	 * key; parse errors are printed and swallowed. For example, {"RewardCondition":"Install"}
 	 * gives Install.
 	 */
 	private String parseRewardCondition(String reward_condition){
		String result = "";
		
		JSONObject condition_json = new JSONObject();
		try{
			if(reward_condition != null) {
				if(reward_condition.length() > 0) {
					if(!reward_condition.equalsIgnoreCase("null")) {
						condition_json = new JSONObject(reward_condition);
						
						if(condition_json.has("RewardCondition")){
							result = condition_json.getString("RewardCondition");
						}
					}
				}
			}
		}catch(Exception e){
			 e.printStackTrace();
		 }
		
		return result;
	
	}

}
