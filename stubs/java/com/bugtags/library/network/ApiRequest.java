// Stand-in for the Bugtags SDK's ApiRequest: a request under way; a cancelled one answers nothing.
package com.bugtags.library.network;

public class ApiRequest {
	private boolean canceled;

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}
}
