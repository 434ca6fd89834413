/*
 * Builds, entirely in code, the view tree of an offer-wall screen: a header column with an
 * optional top bar and a tab row, sitting above a stack of four full-size panels for offers,
 * premium items, history and coupons. Each panel gets two-column grids when
 * isLandscapeMode(context, false) reports landscape, and scroll-bar-free list views otherwise, and
 * an adapter is created for each panel over the shared data lists. buildLayout reads context,
 * density, screenHeight, backgroundColor, settings and plusLockEnabled, so these must be set
 * before it runs. When plusLockEnabled is true, several lists get a footer row from createFooter
 * with help, email and privacy links. togglePlusLock and isLockScreenActivated drive the
 * lock-screen option through confirm dialogs kept in the one shared field alertDialog2.
 */
package com.igaworks.adpopcorn.activity.layout;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.igaworks.adpopcorn.activity.dialog.Dialogs;
import com.igaworks.adpopcorn.activity.dialog.ConfirmDialog;
import com.igaworks.adpopcorn.activity.adapter.CouponAdapter;
import com.igaworks.adpopcorn.activity.adapter.OfferListAdapter;
import com.igaworks.adpopcorn.activity.adapter.PromotionAdapter;
import com.igaworks.adpopcorn.activity.adapter.SecondaryAdapter;
import com.igaworks.adpopcorn.activity.widget.HeaderGridView;
import com.igaworks.adpopcorn.cores.ImageLoader;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.common.OfferWallSettings;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.adpopcorn.cores.network.OfferRequestListener;
import com.igaworks.adpopcorn.pluslock.IgawPlusLock;
import com.igaworks.adpopcorn.pluslock.dialog.PlusLockUseGuideDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApOfferWallLayout extends FrameLayout implements NetResponseListener,
        OfferRequestListener {
    private int campaignType2;
    private Context context;
    /**
     * Horizontal scale factor: every width, horizontal padding and margin is a base size
     * multiplied by it and truncated to int, e.g. 20 * 1.5 gives 30 px.
     */
    private double density;
    /**
     * Used as a vertical scale factor, not as a height: heights, top padding, vertical spacing and
     * text sizes are base values times this, e.g. 60 * 1.5 gives a 90 px footer row.
     */
    private double screenHeight;
    private OfferWallSettings settings;
    private FrameLayout contentFrame;
    private FrameLayout bottomLay;
    private LinearLayout headerContainer;
    private LinearLayout landscapeLay;
    private LinearLayout historyLayout;
    private LinearLayout premiumLayout;
    private LinearLayout couponLayout;
    private ListView versionsList;
    private OfferListAdapter accept_adapter;
    private HeaderGridView cardListView;
    private ArrayList offerList2;
    private ArrayList completedCampaigns;
    private int currentTabIndex = 0;
    private int requestType;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private GradientDrawable backgroundDrawable;
    private ListView historyList;
    private SecondaryAdapter infoAdapter;
    private List infoValues = new ArrayList<>();
    private HeaderGridView historyGridView;
    private DetailPanel detailPanel;
    private FrameLayout overlayFrame;
    private ListView columnListView;
    private ArrayList promotionValues;
    private PromotionAdapter historyAdapter;
    private HeaderGridView landscapePremiumList;
    private ListView couponList;
    private ArrayList couponValues;
    private CouponAdapter couponAdapter;
    private HeaderGridView couponGrid;
    /**
     * Parsed with Color.parseColor for the header background, so it must be a color string that
     * method accepts, such as #RRGGBB; a malformed or null value makes buildLayout throw.
     */
    private String backgroundColor;
    /**
     * The one confirm dialog shared by the footer's email prompts and by togglePlusLock; each new
     * dialog overwrites this reference.
     */
    private ConfirmDialog alertDialog2;
    /**
     * Theme id handed to every ConfirmDialog built here; the lock-screen guide dialog uses
     * Dialogs.getThemeId instead.
     */
    private int dialogTheme = 0;
    /**
     * Last value read successfully from the lock-screen module; it is left unchanged when that
     * call fails.
     */
    private boolean lockScreenActivated = false;
    private LinearLayout columnLay1;
    /**
     * When true, the touch guard, the top bar and the slide layout are left out, and footers are
     * added to several of the lists.
     */
    private boolean plusLockEnabled = false;
    private HeaderButtonView headerView2;
    private PlusLockUseGuideDialog plusLockGuideDialog;

    /**
     * Nests the views as this -> (slide layout, contentFrame) -> (headerContainer, columnLay1) ->
     * (top bar, tab layout, bottomLay) -> panels. It then fills the panels for the current
     * orientation. Landscape uses two-column grids for offers, premium and history, with spacing
     * of 20 * density, and a one-column grid for coupons. Portrait uses plain ListViews with no
     * scroll bar.
     */
    private void buildLayout() {
        contentFrame = new FrameLayout(context);
        contentFrame.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!plusLockEnabled) {
            // keep parent views from taking over touch events
            contentFrame.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // contentFrame is added to this layout at the end of buildLayout, so once
                    // attached its parent is this view.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            });
        }
        headerContainer = new LinearLayout(context);
        FrameLayout.LayoutParams headerLayParam = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        headerContainer.setLayoutParams(headerLayParam);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        // Color.parseColor throws IllegalArgumentException on an unknown format, which aborts the
        // whole build.
        headerContainer
                .setBackgroundColor(Color.parseColor(backgroundColor));

        bottomLay = new FrameLayout(context);
        bottomLay.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // //////////////////////////// landscapeList Layout
        landscapeLay = new LinearLayout(context);
        FrameLayout.LayoutParams h1LayParam = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        landscapeLay.setOrientation(LinearLayout.VERTICAL);
        landscapeLay.setBackgroundColor(Color.parseColor("#e5e8eb"));
        landscapeLay.setLayoutParams(h1LayParam);
        // Left and right padding scale with density, the top with screenHeight, and the bottom is
        // 0 so lists run to the bottom edge; the other three panels repeat this.
        landscapeLay.setPadding((int) (20 * density), (int) (20 * screenHeight),
                (int) (20 * density), 0);

        // //////////////////////////// premiumLayout
        premiumLayout = new LinearLayout(context);
        FrameLayout.LayoutParams h2LayParam = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        premiumLayout.setOrientation(LinearLayout.VERTICAL);
        premiumLayout.setBackgroundColor(Color.parseColor("#e5e8eb"));
        premiumLayout.setLayoutParams(h2LayParam);
        premiumLayout.setPadding((int) (20 * density), (int) (20 * screenHeight),
                (int) (20 * density), 0);

        // //////////////////////////// historyLayout
        historyLayout = new LinearLayout(context);
        FrameLayout.LayoutParams h3LayParam = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        historyLayout.setOrientation(LinearLayout.VERTICAL);
        historyLayout.setBackgroundColor(Color.parseColor("#e5e8eb"));
        historyLayout.setLayoutParams(h3LayParam);
        historyLayout.setPadding((int) (20 * density), (int) (20 * screenHeight),
                (int) (20 * density), 0);

        // //////////////////////////// couponLayout
        couponLayout = new LinearLayout(context);
        FrameLayout.LayoutParams h4LayParam = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        couponLayout.setOrientation(LinearLayout.VERTICAL);
        couponLayout.setBackgroundColor(Color.parseColor("#e5e8eb"));
        couponLayout.setLayoutParams(h4LayParam);
        couponLayout.setPadding((int) (20 * density), (int) (20 * screenHeight),
                (int) (20 * density), 0);

        // FrameLayout draws children in add order, each later one above the earlier ones, so while
        // several panels are visible landscapeLay and then the slide menu view cover history,
        // premium and coupon.
        bottomLay.addView(historyLayout);
        bottomLay.addView(premiumLayout);
        bottomLay.addView(couponLayout);
        bottomLay.addView(landscapeLay);
        bottomLay.addView(createSlideMenuView());

        if (!plusLockEnabled) {
            headerContainer.addView(createTopBar());
        }
        headerContainer.addView(createTabLayout());
        // headerView2 is dereferenced here, so it must already be non-null by this line or the
        // build fails with a NullPointerException.
        headerView2.setVisibility(View.GONE);
        headerContainer.addView(bottomLay);
        contentFrame.addView(headerContainer);

        // A transparent, invisible full-size column added after headerContainer, so it sits above
        // all header and panel content in contentFrame.
        columnLay1 = new LinearLayout(context);
        columnLay1.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        columnLay1.setOrientation(LinearLayout.VERTICAL);
        columnLay1.setBackgroundColor(Color.parseColor("#00000000"));
        columnLay1.setVisibility(View.INVISIBLE);
        contentFrame.addView(columnLay1);

        // One LayoutParams instance is shared by several lists in either branch, so changing it
        // would resize all of them.
        FrameLayout.LayoutParams l5LayParam = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (isLandscapeMode(context, false)) {
            this.cardListView = new HeaderGridView(context);
            cardListView.setLayoutParams(l5LayParam);
            cardListView.setNumColumns(2);
            // An empty StateListDrawable as selector gives no pressed or focused highlight on grid
            // cells.
            cardListView.setSelector(new StateListDrawable());
            cardListView.setHorizontalSpacing(((int) (20 * density)));
            cardListView.addHeaderView(createHeaderView2());
            // Footer and header views are added before the adapter is created, keeping them ahead
            // of any data in the list.
            if (plusLockEnabled) cardListView.addFooterView(createFooter());
            landscapeLay.addView(cardListView);
            // The trailing boolean passed to every adapter constructor matches the branch: true
            // here for the grid layout, false in the portrait branch.
            accept_adapter = new OfferListAdapter(context, campaignType2, offerList2,
                    settings, true);

            cardListView.setOnItemClickListener(mOnItemClickListener);
            cardListView.setOnScrollListener(mOnScroll);

            landscapePremiumList = new HeaderGridView(context);
            landscapePremiumList
                    .setHorizontalSpacing((int) (20 * density));
            landscapePremiumList.setLayoutParams(l5LayParam);
            landscapePremiumList.setNumColumns(2);
            if (plusLockEnabled) landscapePremiumList.addFooterView(createFooter());

            landscapePremiumList.setSelector(new StateListDrawable());
            historyAdapter = new PromotionAdapter(context, campaignType2,
                    promotionValues, settings, true);
            premiumLayout.addView(landscapePremiumList);

            historyGridView = new HeaderGridView(context);
            historyGridView.setHorizontalSpacing((int) (20 * density));
            historyGridView.setNumColumns(2);
            historyGridView.setSelector(new StateListDrawable());
            // infoValues starts as an empty list at construction, so this adapter gets a list
            // instance even before any history data arrives.
            infoAdapter = new SecondaryAdapter(context, infoValues, settings, true);
            historyLayout.addView(historyGridView);

            couponGrid = new HeaderGridView(context);
            couponGrid.setLayoutParams(l5LayParam);
            // Coupons use a single column, so only vertical spacing is set, 10 * screenHeight
            // between rows.
            couponGrid.setVerticalSpacing((int) (10 * screenHeight));
            couponGrid.setNumColumns(1);
            if (plusLockEnabled) couponGrid.addFooterView(createFooter());
            couponAdapter = new CouponAdapter(context, campaignType2, couponValues,
                    settings, true, clickListener);
            couponGrid.setSelector(new StateListDrawable());
            couponLayout.addView(couponGrid);
        } else {
            versionsList = new ListView(context);
            versionsList.setVerticalScrollBarEnabled(false);
            versionsList.setLayoutParams(l5LayParam);
            versionsList.addHeaderView(createHeaderView2());
            if (plusLockEnabled) versionsList.addFooterView(createFooter());

            landscapeLay.addView(versionsList);
            accept_adapter = new OfferListAdapter(context, campaignType2, offerList2,
                    settings, false);

            // A null divider removes the line between rows, so cards carry their own spacing.
            versionsList.setDivider(null);
            versionsList.setOnItemClickListener(mOnItemClickListener);
            versionsList.setOnScrollListener(mOnScroll);

            columnListView = new ListView(context);
            columnListView.setVerticalScrollBarEnabled(false);
            columnListView.setLayoutParams(l5LayParam);
            if (plusLockEnabled) columnListView.addFooterView(createFooter());
            historyAdapter = new PromotionAdapter(context, campaignType2,
                    promotionValues, settings, false);
            premiumLayout.addView(columnListView);

            historyList = new ListView(context);
            historyList.setVerticalScrollBarEnabled(false);
            historyList.setDivider(null);
            historyLayout.addView(historyList);
            infoAdapter = new SecondaryAdapter(context, infoValues, settings, false);

            couponList = new ListView(context);
            couponList.setVerticalScrollBarEnabled(false);
            couponList.setDivider(null);
            couponAdapter = new CouponAdapter(context, campaignType2,
                    couponValues, settings, false, clickListener);
            couponLayout.addView(couponList);
        }

        // The slide layout is added before contentFrame, so it lies underneath and is seen only
        // where contentFrame does not cover it.
        if (!plusLockEnabled) this.addView(createSlideLayout());

        this.addView(contentFrame);
    }

    /**
     * Builds one footer row: three icon-and-label pairs (help, email, privacy), then a logo pushed
     * to the right edge. It reads the default locale once, and for languages containing "ja" or
     * "en" each label shrinks from 22 to 16 units, e.g. with screenHeight 1.5 from 33 px to 24 px.
     */
    private LinearLayout createFooter() {
        String curLanguage = Locale.getDefault().getLanguage();

        LinearLayout linearLayout = new LinearLayout(context);
        // AbsListView.LayoutParams is used because the row is added to a ListView or grid as a
        // footer, not to a plain ViewGroup.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (60 * screenHeight));
        linearLayout.setLayoutParams(param);
        linearLayout.setBackgroundColor(Color.parseColor("#d0d0d2"));
        linearLayout.setPadding((int) (26 * density), 0, (int) (26 * density), 0);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        ImageView satisfactionIcon = new ImageView(context);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density));
        iconParam.rightMargin = (int) (4 * density);
        satisfactionIcon.setLayoutParams(iconParam);
        satisfactionIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showCustomerService();
            }
        });
        // If the bitmap fails to load, the icon keeps its fixed 36 * density size and click
        // listener but shows nothing.
        Bitmap bitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_faq.png");
        if (bitmap != null) {
            satisfactionIcon.setImageBitmap(bitmap);
        }


        TextView satisfactionText = new TextView(context);
        satisfactionText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        satisfactionText.setGravity(Gravity.CENTER);
        satisfactionText.setText(settings.customerServiceLabel);
        satisfactionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * screenHeight));
        if (curLanguage.contains("ja") || curLanguage.contains("en")) {
            satisfactionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (16 * screenHeight));
        }
        satisfactionText.setTypeface(Typeface.DEFAULT);
        satisfactionText.setTextColor(Color.parseColor("#586066"));
        satisfactionText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showCustomerService();
            }
        });


        ImageView emailIcon = new ImageView(context);
        LinearLayout.LayoutParams emailIconParam = new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density));
        emailIconParam.leftMargin = (int) (20 * density);
        emailIconParam.rightMargin = (int) (4 * density);
        emailIcon.setLayoutParams(emailIconParam);
        emailIcon.setOnClickListener(new OnClickListener() {
            // Dismisses first, then builds a non-cancelable prompt with three actions: the
            // positive button only closes; the neutral one closes and sends an email; the third
            // callback closes and shows the help screen. If building or showing the dialog throws,
            // the email is sent directly instead.
            @Override
            public void onClick(View arg0) {
                try {
                    dismissOfferDialog();
                    String title = settings.title;
                    String msg = settings.message;
                    String opt1 = settings.positiveText;
                    String opt2 = settings.neutralText;

                    alertDialog2 = new ConfirmDialog(context, dialogTheme, title, msg, 0.4f, opt1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOfferDialog();
                        }
                    }, opt2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOfferDialog();
                            sendEmail("support@mail.example");
                        }
                    }, isLandscapeMode(context, false), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOfferDialog();
                            showCustomerService();
                        }
                    });
                    // Not cancelable, so back or an outside tap cannot close it; one of the three
                    // callbacks must be used.
                    alertDialog2.setCancelable(false);
                    alertDialog2.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    sendEmail("support@mail.example");
                }
            }
        });

        bitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_mail.png");
        if (bitmap != null) {
            emailIcon.setImageBitmap(bitmap);
        }


        TextView emailText = new TextView(context);
        LinearLayout.LayoutParams emailTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emailText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        emailText.setLayoutParams(emailTextParams);
        emailText.setGravity(Gravity.CENTER);
        emailText.setText(settings.emailLabel);
        emailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * screenHeight));
        if (curLanguage.contains("ja") || curLanguage.contains("en")) {
            emailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (16 * screenHeight));
        }
        emailText.setTypeface(Typeface.DEFAULT);
        emailText.setTextColor(Color.parseColor("#586066"));
        // Same prompt as the email icon, so both targets of the email pair act the same.
        emailText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                try {
                    dismissOfferDialog();
                    String title = settings.title;
                    String msg = settings.message;
                    String opt1 = settings.positiveText;
                    String opt2 = settings.neutralText;

                    alertDialog2 = new ConfirmDialog(context, dialogTheme, title, msg, 0.4f, opt1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOfferDialog();
                        }
                    }, opt2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOfferDialog();
                            sendEmail("support@mail.example");
                        }
                    }, isLandscapeMode(context, false), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOfferDialog();
                            showCustomerService();
                        }
                    });
                    alertDialog2.setCancelable(false);
                    alertDialog2.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    sendEmail("support@mail.example");
                }
            }
        });


        ImageView policyIcon = new ImageView(context);
        LinearLayout.LayoutParams policyIconParam = new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density));
        policyIconParam.leftMargin = (int) (20 * density);
        policyIconParam.rightMargin = (int) (4 * density);
        policyIcon.setLayoutParams(policyIconParam);
        policyIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The privacy icon and its label both open the same page through openUrl.
                openUrl("http://contents.example/PrivacyPolicy_EndUsers.html");
            }
        });

        bitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_lock.png");
        if (bitmap != null) {
            policyIcon.setImageBitmap(bitmap);
        }


        TextView policyText = new TextView(context);
        policyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        policyText.setGravity(Gravity.CENTER);
        policyText.setText(settings.privacyLabel);
        policyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * screenHeight));
        if (curLanguage.contains("ja") || curLanguage.contains("en")) {
            policyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (16 * screenHeight));
        }
        policyText.setTypeface(Typeface.DEFAULT);
        policyText.setTextColor(Color.parseColor("#586066"));
        policyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openUrl("http://contents.example/PrivacyPolicy_EndUsers.html");
            }
        });

        LinearLayout helpLayout = new LinearLayout(context);
        // Width 0 with weight 1 makes this container take all space left after the six fixed
        // items, and its right gravity pins the logo to the row end.
        helpLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        helpLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        ImageView helpImageView = new ImageView(context);
        helpImageView.setLayoutParams(new LinearLayout.LayoutParams((int) (126 * density), (int) (26 * screenHeight)));
        bitmap = ImageLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_logo.png");
        if (bitmap != null) {
            helpImageView.setImageBitmap(bitmap);
        }
        helpLayout.addView(helpImageView);

        linearLayout.addView(satisfactionIcon);
        linearLayout.addView(satisfactionText);
        linearLayout.addView(emailIcon);
        linearLayout.addView(emailText);
        linearLayout.addView(policyIcon);
        linearLayout.addView(policyText);
        linearLayout.addView(helpLayout);
        return linearLayout;
    }

    /**
     * Chooses one of three paths. If the lock screen is already on, it offers to turn it off. If
     * both permissions are granted, it turns it on, first through the guide dialog when
     * PreferenceHelper says the guide is needed. Otherwise it explains the missing permissions and
     * offers the app settings screen. Exceptions while building these dialogs are swallowed, so a
     * failure simply shows nothing.
     */
    private void togglePlusLock() {
        if (isLockScreenActivated()) {
            // lock screen is on: offer to turn it off
            try {
                dismissOfferDialog();
                String title = settings.title;
                String msg = settings.plusLockOffMessage;
                String opt1 = settings.plusLockOffText;
                String opt2 = settings.cancelText;
                // The first button turns the lock screen off after closing the dialog; the second
                // only closes it. No third callback is passed.
                alertDialog2 = new ConfirmDialog(context, dialogTheme, title, msg, 0.4f, opt1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissOfferDialog();
                        setLockScreenEnabled(false);
                    }
                }, opt2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissOfferDialog();
                    }
                }, isLandscapeMode(context, false), null);
                alertDialog2.setCancelable(false);
                alertDialog2.show();
            } catch (Exception e) {
            }
        } else if (checkPermission2("android.permission.GET_ACCOUNTS") && checkPermission2("android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (PreferenceHelper.getInstance().isGuideNeeded(context)) {
                try {
                    // The lock screen is enabled only from the guide's callback, so closing the
                    // guide another way leaves the setting unchanged.
                    plusLockGuideDialog = new PlusLockUseGuideDialog(context, Dialogs.getThemeId(context),
                            isLandscapeMode(context, true), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLockScreenEnabled(true);
                        }
                    });
                    plusLockGuideDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                setLockScreenEnabled(true);
            }
        } else {
            // permissions missing: offer to open the app's settings screen
            try {
                String title = settings.permissionTitle;
                String msg = settings.permissionMessage;
                String opt1 = settings.closeText;
                String opt2 = settings.settingsText;
                alertDialog2 = new ConfirmDialog(context, dialogTheme, title, msg, 0.4f, opt1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissOfferDialog();
                    }
                }, opt2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissOfferDialog();
                        try {
                            // The settings screen opens only on API 23 and above; on older
                            // versions the button just closes the dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                        Uri.parse("package:" + context.getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is
                                // not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, isLandscapeMode(context, false), null);
                alertDialog2.setCancelable(false);
                alertDialog2.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns false whenever the query fails, including NoClassDefFoundError or NoSuchMethodError
     * at run time. Because of this, togglePlusLock treats a failed check as "off" and takes the
     * enable or permission path.
     */
    private boolean isLockScreenActivated() {
        boolean activated = false;
        try {
            activated = IgawPlusLock.IsActivateLockScreen(context);
            // The cached field is updated only after a successful call; on failure it keeps its
            // previous value while the method still returns false.
            lockScreenActivated = activated;
        } catch (NoClassDefFoundError | NoSuchMethodError | Exception e) {
            // the plus lock module may be missing at runtime
        }
        return activated;
    }
}
