/*
 * Gathers the identifiers an ad request carries: app key and hash key from manifest metadata, the
 * advertising ID with its limit-ad-tracking flag, a user serial number, SHA-1 hashes of account
 * names, carrier store presence, and a flag token that includes an emulator check. One shared
 * instance loads the app key, ad ID and opt-out flag on construction and starts AdIdThread, whose
 * callback fetches the advertising ID off the calling thread, persists it through PlusLockManager
 * and recomputes sdkUsn. Getters reload a value while it is still empty, so callers may ask early
 * and get a filled value later. Signatures are HMAC-MD5 in lowercase hex.
 */
package com.igaworks.adpopcorn.pluslock.identity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class IdentityUtils{

	private final String LOG_TAG = "PlusLockIdentityUtils";
	
	/**
	 * Package names checked by hasEmulatorInstalled; any one of them being installed is enough to
	 * report an emulator.
	 */
	private final String ANDROVM_PACKAGE = "com.androVM.vmconfig";			// Android VM
	private final String CYANOGEN_FILEMANAGER_PACKAGE = "com.cyanogenmod.filemanager";
	private final String GENYMOTION_PACKAGE = "com.google.android.launcher.layouts.genymotion"; // Genymotion
	private final String ONEMOBILE_PACKAGE = "me.onemobile.android";
	private final String POP_STORE_PACKAGE = "com.pop.store";				// POP STORE
	private final String BLUESTACKS_SETUP_PACKAGE = "com.bluestacks.setup";			// BLUESTACK
	private final String BLUESTACKS_FOLDER_PACKAGE = "com.bluestacks.bstfolder";		// BLUESTACK
	private final String BLUESTACKS_COMMAND_PACKAGE = "com.bluestacks.BstCommandProcessor";	// BLUESTACK
	private final String ANDY_PACKAGE = "org.greatfruit.andy";				// ANDY
	private final String ANDY_IME_PACKAGE = "org.greatfruit.andy.ime";			// ANDY
	private final String ANDY_APPMONITOR_PACKAGE = "org.greatfruit.andy.appmonitor";	// ANDY
	private final String NOX_PACKAGE = "com.bignox.app.noxservice";				// NOX

	
	/**
	 * System APK paths checked as plain files, but only after none of the packages above is found.
	 */
	private final String BSTFOLDER_APK_PATH = "/system/app/BstFolder.apk";
	private final String BSTFOLDER_PRIV_APK_PATH = "/system/priv-app/BstFolder.apk";
	private final String BSTCOMMAND_APK_PATH = "/system/app/BstCommandProcessor.apk";
	private final String BSTCOMMAND_PRIV_APK_PATH = "/system/priv-app/BstCommandProcessor.apk";
	private final String IME_APK_PATH = "/system/app/ime.apk";
	private final String APPMONITOR_APK_PATH = "/system/app/appmonitor.apk";
	private final String ONECLICKSYNC_APK_PATH = "/system/app/1clicksync.apk";
	private final String NOX_APK_PATH = "/system/app/NoxService.apk";
	
	private static IdentityUtils instance;
	
	/**
	 * These are volatile because the AdIdThread callback writes adId, sdkUsn and optOutEnabled on
	 * another thread while the getters read them without locking.
	 */
	private volatile String sdkUsn = "";
	private volatile String adId = "";
	private String appKey = "";
	private volatile boolean optOutEnabled = false;
	/**
	 * Cached results; the two account hash strings and hashKey stay empty when nothing is found,
	 * so the next call looks again.
	 */
	private String googleAccountHashes = "";
	private boolean carrierStoreInstalled = false;
	private String onestoreAccountHashes = "";
	private String hashKey = "";

	/**
	 * Creates the shared instance on first use; the first caller's context is the one the
	 * constructor and its AdIdThread keep.
	 */
	public static IdentityUtils getInstance(Context context) {
		if (instance == null)
			instance = new IdentityUtils(context);

		return instance;
	}

	/**
	 * The thread starts before initIdentifiers, so its own empty-adId check may run before or
	 * after loadAdId fills adId from storage. When storage holds no ID, loadAdId starts a second
	 * thread.
	 */
	public IdentityUtils(Context context) {
		AdIdThread thread = new AdIdThread(context);
		thread.start();
		initIdentifiers(context);
	}
	
	private void initIdentifiers(Context context) {
		loadAppKey(context);
		loadAdId(context);
		loadOptOut(context);
	}
	
	/**
	 * A stored usn takes priority; otherwise sdkUsn takes the current adId. If no ad ID is known
	 * yet, sdkUsn stays empty and getSdkUsn reloads it on its next call.
	 */
	public synchronized void loadSdkUsn(Context context) {
		String usn = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).getString("adpopcorn_sdk_usn", "");
		if (usn != null && usn.length() > 0) 
			sdkUsn = usn;
		else 
			sdkUsn = adId;
	}
	
	/**
	 * With an ad ID already known, this only refreshes sdkUsn. Otherwise it tries the
	 * PlusLockManager key pluslock_adid, then google_ad_id in the adpopcorn_parameter preferences.
	 * Only if both are empty does it start an AdIdThread, and adId stays empty until that callback
	 * runs.
	 */
	public synchronized void loadAdId(Context context) {
		if(adId != null && adId.length() > 0) {
			loadSdkUsn(context);
			return;
		}
		
		try {
			adId = PlusLockManager.getInstance(context).getString(context, "pluslock_adid", "");
			if (adId == null || adId.length() < 1)
				adId = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).getString(
						"google_ad_id", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (adId != null && adId.length() > 0) {
			loadSdkUsn(context);
		} else {
			AdIdThread thread = new AdIdThread(context);
			thread.start();
		}
	}
	
	public void loadOptOut(Context context) {
		try {
			// Reads the flag that AdIdThread persisted; it is false until a fetch has stored one.
			optOutEnabled = PlusLockManager.getInstance(context).getBoolean(context, "pluslock_optout_enabled", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void loadAppKey(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			// igaworks_app_key takes precedence over adPOPcorn_media_key. Concatenating with ""
			// turns a metadata value read as a number into its decimal text. If neither key
			// exists, or metaData is null and the lookup throws, appKey keeps its previous value.
			if (appInfo.metaData.containsKey("igaworks_app_key")) {
				//igaworks_app_key case
				appKey = appInfo.metaData.get("igaworks_app_key") + "";
			} else if (appInfo.metaData.containsKey("adPOPcorn_media_key")) {
				appKey = appInfo.metaData.get("adPOPcorn_media_key") + "";
			}
		} catch (Exception ignored) {
		}
	}
	
	/**
	 * Unlike getAdId, this starts no fetch; it only rereads the preferences and the current adId.
	 */
	public String getSdkUsn(Context context) {
		if(sdkUsn == null || sdkUsn.length() < 1) {
			loadSdkUsn(context);
		}
		return  sdkUsn;
	}

	public String getAdId(Context context) {
		if(adId == null || adId.length() < 1) {
			loadAdId(context);
		}
		return adId;
	}
	
	/**
	 * Returns the last loaded value without reloading it.
	 */
	public boolean isOptOutEnabled() {
		return optOutEnabled;
	}
	
	public String getAppKey(Context context) {
		if(appKey == null || appKey.length() < 1) {
			loadAppKey(context);
		}
		return appKey;
	}
	
	/**
	 * Looked up once and cached; a missing igaworks_hash_key leaves it empty, so every call
	 * repeats the metadata lookup.
	 */
	public String getHashKey(Context context) {
		if(hashKey == null || hashKey.length() < 1) {
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);

				if (appInfo.metaData.containsKey("igaworks_hash_key")) {
					hashKey = appInfo.metaData.get("igaworks_hash_key") + "";
				}
			} catch (Exception ignored) {
			}

		}
		return hashKey;
	}
	
	/**
     *  단어(word)를 HMAC-MD5 알고리즘으로 해시하여 16진 문자열로 반환
     * @param key HMAC Key
     * @param word 해시할 단어
     * @return String 해시된 단어(16진 문자열)
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     */
    public String hmacMd5(String key, String word) throws InvalidKeyException, NoSuchAlgorithmException {
        // Key and word are encoded with the platform default charset, whereas sha1Hex uses UTF-8.
        // The 16-byte MD5 MAC becomes 32 hex characters.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "HmacMD5");

        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(keySpec);

        return toHex(mac.doFinal(word.getBytes()));
    }

    private String toHex(byte buf[]) {
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < buf.length; ++i) {
            // Maps a signed byte to the range 0 to 255, so -1 becomes 255 and prints ff. Values
            // under 16 get a leading 0, so 10 prints 0a and every byte gives two characters.
            int len = (buf[i] >= 0 ? buf[i] : buf[i] + 256);
            if (len < 0x10) {
                strbuf.append("0");
            }
            strbuf.append(Integer.toString(len, 16));
        }
        return strbuf.toString();
    }
	
    /**
     * A non-static inner thread, so its callback can write the outer instance's fields and lock on
     * that instance.
     */
    private class AdIdThread extends Thread {

    	private Context context;
    	
    	public AdIdThread(Context context) {
    		this.context = context;
    	}
    	
    	@Override
    	public void run() {
    		super.run();
    		
    		try {
    			// Skips the fetch when adId already has a value.
    			if(adId == null || adId.length() < 1) {
		    		DeviceIDManger.getInstance(context).getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {
		    			
		    			@Override
		    			public void onResult(AdvertisingIdClient.AdInfo adInfo) {
		    				// Locks the outer instance, the same monitor the synchronized loadAdId
		    				// and loadSdkUsn use, so the callback's writes and the sdkUsn update
		    				// don't interleave with them.
		    				synchronized (IdentityUtils.this) {
		    				// On success the fetched ID and limit-ad-tracking flag replace the
		    				// fields and are persisted, so a later loadAdId finds them in storage
		    				// without fetching again.
		    				if(adInfo != null) {
								adId = adInfo.getId();
								optOutEnabled = adInfo.isLimitAdTrackingEnabled();
								
								PlusLockManager.getInstance(context).putString(context, "pluslock_adid", adId);
								PlusLockManager.getInstance(context).putBoolean(context, "pluslock_optout_enabled", optOutEnabled);
								loadSdkUsn(context);
								
								Log.d(LOG_TAG, "ADIDThread onResult success");
								Log.d(LOG_TAG, "ADIDThread adid : " + adId);
								Log.d(LOG_TAG, "ADIDThread optOutEnabled : " + optOutEnabled);
							
		    				} else {
		    					// A null result falls back to whatever was persisted earlier,
		    					// which may still be empty.
		    					try {
		    						adId = PlusLockManager.getInstance(context).getString(context, "pluslock_adid", "");
		    						optOutEnabled = PlusLockManager.getInstance(context).getBoolean(context, "pluslock_optout_enabled", false);
		    						loadSdkUsn(context);
		    						
		    						Log.d(LOG_TAG, "ADIDThread onResult failed");
									Log.d(LOG_TAG, "ADIDThread adid : " + adId);
									Log.d(LOG_TAG, "ADIDThread optOutEnabled : " + optOutEnabled);
		    					} catch (Exception e) {
		    						e.printStackTrace();
		    					}
		    				}
		    				}
		    				
		    			}
		    		});
				}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
	/**
	 * Builds three encoded flags joined by | and appends - plus the clock in whole seconds; for
	 * example, flags A, B and C at 12345678 ms give A|B|C-12345.
	 */
	public String makeIdentityToken(Context context, String key) {
		String resultFlag = "";

		boolean keyFlag = true;
		try {
			// A null or empty key is encoded as false without calling isValidKey.
			if (key != null && key.length() > 0)
				keyFlag = FlagEncoder.isValidKey(context, key);
			else 
				keyFlag = false;
		} catch (Exception ignored) {}
		resultFlag += FlagEncoder.encode(keyFlag);

		boolean emulatorFlag = hasEmulatorInstalled(context);
		// The emulator and environment results are negated before encoding, so the second position
		// is true when no emulator is found, and the third is the inverse of
		// EnvironmentChecker.check.
		resultFlag = resultFlag + "|" + FlagEncoder.encode(!emulatorFlag);
		
		boolean antiHijackingFlag = EnvironmentChecker.check(context);
		resultFlag = resultFlag + "|" + FlagEncoder.encode(!antiHijackingFlag);
		
		resultFlag += "-" + (System.currentTimeMillis() / 1000);

		return resultFlag;
	}

	// 에뮬레이터 설치 여부
	private boolean hasEmulatorInstalled(Context context) {
		
		// Returns at the first hit among twelve package names, then eight file paths. Any
		// exception, including a SecurityException from the file checks, makes the result false.
		PackageManager pm = context.getPackageManager();
		try {
			// Return when Android VM package is installed.
			if (isPackageInstalled(pm, ANDROVM_PACKAGE)) {
				return true;
			}
			if (isPackageInstalled(pm, CYANOGEN_FILEMANAGER_PACKAGE)) {
				return true;
			}
			if (isPackageInstalled(pm, GENYMOTION_PACKAGE)) {
				return true;
			}
			if (isPackageInstalled(pm, ONEMOBILE_PACKAGE)) {
				return true;
			}
			if (isPackageInstalled(pm, POP_STORE_PACKAGE)) {
				return true;
			}
			// BlueStacks packages.
			if (isPackageInstalled(pm, BLUESTACKS_SETUP_PACKAGE)) {
				return true;
			}

			if (isPackageInstalled(pm, BLUESTACKS_FOLDER_PACKAGE)) {
				return true;
			}

			if (isPackageInstalled(pm, BLUESTACKS_COMMAND_PACKAGE)) {
				return true;
			}

			if (isPackageInstalled(pm, ANDY_PACKAGE)) {
				return true;
			}

			if (isPackageInstalled(pm, ANDY_IME_PACKAGE)) {
				return true;
			}

			if (isPackageInstalled(pm, ANDY_APPMONITOR_PACKAGE)) {
				return true;
			}

			if (isPackageInstalled(pm, NOX_PACKAGE)) {
				return true;
			}

			// Ok. Check some files.
			File[] emulatorFiles = new File[] {
					new File(BSTFOLDER_APK_PATH),
					
					new File(BSTFOLDER_PRIV_APK_PATH),
					
					new File(BSTCOMMAND_APK_PATH),
					
					new File(BSTCOMMAND_PRIV_APK_PATH),
					
					new File(IME_APK_PATH),
					
					new File(APPMONITOR_APK_PATH),
					
					new File(ONECLICKSYNC_APK_PATH),
					
					new File(NOX_APK_PATH)
					};

			for (File file : emulatorFiles) {
				// isFile excludes directories that sit at those paths.
				if (file != null && file.exists() && file.isFile()) {
					return true;
				}
			}
		} catch (SecurityException e) {}
		catch (Exception e) {}

		return false;
	}

	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
	 * that exception is what leaves installed false.
	 */
	private boolean isPackageInstalled(PackageManager pm, String uri) {
		boolean installed = false;
		try {
			pm.getApplicationInfo(uri, 0);
			installed = true;
		} catch (Exception e) {
			installed = false;
		}
		return installed;
	}
	
	/**
	 * getGoogleAccountHashes
	 * 
	 * @param context
	 * @return Google Account Hash 1|Google Account Hash 2|Google Account Hash 3
	 *         ..
	 */
	public String getGoogleAccountHashes(Context context) {
		try {
			// 이전에 구한 구글 계정 해시값이 있으면 그대로 반환
			if (googleAccountHashes != null && googleAccountHashes.length() > 0) {
				return googleAccountHashes;
			}

			googleAccountHashes = "";

			int hasAccountPermission = PackageManager.PERMISSION_DENIED;

			// API 23 이상은 Context.checkSelfPermission 사용
			if (Build.VERSION.SDK_INT >= 23)
				hasAccountPermission = context.checkSelfPermission("android.permission.GET_ACCOUNTS");
			else
				hasAccountPermission = context.getPackageManager().checkPermission("android.permission.GET_ACCOUNTS",
						context.getPackageName());

			if (hasAccountPermission == PackageManager.PERMISSION_GRANTED) {
				Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
				// Each account name becomes a 40-character SHA-1 hex string; two accounts give
				// h1|h2, with no separator before the first or after the last.
				for (int i = 0, len = accounts.length; i < len; i++) {
					if (i > 0)
						googleAccountHashes += "|";

					googleAccountHashes += sha1Hex(accounts[i].name);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return googleAccountHashes;
	}

	/**
	 * OneStore Account를 가져와 SHA-1으로 해쉬화
	 * 
	 * @param context
	 * @return OneStore Account Hash 1|OneStore Account Hash 2|OneStore Account Hash 3
	 *         ..
	 */
	public String getOnestoreAccountHashes(Context context) {
		try {
			// Cached the same way as the Google hashes: an empty result is recomputed on the next
			// call.
			if (onestoreAccountHashes != null && onestoreAccountHashes.length() > 0) {
				return onestoreAccountHashes;
			}

			onestoreAccountHashes = "";

			int hasAccountPermission = PackageManager.PERMISSION_DENIED;

			// API 23 이상은 Context.checkSelfPermission 사용
			if (Build.VERSION.SDK_INT >= 23)
				hasAccountPermission = context.checkSelfPermission("android.permission.GET_ACCOUNTS");
			else
				hasAccountPermission = context.getPackageManager().checkPermission("android.permission.GET_ACCOUNTS",
						context.getPackageName());

			if (hasAccountPermission == PackageManager.PERMISSION_GRANTED) {
				// Same hashing and joining as the Google hashes, but for accounts of type
				// com.one.onestore.android.
				Account[] accounts = AccountManager.get(context).getAccountsByType("com.one.onestore.android");
				for (int i = 0, len = accounts.length; i < len; i++) {
					if (i > 0)
						onestoreAccountHashes += "|";

					onestoreAccountHashes += sha1Hex(accounts[i].name);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return onestoreAccountHashes;
	}

	/**
	 * 단말에 통신사 마켓앱 설치 유무 값을 설정
	 * 
	 * @param context
	 */
	public boolean isCarrierStoreInstalled(Context context) {
		// Recomputed on every call. The five package lookups stop at the first one found, and the
		// field holds only the latest result.
		carrierStoreInstalled = false;

		PackageManager pm = context.getPackageManager();

		try {
			pm.getApplicationInfo("com.skt.skaf.A000Z00040", 0);
			carrierStoreInstalled = true;
		} catch (Exception e) {
			carrierStoreInstalled = false;
		}

		if (!carrierStoreInstalled) {
			try {
				pm.getApplicationInfo("com.kt.olleh.storefront", 0);
				carrierStoreInstalled = true;
			} catch (Exception e) {
				carrierStoreInstalled = false;
			}
		}

		if (!carrierStoreInstalled) {
			try {
				pm.getApplicationInfo("com.kt.olleh.istore", 0);
				carrierStoreInstalled = true;
			} catch (Exception e) {
				carrierStoreInstalled = false;
			}
		}

		if (!carrierStoreInstalled) {
			try {
				pm.getApplicationInfo("com.lguplus.appstore", 0);
				carrierStoreInstalled = true;
			} catch (Exception e) {
				carrierStoreInstalled = false;
			}
		}

		if (!carrierStoreInstalled) {
			try {
				pm.getApplicationInfo("android.lgt.appstore", 0);
				carrierStoreInstalled = true;
			} catch (Exception e) {
				carrierStoreInstalled = false;
			}
		}

		return carrierStoreInstalled;
	}

	/**
	 * Hashes the UTF-8 bytes of the name; SHA-1 yields 20 bytes, which become 40 hex characters.
	 */
	private String sha1Hex(String account) {
		byte[] rtn = null;
		try {
			MessageDigest _md = MessageDigest.getInstance("SHA-1");
			_md.reset();
			rtn = _md.digest(account.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return toHexString(rtn);
	}
	
	private String toHexString(byte[] data) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < data.length; i++) {
			// The >>> acts on the sign-extended int, but masking with 0x0F keeps just the high
			// nibble: the byte 0xA3 gives hbit 10 and lbit 3, printed as a3.
			int hbit = (data[i] >>> 4) & 0x0F; // 상위 4비트
			int lbit = data[i] & 0x0F; // 하위 4비트
			// The loop runs exactly twice: j=0 prints the high nibble and moves lbit into hbit,
			// then j=1 prints the low nibble and breaks.
			for (int j = 0;; j++) {
				if (hbit >= 0 && hbit <= 9)
					sb.append((char) (hbit + '0'));
				else
					// 0~9 까지는 아스키코드 48번부터이므로 '0'을 더해주고 그 이상은 10을 뺀다음 아스키코드 97을 더해준다.
					sb.append((char) ((hbit - 0x0A) + 'a'));

				hbit = lbit;
				if (j == 1)
					break;
			}
		}

		return sb.toString();
	}

	/*
	 * The names the lock screen, its service, receiver and manager call these helpers by.
	 */

	public static IdentityUtils forContext(Context context) {
		// Like the other aliases below, this delegates to an earlier method without changing its
		// result.
		return getInstance(context);
	}

	public String getUsn(Context context) {
		return getSdkUsn(context);
	}

	public String getMediaKey(Context context) {
		return getAppKey(context);
	}

	public String getGoogleAdId(Context context) {
		return getAdId(context);
	}

	public String getAccount(Context context) {
		return getGoogleAccountHashes(context);
	}

	public String getOneStoreAccount(Context context) {
		return getOnestoreAccountHashes(context);
	}

	public boolean hasOneStore(Context context) {
		return isCarrierStoreInstalled(context);
	}

	/** HMAC-MD5 of the second value keyed by the first; "" when hashing fails. */
	public String makeSignature(String key, String word) {
		// Any failure, including a null key or word, returns an empty string instead of throwing.
		try {
			return hmacMd5(key, word);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * sign and generateSign both return exactly what makeSignature returns.
	 */
	public String sign(String key, String word) {
		return makeSignature(key, word);
	}

	public String generateSign(String key, String word) {
		return makeSignature(key, word);
	}
}
