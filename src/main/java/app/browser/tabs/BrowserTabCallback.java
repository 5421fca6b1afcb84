/*
 * Declares the client-side callback contract for a custom tabs session and a Binder stub that
 * turns incoming transactions into calls on it. A remote service sends a Parcel with a transaction
 * code. Stub.onTransact checks the interface token, reads the arguments in the order they were
 * written, calls the matching abstract method and writes an exception-free reply. Only transaction
 * 7 returns data: a presence flag followed by the result Bundle. A subclass supplies the six
 * handlers, and the stub registers itself under the descriptor in its constructor.
 */
package app.browser.tabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which a custom tabs service calls back into the client.
 */
public interface BrowserTabCallback extends IInterface {

    /**
     * Handles a command that expects a result.
     * @return a result Bundle or null
     */
    Bundle extraCallbackWithResult(String commandName, Bundle args);

        /**
         * The Uri and the details Bundle arrive as null when the sender wrote a zero presence
         * flag; success is decoded from an int, and any nonzero value means true.
         */
        void notifyNavigation(int navigationEvent,  Uri url, boolean success, Bundle details);

        void notifyExtraCallback(int callbackType, Bundle args);

        void notifyCustomEvent(String eventName, Bundle args);

        void notifyChannelEvent(String channelName, Bundle args);

        void notifyBundle(Bundle args);

    abstract class Stub extends Binder implements BrowserTabCallback {
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface on this binder
            // return the object itself to callers in the same process.
            this.attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must read fields in exactly the order the sending side wrote them; a
            // mismatch shifts every later read.
            switch(code) {
                // interface descriptor request
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("android.support.customtabs.ICustomTabsCallback");
                    return true;
                case 2:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    // A nullable Bundle is sent as an int flag followed by the Bundle only when
                    // the flag is nonzero, so a flag of 0 yields null without reading further.
                    this.notifyExtraCallback(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    this.notifyCustomEvent(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    this.notifyBundle(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    this.notifyChannelEvent(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    // Reads in sequence: the event int, the Uri flag and Uri, the success int,
                    // then the Bundle flag and Bundle.
                    this.notifyNavigation(data.readInt(), data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null, data.readInt() != 0, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    Bundle result = this.extraCallbackWithResult(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    // Mirrors the input encoding: 1 and then the Bundle, or just 0 for null, so
                    // the caller can tell an empty result from none.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    // Codes not listed above fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

}
