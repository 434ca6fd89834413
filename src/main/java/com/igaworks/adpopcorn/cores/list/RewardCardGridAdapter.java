/*
 * Feeds a list view in which each row shows up to four reward campaign cards, and the first item
 * can instead be drawn as a wide banner. getCount turns the item count into a row count, and
 * getView maps a row position to a slice of the items. It then fills a view holder built from
 * RewardItemViewFactory and tags each clickable container with the absolute item index, which the
 * shared clickListener receives. Each card's look depends on two SharedPreferences files,
 * "completeFlag" and "participateFlag", keyed by campaign key, plus theme colors that the
 * constructor resolves once into drawables shared by every card. recycle releases the views that
 * getView handed out and empties the static icon cache, so it must come after the grid no longer
 * binds rows.
 */
package com.igaworks.adpopcorn.cores.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.list.holder.RewardItemViewHolder;
import com.igaworks.adpopcorn.cores.list.model.RewardItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class RewardCardGridAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Raw list of RewardItem. The isBanner flag of element 0 decides the layout of every row, so
	 * getView reads items.get(0) and needs at least one item; that holds whenever getCount
	 * returned more than zero.
	 */
	private List items;
	/**
	 * Supplies the prefix put before reward amounts and the two participation texts shown on the
	 * reward badge.
	 */
	private AdPopcornStrings config;
	
	/**
	 * White rounded badge with a 2 px stroke in the reward color, drawn behind the reward text
	 * while it shows an amount; a single instance is set on every badge this adapter binds.
	 */
	private GradientDrawable normalBorder;
	/**
	 * Same badge shape stroked in the check color, used while a campaign is marked as
	 * participating but not yet complete.
	 */
	private GradientDrawable checkedBorder;
	private GradientDrawable themeBorder;
	private GradientDrawable cardBackground;
	/**
	 * Translucent grey fill laid over a card whose campaign is recorded as complete; shared by
	 * every completed card.
	 */
	private GradientDrawable completedOverlay;
	/**
	 * One LayerDrawable built in the constructor and set as the background of every card view, so
	 * all cards draw the same instance.
	 */
	private LayerDrawable cardLayers;
	private Drawable[] layerArray;
	/**
	 * Colors kept as "#AARRGGBB" strings and passed to Color.parseColor each time a badge or title
	 * is styled.
	 */
	private String rewardColor;
	private String rewardCheckColor;
	private String textColor;
	
	/**
	 * Static, so it is shared by every adapter instance; maps an icon kind to its decoded Bitmap,
	 * and a recycle call on any instance empties it.
	 */
	private static HashMap bitmapCache = new HashMap();
	/**
	 * Weak references to every view returned by getView, so recycle can reach them without keeping
	 * them alive; a reused view is added again on each bind.
	 */
	private List viewRefs = new ArrayList();
	
	Handler handler;
	
	/**
	 * Theme values are read only here, so a later change to AdPOPcornStyler.themeStyle does not
	 * reach an adapter that already exists.
	 */
	public RewardCardGridAdapter(Context queryContext, List queryItems, AdPopcornStrings queryConfig, Handler handler) {
		this.context = queryContext;
		this.items = queryItems;
		this.config = queryConfig;
		this.handler = handler;
		// A theme color is used only when it differs from its default sentinel. "%08x" prints the
		// int as eight hex digits with alpha first, e.g. 0xff112233 becomes "#ff112233", which
		// Color.parseColor accepts.
		if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		} else {
			rewardColor = "#ffeb4f23";
		}
		
		if (AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME) {
			rewardCheckColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		} else {
			rewardCheckColor = "#ff007aff";
		}
		
		if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
			textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		} else {
			textColor = "#ff355b07";
		}
		
		// Two equal gradient stops give a solid white fill; the stroke is 2 px wide.
		normalBorder = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xffffffff, 0xffffffff});
		normalBorder.setShape(GradientDrawable.RECTANGLE);
		normalBorder.setCornerRadius(5f);
		normalBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		normalBorder.setStroke(2, Color.parseColor(this.rewardColor));

		checkedBorder = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xffffffff, 0xffffffff});
		checkedBorder.setShape(GradientDrawable.RECTANGLE);
		checkedBorder.setCornerRadius(5f);
		checkedBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		checkedBorder.setStroke(2, Color.parseColor(this.rewardCheckColor));
		
		// Unlike the badge borders this one has no corner radius; its stroke follows themeColor
		// when set and the fixed green otherwise.
		themeBorder = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xffffffff, 0xffffffff});
		themeBorder.setShape(GradientDrawable.RECTANGLE);
		themeBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		String themeBorderColor = "#ff7bb833";
		if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			themeBorderColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
		}
		themeBorder.setStroke(2, Color.parseColor(themeBorderColor));
		
		cardBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xffffffff, 0xffffffff});
		cardBackground.setShape(GradientDrawable.RECTANGLE);
		cardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// Alpha 0xb3 is 179 of 255, about 70 percent opacity, so the card shows through the grey.
		completedOverlay = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xb3d9d9d9, 0xb3d9d9d9});
		completedOverlay.setShape(GradientDrawable.RECTANGLE);
		completedOverlay.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// Layer 0 is the stroked border and layer 1 the plain white fill. Because the fill is
		// inset only 2 px on the right and bottom, it covers the top and left stroke and leaves a
		// 2 px theme-colored edge on the right and bottom.
		layerArray = new Drawable[2];
		layerArray[0] = themeBorder;
		layerArray[1] = cardBackground;
		
		cardLayers = new LayerDrawable(layerArray);
		cardLayers.setLayerInset(0, 0, 0, 0, 0);
		cardLayers.setLayerInset(1, 0, 0, 2, 2);
	}
	
	/**
	 * Rows hold four items, except that with a banner row 0 holds the banner plus two items. A
	 * null or empty list gives zero rows, which keeps getView from running on an empty list.
	 */
	@Override
	public int getCount() {
		
		if(items == null) {
			return 0;
		}else if(items.size() == 0) {
			return 0;
		}
		
		boolean isPriority = ((RewardItem)items.get(0)).isBanner();
		
		// Short lists fit in one row: up to three items with a banner, up to four without.
		if(isPriority) {
			if(items.size() < 4)
				return 1;
		}else {
			if(items.size() < 5) 
				return 1;
		}
		
		int count = 0;
		
		// with a banner, the first row holds the banner and only two more items
		if(isPriority) {
			// Items after the first three are split into rows of four; a remainder adds one row
			// and the banner row adds another. Example with a banner and 8 items: 5 % 4 = 1, so 5
			// / 4 + 2 = 3 rows, holding items 0-2, 3-6 and 7. With a banner and 7 items: 4 / 4 + 1
			// = 2 rows.
			if((items.size() - 3) % 4 != 0)
				return ((items.size() - 3) / 4) + 2;
			else 
				return ((items.size() - 3) / 4) + 1;
		}else {
			// Plain ceiling of size / 4, e.g. 9 items give 9 / 4 + 1 = 3 rows.
			if(items.size() % 4 == 0) 
				return items.size() / 4;
			else 
				return (items.size() / 4) + 1;
		}
	}

	/**
	 * Every row reports null and id 0; clicks are resolved through the Integer tags set in
	 * getView, not through these.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Picks the items for this row, binds or reuses the holder, shows or hides each slot and the
	 * banner, then styles every filled slot from its preferences and the theme, and finally
	 * records the view for recycle.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rit = convertView;
		RewardItemViewHolder rivh;
		
		// Slots run left, middle-left, middle-right, right, and rewardItemN goes in slot N; the
		// defaults give empty slots defined values.
		RewardItem rewardItem1 = null;
		RewardItem rewardItem2 = null;
		RewardItem rewardItem3 = null;
		RewardItem rewardItem4 = null;
		
		String leftImageUrl1 = "";
		String leftTitle1 = "";
		String leftUnionReward1 = "";
		int leftType1 = 0;
		String campaignKey1 = "";
		String leftUnionCondition1 = "";
		boolean leftShowUnit1 = true;
		
		String leftImageUrl2 = "";
		String leftTitle2 = "";
		String leftUnionReward2 = "";
		int leftType2 = 0;
		String campaignKey2 = "";
		String leftUnionCondition2 = "";
		boolean leftShowUnit2 = true;
		
		String leftImageUrl3 = "";
		String leftTitle3 = "";
		String leftUnionReward3 = "";
		int leftType3 = 0;
		String campaignKey3 = "";
		String leftUnionCondition3 = "";
		boolean leftShowUnit3 = true;
		
		String leftImageUrl4 = "";
		String leftTitle4 = "";
		String leftUnionReward4 = "";
		int leftType4 = 0;
		String campaignKey4 = "";
		String leftUnionCondition4 = "";
		boolean leftShowUnit4 = true;
		
		boolean priorityFlag = false;
		
		// Banner mode is read again on each call from the first item, matching the rule getCount
		// used.
		if(((RewardItem)items.get(0)).isBanner()) {
			priorityFlag = true;
		}
		
		int idx = 0;
		
		// In banner mode row 0 takes only three items: item 0 goes to slot 1 as the banner, items
		// 1 and 2 to slots 3 and 4, and slot 2 stays null. The size check stops early on lists
		// shorter than the loop limit.
		if(position == 0) {
			for(int i = 0 ; i < 4 - (priorityFlag ? 1 : 0) ; i++ ) {
				if(i >= items.size())
					break;
				if(i == 0) {
					idx = i;
					rewardItem1 = (RewardItem) items.get(i);
				}else if(i == 1) {
					if(priorityFlag) {
						rewardItem3 = (RewardItem) items.get(i);
					}else {
						rewardItem2 = (RewardItem) items.get(i);
					}
				}else if(i == 2) {
					if(priorityFlag) {
						rewardItem4 = (RewardItem) items.get(i);
					}else {
						rewardItem3 = (RewardItem) items.get(i);
					}
				}else if(i == 3) {
					rewardItem4 = (RewardItem) items.get(i);
				}
			}
		}else {
			// Later rows start one item earlier in banner mode because row 0 took only three.
			// Example with a banner, position 2: offset = 8 - 1 = 7, so the row shows items 7-10.
			// idx starts at offset so the tags set below are absolute list indices.
			int offset = ( position * 4 ) - ( priorityFlag ? 1 : 0 );
			idx = offset;
			for(int i = offset ; i < offset + 4 && i < items.size() ; i++) {
				if(i == offset) {
					rewardItem1 = (RewardItem) items.get(i);
				}else if( i == offset + 1) {
					rewardItem2 = (RewardItem) items.get(i);
				}else if( i == offset + 2) {
					rewardItem3 = (RewardItem) items.get(i);
				}else if( i == offset + 3) {
					rewardItem4 = (RewardItem) items.get(i);
				}
			}
		}
		
		// Copies display data from the item; the condition JSON is reduced to plain text by
		// parseRewardCondition.
		if(rewardItem1 != null) {
			leftImageUrl1 = rewardItem1.getImageUrl();
			leftTitle1 = rewardItem1.getTitle();
			leftUnionReward1 = rewardItem1.getReward();
			leftType1 = rewardItem1.getType();
			campaignKey1 = rewardItem1.getCampaignKey();
			leftUnionCondition1 = parseRewardCondition(rewardItem1.getConditionJson());
			
			// A reward list with exactly one entry drops the reward prefix and selects the larger
			// multi-line badge style below; a null list or any other size keeps the prefix.
			if(rewardItem1.getRewardList() != null && rewardItem1.getRewardList().size() == 1) {
				leftShowUnit1 = false;
			}
		}
		
		if(rewardItem2 != null) {
			leftImageUrl2 = rewardItem2.getImageUrl();
			leftTitle2 = rewardItem2.getTitle();
			leftUnionReward2 = rewardItem2.getReward();
			leftType2 = rewardItem2.getType();
			campaignKey2 = rewardItem2.getCampaignKey();
			leftUnionCondition2 = parseRewardCondition(rewardItem2.getConditionJson());
			
			if(rewardItem2.getRewardList() != null && rewardItem2.getRewardList().size() == 1) {
				leftShowUnit2 = false;
			}
		}
		
		if(rewardItem3 != null) {
			leftImageUrl3 = rewardItem3.getImageUrl();
			leftTitle3 = rewardItem3.getTitle();
			leftUnionReward3 = rewardItem3.getReward();
			leftType3 = rewardItem3.getType();
			campaignKey3 = rewardItem3.getCampaignKey();
			leftUnionCondition3 = parseRewardCondition(rewardItem3.getConditionJson());
			
			if(rewardItem3.getRewardList() != null && rewardItem3.getRewardList().size() == 1) {
				leftShowUnit3 = false;
			}
		}
		
		if(rewardItem4 != null) {
			leftImageUrl4 = rewardItem4.getImageUrl();
			leftTitle4 = rewardItem4.getTitle();
			leftUnionReward4 = rewardItem4.getReward();
			leftType4 = rewardItem4.getType();
			campaignKey4 = rewardItem4.getCampaignKey();
			leftUnionCondition4 = parseRewardCondition(rewardItem4.getConditionJson());
			
			if(rewardItem4.getRewardList() != null && rewardItem4.getRewardList().size() == 1) {
				leftShowUnit4 = false;
			}
		}
		
		// Ids 0-35 hold nine views per slot in the order card, image, type icon, wrapper, name,
		// description, reward, container and completion overlay; ids 100-102 are the banner.
		// Storing the holder as the view's tag lets a reused view skip these lookups.
		if (rit == null) {
			
			rivh = new RewardItemViewHolder();
			rit = RewardItemViewFactory.createView(context);
			
			//view binding
			rivh.leftCard = (LinearLayout)rit.findViewById(0);
			rivh.leftImage = (ImageView)rit.findViewById(1);
			rivh.leftTypeIcon = (ImageView)rit.findViewById(2);
			
			rivh.leftWrapper = (LinearLayout)rit.findViewById(3);
			rivh.leftName = (TextView)rit.findViewById(4); 
			rivh.leftDescription = (TextView)rit.findViewById(5);
			rivh.leftReward = (TextView)rit.findViewById(6);
			rivh.leftContainer = (LinearLayout)rit.findViewById(7);
			rivh.leftComplete = (LinearLayout)rit.findViewById(8);
			rivh.leftComplete.setVisibility(View.GONE);
			
			rivh.middleLeftCard = (LinearLayout)rit.findViewById(9);
			rivh.middleLeftImage = (ImageView)rit.findViewById(10);
			rivh.middleLeftTypeIcon = (ImageView)rit.findViewById(11);
			rivh.middleLeftWrapper = (LinearLayout)rit.findViewById(12);
			rivh.middleLeftName = (TextView)rit.findViewById(13); 
			rivh.middleLeftDescription = (TextView)rit.findViewById(14);
			rivh.middleLeftReward = (TextView)rit.findViewById(15);
			rivh.middleLeftContainer = (LinearLayout)rit.findViewById(16);
			rivh.middleLeftComplete = (LinearLayout)rit.findViewById(17);
			rivh.middleLeftComplete.setVisibility(View.GONE);

			rivh.middleRightCard = (LinearLayout)rit.findViewById(18);
			rivh.middleRightImage = (ImageView)rit.findViewById(19);
			rivh.middleRightTypeIcon = (ImageView)rit.findViewById(20);
			rivh.middleRightWrapper = (LinearLayout)rit.findViewById(21);
			rivh.middleRightName = (TextView)rit.findViewById(22); 
			rivh.middleRightDescription = (TextView)rit.findViewById(23);
			rivh.middleRightReward = (TextView)rit.findViewById(24);
			rivh.middleRightContainer = (LinearLayout)rit.findViewById(25);
			rivh.middleRightComplete = (LinearLayout)rit.findViewById(26);
			rivh.middleRightComplete.setVisibility(View.GONE);
			
			rivh.rightCard = (LinearLayout)rit.findViewById(27);
			rivh.rightImage = (ImageView)rit.findViewById(28);
			rivh.rightTypeIcon = (ImageView)rit.findViewById(29);
			rivh.rightWrapper = (LinearLayout)rit.findViewById(30);
			rivh.rightName = (TextView)rit.findViewById(31); 
			rivh.rightDescription = (TextView)rit.findViewById(32);
			rivh.rightReward = (TextView)rit.findViewById(33);
			rivh.rightContainer = (LinearLayout)rit.findViewById(34);
			rivh.rightComplete = (LinearLayout)rit.findViewById(35);
			rivh.rightComplete.setVisibility(View.GONE);
			
			rivh.bannerContainer = (LinearLayout) rit.findViewById(100);
			rivh.bannerImage = (ImageView) rit.findViewById(101);
			rivh.bannerTitle = (TextView) rit.findViewById(102);
			rivh.bannerTitle.setVisibility(View.GONE);
			
			rit.setTag(rivh);
		} else {
			// A reused view may carry state from another row, so the completion overlays and
			// banner title are hidden first; each one is shown again below only when its
			// preference says so.
			rivh = (RewardItemViewHolder) rit.getTag();
			
			rivh.leftComplete.setVisibility(View.GONE);
			rivh.middleLeftComplete.setVisibility(View.GONE);
			rivh.middleRightComplete.setVisibility(View.GONE);
			rivh.rightComplete.setVisibility(View.GONE);
			rivh.bannerTitle.setVisibility(View.GONE);
		}
		
		if(position == 0) {
			if(priorityFlag) {
				if(rewardItem1 != null) {
					// The banner image takes the click listener and tag 0, since idx starts at 0
					// in row 0. Slots 1 and 2 are hidden, and slots 3 and 4 receive items 1 and 2
					// with tags 1 and 2.
					ImageLoader.loadImage(rewardItem1.getBannerImageUrl(), rivh.bannerImage, false);
					
					rivh.bannerImage.setVisibility(View.VISIBLE);
					
					rivh.leftContainer.setVisibility(View.GONE);
					rivh.middleLeftContainer.setVisibility(View.GONE);
					rivh.leftTypeIcon.setVisibility(View.GONE);
					rivh.middleLeftTypeIcon.setVisibility(View.GONE);
					
					rivh.bannerImage.setOnClickListener(clickListener);
					rivh.bannerImage.setTag(idx++);
					
					// For type 7 a text label with participatingActionText sits on a translucent
					// dark rounded box over the banner. It shows only while "participateFlag"
					// holds true for the banner's campaign key, and a fresh drawable is built on
					// each bind.
					if (leftType1 == 7) {
						GradientDrawable bnrcampaignKeyTitleStyle = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0x992b2b2b, 0x992b2b2b});
						bnrcampaignKeyTitleStyle.setShape(GradientDrawable.RECTANGLE);
						bnrcampaignKeyTitleStyle.setCornerRadius(5f);
						bnrcampaignKeyTitleStyle.setGradientType(GradientDrawable.LINEAR_GRADIENT);
						bnrcampaignKeyTitleStyle.setStroke(1, Color.parseColor("#99ffffff"));
						
						rivh.bannerTitle.setText(" " + config.participatingActionText + " ");
						// Sizes are base pixels times ScreenScale.getScale(), truncated to int,
						// e.g. 26 at scale 1.5 gives 39 px.
						rivh.bannerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26.0 * ScreenScale.getScale()));
						rivh.bannerTitle.setTextColor(Color.parseColor("#ffffff"));
						rivh.bannerTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
						rivh.bannerTitle.setSingleLine(false);
						
						rivh.bannerTitle.setEllipsize(TextUtils.TruncateAt.END);
						rivh.bannerTitle.setPaintFlags(rivh.bannerTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
						rivh.bannerTitle.setBackgroundDrawable(bnrcampaignKeyTitleStyle);

						SharedPreferences prefs = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
						boolean participateFlag = prefs.getBoolean(campaignKey1, false);
						
						if (participateFlag) {
							rivh.bannerTitle.setVisibility(View.VISIBLE);
						}
						else {
							rivh.bannerTitle.setVisibility(View.GONE);
						}
					}
					else {
						rivh.bannerTitle.setVisibility(View.GONE);
					}
				}
				
				if(rewardItem3 != null) {
					// The image view's tag records the URL it was last asked to load.
					rivh.middleRightImage.setTag(leftImageUrl3);
					ImageLoader.loadImage(leftImageUrl3, rivh.middleRightImage, false);
					rivh.middleRightContainer.setVisibility(View.VISIBLE);
					
					rivh.middleRightContainer.setTag(idx++);
					
					// Type 16 items show the icon that loadIcon(1) returns; after the first decode
					// it comes from the static cache.
					if (leftType3 == 16) {
						rivh.middleRightTypeIcon.setVisibility(View.VISIBLE);
						rivh.middleRightTypeIcon.setImageBitmap(this.loadIcon(1));
					}else {
						rivh.middleRightTypeIcon.setVisibility(View.GONE);
					}
				}else {
					rivh.middleRightContainer.setVisibility(View.GONE);
				}
				
				if(rewardItem4 != null) {
					rivh.rightImage.setTag(leftImageUrl4);
					ImageLoader.loadImage(leftImageUrl4, rivh.rightImage, false);
					rivh.rightContainer.setVisibility(View.VISIBLE);
					
					rivh.rightContainer.setTag(idx++);
					
					if (leftType4 == 16) {
						rivh.rightTypeIcon.setVisibility(View.VISIBLE);
						rivh.rightTypeIcon.setImageBitmap(loadIcon(1));
					}else {
						rivh.rightTypeIcon.setVisibility(View.GONE);
					}
				}else {
					rivh.rightContainer.setVisibility(View.GONE);
				}
				
			}else {
				// Row 0 without a banner hides the banner image and title, then fills all four
				// slots with tags 0 to 3.
				rivh.bannerImage.setVisibility(View.GONE);
				rivh.bannerTitle.setVisibility(View.GONE);
				rivh.bannerContainer.setVisibility(View.VISIBLE);
				
				if(rewardItem1 != null) {
					rivh.leftImage.setTag(leftImageUrl1);
					ImageLoader.loadImage(leftImageUrl1, rivh.leftImage, false);
					rivh.leftContainer.setVisibility(View.VISIBLE);
					
					rivh.leftContainer.setTag(idx++);
					
					if (leftType1 == 16) {
						rivh.leftTypeIcon.setVisibility(View.VISIBLE);
						rivh.leftTypeIcon.setImageBitmap(this.loadIcon(1));
					}else {
						rivh.leftTypeIcon.setVisibility(View.GONE);
					}
				}else {
					// An empty slot hides its type icon along with its container, so an icon from
					// a previously bound row does not stay visible.
					rivh.leftContainer.setVisibility(View.GONE);
					rivh.leftTypeIcon.setVisibility(View.GONE);
				}
				
				if(rewardItem2 != null) {
					rivh.middleLeftImage.setTag(leftImageUrl2);
					ImageLoader.loadImage(leftImageUrl2, rivh.middleLeftImage, false);
					rivh.middleLeftContainer.setVisibility(View.VISIBLE);
					
					rivh.middleLeftContainer.setTag(idx++);
					
					if (leftType2 == 16) {
						rivh.middleLeftTypeIcon.setVisibility(View.VISIBLE);
						rivh.middleLeftTypeIcon.setImageBitmap(this.loadIcon(1));
					}else {
						rivh.middleLeftTypeIcon.setVisibility(View.GONE);
					}
				}else {
					rivh.middleLeftContainer.setVisibility(View.GONE);
					rivh.middleLeftTypeIcon.setVisibility(View.GONE);
				}
				
				if(rewardItem3 != null) {
					rivh.middleRightImage.setTag(leftImageUrl3);
					ImageLoader.loadImage(leftImageUrl3, rivh.middleRightImage, false);
					rivh.middleRightContainer.setVisibility(View.VISIBLE);
					
					rivh.middleRightContainer.setTag(idx++);
					
					if (leftType3 == 16) {
						rivh.middleRightTypeIcon.setVisibility(View.VISIBLE);
						rivh.middleRightTypeIcon.setImageBitmap(this.loadIcon(1));
					}else {
						rivh.middleRightTypeIcon.setVisibility(View.GONE);
					}
				}else {
					rivh.middleRightContainer.setVisibility(View.GONE);
					rivh.middleRightTypeIcon.setVisibility(View.GONE);
				}
				
				if(rewardItem4 != null) {
					rivh.rightImage.setTag(leftImageUrl4);
					ImageLoader.loadImage(leftImageUrl4, rivh.rightImage, false);
					rivh.rightContainer.setVisibility(View.VISIBLE);
					
					rivh.rightContainer.setTag(idx++);
					
					if (leftType4 == 16) {
						rivh.rightTypeIcon.setVisibility(View.VISIBLE);
						rivh.rightTypeIcon.setImageBitmap(loadIcon(1));
					}else {
						rivh.rightTypeIcon.setVisibility(View.GONE);
					}
				}else {
					rivh.rightContainer.setVisibility(View.GONE);
					rivh.rightTypeIcon.setVisibility(View.GONE);
				}
			}
		}else {
			// Rows after the first never show the banner, so a reused banner row turns back into
			// four cards; containers hidden for the banner become visible again only if their slot
			// has an item.
			rivh.bannerImage.setVisibility(View.GONE);
			rivh.bannerTitle.setVisibility(View.GONE);
			if(rewardItem1 != null) {
				rivh.leftImage.setTag(leftImageUrl1);
				ImageLoader.loadImage(leftImageUrl1, rivh.leftImage, false );
				rivh.leftContainer.setVisibility(View.VISIBLE);
				
				// idx keeps counting from offset, e.g. position 1 without a banner tags its slots
				// 4, 5, 6 and 7.
				rivh.leftContainer.setTag(idx++);
				
				if (leftType1 == 16) {
					rivh.leftTypeIcon.setVisibility(View.VISIBLE);
					rivh.leftTypeIcon.setImageBitmap(this.loadIcon(1));
				}else {
					rivh.leftTypeIcon.setVisibility(View.GONE);
				}
			}else {
				rivh.leftContainer.setVisibility(View.GONE);
			}
			
			if(rewardItem2 != null) {
				rivh.middleLeftImage.setTag(leftImageUrl2);
				ImageLoader.loadImage(leftImageUrl2, rivh.middleLeftImage, false );
				rivh.middleLeftContainer.setVisibility(View.VISIBLE);
				
				rivh.middleLeftContainer.setTag(idx++);
				
				if (leftType2 == 16) {
					rivh.middleLeftTypeIcon.setVisibility(View.VISIBLE);
					rivh.middleLeftTypeIcon.setImageBitmap(this.loadIcon(1));
				}else {
					rivh.middleLeftTypeIcon.setVisibility(View.GONE);
				}
			}else {
				rivh.middleLeftContainer.setVisibility(View.GONE);
			}
			
			if(rewardItem3 != null) {
				rivh.middleRightImage.setTag(leftImageUrl3);
				ImageLoader.loadImage(leftImageUrl3, rivh.middleRightImage, false );
				rivh.middleRightContainer.setVisibility(View.VISIBLE);
				
				rivh.middleRightContainer.setTag(idx++);
				
				if (leftType3 == 16) {
					rivh.middleRightTypeIcon.setVisibility(View.VISIBLE);
					rivh.middleRightTypeIcon.setImageBitmap(this.loadIcon(1));
				}else {
					rivh.middleRightTypeIcon.setVisibility(View.GONE);
				}
			}else {
				rivh.middleRightContainer.setVisibility(View.GONE);
			}
			
			if(rewardItem4 != null) {
				rivh.rightImage.setTag(leftImageUrl4);
				ImageLoader.loadImage(leftImageUrl4, rivh.rightImage, false);
				rivh.rightContainer.setVisibility(View.VISIBLE);
				
				rivh.rightContainer.setTag(idx++);
				
				if (leftType4 == 16) {
					rivh.rightTypeIcon.setVisibility(View.VISIBLE);
					rivh.rightTypeIcon.setImageBitmap(this.loadIcon(1));
				}else {
					rivh.rightTypeIcon.setVisibility(View.GONE);
				}
			}else {
				rivh.rightContainer.setVisibility(View.GONE);
			}
		}
		
		// This styling runs whenever item 1 exists, including the banner row, where its container
		// stays hidden.
		if(rewardItem1 != null) {
			rivh.leftContainer.setOnClickListener(clickListener);
			
			// Completion is read from the "completeFlag" preferences under the campaign key; a
			// missing key counts as not complete.
			boolean isComplete = false;
			SharedPreferences prefs = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
			isComplete = prefs.getBoolean(campaignKey1, false);
			
			if(isComplete) {
				rivh.leftComplete.setBackgroundDrawable(this.completedOverlay);
				rivh.leftComplete.setVisibility(View.VISIBLE);
			}else {
				rivh.leftComplete.setVisibility(View.GONE);
			}
			
			// The wrapper is made transparent so the shared layered border drawn on the card shows
			// through.
			rivh.leftCard.setBackgroundDrawable(this.cardLayers);
			rivh.leftWrapper.setBackgroundColor(Color.TRANSPARENT);
			
			// Title at 32 base px in the text color, single line, ellipsized at the end and bold;
			// condition text at 24 base px in a fixed grey, single line, without bold.
			applyText(rivh.leftName, leftTitle1, 32, 0, Color.parseColor(textColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			applyText(rivh.leftDescription, leftUnionCondition1, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			
			boolean isInstalled = false;
			String buttonText = "";
			
			// Types 7 and 9 use participatingActionText, types 4 and 3 use participatingText, and
			// all read the participation flag from "participateFlag". Every other type leaves
			// isInstalled false, so its badge always shows the reward.
			if (leftType1 == 7 || leftType1 == 9) {
				SharedPreferences prefs1 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
				buttonText = config.participatingActionText;
				isInstalled = prefs1.getBoolean(campaignKey1, false);
			}
			else if (leftType1 == 4) {
				SharedPreferences prefs1 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
				buttonText = config.participatingText;
				isInstalled = prefs1.getBoolean(campaignKey1, false);
			}
			else if (leftType1 == 3) {
				SharedPreferences prefs1 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
				isInstalled = prefs1.getBoolean(campaignKey1, false);
				buttonText = config.participatingText;
			}
			
			// The participation badge shows only while the campaign is not complete; once
			// complete, the reward amount returns under the grey overlay.
			if(isInstalled && !isComplete) {
				applyText(rivh.leftReward, " " + buttonText + " ", 26, 0, Color.parseColor(rewardCheckColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
				rivh.leftReward.setBackgroundDrawable(this.checkedBorder);
			}else { 
				
				// With the prefix, text starts at 24 base px on one line and shrinks by total
				// length: 9 or more characters give 20, exactly 8 give 22, and 7 or fewer stay at
				// 24. For example, a prefix and amount that make 10 characters render at 20 times
				// the scale.
				if(leftShowUnit1) {
					leftUnionReward1 =  config.rewardPrefix + leftUnionReward1;
					applyText(rivh.leftReward, leftUnionReward1, 24, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
					
					if(leftUnionReward1 != null && leftUnionReward1.length() >= 9)
						rivh.leftReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20.0 * ScreenScale.getScale()));
					else if (leftUnionReward1 != null && leftUnionReward1.length() > 7) 
						rivh.leftReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22.0 * ScreenScale.getScale()));
						
				}else {
					// Without the prefix, text starts at 26 base px and may wrap; 9 or more
					// characters drop to 20 and exactly 8 drop to 24.
					applyText(rivh.leftReward, leftUnionReward1, 26, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
					if(leftUnionReward1 != null && leftUnionReward1.length() >= 9)
						rivh.leftReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20.0 * ScreenScale.getScale()));
					else if (leftUnionReward1 != null && leftUnionReward1.length() > 7) 
						rivh.leftReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24.0 * ScreenScale.getScale()));
				}
				
				rivh.leftReward.setBackgroundDrawable(this.normalBorder);
			}
		}
		
		// Slot 2 repeats slot 1's completion, text and badge rules for the middle-left card with
		// item 2's campaign key; all four slot blocks follow the same rules.
		if(rewardItem2 != null) {
			rivh.middleLeftContainer.setOnClickListener(clickListener);
			
			boolean isComplete = false;
			SharedPreferences prefs = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
			isComplete = prefs.getBoolean(campaignKey2, false);
			
			if(isComplete) {
				rivh.middleLeftComplete.setBackgroundDrawable(this.completedOverlay);
				rivh.middleLeftComplete.setVisibility(View.VISIBLE);
			}else {
				rivh.middleLeftComplete.setVisibility(View.GONE);
			}
			
			rivh.middleLeftCard.setBackgroundDrawable(this.cardLayers);
			rivh.middleLeftWrapper.setBackgroundColor(Color.TRANSPARENT);
			
			applyText(rivh.middleLeftName, leftTitle2, 32, 0, Color.parseColor(textColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			applyText(rivh.middleLeftDescription, leftUnionCondition2, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			
			boolean isInstalled = false;
			String buttonText = "";
			
			if (leftType2 == 7 || leftType2 == 9) {
				SharedPreferences prefs1 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
				buttonText = config.participatingActionText;
				isInstalled = prefs1.getBoolean(campaignKey2, false);
			}
			else if (leftType2 == 4) {
				SharedPreferences prefs1 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
				buttonText = config.participatingText;
				isInstalled = prefs1.getBoolean(campaignKey2, false);
			}
			else if (leftType2 == 3) {
				SharedPreferences prefs1 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
				isInstalled = prefs1.getBoolean(campaignKey2, false);
				buttonText = config.participatingText;
			}
			
			if(isInstalled && !isComplete) {
				applyText(rivh.middleLeftReward, " " + buttonText + " ", 26, 0, Color.parseColor(rewardCheckColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
				rivh.middleLeftReward.setBackgroundDrawable(this.checkedBorder);
			}else {
				
				if(leftShowUnit2) {
					leftUnionReward2 =  config.rewardPrefix + leftUnionReward2;
					applyText(rivh.middleLeftReward, leftUnionReward2, 24, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
					
					if(leftUnionReward2 != null && leftUnionReward2.length() >= 9)
						rivh.middleLeftReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20.0 * ScreenScale.getScale()));
					else if (leftUnionReward2 != null && leftUnionReward2.length() > 7) 
						rivh.middleLeftReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22.0 * ScreenScale.getScale()));
						
				}else {
					applyText(rivh.middleLeftReward, leftUnionReward2, 26, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
					if(leftUnionReward2 != null && leftUnionReward2.length() >= 9)
						rivh.middleLeftReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20.0 * ScreenScale.getScale()));
					else if (leftUnionReward2 != null && leftUnionReward2.length() > 7) 
						rivh.middleLeftReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24.0 * ScreenScale.getScale()));
				}
				
				rivh.middleLeftReward.setBackgroundDrawable(this.normalBorder);
			}
		}
		
		// Same rules for the middle-right card with item 3; in the banner row this slot shows list
		// item 1.
		if(rewardItem3 != null) {
			rivh.middleRightContainer.setOnClickListener(clickListener);
			
			boolean isComplete = false;
			SharedPreferences prefs = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
			isComplete = prefs.getBoolean(campaignKey3, false);
			
			if(isComplete) {
				rivh.middleRightComplete.setBackgroundDrawable(this.completedOverlay);
				rivh.middleRightComplete.setVisibility(View.VISIBLE);
			}else {
				rivh.middleRightComplete.setVisibility(View.GONE);
			}
			
			rivh.middleRightCard.setBackgroundDrawable(this.cardLayers);
			rivh.middleRightWrapper.setBackgroundColor(Color.TRANSPARENT);
			
			applyText(rivh.middleRightName, leftTitle3, 32, 0, Color.parseColor(textColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			applyText(rivh.middleRightDescription, leftUnionCondition3, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			
			boolean isInstalled = false;
			String buttonText = "";
			
			if (leftType3 == 7 || leftType3 == 9) {
				SharedPreferences prefs1 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
				buttonText = config.participatingActionText;
				isInstalled = prefs1.getBoolean(campaignKey3, false);
			}
			else if (leftType3 == 4) {
				SharedPreferences prefs1 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
				buttonText = config.participatingText;
				isInstalled = prefs1.getBoolean(campaignKey3, false);
			}
			else if (leftType3 == 3) {
				SharedPreferences prefs1 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
				isInstalled = prefs1.getBoolean(campaignKey3, false);
				buttonText = config.participatingText;
			}
			
			if(isInstalled && !isComplete) {
				applyText(rivh.middleRightReward, " " + buttonText + " ", 26, 0, Color.parseColor(rewardCheckColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
				rivh.middleRightReward.setBackgroundDrawable(this.checkedBorder);
			}else {
				if(leftShowUnit3) {
					leftUnionReward3 =  config.rewardPrefix + leftUnionReward3;
					applyText(rivh.middleRightReward, leftUnionReward3, 24, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
					
					if(leftUnionReward3 != null && leftUnionReward3.length() >= 9)
						rivh.middleRightReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20.0 * ScreenScale.getScale()));
					else if (leftUnionReward3 != null && leftUnionReward3.length() > 7) 
						rivh.middleRightReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22.0 * ScreenScale.getScale()));
						
				}else {
					applyText(rivh.middleRightReward, leftUnionReward3, 26, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
					if(leftUnionReward3 != null && leftUnionReward3.length() >= 9)
						rivh.middleRightReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20.0 * ScreenScale.getScale()));
					else if (leftUnionReward3 != null && leftUnionReward3.length() > 7) 
						rivh.middleRightReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24.0 * ScreenScale.getScale()));
				}
				
				rivh.middleRightReward.setBackgroundDrawable(this.normalBorder);
			}
		}
		
		// Same rules for the right card with item 4; in the banner row this slot shows list item
		// 2.
		if(rewardItem4 != null) {
			rivh.rightContainer.setOnClickListener(clickListener);
			
			boolean isComplete = false;
			SharedPreferences prefs = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
			isComplete = prefs.getBoolean(campaignKey4, false);
			
			if(isComplete) {
				rivh.rightComplete.setBackgroundDrawable(this.completedOverlay);
				rivh.rightComplete.setVisibility(View.VISIBLE);
			}else {
				rivh.rightComplete.setVisibility(View.GONE);
			}
			
			rivh.rightCard.setBackgroundDrawable(this.cardLayers);
			rivh.rightWrapper.setBackgroundColor(Color.TRANSPARENT);
			
			applyText(rivh.rightName, leftTitle4, 32, 0, Color.parseColor(textColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			applyText(rivh.rightDescription, leftUnionCondition4, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			
			boolean isInstalled = false;
			String buttonText = "";
			
			if (leftType4 == 7 || leftType4 == 9) {
				SharedPreferences prefs1 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
				buttonText = config.participatingActionText;
				isInstalled = prefs1.getBoolean(campaignKey4, false);
			}
			else if (leftType4 == 4) {
				SharedPreferences prefs1 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
				buttonText = config.participatingText;
				isInstalled = prefs1.getBoolean(campaignKey4, false);
			}
			else if (leftType4 == 3) {
				SharedPreferences prefs1 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
				isInstalled = prefs1.getBoolean(campaignKey4, false);
				buttonText = config.participatingText;
			}
			
			if(isInstalled && !isComplete) {
				applyText(rivh.rightReward, " " + buttonText + " ", 26, 0, Color.parseColor(rewardCheckColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
				rivh.rightReward.setBackgroundDrawable(this.checkedBorder);
			}else {
				if(leftShowUnit4) {
					leftUnionReward4 =  config.rewardPrefix + leftUnionReward4;
					applyText(rivh.rightReward, leftUnionReward4, 24, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
					
					if(leftUnionReward4 != null && leftUnionReward4.length() >= 9)
						rivh.rightReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20.0 * ScreenScale.getScale()));
					else if (leftUnionReward4 != null && leftUnionReward4.length() > 7) 
						rivh.rightReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22.0 * ScreenScale.getScale()));
						
				}else {
					applyText(rivh.rightReward, leftUnionReward4, 26, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
					if(leftUnionReward4 != null && leftUnionReward4.length() >= 9)
						rivh.rightReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20.0 * ScreenScale.getScale()));
					else if (leftUnionReward4 != null && leftUnionReward4.length() > 7) 
						rivh.rightReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24.0 * ScreenScale.getScale()));
				}
				
				rivh.rightReward.setBackgroundDrawable(this.normalBorder);
			}
		}
		
		// Each returned view, new or reused, is appended, so the list grows with every bind until
		// recycle clears it.
		viewRefs.add(new WeakReference(rit));
		
		return rit;
	}
	
	/**
	 * Sizes are given in base pixels and scaled by ScreenScale. A maxWidth of 0 leaves the width
	 * limit untouched, and a null typeface means Typeface.DEFAULT with the given style. fakeBold
	 * only adds the bold flag and never clears it, so a TextView bolded once stays bold if later
	 * rebound with false.
	 */
	private void applyText(TextView tv, String text, int textSize, int maxWidth, int color, Typeface tf, int typefaceStyle, boolean singleLine, TextUtils.TruncateAt ellipsize, boolean fakeBold) {
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * ScreenScale.getScale()));
		if(maxWidth != 0)
			tv.setMaxWidth(maxWidth);
		tv.setTextColor(color);
		if( tf == null )
			tv.setTypeface(Typeface.DEFAULT, typefaceStyle);
		else 
			tv.setTypeface(tf, typefaceStyle);
		tv.setSingleLine(singleLine);
		tv.setEllipsize(ellipsize);
		
		if(fakeBold)
			tv.setPaintFlags(tv.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
	}
	
	/**
	 * Returns the "RewardCondition" string from a JSON object, e.g. {"RewardCondition":"Install
	 * and run"} gives "Install and run". A null or empty string, the literal "null" in any case,
	 * JSON without the key, or text that fails to parse all give "", with parse errors only
	 * printed.
	 */
	private String parseRewardCondition(String rewardCondition) {
		
		try {
			if(rewardCondition != null && rewardCondition.length() > 0) {
				
				if(rewardCondition.equalsIgnoreCase("null")) {
					return "";
				}
				
				JSONObject jo = new JSONObject(rewardCondition);
				if(jo.has("RewardCondition")) {
					return jo.getString("RewardCondition");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Returns the cached bitmap for kind if one exists; otherwise it opens the asset path for that
	 * kind and decodes it. Only kind 1 has a path; any other kind keeps an empty path. Exceptions
	 * are swallowed and a null result is not cached, so a failed load is retried on the next call.
	 */
	private Bitmap loadIcon(int kind) {
		
		String path = "";
		
		if(bitmapCache.containsKey(kind)) {
			return (Bitmap) bitmapCache.get(kind);
		}
		
		switch (kind) {
		case 1:
			path = "igaworks/res/ic_play.png";
			break;
		default:
			break;
		}
		
		Bitmap resource = null;
		
		try {
			InputStream is = context.getResources().getAssets().open(path);
			resource = BitmapFactory.decodeStream(is);
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
		}
		
		if (resource != null) {
			bitmapCache.put(kind, resource);
		}
		
		return resource;
	}
	
	/**
	 * Recycles the view tree behind each weak reference, clears and drops viewRefs, and empties
	 * the static icon cache shared with other instances. References may already be cleared by the
	 * garbage collector. Any exception is swallowed. Because viewRefs is null afterwards, getView
	 * must not run on this adapter again.
	 */
	public void recycle() {
		try {
			if(viewRefs != null) {
				Iterator iter = viewRefs.iterator();
				
				while(iter.hasNext()) {
					WeakReference weakRef = (WeakReference)iter.next();
					View view = (View)weakRef.get();
					RecycleUtils.recursiveRecycle(view);
				}
				viewRefs.clear();
				viewRefs = null;
			}
			if(bitmapCache != null) {
				bitmapCache.clear();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * A single listener built with this adapter serves every card container and the banner image;
	 * each clicked view carries an Integer tag holding its absolute index in items.
	 */
	View.OnClickListener clickListener = new RewardItemClickListener(this);
}
