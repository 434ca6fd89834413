package com.igaworks.adpopcorn.cores.parser;

import android.content.Context;

import com.igaworks.adpopcorn.cores.model.CampaignModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the campaigns of an offerwall-list answer: the open ones under "Campaigns" and the
 * scheduled (upcoming) ones under "ScheduledCampaigns", the latter marked upcoming or closed. The
 * entry keys are those of the offerwall list (Auth, Key, PackageName, PartiTypeCode, Reward,
 * RedirectURL, UseRedirectURL).
 */
public class CampaignParser {

	public static List parseCampaignList(Context context, String json) {
		List list = new ArrayList();
		try {
			JSONObject root = new JSONObject(json);
			read(root.optJSONArray("Campaigns"), false, list);
			read(root.optJSONArray("ScheduledCampaigns"), true, list);
		} catch (Exception e) {
		}
		return list;
	}

	private static void read(JSONArray array, boolean upcoming, List list) throws Exception {
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			CampaignModel c = new CampaignModel();
			c.setAuth(o.optString("Auth", ""));
			c.setCampaignKey(o.optString("Key", ""));
			c.setPackageName(o.optString("PackageName", ""));
			c.setPartiType(o.optInt("PartiTypeCode", 0));
			c.setRewardName(o.optString("Reward", ""));
			c.setLandingUrl(o.optString("RedirectURL", ""));
			c.setUseLandingUrl(o.optBoolean("UseRedirectURL", false));
			c.setUpcomingOrClosed(upcoming);
			list.add(c);
		}
	}
}
