/*
 * Tests how IntallRefererHelper decides from the Play Store install-referrer service whether an
 * install was organic; the service is faked through Robolectric's package manager and service
 * binding. The result lands in Cantants.IS_ORIGIN and is stored under is_organic through Utils.
 * serviceCalls counts how often the fake service was queried. Each test presets IS_ORIGIN to the
 * opposite of the expected value, so a passing assertion shows that the helper wrote it.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntallRefererHelperTest {
    private static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    private static final ComponentName SERVICE = new ComponentName(
            "com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
    private final Application app = RuntimeEnvironment.getApplication();
    private int serviceCalls;

    /** Plays the Play Store: installed, resolving the referrer intent, answering the given referrer. */
    private void playStoreAnswers(final String referrer) {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = SERVICE.getPackageName();
        playStore.setLongVersionCode(80837300);
        shadowOf(app.getPackageManager()).installPackage(playStore);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(SERVICE);
        shadowOf(app.getPackageManager()).addIntentFilterForService(SERVICE, new IntentFilter(ACTION));
        IGetInstallReferrerService.Stub service = new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                serviceCalls++;
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                return answer;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setComponent(SERVICE), SERVICE, service);
    }

    private void obtainReferrer() {
        new IntallRefererHelper().obtainReferrer(app);
        // Idling lets the service connection and the helper's handling of the answer run before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void organicReferrerIsStoredAndReused() {
        Cantants.IS_ORIGIN = false;
        playStoreAnswers("utm_source=google-play&utm_medium=organic");

        obtainReferrer();
        assertTrue(Cantants.IS_ORIGIN);
        assertTrue(Utils.getBoolean(app, "is_organic", false));
        assertEquals(1, serviceCalls);

        Cantants.IS_ORIGIN = false;
        // The second run reads the stored is_organic and sets IS_ORIGIN from it without querying
        // the service again, so serviceCalls stays at 1.
        obtainReferrer();
        assertTrue(Cantants.IS_ORIGIN);
        assertEquals(1, serviceCalls);
    }

    @Test
    public void otherReferrerIsNotOrganic() {
        Cantants.IS_ORIGIN = true;
        playStoreAnswers("utm_source=ads&utm_medium=cpc");

        obtainReferrer();
        assertFalse(Cantants.IS_ORIGIN);
        assertEquals(1, serviceCalls);
    }

    @Test
    public void noPlayStoreIsStoredAsNonOrganic() {
        Cantants.IS_ORIGIN = true;

        // With no Play Store installed the helper still stores is_organic, as false, so the key
        // exists afterwards.
        obtainReferrer();
        assertFalse(Cantants.IS_ORIGIN);
        assertTrue(Utils.contains(app, "is_organic"));
        assertFalse(Utils.getBoolean(app, "is_organic", true));
    }
}
