/*
 * Shows one social campaign's details in a full-screen dialog. The layout, top to bottom, is a
 * header, the campaign row, the period and invite totals, a promo-code bar with install and copy
 * buttons, an editable share message with share icons, and a caution bar. onCreate copies values
 * from the two models into fields, builds the whole view tree in code, then asks for consent once
 * per campaign key and stores the answer in SharedPreferences. When the detail model reports a
 * ranking, a tab row swaps the reward summary for a downloaded reward image in the same slot.
 * Button and share handlers start intents, copy text to the clipboard and send a tracking event
 * through the SDK instance.
 */
package com.igaworks.adpopcorn.v2.offerwall.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignDetailModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignModel;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every view is created in code during onCreate. Fields such as sv, inviteLl, rewardLayout,
 * showRankBtn and the tab views are written while the layout is built, then read by
 * changeActiveTab and the click handlers.
 */
public class APSocialDetailDialog extends Dialog {
        private String TAG = "APSocialDetailDialog"; 
        private Context context;
        private APSocialCampaignModel model;
        private APSocialCampaignDetailModel detailModel;
        private APLanguage apLanguage;
        
        /**
         * These display factors are set once in initValue. Widths, margins and square icons use
         * widthScale, while heights and every text size use heightScale. Each design unit is
         * multiplied by one of them and truncated to int.
         */
        private double widthScale, heightScale;
        
        /**
         * initModelInfo fills these from the models before any view is built. The layout and click
         * code read only these copies and never return to the models.
         */
        private String socialCampaignName = "";
        private String socialIconURL = "";
        private String campaignItemRewardInfo = "";
        private String socialListDesc = "";
        private String platform = "";
        private String auth = "";
        private String period = "";
        private String desc = "";
        private String promotingContent = "";
        private String promotingMsg = "";
        private String rewardImgURL = "";
        private String earnedRewardQuantity = "";
        private String rewardUnit = "";
        private String installURL = "";
        private String campaignKey = "";
        
        /**
         * maxCnt below 1 shows only the running invite count. A value of 1 or more appends
         * "(invited/max)" and makes the invite text smaller.
         */
        private int invitedCnt, maxCnt;
        private int socialTypeCode;
        /**
         * A negative value sends the layout down the branch that omits the remaining-quantity
         * text, the same branch used in promoting mode.
         */
        private int remainQuantity;
        /**
         * makeContentsView reads this twice: once for the reward label in the campaign row, and
         * once for the sub-type text inserted into the participation sentence.
         */
        private int rewardConditionType;
        
        /**
         * When true, the layout adds the tab row, the image frame and the ranking button, and
         * changeActiveTab passes its guard. When false, inviteTabTv, rankingTabTv and
         * rewardImagesLl stay null.
         */
        private boolean rankingRewardType;
        
        /**
         * These are the tab ids passed to changeActiveTab. Any other value passes the guard but
         * matches neither branch, so no view changes.
         */
        private final int INVITE_TAB = 0, RANKING_TAB = 1;
        private TextView inviteTabTv, rankingTabTv, showRankBtn;
        private ScrollView sv;
        private LinearLayout inviteLl, rewardImagesLl, rewardLayout; 
        /**
         * Holds the share message. The message, generic-share and installed-app handlers read its
         * current text when clicked, not when the layout is built.
         */
        private EditText promotingMsgEt;
        /**
         * Preset numbers handed in order to addShareBtnIv, which turns each one into a package
         * check and an icon.
         */
        private List<Integer>shareAppList;
        
        /**
         * initValue sets these colour strings, and Color.parseColor or HTML font tags read them.
         * initValue must run before any layout method, or parseColor receives null.
         */
        private String themeColor;
        private String rewardThemeColor;
        private String textThemeColor;
        private String textThemeColorFont1;
        private String textThemeColorFont2;
        /**
         * The same colour as themeColor, kept as an int for the fills of the unselected tab
         * drawables.
         */
        private int themeColorInt;
        /**
         * The layout branches on this flag. When true, the install button and the caution bar are
         * hidden, the copy button widens to 142 units, and the remaining quantity is left out.
         */
        private boolean isPromotingMode = false;
       
        /**
         * Kept in a field so the listeners built inside the popup's constructor call can dismiss
         * the popup that holds them.
         */
        private APDialogManager.CommonDialog agreementDialog;
        /**
         * The preferences file name shared by checkUserAgree and setUserAgree.
         */
        private final String AP_PROMOTING = "ap_promoting";
        /**
         * Joined with the campaign key, so each campaign has its own flag. For campaign key "abc"
         * the preference key is "agreement_key_abc".
         */
        private final String AGREEMENT_KEY = "agreement_key_";
        
        /**
         * Taken from the default locale in initValue when the dialog is built. A locale change
         * after that is not picked up.
         */
        private Locale defaultLocale;
        /**
         * A language code tested with contains, so a match is by substring. For example, "ja"
         * selects the smaller Japanese text sizes.
         */
        private String locale = "";
        
        
		/**
		 * Only stores the arguments and resets the promoting flag. The models are not read until
		 * onCreate, so their values at the moment the dialog is first shown are what it displays.
		 */
		public APSocialDetailDialog(Context context, int theme, APSocialCampaignModel model, APSocialCampaignDetailModel detailModel, APLanguage apLanguage) {
			super(context, theme);
			this.context = context;
			this.model = model;
			this.detailModel = detailModel;
			this.apLanguage = apLanguage;
			
			isPromotingMode = false;
		}
		
		/**
		 * Runs when the dialog is first shown. Window attributes, data copy, view tree and consent
		 * check all happen here in one pass.
		 */
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams(); //LayoutParams 객체 만들기
			// A fresh LayoutParams is set with dimming enabled at half strength behind the dialog.
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.5f;
			getWindow().setAttributes(lpWindow); //Dialog에 add 하기
			
			// The order matters. initValue sets the scales, colours and drawables the layout
			// reads. initModelInfo sets rankingRewardType, which makeTopBar and makeContentsView
			// branch on. initShareInfo fills shareAppList before makeContentsView loops over it.
			initValue();
			initModelInfo();
			initShareInfo();
			
			
			// initLayout returns the root view. As a side effect it sets sv, inviteLl,
			// rewardLayout and showRankBtn, which the tab change below relies on.
			setContentView(initLayout());
			// This must follow setContentView(initLayout()), because it changes the tab and reward
			// views that initLayout creates.
			changeActiveTab(INVITE_TAB); 
			
			
			
