/*
 * Binds to the service, waits up to ten seconds on a latch for the connection, then makes one raw
 * binder call and returns the string in the reply. The connection callback arrives on the main
 * thread, so calling from there is refused: the wait would keep the callback from ever running.
 * After a successful bind, the service is unbound on every exit, including timeouts and binder
 * errors.
 */
package com.unity3d.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Reads the advertising id from Google Play services' advertising-id service. */
public class AdvertisingIdClient {
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * The code of the service's id query. Binder transaction codes start at
     * IBinder.FIRST_CALL_TRANSACTION, which is 1.
     */
    private static final int TRANSACTION_GET_ID = 1;
    private static final long TIMEOUT_SECONDS = 10;

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private static final class Connection implements ServiceConnection {
        private final CountDownLatch connected = new CountDownLatch(1);
        /**
         * The main thread writes this and the blocked caller reads it. The latch countdown orders
         * the write before the caller's read.
         */
        private volatile IBinder binder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            connected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /** Blocks until the service answers, so it must not run on the main thread. */
    public static Info getAdvertisingIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        Connection connection = new Connection();
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services not available");
        }
        try {
            // A false await means ten seconds passed without a connection. The null check covers a
            // connection that delivered no binder.
            if (!connection.connected.await(TIMEOUT_SECONDS, TimeUnit.SECONDS) || connection.binder == null) {
                throw new IOException("Advertising id service not connected");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                connection.binder.transact(TRANSACTION_GET_ID, data, reply, 0);
                // Rethrows any exception the service wrote into the reply before the id string is
                // read.
                reply.readException();
                return new Info(reply.readString());
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }
}
