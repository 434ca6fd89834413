/*
 * Static entry points that open the reward web offerwall screen in different modes and hand
 * settings to the AdpopcornManager singleton. Each open method fetches the manager with
 * getInstance(context), runs checkClientRewardSetting, and launches ApRewardWebOfferWallActivity
 * with an offerwallWebPageType extra: 0 for the general offerwall, 3 for a bridge placement, 4 for
 * the CS page and 5 for a campaign detail page. The offerwall, bridge and campaign detail paths
 * also record the action through collectAction before launching. Each method catches Exception
 * itself; failures are printed, ignored or, in openCampaignDetailPage, reported to the listener.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.igaworks.adpopcorn.interfaces.IAPCampaignDetailPageEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.renewal.ApRewardWebOfferWallActivity;

public class Adpopcorn {

	public static void openOfferwall(Context context) {
		try {
			AdpopcornManager instance = AdpopcornManager.getInstance(context);
			instance.checkClientRewardSetting(context);
			instance.collectAction("open_offerwall", "general_offerwall");

			Intent i = new Intent(context, ApRewardWebOfferWallActivity.class) ;
			i.putExtra("offerwallWebPageType", 0);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an Activity,
			// such as an application context, which Android otherwise rejects.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			// overridePendingTransition exists only on Activity, so the zero and zero call that
			// suppresses the open animation is skipped for other contexts.
			if (context instanceof Activity)
				((Activity) context).overridePendingTransition(0, 0);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void openBridge(Context context, String placementId) {
		try {
			AdpopcornManager instance = AdpopcornManager.getInstance(context);
			instance.checkClientRewardSetting(context);
			instance.collectAction("open_bridge", placementId);

			Intent i = new Intent(context, ApRewardWebOfferWallActivity.class) ;
			i.putExtra("offerwallWebPageType", 3);
			i.putExtra("bridgePlacementId", placementId);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			if (context instanceof Activity)
				((Activity) context).overridePendingTransition(0, 0);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setEventListener(Context context, IAdPOPcornEventListener listener) {
		try {
			AdpopcornManager.getInstance(context).setEventListener(listener);
		} catch(Exception ignored) {}
	}

	public static void setUserId(Context context, String uid) {
		try {
			AdpopcornManager.getInstance(context).setUserId(context, uid, false);
		} catch(Exception ignored) {}
	}

	public static void openCSPage(Context context) {
		try {
			AdpopcornManager instance = AdpopcornManager.getInstance(context);

			// A blocked config returns silently, and openCampaignDetailPage then reports
			// OnOpenFailed.
			if (instance.getConfig().isBlocked()) {
				return;
			}
			// Unlike the other open methods, this path records no collectAction before launching.
			instance.checkClientRewardSetting(context);

			Intent i = new Intent(context, ApRewardWebOfferWallActivity.class) ;
			i.putExtra("offerwallWebPageType", 4);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			if (context instanceof Activity)
				((Activity) context).overridePendingTransition(0, 0);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void openCampaignDetailPage(Context context
			, String cKey, IAPCampaignDetailPageEventListener l) {
		try {
			AdpopcornManager instance = AdpopcornManager.getInstance(context);

			// When blocked, the listener hears OnOpenFailed and nothing else happens: no listener
			// is stored, no action is collected and no activity starts.
			if (instance.getConfig().isBlocked()) {
				if(l != null) {
					l.OnOpenFailed(cKey);
				}
				return;
			}

			if(l != null) {
				// The listener is stored on the manager before launch so the opened page can
				// report back through it.
				instance.setCampaignDetailListener(l);
			}

			instance.checkClientRewardSetting(context);
			instance.collectAction("open_campaign_detail_page", cKey);

			Intent i = new Intent(context, ApRewardWebOfferWallActivity.class) ;
			i.putExtra("offerwallWebPageType", 5);
			i.putExtra("cKey", cKey);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

			if (context instanceof Activity)
				((Activity) context).overridePendingTransition(0, 0);

			// OnOpenSuccess fires as soon as startActivity returns without throwing.
			if(l != null) {
				l.OnOpenSuccess(cKey);
			}
		} catch(Exception ex) {
			// Any exception above, including one from getInstance, ends here; with a null listener
			// the failure is silent.
			if(l != null) {
				l.OnOpenFailed(cKey);
			}
		}
	}
}
