/*
 * Declares the service side of a custom tabs connection and a client proxy that turns calls into
 * Binder transactions. asInterface returns a same-process implementation when the binder offers
 * one, and otherwise wraps the binder in Proxy. Each Proxy method takes two pooled Parcels, writes
 * the interface token and arguments, and calls transact with a fixed code. It then rethrows any
 * remote exception through readException, decodes an int as the boolean result and recycles both
 * Parcels in a finally block. Callbacks travel as strong binders, so the service can call back
 * into a BrowserTabCallback stub.
 */
package app.browser.tabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface BrowserTabService extends IInterface {

    boolean warmup(long ts) throws RemoteException;

    boolean mayLaunchUrl(BrowserTabCallback cb, Uri url, Bundle options, List<Bundle> otherLikelyBundles) throws RemoteException;

    boolean newSession(BrowserTabCallback cb) throws RemoteException;

    boolean updateVisuals(BrowserTabCallback cb, Bundle extras) throws RemoteException;

    public abstract static class Stub extends Binder implements BrowserTabService {
        public Stub() {
        }

        /**
         * A null binder, as from a disconnected service, gives null rather than a proxy.
         */
        public static BrowserTabService asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                // queryLocalInterface yields an object only when the binder lives in this process;
                // calls then go directly to it with no marshalling.
                IInterface iin = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
                return iin != null && iin instanceof BrowserTabService?(BrowserTabService)iin:new Proxy(binder);
            }
        }

        private static class Proxy implements BrowserTabService {
            /**
             * Binder of the remote service; every call is sent through it, and asBinder hands it
             * back.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean warmup(long ts) throws RemoteException {
                Parcel data = Parcel.obtain();
                // Parcels come from a shared pool, which is why each method recycles them on every
                // path, including when transact or readException throws.
                Parcel reply = Parcel.obtain();

                boolean _result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(ts);
                    remote.transact(2, data, reply, 0);
                    // Must come before readInt: the reply starts with an exception header, and
                    // this rethrows the remote exception here instead of letting it be read as
                    // data.
                    reply.readException();
                    // The service answers with an int, and any nonzero value counts as true; for
                    // example, 1 gives true and 0 gives false.
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public boolean newSession(BrowserTabCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean _result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is written as a null binder, so the service receives no
                    // callback object.
                    data.writeStrongBinder(cb != null?cb.asBinder() : null);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public boolean mayLaunchUrl(BrowserTabCallback cb, Uri url, Bundle options, List<Bundle> otherLikelyBundles) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean _result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(cb != null?cb.asBinder() : null);
                    // Nullable objects use a presence flag, either 1 followed by the Uri or only
                    // 0, which the receiving side uses to decide whether to read a Uri.
                    if(url != null) {
                        data.writeInt(1);
                        url.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if(options != null) {
                        data.writeInt(1);
                        options.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // writeTypedList writes a count and then each Bundle; a null list is encoded
                    // as a count of -1.
                    data.writeTypedList(otherLikelyBundles);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public boolean updateVisuals(BrowserTabCallback cb, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean _result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(cb != null?cb.asBinder() : null);
                    if(extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // 6 is updateVisuals in the service's numbering.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this proxy, so passing the interface on
                // hands over the service's own binder.
                return remote;
            }
        }
    }
}
