package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.pluslock.IgawPlusLock;
import com.igaworks.adpopcorn.pluslock.dialog.PlusLockUseGuideDialog;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockResultCallback;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.common.APSharedPreferenceHelper;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import java.util.Locale;

public class ApOfferWallLayout extends FrameLayout implements IgawAdpopcornCallback{
	
	private IgawAdpopcornSDK igawAdpopcornSDKInstance;
	private double widthScale;
	private double heightScale;
	
	private int width;

	
	
	private Context context;
	private FrameLayout offerwallSubMainFl;
	private APLanguage apLanguage;
	
	private int commonDialogStyle = 0;
	
	private APDialogManager.CommonDialog commonDialog;
	
	private boolean isOpenMoreMenu = false;
	
	private boolean activateLockScreen = false;
	
	private LinearLayout moreBgLl;
	
	private TextView plusLockOnOffTitle;
	private ImageView onOffImageButton;
	
	

	/**
	 * Builds the bottom bar with customer service, contact, privacy policy and logo. It uses
	 * AbsListView params so the bar can sit inside a list. Its height is 60 scaled pixels, for
	 * example 60px at heightScale 1.0.
	 */
	private LinearLayout makeTermsView() {		
		Locale defaultLocale = Locale.getDefault();
		String locale = defaultLocale.getLanguage();
		
		LinearLayout termsLl = new LinearLayout(context);
		AbsListView.LayoutParams termsParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(60.0 * heightScale));
		termsLl.setLayoutParams(termsParams);
		termsLl.setBackgroundColor(Color.parseColor("#d0d0d2"));
		termsLl.setPadding((int)(26.0 * widthScale), 0, (int)(26.0 * widthScale), 0);
		termsLl.setOrientation(LinearLayout.HORIZONTAL);
		termsLl.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView csIv = new ImageView(context);
		LinearLayout.LayoutParams csIvParams = null;
		csIvParams = new LinearLayout.LayoutParams((int)(36.0 * widthScale), (int)(36.0 * widthScale));
		csIvParams.rightMargin = (int)(4.0 * widthScale);
		csIv.setLayoutParams(csIvParams);
		csIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCSListDialog();
				
			}
		});
		Bitmap csImage = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_bottom_faq.png");
		if (csImage != null)
			csIv.setImageBitmap(csImage);
		
		
		TextView csTv = new TextView(context);
		LinearLayout.LayoutParams csTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		csTv.setLayoutParams(csTvParams);
		csTv.setGravity(Gravity.CENTER);
		csTv.setText(apLanguage.customer_service);
		// Sizes are in raw pixels scaled by heightScale, for example 22 becomes 33px at 1.5.
		csTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * heightScale));
		
		
		// Japanese and English labels use the smaller 16 size. The contains check runs on the
		// language code from the default locale.
		if(locale.contains("ja") || locale.contains("en")){
			csTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(16 * heightScale));
		}
		csTv.setTypeface(Typeface.DEFAULT);
		csTv.setTextColor(Color.parseColor("#586066"));
		csTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCSListDialog();
				
			}
		});

		/***************************************
		 * 1 : 이메일 버튼
		 **************************************/
		ImageView mailIv = new ImageView(context);
		
		LinearLayout.LayoutParams contactIvParams = null;
		contactIvParams = new LinearLayout.LayoutParams((int)(36.0 * widthScale), (int)(36.0 * widthScale));
		contactIvParams.leftMargin = (int)(20.0 * widthScale);
		contactIvParams.rightMargin = (int)(4.0 * widthScale);
		mailIv.setLayoutParams(contactIvParams);
		mailIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If building or showing the confirmation dialog throws, the catch opens the email
				// client directly without asking.
				try{
					commonDialogDismiss();
					
					final String title = apLanguage.notiTitle;
					final String message = apLanguage.contactNotiMessage;
					final String positiveBtnMsg = apLanguage.ok_button;
					final String negativeBtnMsg = apLanguage.cancel;
					
					// The positive button opens email, the negative one only closes the dialog,
					// and the third listener returns to the customer service list.
					commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, message, 
							positiveBtnMsg, new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									commonDialogDismiss();
									openEmailClient("help@support.example");
								}
							},
							negativeBtnMsg, new OnClickListener() {

								@Override
								public void onClick(View v) {
									commonDialogDismiss();
								}
							}, isLandscapeMode(context, false), new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialogDismiss();
							showCSListDialog();					
						}
					});
					
					commonDialog.setCancelable(false);
					commonDialog.show();
				}catch(Exception e){
					e.printStackTrace();
					openEmailClient("help@support.example");
				}
			}
		});
		Bitmap contactBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_bottom_mail.png");
		if (contactBitmap != null)
			mailIv.setImageBitmap(contactBitmap);
		
		
		TextView contactTv = new TextView(context);
		LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The later setGravity(CENTER) call replaces this one.
		contactTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL); 
		contactTv.setLayoutParams(contactParams);
		contactTv.setGravity(Gravity.CENTER);
		contactTv.setText(apLanguage.contactUs);
		contactTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * heightScale));
		
		if(locale.contains("ja") || locale.contains("en")){
			contactTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(16 * heightScale));
		}
		
		
		contactTv.setTypeface(Typeface.DEFAULT);
		contactTv.setTextColor(Color.parseColor("#586066"));
		contactTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					commonDialogDismiss();
					
					final String title = apLanguage.notiTitle;
					final String message = apLanguage.contactNotiMessage;
					final String positiveBtnMsg = apLanguage.ok_button;
					final String negativeBtnMsg = apLanguage.cancel;
					
					commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, message, 
							positiveBtnMsg, new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									commonDialogDismiss();
									openEmailClient("help@support.example");
								}
							},
							negativeBtnMsg, new OnClickListener() {

								@Override
								public void onClick(View v) {
									commonDialogDismiss();
								}
							}, isLandscapeMode(context, false), new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialogDismiss();
							showCSListDialog();					
						}
					});
					
					commonDialog.setCancelable(false);
					commonDialog.show();
				}catch(Exception e){
					e.printStackTrace();
					openEmailClient("help@support.example");
				}
			}
		});
		/***************************************
		 * 2 : PrivatePolicy
		 **************************************/
		ImageView privatePolicyIv = new ImageView(context);
		
		LinearLayout.LayoutParams privatePolicyIvParams = null;
		privatePolicyIvParams = new LinearLayout.LayoutParams((int)(36.0 * widthScale), (int)(36.0 * widthScale));
		privatePolicyIvParams.leftMargin = (int)(20.0 * widthScale);
		privatePolicyIvParams.rightMargin = (int)(4.0 * widthScale);
		privatePolicyIv.setLayoutParams(privatePolicyIvParams);
		privatePolicyIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String privatePolicyURL = "https://contents.example/PrivacyPolicy_EndUsers.html";
				openWebBrowser(privatePolicyURL);
			}
		});
		Bitmap privatePolicyImage = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_bottom_lock.png");
		if (privatePolicyImage != null)
			privatePolicyIv.setImageBitmap(privatePolicyImage);
		
		
		TextView privatePolicyTv = new TextView(context);
		LinearLayout.LayoutParams termsTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		privatePolicyTv.setLayoutParams(termsTvParams);
		privatePolicyTv.setGravity(Gravity.CENTER);
		privatePolicyTv.setText(apLanguage.privacyPolicy);
		privatePolicyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * heightScale));
		
		if(locale.contains("ja") || locale.contains("en")){
			privatePolicyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(16 * heightScale));
		}
		
		
		privatePolicyTv.setTypeface(Typeface.DEFAULT);
		privatePolicyTv.setTextColor(Color.parseColor("#586066"));
		privatePolicyTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String privatePolicyURL = "https://contents.example/PrivacyPolicy_EndUsers.html";
				openWebBrowser(privatePolicyURL);
			}
		});
				
		/***************************************
		 * 3 : Logo
		 **************************************/

		
		LinearLayout logoLl = new LinearLayout(context);
		// A zero width with weight 1 gives the logo container all leftover space, so its right
		// gravity pins the logo to the bar's right edge.
		logoLl.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		logoLl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		ImageView adpopcornIv = new ImageView(context);
		LinearLayout.LayoutParams logoIvParams = new LinearLayout.LayoutParams(
				(int)(126.0 * widthScale), (int)(26.0 * heightScale));
		adpopcornIv.setLayoutParams(logoIvParams);
		Bitmap adpopcornImage = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_bottom_logo.png");
		if (adpopcornImage != null)
			adpopcornIv.setImageBitmap(adpopcornImage);
		logoLl.addView(adpopcornIv);

		// The order of addView calls sets the left-to-right order of the items in the bar.
		termsLl.addView(csIv);
		termsLl.addView(csTv);
		termsLl.addView(mailIv);
		termsLl.addView(contactTv);
		termsLl.addView(privatePolicyIv);
		termsLl.addView(privatePolicyTv);
		termsLl.addView(logoLl);

		return termsLl;
	}
	
	/**
	 * Turning the lock screen off always asks for confirmation first. Turning it on goes through
	 * the guide dialog when needToShowGuide says so, and then activation happens only from the
	 * guide's button. If dialog creation throws, the exception is swallowed and nothing changes.
	 */
	private void toggleLockScreenMenu(){
			
			if(isActivateLockScreen()){
				try{
					// Dismisses any dialog still held in commonDialog before the field is
					// replaced, so only one is open at a time.
					commonDialogDismiss();
					
					final String title = apLanguage.notiTitle;
					final String message = apLanguage.plusLockEndDialogMessage;
					final String positiveBtnMsg = apLanguage.ok_button;
					final String negativeBtnMsg = apLanguage.cancel;
					
					commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, message, 
							positiveBtnMsg, new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									commonDialogDismiss();
									setActivateLockScreen(false);
								}
							},
							negativeBtnMsg, new OnClickListener() {

								@Override
								public void onClick(View v) {
									commonDialogDismiss();
								}
							}, isLandscapeMode(context, false), null);
					
					// The dialog cannot be cancelled, so it closes only through one of its
					// buttons.
					commonDialog.setCancelable(false);
					commonDialog.show();
				}catch(Exception e){}
			}else{
				
				if(APSharedPreferenceHelper.getInstance().needToShowGuide(context)){
					try{
						PlusLockUseGuideDialog plusLockGuideDialog = new PlusLockUseGuideDialog(context,
								APDialogManager.getDialogStyle(context), isLandscapeMode(context, true), new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										setActivateLockScreen(true);
									}
								});
						plusLockGuideDialog.show();
					}catch(Exception e){}
				}else{
					setActivateLockScreen(true);
				}
			}
		
	}
	
	/**
	 * Returns false when the plus lock classes or methods are not there at runtime, or when the
	 * query throws. The result is also cached in activateLockScreen.
	 */
	private boolean isActivateLockScreen(){
		boolean result = false;
		
		try{
			result = IgawPlusLock.IsActivateLockScreen(context);
			activateLockScreen = result;
		} catch(NoClassDefFoundError e){
		
		} catch(NoSuchMethodError e) {
			
		} catch (Exception e) {
			
		}
			
		return result;
	}
	
	/**
	 * The request result comes back through a callback. The cached flag, switch image and title
	 * change only when the result reports success. A failure only shows a toast for the requested
	 * direction.
	 */
	private void setActivateLockScreen(boolean result){
		try{
			// The final copy lets the callback know which direction was requested.
			final boolean activate = result;						
			
			IgawPlusLock.activateLockScreen(context, activate, new IPlusLockResultCallback() {
				
				@Override
				public void onResult(ResultModel rm) {
					
					if(rm != null && rm.isResult()){								
						activateLockScreen = activate;
						
						// 풀락 설정 변경시 Adbrix 커스텀 이벤트 호출
						if(activate){
							
							
							if(igawAdpopcornSDKInstance != null) {
								igawAdpopcornSDKInstance.adbrix_custom("","");
							}
							
							Bitmap onoffBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png");
							if (onoffBitmap != null)
								onOffImageButton.setImageBitmap(onoffBitmap);
							if (plusLockOnOffTitle != null) {
								plusLockOnOffTitle.setText(apLanguage.using);
								plusLockOnOffTitle.setTextColor(Color.parseColor("#007aff"));
							}
							try{
								
								// If the service start throws, the toast and setShowGuide below
								// are skipped, so the guide is shown again on the next activation.
								IgawPlusLock.startLockScreenService(context);
								
								try{
									
									Toast.makeText(context, apLanguage.plusLockStartDialogMessage, Toast.LENGTH_LONG).show();
									
									APSharedPreferenceHelper.getInstance().setShowGuide(context);
								}catch(Exception e){}
							} catch(NoClassDefFoundError e){
								
							} catch(NoSuchMethodError e) {
								
							} catch (Exception e) {
								
							}
						} else {
							if(igawAdpopcornSDKInstance != null) {
								igawAdpopcornSDKInstance.adbrix_custom("","");
							}
							
							Bitmap onoffBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png");
							if (onoffBitmap != null)
								onOffImageButton.setImageBitmap(onoffBitmap);
							if (plusLockOnOffTitle != null) {
								plusLockOnOffTitle.setText(apLanguage.noUsing);
								plusLockOnOffTitle.setTextColor(Color.parseColor("#323232"));
							}
							
							try{
								
								IgawPlusLock.stopLockScreenService(context);
							} catch(NoClassDefFoundError e){
								
							} catch(NoSuchMethodError e) {
								
							} catch (Exception e) {
								
							}
						}
					} else {
						if(activate){
							try{								
								Toast.makeText(context, apLanguage.plusLockStartFailed, Toast.LENGTH_LONG).show();
							}catch(Exception e){}
						}else{
							try{								
								Toast.makeText(context, apLanguage.plusLockStopFailed, Toast.LENGTH_LONG).show();
							}catch(Exception e){}
						}
					}					
				}
			});
		} catch(NoClassDefFoundError e){
		
		} catch(NoSuchMethodError e) {
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/****************************************
	* SlideMenu
	*****************************************/
	private void openSlidingMenu(){
		
		// Each frame rebuilds the params with the same fixed width, so the sub layout slides right
		// by its left margin instead of shrinking. The overlay darkens in step with the slide.
		Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
      
            	FrameLayout.LayoutParams slideMenuParams = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
            	slideMenuParams.gravity = Gravity.TOP;

            	int leftMargin;
               
            	// The margin runs from 0 to 526 scaled pixels, for example 0..526 at widthScale
            	// 1.0. The clamp keeps it from passing the open position.
            	leftMargin = (int)(526.0*widthScale * interpolatedTime);
            	if(leftMargin >= (int)(526.0*widthScale)){
            		leftMargin = (int)(526.0*widthScale);
            	}
               
            	slideMenuParams.leftMargin = leftMargin;
            	offerwallSubMainFl.setLayoutParams(slideMenuParams);            	
            	      	
            	String opacity = getOpacity(interpolatedTime);
            	
            	moreBgLl.setBackgroundColor(Color.parseColor(opacity));

            }
      
            // Returning true tells the animation framework that layout bounds change on each
            // frame, which they do through setLayoutParams.
            @Override
            public boolean willChangeBounds() {
               return true;
            }
        };

        // The flag is set before the animation runs, so a touch on the overlay during the opening
        // slide already closes the menu.
        isOpenMoreMenu = true;
        
        a.setDuration(500); 
        offerwallSubMainFl.startAnimation(a);
        
        moreBgLl.setVisibility(View.VISIBLE);
        // The listener consumes every touch on the visible overlay, so views under it get none
        // while the menu is shown.
        moreBgLl.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isOpenMoreMenu == true){
					closeSlideMenu();
				}
				return true;
			}
		});
	}

	/**
	 * Maps animation progress to an ARGB color string with a black base. Progress 0..1 gives alpha
	 * digits 0..99, for example 0.5 gives "#49000000" and 1.0 gives "#99000000". The digits are
	 * read back as hex by Color.parseColor.
	 */
	private String getOpacity(float interpolatedTime){
		String opacity = "";
    	
    	int alpha = (int) (99 * interpolatedTime);    
    	
    	
    	// Pads single digits so the string keeps eight hex digits. "#4000000" has only seven, and
    	// Color.parseColor rejects that length.
    	if(alpha < 10){
    		opacity = "#0"+alpha;
    	}else{
    		opacity = "#"+alpha;
    	}
    	    	
    	opacity += "000000";
    	
    	return opacity;
	}
	
	public void closeSlideMenu(){
		Animation a = new Animation()
		{
		    @Override
		    protected void applyTransformation(float interpolatedTime, Transformation t) {
		 
		    	FrameLayout.LayoutParams slideMenuParams = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
		    	slideMenuParams.gravity = Gravity.TOP;

		    	int leftMargin;
		    	// Both terms are truncated separately, so at progress 1 the margin is exactly 0.
		    	// The overlay is hidden only on that final frame.
		    	leftMargin = (int)(526.0*widthScale)-(int)(526.0*widthScale * interpolatedTime);
		    	if(leftMargin <= 0)
		    		leftMargin = 0;
		    	
		    	slideMenuParams.leftMargin = leftMargin;

		        if(leftMargin == 0){
		        	moreBgLl.setVisibility(View.INVISIBLE);
		        }
		    	offerwallSubMainFl.setLayoutParams(slideMenuParams);
		    	
		    	// Uses reversed progress so the overlay fades from full to clear as the menu
		    	// closes.
		    	String opacity = getOpacity(1-interpolatedTime);
		    	
		    	moreBgLl.setBackgroundColor(Color.parseColor(opacity));
		    	
		    }
		 
		    @Override
		    public boolean willChangeBounds() {
		       return true;
		    }
		};
        
        isOpenMoreMenu = false;
        a.setDuration(500); 
        offerwallSubMainFl.startAnimation(a);
        
        
	}
	
}
