// Stand-in for the Bugtags SDK's TokenStore: keeps the bug-report service's access token.
package com.bugtags.library.biz;

public final class TokenStore {
	private static String token;

	private TokenStore() {
	}

	public static void setToken(String accessToken) {
		token = accessToken;
	}
}
