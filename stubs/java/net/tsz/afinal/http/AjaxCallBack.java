// Stand-in for the afinal library's AjaxCallBack: the callback FinalHttp calls on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Called first, before the request is sent. */
	public void onStart() {
	}

	/** Called once after the body is read: count is the total size, current the bytes read. */
	public void onLoading(long count, long current) {
	}

	/** Called with the response body (a String) for a 2xx status. */
	public void onSuccess(T t) {
	}

	/** Called for a non-2xx status (errorNo is the status) or an I/O error (errorNo is 0). */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
