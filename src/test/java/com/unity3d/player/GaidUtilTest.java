/*
 * Tests GaidUtil's id fetch against a fake advertising-id service registered with Robolectric's
 * shadow application. A fake binder answers the id to callers that use the right descriptor.
 * Because bind callbacks arrive on the main looper, each wait idles that looper while the fetch
 * runs on a worker thread. Before each test, the cached id is cleared by reflection so that no
 * result carries over into the next test.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GaidUtilTest {
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final String ID = "38400000-8cf0-11bd-b23e-10b96e40000d";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Plays Google Play services' advertising-id service: transaction 1 answers the id. */
    private void playServicesAnswer(final String id) {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws unless the caller wrote this same descriptor, so a wrong
                // token makes the fetch fail.
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(id);
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
    }

    /** Idles the main looper, where the connection is delivered, until done or 10 s have passed. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Sleeping between idles gives the worker thread time to post work. The loop ends when
        // done holds or the deadline passes, whichever comes first.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private String fetchOffMainThread() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<String> fetch = executor.submit(() -> GaidUtil.getAdvertisingId(app));
            idleUntil(fetch::isDone);
            return fetch.get();
        } finally {
            executor.shutdown();
        }
    }

    @Before
    public void clearCachedId() throws Exception {
        Field cached = GaidUtil.class.getDeclaredField("sAdvertisingId");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void initFetchesIdFromPlayServices() throws Exception {
        playServicesAnswer(ID);

        GaidUtil.init(app);
        // Polling with a null context waits for the id that init fetches in the background.
        idleUntil(() -> ID.equals(GaidUtil.getAdvertisingId(null)));

        assertEquals(ID, GaidUtil.getAdvertisingId(null));
        assertEquals(ID, GaidUtil.getAdvertisingId(app));
    }

    @Test
    public void missingServiceGivesDefaultThenRetries() throws Exception {
        // With no service registered the fetch returns DEFAULT_VALUE. Registering one afterwards
        // makes the next fetch succeed, which shows that the default was not cached.
        assertEquals(GaidUtil.DEFAULT_VALUE, fetchOffMainThread());

        playServicesAnswer(ID);
        assertEquals(ID, fetchOffMainThread());
    }
}
