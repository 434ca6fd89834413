/*
 * Turns the server's reply strings into model objects, each method building one fresh object from
 * a single JSON parse. Missing keys fall back to defaults through the opt getters, so null comes
 * back only when parsing throws, as with malformed text or an element of the wrong kind. Callers
 * can therefore tell a bad reply (null) from a reply without the field (defaults). The config's
 * Contents array is kept as JSON text and parsed later by parseContentsList.
 */
package com.igaworks.adpopcorn.pluslock.parser;

import android.content.Context;

import com.igaworks.adpopcorn.pluslock.model.AdItem;
import com.igaworks.adpopcorn.pluslock.model.ConfigModel;
import com.igaworks.adpopcorn.pluslock.model.CphInfo;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.model.RewardHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the lock screen server's JSON replies. Every method returns null when the text is not
 * the expected JSON.
 */
public class ResultParser {

	/** {Result, ResultCode, ResultMsg, IsTest, Gauge} */
	public static ResultModel parseResult(String json) {
		try {
			JSONObject o = new JSONObject(json);
			ResultModel model = new ResultModel();
			model.setResult(o.optBoolean("Result", false));
			model.setResultCode(o.optInt("ResultCode", 0));
			model.setResultMsg(o.optString("ResultMsg", ""));
			model.setTest(o.optBoolean("IsTest", false));
			// optString turns a numeric Gauge into its text, so 40 arrives as "40".
			model.setGauge(o.optString("Gauge", ""));
			return model;
		} catch (Exception e) {
			return null;
		}
	}

	/** GetPlusLockSavedPointBEQ: {Unit, Gauge, Point, HasGauge} */
	public static RewardHistoryModel parseRewardHistory(String json) {
		try {
			JSONObject o = new JSONObject(json);
			RewardHistoryModel model = new RewardHistoryModel();
			model.setUnit(o.optString("Unit", ""));
			// optInt also accepts a numeric string and truncates fractions: "40" and 40.7 both
			// give 40.
			model.setGauge(o.optInt("Gauge", 0));
			model.setPoint(o.optString("Point", ""));
			model.setHasGauge(o.optBoolean("HasGauge", false));
			return model;
		} catch (Exception e) {
			return null;
		}
	}

	/** GetContentsBEQ: {CommonAuth, Contents, Gauge, RPL, ValidDateTimeTicks, DisplayPattern, RewardName, UseCustomName} */
	public static ConfigModel parseConfig(String json) {
		try {
			JSONObject o = new JSONObject(json);
			ConfigModel model = new ConfigModel();
			model.setCommonAuth(o.optString("CommonAuth", ""));
			// Kept as raw JSON text for parseContentsList; when the key is absent the text is "",
			// which that method cannot parse, so it answers with null rather than an empty list.
			model.setContents(o.has("Contents") ? o.get("Contents").toString() : "");
			model.setGauge(o.optLong("Gauge", 0));
			model.setRpl(o.optLong("RPL", 0));
			model.setValidateTime(o.optLong("ValidDateTimeTicks", 0));
			// Uses the same default as ConfigModel, so a reply without DisplayPattern behaves like
			// a fresh model.
			model.setDisplayPattern(o.optString("DisplayPattern", "1,2,3,4"));
			model.setRewardName(o.optString("RewardName", ""));
			model.setUseCustomName(o.optBoolean("UseCustomName", false));
			return model;
		} catch (Exception e) {
			return null;
		}
	}

	/** GetUnlockRuleBEQ: {CPH, RPL} */
	public static CphInfo parseCphInfo(String json) {
		try {
			JSONObject o = new JSONObject(json);
			CphInfo info = new CphInfo();
			info.setCph(o.optInt("CPH", 0));
			info.setRpl(o.optLong("RPL", 0));
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Passes videoMode straight through as parseContentsList's hasReward flag.
	 */
	public static ArrayList parseAdItems(Context context, String json, boolean videoMode) {
		return parseContentsList(context, json, videoMode);
	}

	/**
	 * The "Contents" array. Without hasReward (the full-screen lock types) reward items (type 1)
	 * are left out.
	 */
	public static ArrayList parseContentsList(Context context, String json, boolean hasReward) {
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<AdItem> items = new ArrayList<AdItem>();
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws on an element that is not an object, which ends the whole
				// parse with null, so one bad element loses every item.
				JSONObject o = array.getJSONObject(i);
				AdItem item = new AdItem();
				item.setType(o.optInt("Type", 0));
				// Checked before the other fields are read, so skipped items cost no further
				// parsing. The list then has no gaps: types [1, 2, 1, 4] without hasReward give
				// two items, types 2 and 4, at indices 0 and 1.
				if (!hasReward && item.getType() == 1) {
					continue;
				}
				item.setTitle(o.optString("Title", ""));
				item.setDescription(o.optString("Description", ""));
				item.setContentsKey(o.optString("ContentsKey", ""));
				item.setAuthKey(o.optString("AuthKey", ""));
				item.setInHouseAuthKey(o.optString("InHouseAuthKey", ""));
				item.setCategory(o.optInt("Category", 0));
				item.setReward(o.optLong("Reward", 0));
				item.setRewardable(o.optBoolean("IsRewardable", false));
				item.setImageUrl(o.has("ImageURL") ? o.optString("ImageURL") : null);
				item.setRedirectUrl(o.optString("RedirectURL", ""));
				item.setDeepLink(o.optString("DeepLink", ""));
				item.setImpressionUrl(o.optString("ImpressionURL", ""));
				item.setReportUrl(o.optString("ReportURL", ""));
				item.setPackageName(o.optString("PackageName", ""));
				item.setParticipationGuide(o.optString("ParticipationGuide", ""));
				item.setInHouseType(o.optInt("InHouseType", 0));
				item.setPushTitle(o.optString("PushTitle", ""));
				item.setPushMessage(o.optString("PushMessage", ""));
				item.setPushValidTicks(o.optLong("PushValidDateTimeTicks", 0));
				item.setBannerType(o.optInt("BannerType", 0));
				item.setIconUrl(o.optString("IconURL", ""));
				item.setLinkUrl(o.optString("LinkURL", ""));
				JSONObject v = o.optJSONObject("VideoInfo");
				if (v != null) {
					AdItem.VideoInfo info = new AdItem.VideoInfo();
					info.setType(v.optInt("Type", 0));
					info.setKey(v.optString("CampaignKey", ""));
					info.setVideoUrl(v.optString("VideoURL", ""));
					info.setThumbnailUrl(v.optString("ThumbnailURL", ""));
					item.setVideoInfo(info);
				}
				items.add(item);
			}
			return items;
		} catch (Exception e) {
			return null;
		}
	}

	/** The value under key as text ("" when absent), arrays and objects as JSON text. */
	public static String getJsonValue(String json, String key) {
		try {
			JSONObject o = new JSONObject(json);
			// Returns "" for an absent key but null for text that does not parse; nested values
			// come back as their JSON text and numbers as text, e.g. 3 gives "3".
			return o.has(key) ? o.get(key).toString() : "";
		} catch (Exception e) {
			return null;
		}
	}

	public static String parseField(String json, String key) {
		return getJsonValue(json, key);
	}
}
