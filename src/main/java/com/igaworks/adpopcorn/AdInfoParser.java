/*
 * Turns the ad server's JSON reply into a VideoAdInfo. Status fields are read first, and the ad's
 * content fields are read only when Result is true. IsTest is also copied into
 * AdpopcornManager.useStaging, so parsing a reply changes that shared flag for later code.
 */
package com.igaworks.adpopcorn;

import org.json.JSONObject;

public abstract class AdInfoParser {
	/**
	 * Always returns a VideoAdInfo, never null. Malformed JSON gives one whose success stays false.
	 */
	public static VideoAdInfo parseAdInfo(String jsonData) {
		VideoAdInfo info = new VideoAdInfo();

		try {
			// This is set explicitly so that a reply without Result, or one that fails to parse
			// below, reports failure.
			info.setSuccess(false);

			JSONObject jso = new JSONObject(jsonData);

			boolean isSuccess = false;
			boolean isTest=false;
			// An absent key keeps its VideoAdInfo default, while a key present with a value of the
			// wrong type throws into the catch.
			if(jso.has("Result")) {
				isSuccess = jso.getBoolean("Result");
				info.setSuccess(isSuccess);
			}
			
			if(jso.has("IsTest")) {
				isTest = jso.getBoolean("IsTest");
				// This is global state: each parsed reply that carries IsTest overwrites the flag,
				// so the last one parsed wins.
				AdpopcornManager.useStaging = isTest;
			}

			if(jso.has("ResultCode")) {
				info.setResultCode(jso.getInt("ResultCode"));
			}

			if(jso.has("ResultMsg")) {
				info.setResultMsg(jso.getString("ResultMsg"));
			}
			// On failure only the result, code and message are filled in, and the content fields
			// are skipped.
			if(!isSuccess) {

				return info;
			}else {

				if(jso.has("LandscapeImageURL")) {
					info.setLandscapeImageUrl(jso.getString("LandscapeImageURL"));
				}

				if(jso.has("IconImageURL")) {
					info.setIconImageUrl(jso.getString("IconImageURL"));
				}

				if(jso.has("Name")) {
					info.setName(jso.getString("Name"));
				}

				if(jso.has("Desc")) {
					info.setDesc(jso.getString("Desc"));
				}

				if(jso.has("VideoURL")) {
					info.setVideoUrl(jso.getString("VideoURL"));
				}
				

				if(jso.has("RedirectURL")) {
					info.setRedirectUrl(jso.getString("RedirectURL"));
				}

				if(jso.has("AverageRating")) {
					info.setAverageRating(jso.getDouble("AverageRating"));
				}

				// Keys that are also checked with isNull keep their defaults when the reply sends
				// an explicit JSON null.
				if(jso.has("NumberOfDownloads") && !jso.isNull("NumberOfDownloads")) {
					info.setNumberOfDownloads(jso.getString("NumberOfDownloads"));
				}

				if(jso.has("ADType")) {
					info.setAdType(jso.getInt("ADType"));
				}

				if(jso.has("ClickAction") && !jso.isNull("ClickAction")) {
					info.setClickAction(jso.getString("ClickAction"));
				}

				if(jso.has("Auth") && !jso.isNull("Auth")) {
					info.setAuth(jso.getString("Auth"));
				}


				if(jso.has("Key") && !jso.isNull("Key")) {
					info.setKey(jso.getString("Key"));
				}
				
				if(jso.has("AutoRedirect") && !jso.isNull("AutoRedirect")) {
					info.setAutoRedirect(jso.getBoolean("AutoRedirect"));
				}
				
				if(jso.has("SkipAllowSeconds") && !jso.isNull("SkipAllowSeconds")) {
					info.setSkipAllowSeconds(jso.getInt("SkipAllowSeconds"));
				}
				
				if(jso.has("VideoImpressionURL") && !jso.isNull("VideoImpressionURL")) {
					info.setVideoImpressionUrl(jso.getString("VideoImpressionURL"));
				}
				
				if(jso.has("MoreClickReportURL") && !jso.isNull("MoreClickReportURL")) {
					info.setMoreClickReportUrl(jso.getString("MoreClickReportURL"));
				}
					
				
			}
		} catch(Exception e) {
			// An exception partway keeps whatever was already set, so success can already be true
			// if Result parsed before the throw.
			e.printStackTrace();
		}

		return info;
	}
}
