/*
 * Turns offerwall server responses, given as JSON text, into model objects. parseResponse builds a
 * CampaignPageState from page-level fields, then fills one combined item list from up to five
 * campaign arrays in a fixed order. While doing so it uses isPackageInstalled to drop some entries
 * based on which apps the device has installed. parseSubTabs reads the sub-tab list and never
 * returns it empty. parseLegacyCampaign reads a single snake_case campaign record into an
 * OfferwallConfig and returns null if anything fails. Parse errors are printed rather than thrown,
 * and parseResponse also writes the process-wide AdpopcornManager.useStaging flag.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so the class keeps no state of its own; the only shared state it touches
 * is the static AdpopcornManager.useStaging written by parseResponse.
 */
public abstract class CampaignParser {
	/**
	 * Returns a state object even on failure: any exception outside the per-section try blocks is
	 * printed and the partly filled state is returned. Items are appended in section order
	 * Webtoon, Scheduled, Campaigns, CPM, News, so list order follows the response sections rather
	 * than any field. When no section has entries the items are set to null, not an empty list.
	 */
	public static CampaignPageState parseResponse(Context context, String response) {
	    CampaignPageState campaignPageState = new CampaignPageState();
	    try {
			JSONObject jsonObject = new JSONObject(response);
			// packageName and partiTypeCode are declared once for all sections. The Webtoon and
			// Scheduled loops overwrite them only when the field is present, while the Campaigns
			// loop resets both per item, which the type-10 install check at the end of that loop
			// depends on.
			String packageName = "";
			int partiTypeCode = 0;
			// result stays false when the Result key is absent, so a response without it returns
			// right after the result code with no items set.
			boolean result = false;
			if (jsonObject.has("IsTest")) {
		        // IsTest is applied to the process-wide useStaging flag before Result is checked,
		        // so it takes effect even for failed responses. The loaded flag set on the next
		        // line is overwritten by Result whenever that key exists.
		        AdpopcornManager.useStaging = jsonObject.getBoolean("IsTest");
		        campaignPageState.setLoaded(jsonObject.getBoolean("IsTest"));
			}
			if (jsonObject.has("Result")) {
				result = jsonObject.getBoolean("Result");
				campaignPageState.setLoaded(result);
			}
			if (jsonObject.has("ResultCode"))
				campaignPageState.setResultCode(jsonObject.getInt("ResultCode"));
			// Page totals, currency, the reset signal and every item section are read only for
			// successful responses; on this early return setItems is never called.
			if (!result)
				return campaignPageState;
			if (jsonObject.has("TotalPageIdx"))
				campaignPageState.setTotalPages(jsonObject.getInt("TotalPageIdx"));
			if (jsonObject.has("TotalRewardQuantity"))
				campaignPageState.setTotalRewardQuantity(jsonObject.getLong("TotalRewardQuantity"));
			// Read before the item sections because Webtoon, CPM and News items copy it through
			// getRewardCurrency as their badge text; moving this below them would leave those
			// badges without the currency.
			if (jsonObject.has("RewardCurrency"))
				campaignPageState.setRewardCurrency(jsonObject.getString("RewardCurrency"));
			// The reset runs only for successful responses whose ResetSgn is true, and before any
			// item is built.
			if (jsonObject.has("ResetSgn") && jsonObject.getBoolean("ResetSgn"))
				CampaignReset.reset(context);
			// Stays null until some section has at least one entry; each section creates the list
			// only if it is still null, so all sections append to this one shared list.
			List<OfferwallItem> campaigns = null;
			// This section has its own try, so a malformed Webtoon entry stops only the rest of
			// this section; items already appended stay and later sections still run.
			try {
			    // getJSONArray throws when the value is not an array, which this try catches; the
			    // array is then parsed again from its string form on the next line.
			    if (jsonObject.has("WebtoonCampaigns") && !jsonObject.isNull("WebtoonCampaigns") && jsonObject.getJSONArray("WebtoonCampaigns").length() > 0) {
			    	JSONArray campaignArray = new JSONArray(jsonObject.getString("WebtoonCampaigns"));
					campaigns = new ArrayList<OfferwallItem>();
					for (int j = 0; j < campaignArray.length(); j++) {
						OfferwallItem campaign = new OfferwallItem();
						JSONObject campaignJson = campaignArray.getJSONObject(j);
						if (campaignJson.has("PartiTypeCode") && !campaignJson.isNull("PartiTypeCode")) {
							partiTypeCode = campaignJson.getInt("PartiTypeCode");
							campaign.setPoint(partiTypeCode);
						}
						if (campaignJson.has("Id") && !campaignJson.isNull("Id"))
							campaign.setLanguage(campaignJson.getString("Id"));
						if (campaignJson.has("Key") && !campaignJson.isNull("Key"))
							campaign.setQuery(campaignJson.getString("Key"));
						if (campaignJson.has("Reward") && !campaignJson.isNull("Reward"))
							campaign.setCount(campaignJson.getInt("Reward"));
						if (campaignJson.has("Title") && !campaignJson.isNull("Title"))
							campaign.setRegion(campaignJson.getString("Title"));
						if (campaignJson.has("Description") && !campaignJson.isNull("Description"))
							campaign.setVersion(campaignJson.getString("Description"));
						if (campaignJson.has("ClickUrl") && !campaignJson.isNull("ClickUrl")) {
							String clickUrl = campaignJson.getString("ClickUrl");
							// upgrade plain http click urls to https
							if (clickUrl == null || !clickUrl.contains("https://"))
								clickUrl = clickUrl.replaceFirst("^http://", "https://");
							campaign.setCountry(clickUrl);
						}
						if (campaignJson.has("CTA") && !campaignJson.isNull("CTA"))
							campaign.setPlacement(campaignJson.getString("CTA"));
						// The same ImageUrl value is stored twice, through setPhone and
						// setThumbnail.
						if (campaignJson.has("ImageUrl") && !campaignJson.isNull("ImageUrl")) {
							campaign.setPhone(campaignJson.getString("ImageUrl"));
							campaign.setThumbnail(campaignJson.getString("ImageUrl"));
						}
						if (campaignJson.has("IconUrl") && !campaignJson.isNull("IconUrl"))
							campaign.setImageUrl(campaignJson.getString("IconUrl"));
						if (campaignJson.has("IntegrationTypeCode") && !campaignJson.isNull("IntegrationTypeCode"))
							campaign.setOffset(campaignJson.getInt("IntegrationTypeCode"));
						if (campaignJson.has("ConditionText") && !campaignJson.isNull("ConditionText"))
							campaign.setCampaignId(campaignJson.getString("ConditionText"));
						// Without RewardConditionSec the sort order defaults to 31 here, the same
						// default the News section uses; the Campaigns section uses 20 instead.
						if (campaignJson.has("RewardConditionSec") && !campaignJson.isNull("RewardConditionSec")) {
							campaign.setSortOrder(campaignJson.getInt("RewardConditionSec"));
						} else {
							campaign.setSortOrder(31);
						}
						if (campaignJson.has("UseWebViewCache") && !campaignJson.isNull("UseWebViewCache"))
							campaign.setEnabled(campaignJson.getBoolean("UseWebViewCache"));
						if (campaignJson.has("WebViewScrollThreshold") && !campaignJson.isNull("WebViewScrollThreshold"))
							campaign.setPageSize(campaignJson.getInt("WebViewScrollThreshold"));
						// A missing or null LandingWebBrowser sets refreshing to false explicitly,
						// whereas CPM items always get true.
						if (campaignJson.has("LandingWebBrowser") && !campaignJson.isNull("LandingWebBrowser"))
							campaign.setRefreshing(campaignJson.getBoolean("LandingWebBrowser"));
						else {
							campaign.setRefreshing(false);
						}
						// Series is parsed from its string form; an empty array leaves categories
						// unset rather than storing an empty list.
						if (campaignJson.has("Series") && !campaignJson.isNull("Series")) {
							JSONArray seriesArray = new JSONArray(campaignJson.getString("Series"));
							if (seriesArray.length() > 0) {
								ArrayList<String> seriesList = new ArrayList<String>();
								for (int n = 0; n < seriesArray.length(); n++)
									seriesList.add(seriesArray.getString(n));
								campaign.setCategories(seriesList);
							}
						}
						if (campaignJson.has("LandingUrl") && !campaignJson.isNull("LandingUrl"))
							campaign.setSort(campaignJson.getString("LandingUrl"));
						// Webtoon items are always added unhidden, with no package filtering, and
						// take the page-level currency as badge text.
						campaign.setHidden(false);
						campaign.setBadgeText(campaignPageState.getRewardCurrency());
						campaigns.add(campaign);
					}
			    }
			} catch (Exception exception) {
			    exception.printStackTrace();
			}
		    // Unlike the Webtoon, CPM and News sections, Scheduled and Campaigns have no try of
		    // their own: an exception here skips every later section and the setItems call, and
		    // the outer catch returns the state without items.
		    if (jsonObject.has("ScheduledCampaigns") && !jsonObject.isNull("ScheduledCampaigns") && jsonObject.getJSONArray("ScheduledCampaigns").length() > 0) {
		        JSONArray campaignArray = new JSONArray(jsonObject.getString("ScheduledCampaigns"));
		        if (campaigns == null)
		    		campaigns = new ArrayList<OfferwallItem>();
                for (int n = 0; n < campaignArray.length(); n++) {
				    OfferwallItem campaign = new OfferwallItem();
				    JSONObject campaignJson = campaignArray.getJSONObject(n);
				    if (campaignJson.has("IconImgURL") && !campaignJson.isNull("IconImgURL"))
				    	campaign.setImageUrl(campaignJson.getString("IconImgURL"));
				    if (campaignJson.has("Key") && !campaignJson.isNull("Key"))
				    	campaign.setDescription(campaignJson.getString("Key"));
				    // packageName is stored here, but Scheduled items are never filtered on it;
				    // only Campaigns items of type 10 are checked against their own package.
				    if (campaignJson.has("PackageName") && !campaignJson.isNull("PackageName")) {
				    	packageName = campaignJson.getString("PackageName");
				    	campaign.setLink(packageName);
				    }
				    if (campaignJson.has("PartiTypeCode") && !campaignJson.isNull("PartiTypeCode")) {
				    	partiTypeCode = campaignJson.getInt("PartiTypeCode");
				    	campaign.setPoint(partiTypeCode);
				    }
				    // listed decides whether the item is shown. A non-empty target list requires
				    // at least one installed package. Any installed package from the detarget list
				    // then hides the item. For example, "a.b, c.d" lists the item only if a.b or
				    // c.d is installed.
				    boolean listed = true;
				    try {
				        if (campaignJson.has("TargetPackageName") && !campaignJson.isNull("TargetPackageName")) {
			        		String packageText = campaignJson.getString("TargetPackageName");
			        		if (packageText != null && packageText.length() > 0) {
			        			// Entries are comma-separated and trimmed. "," splits to an empty
			        			// array, which leaves listed true. " , " yields only blank entries,
			        			// which leaves listed false.
			        			String[] packageNames = packageText.split(",");
			        			if (packageNames != null && packageNames.length > 0) {
			        				listed = false;
			        				// Each entry is trimmed in place and the loop stops at the
			        				// first installed package; entries left blank by trimming are
			        				// skipped without a lookup.
			        				for (int b = 0; b < packageNames.length; b++) {
			        					packageText = packageNames[b].trim();
			        					packageNames[b] = packageText;
			        					if (packageText != null && packageText.length() > 0 && 
			        					isPackageInstalled(context, packageNames[b])) {
			        						listed = true;
			        						break;
			        					}
			        				}
			        			}
			        		}
				        }
				    } catch (Exception exception) {
				        // an unreadable target list keeps the campaign listed
				    }
				    // The detarget list is read only for items that passed the target check, so it
				    // can only turn listed from true to false.
				    if (listed)
				        try {
				            if (campaignJson.has("DetargetPackageName") && !campaignJson.isNull("DetargetPackageName")) {
			        			String packageText = campaignJson.getString("DetargetPackageName");
			        			if (packageText != null && packageText.length() > 0) {
			        				String[] packageNames = packageText.split(",");
			        				if (packageNames != null && packageNames.length > 0)
			        					for (int b = 0; b < packageNames.length; b++) {
			        						packageText = packageNames[b].trim();
			        						packageNames[b] = packageText;
			        						if (packageText != null && packageText.length() > 0 && 
			        						isPackageInstalled(context, packageNames[b])) {
			        							listed = false;
			        							break;
			        						}
			        					}
			        			}
				            }
				        } catch (Exception exception) {
				            // A failure while reading or splitting the detarget list puts listed
				            // back to true, so the item is kept.
				            listed = true;
				        }
	        		// Reward is read as a string here and in the Campaigns section, but as an
	        		// integer through setCount in the Webtoon, CPM and News sections.
	        		if (campaignJson.has("Reward") && !campaignJson.isNull("Reward"))
        				campaign.setReward(campaignJson.getString("Reward"));
				    if (campaignJson.has("Title") && !campaignJson.isNull("Title"))
				    	campaign.setTitle(campaignJson.getString("Title"));
				    if (campaignJson.has("ScheduleTime") && !campaignJson.isNull("ScheduleTime"))
				    	campaign.setSubtitle(campaignJson.getString("ScheduleTime"));
			        if (campaignJson.has("ScheduleTypeCode") && !campaignJson.isNull("ScheduleTypeCode"))
			        	campaign.setMaxCount(campaignJson.getInt("ScheduleTypeCode"));
		            // Scheduled items are added hidden, unlike every other section, and only when
		            // both package checks leave listed true.
		            campaign.setHidden(true);
		            if (listed)
		                campaigns.add(campaign);
			    }
			}
		    // Campaigns entries carry the richer detail fields; like Scheduled entries they pass
		    // through both package lists, and they are additionally special-cased for
		    // participation type 10.
		    if (jsonObject.has("Campaigns") && !jsonObject.isNull("Campaigns") && jsonObject.getJSONArray("Campaigns").length() > 0) {
		        JSONArray campaignArray = new JSONArray(jsonObject.getString("Campaigns"));
		        if (campaigns == null)
		    		campaigns = new ArrayList<OfferwallItem>();
                for (int n = 0; n < campaignArray.length(); n++) {
				    OfferwallItem campaign = new OfferwallItem();
				    JSONObject campaignJson = campaignArray.getJSONObject(n);
				    // Reset per item so a missing PartiTypeCode or PackageName does not inherit
				    // the value of an earlier item from this section or from the Webtoon and
				    // Scheduled sections.
				    partiTypeCode = 0;
				    packageName = "";
	                if (campaignJson.has("Auth") && !campaignJson.isNull("Auth"))
	                	campaign.setName(campaignJson.getString("Auth"));
				    if (campaignJson.has("Desc") && !campaignJson.isNull("Desc"))
				    	campaign.setIconUrl(campaignJson.getString("Desc"));
				    if (campaignJson.has("IconImgURL") && !campaignJson.isNull("IconImgURL"))
				    	campaign.setImageUrl(campaignJson.getString("IconImgURL"));
				    if (campaignJson.has("IsChoiceOffer") && !campaignJson.isNull("IsChoiceOffer"))
				    	campaign.setFeatured(campaignJson.getBoolean("IsChoiceOffer"));
				    if (campaignJson.has("Key") && !campaignJson.isNull("Key"))
				    	campaign.setDescription(campaignJson.getString("Key"));
				    if (campaignJson.has("PackageName") && !campaignJson.isNull("PackageName")) {
				    	packageName = campaignJson.getString("PackageName");
				    	campaign.setLink(packageName);
				    }
				    if (campaignJson.has("PartiTypeCode") && !campaignJson.isNull("PartiTypeCode")) {
				    	partiTypeCode = campaignJson.getInt("PartiTypeCode");
				    	campaign.setPoint(partiTypeCode);
				    }
		        	if (campaignJson.has("BadgeTypeCode") && !campaignJson.isNull("BadgeTypeCode")) {
		        		campaign.setPriority(campaignJson.getInt("BadgeTypeCode"));
		        	}
		        	if (campaignJson.has("IsOverseaOffer") && !campaignJson.isNull("IsOverseaOffer"))
		        		campaign.setExclusive(campaignJson.getBoolean("IsOverseaOffer"));
				    // Same target-then-detarget rule as the Scheduled section. Example: with
				    // TargetPackageName ["a.b"," c.d "] and only c.d installed, the trimmed "c.d"
				    // matches and listed stays true; with neither installed, listed becomes false
				    // and the detarget list is never read.
				    boolean listed = true;
				    try {
				        if (campaignJson.has("TargetPackageName") && !campaignJson.isNull("TargetPackageName")) {
			        		String val = campaignJson.getString("TargetPackageName");
			        		if (val != null && val.length() > 0) {
			        			// In this section both package lists are JSON array text, such as
			        			// ["a.b","c.d"], not comma-separated strings. An empty array
			        			// leaves listed true.
			        			JSONArray arraySeries = new JSONArray(val);
			        			int length = arraySeries.length();
			        			String[] packageNames = new String[length];
			        			for (int k = 0; k < arraySeries.length(); k++)
			        				packageNames[k] = arraySeries.getString(k);
			        			if (length > 0) {
			        				listed = false;
			        				for (int b = 0; b < length; b++) {
			        					val = packageNames[b].trim();
			        					packageNames[b] = val;
			        					if (val != null && val.length() > 0 && 
			        					isPackageInstalled(context, packageNames[b])) {
			        						listed = true;
			        						break;
			        					}
			        				}
			        			}
			        		}
				        }
				    } catch (Exception exception) {
				        // an unreadable target list keeps the campaign listed
				    }
				    if (listed)
				        try {
				            if (campaignJson.has("DetargetPackageName") && !campaignJson.isNull("DetargetPackageName")) {
			        			String val = campaignJson.getString("DetargetPackageName");
			        			if (val != null && val.length() > 0) {
			        				JSONArray arraySeries = new JSONArray(val);
			        				int length = arraySeries.length();
			        				String[] packageNames = new String[length];
			        				for (int k = 0; k < arraySeries.length(); k++)
			        					packageNames[k] = arraySeries.getString(k);
			        				if (length > 0)
			        					for (int b = 0; b < length; b++) {
			        						val = packageNames[b].trim();
			        						packageNames[b] = val;
			        						if (val != null && val.length() > 0 && 
			        						isPackageInstalled(context, packageNames[b])) {
			        							listed = false;
			        							break;
			        						}
			        					}
			        			}
				            }
				        } catch (Exception exception) {
				            listed = true;
				        }
	        		if (campaignJson.has("Reward") && !campaignJson.isNull("Reward")) {
        				campaign.setReward(campaignJson.getString("Reward"));
	        		}
				    // Title fills both title and content; a FeedTitle read further down overwrites
				    // content, so feed entries show FeedTitle there while keeping Title as the
				    // title.
				    if (campaignJson.has("Title") && !campaignJson.isNull("Title")) {
				    	campaign.setTitle(campaignJson.getString("Title"));
						campaign.setContent(campaignJson.getString("Title"));
				    }
			        if (campaignJson.has("IsSpecialOffer") && !campaignJson.isNull("IsSpecialOffer")) {
			        	campaign.setCompleted(campaignJson.getBoolean("IsSpecialOffer"));
			        }
			        // SpecialOfferImgURL sets the thumbnail first; FeedMainImgURL, read later,
			        // replaces it when present.
			        if (campaignJson.has("SpecialOfferImgURL") && !campaignJson.isNull("SpecialOfferImgURL")) {
			        	campaign.setCategory(campaignJson.getString("SpecialOfferImgURL"));
						campaign.setThumbnail(campaignJson.getString("SpecialOfferImgURL"));
			        }
			        if (campaignJson.has("RewardCondition") && !campaignJson.isNull("RewardCondition")) {
			        	campaign.setCurrency(campaignJson.getString("RewardCondition"));
			        }
			        if (campaignJson.has("UseRedirectURL") && !campaignJson.isNull("UseRedirectURL")) {
			        	campaign.setUseRedirectUrl(campaignJson.getBoolean("UseRedirectURL"));
			        }
			        if (campaignJson.has("RedirectURL") && !campaignJson.isNull("RedirectURL")) {
			        	campaign.setDeeplink(campaignJson.getString("RedirectURL"));
			        }
					// RewardDetail is parsed from its string form as a nested object. Its Unit
					// becomes this item's badge text, so Campaigns items do not take the
					// page-level currency that the Webtoon, CPM and News items use; its Quantity
					// is stored through setExpireTime.
					if (campaignJson.has("RewardDetail") && !campaignJson.isNull("RewardDetail")) {
						JSONObject rewardDetail = new JSONObject(campaignJson.getString("RewardDetail"));
			        	if (rewardDetail.has("Quantity") && !rewardDetail.isNull("Quantity")) {
			        		campaign.setExpireTime(rewardDetail.getLong("Quantity"));
			        	}
			        	if (rewardDetail.has("Unit") && !rewardDetail.isNull("Unit")) {
			        		campaign.setBadgeText(rewardDetail.getString("Unit"));
			        	}
			        }
			        if (campaignJson.has("FeedTitle") && !campaignJson.isNull("FeedTitle")) {
			        	campaign.setContent(campaignJson.getString("FeedTitle"));
			        }
			        if (campaignJson.has("FeedDesc") && !campaignJson.isNull("FeedDesc")) {
			        	campaign.setRewardText(campaignJson.getString("FeedDesc"));
			        }
			        if (campaignJson.has("FeedMainImgURL") && !campaignJson.isNull("FeedMainImgURL")) {
			        	campaign.setThumbnail(campaignJson.getString("FeedMainImgURL"));
					}
					if (campaignJson.has("FeedDetailImgURL") && !campaignJson.isNull("FeedDetailImgURL")) {
						campaign.setGuide(campaignJson.getString("FeedDetailImgURL"));
    				}
    				if (campaignJson.has("FeedParticipationStep") && !campaignJson.isNull("FeedParticipationStep")) {
						campaign.setNote(campaignJson.getString("FeedParticipationStep"));
					}
					if (campaignJson.has("FeedParticipationImgURL") && !campaignJson.isNull("FeedParticipationImgURL")) {
						campaign.setExtra(campaignJson.getString("FeedParticipationImgURL"));
					}
					if (campaignJson.has("FeedMustReadDesc") && !campaignJson.isNull("FeedMustReadDesc")) {
						campaign.setTag(campaignJson.getString("FeedMustReadDesc"));
    				}
    				if (campaignJson.has("SubTabNo") && !campaignJson.isNull("SubTabNo")) {
        				campaign.setLimit(campaignJson.getInt("SubTabNo"));
    				}
				    // Campaigns items without RewardConditionSec default to sort order 20, not the
				    // 31 used by Webtoon and News.
				    if (campaignJson.has("RewardConditionSec") && !campaignJson.isNull("RewardConditionSec")) {
				    	campaign.setSortOrder(campaignJson.getInt("RewardConditionSec"));
				    }
				    else{
				    	campaign.setSortOrder(20);
					}
		            if (campaignJson.has("UseWebViewCache") && !campaignJson.isNull("UseWebViewCache"))
		            	campaign.setEnabled(campaignJson.getBoolean("UseWebViewCache"));
				    if (campaignJson.has("WebViewScrollThreshold") && !campaignJson.isNull("WebViewScrollThreshold"))
				    	campaign.setPageSize(campaignJson.getInt("WebViewScrollThreshold"));
				    // This try covers only the message list, so bad JSON here leaves the tabs
				    // unset but still lets the item be added.
				    try {
				    	// An explicit list is used even when it parses to an empty array, and a
				    	// present but empty string sets no tabs at all; the AppConfig defaults
				    	// apply only when the key is missing or null.
				    	if (campaignJson.has("DetailRewardConditionMessageList") && !campaignJson.isNull("DetailRewardConditionMessageList")) {
							String val = campaignJson.getString("DetailRewardConditionMessageList");
		        			if (val != null && val.length() > 0) {
		        				JSONArray arraySeries = new JSONArray(val);
		        				ArrayList<String> arrayList = new ArrayList<String>();
		        				for (int o = 0; o < arraySeries.length(); o++){
		        					arrayList.add(arraySeries.getString(o));
		        				}
			        			campaign.setTabs(arrayList);
		        			}
						}
						else{
							List<String> arrayList = new ArrayList<String>();
							AppConfig style = AppConfig.getInstance();
							// partiTypeCode is this item's PartiTypeCode, or 0 when it has none. Type
							// 35 gets the two-part default message and every other type gets the
							// single one.
							if(partiTypeCode == 35){
								arrayList.add(style.rewardConditionMessagePart1);
                                arrayList.add(style.rewardConditionMessagePart2);
							}
							else{
								arrayList.add(style.rewardConditionMessage);
							}
		        			campaign.setTabs(arrayList);
						}
			        } catch (Exception exception) {
			        }
				    // Participation steps have no default: a missing key, an empty string or
				    // unreadable JSON leaves them unset.
				    try {
				        if (campaignJson.has("ParticipationStepMessageList") && !campaignJson.isNull("ParticipationStepMessageList")) {
			        			String val = campaignJson.getString("ParticipationStepMessageList");
			        			if (val != null && val.length() > 0) {
			        				JSONArray arraySeries = new JSONArray(val);
			        				ArrayList<String> arrayList = new ArrayList<String>();
			        				for (int o = 0; o < arraySeries.length(); o++){
			        					arrayList.add(arraySeries.getString(o));
			        				}
				        			campaign.setParticipationSteps(arrayList);
			        			}
				        }
			        } catch (Exception exception) {
			        }
		            campaign.setHidden(false);
		            // participation type 10 is listed only when its own package is installed
		            if (partiTypeCode == 10 ) {
	                    // Type 10 ignores the target and detarget result entirely; with no
	                    // PackageName, the lookup runs on the empty string set at the top of the
	                    // loop.
	                    if (isPackageInstalled(context, packageName))
	                        campaigns.add(campaign);
		            } else if (listed) {
		                campaigns.add(campaign);
		            }
			    }
			}
			// The CPM section has its own try, adds every parsed entry without package filtering,
			// and marks each one as refreshing.
			try {
			    if (jsonObject.has("CPMCampaigns") && !jsonObject.isNull("CPMCampaigns") && jsonObject.getJSONArray("CPMCampaigns").length() > 0) {
			        JSONArray campaignArray = new JSONArray(jsonObject.getString("CPMCampaigns"));
			        if (campaigns == null)
			    		campaigns = new ArrayList<OfferwallItem>();
	                for (int n = 0; n < campaignArray.length(); n++) {
					    OfferwallItem campaign = new OfferwallItem();
					    JSONObject campaignJson = campaignArray.getJSONObject(n);
		                if (campaignJson.has("Auth") && !campaignJson.isNull("Auth"))
		                	campaign.setName(campaignJson.getString("Auth"));
					    if (campaignJson.has("PartiTypeCode") && !campaignJson.isNull("PartiTypeCode"))
					    	campaign.setPoint(campaignJson.getInt("PartiTypeCode"));
					    if (campaignJson.has("Id") && !campaignJson.isNull("Id"))
					    	campaign.setLanguage(campaignJson.getInt("Id") + "");
					    if (campaignJson.has("Key") && !campaignJson.isNull("Key"))
					    	campaign.setQuery(campaignJson.getString("Key"));
					    if (campaignJson.has("Name") && !campaignJson.isNull("Name"))
					    	campaign.setFooter(campaignJson.getString("Name"));
					    if (campaignJson.has("ImpressionURLs") && !campaignJson.isNull("ImpressionURLs")) {
					    	JSONArray arraySeries = new JSONArray(campaignJson.getString("ImpressionURLs"));
					    	if (arraySeries.length() > 0) {
					    		ArrayList<String> arrayList = new ArrayList<String>();
					    		for (int o = 0; o < arraySeries.length(); o++)
					    			arrayList.add(arraySeries.getString(o));
					    		campaign.setItems(arrayList);
					    	}
					    }
					    if (campaignJson.has("ClickTrackingURLs") && !campaignJson.isNull("ClickTrackingURLs")) {
					    	JSONArray arraySeries = new JSONArray(campaignJson.getString("ClickTrackingURLs"));
					    	if (arraySeries.length() > 0) {
					    		ArrayList<String> arrayList = new ArrayList<String>();
					    		for (int o = 0; o < arraySeries.length(); o++)
					    			arrayList.add(arraySeries.getString(o));
					    		campaign.setBannerItems(arrayList);
					    	}
					    }
	        			if (campaignJson.has("Reward") && !campaignJson.isNull("Reward")) {
        				campaign.setCount(campaignJson.getInt("Reward"));
	        			}
					    if (campaignJson.has("Title") && !campaignJson.isNull("Title"))
					    	campaign.setRegion(campaignJson.getString("Title"));
					    if (campaignJson.has("Description") && !campaignJson.isNull("Description"))
					    	campaign.setVersion(campaignJson.getString("Description"));
	        			// CPM click URLs are stored as given, without the http-to-https rewrite
	        			// applied to Webtoon and News items.
	        			if (campaignJson.has("ClickUrl") && !campaignJson.isNull("ClickUrl")) {
	        				campaign.setCountry(campaignJson.getString("ClickUrl"));
	        			}
		                if (campaignJson.has("CTA") && !campaignJson.isNull("CTA"))
	        				campaign.setPlacement(campaignJson.getString("CTA"));
					    // IconUrl is stored through both setHeight and setImageUrl.
					    if (campaignJson.has("IconUrl") && !campaignJson.isNull("IconUrl")) {
	                        campaign.setHeight(campaignJson.getString("IconUrl"));
					    	campaign.setImageUrl(campaignJson.getString("IconUrl"));
						}
	        			if (campaignJson.has("ImageUrl") && !campaignJson.isNull("ImageUrl")) {
	        			    campaign.setPhone(campaignJson.getString("ImageUrl"));
	        				campaign.setThumbnail(campaignJson.getString("ImageUrl"));
	        			}
	        			if (campaignJson.has("IsDeeplink") && !campaignJson.isNull("IsDeeplink")) {
	                        campaign.setPinned(campaignJson.getBoolean("IsDeeplink"));
	        			}
	        			if (campaignJson.has("IntegrationTypeCode") && !campaignJson.isNull("IntegrationTypeCode")) {
	        				campaign.setOffset(campaignJson.getInt("IntegrationTypeCode"));
	        			}
	        			if (campaignJson.has("ConditionText") && !campaignJson.isNull("ConditionText")) {
	        				campaign.setCampaignId(campaignJson.getString("ConditionText"));
	        			}
	                    // CPM items are marked refreshing regardless of any LandingWebBrowser
	                    // field.
	                    campaign.setRefreshing(true);
				        campaign.setHidden(false);
				        campaign.setBadgeText(campaignPageState.getRewardCurrency());
				        campaigns.add(campaign);
					}
				}
			} catch (Exception exception) {
			    exception.printStackTrace();
			}
			try {
			    // News entries follow the Webtoon field mapping, without Series and LandingUrl,
			    // and likewise have their own try, so a failure keeps the items added so far.
			    if (jsonObject.has("NewsCampaigns") && !jsonObject.isNull("NewsCampaigns") && jsonObject.getJSONArray("NewsCampaigns").length() > 0) {
			        JSONArray campaignArray = new JSONArray(jsonObject.getString("NewsCampaigns"));
			        if (campaigns == null)
			    		campaigns = new ArrayList<OfferwallItem>();
	                for (int n = 0; n < campaignArray.length(); n++) {
					    OfferwallItem campaign = new OfferwallItem();
					    JSONObject campaignJson = campaignArray.getJSONObject(n);
	        			if (campaignJson.has("PartiTypeCode") && !campaignJson.isNull("PartiTypeCode"))
	        				campaign.setPoint(campaignJson.getInt("PartiTypeCode"));
					    if (campaignJson.has("Id") && !campaignJson.isNull("Id"))
					    	campaign.setLanguage(campaignJson.getString("Id"));
					    if (campaignJson.has("Key") && !campaignJson.isNull("Key"))
					    	campaign.setQuery(campaignJson.getString("Key"));
	        			if (campaignJson.has("Reward") && !campaignJson.isNull("Reward"))
	        				campaign.setCount(campaignJson.getInt("Reward"));
					    if (campaignJson.has("Title") && !campaignJson.isNull("Title"))
					    	campaign.setRegion(campaignJson.getString("Title"));
					    if (campaignJson.has("Description") && !campaignJson.isNull("Description"))
					    	campaign.setVersion(campaignJson.getString("Description"));
	        			if (campaignJson.has("ClickUrl") && !campaignJson.isNull("ClickUrl")) {
	        				String url = campaignJson.getString("ClickUrl");
	        				if (url == null || !url.contains("https://"))
	        					url = url.replaceFirst("^http://", "https://");
						    	campaign.setCountry(url);
	        			}
	        			if (campaignJson.has("CTA") && !campaignJson.isNull("CTA"))
	        				campaign.setPlacement(campaignJson.getString("CTA"));
	        			if (campaignJson.has("ImageUrl") && !campaignJson.isNull("ImageUrl")) {
	        			    campaign.setPhone(campaignJson.getString("ImageUrl"));
	        				campaign.setThumbnail(campaignJson.getString("ImageUrl"));
	        			}
					    if (campaignJson.has("IconUrl") && !campaignJson.isNull("IconUrl"))
					    	campaign.setImageUrl(campaignJson.getString("IconUrl"));
					    if (campaignJson.has("IntegrationTypeCode") && !campaignJson.isNull("IntegrationTypeCode"))
					    	campaign.setOffset(campaignJson.getInt("IntegrationTypeCode"));
					    if (campaignJson.has("ConditionText") && !campaignJson.isNull("ConditionText"))
					    	campaign.setCampaignId(campaignJson.getString("ConditionText"));
					    if (campaignJson.has("RewardConditionSec") && !campaignJson.isNull("RewardConditionSec")) {
					    	campaign.setSortOrder(campaignJson.getInt("RewardConditionSec"));
					    } else {
					    	campaign.setSortOrder(31);
					    }
					    if (campaignJson.has("UseWebViewCache") && !campaignJson.isNull("UseWebViewCache"))
					    	campaign.setEnabled(campaignJson.getBoolean("UseWebViewCache"));
					    if (campaignJson.has("WebViewScrollThreshold") && !campaignJson.isNull("WebViewScrollThreshold"))
					    	campaign.setPageSize(campaignJson.getInt("WebViewScrollThreshold"));
					    if (campaignJson.has("LandingWebBrowser") && !campaignJson.isNull("LandingWebBrowser"))
					    	campaign.setRefreshing(campaignJson.getBoolean("LandingWebBrowser"));
					    else
					    	campaign.setRefreshing(false);
					    campaign.setHidden(false);
				        campaign.setBadgeText(campaignPageState.getRewardCurrency());
					    campaigns.add(campaign);
					}
				}
			} catch (Exception exception) {
			    exception.printStackTrace();
			}
			// Reached only when nothing threw outside the sections' own try blocks; campaigns is
			// null if every section was absent, null or empty.
			campaignPageState.setItems(campaigns);
	    } catch (Exception exception) {
	      exception.printStackTrace();
	    }
	    return campaignPageState;
	}

