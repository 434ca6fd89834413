package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.resource.list.holder.CompletedViewHolder;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.CompletedItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.List;

/**
 * Adapter for completed-history rows built by SimpleRowView. Title and subtitle are found by ids 0
 * and 1.
 */
public class HistoryListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private AdPopcornStrings callback;
	/**
	 * Overwritten on every getView call and only meaningful within that call.
	 */
	private String title;
	private String subtitle;
	private double textScale;
	private GradientDrawable background;
	private String textColor;
	private String rewardColor;
	
	public HistoryListAdapter(Context context, List items, AdPopcornStrings callback) {
		this.context = context;
		this.items = items;
		this.callback = callback;
		this.textScale = ScreenScale.getScale();
		if( AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME ) {
			this.textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		} else {
			this.textColor = "#ff262626"; // default(darkgray)
		}
		if( AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME ) {
			this.rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		} else {
			this.rewardColor = "#ffeb4f23"; // default(poker red)
		}
		
		// A white box with a 2px reward-color stroke. Each row's subtitle gets its own copy of
		// this drawable.
		int[] colors = { Color.WHITE, Color.WHITE };
		background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors );
		background.setShape(GradientDrawable.RECTANGLE);
		background.setCornerRadius(5);
		background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		background.setStroke(2, Color.parseColor(this.rewardColor));
	}
	/**
	 * List adapter용 아이템의 size 반환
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
	 * List adapter용 아이템 리스트의 개별 아이템 반환(아무것도 반환하지 않음)
	 * @param position int
	 * @return Object
	 */
	public Object getItem(int position) {
		return null;
	}
	/**
	 * List adapter용 아이템 리스트의 개별 아이템 아이디 반환(항상 0 반환)
	 * @param position int
	 * @return long
	 */
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * 지정된 ViewHolder에 필요한 기본적인 뷰 정보와 스타일을 설정해서 반환
	 * 각 항목에 대한 정보를 홀더가 전달받은 position의 item에서 가져옴
	 * CompletedItem에서 가져오는 정보는 다음과 같음
	 * 1. 타이틀
	 * 2. 서브타이틀
	 * 각정보의 크기, 텍스트 칼라, 배경등을 테마 스타일대로 설정 
	 * @return 레이아웃 뷰
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		CompletedViewHolder holder;
		
		// Every list element must be a CompletedItem, or this cast throws ClassCastException.
		CompletedItem item = (CompletedItem)items.get(position);
		title = item.getTitle();
		subtitle = item.getSubtitle();
		
		if( row == null ) {
			holder = new CompletedViewHolder();
			// SimpleRowView sees the item only when the row is created. On reuse, only the text
			// and styling below are refreshed.
			row = SimpleRowView.create(context, item, callback);
			holder.title = (TextView)row.findViewById(0);
			holder.subtitle = (TextView)row.findViewById(1);
			holder.view = row;
			holder.position = position;
			row.setTag(holder);
		} else {
			holder = (CompletedViewHolder)row.getTag();
		}
		// title config
		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32*textScale));
		holder.title.setTextColor(Color.parseColor(textColor));
		holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		// String concatenation turns a null title into the text "null".
		holder.title.setText(callback.historyTitlePrefix+title);
		// subtitle config
		holder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*textScale));
		holder.subtitle.setTextColor(Color.parseColor(rewardColor));
		
		// This copies the title's paint flags, which already include fake bold from the line
		// above. Reordering those lines changes the subtitle's flags.
		holder.subtitle.setPaintFlags(holder.title.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		
		holder.subtitle.setText(subtitle);
		holder.subtitle.setBackgroundDrawable(background.getConstantState().newDrawable());
		
		return row;
	}

}
