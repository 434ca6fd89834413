/*
 * Builds, in code, one row of an ad list: a fixed-height vertical block holding a padded
 * horizontal row and a thin grey separator under it. The row places an icon frame, with a
 * play-type badge stacked over the ad icon, beside a weighted middle column. That column holds a
 * title line with a label next to it, then a reward condition, a reward amount and a bonus-text
 * slot. No field keeps the child views; the children that content is later written into get small
 * numeric ids instead. Every size is a design unit multiplied by the ScreenScale factors, which
 * the constructor reads right after initialising ScreenScale.
 */
package com.igaworks.adpopcorn.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ScreenScale;

public class AdListItemView extends LinearLayout {

	private Context context;
	/**
	 * Multipliers applied to every design-unit width and height in the row. The (int) casts
	 * truncate, so 162 units at a 0.75 height scale give 121 px, not 122.
	 */
	private double scaleWidth;
	private double scaleHeight;
	
	/**
	 * AbsListView.LayoutParams is used because the row goes straight into a list view.
	 */
	public static AdListItemView create (Context context, boolean isWide) {
		AdListItemView adLisItemView = new AdListItemView(context);
		if(isWide)
			adLisItemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		else
			adLisItemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		return adLisItemView;
	}
	
	/**
	 * The context must be an Activity, because ScreenScale.init casts it and any other Context
	 * throws ClassCastException. The scales are read only after init.
	 */
	public AdListItemView(Context context) {
		super(context);
		this.context = context;
		
		ScreenScale.init((Activity)this.context);
		this.scaleWidth = ScreenScale.getWidthScale();
		this.scaleHeight = ScreenScale.getHeightScale();
		
		
		LinearLayout ll_list_item = new LinearLayout(this.context);// 광고 리스트 전체 레이아웃
		// Height of 162 units is the 152-unit content row plus the 10-unit separator added at the
		// end, so the two children exactly fill the block.
		ll_list_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (162*scaleHeight)));
		ll_list_item.setOrientation(LinearLayout.VERTICAL);
	
		LinearLayout ll_list_container = new LinearLayout(this.context);// padding 지정용
		ll_list_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (152*scaleHeight)));
		ll_list_container.setOrientation(LinearLayout.HORIZONTAL);
		ll_list_container.setGravity(Gravity.CENTER_VERTICAL);
		// The views are locals, so these numeric ids (0 here, 1 to 9 below) are the only way to
		// reach them once the row is built. They must stay distinct within the row.
		ll_list_container.setId(0);
		// On HONEYCOMB and later the left padding is 14 units; older releases get 26, the same as
		// the right side.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			ll_list_container.setPadding((int)(14 * scaleWidth), 0, (int)(26 * scaleWidth), 0);
		else 
			ll_list_container.setPadding((int)(26 * scaleWidth), 0, (int)(26 * scaleWidth), 0);
			
		FrameLayout fl_right_container = new FrameLayout(this.context);// 광고 리스트 아이콘	
		LinearLayout.LayoutParams param =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 12-unit gap separates the icon frame from the middle column.
		param.rightMargin = (int)(12 * scaleWidth);
		fl_right_container.setLayoutParams(param);
	
		ImageView iv_adicon = new ImageView(this.context);// 광고 리스트 아이콘
		// Both sides use the width scale, so the icon stays square even when the two scales
		// differ. The 18-unit left and 6-unit top margins offset it from the badge, which has no
		// margins and so sits in the frame's top-left corner over the icon's edge.
		FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams((int) (128*scaleWidth), (int) (128*scaleWidth));
		parameter.leftMargin = (int)(18 * scaleWidth);
		parameter.topMargin = (int)(6 * scaleHeight);
		iv_adicon.setLayoutParams(parameter);
		iv_adicon.setId(1);
		
		fl_right_container.addView(iv_adicon);
		
		ImageView iv_playtype = new ImageView(this.context);// 광고 플레이 타입 이미지
		iv_playtype.setLayoutParams(new FrameLayout.LayoutParams((int) (56*scaleWidth), (int)(40*scaleHeight)));
		// FIT_XY stretches any image to exactly 56 by 40 units, ignoring its aspect ratio.
		iv_playtype.setScaleType(ScaleType.FIT_XY);
		iv_playtype.setId(2);
		fl_right_container.addView(iv_playtype);
		
		ll_list_container.addView(fl_right_container);
		
		LinearLayout ll_middle_container = new LinearLayout(this.context);// 리스트 title
		// Width 0 with weight 1 gives this column all the width left after the icon frame and the
		// padding.
		ll_middle_container.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		ll_middle_container.setOrientation(LinearLayout.VERTICAL);
		ll_middle_container.setGravity(Gravity.CENTER_VERTICAL);
		ll_middle_container.setId(3);
		LinearLayout ll_app_name_container = new LinearLayout(this.context);// app name 과 주목 label 를 가지는 앱이름 container
		ll_app_name_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll_app_name_container.setOrientation(LinearLayout.HORIZONTAL);
		ll_app_name_container.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView tv_ad_title = new TextView(this.context);// 리스트 title
		// The label beside the title wraps its content, so the title (width 0, weight 1) takes
		// only what remains and stays on one line.
		tv_ad_title.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tv_ad_title.setId(4);
		tv_ad_title.setSingleLine();
		// A 0.9 text scale squeezes glyphs horizontally by 10%, fitting more of the name before it
		// is cut.
		tv_ad_title.setTextScaleX(0.9f);
		
		ll_app_name_container.addView(tv_ad_title);
		
		TextView tv_attention_label = new TextView(this.context);
		tv_attention_label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_attention_label.setId(8);
		tv_attention_label.setPadding((int)(8 * scaleWidth),(int)(4 * scaleHeight),(int)(8 * scaleWidth),(int)(4 * scaleHeight));
		tv_attention_label.setGravity(Gravity.RIGHT);
		
		ll_app_name_container.addView(tv_attention_label);
		
		ll_middle_container.addView(ll_app_name_container);
		
		LinearLayout ll_reward_and_playtype_container = new LinearLayout(this.context);//리워드 금액, 플랫폼 type
		ll_reward_and_playtype_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		ll_reward_and_playtype_container.setOrientation(LinearLayout.HORIZONTAL);
		ll_reward_and_playtype_container.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout ll_reward_title = new LinearLayout(this.context);// 리워드title 앱이용  앱설치
		// Weight 1 lets the reward texts fill the width not taken by the right-side container and
		// its 12-unit left margin.
		ll_reward_title.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		ll_reward_title.setOrientation(LinearLayout.VERTICAL);
		ll_reward_title.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView tv_ad_reward_condition = new TextView(this.context);// 앱이용 앱설치 미션 유무
		tv_ad_reward_condition.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_ad_reward_condition.setId(5);
		tv_ad_reward_condition.setSingleLine();
		tv_ad_reward_condition.setTextScaleX(0.9f);
		ll_reward_title.addView(tv_ad_reward_condition);
		
		TextView tv_ad_reward_amt = new TextView(this.context);// 리워드 금액
		tv_ad_reward_amt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_ad_reward_amt.setId(6);
		tv_ad_reward_amt.setSingleLine();
		ll_reward_title.addView(tv_ad_reward_amt);
		
		ll_reward_and_playtype_container.addView(ll_reward_title);
		
		LinearLayout ll_right_side_container = new LinearLayout(this.context);// 플랫폼 타입,부가지급 container
		LinearLayout.LayoutParams param_ll_right_side_container = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param_ll_right_side_container.leftMargin = (int)(12 * scaleWidth); 
		ll_right_side_container.setLayoutParams(param_ll_right_side_container);
		ll_right_side_container.setOrientation(LinearLayout.VERTICAL);
		// Children of the right-side column are pushed to its right edge and centred vertically.
		ll_right_side_container.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		ll_right_side_container.setId(7);
		
		TextView tv_bonus_reward = new TextView(this.context);// pop 부가지급 텍스트에 따른 layout view
		// Fixed at 64 units tall whatever text it receives; the text is right-aligned inside.
		tv_bonus_reward.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(64*scaleHeight)));
		tv_bonus_reward.setId(9);
		tv_bonus_reward.setGravity(Gravity.RIGHT);
		ll_right_side_container.addView(tv_bonus_reward);
		
		ll_reward_and_playtype_container.addView(ll_right_side_container);
		
		ll_middle_container.addView(ll_reward_and_playtype_container);
		
		ll_list_container.addView(ll_middle_container);
		ll_list_item.addView(ll_list_container);
		
		ImageView iv_list_seperator = new ImageView(this.context);// 리스트 광고와 광고 사이 나누는 이미지
		iv_list_seperator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (10*scaleHeight)));
		// The separator is a plain coloured background; it shows no image.
		iv_list_seperator.setBackgroundColor(Color.parseColor("#e5e8eb"));
		ll_list_item.addView(iv_list_seperator);
		
		
		
		// Only the outer block is added to the row itself, so the row's own size comes from the
		// layout params set in create.
		this.addView(ll_list_item);
	}
}
