// Stand-in for the Bugtags SDK's SessionManager: the bug-report service's session, which is told of a
// sign-in; there is no service here, so it does nothing.
package com.bugtags.library.biz;

public final class SessionManager {
	private static final SessionManager INSTANCE = new SessionManager();

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		return INSTANCE;
	}

	public void onLogin() {
	}
}
