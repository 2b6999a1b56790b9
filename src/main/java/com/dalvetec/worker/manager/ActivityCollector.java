/*
 * Holds a static list of registered activities; finishAll finishes each one not already finishing
 * and then empties the list.
 */
package com.dalvetec.worker.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录运行中的Activity，finishAll 关闭全部
 */
public class ActivityCollector {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		// Loops over a copy so that changes to the list while activities finish can't break the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
