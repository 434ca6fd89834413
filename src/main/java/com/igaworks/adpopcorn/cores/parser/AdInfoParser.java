/*
 * Turns JSON reply text into OfferInfo objects: parseAdInfo builds one entry from a single reply,
 * and parseVideoList builds one entry per element of the reply's "Videos" array. Both read
 * "Result" to decide whether offer fields are copied. Both also write "IsTest" into the shared
 * static AdPopcornManager.stagingMode, so the reply parsed last sets that mode. Each key goes to a
 * fixed setter, for example "Desc" to setImageUrl and "RedirectURL" to setPackageName, and readers
 * of OfferInfo need this mapping.
 */
package com.igaworks.adpopcorn.cores.parser;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.model.OfferInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoParser {
	/**
	 * Never returns null: the entry is created and marked disabled first, so unparsable text still
	 * yields an OfferInfo with enabled false, plus any fields set before the failure.
	 */
	public static OfferInfo parseAdInfo(String resultJsonPrm){

		
		OfferInfo offerInfo = null;
		JSONObject resultJson = null;
		offerInfo = new OfferInfo();
		
		try {
			boolean resultBool = false;
			offerInfo.setEnabled(false);

			resultJson = new JSONObject(resultJsonPrm);
			
			// With no "Result" key, resultBool stays false and only the status fields below are
			// read. A non-boolean "Result" throws here, before "IsTest" is applied.
			if (resultJson.has("Result")) { 
				resultBool = resultJson.getBoolean("Result");
				offerInfo.setEnabled(resultBool); 
			}
			
			if(resultJson.has("IsTest")){
				// This static flag is shared, and parseVideoList writes it too.
				AdPopcornManager.stagingMode = resultJson.getBoolean("IsTest");
			}
			
			// "ResultCode" and "ResultMsg" are read whether or not the result is true, so a failed
			// reply still carries its code and message.
			if(resultJson.has("ResultCode")){
				offerInfo.setType(resultJson.getInt("ResultCode"));
			}
			
			if(resultJson.has("ResultMsg")){
				offerInfo.setTitle(resultJson.getString("ResultMsg"));
			}
			
			if (resultBool) {
				if (resultJson.has("LandscapeImageURL")) {
					offerInfo.setDescription(resultJson.getString("LandscapeImageURL")); 
				}
				if (resultJson.has("IconImageURL")) {
					offerInfo.setLinkUrl(resultJson.getString("IconImageURL")); 
				}
				if(resultJson.has("Name")){
					offerInfo.setRewardUnit(resultJson.getString("Name")); 
				}
				
				if (resultJson.has("Desc")) {
					offerInfo.setImageUrl(resultJson.getString("Desc")); 
				}
				if(resultJson.has("VideoURL")){
					offerInfo.setTrackingUrl(resultJson.getString("VideoURL"));
				}
				if (resultJson.has("RedirectURL")) {
					offerInfo.setPackageName(resultJson.getString("RedirectURL")); 
				}
				
				if(resultJson.has("AverageRating")){
					offerInfo.setRatio(resultJson.getDouble("AverageRating"));
				}
				// Keys guarded with isNull may be present as JSON null and are then skipped,
				// leaving the setter uncalled.
				if (resultJson.has("NumberOfDownloads") && !resultJson.isNull("NumberOfDownloads")) {
					offerInfo.setRewardName(resultJson.getString("NumberOfDownloads")); 
				}
				if (resultJson.has("ADType")) {
					offerInfo.setCount(resultJson.getInt("ADType")); 
				}
				if (resultJson.has("ClickAction") && !resultJson.isNull("ClickAction")) {
					offerInfo.setSubtitle(resultJson.getString("ClickAction"));
				}
				if (resultJson.has("Auth") && !resultJson.isNull("Auth")) {
					offerInfo.setStartDate(resultJson.getString("Auth"));
				}
				if (resultJson.has("Key") && !resultJson.isNull("Key")) {
					offerInfo.setEndDate(resultJson.getString("Key"));
				}
				if (resultJson.has("AutoRedirect") && !resultJson.isNull("AutoRedirect")) {
					offerInfo.setChecked(resultJson.getBoolean("AutoRedirect"));
				}
				if (resultJson.has("SkipAllowSeconds") && !resultJson.isNull("SkipAllowSeconds")) {
					offerInfo.setOrder(resultJson.getInt("SkipAllowSeconds"));
				}
				if(resultJson.has("VideoImpressionURL") && !resultJson.isNull("VideoImpressionURL")){
					offerInfo.setExtra(resultJson.getString("VideoImpressionURL")); 
				}
				
				if (resultJson.has("MoreClickReportURL") && !resultJson.isNull("MoreClickReportURL")) {
					offerInfo.setCode(resultJson.getString("MoreClickReportURL")); 
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return offerInfo;
	}
	
	
	
	/**
	 * Returns null when "Result" is false or missing, when "Videos" is empty, or when any step
	 * inside the try fails. Malformed reply text throws JSONException from the constructor, which
	 * runs before the try. For example, a true result with two videos gives a list of two
	 * OfferInfo in array order.
	 */
	public static List parseVideoList(String resultJsonPrm) throws JSONException {
		List resultList = null;
		JSONObject resultJson = null;
		boolean resultBool = false;
		resultJson = new JSONObject(resultJsonPrm);
		JSONArray videoListArray = null;
		
		try {

			if (resultJson.has("Result")) {
				resultBool = resultJson.getBoolean("Result");
			}
			
			if(resultJson.has("IsTest")){
				AdPopcornManager.stagingMode = resultJson.getBoolean("IsTest");
			}
			
			if(resultBool){
				// A missing or non-array "Videos" throws here, and the catch below turns that into
				// a null return.
				if(resultJson.getJSONArray("Videos").length()>0){
					// Re-parses the array from its string form; the length check has already
					// ensured at least one element.
					videoListArray = new JSONArray(resultJson.getString("Videos"));
				}else{
					return null;
				}
				
				if(videoListArray != null){
					
					List videoList = new ArrayList();
					
					// A failure in any element leaves resultList null, so the whole list is
					// dropped rather than returned in part.
					for(int i=0 ; i<videoListArray.length() ; i++){
						OfferInfo offerInfo = new OfferInfo();
						JSONObject video = videoListArray.getJSONObject(i);
						
						if (video.has("LandscapeImageURL")) {
							offerInfo.setDescription(video.getString("LandscapeImageURL")); 
						}
						if (video.has("IconImageURL")) {
							offerInfo.setLinkUrl(video.getString("IconImageURL")); 
						}
						// Per-video keys differ from parseAdInfo: "Title" replaces "Name", and
						// "Reward", "RewardCondition" and "PartiTypeCode" are read only here.
						if(video.has("Title")){
							offerInfo.setRewardUnit(video.getString("Title")); 
						}
						
						if (video.has("Desc")) {
							offerInfo.setImageUrl(video.getString("Desc")); 
						}
						if(video.has("VideoURL")){
							offerInfo.setTrackingUrl(video.getString("VideoURL"));
						}
						if (video.has("RedirectURL")) {
							offerInfo.setPackageName(video.getString("RedirectURL")); 
						}
						
						if(video.has("AverageRating")){
							offerInfo.setRatio(video.getDouble("AverageRating"));
						}
						if (video.has("NumberOfDownloads") && !video.isNull("NumberOfDownloads")) {
							offerInfo.setRewardName(video.getString("NumberOfDownloads")); 
						}
						if (video.has("ADType")) {
							offerInfo.setCount(video.getInt("ADType")); 
						}
						if (video.has("ClickAction") && !video.isNull("ClickAction")) {
							offerInfo.setSubtitle(video.getString("ClickAction"));
						}
						if (video.has("Auth") && !video.isNull("Auth")) {
							offerInfo.setStartDate(video.getString("Auth"));
						}
						if (video.has("Key") && !video.isNull("Key")) {
							offerInfo.setEndDate(video.getString("Key"));
						}
						if (video.has("Reward") && !video.isNull("Reward")) {
							offerInfo.setLabel(video.getString("Reward")); 
						}
						if (video.has("SkipAllowSeconds") && !video.isNull("SkipAllowSeconds")) {
							offerInfo.setOrder(video.getInt("SkipAllowSeconds"));
						}
						
						if(video.has("RewardCondition") && !video.isNull("RewardCondition")){
							offerInfo.setToken(video.getString("RewardCondition"));
						}
						
						// "PartiTypeCode" is read as an int, so a non-numeric value throws and the
						// whole list is lost.
						if(video.has("PartiTypeCode") && !video.isNull("PartiTypeCode")){
							offerInfo.setPriority(video.getInt("PartiTypeCode"));
						}
						
						videoList.add(offerInfo);
					}
					
					resultList = videoList;
				}
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return resultList;
		
	}
}
