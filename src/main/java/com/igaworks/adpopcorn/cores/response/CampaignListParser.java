/*
 * Turns an offerwall campaign-list response into a list of PageInfo entries. Along the way it
 * pushes response-wide flags into the shared AdPopcornManager instance, the static stagingMode and
 * the static lastResultCode. parseCampaigns reads the single top-level object and returns null
 * when Result is not true, when a SigPkgList package is installed, when Campaigns is empty, or
 * when a parse error reaches its outer handlers. Otherwise it builds one PageInfo per campaign and
 * keeps or drops each one by checking installed packages through isPackageInstalled;
 * hasInstalledPackage applies the same check to a comma-separated list.
 */
package com.igaworks.adpopcorn.cores.response;

import android.content.Context;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.model.ItemInfo;
import com.igaworks.adpopcorn.cores.model.PageInfo;
import com.igaworks.dao.IgawSignatureManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignListParser {
	/**
	 * Reset to 0 on each parse once the top-level object is read, then set from ResultCode even
	 * when Result is false, so callers can still read the server code after a null result; a
	 * response without ResultCode leaves 0.
	 */
	public static int lastResultCode = 0;
	public static List parseCampaigns(Context context, String responseJson) {
		try {

			// Wrapping in brackets lets the response be read as a one-element array; an empty
			// response becomes "[]" and returns null at once.
			String wrappedJson = "[" + responseJson + "]";
			
			if(wrappedJson.equalsIgnoreCase("[]"))
				return null;
			
			JSONArray jsonArray = new JSONArray(wrappedJson);
			JSONObject object = new JSONObject();

			object = jsonArray.getJSONObject(0);
			
			boolean result = false;
			// reset for each campaign, so a campaign lacking the field has none
			int rank = 0;
			String packageName = "";
			
			lastResultCode = 0;
			if (object.has("IsTest"))
				AdPopcornManager.stagingMode = object.getBoolean("IsTest");
			if (object.has("Result")){
				result = object.getBoolean("Result");
				
			}
			
			if (object.has("ResultCode"))
				lastResultCode = object.getInt("ResultCode");

			// Everything below needs Result true. The manager setters and the ResetSgn call run
			// before the SigPkgList and campaign checks, so they stay applied even when the method
			// later returns null.
			if (result) {
				if (object.has("TotalPageIdx")) {
					AdPopcornManager.getInstance(context).setAdType(
							object.getInt("TotalPageIdx"));
				}
				if (object.has("FilteredKey")) {
					AdPopcornManager.getInstance(context).setUserQuery(
							object.getString("FilteredKey"));
				}
				if (object.has("ResetSgn")) {
					boolean resetSgn = object.getBoolean("ResetSgn");
					if (resetSgn)
						IgawSignatureManager.resetSgn(context);
				}
				if(object.has("HasPromotingTab") && ! object.isNull("HasPromotingTab"))
				{
					AdPopcornManager.getInstance(context).setPortraitEnabled(object.getBoolean("HasPromotingTab"));
				}
				if(object.has("HasPremiumTab") && ! object.isNull("HasPremiumTab"))
				{
					AdPopcornManager.getInstance(context).setLandscapeEnabled(object.getBoolean("HasPremiumTab"));
				}
				if(object.has("HasOffersHistoryTab") && ! object.isNull("HasOffersHistoryTab"))
				{
					AdPopcornManager.getInstance(context).setSensorEnabled(object.getBoolean("HasOffersHistoryTab"));
				}
				if(object.has("HasNewPromotingOffer") && ! object.isNull("HasNewPromotingOffer"))
				{
					AdPopcornManager.getInstance(context).setHasNewPromotingOffer(object.getBoolean("HasNewPromotingOffer"));
				}
				if(object.has("HasNewPremiumOffer") && ! object.isNull("HasNewPremiumOffer"))
				{
					AdPopcornManager.getInstance(context).setHasNewPremiumOffer(object.getBoolean("HasNewPremiumOffer"));
				}
				if(object.has("CSWebPageMode") && ! object.isNull("CSWebPageMode"))
				{
					AdPopcornManager.getInstance(context).setCsWebPageMode(object.getBoolean("CSWebPageMode"));
				}
				
				// SigPkgList is a comma-separated package list; if any one of them is installed,
				// the whole campaign list is discarded and null is returned.
				if(object.has("SigPkgList") && ! object.isNull("SigPkgList"))
				{
					if(hasInstalledPackage(context, object.getString("SigPkgList")) )
					{
						return null;
					}
				}
				
				List itemList = null;
				
				// getJSONArray throws when Campaigns is missing or not an array, and the
				// JSONException handler turns that into null; an empty array also gives null.
				if (object.getJSONArray("Campaigns").length() > 0) {
					JSONArray array = new JSONArray(object.getString("Campaigns"));

					if (array != null) {

						List pageList = new ArrayList(array.length());

						for (int k = 0; k < array.length(); k++) {
							PageInfo pageInfo = new PageInfo();
							rank = 0;
							packageName = "";

							JSONObject obj = array.getJSONObject(k);
							if (obj.has("Auth")) {
								pageInfo.setTitle(obj.getString("Auth"));
							}
							if (obj.has("Desc")) {
								pageInfo.setDescription(obj.getString("Desc"));
							}
							// A DialogConstructor whose text is null is skipped. Otherwise the
							// localized data is parsed first, because parseBadgeTypeName reads its
							// result.
							if (obj.has("DialogConstructor") && ! obj.getString("DialogConstructor").equals("null")) {
								pageInfo.parseLocalizedData(obj.getString("DialogConstructor"));
								pageInfo.parseBadgeTypeName(pageInfo.getLocalizedData());
							}
							
							if (obj.has("IconImgURL"))
								pageInfo.setIconUrl(obj.getString("IconImgURL"));

							// Items become ItemInfo entries in order. dataJson takes the first
							// item's Name, so a first item without Name throws and the whole parse
							// returns null; with no Items key, or an empty one, dataJson is the
							// empty string.
							if (obj.has("Items")) {

								JSONArray items = obj.getJSONArray("Items");

								itemList = new ArrayList(items.length());
								String dataJson = "";
								if (items.length() > 0) {
									for (int i = 0; i < items.length(); i++) {
										ItemInfo itemInfo = new ItemInfo();
										JSONObject item = items.getJSONObject(i);
										if (item.has("ImageURL"))
											itemInfo.setImageUrl(item
													.getString("ImageURL"));
										if (item.has("Name"))
											itemInfo.setName(item
													.getString("Name"));
										if (item.has("ItemKey"))
											itemInfo.setItemKey(item
													.getString("ItemKey"));
										if(item.has("Quantity"))
										{
												itemInfo.setQuantity(item.getString("Quantity"));
										}
										itemList.add(itemInfo);
									}
								}
								pageInfo.setItemList(itemList);
								if (items.length() > 0)
									dataJson = items.getJSONObject(0).getString(
											"Name");
								pageInfo.setDataJson(dataJson);
							} else {
								pageInfo.setDataJson("");
							}
							if (obj.has("Key")) {
								pageInfo.setLandingUrl(obj.getString("Key"));
							}

							if (obj.has("PackageName")) {
								packageName = obj.getString("PackageName");
								pageInfo.setCategory(packageName);
							}
							
							// isAchievable decides inclusion for every campaign whose
							// CampaignTypeCode is not 10. TargetPackageName requires at least one
							// listed package to be installed, and DetargetPackageName then
							// excludes the campaign if any listed package is installed.
							boolean isAchievable = true;
							
							try{
								if(obj.has("TargetPackageName") && ! obj.isNull("TargetPackageName"))
								{
									String packageNames = obj.getString("TargetPackageName");
									
									if(packageNames != null && packageNames.length() > 0)
									{
										String [] tmpArray = packageNames.split(",");
										
										if (tmpArray != null && tmpArray.length > 0) {

											// Once the list has entries the campaign starts
											// unachievable, and the loop stops at the first
											// installed package. For example, with "a, b" and only
											// b installed, a gives false and b gives true. A
											// failed check counts as not installed, but the loop
											// goes on to the next name.
											isAchievable = false;
											for (int ssi = 0; ssi < tmpArray.length; ssi++) {
												tmpArray[ssi] = tmpArray[ssi].trim();
												try
												{
													if(tmpArray[ssi] != null && tmpArray[ssi].length() > 0)
													{
														isAchievable = isPackageInstalled(context, tmpArray[ssi]);
														if(isAchievable)
															break;
													}
												}
												catch(Exception e)
												{
													isAchievable = false;
												}
											}
										} 
								
									}
								}

							}
							catch(Exception e) {}
							
							try{
								// Checked only while still achievable, so a failed target test is
								// never undone here; the first installed package sets false and
								// ends the loop.
								if(isAchievable && obj.has("DetargetPackageName") && ! obj.isNull("DetargetPackageName"))
								{
									String packageNames = obj.getString("DetargetPackageName");
									
									if(packageNames != null && packageNames.length() > 0)
									{
										String [] tmpArray = packageNames.split(",");
										
										if (tmpArray != null && tmpArray.length > 0) {
								
											for (int ssi = 0; ssi < tmpArray.length; ssi++) {
												tmpArray[ssi] = tmpArray[ssi].trim();
												try
												{
													if(tmpArray[ssi] != null && tmpArray[ssi].length() > 0)
													{
														if (isPackageInstalled (context, tmpArray[ssi]) )
														{
															isAchievable = false;
															break;
														}
													}
												}
												catch(Exception e)
												{
													isAchievable = true;
												}
											}
										}
									}
								}
							}
							catch(Exception e)
							{
								
							}

							if (obj.has("Title")) {
								pageInfo.setReward(obj.getString("Title"));
							}

							// CSType is nested JSON given as text and is skipped when that text
							// contains null anywhere; Code goes to the data count and Source to
							// the language.
							if (obj.has("CSType") &&  (! obj.getString("CSType").contains("null"))) {

								JSONObject cultureObj = new JSONObject(
										obj.getString("CSType"));

								if (cultureObj.has("Code")) {
									pageInfo.setDataCount(cultureObj
											.getInt("Code"));
								}
								if (cultureObj.has("Source")) {
									pageInfo.setLanguage(cultureObj
											.getString("Source"));
								}
							}

							if (obj.has("CampaignTypeCode")) {
								rank = obj.getInt("CampaignTypeCode");
								pageInfo.setRank(rank);
							}
							
							boolean hasSocialRewardInfo = false;

							if (obj.has("UseWebBridgeURL")) {
								boolean isWebBridge = obj
										.getBoolean("UseWebBridgeURL");

								pageInfo.setLoaded(isWebBridge);
							}

							if (obj.has("WebBridgeURL")) 
							{
								pageInfo.setBadgeInfo(obj.getString("WebBridgeURL"));
							} 
							
							if(obj.has("IsMediation"))
							{
								pageInfo.setActive(obj.getBoolean("IsMediation"));
							}
							
							if(obj.has("MediationRedirectURL"))
							{
								pageInfo.setPageTitle(obj.getString("MediationRedirectURL"));
							}
							
							if(obj.has("IsSpecialOffer"))
							{
								pageInfo.setFinished(obj.getBoolean("IsSpecialOffer"));
							}
							
							if(obj.has("SpecialOfferImgURL"))
							{
								pageInfo.setBannerUrl(obj.getString("SpecialOfferImgURL"));
							}
							
							// SocialCPI is also nested JSON given as text. Its presence marks the
							// campaign for the front of the list, with CompleteCount stored as
							// width and RemainDay as height.
							if (obj.has("SocialCPI") && (! obj.getString("SocialCPI").contains("null"))) 
							{
								hasSocialRewardInfo = true;
								JSONObject IgawSignatureInfo = new JSONObject(obj.getString("SocialCPI"));
								
								if(IgawSignatureInfo.has("CompleteCount"))
								{
									pageInfo.setWidth(IgawSignatureInfo.getInt("CompleteCount"));
								}
								if(IgawSignatureInfo.has("RemainDay"))
								{
									pageInfo.setHeight(IgawSignatureInfo.getInt("RemainDay"));
								}
							}
							
							// Type 10 campaigns ignore the target and detarget results and are
							// kept only if their own PackageName is installed; one with no
							// PackageName is checked against the empty name it was reset to.
							if (rank == 10) {
								if (isPackageInstalled(context,
										packageName)) {
									pageList.add(pageInfo);
								}

							} else {
								if(isAchievable)
								{
									if(hasSocialRewardInfo)
									{
										// Each social campaign is inserted at index 0, so these
										// end up ahead of the others in reverse order: social
										// campaigns A then B give B, A, followed by the rest in
										// response order.
										pageList.add(0, pageInfo);
									}
									else
									{
										pageList.add(pageInfo);										
									}
								}
							}
						}
						return pageList;
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
			return null;

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Any exception from the lookup, not only a missing package, is reported as not installed.
	 */
	private static boolean isPackageInstalled (Context context, String packageName)
	{
		try{
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Names are split on commas and trimmed. The result is true at the first installed one, and
	 * false when none is installed or when the split throws, as it does on null input.
	 */
	private static boolean hasInstalledPackage(Context context, String packageNames)
	{
		try
		{
			String [] tmpArray = packageNames.split(",");
			
			for (int ssi = 0; ssi < tmpArray.length; ssi++) {
				if (isPackageInstalled (context, tmpArray[ssi].trim()))
				{
					return true;
				}
			}

		}
		catch(Exception e)
		{
			
		}
		
		return false;
	}
}
