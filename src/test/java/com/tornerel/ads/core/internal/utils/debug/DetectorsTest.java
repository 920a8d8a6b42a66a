/*
 * Pins what the two detectors report for the Robolectric test application: isEmulator returns true
 * and isSuspicious returns false.
 */
package com.tornerel.ads.core.internal.utils.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetectorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emptyMarkersMatchEveryBuild() {
        assertTrue(EmulatorDetector.isEmulator(context));
    }

    @Test
    public void hookCheckFindsNothing() {
        assertFalse(HookDetector.isSuspicious(context));
    }
}
