/*
 * Shows a dialog that lists a user's completed reward campaigns as a three-column table of date,
 * title and reward. On creation it sets the window dim, builds a top bar with a close control, a
 * table header and a list, then sends a JSON request. The network callback parses the reply into a
 * list that the inner adapter shares with the dialog. A loading dialog covers the request, and a
 * failed or rejected reply opens a non-cancelable error dialog whose OK button repeats the
 * request. The wideLayout flag picks one of two sets of fixed column widths, used by both the
 * header and each row.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the network listener so the history request can pass the dialog itself as the
 * callback; replies arrive through onNetResponseListener.
 */
public class CsRewardHistoryDialog  extends Dialog  implements ApNetworkController.NetResponseListener {

	/**
	 * Renders each ValueTriple in the shared list as a fixed-height row of three columns. It reads
	 * the outer dialog's wideLayout flag, so its widths match the table header built in
	 * createListLayout.
	 */
	private class RewardHistoryAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Same list object the dialog fills in parseHistory, so changes appear after
		 * notifyDataSetChanged without handing the adapter a new list.
		 */
		private List items;
		private int rowTextColor;
		private int rewardTextColor;
		private int dividerColor;
		private int rowTextSize;
		private int rewardTextSize;
		public RewardHistoryAdapter(Context context, List items) {
			this.context = context;
			this.items = items;

			// Style values are read once per adapter; all five, including the two dp text sizes,
			// come from StyleConfig's int lookup.
			rowTextColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_COLOR");
			rewardTextColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_COLOR");
			dividerColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_DIVIDER_COLOR");
			rowTextSize = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_SIZE_DP");
			rewardTextSize = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_SIZE_DP");
		}

		@Override
		public int getCount() {
			// A null list counts as empty rather than failing.
			if (items == null)
				return 0;
			return items.size();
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
		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView tv1, tv2, tv3;
			View v;
			// A new row is built only when the list has no recycled view to reuse; the else branch
			// reuses one and only rebinds its text.
			if (convertView == null) {
				LinearLayout layout = new LinearLayout(context);
				v = layout;
				// The row is 25dp tall; each column below stacks a weight-1 text view over a 1dp
				// divider, so the text gets the remaining 24dp.
				layout.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.FILL_PARENT, DimenUtil.dpToPx(context, 25)));
				layout.setGravity(Gravity.CENTER);
				layout.setOrientation(LinearLayout.HORIZONTAL);

