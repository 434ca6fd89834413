/*
 * Shows the user's completed-campaign reward history as a three-column table of date, title and
 * reward, inside a dialog with a top bar and close button. onCreate sets up the window, builds the
 * views through initLayout, then calls requestHistory, which shows a loading dialog and posts a
 * JSON body under request code 9. The network controller answers through onNetResponseListener,
 * which passes code 9 to handleResponse. handleResponse parses the body into CampaignHistoryItem
 * objects, refills the shared items list that the inner adapter reads, and shows or hides the
 * empty-state footer; on failure it opens an error dialog whose retry button runs requestHistory
 * again. settings, items, adapter and the footer views are all created in onCreate before the
 * request is sent, and handleResponse relies on them.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class SupportRewardHistoryDialog extends Dialog implements
		ApNetworkController.NetResponseListener {

	private Context context;
	private int theme;
	private LinearLayout rootLayout;
	private ListView listView;
	/**
	 * The adapter keeps a reference to this exact list, and handleResponse clears and refills it
	 * in place. Assigning a new list after createContentLayout would leave the adapter drawing the
	 * old one.
	 */
	private ArrayList items;
	private RewardHistoryAdapter adapter;
	/**
	 * Filled in onCreate from the manager's config. requestHistory reads the app key, ad id and
	 * user id from it, so it must be set before the first request.
	 */
	private RequestParams deviceInfo;
	private ApNetworkController requester;
	/**
	 * Passed on to the error dialog's constructor. The loading dialog takes its own cancelable
	 * flag through showLoading instead.
	 */
	private boolean cancelable;
	private boolean fullScreen;
	private DialogUtils.CommonDialog errorDialog;
	private DialogUtils.LoadingDialog loadingDialog;
	private AppConfig settings;
	/**
	 * Sent as usn only when useCustomUsn is true and this string is non-empty. Otherwise the ad id
	 * takes its place.
	 */
	private String userName = "";
	private TextView emptyMessage;
	private LinearLayout emptyDivider;
	private LinearLayout footerLayout;
	private boolean useCustomUsn;

	private TextView noticeText;
	/**
	 * A value of 2 makes handleResponse prefer each entry's FeedTitle over its Title.
	 */
	private int type;

	/**
	 * The settings passed here are used to build the layout; AppConfig.getDefault() is used in
	 * onCreate only when none are passed. useCustomUsn starts false and nothing in this
	 * class changes it.
	 */
	public SupportRewardHistoryDialog(Context context, int theme,
			boolean cancelable, AppConfig settings, boolean fullScreen, int historyType) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.cancelable = cancelable;
		this.settings = settings;
		this.fullScreen = fullScreen;
		this.useCustomUsn = false;
		this.type = historyType;
	}

	// 레이아웃 초기화
	private void initLayout() {
		// The root stacks three children vertically: the top bar, a 0.5dp grey divider, and the
		// content layout. The content layout takes all remaining height.
		rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(createTopBar());

		LinearLayout dividerLayout = new LinearLayout(context);
		dividerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(
				context, 0.5f)));
		dividerLayout.setOrientation(LinearLayout.VERTICAL);
		dividerLayout.setBackgroundColor(Color
				.parseColor("#d2d2d2"));
		rootLayout.addView(dividerLayout);
		rootLayout.addView(createContentLayout());
		// createTopBar and createContentLayout both read fields of settings. initLayout must
		// therefore run after onCreate has replaced a null settings with the default.
		setContentView(rootLayout);
	}

	// 상단바 생성
	private RelativeLayout createTopBar() {

		// The size is given in dp and converted to pixels below for the close icon's width and
		// height.
		APSize closeBtnSize = StyleConfig.getInstance().getSize("TOP_BAR_CLOSE_BTN_RESOURCE_SIZE");

		RelativeLayout topBarLayout = new RelativeLayout(context);
		topBarLayout
				.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(
								context, 65)));
		topBarLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView tvTitle = new TextView(context);
		RelativeLayout.LayoutParams tvTitleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvTitleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTitle.setLayoutParams(tvTitleLayoutParams);
		int topBarTextColor = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_COLOR");
		int topBarTextSize = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_SIZE_DP");
		boolean topBarTextBold = StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD");

		ViewHelper.applyStyledText(
				tvTitle,
				settings.topBarTitle,
				topBarTextSize,
				topBarTextColor,
				null,
				0,
				1,
				TextUtils.TruncateAt.END,
				topBarTextBold
		);
		tvTitle.setGravity(Gravity.CENTER);
		topBarLayout.addView(tvTitle);

		ImageView ivClose = new ImageView(context);
		RelativeLayout.LayoutParams ivCloseLayoutParams = new RelativeLayout.LayoutParams(
				DimenUtil.dpToPx(context, closeBtnSize.getWidth()),
				DimenUtil.dpToPx(context, closeBtnSize.getHeight()));
		ivClose.setScaleType(ImageView.ScaleType.FIT_XY);
		ivClose.setImageResource(R.drawable.tpmn_back);
		ivClose.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ivCloseLayoutParams.leftMargin = DimenUtil.dpToPx(context,
				12);
		ivCloseLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ivCloseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ivClose.setLayoutParams(ivCloseLayoutParams);
		ivClose.setScaleType(ImageView.ScaleType.FIT_XY);
		topBarLayout.addView(ivClose);

		// 빈 리니어레이아웃
		LinearLayout parent = new LinearLayout(context);
		// This invisible 42x65dp layout covers the left end of the 65dp bar and dismisses on
		// click, just like the icon. It is added after the icon, so it sits above it and takes
		// touches over a larger area than the icon alone.
		RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(
				DimenUtil.dpToPx(context, 42),
				DimenUtil.dpToPx(context, 65));
		parentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		parentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.setLayoutParams(parentLayoutParams);
		parent.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		topBarLayout.addView(parent);
		return topBarLayout;
	}

	// 컨텐트 레이아웃
	private LinearLayout createContentLayout() {

		LinearLayout contentLayout = new LinearLayout(context);
		// A height of 0 with weight 1 makes this layout fill whatever space the top bar and
		// divider leave.
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color
				.parseColor("#fcfcfc"));
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		// This call replaces the CENTER_HORIZONTAL gravity set a few lines above, so CENTER is
		// what takes effect.
		contentLayout.setGravity(Gravity.CENTER);
		
		int lrPadding = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_LR_PADDING");
		int topPadding = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TOP_PADDING");
		
		// Padding values come from style config in dp and apply to the left, right and top only.
		// The bottom padding is 0, so the list runs to the dialog's lower edge.
		contentLayout.setPadding(DimenUtil.dpToPx(context, lrPadding), DimenUtil.dpToPx(context, topPadding), DimenUtil.dpToPx(context, lrPadding), 0);
		
		noticeText = new TextView(context);
		LinearLayout.LayoutParams noticeTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		noticeTextParams.topMargin = DimenUtil.dpToPx(context, 18);
		noticeTextParams.bottomMargin = DimenUtil.dpToPx(context, 18);
		noticeText.setLayoutParams(noticeTextParams);
		contentLayout.addView(noticeText);	
		
		ViewHelper.applyStyledText(
				noticeText,
				settings.noticeMessage,
				12,
				Color.parseColor("#969696"),
				null,
				0,
				0,
				TextUtils.TruncateAt.END,
				false
		);
		
		LinearLayout headerLayout = new LinearLayout(context);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DimenUtil.dpToPx(context, 41)));
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		headerLayout.setBackgroundColor(Color.parseColor("#efefef"));	
		
		int tableHeadTextColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_COLOR");
		int tableHeadTextSize = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_SIZE_DP");
		
		// 첫번째 헤더 - 날짜
		TextView dateText = new TextView(context);
		// The column weights 111, 140 and 109 are the same as the row cells in getView, so the
		// header lines up with the rows. Changing one set without the other misaligns the columns.
		LinearLayout.LayoutParams dateTextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 111);
		dateTextParams.rightMargin = 0;
		dateText.setLayoutParams(dateTextParams);
		dateText.setGravity(Gravity.CENTER);
		ViewHelper.applyStyledText(
				dateText,
				settings.headerDate,
				tableHeadTextSize,
				tableHeadTextColor,
				null,
				0,
				0,
				TextUtils.TruncateAt.END,
				false
		);
		
		headerLayout.addView(dateText);
		
		// 두번째 헤더 - 타이틀
		TextView titleText = new TextView(context);
		LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 140);
		titleTextParams.rightMargin = DimenUtil.dpToPx(context, 10);
		titleTextParams.leftMargin = DimenUtil.dpToPx(context, 10);
		titleText.setLayoutParams(titleTextParams);				
		titleText.setGravity(Gravity.CENTER);
		ViewHelper.applyStyledText(
				titleText,
				settings.headerTitle,
				tableHeadTextSize,
				tableHeadTextColor,
				null,
				0,
				0,
				TextUtils.TruncateAt.END,
				false
		);
		
		headerLayout.addView(titleText);
		
		// 세번째 헤더 - 적립금
		TextView rewardText = new TextView(context);
		LinearLayout.LayoutParams rewardTextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 109);
		rewardText.setLayoutParams(rewardTextParams);			
		rewardText.setGravity(Gravity.CENTER);
		ViewHelper.applyStyledText(
				rewardText,
				settings.headerReward,
				tableHeadTextSize,
				tableHeadTextColor,
				null,
				0,
				0,
				TextUtils.TruncateAt.END,
				false
		);
		
		headerLayout.addView(rewardText);
		
		contentLayout.addView(headerLayout);
		
		// This is the single list instance shared with the adapter created just below.
		items = new ArrayList();
		listView = new ListView(context);
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		
		adapter = new RewardHistoryAdapter(context, items);
		listView.setAdapter(adapter);
		// Divider height is set to 0, so the list draws no divider of its own. Each row adds its
		// own 1dp line in getView instead.
		listView.setDivider(new ColorDrawable(0xFFFFFF));
		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The footer holds the empty-state message and its divider. As a list footer it scrolls
		// under the last row. Its children stay empty until handleResponse sets their text and
		// visibility.
		footerLayout = new LinearLayout(context);
		footerLayout
				.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		footerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		footerLayout.setOrientation(LinearLayout.VERTICAL);

		emptyMessage = new TextView(context);
		LinearLayout.LayoutParams emptyMessageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DimenUtil.dpToPx(context, 81));
		emptyMessage.setLayoutParams(emptyMessageLayoutParams);

		emptyMessage.setGravity(Gravity.CENTER);
		footerLayout.addView(emptyMessage);

		emptyDivider = new LinearLayout(context);
		emptyDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 1)));
		emptyDivider.setGravity(Gravity.CENTER);
		emptyDivider.setBackgroundColor(Color.parseColor("#f7f7f8"));
		emptyDivider.setOrientation(LinearLayout.HORIZONTAL);

		footerLayout.addView(emptyDivider);

		listView.addFooterView(footerLayout);
		contentLayout.addView(listView);
		return contentLayout;
	}

	private void requestHistory() {

		try {

			// The loading dialog is made non-cancelable here, so it stays up until a response or
			// an exception closes it.
			showLoading(false);
			
			Locale locale = Locale.getDefault();
			JSONObject requestBody = new JSONObject();
			requestBody.put("app_key", deviceInfo.getAppKey());
			requestBody.put("adid", deviceInfo.getAdId());
			requestBody.put("language", locale.getLanguage());
			// With useCustomUsn false, usn is the config's user id. With it true, usn is userName,
			// or the ad id if userName is null or empty.
			if (useCustomUsn) {
				if (userName != null && userName.length() > 0) {
					requestBody.put("usn", userName);

				} else {
					requestBody.put("usn", deviceInfo.getAdId());
				}
			} else {
				requestBody.put("usn", deviceInfo.getUserId());
			}
			// A static staging flag picks the endpoint. Both branches use request code 9, which is
			// the only code onNetResponseListener passes to handleResponse.
			if(AdpopcornManager.useStaging){
				requester.requestJson(9, "https://apapi-staging.adpopcorn.com/ap/v1/sdk/media/campaignhistory", requestBody, this);

			}else{
				requester.requestJson(9, "https://apapi.adpopcorn.com/ap/v1/sdk/media/campaignhistory", requestBody, this);

			}
		} catch (Exception e) {
			// Any failure while building the body or sending only closes the loading dialog. No
			// error dialog appears, so the table stays as it was.
			dismissLoading();
		}
	}

	private void dismissLoading() {
		// The field is nulled after dismissal, so later calls skip the block. This lets the method
		// run both in the callback and again in handleResponse.
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A response counts as a success only if the body is non-empty, parses as JSON, has Result
	 * true, and has a non-null CompletedCampaigns array. An empty body or Result false leaves
	 * isSuccess false and leads to the error dialog. A missing Result key makes getBoolean throw,
	 * and the catch block shows the dialog as well.
	 */
	private void handleResponse(NetResponse response) {
		dismissLoading();

		boolean isSuccess = false;
		try {
			if (response != null) {
				if (response.getBody() != null
						&& response.getBody().length() > 0) {
					JSONObject responseObject = new JSONObject(
							response.getBody());
					JSONArray jsonArray;
					if (responseObject.getBoolean("Result")) {
						if (responseObject.has("CompletedCampaigns")
								&& !responseObject
										.isNull("CompletedCampaigns")) {
							jsonArray = responseObject
									.getJSONArray("CompletedCampaigns");
						} else {
							// This returns before the list is cleared, so the rows from an earlier
							// load stay visible behind the error dialog.
							showErrorDialog();
							return;
						}
						// The list is cleared before rebuilding, so a successful retry replaces
						// the rows instead of adding duplicates.
						if (items != null) {
							items.clear();
						}

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject insideJsonObject = jsonArray
									.getJSONObject(i);

							// A missing or JSON-null field becomes an empty string rather than
							// failing the whole response. This holds for Title, FeedTitle, Date
							// and Reward alike.
							String title = "";
							if (insideJsonObject.has("Title")
									&& !insideJsonObject.isNull("Title")) {
								title = insideJsonObject
										.getString("Title");
							}

							// 타입이 2인 경우 FeedTitle이 있으면 제목으로 사용
							if(type == 2) {
								if (insideJsonObject.has("FeedTitle")
										&& !insideJsonObject.isNull("FeedTitle")) {
									title = insideJsonObject
											.getString("FeedTitle");
								}
							}

							String date = "";
							if (insideJsonObject.has("Date")
									&& !insideJsonObject.isNull("Date")) {
								date = insideJsonObject
										.getString("Date");
							}

							// getString turns a numeric value into text, so a Reward of 100 is
							// stored as "100".
							String reward = "";
							if (insideJsonObject.has("Reward")
									&& !insideJsonObject.isNull("Reward")) {
								reward = insideJsonObject
										.getString("Reward");
							}
							CampaignHistoryItem historyItem = new CampaignHistoryItem();
							historyItem.setTitle(title);
							historyItem.setDate(date);
							historyItem.setReward(reward);
							items.add(historyItem);
						}
						isSuccess = true;
					}
				}
			}
			// An empty array, such as CompletedCampaigns of [], gives size 0. That shows the
			// footer message and divider with settings.emptyMessageText. Any rows hide them and
			// blank the message.
			if (isSuccess) {
				if (items != null && items.size() == 0) {
					emptyMessage.setVisibility(View.VISIBLE);
					emptyDivider.setVisibility(View.VISIBLE);
					ViewHelper.applyStyledText(
							emptyMessage,
							settings.emptyMessageText,
							12,
							Color.parseColor("#8c8c8c"),
							null,
							0,
							0,
							TextUtils.TruncateAt.END,
							false
					);
				} else {
					emptyMessage.setVisibility(View.GONE);
					emptyDivider.setVisibility(View.GONE);
					ViewHelper.applyStyledText(
							emptyMessage,
							"",
							12,
							Color.parseColor("#8c8c8c"),
							null,
							0,
							0,
							TextUtils.TruncateAt.END,
							false
					);
				}
				// The list was changed in place, so the adapter must be told before the ListView
				// redraws with the new count.
				adapter.notifyDataSetChanged();
			} else {
				showErrorDialog();
			}

		} catch (Exception e) {
			dismissLoading();
			showErrorDialog();
		}
	}

	private void showErrorDialog() {
		try {
			// Any earlier error dialog is closed first, so only one is open at a time.
			dismissErrorDialog();
			String title = settings.errorDialogTitle;
			String message = settings.errorDialogMessage;
			String cancelText = settings.errorDialogCancelText;
			String retryText = settings.errorDialogRetryText;

			errorDialog = new DialogUtils.CommonDialog(context,
					theme, title, message, -1, cancelText,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissErrorDialog();
						}
					}, retryText, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Retry starts a new request, which opens a fresh loading dialog, and
							// then closes this error dialog.
							requestHistory();
							dismissErrorDialog();
						}
					}, cancelable);
			// This sets the dialog non-cancelable after construction, so the back key cannot close
			// it and the user must press one of its two buttons. Exceptions while building or
			// showing it are swallowed.
			errorDialog.setCancelable(false);
			errorDialog.show();
		} catch (Exception e) {

		}
	}

	private void dismissErrorDialog() {
		// The field is cleared only when the dialog is showing. A dialog that was already
		// dismissed some other way stays referenced until the next call.
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
			errorDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The style value is read as a percentage, so 60 gives a dim amount of 0.6 behind the
		// dialog.
		float opacity = StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY")
				/ 100.0f;

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = opacity;
		getWindow().setAttributes(layoutParams);

		// This fallback must come before initLayout, because the layout code reads settings
		// without a null check.
		if (settings == null) {
			settings = AppConfig.getDefault();
		}

		if (fullScreen) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// deviceInfo and requester must both exist before requestHistory runs at the end of
		// onCreate.
		deviceInfo = AdpopcornManager.getInstance(context)
				.getConfig();

		requester = new ApNetworkController(context);

		// On API 23 and above, the status bar is painted white and switched to dark icons so they
		// stay visible against it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		// The layout is built before the request, because handleResponse writes into items,
		// adapter and the footer views that initLayout creates.
		initLayout();
		requestHistory();
	}

	@Override
	public void onAttachedToWindow() {
		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
		// A stored boolean, false when absent, decides whether the dialog's window may appear over
		// the lock screen.
		if (preferenceHelper.getBoolean2(context,
				"adpopcorn_sdk_flag", "use_flag_show_When_locked_sp",
				false)) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
	}

	public void showLoading(boolean cancelable) {
		try {
			dismissLoading();
			// context is cast to Activity. If it is not an Activity, the cast throws, the catch
			// block logs it, and no loading dialog is shown. No dialog is shown for an Activity
			// that is already finishing either.
			if (!((Activity) context).isFinishing()) {
				loadingDialog = new DialogUtils.LoadingDialog(context,
						DialogUtils.getThemeId(context));
				loadingDialog.setCancelable(cancelable);
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNetResponseListener(int requestCode, NetResponse response) {
		try {
			dismissLoading();
			// Only request code 9 is handled; other codes are ignored. Any exception from handling
			// is swallowed.
			switch (requestCode) {
			case 9:
				handleResponse(response);
				break;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Builds table rows from the shared list, which must hold only CampaignHistoryItem objects
	 * because getView casts each entry. Colors and sizes are read once, when the adapter is
	 * constructed.
	 */
	private class RewardHistoryAdapter extends BaseAdapter {

		private Context context;
		private List items; // 여기는 히스토리 리스트아이템
		private int rowTextColor;
		private int rewardTextColor;
		private int dividerColor;

		private int rowTextSize;
		private int rewardTextSize;

		public RewardHistoryAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
			
			this.rowTextColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_COLOR");
			this.rewardTextColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_COLOR");
			this.dividerColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_DIVIDER_COLOR");
			this.rowTextSize = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_SIZE_DP");
			this.rewardTextSize = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_SIZE_DP");
		}

		@Override
		public int getCount() {
			// A null list reports zero rows. The list built in createContentLayout is never null,
			// though.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout rowLayout = null;
			LinearLayout rowContentLayout = null;
			TextView dateText;
			TextView titleText;
			TextView rewardText;
			
			// A new row is built only when no recycled view is supplied. It is 36dp tall: 35dp of
			// content plus a 1dp divider underneath.
			if (convertView == null) {
				rowLayout = new LinearLayout(context);
				rowLayout.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(
								context, 36)));
				rowLayout.setOrientation(LinearLayout.VERTICAL);

				rowContentLayout = new LinearLayout(context);
				rowContentLayout.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(
								context, 35)));
				rowContentLayout.setGravity(Gravity.CENTER);
				rowContentLayout.setOrientation(LinearLayout.HORIZONTAL);
				
				// The ids 0 to 4 let the else branch below find these same children again with
				// findViewById when a row view is reused.
				rowContentLayout.setId(0);

				dateText = new TextView(context);
				LinearLayout.LayoutParams dateTextParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT, 111);
				dateText.setLayoutParams(dateTextParams);
				dateText.setGravity(Gravity.CENTER);
				dateText.setId(1);
				
				rowContentLayout.addView(dateText);

				titleText = new TextView(context);
				LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT, 140);
				titleTextParams.rightMargin = DimenUtil.dpToPx(context, 7);
				titleTextParams.leftMargin = DimenUtil.dpToPx(context, 7);
				titleText.setLayoutParams(titleTextParams);
				// Title cells are left-aligned and vertically centered, unlike the centered header
				// above them and the other two cells.
				titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				titleText.setId(2);
				rowContentLayout.addView(titleText);
				
				rewardText = new TextView(context);
				LinearLayout.LayoutParams rewardTextParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT, 109);
				rewardText.setLayoutParams(rewardTextParams);
				rewardText.setGravity(Gravity.CENTER);
				
				rewardText.setId(3);
				
				rowContentLayout.addView(rewardText);
				rowLayout.addView(rowContentLayout);

				LinearLayout lowerDiv = new LinearLayout(context);
				lowerDiv.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(
								context, 1)));
				lowerDiv.setGravity(Gravity.CENTER);
				lowerDiv.setBackgroundColor(this.dividerColor);
				lowerDiv.setOrientation(LinearLayout.HORIZONTAL);
				
				lowerDiv.setId(4);
				
				rowLayout.addView(lowerDiv);
				
			} else {
				rowLayout = (LinearLayout) convertView;
				rowContentLayout = (LinearLayout) rowLayout.findViewById(0);
				dateText = (TextView) rowLayout.findViewById(1);
				titleText = (TextView) rowLayout.findViewById(2);
				rewardText = (TextView) rowLayout.findViewById(3);
			}
			
			// Each call casts the list entry at position and rewrites all three cells. This keeps
			// a reused row from showing text left over from an earlier position.
			String dateTextValue = ((CampaignHistoryItem)items.get(position)).getDate();
					
			ViewHelper.applyStyledText(
					dateText,
					dateTextValue,
					this.rowTextSize,
					this.rowTextColor,
					null,
					0,
					1,
					TextUtils.TruncateAt.END,
					false
			);
			
			String titleTextValue = ((CampaignHistoryItem)items.get(position)).getTitle();
			
			ViewHelper.applyStyledText(
					titleText,
					titleTextValue,
					this.rowTextSize,
					this.rowTextColor,
					null,
					0,
					1,
					TextUtils.TruncateAt.END,
					false
			);
			
			String rewardTextValue = ((CampaignHistoryItem)items.get(position)).getReward();
			
			ViewHelper.applyStyledText(
					rewardText,
					rewardTextValue,
					this.rewardTextSize,
					this.rewardTextColor,
					null,
					0,
					1,
					TextUtils.TruncateAt.END,
					false
			);
			
			// The same outer layout is returned whether it was just built or reused, so the
			// ListView can hand it back later as convertView.
			return rowLayout;
		}
	}
}
