/*
 * Calls the headless IgawAdpopcornAPI list and click methods and checks the result codes they
 * deliver to an APICallbackListener. The listener appends each code in arrival order to listCodes
 * or clickCodes, and tests read them by index in call order. setUp resets the SDK with
 * OlderEntryJobsTest.freshSdk(null) before opening a host through HostRun. Permissions are granted
 * through OlderEntryJobsTest. The last test parses a RewardResponse directly, without a request.
 */
package com.igaworks.adpopcorn.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.igaworks.adpopcorn.api.APICallbackListener;
import com.igaworks.adpopcorn.api.APIResult;
import com.igaworks.adpopcorn.api.APIResultModel;
import com.igaworks.adpopcorn.api.IgawAdpopcornAPI;
import com.igaworks.adpopcorn.cores.response.RewardResponse;
import com.igaworks.adpopcorn.testsupport.HostRun;
import com.igaworks.interfaces.IgawRewardItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The result codes of the headless API: permissions, device checks, server refusals and local refusals. */
@RunWith(RobolectricTestRunner.class)
public class OlderEntryBranchesTest {

    /**
     * Codes in arrival order; within a test, clickCodes index i holds the result of the i-th
     * click.
     */
    private final List<Integer> listCodes = new ArrayList<>(), clickCodes = new ArrayList<>();
    private final APICallbackListener listener = new APICallbackListener() {
        public void onGetOfferwallListResult(APIResultModel result) { listCodes.add(result.getResultCode()); }
        public void onClickCampaignResult(APIResultModel result) { clickCodes.add(result.getResultCode()); }
    };
    private HostRun run;

    @Before
    public void setUp() throws Exception {
        // The SDK is reset before the HostRun starts, so no list or style carries over from an
        // earlier test.
        OlderEntryJobsTest.freshSdk(null);
        run = new HostRun().run("host");
    }

    private void grantListPermissions() {
        OlderEntryJobsTest.grantListPermissions();
    }

    private void loadList() {
        IgawAdpopcornAPI.getOfferwallCampaignList(run.host, listener);
        // Waits until a first list code has arrived; callers clear listCodes first so that get(0)
        // reads the new code.
        HostRun.until(() -> !listCodes.isEmpty(), 8000);
    }

    @Test
    public void campaignListCodes() {
        grantListPermissions();
        run.server.answer("/MediaService.svc/offerwall", "{\"Result\":false,\"ResultCode\":1400,\"ResultMsg\":\"Invalid media key\"}");
        loadList();
        assertEquals(APIResult.Code.GET_OFFER_LIST_FAILED, (int) listCodes.get(0));

        // The answer function returns null for every request, which the SDK must report as
        // UNKNOWN_SERVER_ERROR.
        run.server.answer("/MediaService.svc/offerwall", r -> null);
        listCodes.clear();
        loadList();
        assertEquals(APIResult.Code.UNKNOWN_SERVER_ERROR, (int) listCodes.get(0));
    }

    @Test
    public void anEmulatorGetsNoCampaignList() {
        grantListPermissions();
        PackageInfo emulator = new PackageInfo();
        // Installs a package whose name the SDK treats as an emulator sign, so the list call is
        // refused before any campaigns come back.
        emulator.packageName = "com.bluestacks.setup";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(emulator);
        loadList();
        assertEquals(APIResult.Code.EMULATOR_OR_ROOTING_DEVICE, (int) listCodes.get(0));
    }

