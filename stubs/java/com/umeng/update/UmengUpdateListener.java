// Stand-in for the Umeng update service's listener: the status of a check (0 update, 1 none, 3 time out).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
