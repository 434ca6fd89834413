/*
 * Builds and drives the bottom part of a lock screen: a draggable quick-menu panel, a web search
 * box, reward captions and progress, and either side icons or a center slide button. layoutType
 * selects one of two families: 0 and 2 build touch icons, reward bubbles and a progress circle,
 * and any other value builds a center button that is dragged sideways to unlock or open. Child
 * views only set the static isSlideTouched and isButtonTouched flags on ACTION_DOWN and return
 * false, so onTouchEvent can then move the panel or the button. The constructor must run
 * initDrawables before buildLayout, because the layout uses the drawables, the guide animations
 * and topSlideMargin. Other screens are reached through the static LockScreenView.instance and
 * PlusLockActivity.plusLockActivity, and each is checked for null before most uses.
 */
package com.igaworks.adpopcorn.pluslock.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.common.ImageCache;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.drawable.GradientProgressDrawable;
import com.igaworks.adpopcorn.pluslock.model.AdItem;
import com.igaworks.adpopcorn.pluslock.util.LocaleStrings;
import com.igaworks.adpopcorn.pluslock.util.ScreenMetrics;
import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;

import java.util.ArrayList;

public class LockerUILayout extends FrameLayout {

	
	/**
	 * Kept for views, preferences and intents; doSearch casts it to Activity, so the layout must
	 * be built with an Activity context.
	 */
	private Context context;
	private LinearLayout rightBubble;
	/**
	 * Selects which icons and labels are shown. The branches test 0, 1, 2, 6, 7, 12 and 16, and
	 * any other value falls into each chain's final else.
	 */
	private int lockType = 0;
	/**
	 * Vertical distance of the current slide drag from its ACTION_DOWN point, in raw pixels. It is
	 * negative when dragging up, and the release animations read this field on every frame.
	 */
	private float dragOffset = 0;
	/**
	 * Clamped raw Y where the current slide drag began; reset on each ACTION_DOWN.
	 */
	private float touchStartY = 0;
	private float touchY = 0;
	/**
	 * While true, onTouchEvent ignores every event and returns false.
	 */
	private boolean touchLocked = false;

	/**
	 * The quick-menu panel. Its FrameLayout topMargin is its slide position: 0 when fully open and
	 * topSlideMargin when collapsed.
	 */
	private QuickMenuView contentView;
		
	
	
	private ImageView engineButton;
	private ImageView arrowIcon;
	private ImageView leftTouchIcon;
	private ImageView leftHintImage;
	private ImageView rightHintImage;
	private ImageView rightTouchIcon;
	private ImageView rightExtraIcon;
	private LinearLayout slideOverlay;
	private LinearLayout slideBackground;
	private LinearLayout searchBox;
	private LinearLayout leftCircleLayout;
	private LinearLayout pinkCircleLayout;
	private LinearLayout redCircleLayout;
	private EditText editText1;

	private TextView hintText;
	private TextView countText;
	private ProgressBar progressBar;
	
	/**
	 * Multiplies the fixed pixel values used for widths and horizontal margins; heightScale does
	 * the same for heights. For example, with widthScale 1.5 the 138-pixel center button becomes
	 * 207 pixels.
	 */
	private double widthScale;
	private double heightScale;
	/**
	 * Set by child touch listeners on ACTION_DOWN and read by onTouchEvent. Being static, the
	 * flags are shared by every instance, and pause and the constructor clear the slide flag.
	 */
	public  static  boolean  isSlideTouched = false;
	public  static  boolean  isButtonTouched = false;
	/**
	 * Static handle to the most recently constructed layout; release clears it only if it still
	 * points to that instance.
	 */
	public static LockerUILayout instance;
	/**
	 * True while the panel is open. The slide animations set it on every frame, so it takes its
	 * new value as soon as the first frame runs.
	 */
	private boolean expanded = false;
	private FrameLayout centerButton;
	/**
	 * The three engine codes equal the row positions of SearchMenuAdapter and the value stored
	 * under pluslock_search_web_type, so a row click can store its view id directly.
	 */
	private final int ENGINE_NAVER = 0;
	private final int ENGINE_DAUM =1;
	private final int ENGINE_GOOGLE = 2;
	private int searchEngine = ENGINE_NAVER;

	private final String naverSearchUrl = "https://m.search.naver.com/search.naver?query=";
	private final String daumSearchUrl = "https://m.search.daum.net/search?q=";
	private final String googleSearchUrl = "https://www.google.co.kr/search?q=";

	private PopupWindow popupMenu;

	private String logTag = "LockerUILayout";

	/**
	 * Passed unchanged to QuickMenuView when buildLayout creates the panel.
	 */
	private ArrayList contents;
	private LocaleStrings strings;
	/**
	 * Last reward amount shown in the hint text. setRewardInfo keeps the old value when it is
	 * passed -1.
	 */
	private long rewardAmount;
	private String rewardUnit;
	
	/**
	 * Extra bottom margin under the layout-0/2 icons. It stays 0 when the display's short side is
	 * at most 2 inches, or when reading the metrics throws.
	 */
	private int bottomPadding = 0;
	/**
	 * Starts as the constructor argument and is replaced by the measured width once layout has run
	 * (see the post in buildLayout). It sets where the right unlock zone begins.
	 */
	private int screenWidth;
	/**
	 * Position codes shared by currentState and updateIcons. updateIcons also accepts 3, which it
	 * handles like center but leaves leftTouchIcon unchanged.
	 */
	private int STATE_CENTER = 0;
	private int STATE_LEFT = 1;
	private int STATE_RIGHT = 2;

	private ImageView leftGuideImage;
	private ImageView leftActionIcon;
	private ImageView rightGuideImage;
	private ImageView rightActionIcon;
	private TextView leftCaption;
	private TextView rightCaption;
	private AnimationDrawable leftFrames;
	private AnimationDrawable rightFrames;
	/**
	 * Zone the center button was last dragged into. It decides whether the icons need reloading on
	 * a move and what a release does.
	 */
	private int currentState = STATE_CENTER;
	private GradientProgressDrawable thickProgressDrawable;
	private GradientProgressDrawable thinProgressDrawable;
	/**
	 * Last status given to setStatus; status 3 makes setRewardInfo treat lockType 16 as completed.
	 */
	private int lastState = 0;
	/**
	 * Set by setStatus status 3 and cleared by statuses 0 and 5 (5 only in layout 0/2).
	 * setRewardInfo reads it for lockType 16.
	 */
	private boolean isComplete = false;

    /**
     * 0 and 2 select the icon-and-bubble family; any other value gets the center-button family,
     * although several methods act only on 1 and 3.
     */
    private int layoutType = 3;
    /**
     * Top margin of the collapsed panel and the upper limit for every drag position. For example,
     * with heightScale 0.5 it is 577 pixels in the center-button family and 575 in layouts 0 and
     * 2.
     */
    private int topSlideMargin = 0;
	/**
	 * Amount the center-button family shrinks its bottom bar and lowers the button on short
	 * screens. It is non-zero only when heightScale is below 1.
	 */
	private int hiddenOffset = 0;

	
	/**
	 * Stores the scales and content, then builds drawables before views. screenWidth is
	 * provisional until the posted width check in buildLayout runs.
	 */
	public LockerUILayout(Context context,int type, int screenWidth, double wScale, double hScale, ArrayList contents, int layoutType ){
		
		
		super(context);		
		// Assigns the static field, so any earlier instance is no longer reachable through
		// instance.
		this.instance = this;
		this.context = context;
		this.lockType = type;
		this.screenWidth = screenWidth;
		this.widthScale = wScale;
		this.heightScale = hScale;
		this.contents = contents;
		this.layoutType = layoutType;

		// Clears a slide flag that a previous instance may have left set, since the flag is
		// static.
		isSlideTouched = false;
		
		// Must come first: buildLayout attaches these drawables, the guide animations and the
		// panel margin computed here.
		this.initDrawables();
		this.buildLayout();
		
	}
	
