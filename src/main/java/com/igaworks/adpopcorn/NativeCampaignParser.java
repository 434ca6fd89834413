package com.igaworks.adpopcorn;

import android.content.Context;

import com.igaworks.adpopcorn.nativead.custom.AdPopcornRewardCustomNativeAdModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the campaign list of the custom native ad (/ap/v2/sdk/native/campaign). Each entry of
 * "Campaigns" carries the same keys as a campaign the native page hands over, so it is read by
 * CampaignParser.parseLegacyCampaign; the keys only the host's model needs are read here.
 */
public class NativeCampaignParser {

	/**
	 * Returns the campaigns in reply order (an entry that cannot be read is skipped), or null when
	 * the reply has no readable campaign list.
	 */
	public static List<OfferwallConfig> parseCampaigns(Context context, String jsonString) {
		try {
			JSONObject rootObject = new JSONObject(jsonString);
			if (!rootObject.has("Campaigns") || rootObject.isNull("Campaigns")) {
				return null;
			}
			JSONArray campaignArray = rootObject.getJSONArray("Campaigns");
			List<OfferwallConfig> campaigns = new ArrayList<OfferwallConfig>();
			for (int i = 0; i < campaignArray.length(); i++) {
				JSONObject entry = campaignArray.getJSONObject(i);
				OfferwallConfig campaign = CampaignParser.parseLegacyCampaign(entry.toString());
				if (campaign == null) {
					continue;
				}
				campaign.setIconUrl(entry.optString("icon_image_url", null));
				campaign.setImageUrl(entry.optString("main_image_url", null));
				campaign.setButtonText(entry.optString("cta", null));
				campaign.setDetailPageCampaign(entry.optBoolean("is_detail_page", false));
				campaign.setExtraCustomParam(entry.optString("extra_custom_param", null));
				campaigns.add(campaign);
			}
			return campaigns;
		} catch (Exception e) {
			ApLogger.log(context, "NativeCampaignParser", "parseCampaigns failed : " + e.getMessage(), 3);
			return null;
		}
	}

	/**
	 * The host's view of each campaign; its campaign id is what the host hands back to
	 * impressionCampaign and clickCampaign.
	 */
	public static List<AdPopcornRewardCustomNativeAdModel> toCustomNativeAdModels(List<OfferwallConfig> campaigns) {
		List<AdPopcornRewardCustomNativeAdModel> models = new ArrayList<AdPopcornRewardCustomNativeAdModel>();
		for (OfferwallConfig campaign : campaigns) {
			AdPopcornRewardCustomNativeAdModel model = new AdPopcornRewardCustomNativeAdModel();
			model.setNativeCampaignId(campaign.getContentsId());
			model.setTitle(campaign.getTitle());
			model.setDescription(campaign.getDescription());
			model.setReward(campaign.getPoint());
			model.setIconImageURL(campaign.getIconUrl());
			model.setMainImageURL(campaign.getImageUrl());
			model.setCta(campaign.getButtonText());
			models.add(model);
		}
		return models;
	}
}
