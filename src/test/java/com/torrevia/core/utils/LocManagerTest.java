/*
 * Checks that LocManager reports one outcome per request and then stops listening: the first
 * location gives "completed", a timeout gives "timeout", and GPS switched off gives "unavailable".
 * A location sent after that outcome adds nothing to results. Locations go in through the
 * Robolectric shadow of the location service.
 */
package com.torrevia.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.welvetor.torrevia.http.HttpTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocManagerTest {
    private final LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    /**
     * Collects, in order, each state the callback receives, so each assertion compares the whole
     * sequence of outcomes.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    private void sendFix(double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(121.5);
        shadowOf(manager).simulateLocation(fix);
        // Running the main looper's queued work delivers the location to the registered listener
        // before sendFix returns, so the assertions see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationStopsAfterTheFirstFix() {
        LocManager.getInstance().startLocation(manager, false, 60000, 0, (isSuccess, state, resultMap) -> results.add(state));
        sendFix(31.2);
        // A second location with another latitude: a listener still registered would add a second
        // state.
        sendFix(31.3);

        assertEquals(Collections.singletonList("completed"), results);
        // An empty listener list shows that the request unregistered itself and did not merely
        // ignore the second location.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aFixAfterTheTimeoutIsNotReported() throws Exception {
        // Same call as above, with 10 in place of 60000; this is the argument this test shrinks so
        // the timeout comes almost at once.
        LocManager.getInstance().startLocation(manager, false, 10, 0, (isSuccess, state, resultMap) -> results.add(state));
        // Waiting for both the timeout state and the removed listener keeps the later location
        // from racing an unregistration still under way.
        HttpTestSupport.await(() -> results.contains("timeout") && shadowOf(manager).getLocationUpdateListeners().isEmpty());
        sendFix(31.2);

        assertEquals(Collections.singletonList("timeout"), results);
    }

    @Test
    public void aFixAfterTheProviderWasTurnedOffIsNotReported() {
        LocManager.getInstance().startLocation(manager, false, 60000, 0, (isSuccess, state, resultMap) -> results.add(state));
        // Switching GPS off and then idling the looper delivers the provider change to the
        // listener.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Turned back on so the simulated location is not lost to the disabled provider; only
        // LocManager's own unregistering can keep it from being reported.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        sendFix(31.2);

        assertEquals(Collections.singletonList("unavailable"), results);
    }
}
