/*
 * Converts a social-campaign detail response into a single APSocialCampaignDetailModel. Status
 * fields are always read, and detail fields only when "Result" is true. The result flag is preset
 * to false, so a parse failure or a missing "Result" produces a model that reports failure rather
 * than a null.
 */
package com.igaworks.adpopcorn.v2.offerwall.jsonparser;

import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

public class APSocialCampaignDetailJsonParser {
	
	/**
	 * 소셜 캠페인 상세정보 JsonParser
	 * 
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static APSocialCampaignDetailModel convertSocialCampaignDetail(String jsonStr) throws JSONException{
		
		// The model is created outside the try, so this method never returns null.
		APSocialCampaignDetailModel returnModel = new APSocialCampaignDetailModel();
		
		try{
			// Set before parsing so that malformed text, which throws on the next line, still
			// leaves the model marked as failed.
			returnModel.setResult(false);
		
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			boolean mResult = false;
			if(jsonObject.has("Result")){
				mResult = jsonObject.getBoolean("Result");				
				returnModel.setResult(mResult);
			}
			
			// Code and message are read whatever the result, so a failed response still carries
			// the server's explanation.
			if(jsonObject.has("ResultCode")){	
				returnModel.setResultCode(jsonObject.getInt("ResultCode"));
			}
			if(jsonObject.has("ResultMsg")){
				returnModel.setResultMsg(jsonObject.getString("ResultMsg"));
			}
			// Keys missing from a successful response leave those model fields at their defaults;
			// unlike the premium parser, explicit JSON nulls are not filtered here.
			if(mResult){
				if(jsonObject.has("Auth")){
					returnModel.setAuth(jsonObject.getString("Auth"));
				}
				if(jsonObject.has("Period")){
					returnModel.setPeriod(jsonObject.getString("Period"));
				}
				if(jsonObject.has("Desc")){
					returnModel.setDesc(jsonObject.getString("Desc"));
				}
				if(jsonObject.has("InvitedCnt")){
					returnModel.setInvitedCnt(jsonObject.getInt("InvitedCnt"));
				}
				if(jsonObject.has("MaxCnt")){
					returnModel.setMaxCnt(jsonObject.getInt("MaxCnt"));
				}
				if(jsonObject.has("EarnedRewardQuantity")){
					returnModel.setEarnedRewardQuantity(jsonObject.getString("EarnedRewardQuantity"));
				}
				if(jsonObject.has("RewardUnit")){
					returnModel.setRewardUnit(jsonObject.getString("RewardUnit"));
				}
				if(jsonObject.has("PromotingContent")){
					returnModel.setPromotingContent(jsonObject.getString("PromotingContent"));
				}
				if(jsonObject.has("PromotingMsg")){
					returnModel.setPromotinMsg(jsonObject.getString("PromotingMsg"));
				}
				if(jsonObject.has("TypeCode")){
					returnModel.setTypeCode(jsonObject.getInt("TypeCode"));
				}
				if(jsonObject.has("HasRanking")){
					returnModel.setHasRanking(jsonObject.getBoolean("HasRanking"));
				}
				if(jsonObject.has("RewardImgURL")){
					returnModel.setRewardImgURL(jsonObject.getString("RewardImgURL"));
				}
				if(jsonObject.has("HostTrackingURL")){
					returnModel.setHostTrackingURL(jsonObject.getString("HostTrackingURL"));
				}
				if(jsonObject.has("RemainQuantity")){
					returnModel.setRemainQuantity(jsonObject.getInt("RemainQuantity"));
				}				
				
			}
			
				
		}catch(Exception e){
			// Fields already set before the exception stay on the model; only the result flag is
			// forced back to false.
			returnModel.setResult(false);
			e.printStackTrace();
		}
		
		return returnModel;
	}

}
