/*
 * Binds a list of OfferwallItem campaigns to Android list rows. The constructor builds the shared
 * GradientDrawable backgrounds once from StyleConfig values. On each call, getView reuses or
 * creates a row through CampaignListItemView.create, caches its child views in a ViewHolder, and
 * fills one of two layouts: the list layout, or the feed offerwall layout for display modes 2 and
 * 3. Texts, colors and backgrounds depend on campaign type, coming-soon state, the stored
 * participation flag and the row's position. Every bound row is kept as a weak reference so
 * recycleViews can pass them to ViewCleaner; getView appends to that list, so recycleViews has to
 * come after the last bind.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CampaignListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list; getView casts each element to OfferwallItem, so every element must be one or the
	 * bind throws ClassCastException.
	 */
	private List campaigns;
	/**
	 * Only forwarded to CampaignListItemView.create when a new row is built.
	 */
	private int layoutMode;
	/**
	 * Value 4 changes how the constructor builds the reward backgrounds; values 2 and 3 send
	 * getView to the feed layout. It is read again on every bind.
	 */
	private int displayMode;
	
	/**
	 * Forwarded to create, and when true it also stops the first row from showing the new badge.
	 */
	private boolean feedMode;
	private boolean compact;
	
	/**
	 * Source of the fixed labels (participated, limited, coming-soon, reward label, reward button)
	 * and the resolver handed to ViewHelper.getBadgeText.
	 */
	private AppConfig labelResolver;
	
	/**
	 * These drawables are built once and the same instances are set on every row that needs them,
	 * so changing one restyles all of those rows.
	 */
	private GradientDrawable rewardBackground;
	private GradientDrawable checkedRewardBackground;
	private GradientDrawable comingSoonBadgeBackground;
	private GradientDrawable comingSoonRewardBackground;
	
	/**
	 * Position backgrounds: the first row rounds only its top corners and the last row only its
	 * bottom corners, so the list reads as one rounded card.
	 */
	private GradientDrawable firstItemBackground;
	private GradientDrawable lastItemBackground;
	private GradientDrawable comingSoonFirstBackground;
	private GradientDrawable comingSoonLastBackground;
	
	private GradientDrawable offerwallButtonBackground;
	private GradientDrawable participatedButtonBackground;
	
	/**
	 * Created lazily on the first check request and then reused for the adapter's lifetime.
	 */
	private ApNetworkController netRequester;
	/**
	 * Grows by one entry per getView call and is emptied and set to null only by recycleViews.
	 */
	private List viewRefs = new ArrayList();

	/**
	 * Resolves every StyleConfig value needed by the shared backgrounds once, so getView only has
	 * to pick a drawable. A malformed color string makes Color.parseColor throw here, before any
	 * row exists.
	 */
	public CampaignListAdapter(Context context, List campaigns, AppConfig labelResolver, boolean feedMode, int layoutMode, int displayMode, boolean compact)
	{
		this.context = context;
		this.layoutMode = layoutMode;
		this.displayMode = displayMode;
		this.campaigns = campaigns;
		this.labelResolver = labelResolver;
		this.feedMode = feedMode;
		this.compact = compact;
		
		// Outside mode 4 the normal reward view is a transparent box with an outline in the line
		// color. In mode 4 it is filled with that color and has no stroke. The checked variant is
		// filled in both cases.
		if (this.displayMode != 4) {
			rewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 
							Color.TRANSPARENT, Color.TRANSPARENT });
			rewardBackground.setShape(GradientDrawable.RECTANGLE);
			rewardBackground.setCornerRadius(DimenUtil.dpToPx(context, 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
			
			rewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			rewardBackground.setStroke(DimenUtil.dpToPx(context, 
						StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), 
						Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"))
					);
			
			checkedRewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"), 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR") });
			
			checkedRewardBackground.setShape(GradientDrawable.RECTANGLE);
			checkedRewardBackground.setCornerRadius(DimenUtil.dpToPx(context, 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
			
			checkedRewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			checkedRewardBackground.setStroke(DimenUtil.dpToPx(context, 
						StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), 
						Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"))
					);
		}
		else {
			rewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"), 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR") });
			
			rewardBackground.setShape(GradientDrawable.RECTANGLE);
			rewardBackground.setCornerRadius(DimenUtil.dpToPx(context, 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
			
			rewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			checkedRewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"), 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR") });
			
			checkedRewardBackground.setShape(GradientDrawable.RECTANGLE);
			checkedRewardBackground.setCornerRadius(DimenUtil.dpToPx(context, 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
			
			checkedRewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		}
		
		// Only the height of this size is used here: the badge radius is half the height in
		// pixels, which gives fully round ends. For example, a height of 40 px gives a 20 px
		// radius.
		APSize badgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE");
		
		comingSoonBadgeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
				new int[] { 
						StyleConfig.getInstance().getInt("COMING_SOON_BADGE_COLOR"), 
						StyleConfig.getInstance().getInt("COMING_SOON_BADGE_COLOR") }
		);
		
		comingSoonBadgeBackground.setShape(GradientDrawable.RECTANGLE);		
		comingSoonBadgeBackground.setCornerRadius(DimenUtil.dpToPx(context, badgeSize.getHeight()) / 2);
		
		comingSoonBadgeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		comingSoonBadgeBackground.setStroke(DimenUtil.dpToPx(context, 1), 
				Color.parseColor(StyleConfig.getInstance().getString("COMING_SOON_BADGE_LINE_COLOR"))
		);
		
		// Outline-only reward box for coming-soon rows, with the same radius and stroke as the
		// normal one.
		comingSoonRewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 
						Color.TRANSPARENT, Color.TRANSPARENT
		});
		
		comingSoonRewardBackground.setShape(GradientDrawable.RECTANGLE);
		comingSoonRewardBackground.setCornerRadius(
				DimenUtil.dpToPx(context, StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
		
		comingSoonRewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		comingSoonRewardBackground.setStroke(DimenUtil.dpToPx(context, 
					StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), 
					Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"))
				);
		
		// Computed once and shared by the four position-dependent backgrounds below.
		int cornerRadius = DimenUtil.dpToPx(context, StyleConfig.getInstance().getInt("CAMPAIGN_LIST_CORNER_ROUND_DP"));
		
		firstItemBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
				new int[] { 
						StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR"), 
						StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR") });
		
		firstItemBackground.setShape(GradientDrawable.RECTANGLE);
		// setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
		// bottom-left, so only the two top corners are rounded here.
		firstItemBackground.setCornerRadii(new float[] { 
				cornerRadius, cornerRadius, 
				cornerRadius, cornerRadius, 
				0, 0, 0, 0
		});
		
		firstItemBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		lastItemBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
				new int[] { 
						StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR"), 
						StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR") });
		
		lastItemBackground.setShape(GradientDrawable.RECTANGLE);
		// Zeros for the top pairs and the radius for the bottom pairs round only the bottom
		// corners of the last row.
		lastItemBackground.setCornerRadii(new float[] { 
				0, 0, 0, 0, 
				cornerRadius, cornerRadius, 
				cornerRadius, cornerRadius
		});
		
		lastItemBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// Same corner pattern as the normal first and last backgrounds, but in the coming-soon
		// fill color.
		comingSoonFirstBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
				new int[] { 
						StyleConfig.getInstance().getInt("COMING_SOON_LAYOUT_BG_COLOR"), 
						StyleConfig.getInstance().getInt("COMING_SOON_LAYOUT_BG_COLOR") });
		
		comingSoonFirstBackground.setShape(GradientDrawable.RECTANGLE);
		comingSoonFirstBackground.setCornerRadii(new float[] { 
				cornerRadius, cornerRadius, 
				cornerRadius, cornerRadius, 
				0, 0, 0, 0
		});
		
		comingSoonFirstBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		comingSoonLastBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
				new int[] { 
						StyleConfig.getInstance().getInt("COMING_SOON_LAYOUT_BG_COLOR"), 
						StyleConfig.getInstance().getInt("COMING_SOON_LAYOUT_BG_COLOR") });
		
		comingSoonLastBackground.setShape(GradientDrawable.RECTANGLE);
		comingSoonLastBackground.setCornerRadii(new float[] { 
				0, 0, 0, 0, 
				cornerRadius, cornerRadius, 
				cornerRadius, cornerRadius 
		});
		
		comingSoonLastBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// Feed button fill. Its 3 dp radius is fixed and does not come from StyleConfig.
		offerwallButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				StyleConfig.getInstance().getInt("FEED_OFFERWALL_BTN_COLOR"), StyleConfig.getInstance().getInt("FEED_OFFERWALL_BTN_COLOR") });
		offerwallButtonBackground.setShape(GradientDrawable.RECTANGLE);
		offerwallButtonBackground.setCornerRadius(DimenUtil.dpToPx(context, 3));
		offerwallButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// Outline version of the feed button: a transparent fill with a 1 dp stroke in the same
		// button color. It is used once the campaign is marked as participated.
		participatedButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				Color.TRANSPARENT, Color.TRANSPARENT });
		participatedButtonBackground.setShape(GradientDrawable.RECTANGLE);
		participatedButtonBackground.setCornerRadius(DimenUtil.dpToPx(context, 3));
		participatedButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		participatedButtonBackground.setStroke(DimenUtil.dpToPx(context, 1), Color.parseColor(StyleConfig.getInstance().getString("FEED_OFFERWALL_BTN_COLOR")));
	}

	/**
	 * A null list is treated as empty, so the list shows no rows instead of failing.
	 */
	public int getCount()
	{
		if (campaigns == null)
			return 0;
		
		return campaigns.size();
	}

	/**
	 * Returns null for every position. Row data is read straight from the campaigns list inside
	 * getView.
	 */
	public Object getItem(int position)
	{
		return null;
	}

	/**
	 * Returns 0 for every position, so rows carry no distinct ids.
	 */
	public long getItemId(int position)
	{
		return 0;
	}
	
	/**
	 * Affects only the branches chosen by later getView calls. The constructor's reward drawables
	 * and rows already built by create keep the mode they were made with, and this call does not
	 * rebind visible rows by itself.
	 */
	public void setDisplayMode(int mode) {
		this.displayMode = mode;
	}
	
	/**
	 * Caches each row's children by view id so a recycled row skips the lookups. Every row holds
	 * both the list-layout views and the feed-layout views, and getView switches between them by
	 * visibility.
	 */
	public class ViewHolder {
		public int position;
		public LinearLayout rootLayout;
		public LinearLayout backgroundLayout;
		public RoundedImageView icon;
		public ImageView playIcon;
		public LinearLayout rewardContainer;
		public TextView titleText;
		public TextView descriptionText;
		public LinearLayout badgeContainer;
		public TextView rewardText;
		public ImageView badgeIcon;
		public ImageView newBadgeIcon;	
		public ImageView hotBadgeIcon;
		public TextView badgeText;
		public ImageView dividerView;
		
		public LinearLayout offerwallContainer;
		public ImageView offerwallIcon;
		public TextView offerwallTitle;
		public TextView offerwallSubtitle;
		public TextView offerwallReward;
		public TextView rewardUnit;
		public TextView offerwallButton;
	}
	
	/**
	 * Passes each still-referenced row to ViewCleaner.clean. A reference whose row has already
	 * been collected yields null. Any exception stops the loop and is ignored, and the list is
	 * then left null.
	 */
	public void recycleViews() {	
		try {
			if (viewRefs != null) {
				// The same row can appear more than once, because getView adds a reference on
				// every bind, including binds of recycled rows.
				for (WeakReference reference : (List<WeakReference>) viewRefs) {
					ViewCleaner.clean((View) reference.get());
				}
				
				viewRefs.clear();
				viewRefs = null;
			}
		}
		catch(Exception e)
		{}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder = null;
		// The item at this position drives everything below. The position must be within
		// campaigns, because getCount reports that list's size.
		final OfferwallItem byPosition = (OfferwallItem) this.campaigns.get(position);
		
		String imageUrl = byPosition.getImageUrl();
		String thumbnailUrl = byPosition.getThumbnail();
		String title = byPosition.getTitle();
		String rewardString = byPosition.getReward();
		
		int campaignType = byPosition.getPoint();
		String adkey = byPosition.getDescription();
		int priority = byPosition.getPriority();
		
		// Badge colors and text are chosen per campaign type by ViewHelper. They are computed for
		// every branch, although the feed layout does not use them.
		int badgeTextColor = ViewHelper.getBadgeTextColor(campaignType);
		int badgeBackgroundColor = ViewHelper.getBadgeBackgroundColor(campaignType);
		String badgeString = ViewHelper.getBadgeText(labelResolver, campaignType);
		boolean isComingSoonCampaign = byPosition.isHidden();
		int limitCount = byPosition.getMaxCount();
		String description = byPosition.getSubtitle();
		
		// Both badge sizes are read up front: the normal size sizes the per-type badge, and the
		// coming-soon size is used when the item is hidden.
		final APSize badgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_BADGE_SIZE");			
		APSize comingSoonBadgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE");		
		
		// Built fresh on every bind, unlike the shared drawables, because its fill depends on this
		// item's campaign type.
		final GradientDrawable badgeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 
				badgeBackgroundColor, badgeBackgroundColor });
		
		badgeBackground.setShape(GradientDrawable.RECTANGLE);		
		// Half the badge height in pixels, giving a pill shape, as with the coming-soon badge in
		// the constructor.
		badgeBackground.setCornerRadius(DimenUtil.dpToPx(context, badgeSize.getHeight()) / 2);		
		badgeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// No row to recycle: build one and look up its children once. The ids 0–13 and 100–106
		// must match the ids that create assigns.
		if(rowView == null) {
			holder = new ViewHolder();
			
			rowView = CampaignListItemView.create(context, feedMode, true, layoutMode, displayMode, compact);
			
			holder.rootLayout = (LinearLayout)rowView.findViewById(0);
			holder.backgroundLayout = (LinearLayout)rowView.findViewById(1);
			holder.icon = (RoundedImageView)rowView.findViewById(2);
			holder.playIcon = (ImageView)rowView.findViewById(3);		
			holder.rewardContainer = (LinearLayout)rowView.findViewById(4);
			holder.titleText = (TextView)rowView.findViewById(5);
			holder.descriptionText = (TextView)rowView.findViewById(6);
			holder.badgeContainer = (LinearLayout)rowView.findViewById(7);
			holder.rewardText = (TextView)rowView.findViewById(8);
			holder.badgeIcon = (ImageView)rowView.findViewById(9);
			holder.badgeText = (TextView)rowView.findViewById(10);		
			holder.dividerView = (ImageView)rowView.findViewById(11);
			holder.newBadgeIcon = (ImageView)rowView.findViewById(12);
			holder.hotBadgeIcon = (ImageView)rowView.findViewById(13);
			
			holder.offerwallContainer = (LinearLayout)rowView.findViewById(100);
			holder.offerwallIcon = (ImageView)rowView.findViewById(101);
			holder.offerwallTitle = (TextView)rowView.findViewById(102);
			holder.offerwallSubtitle = (TextView)rowView.findViewById(103);
			holder.offerwallReward = (TextView)rowView.findViewById(104);
			holder.rewardUnit = (TextView)rowView.findViewById(105);
			holder.offerwallButton = (TextView)rowView.findViewById(106);
			
			// Recorded only when the row is created; a recycled row keeps its first position value
			// here.
			holder.position = position;
			rowView.setTag(holder);
		}
		else {
			// A recycled row already carries its holder as a tag, set when it was created.
			holder = (ViewHolder) rowView.getTag();
		}
		
		// Every branch sets visibility on both containers, because a recycled row may last have
		// been bound in the other layout.
		if(displayMode != 2 && displayMode != 3)
		{
			holder.rootLayout.setVisibility(View.VISIBLE);
			holder.offerwallContainer.setVisibility(View.GONE);
			
			// The new badge appears only on row 0, when the item flags it, outside feed mode and
			// outside display mode 4.
			if(position == 0 && byPosition.isNewBadge() && !feedMode && displayMode != 4) {
				holder.newBadgeIcon.setVisibility(View.VISIBLE);
			}
			else {
				holder.newBadgeIcon.setVisibility(View.GONE);
			}
			
			holder.hotBadgeIcon.setVisibility(View.GONE);
			// Cleared on every bind so a recycled row does not keep an old background color.
			holder.rewardContainer.setBackgroundColor(Color.TRANSPARENT);
			
			// Campaign types form three groups: 43 and 48 (last branch), 46 and 53 (middle
			// branch), and all other types (this branch), which is the only one with coming-soon
			// and participation handling.
			if (campaignType != 43 && campaignType != 48) {
				if (campaignType != 46 && campaignType != 53) {
					// Position 0 is checked before the last position, so in a one-row list the
					// single row gets the top-rounded background only. Middle rows get a flat
					// color.
					if (isComingSoonCampaign) {
						if (position == 0) {
							holder.backgroundLayout.setBackgroundDrawable(comingSoonFirstBackground);
						}
						else if (position == this.campaigns.size() - 1) {
							holder.backgroundLayout.setBackgroundDrawable(comingSoonLastBackground);
						}
						else {
							holder.backgroundLayout.setBackgroundColor(StyleConfig.getInstance().getInt("COMING_SOON_LAYOUT_BG_COLOR"));
						}
					}
					else if (position == 0) {
						holder.backgroundLayout.setBackgroundDrawable(firstItemBackground);
					}
					else if (position == this.campaigns.size() - 1) {
						holder.backgroundLayout.setBackgroundDrawable(lastItemBackground);
					}
					else {
						holder.backgroundLayout.setBackgroundColor(StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR"));
					}
					
					String rewardText = "";
					boolean participated = false;
					
					// Only types 16, 26 and 27 show the play icon; every other type hides it so a
					// recycled row does not keep it.
					if (campaignType == 16 || campaignType == 26 || campaignType == 27) {
						holder.playIcon.setVisibility(View.VISIBLE);
						
						AssetImageLoader.load(context, "igaw_ap_ic_play.png", holder.playIcon, false);
					}
					else {
						holder.playIcon.setVisibility(View.GONE);
					}
					
					// The participation flag is read only for types 7 and 23, keyed by the value
					// from getDescription. For all other types, participated stays false.
					if (campaignType == 7 || campaignType == 23) {
						participated = PreferenceHelper.getInstance().getBoolean2(this.context, "participateFlag", adkey, false);
						if (participated) {
							rewardText = labelResolver.participatedText;
						}
					}
					
					int sdkVersion = Build.VERSION.SDK_INT;
					// setAlpha needs API 11 or later. The reset is needed because the coming-soon
					// path lowers this view's alpha, and a recycled row would otherwise keep it.
					if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
						holder.rewardText.setAlpha(1);
					}
					
					// Order of precedence: a participated campaign shows the participated label;
					// otherwise an empty or null reward shows nothing; otherwise the reward string
					// is shown.
					if (participated) {
						// The label is padded with one space on each side inside the filled
						// checked background.
						ViewHelper.setTextStyle(holder.rewardText, " " + rewardText + " ", 
								StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"), 
								Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR")), 
								null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
						
						holder.rewardText.setBackgroundDrawable(checkedRewardBackground);
					}
					else if (rewardString == null || rewardString.length() == 0) {
						ViewHelper.setTextStyle(holder.rewardText, "", 
								StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"), 
								Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR")), 
								null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
						
						// With no reward text, the background is removed so an empty box is not
						// drawn.
						holder.rewardText.setBackgroundDrawable(null);
					}
					else {
						int rewardFontSize = StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP");
						// Long reward strings get a smaller font. With a base size of 14, a string
						// of 9 or more characters gets 10 and one of 7 or 8 gets 12; for example,
						// "10,000P" (7 characters) is drawn at 12.
						if (rewardString.length() >= 9) {
							rewardFontSize -= 4;
						}
						else if (rewardString.length() >= 7) {
							rewardFontSize -= 2;
						}
						
						ViewHelper.setTextStyle(holder.rewardText, rewardString, 
								rewardFontSize, 
								Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR")), 
								null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
						
						holder.rewardText.setBackgroundDrawable(rewardBackground);
					}
					
					ViewHelper.setTextStyle(holder.titleText, title, 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP"), 
							Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_TITLE_TEXT_COLOR")), 
							null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false
					);
					
					// The normal badge path: per-type badge text, no description, an untinted icon
					// and the normal badge size.
					if(isComingSoonCampaign == false)
					{
						// In mode 4 this step is skipped, so the badge background is not set here.
						if(displayMode != 4) {
							holder.badgeText.setBackgroundDrawable(badgeBackground);
						}
						
						ViewHelper.setTextStyle(holder.badgeText, badgeString, 
								StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"), 
								badgeTextColor, 
								null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false
						);
						
						// Badge text longer than 9 characters is forced to 9 dip after
						// setTextStyle has applied the configured size; for example, a
						// 10-character label ends up at 9 dip.
						if (badgeString != null && badgeString.length() > 9) {
							holder.badgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
						}
						
						holder.descriptionText.setVisibility(View.GONE);
						
						// Every row except the last gets a divider, so the rounded bottom of the
						// last row is not crossed by a line.
						if (position < campaigns.size() - 1) {
							holder.dividerView.setVisibility(View.VISIBLE);
							holder.dividerView.setBackgroundColor(
									Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_DIVIDER_COLOR")));
						}
						else {
							holder.dividerView.setVisibility(View.GONE);
						}
						
						// Removes the tint that coming-soon rows put on the icon, which a recycled
						// row would otherwise keep.
						holder.icon.clearColorFilter();
						
						// New layout params on every bind, because coming-soon rows switch the
						// same badge view to a different size.
						LinearLayout.LayoutParams badgeLP = new LinearLayout.LayoutParams(
								DimenUtil.dpToPx(context, badgeSize.getWidth()), 
								DimenUtil.dpToPx(context, badgeSize.getHeight()));
						badgeLP.rightMargin = DimenUtil.dpToPx(context, 10);

						holder.badgeText.setLayoutParams(badgeLP);
						
					}
					else {
						// A hidden item whose getMaxCount is exactly 1 shows the limited label;
						// any other count shows the coming-soon label.
						if (limitCount == 1) {
							ViewHelper.setTextStyle(holder.badgeText, labelResolver.limitedBadgeText, 
									StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"), 
									Color.parseColor(StyleConfig.getInstance().getString("COMING_SOON_BADGE_TEXT_COLOR")), 
									null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false
							);
						}
						else {
							ViewHelper.setTextStyle(holder.badgeText, labelResolver.comingSoonBadgeText, 
									StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"), 
									Color.parseColor(StyleConfig.getInstance().getString("COMING_SOON_BADGE_TEXT_COLOR")), 
									null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false
							);
						}
						
						// Only coming-soon rows show the description text, and it comes from
						// getSubtitle.
						ViewHelper.setTextStyle(holder.descriptionText, description, 
								StyleConfig.getInstance().getInt("COMING_SOON_BADGE_DESC_TEXT_SIZE_DP"), 
								Color.parseColor(StyleConfig.getInstance().getString("COMING_SOON_BADGE_DESC_TEXT_COLOR")), 
								null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false
						);
						
						LinearLayout.LayoutParams comingSoonBadgeLP = new LinearLayout.LayoutParams(
								DimenUtil.dpToPx(context, comingSoonBadgeSize.getWidth()), 
								DimenUtil.dpToPx(context, comingSoonBadgeSize.getHeight()));
						
						comingSoonBadgeLP.rightMargin = DimenUtil.dpToPx(context, 10);
						holder.badgeText.setLayoutParams(comingSoonBadgeLP);
						holder.badgeText.setBackgroundDrawable(comingSoonBadgeBackground);
						
						holder.descriptionText.setVisibility(View.VISIBLE);					
						holder.rewardText.setBackgroundDrawable(comingSoonRewardBackground);
						
						if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
							// The configured opacity is a percentage divided by 100; for example,
							// 40 becomes an alpha of 0.4. Below API 11 the reward view stays fully
							// opaque.
							float opacity = StyleConfig.getInstance().getInt("CAMPAIGN_LIST_COMING_SOON_REWARD_VIEW_OPACITY") / 100.0F;
							
							holder.rewardText.setAlpha(opacity);
						}
						
						if (position < campaigns.size() - 1) {
							holder.dividerView.setVisibility(View.VISIBLE);
							holder.dividerView.setBackgroundColor(
									Color.parseColor(StyleConfig.getInstance().getString("SCHEDULE_CAMPAIGN_LIST_DIVIDER_COLOR")));
						}
						else {
							holder.dividerView.setVisibility(View.GONE);
						}			
						
						// Tints the icon for coming-soon rows; the normal paths clear this tint
						// again.
						holder.icon.setColorFilter(0x1a000000, PorterDuff.Mode.SRC_ATOP);
					}
					
					// The style switch hides the priority badge for every row. Otherwise
					// priorities 1, 2 and 3 each load their own asset image, and any other value
					// hides the badge.
					if (StyleConfig.getInstance().getBoolean("DISABLE_CAMPAIGN_BADGE")) {
						holder.badgeIcon.setVisibility(View.GONE);
					}
					else {
						if (priority == 1) {
							holder.badgeIcon.setVisibility(View.VISIBLE);
							
							AssetImageLoader.load(context, "igaw_ap_badge_new.png", holder.badgeIcon, false);
						}
						else if (priority == 2) {
							holder.badgeIcon.setVisibility(View.VISIBLE);
							
							AssetImageLoader.load(context, "igaw_ap_badge_hot.png", holder.badgeIcon, false);
						}
						else if (priority == 3) {
							holder.badgeIcon.setVisibility(View.VISIBLE);
							
							AssetImageLoader.load(context, "igaw_ap_badge_end.png", holder.badgeIcon, false);
						}
						else {
							holder.badgeIcon.setVisibility(View.GONE);
						}	
					}					
					
					// The icon is tagged with its URL and blanked before loading, so a recycled
					// row does not show the previous item's icon while the new one loads.
					holder.icon.setTag(imageUrl);
					holder.icon.setImageDrawable(null);
					
					APSize appIconSize1 = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
					// The target size is the configured icon size converted from dp to pixels.
					ImageLoader.load(this.context, imageUrl, 
							holder.icon, 
							DimenUtil.dpToPx(context, appIconSize1.getWidth()), 
							DimenUtil.dpToPx(context, appIconSize1.getHeight()), null);
				}
				else {
					// Types 46 and 53 ignore the coming-soon state and use only the normal
					// position backgrounds.
					if (position == 0) {
						holder.backgroundLayout.setBackgroundDrawable(firstItemBackground);
					}
					else if (position == this.campaigns.size() - 1) {
						holder.backgroundLayout.setBackgroundDrawable(lastItemBackground);
					}
					else {
						holder.backgroundLayout.setBackgroundColor(StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR"));
					}
					
					// With a reward label, the fixed label text is shown. Otherwise the amount and
					// unit are joined with no space; for example, an amount of 100 with unit "P"
					// shows "100P". Neither case shrinks the font by length.
					if (byPosition.hasRewardLabel()) {
						ViewHelper.setTextStyle(holder.rewardText, labelResolver.rewardLabelText, 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"), 
							Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR")), 
							null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false
						);
					}
					else {
						ViewHelper.setTextStyle(holder.rewardText, byPosition.getRewardAmount() + byPosition.getRewardUnit(), 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"), 
							Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR")), 
							null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false
						);
					}
					
					// Always the normal reward background with full alpha, because this branch has
					// no participated or coming-soon state.
					holder.rewardText.setBackgroundDrawable(rewardBackground);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						holder.rewardText.setAlpha(1);
					}
					
					// The title here comes from getCampaignTitle rather than getTitle.
					ViewHelper.setTextStyle(holder.titleText, byPosition.getCampaignTitle(), 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP"), 
							Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_TITLE_TEXT_COLOR")), 
							null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false
					);
					
					if(displayMode != 4) {
						holder.badgeText.setBackgroundDrawable(badgeBackground);
					}
					
					ViewHelper.setTextStyle(holder.badgeText, badgeString, 
							StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"), 
							badgeTextColor, 
							null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false
					);
					
					if (badgeString != null && badgeString.length() > 9) {
						holder.badgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
					}
					
					holder.descriptionText.setVisibility(View.GONE);
					
					if (position < campaigns.size() - 1) {
						holder.dividerView.setVisibility(View.VISIBLE);
						holder.dividerView.setBackgroundColor(
								Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_DIVIDER_COLOR")));
					}
					else {
						holder.dividerView.setVisibility(View.GONE);
					}
					
					holder.icon.clearColorFilter();
					
					LinearLayout.LayoutParams badgeLP = new LinearLayout.LayoutParams(
							DimenUtil.dpToPx(context, badgeSize.getWidth()), 
							DimenUtil.dpToPx(context, badgeSize.getHeight()));
					badgeLP.rightMargin = DimenUtil.dpToPx(context, 10);

					holder.badgeText.setLayoutParams(badgeLP);
					holder.icon.setTag(imageUrl);
					holder.icon.setImageDrawable(null);
					
					APSize appIconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
					
					// The icon source here is getImageUrl, the same value that was stored in the
					// tag above.
					ImageLoader.load(this.context, byPosition.getImageUrl(), 
							holder.icon, 
							DimenUtil.dpToPx(context, appIconSize.getWidth()), 
							DimenUtil.dpToPx(context, appIconSize.getHeight()), null);
				}
			}
			else {
				// Types 43 and 48 in the list layout. This is the only list-layout branch that
				// sends check requests.
				if (position == 0) {
					holder.backgroundLayout.setBackgroundDrawable(firstItemBackground);
				}
				else if (position == this.campaigns.size() - 1) {
					holder.backgroundLayout.setBackgroundDrawable(lastItemBackground);
				}
				else {
					holder.backgroundLayout.setBackgroundColor(StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BG_COLOR"));
				}
				
				// Amount and unit are joined the same way as in the type 46/53 branch, but here
				// there is no reward-label alternative.
				ViewHelper.setTextStyle(holder.rewardText, byPosition.getRewardAmount() + byPosition.getRewardUnit(), 
					StyleConfig.getInstance().getInt("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"), 
					Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR")), 
					null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false
				);
				
				holder.rewardText.setBackgroundDrawable(rewardBackground);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					holder.rewardText.setAlpha(1);
				}
						
				ViewHelper.setTextStyle(holder.titleText, byPosition.getCampaignTitle(), 
						StyleConfig.getInstance().getInt("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP"), 
						Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_TITLE_TEXT_COLOR")), 
						null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false
				);
				
				if(displayMode != 4) {
					holder.badgeText.setBackgroundDrawable(badgeBackground);
				}
				
				ViewHelper.setTextStyle(holder.badgeText, badgeString, 
						StyleConfig.getInstance().getInt("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"), 
						badgeTextColor, 
						null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false
				);
				
				if (badgeString != null && badgeString.length() > 9) {
					holder.badgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
				}
				
				holder.descriptionText.setVisibility(View.GONE);
				
				if (position < campaigns.size() - 1) {
					holder.dividerView.setVisibility(View.VISIBLE);
					holder.dividerView.setBackgroundColor(
							Color.parseColor(StyleConfig.getInstance().getString("CAMPAIGN_LIST_DIVIDER_COLOR")));
				}
				else {
					holder.dividerView.setVisibility(View.GONE);
				}
				
				holder.icon.clearColorFilter();
				
				LinearLayout.LayoutParams badgeLP = new LinearLayout.LayoutParams(
						DimenUtil.dpToPx(context, badgeSize.getWidth()), 
						DimenUtil.dpToPx(context, badgeSize.getHeight()));
				badgeLP.rightMargin = DimenUtil.dpToPx(context, 10);

				holder.badgeText.setLayoutParams(badgeLP);
				holder.icon.setTag(imageUrl);
				holder.icon.setImageDrawable(null);
				
				APSize appIconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
				
				// The image source for this type is byPosition.getEmail(), while the tag holds
				// imageUrl.
				ImageLoader.load(this.context, byPosition.getEmail(), 
						holder.icon, 
						DimenUtil.dpToPx(context, appIconSize.getWidth()), 
						DimenUtil.dpToPx(context, appIconSize.getHeight()), null);
				
				// Send the item's check requests only once
				if(byPosition.isLocked() == false){
					// The flag is set before sending, and it lives on the item rather than the
					// row, so the item's requests go out once no matter how often its row is
					// rebound.
					byPosition.setLocked(true);
					
					if(netRequester == null){
						netRequester = new ApNetworkController(context);
					}
				
					// One requestCheck with code 14 is sent per id returned by getItems; an empty
					// collection sends nothing. The listener's result is not read.
					for(String cid : byPosition.getItems())
					{
						netRequester.requestCheck(14, cid, "", new ApNetworkController.NetResponseListener() {
							@Override
							public void onNetResponseListener(int result, NetResponse response) {
							}
						});
					}
				}
			}
		}
		else
		{
			// Feed offerwall layout (display modes 2 and 3)
			holder.rootLayout.setVisibility(View.GONE);
			// The list-layout badges are hidden so they do not show through from a previous
			// list-layout bind.
			holder.newBadgeIcon.setVisibility(View.GONE);
			holder.hotBadgeIcon.setVisibility(View.GONE);
			
			holder.offerwallContainer.setVisibility(View.VISIBLE);
			// setClipToOutline needs API 21 or later; on older devices the feed container is not
			// clipped to its outline.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				holder.offerwallContainer.setClipToOutline(true); 
			
			// The same three type groups as the list layout: 43/48, 46/53, and all others.
			if (campaignType != 43 && campaignType != 48) {
				if (campaignType != 46 && campaignType != 53) {
					// Feed rows use fixed sizes and colors instead of StyleConfig values. The
					// subtitle gets a trailing space.
					ViewHelper.setTextStyle(holder.offerwallTitle, byPosition.getFeedTitle(), 16, Color.parseColor("#000000"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
					ViewHelper.setTextStyle(holder.offerwallSubtitle, byPosition.getFeedSubtitle() + " ", 14, Color.parseColor("#6c757d"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
					
					String price;
					try {
						// The "###,###" pattern groups thousands, so a reward of 1500 becomes
						// "1,500" and is shown as "+1,500". If format throws, for example because
						// the value is not a number, plain string conversion is used instead.
						price = new DecimalFormat("###,###").format(byPosition.getFeedReward());
					}
					catch (Exception e) {
						price = byPosition.getFeedReward() + "";
					}
					
					ViewHelper.setTextStyle(holder.offerwallReward, "+" + price, 14, StyleConfig.getInstance().getInt("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, true);
					ViewHelper.setTextStyle(holder.rewardUnit, byPosition.getRewardUnit(), 14, StyleConfig.getInstance().getInt("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, true);
					
					// Types other than 7 and 23 always get the filled reward button. For 7 and 23,
					// a stored participation flag switches the button to the participated label on
					// the outline background.
					String btnText = labelResolver.rewardButtonText;
					if (campaignType != 7 && campaignType != 23) {
						ViewHelper.setTextStyle(holder.offerwallButton, btnText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
						holder.offerwallButton.setBackgroundDrawable(offerwallButtonBackground);
					}
					else if (PreferenceHelper.getInstance().getBoolean2(context, "participateFlag", adkey, false)) {
						ViewHelper.setTextStyle(holder.offerwallButton, labelResolver.participatedText, 14, Color.parseColor("#4169e1"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
						holder.offerwallButton.setBackgroundDrawable(participatedButtonBackground);
					}
					else {
						ViewHelper.setTextStyle(holder.offerwallButton, btnText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
						holder.offerwallButton.setBackgroundDrawable(offerwallButtonBackground);
					}
					
					// The width is changed on the view's existing layout params; this branch and
					// the 43/48 branch use 84 dp.
					holder.offerwallButton.getLayoutParams().width = DimenUtil.dpToPx(context, 84);
					
					// Feed icons are loaded from the thumbnail URL with no target size (0, 0).
					holder.offerwallIcon.setTag(thumbnailUrl);
					holder.offerwallIcon.setImageDrawable(null);
					ImageLoader.load(context, thumbnailUrl, holder.offerwallIcon, 0, 0, null);
				}
				else {
					// Types 46 and 53 use the campaign id as the subtitle and put the reward
					// inside the button text.
					ViewHelper.setTextStyle(holder.offerwallTitle, byPosition.getCampaignTitle(), 16, Color.parseColor("#000000"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
					ViewHelper.setTextStyle(holder.offerwallSubtitle, byPosition.getCampaignId() + " ", 14, Color.parseColor("#626669"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
					
					String priceStr;
					try {
						priceStr = new DecimalFormat("###,###").format(byPosition.getRewardAmount());
					}
					catch (Exception e) {
						priceStr = byPosition.getRewardAmount() + "";
					}
					
					// With a reward label, the button shows only the label. Otherwise it shows the
					// formatted amount followed by the button text; for example, 2000 becomes
					// "+2,000 " followed by that text.
					if (byPosition.hasRewardLabel()) {
						ViewHelper.setTextStyle(holder.offerwallButton, labelResolver.rewardLabelText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
					}
					else {
						ViewHelper.setTextStyle(holder.offerwallButton, "+" + priceStr + " " + labelResolver.rewardButtonText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
					}
					
					holder.offerwallButton.setBackgroundDrawable(offerwallButtonBackground);
					// The button is widened to 97 dp to fit the amount in its text.
					holder.offerwallButton.getLayoutParams().width = DimenUtil.dpToPx(context, 97);
					
					// For this type the feed icon comes from byPosition.getPhone().
					holder.offerwallIcon.setTag(byPosition.getPhone());
					holder.offerwallIcon.setImageDrawable(null);
					ImageLoader.load(context, byPosition.getPhone(), holder.offerwallIcon, 0, 0, null);
				}
			}
			else {
				// Types 43 and 48 in the feed layout: the subtitle comes from getRewardText, and
				// the reward is shown separately from a fixed-label button.
				ViewHelper.setTextStyle(holder.offerwallTitle, byPosition.getCampaignTitle(), 16, Color.parseColor("#000000"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
				ViewHelper.setTextStyle(holder.offerwallSubtitle, byPosition.getRewardText() + " ", 14, Color.parseColor("#6c757d"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
				
				String priceStr;
				try {
					// Same thousands grouping and fallback as the other feed branches, applied to
					// getRewardAmount.
					priceStr = new DecimalFormat("###,###").format(byPosition.getRewardAmount());
				}
				catch (Exception e) {
					priceStr = byPosition.getRewardAmount() + "";
				}
				
				ViewHelper.setTextStyle(holder.offerwallReward, "+" + priceStr, 14, StyleConfig.getInstance().getInt("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, true);
				ViewHelper.setTextStyle(holder.rewardUnit, byPosition.getRewardUnit(), 14, StyleConfig.getInstance().getInt("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, true);
				ViewHelper.setTextStyle(holder.offerwallButton, labelResolver.rewardButtonText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
				
				holder.offerwallButton.setBackgroundDrawable(offerwallButtonBackground);
				holder.offerwallButton.getLayoutParams().width = DimenUtil.dpToPx(context, 84);
				
				holder.offerwallIcon.setTag(byPosition.getPhone());
				holder.offerwallIcon.setImageDrawable(null);
				ImageLoader.load(context, byPosition.getPhone(), holder.offerwallIcon, 0, 0, null);
				
				// Send the item's check requests only once
				if(byPosition.isLocked() == false){
					byPosition.setLocked(true);
					
					if(netRequester == null){
						netRequester = new ApNetworkController(context);
					}
					
					// As in the list layout, one code-14 check per id from getItems; the empty
					// listener ignores the result.
					for(String crid : byPosition.getItems()){
						netRequester.requestCheck(14, crid, "", new ApNetworkController.NetResponseListener() {
							@Override
							public void onNetResponseListener(int result, NetResponse response) {
							}
						});
					}
				}
			}
		}
		
		// Every bind appends a new weak reference, including binds of recycled rows, so the list
		// keeps growing until recycleViews clears it.
		viewRefs.add(new WeakReference(rowView));
		return rowView;
	}
}
