/*
 * Builds and runs an offerwall screen as a FrameLayout that also receives offer-request and
 * network-response callbacks. Setup starts with initFields, which pulls the shared manager,
 * strings, screen metrics and theme colour into fields and prebuilds the background drawables. The
 * styler, the server URL table and the layout build follow. loadOffers resets paging state and,
 * when the network is up, starts a campaign-list thread that reports back to this view. Permission
 * checks combine the runtime grant with an exemption bitmask from the manager, and a denied
 * runtime request ends in a non-cancelable dialog. destroy stops banner rotation, dismisses open
 * dialogs and releases the image caches.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.igaworks.adpopcorn.activity.dialog.Dialogs;
import com.igaworks.adpopcorn.activity.dialog.OfferDialog;
import com.igaworks.adpopcorn.activity.adapter.OfferListAdapter;
import com.igaworks.adpopcorn.activity.adapter.PromotionAdapter;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.ImageLoader;
import com.igaworks.adpopcorn.cores.RequestParamBuilder;
import com.igaworks.adpopcorn.cores.common.SessionHelper;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.AppIdentifier;
import com.igaworks.adpopcorn.cores.common.ImageCache;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.PageInfo;
import com.igaworks.adpopcorn.cores.network.CampaignListThread;
import com.igaworks.adpopcorn.cores.network.OfferRequestListener;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.adpopcorn.pluslock.dialog.PlusLockUseGuideDialog;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Results come back through OfferRequestListener, and raw replies come back through
 * NetResponseListener. The context field must hold an Activity, because initFields casts it for
 * ScreenScale.
 */
public class ApOfferWallLayout extends FrameLayout implements OfferRequestListener, NetResponseListener {
    private int displayWidth;                   // 단말기 화면 영역 크기 (px)
    /**
     * Used for every service, preference and permission lookup here. If it is not an Activity, the
     * cast in initFields throws and setup stops at that point.
     */
    private Context context;
    /**
     * Set from ScreenScale in initFields and used to scale corner radii; at density 2.0 the 8-unit
     * radius becomes 16 px.
     */
    private double density;
    private double screenHeight;
    private AdPopcornStrings settings;
    private RequestParamBuilder userInfo;
    private LinearLayout firstColumn;
    private OfferListAdapter offerAdapter;
    /**
     * Refilled from the manager's reward items on each loadOffers call.
     */
    private List offerList;
    private ArrayList offerList2;
    private ArrayList completedOffers;
    private ArrayList bannerOffers;
    private PageInfo offerData;
    private ArrayList competeOffers;
    /**
     * Shared manager fetched in initFields. It supplies request parameters, reward items, the page
     * count, the exemption bitmask and the client-reward flag.
     */
    private AdPopcornManager tracker;
    /**
     * Endpoint prefixes assigned by setServerUrls; most end in a query key such as authKey= or q=,
     * so a value can be appended directly.
     */
    private String checkParticipateUrl;
    private String confirmUrl;
    private String appInstallUrl;
    private String snsServicesUrl;
    private String isFavoriteUrl;
    private String favoriteRewardUrl;
    private String offersHistoryUrl;
    private String promotingOffersUrl;
    private String promotingHostDetailUrl;
    private String rewardVideoInfoUrl;
    private String premiumOffersUrl;
    private String dailyRetentionUrl;
    private String postDailyRetentionUrl;
    private String customerServiceUrl;
    /**
     * destroy removes any pending runs of bannerRotator from this handler.
     */
    private Handler handler;
    private Runnable bannerRotator;
    private Dialog alertDialog;
    private Dialog confirmDialog;
    private Dialog confirmDialog2;
    /**
     * Created with the view; destroy clears and nulls it only when it holds entries, so an empty
     * map is kept.
     */
    private HashMap cacheMap = new HashMap<>();
    private String checkPurchaseUrl;
    /**
     * Created once; a repeat call to initFields keeps the existing instance.
     */
    private RequestManager requester;
    private boolean firstLoad;
    /**
     * loadOffers clears all three more-pages flags, along with isLoading, before each fresh load.
     */
    private boolean hasMore;
    private boolean hasMorePremium;
    private boolean hasMoreExtra;
    private boolean isLoading;
    private boolean isOverseaOffer;
    /**
     * One-based page index; both initFields and loadOffers reset it to 1.
     */
    private int currentPage;
    /**
     * The backgrounds below are all built once in initFields from the theme colour and density;
     * their corner arrays decide which side is rounded.
     */
    private GradientDrawable cardBackground;
    private GradientDrawable backgroundDrawable;
    private GradientDrawable premiumTabNormal;
    private GradientDrawable bottomRoundBackground;
    private GradientDrawable disabledBackground;
    private LayerDrawable layeredBackground;
    private LayerDrawable premiumTabLayers;
    private GradientDrawable circleBackground;
    private GradientDrawable roundedBackground;
    private ArrayList promotionItems;
    private PromotionAdapter listController;
    private boolean isRefreshing;
    /**
     * Set in initFields. With a custom theme, this and darkThemeColorHex hold the same string;
     * otherwise fixed defaults are used.
     */
    private String themeColorHex;
    private String darkThemeColorHex;
    private int themeColor;
    private Dialogs.ConfirmDialog permissionDialog;
    private Dialogs.ConfirmDialog alertDialog2;
    private int dialogTheme = 0;                // 다이얼로그 테마 값
    /**
     * When true, a back press closes the slide menu instead of returning true.
     */
    private boolean slideMenuOpen = false;
    /**
     * Stays true only when the plus-lock class loads, both permissions are declared in the
     * manifest, client reward is off and the stored visibility flag is not false.
     */
    private boolean pluslockIntegrated = false;
    private boolean cancelled = false;
    private boolean deviceSupported;
    private PlusLockUseGuideDialog plusLockGuideDialog;
    private OfferDialog detailDialog;