			// Consent is stored per campaign key. A missing preference or a failed read counts as
			// not agreed, so the popup appears.
			if(!checkUserAgree(campaignKey))
				sv.post(new Runnable(){
					// Runs from sv's message queue, so the popup is created after onCreate returns
					// and the detail dialog's window is already set up beneath it.
					public void run(){
						showAgreementPopup();
					}
				});
		}
		/**
		 * When the dialog stops, its decor view goes to RecycleUtils.recursiveRecycle, which walks
		 * the whole tree built in onCreate.
		 */
		@Override
		protected void onStop(){
			super.onStop();
			
			RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		}
	
		/**
		 * Pairs with setUserAgree, which writes the same key in the same file. Both must use the
		 * same file name and prefix, or the popup comes back on every opening.
		 */
		private boolean checkUserAgree(String key){
			boolean result = false;
			
			try{
				SharedPreferences pref = context.getSharedPreferences(AP_PROMOTING, Context.MODE_PRIVATE);
				result = pref.getBoolean(AGREEMENT_KEY + key, false);
			}catch(Exception e){
				e.printStackTrace();
			}
			// Returns false on any exception, so a preferences failure leads to the consent popup,
			// not to skipping it.
			return result;
		}
		
		/**
		 * Writes true under the key that checkUserAgree reads. A failed write is printed and
		 * swallowed, which leaves the flag unset, so the next opening asks again.
		 */
		private void setUserAgree(String key){
			try{
				SharedPreferences pref = context.getSharedPreferences(AP_PROMOTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(AGREEMENT_KEY + key, true);
				// commit writes synchronously, so the flag is on disk before the popup is
				// dismissed.
				editor.commit();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		/**
		 * Builds a two-button CommonDialog from apLanguage strings. An exception while creating or
		 * showing it is swallowed, so no popup appears, the detail dialog stays open, and nothing
		 * is recorded.
		 */
		private void showAgreementPopup(){
			String title = apLanguage.notiTitle;
			String message = apLanguage.promotingCautionMessage;
			String positiveMsg = apLanguage.agree;
			String negativeMsg = apLanguage.disagree;
			
			try{
				// The positive listener records consent and the negative one closes both dialogs.
				// The style comes from APDialogManager.getDialogStyle for this context.
				agreementDialog = new APDialogManager.CommonDialog(context, 
						APDialogManager.getDialogStyle(context),
						title, 
						message, 
						positiveMsg,
						new android.view.View.OnClickListener(){

							public void onClick(View v) {
								
								// The flag is written before the popup closes, so this campaign
								// does not ask again on later openings.
								setUserAgree(campaignKey);
								
								if(agreementDialog != null && agreementDialog.isShowing()){
									agreementDialog.dismiss();
								}
							}
							
						}, 
						negativeMsg,
						new android.view.View.OnClickListener(){

							public void onClick(View v) {
								
								if(agreementDialog != null && agreementDialog.isShowing()){
									agreementDialog.dismiss();
								}
								
								// Declining also closes this detail dialog, so the content is
								// never used without consent.
								dismiss();
							}
							
						}, 
						false,
						null);
				
				// The popup cannot be cancelled, so back cannot bypass the agree or decline
				// choice.
				agreementDialog.setCancelable(false);
				// The detail dialog is already visible by now, because this runs through sv.post
				// after onCreate.
				agreementDialog.show();
			}catch(Exception exc){}
			
		}
		
		/**
		 * Prepares everything the layout reads before views exist: colour strings, scale factors,
		 * the shared drawables and the locale. Styler colours that differ from their defaults
		 * become "#aarrggbb" strings, and defaults use fixed values.
		 */
		private void initValue(){
			if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
				// The colour is written as eight zero-padded digits with the alpha first, for
				// example 0xff123456 becomes "#ff123456", which Color.parseColor accepts.
				themeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
				themeColorInt = AdPOPcornStyler.themeStyle.themeColor;
			}
			else{
				// The string and the int hold the same ARGB value: 0xff59c079 as a signed int is
				// -10895239. Keep both in step if either changes.
				themeColor = "#ff59c079";
				themeColorInt = -10895239;
			}
			
			// A custom reward colour is written as eight digits including alpha, the same as the
			// theme colour above.
			if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME){
				rewardThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
			}
			else{
				// The default has six hex digits, which Color.parseColor reads as opaque RGB. It
				// is used both for text colours and for the outline of the period description.
				rewardThemeColor = "#ff6766";
			}
			
			// One styler value feeds all three text colour fields. Only the two font copies lose
			// their alpha below; textThemeColor keeps the full eight digits.
			if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
				textThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
				textThemeColorFont1 = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
				textThemeColorFont2 = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
				
				// Turns the leading alpha "ff" into "00" for the copies used in HTML font tags,
				// for example "#ff262626" becomes "#00262626". A colour whose alpha is not ff is
				// left unchanged.
				if(textThemeColorFont1.contains("#ff")){
					textThemeColorFont1 = textThemeColorFont1.replace("#ff", "#00");
				}
				
				if(textThemeColorFont2.contains("#ff")){
					textThemeColorFont2 = textThemeColorFont2.replace("#ff", "#00");
				}
			}
			else{
				// The plain text colour keeps its alpha. The two font variants are six-digit RGB
				// values for HTML.
				textThemeColor = "#ff262626";
				textThemeColorFont1 = "#262626";
				textThemeColorFont2 = "#7bb833";
			}
			
			// Read once. The scale factors used for every view are the ones in effect when the
			// dialog was built.
			widthScale = APDisplayUtils.getWidthScale();
			heightScale = APDisplayUtils.getHeightScale();
			
			// Design sizes in this class are scaled by the display factors and truncated to int.
			// With widthScale 1.5, rad is 12 px.
			int rad = (int)(8*widthScale);
			// btnNormalBg and btnPressedBg go into both installBtnDrawable and copyBtnDrawable, so
			// the install and copy buttons draw the same two drawable instances.
			btnNormalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xff00a681, 0xff00a681});
			btnNormalBg.setShape(GradientDrawable.RECTANGLE);
			btnNormalBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
			btnNormalBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			btnNormalBg.setStroke(1, Color.parseColor("#00a681"));
			
			btnPressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xff008d6e, 0xff008d6e});
			btnPressedBg.setShape(GradientDrawable.RECTANGLE);
			btnPressedBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
			btnPressedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			btnPressedBg.setStroke(1, Color.parseColor("#008d6e"));
			
			// Separate instances with the same colours as the pair above. They are used only by
			// showRankBtnDrawable, so the ranking button shares no drawable with the other two
			// buttons.
			longBtnNormalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xff00a681, 0xff00a681});
			longBtnNormalBg.setShape(GradientDrawable.RECTANGLE);
			longBtnNormalBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
			longBtnNormalBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			longBtnNormalBg.setStroke(1, Color.parseColor("#00a681"));
			
			longBtnPressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xff008d6e, 0xff008d6e});
			longBtnPressedBg.setShape(GradientDrawable.RECTANGLE);
			longBtnPressedBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
			longBtnPressedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			longBtnPressedBg.setStroke(1, Color.parseColor("#008d6e"));
			
			showRankBtnDrawable = new StateListDrawable();
			// The pressed state has to be added before WILD_CARD, because the first matching state
			// wins and WILD_CARD matches every state.
			showRankBtnDrawable.addState(new int[]{android.R.attr.state_pressed}, longBtnPressedBg);
			showRankBtnDrawable.addState(StateSet.WILD_CARD, longBtnNormalBg);
			
			installBtnDrawable = new StateListDrawable();
			installBtnDrawable.addState(new int[]{android.R.attr.state_pressed}, btnPressedBg);
			installBtnDrawable.addState(StateSet.WILD_CARD, btnNormalBg);
			
			copyBtnDrawable = new StateListDrawable();
			copyBtnDrawable.addState(new int[]{android.R.attr.state_pressed}, btnPressedBg);
			copyBtnDrawable.addState(StateSet.WILD_CARD, btnNormalBg);

			// Background of the total-earned row, rounded on all four corners with the same radius
			// as the buttons.
			darkblueBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xff4b4d52, 0xff4b4d52});
			darkblueBg.setShape(GradientDrawable.RECTANGLE);
			darkblueBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
			darkblueBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			selInviteTabBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffffff, 0xffffffff});
			selInviteTabBg.setShape(GradientDrawable.RECTANGLE);
			// Corner radii come in pairs for top-left, top-right, bottom-right and bottom-left.
			// The invite tab rounds only its left side and the ranking tab only its right side, so
			// the two tabs join into one pill.
			selInviteTabBg.setCornerRadii(new float[]{rad, rad, 0, 0, 0, 0, rad, rad});
			selInviteTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			selInviteTabBg.setStroke(2, Color.parseColor("#ffffff"));
			
			selRankingTabBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffffff, 0xffffffff});
			selRankingTabBg.setShape(GradientDrawable.RECTANGLE);
			selRankingTabBg.setCornerRadii(new float[]{0, 0, rad, rad, rad, rad, 0, 0});
			selRankingTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			selRankingTabBg.setStroke(2, Color.parseColor("#ffffff"));
			
			// The unselected tabs are filled with the theme colour, the same as the header behind
			// the tab row, and the white stroke keeps their outline visible. For example, the
			// default themeColorInt fills them with the same colour as "#ff59c079".
			unselInviteTabBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColorInt, themeColorInt});
			unselInviteTabBg.setShape(GradientDrawable.RECTANGLE);
			unselInviteTabBg.setCornerRadii(new float[]{rad, rad, 0, 0, 0, 0, rad, rad});
			unselInviteTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			unselInviteTabBg.setStroke(2, Color.parseColor("#ffffff"));
			
			unselRankingTabBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColorInt, themeColorInt});
			unselRankingTabBg.setShape(GradientDrawable.RECTANGLE);
			unselRankingTabBg.setCornerRadii(new float[]{0, 0, rad, rad, rad, rad, 0, 0});
			unselRankingTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			unselRankingTabBg.setStroke(2, Color.parseColor("#ffffff"));
			
			// Outline radius for the bordered boxes. With widthScale 1.5 it is 15 px, a little
			// rounder than the 12 px button corners.
			int lineRadius = (int)(10*widthScale);
			rewardThemeLineBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffffff, 0xffffffff});
			rewardThemeLineBg.setShape(GradientDrawable.RECTANGLE);
			rewardThemeLineBg.setCornerRadii(new float[]{lineRadius, lineRadius, lineRadius, lineRadius, lineRadius, lineRadius, lineRadius, lineRadius});
			rewardThemeLineBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			// Outlines the period description in the reward colour. Its stroke is 2 px, not
			// scaled.
			rewardThemeLineBg.setStroke(2, Color.parseColor(rewardThemeColor));
			
			textThemeLineBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffffff, 0xffffffff});
			textThemeLineBg.setShape(GradientDrawable.RECTANGLE);
			textThemeLineBg.setCornerRadii(new float[]{lineRadius, lineRadius, lineRadius, lineRadius, lineRadius, lineRadius, lineRadius, lineRadius});
			textThemeLineBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			// Outlines the editable share message with a fixed blue stroke. The message text uses
			// the same colour, set in makeContentsView.
			textThemeLineBg.setStroke(2, Color.parseColor("#4b79cd"));
			
			// The locale is sampled before apLanguage loads its strings, so the language checks in
			// the layout and the label texts come from the same moment.
			defaultLocale = Locale.getDefault();
			locale = defaultLocale.getLanguage();
			// apLanguage is null-checked only here. Every other use in this class reads its fields
			// directly.
			if(apLanguage != null){
				apLanguage.setMessageByLocale(context);
			}
		}
		
		/**
		 * Built in initValue and shared by the views created afterwards. A drawable set on several
		 * views is one object, not a copy per view.
		 */
		private GradientDrawable btnNormalBg, btnPressedBg, longBtnNormalBg, longBtnPressedBg, darkblueBg, selInviteTabBg, unselInviteTabBg, selRankingTabBg, unselRankingTabBg, rewardThemeLineBg, textThemeLineBg;
		/**
		 * Pressed and normal states for the ranking, install and copy buttons. The install and
		 * copy buttons hold different StateListDrawables that wrap the same two GradientDrawables.
		 */
		private StateListDrawable showRankBtnDrawable, installBtnDrawable, copyBtnDrawable;
		
		/**
		 * List-level values come from model: title, icon, reward info, description, auth,
		 * platform, campaign key and condition type. Per-campaign details come from detailModel:
		 * period, counts, promo code, message, type, ranking flag, image URL, tracking URL and
		 * remaining quantity.
		 */
		private void initModelInfo(){
			socialCampaignName = model.getTitle();
			socialIconURL = model.getIconImgUrl();
			campaignItemRewardInfo = model.getCampaignRewardInfo();
			socialListDesc = model.getDesc(); 
			auth = model.getAuth();
			platform = model.getPlatform();
			campaignKey = model.getCampaignKey();
			rewardConditionType = model.getRewardConditionTypeCode();
			
			// The getter results are stored as returned. Later code calls String methods on some
			// of them, such as the length of promotingContent.
			period = detailModel.getPeriod();
			desc = detailModel.getDesc();
			invitedCnt = detailModel.getInvitedCnt();
			maxCnt = detailModel.getMaxCnt();
			earnedRewardQuantity = detailModel.getEarnedRewardQuantity();
			rewardUnit = detailModel.getRewardUnit();
			promotingContent = detailModel.getPromotingContent();
			promotingMsg = detailModel.getPromotinMsg();
			socialTypeCode = detailModel.getTypeCode();
			rankingRewardType = detailModel.getHasRanking();
			rewardImgURL = detailModel.getRewardImgURL();
			// The host tracking URL is the address doInstall opens when the install button is
			// tapped.
			installURL = detailModel.getHostTrackingURL();
			remainQuantity = detailModel.getRemainQuantity();
		}
		
		private void initShareInfo() {
			// The list is cleared and refilled, so repeated calls do not duplicate entries.
			// Insertion order is display priority, which is why 6 comes before 5.
			if(shareAppList == null) shareAppList = new ArrayList<Integer>();
			else shareAppList.clear();
			
			shareAppList.add(1);// 카카오톡
			shareAppList.add(2);// 카카오스토리
			shareAppList.add(3);// 페이스북
			shareAppList.add(4);// 트위터
			shareAppList.add(6);// line
			shareAppList.add(5);// 네이버밴드
			shareAppList.add(7);// daum
			shareAppList.add(8);// google plus
		}
		
		/**
		 * Builds the root as a vertical stack with a fixed header, a scrolling middle and a fixed
		 * caution bar. Everything inside the scroll area is built by makeContentsView into
		 * inviteLl.
		 */
		private View initLayout(){
			LinearLayout dialogLayout = new LinearLayout(context);
			LinearLayout.LayoutParams dialogViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			dialogLayout.setLayoutParams(dialogViewParams); 
			dialogLayout.setOrientation(LinearLayout.VERTICAL);
			dialogLayout.setBackgroundColor(Color.WHITE);
			
			sv = new ScrollView(context);
			sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
			// Fill-viewport stretches inviteLl to at least the visible height, so its white
			// background reaches the caution bar even when the content is short.
			sv.setFillViewport(true);
			
			
			//inviteLl > 친구 초대하기 탭
			inviteLl = new LinearLayout(context);
			// FrameLayout params are used because inviteLl's parent is the ScrollView, which is a
			// FrameLayout.
			android.widget.FrameLayout.LayoutParams pParams = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
			inviteLl.setOrientation(LinearLayout.VERTICAL);
			inviteLl.setBackgroundColor(Color.parseColor("#ffffff"));
			inviteLl.setLayoutParams(pParams);
			
			
			// inviteLl must exist and sit in sv before makeContentsView, which adds every content
			// block to it.
			sv.addView(inviteLl);
			
			// Add order is the vertical order: top bar, then the scroll area, whose weight of 1
			// fills the remaining height, then the caution bar fixed at the bottom.
			dialogLayout.addView(makeTopBar());
			// The scroll area has height 0 and weight 1, so it only gets the space that the header
			// and the caution bar leave.
			dialogLayout.addView(sv);
			
			makeContentsView();
			
			dialogLayout.addView(makeCautionLayout());
			
			return dialogLayout;
		}
		
		/**
		 * The caller adds whatever this returns as the first child of the root. That is either the
		 * bare header, or a vertical wrapper with the header and the tab row.
		 */
		private View makeTopBar(){
			//topbar
			RelativeLayout topBarLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(96*heightScale));
			topBarLayout.setLayoutParams(rowParams);
			topBarLayout.setBackgroundColor(Color.parseColor(themeColor));
			
			ImageView closeImageButton = new ImageView(context);
			// If the bitmap is missing, the close view gets no image but keeps its 56-unit size
			// and its click handler, so the area can still close the dialog.
			Bitmap closeImage = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_back.png");
			if(closeImage!=null)
				closeImageButton.setImageBitmap(closeImage);
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int)(56*widthScale), (int)(56*widthScale));
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			closeParams.leftMargin = (int)(26*widthScale);
			closeImageButton.setLayoutParams(closeParams);
			closeImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
			// Closing only dismisses this dialog. The stored consent flag and any copied text stay
			// as they are.
			closeImageButton.setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) {
					dismiss();
				}
			});
			
			TextView topbarTitleTv = new TextView(context);
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
			topbarTitleTv.setLayoutParams(titleParams);
			// Text sizes are set in pixels and truncated. For example, 44 at heightScale 1.5 gives
			// 66 px.
			topbarTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(44*heightScale));
			topbarTitleTv.setPaintFlags(topbarTitleTv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			topbarTitleTv.setTextColor(Color.WHITE);
			topbarTitleTv.setText(apLanguage.social_offer);
			
			// The close button is added after the title, so it draws over the title and receives
			// touches where the two overlap.
			topBarLayout.addView(topbarTitleTv);
			topBarLayout.addView(closeImageButton);
			
			// With a ranking, the top bar is wrapped together with the tab row, and that wrapper
			// is returned instead.
			if(rankingRewardType){
				// The wrapper has the theme colour as its background, so the margins beside the
				// tab row blend with the header above it.
				LinearLayout rankingTopBarLl = new LinearLayout(context);
				LinearLayout.LayoutParams rankTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rankingTopBarLl.setLayoutParams(rankTopParams);
				rankingTopBarLl.setOrientation(LinearLayout.VERTICAL);
				rankingTopBarLl.setBackgroundColor(Color.parseColor(themeColor));
				
				LinearLayout tabLayout = new LinearLayout(context);
				LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(96*heightScale));
				tabParams.leftMargin = (int)(26*widthScale);
				tabParams.rightMargin = (int)(26*widthScale);
				tabLayout.setLayoutParams(tabParams);
				tabLayout.setOrientation(LinearLayout.HORIZONTAL);
				tabLayout.setGravity(Gravity.CENTER);
				
				inviteTabTv = new TextView(context);
				// Both tabs have width 0 and weight 1, so they split the row equally between its
				// 26-unit side margins and together form one pill.
				LinearLayout.LayoutParams inviteParams = new LinearLayout.LayoutParams(0, (int)(58*heightScale), 1f);
				inviteTabTv.setLayoutParams(inviteParams);
				inviteTabTv.setText(apLanguage.inviteRewardTab);
				inviteTabTv.setGravity(Gravity.CENTER);
				inviteTabTv.setOnClickListener(new android.view.View.OnClickListener(){
					public void onClick(View v) {
						changeActiveTab(INVITE_TAB); 
					}
				});
				
				rankingTabTv = new TextView(context);
				LinearLayout.LayoutParams rankingParams = new LinearLayout.LayoutParams(0, (int)(58*heightScale), 1f);
				rankingTabTv.setLayoutParams(rankingParams);
				rankingTabTv.setText(apLanguage.rankingRewardTab);
				rankingTabTv.setGravity(Gravity.CENTER);
				rankingTabTv.setOnClickListener(new android.view.View.OnClickListener(){
					public void onClick(View v) {
						changeActiveTab(RANKING_TAB); 
					}
				});
				
				// Invite is added first, on the left. That matches the drawables that round only
				// the left side of the invite tab and only the right side of the ranking tab.
				tabLayout.addView(inviteTabTv);
				tabLayout.addView(rankingTabTv);
				rankingTopBarLl.addView(topBarLayout);
				rankingTopBarLl.addView(tabLayout);
				
				return rankingTopBarLl;
			}
			
			return topBarLayout;
		}
		
		/**
		 * Only the ranking layout creates inviteTabTv, rankingTabTv and rewardImagesLl, so this
		 * early return is what keeps onCreate's unconditional call from touching null views when
		 * rankingRewardType is false.
		 */
		private void changeActiveTab(int tabType){
			if(!rankingRewardType){ return; }
			
			// The selected tab gets the white drawable with theme-coloured text. The other tab
			// gets the theme fill with white text, so the pair always shows exactly one
			// highlighted half.
			if(tabType == INVITE_TAB){
				inviteTabTv.setTextColor(Color.parseColor(themeColor));
				inviteTabTv.setBackgroundDrawable(selInviteTabBg); 
				rankingTabTv.setTextColor(Color.WHITE);
				rankingTabTv.setBackgroundDrawable(unselRankingTabBg);
				
				if(rankingRewardType){
					// rewardLayout and rewardImagesLl are stacked in the same FrameLayout. Showing
					// one and hiding the other swaps what fills that 176-unit slot.
					rewardLayout.setVisibility(View.VISIBLE);
					// INVISIBLE rather than GONE keeps the button's space, so the period row does
					// not reflow when switching tabs.
					showRankBtn.setVisibility(View.INVISIBLE);
					rewardImagesLl.setVisibility(View.INVISIBLE);
				}
			}
			else if(tabType == RANKING_TAB){
				inviteTabTv.setTextColor(Color.WHITE);
				inviteTabTv.setBackgroundDrawable(unselInviteTabBg);
				rankingTabTv.setTextColor(Color.parseColor(themeColor));
				rankingTabTv.setBackgroundDrawable(selRankingTabBg); 
				
				if(rankingRewardType){
					// INVISIBLE, not GONE, keeps the FrameLayout's fixed height from depending on
					// which child is shown.
					rewardLayout.setVisibility(View.INVISIBLE);
					showRankBtn.setVisibility(View.VISIBLE);
					rewardImagesLl.setVisibility(View.VISIBLE);
				}
			}
		}
		
		/**
		 * Fills inviteLl from top to bottom: campaign row, period row with the ranking button, a
		 * divider, the invite and reward block, the promo-code bar, then the message and share
		 * section. It needs inviteLl from initLayout and the fields set by initValue,
		 * initModelInfo and initShareInfo.
		 */
		private void makeContentsView(){
			// The campaign row is returned detached. findViewById works on its subtree before it
			// is added to inviteLl.
			View campaignInfoView = makeItemListView();
			
			// These ids must match the setId calls in makeItemListView. The lookup only searches
			// campaignInfoView's subtree, so ids reused elsewhere in the dialog do not interfere.
			LinearLayout parentLayout = (LinearLayout) campaignInfoView.findViewById(0);
			ImageView campaignIcon = (ImageView) campaignInfoView.findViewById(1);
			TextView titleTv = (TextView) campaignInfoView.findViewById(4);
			TextView campaignDescTv = (TextView) campaignInfoView.findViewById(5);
			TextView socialTypeTv = (TextView) campaignInfoView.findViewById(6);
			TextView endBadgeTv = (TextView) campaignInfoView.findViewById(8);
			TextView rewardTv = (TextView) campaignInfoView.findViewById(9);
			
			// Being focusable in touch mode and placed above promotingMsgEt, this row comes before
			// the message box when the window picks a view for initial focus.
			parentLayout.setBackgroundColor(Color.WHITE);
			parentLayout.setFocusable(true);
			parentLayout.setFocusableInTouchMode(true);
			
			// makeTextView never changes visibility, so the badge stays hidden after being styled.
			endBadgeTv.setVisibility(View.GONE);
			makeTextView(endBadgeTv, apLanguage.lastDeal, 18, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, false, android.text.TextUtils.TruncateAt.END, true);
			endBadgeTv.setTextColor(Color.WHITE);
			
			// Single line with END ellipsis, so a long campaign title is cut with an ellipsis
			// rather than pushing the end badge off the row.
			makeTextView(titleTv, socialCampaignName, 32, 0, Color.parseColor("#262626"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
			makeTextView(campaignDescTv, socialListDesc, 24, 0, Color.parseColor("#5e656f"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, false);
			// For type codes other than 1 and 2, socialTypeTv stays empty and unstyled.
			if(socialTypeCode == 1){
				makeTextView(socialTypeTv, "", 24, 0, Color.parseColor(rewardThemeColor), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, false);
				// The platform name is wrapped in a font tag with textThemeColorFont1. With the
				// default theme that colour is "#262626".
				socialTypeTv.setText(Html.fromHtml(apLanguage.linkType + " <font color=" + textThemeColorFont1 + ">" + platform + "</font>"));
			}
			else if(socialTypeCode == 2){
				makeTextView(socialTypeTv, "", 24, 0, Color.parseColor(rewardThemeColor), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, false);
				socialTypeTv.setText(Html.fromHtml(apLanguage.couponType + " <font color=" + textThemeColorFont1 + ">" + platform + "</font>"));
			}
			
			// The text is styled with "" here and filled below. isSingleLine is false, so the
			// newline puts the label and the reward info on two lines inside the 64-unit-high
			// view.
			makeTextView(rewardTv, "", 24, 0, Color.parseColor(rewardThemeColor), null, Typeface.NORMAL, false, android.text.TextUtils.TruncateAt.END, true);
			
			// Condition types 0 to 3 pick their label. Any other value falls back to the common
			// label, the same mapping used for socialCampaignCondition further down.
			if(rewardConditionType == 0){
				rewardTv.setText(apLanguage.commonRewardType +"\n"+ campaignItemRewardInfo);
			}
			else if(rewardConditionType == 1){
				rewardTv.setText(apLanguage.installRewardType +"\n"+ campaignItemRewardInfo);
			}
			else if(rewardConditionType == 2){
				rewardTv.setText(apLanguage.loginRewardType +"\n"+ campaignItemRewardInfo);
			}
			else if(rewardConditionType == 3){
				rewardTv.setText(apLanguage.registrationRewardType +"\n"+ campaignItemRewardInfo);
			} else{
				rewardTv.setText(apLanguage.commonRewardType +"\n"+ campaignItemRewardInfo);
			}
			
			
			// Downloads the icon at the same 128-unit square as the layout params of the ImageView
			// that shows it.
			APDownloader.download(socialIconURL, campaignIcon, (int)(128*widthScale), (int)(128*widthScale));
			
			
			// Added first, so the campaign row is the top child of the scroll content.
			inviteLl.addView(campaignInfoView);
			
			LinearLayout campaignConditionLayout = new LinearLayout(context);
			LinearLayout.LayoutParams conditionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A minimum height rather than a fixed one, so a wrapped period text can grow the row
			// beyond 130 units.
			campaignConditionLayout.setMinimumHeight((int)(130*heightScale));
			conditionParams.leftMargin = (int)(26*widthScale);
			conditionParams.rightMargin = (int)(26*widthScale);
			campaignConditionLayout.setLayoutParams(conditionParams);
			campaignConditionLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			TextView periodTv = new TextView(context);
			LinearLayout.LayoutParams pTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			pTvParams.topMargin = (int)(10*heightScale);
			pTvParams.bottomMargin = (int)(10*heightScale);
			periodTv.setLayoutParams(pTvParams);
	        makeTextView(periodTv, period, 28, 0, Color.parseColor("#262626"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
	        
	        TextView descTv = new TextView(context);
	        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        descParams.bottomMargin = (int)(10*heightScale);
	        descTv.setLayoutParams(descParams);
	        // The description is framed by the rounded reward-colour outline. The padding set next
	        // keeps the text off that border.
	        makeTextView(descTv, desc, 24, 0, Color.parseColor(rewardThemeColor), null, Typeface.NORMAL, false, android.text.TextUtils.TruncateAt.END, false);
	        descTv.setBackgroundDrawable(rewardThemeLineBg);
	        descTv.setPadding((int)(22*widthScale), (int)(5*heightScale), (int)(22*widthScale), (int)(5*heightScale));
	        
	        campaignConditionLayout.setOrientation(LinearLayout.HORIZONTAL);
	        
	        LinearLayout periodLl = new LinearLayout(context);
	        // Weight 1 with width 0 gives the period column whatever width is left after the
	        // 142-unit ranking button and its 10-unit margin.
	        LinearLayout.LayoutParams periodParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	        periodLl.setLayoutParams(periodParams);
	        periodLl.setOrientation(LinearLayout.VERTICAL);
	        
	        periodLl.addView(periodTv);
	        periodLl.addView(descTv);
	        
	        // The ranking button shares the row with the period column. Its visibility is set just
	        // below and changed again by changeActiveTab.
	        showRankBtn = new TextView(context);
	        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams((int)(142*widthScale), (int)(54*heightScale));
	        btnParams.leftMargin = (int)(10*widthScale);
	        showRankBtn.setLayoutParams(btnParams);
	        showRankBtn.setGravity(Gravity.CENTER);
	        showRankBtn.setBackgroundDrawable(showRankBtnDrawable);
	        showRankBtn.setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) { }
			});
	        makeTextView(showRankBtn, apLanguage.showRanking, 26, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, false, android.text.TextUtils.TruncateAt.END, false);
	        
	        campaignConditionLayout.addView(periodLl);
	        campaignConditionLayout.addView(showRankBtn);
	        // Without a ranking the button is GONE and changeActiveTab returns at its guard, so it
	        // stays GONE. With a ranking, the INVITE_TAB call in onCreate turns it INVISIBLE.
	        if(rankingRewardType){
	        	showRankBtn.setVisibility(View.VISIBLE);
	        }
	        else{
	        	showRankBtn.setVisibility(View.GONE);
	        }
	        
	        // The period row follows the campaign row and comes before the themed 2-px divider.
	        inviteLl.addView(campaignConditionLayout);
	        
	        ImageView borderLayout1 = new ImageView(context);
	        borderLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
	        borderLayout1.setBackgroundColor(Color.parseColor(themeColor));
	        
	        inviteLl.addView(borderLayout1);
	        
			
	        // rewardLayout is created here but receives its layout params only in the branch
	        // below, because it lives in a FrameLayout when there is a ranking and in inviteLl
	        // otherwise.
	        rewardLayout = new LinearLayout(context);
			rewardLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));
			rewardLayout.setGravity(Gravity.CENTER_VERTICAL);
			rewardLayout.setOrientation(LinearLayout.VERTICAL);
	        
			// This horizontal row holds the invite text and, when shown, the remaining quantity.
			// It goes into rewardLayout in both branches further down.
			LinearLayout inviteInfoLayout = new LinearLayout(context);
	        inviteInfoLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));
	        inviteInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
	        LinearLayout.LayoutParams inviteInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        inviteInfoParams.bottomMargin = (int)(10*heightScale);
	        inviteInfoLayout.setLayoutParams(inviteInfoParams);
	        inviteInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
			
	        // 프로모션탭에는 들어오지 않도록
	        if (!isPromotingMode && remainQuantity >= 0) {
				
				// Reached only when not in promoting mode and remainQuantity is zero or more. A
				// negative quantity takes the else branch below, which has no remaining-quantity
				// text.
				TextView inviteTv = new TextView(context);
				// Weight 1 lets the invite text take the width to the left of remainTv, which
				// sizes to its own content.
				LinearLayout.LayoutParams inviteParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				inviteTv.setLayoutParams(inviteParams);
				
				boolean use_en_language = false;
				// Any language other than ko, ja or zh gets a size 4 units smaller in each case
				// below.
				if(!locale.contains("ko") && !locale.contains("ja") && !locale.contains("zh")){
					use_en_language = true;
				}else{
					use_en_language = false;
				}
				
				// maxCnt below 1 shows only the running count. Otherwise "(invited/max)" is
				// appended, for example "(3/10)", and the size drops by 4 units to make room.
				if(maxCnt<1){
					// The size table is 32 or 28 without a cap and 28 or 24 with a cap, for ko,
					// ja, zh versus other languages. At heightScale 1.5 the smallest, 24, becomes
					// 36 px.
					if(use_en_language){
						makeTextView(inviteTv, apLanguage.totalSuccessInvite + invitedCnt + " " + apLanguage.cntUnit, 28, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
					}
					else{
						makeTextView(inviteTv, apLanguage.totalSuccessInvite + invitedCnt + " " + apLanguage.cntUnit, 32, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
					}
				}
				else{
					if(use_en_language){
						makeTextView(inviteTv, apLanguage.totalSuccessInvite + invitedCnt + " " + apLanguage.cntUnit +"("+invitedCnt+"/"+maxCnt+")", 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
					}
					else{
						makeTextView(inviteTv, apLanguage.totalSuccessInvite + invitedCnt + " " + apLanguage.cntUnit +"("+invitedCnt+"/"+maxCnt+")", 28, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
					}
				}
				
				// remainTv sits 5 units to the right of the invite text, in a fixed blue colour.
				TextView remainTv = new TextView(context);
				LinearLayout.LayoutParams remainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				remainParams.leftMargin = (int)(5*widthScale);
				remainTv.setLayoutParams(remainParams);
				// The remainQuantity pattern must take one integer argument. A mismatched pattern
				// makes String.format throw here, during onCreate.
				String remainCampaignQuantity = String.format(apLanguage.remainQuantity, remainQuantity);
				// The same four-way size choice as the invite text, so both texts in the row
				// always share one size.
				if(maxCnt<1){
					if(use_en_language){
						makeTextView(remainTv, remainCampaignQuantity, 28, 0, Color.parseColor("#4b79cd"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
					}
					else{
						makeTextView(remainTv, remainCampaignQuantity, 32, 0, Color.parseColor("#4b79cd"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
					}
				}
				else{
					if(use_en_language){
						makeTextView(remainTv, remainCampaignQuantity, 24, 0, Color.parseColor("#4b79cd"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
					}
					else{
						makeTextView(remainTv, remainCampaignQuantity, 28, 0, Color.parseColor("#4b79cd"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
					}
				}
			
		        inviteInfoLayout.addView(inviteTv);
		        inviteInfoLayout.addView(remainTv);
			}
	        else{ // 프로모션탭일 경우는 남은 수량을 뺀다.
	        	// This branch ignores the language and uses 32 for both the capped and the
	        	// uncapped text, and the text takes the full row width.
	        	TextView inviteTv = new TextView(context);
				LinearLayout.LayoutParams inviteParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				inviteTv.setLayoutParams(inviteParams);
				if(maxCnt<1){
					makeTextView(inviteTv, apLanguage.totalSuccessInvite + invitedCnt + " " + apLanguage.cntUnit, 32, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
				}
				else{
					makeTextView(inviteTv, apLanguage.totalSuccessInvite + invitedCnt + " " + apLanguage.cntUnit +"("+invitedCnt+"/"+maxCnt+")", 32, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
				}
				
		        inviteInfoLayout.addView(inviteTv);
	        }
	        
	        
	        // 총 000 P 적립 영역 생성
			TextView earnRewardTv = new TextView(context);
	        // A fixed 90-unit-high bar on the dark rounded background, right-aligned and
	        // vertically centred.
	        earnRewardTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(90*heightScale)));
	        earnRewardTv.setBackgroundDrawable(darkblueBg);
	        earnRewardTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	        makeTextView(earnRewardTv, "", 32, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, false, android.text.TextUtils.TruncateAt.END, true);
	        // Only the quantity is coloured. For example, "total", then 1500 in the highlight
	        // colour, then the unit and "earned".
	        earnRewardTv.setText(Html.fromHtml(apLanguage.total + " <font color=" + "#8cd0f5" + ">" + earnedRewardQuantity  + "</font>" + " " + rewardUnit + " " + apLanguage.earned));
	        // The right padding pairs with the right gravity and keeps the text 16 units from the
	        // rounded edge.
	        earnRewardTv.setPadding(0, 0, (int)(16*widthScale), 0);
	        
	       
	        // 순위 탭 전용 코드
			if(rankingRewardType){
				// The frame has the same 176-unit height as rewardLayout, so the reward summary
				// and the image fully overlap when swapped.
				FrameLayout rankingRewardFl = new FrameLayout(context);
				LinearLayout.LayoutParams rankFlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(176*heightScale));
				rankingRewardFl.setLayoutParams(rankFlParams);
				rankingRewardFl.setBackgroundColor(Color.parseColor("#e5e5e5"));
				
				
				// FrameLayout params are used because rewardLayout's parent here is
				// rankingRewardFl.
				FrameLayout.LayoutParams rewardLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(176*heightScale));
				rewardLayout.setPadding((int)(26*widthScale), 0, (int)(26*widthScale), 0);
				rewardLayout.setLayoutParams(rewardLayoutParams);
				rewardLayout.addView(inviteInfoLayout);
				rewardLayout.addView(earnRewardTv);
				
				rewardImagesLl = new LinearLayout(context);
				rewardImagesLl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				rewardImagesLl.setBackgroundColor(Color.BLACK);
				
				ImageView rewardImgages = new ImageView(context);
				rewardImgages.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				rewardImgages.setScaleType(ImageView.ScaleType.FIT_XY);
				
				APDownloader.download(rewardImgURL, rewardImgages, 0, 0);
				
				rewardImagesLl.addView(rewardImgages);
				
				// The image is added before rewardLayout, so rewardLayout draws on top whenever
				// both are visible.
				rankingRewardFl.addView(rewardImagesLl);
				rankingRewardFl.addView(rewardLayout);
				inviteLl.addView(rankingRewardFl);
			}
			else{
				// LinearLayout params because in this branch rewardLayout goes straight into
				// inviteLl, with the same 176-unit height as in the ranking branch.
				LinearLayout.LayoutParams rewardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(176*heightScale));
		        rewardLayout.setLayoutParams(rewardLayoutParams);
		        rewardLayout.setPadding((int)(26*widthScale), 0, (int)(26*widthScale), 0);
				rewardLayout.addView(inviteInfoLayout);
				rewardLayout.addView(earnRewardTv);
				
				inviteLl.addView(rewardLayout);
			}
	        
			
			//프로모션 코드 부분
			LinearLayout clipLayout = new LinearLayout(context);
			// A dark 80-unit bar holding the code on the left and the buttons on the right.
			clipLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(80*heightScale)));
			clipLayout.setOrientation(LinearLayout.HORIZONTAL);
			clipLayout.setGravity(Gravity.CENTER_VERTICAL);
			clipLayout.setPadding((int)(26*widthScale), 0, (int)(26*widthScale), 0);
			clipLayout.setBackgroundColor(Color.parseColor("#444848"));

	        // 코드 (promotionContent)
	        TextView codeTv = new TextView(context);
	        // Weight 1 gives the code all the width not used by the 104-unit install button and
	        // the copy button.
	        codeTv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	        
	        // Longer codes get smaller text: up to 24 characters uses 32, up to 30 uses 28, up to
	        // 34 uses 24, and anything longer uses 22. A 28-character code at heightScale 1.5 is
	        // drawn at 42 px.
	        int codeTvSize = 32;
	        if(promotingContent.length() <= 24){
	        	codeTvSize = 32;
	        }
	        else if(promotingContent.length() <= 30){
	        	codeTvSize = 28;
	        }
	        else if(promotingContent.length() <= 34){
	        	codeTvSize = 24;
	        }
	        else{
	        	codeTvSize = 22;
	        }
	        
	        // Single line with END ellipsis, so a code that is still too wide after the size steps
	        // is cut rather than wrapped.
	        makeTextView(codeTv, promotingContent, codeTvSize, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
	        
	        clipLayout.addView(codeTv);
	        
	        // 설치하기 버튼
	        TextView installBtn = new TextView(context);
	        LinearLayout.LayoutParams installBtnParams = null;
	        // Fixed at 104 by 54 units, the same size as the copy button when not in promoting
	        // mode.
	        installBtnParams = new LinearLayout.LayoutParams((int)(104*widthScale), (int)(54*heightScale));
	        installBtn.setLayoutParams(installBtnParams);
	        installBtn.setGravity(Gravity.CENTER);
	        installBtn.setBackgroundDrawable(installBtnDrawable);
	        // The Japanese locale uses 16 instead of 26, which is 24 px versus 39 px at
	        // heightScale 1.5.
	        if(locale.contains("ja")){
				makeTextView(installBtn, apLanguage.installBtn, 16, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
			} else{
				makeTextView(installBtn, apLanguage.installBtn, 26, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
			}
	        
	        clipLayout.addView(installBtn);
	        // The listener is attached even though the button may be hidden below. A GONE view
	        // receives no taps.
	        installBtn.setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) {
					doInstall();
				}
			});
	        
	        
	        // In promoting mode only the copy button remains, and it is drawn at the wider
	        // 142-unit size.
	        if(isPromotingMode){ installBtn.setVisibility(View.GONE); }
	        
	        // Its size depends on the mode. Whichever branch runs, the 10-unit left margin is
	        // applied afterwards.
	        TextView copyBtn = new TextView(context);
	        LinearLayout.LayoutParams copyBtnParams = null;
	        if(isPromotingMode){
	        	copyBtnParams = new LinearLayout.LayoutParams((int)(142*widthScale), (int)(54*heightScale));
	        }
	        else{
	        	// 프로모션 탭이 아닐땐 복사하기 버튼을 작게 보여준다.
	        	copyBtnParams = new LinearLayout.LayoutParams((int)(104*widthScale), (int)(54*heightScale));
	        }
	        copyBtnParams.leftMargin = (int)(10*widthScale);
	        copyBtn.setLayoutParams(copyBtnParams);
	        copyBtn.setGravity(Gravity.CENTER);
	        copyBtn.setBackgroundDrawable(copyBtnDrawable);
	        
	        // The copyBtn1 label is used only for link-type campaigns in promoting mode. Every
	        // other case uses copyBtn.
	        if(isPromotingMode && socialTypeCode == 1){
	        	makeTextView(copyBtn, apLanguage.copyBtn1, 26, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
	        }
	        else{
	        	makeTextView(copyBtn, apLanguage.copyBtn, 26, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, android.text.TextUtils.TruncateAt.END, true);
	        }
	        
            
	        clipLayout.addView(copyBtn);
	        // Copies promotingContent, the code shown in the bar, not the editable message. doCopy
	        // also shows its toast and sends a tracking call with campaignKey.
	        copyBtn.setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) {
					doCopy(promotingContent);
				}
			});
	        
	        inviteLl.addView(clipLayout);
	        
	        // Groups the participation title, the first info line, the message box, the share
	        // icons and the bottom text in one vertical column.
	        LinearLayout promotingConditionLl = new LinearLayout(context);
	        LinearLayout.LayoutParams promotingParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        promotingParams.topMargin = (int)(20*heightScale);
	        promotingParams.leftMargin = (int)(26*widthScale);
	        promotingParams.rightMargin = (int)(26*widthScale);
	        promotingConditionLl.setLayoutParams(promotingParams);
	        promotingConditionLl.setOrientation(LinearLayout.VERTICAL);
	        
	        TextView promotingTitleTv = new TextView(context);
	        // A null ellipsize keeps the TextView's current setting, and single line keeps the
	        // title to one line.
	        makeTextView(promotingTitleTv, apLanguage.participate_info_title, 24, 0, Color.parseColor("#4b79cd"), null, Typeface.NORMAL, true, null, true);
	        
	        TextView socialParticipateTv1 = new TextView(context);
	        // socialParticipateInfoLine1 must take exactly one string argument, which receives the
	        // campaign name. A mismatched pattern makes String.format throw during onCreate.
	        String socialParticipateFormatString = String.format(apLanguage.socialParticipateInfoLine1, socialCampaignName);
	        makeTextView(socialParticipateTv1, socialParticipateFormatString, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, false, null, false);
	        
	        // An EditText is a TextView, so makeTextView styles it below. Its text starts as the
	        // promoting message and the user can change it before sharing.
	        promotingMsgEt = new EditText(context);
	        LinearLayout.LayoutParams promotingMsgEtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        promotingMsgEtParams.topMargin = (int)(20*heightScale);
	        promotingMsgEt.setLayoutParams(promotingMsgEtParams);
	        promotingMsgEt.setMinimumHeight((int)(154*heightScale));
	        promotingMsgEt.setPadding((int)(22*widthScale), (int)(10*heightScale), (int)(22*widthScale), (int)(10*heightScale));
	        
	        // isSingleLine false lets the message wrap inside the minimum 154-unit height.
	        makeTextView(promotingMsgEt, promotingMsg, 24, 0, Color.parseColor("#4b79cd"), null, Typeface.NORMAL, false, android.text.TextUtils.TruncateAt.END, false);
	        promotingMsgEt.setGravity(Gravity.CENTER_VERTICAL);
	        promotingMsgEt.setBackgroundDrawable(textThemeLineBg);
	        
	        promotingConditionLl.addView(promotingTitleTv);
	        promotingConditionLl.addView(socialParticipateTv1);
	        promotingConditionLl.addView(promotingMsgEt);
	        
	        
	        
	        // Centred, so with fewer than six icons the row stays balanced around the middle.
	        LinearLayout shareLinkLl = new LinearLayout(context);
	        LinearLayout.LayoutParams shareLinkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(80*heightScale));
	        shareLinkParams.topMargin = (int)(12*heightScale);
	        shareLinkLl.setLayoutParams(shareLinkParams);
	        shareLinkLl.setOrientation(LinearLayout.HORIZONTAL);
	        shareLinkLl.setGravity(Gravity.CENTER);
	        shareLinkLl.setBackgroundColor(Color.parseColor("#ffffff"));
	        
	        // At most four installed preset apps are shown, taken in shareAppList order. The
	        // message and generic share icons are then always appended, so there are six icons at
	        // most. If presets 1, 3, 6, 7 and 8 are installed, only 1, 3, 6 and 7 appear.
	        int addCount = 0;
	        for(int i=0;i < shareAppList.size();i++) {
	        	if(addCount >= 4) break;// 4개가 넘어가면 안된다.
	        	boolean result = addShareBtnIv(shareLinkLl, shareAppList.get(i));
	        	// Only presets that actually add an icon count toward the limit of four.
	        	if(result) addCount++;
	        }
	        
	       // 9 and 10 are appended after the preset loop and are not counted against its limit of
	       // four. They always take the last two positions.
	       addShareBtnIv(shareLinkLl, 9);
	       addShareBtnIv(shareLinkLl, 10);
	        
	       promotingConditionLl.addView(shareLinkLl);
	        
	       // A minimum height rather than a fixed one, so the participation text can wrap to
	       // several lines.
	       LinearLayout promotionBottomLl = new LinearLayout(context);
	       LinearLayout.LayoutParams promotingBottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	       promotionBottomLl.setMinimumHeight((int)(80*heightScale));
	       promotingBottomParams.topMargin = (int)(10*heightScale);
	       promotingBottomParams.bottomMargin = (int)(10*heightScale);
	       promotionBottomLl.setLayoutParams(promotingBottomParams);
	       promotionBottomLl.setOrientation(LinearLayout.VERTICAL);
	       
	        TextView socialParticipateTv2 = new TextView(context);
	        // The same condition-type mapping as the reward label in the campaign row, but picking
	        // the shorter sub-type strings for the sentence below.
	        String socialCampaignCondition = "";
	        
	        if(rewardConditionType == 0){
	        	socialCampaignCondition = apLanguage.commonRewardSubType;
	        }
	        else if(rewardConditionType == 1){
	        	socialCampaignCondition = apLanguage.installRewardSubType;
	        }
	        else if(rewardConditionType == 2){
	        	socialCampaignCondition = apLanguage.loginRewardSubType;
	        }
	        else if(rewardConditionType == 3){
	        	socialCampaignCondition = apLanguage.registrationRewardSubType;
	        }
	        else{
	        	socialCampaignCondition = apLanguage.commonRewardSubType;
	        }
	        
	        // Type codes other than 1 and 2 leave socialParticipateTv2 blank.
	        if(socialTypeCode == 1){
	        	// 링크 주소인 경우
				if(locale.contains("en")){
					// english
					String socialParticipateFormatString2 = String.format(apLanguage.socialParticipateInfoLine2_link, socialCampaignCondition, socialCampaignName);
					makeTextView(socialParticipateTv2, "", 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, false, null, false);
					socialParticipateTv2.setText(Html.fromHtml(socialParticipateFormatString2));
				}else{
					// Other languages pass the campaign name first and the condition second, the
					// reverse of the English branch above. Each language's pattern must order its
					// placeholders to match.
					String socialParticipateFormatString2 = String.format(apLanguage.socialParticipateInfoLine2_link, socialCampaignName, socialCampaignCondition);
					makeTextView(socialParticipateTv2, "", 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, false, null, false);
					socialParticipateTv2.setText(Html.fromHtml(socialParticipateFormatString2));
				}
	        }
	        else if(socialTypeCode == 2){
	        	// 쿠폰인 경우
	        	if(locale.contains("en")){
					String socialParticipateFormatString2 = String.format(apLanguage.socialParticipateInfoLine2_coupon, socialCampaignCondition, socialCampaignName);
					makeTextView(socialParticipateTv2, "", 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, false, null, false);
					socialParticipateTv2.setText(Html.fromHtml(socialParticipateFormatString2));
				}else{
					// The coupon text follows the same argument order as the link text: name first
					// outside English, condition first in English.
					String socialParticipateFormatString2 = String.format(apLanguage.socialParticipateInfoLine2_coupon, socialCampaignName, socialCampaignCondition);
					makeTextView(socialParticipateTv2, "", 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, false, null, false);
					socialParticipateTv2.setText(Html.fromHtml(socialParticipateFormatString2));
				}
	        }
	        
	        // Added even when the type code left it empty, so the bottom block still keeps its
	        // minimum height.
	        promotionBottomLl.addView(socialParticipateTv2);
	       
	        promotingConditionLl.addView(promotionBottomLl);
	        
	        // Added last, so the participation and share section ends the scroll content.
	        inviteLl.addView(promotingConditionLl);
		}
		
		/**
		 * Builds the fixed bar at the bottom of the root: an icon followed by the caution text.
		 */
		private View makeCautionLayout(){
			LinearLayout cautionLl = new LinearLayout(context);
			LinearLayout.LayoutParams cautionLlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(86*heightScale));
			cautionLl.setBackgroundColor(Color.parseColor("#414141"));
			cautionLl.setLayoutParams(cautionLlParams);
			cautionLl.setOrientation(LinearLayout.HORIZONTAL);
			cautionLl.setGravity(Gravity.CENTER_VERTICAL);
			cautionLl.setPadding((int)(26*widthScale), 0, (int)(26*widthScale), 0);
			
			ImageView cautionIv = new ImageView(context);
			cautionIv.setLayoutParams(new android.widget.FrameLayout.LayoutParams((int)(54*widthScale), (int)(46*heightScale)));
			Bitmap cautionImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_point.png");
			if(cautionImg!=null)
				cautionIv.setImageBitmap(cautionImg);
			
			TextView cautionTv = new TextView(context);
			// MATCH_PARENT fills the bar's height and the width left after the icon and its
			// 20-unit gap, so the text can wrap within the bar.
			LinearLayout.LayoutParams cautionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			cautionParams.leftMargin = (int)(20*widthScale);
			cautionTv.setLayoutParams(cautionParams);
			
			// As with the install button, Japanese gets a smaller size, 20 instead of 24.
			if(locale.contains("ja")){
				makeTextView(cautionTv, apLanguage.socialCaution, 20, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, false, android.text.TextUtils.TruncateAt.END, false);
			} else{
				makeTextView(cautionTv, apLanguage.socialCaution, 24, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, false, android.text.TextUtils.TruncateAt.END, false);
			}
			cautionTv.setGravity(Gravity.CENTER_VERTICAL);
			
			cautionLl.addView(cautionIv);
			cautionLl.addView(cautionTv);
			
			// In promoting mode the caution bar is kept out of the layout entirely.
			if(isPromotingMode){
				cautionLl.setVisibility(View.GONE);
			}
			
			// Returned even in promoting mode. It is only hidden, so the root keeps the same three
			// children.
			return cautionLl;
		}
		
		/**
		 * Builds the campaign row: icon, title with an end badge, a description line and a type
		 * line, a right-aligned reward label, then two 2-px borders. The row comes back empty of
		 * text, and makeContentsView fills it through the view ids.
		 */
		private View makeItemListView(){
			LinearLayout rootLayout = new LinearLayout(context);
			// The root has a fixed 160-unit height. The 158-unit content row and two unscaled 2-px
			// borders are stacked inside it.
			LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(160*heightScale));
			rootLayout.setLayoutParams(rootParams);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout parentLayout = new LinearLayout(context);
			LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(158*heightScale));
			parentLayout.setLayoutParams(parentParams);
			parentLayout.setOrientation(LinearLayout.HORIZONTAL);
			parentLayout.setGravity(Gravity.CENTER_VERTICAL);
			// The ids 0, 1, 3 to 9 set in this method are the keys makeContentsView uses to find
			// these views again. Changing one here means changing its lookup there.
			parentLayout.setId(0);
			parentLayout.setPadding((int)(26*widthScale), 0, (int)(26*widthScale), 0);
			
			ImageView campaignIcon = new ImageView(context);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int)(128*widthScale), (int)(128*widthScale));
			iconParams.rightMargin = (int)(12*widthScale);
			campaignIcon.setLayoutParams(iconParams);
			campaignIcon.setId(1);
			parentLayout.addView(campaignIcon);
			
			LinearLayout contentsLayout = new LinearLayout(context);
			contentsLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			contentsLayout.setOrientation(LinearLayout.VERTICAL);
			contentsLayout.setGravity(Gravity.CENTER_VERTICAL);
			contentsLayout.setId(3);
			
			LinearLayout contentsLine1Layout = new LinearLayout(context);
			contentsLine1Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			contentsLine1Layout.setOrientation(LinearLayout.HORIZONTAL);
			contentsLine1Layout.setGravity(Gravity.CENTER_VERTICAL);
			
			TextView titleTv = new TextView(context);
			LinearLayout.LayoutParams titleTvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			titleTv.setLayoutParams(titleTvParams);
			titleTv.setId(4);
			// Narrows the glyphs to 90% width, so more of the title fits before the ellipsis. The
			// description below uses the same scale.
			titleTv.setTextScaleX(0.9f);
			titleTv.setSingleLine(); 
			
			contentsLine1Layout.addView(titleTv);
			
			TextView endBadgeTv = new TextView(context);
			LinearLayout.LayoutParams endParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			endBadgeTv.setLayoutParams(endParams);
			endBadgeTv.setId(8);
			endBadgeTv.setPadding((int)(8*widthScale), (int)(4*heightScale), (int)(8*widthScale), (int)(4*heightScale));
			endBadgeTv.setGravity(Gravity.RIGHT);
			
			contentsLine1Layout.addView(endBadgeTv);
			
			contentsLayout.addView(contentsLine1Layout);
			
			LinearLayout contentsLine2Layout = new LinearLayout(context);
			contentsLine2Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			contentsLine2Layout.setOrientation(LinearLayout.HORIZONTAL);
			contentsLine2Layout.setGravity(Gravity.CENTER_VERTICAL);
			
			LinearLayout contentsLine2RightLayout = new LinearLayout(context);
			contentsLine2RightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			contentsLine2RightLayout.setOrientation(LinearLayout.VERTICAL);
			contentsLine2RightLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			TextView descTv = new TextView(context);
			descTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			descTv.setId(5); 
			descTv.setSingleLine(); 
			descTv.setTextScaleX(0.9f);
			contentsLine2RightLayout.addView(descTv);
			
			TextView socialTypeTv = new TextView(context);
			socialTypeTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			socialTypeTv.setId(6); 
			socialTypeTv.setSingleLine(); 
			contentsLine2RightLayout.addView(socialTypeTv);
			
			contentsLine2Layout.addView(contentsLine2RightLayout);
			
			// This local is separate from the rewardLayout field set in makeContentsView. It only
			// wraps rewardTv on the right of the second line.
			LinearLayout rewardLayout = new LinearLayout(context);
			LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rewardParams.leftMargin = (int)(12*widthScale);
			rewardLayout.setLayoutParams(rewardParams);
			rewardLayout.setOrientation(LinearLayout.VERTICAL);
			rewardLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			rewardLayout.setId(7);
			
			TextView rewardTv = new TextView(context);
			// A fixed 64-unit height leaves room for the two lines that makeContentsView puts in
			// rewardTv, the label and the reward info.
			rewardTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(64*heightScale)));
			rewardTv.setId(9);
			rewardTv.setGravity(Gravity.RIGHT);
			
			rewardLayout.addView(rewardTv);
			
			contentsLine2Layout.addView(rewardLayout);
			
			contentsLayout.addView(contentsLine2Layout);
			
			parentLayout.addView(contentsLayout);
			rootLayout.addView(parentLayout);
			
			// A theme-coloured line followed by a white one separates the campaign row from the
			// period row.
			ImageView borderLayout1 = new ImageView(context);
			borderLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
			borderLayout1.setBackgroundColor(Color.parseColor(themeColor));
			
			ImageView borderLayout2 = new ImageView(context);
			borderLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
			borderLayout2.setBackgroundColor(Color.parseColor("#ffffff"));
			
			rootLayout.addView(borderLayout1);
			rootLayout.addView(borderLayout2);
			
			return rootLayout;
		}
		
		/**
		 * Used for the promo code and by the share handlers for the message. Any exception,
		 * including from the tracking call, is swallowed without feedback beyond the toast that
		 * may already have shown.
		 */
		private void doCopy(String txt) {
			try {
				// Below API 11 only android.text.ClipboardManager exists. From 11 onward the
				// system service is android.content.ClipboardManager.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboard != null)
						clipboard.setText(txt);
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboard != null) {
						clipboard.setText(txt);
					}
				}

				// The toast shows even when no clipboard service was returned. Because it comes
				// before the tracking call, a failure in tracking (including the Activity cast)
				// does not suppress it.
				Toast.makeText(context, apLanguage.doCopySuccess, Toast.LENGTH_LONG).show();
				
				// The cast requires context to be an Activity. Otherwise the exception is caught
				// and tracking is skipped silently.
				IgawAdpopcornSDK.getSDKInstance((Activity) context, false).adbrix_custom("", campaignKey);
				
			} catch (Exception exc) {
				
			}
		}
		
		/**
		 * Opens installURL with ACTION_VIEW, then tracks with campaignKey and shows the
		 * socialCaution text as a toast, in that order.
		 */
		private void doInstall() {
			try{
				Intent openBrowser = new Intent(Intent.ACTION_VIEW);
				// Uri.parse does not check the address, so a malformed installURL only fails when
				// startActivity finds no handler.
				Uri uri = Uri.parse(installURL);
				openBrowser.setData(uri);
				// If no activity handles the URL, the exception skips both tracking and the toast.
				context.startActivity(openBrowser);
				
				// Uses the same tracking call as doCopy, with campaignKey as its second argument.
				// An install tap and a copy tap therefore report the same value.
				IgawAdpopcornSDK.getSDKInstance((Activity) context, false).adbrix_custom("", campaignKey);
				
				Toast.makeText(context, apLanguage.socialCaution, Toast.LENGTH_LONG).show();
				
			}catch(Exception exc){
				
			}
		}
		
		/**
		 * Returns true only when an icon was added. Presets 9 and 10 always add one. Unknown
		 * presets add nothing. An exception while building the icon also returns false unless
		 * installedApp was already set.
		 */
		private boolean addShareBtnIv(LinearLayout shareLinkLl, int presetNum){
			boolean installedApp = false;
			String packageName = "";
			
			try{
			    // Presets 1 to 8 each map to one fixed package name and set installedApp only when
			    // that package is found on the device.
			    switch (presetNum){
			        case 1:
			            packageName = "com.kakao.talk";
			            if(checkInstalled(context,packageName)) installedApp = true;
			            break;
			        case 2:
			            packageName = "com.kakao.story";
			            if(checkInstalled(context,packageName)) installedApp = true;
			            break;
			        case 3: 
			            packageName = "com.facebook.katana";
			            if(checkInstalled(context,packageName)) installedApp = true;
			            break;
			        case 4:
			            packageName = "com.twitter.android";
			            if(checkInstalled(context,packageName)) installedApp = true;
			            break;
			        case 5:
			            packageName = "com.nhn.android.band";
			            if(checkInstalled(context,packageName)) installedApp = true;
			            break;
			        case 6: 
			            packageName = "jp.naver.line.android";
			            if(checkInstalled(context,packageName)) installedApp = true;
			            break;
			        case 7:
			            packageName = "net.daum.android.air";
			            if(checkInstalled(context,packageName)) installedApp = true;
			            break;
			        case 8:
			            packageName = "com.google.android.apps.plus";
			            if(checkInstalled(context,packageName)) installedApp = true;
			            break;
			        // 9 and 10 are set without any package check, so these are the presets that
			        // always produce an icon.
			        case 9:
			            installedApp = true;
			            break;
			        case 10:
			            installedApp = true;
			            break;
			        default: break;        
			    }
			    // 사용 가능한 경우에만 아이콘을 붙여주자.
			    if(installedApp) {
			    	// 앱 아이콘 생성
			    	ImageView shareIcon = new ImageView(context); 
			    	shareIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			    	// The default is an 82-unit square with a 20-unit gap. Presets 9 and 10 change
			    	// it to 78 units below, and 10, always last, drops its gap.
			    	LinearLayout.LayoutParams shareBtnParams = new LinearLayout.LayoutParams((int) (82 * widthScale), (int) (82 * widthScale));
			    	shareBtnParams.rightMargin = (int) (20 * widthScale);
			    	shareIcon.setLayoutParams(shareBtnParams);
			    	
			    	if(presetNum == 9) {
			    		// 메시지 전달
			    		shareBtnParams.width = (int) (78 * widthScale);
			    		shareBtnParams.height = (int) (78 * widthScale);
			    		// Set again after the width and height change, so the view picks up the
			    		// updated size from the same params object.
			    		shareIcon.setLayoutParams(shareBtnParams);
			    		
			    		Bitmap shareImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_message.png");
			    		if(shareImg != null)shareIcon.setImageBitmap(shareImg);
			    		
			    		shareIcon.setOnClickListener(new android.view.View.OnClickListener() {
			    			public void onClick(View v) {
			    				try {
			    					// ACTION_VIEW with the mms-sms type and an sms_body extra
			    					// opens a messaging app with the current message filled in.
			    					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			    					// The message is read from the EditText on each click, so user
			    					// edits are what get sent.
			    					sendIntent.putExtra("sms_body", promotingMsgEt.getText().toString());
			    					// setType comes after putExtra here. The type decides which
			    					// activities match the intent.
			    					sendIntent.setType("vnd.android-dir/mms-sms");
									context.startActivity(sendIntent);
									
									// Tracking runs only after startActivity returns. If no
									// activity handles the intent, the share_error toast shows and
									// nothing is tracked.
									IgawAdpopcornSDK.getSDKInstance((Activity) context, false).adbrix_custom("","SMS");
								} catch (Exception e) {
									Toast.makeText(context, apLanguage.share_error, Toast.LENGTH_LONG).show();
								}
			    			}
			    		});
			    		
			    	} else if(presetNum == 10) {
			    		// 기타
			    		shareBtnParams.width = (int) (78 * widthScale);
			    		shareBtnParams.height = (int) (78 * widthScale);
			    		shareBtnParams.rightMargin = 0;
			    		shareIcon.setLayoutParams(shareBtnParams);
			    		
			    		Bitmap shareImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_share.png");
			    		if(shareImg != null)shareIcon.setImageBitmap(shareImg);
			    		
			    		shareIcon.setOnClickListener(new android.view.View.OnClickListener() {
			    			public void onClick(View v) {
			    				try {
			    					// ACTION_SEND with text/plain is wrapped in a chooser titled
			    					// shareWith, so the user picks the target app.
			    					Intent intent = new Intent(Intent.ACTION_SEND);
			    					intent.setType("text/plain");
			    					intent.putExtra(Intent.EXTRA_TEXT, promotingMsgEt.getText().toString());
			    					// doCopy also shows its own copy toast and sends a tracking
			    					// call with campaignKey, before the "ETC" call below.
			    					context.startActivity(Intent.createChooser(intent, apLanguage.shareWith));
			    					
			    					doCopy(promotingMsgEt.getText().toString());
			    					
			    					IgawAdpopcornSDK.getSDKInstance((Activity) context, false).adbrix_custom("","ETC");
								} catch (Exception e) {
									Toast.makeText(context, apLanguage.share_error, Toast.LENGTH_LONG).show();
								}
			    			}
			    		});
			    	} else {
			    		// 설치된 공유 APP
			    		shareIcon.setTag(packageName);
					    // The tag carries the package name and the id carries the preset number.
					    // The click handler below reads both back from the view.
					    shareIcon.setId(presetNum);
					    try {
					        // If the icon cannot be loaded, the view keeps its size and click
					        // handler but shows no image.
					        shareIcon.setImageDrawable(context.getPackageManager().getApplicationIcon(packageName));
					    } catch (PackageManager.NameNotFoundException e) {
					        e.printStackTrace();
					    }
					    
					    shareIcon.setOnClickListener(new android.view.View.OnClickListener() {
			    			public void onClick(View v) {
			    				try {
			    					// The package name comes from the tapped view's tag, not from
			    					// a captured variable, so each icon's handler targets its own
			    					// app.
			    					String pkgName = v.getTag().toString();
			    					Intent intent = new Intent(Intent.ACTION_SEND);
			    					intent.setType("text/plain");

			    					// Preset 3 gets the message through the clipboard, and the
			    					// intent text is two spaces instead of the message.
			    					if(v.getId() == 3) {
			    						// 페이스북은 메시지를 클립보드로 카피하고 text는 비워서 보낸다
			    						doCopy(promotingMsgEt.getText().toString());
			    						intent.putExtra(Intent.EXTRA_TEXT, "  ");
			    					} else {
			    						intent.putExtra(Intent.EXTRA_TEXT, promotingMsgEt.getText().toString());
			    					}
			    					// Setting the package targets the one installed app directly,
			    					// without a chooser.
			    					intent.setPackage(pkgName);
			    					// NEW_TASK lets startActivity work from this context even when
			    					// it is not an Activity. SINGLE_TOP reuses the target if it is
			    					// already on top.
			    					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    					
			    					context.startActivity(intent);
			    					
			    					// The tracking event carries the package name, where the
			    					// message and generic icons send "SMS" and "ETC".
			    					IgawAdpopcornSDK.getSDKInstance((Activity) context, false).adbrix_custom("",v.getTag().toString());
			    					
			    				} catch (Exception e) {
			    					Toast.makeText(context, apLanguage.share_error, Toast.LENGTH_LONG).show();
								}
			    			}
			    		});
			    	}
			    	
			    	shareLinkLl.addView(shareIcon);
			    }
		    } catch (Exception e) {
			    e.printStackTrace();
			}
			
		    // The loop in makeContentsView counts a preset toward its limit of four only when this
		    // returns true.
		    return installedApp;
		}
		
		/**
		 * Only NameNotFoundException means not installed. Any other exception propagates to
		 * addShareBtnIv's catch.
		 */
		private boolean checkInstalled(Context context, String packageName){
		    try{
		        // With flags 0 this only tests presence. A package not on the device throws
		        // NameNotFoundException, which maps to false.
		        context.getPackageManager().getApplicationInfo( packageName, 0 );
		        return true;
		    }catch( PackageManager.NameNotFoundException e ){
		        return false;
		    }
		}
		
		/**
		 * Sizes are design units multiplied by heightScale and applied as pixels. For example, 24
		 * at heightScale 0.75 gives 18 px. A maxWidth of 0 leaves the width unbounded. A null
		 * ellipsize keeps the view's current setting. Typeface null means Typeface.DEFAULT.
		 */
		private void makeTextView(TextView textView, String text, int size, int maxWidth, int color, Typeface tf, int style, boolean isSingleLine, android.text.TextUtils.TruncateAt ellipsize, boolean bold){
			// Callers that need HTML pass "" here and call setText again afterwards, so this call
			// must not run after theirs.
			textView.setText(text);
			// The pixel size is truncated before being set as a float. For example, 26 at
			// heightScale 1.5 gives exactly 39 px.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size*heightScale));
			if(maxWidth!=0)
				textView.setMaxWidth(maxWidth);
			textView.setTextColor(color);
			if(tf==null)
				textView.setTypeface(Typeface.DEFAULT, style);
			else
				textView.setTypeface(tf, style);
			// true keeps the text on one line, which together with END ellipsis truncates it.
			// false allows wrapping, for example the multi-line message box.
			textView.setSingleLine(isSingleLine);
			if(ellipsize!=null)
				textView.setEllipsize(ellipsize);
			// The paint flag is only ORed in and never cleared, so calling again with bold false
			// on a view that is already bold leaves it bold.
			if(bold)
				textView.setPaintFlags(textView.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
		}
}
