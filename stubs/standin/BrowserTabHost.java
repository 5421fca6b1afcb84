package standin;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN for a browser's custom tabs service, a host that lives in another process. A plain
 * binder that reads each call as that service would, remembers it, and answers: warmup succeeds
 * once, a callback must open a session before it may prefetch a URL or update the visuals.
 */
public class BrowserTabHost extends Binder {

    private static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

    /** Each call received: its code and its arguments in order. */
    public final List<List<Object>> calls = new ArrayList<>();
    private final Set<IBinder> sessions = new HashSet<>();
    private boolean warm;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        List<Object> call = new ArrayList<>();
        call.add(code);
        boolean answer;
        if (code == 2) {
            call.add(data.readLong());
            answer = !warm;
            warm = true;
        } else {
            IBinder callback = data.readStrongBinder();
            call.add(callback);
            if (code == 3) {
                answer = callback != null && sessions.add(callback);
            } else if (code == 4) {
                call.add(data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null);
                call.add(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                call.add(data.createTypedArrayList(Bundle.CREATOR));
                answer = sessions.contains(callback);
            } else if (code == 6) {
                call.add(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                answer = sessions.contains(callback);
            } else {
                // Calls other than warmup, newSession, mayLaunchUrl and updateVisuals are refused
                // here, whereas a browser's service also answers extraCommand and later calls.
                return false;
            }
        }
        calls.add(call);
        reply.writeNoException();
        reply.writeInt(answer ? 1 : 0);
        return true;
    }
}