    @Test
    public void missingPermissionAndClickRefusals() {
        IgawAdpopcornAPI.getOfferwallCampaignList(run.host, listener);
        // Read with no wait, so without permissions the code arrives synchronously, and the server
        // saw no request at all.
        assertEquals(APIResult.Code.NO_REQUIRED_PERMISSION, (int) listCodes.get(0));
        assertTrue(run.server.requests().isEmpty());
        IgawAdpopcornAPI.clickCampaign(run.host, "ckey-1", false);
        // A click before any list has loaded is refused with INVALID_CAMPAIGN_LIST.
        assertEquals(APIResult.Code.INVALID_CAMPAIGN_LIST, (int) clickCodes.get(0));

        grantListPermissions();
        // Only listCodes is cleared; clickCodes keeps its first entry, so the next click result
        // lands at index 1.
        listCodes.clear();
        loadList();
        IgawAdpopcornAPI.clickCampaign(run.host, "ckey-3", false);
        // Within the list the server returned, ckey-3 is refused locally as UPCOMING_CAMPAIGN and
        // no check request is sent.
        assertEquals(APIResult.Code.UPCOMING_CAMPAIGN, (int) clickCodes.get(1));
        assertTrue(run.server.requests("/checkcampaign").isEmpty());

        // A check refused with ResultCode 2000 maps to ALREADY_PARTICIPATED_CAMPAIGN.
        run.server.answer("/MediaService.svc/checkcampaign", "{\"Result\":false,\"ResultCode\":2000,\"ResultMsg\":\"done\"}");
        IgawAdpopcornAPI.clickCampaign(run.host, "ckey-2", false);
        HostRun.until(() -> clickCodes.size() > 2, 5000);
        assertEquals(APIResult.Code.ALREADY_PARTICIPATED_CAMPAIGN, (int) clickCodes.get(2));

        run.server.answer("/MediaService.svc/checkcampaign", "{\"Result\":true,\"ResultCode\":1,\"Auth\":\"a\",\"Status\":0}");
        // The check passes with Status 0 and the join is then refused with 999, which maps to
        // DAILY_CAP_EXCEEDED.
        run.server.answer("/MediaService.svc/joincampaign", "{\"Result\":false,\"ResultCode\":999,\"ResultMsg\":\"cap\"}");
        IgawAdpopcornAPI.clickCampaign(run.host, "ckey-2", false);
        HostRun.until(() -> clickCodes.size() > 3, 5000);
        assertEquals(APIResult.Code.DAILY_CAP_EXCEEDED, (int) clickCodes.get(3));
    }

    @Test
    public void aClickMadeInsideTheListCallbackFindsTheNewList() {
        grantListPermissions();
        IgawAdpopcornAPI.getOfferwallCampaignList(run.host, new APICallbackListener() {
            // Clicks from inside the list callback; the check request must still go out, so the
            // new list is already in place when the callback runs.
            public void onGetOfferwallListResult(APIResultModel result) { IgawAdpopcornAPI.clickCampaign(run.host, "ckey-2", false); }
            public void onClickCampaignResult(APIResultModel result) { clickCodes.add(result.getResultCode()); }
        });
        assertTrue(HostRun.until(() -> !run.server.requests("/checkcampaign").isEmpty(), 8000));
    }

    @Test
    public void aPendingRewardWithoutItsOwnQuantityGetsTheReplysQuantity() throws Exception {
        // The static expectedClientVerify must match the reply's ClientVerify for the rewards to
        // be parsed.
        RewardResponse.expectedClientVerify = "cv-1";
        // info stops inside the RTID string. The first use ends it with "1" and its own Quantity
        // 2, and the second ends it with "2" and no Quantity.
        String info = "{\"CampaignKey\":\"ck\",\"CampaignName\":\"n\",\"ItemName\":\"coin\",\"RTID\":\"rtid-";
        List items = new RewardResponse(run.host, "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"\",\"ClientVerify\":\"cv-1\","
                + "\"Signed\":\"s1\",\"USN\":\"u1\",\"Quantity\":5,\"RewardInfos\":[" + info + "1\",\"Quantity\":2}," + info + "2\"}]}").parseRewards();
        assertEquals(2, ((IgawRewardItem) items.get(0)).getRewardQuantity());
        // The second item has no quantity of its own, so it takes the reply's top-level Quantity
        // of 5.
        assertEquals(5, ((IgawRewardItem) items.get(1)).getRewardQuantity());
    }
}
