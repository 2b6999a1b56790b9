package com.dalvetec.worker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetec.worker.base.App;
import com.dalvetec.worker.base.RunningBackend;
import com.dalvetec.worker.base.Waiting;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/**
 * Starts the app in its host, as a phone would: Robolectric creates the Application from the
 * manifest and shows the manifest's launcher activity, against the backend stand-in (started on
 * a free port unless worker.host is given; as the HTTP proxy, it answers the weather service's
 * requests too). The splash runs its course; each screen that opens is printed with the texts it
 * shows, until none opens for five seconds. Not part of the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Backend backend = null;
		if (System.getProperty("worker.host") == null) {
			backend = Backend.start(0);
			RunningBackend.pointAt(backend);
		}
		try {
			Activity screen = App.launch();
			while (screen != null) {
				print(screen);
				screen = next();
			}
		} finally {
			if (backend != null) {
				backend.stop();
				RunningBackend.unpoint();
			}
		}
	}

	/** The next screen the app opens, shown; null when none opens for five seconds. */
	private static Activity next() {
		Intent[] started = new Intent[1];
		boolean opened = Waiting.within(5000, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return opened ? App.show(started[0]) : null;
	}

	private static void print(Activity screen) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