	/**
	 * Returns the SubTabInfos entries in response order, each holding whichever of SubTabNo and
	 * SubTabTitle is present. The finally block guarantees a non-empty result: on a missing key,
	 * an empty array or a failure before any tab is read, the list holds one default tab numbered
	 * 0. If parsing fails partway, the tabs read so far are kept and no default is added.
	 */
	public static List<SubTab> parseSubTabs(Context context, String response) {
	    List<SubTab> subTab = new ArrayList<SubTab>();
	    try {
			JSONObject root = new JSONObject(response);
			if (root.has("SubTabInfos") && !root.isNull("SubTabInfos")) {
		        JSONArray jsonArray = root.getJSONArray("SubTabInfos");
		        if (jsonArray != null && jsonArray.length() > 0) {
	                for (int i = 0; i < jsonArray.length(); i++) {
					    JSONObject tabJson = jsonArray.getJSONObject(i);
						SubTab tab = new SubTab();
					    if (tabJson.has("SubTabNo") && !tabJson.isNull("SubTabNo")) {
        					tab.setTabNo(tabJson.getInt("SubTabNo"));
	        			}
					    if (tabJson.has("SubTabTitle") && !tabJson.isNull("SubTabTitle")) {
					    	tab.setTitle(tabJson.getString("SubTabTitle"));
					    }
					    // A tab is added even when both fields are missing, keeping whatever
					    // values a new SubTab starts with.
					    subTab.add(tab);
					}
				}
			}
	    } catch (Exception exception) {
	      exception.printStackTrace();
		} finally{
			// always offer at least the default "all" tab
			if(subTab.size() == 0){
				SubTab tab = new SubTab();
				tab.setTitle("전체");
				tab.setTabNo(0);
				subTab.add(tab);
			}
		}
	    return subTab;
	}

