// Stand-in for the Tencent location search SDK's HttpResponseListener: receives a search's answer.
package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

public interface HttpResponseListener<T> {

	void onSuccess(int statusCode, Header[] headers, T object);

	void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
