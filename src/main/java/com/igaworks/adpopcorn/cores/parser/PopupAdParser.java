package com.igaworks.adpopcorn.cores.parser;

import android.content.Context;

import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.model.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a campaign response into ItemInfo entries for popups that have not yet been shown.
 */
public class PopupAdParser {
	public static List parsePopupAds(Context context, String resultJsonPrm)
			throws JSONException {

		List resultList = null;
		List itemInfoList = null;
		JSONObject resultJson = null;
		JSONArray campaignJsonArray = null;

		boolean resultBool = false;

		// This is outside the try, so malformed JSON propagates as JSONException. Errors after
		// this point are swallowed and give null.
		resultJson = new JSONObject(resultJsonPrm);

		try {
			if (resultJson.has("Result")) {
				resultBool = resultJson.getBoolean("Result");
			}
			if(resultJson.has("IsTest")){
				// This global setting is updated by every response, even when Result is false.
				AdPopcornManager.stagingMode = resultJson.getBoolean("IsTest");
			}
			
			if (resultBool) {
				// Throws if Campaigns is missing or not an array. The exception is caught below
				// and the method returns null.
				if(resultJson.getJSONArray("Campaigns").length() > 0){
					campaignJsonArray = new JSONArray(resultJson.getString("Campaigns")); 
				}else{
					return null;
				}
				
				if (campaignJsonArray != null) {

					itemInfoList = new ArrayList();
					
					for (int i = 0; i < campaignJsonArray.length(); i++) {
						ItemInfo item = null;
						
						JSONObject campaign = campaignJsonArray.getJSONObject(i);
						
						// Campaigns already shown are skipped. If every campaign is skipped, the
						// result is an empty list, not null.
						if(campaign.has("Key") && !campaign.isNull("Key") && PreferenceHelper.getInstance().getPrefBoolean(context, "adpopcorn_popup_impression", campaign.getString("Key"), false)){
							APLogger.log(context, "APPopupAdInfoJsonParser", "already impressed this popup ad : "+campaign.getString("Key"), APLogger.DEBUG);
							continue;
						}else{
							item = new ItemInfo();
						}
						
						// ItemInfo fields are reused: Key goes in description, Auth in name and
						// Reward in packageName. Readers must use the same mapping.
						if (campaign.has("Key") && !campaign.isNull("Key")) {
							item.setDescription(campaign.getString("Key")); //key
						}
						if (campaign.has("Auth") && !campaign.isNull("Auth")) {
							item.setName(campaign.getString("Auth")); //auth
						}
						if (campaign.has("PopupTitle")) {
							item.setCategory(campaign.getString("PopupTitle"));
						}
						if (campaign.has("PopupDesc")) {
							item.setImageUrl(campaign.getString("PopupDesc"));
						}
						if (campaign.has("PopupRewardCondition")) {
							item.setRewardText(campaign.getString("PopupRewardCondition"));
						}

						if (campaign.has("PopupPortraitImgURL")) {
							item.setIconUrl(campaign.getString("PopupPortraitImgURL"));
						}

						if (campaign.has("PopupLandscapeImgURL")) {
							item.setLinkUrl(campaign.getString("PopupLandscapeImgURL"));
						}
						if (campaign.has("Reward") && !campaign.isNull("Reward")) {
							item.setPackageName(campaign.getString("Reward"));
						}
						
						itemInfoList.add(item);
					}

					// This is assigned only after the loop, so one bad campaign yields null
					// instead of a partial list.
					resultList = itemInfoList;

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultList;
	}
	
}
