// The README's start command (a launcher, not a test of the app): starts the stub server, the stand-in of
// the app's backend, then launches the app under Robolectric as Android would (the App application from
// the manifest, then the launcher SplashScreenActivity), lets it run and prints the screen it reaches.
// Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartApp {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// The phone's SIM carries the number its vehicle is registered with at the server (the first seeded one).
		String phone = server.state().getAsJsonObject("vehicles").entrySet().iterator().next().getValue()
				.getAsJsonObject().get("mobile_no").getAsString();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);

		// The launcher activity of the manifest (SplashScreenActivity), then each activity the app starts.
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		for (int hop = 0; hop < 5 && next != null && next.getComponent() != null; hop++) {
			System.out.println("[start] -> " + next.getComponent().getShortClassName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			screen = Robolectric.buildActivity(c, next).setup().get();
			next = nextStarted(app, 15000);
		}
		System.out.println("[start] screen reached: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[start] dialog on top:");
			print(dialog.getWindow().getDecorView());
		}
	}

	/**
	 * Lets the app run (main looper, background tasks, the services it starts, as Android runs them) until
	 * it starts an activity, or the time is up.
	 */
	@SuppressWarnings("unchecked")
	private static Intent nextStarted(Application app, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = shadowOf(app).getNextStartedService();
			// Each start builds a fresh service and runs onCreate again, unlike Android, which
			// reuses a running one; at most one start is handled per pass of the loop.
			if (service != null && service.getComponent() != null)
				Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service)
						.create().startCommand(0, 1);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(100);
		}
		return null;
	}

	private static void print(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
			System.out.println("[start]   " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
