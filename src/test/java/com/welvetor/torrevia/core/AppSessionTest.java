/*
 * Checks that the server address and a sign-in persist across a simulated restart of the process.
 * restart() wipes the statics through HttpTestSupport.freshProcess and builds a new Application
 * over the same stored files. The address is read back after one restart, a real login goes
 * through HttpTestSupport.load and LoginEngine, and the session values are read back after a
 * second restart. setUp and tearDown reset the statics and stop the server so state cannot leak
 * from one test to the next.
 */
package com.welvetor.torrevia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.engine.LoginEngine;
import com.welvetor.torrevia.entity.pojo.CustomerPojo;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.HttpTestSupport;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.model.req.LoginReqObj;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.SHA1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;
import server.StubServer;

/** What the Application knows of the server and the signed-in user, across a restart. */
@RunWith(RobolectricTestRunner.class)
public class AppSessionTest {

    @Before
    public void setUp() {
        // Starts from the built-in address and no loaded session, whatever an earlier test in this
        // JVM left behind.
        HttpTestSupport.freshProcess();
    }

    @After
    public void tearDown() {
        // The server must be stopped before the statics are reset so the next test can start its
        // own.
        AppHost.stopServer();
        HttpTestSupport.freshProcess();
    }

    /** The process starts again: new statics and a new Application over the same files. */
    private static Application restart() {
        HttpTestSupport.freshProcess();
        // The constructor arguments are fixed here, so every restart builds the Application the
        // same way.
        Application app = new Application(RuntimeEnvironment.getApplication(), 7, false, 0, 0, null);
        // onCreate is where the Application reads back what was stored, so skipping it would make
        // the restarted state look empty.
        app.onCreate();
        return app;
    }

    @Test
    public void theServerSettingAndASignInSurviveARestart() throws Exception {
        // Starting the server stores its address. The restart then shows whether that address
        // outlives the process statics.
        String base = AppHost.startServer();
        String tel = "13800002222";
        Backend.User user = StubServer.backend().createUser(tel, SHA1.crypt("abc12345"));
        user.name = "张三";
        user.idNo = "11010519491231002X";

        Application app = restart();
        assertEquals(base, HttpReqFactory.getREAD_BASE_URL());
        // Before any login, the user status is 0.
        assertEquals(0, app.getUserStatus());

        LoginReqObj login = new LoginReqObj();
        login.setCmd(HttpTagDispatch.HttpTag.LOGIN);
        login.setTel(tel);
        login.setPwd(SHA1.crypt("abc12345"));
        CustomerPojo customer = (CustomerPojo) HttpTestSupport.load(login).getData();
        // LoginEngine.saveDataAfterLogin is what stores the session from the login answer. Once it
        // runs, the status becomes 2.
        LoginEngine.saveDataAfterLogin(customer, tel);
        assertEquals(2, app.getUserStatus());
        final Application signedIn = app;
        // Identity info arrives through a request of its own after login, so the verified flag and
        // name can only be checked after waiting for it.
        assertTrue(AppHost.runUntil(() -> signedIn.getUserIdentityInfo() != null, 20000));
        assertEquals("1", app.getVerified());
        assertEquals("张三", app.getName());

        app = restart();
        // The second restart clears every static again. The status, user id, token and phone read
        // back afterwards therefore come from storage, not memory.
        assertEquals(2, app.getUserStatus());
        assertEquals(customer.getUserid(), SessionData.get().getVal(SessionData.KEY_USERID));
        assertEquals(customer.getToken(), SessionData.get().getVal(SessionData.KEY_TOKEN));
        assertEquals(tel, SessionData.get().getVal(SessionData.KEY_PHONE));
    }
}
