package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.activity.resource.list.holder.RewardViewHolder;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.cores.model.RewardItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * List adapter for offerwall reward items. Rows are built in code by RewardItemView, and children
 * are found by the fixed ids 0–8 that class assigns.
 */
public class RewardListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private AdPopcornStrings callback;
	private GradientDrawable checkedBackground;
	private GradientDrawable uncheckedBackground;
	private String rewardColor;
	private String rewardCheckColor;
	private String textColor;
	private double density;
	private double textScale;
	/**
	 * Weak references to returned rows, so recycle() can reach them without keeping them alive.
	 * One entry is added per newly built row, so a reused row is not added again.
	 */
	private List convertViews = new ArrayList();
	/**
	 * 리워드어댑터 생성자 파라미터로 입력받은 컨텍스트와 리워드아이템, 콜백으로 사용할 텍스트 설정을 지정, 생성.
	 * @param context {@link Context}
	 * @param layout int
	 * @param items List
	 * @param callback {@link AdPopcornStrings}
	 */
	public RewardListAdapter(Context context, int layout, List items, AdPopcornStrings callback ) {
		this.context = context;
		this.items = items;
		this.callback = callback;
		// A non-default theme color becomes "#" plus its hex digits. For example, 0xffeb4f23 gives
		// "#ffeb4f23", which Color.parseColor accepts.
		if( AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME ) {
			this.rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		} else {
			this.rewardColor = "#ffeb4f23"; // default(poker red)
		}
		
		if( AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME ) {
			this.rewardCheckColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		} else {
			this.rewardCheckColor = "#ff007aff"; // default(blue)
		}
		
		if( AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME ) {
			this.textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		} else {
			this.textColor = "#ff262626"; // default(darkgray)
		}
		
		// Both gradient stops are white, so each drawable is a plain white rounded box. Only the
		// 2px stroke differs: the reward color when unchecked, the check color when checked.
		int[] colors = { Color.WHITE, Color.WHITE };
		uncheckedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors );
		uncheckedBackground.setShape(GradientDrawable.RECTANGLE);
		uncheckedBackground.setCornerRadius(5);
		uncheckedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		uncheckedBackground.setStroke(2, Color.parseColor(this.rewardColor));
		
		checkedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors );
		checkedBackground.setShape(GradientDrawable.RECTANGLE);
		checkedBackground.setCornerRadius(5);
		checkedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		checkedBackground.setStroke(2, Color.parseColor(this.rewardCheckColor));
		
		// Read once here. A later change in DisplayUtil's values does not reach this adapter.
		density = ScreenScale.getDensity();
		textScale = ScreenScale.getScale();
	}
	/**
	 * List Adapter로 지정된 List 객체의 size 반환 
	 * @return int
	 */
	public int getCount() {
		if( items == null ) {
			return 0;
		} else {
			return items.size();
		}
	}
	/**
	 * 리워드 아이템 List의 아이템 (항상 null 반환)
	 * @return Object
	 */
	public Object getItem(int position) {
		return null;
	}
	/**
	 * 리워드 리스트 아이템의 아이디 (항상 0 반환)
	 * @return long
	 */
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * 지정된 ViewHolder에 필요한 기본적인 뷰 정보와 스타일을 설정해서 반환
	 * 각 항목에 대한 정보를 홀더가 전달받은 position의 item에서 가져옴
	 * RewardItem에서 가져오는 정보는 다음과 같음
	 * 1. 이미지
	 * 2. 타이틀
	 * 3. 리워드 라벨
	 * 4. 리워드 조건
	 * 각정보의 크기, 텍스트 칼라, 텍스트 ellipsize, 배경 칼라등을 테마 스타일대로 설정 
	 * @return 레이아웃 뷰
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RewardViewHolder holder;
		
		// Every list element must be a RewardItem, or this cast throws ClassCastException.
		RewardItem item = (RewardItem)items.get(position);
		String urlImg = "";
		String name = "";
		String price = "";
		int reward = 0;
		String cKey = "";
		String condition = "";
		boolean isAutoPublisher = true;
		
		urlImg = item.getImageUrl();
		name = item.getTitle();
		price = item.getRewardLabel();
		reward = item.getRewardType();
		cKey = item.getCampaignKey();
		condition = extractRewardCondition(item.getRewardConditionJson());
		
		// Exactly one reward step marks the item as not auto-publisher. A null list or any other
		// count keeps the default of true, which selects the price styling below.
		if( item.getRewardSteps() != null && item.getRewardSteps().size() == 1) {
			isAutoPublisher = false;
		}

		boolean isCompleted = false;
		boolean isParticipant = false;
		int maxTitleLength = 0;
		
		// A new row has its children looked up once and cached in a holder stored as the tag.
		// holder.position records only the creation position and is not updated when the row is
		// reused.
		if( row == null ) {
			holder = new RewardViewHolder();
			row = RewardItemView.create(context);
		
			holder.container = (LinearLayout)row.findViewById(0);
			holder.thumbnail = (ImageView)row.findViewById(1);
			holder.badge = (ImageView)row.findViewById(2);
	    	holder.labelContainer = (LinearLayout)row.findViewById(3);
	    	holder.titleView = (TextView)row.findViewById(4);
	    	holder.subtitleView = (TextView)row.findViewById(5);
	    	holder.priceContainer = (LinearLayout)row.findViewById(6);
	    	holder.priceView = (TextView)row.findViewById(7);
	    	holder.completedOverlay = (LinearLayout)row.findViewById(8);
	    	holder.view = row;
	    	holder.position = position;
	    	row.setTag(holder);
	    	
		} else {
			holder = (RewardViewHolder)row.getTag();
		}
		
		// Same file and key that PreferenceHelper.setCompleteFlag writes. A missing key reads as
		// not completed.
		SharedPreferences sp = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
		isCompleted = sp.getBoolean(cKey, false);
		
		// Both branches set visibility because a recycled row may still show the overlay from an
		// earlier item.
		if( isCompleted ) {
			holder.completedOverlay.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
			holder.completedOverlay.setVisibility(View.VISIBLE);
		} else {
			holder.completedOverlay.setVisibility(View.GONE);
		}
		
		// List 백그라운드 색상 설정
		holder.labelContainer.setBackgroundColor(Color.TRANSPARENT);
		holder.container.setBackgroundColor(Color.parseColor("#ffffff"));
		// title config
		applyTextStyle(holder.titleView, name, 32, 0, Color.parseColor(textColor), null, 0, true, TruncateAt.END, true);
		// subtitle config
		applyTextStyle(holder.subtitleView, condition, 24, 0, Color.parseColor("#444848"), null, 0, true, TruncateAt.END, false);
		
		String btnViewTitlePrefix = "";
		// Reward type 16 shows the play badge over the thumbnail. The else branch hides it again
		// on recycled rows.
		if( reward == 16 ) {
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_play.png"));
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		SharedPreferences sp_participate = null;
		// Types 7 and 9 use participatedCheckLabel, and types 3 and 4 use participatedLabel. Any
		// other type never counts as participated.
		if( reward == 7 || reward == 9 ) {
			sp_participate = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			isParticipant = sp_participate.getBoolean(cKey, false);
			if( isParticipant ) {
				btnViewTitlePrefix = callback.participationCheckLabel;
			}
		} else if( reward == 4 ) {
			sp_participate = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			isParticipant = sp_participate.getBoolean(cKey, false);
			if( isParticipant ) {
				btnViewTitlePrefix = callback.participatedLabel;
			}
		} else if( reward == 3 ) {
			sp_participate = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			isParticipant = sp_participate.getBoolean(cKey, false);
			if( isParticipant ) {
				btnViewTitlePrefix = callback.participatedLabel;
			}
		}
		
		// A completed item always shows its price, even when the participated flag is also set.
		if( isParticipant && !isCompleted ) {
			applyTextStyle(holder.priceView, " "+btnViewTitlePrefix+" ", 26, 0, Color.parseColor(rewardCheckColor), null, 0, false, TruncateAt.END, true);
			holder.priceView.setBackgroundDrawable(checkedBackground);
			
		} else {
			// The text shrinks for long labels. For example, a prefixed label of 10 characters
			// gets 20*scale px, which is 30px at scale 1.5. A label of exactly 8 characters gets
			// 22*scale px.
			if( isAutoPublisher ) {
				price = callback.rewardPrefix+price;
				applyTextStyle(holder.priceView, price, 24, 0, Color.parseColor(rewardColor), null, 0, true, TruncateAt.END, true);
				if( price != null && price.length() >= 9 ) {
					holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20*ScreenScale.getScale()));
				} else if( price != null && price.length() > 7 ) {
					holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22*ScreenScale.getScale()));
				}
			} else {
				// Same length rule with 26 as the base size: 9 or more characters give 20, and 8
				// characters give 24.
				applyTextStyle(holder.priceView, price, 26, 0, Color.parseColor(rewardColor), null, 0, false, TruncateAt.END, true);
				if( price != null && price.length() >= 9 ) {
					holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20*textScale));
				} else if( price != null && price.length() > 7 ) {
					holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*textScale));
				}
			}
			// The background is set in both branches so recycled rows switch correctly between the
			// checked and unchecked outlines.
			holder.priceView.setBackgroundDrawable(uncheckedBackground);
		}

		holder.thumbnail.setTag(urlImg);
 		// The requested 128*density size matches the thumbnail box built in RewardItemView.
 		ImageLoader.loadImage(context, urlImg, holder.thumbnail, (int)(128*density), (int)(128*density), null);
		
 		if( convertView == null )
 			convertViews.add(new WeakReference(row));
		return row;
	}
	/**
	 * 리워드 항목에 대해서 들어오는 파라미터에 따라 텍스트 칼라, 사이즈, 텍스트 elipsize등을 설정
	 * @param tv TextView
	 * @param text String
	 * @param size int
	 * @param width int
	 * @param color int
	 * @param typeface {@link Typeface}
	 * @param style int
	 * @param singleline boolean
	 * @param ellipsize {@link TextUtils.TruncateAt}
	 * @param isAutoPublisher boolean
	 */
	private void applyTextStyle(TextView tv, String text, int size, int width, int color, Typeface typeface, int style, boolean singleline, TruncateAt ellipsize, boolean isAutoPublisher) {
		// Sizes are raw pixels multiplied by textScale. For example, 32 at scale 1.5 gives 48px.
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size*textScale));
		if( width != 0 ) {
			tv.setMaxWidth(width);
		}
		
		tv.setTextColor(color);
		if( typeface == null ) {
			tv.setTypeface(Typeface.DEFAULT, style);
		} else {
			tv.setTypeface(typeface, style);
		}
		tv.setSingleLine(singleline);
		tv.setEllipsize(ellipsize);
		// Fake bold is only ever added here, never removed. A recycled TextView that once got it
		// keeps it even when a later call passes false.
		if( isAutoPublisher ) {
			tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}
	/**
	 * 서브타이틀 정보로 나타나는 리워드 조건정보를 조건 json에서 파싱하여, 텍스트로 반환
	 * 리워드 조건에 대한 json은 String 형식으로 들어오게 되고, RewardCondition값을 텍스트로 반환 
	 * @param json String
	 * @return text String
	 */
	private String extractRewardCondition(String json) {
		// Null, empty and the literal "null" all yield "". Malformed JSON is caught and also
		// yields "".
		try {
			if( json == null || json.length() <= 0 )
				return "";
			else if( json.equalsIgnoreCase("null"))
				return "";
			JSONObject jObj = new JSONObject(json);
			if( jObj.has("RewardCondition") ) {
				return jObj.getString("RewardCondition");
			} else {
				return "";
			}
		} catch (Exception e ) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * 메모리 릭을 잡기 위한 recycle
	 */
	public void recycle() {
		// Call this only when the list is torn down. convertViews becomes null afterwards, and
		// getView adds to it. Exceptions are swallowed.
		try {
			if( convertViews != null ) {
				for( Object o : convertViews ) {
					WeakReference wr = (WeakReference)o;
					RecycleUtils.recursiveRecycle((View)wr.get());
				}
				convertViews.clear();
				convertViews = null;
			}
		} catch (Exception e ){
			
		}
	}

}