	/**
	 * Creates the shared background and progress drawables, reads the saved search engine, loads
	 * the localized strings, computes topSlideMargin and then builds the guide animations.
	 */
	private void initDrawables(){
		shadowBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{ 0x88FFFFFF,0x44FFFFFF});
		shadowBackground.setShape( GradientDrawable.OVAL);
		shadowBackground.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		whiteBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{ 0xffffffff,0xffffffff});
		whiteBackground.setShape(GradientDrawable.OVAL);
		whiteBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		bubbleBackground = new GradientDrawable(Orientation.TOP_BOTTOM,new int[]{ 0xFFFFFFFF,0xFFFFFFFF});
		bubbleBackground.setShape(GradientDrawable.OVAL);
		bubbleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		leftCircleBackground = new GradientDrawable(Orientation.TOP_BOTTOM,new int[]{0xffffffff,0xffffffff});
		leftCircleBackground.setShape(GradientDrawable.OVAL);
		leftCircleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		pinkCircleBackground = new GradientDrawable(Orientation.TOP_BOTTOM,new int[]{ 0x4DFD2700,0x4DFD2700});
		pinkCircleBackground.setShape(GradientDrawable.OVAL);
		pinkCircleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		redCircleBackground = new GradientDrawable(Orientation.TOP_BOTTOM,new int[]{ 0xFFFD2700,0xFFFD2700});
		redCircleBackground.setShape(GradientDrawable.OVAL);
		redCircleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		roundBackground = new GradientDrawable(Orientation.TOP_BOTTOM,new int[]{ 0xffffffff,0xffffffff});
		roundBackground.setShape(GradientDrawable.RECTANGLE);
		// The corner radius is scaled by width like the other sizes, for example 8 becomes 12
		// pixels at widthScale 1.5.
		roundBackground.setCornerRadius((int)(8 * this.widthScale));
		roundBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		transparentBackground = new GradientDrawable(Orientation.TOP_BOTTOM,new int[]{ 0x80000000,0x80000000});
		transparentBackground.setShape(GradientDrawable.OVAL);
		transparentBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		blueBackground = new GradientDrawable(Orientation.TOP_BOTTOM,new int[]{ 0xFF3BF0BF,0xFF3BF0BF});
		blueBackground.setShape(GradientDrawable.OVAL);
		blueBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// The center button's progress ring switches between the thick and thin drawables: thick
		// while a countdown runs, thin when idle or complete.
		thickProgressDrawable = new GradientProgressDrawable();
		thickProgressDrawable.setColors(new int[]{0xFF3BF0BF,0xFF3BF0BF});
		thickProgressDrawable.setThickness(21);

		thinProgressDrawable = new GradientProgressDrawable();
		thinProgressDrawable.setColors(new int[]{0xFF3BF0BF,0xFF3BF0BF});
		thinProgressDrawable.setThickness(6);
		
		// The engine is stored as a long, so it is cast back to an int; with no saved value it
		// defaults to 0, which is ENGINE_NAVER.
		searchEngine = (int)PlusLockManager.getLong(context, "pluslock_search_web_type", 0L);
		strings = LocaleStrings.getInstance(context);
		strings.load();

        // The center-button family places the collapsed panel 5 design pixels lower than layouts 0
        // and 2. At heightScale 1 that is 1155 against 1150.
        if(this.layoutType != 0 && this.layoutType != 2)
        {
            this.topSlideMargin = (int)(1155*this.heightScale);
        }
        else
        {
            this.topSlideMargin = (int)(1150*this.heightScale);
        }
        
        // Runs last, so leftFrames and rightFrames exist before buildLayout sets them as
        // backgrounds.
        initAnimations();
				
	}
	
	
	
	/**
	 * Builds the looping left and right guide animations for the center-button family. Each has
	 * five frames loaded from the image cache.
	 */
	private void initAnimations(){
		
		BitmapDrawable gf1 =  new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_left_guide_default.png", 0, 0, false));
		BitmapDrawable gf2 =  new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_left_guide_01.png", 0, 0, false));
		BitmapDrawable gf3 =  new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_left_guide_02.png", 0, 0, false));
		BitmapDrawable gf4 =  new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_left_guide_03.png", 0, 0, false));
		BitmapDrawable gf5 =  new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_left_guide_04.png", 0, 0, false));
		
		leftFrames  = new AnimationDrawable();
		leftFrames.addFrame(gf1, 150);
		leftFrames.addFrame(gf2, 150);
		leftFrames.addFrame(gf3, 150);
		leftFrames.addFrame(gf4, 150);
		leftFrames.addFrame(gf5, 150);
		// Five frames at 150 ms each give a 750 ms cycle that repeats until stop is called in
		// onTouchEvent.
		leftFrames.setOneShot(false);
		
		gf1 =  new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_right_guide_default.png", 0, 0, false));
		gf2 =  new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_right_guide_01.png", 0, 0, false));
		gf3 =  new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_right_guide_02.png", 0, 0, false));
		gf4 =  new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_right_guide_03.png", 0, 0, false));
		gf5 =  new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_right_guide_04.png", 0, 0, false));
		
		rightFrames = new AnimationDrawable();
		rightFrames.addFrame(gf1, 150);
		rightFrames.addFrame(gf2, 150);
		rightFrames.addFrame(gf3, 150);
		rightFrames.addFrame(gf4, 150);
		rightFrames.addFrame(gf5, 150);
		rightFrames.setOneShot(false);
	}


	/**
	 * Records the ad type and refreshes the icons for it. The center-button family resets both
	 * action icons to their idle look, and layouts 0 and 2 redraw the center state.
	 */
	public void	setLockType(int	type){

		this.lockType = type;


		
		// The outer test admits any value other than 0 and 2, but only 1 and 3 refresh the main
		// icons.
		if(layoutType != 0 && layoutType != 2){
			if(layoutType == 1 || layoutType == 3){
				this.updateMainIcons(false,false);
			}
		}else{
			this.updateIcons(STATE_CENTER);
		}

	}
	
	/**
	 * Applies a playback status to the progress views. 0 resets, 1 shows a countdown, 3 marks
	 * completion, 4 hides or fills the ring, and 5 resets again in layouts 0 and 2. Other values
	 * change nothing but lastState, and any exception is ignored.
	 */
	public void setStatus(int	status,int	totalPlayTime,	int	currentPlayTime ){
				
		try{
			// Recorded before the switch, so the status is remembered even if a view update below
			// throws.
			lastState = status;
			
			switch(status){
			// Reset: progress goes to 0 of 100 and isComplete is cleared in both families. Layouts
			// 0 and 2 also bring back the gray circle and countdown text and hide the completion
			// circles.
			case 0:
				
				if(layoutType == 0 || layoutType == 2){

					leftCircleLayout.setVisibility(View.VISIBLE);
					countText.setVisibility(View.VISIBLE);
					leftLabel.setVisibility(View.INVISIBLE);					
					pinkCircleLayout.setVisibility(View.INVISIBLE);
					redCircleLayout.setVisibility(View.INVISIBLE);
					pinkCircleLayout.clearAnimation();
					progressBar.setMax(100);
					progressBar.setProgress(0);

				}else{
					progressBar.setProgressDrawable(thickProgressDrawable);
					progressBar.setMax(100);
					progressBar.setProgress(0);	
				}
		
				isComplete = false;
				break;
			case 1:
				// Integer division drops the fraction. For example, total 15000 ms and current
				// 3200 ms give 11800 / 1000 = 11, shown as 11s' in layouts 0 and 2.
				int remainSec = (totalPlayTime - currentPlayTime)/1000;
				if(layoutType == 0 || layoutType == 2){

					// At 0 seconds left the visibility is not reset, so whatever status 3 or 4
					// last showed stays in place.
					if(remainSec != 0){
						leftCircleLayout.setVisibility(View.VISIBLE);
						countText.setVisibility(View.VISIBLE);
						pinkCircleLayout.setVisibility(View.INVISIBLE);
						redCircleLayout.setVisibility(View.INVISIBLE);
						pinkCircleLayout.clearAnimation();
						leftLabel.setVisibility(View.INVISIBLE);					
					}

					// With a total of 0 the text and progress are not touched, which also avoids
					// setting a progress maximum of 0.
					if(totalPlayTime != 0){
						countText.setText(remainSec +"s'");
						progressBar.setMax(totalPlayTime);
						progressBar.setProgress(currentPlayTime);	
					}
				}else{
					if(totalPlayTime != 0){
						progressBar.setProgressDrawable(thickProgressDrawable);
						countText.setText(remainSec+"");
						progressBar.setMax(totalPlayTime);
						progressBar.setProgress(currentPlayTime);
					}else{
						// A zero total in the center-button family switches the ring to the thin,
						// idle look.
						progressBar.setProgressDrawable(thinProgressDrawable);
					}	
				}
				
				break;
			// Completion. Layouts 0 and 2 swap the gray circle for the red circle and a pulsing
			// pink ring; the center-button family fills the thin ring and shows the button again.
			case 3:
				if(layoutType == 0 || layoutType == 2){
					leftCircleLayout.setVisibility(View.INVISIBLE);
					countText.setVisibility(View.INVISIBLE);
					pinkCircleLayout.setVisibility(View.VISIBLE);
					redCircleLayout.setVisibility(View.VISIBLE);
					pinkCircleLayout.clearAnimation();

					// Fades from full opacity to 30% over 1 s and back, forever, until a later
					// status calls clearAnimation.
					Animation anim = new AlphaAnimation(1,0.3f);
					anim.setDuration(1000);
					anim.setInterpolator(new LinearInterpolator());
					anim.setRepeatCount(Animation.INFINITE);
					anim.setRepeatMode(Animation.REVERSE);		
					pinkCircleLayout.startAnimation(anim);
					// Passes amount 0, not the -1 that means keep, so the stored reward amount
					// becomes 0, while the empty unit leaves rewardUnit unchanged.
					this.setRewardInfo(false, false, false, 0f, 0L, "");
				}else{
					progressBar.setProgressDrawable(thinProgressDrawable);
					countText.setText("");
					progressBar.setMax(100);
					progressBar.setProgress(100);	

					this.updateMainIcons(false,false);
					centerButton.setVisibility(View.VISIBLE);
				}

				// Set in both families; setRewardInfo reads it to choose the lockType 16 label.
				isComplete = true;

				break;
			// Layouts 0 and 2 hide every circle and the countdown; the center-button family shows
			// a full thin ring with no text.
			case 4:
				if(layoutType == 0 || layoutType == 2){

					leftCircleLayout.setVisibility(View.INVISIBLE);
					countText.setVisibility(View.INVISIBLE);
					pinkCircleLayout.setVisibility(View.INVISIBLE);
					redCircleLayout.setVisibility(View.INVISIBLE);
					pinkCircleLayout.clearAnimation();
					countText.setText("");					

				}else{
					progressBar.setProgressDrawable(thinProgressDrawable);
					countText.setText("");
					progressBar.setMax(100);
					progressBar.setProgress(100);	
				}
				break;
			// The families are reversed relative to case 4: the center-button family fills the
			// ring, and layouts 0 and 2 reset to the 0s' countdown.
			case 5:
				
				if(layoutType != 0 &&  layoutType != 2){

					progressBar.setProgressDrawable(thinProgressDrawable);
					countText.setText("");
					progressBar.setMax(100);
					progressBar.setProgress(100);
					
				}else{

					leftCircleLayout.setVisibility(View.VISIBLE);
					countText.setVisibility(View.VISIBLE);
					leftLabel.setVisibility(View.INVISIBLE);					
					pinkCircleLayout.setVisibility(View.INVISIBLE);
					redCircleLayout.setVisibility(View.INVISIBLE);
					pinkCircleLayout.clearAnimation();
					progressBar.setMax(100);
					progressBar.setProgress(0);
					isComplete = false;
					countText.setText("0s'");
						
				}
				
				break;
			default:
				break;
			}
		}catch(Exception e){
			
		}
	}
		
	/**
	 * Leaves the panel's edit mode when the panel is open, then hides its keyboard in every case.
	 * Any exception, including a null contentView, is ignored.
	 */
	public void collapseSlide(){
		
		try{
			if(this.contentView!=null&&this.expanded){
				this.contentView.cancelEditMode();
			}
			this.contentView.setKeyboardVisible(false);
		}catch(Exception e){
			
		}
	}
	/**
	 * Returns the center button to its centered start position with idle icons; it does nothing in
	 * layouts 0 and 2.
	 */
	public void showSlideButton(){
		if(layoutType == 1 || layoutType == 3){		
			
			this.updateMainIcons(false,false);
			this.moveCenterButton(0, true);
			centerButton.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Creates every child view for the chosen family, then the quick-menu panel, and wires the
	 * search and touch listeners. The order of addView calls sets drawing order, because later
	 * FrameLayout children draw on top.
	 */
	private void buildLayout(){
		
		// Reset first, because the center-button branch below reads it for both the bar height and
		// the button margin.
		this.hiddenOffset = 0;
		
		
		int lbHeight = 0;
		// Bar height for the center-button family, for example heightScale 0.75 gives hiddenOffset
		// 7 and a height of (int)205.5 - 7 = 198. Layouts 0 and 2 use 214 scaled, which is 160 at
		// 0.75.
		if(layoutType != 0 && layoutType != 2){
			if(this.heightScale < 1){
				this.hiddenOffset = (int)(10 * this.heightScale);
			}
			lbHeight =  (int)(274 * this.heightScale) -  this.hiddenOffset;
			
		}else{
			lbHeight =  (int)(214 * this.heightScale);
		}
		
		LinearLayout root = new LinearLayout(context);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rootParams);
		// Bottom gravity pins the bar to the screen's lower edge inside a full-size root.
		root.setGravity(Gravity.BOTTOM);
		
		LinearLayout bottomBar = new LinearLayout(context);	
		try {
			DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
	        int height = displaymetrics.heightPixels;
	        int width = displaymetrics.widthPixels;

	        // The division is done in double, so the fractional part is kept. For example,
	        // 1080 / 420 gives about 2.57, and then the bottom inset is applied.
	        double inches = (double)Math.min( width ,height)/displaymetrics.densityDpi;

	        // Screens whose short side is 2 inches or less get no bottom inset; all others take it
	        // from ScreenMetrics.
	        if( inches <= 2.0f ){
				bottomPadding = 0;
			}else{				
				bottomPadding =  ScreenMetrics.getBottomInset(context);	
			}
			
		} catch (Exception e) {
		}	

		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		// The gradient bitmap is requested at the scaled full width and the bar height, so it
		// fills the bar.
		Bitmap gradation_bitmap = ImageCache.loadBitmap(context, ImageCache.ResourcePaths.gradation, (int)(720 * widthScale), lbHeight, false);
		if(gradation_bitmap!=null){
			bottomBar.setBackgroundDrawable(new BitmapDrawable(gradation_bitmap));	
		}		
		root.addView(bottomBar);
		
		// Center-button family: the bar holds, left to right, an action icon, a guide animation, a
		// spacer label, a guide animation and the unlock icon.
		if(layoutType != 0 && layoutType != 2){

			
			bottomBar.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,lbHeight);
			bottomBar.setLayoutParams(bottomBarParams);

			
			leftActionIcon = new ImageView(context);
			LinearLayout.LayoutParams leftActionIconParams = new LinearLayout.LayoutParams((int)(98 * widthScale),(int)(98 * widthScale));
			leftActionIconParams.leftMargin =  (int)(74 * widthScale);
			leftActionIcon.setLayoutParams(leftActionIconParams);			
			bottomBar.addView(leftActionIcon);			

			leftGuideImage = new ImageView(context);
			LinearLayout.LayoutParams leftGuideImageParams = new LinearLayout.LayoutParams((int)(78 * widthScale),(int)(43 * heightScale));
			leftGuideImageParams.leftMargin =  (int)(25 * widthScale);
			leftGuideImageParams.rightMargin =  (int)(23 * widthScale);
			leftGuideImage.setLayoutParams(leftGuideImageParams);
			leftGuideImage.setBackgroundDrawable(leftFrames);		
			bottomBar.addView(leftGuideImage);		
			
			leftLabel = new TextView(context);
			LinearLayout.LayoutParams leftLabelParams = new LinearLayout.LayoutParams((int)(124 * widthScale),(int)(124 * widthScale));
			leftLabel.setLayoutParams(leftLabelParams);
			// This leftLabel serves only as a 124-pixel spacer in the bar; the reward label of
			// layouts 0 and 2 is a different view created in the other branch.
			leftLabel.setId(4);
			bottomBar.addView(leftLabel);
			
			rightGuideImage = new ImageView(context);
			LinearLayout.LayoutParams rightGuideImageParams = new LinearLayout.LayoutParams((int)(78 * widthScale),(int)(43 * heightScale));
			rightGuideImageParams.leftMargin =  (int)(23 * widthScale);			
			rightGuideImageParams.rightMargin =  (int)(25 * widthScale);
			rightGuideImage.setLayoutParams(rightGuideImageParams);
			bottomBar.addView(rightGuideImage);				
			rightGuideImage.setBackgroundDrawable(rightFrames);
			
			rightActionIcon  = new ImageView(context);
			LinearLayout.LayoutParams rightActionIconParams = new LinearLayout.LayoutParams((int)(98 * widthScale),(int)(98 * widthScale));			
			rightActionIconParams.rightMargin =  (int)(74 * widthScale);
			rightActionIcon.setLayoutParams(rightActionIconParams);
			Bitmap dIcon = ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/ic_unlock_r_default.png", (int)(98 * widthScale), (int)(98 * heightScale), false);
			if(dIcon!=null){
				rightActionIcon.setImageBitmap(dIcon);
			}
			bottomBar.addView(rightActionIcon);		
		
			// The root is added before the captions and center button, so those draw over the bar.
			this.addView(root);

			LinearLayout captionRow = new LinearLayout(context);
			FrameLayout.LayoutParams captionRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(90 * heightScale));
			captionRowParams.gravity = Gravity.BOTTOM;
			captionRow.setLayoutParams(captionRowParams);
			captionRow.setOrientation(LinearLayout.HORIZONTAL);
			
			leftCaption = new TextView(context);
			LinearLayout.LayoutParams leftCaptionParams = new LinearLayout.LayoutParams((int)(246 * widthScale),(int)(90 * heightScale));
			leftCaptionParams.gravity = Gravity.CENTER;
			leftCaption.setGravity(leftCaptionParams.gravity);
			leftCaption.setLayoutParams(leftCaptionParams);			
			leftCaption.setTypeface(Typeface.SANS_SERIF , Typeface.NORMAL );
			String fontColor = "#ffffff";
			leftCaption.setTextColor(Color.parseColor(fontColor));	

			leftCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX,  (int)(24 * heightScale));
			// Weight 1 with zero width makes the spacer take all free width, pushing the two
			// captions to opposite edges.
			TextView spacer = new TextView(context);
			spacer.setLayoutParams(new LinearLayout.LayoutParams(0,(int)(90 * heightScale),1.0f));
			
			rightCaption = new TextView(context);
			LinearLayout.LayoutParams rightCaptionParams = new LinearLayout.LayoutParams((int)(246 * widthScale),(int)(90 * heightScale));
			rightCaptionParams.gravity = Gravity.CENTER;
			rightCaption.setGravity(rightCaptionParams.gravity);
			rightCaption.setLayoutParams(rightCaptionParams);
			rightCaption.setTypeface(Typeface.SANS_SERIF , Typeface.NORMAL );
			rightCaption.setTextColor(Color.parseColor(fontColor));	
			rightCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*heightScale));

			
			captionRow.addView(leftCaption);
			captionRow.addView(spacer);
			captionRow.addView(rightCaption);
			
			this.addView(captionRow);
			
	        // The draggable button, 138 scaled pixels square and centered above the bottom edge.
	        // moveCenterButton rebuilds these same params while it is dragged.
	        centerButton  = new FrameLayout(context);
	        FrameLayout.LayoutParams centerButtonParam =  new FrameLayout.LayoutParams((int)(138 * widthScale), (int)(138 * widthScale));
	        centerButtonParam.bottomMargin = (int)(68 * heightScale) - this.hiddenOffset;
	        centerButtonParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
	        centerButton.setLayoutParams(centerButtonParam);
	        centerButton.setBackgroundDrawable(transparentBackground);
        	// Marks a button drag on ACTION_DOWN and clears both flags on ACTION_UP; onTouchEvent
        	// performs the actual move.
        	centerButton.setOnTouchListener(new OnTouchListener() {

     		@Override
     		public boolean onTouch(View v, MotionEvent event) {
     			int action = event.getAction();
     			
     			if(action ==MotionEvent.ACTION_DOWN){
     				isSlideTouched = false;
     				isButtonTouched = true;
     			}else if(action ==MotionEvent.ACTION_UP){
     				isSlideTouched = false;
     				isButtonTouched = false;

     			}

     			// Returning false leaves the event unconsumed here, so it can go on to this
     			// layout's onTouchEvent.
     			return false;
     		}
     	});
			// The ring is inset 15 pixels inside the 138-pixel button, so a 108-pixel ring sits
			// centered.
			progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
			FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams((int)(108 * widthScale),(int)(108 * widthScale));
			progressBarParams.gravity = Gravity.TOP;
			progressBarParams.topMargin = (int)(15 * widthScale);
			progressBarParams.leftMargin = (int)(15 * widthScale);
			progressBar.setLayoutParams(progressBarParams);		
			progressBar.setProgressDrawable(thinProgressDrawable);
			progressBar.setMax(100);
		

			// Sized like the button, so the countdown text is centered over the ring.
			countText = new TextView(context);
			FrameLayout.LayoutParams countTextParam =  new FrameLayout.LayoutParams((int)(138 * widthScale), (int)(138 * widthScale));
			countText.setGravity(Gravity.CENTER);
	        countText.setLayoutParams(countTextParam);
			countText.setTypeface(Typeface.SANS_SERIF , Typeface.NORMAL );
			countText.setTextColor(Color.parseColor("#ffffff"));			
			countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(48 * heightScale));
			
	        centerButton.addView(progressBar);  
	        centerButton.addView(countText); 
	        this.addView(centerButton);
			
			
		}else{

			// Icon-and-bubble family: the bar holds the lock icon, a right-hint arrow, the hint
			// text, a left-hint arrow and the action icon.
			bottomBar.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,lbHeight);
			bottomBar.setLayoutParams(bottomBarParams);
			
			leftTouchIcon = new ImageView(context);
			LinearLayout.LayoutParams leftTouchIconParams = new LinearLayout.LayoutParams((int)(90 * widthScale),(int)(90 * widthScale));			
			leftTouchIconParams.leftMargin =  (int)(64 * widthScale);
			// bottomPadding lifts each bar child above the bottom inset measured earlier.
			leftTouchIconParams.bottomMargin = (bottomPadding);
			leftTouchIcon.setLayoutParams(leftTouchIconParams);
			
			Bitmap lock_bitmap =  ImageCache.loadBitmap(context, ImageCache.ResourcePaths.lockIcon, (int)(90 * widthScale), (int)(90 * widthScale), false);
			if(lock_bitmap!=null){
				leftTouchIcon.setImageBitmap(lock_bitmap);
			}
			// Fires on every action of the touch, not just the first; it slides the lock screen in
			// the true direction and returns false so the event continues.
			leftTouchIcon.setOnTouchListener(new OnTouchListener() {
	    		
	    		@Override
	    		public boolean onTouch(View v, MotionEvent event) {
	    			// The lock screen may not exist yet or may be gone, so the static handle is
	    			// checked each time.
	    			if(LockScreenView.instance!=null){
	    				
	    				LockScreenView.instance.animateSlide(true);
	    			}

	    			return false;
	    		}
	    	});
			
			bottomBar.addView(leftTouchIcon);
			
			rightHintImage = new ImageView(context);
			LinearLayout.LayoutParams rightHintImageParams = new LinearLayout.LayoutParams((int)(106 * widthScale),(int)(26 * heightScale));
			rightHintImageParams.rightMargin =  (int)(9 * widthScale);
			rightHintImageParams.bottomMargin = (bottomPadding);
			rightHintImage.setLayoutParams(rightHintImageParams);
			Bitmap hint_bright_bitmap =  ImageCache.loadBitmap(context, ImageCache.ResourcePaths.slideRight,(int)(106 * widthScale), (int)(26 * heightScale), false);
			if(hint_bright_bitmap!=null){
				rightHintImage.setImageBitmap(hint_bright_bitmap);
			}
			bottomBar.addView(rightHintImage);
			
			hintText = new TextView(context);
			LinearLayout.LayoutParams hintTextParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			hintTextParams.bottomMargin = (bottomPadding);
			hintText.setLayoutParams(hintTextParams);
			hintText.setGravity(Gravity.CENTER);
			hintText.setTextColor(Color.parseColor("#ffffff"));
			Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
			if(typeface == null){
				typeface = Typeface.SANS_SERIF;
			}			
			hintText.setTypeface(typeface);
			hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 * heightScale));
			
			bottomBar.addView(hintText);
			
			leftHintImage = new ImageView(context);
			LinearLayout.LayoutParams leftHintImageParams = new LinearLayout.LayoutParams((int)(106 * widthScale),(int)(26 * heightScale));
			leftHintImageParams.bottomMargin = (bottomPadding);
			leftHintImageParams.leftMargin = (int)(9 * widthScale);
			leftHintImage.setLayoutParams(leftHintImageParams);
			Bitmap hint_dark_bitmap =  ImageCache.loadBitmap(context, ImageCache.ResourcePaths.slideLeft, (int)(106 * widthScale), (int)(26 * heightScale), false);
			if(hint_dark_bitmap!=null){
				leftHintImage.setImageBitmap(hint_dark_bitmap);
			}
			// Starts hidden; setRewardInfo shows exactly one of the two hint arrows, depending on
			// which side holds the action.
			leftHintImage.setVisibility(View.INVISIBLE);
			bottomBar.addView(leftHintImage);		
			
			rightTouchIcon = new ImageView(context);
			LinearLayout.LayoutParams rightTouchIconParams = new LinearLayout.LayoutParams((int)(90 * widthScale),(int)(90 * widthScale));
			rightTouchIconParams.bottomMargin = (bottomPadding); 
			rightTouchIconParams.rightMargin =  (int)(64 * widthScale);
			rightTouchIcon.setLayoutParams(rightTouchIconParams);
			Bitmap dInstall = ImageCache.loadBitmap(context, ImageCache.ResourcePaths.actionInstall, (int)(90 * widthScale), (int)(90 * widthScale), false);
			if(dInstall!=null){
				rightTouchIcon.setImageBitmap(dInstall);
			}		
			rightTouchIcon.setOnTouchListener(new OnTouchListener() {
	    		
	    		@Override
	    		public boolean onTouch(View v, MotionEvent event) {
	    			if(LockScreenView.instance!=null){
	    				LockScreenView.instance.animateSlide(false);
	    			}

	    			return false;
	    		}
	    	});
			bottomBar.addView(rightTouchIcon);

		//leftBubble
			leftBubble = new LinearLayout(context);
			// Starts hidden; setRewardInfo resizes and centers it over the left icon when a reward
			// label is shown.
			FrameLayout.LayoutParams leftBubbleParams = new FrameLayout.LayoutParams((int)(90 * widthScale),(int)(90 * widthScale));
			leftBubbleParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			leftBubbleParams.leftMargin =  (int)(64 * widthScale);
			leftBubbleParams.bottomMargin = (int)(60 * heightScale) + bottomPadding;
			leftBubble.setLayoutParams(leftBubbleParams);
			leftBubble.setVisibility(View.INVISIBLE);
			this.addView(leftBubble);
			
		//rightBubble
			rightBubble = new LinearLayout(context);
			FrameLayout.LayoutParams rightBubbleParams = new FrameLayout.LayoutParams((int)(90 * widthScale),(int)(90 * widthScale));
			rightBubbleParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			rightBubbleParams.rightMargin =  (int)(64 * widthScale);
			rightBubbleParams.bottomMargin = (int)(60 * heightScale) + bottomPadding;
			rightBubble.setLayoutParams(rightBubbleParams);
			rightBubble.setVisibility(View.INVISIBLE);
			this.addView(rightBubble);			
					
			LinearLayout labelRow = new LinearLayout(context);
			LinearLayout.LayoutParams labelRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			labelRow.setLayoutParams(labelRowParams);
			labelRow.setGravity(Gravity.RIGHT |  Gravity.BOTTOM);

			labelRow.setOrientation(LinearLayout.HORIZONTAL);
			
			leftLabel = new TextView(context);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only half the bottom inset is added here, so the label sits lower relative to the
			// icons than they do.
			textParams.bottomMargin = (int)( 70 * heightScale) + bottomPadding/2;
			textParams.rightMargin =  (int)(38 * widthScale);
			leftLabel.setLayoutParams(textParams);
			leftLabel.setMinHeight((int)(90 * heightScale ));
			leftLabel.setMinWidth((int)(134 * widthScale ));
			leftLabel.setMaxWidth((int)(250 * widthScale ));
			leftLabel.setPadding((int)(15 * widthScale), 0, (int)(15 * widthScale),(int)(24 * heightScale));
			leftLabel.setGravity( Gravity.CENTER);
			leftLabel.setId(4);
			labelRow.addView(leftLabel);

			this.addView(labelRow);
			
		//Main Layout	
			this.addView(root);

			// Added after root, so this circle, the countdown and the completion circles draw over
			// the bottom bar.
			leftCircleLayout = new LinearLayout(context);
			FrameLayout.LayoutParams leftCircleLayoutParams = new FrameLayout.LayoutParams((int)(144 * widthScale),(int)(144 * widthScale));
			leftCircleLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			leftCircleLayoutParams.rightMargin = (int)(54 * widthScale);
			leftCircleLayoutParams.bottomMargin = (int)(36 * heightScale) + bottomPadding;
			leftCircleLayout.setLayoutParams(leftCircleLayoutParams);
			leftCircleLayout.setOrientation(LinearLayout.VERTICAL);
			leftCircleLayout.setGravity(Gravity.CENTER);
			leftCircleLayout.setBackgroundDrawable(leftCircleBackground);
			
			//progressbar
			progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
			LinearLayout.LayoutParams progressBarParam = new LinearLayout.LayoutParams((int)(132 * widthScale),(int)(132 * widthScale));
			progressBar.setLayoutParams(progressBarParam);	
			GradientProgressDrawable grDrawable =new GradientProgressDrawable();
			grDrawable.setColors(new int[]{0xFFD26CC2,0xFFFD2D00});
			grDrawable.setThickness(10);
			progressBar.setProgressDrawable(grDrawable);
			progressBar.setMax(100);
			
			leftCircleLayout.addView(progressBar);
			
			this.addView(leftCircleLayout);
			
			// A sibling with the same gravity, size and margins as the circle, so the text lies
			// exactly over the ring.
			countText = new TextView(context);
			FrameLayout.LayoutParams countTextParam =  new FrameLayout.LayoutParams((int)(144 * widthScale), (int)(144 * widthScale));
			countTextParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			countTextParam.rightMargin = (int)(54 * widthScale);
			countTextParam.bottomMargin = (int)(36 * heightScale) + bottomPadding;
			countText.setLayoutParams(countTextParam);
			
			countText.setGravity(Gravity.CENTER);
			countText.setTypeface(Typeface.SANS_SERIF , Typeface.NORMAL );
			countText.setTextColor(Color.parseColor("#000000"));			
			this.addView(countText);
			
			// The pink ring is 190 pixels, 46 more than the 144-pixel red circle, and its margins
			// are 24 smaller on each side, so the two share a center.
			pinkCircleLayout = new LinearLayout(context);
			FrameLayout.LayoutParams pinkCircleLayoutParams = new FrameLayout.LayoutParams((int)(190 * widthScale),(int)(190 * widthScale));
			pinkCircleLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			pinkCircleLayoutParams.rightMargin =  (int)(30 * widthScale);
			pinkCircleLayoutParams.bottomMargin = (int)(12 * heightScale) + bottomPadding;
			pinkCircleLayout.setLayoutParams(pinkCircleLayoutParams);
			pinkCircleLayout.setOrientation(LinearLayout.VERTICAL);
			pinkCircleLayout.setGravity(Gravity.CENTER);
			pinkCircleLayout.setBackgroundDrawable(pinkCircleBackground);
			
			redCircleLayout = new LinearLayout(context);
			FrameLayout.LayoutParams redCircleLayoutParams = new FrameLayout.LayoutParams((int)(144 * widthScale),(int)(144 * widthScale));
			redCircleLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			redCircleLayoutParams.rightMargin = (int)(54 * widthScale);
			redCircleLayoutParams.bottomMargin = (int)(36 * heightScale) + bottomPadding;
			redCircleLayout.setLayoutParams(redCircleLayoutParams);
			redCircleLayout.setOrientation(LinearLayout.VERTICAL);
			redCircleLayout.setGravity(Gravity.CENTER);
			redCircleLayout.setBackgroundDrawable(redCircleBackground);
			
			rightExtraIcon = new ImageView(context);
			LinearLayout.LayoutParams rightExtraIconParams = new LinearLayout.LayoutParams((int)(90 * widthScale),(int)(90 * widthScale));
			rightExtraIcon.setLayoutParams(rightExtraIconParams);
			redCircleLayout.addView(rightExtraIcon);
			
			this.addView(pinkCircleLayout);
			this.addView(redCircleLayout);
			
			// Both stay gone until setStatus status 3 shows them.
			pinkCircleLayout.setVisibility(View.GONE);
			redCircleLayout.setVisibility(View.GONE);
					
		}
		
		// The panel covers the full layout and is shifted down by its top margin; at
		// topSlideMargin only its top strip shows.
		contentView = new QuickMenuView(context,contents,this.layoutType);	
		FrameLayout.LayoutParams lpw = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		lpw.gravity = Gravity.TOP;
		lpw.topMargin  = this.topSlideMargin;
		contentView.setLayoutParams(lpw);

		// Added last, so the panel draws above every other child while sliding.
		this.addView(contentView);
		// The casts assume the panel holds views of these types under these numeric ids; a null
		// result makes the listener setup below throw and abort construction.
		arrowIcon = (ImageView)contentView.findViewById(5);
		searchBox = (LinearLayout)contentView.findViewById(6);
		engineButton = (ImageView)contentView.findViewById(7);
		editText1 = (EditText)contentView.findViewById(8);
		searchButton = (ImageView)contentView.findViewById(9);
		slideBackground = (LinearLayout)contentView.findViewById(20);
		slideOverlay = (LinearLayout)contentView.findViewById(21);


		engineButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					showSearchMenu();
				} catch (Exception e) {
				}

				
			}
		
		});

		// Marks a panel drag on ACTION_DOWN and clears both flags on ACTION_UP, returning false so
		// onTouchEvent can move the panel.
		contentView.setOnTouchListener(new OnTouchListener() {
    		
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			int action = event.getAction();
    			if(action ==MotionEvent.ACTION_DOWN){
    				isSlideTouched = true;
    				isButtonTouched = false;
    			}else if(action ==MotionEvent.ACTION_UP){
    				isSlideTouched = false;
    				isButtonTouched = false;

    			}
    			// Runs for every touch event, so any touch on the panel leaves its edit mode.
    			if(contentView!=null){
    				contentView.cancelEditMode();
    			}
    			return false;
    		}
    	});
		
		// Called only after contentView exists; the icon methods it triggers catch their own
		// exceptions.
		this.setLockType(lockType);

		// An empty query shows a toast instead of searching.
		searchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				if(editText1!=null&&editText1.getText().length()>0){
					doSearch();
				}else{
					
					Toast.makeText(context, strings.emptySearchMessage , Toast.LENGTH_LONG).show();
				}
			}
		
		});
		
		// The keyboard's Go action runs the same check as the search button.
		editText1.setOnEditorActionListener(editorActionListener );		
		
		// Redraws the starting icons for the family, after setLockType has already run.
		if(layoutType == 0 || layoutType == 2){

			this.updateIcons(0);
		}else if(layoutType == 1 || layoutType == 3){
			this.updateMainIcons(false,false);
		}
	
		// Runs after the first layout pass, when getWidth reports the real width; a width of 0
		// keeps the constructor value.
		this.post(new Runnable() {
			
			@Override
			public void run() {
				try{
					
					int width = LockerUILayout.this.getWidth();
					DebugLogger.log(context, logTag, "lockerUILayoutWidth : " + width, 2);
					if(width > 0)
						screenWidth = width;
				}catch(Exception e){
					
				}
				
			}
		});
	}
	
	/**
	 * Returns true for every action, so the keyboard's default handling, including for non-Go
	 * actions, is always consumed.
	 */
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		  @Override
		  public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
		  	if(actionId==EditorInfo.IME_ACTION_GO) {
		  		if(editText1!=null&&editText1.getText().length()>0){
					doSearch();
				}else{
					Toast.makeText(context, strings.emptySearchMessage , Toast.LENGTH_LONG).show();
				}
			}
		  	return true;
		  }
		 };
		
	/**
	 * Builds the search URL for the chosen engine and tries three ways to open it, finishing the
	 * activity in each path that reaches an activity launch.
	 */
	private void doSearch(){
		
		String text="";
		String searchUrl = "";
		// The cast is outside the try, so a non-Activity context throws out of this method instead
		// of reaching the fallbacks.
		Activity activity = (Activity)this.context;
		try {			
			text = editText1.getText().toString();
			
			// A stored engine value other than 0, 1 or 2 leaves the prefix empty, so only the
			// encoded query is used as the URL.
			if(this.searchEngine==this.ENGINE_NAVER){
				searchUrl = naverSearchUrl;
			}else if(this.searchEngine==this.ENGINE_DAUM){ 
				searchUrl = daumSearchUrl;
			}else if(this.searchEngine==this.ENGINE_GOOGLE){
				searchUrl = googleSearchUrl;
			}
			 
			// The keyword is reported before encoding, so it is sent as the user typed it.
			if(PlusLockActivity.plusLockActivity!=null){
				PlusLockActivity.plusLockActivity.requestKeywordCollect(text);
			}
			// Uri.encode escapes reserved characters, for example a space becomes %20.
			text = Uri.encode(text);
			
			// While the keyguard is up, the URL is saved for later and the activity closes
			if (this.isKeyguardLocked()){
				// The saved URL is the full prefix plus encoded query, and the method returns
				// without opening anything.
				PlusLockManager.putString(this.context, "pluslock_search_url", searchUrl +text );			
				activity.finish();
				return;
			}
			
			PackageManager packageManager = this.context.getPackageManager();
			// getLaunchIntentForPackage returns null when that package is missing, and the next
			// line's NullPointerException sends control to the catch and the second package.
			Intent viewIntent =	packageManager.getLaunchIntentForPackage("com.android.browser");
			viewIntent.setAction(Intent.ACTION_VIEW);			
			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
			viewIntent.setData(Uri.parse(searchUrl +text));
			this.context.startActivity(viewIntent);
			activity.finish();
		} catch (Exception e) {
			
			try {
				e.printStackTrace();					
	    		
				// Same steps with another browser package; if it is also missing or fails, the
				// inner catch uses a plain view intent.
				PackageManager packageManager = this.context.getPackageManager();
				Intent viewIntent =	packageManager.getLaunchIntentForPackage("com.android.chrome");
				viewIntent.setAction(Intent.ACTION_VIEW);			
				viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
				viewIntent.setData(Uri.parse(searchUrl +text));
				activity.startActivity(viewIntent);
				activity.finish();
			}catch(Exception err){
				err.printStackTrace();
				
				try {
					// A generic view intent lets the system pick any handler; its failure is
					// ignored, and the activity is finished either way.
					Intent intentForBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(searchUrl +text));
					intentForBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.context.startActivity(intentForBrowser);  
				} catch (Exception err2) {}
				
				activity.finish();
				
			}
		}	
		
	}
	
	/**
	 * Returns whether the keyguard is in restricted input mode, which makes doSearch store the URL
	 * instead of opening it.
	 */
	private boolean isKeyguardLocked(){
		
		KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        
        if(myKM.inKeyguardRestrictedInputMode()) {
            return true;
        }else{
        	return false;	
        }
	}

	/**
	 * Toggles the engine menu: a second call dismisses it, otherwise a three-row list opens under
	 * the search box. Errors are ignored.
	 */
	private void showSearchMenu(){

		try {
			
		// A non-null popupMenu counts as open, even in the 500 ms after dismissal before onDismiss
		// clears it.
		if(popupMenu!=null){
			this.popupMenu.dismiss();
			this.popupMenu = null;
			return;
		}
		
		popupMenu = new PopupWindow(context);
		popupMenu.setAnimationStyle(-1);
		int buttonWidth = (int)(213 * this.widthScale);
		int buttonHeight = (int)(70 * this.heightScale);
		ListView listiew = new ListView(this.context);
		listiew.setAdapter(new SearchMenuAdapter(this.context,buttonWidth,this.menuClickListener));
		listiew.setDivider(new ColorDrawable(0xFFE9E9E9));
		listiew.setDividerHeight(0);
		popupMenu.setWidth(buttonWidth);
		// The height is three row heights, so all engine rows fit without scrolling.
		popupMenu.setHeight(buttonHeight * 3);
		
		// A background drawable is set before enabling outside touches; PopupWindow uses it when
		// dismissing on outside taps.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setOutsideTouchable(true);
		
		popupMenu.setTouchable(true);
		popupMenu.setContentView(listiew);
		
		popupMenu.showAsDropDown(searchBox, 0, 0);
		
		// The reference is cleared 500 ms after dismissal. Until then, a tap on the engine button
		// takes the dismiss branch above, so a tap that closes the menu by landing on the button
		// does not reopen it.
		popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(popupMenu!=null)popupMenu.dismiss();
				
				Handler h = new Handler(Looper.getMainLooper());
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {						
						popupMenu = null;
					}
				}, 500)	;
				
			}
		});

		} catch (Exception e) {
		}
			
			
					
	}
	
	/**
	 * Dismisses only a showing popup; the onDismiss handler then clears the reference later.
	 */
	private void dismissSearchMenu(){
		if(popupMenu!=null&&popupMenu.isShowing()){
			popupMenu.dismiss();
		}
	}
	
	/**
	 * Handles an engine row click, persists the choice and updates the engine button icon.
	 */
	OnClickListener menuClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			try {
				Bitmap q_bitmap = null;
				int id = v.getId();
				// The row's view id is its adapter position, and positions match the ENGINE_
				// codes, so the id is used directly as the engine.
				searchEngine = id ;
				// Saved under the key initDrawables reads, so the choice survives a new lock
				// screen.
				PlusLockManager.putLong(context, "pluslock_search_web_type", searchEngine);				
				if(searchEngine == ENGINE_NAVER){
					q_bitmap =  ImageCache.loadBitmap(context, ImageCache.ResourcePaths.searchNaver, (int)(56 * widthScale), (int)(56 * widthScale), false);	
				}else if(searchEngine == ENGINE_DAUM){
					q_bitmap =  ImageCache.loadBitmap(context, ImageCache.ResourcePaths.searchDaum, (int)(56 * widthScale), (int)(56 * widthScale), false);
				}else if(searchEngine == ENGINE_GOOGLE){				
					q_bitmap =  ImageCache.loadBitmap(context, ImageCache.ResourcePaths.searchGoogle, (int)(56 * widthScale), (int)(56 * widthScale), false);			
				}
				
				// If the icon fails to load, the button keeps its previous image, but the new
				// engine is still saved.
				if(q_bitmap!=null){
					engineButton.setImageBitmap(q_bitmap);
				}
				
				dismissSearchMenu();
			} catch (Exception e) {
				dismissSearchMenu();
			}
			
			
			
		}
	};

	
	/**
	 * Shared drawables created in initDrawables; each may be set as the background of several
	 * views.
	 */
	private GradientDrawable shadowBackground;
	private GradientDrawable whiteBackground;
	private GradientDrawable bubbleBackground;
	private GradientDrawable leftCircleBackground;
	private GradientDrawable pinkCircleBackground;
	private GradientDrawable redCircleBackground;
	private GradientDrawable roundBackground;
	/**
	 * Exists only in layouts 0 and 2, like the other reward-bubble views.
	 */
	private LinearLayout leftBubble;
	
	private GradientDrawable transparentBackground;
	private GradientDrawable blueBackground;
	/**
	 * Assigned in both branches of buildLayout, but it is a bar spacer in one and the reward label
	 * in the other.
	 */
	private TextView leftLabel;
	private ImageView searchButton;
	
	/**
	 * Calls the panel's back handling when the screen resumes, so the panel starts without its
	 * edit state.
	 */
	public void resume(){
		if(this.contentView!=null){
			this.contentView.handleBack();	
		}
	}
	
	/**
	 * Clears the static slide flag so a touch cut off by pausing cannot keep a drag going, then
	 * recycles the panel.
	 */
	public void pause(){
		
		isSlideTouched = false;
		if(this.contentView!=null){
			contentView.recycle();	
		}
	}

	/**
	 * The lock screen's back key: leaves the quick menu's edit mode, else collapses the open
	 * slide. Returns whether the slide was open.
	 */
	public boolean handleBackKey(){
		// Captured before handleBack, so the result reports the state as it was when the key was
		// pressed.
		boolean wasExpanded = this.expanded;
		if(this.contentView!=null){
			this.contentView.handleBack();
		}
		return wasExpanded;
	}

	/** Called as the lock screen is destroyed. */
	public void release(){
		// Runs pause first, then clears the static handle only if no newer layout has replaced it.
		pause();
		if(instance == this){
			instance = null;
		}
	}

	/**
	 * Moves the panel or the center button, depending on which flag a child listener set. Each
	 * event is consumed once a flag is set.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Without a flag the touch did not start on the panel or the button, so it is not
		// consumed.
		if(!(isSlideTouched|| isButtonTouched))
			return false;
		if(this.touchLocked)
			return false;
		
		
		touchY = event.getRawY();
		// Raw Y is clamped to [0, topSlideMargin], which limits every drag offset to that range.
		if(touchY > topSlideMargin) touchY = topSlideMargin;
		if(touchY < 0) touchY = 0;
		
		// Dragging the slide panel
		if(isSlideTouched){
			// A new drag starts from zero offset, measured from the clamped raw Y.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				touchStartY = touchY;
				dragOffset = 0;
			}else if(event.getAction()==MotionEvent.ACTION_MOVE){

				// The panel background darkens as soon as it is dragged.
				slideBackground.setBackgroundColor(Color.parseColor("#e6000000"));
				
				// Example with topSlideMargin 1155 collapsed: starting at Y 1100 and moving to 800
				// gives offset -300 and top margin 1155 - 300 = 855.
				dragOffset = touchY - touchStartY;
				int margin = 0 ;
				
				FrameLayout.LayoutParams lpw = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				lpw.gravity = Gravity.TOP;
				
				// Open panels start at margin 0 and collapsed ones at topSlideMargin, so the same
				// offset is added to a different base; both results are clamped to [0,
				// topSlideMargin].
				if(expanded){
					
					margin = (int)dragOffset;
					if(margin <0){
						margin = 0;
					}else if(margin > topSlideMargin){
						margin = topSlideMargin;
					}
					lpw.topMargin = margin;
					
				}else{
					
					margin = topSlideMargin+(int)dragOffset;
					if(margin <0){
						margin = 0;
					}else if(margin > topSlideMargin){
						margin = topSlideMargin;
					}
					lpw.topMargin = margin;
					
				}
				contentView.setLayoutParams(lpw);
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				// A drag of at least 200 scaled pixels switches state; a shorter drag springs
				// back.
				int limit =(int)(200*heightScale);

				if(Math.abs(dragOffset) >= limit){
					
					if(expanded){
					
						// Collapse from the drag position: offset 400 with margin 1155 gives
						// distance 755, so the margin runs from 400 at t=0 to 1155 at t=1.
						final int distance = topSlideMargin - (int)dragOffset ;
						
						Animation a = new Animation() {
							@Override
							protected void applyTransformation(float interpolatedTime, Transformation t) {
								
								FrameLayout.LayoutParams lpw = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
								lpw.gravity = Gravity.TOP;
								lpw.topMargin = (int)dragOffset + (int)(distance * interpolatedTime);
								contentView.setLayoutParams(lpw);
								// Set on every frame, so the panel counts as collapsed from the
								// first frame.
								expanded = false;
							}

							@Override
							public boolean willChangeBounds() {
								return true;
							}
						};

			
						contentView.clearAnimation();
						a.setDuration(250);
						contentView.startAnimation(a);
						
						a.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
								
								// Hides the keyboard only when expanded is already false at
								// animation start.
								if(expanded != true){
									contentView.setKeyboardVisible(false);
								}
								slideOverlay.setBackgroundColor(Color.parseColor("#00000000"));
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								
								
								if(layoutType == 0 || layoutType == 2){
									// A zero-length rotation kept with fillAfter puts the arrow
									// back to 0 degrees.
									RotateAnimation rotate = new RotateAnimation(  0f ,0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
									rotate.setDuration(0);
									rotate.setFillAfter(true);
									arrowIcon.startAnimation(rotate);
								}

								slideBackground.setBackgroundColor(Color.parseColor("#00000000"));
								
								// Lets the lock screen return to its saved position once the panel
								// is collapsed.
								if(LockScreenView.instance!=null){
									LockScreenView.instance.restoreSavedPosition();
								}
								
							}
						});
					}else{						

						// Expand from the drag position: offset -300 with margin 1155 gives
						// distance 855, so the margin runs from 855 to 1155 - 300 - 855 = 0.
						final int distance = topSlideMargin + (int)dragOffset ;
						
						Animation a = new Animation() {
							@Override
							protected void applyTransformation(float interpolatedTime, Transformation t) {
								
								FrameLayout.LayoutParams lpw = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
								lpw.gravity = Gravity.TOP;
								lpw.topMargin = topSlideMargin + (int)dragOffset - (int)(distance * interpolatedTime);
								contentView.setLayoutParams(lpw);
							
								expanded = true;
							}

							@Override
							public boolean willChangeBounds() {
								return true;
							} 
						};

						contentView.clearAnimation();
						a.setDuration(250);
						contentView.startAnimation(a);
		
						a.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								slideOverlay.setBackgroundColor(Color.parseColor("#e6000000"));
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								
								if(layoutType == 0 || layoutType == 2){
									// Kept at 180 degrees by fillAfter, so the arrow points the
									// other way while the panel is open.
									RotateAnimation rotate = new RotateAnimation(  0f ,180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
									rotate.setDuration(0);
									rotate.setFillAfter(true);
									arrowIcon.startAnimation(rotate);
								}

								slideBackground.setBackgroundColor(Color.parseColor("#e6000000"));
								
								// The keyboard opens only if the panel is still marked expanded
								// when the animation ends.
								if(expanded){
									contentView.setKeyboardVisible(true);
								}
								if(LockScreenView.instance!=null){
									// Pauses the lock screen's video once the panel covers the
									// screen.
									LockScreenView.instance.pauseVideo();
								}
								
							}
						});
					}
					
				}else{
					// A short drag on an open panel animates the margin from the offset back to 0
					// and keeps the dark backgrounds.
					if(expanded){
						
						slideBackground.setBackgroundColor(Color.parseColor("#e6000000"));
						slideOverlay.setBackgroundColor(Color.parseColor("#e6000000"));
						
						final int distance = (int)dragOffset ;
						Animation a = new Animation() {
							@Override
							protected void applyTransformation(float interpolatedTime, Transformation t) {
								
								FrameLayout.LayoutParams lpw = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
								lpw.gravity = Gravity.TOP;
								lpw.topMargin =  (int)dragOffset - (int)(distance * interpolatedTime);
								contentView.setLayoutParams(lpw);
								expanded = true;
							}

							@Override
							public boolean willChangeBounds() {
								return true;
							}
						};

						contentView.clearAnimation();
						a.setDuration(250);						
						contentView.startAnimation(a);
						
					}else{
						
						// A short upward drag springs back: offset -150 gives distance 150, so the
						// margin goes from 1005 to 1155.
						final int distance =  Math.abs((int)dragOffset);
						Animation a = new Animation() {
							@Override
							protected void applyTransformation(float interpolatedTime, Transformation t) {
								
								FrameLayout.LayoutParams lpw = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
								lpw.gravity = Gravity.TOP;
								lpw.topMargin = topSlideMargin + (int)dragOffset + (int)(distance * interpolatedTime);
								contentView.setLayoutParams(lpw);
								expanded = false;
							}

							@Override
							public boolean willChangeBounds() {
								return true;
							} 
						};

						contentView.clearAnimation();
						a.setDuration(250);						
						contentView.startAnimation(a);
		
						a.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {}
							
							@Override
							public void onAnimationRepeat(Animation animation) {}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								slideBackground.setBackgroundColor(Color.parseColor("#00000000"));
								slideOverlay.setBackgroundColor(Color.parseColor("#00000000"));
							}
						});
					}
					
				}

				
				// The drag ends here even if the child's ACTION_UP listener did not clear the
				// flag.
				isSlideTouched = false;						


	
			}
		}
		// Dragging the center button
		else if(isButtonTouched){
	
			
			// A new button drag starts centered, with idle icons and both guide animations
			// running.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				
				this.updateMainIcons(false,false);
				leftGuideImage.setBackgroundDrawable(leftFrames);
				rightGuideImage.setBackgroundDrawable(rightFrames);
				leftFrames.start();
				rightFrames.start();		
				currentState =  this.STATE_CENTER;
				
			}else if(event.getAction()==MotionEvent.ACTION_MOVE){
				
							
				// 75 scaled pixels are subtracted so the finger sits near the button's middle.
				// With widthScale 1 and screenWidth 720, X 250 gives 175, inside the left zone,
				// and X 500 gives 425, inside the right zone.
				int buttonLeft = (int)event.getX() -  (int)(75 * this.widthScale);
				
				// Inside the left zone the button snaps to 54 scaled pixels and is hidden, while
				// the highlighted left icon shows the target.
				if(buttonLeft <= (int)(200 * this.widthScale)){
					buttonLeft = (int)(54 * widthScale);
					
					centerButton.setVisibility(View.GONE);
					
				
					if(this.currentState!= this.STATE_LEFT){
						this.updateMainIcons(true,false);
						this.currentState =  this.STATE_LEFT;
						
						
						leftFrames.stop();
						rightFrames.stop();
												
						// Entering a zone stops the animations and shows fixed frames, with the
						// end frame on the chosen side and the default frame on the other.
						leftGuideImage.setBackgroundDrawable(new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_left_guide_04.png", (int)(78 * widthScale), (int)(43 * heightScale), false)));
						rightGuideImage.setBackgroundDrawable(new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_right_guide_default.png", (int)(78 * widthScale), (int)(43 * heightScale), false)));
					}
					
				
				}else if(buttonLeft >= screenWidth - (int)(300 * this.widthScale)){
					// Inside the right zone the button snaps to screenWidth - 192 scaled pixels
					// and is hidden.
					buttonLeft = screenWidth - (int)(192 * widthScale);
					centerButton.setVisibility(View.GONE);
					
				
					
					if(this.currentState!= this.STATE_RIGHT){
						this.updateMainIcons(false,true);
						this.currentState =  this.STATE_RIGHT;
						
						leftFrames.stop();
						rightFrames.stop();							
						leftGuideImage.setBackgroundDrawable(new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_left_guide_default.png", (int)(78 * widthScale), (int)(43 * heightScale), false)));
						rightGuideImage.setBackgroundDrawable(new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_right_guide_04.png", (int)(78 * widthScale), (int)(43 * heightScale), false)));
					}
					
					
				} else {
					
					// Between the zones the button follows the finger; the icons and animations
					// reset only when it comes back from a side zone.
					centerButton.setVisibility(View.VISIBLE);
					
					if(this.currentState!=this.STATE_CENTER){
						this.updateMainIcons(false,false);
						this.currentState =  this.STATE_CENTER;
						
						leftGuideImage.setBackgroundDrawable(leftFrames);
						rightGuideImage.setBackgroundDrawable(rightFrames);
						leftFrames.start();
						rightFrames.start();							
						
					}
				} 
				
				// Moves the button to the snapped or computed left margin on every move event.
				this.moveCenterButton(buttonLeft, false);
				
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				// Uses the release X, not the last zone, to decide the action.
				final int originX  = (int)event.getX();
				
				leftFrames.stop();
				rightFrames.stop();
								
				leftGuideImage.setBackgroundDrawable(new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_left_guide_default.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
				rightGuideImage.setBackgroundDrawable(new BitmapDrawable(ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/img_right_guide_default.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
				
				// The same 75-pixel shift as during moves, so the same zone limits apply.
				final int moveX = originX - (int)(75 * this.widthScale);
				
				
				// Cleared before acting, so unlockScreen or openRedirect runs only once per
				// release.
				isButtonTouched = false;	
				// A release between 200 scaled pixels and screenWidth - 300 returns to center. At
				// or past the right limit, or with state RIGHT, it unlocks. At or below 200, or
				// with state LEFT, it opens the redirect.
				if(moveX >(int)(200 * this.widthScale)  && this.currentState != this.STATE_LEFT){
					
					if(moveX < screenWidth - (int)(300 * this.widthScale) && this.currentState != this.STATE_RIGHT){
						
						this.updateMainIcons(false,false);
						this.centerButton.setVisibility(View.VISIBLE);
						this.moveCenterButton(0, true);
						
					}else{
						try {
							if(LockScreenView.instance!=null){								
								// Unlocks through the lock screen, then keeps the right icon
								// highlighted; exceptions are ignored.
								LockScreenView.instance.unlockScreen();		
							}
							
							this.updateMainIcons(false,true);
						} catch (Exception e) {}
					}

					
				}else{
					try {
						if(LockScreenView.instance!=null){								
							// Opens the ad target through the lock screen and keeps the left icon
							// highlighted.
							LockScreenView.instance.openRedirect();		
						}
						
						this.updateMainIcons(true,false);
						
					} catch (Exception e) {}
										
				}
				
			}
		}
		
		// Reached only when a flag was set, so the whole gesture is consumed here.
		return true;
	}
	
	// Collapses the expanded slide, animated or at once
	public void setExpanded(boolean animate){
		// Collapses the panel; does nothing when it is already collapsed.
		if( expanded == false){
			return;
		}else{
			if(animate){
				// The animated collapse runs the margin from 0 to topSlideMargin, so it assumes
				// the panel is fully open.
				final int distance  =topSlideMargin;

				Animation a = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {

						FrameLayout.LayoutParams lpw = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
						lpw.gravity = Gravity.TOP;
						lpw.topMargin = (int)(distance * interpolatedTime);
						contentView.setLayoutParams(lpw);
						expanded = false;
						
						// Past 90% of the animation the background clears and the lock screen
						// position is restored; this can run on several late frames.
						if(interpolatedTime > 0.9){
							slideBackground.setBackgroundColor(Color.parseColor("#00000000"));
							if(LockScreenView.instance!=null){
								LockScreenView.instance.restoreSavedPosition();
							}
														
						}
					}

					@Override
					public boolean willChangeBounds() {
						return true;
					}
				};

				contentView.clearAnimation();
				a.setDuration(250);
				contentView.startAnimation(a);
							
			}else{
				// Without animation the panel jumps to the collapsed margin and both dark
				// backgrounds clear.
				FrameLayout.LayoutParams lpw = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				lpw.gravity = Gravity.TOP;
				lpw.topMargin = topSlideMargin;
				contentView.setLayoutParams(lpw);
				expanded = false;
				slideBackground.setBackgroundColor(Color.parseColor("#00000000"));
				slideOverlay.setBackgroundColor(Color.parseColor("#00000000"));

			}
		}
	}
	
	/**
	 * Rebuilds the button's params. isInit centers it horizontally, otherwise it is left-aligned
	 * at the given margin, and the bottom margin always matches buildLayout.
	 */
	private void moveCenterButton(int leftMargin, boolean isInit){
		
		FrameLayout.LayoutParams centerButtonParam =  new FrameLayout.LayoutParams((int)(138 * widthScale), (int)(138 * widthScale));
		centerButtonParam.bottomMargin = (int)(68 * heightScale) - this.hiddenOffset;
		
		if(isInit){
			centerButtonParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		}else{
			centerButtonParam.gravity = Gravity.BOTTOM;
			centerButtonParam.leftMargin = leftMargin;
		}
		centerButton.setLayoutParams(centerButtonParam);
		
	}
	
	/**
	 * Updates the reward bubble, side icons and hint text for layouts 0 and 2. isBrowser puts the
	 * action on the left bubble and the reward hint, otherwise on the right bubble with an ad-type
	 * label. Stored amount and unit still update in every family.
	 */
	public void	setRewardInfo(boolean	isBrowser,	boolean	showRewardLabel, boolean	isAvailable, float	rewardOffsetX , long rewardAmount, String rewardMI){

		try {
			// -1 means keep the stored amount; any other value, including 0, replaces it.
			if(rewardAmount != -1){
				this.rewardAmount =  rewardAmount;
			}
			
			// A null or empty unit keeps the stored one.
			if((rewardMI!=null)&&(rewardMI.length()>0)){
				this.rewardUnit =  rewardMI;  
			}
			if(layoutType == 0 || layoutType == 2){

				if(isBrowser){
					if(showRewardLabel){					
						
						// The bubble size is the offset's absolute value, capped at 90 scaled
						// pixels. Offset -40 at scale 1 gives size 40, left margin 109 - 20 = 89
						// and bottom margin 105 + bottomPadding - 20, which centers it on the same
						// point for every size.
						int bubbleSize = (int)Math.abs(rewardOffsetX);
						if(bubbleSize > (int)(90 * widthScale)){
							bubbleSize =(int)(90 * widthScale);	
						}
						FrameLayout.LayoutParams leftBubbleParams = new FrameLayout.LayoutParams(bubbleSize,bubbleSize);
						leftBubbleParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
					
						leftBubbleParams.leftMargin =  (int)(109 * widthScale) - (bubbleSize/2);
						leftBubbleParams.bottomMargin = (int)(105 * heightScale) + bottomPadding - (bubbleSize/2);
						leftBubble.setLayoutParams(leftBubbleParams);
						
						leftBubble.setVisibility(View.VISIBLE);
						rightBubble.setVisibility(View.INVISIBLE);
						leftBubble.setBackgroundDrawable(bubbleBackground);
						
						// An available action highlights that side's icons; otherwise they are
						// drawn as in the center state.
						if(isAvailable){
							this.updateIcons(this.STATE_LEFT);	
						}else{
							this.updateIcons(this.STATE_CENTER);	
						}
								
					}else{
						leftBubble.setVisibility(View.INVISIBLE);
						rightBubble.setVisibility(View.INVISIBLE);
						this.updateIcons(this.STATE_CENTER);	
					}			
					rightHintImage.setVisibility(View.VISIBLE);
					leftHintImage.setVisibility(View.INVISIBLE);
					
					// With amount 50 and unit P the hint reads +50 P followed by the hint line; a
					// zero amount shows only the hint line.
					if(this.rewardAmount > 0){
						hintText.setText("+" + this.rewardAmount +" "+ this.rewardUnit +"\n" +  strings.rewardHintText );
					}else{
						hintText.setText(strings.rewardHintText);
					}
					
				}else{
					
					if(showRewardLabel){
						
						int bubbleSize = (int)Math.abs(rewardOffsetX);
						if(bubbleSize > (int)(90 * widthScale)){
							bubbleSize =(int)(90 * widthScale);	
						}
						FrameLayout.LayoutParams rightBubbleParams = new FrameLayout.LayoutParams(bubbleSize,bubbleSize);
						rightBubbleParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
												
						rightBubbleParams.rightMargin =  (int)(109 * widthScale) - (bubbleSize/2);
						rightBubbleParams.bottomMargin = (int)(105 * heightScale) + bottomPadding - (bubbleSize/2);
						rightBubble.setLayoutParams(rightBubbleParams);
						

						leftBubble.setVisibility(View.INVISIBLE);
						rightBubble.setVisibility(View.VISIBLE);
						rightBubble.setBackgroundDrawable(bubbleBackground);
						
						if(isAvailable){
							this.updateIcons(this.STATE_RIGHT);	
						}else{
							this.updateIcons(this.STATE_CENTER);	
						}
						
					}else{
						leftBubble.setVisibility(View.INVISIBLE);
						rightBubble.setVisibility(View.INVISIBLE);
						this.updateIcons(this.STATE_CENTER);	
					}			

					rightHintImage.setVisibility(View.INVISIBLE);
					leftHintImage.setVisibility(View.VISIBLE);
					
					// The label follows lockType: 0 and 1 web, 2 sign, 6 and 7 video, and 12 and
					// any unlisted type the sign label.
					if(this.lockType == 0 ||this.lockType == 1 ){
						hintText.setText(strings.webLabel);
					}else if(this.lockType == 2 ){
						hintText.setText(strings.signLabel);
					}else if(this.lockType == 6 ||this.lockType == 7 ){
						hintText.setText(strings.videoLabel);
					}else if(this.lockType == 16){
						
						// A completed lockType 16 ad shows the video label only when content item
						// 1 has type 1, and the web label otherwise or with no activity. An
						// unfinished ad shows the default reward label.
						if(this.isComplete||this.lastState == 3){
							if(PlusLockActivity.plusLockActivity!=null){
								AdItem i = PlusLockActivity.plusLockActivity.getContents(1);
								if(i == null || i.getInfo() == null||i.getInfo().getType()!=1){
									hintText.setText(strings.webLabel);
								}else{
									hintText.setText(strings.videoLabel);
								}
								
							}else{
								hintText.setText(strings.webLabel);
							}
							
						}else{
							hintText.setText(strings.defaultRewardLabel);
						}

					}else if(this.lockType == 12 ){
						hintText.setText(strings.signLabel);
					}else{
						hintText.setText(strings.signLabel);
					}	
				}

			}
		} catch (Exception e) {
		}		
			
	}
	
	/**
	 * Sets the right action icon for the lock type and darkens the icon on the active side, for
	 * layouts 0 and 2 only. lockType 16 also sets the icon inside the red completion circle.
	 * Exceptions are ignored.
	 */
	private void updateIcons(int	state){
		try{
		if(layoutType == 0 || layoutType == 2) {
			if(state == this.STATE_LEFT){
				
				if(this.lockType == 0 ||this.lockType == 1 ){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionLink,false);	
				}else if(this.lockType == 2 ){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionMember,false);
				}else if(this.lockType == 6 ||this.lockType == 7 ||this.lockType == 12 ){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionInstall,false);
				}else if(this.lockType == 16){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionInstall,false);
					
					if(PlusLockActivity.plusLockActivity!=null){
						AdItem i = PlusLockActivity.plusLockActivity.getContents(1);
						if(i == null || i.getInfo() == null||i.getInfo().getType()!=1){
							loadBitmapInto(rightExtraIcon, ImageCache.ResourcePaths.actionLink,false);	
						}else{
							loadBitmapInto(rightExtraIcon, ImageCache.ResourcePaths.actionInstall,false);
						}
						
					}else{
						loadBitmapInto(rightExtraIcon, ImageCache.ResourcePaths.actionInstall,false);
					}
				}else{
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionLink,false);	
				}	
				
				// In the left state the lock icon is darkened and the action icon stays normal.
				loadBitmapInto(leftTouchIcon, ImageCache.ResourcePaths.lockIcon,true);
					
			}else if(state == this.STATE_RIGHT){
										
				if(this.lockType == 0 ||this.lockType == 1 ){
					// In the right state the action icon is darkened and the lock icon is left as
					// it was.
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionLink,true);	
				}else if(this.lockType == 2 ){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionMember,true);
				}else if(this.lockType == 6 ||this.lockType == 7 ||this.lockType == 12 ){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionInstall,true);
				}else if(this.lockType == 16){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionInstall,true);					
					
					if(PlusLockActivity.plusLockActivity!=null){
						AdItem i = PlusLockActivity.plusLockActivity.getContents(1);
						if(i == null || i.getInfo() == null||i.getInfo().getType()!=1){
							loadBitmapInto(rightExtraIcon, ImageCache.ResourcePaths.actionLink,false);	
						}else{
							loadBitmapInto(rightExtraIcon, ImageCache.ResourcePaths.actionInstall,false);
						}
						
					}else{
						loadBitmapInto(rightExtraIcon, ImageCache.ResourcePaths.actionInstall,false);
					}
					
					
				}else{
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionLink,true);	
				}				
					
			}else if(state == 3){
				
				if(this.lockType == 0 ||this.lockType == 1 ){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionLink,false);	
				}else if(this.lockType == 2 ){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionMember,false);
				}else if(this.lockType == 6 ||this.lockType == 7 ||this.lockType == 12 ){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionInstall,false);
				}else if(this.lockType == 16){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionInstall,false);
					
					if(PlusLockActivity.plusLockActivity!=null){
						AdItem i = PlusLockActivity.plusLockActivity.getContents(1);
						if(i == null || i.getInfo() == null||i.getInfo().getType()!=1){
							loadBitmapInto(rightExtraIcon, ImageCache.ResourcePaths.actionLink,false);	
						}else{
							loadBitmapInto(rightExtraIcon, ImageCache.ResourcePaths.actionInstall,false);
						}
						
					}else{
						loadBitmapInto(rightExtraIcon, ImageCache.ResourcePaths.actionInstall,false);
					}
				}else{
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionLink,false);	
				}
				
			}else{			
				
				
				if(this.lockType == 0 ||this.lockType == 1 ){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionLink,false);	
				}else if(this.lockType == 2 ){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionMember,false);
				}else if(this.lockType == 6 ||this.lockType == 7 ||this.lockType == 12 ){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionInstall,false);
				}else if(this.lockType == 16){
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionInstall,false);
					
					if(PlusLockActivity.plusLockActivity!=null){
						AdItem i = PlusLockActivity.plusLockActivity.getContents(1);
						if(i == null || i.getInfo() == null||i.getInfo().getType()!=1){
							loadBitmapInto(rightExtraIcon, ImageCache.ResourcePaths.actionLink,false);	
						}else{
							loadBitmapInto(rightExtraIcon, ImageCache.ResourcePaths.actionInstall,false);
						}
						
					}else{
						loadBitmapInto(rightExtraIcon, ImageCache.ResourcePaths.actionInstall,false);
					}
				}else{
					loadBitmapInto(rightTouchIcon, ImageCache.ResourcePaths.actionLink,false);	
				}
						
				loadBitmapInto(leftTouchIcon, ImageCache.ResourcePaths.lockIcon,false);
			}
		}	
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Sets the center-button family's left action icon for the lock type, using the highlighted
	 * version when left is true, and the right unlock icon likewise. Exceptions are ignored.
	 */
	private void updateMainIcons(boolean left, boolean right){
		try{
		if(this.lockType == 0 ||this.lockType == 1 ){
			
			if(left){
				leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_web_l_ani_02.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));		
			}else{
				leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_web_l_default.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
			}
			
		}else if(this.lockType == 2 ){
			
			if(left){
				leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_sign_l_ani_02.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
			}else{
				leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_sign_l_default.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
			}
		}else if(this.lockType == 6 ||this.lockType == 7 ||this.lockType == 12 ){
			
			if(left){
				leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_down_l_ani_02.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
			}else{
				leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_down_l_default.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
			}
			
		}else if(this.lockType == 16){
			
			if(PlusLockActivity.plusLockActivity!=null){
				AdItem i = PlusLockActivity.plusLockActivity.getContents(1);
				
				String campaignKey = "";
				if(i!=null&&i.getInfo()!=null){
					campaignKey = i.getInfo().getKey();
				}
				// A lockType 16 ad whose key is not in the completed-video list shows the video
				// icon. Once completed, it shows the download icon for item type 1 and the web
				// icon for any other type.
				if(!PlusLockManager.containsInList(context, "pluslock_already_complete_video_list", campaignKey)){
					
					if(left){
						leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_mov_l_ani_02.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
					}else{
						leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_mov_l_default.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
					}
					
				}else{
					if(i!=null&&i.getInfo()!=null&&i.getInfo().getType() ==1){
						if(left){
							leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_down_l_ani_02.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
						}else{
							leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_down_l_default.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
						}	
					}else{
						if(left){
							leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_web_l_ani_02.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
						}else{
							leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_web_l_default.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
						}
					}

				}
			}else{
				if(left){
					leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_mov_l_ani_02.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
				}else{
					leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_mov_l_default.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
				}
			}
			
			
		}else{
			
			if(left){
				leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_web_l_ani_02.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
			}else{
				leftActionIcon.setImageDrawable(new BitmapDrawable(ImageCache.loadBitmap(context,  "com/igaworks/adpopcorn/pluslock/res/ic_web_l_default.png", (int)(98 * widthScale), (int)(98 * heightScale), false)));
			}
			
		}	
		
		// A highlighted side gets the shared round background; an idle side gets a fully
		// transparent color.
		if(left){
			leftActionIcon.setBackgroundDrawable(blueBackground);
		}else{
			leftActionIcon.setBackgroundColor(0x0);
		}
		
		// The right side always shows the unlock icon, in its highlighted or default version.
		if(right){
			loadBitmapInto(rightActionIcon,"com/igaworks/adpopcorn/pluslock/res/ic_unlock_r_ani_02.png",false);
			rightActionIcon.setBackgroundDrawable(blueBackground);
		}else{
			loadBitmapInto(rightActionIcon,"com/igaworks/adpopcorn/pluslock/res/ic_unlock_r_default.png",false);
			rightActionIcon.setBackgroundColor(0x0);
		}
		}catch(Exception e){
			
		}
			

	}
	
	/**
	 * Writes the two captions of the center-button family: the left one shows the bonus or a
	 * status text for the ad type, and the right one shows the reward amount. Exceptions are
	 * ignored.
	 */
	public void updateTitleText(long amount, String unit, long bonusAmount, String unitMI, boolean isDiscard){
		try{
		// Discard mode skips both amounts and only sets the left caption from content item 1's
		// type, leaving the right caption unchanged.
		if(isDiscard){
			
			AdItem i = PlusLockActivity.plusLockActivity.getContents(1);
			
			if(i != null && i.getInfo() != null && i.getInfo().getType()==1){
				this.leftCaption.setText(strings.completedText);
			}else{
				this.leftCaption.setText(strings.pendingText);
			}
			
			return ;
		}			
		
		if(bonusAmount > 0){
			
			// Units longer than 2 characters go on their own line. With bonus 50, unit P gives
			// +50P, while a 3-character unit gives +50, a line break, then the unit.
			if((unitMI != null)&&(unitMI.length() > 2)){
				unitMI = "\n" +unitMI;
			}
			
			if(this.lockType == 16){
				if(PlusLockActivity.plusLockActivity!=null){
					AdItem i = PlusLockActivity.plusLockActivity.getContents(1);
					
					String campaignKey = "";
					if(i!=null&&i.getInfo()!=null){
						campaignKey = i.getInfo().getKey();
					}
					// A lockType 16 ad not yet in the completed-video list shows its bonus. Once
					// completed, it shows the completed text for item type 1 and the pending text
					// for other types.
					if(!PlusLockManager.containsInList(context, "pluslock_already_complete_video_list", campaignKey)){
						leftCaption.setText("+" + bonusAmount +unitMI );
					}else{
						if(i!=null&&i.getInfo()!=null&&i.getInfo().getType() ==1){
							
							leftCaption.setText(strings.completedText);
						}else{
							leftCaption.setText(strings.pendingText);
						}
					}
				}else{
					leftCaption.setText("+" + bonusAmount +unitMI );
				}
				
			}else{
				leftCaption.setText("+" + bonusAmount +unitMI );
			}
			
		}else {
			
			if(this.lockType == 0 ||this.lockType == 1 ){
				this.leftCaption.setText(strings.pendingText);
			}else if(this.lockType == 2 ){
				this.leftCaption.setText(strings.signRewardText);
			}else if(this.lockType == 6 ||this.lockType == 7 ||this.lockType == 12 ) {
				this.leftCaption.setText(strings.completedText);
			}else if(this.lockType == 16){
				if(PlusLockActivity.plusLockActivity!=null){
					AdItem i = PlusLockActivity.plusLockActivity.getContents(1);
					
					String campaignKey = "";
					if(i!=null&&i.getInfo()!=null){
						campaignKey = i.getInfo().getKey();
					}
					if(!PlusLockManager.containsInList(context, "pluslock_already_complete_video_list", campaignKey)){
						this.leftCaption.setText(strings.videoPendingText);
					}else{
						if(i!=null&&i.getInfo()!=null&&i.getInfo().getType() ==1){
							
							this.leftCaption.setText(strings.completedText);
						}else{
							this.leftCaption.setText(strings.pendingText);
						}
					}
					
				}else{
					this.leftCaption.setText(strings.videoPendingText);
				}
		
			}else{
				this.leftCaption.setText(strings.pendingText);
			}			
			
		}


		// The amount and unit are joined with no space, for example +100P; zero or a negative
		// amount shows the zero-reward text.
		if(amount > 0){
			this.rightCaption.setText("+" + amount +unit);
		}else{
			this.rightCaption.setText(strings.zeroRewardText);
		}		
		}catch(Exception e){
			
		}
	}
	/**
	 * Loads an image by path and sets it on the target, optionally darkened. A null bitmap or any
	 * exception leaves the target's image unchanged.
	 */
	private void loadBitmapInto(ImageView target, String path, boolean	colorFilter){
		try{
			Bitmap b =  ImageCache.loadBitmap(context, path, 0, 0, false);
			if(b!=null){
				if(colorFilter){
					BitmapDrawable drawable = new BitmapDrawable(b);
					// MULTIPLY with opaque black zeroes the color channels and keeps alpha, so the
					// icon keeps its shape but turns black.
					drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
					target.setImageDrawable(drawable);
				}else{
					target.setImageDrawable(new BitmapDrawable(b));
				}
			}
		}catch(Exception e){

		}
	}
	 
	
	/**
	 * search engine menu
	 * */
	public class SearchMenuAdapter extends BaseAdapter {
		private	Context	context;
		private int itemWidth;
		private View.OnClickListener clickListener;
		
		/**
		 * Takes the row width and the click listener from showSearchMenu; every row gets the same
		 * listener.
		 */
		public SearchMenuAdapter(Context context, int itemWidth , View.OnClickListener clickListener) {
			super();
			this.itemWidth = itemWidth;
			this.context = context;
			this.clickListener = clickListener;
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
		public int getCount() {
			// The list always has three rows, one for each engine code.
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			View v = convertView;
			ViewHolder holder = null;

			// A recycled row is reused only if it carries its holder tag; otherwise a new row is
			// built.
			if (v == null || v.getTag() == null) {
				LinearLayout l = new LinearLayout(context);
				// ListView children need AbsListView.LayoutParams; each row is as wide as the
				// popup and 70 scaled pixels high, matching the popup height of three rows.
				l.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
						(int)(70 * heightScale)));
				l.setPadding((int)(26 * widthScale), 0, (int)(26 * widthScale), 0);
				l.setOrientation(LinearLayout.HORIZONTAL);
				l.setGravity(Gravity.CENTER_VERTICAL);
				l.setBackgroundColor(0xFFFFFFFF);

				ImageView icon = new ImageView(context);
				icon.setLayoutParams(new LinearLayout.LayoutParams((int)(56 * widthScale),
						(int)(56 * heightScale)));

				TextView text = new TextView(context);
				LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
						0, (int)(60 * heightScale), 1.0f);
				tp.leftMargin = (int)(15 * widthScale);
				text.setLayoutParams(tp);
				text.setTextColor(0xFF000000);
				text.setGravity(Gravity.CENTER);

				l.addView(icon);
				l.addView(text);

				holder = new ViewHolder();
				holder.root = l;
				holder.icon = icon;
				holder.label = text;

				v = l;
				v.setTag(holder);
			} else {
 
				holder = (ViewHolder) v.getTag();
			}

			if (position == 0) {
				Bitmap n_bitmap = ImageCache.loadBitmap(context,
						ImageCache.ResourcePaths.searchNaver, (int)(56 * widthScale),
						(int)(56 * widthScale), false);
				if (n_bitmap != null)
					holder.icon.setImageBitmap(n_bitmap);
				holder.label.setText(strings.naverLabel);
			} else if (position == 1) {
				Bitmap d_bitmap = ImageCache.loadBitmap(context,
						ImageCache.ResourcePaths.searchDaum, (int)(56 * widthScale),
						(int)(56 * widthScale), false);
				if (d_bitmap != null)
					holder.icon.setImageBitmap(d_bitmap);
				holder.label.setText(strings.daumLabel);
			} else if (position == 2) {
				Bitmap g_bitmap = ImageCache.loadBitmap(context,
						ImageCache.ResourcePaths.searchGoogle,
						(int)(56 * widthScale), (int)(56 * widthScale), false);
				if (g_bitmap != null)
					holder.icon.setImageBitmap(g_bitmap);
				holder.label.setText(strings.googleLabel);
			}
			
			holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(26 * heightScale));
			
			// The row's id is set to its position, which menuClickListener reads as the engine
			// code.
			holder.root.setId(position);
			holder.root.setOnClickListener(this.clickListener);

			return v;
		}

		/**
		 * Holds a row's views so a recycled row can be refilled without searching the view tree.
		 */
		public class ViewHolder {
			LinearLayout root;
			ImageView icon;
			TextView label;
		}

	}
	
}
