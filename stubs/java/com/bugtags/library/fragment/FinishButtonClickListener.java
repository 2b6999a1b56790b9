// Stand-in for the Bugtags SDK's FinishButtonClickListener, the sign-in button: tries to sign in.
package com.bugtags.library.fragment;

import android.view.View;

class FinishButtonClickListener implements View.OnClickListener {
	private final LoginFragment fragment;

	FinishButtonClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.attemptLogin();
	}
}
