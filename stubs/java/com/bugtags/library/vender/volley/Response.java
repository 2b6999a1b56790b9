// Stand-in for the Volley copy in the Bugtags SDK: the listeners a request answers through.
package com.bugtags.library.vender.volley;

public final class Response {

	private Response() {
	}

	public interface Listener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}