    /**
     * Only GET_ACCOUNTS and WRITE_EXTERNAL_STORAGE results count, and other entries are ignored.
     * For example, permissions [CAMERA, GET_ACCOUNTS] with results [DENIED, GRANTED] leave
     * isGranted true, so no dialog appears.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any exception, such as arrays of unequal length, is swallowed and no dialog is shown.
        try {
            boolean isGranted = true;
            // The two arrays are read in parallel by index, and the loop stops at the first
            // counted denial.
            for (int idx = 0; idx < permissions.length; idx++) {
                if (permissions[idx].equals(Manifest.permission.GET_ACCOUNTS) || permissions[idx].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    APLogger.log(context, "ApOfferWallLayout", "onRequestPermissionsResult >> " + permissions[idx] + " : " + grantResults[idx], APLogger.DEBUG);
                    if (grantResults[idx] == PackageManager.PERMISSION_DENIED) {
                        isGranted = false;
                        break;
                    }
                }
            }

            // On a denial, any open offer dialog is closed first so it does not remain under the
            // permission dialog.
            if (!isGranted) {
                dismissOfferDialog();

                String alertTitle = settings.permissionTitle;
                String alertMessage = settings.permissionMessage;
                String confirmText = settings.confirmText;
                String cancelText = settings.settingsButtonText;

                // The first button dismisses and finishes the activity. The second button uses the
                // settings button text and leads the user to where the permission can be granted.
                permissionDialog = new Dialogs.ConfirmDialog(context, dialogTheme, alertTitle, alertMessage, 0.4F, confirmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissOfferDialog();
                        finishActivity();
                    }
                }, cancelText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissOfferDialog();

                        try {
                            // From API 23 the app details screen in system settings is opened. On
                            // older levels, and whenever starting that screen throws, the FAQ page
                            // is opened instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                // NEW_TASK allows the settings screen to start from a Context that
                                // is not itself an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                String faqUrl = "http://contents.support.example/offers/FAQ.html";
                                openUrl(faqUrl);
                            }
                        } catch (Exception e) {
                            String faqUrl = "http://contents.support.example/offers/FAQ.html";
                            openUrl(faqUrl);
                        }
                    }
                }, isLandscapeMode(context, false), null);

                // With cancel disabled, back presses and outside taps do nothing, so the user must
                // pick one of the two buttons.
                permissionDialog.setCancelable(false);
                permissionDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * After closing an open slide menu it returns false; with no menu open it returns true, so the
     * caller can tell whether the press was used here.
     */
    public boolean onBackPressed() {
        if (slideMenuOpen) {
            closeSlideMenu();
            return false;
        } else {
            return true;
        }
    }

