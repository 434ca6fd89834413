package com.igaworks.adpopcorn.pluslock;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.PlusLockConstants;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.image.ImageLoader;
import com.igaworks.adpopcorn.pluslock.model.AdItem;
import com.igaworks.adpopcorn.pluslock.model.CphInfo;
import com.igaworks.adpopcorn.pluslock.model.ConfigModel;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.PlusLockApiClient;
import com.igaworks.adpopcorn.pluslock.net.PlusLockResponseCallback;
import com.igaworks.adpopcorn.pluslock.parser.ResultParser;
import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;
import com.igaworks.adpopcorn.pluslock.util.DateHelper;
import com.igaworks.adpopcorn.pluslock.identity.IdentityUtils;
import com.igaworks.adpopcorn.pluslock.util.LocaleStrings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IgawPlusLockService extends Service implements PlusLockResponseCallback {

    private final String logTag = "PlusLockService";

    public static int FOREGROUND_SERVICE_ID = 100;
    private boolean stopRequested = false;
    private boolean receiverRegistered = false;
    private int pendingPointSentCount = 0;

    private Context appContext;
    public PlusLockApiClient plusLockController;
    public IdentityUtils plusLockIdentityInstance;
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stopRequested = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String packageName = getApplication().getPackageName();
        DebugLogger.log(this, logTag, "onStartCommand : getApplication() : " + packageName, 2);

        try {

            // 중복 실행 방지를 위해 다른 앱의 서비스에 excludeApp 브로드캐스트를 보냄.
            sendExcludeAppBroadcast();

            // 브로드캐스트 리시버 등록 (기능 동작)
            IntentFilter bIntentFilter = new IntentFilter();
            bIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            bIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
            bIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
            bIntentFilter.addAction(PlusLockConstants.ACTION_UNREGISTER);
            bIntentFilter.addAction(PlusLockConstants.ACTION_GET_CONFIG);
            bIntentFilter.addAction(PlusLockConstants.ACTION_RESERVED);
            bIntentFilter.addAction(PlusLockConstants.ACTION_UPDATE_CPH);
            bIntentFilter.setPriority(64536);

            IntentFilter internalIntentFilter = new IntentFilter();
            internalIntentFilter.addAction(PlusLockConstants.ACTION_STOP_PLUSLOCK);
            internalIntentFilter.addAction(PlusLockConstants.ACTION_SET_REWARD);
            internalIntentFilter.addAction(PlusLockConstants.ACTION_SEND_PENDING_POINT);
            internalIntentFilter.setPriority(64536);

            // From Android 13 a receiver of app broadcasts states whether other apps may send to
            // it: ACTION_UNREGISTER comes from the services of other apps. Actions sent only by
            // this app are registered as not exported. A later start of the running service
            // registers nothing again; onDestroy unregisters.
            if (!receiverRegistered) {
                if (android.os.Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(actionReceiver, bIntentFilter, Context.RECEIVER_EXPORTED);
                    registerReceiver(actionReceiver, internalIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(actionReceiver, bIntentFilter);
                    registerReceiver(actionReceiver, internalIntentFilter);
                }
                receiverRegistered = true;
            }

            // 서비스 자동 시작/재시작 알람 해제
            unregisterRestartAlarm();

            // cphUpdate
            final boolean cphUnset = isCphUnset(IgawPlusLockService.this);
            if (cphUnset) {
                Intent requestCphUpdateIntent = new Intent();
                requestCphUpdateIntent.putExtra("update", true);
                requestCphUpdateIntent.setAction(PlusLockConstants.ACTION_UPDATE_CPH);
                sendBroadcast(requestCphUpdateIntent);
            } else {
                Intent requestCphUpdateIntent = new Intent();
                requestCphUpdateIntent.putExtra("update", false);
                requestCphUpdateIntent.setAction(PlusLockConstants.ACTION_UPDATE_CPH);
                sendBroadcast(requestCphUpdateIntent);
            }

            // StartForeground
            startForegroundCompat();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundCompat() {

        try {

            if (android.os.Build.VERSION.SDK_INT >= 18) {

                if (android.os.Build.VERSION.SDK_INT <= 22) {

                    try {
                        startForeground(FOREGROUND_SERVICE_ID, buildNotification(getApplicationContext()));
                        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                        Notification tempNoti = new Notification();
                        notificationManager.notify(FOREGROUND_SERVICE_ID, tempNoti);

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        notificationManager.cancel(FOREGROUND_SERVICE_ID);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    IgawPlusLockRestartService.listener = new IgawPlusLockRestartService.RestartListener() {
                        @Override
                        public void onRestart(Service service) {
                            startForeground(FOREGROUND_SERVICE_ID,
                                    buildNotification(getApplicationContext()));
                            service.stopSelf();
                        }
                    };

                    startService(new Intent(this, IgawPlusLockRestartService.class));
                    startForeground(FOREGROUND_SERVICE_ID, buildNotification(getApplicationContext()));
                }

            } else {
                // 4.3 버전 미만에서는 빈 Notification 상태로 동작
                startForeground(FOREGROUND_SERVICE_ID, new Notification());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Notification buildNotification(Context context) {

        Notification.Builder builder = IgawPlusLockNotificationManager.newBuilder(context);
        try {

            String packageName = context.getPackageName();
            int requestcode = 0;
            int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

            Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            PendingIntent contentIntent = PendingIntent.getActivity(this, requestcode, notificationIntent, flag);

            if (android.os.Build.VERSION.SDK_INT >= 17) {
                builder.setShowWhen(false);
            }

            builder.setContentTitle(IgawPlusLockNotificationManager.getTitleText(context));
            builder.setContentText(IgawPlusLockNotificationManager.getContentMessage(context));

            if (android.os.Build.VERSION.SDK_INT >= 16) {
                builder.setPriority(Notification.PRIORITY_MAX);
            }

            builder.setContentIntent(contentIntent);
            builder.setAutoCancel(true);

            try {

                int smallIconResId = IgawPlusLockNotificationManager.getSmallIconResId(context);
                int color = 0;

                if (smallIconResId != 0) {
                    builder.setSmallIcon(smallIconResId);
                } else {
                    builder.setSmallIcon(context.getApplicationInfo().icon);
                }

                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    color = IgawPlusLockNotificationManager.getSmallIconBgColor(context);

                    if (color != 0) {
                        builder.setColor(color);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.build();

    }

    @Override
    public void onDestroy() {

        try {

            // 비정상 종료 시 강제 서비스 등록
            if (!stopRequested) {
                registerRestartAlarm();
            }

            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
            }

            DebugLogger.log(this, logTag, "onDestroy : getApplication() : " + getApplication().getPackageName(), 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        try {
            final String packageName = getApplication().getPackageName();
            DebugLogger.log(IgawPlusLockService.this, logTag, "onLowMemory : getApplication() : " + packageName, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        try {

            // 어플 종료 시, 형식적으로 stop을 호출하는 등 정상종료 진입시 stopRequested 변수를 이용하여 강제적으로 회피시킴
            if (!stopRequested) {
                registerRestartAlarm();
            }

            DebugLogger.log(this, logTag, "onTaskRemoved : getApplication() : " + getApplication().getPackageName(), 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 서비스 자동 시작/재시작 알람 등록
    public void registerRestartAlarm() {

        try {

            Intent intent = new Intent(IgawPlusLockService.this, IgawPlusLockReceiver.class);
            intent.setAction(PlusLockConstants.ACTION_RESTART);

            PendingIntent sender = PendingIntent.getBroadcast(IgawPlusLockService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            long firstTime = SystemClock.elapsedRealtime();
            firstTime += 10 * 1000;

            // 10초 후에 알람이벤트 발생, 주기는 10초
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 10 * 1000, sender);

        } catch (Exception e) {

        }
    }

    // 서비스 자동 시작/재시작 알람 해제
    public void unregisterRestartAlarm() {

        try {

            Intent intent = new Intent(IgawPlusLockService.this, IgawPlusLockReceiver.class);
            intent.setAction(PlusLockConstants.ACTION_RESTART);

            PendingIntent sender = PendingIntent.getBroadcast(IgawPlusLockService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(sender);

        } catch (Exception e) {

        }
    }

    private void sendExcludeAppBroadcast() {
        android.content.Intent broadcastIntent = new android.content.Intent(PlusLockConstants.ACTION_UNREGISTER);
        broadcastIntent.putExtra("excludeApp", getApplication().getPackageName());
        sendBroadcast(broadcastIntent);
    }

    private void scheduleUpdateAlarm() {

        Intent intent = new Intent();
        intent.putExtra("update", true);
        intent.setAction(PlusLockConstants.ACTION_UPDATE_CPH);
        PendingIntent pi = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int randomMin = (int) (Math.random() * 3);
        int randomSec = (int) (Math.random() * 60);

        Calendar updateTime = Calendar.getInstance();
        updateTime.set(updateTime.get(Calendar.YEAR), updateTime.get(Calendar.MONTH), updateTime.get(Calendar.DAY_OF_MONTH),
                updateTime.get(Calendar.HOUR_OF_DAY), randomMin, randomSec);
        updateTime.add(Calendar.HOUR, 1);

        AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        am.cancel(pi);
        am.set(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), pi);

    }

    private void showImage(String imageURL, boolean ignoreTabletOption, boolean ignoreFillOption) {

        try {

            int lockScreenTargetWidth = 0;
            int lockScreenTargetHeight = 0;
            int deviceWidth = appContext.getResources().getDisplayMetrics().widthPixels;
            int deviceHeight = appContext.getResources().getDisplayMetrics().heightPixels;

            // 규격: 600 x 1025
            if (deviceWidth == 0 || deviceHeight == 0) {
                ImageLoader.load(imageURL, lockScreenTargetWidth, lockScreenTargetHeight, ignoreFillOption);
            } else {
                if (ignoreTabletOption) {
                    ImageLoader.load(imageURL, lockScreenTargetWidth, lockScreenTargetHeight, false);
                } else {
                    lockScreenTargetWidth = (int) (600 * (deviceWidth / 720.0));
                    lockScreenTargetHeight = (int) (1025 * (deviceHeight / 1280.0));
                    ImageLoader.load(imageURL, lockScreenTargetWidth, lockScreenTargetHeight, ignoreFillOption);
                }

            }

        } catch (Exception e) {
            ImageLoader.load(imageURL, 0, 0, ignoreFillOption);
        }

    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String mAction = intent.getAction();
            appContext = context;
            plusLockController = new PlusLockApiClient(appContext);

            DebugLogger.log(appContext, logTag, "PlusLockService onReceive.mAction : " + mAction, 2);

            if (mAction.equals(Intent.ACTION_SCREEN_OFF)) {

                if (!checkTelephontyState()) {

                    DebugLogger.log(appContext, logTag, "PlusLockService ACTION_SCREEN_OFF : " + getApplication().getPackageName(), 2);

                    try {

                        // 스토리지 권한을 획득한 앱에서만 잠금화면 표시 (Android 13 이상은 권한 확인 없음)
                        boolean canShowLockScreen = PlusLockManager.canShowLockScreen(appContext);
                        if (canShowLockScreen && hasStoragePermission()) {

                            // Lockscreen active 일 경우 예외처리를 해줍니다.
                            boolean lockScreenActive = PlusLockManager.getBoolean(context, "pluslock_lockscreen_active", false);

                            if (lockScreenActive) {

                                DebugLogger.log(appContext, logTag, "Already show lockscreen", 2);
                                boolean isVideoFullMode = PlusLockManager.getBoolean(appContext, "pluslock_lockscreen_full_video_mode", false);

                                if (!isVideoFullMode) {
                                    DebugLogger.log(appContext, logTag, "Video Full Mode False", 2);
                                    Intent i = new Intent(IgawPlusLockService.this, PlusLockActivity.class);
									/*
									 * FLAG_ACTIVITY_SINGLE_TOP : reuse the activity on top
									 * FLAG_ACTIVITY_NEW_TASK : started from a non-UI Context (service)
									 */
                                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // 광고 이미지 갱신 요청
                                    i.putExtra("pluslock_update_screen", true);
                                    startActivity(i);
                                } else {
                                    DebugLogger.log(appContext, logTag, "Video Full Mode True", 2);
                                }

                            } else {

                                DebugLogger.log(appContext, logTag, "Show New lockscreen", 2);
                                Intent i = new Intent(IgawPlusLockService.this, PlusLockActivity.class);
                                /*
                                 * FLAG_ACTIVITY_NEW_TASK : Get into activity stack as new Task
                                 * => Because it's started from a non-UI Context(like service)
                                 * FLAG_ACTIVITY_CLEAR_TASK : Clear the existing task before starting
                                 */
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (mAction.equals(Intent.ACTION_USER_PRESENT)) {

                try {
                    String redirectURL = PlusLockManager.getString(appContext, "pluslock_redirect_url", "");
                    if (redirectURL != null && redirectURL.length() > 0) {
                        DebugLogger.log(appContext, logTag, "redirectURL : " + redirectURL, 2);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.parse(redirectURL));
                        appContext.startActivity(i);

                    } else {

                        String searchURL = PlusLockManager.getString(appContext, "pluslock_search_url", "");
                        if (searchURL != null && searchURL.length() > 0) {

                            DebugLogger.log(appContext, logTag, "searchURL : " + searchURL, 2);

                            try {
                                Intent intent_browser = appContext.getPackageManager().getLaunchIntentForPackage("com.android.browser");
                                intent_browser.setAction(Intent.ACTION_VIEW);
                                intent_browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent_browser.setData(Uri.parse(searchURL));
                                appContext.startActivity(intent_browser);

                            } catch (Exception e) {
                                e.printStackTrace();

                                try {
                                    Intent intent_browser = appContext.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.sbrowser");
                                    intent_browser.setAction(Intent.ACTION_VIEW);
                                    intent_browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent_browser.setData(Uri.parse(searchURL));
                                    appContext.startActivity(intent_browser);

                                } catch (Exception e2) {
                                    e2.printStackTrace();

                                    try {
                                        Intent intent_browser = appContext.getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                                        intent_browser.setAction(Intent.ACTION_VIEW);
                                        intent_browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent_browser.setData(Uri.parse(searchURL));
                                        appContext.startActivity(intent_browser);

                                    } catch (Exception e3) {
                                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchURL));
                                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        appContext.startActivity(mIntent);
                                    }
                                }
                            }

                        } else {
                            String featuredAppURL = PlusLockManager.getString(appContext, "pluslock_featured_app_url", "");
                            if (featuredAppURL != null && featuredAppURL.length() > 0) {
                                DebugLogger.log(appContext, logTag, "featuredAppURL : " + featuredAppURL, 2);
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setData(Uri.parse(featuredAppURL));
                                appContext.startActivity(i);

                            } else {
                                boolean pluslock_default_browser = PlusLockManager.getBoolean(context, "pluslock_default_browser", false);
                                if (pluslock_default_browser) {

                                    // 실행 할 브라우저 앱의 패키지명
                                    try {
                                        Intent intent_browser = appContext.getPackageManager().getLaunchIntentForPackage("com.android.browser");
                                        intent_browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        appContext.startActivity(intent_browser);
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                            Intent intent_browser = appContext.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.sbrowser");
                                            intent_browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            appContext.startActivity(intent_browser);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                            try {
                                                e.printStackTrace();
                                                Intent intent_browser = appContext.getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                                                intent_browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                appContext.startActivity(intent_browser);
                                            } catch (Exception e3) {
                                                e3.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {

                }

            } else if (mAction.equals(PlusLockConstants.ACTION_UNREGISTER)) {

                final String packageName = getApplication().getPackageName();

                String excludeApp = intent.getStringExtra("excludeApp");
                DebugLogger.log(appContext, logTag, "PlusLockService mReceiver : excludeApp : " + excludeApp, 2);

                if (excludeApp != null && excludeApp.length() > 0 && !excludeApp.equals(packageName)) {

                    DebugLogger.log(appContext, logTag, "PlusLockService mReceiver : ACTION_UNREGISTER : " + packageName, 2);

                    stopRequested = true;
                    PlusLockManager.release(appContext);
                    stopSelf();
                }

            } else if (mAction.equals(PlusLockConstants.ACTION_STOP_PLUSLOCK)) {

                final String packageName = getApplication().getPackageName();

                DebugLogger.log(appContext, logTag, "PlusLockService mReceiver : ACTION_STOP_PLUSLOCK : " + packageName, 2);
                stopRequested = true;
                stopSelf();

            } else if (mAction.equals(PlusLockConstants.ACTION_GET_CONFIG)) {

                boolean delay = intent.getBooleanExtra("delay", false);
                if (delay) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                ImageLoader.init(appContext);

                // 최초 잠금화면 안내 이미지 로드
                try {

                    String firstReadyPath = "";
                    Locale locale = Locale.getDefault();
                    String lang = locale.getLanguage();

                    if (lang != null && lang.contains("ko")){
                        firstReadyPath =  "https://s3-ap-northeast-1.amazonaws.com/static.adbrix.igaworks.com/pluslock/img_first_info_guide_ko.png";
                    }
                    else if(lang != null && lang.contains("ja")){
                        firstReadyPath = "https://s3-ap-northeast-1.amazonaws.com/static.adbrix.igaworks.com/pluslock/img_first_info_guide_jp.png";
                    }
                    else if(lang != null && lang.contains("zh")){
                        String country = locale.getCountry();
                        if (country.toLowerCase().equals("cn")){
                            firstReadyPath = "https://s3-ap-northeast-1.amazonaws.com/static.adbrix.igaworks.com/pluslock/img_first_info_guide_zh_cn.png";
                        }else{
                            firstReadyPath = "https://s3-ap-northeast-1.amazonaws.com/static.adbrix.igaworks.com/pluslock/img_first_info_guide_zh_tw.png";
                        }
                    }
                    else{
                        firstReadyPath = "https://s3-ap-northeast-1.amazonaws.com/static.adbrix.igaworks.com/pluslock/img_first_info_guide_en.png";
                    }

                    ImageLoader.load(firstReadyPath, 0, 0, false);
                }catch (Exception e){}

                plusLockIdentityInstance = IdentityUtils.getInstance(appContext);
                Map<String, String> mParam = new HashMap<String, String>();

                mParam.put("media_key", plusLockIdentityInstance.getMediaKey(appContext));
                mParam.put("google_ad_id", plusLockIdentityInstance.getGoogleAdId(appContext));
                mParam.put("android_opt_out_enabled", plusLockIdentityInstance.isOptOutEnabled() + "");
                mParam.put("usn", plusLockIdentityInstance.getUsn(appContext));
                plusLockController.sendRequest(1, mParam, true, IgawPlusLockService.this);

            } else if (mAction.equals(PlusLockConstants.ACTION_UPDATE_CPH)) {

                boolean updateValue = intent.getBooleanExtra("update", false);

                if (updateValue) {

                    plusLockIdentityInstance = IdentityUtils.getInstance(appContext);
                    Map<String, String> mParam = new HashMap<String, String>();
                    mParam.put("media_key", plusLockIdentityInstance.getMediaKey(appContext));
                    plusLockController.sendRequest(3, mParam, true, IgawPlusLockService.this);

                } else {
                    boolean configValid = isConfigValid(appContext);
                    if (configValid) {
                        Intent readConfigIntent = new Intent();
                        readConfigIntent.setAction(PlusLockConstants.ACTION_GET_CONFIG);
                        sendBroadcast(readConfigIntent);
                    }
                }

                scheduleUpdateAlarm();

            } else if (mAction.equals(PlusLockConstants.ACTION_SET_REWARD)) {

                plusLockIdentityInstance = IdentityUtils.getInstance(appContext);

                long gold = 3;
                if (intent.hasExtra("reward")) {
                    gold = intent.getLongExtra("reward", 3);
                }

                Map<String, String> mParam = new HashMap<String, String>();
                mParam.put("media_key", plusLockIdentityInstance.getMediaKey(appContext));
                mParam.put("google_ad_id", plusLockIdentityInstance.getGoogleAdId(appContext));
                mParam.put("usn", plusLockIdentityInstance.getUsn(appContext));
                mParam.put("reward", "" + gold);
                plusLockController.sendRequestWithValue(4, mParam, true, gold, IgawPlusLockService.this);

            } else if (mAction.equals(PlusLockConstants.ACTION_SEND_PENDING_POINT)) {

                plusLockIdentityInstance = IdentityUtils.getInstance(appContext);

                String jsonData = PlusLockManager.getString(appContext, "pluslock_pending_point_json", "");
                try {

                    if (jsonData != null && jsonData.length() > 0) {

                        JSONArray pendingArray = new JSONArray(jsonData);
                        Map<String, String> mParam = new HashMap<String, String>();
                        mParam.put("media_key", plusLockIdentityInstance.getMediaKey(appContext));
                        mParam.put("google_ad_id", plusLockIdentityInstance.getGoogleAdId(appContext));
                        mParam.put("usn", plusLockIdentityInstance.getUsn(appContext));
                        mParam.put("data", pendingArray.toString());
                        pendingPointSentCount = pendingArray.length();
                        plusLockController.sendRequest(5, mParam, true, IgawPlusLockService.this);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    private boolean hasStoragePermission() {
        boolean result = false;

        if (android.os.Build.VERSION.SDK_INT >= 33) {
            return true;
        }

        try {
            int permissionResult = appContext.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    appContext.getPackageName());

            result = (permissionResult == PackageManager.PERMISSION_GRANTED) ? true : false;

            DebugLogger.log(appContext, logTag, "PlusLockService checkExternalStoragePermission : " + result, 2);

        } catch (Exception ignore) {
        }
        return result;

    }

    public boolean checkTelephontyState() {
        TelephonyManager tm = null;

        try {
            tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {

        }

        // 통화 수신 중이거나 통화 중이면 true
        // From Android 12 the call state needs READ_PHONE_STATE; without it no call is assumed.
        try {
            if (tm != null
                    && tm.getCallState() == TelephonyManager.CALL_STATE_RINGING)
                return true;
            else
                return tm != null && tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
        } catch (SecurityException e) {
            return false;
        }
    }

    private boolean isWifiConnected() {
        boolean connected = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                connected = true;
            }

        } catch (Exception e){

        }

        DebugLogger.log(appContext, logTag, "checkWifiNetworkConnected : " + connected, 3);
        return connected;
	}

	private void savePendingPoint(long gold){

        String existingJSON = PlusLockManager.getString(appContext, "pluslock_pending_point_json", "");

        try {

            JSONArray tzArray = null;
            if(existingJSON != null && existingJSON.length() > 0){
                tzArray = new JSONArray(existingJSON);
            }else{
                tzArray = new JSONArray();
            }

            String sGold = Long.toString(gold);
            long unixTimeMillis = 0;
            Calendar c = Calendar.getInstance();
            unixTimeMillis = c.getTimeInMillis();

            JSONObject json = new JSONObject();
            json.put("Reward", sGold);
            json.put("DateTimeTick", unixTimeMillis);

            tzArray.put(json);

            PlusLockManager.putString(appContext, "pluslock_pending_point_json", tzArray.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveValidateTime(long ValidateTime) {
        try {
            long oneHourPlusSecond = 1000 * 60 * 60;
            long parsedValidateTime = DateHelper.getInstance().parseTime(ValidateTime);
            long currentTime = DateHelper.getInstance().currentTimeMillis();

            if (parsedValidateTime >= currentTime + oneHourPlusSecond) {
                parsedValidateTime = currentTime + oneHourPlusSecond;
            }

            PlusLockManager.putLong(appContext, "pluslock_validate_time_millis", parsedValidateTime);

        } catch (Exception e) {
        }
    }

    private boolean isConfigValid(Context context) {
        boolean configValid = false;

        try {

            long validTime = PlusLockManager.getLong(context, "pluslock_validate_time_millis", 0L);
            long currentTime = DateHelper.getInstance().currentTimeMillis();
            String configValidDate = DateHelper.getInstance().formatDate(validTime);
            String currentDate = DateHelper.getInstance().formatDate(currentTime);

            DebugLogger.log(context, "PlusLockService", "configValidDate : " + configValidDate, 2);
            DebugLogger.log(context, "PlusLockService", "currentDate : " + currentDate, 2);

            configValid = DateHelper.getInstance().isValidDate(configValidDate, currentDate);

        } catch (Exception e) {

        }

        return configValid;

    }

    private boolean isCphUnset(Context context) {
        boolean cphUnset = true;

        try {
            String cph = PlusLockManager.getString(context, "pluslock_cph", "");
            if (cph != null && cph.length() > 0) {
                cphUnset = false;
            }

        } catch (Exception e) {

        }

        return cphUnset;
    }

    private void applyConfig(String message) {

        try {

            if (message != null && message.length() > 0) {

                ResultModel resultModel = ResultParser.parseResult(message);
                if (resultModel != null && resultModel.isResult()) {

                    ConfigModel configModel = ResultParser.parseConfig(message);

                    if (configModel != null) {

                        // ValidateTime 처리
                        long ValidateTime = configModel.getValidateTime();
                        saveValidateTime(ValidateTime);

                        final long mediaBudgetKey = configModel.getGauge();
                        final long rpl = configModel.getRpl();
                        final String resultJson = configModel.getContents();
                        final String remoteConfigJson = configModel.getCommonAuth();

                        PlusLockManager.saveModel(appContext, "pluslock_all_info_model", message + "");
                        PlusLockManager.putString(appContext, "pluslock_config_gauge", mediaBudgetKey + "");
                        PlusLockManager.putString(appContext, "pluslock_rpl", rpl + "");

                        // 예산 갱신시 impression_contents_key_list를 비워 줍니다.
                        PlusLockManager.clearKey(appContext, "pluslock_impression_contents_key_list");

                        PlusLockManager.putString(appContext, "pluslock_common_auth", remoteConfigJson);

                        if (resultJson != null && resultJson.length() > 0) {

                            boolean isVideoMode = (int) PlusLockManager.getLong(appContext, "pluslock_lockscreen_ux_type", 3L) == 2
                                    || (int) PlusLockManager.getLong(appContext, "pluslock_lockscreen_ux_type", 3L) == 3
                                    ? false : true;

                            final ArrayList<AdItem> adItems = ResultParser.parseAdItems(appContext, resultJson, isVideoMode);
                            int autoPlayOptions = (int) PlusLockManager.getLong(appContext, "pluslock_auto_download_options", 0L);
                            boolean autoPlay = PlusLockManager.getBoolean(appContext, "pluslock_auto_play_onoff", true);

                            if (!autoPlay) {
                                autoPlayOptions = 1;
                            }

                            if (adItems != null) {
                                for (int i = 0; i < adItems.size(); i++) {

                                    if (adItems.get(i).getAdType() == 5) {

                                        String imagePath = adItems.get(i).getImageUrl();
                                        showImage(imagePath, true, false);

                                    } else {
                                        if (adItems.get(i).getContentType() == 16) {

                                            if (!isVideoMode) {
                                                String imagePath = adItems.get(i).getVideoInfo().getThumbnailUrl();
                                                showImage(imagePath, false, true);
                                            } else {
                                                String imagePath = adItems.get(i).getVideoInfo().getThumbnailUrl();
                                                showImage(imagePath, false, false);
                                            }

                                            // 0: 항상 다운로드, 2: Wi-Fi 연결 시에만 다운로드
                                            if (autoPlayOptions == 0) {
                                                ImageLoader.download(adItems.get(i).getVideoInfo().getVideoUrl());
                                            } else if (autoPlayOptions == 2) {
                                                if (isWifiConnected()) {
                                                    ImageLoader.download(adItems.get(i).getVideoInfo().getVideoUrl());
                                                }
                                            }

                                        } else if (adItems.get(i).getBannerType() == 1 || adItems.get(i).getBannerType() == 2) {
                                            String imagePath = adItems.get(i).getImageUrl();
                                            showImage(imagePath, false, true);
                                        } else {
                                            String imagePath = adItems.get(i).getImageUrl();
                                            showImage(imagePath, false, false);

                                        }

                                    }

                                }

                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    private void applyCphUpdate(String message) {

        try {
            if (message != null && message.length() > 0) {
                ResultModel resultModel = ResultParser.parseResult(message);
                if (resultModel != null && resultModel.isResult()) {
                    CphInfo cphInfo = ResultParser.parseCphInfo(message);

                    if (cphInfo != null) {

                        int ResultCph = cphInfo.getCph();
                        long ResultRPL = cphInfo.getRpl();

                        // 예산 및 CPH 갱신
                        PlusLockManager.putString(appContext, "pluslock_rpl", ResultRPL + "");
                        PlusLockManager.putString(appContext, "pluslock_temp_cph", ResultCph + "");

                        try {

                            ImageLoader.init(appContext);
                            if (plusLockIdentityInstance == null) {
                                plusLockIdentityInstance = IdentityUtils.getInstance(appContext);
                            }

                            Map<String, String> mParam = new HashMap<String, String>();
                            mParam.put("media_key", plusLockIdentityInstance.getMediaKey(appContext));
                            mParam.put("google_ad_id", plusLockIdentityInstance.getGoogleAdId(appContext));
                            mParam.put("usn", plusLockIdentityInstance.getUsn(appContext));
                            mParam.put("optOutEnabled", plusLockIdentityInstance.isOptOutEnabled() + "");
                            plusLockController.sendRequest(2, mParam, true, IgawPlusLockService.this);
                            return;

                        } catch (Exception e) {

                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        PlusLockManager.putString(appContext, "pluslock_cph", 0 + "");
        PlusLockManager.putString(appContext, "pluslock_rpl", 0 + "");
        PlusLockManager.putString(appContext, "pluslock_current_cph", 1 + "");
    }

    private void handleRewardResult(String message, long gold) {

        try {

            if (message != null && message.length() > 0) {

                ResultModel resultModel = ResultParser.parseResult(message);
                if (resultModel != null && resultModel.isResult()) {

                    int currentCPH = Integer.parseInt(PlusLockManager.getString(appContext, "pluslock_current_cph", "1"));
                    currentCPH = currentCPH + 1;

                    PlusLockManager.putString(appContext, "pluslock_current_cph", currentCPH + "");
                    PlusLockManager.putString(appContext, "pluslock_config_gauge", resultModel.getGauge() + "");
                    PlusLockManager.flush();
                    return;

                } else if (resultModel != null && resultModel.getResultCode() == 7130) {
                    PlusLockManager.putString(appContext, "pluslock_current_cph", 100 + "");

                    new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            try {
                                LocaleStrings mLocaleString = LocaleStrings.getInstance(appContext);
                                Toast.makeText(appContext, mLocaleString.rewardLimitMessage, Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                            }
                        }
                    });

                    return;

                }
            }
        } catch (Exception e) {

        }

        savePendingPoint(gold);
    }

    private void clearPendingPoint(String message) {
        try {

            if (message != null && message.length() > 0) {

                ResultModel resultModel = ResultParser.parseResult(message);
                if (resultModel != null && resultModel.isResult()) {
                    String currentJSON = PlusLockManager.getString(appContext, "pluslock_pending_point_json", "");
                    JSONArray remaining = new JSONArray();
                    if (currentJSON != null && currentJSON.length() > 0) {
                        JSONArray current = new JSONArray(currentJSON);
                        for (int i = pendingPointSentCount; i < current.length(); i++) {
                            remaining.put(current.get(i));
                        }
                    }
                    PlusLockManager.putString(appContext, "pluslock_pending_point_json", remaining.length() > 0 ? remaining.toString() : "");
                    PlusLockManager.flush();
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    private void handleNonRewardResult(String message) {
        try {

            boolean configValid = isConfigValid(appContext);
            if (configValid) {
                Intent readConfigIntent = new Intent();
                readConfigIntent.setAction(PlusLockConstants.ACTION_GET_CONFIG);
                sendBroadcast(readConfigIntent);
            }

            if (message != null && message.length() > 0) {

                ResultModel resultModel = ResultParser.parseResult(message);
                if (resultModel != null && resultModel.isResult()) {

                    ConfigModel configModel = ResultParser.parseConfig(message);
                    if (configModel != null) {

                        final String resultJson = configModel.getContents();
                        PlusLockManager.saveModel(appContext, "pluslock_non_reward_info_model", message + "");
                        PlusLockManager.clearKey(appContext, "pluslock_non_reward_impression_contents_key_list");

                        int COUNT = 0;
                        int tempCPH = Integer.parseInt(PlusLockManager.getString(appContext, "pluslock_temp_cph", "0"));

                        boolean isVideoMode = (int) PlusLockManager.getLong(appContext, "pluslock_lockscreen_ux_type", 3L) == 2
                                || (int) PlusLockManager.getLong(appContext, "pluslock_lockscreen_ux_type", 3L) == 3
                                ? false
                                : true;

                        final ArrayList<AdItem> adItems = ResultParser.parseAdItems(appContext, resultJson, isVideoMode);

                        for (int i = 0; i < adItems.size(); i++) {
                            COUNT = COUNT + 1;
                        }

                        DebugLogger.log(appContext, logTag, "getNonRewardCallback > CPM_COUNT : " + COUNT, 3);
                        DebugLogger.log(appContext, logTag, "getNonRewardCallback > tempCPH : " + tempCPH, 3);
                        COUNT = Math.min(COUNT, tempCPH);
                        DebugLogger.log(appContext, logTag, "getNonRewardCallback > CPH : " + COUNT, 3);

                        PlusLockManager.putString(appContext, "pluslock_cph", COUNT + "");
                        PlusLockManager.putString(appContext, "pluslock_current_cph", 1 + "");

                        if (resultJson != null && resultJson.length() > 0) {

                            try {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            if (adItems != null) {
                                                for (int i = 0; i < adItems.size(); i++) {
                                                    try {
                                                        if (adItems.get(i).getBannerType() == 1
                                                                || adItems.get(i).getBannerType() == 2) {
                                                            String imagePath = adItems.get(i).getImageUrl();
                                                            showImage(imagePath, false, true);
                                                        } else {
                                                            String imagePath = adItems.get(i).getImageUrl();
                                                            showImage(imagePath, false, false);
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResponse(int requestCode, String message, long gold) {

        switch (requestCode) {

            case 1:
                applyConfig(message);
                break;

            case 3:
                applyCphUpdate(message);
                break;

            case 2:
                handleNonRewardResult(message);
                break;

            case 4:
                handleRewardResult(message, gold);
                break;

            case 5:
                clearPendingPoint(message);
                break;

            default:
                break;

        }
    }

}
