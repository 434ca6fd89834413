/*
 * Parses a single-campaign banner response into one RewardItem held by the parser instance. The
 * constructor only stores the text, so parse() must be called before getResult, getResultCode or
 * getCampaign return anything but their defaults. IsTest, Result, ResultCode and ResultMsg are
 * required, and together they update a shared staging-mode switch. The campaign is built only when
 * Result is true and a Campaign key exists. Errors are printed and logged, never thrown.
 */
package com.igaworks.adpopcorn.cores.reward;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.model.ItemInfo;
import com.igaworks.adpopcorn.cores.model.RewardItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeOpenBannerParser {
	private String json = "";
	private boolean isTest = false;

	/**
	 * These stay false and 0 if parse() fails before reaching them, so callers then see a failed
	 * result.
	 */
	private boolean result = false;
	private int resultCode = 0;    
	private String resultMessage = "";

	/**
	 * Null until parse() meets a successful response with a Campaign key; callers must handle
	 * null.
	 */
	private RewardItem campaign = null;

	private String keyIsTest = "IsTest";
	private String keyResult = "Result";
	private String keyResultCode = "ResultCode";    
	private String keyResultMsg = "ResultMsg";

	private final String keyCampaign = "Campaign";

	private final String keyAuth = "Auth";
	private final String keyDesc = "Desc";
	private final String keyDialogConstructor = "DialogConstructor";
	private final String keyIconImgUrl = "IconImgURL";
	private final String keyItems = "Items";
	private final String keyKey = "Key";
	private final String keyPackageName = "PackageName";
	private final String keyTitle = "Title";
	private final String keyUseWebBridgeUrl = "UseWebBridgeURL";
	private final String keyWebBridgeUrl = "WebBridgeURL";
	private final String keyCampaignTypeCode = "CampaignTypeCode";
	
	private APLogger logger = new APLogger();

	public NativeOpenBannerParser(String json) {
		this.json = json;
	}

	public void parse() {
		try {

			JSONObject jObject = new JSONObject(json);
			// getBoolean, getInt and getString throw when a key is missing, so parsing stops at
			// the first absent status key and the fields read before it keep their values.
			isTest = jObject.getBoolean(keyIsTest);
			result = jObject.getBoolean(keyResult);
			resultCode = jObject.getInt(keyResultCode);
			resultMessage = jObject.getString(keyResultMsg);				
			// This is applied only after all four status fields are read; a missing status key
			// leaves the shared switch unchanged.
			AdPopcornManager.stagingMode = isTest;

			if (result && jObject.has("Campaign")) {
				// Campaign is read as a string and parsed again, so it must hold a JSON object.
				JSONObject jObjectCampaign = new JSONObject(jObject.getString(keyCampaign));

				campaign = new RewardItem();			

				if(jObjectCampaign.has(keyAuth)){					
					campaign.setAuth(jObjectCampaign.getString(keyAuth));
				}
				if(jObjectCampaign.has(keyDesc)){
					campaign.setDescription(jObjectCampaign.getString(keyDesc));
				}
				if(jObjectCampaign.has(keyDialogConstructor)){
					// Unlike CampaignListParser, a literal "null" dialog constructor is stored as
					// is, and no default is set.
					campaign.setDialogConstructor(jObjectCampaign.getString(keyDialogConstructor));
				}

				if(jObjectCampaign.has(keyIconImgUrl)){
					campaign.setIconImageUrl(jObjectCampaign.getString(keyIconImgUrl));					
				}

				if(jObjectCampaign.has(keyItems)){
					JSONArray jArrayCampaignItems = jObjectCampaign.getJSONArray(keyItems);

					// An empty Items array leaves the campaign's item list and item name unset.
					if(jArrayCampaignItems.length() > 0){

						ArrayList<ItemInfo> campaignItemList = new ArrayList<ItemInfo>(jArrayCampaignItems.length());

						for (int j = 0; j < jArrayCampaignItems.length(); j++) {

							ItemInfo campaignItem = new ItemInfo();
							JSONObject jObjectCampaignItem = jArrayCampaignItems.getJSONObject(j);

							if(jObjectCampaignItem.has("ImageURL")){
								campaignItem.setImageUrl(jObjectCampaignItem.getString("ImageURL"));
							}

							if(jObjectCampaignItem.has("Name")){
								campaignItem.setName(jObjectCampaignItem.getString("Name"));
							}

							if(jObjectCampaignItem.has("ItemKey")){
								campaignItem.setItemKey(jObjectCampaignItem.getString("ItemKey"));
							}

							if(jObjectCampaignItem.has("Quantity")){
								campaignItem.setQuantity(jObjectCampaignItem.getString("Quantity"));
							}

							campaignItemList.add(campaignItem);

						}

						campaign.setItems( campaignItemList );

						// The item name comes from the first item. A first item without Name
						// throws and ends parsing, and the campaign field keeps the partly filled
						// object.
						JSONObject jObjct = jArrayCampaignItems.getJSONObject(0);
						campaign.setItemName(jObjct.getString("Name"));

					}


				}

				if(jObjectCampaign.has(keyKey)){
					campaign.setKey(jObjectCampaign.getString(keyKey));
				}
				if(jObjectCampaign.has(keyPackageName)){
					campaign.setPackageName(jObjectCampaign.getString(keyPackageName));
				}
				if(jObjectCampaign.has(keyTitle)){
					campaign.setTitle(jObjectCampaign.getString(keyTitle));
				}
				if(jObjectCampaign.has(keyUseWebBridgeUrl)){
					campaign.setUseWebBridgeUrl(jObjectCampaign.getBoolean(keyUseWebBridgeUrl));
				}
				if(jObjectCampaign.has(keyWebBridgeUrl)){
					campaign.setWebBridgeUrl(jObjectCampaign.getString(keyWebBridgeUrl));
				}
				if(jObjectCampaign.has(keyCampaignTypeCode)){
					campaign.setCampaignTypeCode(jObjectCampaign.getInt(keyCampaignTypeCode));
				}

			}

		} catch (Exception e) {

			// Nothing is rethrown, so every field keeps whatever value parsing had reached.
			e.printStackTrace();

			logger.log("[ADPOPCORN]", "Error in AnalyzeGetNativeOpenBannerVer2 Json Parser - " + e.getStackTrace(), 0);

		}
	}

	public boolean getResult() {
		return result;	
	}

	public int getResultCode() {
		return resultCode;
	}

	public RewardItem getCampaign() {
		return campaign;
	}


}
