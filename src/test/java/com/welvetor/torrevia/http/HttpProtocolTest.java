/*
 * Runs the app's HTTP pipeline against a recording server started by the test on a free local
 * port. The server stores the query, content type and body of each request and answers with
 * whatever status and answer the test set beforehand. The handler runs on the server's thread and
 * writes the fields the test thread reads once the callback has fired. Outcome collects what
 * BaseBiz hands back, and send wires it in under the "login" tag. Each test sets the base URL to
 * the recorder first, and freshProcess resets the statics on both sides.
 */
package com.welvetor.torrevia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.torrevia.safe.CryptEngine;
import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.CustomerPojo;
import com.welvetor.torrevia.http.exception.ErrorCode;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.model.req.LoginReqObj;
import com.welvetor.torrevia.module.mvp.biz.BaseBiz;
import com.welvetor.torrevia.module.mvp.biz.IBizCallback;
import com.welvetor.torrevia.system.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A command as the app sends it (ReqObj -> HttpReqFactory -> BaseDataLoader) and its answer as the
 * caller gets it (converter -> HttpTagDispatch -> BaseBiz), against a small HTTP server of the test.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpProtocolTest {

    /**
     * Set only by startRecorder. stopRecorder skips the stop when a test never started one.
     */
    private HttpServer server;
    /**
     * The request's query parameters by name, decoded from URL encoding. Set by the handler and
     * read after the call returns.
     */
    private final Map<String, String> query = new HashMap<String, String>();
    private String contentType;
    private String body;
    /**
     * The HTTP status the recorder answers with. Tests change it before sending to simulate server
     * errors.
     */
    private int status = 200;
    /**
     * The body the recorder sends back. It must be set before any request, because the handler
     * encodes it unconditionally.
     */
    private String answer;

    private String startRecorder() throws Exception {
        // Port 0 lets the system pick a free port. The actual one is read back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                // Values are URL-decoded, so the stored sign can be compared directly with
                // getSign.
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole request body in 4 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                raw.write(buffer, 0, n);
            }
            body = raw.toString("UTF-8");
            byte[] out = answer.getBytes("UTF-8");
            // The length header is the byte count of the UTF-8 encoding, not the character count,
            // so Chinese text in the answer keeps its full length.
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // The returned URL ends in a slash, which is how the base URL is stored elsewhere in these
        // tests.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Before
    public void freshProcess() {
        HttpTestSupport.freshProcess();
    }

    @After
    public void stopRecorder() {
        if (server != null) {
            server.stop(0);
        }
        HttpTestSupport.freshProcess();
    }

    /** What BaseBiz hands its caller: "ok" with the data, or "error" with code and message. */
    static final class Outcome implements IBizCallback, Callable<Boolean> {
        /**
         * Set only by onSuccess. code and msg are set only by onError.
         */
        Object data;
        String code;
        String msg;
        /**
         * Marks that one of the two callbacks has fired, which is what call() reports so runUntil
         * knows when to stop.
         */
        boolean done;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(String code, String msg, String action) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        @Override
        public Boolean call() {
            return done;
        }
    }

    private Outcome send(LoginReqObj req) throws Exception {
        final Outcome outcome = new Outcome();
        BaseBiz biz = new BaseBiz() {
            {
                // The initializer registers the outcome under the same "login" tag the loader is
                // built with, which is how BaseBiz finds the caller for the answer.
                mBizCallback.put("login", outcome);
            }
        };
        new CacheDataLoader("login", biz).loadData(BaseDataLoader.LOADER_FROM_SRV,
                HttpReqFactory.getInstance().post(req, Application.getInstance().getApplication()));
        // A false result means no answer arrived within 20 s, and the test fails here rather than
        // on a null field later.
        assertTrue(AppHost.runUntil(outcome, 20000));
        return outcome;
    }

    private static LoginReqObj login() {
        LoginReqObj req = new LoginReqObj();
        req.setCmd(HttpTagDispatch.HttpTag.LOGIN);
        req.setTel("13800001111");
        // The password goes out as a fixed 40-character hex string, exactly as LoginReqObj
        // receives it.
        req.setPwd("7c4a8d09ca3762af61e59520943dc26494f8941b");
        return req;
    }

    @Test
    public void aCommandGoesOutEncodedAndSignedAndItsAnswerComesBackAsTheTagsPojo() throws Exception {
        HttpReqFactory.setREAD_BASE_URL(startRecorder());
        // Session values set before the call are added to the outgoing command by the pipeline.
        SessionData.get().setVal(SessionData.KEY_USERID, "100007");
        SessionData.get().setVal(SessionData.KEY_TOKEN, "t-old");
        // the app's start-up service stays unrun: the push registration it makes reports to the recorder too
        shadowOf(Application.getInstance().getApplication()).clearStartedServices();
        // An answer with crypt "1" carries its data as a string encoded by CryptEngine, so the
        // converter must decode it before building the pojo.
        answer = "{\"code\":\"0\",\"msg\":\"\",\"crypt\":\"1\",\"data\":\"" + CryptEngine.encode(null,
                "{\"userid\":\"100008\",\"token\":\"t-新\",\"cust_flag\":\"1\"}") + "\"}";

        Outcome outcome = send(login());

        // The body goes out as an octet stream, not a form or JSON.
        assertTrue(contentType.startsWith("application/octet-stream"));
        // Decoding with the same engine recovers the JSON command. The fields below show the
        // command code, the request fields and the session all went into it.
        String plain = CryptEngine.decode(null, body);
        JsonObject sent = new JsonParser().parse(plain).getAsJsonObject();
        assertEquals("12010041", sent.get("cmd").getAsString());
        assertEquals("13800001111", sent.get("tel").getAsString());
        assertEquals("100007", sent.get("userid").getAsString());
        assertEquals("t-old", sent.get("token").getAsString());
        // The sign travels in the query and covers the plain JSON, so a change to either the body
        // or the sign would break this match.
        assertEquals(CryptEngine.getSign(null, plain), query.get("sign"));

        // The LOGIN tag maps the decoded data to a CustomerPojo, including the Chinese text in the
        // token.
        CustomerPojo customer = (CustomerPojo) outcome.data;
        assertEquals("100008", customer.getUserid());
        assertEquals("t-新", customer.getToken());
        assertEquals("1", customer.getCust_flag());
    }

    @Test
    public void errorAnswersAndNetworkFailuresReachTheCallerAsErrorCodes() throws Exception {
        HttpReqFactory.setREAD_BASE_URL(startRecorder());

        // A non-zero code with crypt "0" and no data reaches onError with the server's code and
        // message unchanged.
        answer = "{\"code\":\"10001004\",\"msg\":\"手机号或密码错误\",\"crypt\":\"0\"}";
        Outcome wrong = send(login());
        assertEquals("10001004", wrong.code);
        assertEquals("手机号或密码错误", wrong.msg);

        final HttpEngine.HttpCode[] code = new HttpEngine.HttpCode[1];
        final int[] number = new int[1];
        // This callback overrides only onQueryError, so it records transport failures rather than
        // error answers from the server.
        BaseDataLoader.DataLoaderCallback callback = new BaseBiz() {
            @Override
            public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode httpCode, String msg) {
                code[0] = httpCode;
                number[0] = httpCode.getHttpCode();
            }
        };
        // The condition waits for code[0], so it has to be cleared before each new request.
        Callable<Boolean> failed = () -> code[0] != null;

        status = 500;
        answer = "busy";
        new CacheDataLoader("login", callback).loadData(BaseDataLoader.LOADER_FROM_SRV,
                HttpReqFactory.getInstance().post(login(), Application.getInstance().getApplication()));
        assertTrue(AppHost.runUntil(failed, 20000));
        // A 500 status becomes ERROR_SERVICE_ACCESS, and the HTTP status is kept as its number.
        assertEquals(HttpEngine.HttpCode.ERROR_SERVICE_ACCESS, code[0]);
        assertEquals(500, number[0]);

        // Binding port 0 and closing it again yields a local port with nobody listening, so the
        // next request is refused at connect.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int closedPort = free.getLocalPort();
        free.close();
        HttpReqFactory.setREAD_BASE_URL("http://127.0.0.1:" + closedPort + "/");
        code[0] = null;
        new CacheDataLoader("login", callback).loadData(BaseDataLoader.LOADER_FROM_SRV,
                HttpReqFactory.getInstance().post(login(), Application.getInstance().getApplication()));
        assertTrue(AppHost.runUntil(failed, 20000));
        assertEquals(HttpEngine.HttpCode.ERROR_NO_CONNECT, code[0]);
        // A refused connection is reported as ERROR_NO_CONNECT, numbered with
        // ErrorCode.ERROR_CONNECT_EXCEPTION rather than an HTTP status.
        assertEquals(ErrorCode.ERROR_CONNECT_EXCEPTION, number[0]);
    }

    @Test
    public void cryptEngineRoundTripsChineseTextAndRefusesToSignNothing() {
        String text = "{\"cmd\":\"12010041\",\"name\":\"张三\",\"memo\":\"油卡充值 ¥100\"}";
        String sealed = CryptEngine.encode(null, text);
        assertEquals(text, CryptEngine.decode(null, sealed));
        // Encoding the same text twice gives different strings, yet both decode back to it. A test
        // therefore cannot compare encoded bodies, only decoded ones.
        assertTrue(!sealed.equals(CryptEngine.encode(null, text)));
        // Decoding input that the engine did not encode returns null, not an exception.
        assertNull(CryptEngine.decode(null, "bm90IGVuY29kZWQgYnkgdGhlIGVuZ2luZQ=="));
        assertEquals(CryptEngine.getSign(null, text), CryptEngine.getSign(null, text));
        // The sign is stable for equal text and changes with one trailing space.
        assertTrue(!CryptEngine.getSign(null, text).equals(CryptEngine.getSign(null, text + " ")));
        // A null text signs as "-1".
        assertEquals("-1", CryptEngine.getSign(null, null));
    }
}
