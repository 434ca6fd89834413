/*
 * Collects app, device, locale and account parameters and serializes them into the
 * ampersand-joined query sent with offer wall requests. Setters and setParameter fill keys and
 * extras. checkSignature composes a flag string from the signature, emulator-package and VM
 * checks. buildRequestQuery reads these fields plus shared preferences and system services on
 * every call. buildPageQuery and buildCampaignQuery append their fields and Base64-encode the
 * result, passing the ERROR marker through unencoded. The constructor marks the builder not ready
 * and starts InitThread with this instance.
 */
package com.igaworks.adpopcorn.cores;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.igaworks.adpopcorn.cores.device.VmDetector;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.CommonUtil;
import com.igaworks.adpopcorn.cores.common.FlagFormatter;
import com.igaworks.adpopcorn.interfaces.AdParamProvider;
import com.igaworks.dao.IgawSignatureManager;
import com.igaworks.util.IgawBase64;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AdRequestBuilder implements AdParamProvider {

    private String sdkVersion = APUpdateLog.SDK_VERSION;

    /**
     * Cached '|'-joined SHA-1 hashes of account names; once non-empty it is returned without
     * querying accounts again.
     */
    private String accountList = "";
    private String age = "";
    private String carrier = "";
    private String country = "";
    /**
     * Hours from UTC, recomputed on every timezoneOffset call and fractional for half-hour zones.
     */
    private float utcOffset = 0f;
    APLogger store = new APLogger();
    /**
     * Sent as reqseq; a negative value sends the key with an empty value.
     */
    private int reqSeq = 0;
    private String model = "";
    private String vendor = "";
    /**
     * Sent as use_acnt; false only when GET_ACCOUNTS is denied and the manager's exception flags
     * have the lowest bit set.
     */
    private boolean useAccount = true;
    private String hashKey = null;
    private String gender = "";
    /**
     * Takes precedence over the google_ad_id stored in the adpopcorn_parameter preferences.
     */
    String googleAdId = "";
    boolean optOutEnabled = true;
    private String mediaKey = null;
    private String network = null;
    private String offersUrl = null;
    private String osVersion = "";
    private String vendorName = "";
    private String usn = null;
    /**
     * Empty until checkSignature runs; afterwards three flags joined by '|', then '-' and the
     * build time in epoch seconds.
     */
    private String signature = "";
    /**
     * Keys from setParameter other than the three known ones; all are appended in HashMap
     * iteration order, so their order in the query is not fixed.
     */
    private Map extraParams = new HashMap();
    private final String paramMediaKey = "media_key";
    private final String paramUsn = "usn";
    private final String paramReqseq = "reqseq";
    private final String paramPtype = "ptype";
    private final String paramHeight = "height";
    private final String paramWidth = "width";
    private final String paramLanguage = "language";
    private final String paramCountry = "country";
    private final String paramNetwork = "network";
    private final String paramVersion = "version";
    private final String paramModel = "model";
    private final String paramCarrier = "carrier";
    private final String paramAcnt = "acnt";
    private final String paramUseAcnt = "use_acnt";
    private final String paramUtcOffset = "utc_offset";
    private final String paramVendor = "vendor";
    private final String paramOs = "os";
    private final String paramHasTstore = "has_tstore";
    private final String paramGoogleAdId = "google_ad_id";
    private final String paramOptOutEnabled = "android_opt_out_enabled";
    private final String paramSignature = "signature";

    private final String paramAge = "age";
    private final String paramGender = "gender";

    private boolean enabled = false;
    private boolean hasTstore = false;
    /**
     * Cleared by the constructor and changed only through setReady.
     */
    private boolean ready = false;
    private boolean signatureValid = false;
    private boolean suspicious = false;

    /**
     * Package names probed by hasEmulatorPackage; any one being installed turns the second
     * signature flag false.
     */
    private final String emulatorVmPackage = "com.androVM.vmconfig";
    private final String emulatorFileManagerPackage = "com.cyanogenmod.filemanager";
    private final String emulatorGenymotionPackage = "com.google.android.launcher.layouts.genymotion";
    private final String emulatorOneMobilePackage = "me.onemobile.android";
    private final String popStorePackage = "com.pop.store";

    private final int sessionTimeoutMs = 60 * 60 * 1000;

    /**
     * ready is cleared before the thread starts, so isReady reports false until some caller
     * invokes setReady(true).
     */
    public AdRequestBuilder(Context context) {
        setReady(false);
        new InitThread(AdRequestBuilder.this, context).start();
    }

    /**
     * Rebuilds signature from scratch. With a store domain it initializes the manager, passes
     * googleAdId on when there is no usn, and checks against that domain. Otherwise it uses the
     * context-only check. A NoSuchMethodError from the domain overload falls back to the
     * context-only check.
     */
    public void checkSignature(Context context, String storeDomain) {
        signatureValid = true;
        signature = "";
        try {
            if (storeDomain != null && storeDomain.length() > 0) {
                AdPopcornManager.getInstance(context).init(context);

                // A null usn is caught by the first test, so equals is never called on null.
                if (getUsn() == null || getUsn().equals("")) {
                    AdPopcornManager.getInstance(context).setAdId(googleAdId);
                }

                signatureValid = IgawSignatureManager.checkSignature(context, storeDomain);
            } else {
                signatureValid = IgawSignatureManager.checkSignature(context);
            }
        } catch (NoSuchMethodError e) {
            signatureValid = IgawSignatureManager.checkSignature(context);
        }

        // 1. Signature 검증.
        signature = FlagFormatter.formatFlag(signatureValid);

        // 2. Emulator 패키지 체크.
        signature += "|" + FlagFormatter.formatFlag(!hasEmulatorPackage(context));

        // 3. 단말 검사.
        suspicious = VmDetector.detect(context);

        // The VM result is also kept in suspicious; the flag is its negation, so a detected VM
        // gives a false third flag.
        signature += "|" + FlagFormatter.formatFlag(!suspicious);

        // 4. 만든 time을 붙임.
        signature += "-" + System.currentTimeMillis() / 1000L;
    }

    /**
     * Returns the cached list when non-empty. Otherwise it checks GET_ACCOUNTS with
     * checkSelfPermission on API 23 and up, or PackageManager.checkPermission below. If granted,
     * it hashes each com.google account name with SHA-1 and joins the hashes with '|', e.g. two
     * accounts give hash1|hash2. No accounts gives an empty string, so the lookup repeats on the
     * next call.
     */
    private String loadAccounts(Context context){
        try {
            if (accountList != null && accountList.length() > 0) {
                useAccount = true;
                return accountList;
            }

            accountList = "";
            // useAccount resets to true on every uncached call and becomes false only in the
            // denied branch below.
            useAccount = true;
            int permissionCheck = PackageManager.PERMISSION_DENIED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionCheck = context.checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
            }
            else{
                permissionCheck = context.getPackageManager().checkPermission(Manifest.permission.GET_ACCOUNTS, context.getPackageName());
            }

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                store.log("IGAW_QA", "GET_ACCOUNTS PERMISSION_GRANTED", 2);
                AccountManager accountManager = AccountManager.get(context);
                Account[] accounts = accountManager.getAccountsByType("com.google");
                for (int it = 0; it < accounts.length; it++) {
                    if (it > 0)
                        accountList += "|";
                    accountList += CommonUtil.sha1(accounts[it].name);
                }
            } else {
                store.log("IGAW_QA", "GET_ACCOUNTS PERMISSION_DENIED", 2);
                // The lowest bit of the exception permission flags marks GET_ACCOUNTS as excused;
                // use_acnt is then sent as false.
                if((AdPopcornManager.getInstance(context).getExceptionPermissionFlags() & 1) >= 1) {
                    store.log("IGAW_QA", "exceptionPermissionList has GET_ACCOUNT", 2);
                    useAccount = false;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return accountList;
    }

    /**
     * Uses the raw offset, so daylight saving is ignored; e.g. 32400000 / 3600000 gives 9.0 and
     * 19800000 / 3600000 gives 5.5. On exception the result stays 0.
     */
    private float timezoneOffset(){
        utcOffset = 0f;
        try{
            TimeZone tz = Calendar.getInstance().getTimeZone();

            // the milliseconds offset of the receiver's time zone
            // to GMT.
            float f = tz.getRawOffset();
            utcOffset = f / (60 * 60 * 1000);
        }catch(Exception e){
            e.printStackTrace();
        }
        return utcOffset;
    }

    /**
     * Probes the five package names in order and stops at the first one found; getApplicationInfo
     * throws for an absent package, and the catches turn that into false.
     */
    private boolean hasEmulatorPackage(Context context){
        boolean hasPackage = false;
        PackageManager pm = context.getPackageManager();

        try{
            ApplicationInfo ai = pm.getApplicationInfo(emulatorVmPackage, 0);
            hasPackage = true;
        }catch(Exception e){
            hasPackage = false;
        }

        if (!hasPackage) {
            try{
                ApplicationInfo ai = pm.getApplicationInfo(emulatorFileManagerPackage, 0);
                hasPackage = true;
            }catch(Exception e){
                hasPackage = false;
            }
        }

        if (!hasPackage) {
            try{
                ApplicationInfo ai = pm.getApplicationInfo(emulatorGenymotionPackage, 0);
                hasPackage = true;
            }catch(Exception e){
                hasPackage = false;
            }
        }

        if (!hasPackage) {
            try{
                ApplicationInfo ai = pm.getApplicationInfo(emulatorOneMobilePackage, 0);
                hasPackage = true;
            }catch(Exception e){
                hasPackage = false;
            }
        }

        if (!hasPackage) {
            try{
                ApplicationInfo ai = pm.getApplicationInfo(popStorePackage, 0);
                hasPackage = true;
            }catch(Exception e){
                hasPackage = false;
            }
        }
        return hasPackage;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVendorName(String vendorName) {
        if (vendorName == null) {
            vendorName = "unknown";
        }
        this.vendorName = vendorName;
    }

    /**
     * Three keys map to fields. Any other key goes into extraParams, replacing an earlier value
     * under the same key. A key equal to vendor, ignoring case, also sets the vendor field. key
     * must not be null.
     */
    public void setParameter(String key, String value) {
        if (key.equals("igaworks_app_key")) {
            mediaKey = value;
        } else if (key.equals("igaworks_hash_key")) {
            hashKey = value;
        } else if (key.equals("igaworks_test_country")) {
            country = value;
        } else {
            extraParams.put(key, value);

            if (key.equalsIgnoreCase("vendor")) {
                setVendor(value);
            }
        }
    }

    /**
     * Overwrites the age field on each call; a missing preference gives an empty string, which
     * buildRequestQuery then omits.
     */
    public String loadAge(Context context){
        SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
        age = pref.getString("adpopcorn_sdk_age", "");
        return age;
    }

    public String loadGender(Context context){
        SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
        gender = pref.getString("adpopcorn_sdk_gender", "");
        return gender;
    }
    public void setNetwork(String network) {
        this.network = network;
    }

    public void setAppKey(String appKey) {
        mediaKey = appKey;
    }

    public String getAppKey() {
        return mediaKey;
    }

    public void setUsn(String usn) {
        this.usn = usn;
    }

    public String getUsn() {
        return usn;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Builds the plain query string. With isRequestGpService true, media_key and usn carry the
     * {mc} and {usn} placeholders instead of values. Otherwise a missing or empty mediaKey returns
     * the literal ERROR before anything else is added. Only carrier is URL-encoded; every other
     * value is appended as is.
     */
    public String buildRequestQuery(Context context, boolean isRequestGpService) {
        String query = "";

        if (isRequestGpService) { // 대신 플레이스 홀더를 넣는다.
            query += "media_key" + "=" + "{mc}";
        } else {
            if (mediaKey != null && mediaKey.length() != 0) {
                query += "media_key" + "=" + mediaKey;
            } else {
                return "ERROR";
            }
        }

        if (isRequestGpService) { // 대신 플레이스 홀더를 넣는다.
            query += "&" + "usn" + "=" + "{usn}";
        } else {
            if (usn != null && usn.length() != 0) {
                query += "&" + "usn" + "=" + getUsn();
            } else {
                // Without a usn the key is still sent, with an empty value.
                query += "&" + "usn" + "=";
            }
        }

        query += "&" + "vendor" + "=" + vendorName;
        query += "&" + "version" + "=" + sdkVersion;

        // gender and age are sent only when stored non-empty; the loads also refresh those fields.
        loadGender(context);
        if(gender != null && gender.length() > 0)
            query += "&" + "gender" + "=" + gender;

        loadAge(context);
        if(age != null && age.length() > 0)
            query += "&" + "age" + "=" + age;

        String key, value;
        for (Iterator i = extraParams.keySet().iterator(); i.hasNext();) {
            key = (String) i.next();
            value = (String) extraParams.get(key);

            // A vendor extra is still appended after the vendor=vendorName pair above, and its
            // value is also copied into the vendor field.
            if (key.equalsIgnoreCase("vendor")) {
                vendor = value;
            }

            query += "&" + key + "=" + value;
        }

        Locale locale = Locale.getDefault();
        Display defaultDisplay = CommonUtil.getDefaultDisplay2(context);
        query += "&" + "ptype" + "=" + "android";
        query += "&" + "height" + "=" + defaultDisplay.getHeight();
        query += "&" + "width" + "=" + defaultDisplay.getWidth();
        query += "&" + "language" + "=" + locale.getLanguage();

        // igaworks_test_country, given through setParameter, overrides the device locale country.
        if (country == null || country.length() <= 0) {
            // 단말정보 기반 Country.
            query += "&" + "country" + "=" + locale.getCountry();
        } else {
            query += "&" + "country" + "=" + country;
        }

        // Concatenation turns an unset network into the text null.
        query += "&" + "network" + "=" + network;

        // model and osVersion keep their previous values, initially empty, when Build reports null
        // or empty.
        if (Build.MODEL != null && !Build.MODEL.equalsIgnoreCase(""))
            model = Build.MODEL;
        query += "&" + "model" + "=" + model;

        if (Build.VERSION.RELEASE != null && !Build.VERSION.RELEASE.equalsIgnoreCase("")) {
            osVersion = Build.VERSION.RELEASE;
        }

        query += "&" + "os" + "=" + "a_" + osVersion;

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (manager != null) {
                carrier = manager.getNetworkOperatorName();
            }
            if (carrier == null || carrier.equalsIgnoreCase(""))
                carrier = "unknown";

        } catch (Exception e) {

        }
        // Uses the default-charset overload. If reading the telephony service throws, the previous
        // carrier, initially empty, is encoded.
        carrier = URLEncoder.encode(carrier);
        query += "&" + "carrier" + "=" + carrier;

        if (reqSeq >= 0) {
            query += "&" + "reqseq" + "=" + reqSeq;
        } else {
            query += "&" + "reqseq" + "=";
        }

        query += "&" + "has_tstore" + "=" + hasTstore;

        // Order of preference: the googleAdId field, then google_ad_id in adpopcorn_parameter,
        // else an empty value.
        if (googleAdId != null && googleAdId.length() > 0) {
            query += "&" + "google_ad_id" + "=" + googleAdId;
        } else { // 공유 프리퍼런스에서 읽음.
            try {
                SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
                String gaId = pref.getString("google_ad_id", "");
                if (gaId != null && gaId.length() > 0) {
                    query += "&" + "google_ad_id" + "=" + gaId;
                }
                else{
                    query += "&" + "google_ad_id" + "=";
                }
            } catch (Exception e) {
                e.printStackTrace();
                query += "&" + "google_ad_id" + "=";
            }
        }

        query += "&" + "android_opt_out_enabled" + "=" + optOutEnabled;

        // Empty if checkSignature has not run yet.
        query += "&" + "signature" + "=" + signature;

        // loadAccounts must run before use_acnt is written, since it sets useAccount.
        query += "&" + "acnt" + "=" + loadAccounts(context);
        query += "&" + "use_acnt" + "=" + useAccount;

        query += "&" + "utc_offset" + "=" + timezoneOffset();

        return query;
    }

    /**
     * Encodes whatever buildRequestQuery returns, so a missing media key yields the Base64 of
     * ERROR rather than the bare marker.
     */
    public String encodeRequestQuery(Context context) {
        return IgawBase64.encodeString(buildRequestQuery(context, false));
    }

    /**
     * Appends page_idx and participated_ckey to the plain query, then Base64-encodes it;
     * participatedIDs is appended raw, and null becomes the text null.
     */
    public String buildPageQuery(Context context, int startIdx, String participatedIDs) {
        String query = buildRequestQuery(context, false);
        if ("ERROR".equals(query)) {
            return query;
        }
        query += "&page_idx=" + startIdx;
        query += "&participated_ckey=" + participatedIDs;

        return IgawBase64.encodeString(query);
    }

    /**
     * Same pattern as buildPageQuery with a single campaign_key field; ERROR comes back unencoded.
     */
    public String buildCampaignQuery(Context context, String campaignKey) {
        String query = buildRequestQuery(context, false);
        if ("ERROR".equals(query)) {
            return query;
        }
        query += "&campaign_key=" + campaignKey;

        return IgawBase64.encodeString(query);
    }

    /**
     * Resets offersUrl to the fixed endpoint on every call before returning it.
     */
    public String getOffersUrl() {

        offersUrl = "https://api.offerwall.example/ap/v3/sdk/media/mediaservice.svc/OffersBEQ";

        return offersUrl;
    }

    public void setHasTstore(boolean hasTstore) {

        this.hasTstore = hasTstore;
    }

    public String getGoogleAdId() {
        return googleAdId;
    }

    public boolean isSignatureValid() {
        return signatureValid;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
