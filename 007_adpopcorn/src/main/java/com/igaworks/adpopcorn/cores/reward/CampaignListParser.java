/*
 * Turns a campaign-list response body into a list of RewardItem objects and copies some
 * response-wide flags into shared state. The body is wrapped in brackets so it parses as a JSON
 * array, and its first object supplies a test flag, a Result gate, preference values and the
 * Campaigns array. Each campaign becomes a RewardItem with its CampaignItem list. Type-10
 * campaigns are kept only when their package is installed, and campaigns carrying SocialCPI data
 * are put at the front. Malformed JSON is logged and rethrown, while any other exception yields
 * null.
 */
package com.igaworks.adpopcorn.cores.reward;

import android.content.Context;

import com.igaworks.adpopcorn.cores.AdPopcornConfig;
import com.igaworks.adpopcorn.cores.AdPopcornPreferences;
import com.igaworks.adpopcorn.cores.common.AdPopcornLogger;
import com.igaworks.adpopcorn.cores.common.CampaignItem;
import com.igaworks.adpopcorn.cores.model.RewardItem;
import com.igaworks.dao.IgawSignatureManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignListParser {

	/**
	 * Static, so every call shares one logger; it is used only to print the body when JSON parsing
	 * fails.
	 */
	private static AdPopcornLogger logger = new AdPopcornLogger();

	/**
	 * Returns null for an empty body, for a false or missing Result, and for an empty Campaigns
	 * array; otherwise it returns the campaigns in response order, except for the SocialCPI
	 * reordering below.
	 */
	public static List parseCampaigns(Context context, String jsonString) throws JSONException {

		try {
			// The brackets let the body be read as a JSON array; an empty body becomes "[]", which
			// the next check turns into a null return.
			jsonString = "[" + jsonString + "]";

			List campaigns = null;	

			if ( !jsonString.equalsIgnoreCase("[]") ) {		

				JSONArray jaReturn = new JSONArray(jsonString);

				boolean result = false;		
				// campaignType and packageName live outside the loop but are reset for each
				// campaign. A campaign without CampaignTypeCode is treated as type 0. A type-10
				// campaign without PackageName is checked against an empty package name.
				int campaignType = 0;
				String packageName = "";

				JSONObject jo = new JSONObject();
				// Only element 0 is read; any further elements produced by the bracket wrapping
				// are ignored.
				jo = jaReturn.getJSONObject(0); 
				
				// The shared test-mode flag is set before Result is checked, so it changes even
				// for a failed response.
				if (jo.has("IsTest"))
					AdPopcornConfig.isTestMode = jo.getBoolean("IsTest");				

				if (jo.has("Result"))
					result = jo.getBoolean("Result");

				// The preference writes and all campaign parsing run only for a successful
				// response; otherwise campaigns stays null and null is returned.
				if(result) {	

					if(jo.has("IsCouponEnable")) {
						boolean isCouponEnable = jo.getBoolean("IsCouponEnable");					
						AdPopcornPreferences.getInstance(context).setCouponEnabled(isCouponEnable);	
					}
					if(jo.has("TotalPageIdx")){
						AdPopcornPreferences.getInstance(context).setTotalPageIndex(jo.getInt("TotalPageIdx"));
					}
					
					if(jo.has("HasNewPromotingOffer")) {
						AdPopcornPreferences.getInstance(context).setHasNewPromotingOffer(jo.getBoolean("HasNewPromotingOffer"));
					}
					
					if(jo.has("FilteredKey")){
						AdPopcornPreferences.getInstance(context).setFilteredKey(jo.getString("FilteredKey"));
					}
					
					// A true ResetSgn resets the stored signature; a false or missing value leaves
					// it alone.
					if(jo.has("ResetSgn")) {
						if(jo.getBoolean("ResetSgn")){
							IgawSignatureManager.resetSgn(context);
						}
					}
					
									

					// Once Result is true, Campaigns is required: a missing key throws
					// JSONException, which is logged and rethrown below.
					JSONArray ja = jo.getJSONArray("Campaigns");

					if(ja.length() > 0) {

						// The array is parsed again from its string form, so ja and jaCampaigns
						// hold the same entries; only jaCampaigns is iterated.
						JSONArray jaCampaigns = new JSONArray(jo.getString("Campaigns"));					

						if(jaCampaigns != null){			

							// The list is created only when at least one campaign is present, so
							// an empty Campaigns array yields null rather than an empty list.
							campaigns = new ArrayList(jaCampaigns.length());					

							RewardItem campaign = null;					

							for (int i = 0; i < jaCampaigns.length(); i++) {

								boolean isRewardItem = true;
								campaign = new RewardItem();
								campaignType = 0;
								packageName = "";

								JSONObject jObjectCampaign = jaCampaigns.getJSONObject(i);						

								if(jObjectCampaign.has("Auth")){					
									campaign.setAuth(jObjectCampaign.getString("Auth"));
								}
								if(jObjectCampaign.has("Desc")){
									campaign.setDescription(jObjectCampaign.getString("Desc"));
								}
								if(jObjectCampaign.has("DialogConstructor")){
									// The literal string "null" is skipped, so a JSON null leaves
									// the dialog constructor unset; any other value is stored as
									// both the current and the default dialog constructor.
									if(!jObjectCampaign.getString("DialogConstructor").equals("null") ){
										campaign.setDialogConstructor(jObjectCampaign.getString("DialogConstructor"));
										campaign.setDefaultDialogConstructor( campaign.getDialogConstructor() );
									}									
								}
								if(jObjectCampaign.has("IconImgURL")){
									campaign.setIconImageUrl(jObjectCampaign.getString("IconImgURL"));					
								}
								if(jObjectCampaign.has("Items")){
									JSONArray jArrayCampaignItems = jObjectCampaign.getJSONArray("Items");

									// An empty Items array still gives the campaign an empty list,
									// but no item name is set.
									ArrayList<CampaignItem> campaignItemList = new ArrayList<CampaignItem>(jArrayCampaignItems.length());

									if(jArrayCampaignItems.length() > 0){								


										for (int j = 0; j < jArrayCampaignItems.length(); j++) {

											CampaignItem campaignItem = new CampaignItem();
											JSONObject jObjectCampaignItem = jArrayCampaignItems.getJSONObject(j);

											if(jObjectCampaignItem.has("ImageURL")){
												campaignItem.setImageUrl(jObjectCampaignItem.getString("ImageURL"));
											}									

											if(jObjectCampaignItem.has("Name")){
												campaignItem.setName(jObjectCampaignItem.getString("Name"));
											}

											if(jObjectCampaignItem.has("ItemKey")){
												campaignItem.setItemKey(jObjectCampaignItem.getString("ItemKey"));
											}

											if(jObjectCampaignItem.has("Quantity")){
												campaignItem.setQuantity(jObjectCampaignItem.getString("Quantity"));
											}

											campaignItemList.add(campaignItem);									

										}

									}
									campaign.setItems( campaignItemList );

									if(jArrayCampaignItems.length() > 0){
										JSONObject jObjct = jArrayCampaignItems.getJSONObject(0);							
										// The campaign's item name comes from the first item only;
										// getString throws if that item lacks Name, which aborts
										// the whole parse.
										campaign.setItemName(jObjct.getString("Name"));
									}
								}

								if(jObjectCampaign.has("Key")){
									campaign.setKey(jObjectCampaign.getString("Key"));
								}
								if(jObjectCampaign.has("PackageName")){
									packageName = jObjectCampaign.getString("PackageName");
									campaign.setPackageName( packageName );
								}
								if(jObjectCampaign.has("Title")){
									campaign.setTitle(jObjectCampaign.getString("Title"));
								}
								// CSType is skipped when its string form contains "null", which
								// covers a JSON null; otherwise it is parsed as a nested object
								// holding Code and Source.
								if( jObjectCampaign.has("CSType") && !jObjectCampaign.getString("CSType").contains("null") ){
									JSONObject joCSType = new JSONObject( jObjectCampaign.getString("CSType") );

									if ( joCSType.has("Code") )
										campaign.setCsTypeCode(joCSType.getInt("Code"));

									if ( joCSType.has("Source") )
										campaign.setCsTypeSource(joCSType.getString("Source"));

								}
								if(jObjectCampaign.has("CampaignTypeCode")){
									campaignType = jObjectCampaign.getInt("CampaignTypeCode");									
									campaign.setCampaignTypeCode(campaignType);
									

								}

								if(jObjectCampaign.has("UseWebBridgeURL")){
									campaign.setUseWebBridgeUrl(jObjectCampaign.getBoolean("UseWebBridgeURL"));
								}
								if(jObjectCampaign.has("WebBridgeURL")){
									campaign.setWebBridgeUrl(jObjectCampaign.getString("WebBridgeURL"));
								}

								if (jObjectCampaign.has("IsMediation")) {										
									campaign.setMediation(jObjectCampaign.getBoolean("IsMediation"));
								}

								if (jObjectCampaign.has("MediationRedirectURL")) {
									campaign.setMediationRedirectUrl( jObjectCampaign.getString("MediationRedirectURL") );
								}

                                if (jObjectCampaign.has("IsSpecialOffer")) {
                                    campaign.setSpecialOffer( jObjectCampaign.getBoolean("IsSpecialOffer") );
                                }

                                if (jObjectCampaign.has("SpecialOfferImgURL")) {
                                    campaign.setSpecialOfferImageUrl( jObjectCampaign.getString("SpecialOfferImgURL") );
                                }

								boolean isSocialCPI = false;

								// SocialCPI is read the same way; any SocialCPI object that passes
								// this check sends the campaign to the front of the list, even if
								// it has neither count field.
								if(jObjectCampaign.has("SocialCPI") && !jObjectCampaign.getString("SocialCPI").contains("null")){
									isSocialCPI = true;
									JSONObject joSocialCPI = null;

									joSocialCPI = new JSONObject( jObjectCampaign.getString("SocialCPI") );
									if(joSocialCPI.has("CompleteCount")){
										campaign.setCompleteCount(joSocialCPI.getInt("CompleteCount"));
									}
									if(joSocialCPI.has("RemainDay")){
										campaign.setRemainDay(joSocialCPI.getInt("RemainDay"));
									}

								}	

								// Type 10 campaigns are listed only when their package is installed
								if(campaignType == 10){

									// Type-10 campaigns bypass the SocialCPI ordering and are only
									// ever appended.
									if ( isPackageInstalled(context, packageName) ) {
										campaigns.add(campaign);
									}

								}else{

									if(isRewardItem){

										if (isSocialCPI) {											
											// Inserting at index 0 puts later SocialCPI campaigns
											// ahead of earlier ones: A, B(SocialCPI), C,
											// D(SocialCPI) becomes [A], [B,A], [B,A,C], then
											// [D,B,A,C].
											campaigns.add(0, campaign);
										}
										else{
											campaigns.add(campaign);	
										}

									}

								}

							}			

						}

					}

				}

			} else return null;			

			return campaigns;			

		} catch (JSONException je) {
			// At this point jsonString holds the bracket-wrapped body, so the log shows exactly
			// the text the parser saw.
			if ( jsonString != null ) {				
				logger.log("[ADPOPCORN]", "jsonString = " + jsonString, 0);	
			}
			throw je;

		} catch(Exception e){			
			// Any other exception is swallowed and reported as null, the same value that empty or
			// unsuccessful responses produce.
			return null;
		}

	}	

	/**
	 * Reports whether getApplicationInfo finds the package; any exception, including the not-found
	 * case, counts as not installed.
	 */
	private static boolean isPackageInstalled(Context context, String packageName)  { 

		try {

			context.getPackageManager().getApplicationInfo(packageName, 0);			
			return true;			

		} catch (Exception e) {
			
			return false;
		} 

	}

}
