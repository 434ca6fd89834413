/*
 * Parses social-campaign response JSON. Two helpers read the top-level "Result" flag and
 * "ResultCode" number, with false or 0 as the fallback. The list parser builds one
 * APSocialCampaignModel per "Campaigns" element, including a list of APRewardItemModel entries
 * from "Items" and optional fields from a nested "CSType" object. Fields are guarded by has()
 * only, so explicit JSON nulls reach the setters as the text "null", or throw in getInt.
 */
package com.igaworks.adpopcorn.v2.offerwall.jsonparser;

import com.igaworks.adpopcorn.v2.model.APRewardItemModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APSocialCampaignJsonParser {
	
	/**
	 * Same contract as the premium flag helper: a missing key and unparseable text both give
	 * false.
	 */
	public static boolean convertSocialResult(String jsonStr){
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
	 * A missing key and unparseable text both give 0, so 0 cannot be told apart from failure.
	 */
	public static int convertSocialResultCode(String jsonStr){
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
	 * 소셜 캠페인 리스트 JsonObject Parser
	 * 
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static ArrayList<APSocialCampaignModel> convertSocialCampaignList(String jsonStr) throws JSONException{

		ArrayList<APSocialCampaignModel> returnModel = null;
		
		try{
			// wrap the response object so it can be read as a one-element array
			jsonStr = "[" + jsonStr + "]";
			// Only empty input yields exactly "[]", so it returns null before any parsing.
			if(jsonStr.equalsIgnoreCase("[]"))
				return null;

			JSONArray jsonArray = new JSONArray(jsonStr);
			JSONObject jsonObject = new JSONObject();
						
			jsonObject = jsonArray.getJSONObject(0);
			
			/**
			 * Retrieve Result Value
			 */				
			boolean mResult = false;
			if(jsonObject.has("Result")){
				mResult = jsonObject.getBoolean("Result");
			}
			
			if(mResult){
				// As in the premium parser, the result is either null or a list with one model per
				// campaign; a true result without "Campaigns" throws and returns null.
				if(jsonObject.getJSONArray("Campaigns").length()>0)
					jsonArray = new JSONArray(jsonObject.getString("Campaigns"));
				else
					return null;
				JSONObject cObject;	
				
				APSocialCampaignModel listJsonArray = null;
				if(jsonArray!=null){
					
					returnModel = new ArrayList<APSocialCampaignModel>(jsonArray.length());

					/**
					 * Social Campaign Data Retrieve
					 */

					for(int i=0;i<jsonArray.length();i++){
						// A fresh model per iteration keeps list entries from sharing state, even
						// though the variable is declared outside the loop.
						listJsonArray = new APSocialCampaignModel();
												
						cObject = jsonArray.getJSONObject(i);
						
						if(cObject.has("Auth")){
							listJsonArray.setAuth(cObject.getString("Auth"));
						}
						
						if(cObject.has("Desc")){
							listJsonArray.setDesc(cObject.getString("Desc"));
						}
						
						if(cObject.has("IconImgURL")){
							listJsonArray.setIconImgUrl(cObject.getString("IconImgURL"));
						}
						
						if(cObject.has("Badge")){
							listJsonArray.setSocialBadge(cObject.getInt("Badge"));
						}
						
						if(cObject.has("Platform")){
							listJsonArray.setPlatform(cObject.getString("Platform"));
						}
						
						if(cObject.has("LastMinuteDeal")){
							listJsonArray.setLastMinuteDeal(cObject.getBoolean("LastMinuteDeal"));
						}
						
						/**
						 * Reward Data Check
						 */
						if(cObject.has("Items")){
							// Every element of "Items" must be an object; getJSONObject throws
							// otherwise and the whole list becomes null.
							JSONArray rArray = cObject.getJSONArray("Items");
							
							ArrayList<APRewardItemModel> mRewardItemInfo = new ArrayList<APRewardItemModel>(rArray.length());
							
							if(rArray.length()>0){
								JSONObject sObject;
								for(int j=0;j<rArray.length();j++){
									APRewardItemModel mTempRewardInfo = new APRewardItemModel();
									sObject = rArray.getJSONObject(j);
									
									if(sObject.has("ImageURL"))
										mTempRewardInfo.setImageUrl(sObject.getString("ImageURL"));
									
									if(sObject.has("Name"))
										mTempRewardInfo.setName(sObject.getString("Name"));
									
									if(sObject.has("ItemKey"))
										mTempRewardInfo.setItemKey(sObject.getString("ItemKey"));

									if(sObject.has("Quantity"))
										mTempRewardInfo.setQuantity(sObject.getString("Quantity"));

									mRewardItemInfo.add(mTempRewardInfo);
									
								}
							}
							
							// The reward list is attached even when "Items" is empty, so a
							// present-but-empty key gives an empty list rather than none.
							listJsonArray.setRewardItem(mRewardItemInfo);
							
							if(rArray.length()>0){
								JSONObject rObject = rArray.getJSONObject(0);
								// The campaign's summary reward is the first item's Name; a first
								// item without "Name" throws and discards every campaign.
								listJsonArray.setCampaignRewardInfo(rObject.getString("Name"));
							}
						}
						
						if(cObject.has("Key")){
							listJsonArray.setCampaignKey(cObject.getString("Key"));
						}
						
						if(cObject.has("Title")){
							listJsonArray.setTitle(cObject.getString("Title"));
						}
						
						if(cObject.has("TypeCode")){
							listJsonArray.setSocialTypeCode(cObject.getInt("TypeCode"));
						}
						
						// A JSON null for "CSType" reads as text containing "null" and is skipped.
						// Any CSType whose text contains that word anywhere is skipped the same
						// way.
						if(cObject.has("CSType") && !cObject.getString("CSType").contains("null")){
							
							// The nested object is reparsed from its text, the same as the premium
							// parser's nested blocks.
							JSONObject csTypeObject = new JSONObject(cObject.getString("CSType"));
							
							if(csTypeObject.has("Code"))
								listJsonArray.setCsTypeCode(csTypeObject.getInt("Code"));
							
							if(csTypeObject.has("Source"))
								listJsonArray.setCsTypeSource(csTypeObject.getString("Source"));
							
						}
						
						if(cObject.has("RewardConditionTypeCode")){
							listJsonArray.setRewardConditionTypeCode(cObject.getInt("RewardConditionTypeCode"));
						}
						
						// A campaign is appended even if none of its keys were present.
						returnModel.add(listJsonArray);
						
					}
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
			// A failure in any campaign drops the campaigns parsed before it, and the caller
			// receives null.
			returnModel = null;
		}
		
		return returnModel;

	}

}
