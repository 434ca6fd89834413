package com.igaworks.adpopcorn.cores.reward;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.model.CampaignDetail;

import org.json.JSONObject;

public class CampaignDetailParser {

	/**
	 * Never returns null. Result starts false, so an unparsable body or one without Result comes
	 * back as failed. An exception after Result is read keeps that Result and the fields read so
	 * far.
	 */
	public static CampaignDetail parseCampaignDetail(String campaignDetail) {		

		CampaignDetail ci = new CampaignDetail();		

		try {

			ci.setResult(false);

			JSONObject jo = new JSONObject(campaignDetail);

			boolean result = false;					

			if (jo.has("Result")) {
				result = jo.getBoolean("Result");
				ci.setResult(result);
			}

			// The global test-mode flag is updated even for failed results.
			if (jo.has("IsTest")) {
				AdPopcornManager.stagingMode = jo.getBoolean("IsTest");
			}

			if (jo.has("ResultCode")) {
				ci.setResultCode(jo.getInt("ResultCode"));
			}

			if (jo.has("ResultMsg")) {
				ci.setResultMessage(jo.getString("ResultMsg"));
			}

			// The header fields are always read. The detail fields are filled only when Result is
			// true.
			if ( !result) 			
				return ci;

			if (jo.has("Auth")) {
				ci.setAuth(jo.getString("Auth"));
			}	

			if (jo.has("CampaignDesc")) {
				ci.setCampaignDescription(jo.getString("CampaignDesc"));
			}
			if (jo.has("CampaignName")) {
				ci.setCampaignName(jo.getString("CampaignName"));
			}
			if (jo.has("EarnedRewardQuantity")) {
				// Quantities are kept as strings here, while the counts that follow are read as
				// ints, so a non-numeric count throws.
				ci.setEarnedRewardQuantity(jo.getString("EarnedRewardQuantity"));
			}
			if (jo.has("HasRanking")) {
				ci.setHasRanking(jo.getBoolean("HasRanking"));
			}	
			if (jo.has("HostTrackingURL")) {
				ci.setHostTrackingUrl(jo.getString("HostTrackingURL"));
			}
			if (jo.has("IconImgURL")) {
				ci.setIconImageUrl(jo.getString("IconImgURL"));
			}
			if (jo.has("InvitedCnt")) {
				ci.setInvitedCount(jo.getInt("InvitedCnt"));
			}
			if (jo.has("MaxCnt")) {
				ci.setMaxCount(jo.getInt("MaxCnt"));
			}
			if (jo.has("Period")) {
				ci.setPeriod(jo.getString("Period"));
			}	

			if (jo.has("Platform")) {
				ci.setPlatform(jo.getString("Platform"));
			}
			if (jo.has("PromotingContent")) {
				ci.setPromotingContent(jo.getString("PromotingContent"));
			}
			if (jo.has("PromotingDesc")) {
				ci.setPromotingDescription(jo.getString("PromotingDesc"));
			}
			if (jo.has("PromotingMsg")) {
				ci.setPromotingMessage(jo.getString("PromotingMsg"));
			}
			if (jo.has("RewardImgURL")) {
				ci.setRewardImageUrl(jo.getString("RewardImgURL"));
			}	

			if (jo.has("RewardQuantity")) {
				ci.setRewardQuantity(jo.getString("RewardQuantity"));
			}
			if (jo.has("RewardUnit")) {
				ci.setRewardUnit(jo.getString("RewardUnit"));
			}
			if (jo.has("TypeCode")) {
				ci.setTypeCode(jo.getInt("TypeCode"));
			}
            if ( jo.has("CampaignKey") ) {
                ci.setCampaignKey( jo.getString("CampaignKey") );
            }

			if ( jo.has("RewardConditionTypeCode") ) {
				ci.setRewardConditionTypeCode(jo.getInt("RewardConditionTypeCode"));
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return ci;

	}
}
