package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.selvetor.android.fawryplugin.views.activities.BaseActivity;
import com.selvetor.android.fawryplugin.views.activities.ZaltevexPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.checkout2.StepperFragment;
import standin.PaymentBackend;

/**
 * Runs the example under Robolectric against the stand-in backend (see the README), and prints the
 * SDK screen that shows and its title.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws Exception {
        PaymentBackend backend = PaymentBackend.start();
        try {
            Intent start = new Intent().putExtra("server_url", backend.url());
            // setup() runs the host's onCreate, so initialize and launch have already happened
            // here.
            ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class, start).setup().get();
            // Robolectric records startActivityForResult instead of starting anything, so the SDK
            // activity has to be built by hand from the recorded Intent.
            Intent launched = shadowOf(host).getNextStartedActivityForResult().intent;
            ZaltevexPaymentActivity sdk = Robolectric.buildActivity(ZaltevexPaymentActivity.class, launched).setup().get();
            Fragment screen = null;
            // Each pass idles the main looper to run whatever was posted to it, then sleeps 10 ms.
            // The loop ends at the first fragment found or after 15000 ms.
            for (long end = System.currentTimeMillis() + 15000; screen == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                screen = sdk.getFragmentManager().findFragmentById(BaseActivity.FRAME_LAYOUT_CONTAINER);
            }
            // The cast assumes the container holds a StepperFragment.
            System.out.println("SDK screen: " + (screen == null ? "none"
                    : screen.getClass().getSimpleName() + ", title \"" + ((StepperFragment) screen).getTitle() + "\""));
            // get(0) throws if the backend received no request.
            System.out.println("stand-in answered: " + backend.requests.get(0).get("requestCode").getAsString());
        } finally {
            backend.stop();
        }
    }
}
