/*
 * Checks the helpers the screens rely on, outside any activity: the HTTP client's failure path,
 * pay-result parsing, the mobile-number rule and reading zipped assets. failure() sends one
 * request through the client and waits until either callback fills a one-slot array. It returns
 * the failure message, or "success" if the request succeeded.
 */
package com.melritix.ds;

import com.melritix.ds.model.DriverSchoolEntity;
import com.melritix.ds.net.HttpClient;
import com.melritix.ds.net.IObjectDataListener;
import com.melritix.ds.utils.FileUtils;
import com.melritix.ds.utils.PayResult;
import com.melritix.ds.utils.TextFormatUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The helpers the jobs rest on: replies of the backend, pay answers, phone numbers, zipped assets. */
public class RulesTest extends AppTest {

    private static String failure(String url) {
        // The one-slot array lets the anonymous listener hand back its result, because captured
        // locals must be effectively final.
        String[] msg = new String[1];
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).get2ObjectData(new RequestParams(url),
                new IObjectDataListener<DriverSchoolEntity>() {
                    @Override
                    public void onSuccess(DriverSchoolEntity result) {
                        msg[0] = "success";
                    }

                    @Override
                    public void onFailure(String m) {
                        msg[0] = m;
                    }
                }, DriverSchoolEntity.class);
        waitFor(() -> msg[0] != null);
        return msg[0];
    }

    @Test
    public void httpClientFailsOnAnHttpErrorAndOnANonZeroCode() throws Exception {
        // The shared server's reply for an unknown school must reach onFailure with its message,
        // and so must an HTTP 200 whose code is 2.
        assertEquals("驾校不存在", failure(server.base() + "driverSchool/none"));
        // Port 0 takes a free port, read back through getAddress; stop(0) in finally shuts the
        // server down even when the assertion fails.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"code\":2,\"msg\":\"系统维护中\",\"result\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            assertEquals("系统维护中", failure("http://127.0.0.1:" + refusing.getAddress().getPort() + "/app/driverSchool/ds1"));
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void payResultReadsTheThreePartsOrNothing() {
        // The three brace-wrapped parts come back without their braces; a string without that
        // shape, or null, leaves resultStatus null.
        PayResult paid = new PayResult("resultStatus={9000};memo={处理成功};result={out_trade_no=\"DS1\"&success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("处理成功", paid.getMemo());
        assertEquals("out_trade_no=\"DS1\"&success=\"true\"", paid.getResult());
        assertNull(new PayResult("支付取消").getResultStatus());
        assertNull(new PayResult(null).getResultStatus());
    }

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOneThenThreeToNine() {
        assertTrue(TextFormatUtils.isMobileNO("13800000001"));
        assertTrue(TextFormatUtils.isMobileNO("19912345678"));
        // Rejected cases: a second digit of 2, ten digits, twelve digits, a letter, an empty
        // string and null, each answered false rather than by an exception.
        for (String bad : new String[]{"12800000001", "1380000000", "138000000012", "1380000000a", "", null}) {
            assertFalse(bad, TextFormatUtils.isMobileNO(bad));
        }
    }

    @Test
    public void assetsZipGivesTheEntryTextOrNull() {
        // A zipped asset yields its entry's text, here a JSON array of exam items, while a missing
        // asset and a plain non-zip asset both give null.
        String bank = FileUtils.getAssetsZip("exam4_c1.json.zip", RuntimeEnvironment.getApplication());
        assertTrue(bank.startsWith("[") && bank.contains("\"examid\""));
        assertNull(FileUtils.getAssetsZip("missing.zip", RuntimeEnvironment.getApplication()));
        assertNull(FileUtils.getAssetsZip("biaozhi_list_top.json", RuntimeEnvironment.getApplication()));
    }
}
