/*
 * Sends one POST over HTTPS and one over HTTP to the code's own host names and checks that the
 * AdServerStandIn answers both from a single path handler and logs each request with its host.
 */
package com.igaworks.adpopcorn.testsupport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.AdServerStandIn;

/** The code's own host names reach the ad server stand-in over HTTP and HTTPS through the hosts-file setting. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    @Test
    public void answersTheCodesHostNamesAndRecordsWhatItWasSent() throws Exception {
        // The handler echoes the request body inside JSON, so each reply shows that body a=1 or
        // b=2 arrived intact.
        AdServerStandIn server = AdServerStandIn.start().answer("/ap/v1/sdk/media/checkcampaign", r -> "{\"echo\":\"" + r.body + "\"}");
        assertEquals("{\"echo\":\"a=1\"}", post("https://apapi.adpopcorn.com/ap/v1/sdk/media/checkcampaign", "a=1"));
        assertEquals("{\"echo\":\"b=2\"}", post("http://api.adpopcorn.com/ap/v1/sdk/media/checkcampaign", "b=2"));
        // The short path "/checkcampaign" matches the full logged path, and the log keeps call
        // order, so the first entry is the HTTPS call.
        assertEquals(2, server.requests("/checkcampaign").size());
        assertEquals("apapi.adpopcorn.com", server.requests().get(0).host);
    }

    /**
     * setDoOutput turns the call into a POST; the body stream is closed before the reply is read,
     * and the whole reply is decoded as UTF-8.
     */
    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return out.toString("UTF-8");
    }
}
