/*
 * Turns a campaign-list JSON response into a list of Campaign objects, and pushes top-level
 * settings into shared SDK state along the way. parseCampaigns reads the root object's flags and
 * applies them through AdPopcornSdk, AdPopcornCore.initialized and IgawSignatureManager. It then
 * builds one Campaign per entry in Campaigns, filling only the fields that are present. Entries of
 * campaign type 10 are kept only if isPackageInstalled finds their package on the device. The
 * static resultCode holds the last parsed ResultCode for reading after the call. JSON errors are
 * logged and rethrown, and other errors yield null.
 */
package com.igaworks.adpopcorn.cores.campaign;

import android.content.Context;

import com.igaworks.adpopcorn.cores.AdPopcornCore;
import com.igaworks.adpopcorn.cores.AdPopcornSdk;
import com.igaworks.adpopcorn.cores.common.AdPopcornLogger;
import com.igaworks.adpopcorn.cores.common.CampaignItem;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.dao.IgawSignatureManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignParser {
	private static AdPopcornLogger logger = new AdPopcornLogger();
	public static int resultCode = 0;

	public static List parseCampaigns(Context ctx, String jsonString) throws JSONException {

		try {

			// wrap the response object so it can be read as a JSON array
			jsonString = "[" + jsonString + "]";
			
			// This check only matches an empty input string, since "[" + "" + "]" gives "[]".
			// Whitespace-only input gives "[ ]", which parses to an empty array; getJSONObject(0)
			// then throws, and that exception is rethrown.
			if (jsonString.equalsIgnoreCase("[]")) {
				return null;
			}

			JSONArray rootArray = new JSONArray(jsonString);

			JSONArray array = null;
			Object jsonItem = null;

			JSONObject tempJsonObject = new JSONObject();
			JSONObject rootObject = rootArray.getJSONObject(0);

			boolean isComplete = false;
			int campaignCode = 0;
			String packageName = "";
			// resultCode is reset before reading so that a response without ResultCode does not
			// keep the previous call's value. The field is static and shared by every caller.
			resultCode = 0;
			
			if (rootObject.has("IsTest")) {
				// This setting outlives the parse, because IgawPackageReceiver picks its
				// conversion endpoint from it.
				AdPopcornCore.initialized = rootObject.getBoolean("IsTest");
			}
			
			if (rootObject.has("Result"))
				isComplete = rootObject.getBoolean("Result");

			if(rootObject.has("ResultCode"))
				resultCode = rootObject.getInt("ResultCode");
				
			// When Result is absent or false, no settings are applied and the method returns null.
			// resultCode still holds the parsed code in that case.
			if (isComplete) {

				if(rootObject.has("IsCouponEnable"))
				{
					boolean isCouponEnable = rootObject.getBoolean("IsCouponEnable");
					AdPopcornSdk.getInstance(ctx).setDialogShown(isCouponEnable);
				}
				
				if (rootObject.has("TotalPageIdx")) {
					int totalPageNumber = rootObject.getInt("TotalPageIdx");
					AdPopcornSdk.getInstance(ctx).setScreenMode(totalPageNumber);
				}

				if (rootObject.has("HasNewPromotingOffer")) {
					boolean isClientReward = rootObject
							.getBoolean("HasNewPromotingOffer");
					AdPopcornSdk.getInstance(ctx).setClientReward(isClientReward);
				}
				
				if (rootObject.has("FilteredKey")) {
					String keys = rootObject.getString("FilteredKey");
					AdPopcornSdk.getInstance(ctx).connectRewardServer(keys);
				}

				if(rootObject.has("ResetSgn") && rootObject.getBoolean("ResetSgn"))
					IgawSignatureManager.resetSgn(ctx);
				
				jsonItem = null;

				// getJSONArray throws JSONException if Campaigns is missing or is not an array,
				// and that exception is logged and rethrown. An empty array returns null rather
				// than an empty list.
				if (rootObject.getJSONArray("Campaigns").length() > 0) {
					// The array is rebuilt from its string form instead of reusing the one just
					// read, which yields the same entries.
					array = new JSONArray(rootObject.getString("Campaigns"));

					List lst = null;
					if (array != null) {
						lst = new ArrayList(array.length());

						for (int i = 0; i < array.length(); i++) {
							Campaign c = new Campaign();
							tempJsonObject = array.getJSONObject(i);
							campaignCode = 0;
							packageName = "";

							if (tempJsonObject.has("Auth"))
								c.setAuth(tempJsonObject.getString("Auth"));

							if (tempJsonObject.has("Desc"))
								c.setDesc(tempJsonObject.getString("Desc"));

							// A JSON null comes back from getString as the text "null", and this
							// exact comparison skips it.
							if (tempJsonObject.has("DialogConstructor") && !tempJsonObject.getString("DialogConstructor").equals("null")) {
								c.setDialogConstructor(tempJsonObject.getString("DialogConstructor"));
								c.setDialogInfo(c.getDialogConstructor());
							}

							if (tempJsonObject.has("IconImgURL"))
								c.setIconImgUrl(tempJsonObject.getString("IconImgURL"));

							if (tempJsonObject.has("Items")) {
								JSONArray itemArray = tempJsonObject
										.getJSONArray("Items");

								List lstItems = null;

								// An empty Items array still gives the campaign an empty list. A
								// missing Items key leaves items unset.
								lstItems = new ArrayList(itemArray.length());
								if(itemArray.length() > 0)
								{
									for (int j = 0; j < itemArray.length(); j++) {
										CampaignItem campaignItem = new CampaignItem();
										JSONObject itemJsonObject = itemArray
												.getJSONObject(j);

										if (itemJsonObject.has("ImageURL"))
											campaignItem.setImageUrl(itemJsonObject
													.getString("ImageURL"));

										if (itemJsonObject.has("Name"))
											campaignItem.setName(itemJsonObject
													.getString("Name"));

										if (itemJsonObject.has("ItemKey"))
											campaignItem.setItemKey(itemJsonObject
													.getString("ItemKey"));

										if (itemJsonObject.has("Quantity"))
											campaignItem.setQuantity(itemJsonObject
													.getString("Quantity"));

										lstItems.add(campaignItem);
									}
								}
								c.setItems(lstItems);
								// A non-empty Items array must have a Name in its first entry, or
								// JSONException escapes this method.
								if (itemArray.length() > 0)
									c.setItemName(itemArray.getJSONObject(0).getString("Name"));
							}

							if (tempJsonObject.has("Key"))
								c.setKey(tempJsonObject.getString("Key"));

							if (tempJsonObject.has("PackageName")){
								packageName = tempJsonObject.getString("PackageName");
								c.setPackageName(packageName);
							}


							boolean isValid = true;

							if (tempJsonObject.has("Title"))
								c.setTitle(tempJsonObject.getString("Title"));

							// Unlike the DialogConstructor check, contains skips CSType text that
							// has "null" anywhere in it, not only an exact null. Any other text is
							// parsed as a nested object, and a parse failure propagates as
							// JSONException.
							if (tempJsonObject.has("CSType") && !tempJsonObject.getString("CSType").contains("null")) {
								JSONObject csTypeObject = new JSONObject(
										tempJsonObject.getString("CSType"));
								if (csTypeObject.has("Code"))
									c.setCode(csTypeObject.getInt("Code"));

								if (csTypeObject.has("Source"))
									c.setCsSource(csTypeObject
											.getString("Source"));
							}

							if (tempJsonObject.has("CampaignTypeCode")) {
								campaignCode = tempJsonObject
										.getInt("CampaignTypeCode");
								c.setCampaignType(campaignCode);
							}

							if (tempJsonObject.has("UseWebBridgeURL")) {
								c.setUseWebBridgeUrl(tempJsonObject
										.getBoolean("UseWebBridgeURL"));
							}

							if (tempJsonObject.has("WebBridgeURL")) {
								c.setWebBridgeUrl(tempJsonObject
										.getString("WebBridgeURL"));
							}
							
							if(tempJsonObject.has("IsMediation"))
							{
								c.setMediation(tempJsonObject.getBoolean("IsMediation"));
							}
							
							if(tempJsonObject.has("MediationRedirectURL"))
							{
								c.setMediationRedirectUrl(tempJsonObject.getString("MediationRedirectURL"));
							}

							boolean isSocialCPI = false;

							if(tempJsonObject.has("IsSpecialOffer"))
							{
								c.setSpecialOffer(tempJsonObject.getBoolean("IsSpecialOffer"));
							}

							if(tempJsonObject.has("SpecialOfferImgURL"))
							{
								c.setSpecialOfferImgUrl(tempJsonObject.getString("SpecialOfferImgURL"));
							}

							if(tempJsonObject.has("SocialCPI") && !tempJsonObject.getString("SocialCPI").contains("null")) {
								JSONObject socialCPIObj = new JSONObject(tempJsonObject.getString("SocialCPI"));
								isSocialCPI = true;

								if(socialCPIObj.has("CompleteCount")){
									c.setCompleteCount(socialCPIObj.getInt("CompleteCount"));
								}
								if(socialCPIObj.has("RemainDay")){
									c.setRemainDay(socialCPIObj.getInt("RemainDay"));
								}
							}

							// campaignCode and packageName are declared outside the loop and reset
							// for each entry. Type 10 entries are kept only when their package is
							// installed.
							if (campaignCode == 10) {
								if(isPackageInstalled(ctx, packageName)){
									lst.add(c);
								}
							} else {
								if(isValid)
								{
									// social CPI campaigns go to the top of the list
			                        if (isSocialCPI) {
			                            // Each later social entry is inserted ahead of earlier
			                            // ones. Entries A (social), B and C (social) therefore end
			                            // up as [C, A, B].
			                            lst.add(0, c);
			                        } else {
			                            lst.add(c);
			                        }
								}
							}
						}

						return lst;
					}
				}
			}

		} catch (JSONException ex) {
			// jsonString here is the bracket-wrapped text, so the logged value includes the added
			// brackets.
			if (jsonString != null)
				logger.log("[ADPOPCORN]",
						"jsonString = " + jsonString, 0);
			throw ex;
		}
		catch(Exception e)
		{
			// any other failure yields no campaigns
		}

		return null;
	}

	private static boolean isPackageInstalled(Context ctx, String packageName) {

		try {
			// getApplicationInfo throws when no application with that name is installed. Any
			// exception here counts as not installed.
			ctx.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
}
