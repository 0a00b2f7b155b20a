package com.torrevia.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class BankNoTest {
    private final BankNo bankNo = BankNo.getInstance();

    @Test
    public void acceptsValidCardNumber() {
        assertTrue(bankNo.verify("6222020200112233446"));
        assertTrue(bankNo.verifyLuhm("6222020200112233446"));
    }

    @Test
    public void rejectsWrongCheckDigit() {
        assertFalse(bankNo.verifyLuhm("6222020200112233445"));
    }

    @Test
    public void rejectsWrongLengthAndNonDigits() {
        assertFalse(bankNo.verify("622202020011223"));
        assertFalse(bankNo.verify("62220202001122334465"));
        assertFalse(bankNo.verify("62220202001122334a6"));
    }

    @Test
    public void locationStopsAfterTheFirstFix() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        LocManager.getInstance().startLocation(manager, false, 60000, 0, (isSuccess, state, resultMap) -> results.add(state));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        fix.setLatitude(31.3);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("completed"), results);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aFixAfterTheTimeoutIsNotReported() throws Exception {
        final LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        LocManager.getInstance().startLocation(manager, false, 10, 0, (isSuccess, state, resultMap) -> results.add(state));
        HttpTestSupport.await(() -> results.contains("timeout") && shadowOf(manager).getLocationUpdateListeners().isEmpty());
        shadowOf(manager).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("timeout"), results);
    }
}
