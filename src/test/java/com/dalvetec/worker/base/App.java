package com.dalvetec.worker.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as its host does: the manifest's launcher activity first, then each activity that
 * the app starts, created and shown in turn.
 */
public class App {

	/**
	 * A new process (nobody signed in in memory, the regions loaded from the backend as the
	 * Application does when it starts) showing the manifest's launcher activity.
	 */
	public static Activity launch() {
		BaseApplication.setIsLogin(false);
		BaseApplication.setUserId(null);
		BaseApplication.setRelationId(null);
		BaseApplication.loadRegions();
		Waiting.until(() -> !BaseApplication.mCityList.isEmpty());
		Context context = RuntimeEnvironment.getApplication();
		return show(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Waits until the app starts an activity, then shows it. */
	public static Activity next() {
		Intent[] started = new Intent[1];
		Waiting.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return show(started[0]);
	}

	/** Hands the result that a finished screen set to the screen that started it, as the host does. */
	public static void back(Activity caller, Activity screen) {
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Shows the activity an intent of the app names, as the host does. */
	public static Activity show(Intent intent) {
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
