// Stand-in for the Bugtags SDK's CancelButtonClickListener, the cancel button: closes the sign-in.
package com.bugtags.library.fragment;

import android.view.View;

class CancelButtonClickListener implements View.OnClickListener {
	private final LoginFragment fragment;

	CancelButtonClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.cancelLogin();
	}
}
