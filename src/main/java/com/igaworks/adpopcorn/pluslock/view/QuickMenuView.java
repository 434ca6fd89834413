/*
 * Builds a lock-screen quick menu as a vertical layout: a header image, a search bar, a 4-column
 * grid of 12 cells, and a row of up to four featured app entries. The grid's first three cells are
 * fixed call, browser and camera shortcuts. The cells after them show the user's favorite apps,
 * which are kept as the keys of a JSON object in PlusLockManager storage. After the favorites come
 * one add cell and then filler dots. Long-pressing a favorite turns on an edit mode in which a tap
 * asks to remove that favorite. The add cell runs AppListLoader on a background thread to list
 * launchable apps, then shows a picker on the main thread, and the choice is written back to
 * storage and to the in-memory list. Most launch actions finish the hosting Activity afterwards,
 * and when the keyguard is active some of them store a value instead of launching anything.
 */
package com.igaworks.adpopcorn.pluslock.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.pluslock.common.ImageCache;
import com.igaworks.adpopcorn.pluslock.common.ImageCache.ResourcePaths;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.image.ImageLoader;
import com.igaworks.adpopcorn.pluslock.image.PlusLockImageCallback;
import com.igaworks.adpopcorn.pluslock.dialog.LockDialogs;
import com.igaworks.adpopcorn.pluslock.util.LocaleStrings;
import com.igaworks.adpopcorn.pluslock.util.ScreenMetrics;
import com.igaworks.adpopcorn.pluslock.widget.RoundedImageView;
import com.igaworks.adpopcorn.pluslock.model.AdItem;
import com.igaworks.adpopcorn.pluslock.model.LaunchableApp;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class QuickMenuView extends LinearLayout {

	private Context context;
	private LocaleStrings strings;
	/**
	 * Package names of the favorite apps, in the order the JSON keys were iterated; entry i is
	 * drawn in grid cell i + 3. The grid adapter holds this same list object, so changes to it
	 * show up after a notify call.
	 */
	private List favoriteApps;
	/**
	 * AdItem entries for the featured row; only indexes 0 to 3 are ever read.
	 */
	private ArrayList featuredApps;
	/**
	 * Maps a package name to its icon bitmap. IconLoader threads share this map and lock on it, so
	 * a package's icon is converted only once while it stays in the map.
	 */
	private WeakHashMap bitmapCache;
	/**
	 * Multipliers from design pixels to device pixels, taken from ScreenMetrics; every size below
	 * is a design value times one of these.
	 */
	private double scaleX;
	private double scaleY;
	private GradientDrawable background;
	private EditText searchField;

	private LockDialogs.ListDialog pickerDialog;
	/**
	 * Written by AppListLoader on its worker thread and read by the picker dialog that
	 * showAppPicker posts to the main thread afterwards.
	 */
	private ArrayList launchableApps;

	/**
	 * Set to false once more than 8 favorites are loaded; the add cell then ignores taps.
	 */
	private boolean canAddMore = true;
	/**
	 * Holds the favorite index tapped in edit mode, because the removal runs later inside the
	 * confirm dialog's click listener.
	 */
	private int selectedIndex = 0;
	/**
	 * When true, favorite cells show a remove badge and a tap asks to remove the favorite instead
	 * of launching it.
	 */
	private boolean editMode = false;
	private AppGridAdapter gridAdapter;
	/**
	 * Weak references to each view handed out by the grid adapter, so recycle() can release their
	 * bitmaps without keeping the views alive.
	 */
	private List views = new ArrayList();
	private LockDialogs.MessageDialog confirmDialog;
	/**
	 * Picks the header image: 0 or 2 use the slide-up image, and any other value uses the quick
	 * menu button image with a top margin.
	 */
	private int type = 3;

	public QuickMenuView(Context context, ArrayList featuredApps, int type) {
		super(context);
		this.bitmapCache = new WeakHashMap();
		this.context = context;
		this.featuredApps = featuredApps;
		this.type = type;
		// The context must be an Activity, because ScreenMetrics is initialised from it and
		// several click handlers later cast it to Activity to call finish().
		ScreenMetrics.init((Activity)context);
		scaleX = ScreenMetrics.getScaleX();
		scaleY = ScreenMetrics.getScaleY();
		setOrientation(LinearLayout.VERTICAL);
		// A white-to-white gradient with rounded corners, so it draws as a plain rounded white
		// rectangle; it is used as the search bar background.
		background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		background.setShape(GradientDrawable.RECTANGLE);
		background.setCornerRadius((int)(8 * scaleX));
		background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		editMode = false;
		strings = LocaleStrings.getInstance(context);
		strings.load();
		buildLayout();
	}

	/**
	 * Back is handled in two steps: if edit mode is on, it only leaves edit mode and redraws the
	 * grid; otherwise it asks the shared LockerUILayout instance to expand.
	 */
	public void handleBack() {
		if (editMode) {
			editMode = false;
			if (gridAdapter != null) {
				gridAdapter.notifyDataSetInvalidated();
			}
		} else if(LockerUILayout.instance != null){
			LockerUILayout.instance.setExpanded(true);
		}
	}

	/**
	 * Unlike handleBack, this never touches LockerUILayout, so it is a no-op when edit mode is
	 * already off.
	 */
	public void cancelEditMode() {
		if (editMode) {
			editMode = false;
			if (gridAdapter != null) {
				gridAdapter.notifyDataSetInvalidated();
			}
		}
	}


	/**
	 * Puts the menu back into its idle state: edit mode off, keyboard hidden, LockerUILayout
	 * collapsed. Any exception is swallowed so a partly built view can still be reset.
	 */
	public void reset() {
		try {
			editMode = false;
			if (gridAdapter != null) {
				gridAdapter.notifyDataSetInvalidated();
			}	
			setKeyboardVisible(false);
			if(LockerUILayout.instance != null){
				LockerUILayout.instance.setExpanded(false);
			}
		} catch (Exception e) {}
		
	}

	/**
	 * Releases resources in two independent try blocks, so a failure while recycling views does
	 * not stop the bitmap cache from being emptied. The views list is set to null afterwards,
	 * which means this is meant to be the last call on the object.
	 */
	public void recycle(){
		try{
			if(this.views != null){
				WeakReference ref = null;
				for(int i=0; i<this.views.size(); i++){
					ref = (WeakReference)this.views.get(i);
					RecycleUtils.recursiveRecycle((View)ref.get());
				}
				this.views.clear();
				this.views = null;
			}
		}catch(Exception e){
			
		}
		
		try{
			if(this.bitmapCache != null){

				// Copies the keys into an array first, because removing entries while iterating
				// the live key set would throw a concurrent modification exception.
				Object[] keys = this.bitmapCache.keySet().toArray();
				String key = null;
				Bitmap bitmap = null;
				for (int i = 0; i < keys.length; i++) {
					key = (String)keys[i];
					bitmap = (Bitmap)bitmapCache.get(key);
					if(bitmap != null){
						bitmap = null;
						this.bitmapCache.remove(key);
					}
				}

				this.bitmapCache.clear();
			}
		}catch(Exception e){
			if(this.bitmapCache != null){
				this.bitmapCache.clear();
			}
		}
		
		
	}

	/**
	 * Both branches depend on searchField, so this only works after buildLayout has run; any
	 * failure is printed and ignored.
	 */
	public void setKeyboardVisible(boolean visible) {
		try {
			if (visible) {
				searchField.requestFocus();
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which reset()
				// does by calling this method with false.
				imm.showSoftInput(searchField, InputMethodManager.SHOW_FORCED);
			} else {
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() {
		LinearLayout header = new LinearLayout(context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		header.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		header.setBackgroundColor(Color.parseColor("#00000000"));
		header.setId(21);
		header.setOrientation(LinearLayout.VERTICAL);
		ImageView headerIcon = new ImageView(this.context);
		Bitmap bitmap = null;
		LinearLayout.LayoutParams iconParams = null;

		if(type == 0 || type == 2){
			bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.slideUp, (int)(112 * scaleX), (int)(22 * scaleY), false);
			iconParams = new LinearLayout.LayoutParams((int)(160 * scaleX), (int)(90 * scaleY));
		}else{
			bitmap = ImageCache.loadBitmap(this.context, "com/igaworks/adpopcorn/pluslock/res/quick_menu_btn.png", (int)(185 * scaleX), (int)(31 * scaleY), false);
			iconParams = new LinearLayout.LayoutParams((int)(185 * scaleX), (int)(31 * scaleY));
			iconParams.topMargin = (int)(40 * scaleY);
		}

		if(bitmap != null){
			headerIcon.setImageBitmap(bitmap);
		}

		iconParams.gravity = Gravity.CENTER;
		headerIcon.setLayoutParams(iconParams);
		headerIcon.setId(5);
		header.addView(headerIcon);
		addView(header);
		LinearLayout content = new LinearLayout(context);
		// Zero height with weight 1 lets the content area take all the vertical space left under
		// the header.
		content.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
		content.setId(20);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding((int)(40 * scaleX), 0, (int)(40 * scaleX), 0);
		LinearLayout searchBar = new LinearLayout(this.context);
		LinearLayout.LayoutParams searchBarParams = new LinearLayout.LayoutParams((int)(640 * scaleX), (int)(92 * scaleY));
		searchBarParams.gravity = Gravity.CENTER;
		searchBarParams.topMargin = (int)(64 * scaleY);
		searchBarParams.bottomMargin = (int)(38 * scaleY);
		searchBar.setBackgroundDrawable(background);
		searchBar.setLayoutParams(searchBarParams);
		searchBar.setOrientation(LinearLayout.HORIZONTAL);
		searchBar.setPadding((int)(26 * scaleX), 0, (int)(26 * scaleX), 0);
		searchBar.setId(6);
		searchBar.setFocusableInTouchMode(true);
		searchBar.setFocusable(true);
		ImageView searchIcon = new ImageView(this.context);
		LinearLayout.LayoutParams searchIconParams = new LinearLayout.LayoutParams((int)(56 * scaleX), (int)(56 * scaleX));
		searchIconParams.gravity = Gravity.CENTER_VERTICAL;
		searchIcon.setLayoutParams(searchIconParams);
		searchIcon.setId(7);
		// This local variable hides the type field for the rest of the method; it holds the stored
		// search-provider setting. Values 0, 1 and 2 each pick one of three provider icons, and
		// any other value leaves the icon empty.
		int type = (int)PlusLockManager.getLong(this.context, "pluslock_search_web_type", 0);
		bitmap = null;
		if(type == 0){
			bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.searchNaver, (int)(56 * scaleX), (int)(56 * scaleX), false);
		}else if(type == 1){
			bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.searchDaum, (int)(56 * scaleX), (int)(56 * scaleX), false);
		}else if(type == 2){
			bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.searchGoogle, (int)(56 * scaleX), (int)(56 * scaleX), false);
		}
		if(bitmap != null){
			searchIcon.setImageBitmap(bitmap);
		}
		searchBar.addView(searchIcon);
		ImageView arrowIcon = new ImageView(this.context);
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int)(10 * scaleX), (int)(12 * scaleY));
		arrowParams.gravity = Gravity.CENTER_VERTICAL;
		arrowParams.leftMargin = (int)(6 * scaleX);
		arrowParams.rightMargin = (int)(24 * scaleX);
		arrowIcon.setLayoutParams(arrowParams);
		bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.arrowDown, (int)(10 * scaleX), (int)(12 * scaleY), false);
		if(bitmap != null){
			arrowIcon.setImageBitmap(bitmap);
		}
		searchBar.addView(arrowIcon);
		searchField = new EditText(this.context);
		LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
		searchField.setLayoutParams(fieldParams);
		searchField.setId(8);
		searchField.setGravity(Gravity.CENTER_VERTICAL);
		searchField.setBackgroundColor(Color.parseColor("#ffffff"));
		searchField.setHint(strings.searchHint);
		searchField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 * scaleY));
		searchField.setTypeface(Typeface.SANS_SERIF, 0);
		searchField.setTextColor(Color.parseColor("#282828"));
		searchField.setHintTextColor(Color.parseColor("#282828"));
		searchField.setPadding(0, 0, (int)(26 * scaleX), 0);
		// With the cursor hidden and no text set, the hint is what the user sees until they start
		// typing.
		searchField.setCursorVisible(false);
		searchField.setSingleLine();
		searchField.setImeOptions(EditorInfo.IME_ACTION_GO);
		searchBar.addView(searchField);
		ImageView enterIcon = new ImageView(this.context);
		LinearLayout.LayoutParams enterParams = new LinearLayout.LayoutParams((int)(28 * scaleX), (int)(26 * scaleY));
		enterParams.leftMargin = (int)(20 * scaleX);
		enterParams.gravity = Gravity.CENTER;
		enterIcon.setLayoutParams(enterParams);
		enterIcon.setId(9);
		bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.searchEnter, (int)(28 * scaleX), (int)(26 * scaleY), false);
		if(bitmap != null){
			enterIcon.setImageBitmap(bitmap);
		}
		searchBar.addView(enterIcon);
		content.addView(searchBar);

		// Grid of shortcuts and favorite apps
		loadFavoriteApps();

		GridView grid = new GridView(this.context);
		// Three rows of square cells, each (int)(160 * scaleX) pixels, fit the 12 cells at 4 per
		// row. For example, with scaleX = 1.5 each cell is 240 px and the grid is 720 px tall.
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams((int)(640 * scaleX), (int)(160 * scaleX) * 3);
		gridParams.bottomMargin = (int)(50 * scaleY);
		gridParams.gravity = Gravity.CENTER;
		grid.setNumColumns(4);
		grid.setPadding(0, 0, 0, 0);
		// An empty StateListDrawable as the selector hides the default highlight on pressed cells.
		grid.setSelector(new StateListDrawable());
		grid.setLayoutParams(gridParams);
		gridAdapter = new AppGridAdapter(this.context, 0, favoriteApps, (int)(160 * scaleX), (int)(160 * scaleX));
		grid.setAdapter(gridAdapter);
		grid.setVerticalScrollBarEnabled(false);
		// Forwards down, move and up events to the shared LockerUILayout so it can follow the
		// slide gesture. Returning false still lets the grid handle clicks, long clicks and
		// scrolling.
		grid.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LockerUILayout.isSlideTouched = true;
					if(LockerUILayout.instance != null){
						LockerUILayout.instance.onTouchEvent(event);
					}
					break;

				case MotionEvent.ACTION_UP:
					if(LockerUILayout.instance != null){
						LockerUILayout.instance.onTouchEvent(event);
					}
					break;

				case MotionEvent.ACTION_MOVE:
					LockerUILayout.isSlideTouched = true;
					if(LockerUILayout.instance != null){
						LockerUILayout.instance.onTouchEvent(event);
					}
					break;

				default:
					break;
				}

				return false;
			}
		});


		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Maps each cell position to an action. With 2 favorites, positions 3 and 4 launch
			// those apps, position 5 (index 2 == size) opens the app picker, and positions 6 to 11
			// are dots that do nothing.
			public void onItemClick(AdapterView parent, View view, int pos, long id) {
				if (!editMode) {
					final Activity mainActivity = (Activity) context;
					if(pos == 0){
						try{
							setKeyboardVisible(false);
							TelephonyManager telephoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
							int phoneType = telephoneManager.getPhoneType();
							// On a device with no phone radio the menu shows a message and stays
							// open instead of finishing.
							if(phoneType == TelephonyManager.PHONE_TYPE_NONE){
								Toast.makeText(context, strings.noTelephonyMessage, Toast.LENGTH_LONG).show();
							}else{	
								
								
								try {
									Intent i = new Intent(Intent.ACTION_DIAL);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(i);
								} catch (Exception e) {
								}
								// The Activity finishes even when starting the dialer failed,
								// because the inner catch swallows that error.
								mainActivity.finish();
							}
						}catch(Exception e){
							Toast.makeText(context, strings.callErrorMessage, Toast.LENGTH_LONG).show();
						}

					}else if(pos == 1){
						try{
							setKeyboardVisible(false);
							// While the keyguard is active, the browser is not launched; a stored
							// flag is set and the Activity is closed.
							if(QuickMenuView.this.isLocked()){
								PlusLockManager.putBoolean(context,"pluslock_default_browser", true);
								mainActivity.finish();
							}else{
								Intent internetIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.browser");
								mainActivity.startActivity(internetIntent);
								mainActivity.finish();
							}

						}catch(Exception e1){

							// Any exception from the previous launch step falls through to the
							// next browser package; only after all three fail is the error message
							// shown.
							try{
								Intent internetIntent = context.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.sbrowser");
								mainActivity.startActivity(internetIntent);
								mainActivity.finish();
							}catch(Exception e2){

								try{
									Intent internetIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.chrome");
									mainActivity.startActivity(internetIntent);
									mainActivity.finish();
								}catch(Exception e3){
									e2.printStackTrace();
									Toast.makeText(context, strings.browserErrorMessage, Toast.LENGTH_LONG).show();
								}
							}
						}
						// Runs after every branch above, so the Activity finishes even when no
						// browser could be started.
						mainActivity.finish();



					}else if(pos == 2){
						try{
							setKeyboardVisible(false);
							Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
							cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(cameraIntent);
						}catch(Exception e){
							e.printStackTrace();
							Toast.makeText(context, strings.cameraErrorMessage, Toast.LENGTH_LONG).show();
						}
						mainActivity.finish();
					}else{
						if(favoriteApps != null){
							// The first three cells are the call, browser and camera shortcuts
							pos = pos - 3;
							// An index equal to the list size is the add cell; a positive
							// difference means a real favorite; indexes past the add cell are dot
							// cells and fall through with no action.
							if(favoriteApps.size() - pos == 0){
								if(!canAddMore){
									return;
								}
								new AppListLoader().start();
							}else if(favoriteApps.size() - pos > 0){
								try{
									setKeyboardVisible(false);

									mainActivity.startActivity(context.getPackageManager().getLaunchIntentForPackage((String)favoriteApps.get(pos)));
									mainActivity.finish();
								}catch(Exception e){

								}
							}
						}
					}
				} else {
					// In edit mode, shortcut cells give a negative index and dot or add cells give
					// an index at or past the size; all of these leave edit mode instead of
					// opening the dialog.
					pos = pos - 3;
					selectedIndex = pos;
					if(pos >= 0 && favoriteApps.size() - pos > 0){
						confirmDialog = new LockDialogs.MessageDialog(
								context, 0.3f,
								android.R.style.Theme_Translucent_NoTitleBar,
								true, strings.confirmTitle, strings.removeFavoriteMessage,
								strings.confirmText, new OnClickListener() {
									public void onClick(View v) {
										try {
											// Removes the key from the stored JSON first and then
											// from the in-memory list at the same index. This
											// works because both use the package name, and the
											// list index is the one saved in selectedIndex.
											String favoriteApps = PlusLockManager.getString(context, "pluslock_favorite_app_info_list", "");
											if(favoriteApps != null && favoriteApps.length() > 0){
												JSONObject json = new JSONObject(favoriteApps);
												if(json != null){
													json.remove((String)QuickMenuView.this.favoriteApps.get(selectedIndex));
													PlusLockManager.putString(context, "pluslock_favorite_app_info_list", json.toString());
													QuickMenuView.this.favoriteApps.remove(selectedIndex);
													gridAdapter.notifyDataSetInvalidated();		
												}
											}
										} catch (Exception e) {}

										// The dialog is dismissed even if parsing or saving threw,
										// because the catch above swallows the error.
										confirmDialog.dismiss();
									}
								}, strings.cancelText, new OnClickListener() {
									public void onClick(View v) {
										confirmDialog.dismiss();
									}
								}, false);
						confirmDialog.show();
					}else{
						editMode = false;
						gridAdapter.notifyDataSetInvalidated();	
					}
				}
			}
		});

		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Only favorite cells (position 3 and up, with an index below the list size) turn on
			// edit mode. Returning true consumes the long press so no click follows it.
			public boolean onItemLongClick(AdapterView parent, View v, int pos, long id) {
				try {
					if (pos > 2) {
						pos = pos - 3;
						if (!editMode && favoriteApps.size() - pos > 0) {
							editMode = true;
							gridAdapter.notifyDataSetInvalidated();
						}
					}
				} catch (Exception e) {}
				return true;
			}
		});
		content.addView(grid);		

		// Featured apps header
		TextView sectionLabel = new TextView(this.context);
		sectionLabel.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		sectionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24 * scaleY));
		sectionLabel.setTextColor(Color.parseColor("#ffffff"));
		sectionLabel.setText(strings.featuredAppsTitle);
		sectionLabel.setTypeface(Typeface.SANS_SERIF);
		content.addView(sectionLabel);
		ImageView dividerLineTop = new ImageView(this.context);
		LinearLayout.LayoutParams dividerLineTopParams = new LinearLayout.LayoutParams(-1, 1);
		dividerLineTopParams.topMargin = (int)(5 * scaleY);
		dividerLineTopParams.bottomMargin = (int)(50 * scaleY);
		dividerLineTop.setLayoutParams(dividerLineTopParams);
		dividerLineTop.setBackgroundColor(Color.WHITE);
		content.addView(dividerLineTop);	

		// Featured apps row
		LinearLayout appRowContainer = new LinearLayout(this.context);
		// The row height matches the 242-unit height of each featured item.
		LinearLayout.LayoutParams appRowParams = new LinearLayout.LayoutParams(-1, (int)(242 * scaleX));
		appRowParams.gravity = Gravity.CENTER;
		appRowContainer.setLayoutParams(appRowParams);
		appRowContainer.setOrientation(LinearLayout.HORIZONTAL);
		appRowContainer.setGravity(Gravity.CENTER);

		// Always builds four slots; slots with no matching featured app stay empty, so the filled
		// ones keep the same width and position.
		for(int i = 0; i < 4; i++) {
			appRowContainer.addView(createAppItem(i));
		}
		content.addView(appRowContainer);	

		// Footer spacer
		LinearLayout footerSpacer = new LinearLayout(this.context);
		// Weight 1 with zero height pushes everything above toward the top of the content area.
		footerSpacer.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
		content.addView(footerSpacer);
		addView(content);
	}

	/**
	 * Rebuilds favoriteApps from storage. Packages that are no longer installed are collected
	 * during the iteration and removed from the JSON afterwards, and the pruned JSON is saved
	 * back.
	 */
	private void loadFavoriteApps() {
		ArrayList invalidKeys = new ArrayList();

		// Reset first so a reload with fewer favorites can allow adding again.
		canAddMore = true;
		if(favoriteApps != null){
			favoriteApps.clear();
		}
		favoriteApps = new ArrayList();
		try {
			String favoriteApp = PlusLockManager.getString(context, "pluslock_favorite_app_info_list", "");
			if(favoriteApp != null && favoriteApp.length() > 0){
				JSONObject json = new JSONObject(favoriteApp);
				if(json != null){
					Iterator iterator = json.keys();
					while(iterator.hasNext()){
						String key = (String)iterator.next();
						if(isInstalled(key)){
							favoriteApps.add(key);
						}else{					

							invalidKeys.add(key);
						}
					}

					for(int i =0; i < invalidKeys.size(); i++){
						// Keys are removed only after iteration ends, so the keys iterator is
						// never used after the object changes.
						json.remove((String)invalidKeys.get(i));
					}
					PlusLockManager.putString(context, "pluslock_favorite_app_info_list", json.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// More than 8 favorites would fill cells 3 to 11 and beyond, leaving no grid cell for the
		// add button, so adding is turned off. This is only checked at load time.
		if(favoriteApps != null && favoriteApps.size() > 8){

			canAddMore = false;
		}
	}

	/**
	 * Treats any lookup failure, including an unknown package name, as not installed.
	 */
	private boolean isInstalled(String uri) {
		try {
			this.context.getPackageManager().getPackageInfo(uri, 0);
			return true;
		} catch (Exception e) {
		}
		return false;
	}




	/**
	 * Called from AppListLoader's worker thread; the dialog is built inside a Runnable posted to
	 * the main looper because views must be created on the UI thread.
	 */
	private void showAppPicker() {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				pickerDialog = new LockDialogs.ListDialog(
						context,
						android.R.style.Theme_Translucent_NoTitleBar,
						"Select", launchableApps, false,
						new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView parent, View view,
									int which, long id) {
								try{
									String favoriteApp = PlusLockManager.getString(context, "pluslock_favorite_app_info_list", "");
									if(favoriteApp != null && favoriteApp.length() > 0){
										JSONObject json = new JSONObject(favoriteApp);
										if(json != null){
											String packageName = ((LaunchableApp)launchableApps.get(which)).getPackageName();
											if(json.has(packageName)){
												Toast.makeText(context, strings.alreadyAddedMessage, Toast.LENGTH_LONG).show();
											}else{
												// The package name is stored as both key and value;
												// only the keys are read back in loadFavoriteApps.
												json.put(packageName, packageName);
												PlusLockManager.putString(context, "pluslock_favorite_app_info_list", json.toString());
												favoriteApps.add(packageName);
												// notifyDataSetChanged is enough here, because the
												// adapter shares the favoriteApps list that was just
												// appended to.
												gridAdapter.notifyDataSetChanged();	
												Toast.makeText(context, strings.addedMessage, Toast.LENGTH_LONG).show();
											}
										}
									}else{
										String packageName = ((LaunchableApp)launchableApps.get(which)).getPackageName();
										JSONObject json = new JSONObject();
										json.put(packageName, packageName);
										PlusLockManager.putString(context, "pluslock_favorite_app_info_list", json.toString());
										favoriteApps.add(packageName);
										gridAdapter.notifyDataSetChanged();	
									}

								}catch(Exception e){}
								// The picker closes whether or not the add worked, since errors
								// are swallowed above.
								pickerDialog.dismiss();
							}
						}, true);
				pickerDialog.show();
			}
		});
	}

	/**
	 * Tests the FLAG_SYSTEM bit of the owning application; AppListLoader uses this to leave system
	 * apps out of the picker.
	 */
	private boolean isSystemApp(ResolveInfo ri) {
		int flags = ri.activityInfo.applicationInfo.flags;
		if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Builds one featured slot for featuredApps[index]. If that index does not exist, it returns
	 * an empty, fixed-size container.
	 */
	private View createAppItem(int index) {
		LinearLayout iconItem = new LinearLayout(this.context);
		LinearLayout.LayoutParams iconItemParams = new LinearLayout.LayoutParams(
				(int)(160 * scaleX), (int)(242 * scaleX));
		iconItemParams.gravity = Gravity.CENTER;
		iconItem.setLayoutParams(iconItemParams);
		iconItem.setGravity(Gravity.CENTER);
		iconItem.setOrientation(LinearLayout.VERTICAL);
		if(featuredApps != null && index < featuredApps.size()){
			FrameLayout imageContainer = new FrameLayout(this.context);
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					(int)(124 * scaleX), (int)(112 * scaleX));
			containerParams.gravity = Gravity.CENTER;
			imageContainer.setLayoutParams(containerParams);
			final RoundedImageView avatar = new RoundedImageView(context, (float)(4 * scaleX));
			FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(
					(int)(88 * scaleX), (int)(88 * scaleX));
			avatarParams.gravity = Gravity.CENTER;
			avatar.setLayoutParams(avatarParams);

			// The icon loads asynchronously; the callback sets the bitmap only when one arrives,
			// so a failed load leaves the avatar blank.
			ImageLoader.loadImage(((AdItem)featuredApps.get(index)).getIconUrl(), avatar, (int)(88 * scaleX), (int)(88 * scaleX), false, new PlusLockImageCallback() {
				@Override
				public void onImageLoaded(Bitmap bitmap, String imageUrl, boolean isCache) {
					if(bitmap != null){
						avatar.setImageBitmap(bitmap);
					}
				}
			});

			imageContainer.addView(avatar);
			ImageView downloadBadge = new ImageView(this.context);
			FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
					(int)(48 * scaleX), (int)(48 * scaleX));
			badgeParams.gravity = Gravity.TOP | Gravity.RIGHT;
			downloadBadge.setLayoutParams(badgeParams);
			Bitmap bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.appIconDownload, (int)(48 * scaleX), (int)(48 * scaleX), false);
			if(bitmap != null){
				downloadBadge.setImageBitmap(bitmap);
			}
			imageContainer.addView(downloadBadge);
			iconItem.addView(imageContainer);
			TextView appName = new TextView(this.context);
			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
					(int)(160 * scaleX), (int)(110 * scaleX));
			nameParams.topMargin = (int)(20 * scaleY);
			appName.setLayoutParams(nameParams);
			// Three fixed lines give every title the same height, so the slots stay aligned in the
			// row.
			appName.setLines(3);
			appName.setText(((AdItem)featuredApps.get(index)).getTitle());
			appName.setGravity(Gravity.CENTER_HORIZONTAL);
			appName.setTextColor(Color.parseColor("#ffffff"));
			appName.setTypeface(Typeface.SANS_SERIF, 0);
			// The link URL is kept in the view tag and read back in the click listener through
			// v.getTag().
			iconItem.setTag(((AdItem)featuredApps.get(index)).getLinkUrl());
			iconItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// With the keyguard active, the URL is only stored under a preference key;
						// otherwise it opens with ACTION_VIEW in a new task. The finally block
						// closes the Activity in both cases.
						if(QuickMenuView.this.isLocked()){
							PlusLockManager.putString(context, "pluslock_featured_app_url", (String)v.getTag());	
						}else{
							Intent promotionIntent = new Intent(Intent.ACTION_VIEW);
							promotionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							promotionIntent.setData(Uri.parse((String)v.getTag()));
							context.startActivity(promotionIntent);	
						}

					}catch(Exception e){
					}finally{
						try {
							((Activity)context).finish();
						} catch (Exception e2) {}
					}
				}
			});
			iconItem.addView(appName);
		}

		return iconItem;
	}


	/**
	 * Adapter for the 12-cell grid. It ignores the list size for its count and uses the shared
	 * favoriteApps list only to decide what each cell from index 3 on shows.
	 */
	public class AppGridAdapter extends ArrayAdapter {
		private Context context;
		private int itemWidth;
		private int itemHeight;
		private List items;

		public AppGridAdapter(Context context, int resourceId, List items, int itemWidth, int itemHeight) {
			super(context, resourceId, items);
			this.items = items;
			this.context = context;
			this.itemWidth = itemWidth;
			this.itemHeight = itemHeight;
		}

		/**
		 * Fixed at 12 so the grid always shows 4 columns by 3 rows, whatever the number of
		 * favorites.
		 */
		public int getCount() {
			return 12;
		}

		/**
		 * Reuses a view only when it carries a ViewHolder tag; otherwise it builds a new cell and
		 * finds its parts by the ids 10, 11 and 12 set in createItemView.
		 */
		public View getView(int index, View view, ViewGroup parent) {
			Bitmap bitmap = null;
			AppGridAdapter.ViewHolder holder = null;
			if(view != null && view.getTag() != null){
				holder = (ViewHolder)view.getTag();
			}else{
				view = createItemView(index);
				holder = new AppGridAdapter.ViewHolder();
				holder.container = (LinearLayout)view.findViewById(10);
				holder.icon = (ImageView)view.findViewById(11);
				holder.badge = (ImageView)view.findViewById(12);
				view.setTag(holder);
			}
			if(index == 0){
				bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.shortcutCall, (int)(88 * scaleX), (int)(88 * scaleX), false);
				if(bitmap != null){
					holder.icon.setImageBitmap(bitmap);
				}
			}else if(index == 1){

				bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.shortcutBrowser, (int)(88 * scaleX), (int)(88 * scaleX), false);
				if(bitmap != null){
					holder.icon.setImageBitmap(bitmap);
				}		
			}else if(index == 2){
				bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.shortcutCamera, (int)(88 * scaleX), (int)(88 * scaleX), false);
				if(bitmap != null){
					holder.icon.setImageBitmap(bitmap);
				}

			}else{
				// The badge is hidden up front and shown again only for a real favorite in edit
				// mode.
				holder.badge.setVisibility(View.GONE);
				index = index - 3;
				if(this.items.size() - index == 0){
					bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.shortcutAdd, (int)(88 * scaleX), (int)(88 * scaleX), false);
					if(bitmap != null){
						holder.icon.setImageBitmap(bitmap);
					}
				}else if(this.items.size() - index > 0){
					// Starts a new IconLoader thread on every bind of a favorite cell; the icon
					// appears once the thread posts its result.
					IconLoader loader = new IconLoader((String)this.items.get(index), holder.icon);
					loader.start();
					bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.appIconRemove, (int)(48 * scaleX), (int)(48 * scaleX), false);
					holder.badge.setImageBitmap(bitmap);
					if(editMode){
						holder.badge.setVisibility(View.VISIBLE);
					}else{
						holder.badge.setVisibility(View.GONE);
					}
				}else{
					bitmap = ImageCache.loadBitmap(this.context, ResourcePaths.shortcutDot, (int)(88 * scaleX), (int)(88 * scaleX), false);
					if(bitmap != null){
						holder.icon.setImageBitmap(bitmap);
					}
				}
			}

			// Each call records the returned view so recycle() can release it later.
			views.add(new WeakReference(view));
			return view;
		}

		/**
		 * The FrameLayout stacks the badge over the top-right corner of the centered icon; the
		 * fixed ids are how getView finds both.
		 */
		public View createItemView(int position) {
			FrameLayout item = new FrameLayout(this.context);
			item.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
			LinearLayout container = new LinearLayout(this.context);
			container.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
			container.setGravity(Gravity.CENTER);
			container.setId(10);
			container.setOrientation(LinearLayout.VERTICAL);
			ImageView icon = new ImageView(this.context);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					(int)(88 * scaleX), (int)(88 * scaleX));
			iconParams.gravity = Gravity.CENTER;
			icon.setId(11);
			icon.setLayoutParams(iconParams);
			container.addView(icon);
			ImageView badge = new ImageView(this.context);
			FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
					(int)(48 * scaleX), (int)(48 * scaleX));
			badgeParams.rightMargin = (int)(18 * scaleX);
			badgeParams.topMargin = (int)(18 * scaleY);
			badgeParams.gravity = Gravity.TOP | Gravity.RIGHT;
			badge.setId(12);
			badge.setLayoutParams(badgeParams);
			item.addView(container);
			item.addView(badge);
			return item;
		}

		public class ViewHolder {
			LinearLayout container;
			ImageView badge;
			ImageView icon;
		}
	}


	/**
	 * Loads one app's launcher icon off the UI thread and posts it to the given ImageView on the
	 * main looper.
	 */
	public class IconLoader extends Thread {
		private Bitmap iconImage;
		private String packageName;
		private ImageView iconView;

		public IconLoader(String packageName, ImageView iconView) {
			this.packageName = packageName;
			this.iconView = iconView;
		}

		public void run() {
			super.run();
			// The cache is created again if it was null, so a thread started after recycle()
			// emptied it can still run.
			if(bitmapCache == null){
				bitmapCache = new WeakHashMap();
			}

			try {
				// The lookup and the insert happen under one lock, so two threads loading the same
				// package do not both convert its icon.
				synchronized (bitmapCache) {
					if(bitmapCache.containsKey(packageName)){
						iconImage = (Bitmap)bitmapCache.get(packageName);
					}else{

						iconImage = ScreenMetrics.drawableToBitmap(
								QuickMenuView.this.context.getPackageManager().getApplicationIcon(packageName));
						if(iconImage != null){
							bitmapCache.put(packageName, iconImage);
						}
					}
				}

				Handler handler = new Handler(Looper.getMainLooper());
				// iconImage stays null when the conversion returned nothing, and the Runnable then
				// leaves the view unchanged.
				handler.post(new Runnable() {
					public void run() {
						if(iconImage != null){
							iconView.setImageBitmap(iconImage);
						}
					}
				});
			}catch (PackageManager.NameNotFoundException e){	
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}













	/**
	 * Shows a loading dialog on the calling thread, then lists the installed apps on its own
	 * thread before showing the picker.
	 */
	public class AppListLoader extends Thread {	
		private LockDialogs.LoadingDialog progressDialog;

		/**
		 * The constructor runs on the thread that creates the loader (the grid click handler), so
		 * the dialog is shown there, before start() hands work to the new thread.
		 */
		public AppListLoader() {
			try{
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				int theme = android.R.style.Theme_Translucent_NoTitleBar;
				try {
					// Falls back to the translucent no-title theme if the theme lookup throws.
					theme = LockDialogs.getDialogTheme(context);
				} catch (Exception e) {}

				progressDialog = new LockDialogs.LoadingDialog(context, theme, true);
				progressDialog.show();
			}catch(Exception e){

			}
		}

		public void run() {
			super.run();
			try {
				Intent mainIntent = new Intent(Intent.ACTION_MAIN);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				PackageManager pm = context.getPackageManager();
				// Asks for every activity that handles MAIN with the LAUNCHER category, meaning
				// the app icons a home screen would show.
				List<ResolveInfo> ril = pm.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
				launchableApps = new ArrayList();
				for (ResolveInfo ri : ril) {
					if(!isSystemApp(ri)) {
						LaunchableApp appInfo = null;
						String packageName = ri.activityInfo.packageName;
						String activityName = ri.activityInfo.name;
						CharSequence appLabel = ri.loadLabel(pm);
						Drawable appIcon = ri.loadIcon(pm);

						// Only entries with a non-empty label, package name and activity name and
						// a non-null icon are added, so the picker never shows an empty row.
						if(appLabel != null && appLabel.length() > 0 && packageName != null && packageName.length() > 0 && activityName != null && activityName.length() > 0
								&& appIcon != null){
							appInfo = new LaunchableApp(appLabel.toString(), appIcon, packageName, activityName);	
							launchableApps.add(appInfo);
						}
					}
				}
				// Only posts to the main looper, so the finally block can dismiss the loading
				// dialog before the picker appears.
				showAppPicker();
			} catch (Exception e) {
			} finally{
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}	
		}


	}


	/**
	 * True while the keyguard restricts input; the browser shortcut and the featured items use
	 * this to choose between storing a value and launching right away.
	 */
	private boolean isLocked() {
		int keyGuard = 0;
		KeyguardManager keyGuardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return keyGuardManager.inKeyguardRestrictedInputMode();
	}
}
