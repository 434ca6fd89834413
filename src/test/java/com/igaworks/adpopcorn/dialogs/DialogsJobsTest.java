package com.igaworks.adpopcorn.dialogs;

import static com.igaworks.adpopcorn.dialogs.Dialogs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.CustomerServiceDialog;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test a job of the offerwall's dialogs, reached from the ONE store wall of the example host app. */
@RunWith(RobolectricTestRunner.class)
public class DialogsJobsTest {

    @Test
    public void customerServiceListsCampaignsAndSendsTheForm() throws Exception {
        AppConfig s = AppConfig.getInstance();
        HostRun run = new HostRun();
        run.run("openOnestoreOfferWall");
        click(run.screen().getWindow().getDecorView(), s.faqLabel);
        Dialog cs = HostRun.dialog();
        assertTrue(cs instanceof CustomerServiceDialog);
        assertTrue(HostRun.until(() -> !run.server.requests("/ap/v1/sdk/media/cscampaign").isEmpty(), 3000));
        HostRun.until(() -> false, 300);
        click(view(cs), s.categoryHint);
        pick(view(HostRun.dialog()), "Visit the spring sale");
        hint(view(cs), s.emailIdHint + s.hintSuffix).setText("user");
        check(view(cs), s.agreeText);
        click(view(cs), s.sendText);
        assertEquals(s.messageRequiredMessage, toast());
        hint(view(cs), s.messageHint + s.hintSuffix).setText("No reward yet");
        click(view(cs), s.sendText);
        assertTrue(HostRun.until(() -> !run.server.requests("/ap/v1/sdk/media/addcs").isEmpty(), 3000));
        String sent = run.server.requests("/ap/v1/sdk/media/addcs").get(0).body;
        assertTrue(sent, sent.contains("\"customer_email\":\"user@gmail.com\"") && sent.contains("\"auth\":\"auth-2001\""));
        assertTrue(HostRun.until(() -> HostRun.dialog() != cs && text(view(HostRun.dialog()), s.dialogMessage) != null, 3000));
    }
}
