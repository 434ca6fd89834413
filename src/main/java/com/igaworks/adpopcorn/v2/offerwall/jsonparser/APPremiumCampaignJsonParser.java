/*
 * Turns premium-campaign response JSON into plain values and model objects. Two helpers read only
 * the top-level "Result" flag and "ResultCode" number. They fall back to false or 0 when the key
 * is missing or the text cannot be parsed. The list parser builds one APPremiumCampaignModel for
 * each element of "Campaigns", copying only keys that are present and non-null, and flattens the
 * nested "DailyPlayInfo", "DailyRetentionInfo" and "MainInfo" objects onto that same model. For
 * each campaign that names a package, it asks the device's PackageManager whether that package is
 * installed. All methods are static, keep no state and reparse the string on every call.
 */
package com.igaworks.adpopcorn.v2.offerwall.jsonparser;

import android.content.Context;
import android.content.pm.PackageManager;

import com.igaworks.adpopcorn.v2.offerwall.model.APPremiumCampaignModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APPremiumCampaignJsonParser {

	/**
	 * Returns false both when "Result" is absent and when the text is not valid JSON, so callers
	 * cannot tell a malformed response from an explicit false.
	 */
	public static boolean convertPremiumResult(String jsonStr){
		boolean returnModel = false;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(jsonObject.has("Result")){
				returnModel = jsonObject.getBoolean("Result");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			returnModel = false;
		}
		
		return returnModel;
	}
	
	/**
	 * As with the flag, 0 stands for a missing key, unparseable text and a real code of 0 alike.
	 */
	public static int convertPremiumResultCode(String jsonStr){
		int returnModel = 0;		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(jsonObject.has("ResultCode")){
				returnModel = jsonObject.getInt("ResultCode");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			returnModel = 0;
		}
		
		return returnModel;
	}
		
	
	/**
	 * Returns either null or a non-empty list. Null comes back when "Result" is false or missing,
	 * when "Campaigns" is empty, or when any step throws, because the catch below swallows every
	 * Exception despite the throws clause.
	 */
	public static ArrayList<APPremiumCampaignModel> convertPremiumCampaignList(Context context, String jsonStr) throws JSONException{
				
		ArrayList<APPremiumCampaignModel> returnModel = null;
		
		try{
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray jsonArray = null;
			
			/**
			 * Retrieve Result Value
			 */				
			boolean mResult = false;
			if(jsonObject.has("Result")){
				mResult = jsonObject.getBoolean("Result");
			}
			
			if(mResult){
				
				// A true result without a "Campaigns" array makes getJSONArray throw, which ends
				// in the catch and a null return. The array is then read again as text and
				// reparsed into its own JSONArray.
				if(jsonObject.getJSONArray("Campaigns").length()>0)
					jsonArray = new JSONArray(jsonObject.getString("Campaigns"));
				else
					return null;
				
				JSONObject cObject;
				
				if(jsonArray!=null){
					
					// Sized to the campaign count, because exactly one model is added per element.
					returnModel = new ArrayList<APPremiumCampaignModel>(jsonArray.length());

					/**
					 * Premium Campaign Data Retrieve
					 */

					for(int i=0;i<jsonArray.length();i++){
						
						APPremiumCampaignModel apPremiumCampaignModel = new APPremiumCampaignModel();
						cObject = jsonArray.getJSONObject(i);
						
						// The has/isNull pair skips both absent keys and explicit JSON nulls, so
						// those model fields keep their defaults instead of receiving the text
						// "null".
						if(cObject.has("BannerImgURL") && !cObject.isNull("BannerImgURL")){
							apPremiumCampaignModel.setBannerImageURL(cObject.getString("BannerImgURL"));
						}
						
						if(cObject.has("IconImgURL") && !cObject.isNull("IconImgURL")){
							apPremiumCampaignModel.setIconImageURL(cObject.getString("IconImgURL"));
						}
						
						// The installed flag is set only when a package name exists; campaigns
						// without one never have setInstalledApp called and keep the model's
						// initial value.
						if(cObject.has("PackageName") && !cObject.isNull("PackageName")){
							apPremiumCampaignModel.setPackageName(cObject.getString("PackageName"));
							
							// check installed app
							apPremiumCampaignModel.setInstalledApp(false);	
							
							// package name exists, check installed package
							if(isInstalledApp(context, cObject.getString("PackageName"))){
								apPremiumCampaignModel.setInstalledApp(true);
							}
							
						}
						
						if(cObject.has("RemainDay") && !cObject.isNull("RemainDay")){
							apPremiumCampaignModel.setRemainDay(cObject.getString("RemainDay"));
						}
						
						if(cObject.has("RewardUnit") && !cObject.isNull("RewardUnit")){
							apPremiumCampaignModel.setRewardUnit(cObject.getString("RewardUnit"));
						}
						
						if(cObject.has("Title") && !cObject.isNull("Title")){
							apPremiumCampaignModel.setTitle(cObject.getString("Title"));
						}
						
						if(cObject.has("TodayRewarded") && !cObject.isNull("TodayRewarded")){
							apPremiumCampaignModel.setTodayRewarded(cObject.getString("TodayRewarded"));
						}
						
						if(cObject.has("TotalRewardQuantity") && !cObject.isNull("TotalRewardQuantity")){
							apPremiumCampaignModel.setTotalRewardQuantity(cObject.getString("TotalRewardQuantity"));
						}
						
						if(cObject.has("TotalRewarded") && !cObject.isNull("TotalRewarded")){
							apPremiumCampaignModel.setTotalRewarded(cObject.getString("TotalRewarded"));
						}
						
						/**
						 * Daily Play Info Data Parsing
						 */						
						if(cObject.has("DailyPlayInfo") && !cObject.isNull("DailyPlayInfo")){
							
							// The nested object is fetched as its JSON text and parsed again; a
							// value that is neither an object nor object-shaped text throws and
							// discards the whole list.
							JSONObject dailyPlayObject = new JSONObject(cObject.getString("DailyPlayInfo"));
							
							if(dailyPlayObject.has("CompletedDay") && !dailyPlayObject.isNull("CompletedDay")){
								// getInt accepts numbers and numeric strings; anything else, such
								// as "abc", throws and turns the entire result into null, not just
								// this campaign.
								apPremiumCampaignModel.setDailyPlayCompletedDay(dailyPlayObject.getInt("CompletedDay"));
							}
							
							if(dailyPlayObject.has("DailyReward") && !dailyPlayObject.isNull("DailyReward")){
								apPremiumCampaignModel.setDailyPlayReward(dailyPlayObject.getString("DailyReward"));
							}
							
							if(dailyPlayObject.has("IsComplete") && !dailyPlayObject.isNull("IsComplete")){
								apPremiumCampaignModel.setDailyPlayComplete(dailyPlayObject.getBoolean("IsComplete"));
							}
							
							if(dailyPlayObject.has("IsEnable") && !dailyPlayObject.isNull("IsEnable")){
								apPremiumCampaignModel.setDailyPlayEnable(dailyPlayObject.getBoolean("IsEnable"));
							}
							
							if(dailyPlayObject.has("MaxDay") && !dailyPlayObject.isNull("MaxDay")){
								apPremiumCampaignModel.setDailyMaxDay(dailyPlayObject.getInt("MaxDay"));
							}
							
							if(dailyPlayObject.has("MinPlayMinutes") && !dailyPlayObject.isNull("MinPlayMinutes")){
								apPremiumCampaignModel.setDailyMinPlayMinutes(dailyPlayObject.getInt("MinPlayMinutes"));
							}							
							
						}
						
						/**
						 * Daily Retention Info Data Parsing
						 */						
						if(cObject.has("DailyRetentionInfo") && !cObject.isNull("DailyRetentionInfo")){
							
							// Retention data has its own completed-day, reward, completion and
							// enable fields, kept separate from the daily-play ones parsed above.
							JSONObject dailyRetentionObject = new JSONObject(cObject.getString("DailyRetentionInfo"));
							
							if(dailyRetentionObject.has("Auth") && !dailyRetentionObject.isNull("Auth")){
								apPremiumCampaignModel.setRetentionAuth(dailyRetentionObject.getString("Auth"));
							}
							
							if(dailyRetentionObject.has("CompletedDay") && !dailyRetentionObject.isNull("CompletedDay")){
								apPremiumCampaignModel.setRetentionCompletedDay(dailyRetentionObject.getInt("CompletedDay"));
							}
							
							if(dailyRetentionObject.has("DailyReward") && !dailyRetentionObject.isNull("DailyReward")){
								apPremiumCampaignModel.setRetetionDailyReward(dailyRetentionObject.getString("DailyReward"));
							}
							
							if(dailyRetentionObject.has("IsComplete") && !dailyRetentionObject.isNull("IsComplete")){
								apPremiumCampaignModel.setRetetionComplete(dailyRetentionObject.getBoolean("IsComplete"));
							}
							
							if(dailyRetentionObject.has("IsEnable") && !dailyRetentionObject.isNull("IsEnable")){
								apPremiumCampaignModel.setRetentionEnable(dailyRetentionObject.getBoolean("IsEnable"));
							}
							
							if(dailyRetentionObject.has("Key") && !dailyRetentionObject.isNull("Key")){
								apPremiumCampaignModel.setRetentionKey(dailyRetentionObject.getString("Key"));
							}
							
							if(dailyRetentionObject.has("MaxDay") && !dailyRetentionObject.isNull("MaxDay")){
								apPremiumCampaignModel.setRetentionMaxDay(dailyRetentionObject.getInt("MaxDay"));
							}
							
						}
						
						/**
						 * Main Info Data Parsing
						 */						
						if(cObject.has("MainInfo") && !cObject.isNull("MainInfo")){
							
							// "PartiType" is the only integer in this block; the other values are
							// read as strings or booleans.
							JSONObject mainInfoObject = new JSONObject(cObject.getString("MainInfo"));
							
							if(mainInfoObject.has("Auth") && !mainInfoObject.isNull("Auth")){
								apPremiumCampaignModel.setMainAuth(mainInfoObject.getString("Auth"));
							}
							
							if(mainInfoObject.has("IsComplete") && !mainInfoObject.isNull("IsComplete")){
								apPremiumCampaignModel.setMainComplete(mainInfoObject.getBoolean("IsComplete"));
							}
							
							if(mainInfoObject.has("IsEnable") && !mainInfoObject.isNull("IsEnable")){
								apPremiumCampaignModel.setMainEnable(mainInfoObject.getBoolean("IsEnable"));
							}
							
							if(mainInfoObject.has("Key") && !mainInfoObject.isNull("Key")){
								apPremiumCampaignModel.setMainKey(mainInfoObject.getString("Key"));
							}
							
							if(mainInfoObject.has("RewardQuantity") && !mainInfoObject.isNull("RewardQuantity")){
								apPremiumCampaignModel.setMainRewardQuantity(mainInfoObject.getString("RewardQuantity"));
							}
							
							if(mainInfoObject.has("PartiType") && !mainInfoObject.isNull("PartiType")){
								apPremiumCampaignModel.setMainPartiType(mainInfoObject.getInt("PartiType"));
							}	
							
						}						
						
						
						// A campaign is appended even when none of its keys were present, so list
						// positions match the "Campaigns" array one to one.
						returnModel.add(apPremiumCampaignModel);
						
					}
				}
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
			// Campaigns parsed before the failure are dropped; the caller sees the same null as
			// for an empty or unsuccessful response.
			returnModel = null;
		}
		
		return returnModel;
		
	}
	
	/**
	 * 해당 패키지가 디바이스에 설치되어 있는지 체크하는 메서드 
	 * @param packageName 체크할 패키지명
	 * @return 설치되어 있는 패키지면 true, 설치되어 있지 않은 패키지면 false
	 */
	private static boolean isInstalledApp(Context context, String packageName) {

		// getApplicationInfo throws NameNotFoundException for a package that is not on the device;
		// catching Exception maps that, and any other failure, to false. Flag 0 asks for no extra
		// metadata, since only existence matters.
		try {
			PackageManager pm = context.getPackageManager();
			pm.getApplicationInfo(packageName, 0);
			return true;
		} catch(Exception e) {
			return false;
		}	
		
	}

}
