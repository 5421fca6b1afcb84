package testsupport;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Back as the platform's Activity does it: pop the fragment back stack, else finish. Robolectric's
 * own shadow only finishes.
 */
@Implements(Activity.class)
public class PlatformBack extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        // popBackStackImmediate returns false when the platform fragment back stack is empty. Only
        // then does back finish.
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            activity.finish();
        }
    }
}
