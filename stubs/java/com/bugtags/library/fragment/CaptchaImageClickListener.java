// Stand-in for the Bugtags SDK's CaptchaImageClickListener, a tap on the captcha: loads a new one.
package com.bugtags.library.fragment;

import android.view.View;

class CaptchaImageClickListener implements View.OnClickListener {
	private final LoginFragment fragment;

	CaptchaImageClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.refreshCaptcha();
	}
}
