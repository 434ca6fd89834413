/*
 * Builds a CampaignDetail from a single JSON object that describes one campaign. Result,
 * ResultCode and ResultMsg are copied first, and IsTest updates a shared staging-mode switch. The
 * remaining campaign fields are read only when Result is true. Parse errors are printed, and the
 * partly filled detail is still returned, never null.
 */
package com.igaworks.adpopcorn.cores.reward;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.model.CampaignDetail;

import org.json.JSONObject;

public class CampaignDetailParser {

	public static CampaignDetail parseCampaignDetail(String campaignDetail) {		

		CampaignDetail detail = new CampaignDetail();		

		try {

			// Result starts false, so a body that fails to parse or lacks Result reports failure.
			detail.setResult(false);

			JSONObject jo = new JSONObject(campaignDetail);

			boolean result = false;					

			if (jo.has("Result")) {
				result = jo.getBoolean("Result");
				detail.setResult(result);
			}

			if (jo.has("IsTest")) {
				AdPopcornManager.stagingMode = jo.getBoolean("IsTest");
			}

			if (jo.has("ResultCode")) {
				detail.setResultCode(jo.getInt("ResultCode"));
			}

			if (jo.has("ResultMsg")) {
				detail.setResultMessage(jo.getString("ResultMsg"));
			}

			// An unsuccessful response returns here with only its status fields set.
			if ( !result) 			
				return detail;

			if (jo.has("Auth")) {
				detail.setAuth(jo.getString("Auth"));
			}	

			if (jo.has("CampaignDesc")) {
				detail.setCampaignDescription(jo.getString("CampaignDesc"));
			}
			if (jo.has("CampaignName")) {
				detail.setCampaignName(jo.getString("CampaignName"));
			}
			if (jo.has("EarnedRewardQuantity")) {
				detail.setEarnedRewardQuantity(jo.getString("EarnedRewardQuantity"));
			}
			if (jo.has("HasRanking")) {
				detail.setHasRanking(jo.getBoolean("HasRanking"));
			}	
			if (jo.has("HostTrackingURL")) {
				detail.setHostTrackingUrl(jo.getString("HostTrackingURL"));
			}
			if (jo.has("IconImgURL")) {
				detail.setIconImageUrl(jo.getString("IconImgURL"));
			}
			if (jo.has("InvitedCnt")) {
				detail.setInvitedCount(jo.getInt("InvitedCnt"));
			}
			if (jo.has("MaxCnt")) {
				detail.setMaxCount(jo.getInt("MaxCnt"));
			}
			if (jo.has("Period")) {
				detail.setPeriod(jo.getString("Period"));
			}	

			if (jo.has("Platform")) {
				detail.setPlatform(jo.getString("Platform"));
			}
			if (jo.has("PromotingContent")) {
				detail.setPromotingContent(jo.getString("PromotingContent"));
			}
			if (jo.has("PromotingDesc")) {
				detail.setPromotingDescription(jo.getString("PromotingDesc"));
			}
			if (jo.has("PromotingMsg")) {
				detail.setPromotingMessage(jo.getString("PromotingMsg"));
			}
			if (jo.has("RewardImgURL")) {
				detail.setRewardImageUrl(jo.getString("RewardImgURL"));
			}	

			if (jo.has("RewardQuantity")) {
				detail.setRewardQuantity(jo.getString("RewardQuantity"));
			}
			if (jo.has("RewardUnit")) {
				detail.setRewardUnit(jo.getString("RewardUnit"));
			}
			if (jo.has("TypeCode")) {
				detail.setTypeCode(jo.getInt("TypeCode"));
			}
            if ( jo.has("CampaignKey") ) {
                detail.setCampaignKey( jo.getString("CampaignKey") );
            }

			if ( jo.has("RewardConditionTypeCode") ) {
				detail.setRewardConditionTypeCode(jo.getInt("RewardConditionTypeCode"));
			}

		} catch (Exception e) {

			// Any exception, for example a field of the wrong type, stops reading at that field;
			// fields set before it stay on the returned detail.
			e.printStackTrace();

		}

		return detail;

	}
}
