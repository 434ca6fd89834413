/*
 * Reads the result flag, result code and campaign list from the same JSON response, each parsed
 * independently from the raw string. parseCampaigns also overwrites the global
 * AdPopcornManager.stagingMode from IsTest. It returns null unless Result is true and Campaigns is
 * non-empty. Otherwise it returns one Campaign per array element, each with its list of ItemInfo
 * objects.
 */
package com.igaworks.adpopcorn.cores.parse;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.model.ItemInfo;
import com.igaworks.adpopcorn.cores.model.Campaign;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignListParser {
	/**
	 * Returns false for malformed JSON or a missing Result key.
	 */
	public static boolean parseResult(String json){
		boolean result = false; 
		try{
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("Result")){
				result = jsonObject.getBoolean("Result");
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return result;
	}
	
	public static int parseResultCode(String json){
		// Defaults to 0 when the key is missing or the JSON is malformed.
		int resultCode = 0;
		try{
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("ResultCode")){
				resultCode = jsonObject.getInt("ResultCode");
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return resultCode;
	}
	
	public static ArrayList parseCampaigns(String rawSource){
		ArrayList finalList = null;
		try{
			// Wrapping the object in brackets lets it be read as the first element of a JSON
			// array. An empty string becomes "[]" and returns null before any parsing.
			rawSource =	"[" + rawSource + "]";
			if(rawSource.equalsIgnoreCase("[]")){
				return null;
			}
			JSONArray jsonArray = new JSONArray(rawSource);
			JSONObject outerJson = new JSONObject();		
			JSONObject resultJson = jsonArray.getJSONObject(0);
			boolean result = false;
			
			if(resultJson.has("Result")){
				result = resultJson.getBoolean("Result");
			}
			if(resultJson.has("IsTest")){
				AdPopcornManager.stagingMode = resultJson.getBoolean("IsTest");
			}
			if(result){
				// A missing Campaigns key makes getJSONArray throw, and the outer catch returns
				// null.
				if(resultJson.getJSONArray("Campaigns").length() <= 0){
					return null;
				}
				// Campaigns is read again as a string and reparsed, which gives a fresh JSONArray.
				jsonArray = new JSONArray(resultJson.getString("Campaigns"));
			}else{
				return null;
			}
			
			if(jsonArray != null){
				finalList = new ArrayList(jsonArray.length());
				
				// An exception on any element, such as a non-integer Badge, discards the whole
				// list and returns null.
				for(int i=0; i<jsonArray.length(); i++){
					Campaign tmpCampaign = new Campaign();				
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					
					if(jsonObj.has("Auth")){
						tmpCampaign.setAuth(jsonObj.getString("Auth"));
					}
					if(jsonObj.has("Desc")){
						tmpCampaign.setDesc(jsonObj.getString("Desc"));
					}
					if(jsonObj.has("IconImgURL")){
						tmpCampaign.setIconImgUrl(jsonObj.getString("IconImgURL"));
					}
					if(jsonObj.has("Badge")){
						tmpCampaign.setBadge(jsonObj.getInt("Badge"));
					}
					if(jsonObj.has("Platform")){
						tmpCampaign.setPlatform(jsonObj.getString("Platform"));
					}
					if(jsonObj.has("LastMinuteDeal")){
						tmpCampaign.setLastMinuteDeal(jsonObj.getBoolean("LastMinuteDeal"));
					}					
					

					if(jsonObj.has("Items")){
						JSONArray itemsArray = jsonObj.getJSONArray("Items");
						ArrayList items = new ArrayList(itemsArray.length());
						if(itemsArray.length() > 0){
							for(int j=0; j<itemsArray.length(); j++){
								ItemInfo item = new ItemInfo();
								JSONObject obj = itemsArray.getJSONObject(j);
								
								if(obj.has("ImageURL")){
									item.setImageUrl(obj.getString("ImageURL"));
								}
								if(obj.has("Name")){
									item.setName(obj.getString("Name"));
								}
								if(obj.has("ItemKey")){
									item.setItemKey(obj.getString("ItemKey"));
								}
								if(obj.has("Quantity")){
									item.setQuantity(obj.getString("Quantity"));
								}
								
								items.add(item);
							}
						}
						tmpCampaign.setItems(items);
						// The campaign name comes from the first item's Name. An empty Items array
						// or a first item without Name leaves the name unset.
						if(itemsArray.length() > 0 && itemsArray.getJSONObject(0).has("Name")){
							tmpCampaign.setName(itemsArray.getJSONObject(0).getString("Name"));
						}
					}
					if(jsonObj.has("Key")){
						tmpCampaign.setKey(jsonObj.getString("Key"));
					}
					if(jsonObj.has("Title")){
						tmpCampaign.setTitle(jsonObj.getString("Title"));
					}
					if(jsonObj.has("TypeCode")){
						tmpCampaign.setTypeCode(jsonObj.getInt("TypeCode"));
					}
					if (jsonObj.has("CSType")) {
						String strCSType = jsonObj.getString("CSType");
						// Any CSType text containing "null" is skipped. Otherwise it is parsed as
						// a nested object, so {"Code":2,"Source":"s"} sets csCode 2 and csSource
						// "s".
						if (!strCSType.contains("null")) {
							JSONObject jsonCSType = new JSONObject(strCSType);
							if (jsonCSType.has("Code")) {
								tmpCampaign.setCsCode(jsonCSType.getInt("Code"));
							}
							if (jsonCSType.has("Source")) {
								tmpCampaign.setCsSource(jsonCSType.getString("Source"));
							}
							strCSType = null;
							jsonCSType = null;
						}
					}

                    if (jsonObj.has("RewardConditionTypeCode")) {
                        tmpCampaign.setRewardConditionTypeCode(jsonObj.getInt("RewardConditionTypeCode"));
                    }
					
					finalList.add(tmpCampaign);
					tmpCampaign=null;
					jsonObj = null;
				}
			}
			// The list keeps the server's order, and its size equals the Campaigns array length.
			return finalList;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
}
