// Stand-in for the Bugtags SDK's UserManager: keeps the signed-in user of the bug-report service.
package com.bugtags.library.biz;

import com.bugtags.library.utils.JsonObject;

public final class UserManager {
	private static final UserManager INSTANCE = new UserManager();
	private JsonObject user;

	private UserManager() {
	}

	public static UserManager getInstance() {
		return INSTANCE;
	}

	public void setUser(JsonObject user) {
		this.user = user;
	}
}
