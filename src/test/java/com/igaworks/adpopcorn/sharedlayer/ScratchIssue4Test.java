package com.igaworks.adpopcorn.sharedlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScratchIssue4Test {
    @Test
    public void all() throws Exception {
        Field instance = AdpopcornManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        HostRun run = new HostRun();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("adpopcorn_reward_server_type", "client");
        run.server.answer("/clientpendingreward", r -> pendingReply(r));
        run.server.answer("/clientcompletereward", "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"given\"}");
        List<String> ev = new CopyOnWriteArrayList<>();
        AdpopcornManager m = AdpopcornManager.getInstance(app);
        m.updateSdkKey("adpopcorn_app_key", "appkey-001");
        m.updateSdkKey("adpopcorn_hash_key", "hashkey-001");
        Adpopcorn.setUserId(app, "host-user-7");
        m.setUserAgreed(true);
        m.setClientRewardListener(new IAPClientRewardCallbackListener() {
            public void onGetRewardInfo(boolean ok, String msg, APClientRewardItem[] items) {
                ev.add("get " + ok + " " + items.length);
                for (APClientRewardItem i : items) m.didGiveRewardItemWithRewardKey(i.getCV(), i.getRTID());
            }
            public void onDidGiveRewardItemResult(boolean ok, String msg, int code, String key) { ev.add("did " + ok + " " + key); }
        });
        HostRun.until(() -> m.getConfig().isReady(), 5000);
        java.lang.reflect.Field cre = AdpopcornManager.class.getDeclaredField("clientRewardEnabled"); cre.setAccessible(true);
        System.out.println("CLIENT ENABLED " + cre.get(m) + " ready " + m.getConfig().isReady());
        m.resumePendingRewards(true);
        m.tryParticipateCampaign("com.example.game", (ok, code, msg, url) -> ev.add("part " + ok + " " + code + " " + msg + " " + url));
        m.getOfferwallRewardInfo((ok, c, r) -> { ev.add("tot " + ok + " " + c + " " + r); new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> m.getBridgeRewardInfo("bp-1", (o2, c2, r2, p) -> ev.add("br " + o2 + " " + c2 + " " + r2 + " " + p))); });
        m.collectAction("open_offerwall", "view_type_offerwall");
        HostRun.until(() -> ev.size() >= 5, 12000);
        System.out.println("EVENTS " + ev);
        for (AdServerStandIn.Request r : run.server.requests()) System.out.println("SENT " + r);
        assertTrue(ev.toString(), ev.contains("did true rtid-3001"));
    }
    static String pendingReply(AdServerStandIn.Request r) {
        try {
            String verify = new JSONObject(r.body).getString("client_verify");
            return "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"ok\",\"ClientVerify\":\"" + verify + "\",\"Signed\":\"s\",\"USN\":\"u\",\"RewardInfos\":[{\"CampaignKey\":\"ckey-3001\",\"CampaignName\":\"Game\",\"ItemName\":\"Gold\",\"RTID\":\"rtid-3001\",\"Quantity\":100}]}";
        } catch (Exception e) { return null; }
    }
}
