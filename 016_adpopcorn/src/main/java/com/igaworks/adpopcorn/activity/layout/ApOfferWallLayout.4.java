/*
 * Builds the offer wall's top bar, slide-out menu and load-more row, and drives the lock screen
 * switch. The top bar's menu icon calls openSlideMenu, which animates contentFrame's left margin
 * and fades in footerLayout as a tap-to-close overlay. closeSlideMenu reverses that, and
 * dialogOpen records which way the menu last moved. The switch icon and setLockScreenEnabled share
 * offerIcon, footerText and loadingDialog: a progress dialog shows while the lock library works,
 * then its callback updates the icon, the menu label and the lock service. createTopBar fills
 * offerIcon, which the callback repaints without a null check, so it must run before
 * setLockScreenEnabled.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.igaworks.adpopcorn.activity.adapter.OfferListAdapter;
import com.igaworks.adpopcorn.activity.adapter.SecondaryAdapter;
import com.igaworks.adpopcorn.activity.dialog.ConfirmDialog;
import com.igaworks.adpopcorn.cores.ImageLoader;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.RequestParamBuilder;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.model.PageInfo;
import com.igaworks.adpopcorn.cores.network.OfferRequestListener;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.adpopcorn.pluslock.IgawPlusLock;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

public class ApOfferWallLayout extends FrameLayout implements OfferRequestListener, NetResponseListener{
	private PageInfo offerData;
	private LinearLayout headerContainer;
	private LinearLayout firstColumn;
	private LinearLayout emptyLayout;
	private TextView footerText;
	private Context context;
	private String backgroundColor; 
	private double screenHeight;
	private LinearLayout footerLayout;
	private LinearLayout footerLayout2;
	private SecondaryAdapter infoAdapter;
	private OfferListAdapter offerAdapter;
	/**
	 * Created on first use by setLockScreenEnabled and reused for both the working message and the
	 * preparing spinner.
	 */
	private ProgressDialog loadingDialog;
	private int pageIndex = 0;
	private double density;
	private ConfirmDialog alertDialog2;
	private int campaignType2;
	private FrameLayout contentFrame;
	private FrameLayout bottomFrame;
	private int menuCount;
	private int dialogTheme = 0;
	private String darkThemeColorHex;
	private ImageView offerIcon;
	/**
	 * True from the moment openSlideMenu starts until closeSlideMenu starts; the overlay and back
	 * icon close the menu only while it is true.
	 */
	private boolean dialogOpen = false;
	private boolean pluslockIntegrated = false;
	/**
	 * Holds the last lock screen state the library confirmed; createSlideMenuView reads it to pick
	 * the switch label.
	 */
	private boolean cancelled = false;
	private AdPopcornStrings settings;
	private RequestParamBuilder userInfo;
	private List completedCampaigns = new ArrayList();
	private ArrayList extraItems;
	private boolean isLandscape;
	private boolean isOverseaOffer;
	private GradientDrawable backgroundDrawable;
	private AdPopcornManager tracker;
	/**
	 * Length in milliseconds of both the open and the close slide.
	 */
	private final int animationDuration = 500;
	private ImageView brandImage;
	private ArrayList offerItems;
	private ArrayList offerList2;
	private boolean embedded = false;

	/**
	 * Asks the lock library to turn the lock screen on or off, where enable is the requested
	 * state, and reflects the outcome in the UI once its callback fires.
	 */
	private void setLockScreenEnabled(final boolean enable){
		try{
			if(loadingDialog == null) {
				// Holo themes exist only from Honeycomb on, so older devices get the default
				// dialog style.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					loadingDialog = new ProgressDialog(context);
				else
					loadingDialog = new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
			}
			// Shown before the request so the user sees progress; the callback and every catch
			// below dismiss it.
			showProgressDialog(this.settings.loadingMessage, true);
			IgawPlusLock.activateLockScreen(context, enable, new IPlusLockResultCallback() {

				@Override
				public void onResult(ResultModel result) {

					dismissProgressDialog();

					if(result != null && result.isResult()){
						// Only a confirmed result changes the stored state, so a failed request
						// leaves the switch as it was.
						cancelled = enable;
						if(enable) {
							if(tracker != null)
								tracker.trackEvent("pluslock_on", "");
							Bitmap imageBitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png");
							if(imageBitmap != null) {
								offerIcon.setImageBitmap(imageBitmap);
							}

							if(footerText != null) {
								footerText.setText(settings.plusLockOnText);
								footerText.setTextColor(Color.parseColor("#007aff"));
							}

							try{
								IgawPlusLock.startLockScreenService(context);

								// When the stored campaign is still running the lock is ready at
								// once; otherwise a non-cancelable spinner covers a fixed 6000 ms
								// wait before the same toast and guide mark.
								if(isPlusLockCampaignValid()){	// 플러스락 캠페인 가동시간 체크

									try{
										Toast.makeText(context, settings.plusLockActivatedMessage, Toast.LENGTH_LONG).show();
										PreferenceHelper.getInstance().markGuideDone(context);
									}catch(Exception e){ }

								}else{

									try{
										loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										loadingDialog.setMessage(settings.plusLockPreparingMessage);
										loadingDialog.setCancelable(false);

										loadingDialog.show();

										// footerText's handler runs the Runnable on the UI thread
										// after 6000 ms; if posting throws, the catch below
										// dismisses the spinner.
										footerText.postDelayed(new Runnable() {
											public void run() {

												try{
													if(loadingDialog != null)
														loadingDialog.dismiss();
													Toast.makeText(context, settings.plusLockActivatedMessage, Toast.LENGTH_LONG).show();

													PreferenceHelper.getInstance().markGuideDone(context);
												}catch(Exception e){}
											}
										}, 6000);

									}catch(Exception e){
										if(loadingDialog != null)
											loadingDialog.dismiss();
									}

								}

							}catch(NoClassDefFoundError e){

							}catch(NoSuchMethodError e){

							}catch(Exception e){

							}


						}else {
							if(tracker != null)
								tracker.trackEvent("pluslock_off", "");
							Bitmap imageBitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png");
							if(imageBitmap != null) {
								offerIcon.setImageBitmap(imageBitmap);
							}

							if(footerText != null) {
								footerText.setText(settings.plusLockOffText);
								footerText.setTextColor(Color.parseColor("#323232"));
							}

							try{
								IgawPlusLock.stopLockScreenService(context);
							}catch(NoClassDefFoundError e){

							}catch(NoSuchMethodError e){

							}catch(Exception e){

							}
						}

					} else {
						// A null or false result shows a failure toast for the requested direction
						// and changes nothing else.
						if(enable){
							try{
								Toast.makeText(context, settings.plusLockOnFailedMessage, Toast.LENGTH_LONG).show();
							}catch(Exception e){ }
						}else{
							try{
								Toast.makeText(context, settings.plusLockOffFailedMessage, Toast.LENGTH_LONG).show();
							}catch(Exception e){ }
						}
					}
				}
			});

		}catch(NoClassDefFoundError e){
			// These catches also cover NoClassDefFoundError and NoSuchMethodError, so a missing or
			// mismatched lock library only drops the spinner instead of crashing the view.
			dismissProgressDialog();
		}catch(NoSuchMethodError e){
			dismissProgressDialog();
		}catch(Exception e){
			dismissProgressDialog();
		}

	}

	/**
	 * Reports whether the lock campaign stored by the lock library is still running, reading its
	 * JSON from shared preferences. A missing string, a missing ValidDateTimeTicks key, a parse
	 * error or a past date yields false.
	 */
	private boolean isPlusLockCampaignValid(){

		boolean valid = false;
		try{

			SharedPreferences prefs;
			// MODE_MULTI_PROCESS makes the preferences reread from disk, so values written by
			// another process are seen; it is used only from Honeycomb on.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				prefs = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_PRIVATE);
			else
				prefs = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_MULTI_PROCESS);

			String json_str = prefs.getString("pluslock_all_info_model", "");
			if(json_str != null && json_str.length() > 0){
				try {

					JSONObject json = new JSONObject(json_str);

					// For example, a stored value of 621355968000000000 plus 50000000 gives
					// 50000000 / 10000 = 5000 ms after the Unix epoch; a missing key keeps 0,
					// which the check below treats as invalid.
					long ticks = 0;

					// .NET ticks (100 ns since 0001-01-01) to Unix milliseconds
					if (json.has("ValidDateTimeTicks"))
						ticks = (json.getLong("ValidDateTimeTicks") - 621355968000000000L) / 10000;


					long currentTime = Calendar.getInstance().getTimeInMillis();

					if(ticks != 0 && currentTime != 0){
						SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						Date campaignTimeDate = new Date(ticks);
						Date currentTimeDate = new Date(currentTime);

						// after is strict, so a campaign ending exactly now counts as over.
						valid = campaignTimeDate.after(currentTimeDate);

						APLogger.log(context, "ApOfferWallLayout", "checkPlusLockCampaignValidation campaignDate : "+dateFormatter.format(campaignTimeDate), APLogger.DEBUG);
						APLogger.log(context, "ApOfferWallLayout", "checkPlusLockCampaignValidation currentDate : "+dateFormatter.format(currentTimeDate), APLogger.DEBUG);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}catch(Exception e){

		}
		return valid;
	}


	/**
	 * Slides contentFrame right by 526 dp over animationDuration while darkening the overlay, then
	 * makes the overlay catch touches.
	 */
	private void openSlideMenu() {
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(campaignType2, FrameLayout.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.TOP;
				// With density 2.0 and interpolatedTime 0.5 the margin is 526 px, reaching 1052 px
				// at the end; the clamp keeps rounding from passing the final offset.
				int margin = (int) (density * 526.0 * interpolatedTime);
				if(margin>=(int) (density*526.0)){
					margin = (int) (density*526.0);
				}
				params.leftMargin = margin;
				contentFrame.setLayoutParams(params);
				String color = toOverlayColor(interpolatedTime);
				// The overlay alpha follows the slide: toOverlayColor(0.5) gives #49000000.
				footerLayout.setBackgroundColor(Color.parseColor(color));
			}
			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		// Set before the animation starts so a tap arriving mid-slide already closes the menu.
		dialogOpen = true;
		a.setDuration(animationDuration);
		contentFrame.startAnimation(a);
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(dialogOpen){
					closeSlideMenu();
				}
				// Returning true consumes every touch, so nothing under the overlay reacts while
				// it is visible.
				return true;
			}
		});
	}

	/**
	 * Turns 0..1 into an ARGB string whose alpha is the decimal value of opacity times 99, written
	 * as two hex digits. 0.05 gives 4 and #04000000; 1.0 gives #99000000, so the darkest overlay
	 * has alpha hex 99, not FF.
	 */
	private String toOverlayColor(float opacity){
		int temp = (int)(opacity * 99);
		String colorStr = "";
		if( temp < 10)
			colorStr = "#0" + temp;
		else
			colorStr = "#" + temp;
		colorStr+="000000";
		return colorStr;
	}

	/**
	 * Mirrors openSlideMenu: the margin falls from 526 dp to 0 and the overlay fades out.
	 */
	public void closeSlideMenu() {
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(campaignType2, FrameLayout.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.TOP;
				int margin = (int)(density*526.0) - (int) (density * 526.0 * interpolatedTime);
				if(margin <= 0) margin = 0;
				params.leftMargin = margin;
				// The overlay is hidden only once the margin reaches 0, so it keeps catching
				// touches for the whole slide back.
				if(margin == 0) footerLayout.setVisibility(View.INVISIBLE);
				contentFrame.setLayoutParams(params);
				String color = toOverlayColor(1-interpolatedTime);
				footerLayout.setBackgroundColor(Color.parseColor(color));
			}
			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		// Cleared up front, so taps on the overlay or back icon during the slide back do not start
		// another close animation.
		dialogOpen = false;
		a.setDuration(animationDuration);
		contentFrame.startAnimation(a);
	}

	/**
	 * Builds the slide menu, looks up its parts by the ids 0..20 that SlideMenuLayout assigns, and
	 * wires their clicks and text. Any failure is printed and the partly wired menu is still
	 * returned.
	 */
	private LinearLayout createSlideMenuView() {
		SlideMenuLayout slideMenu = new SlideMenuLayout(context, density, screenHeight, backgroundColor);
		LinearLayout customerLayout = null;
		LinearLayout privacyLayout = null;
		LinearLayout faqLayout = null;
		try{
			TextView titleText = (TextView)slideMenu.findViewById(0);
			ImageView backImage = (ImageView)slideMenu.findViewById(1);
			LinearLayout item1Layout = (LinearLayout)slideMenu.findViewById(2);
			ImageView item1Image = (ImageView)slideMenu.findViewById(3);
			TextView item1Text = (TextView)slideMenu.findViewById(4);
			// Stored in a field because setLockScreenEnabled updates this text after a switch change.
			footerText = (TextView)slideMenu.findViewById(5);
			ImageView item5Image = (ImageView)slideMenu.findViewById(6);
			customerLayout = (LinearLayout)slideMenu.findViewById(7);
			ImageView item2Image = (ImageView)slideMenu.findViewById(8);
			TextView item3Text = (TextView)slideMenu.findViewById(9);
			LinearLayout item3Layout = (LinearLayout)slideMenu.findViewById(10);
			ImageView item3Image = (ImageView)slideMenu.findViewById(11);
			TextView item4Text = (TextView)slideMenu.findViewById(12);
			privacyLayout = (LinearLayout)slideMenu.findViewById(13);
			ImageView item4Image = (ImageView)slideMenu.findViewById(14);
			TextView item5Text = (TextView)slideMenu.findViewById(15);
			ImageView bottomImage = (ImageView)slideMenu.findViewById(16);
			ImageView bottomTextImage = (ImageView)slideMenu.findViewById(17);
			faqLayout = (LinearLayout)slideMenu.findViewById(18);
			ImageView faqImage = (ImageView)slideMenu.findViewById(19);
			TextView faqText = (TextView)slideMenu.findViewById(20);

			// The lock row appears only when the lock library is integrated, matching the
			// clickable switch in createTopBar.
			if(pluslockIntegrated){
				item1Layout.setVisibility(View.VISIBLE);
			}else{
				item1Layout.setVisibility(View.GONE);
			}



			customerLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showCustomerService();
				}
			});


			item3Layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try{
						// dismissOfferDialog runs before alertDialog2 is replaced with the new
						// dialog.
						dismissOfferDialog();
						final String TITLE = settings.customerServiceTitle;
						final String MSG = settings.customerServiceMessage;
						final String NEG = settings.closeButtonText;
						final String POS = settings.emailButtonText;

						// The negative button only closes, the positive button sends an email, and
						// the last listener opens customer service; each closes the dialog first.
						alertDialog2 = new ConfirmDialog(context, dialogTheme, TITLE, MSG, 0.4f, NEG, new OnClickListener() {

							@Override
							public void onClick(View v) {
								dismissOfferDialog();
							}
						}, POS, new OnClickListener() {
							@Override
							public void onClick(View v) {
								dismissOfferDialog();
								sendEmail("help@offerwall.example");
							}
						}, isLandscapeMode(context, false), new OnClickListener() {

							@Override
							public void onClick(View v) {
								dismissOfferDialog();
								showCustomerService();
							}
						});
						alertDialog2.setCancelable(false);
						alertDialog2.show();
					}catch(Exception e){
						// If the dialog cannot be built, the email is sent directly, so the menu
						// item still does something.
						e.printStackTrace();
						sendEmail("help@offerwall.example");
					}
				}
			});

			privacyLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openUrl("http://contents.offerwall.example/docs/PrivacyPolicy_EndUsers.html");
				}
			});

			faqLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openUrl("http://contents.offerwall.example/docs/FAQ.html");
				}
			});
			titleText.setText(settings.menuTitle);
			item1Text.setText(settings.menuPlusLockText);
			// The label follows the last confirmed state from setLockScreenEnabled.
			if(cancelled) {
				footerText.setText(settings.plusLockOnText);
				footerText.setTextColor(Color.parseColor("#4b79cd"));
			}else {
				footerText.setText(settings.plusLockOffText);
				footerText.setTextColor(Color.parseColor("#323232"));
			}
			item3Text.setText(settings.menuCustomerServiceText);
			item4Text.setText(settings.menuContactText);
			faqText.setText(settings.menuFaqText);
			item5Text.setText(settings.menuPrivacyText);

			// Each icon is set only when its bitmap loads, so a missing resource leaves that image
			// empty rather than failing.
			Bitmap iconBitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_back.png");
			if(iconBitmap != null) {
				backImage.setImageBitmap(iconBitmap);
			}
			backImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(dialogOpen){
						closeSlideMenu();
					}
				}
			});

			iconBitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_more_01.png");
			if(iconBitmap != null) {
				item1Image.setImageBitmap(iconBitmap);
			}

			iconBitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_more_05.png");
			if(iconBitmap != null) {
				item5Image.setImageBitmap(iconBitmap);
			}

			iconBitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_more_02.png");
			if(iconBitmap != null) {
				item2Image.setImageBitmap(iconBitmap);
			}

			iconBitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_more_03.png");
			if(iconBitmap != null) {
				item3Image.setImageBitmap(iconBitmap);
			}

			iconBitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_more_04.png");
			if(iconBitmap != null) {
				item4Image.setImageBitmap(iconBitmap);
			}

			iconBitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_more_06.png");
			if(iconBitmap != null) {
				faqImage.setImageBitmap(iconBitmap);
			}

			iconBitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_logo.png");
			if(iconBitmap != null) {
				bottomImage.setImageBitmap(iconBitmap);
			}

			iconBitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_powered.png");
			if(iconBitmap != null) {
				bottomTextImage.setImageBitmap(iconBitmap);
			}


		}catch(Exception e){
			e.printStackTrace();
		}
		return slideMenu;
	}

	/**
	 * Builds the load-more row, hidden. setHeaderVisible shows it later.
	 */
	private SlideMenuHeaderLayout createHeaderView(){
		SlideMenuHeaderLayout header = new SlideMenuHeaderLayout(context, density, screenHeight);
		emptyLayout = (LinearLayout)header.findViewById(0);
		TextView title = (TextView)header.findViewById(1);
		emptyLayout.setVisibility(View.GONE);
		title.setText(settings.emptyOfferText);
		return header;
	}

	/**
	 * true hides the list's load-more row and false shows it. Call only after createHeaderView has
	 * set emptyLayout.
	 */
	private void setHeaderVisible(boolean bool){
		if(bool){
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up menu, switch and close by the ids 0..2 that OfferwallHeaderView assigns. The switch
	 * state comes from isLockScreenActivated at build time.
	 */
	private RelativeLayout createTopBar(){
		OfferwallHeaderView header = new OfferwallHeaderView(context, density, screenHeight, this.pluslockIntegrated, isLockScreenActivated(), backgroundColor);
		ImageView menu = (ImageView)header.findViewById(0);
		// Kept in a field because setLockScreenEnabled swaps this bitmap after the switch changes.
		offerIcon = (ImageView)header.findViewById(1);
		ImageView close = (ImageView)header.findViewById(2);

		menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openSlideMenu();
			}
		});

		// Without the lock library the switch gets no click listener, so tapping it does nothing.
		if(pluslockIntegrated){
			offerIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					togglePlusLock();
				}
			});
		}

		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
		// Embedded walls hide the close button; INVISIBLE still keeps its space in the layout.
		if(embedded){
			close.setVisibility(View.INVISIBLE);
		}
		return header;
	}

}
