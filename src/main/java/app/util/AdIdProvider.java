/*
 * Fetches an ID string by binding to a remote service and calling it with a raw Binder
 * transaction. getGoogleAdId refuses to run on the main thread and checks that a package is
 * installed. It then binds and blocks until the connection hands over the binder through a
 * one-slot queue. AdIdServiceProxy writes an interface token, sends the first call transaction and
 * reads back a string. After a successful bind, the service is unbound whether the call succeeds
 * or throws.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import codec.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;

public class AdIdProvider {

    public static String getGoogleAdId(Context context) throws Exception {
        // Returns early on the main thread because getBinder blocks in queue.take() until
        // onServiceConnected runs, and that callback is delivered on the main thread, so waiting
        // there would hang.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        // getPackageInfo throws if the package is not installed, so the method leaves through its
        // throws clause before binding.
        context.getPackageManager().getPackageInfo(
                StringDecoder.decode(new byte[]{}, ""),
                0);
        AdIdServiceConnection adIdServiceConnection = new AdIdServiceConnection();
        Intent intent = new Intent(
                StringDecoder.decode(new byte[]{}, ""));
        intent.setPackage(StringDecoder.decode(new byte[]{}, ""));
        // When bindService returns false nothing is bound, so it skips unbinding and returns an
        // empty string.
        if (context.bindService(intent,
                adIdServiceConnection,
                Context.BIND_AUTO_CREATE)) {
            try {
                return (new AdIdServiceProxy(
                        adIdServiceConnection.getBinder())).getId();
            } finally {
                context.unbindService(adIdServiceConnection);
            }
        }
        return "";
    }

    private final static class AdIdServiceConnection
        implements ServiceConnection {

        /**
         * Lets getBinder be called once per connection; a second call throws
         * IllegalStateException.
         */
        boolean retrieved = false;
        /**
         * Capacity one holds the single binder passed from the connection callback to the waiting
         * caller.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(
                1);

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.queue.put(service);
            } catch (InterruptedException e) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }

        IBinder getBinder() throws InterruptedException {
            if (this.retrieved) {
                throw new IllegalStateException();
            }
            this.retrieved = true;
            return this.queue.take();
        }
    }

    private final static class AdIdServiceProxy
        implements IInterface {

        private IBinder binder;

        AdIdServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        public IBinder asBinder() {
            return this.binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, ""));
                this.binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // readException rethrows any exception the service wrote into the reply before the
                // string is read.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