	/**
	 * getApplicationInfo throws PackageManager.NameNotFoundException for a package that is not
	 * installed; catching Exception maps that, and any other failure, to false. Flag 0 asks for no
	 * extra metadata.
	 */
	private static boolean isPackageInstalled(Context context, String packageName) {
	    try {
	      PackageManager packageManager = context.getPackageManager();
	      packageManager.getApplicationInfo(packageName, 0);
	      return true;
	    } catch (Exception exception) {
	      return false;
	    } 
	}

	/**
	 * Reads one campaign object with snake_case keys into an OfferwallConfig. Missing or null keys
	 * leave the matching setter uncalled, but any exception, including a type mismatch in a single
	 * field, discards everything and returns null, so callers must check for null.
	 */
	public static OfferwallConfig parseLegacyCampaign(String response) {
		OfferwallConfig config = new OfferwallConfig();
		try {
			// Each CRLF pair becomes the four characters \r\n, so line breaks inside string values
			// no longer stop JSON parsing; a lone \n or \r is left as it is. The doubled
			// backslashes are needed because replaceAll treats a backslash in the replacement as
			// an escape.
			response = response.replaceAll("\r\n", "\\\\r\\\\n");
			// Keeps the text from the first { through the last }, dropping any wrapper around the
			// object, so cb({"a":1}); becomes {"a":1}. When there is no {, indexOf returns -1 and
			// substring throws, which ends in the null return.
			response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
			
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("participation_type_no") && !jsonObject.isNull("participation_type_no"))
				config.setParticipationType(jsonObject.getInt("participation_type_no"));
			if (jsonObject.has("integration_type_no") && !jsonObject.isNull("integration_type_no"))
				config.setIntegrationType(jsonObject.getInt("integration_type_no"));
			if (jsonObject.has("auth") && !jsonObject.isNull("auth"))
				config.setAuth(jsonObject.getString("auth"));
			if (jsonObject.has("campaign_key") && !jsonObject.isNull("campaign_key"))
				config.setCampaignKey(jsonObject.getString("campaign_key"));
			if (jsonObject.has("title") && !jsonObject.isNull("title"))
				config.setTitle(jsonObject.getString("title"));
			if (jsonObject.has("description") && !jsonObject.isNull("description"))
				config.setDescription(jsonObject.getString("description"));
			// reward is read as a long, unlike the integer Reward fields handled in parseResponse.
			if (jsonObject.has("reward") && !jsonObject.isNull("reward"))
				config.setReward(jsonObject.getLong("reward"));
			if (jsonObject.has("package_name") && !jsonObject.isNull("package_name"))
				config.setPackageName(jsonObject.getString("package_name"));
			if (jsonObject.has("redirect_url") && !jsonObject.isNull("redirect_url"))
				config.setRedirectUrl(jsonObject.getString("redirect_url"));
			if (jsonObject.has("custom_param") && !jsonObject.isNull("custom_param"))
				config.setCustomParam(jsonObject.getString("custom_param"));
			if (jsonObject.has("id") && !jsonObject.isNull("id"))
				config.setId(jsonObject.getString("id"));
			if (jsonObject.has("click_url") && !jsonObject.isNull("click_url"))
				config.setClickUrl(jsonObject.getString("click_url"));
			if (jsonObject.has("reward_condition_sec") && !jsonObject.isNull("reward_condition_sec"))
				config.setRewardConditionSec(jsonObject.getInt("reward_condition_sec"));
			if (jsonObject.has("landing_web_browser") && !jsonObject.isNull("landing_web_browser"))
				config.setLandingWebBrowser(jsonObject.getBoolean("landing_web_browser"));
			// series, impression_urls and click_tracking_urls are each parsed from their string
			// form, and an empty array leaves the matching setter uncalled.
			if (jsonObject.has("series") && !jsonObject.isNull("series")) {
				JSONArray arraySeries = new JSONArray(jsonObject.getString("series"));
				if (arraySeries.length() > 0) {
					ArrayList<String> arrayList = new ArrayList<String>();
					for (int i = 0; i < arraySeries.length(); i++)
						arrayList.add(arraySeries.getString(i));
					config.setSeries(arrayList);
				}
			}
			if (jsonObject.has("landing_url") && !jsonObject.isNull("landing_url"))
				config.setLandingUrl(jsonObject.getString("landing_url"));
			if (jsonObject.has("impression_urls") && !jsonObject.isNull("impression_urls")) {
				JSONArray arraySeries = new JSONArray(jsonObject.getString("impression_urls"));
				if (arraySeries.length() > 0) {
					List<String> arrayList = new ArrayList<String>();
					for (int i = 0; i < arraySeries.length(); i++)
						arrayList.add(arraySeries.getString(i));
					config.setImpressionUrls(arrayList);
				}
			}
			if (jsonObject.has("click_tracking_urls") && !jsonObject.isNull("click_tracking_urls")) {
				JSONArray arraySeries = new JSONArray(jsonObject.getString("click_tracking_urls"));
				if (arraySeries.length() > 0) {
					List<String> arrayList = new ArrayList<String>();
					for (int i = 0; i < arraySeries.length(); i++)
						arrayList.add(arraySeries.getString(i));
					config.setClickTrackingUrls(arrayList);
				}
			}
			if (jsonObject.has("use_webview_cache") && !jsonObject.isNull("use_webview_cache"))
				config.setUseWebViewCache(jsonObject.getBoolean("use_webview_cache"));
			if (jsonObject.has("webview_scroll_threshold") && !jsonObject.isNull("webview_scroll_threshold"))
				config.setWebViewScrollThreshold(jsonObject.getInt("webview_scroll_threshold"));
			if (jsonObject.has("is_completed") && !jsonObject.isNull("is_completed"))
				config.setCompleted(jsonObject.getBoolean("is_completed"));
			if (jsonObject.has("ssp_app_key") && !jsonObject.isNull("ssp_app_key"))
				config.setSspAppKey(jsonObject.getString("ssp_app_key"));
			if (jsonObject.has("ssp_placement_id") && !jsonObject.isNull("ssp_placement_id"))
				config.setSspPlacementId(jsonObject.getString("ssp_placement_id"));
			if (jsonObject.has("script_id") && !jsonObject.isNull("script_id"))
				config.setScriptId(jsonObject.getString("script_id"));
		} catch (Exception exception) {
			exception.printStackTrace();
			// The partly filled config is dropped, so a caller sees null rather than an object
			// with only the fields read before the failure.
			config = null;
		}
		return config;
	}
}
