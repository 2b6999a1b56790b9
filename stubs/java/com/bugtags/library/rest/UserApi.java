// Stand-in for the Bugtags SDK's UserApi: the bug-report service's sign-in can't be reached here, so
// a login answers through its error listener on the main thread, as when the service is out of reach.
package com.bugtags.library.rest;

import android.os.Handler;
import android.os.Looper;

import com.bugtags.library.network.ApiRequest;
import com.bugtags.library.utils.JsonObject;
import com.bugtags.library.vender.volley.Response;
import com.bugtags.library.vender.volley.VolleyError;

public final class UserApi {

	private UserApi() {
	}

	public static ApiRequest login(String username, String password, String captcha, String captchaNonce,
			Response.Listener<JsonObject> listener, final Response.ErrorListener errorListener) {
		final ApiRequest request = new ApiRequest();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!request.isCanceled()) {
					errorListener.onErrorResponse(new VolleyError("the bug-report service can't be reached"));
				}
			}
		});
		return request;
	}
}
