/*
 * Drives the app from launch through every screen it opens by itself, twice. Each pass launches
 * the start screen, lets it settle for 1 s, then saves a picture named by its order, pass and
 * class. It then waits 3 s for the screen's timers and takes whatever screen was started next,
 * stopping when none was.
 */
package com.welvetor.torrevia;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host (mvn -B test -Dtest=StartApp): Robolectric builds the manifest's Application,
 * the LAUNCHER activity starts with stubs/server as the app's server, and each screen the app goes on to is
 * shown, printed and saved to target/screens/. The app is started twice: the first start, then a start
 * once the guide has been seen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void start() {
        System.out.println("server: " + AppHost.startServer());
        // Shared by both passes, so at most ten pictures are taken in all. If the first pass
        // showed two screens, the second pass's first screen is saved as "03-again-" plus its
        // class name.
        int count = 0;
        for (String run : new String[] {"first", "again"}) {
            Activity screen = AppHost.launch(null);
            assertNotNull(screen);
            while (screen != null && count < 10) {
                AppHost.run(1000);
                AppHost.show(screen, String.format("%02d-%s-%s", ++count, run, screen.getClass().getSimpleName()));
                AppHost.run(3000);
                screen = AppHost.next();
            }
        }
    }
}
