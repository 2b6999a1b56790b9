/*
 * Keeps a static list of activities; each addActivity first drops entries that are already
 * finishing, so the list holds the new one plus those still open.
 */
package com.dalvetec.worker.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录同一任务的详情和施工计划界面
 */
public class ProjectDetailsAndDecisionPlanActivityCollector {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activities.add(activity);
	}
}
