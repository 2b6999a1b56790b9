// Stand-in for the Volley copy in the Bugtags SDK: a request that failed.
package com.bugtags.library.vender.volley;

public class VolleyError extends Exception {
	private static final long serialVersionUID = 1L;

	public VolleyError(String message) {
		super(message);
	}
}
