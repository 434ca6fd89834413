/*
 * Reacts to package-install broadcasts by looking up stored campaign data for the newly added
 * package. When that data has an authkey and a sign, it asks the server to record the install.
 * onReceive keeps the broadcast's Context in a field because the server answer arrives later
 * through onNetResponseListener, and callbackAutoCompleteRewardCPI needs that Context to write the
 * completion flag. The endpoint is chosen from AdPopcornCore.initialized, which CampaignParser
 * sets from the server's IsTest field. Each step sits in catch blocks that only print the stack
 * trace, so a malformed record or a failed request leaves nothing recorded.
 */
package com.igaworks.adpopcorn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igaworks.adpopcorn.activity.prefs.PreferenceHelper;
import com.igaworks.adpopcorn.cores.AdPopcornCore;
import com.igaworks.adpopcorn.cores.http.JoinRequester;
import com.igaworks.adpopcorn.cores.http.JoinResult;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;

import org.json.JSONObject;

public class IgawPackageReceiver extends BroadcastReceiver implements NetResponseListener {

    public final String TAG = "IgawPackageReceiver";
    private Context context;
    private JoinRequester networkManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            this.context = context;
            String action = intent.getAction();
            Log.d(TAG, "Intent action : "+action);
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String installedPackageName = "";
                if(intent.getData() != null){
                    // For a package intent the data URI is package:<name>, so the scheme-specific
                    // part is the bare package name. With no data, the lookup runs with an empty
                    // name.
                    installedPackageName = intent.getData().getSchemeSpecificPart();
                    Log.d(TAG, "installedPackageName : "+installedPackageName);
                }

                String packageInfo = "";
                try {
                    packageInfo = PreferenceHelper.getInstance().takeCPICheckApp(context, installedPackageName);
                    Log.d(TAG, "Checking packageInfo : "+packageInfo);

                    // Missing or empty stored data ends handling without a request.
                    if (packageInfo != null && packageInfo.length() > 0) {
                        String authKey = "";
                        String sign = "";
                        String campaignKey = "";
                        String handlingUrl = "";
                        // The stored value is parsed as a JSON object, and any key it lacks stays
                        // an empty string. A parse error goes to the inner catch.
                        JSONObject workObject = new JSONObject(packageInfo);
                        if(workObject.has("authkey"))
                            authKey = workObject.getString("authkey");
                        if(workObject.has("sign"))
                            sign = workObject.getString("sign");
                        if(workObject.has("campaignkey"))
                            campaignKey = workObject.getString("campaignkey");

                        // Both authkey and sign must be non-empty, while campaignkey may stay
                        // empty and is passed on as is. With authkey A1 and sign S9 the query is
                        // authkey=A1&sign=S9.
                        if(authKey != null && authKey.length() > 0 && sign != null && sign.length() >0) {

                            StringBuilder builder = new StringBuilder();
                            builder.append("authkey=").append(authKey).append("&").append("sign=").append(sign);

                            // The requester is created once per receiver instance and reused by
                            // later broadcasts handled by the same instance.
                            if (networkManager == null)
                                networkManager = new JoinRequester(context);

                            //requestAutoCompleteRewardCPI
                            if (AdPopcornCore.initialized)
                                networkManager.requestConversion("https://staging.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/completeappinstalllistener?", builder.toString(), campaignKey, this);
                            else
                                networkManager.requestConversion("https://api.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/completeappinstalllistener?", builder.toString(), campaignKey, this);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void callbackAutoCompleteRewardCPI(JoinResult result){

        // An empty body, which HttpRequestThread leaves on a timeout or failure, skips all
        // handling. The flag then stays unset, and nothing here retries.
        if (result != null && result.getResponseBody().length() > 0) {
            try {
                Log.d(TAG, "callbackAutoCompleteRewardCPI string = " + result.getResponseBody());
                JSONObject jObject = new JSONObject(result.getResponseBody());
                // getBoolean and getInt throw if Result or ResultCode is missing, which lands in
                // the catch without setting the flag.
                boolean isSuccess =  jObject.getBoolean("Result");
                int resultCode = jObject.getInt("ResultCode");

                // The package name comes from the result's extra data, not from this receiver's
                // state.
                String packageName = result.getExtraData();

                if (isSuccess) {
                    PreferenceHelper.getInstance().setCompleteFlag(context, packageName);
                } else {
                    // A failed result still sets the flag when ResultCode is 2000. Any other
                    // failure code leaves the flag unset.
                    if (resultCode == 2000) {
                        PreferenceHelper.getInstance().setCompleteFlag(context, packageName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetResponseListener(int requestType, JoinResult result) {
        // Only request type 17 is handled, and every other type is ignored.
        switch (requestType) {
            case 17:

                callbackAutoCompleteRewardCPI(result);

                break;
            default:
                break;
        }
    }
}