    /**
     * All teardown steps share one try block, so the first step that throws silently skips every
     * later one. For example, an exception in recycleItemViews leaves ImageLoader and ImageCache
     * unreleased and events unflushed.
     */
    public void destroy() {
        try {
            dismissProgressDialog();
            // Removing the callbacks stops a queued banner rotation from running on a torn-down
            // view.
            if (handler != null) handler.removeCallbacks(bannerRotator);

            // Each dialog is dismissed and its field nulled only while it is showing; a hidden
            // dialog keeps its reference.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }

            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }

            if (confirmDialog2 != null && confirmDialog2.isShowing()) {
                confirmDialog2.dismiss();
                confirmDialog2 = null;
            }

            if (alertDialog2 != null && alertDialog2.isShowing()) {
                alertDialog2.dismiss();
                alertDialog2 = null;
            }

            if (plusLockGuideDialog != null && plusLockGuideDialog.isShowing()) {
                plusLockGuideDialog.dismiss();
                plusLockGuideDialog = null;
            }

            if (detailDialog != null && detailDialog.isShowing()) {
                detailDialog.dismiss();
                detailDialog = null;
            }

            if (cacheMap != null && cacheMap.size() > 0) {
                cacheMap.clear();
                cacheMap = null;
            }

            if (offerAdapter != null) {
                offerAdapter.recycleItemViews();
            }

            if (listController != null) {
                listController.release();
            }

            // These are static calls and are not tied to this instance.
            ImageLoader.release();
            ImageCache.clear();
            // Flushing the manager's events runs last, and it is skipped whenever an earlier step
            // threw.
            tracker.flushEvents();

        } catch (Exception e) {
        }
    }

    /**
     * Returns true when GET_ACCOUNTS is granted, or when the bit of value 1 is set in the
     * manager's exemption mask. A mask of 9 has bits 1 and 8, so both this and the storage check
     * pass; a mask of 2 leaves both checks to the real grant.
     */
    private boolean isGetAccountsAllowed() {
        boolean isAllowed = false;

        // Any exception leaves the result false.
        try {
            isAllowed = checkPermission2(Manifest.permission.GET_ACCOUNTS);
            if (!isAllowed) {
                // The mask is fetched only after the real grant check has failed.
                int exceptionPermissionList = AdPopcornManager.getInstance(context).getExceptionPermissionList();
                APLogger.log(context, "ApOfferWallLayout", "exceptionPermissionList : " + exceptionPermissionList, APLogger.DEBUG);
                // bit 1: GET_ACCOUNTS is exempted
                if ((exceptionPermissionList & 1) >= 1) {
                    isAllowed = true;
                    APLogger.log(context, "ApOfferWallLayout", "ExceptionPermissionList has GET_ACCOUNT", APLogger.DEBUG);
                }
            }
        } catch (Exception e) {
        }

        return isAllowed;
    }

    /**
     * Follows the same pattern as the accounts check, but uses the bit of value 8. mask & 8 is
     * either 0 or 8, so the >= 1 test reads exactly that bit.
     */
    private boolean isWriteStorageAllowed() {
        boolean isAllowed = false;

        try {
            isAllowed = checkPermission2(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!isAllowed) {
                int exceptionPermissionList = AdPopcornManager.getInstance(context).getExceptionPermissionList();
                APLogger.log(context, "ApOfferWallLayout", "exceptionPermissionList : " + exceptionPermissionList, APLogger.DEBUG);
                // bit 8: WRITE_EXTERNAL_STORAGE is exempted
                if ((exceptionPermissionList & 8) >= 1) {
                    isAllowed = true;
                    APLogger.log(context, "ApOfferWallLayout", "ExceptionPermissionList has WRITE_EXTERNAL_STORAGE", APLogger.DEBUG);
                }
            }
        } catch (Exception e) {
        }

        return isAllowed;
    }

    /**
     * From API 23 the Context's own checkSelfPermission is used; on older levels the
     * PackageManager is asked about this package. Starting from -1, the value of
     * PERMISSION_DENIED, means a failure before assignment still yields false.
     */
    private boolean checkPermission2(String permission) {
        boolean isGranted = false;

        try {
            int permissionGranted = -1;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionGranted = context.checkSelfPermission(permission);
            } else {
                permissionGranted = context.getPackageManager().checkPermission(permission, context.getPackageName());
            }

            if (permissionGranted == PackageManager.PERMISSION_GRANTED) {
                APLogger.log(context, "ApOfferWallLayout", "checkPermission : PERMISSION_GRANTED", APLogger.DEBUG);
                isGranted = true;
            } else {
                APLogger.log(context, "ApOfferWallLayout", "checkPermission : PERMISSION_DENIED", APLogger.DEBUG);
                isGranted = false;
            }
        } catch (Exception e) {
        }

        return isGranted;
    }

    /**
     * Looks for the exact permission string among the manifest's requested permissions and stops
     * at the first match. A missing package, an app that requests nothing (null array), or any
     * other failure all end with false.
     */
    private boolean isPermissionDeclared(String permission) {
        boolean isDeclared = false;

        try {
            APLogger.log(context, "ApOfferWallLayout", "checkDeclaredPermission : " + permission, APLogger.DEBUG);
            // The GET_PERMISSIONS flag is what makes requestedPermissions get filled in.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            List permissionsInMenifest = Arrays.asList(packageInfo.requestedPermissions);

            if (permissionsInMenifest != null) {
                for (int idx = 0; idx < permissionsInMenifest.size(); idx++) {
                    String perm = (String) permissionsInMenifest.get(idx);
                    if (perm.equals(permission)) {
                        isDeclared = true;
                        break;
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException nnfe) {

        } catch (Exception e) {

        }

        APLogger.log(context, "ApOfferWallLayout", "checkDeclaredPermission : " + isDeclared, APLogger.DEBUG);
        return isDeclared;
    }

    /**
     * Starts a fresh first-page load. It either shows the header when no pages exist, starts the
     * list request, or shows a network error dialog.
     */
    private void loadOffers() {
        hasMore = false;
        hasMorePremium = false;
        hasMoreExtra = false;
        isLoading = false;
        // Reward items come from the shared manager, not from a network reply.
        offerList = tracker.getRewardItems();
        currentPage = 1;

        // isLoading was just cleared, so this branch hinges on the page count. With 0 total pages,
        // 1 > 0 shows the header and sends no request; with 3 pages the load proceeds.
        if (isLoading || currentPage > tracker.getTotalPageCount()) {
            setHeaderVisible(true);
        } else {
            if (AppIdentifier.isNetworkAvailable(context)) {
                // The progress dialog appears whenever the network is up, but the list thread
                // starts only when the parameter builder is not enabled.
                showProgressDialog(settings.loadingMessage, false);
                if (!userInfo.isEnabled()) {
                    // Page 1 and the latest stored participation key are sent, and this view is
                    // passed as the listener for the results.
                    new CampaignListThread(true, context, currentPage, SessionHelper.getInstance().getLatestParticipateCKey(context), this).start();
                }
            } else {
                // When offline, no request is made; a dialog built from the network error string
                // and the confirm text is shown instead.
                String alertTitle = settings.networkErrorMessage;
                String alertMessage = settings.confirmText;

                showOfferDialog(alertTitle, alertMessage, true);
            }
        }
    }

    /**
     * Runs the four setup steps in order. A failure in any step, such as a context that is not an
     * Activity, silently skips the remaining steps and leaves the view unbuilt.
     */
    private void setupLayout() {
        try {
            initFields();
            AdPOPcornStyler.initCustomDesign(context);
            setServerUrls();
            buildLayout();
        } catch (Exception e) {

        }
    }

    /**
     * The suppression covers Display.getWidth, which is deprecated. Fields are filled in the order
     * the later drawing code needs: manager and strings, flags and lists, width and padding, theme
     * colour, density, drawables, then the plus-lock decision.
     */
    @SuppressWarnings("deprecation")
    private void initFields() {
        tracker = AdPopcornManager.getInstance(context);
        // loadOffers checks isEnabled on this parameter builder before starting the list thread.
        userInfo = tracker.getParameter();
        ImageCache.init(context);

        settings = AdPopcornStrings.getInstance(context);
        // Strings are loaded here, before any dialog or loadOffers reads them.
        settings.load();
        currentPage = 1;
        firstLoad = true;
        isLoading = false;
        isRefreshing = false;
        isOverseaOffer = false;
        slideMenuOpen = false;
        cancelled = false;
        deviceSupported = false;

        offerList2 = new ArrayList<>();
        completedOffers = new ArrayList<>();
        bannerOffers = new ArrayList<>();
        offerData = new PageInfo();
        competeOffers = new ArrayList<>();
        promotionItems = new ArrayList<>();

        displayWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        setPadding(
                AdPOPcornStyler.offerwall.leftPadding,
                AdPOPcornStyler.offerwall.topPadding,
                AdPOPcornStyler.offerwall.rightPadding,
                AdPOPcornStyler.offerwall.bottomPadding
        );

        // The usable width is the screen width minus the side padding; a 1080 px display with 24
        // px on each side leaves 1032 px.
        displayWidth = displayWidth - AdPOPcornStyler.offerwall.leftPadding - AdPOPcornStyler.offerwall.rightPadding;


        if (requester == null) {
            requester = new RequestManager(context);
        }

        // A custom colour is formatted as eight hex digits including alpha, so 0xFF112233 becomes
        // #ff112233, and the same string is reused as the dark variant. Otherwise the built-in
        // defaults apply.
        if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
            themeColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
            themeColor = AdPOPcornStyler.themeStyle.themeColor;
            darkThemeColorHex = themeColorHex;
        } else {
            themeColorHex = "#ff49bb6d";
            themeColor = -11945107;
            darkThemeColorHex = "#207552";
        }
        // Replaces the default of 0 with the theme id that Dialogs derives from this context.
        dialogTheme = Dialogs.getThemeId(context);

        // The cast requires an Activity context, and ScreenScale must be initialised before
        // density and height are read from it.
        ScreenScale.init((Activity) context);
        density = ScreenScale.getDensity();
        screenHeight = ScreenScale.getScreenHeight();
        // The 8-unit radius is scaled by density and truncated to whole pixels.
        int radius = (int) (8.0 * density);

        // Two equal colours make a solid fill. Radii pairs run top-left, top-right, bottom-right,
        // bottom-left, so this array rounds only the left corners.
        cardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.WHITE, Color.WHITE
        });
        cardBackground.setShape(GradientDrawable.RECTANGLE);
        cardBackground.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        cardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        cardBackground.setStroke(2, Color.parseColor("#ffffff"));

        // No radii are set, so this white background keeps square corners.
        premiumTabNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.WHITE, Color.WHITE
        });
        premiumTabNormal.setShape(GradientDrawable.RECTANGLE);
        premiumTabNormal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        premiumTabNormal.setStroke(2, Color.parseColor("#ffffff"));

        // The array {0,0,r,r,r,r,0,0} rounds only the top-right and bottom-right corners,
        // mirroring cardBackground.
        bottomRoundBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.WHITE, Color.WHITE
        });
        bottomRoundBackground.setShape(GradientDrawable.RECTANGLE);
        bottomRoundBackground.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        bottomRoundBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bottomRoundBackground.setStroke(2, Color.parseColor("#ffffff"));

        // A theme-coloured copy of the left-rounded shape.
        backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColor, themeColor});
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backgroundDrawable.setStroke(2, Color.parseColor("#ffffff"));

        // Layer 0 is plain white, and layer 1 in the theme colour is inset 2 px from top and
        // bottom. The result is a theme band with 2 px white edges above and below.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColor, themeColor});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        layeredBackground = new LayerDrawable(new Drawable[]{gradientDrawable2, gradientDrawable});
        layeredBackground.setLayerInset(0, 0, 0, 0, 0);
        layeredBackground.setLayerInset(1, 0, 2, 0, 2);

        // Builds the same white-edged band as layeredBackground, but from separate drawable
        // objects, so changes to one band do not show in the other.
        GradientDrawable gradientDrawable4 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColor, themeColor});
        gradientDrawable4.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable4.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        GradientDrawable gradientDrawable5 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        gradientDrawable5.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable5.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        premiumTabLayers = new LayerDrawable(new Drawable[]{gradientDrawable5, gradientDrawable4});
        premiumTabLayers.setLayerInset(0, 0, 0, 0, 0);
        premiumTabLayers.setLayerInset(1, 0, 2, 0, 2);

        // Theme-coloured and rounded on the right, matching the shape of bottomRoundBackground.
        disabledBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColor, themeColor});
        disabledBackground.setShape(GradientDrawable.RECTANGLE);
        disabledBackground.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        disabledBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        disabledBackground.setStroke(2, Color.parseColor("#ffffff"));

        // A white oval with a 2 px white outline.
        circleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.WHITE, Color.WHITE
        });
        circleBackground.setShape(GradientDrawable.OVAL);
        circleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        circleBackground.setStroke(2, Color.parseColor("#ffffffff"));

        // The 10-unit radius is scaled by density, giving 20 px at density 2.0, and is applied to
        // all four corners below.
        int largeRadius = (int) (10.0 * density);

        roundedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.WHITE, Color.WHITE
        });
        roundedBackground.setShape(GradientDrawable.RECTANGLE);
        roundedBackground.setCornerRadii(new float[]{largeRadius, largeRadius, largeRadius, largeRadius, largeRadius, largeRadius, largeRadius, largeRadius});
        roundedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        roundedBackground.setStroke(2, Color.parseColor("#ffffffff"));

        // Starts true, and each failed condition below turns it off; the order of the checks does
        // not change the outcome.
        pluslockIntegrated = true;
        try {
            // When the plus-lock class is absent, Class.forName throws ClassNotFoundException,
            // which is caught by the Exception clause. The two Error clauses cover linkage
            // failures while loading the class.
            Class.forName("com.igaworks.adpopcorn.pluslock.IgawPlusLock");
        } catch (NoClassDefFoundError error) {
            pluslockIntegrated = false;
        } catch (NoSuchMethodError error) {
            pluslockIntegrated = false;
        } catch (Exception e) {
            pluslockIntegrated = false;
        }

        // Both WRITE_EXTERNAL_STORAGE and GET_ACCOUNTS must be requested in the manifest; if
        // either is missing, the feature is off.
        if (!(isPermissionDeclared(Manifest.permission.WRITE_EXTERNAL_STORAGE) && isPermissionDeclared(Manifest.permission.GET_ACCOUNTS))) {
            pluslockIntegrated = false;
        }

        if (tracker.isClientRewardEnabled()) {
            pluslockIntegrated = false;
        }


        // The stored flag defaults to true, so only an explicit false saved under
        // pluslock_ui_visibility hides the feature.
        if (!SessionHelper.getInstance().getPrefBoolean(context, "adpopcorn_sdk_flag", "pluslock_ui_visibility", true)) {
            pluslockIntegrated = false;
        }

        APLogger.log(context, "ApOfferWallLayout", "integratedPlusLock : " + pluslockIntegrated, APLogger.DEBUG);
        // isAdPopcornUser is written as true on every setup, whatever the plus-lock result.
        SessionHelper.getInstance().putPrefBoolean(context, "adpopcorn_sdk_flag", "isAdPopcornUser", true);
    }

    /**
     * Picks one of two endpoint sets from the static staging flag. Values ending in ?, authKey=,
     * authkey= or q= expect the caller to append the query value, while the others carry no
     * trailing query. The flag is read only here, so a later change takes effect only when this
     * runs again.
     */
    private void setServerUrls() {
        if (AdPopcornManager.stagingMode) {
            checkParticipateUrl = "http://staging.offers.example/ap/v3/sdk/media/mediaservice.svc/CheckParticipate?authKey=";
            confirmUrl = "http://staging.offers.example/ap/v3/sdk/media/mediaservice.svc/Join?authKey=";
            appInstallUrl = "http://staging.offers.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteAppInstall?";
            isFavoriteUrl = "http://contents.social.example/offers/2/web/contents/view/StageSocial/IsFavorite?";
            snsServicesUrl = "http://contents.social.example/offers/2/web/contents/view/StageSocial/GetSNSServices?";
            favoriteRewardUrl = "http://contents.social.example/offers/2/web/contents/view/StageSocial/FavoriteCheckAndReward?";
            checkPurchaseUrl = "http://staging.purchase.example/offers/2/service/skplanet/SKPlanetService.svc/CheckPurchase?";
            offersHistoryUrl = "http://staging.offers.example/ap/v3/sdk/media/mediaservice.svc/OffersHistoryBEQ?q=";
            promotingOffersUrl = "http://staging.offers.example/ap/v3/sdk/media/mediaservice.svc/PromotingOffersBEQ";
            promotingHostDetailUrl = "http://staging.offers.example/ap/v3/sdk/media/mediaservice.svc/PromotingHostDetail?authkey=";
            rewardVideoInfoUrl = "http://staging.offers.example/ap/v3/sdk/video/videoservice.svc/GetRewardVideoInfo?authkey=";
            premiumOffersUrl = "http://staging.offers.example/ap/v3/sdk/media/MediaService.svc/PremiumOffersBEQ";
            dailyRetentionUrl = "http://staging.offers.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteDailyRetention?";
            postDailyRetentionUrl = "http://staging.offers.example/ap/v3/sdk/media/MediaService.svc/PostDailyRetentionBEQ";
            customerServiceUrl = "http://contents.support.example/CS/test/index.html?q=";
        } else {
            checkParticipateUrl = "https://api.offers.example/ap/v3/sdk/media/mediaservice.svc/CheckParticipate?authKey=";
            confirmUrl = "https://api.offers.example/ap/v3/sdk/media/mediaservice.svc/Join?authKey=";
            appInstallUrl = "https://api.offers.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteAppInstall?";
            isFavoriteUrl = "http://contents.social.example/offers/2/web/contents/view/Social/IsFavorite?";
            snsServicesUrl = "http://contents.social.example/offers/2/web/contents/view/Social/GetSNSServices?";
            favoriteRewardUrl = "http://contents.social.example/offers/2/web/contents/view/Social/FavoriteCheckAndReward?";
            checkPurchaseUrl = "http://live.purchase.example/offers/2/service/skplanet/SKPlanetService.svc/CheckPurchase?";
            offersHistoryUrl = "http://api.offers.example/ap/v3/sdk/media/mediaservice.svc/OffersHistoryBEQ?q=";
            promotingOffersUrl = "http://api.offers.example/ap/v3/sdk/media/mediaservice.svc/PromotingOffersBEQ";
            promotingHostDetailUrl = "http://api.offers.example/ap/v3/sdk/media/mediaservice.svc/PromotingHostDetail?authkey=";
            rewardVideoInfoUrl = "http://api.offers.example/ap/v3/sdk/video/videoservice.svc/GetRewardVideoInfo?authkey=";
            premiumOffersUrl = "http://api.offers.example/ap/v3/sdk/media/MediaService.svc/PremiumOffersBEQ";
            dailyRetentionUrl = "https://api.offers.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteDailyRetention?";
            postDailyRetentionUrl = "http://api.offers.example/ap/v3/sdk/media/MediaService.svc/PostDailyRetentionBEQ";
            customerServiceUrl = "http://contents.support.example/CS/index.html?q=";
        }
    }
}
