// Stand-in for the Bugtags SDK's BugtagsService, which the sign-in starts to fetch the user's avatar
// (start_type 100, url): there is no bug-report service here, so it fetches nothing and stops.
package com.bugtags.library;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BugtagsService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
