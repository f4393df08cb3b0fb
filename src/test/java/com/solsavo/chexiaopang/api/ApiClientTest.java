/*
 * Checks how ApiClient wraps requests and reads replies, using a JDK HttpServer on a free loopback
 * port as the backend. Its one handler decrypts each posted body with DesEncryptor into request,
 * then sends back whatever reply and httpStatus hold at that moment. Each test sets a reply with
 * answer, calls a client method, then inspects the decoded head and body that were sent and the
 * SingleResultData or PagedResult that came back. server.url points the client at this server
 * during each test and is cleared afterwards.
 */
package com.solsavo.chexiaopang.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.DesEncryptor;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.PagedResult;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request envelope, the status handling and a paged reply, against a tiny server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    HttpServer server;
    JSONObject request;      // last request, decrypted
    /**
     * Set to 500 to make the client see a network failure.
     */
    int httpStatus = 200;
    String reply = "";       // sent as it is
    Application app;
    ApiClient client = new ApiClient();

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 takes a free port, read back when server.url is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/t/i.php", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4 KB chunks until read returns -1.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            try {
                request = new JSONObject(new DesEncryptor().decrypt(body.toString("UTF-8")));
            } catch (Exception e) {
                // A body that cannot be decrypted or parsed leaves request null, so head() and
                // body() then throw.
                request = null;
            }
            byte[] out = reply.getBytes("UTF-8");
            // The length header is the exact UTF-8 byte count of the reply.
            exchange.sendResponseHeaders(httpStatus, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        System.clearProperty("server.url");
        server.stop(0);
    }

    void answer(int code, String text, String body) {
        // text goes into a JSON string unescaped, so it must hold no quotes; body must itself be
        // valid JSON.
        reply = new DesEncryptor().encrypt("{\"root\":{\"head\":{\"code\":" + code + ",\"text\":\"" + text
                + "\"},\"body\":" + body + "}}");
    }

    JSONObject head() throws Exception {
        return request.getJSONObject("root").getJSONObject("head");
    }

    JSONObject body() throws Exception {
        return request.getJSONObject("root").getJSONObject("body");
    }

    @Test
    public void requestEnvelopeCarriesHeadActionAndBody() throws Exception {
        UserInfoData user = new UserInfoData();
        user.id = 42;
        user.sessionid = "s-1";
        // The stored user's id and sessionid are what the client must put into each request head.
        AppInfo.getInstance().getDataStore(app).saveUserInfo(user);

        answer(0, "ok", "{\"yzm\":\"1234\"}");
        SingleResultData result = client.getYzm("13800000000", app);
        assertEquals(0, result.status.code);
        assertEquals("1234", result.value);
        JSONObject head = head();
        assertEquals(103, head.getInt("action"));
        assertEquals(42, head.getInt("mid"));
        assertEquals("s-1", head.getString("sessionid"));
        // imsi and deviceid are null on the test host, and org.json leaves null values out
        for (String key : new String[] {"timestamp", "softname", "softver", "clientid", "channelid", "screen", "os",
                "ua"}) {
            assertTrue(key, head.has(key));
        }
        // The head's des field is the encrypted timestamp, so decrypting it must give the
        // timestamp back.
        assertEquals(head.getString("timestamp"), new DesEncryptor().decrypt(head.getString("des")));
        assertEquals("13800000000", body().getString("mobile"));
        assertEquals(0, body().getInt("t"));

        answer(0, "ok", "{\"flag\":true}");
        // addFriend sends action 117, with fid for the friend and t set to 1.
        assertEquals(Boolean.TRUE, client.addFriend(42, 7, "s-1", app).value);
        assertEquals(117, head().getInt("action"));
        assertEquals(7, body().getInt("fid"));
        assertEquals(1, body().getInt("t"));

        answer(0, "ok", "[{\"id\":9,\"mobile\":\"13900000000\"}]");
        // The numbers are sent in order as addresslist, and the reply rows come back as
        // UserInfoData.
        List<?> users = (List<?>) client.checkMobiles(42, new String[] {"13900000000", "13700000000"}, app).value;
        assertEquals(9, ((UserInfoData) users.get(0)).id);
        assertEquals(130, head().getInt("action"));
        assertEquals("13700000000", body().getJSONArray("addresslist").getString(1));

        answer(0, "ok", "{\"token\":\"up-token\"}");
        assertEquals("up-token", client.getUploadToken(app).value);
        assertEquals(110, head().getInt("action"));
        // Here the body is sent as an empty string, not a JSON object.
        assertEquals("", request.getJSONObject("root").getString("body"));
    }

    @Test
    public void statusComesFromTheHeadOrMarksNetAndDataErrors() throws Exception {
        answer(3, "验证码错误", "{}");
        SingleResultData result = client.login("13800000000", "0000", app);
        assertEquals(3, result.status.code);
        assertEquals("验证码错误", result.status.text);
        // A non-zero head code comes back as the status with no value.
        assertNull(result.value);

        httpStatus = 500;
        result = client.getCarInfo(5, app);
        // An HTTP error status gives -10001 with the client_err_net text.
        assertEquals(-10001, result.status.code);
        assertEquals(app.getString(R.string.client_err_net), result.status.text);

        httpStatus = 200;
        // An envelope without a head counts as a data error, -10000.
        reply = new DesEncryptor().encrypt("{\"root\":{}}");
        assertEquals(-10000, client.getCarInfo(5, app).status.code);
        // A reply that is not encrypted gives the same -10000 with the client_err_data text.
        reply = "not encrypted";
        result = client.getCarInfo(5, app);
        assertEquals(-10000, result.status.code);
        assertEquals(app.getString(R.string.client_err_data), result.status.text);
    }

    @Test
    public void pagedReplyFillsPagedResult() throws Exception {
        // Page fields map as curr_page to currentPage and total_page to totalPages, with each data
        // entry becoming an item; the second car has no price.
        answer(0, "ok", "{\"page_size\":20,\"total_page\":3,\"total_row\":45,\"curr_page\":2,\"data\":["
                + "{\"id\":11,\"title\":\"一号车\",\"price\":8.5},{\"id\":12,\"title\":\"二号车\"}]}");
        Map<String, String> filter = new HashMap<String, String>();
        filter.put("pid", "1");
        List<Map<String, String>> params = new ArrayList<Map<String, String>>();
        params.add(filter);
        // The filter list is sent as the body's data array, next to pagesize and currpage.
        PagedResult result = client.getCarList(20, 2, params, app);

        assertEquals(109, head().getInt("action"));
        assertEquals(20, body().getInt("pagesize"));
        assertEquals(2, body().getInt("currpage"));
        assertEquals("1", body().getJSONArray("data").getJSONObject(0).getString("pid"));
        assertEquals(0, result.result.code);
        assertEquals(2, result.currentPage);
        assertEquals(3, result.totalPages);
        assertEquals(2, result.items.size());
        CarInfoData car = (CarInfoData) result.items.get(0);
        assertEquals(11, car.id);
        assertEquals("一号车", car.title);
        // A tolerance of 0.001 compares the double price.
        assertEquals(8.5, car.price, 0.001);
    }
}
