/*
 * Runs the network layer against a JDK HttpServer bound to 127.0.0.1. Each test maps paths to a
 * status and body in replies, sends a request through BaseRequest or CommonOkHttpClient with a
 * recording listener, and then reads which of onSuccess or onFailure fired and with what. The
 * server handler also writes lastPath and lastBody, so a test can check what was sent. Replies
 * reach the listener only when the main looper runs, so await idles that looper until the listener
 * has been told. setUp starts a fresh server for each test and tearDown stops it.
 */
package com.evvitor.aibaopos.lib;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.dorbenor.netlibrary.okhttp.response.VersionJsonCallback;
import com.evvitor.baselibrary.base.BaseApplication;
import com.evvitor.baselibrary.util.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * How the network layer turns a reply into onSuccess/onFailure: BaseRequest builds and sends the
 * request, the first commit's CommonJsonCallback, AllJsonCallback and VersionJsonCallback judge the
 * reply, against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetCallbackTest {

    /** Reply of the local server for one path: HTTP status and body. */
    private final Map<String, Object[]> replies = new HashMap<>();
    /** Last request seen by the server: path and body. */
    private volatile String lastPath, lastBody;
    /**
     * Started for each test in setUp and stopped in tearDown; one test stops it early to force a
     * connection failure.
     */
    private HttpServer server;
    /**
     * Scheme, loopback host and the port actually bound; every request path is appended to it.
     */
    private String base;

    /**
     * JSON target type: its public fields are filled from the reply's name and count keys.
     */
    public static class Bean {
        public String name;
        public int count;
    }

    /** Records what the listener was told. */
    private static class Rec implements DisposeDataListener<Object> {
        /**
         * Whichever of these is set first ends await; neither is ever reset, so each Rec serves
         * exactly one request.
         */
        Object ok;
        OkHttpException err;

        @Override
        public void onSuccess(Object responseObj) {
            ok = responseObj;
        }

        @Override
        public void onFailure(OkHttpException e) {
            err = e;
        }

        boolean done() {
            return ok != null || err != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for a free port, so repeated runs do not clash; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single handler serves every path: it records the request, then answers from replies,
        // or with 404 and an empty body when the path is unknown.
        server.createContext("/", exchange -> {
            lastPath = exchange.getRequestURI().getPath();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            // The body is URL-decoded as UTF-8, so a form arrives as sellId=S1 and a JSON body
            // reads as plain JSON; a literal + would turn into a space.
            lastBody = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
            Object[] reply = replies.containsKey(lastPath) ? replies.get(lastPath) : new Object[]{404, ""};
            byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which the empty 401 and 404
            // replies need; 0 would instead announce a chunked body.
            exchange.sendResponseHeaders((Integer) reply[0], body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is read back from the bound address, because port 0 was only a request for any
        // free port.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Posts a form whose only field is sellId=S1 through BaseRequest.postNo, parses the reply into
     * clazz and blocks until the listener fires.
     */
    private Rec postNo(String path, Class<?> clazz) {
        Rec rec = new Rec();
        RequestParams params = new RequestParams();
        params.put("sellId", "S1");
        BaseRequest.postNo(RuntimeEnvironment.getApplication(), base + path, params, rec, clazz);
        return await(rec);
    }

    /**
     * Sends a plain GET, the Request.Builder default, straight through CommonOkHttpClient, so the
     * reply is judged by VersionJsonCallback's rules rather than the retcode rules.
     */
    private Rec version(String path, Class<?> clazz) {
        Rec rec = new Rec();
        CommonOkHttpClient.enqueue(new Request.Builder().url(base + path).build(),
                new VersionJsonCallback(RuntimeEnvironment.getApplication(), new DisposeDataHandle(rec, clazz), false));
        return await(rec);
    }

    /** Callbacks are posted to the main looper from OkHttp's thread: run it until the listener is told. */
    private static Rec await(Rec rec) {
        // Ten seconds at most; a callback that never fires fails the assertion below instead of
        // hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (!rec.done() && System.currentTimeMillis() < end) {
            // Runs the callbacks already posted to the main looper; the short sleep gives OkHttp's
            // thread time to post the next one.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignore) {
            }
        }
        assertTrue("listener was not called", rec.done());
        return rec;
    }

    @Test
    public void commonJsonCallbackSucceedsOnlyOnRetcodeZero() {
        // count arrives as an empty string; the expected 0 shows the parser reads an empty number
        // as 0 instead of failing.
        replies.put("/ok", new Object[]{200, "{\"retcode\":0,\"name\":\"店\",\"count\":\"\"}"});
        Rec ok = postNo("/ok", Bean.class);
        assertNull(ok.err);
        assertEquals("店", ((Bean) ok.ok).name);
        assertEquals("an empty number parses as 0", 0, ((Bean) ok.ok).count);
        // lastBody is read after await returns, by which time the server handler has already
        // written it.
        assertEquals("form fields are sent", "sellId=S1", lastBody);

        // A non-zero retcode is a failure: ecode carries 27, emsg carries the retmsg text and
        // errorCode carries the errorCode field, while ok stays null.
        replies.put("/refused", new Object[]{200, "{\"retcode\":27,\"retmsg\":\"签名错误\",\"errorCode\":5}"});
        Rec refused = postNo("/refused", Bean.class);
        assertNull(refused.ok);
        assertEquals(27, refused.err.getEcode());
        assertEquals("签名错误", refused.err.getEmsg());
        assertEquals(5, refused.err.getErrorCode());

        // A 200 reply whose body is not JSON fails with -3, which keeps it apart from a
        // well-formed reply that was refused.
        replies.put("/bad", new Object[]{200, "<html>gateway</html>"});
        assertEquals("bad JSON fails with -3", -3, postNo("/bad", Bean.class).err.getEcode());

        // Valid JSON without retcode fails with -1, so success needs retcode to be present and
        // equal to 0.
        replies.put("/empty", new Object[]{200, "{}"});
        assertEquals(-1, postNo("/empty", Bean.class).err.getEcode());
    }

    @Test
    public void unreachableServerFailsWithMinusOne() {
        // Stopping the server before the request makes the connection fail, which reaches
        // onFailure with ecode -1 and the fixed network message.
        server.stop(0);
        Rec rec = postNo("/ok", Bean.class);
        assertEquals(-1, rec.err.getEcode());
        assertEquals("请检查网络是否可用", rec.err.getEmsg());
    }

    @Test
    public void allJsonCallbackPassesAnyJsonAndSendsParamsAsJson() {
        // The body carries a non-zero code, yet with clazz null the callback hands the whole body
        // over as a String.
        replies.put("/sxf", new Object[]{200, "{\"code\":\"0001\",\"msg\":\"fail\"}"});
        Rec rec = new Rec();
        RequestParams params = new RequestParams();
        params.put("ordNo", "A1");
        // The last two arguments are clazz null and false; the server sees the params encoded as a
        // JSON object, not as a form.
        BaseRequest.postAllJson(RuntimeEnvironment.getApplication(), base + "/sxf", params, rec, null, false);
        await(rec);
        assertEquals("no code check: the raw body is delivered", "{\"code\":\"0001\",\"msg\":\"fail\"}", rec.ok);
        assertEquals("{\"ordNo\":\"A1\"}", lastBody);

        // A body of JSON null with a target class yields no object and fails with -2.
        replies.put("/null", new Object[]{200, "null"});
        Rec none = new Rec();
        BaseRequest.postAllJson(RuntimeEnvironment.getApplication(), base + "/null", params, none, Bean.class, false);
        assertEquals("a JSON null fails with -2", -2, await(none).err.getEcode());
    }

    @Test
    public void versionJsonCallbackRules() {
        // A token is stored first so the 401 can be seen to clear it.
        SPUtils.setAuthorization("Bearer t1");
        replies.put("/auth", new Object[]{401, ""});
        Rec unauthorized = version("/auth", Bean.class);
        assertEquals(-1, unauthorized.err.getEcode());
        assertEquals("Unauthorized", unauthorized.err.getEmsg());
        assertEquals("a 401 clears the stored token", "", SPUtils.getAuthorization());

        // A 500 fails with the status code as emsg even though the body has code 0, so the status
        // is judged before the body.
        replies.put("/down", new Object[]{500, "{\"code\":0}"});
        assertEquals("500", version("/down", Bean.class).err.getEmsg());

        // code 0 with status 200 parses the fields into Bean, and count 3 comes through as an int.
        replies.put("/token", new Object[]{200, "{\"code\":0,\"name\":\"a\",\"count\":3}"});
        Bean bean = (Bean) version("/token", Bean.class).ok;
        assertEquals(3, bean.count);

        // code 101 fails with ecode 101 and errorCode 27027, and getResponseObj holds the exact
        // body so a caller can read more from it.
        String expired = "{\"code\":101,\"msg\":\"账号已过期\",\"errorCode\":27027}";
        replies.put("/expired", new Object[]{200, expired});
        Rec rec = version("/expired", Bean.class);
        assertEquals(101, rec.err.getEcode());
        assertEquals(27027, rec.err.getErrorCode());
        assertEquals("the raw body travels with the error", expired, rec.err.getResponseObj());

        // With clazz null, this body has no code but does have total and records, and it succeeds;
        // the {"x":1} body below has neither and fails with -1.
        replies.put("/page", new Object[]{200, "{\"total\":2,\"records\":[]}"});
        assertNotNull("a page without code succeeds", version("/page", null).ok);

        replies.put("/other", new Object[]{200, "{\"x\":1}"});
        assertEquals(-1, version("/other", null).err.getEcode());
    }
}
