package com.igaworks.adpopcorn.activity.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** 
 * 다이얼로그 내의 ListAdapter 객체.
 * 생성자는 리스트 다이얼로그 객체와 생성된 다이얼로그를 갖는 컨텍스트 객체 그리고 출력할 아이템 목록을 받는다.
 * 어댑터 객체는 리스트에 속해 있지 않고 독립적으로 존재하므로 dialog 객체를 참조로 전달받아서 리스트 다이얼로그의 본 Class 객체에 접근할 필요가 있다.
 */
public class ListItemAdapter extends BaseAdapter {
	private Context context;
	private List items;
	final ListDialog dialog;

	public ListItemAdapter(ListDialog listDialog, Context c, List i) {
		this.dialog = listDialog;
		context = c;
		items = i;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Always returns null, and getItemId always returns 0, so click handlers must work from the
	 * position.
	 */
	public Object getItem(int pos) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		// Size, padding and gravity are set only on new views; recycled views already carry them.
		// Text and style are reapplied on every call.
		if (convertView == null) {
			view = new TextView(context);
			view.setLayoutParams(
					new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, (int) (110 * dialog.scaleHeight)));
			view.setPadding((int) (20 * dialog.scaleWidth), 0, (int) (20 * dialog.scaleWidth), 0);
			view.setGravity(Gravity.CENTER_VERTICAL);
		} else {
			view = (TextView) convertView;
		}

		dialog.applyTextStyle(view, (String) items.get(position), 30, 0, Color.parseColor("#262626"), null, Typeface.NORMAL, true, TruncateAt.END, false);
		return view;
	}
}