				// left
				LinearLayout leftLayout = new LinearLayout(context);
				LinearLayout.LayoutParams leftParams = null;
				// Column widths in dp are narrow 108 + 149 + 83 = 340 and wide 158 + 278 + 158 =
				// 594, the same as the header cells, so the columns line up.
				if (wideLayout) {
					leftParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 158), LayoutParams.FILL_PARENT);
				} else {
					leftParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 108), LayoutParams.FILL_PARENT);
				}
				leftParams.rightMargin = 0;
				leftLayout.setLayoutParams(leftParams);
				leftLayout.setGravity(Gravity.CENTER);
				leftLayout.setOrientation(LinearLayout.VERTICAL);

				// left - date
				tv1 = new TextView(context);
				LinearLayout.LayoutParams tvParams = null;
				if (wideLayout) {
					// The text is narrower than its column, e.g. 108 - 18 = 90dp in the narrow
					// layout, leaving side space inside the centered column.
					tvParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 158 - 16), 0, 1);
				} else {
					tvParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 108 - 18), 0, 1);
				}
				tv1.setLayoutParams(tvParams);
				tv1.setGravity(Gravity.CENTER);
				// Ids 0, 1 and 2 are how the recycled-view branch finds these three text views
				// again, so they must stay distinct within the row.
				tv1.setId(0);

				// 구분선 (left)
				ImageView imgView = new ImageView(context);
				imgView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, DimenUtil.dpToPx(context, 1)));
				imgView.setBackgroundColor(dividerColor);

				leftLayout.addView(tv1);
				leftLayout.addView(imgView);

				layout.addView(leftLayout);

				// middle
				LinearLayout middleLayout = new LinearLayout(context);
				LinearLayout.LayoutParams middleParams = null;
				if (wideLayout) {
					middleParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 278), LayoutParams.FILL_PARENT);
				} else {
					middleParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 149), LayoutParams.FILL_PARENT);
				}
				middleParams.rightMargin = 0;
				middleLayout.setLayoutParams(middleParams);
				middleLayout.setGravity(Gravity.CENTER);
				middleLayout.setOrientation(LinearLayout.VERTICAL);

				// middle - title
				tv2 = new TextView(context);
				LinearLayout.LayoutParams middleMiddleParams = null;

				if (wideLayout) {
					middleMiddleParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 278 - 14), 0, 1);
					middleMiddleParams.rightMargin = DimenUtil.dpToPx(context, 3);
				} else {
					middleMiddleParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 149 - 19), 0, 1);
					middleMiddleParams.rightMargin = DimenUtil.dpToPx(context, 3);
				}
				tv2.setLayoutParams(middleMiddleParams);
				tv2.setGravity(Gravity.CENTER);
				tv2.setId(1);

				// 구분선 (middle)
				imgView = new ImageView(context);
				imgView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, DimenUtil.dpToPx(context, 1)));
				imgView.setBackgroundColor(dividerColor);

				middleLayout.addView(tv2);
				middleLayout.addView(imgView);

				layout.addView(middleLayout);

				// right
				LinearLayout rightLayout = new LinearLayout(context);
				LinearLayout.LayoutParams rightParams = null;

				if(wideLayout) {
					rightParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 158), LayoutParams.FILL_PARENT);
				}
				else {
					rightParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 83), LayoutParams.FILL_PARENT);
				}
				// Of the three column containers, only the right one gets a 3dp right margin.
				rightParams.rightMargin = DimenUtil.dpToPx(context, 3);
				rightLayout.setLayoutParams(rightParams);
				rightLayout.setGravity(Gravity.CENTER);
				rightLayout.setOrientation(LinearLayout.VERTICAL);

				// right - reward
				tv3 = new TextView(context);
				LinearLayout.LayoutParams rightRightParams = null;

				if(wideLayout) {
					rightRightParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 158 - 16), 0, 1);
				}
				else {
					rightRightParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 83 - 19), 0, 1);
				}

				tv3.setLayoutParams(rightRightParams);
				tv3.setGravity(Gravity.CENTER);
				tv3.setId(2);

				// 구분선 (right)
				imgView = new ImageView(context);
				imgView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, DimenUtil.dpToPx(context, 1)));
				imgView.setBackgroundColor(dividerColor);

				rightLayout.addView(tv3);
				rightLayout.addView(imgView);

				layout.addView(rightLayout);
			} else {
				v = convertView;
				// Relies on convertView having been built by the branch above; these ids return
				// its date, title and reward views.
				tv1 = (TextView) v.findViewById(0);
				tv2 = (TextView) v.findViewById(1);
				tv3 = (TextView) v.findViewById(2);
			}


			// ValueTriple slots map as first = title, second = reward, third = date, so the row
			// shows date, title and reward from left to right. The reward column uses its own size
			// and color, and each text is one line cut with an ellipsis.
			ViewHelper.applyStyledText(tv1, ((ValueTriple) items.get(position)).getThirdValue(), rowTextSize, rowTextColor, null, 0, 1, TruncateAt.END, false);
			ViewHelper.applyStyledText(tv2, ((ValueTriple) items.get(position)).getFirstValue(), rowTextSize, rowTextColor, null, 0, 1, TruncateAt.END, false);
			ViewHelper.applyStyledText(tv3, ((ValueTriple) items.get(position)).getSecondValue(), rewardTextSize, rewardTextColor, null, 0, 1, TruncateAt.END, false);

			return v;
		}
	}

	private Context context;
	/**
	 * Kept so the error dialog is created with the same theme.
	 */
	private int theme;

	private LinearLayout root;
	private ListView listView;
	private TextView addTextView;
	private RewardHistoryAdapter adapter;
	/**
	 * Created in createListLayout and shared with the adapter; null until onCreate runs
	 * buildLayout.
	 */
	private ArrayList items;
	/**
	 * requester and appSession are set in onCreate before the first request, and requestHistory
	 * depends on both.
	 */
	private ApNetworkController requester;
	private RequestParams appSession;
	private DialogUtils.CommonDialog messageDialog;
	private AppConfig config;
	/**
	 * Read by the adapter's getView as well as by the layout builders here.
	 */
	private boolean wideLayout;
	private DialogUtils.LoadingDialog progressDialog;
	private boolean fullScreen;
	private String userName = "";
	/**
	 * True only through the userName constructor; it decides which identifier requestHistory sends
	 * as usn.
	 */
	private boolean useCustomUsn;
	/**
	 * A value of 2 makes parseHistory prefer FeedTitle over Title; the userName constructor leaves
	 * it at 0.
	 */
	private int mode = 0;

	/**
	 * Builds a dialog that sends the session user id as usn and takes a mode for title selection.
	 */
	public CsRewardHistoryDialog(Context context, int theme, boolean wideLayout, AppConfig config, boolean fullScreen, int mode) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.wideLayout = wideLayout;
		this.config = config;
		this.fullScreen = fullScreen;
		useCustomUsn = false;
		this.mode = mode;
	}

	/**
	 * Builds a dialog that sends the given userName as usn, falling back to the advertising id
	 * when the name is null or empty.
	 */
	public CsRewardHistoryDialog(Context context, int theme, boolean wideLayout, AppConfig config, boolean fullScreen, String userName) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.wideLayout = wideLayout;
		this.config = config;
		this.fullScreen = fullScreen;
		this.userName = userName;
		useCustomUsn = true;
	}

	/**
	 * Stacks the top bar, an optional shadow strip and the list area vertically, then makes that
	 * stack the dialog content.
	 */
	private void buildLayout() {
		root = new LinearLayout(context);
		root.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(createTopBar());

		if(StyleConfig.getInstance().getBoolean("ENABLE_REWARD_HISTORY_DIALOG_TOP_BAR_SHADOW"))
			root.addView(createShadow());

		root.addView(createListLayout());
		setContentView(root);

	}

	private RelativeLayout createTopBar() {
		// True places the title at the left edge with a 15dp margin; false centers it.
		boolean topbar_left = StyleConfig.getInstance().getBoolean("OFFERWALL_NAVIGATION_TOP_BAR_MODE");

		RelativeLayout topLayout = new RelativeLayout(context);

		// The bar height in dp is reused for the close touch area, so that area spans the full
		// bar.
		int topHeight = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
		topLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DimenUtil.dpToPx(context, topHeight)));
		topLayout.setBackgroundColor(StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR"));

		TextView tvTitle = new TextView(context);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (topbar_left) {
			rllp.leftMargin = DimenUtil.dpToPx(context, 15);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		else {
			rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		tvTitle.setLayoutParams(rllp);

		int color = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_COLOR");
		int textSize = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_SIZE_DP");
		boolean bold = StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD");

		ViewHelper.applyStyledText(tvTitle, config.rewardHistoryTitle, textSize, color, null, 0, 1, TruncateAt.END, bold);

		tvTitle.setGravity(Gravity.CENTER);
		topLayout.addView(tvTitle);

		ImageView imgClose = new ImageView(context);
		RelativeLayout.LayoutParams closeParams = null;

		// A value of -100 means no custom close icon is configured, so a bundled asset is shown at
		// 24dp. Any other value is taken as a drawable resource id, sized from
		// TOP_BAR_CLOSE_BTN_RESOURCE_SIZE.
		if (StyleConfig.getInstance().getColor("TOP_BAR_CLOSE_BTN_RESOURCE_ID") == -100) {
			closeParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 24),
					DimenUtil.dpToPx(context, 24));
			AssetImageLoader.loadInto(context, "igaw_ap_ic_close.png", imgClose, false);
		}
		else {
			APSize apSize = StyleConfig.getInstance().getSize("TOP_BAR_CLOSE_BTN_RESOURCE_SIZE");
			closeParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, apSize.getWidth()),
					DimenUtil.dpToPx(context, apSize.getHeight()));
			imgClose.setScaleType(ScaleType.FIT_XY);
			imgClose.setImageResource(StyleConfig.getInstance().getColor("TOP_BAR_CLOSE_BTN_RESOURCE_ID"));
		}

		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		closeParams.rightMargin = DimenUtil.dpToPx(context, 8);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imgClose.setLayoutParams(closeParams);
		imgClose.setScaleType(ScaleType.FIT_XY);
		topLayout.addView(imgClose);

		// A 42dp-wide transparent strip on the right edge, added after the icon so it sits on top.
		// It widens the tap target beyond the small icon and dismisses the dialog the same way.
		LinearLayout closeTouchLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams closeTouchLayoutParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 42), DimenUtil.dpToPx(context, topHeight));
		closeTouchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeTouchLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeTouchLayout.setLayoutParams(closeTouchLayoutParams);
		closeTouchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		topLayout.addView(closeTouchLayout);

		return topLayout;
	}

	/**
	 * Returns a 5dp strip; if loading the asset throws, the error is printed and the strip is
	 * still returned without the image.
	 */
	private View createShadow() {
		ImageView shadow = new ImageView(context);
		shadow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DimenUtil.dpToPx(context, 5)));

		try{
			AssetImageLoader.loadInto(context, "igaw_ap_shadow.png", shadow, false);
			shadow.setScaleType(ScaleType.FIT_XY);
			shadow.setBackgroundColor(Color.WHITE);
		} catch (Exception e) { e.printStackTrace(); }

		return shadow;
	}

	private LinearLayout createListLayout() {
		LinearLayout listLayout = new LinearLayout(context);
		// Height 0 with weight 1 lets the list area take all the height left under the top bar and
		// shadow.
		listLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		listLayout.setOrientation(LinearLayout.VERTICAL);

		listLayout.setBackgroundColor(Color.WHITE);
		listLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		listLayout.setFocusable(true);
		listLayout.setFocusableInTouchMode(true);

		// Left, right and top padding come from style in dp; the bottom stays 0 so the list runs
		// to the dialog edge.
		int paddingLR = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_LR_PADDING");
		int topPadding = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TOP_PADDING");

		if (wideLayout) {
			listLayout.setPadding(DimenUtil.dpToPx(context, paddingLR),
					DimenUtil.dpToPx(context, topPadding),
					DimenUtil.dpToPx(context, paddingLR),
					0);
		} else {
			listLayout.setPadding(DimenUtil.dpToPx(context, paddingLR),
					DimenUtil.dpToPx(context, topPadding),
					DimenUtil.dpToPx(context, paddingLR),
					0);
		}

		// A 30dp header row whose three cells use the same widths as the adapter's columns.
		LinearLayout tableHead = new LinearLayout(context);
		tableHead.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DimenUtil.dpToPx(context, 30)));
		tableHead.setOrientation(LinearLayout.HORIZONTAL);
		tableHead.setGravity(Gravity.CENTER_HORIZONTAL);

		int tableHeadBgColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_HEAD_BG_COLOR");
		int tableHeadTextColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_COLOR");
		int tableHeadTextSize = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_SIZE_DP");

		TextView tableHeadTV1 = new TextView(context);
		LinearLayout.LayoutParams linearParams = null;

		if (wideLayout)
			linearParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 158), LayoutParams.FILL_PARENT);
		else
			linearParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 108), LayoutParams.FILL_PARENT);

		linearParams.rightMargin = 0;
		tableHeadTV1.setLayoutParams(linearParams);
		tableHeadTV1.setGravity(Gravity.CENTER);
		ViewHelper.applyStyledText(tableHeadTV1, config.historyDateHeader, tableHeadTextSize, tableHeadTextColor, null, 0, 0, TruncateAt.END, false);
		tableHeadTV1.setBackgroundColor(tableHeadBgColor);

		tableHead.addView(tableHeadTV1);

		TextView tableHeadTV2 = new TextView(context);

		if (wideLayout)
			linearParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 278), LayoutParams.FILL_PARENT);
		else
			linearParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 149), LayoutParams.FILL_PARENT);

		linearParams.rightMargin = 0;
		tableHeadTV2.setLayoutParams(linearParams);
		tableHeadTV2.setGravity(Gravity.CENTER);
		ViewHelper.applyStyledText(tableHeadTV2, config.historyTitleHeader, tableHeadTextSize, tableHeadTextColor, null, 0, 0, TruncateAt.END, false);
		tableHeadTV2.setBackgroundColor(tableHeadBgColor);

		tableHead.addView(tableHeadTV2);

		TextView tableHeadTV3 = new TextView(context);

		if (wideLayout)
			linearParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 158), LayoutParams.FILL_PARENT);
		else
			linearParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 83), LayoutParams.FILL_PARENT);

		tableHeadTV3.setLayoutParams(linearParams);
		tableHeadTV3.setGravity(Gravity.CENTER);
		ViewHelper.applyStyledText(tableHeadTV3, config.historyRewardHeader, tableHeadTextSize, tableHeadTextColor, null, 0, 0, TruncateAt.END, false);
		tableHeadTV3.setBackgroundColor(tableHeadBgColor);
		tableHead.addView(tableHeadTV3);

		listLayout.addView(tableHead);

		// A new list on every layout build; the adapter below holds this same reference.
		items = new ArrayList();

		listView = new ListView(context);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		adapter = new RewardHistoryAdapter(context, items);
		listView.setAdapter(adapter);

		// Transparent 1dp dividers add spacing between rows without a visible line, and the
		// transparent selector hides the touch highlight.
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(DimenUtil.dpToPx(context, 1));
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The footer starts empty; parseHistory fills it with either the no-history text or the
		// footer text once a reply is accepted.
		addTextView = new TextView(context);
		AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addTextView.setPadding(0, DimenUtil.dpToPx(context, 15), 0, DimenUtil.dpToPx(context, 10));
		addTextView.setLayoutParams(footerParams);
		addTextView.setGravity(Gravity.CENTER);

		listView.addFooterView(addTextView);

		listLayout.addView(listView);
		return listLayout;
	}

	/**
	 * Shows a non-cancelable loading dialog, builds the JSON body and sends it with request code
	 * 9, which onNetResponseListener routes to parseHistory.
	 */
	private void requestHistory() {
		try {
			showProgress(false);
			Locale loc = Locale.getDefault();
			JSONObject params = new JSONObject();
			params.put("app_key", appSession.getAppKey());
			params.put("adid", appSession.getAdId());
			// Only the language part of the default locale is sent, e.g. "en" for en_US.
			params.put("language", loc.getLanguage());
			// Choosing usn: custom mode with userName "u1" sends "u1"; custom mode with an empty
			// or null name sends the advertising id; otherwise the session user id is sent.
			if( useCustomUsn == true ){
				if ((userName != null) && (userName.length() > 0)) {
					params.put("usn", userName );
				} else {
					params.put("usn", appSession.getAdId() );
				}
			} else {
				params.put("usn", appSession.getUserId() );
			}

			// The static staging flag picks which of the two endpoints receives the request.
			if (AdpopcornManager.useStaging)
				requester.requestJson(9, "https://staging.api.example/ap/v1/sdk/media/campaignhistory", params, this);
			else
				requester.requestJson(9, "https://api.example/ap/v1/sdk/media/campaignhistory", params, this);
		} catch (Exception e) {
			// If building or sending fails, the loading dialog is closed and no error dialog is
			// shown.
			dismissProgress();
		}
	}

	/**
	 * Does nothing when no loading dialog is held; clearing the field makes a second call skip the
	 * dismiss.
	 */
	private void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns a reply into rows, replacing the previous ones, and updates the footer text. Any reply
	 * that does not reach the return below, including a JSON parse error, ends in the error
	 * dialog.
	 */
	private void parseHistory(NetResponse response) {
		dismissProgress();
		try {
			if ((response != null) && (response.getBody() != null) && (response.getBody().length() > 0)) {
				JSONObject jsonObject = new JSONObject(response.getBody());

				// A missing Result key makes getBoolean throw, which lands in the catch and then
				// in the error dialog.
				if ((jsonObject.getBoolean("Result") == true)
						&& (jsonObject.has("CompletedCampaigns")) && (!jsonObject.isNull("CompletedCampaigns"))) {
					JSONArray jsonArray = jsonObject.getJSONArray("CompletedCampaigns");
					// Old rows are cleared only after the reply is accepted, so a failed retry
					// keeps the history shown last.
					if (items != null) {
						items.clear();
					}

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						String title = "";
						// Missing or null fields become empty strings, so every row gets three
						// non-null texts.
						if ((object.has("Title")) && (!object.isNull("Title")))
							title = object.getString("Title");

						// Example: in mode 2, an entry with Title "A" and FeedTitle "B" shows "B";
						// without FeedTitle it keeps "A".
						if (mode == 2) {
							if ((object.has("FeedTitle")) && (!object.isNull("FeedTitle"))) {
								title = object.getString("FeedTitle");
							}
						}

						String date = "";
						if ((object.has("Date")) && (!object.isNull("Date")))
							date = object.getString("Date");

						String reward = "";
						if ((object.has("Reward")) && (!object.isNull("Reward")))
							reward = object.getString("Reward");

						ValueTriple triple = new ValueTriple();
						triple.setFirstValue(title);
						triple.setThirdValue(date);
						triple.setSecondValue(reward);
						items.add(triple);
					}

					// Tells the list to re-read the shared items list after the loop has filled
					// it.
					adapter.notifyDataSetChanged();
					// Zero entries show the no-history message and one or more show the regular
					// footer, both at size 12 in gray.
					if (items != null && items.size() == 0) {
						ViewHelper.applyStyledText(addTextView, config.noHistoryText, 12, Color.parseColor("#919191"), null, 0, 0, TruncateAt.END, false);
					}
					else {
						ViewHelper.applyStyledText(addTextView, config.historyFooterText, 12, Color.parseColor("#919191"), null, 0, 0, TruncateAt.END, false);
					}
					// Returning here is the only path that skips the error dialog.
					return;
				}
			}
		} catch (Exception e) { dismissProgress();}
		showErrorDialog();
	}

	/**
	 * Builds the error dialog from config text and shows it; an exception while building it is
	 * swallowed, leaving no dialog.
	 */
	private void showErrorDialog() {
		try {
			// Closes any error dialog already showing, so only one is held.
			dismissErrorDialog();
			String title = config.title;
			String message = config.message;
			String okText = config.positiveText;
			String cancelText = config.negativeText;

			// The cancel button only closes the error dialog; the OK button retries the request and
			// then closes it.
			messageDialog = new DialogUtils.CommonDialog(context, theme, title, message, -1, cancelText, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissErrorDialog();
				}
			}, okText, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					requestHistory();
					dismissErrorDialog();
				}
			}, wideLayout);
			// Non-cancelable, so back presses and outside touches do not close it; one of the two
			// buttons must be used.
			messageDialog.setCancelable(false);
			messageDialog.show();
		} catch (Exception e) {
		}
	}

	private void dismissErrorDialog() {
		// The field is cleared only when the dialog was showing; a held dialog that is not showing
		// stays referenced.
		if ((messageDialog != null) && (messageDialog.isShowing())) {
			messageDialog.dismiss();
			messageDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// DIALOG_BG_OPACITY is a percentage, e.g. 60 gives a dimAmount of 0.6. The new
		// LayoutParams replaces the window's attributes with just the dim flag and amount.
		float dim = StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY");
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = dim / 100;
		getWindow().setAttributes(lpWindow);


		// Replaces the config passed to the constructor with the shared AppConfig instance.
		config = AppConfig.getInstance();
		// Hides the status bar over this dialog when full screen was requested.
		if (fullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The session and requester must exist before requestHistory, and buildLayout must run
		// first so parseHistory has items, an adapter and a footer to fill.
		appSession = AdpopcornManager.getInstance(context).getConfig();
		requester = new ApNetworkController(context);
		buildLayout();
		requestHistory();
	}

	@Override
	public void onAttachedToWindow() {

		// A stored preference, false by default, decides whether this dialog may show over the
		// lock screen.
		boolean show_When_Locked_sp = PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);
		if(show_When_Locked_sp) {

			Window w = getWindow();
			w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		}

	}

	@Override
	public void onNetResponseListener(int requestCode, NetResponse response) {
		try {
			// The loading dialog is closed for any request code before routing; parseHistory
			// closes it again, which does nothing the second time.
			dismissProgress();
			switch (requestCode) {
			// 9 matches the code sent by requestHistory; other codes are ignored.
			case 9:
				parseHistory(response);
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	public void showProgress(boolean cancelable) {
		try {
			// Closes a previous loading dialog first, so only one is tracked.
			dismissProgress();
			// Requires an Activity context: any other context makes the cast throw, which is
			// caught and printed, so no loading dialog appears. A finishing activity also gets
			// none.
			Activity act = (Activity) context;
			if (!act.isFinishing()) {
				progressDialog = new DialogUtils.LoadingDialog(context, DialogUtils.getThemeId(context));
				progressDialog.setCancelable(cancelable);
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
