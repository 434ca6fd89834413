/*
 * Builds an AdInfo from a JSON response string. The result starts as false, so malformed JSON
 * yields an AdInfo with result false. IsTest, when present, overwrites the global
 * AdPopcornConfig.isTest as a side effect. Result, ResultCode and ResultMsg are always copied when
 * present. The content fields (URLs, name, description, rating, type and click action) are read
 * only when Result is true. An exception partway through keeps the fields already set and still
 * returns the object.
 */
package com.igaworks.adpopcorn.cores.parse;

import com.igaworks.adpopcorn.cores.AdPopcornConfig;
import com.igaworks.adpopcorn.cores.model.AdInfo;

import org.json.JSONObject;

public class AdInfoParser {
	public static AdInfo parseAdInfo(String adInfoString){
		AdInfo adInfo = new AdInfo();
		try{
			boolean result = false;
			adInfo.setResult(false);
			JSONObject jsonObject = new JSONObject(adInfoString);
			if(jsonObject.has("Result")){
				result = jsonObject.getBoolean("Result");
				adInfo.setResult(result);
			}
			if(jsonObject.has("IsTest")){
				AdPopcornConfig.isTest = jsonObject.getBoolean("IsTest");
			}
			if(jsonObject.has("ResultCode")){
				adInfo.setResultCode(jsonObject.getInt("ResultCode"));
			}
			if(jsonObject.has("ResultMsg")){
				adInfo.setResultMsg(jsonObject.getString("ResultMsg"));
			}
			// A missing Result key also ends parsing here, since result stays false.
			if(result==false){
				return adInfo;
			}
			
			if(jsonObject.has("LandscapeImageURL")){
				adInfo.setLandscapeImageUrl(jsonObject.getString("LandscapeImageURL"));
			}
			if(jsonObject.has("IconImageURL")){
				adInfo.setIconImageUrl(jsonObject.getString("IconImageURL"));
			}
			if(jsonObject.has("Name")){
				adInfo.setName(jsonObject.getString("Name"));
			}
			if(jsonObject.has("Desc")){
				adInfo.setDesc(jsonObject.getString("Desc"));
			}
			if(jsonObject.has("VideoURL")){
				adInfo.setVideoUrl(jsonObject.getString("VideoURL"));
			}
			if(jsonObject.has("RedirectURL")){
				adInfo.setRedirectUrl(jsonObject.getString("RedirectURL"));
			}
			if(jsonObject.has("AverageRating")){
				adInfo.setAverageRating(jsonObject.getDouble("AverageRating"));
			}
			// Only NumberOfDownloads and ClickAction are guarded against JSON null.
			if(jsonObject.has("NumberOfDownloads")&&!jsonObject.isNull("NumberOfDownloads")){
				adInfo.setNumberOfDownloads(jsonObject.getString("NumberOfDownloads"));
			}
			if(jsonObject.has("ADType")){
				adInfo.setAdType(jsonObject.getInt("ADType"));
			}
			if(jsonObject.has("ClickAction")&&!jsonObject.isNull("ClickAction")){
				adInfo.setClickAction(jsonObject.getString("ClickAction"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return adInfo;
	}
}
