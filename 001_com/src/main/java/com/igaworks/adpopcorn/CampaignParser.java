package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, and the class cannot be instantiated.
 */
public abstract class CampaignParser {
	/**
	 * Parses one offerwall page response into a page state. It never returns null: malformed JSON
	 * yields a state with only the defaults from its constructor.
	 */
	public static CampaignPageState parseResponse(Context context, String response) {
	    CampaignPageState campaignPageState = new CampaignPageState();
	    try {
			JSONObject jsonObject = new JSONObject(response);
			String str = "";
			int i = 0;
			boolean result = false;
			if (jsonObject.has("IsTest")) {
		        // IsTest sets the process-wide staging flag and also seeds the loaded state, which
		        // Result overrides below when present.
		        AdpopcornManager.useStaging = jsonObject.getBoolean("IsTest");
		        campaignPageState.setLoaded(jsonObject.getBoolean("IsTest"));
			}
			if (jsonObject.has("Result")) {
				result = jsonObject.getBoolean("Result");
				campaignPageState.setLoaded(result);
			}
			if (jsonObject.has("ResultCode"))
				campaignPageState.setPageNumber(jsonObject.getInt("ResultCode"));
			// Result defaults to false, so a missing or false Result returns here with only IsTest
			// and ResultCode applied and no item list set. IsTest has already changed the global
			// staging flag by this point.
			if (!result)
				return campaignPageState;
			if (jsonObject.has("TotalPageIdx"))
				campaignPageState.setTotalPages(jsonObject.getInt("TotalPageIdx"));
			if (jsonObject.has("TotalRewardQuantity"))
				campaignPageState.setTimestamp(jsonObject.getLong("TotalRewardQuantity"));
			if (jsonObject.has("RewardCurrency"))
				campaignPageState.setToken(jsonObject.getString("RewardCurrency"));
			if (jsonObject.has("ResetSgn") && jsonObject.getBoolean("ResetSgn"))
				CampaignReset.reset(context);
			// This stays null unless some section has a non-empty array, so setItems may receive
			// null. Webtoon items come first, then scheduled, regular, CPM and news items, in
			// response order within each section.
			List<OfferwallItem> campaigns = null;
			try {
			    // getJSONArray throws when the value is not an array. The inner catch then keeps
			    // any items already added and moves on to the other sections.
			    if (jsonObject.has("WebtoonCampaigns") && !jsonObject.isNull("WebtoonCampaigns") && jsonObject.getJSONArray("WebtoonCampaigns").length() > 0) {
			    	// A failure partway through this array keeps the items added before it and
			    	// skips the rest of the webtoon list.
			    	JSONArray jsonArray2 = new JSONArray(jsonObject.getString("WebtoonCampaigns"));
					campaigns = new ArrayList<OfferwallItem>();
					for (int j = 0; j < jsonArray2.length(); j++) {
						OfferwallItem campaign1 = new OfferwallItem();
						JSONObject jSONObject = jsonArray2.getJSONObject(j);
						if (jSONObject.has("PartiTypeCode") && !jSONObject.isNull("PartiTypeCode")) {
							i = jSONObject.getInt("PartiTypeCode");
							campaign1.setPoint(i);
						}
						if (jSONObject.has("Id") && !jSONObject.isNull("Id"))
							campaign1.setLanguage(jSONObject.getString("Id"));
						if (jSONObject.has("Key") && !jSONObject.isNull("Key"))
							campaign1.setQuery(jSONObject.getString("Key"));
						if (jSONObject.has("Reward") && !jSONObject.isNull("Reward"))
							campaign1.setCount(jSONObject.getInt("Reward"));
						if (jSONObject.has("Title") && !jSONObject.isNull("Title"))
							campaign1.setRegion(jSONObject.getString("Title"));
						if (jSONObject.has("Description") && !jSONObject.isNull("Description"))
							campaign1.setVersion(jSONObject.getString("Description"));
						if (jSONObject.has("ClickUrl") && !jSONObject.isNull("ClickUrl")) {
							String clickUrl = jSONObject.getString("ClickUrl");
							// upgrade plain http click urls to https
							if (clickUrl == null || !clickUrl.contains("https://"))
								clickUrl = clickUrl.replaceFirst("^http://", "https://");
							campaign1.setCountry(clickUrl);
						}
						if (jSONObject.has("CTA") && !jSONObject.isNull("CTA"))
							campaign1.setPlacement(jSONObject.getString("CTA"));
						if (jSONObject.has("ImageUrl") && !jSONObject.isNull("ImageUrl")) {
							campaign1.setPhone(jSONObject.getString("ImageUrl"));
							campaign1.setThumbnail(jSONObject.getString("ImageUrl"));
						}
						if (jSONObject.has("IconUrl") && !jSONObject.isNull("IconUrl"))
							campaign1.setImageUrl(jSONObject.getString("IconUrl"));
						if (jSONObject.has("IntegrationTypeCode") && !jSONObject.isNull("IntegrationTypeCode"))
							campaign1.setOffset(jSONObject.getInt("IntegrationTypeCode"));
						if (jSONObject.has("ConditionText") && !jSONObject.isNull("ConditionText"))
							campaign1.setCampaignId(jSONObject.getString("ConditionText"));
						if (jSONObject.has("RewardConditionSec") && !jSONObject.isNull("RewardConditionSec")) {
							campaign1.setSortOrder(jSONObject.getInt("RewardConditionSec"));
						} else {
							campaign1.setSortOrder(31);
						}
						if (jSONObject.has("UseWebViewCache") && !jSONObject.isNull("UseWebViewCache"))
							campaign1.setEnabled(jSONObject.getBoolean("UseWebViewCache"));
						if (jSONObject.has("WebViewScrollThreshold") && !jSONObject.isNull("WebViewScrollThreshold"))
							campaign1.setPageSize(jSONObject.getInt("WebViewScrollThreshold"));
						if (jSONObject.has("LandingWebBrowser") && !jSONObject.isNull("LandingWebBrowser"))
							campaign1.setRefreshing(jSONObject.getBoolean("LandingWebBrowser"));
						else {
							campaign1.setRefreshing(false);
						}
						if (jSONObject.has("Series") && !jSONObject.isNull("Series")) {
							JSONArray seriesArray = new JSONArray(jSONObject.getString("Series"));
							if (seriesArray.length() > 0) {
								ArrayList<String> seriesList = new ArrayList<String>();
								for (int n = 0; n < seriesArray.length(); n++)
									seriesList.add(seriesArray.getString(n));
								campaign1.setCategories(seriesList);
							}
						}
						if (jSONObject.has("LandingUrl") && !jSONObject.isNull("LandingUrl"))
							campaign1.setSort(jSONObject.getString("LandingUrl"));
						campaign1.setHidden(false);
						// Every webtoon item takes the page-level RewardCurrency read above, so
						// that read must stay before this loop.
						campaign1.setBadgeText(campaignPageState.getToken());
						campaigns.add(campaign1);
					}
			    }
			} catch (Exception exception) {
			    exception.printStackTrace();
			}
		    // Unlike the webtoon, CPM and news sections, this section and the next have no try of
		    // their own. Any exception here jumps to the outer catch, skips setItems, and discards
		    // every item parsed so far.
		    if (jsonObject.has("ScheduledCampaigns") && !jsonObject.isNull("ScheduledCampaigns") && jsonObject.getJSONArray("ScheduledCampaigns").length() > 0) {
		        JSONArray jsonArray2 = new JSONArray(jsonObject.getString("ScheduledCampaigns"));
		        if (campaigns == null)
		    		campaigns = new ArrayList<OfferwallItem>();
                for (int n = 0; n < jsonArray2.length(); n++) {
				    OfferwallItem campaign2 = new OfferwallItem();
				    JSONObject jSONObject = jsonArray2.getJSONObject(n);
				    if (jSONObject.has("IconImgURL") && !jSONObject.isNull("IconImgURL"))
				    	campaign2.setImageUrl(jSONObject.getString("IconImgURL"));
				    if (jSONObject.has("Key") && !jSONObject.isNull("Key"))
				    	campaign2.setDescription(jSONObject.getString("Key"));
				    if (jSONObject.has("PackageName") && !jSONObject.isNull("PackageName")) {
				    	str = jSONObject.getString("PackageName");
				    	campaign2.setLink(str);
				    }
				    if (jSONObject.has("PartiTypeCode") && !jSONObject.isNull("PartiTypeCode")) {
				    	i = jSONObject.getInt("PartiTypeCode");
				    	campaign2.setPoint(i);
				    }
				    // listed decides whether the item is shown. A non-empty target list requires
				    // at least one installed package. Any installed package from the detarget list
				    // then hides the item. For example, "a.b, c.d" lists the item only if a.b or
				    // c.d is installed.
				    boolean listed = true;
				    try {
				        if (jSONObject.has("TargetPackageName") && !jSONObject.isNull("TargetPackageName")) {
			        		String packageText = jSONObject.getString("TargetPackageName");
			        		if (packageText != null && packageText.length() > 0) {
			        			// Entries are comma-separated and trimmed. "," splits to an empty
			        			// array, which leaves listed true. " , " yields only blank entries,
			        			// which leaves listed false.
			        			String[] arrayOfString = packageText.split(",");
			        			if (arrayOfString != null && arrayOfString.length > 0) {
			        				listed = false;
			        				for (int b = 0; b < arrayOfString.length; b++) {
			        					packageText = arrayOfString[b].trim();
			        					arrayOfString[b] = packageText;
			        					if (packageText != null && packageText.length() > 0 && 
			        					isPackageInstalled(context, arrayOfString[b])) {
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
				            if (jSONObject.has("DetargetPackageName") && !jSONObject.isNull("DetargetPackageName")) {
			        			String packageText = jSONObject.getString("DetargetPackageName");
			        			if (packageText != null && packageText.length() > 0) {
			        				String[] arrayOfString = packageText.split(",");
			        				if (arrayOfString != null && arrayOfString.length > 0)
			        					for (int b = 0; b < arrayOfString.length; b++) {
			        						packageText = arrayOfString[b].trim();
			        						arrayOfString[b] = packageText;
			        						if (packageText != null && packageText.length() > 0 && 
			        						isPackageInstalled(context, arrayOfString[b])) {
			        							listed = false;
			        							break;
			        						}
			        					}
			        			}
				            }
				        } catch (Exception exception) {
				            // A failure while reading the detarget list lists the item regardless
				            // of any match already found.
				            listed = true;
				        }
	        		if (jSONObject.has("Reward") && !jSONObject.isNull("Reward"))
        				campaign2.setReward(jSONObject.getString("Reward"));
				    if (jSONObject.has("Title") && !jSONObject.isNull("Title"))
				    	campaign2.setTitle(jSONObject.getString("Title"));
				    if (jSONObject.has("ScheduleTime") && !jSONObject.isNull("ScheduleTime"))
				    	campaign2.setSubtitle(jSONObject.getString("ScheduleTime"));
			        if (jSONObject.has("ScheduleTypeCode") && !jSONObject.isNull("ScheduleTypeCode"))
			        	campaign2.setMaxCount(jSONObject.getInt("ScheduleTypeCode"));
		            // Scheduled items are the only ones marked hidden. Every other section sets
		            // hidden to false.
		            campaign2.setHidden(true);
		            if (listed)
		                campaigns.add(campaign2);
			    }
			}
		    if (jsonObject.has("Campaigns") && !jsonObject.isNull("Campaigns") && jsonObject.getJSONArray("Campaigns").length() > 0) {
		        JSONArray jsonArray2 = new JSONArray(jsonObject.getString("Campaigns"));
		        if (campaigns == null)
		    		campaigns = new ArrayList<OfferwallItem>();
                for (int n = 0; n < jsonArray2.length(); n++) {
				    OfferwallItem campaign2 = new OfferwallItem();
				    JSONObject jSONObject = jsonArray2.getJSONObject(n);
				    i = 0;
				    str = "";
	                if (jSONObject.has("Auth") && !jSONObject.isNull("Auth"))
	                	campaign2.setName(jSONObject.getString("Auth"));
				    if (jSONObject.has("Desc") && !jSONObject.isNull("Desc"))
				    	campaign2.setIconUrl(jSONObject.getString("Desc"));
				    if (jSONObject.has("IconImgURL") && !jSONObject.isNull("IconImgURL"))
				    	campaign2.setImageUrl(jSONObject.getString("IconImgURL"));
				    if (jSONObject.has("IsChoiceOffer") && !jSONObject.isNull("IsChoiceOffer"))
				    	campaign2.setFeatured(jSONObject.getBoolean("IsChoiceOffer"));
				    if (jSONObject.has("Key") && !jSONObject.isNull("Key"))
				    	campaign2.setDescription(jSONObject.getString("Key"));
				    if (jSONObject.has("PackageName") && !jSONObject.isNull("PackageName")) {
				    	str = jSONObject.getString("PackageName");
				    	campaign2.setLink(str);
				    }
				    if (jSONObject.has("PartiTypeCode") && !jSONObject.isNull("PartiTypeCode")) {
				    	i = jSONObject.getInt("PartiTypeCode");
				    	campaign2.setPoint(i);
				    }
		        	if (jSONObject.has("BadgeTypeCode") && !jSONObject.isNull("BadgeTypeCode")) {
		        		campaign2.setPriority(jSONObject.getInt("BadgeTypeCode"));
		        	}
		        	if (jSONObject.has("IsOverseaOffer") && !jSONObject.isNull("IsOverseaOffer"))
		        		campaign2.setExclusive(jSONObject.getBoolean("IsOverseaOffer"));
				    boolean listed = true;
				    try {
				        if (jSONObject.has("TargetPackageName") && !jSONObject.isNull("TargetPackageName")) {
			        		String val = jSONObject.getString("TargetPackageName");
			        		if (val != null && val.length() > 0) {
			        			// In this section both package lists are JSON array text, such as
			        			// ["a.b","c.d"], not comma-separated strings. An empty array
			        			// leaves listed true.
			        			JSONArray arraySeries = new JSONArray(val);
			        			int length = arraySeries.length();
			        			String[] arrayOfString = new String[length];
			        			for (int k = 0; k < arraySeries.length(); k++)
			        				arrayOfString[k] = arraySeries.getString(k);
			        			if (length > 0) {
			        				listed = false;
			        				for (int b = 0; b < length; b++) {
			        					val = arrayOfString[b].trim();
			        					arrayOfString[b] = val;
			        					if (val != null && val.length() > 0 && 
			        					isPackageInstalled(context, arrayOfString[b])) {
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
				            if (jSONObject.has("DetargetPackageName") && !jSONObject.isNull("DetargetPackageName")) {
			        			String val = jSONObject.getString("DetargetPackageName");
			        			if (val != null && val.length() > 0) {
			        				JSONArray arraySeries = new JSONArray(val);
			        				int length = arraySeries.length();
			        				String[] arrayOfString = new String[length];
			        				for (int k = 0; k < arraySeries.length(); k++)
			        					arrayOfString[k] = arraySeries.getString(k);
			        				if (length > 0)
			        					for (int b = 0; b < length; b++) {
			        						val = arrayOfString[b].trim();
			        						arrayOfString[b] = val;
			        						if (val != null && val.length() > 0 && 
			        						isPackageInstalled(context, arrayOfString[b])) {
			        							listed = false;
			        							break;
			        						}
			        					}
			        			}
				            }
				        } catch (Exception exception) {
				            listed = true;
				        }
	        		if (jSONObject.has("Reward") && !jSONObject.isNull("Reward")) {
        				campaign2.setReward(jSONObject.getString("Reward"));
	        		}
				    // Title also seeds the content, and FeedTitle replaces it below when present,
				    // so these two steps must stay in this order.
				    if (jSONObject.has("Title") && !jSONObject.isNull("Title")) {
				    	campaign2.setTitle(jSONObject.getString("Title"));
						campaign2.setContent(jSONObject.getString("Title"));
				    }
			        if (jSONObject.has("IsSpecialOffer") && !jSONObject.isNull("IsSpecialOffer")) {
			        	campaign2.setCompleted(jSONObject.getBoolean("IsSpecialOffer"));
			        }
			        // The thumbnail set here is replaced by FeedMainImgURL below when both are
			        // present.
			        if (jSONObject.has("SpecialOfferImgURL") && !jSONObject.isNull("SpecialOfferImgURL")) {
			        	campaign2.setCategory(jSONObject.getString("SpecialOfferImgURL"));
						campaign2.setThumbnail(jSONObject.getString("SpecialOfferImgURL"));
			        }
			        if (jSONObject.has("RewardCondition") && !jSONObject.isNull("RewardCondition")) {
			        	campaign2.setCurrency(jSONObject.getString("RewardCondition"));
			        }
			        if (jSONObject.has("UseRedirectURL") && !jSONObject.isNull("UseRedirectURL")) {
			        	campaign2.setUseRedirectUrl(jSONObject.getBoolean("UseRedirectURL"));
			        }
			        if (jSONObject.has("RedirectURL") && !jSONObject.isNull("RedirectURL")) {
			        	campaign2.setDeeplink(jSONObject.getString("RedirectURL"));
			        }
					// RewardDetail is parsed from its string form. A malformed value escapes to
					// the outer catch, which drops the whole item list.
					if (jSONObject.has("RewardDetail") && !jSONObject.isNull("RewardDetail")) {
						JSONObject rewardDetail = new JSONObject(jSONObject.getString("RewardDetail"));
			        	if (rewardDetail.has("Quantity") && !rewardDetail.isNull("Quantity")) {
			        		campaign2.setExpireTime(rewardDetail.getLong("Quantity"));
			        	}
			        	if (rewardDetail.has("Unit") && !rewardDetail.isNull("Unit")) {
			        		// For these items the badge text comes from RewardDetail's Unit.
			        		// Webtoon, CPM and news items take the page's RewardCurrency instead.
			        		campaign2.setBadgeText(rewardDetail.getString("Unit"));
			        	}
			        }
			        if (jSONObject.has("FeedTitle") && !jSONObject.isNull("FeedTitle")) {
			        	campaign2.setContent(jSONObject.getString("FeedTitle"));
			        }
			        if (jSONObject.has("FeedDesc") && !jSONObject.isNull("FeedDesc")) {
			        	campaign2.setRewardText(jSONObject.getString("FeedDesc"));
			        }
			        if (jSONObject.has("FeedMainImgURL") && !jSONObject.isNull("FeedMainImgURL")) {
			        	campaign2.setThumbnail(jSONObject.getString("FeedMainImgURL"));
					}
					if (jSONObject.has("FeedDetailImgURL") && !jSONObject.isNull("FeedDetailImgURL")) {
						campaign2.setGuide(jSONObject.getString("FeedDetailImgURL"));
    				}
    				if (jSONObject.has("FeedParticipationStep") && !jSONObject.isNull("FeedParticipationStep")) {
						campaign2.setNote(jSONObject.getString("FeedParticipationStep"));
					}
					if (jSONObject.has("FeedParticipationImgURL") && !jSONObject.isNull("FeedParticipationImgURL")) {
						campaign2.setExtra(jSONObject.getString("FeedParticipationImgURL"));
					}
					if (jSONObject.has("FeedMustReadDesc") && !jSONObject.isNull("FeedMustReadDesc")) {
						campaign2.setTag(jSONObject.getString("FeedMustReadDesc"));
    				}
    				if (jSONObject.has("SubTabNo") && !jSONObject.isNull("SubTabNo")) {
        				campaign2.setLimit(jSONObject.getInt("SubTabNo"));
    				}
				    // The default is 20 here, while webtoon and news items default to 31.
				    if (jSONObject.has("RewardConditionSec") && !jSONObject.isNull("RewardConditionSec")) {
				    	campaign2.setSortOrder(jSONObject.getInt("RewardConditionSec"));
				    }
				    else{
				    	campaign2.setSortOrder(20);
					}
		            if (jSONObject.has("UseWebViewCache") && !jSONObject.isNull("UseWebViewCache"))
		            	campaign2.setEnabled(jSONObject.getBoolean("UseWebViewCache"));
				    if (jSONObject.has("WebViewScrollThreshold") && !jSONObject.isNull("WebViewScrollThreshold"))
				    	campaign2.setPageSize(jSONObject.getInt("WebViewScrollThreshold"));
				    try {
				    	// Any failure in this block is swallowed and leaves the tabs unset for
				    	// this item.
				    	if (jSONObject.has("DetailRewardConditionMessageList") && !jSONObject.isNull("DetailRewardConditionMessageList")) {
							String val = jSONObject.getString("DetailRewardConditionMessageList");
		        			if (val != null && val.length() > 0) {
		        				JSONArray arraySeries = new JSONArray(val);
		        				ArrayList<String> arrayList = new ArrayList<String>();
		        				for (int o = 0; o < arraySeries.length(); o++){
		        					arrayList.add(arraySeries.getString(o));
		        				}
			        			campaign2.setTabs(arrayList);
		        			}
						}
						else{
							List<String> arrayList = new ArrayList<String>();
							AppConfig style = AppConfig.getInstance();
							// i is this item's PartiTypeCode, or 0 when it has none. Type
							// 35 gets the two-part default message and every other type gets the
							// single one.
							if(i == 35){
								arrayList.add(style.rewardConditionMessagePart1);
                                arrayList.add(style.rewardConditionMessagePart2);
							}
							else{
								arrayList.add(style.rewardConditionMessage);
							}
		        			campaign2.setTabs(arrayList);
						}
			        } catch (Exception exception) {
			        }
				    try {
				        if (jSONObject.has("ParticipationStepMessageList") && !jSONObject.isNull("ParticipationStepMessageList")) {
			        			String val = jSONObject.getString("ParticipationStepMessageList");
			        			if (val != null && val.length() > 0) {
			        				JSONArray arraySeries = new JSONArray(val);
			        				ArrayList<String> arrayList = new ArrayList<String>();
			        				for (int o = 0; o < arraySeries.length(); o++){
			        					arrayList.add(arraySeries.getString(o));
			        				}
				        			campaign2.setParticipationSteps(arrayList);
			        			}
				        }
			        } catch (Exception exception) {
			        }
		            campaign2.setHidden(false);
		            // participation type 10 is listed only when its own package is installed
		            if (i == 10 ) {
	                    if (isPackageInstalled(context, str))
	                        campaigns.add(campaign2);
		            } else if (listed) {
		                campaigns.add(campaign2);
		            }
			    }
			}
			// CPM items are guarded separately. A failure keeps earlier sections and the CPM items
			// added before it.
			try {
			    if (jsonObject.has("CPMCampaigns") && !jsonObject.isNull("CPMCampaigns") && jsonObject.getJSONArray("CPMCampaigns").length() > 0) {
			        JSONArray jsonArray2 = new JSONArray(jsonObject.getString("CPMCampaigns"));
			        if (campaigns == null)
			    		campaigns = new ArrayList<OfferwallItem>();
	                for (int n = 0; n < jsonArray2.length(); n++) {
					    OfferwallItem campaign2 = new OfferwallItem();
					    JSONObject jSONObject = jsonArray2.getJSONObject(n);
		                if (jSONObject.has("Auth") && !jSONObject.isNull("Auth"))
		                	campaign2.setName(jSONObject.getString("Auth"));
					    if (jSONObject.has("PartiTypeCode") && !jSONObject.isNull("PartiTypeCode"))
					    	campaign2.setPoint(jSONObject.getInt("PartiTypeCode"));
					    if (jSONObject.has("Id") && !jSONObject.isNull("Id"))
					    	campaign2.setLanguage(jSONObject.getInt("Id") + "");
					    if (jSONObject.has("Key") && !jSONObject.isNull("Key"))
					    	campaign2.setQuery(jSONObject.getString("Key"));
					    if (jSONObject.has("Name") && !jSONObject.isNull("Name"))
					    	campaign2.setFooter(jSONObject.getString("Name"));
					    if (jSONObject.has("ImpressionURLs") && !jSONObject.isNull("ImpressionURLs")) {
					    	JSONArray arraySeries = new JSONArray(jSONObject.getString("ImpressionURLs"));
					    	if (arraySeries.length() > 0) {
					    		ArrayList<String> arrayList = new ArrayList<String>();
					    		for (int o = 0; o < arraySeries.length(); o++)
					    			arrayList.add(arraySeries.getString(o));
					    		campaign2.setItems(arrayList);
					    	}
					    }
					    if (jSONObject.has("ClickTrackingURLs") && !jSONObject.isNull("ClickTrackingURLs")) {
					    	JSONArray arraySeries = new JSONArray(jSONObject.getString("ClickTrackingURLs"));
					    	if (arraySeries.length() > 0) {
					    		ArrayList<String> arrayList = new ArrayList<String>();
					    		for (int o = 0; o < arraySeries.length(); o++)
					    			arrayList.add(arraySeries.getString(o));
					    		campaign2.setBannerItems(arrayList);
					    	}
					    }
	        			if (jSONObject.has("Reward") && !jSONObject.isNull("Reward")) {
        				campaign2.setCount(jSONObject.getInt("Reward"));
	        			}
					    if (jSONObject.has("Title") && !jSONObject.isNull("Title"))
					    	campaign2.setRegion(jSONObject.getString("Title"));
					    if (jSONObject.has("Description") && !jSONObject.isNull("Description"))
					    	campaign2.setVersion(jSONObject.getString("Description"));
	        			if (jSONObject.has("ClickUrl") && !jSONObject.isNull("ClickUrl")) {
	        				// Unlike webtoon and news items, CPM click URLs are stored unchanged.
	        				campaign2.setCountry(jSONObject.getString("ClickUrl"));
	        			}
		                if (jSONObject.has("CTA") && !jSONObject.isNull("CTA"))
	        				campaign2.setPlacement(jSONObject.getString("CTA"));
					    if (jSONObject.has("IconUrl") && !jSONObject.isNull("IconUrl")) {
	                        campaign2.setHeight(jSONObject.getString("IconUrl"));
					    	campaign2.setImageUrl(jSONObject.getString("IconUrl"));
						}
	        			if (jSONObject.has("ImageUrl") && !jSONObject.isNull("ImageUrl")) {
	        			    campaign2.setPhone(jSONObject.getString("ImageUrl"));
	        				campaign2.setThumbnail(jSONObject.getString("ImageUrl"));
	        			}
	        			if (jSONObject.has("IsDeeplink") && !jSONObject.isNull("IsDeeplink")) {
	                        campaign2.setPinned(jSONObject.getBoolean("IsDeeplink"));
	        			}
	        			if (jSONObject.has("IntegrationTypeCode") && !jSONObject.isNull("IntegrationTypeCode")) {
	        				campaign2.setOffset(jSONObject.getInt("IntegrationTypeCode"));
	        			}
	        			if (jSONObject.has("ConditionText") && !jSONObject.isNull("ConditionText")) {
	        				campaign2.setCampaignId(jSONObject.getString("ConditionText"));
	        			}
	                    // CPM items are always flagged refreshing, while webtoon and news items
	                    // default to false.
	                    campaign2.setRefreshing(true);
				        campaign2.setHidden(false);
				        campaign2.setBadgeText(campaignPageState.getToken());
				        campaigns.add(campaign2);
					}
				}
			} catch (Exception exception) {
			    exception.printStackTrace();
			}
			try {
			    if (jsonObject.has("NewsCampaigns") && !jsonObject.isNull("NewsCampaigns") && jsonObject.getJSONArray("NewsCampaigns").length() > 0) {
			        JSONArray jsonArray2 = new JSONArray(jsonObject.getString("NewsCampaigns"));
			        if (campaigns == null)
			    		campaigns = new ArrayList<OfferwallItem>();
	                for (int n = 0; n < jsonArray2.length(); n++) {
					    OfferwallItem campaign2 = new OfferwallItem();
					    JSONObject jSONObject = jsonArray2.getJSONObject(n);
	        			if (jSONObject.has("PartiTypeCode") && !jSONObject.isNull("PartiTypeCode"))
	        				campaign2.setPoint(jSONObject.getInt("PartiTypeCode"));
					    if (jSONObject.has("Id") && !jSONObject.isNull("Id"))
					    	campaign2.setLanguage(jSONObject.getString("Id"));
					    if (jSONObject.has("Key") && !jSONObject.isNull("Key"))
					    	campaign2.setQuery(jSONObject.getString("Key"));
	        			if (jSONObject.has("Reward") && !jSONObject.isNull("Reward"))
	        				campaign2.setCount(jSONObject.getInt("Reward"));
					    if (jSONObject.has("Title") && !jSONObject.isNull("Title"))
					    	campaign2.setRegion(jSONObject.getString("Title"));
					    if (jSONObject.has("Description") && !jSONObject.isNull("Description"))
					    	campaign2.setVersion(jSONObject.getString("Description"));
	        			if (jSONObject.has("ClickUrl") && !jSONObject.isNull("ClickUrl")) {
	        				String url = jSONObject.getString("ClickUrl");
	        				if (url == null || !url.contains("https://"))
	        					url = url.replaceFirst("^http://", "https://");
						    	campaign2.setCountry(url);
	        			}
	        			if (jSONObject.has("CTA") && !jSONObject.isNull("CTA"))
	        				campaign2.setPlacement(jSONObject.getString("CTA"));
	        			if (jSONObject.has("ImageUrl") && !jSONObject.isNull("ImageUrl")) {
	        			    campaign2.setPhone(jSONObject.getString("ImageUrl"));
	        				campaign2.setThumbnail(jSONObject.getString("ImageUrl"));
	        			}
					    if (jSONObject.has("IconUrl") && !jSONObject.isNull("IconUrl"))
					    	campaign2.setImageUrl(jSONObject.getString("IconUrl"));
					    if (jSONObject.has("IntegrationTypeCode") && !jSONObject.isNull("IntegrationTypeCode"))
					    	campaign2.setOffset(jSONObject.getInt("IntegrationTypeCode"));
					    if (jSONObject.has("ConditionText") && !jSONObject.isNull("ConditionText"))
					    	campaign2.setCampaignId(jSONObject.getString("ConditionText"));
					    if (jSONObject.has("RewardConditionSec") && !jSONObject.isNull("RewardConditionSec")) {
					    	campaign2.setSortOrder(jSONObject.getInt("RewardConditionSec"));
					    } else {
					    	campaign2.setSortOrder(31);
					    }
					    if (jSONObject.has("UseWebViewCache") && !jSONObject.isNull("UseWebViewCache"))
					    	campaign2.setEnabled(jSONObject.getBoolean("UseWebViewCache"));
					    if (jSONObject.has("WebViewScrollThreshold") && !jSONObject.isNull("WebViewScrollThreshold"))
					    	campaign2.setPageSize(jSONObject.getInt("WebViewScrollThreshold"));
					    if (jSONObject.has("LandingWebBrowser") && !jSONObject.isNull("LandingWebBrowser"))
					    	campaign2.setRefreshing(jSONObject.getBoolean("LandingWebBrowser"));
					    else
					    	campaign2.setRefreshing(false);
					    campaign2.setHidden(false);
				        campaign2.setBadgeText(campaignPageState.getToken());
					    campaigns.add(campaign2);
					}
				}
			} catch (Exception exception) {
			    exception.printStackTrace();
			}
			// This is reached only when no exception escapes the regular or scheduled sections.
			campaignPageState.setItems(campaigns);
	    } catch (Exception exception) {
	      exception.printStackTrace();
	    }
	    return campaignPageState;
	}

	/**
	 * Parses the sub-tab list. It never returns an empty list. If parsing fails partway, the tabs
	 * read so far are kept, and the default tab is added only when none were read.
	 */
	public static List<SubTab> parseSubTabs(Context context, String response) {
	    List<SubTab> subTab = new ArrayList<SubTab>();
	    try {
			JSONObject jsonObject1 = new JSONObject(response);
			if (jsonObject1.has("SubTabInfos") && !jsonObject1.isNull("SubTabInfos")) {
		        JSONArray jsonArray = jsonObject1.getJSONArray("SubTabInfos");
		        if (jsonArray != null && jsonArray.length() > 0) {
	                // Tabs keep response order. A tab without SubTabNo or SubTabTitle is still
	                // added, with whatever defaults SubTab has.
	                for (int i = 0; i < jsonArray.length(); i++) {
					    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						SubTab tab = new SubTab();
					    if (jsonObject2.has("SubTabNo") && !jsonObject2.isNull("SubTabNo")) {
        					tab.setTabNo(jsonObject2.getInt("SubTabNo"));
	        			}
					    if (jsonObject2.has("SubTabTitle") && !jsonObject2.isNull("SubTabTitle")) {
					    	tab.setTitle(jsonObject2.getString("SubTabTitle"));
					    }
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
				// Tab number 0 is the default tab's number.
				tab.setTabNo(0);
				subTab.add(tab);
			}
		}
	    return subTab;
	}

	/**
	 * Reports whether a package is visible to the package manager. Any exception, including an
	 * unknown or null name, counts as not installed.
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
	 * Parses a single legacy campaign payload. It returns null on any failure, unlike
	 * parseResponse, which always returns an object.
	 */
	public static OfferwallConfig parseLegacyCampaign(String response) {
		OfferwallConfig config = new OfferwallConfig();
		try {
			// Each CRLF pair becomes the two-character escapes \r\n, so line breaks inside string
			// values parse as JSON escapes. A lone \n is left as it is.
			response = response.replaceAll("\r\n", "\\\\r\\\\n");
			// This keeps only the text from the first "{" to the last "}". For example,
			// "cb({...});" becomes "{...}". Input without braces throws, and the method returns
			// null.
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
			if (jsonObject.has("series") && !jsonObject.isNull("series")) {
				// Like the other list fields, series is re-parsed from its string form. An empty
				// array leaves the field unset rather than empty.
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
			config = null;
		}
		return config;
	}
}
