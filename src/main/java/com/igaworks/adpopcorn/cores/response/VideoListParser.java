package com.igaworks.adpopcorn.cores.response;

import com.igaworks.adpopcorn.cores.model.VideoCampaign;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads reward-video campaigns: the "Videos" list of the video-list answer, and the single
 * campaign of a video-detail answer. The entry keys are those of the video-info parsers of the
 * other parts (Auth, Key, Name or Title, Desc, IconImageURL, LandscapeImageURL, VideoURL,
 * RedirectURL, ...).
 */
public class VideoListParser {

	/**
	 * Null when Result is not true or the answer is not JSON; otherwise the campaigns in order.
	 */
	public static List parseVideoList(String json) {
		try {
			JSONObject root = new JSONObject(json);
			if (!root.optBoolean("Result", false))
				return null;
			List list = new ArrayList();
			JSONArray videos = root.optJSONArray("Videos");
			for (int i = 0; videos != null && i < videos.length(); i++)
				list.add(read(videos.getJSONObject(i)));
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The campaign of a video-detail answer, or null when Result is not true.
	 */
	public static VideoCampaign parse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			if (!root.optBoolean("Result", false))
				return null;
			return read(root);
		} catch (Exception e) {
			return null;
		}
	}

	private static VideoCampaign read(JSONObject o) {
		VideoCampaign c = new VideoCampaign();
		c.setAuth(text(o, "Auth"));
		c.setCampaignKey(text(o, "Key"));
		c.setCampaignName(o.has("Name") ? text(o, "Name") : text(o, "Title"));
		c.setCampaignDescription(text(o, "Desc"));
		c.setIconImageUrl(text(o, "IconImageURL"));
		c.setLandscapeImageUrl(text(o, "LandscapeImageURL"));
		c.setVideoUrl(text(o, "VideoURL"));
		c.setRedirectUrl(text(o, "RedirectURL"));
		c.setLinkUrl(text(o, "LinkURL"));
		c.setClickAction(text(o, "ClickAction"));
		c.setNumberOfDownloads(text(o, "NumberOfDownloads"));
		c.setRewardName(text(o, "Reward"));
		c.setVideoImpressionUrl(text(o, "VideoImpressionURL"));
		c.setMoreClickReportUrl(text(o, "MoreClickReportURL"));
		c.setAverageRating(o.optDouble("AverageRating", 0));
		c.setAdType(o.optInt("ADType", 1));
		c.setAutoRedirect(o.optBoolean("AutoRedirect", false));
		c.setSkipAllowSeconds(o.optInt("SkipAllowSeconds", -1));
		return c;
	}

	private static String text(JSONObject o, String key) {
		return o.isNull(key) ? "" : o.optString(key, "");
	}
}
