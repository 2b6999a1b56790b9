/*
 * Reads a login response that arrived without a transport error, first clearing the fragment's
 * pending request and then branching on the ret code. ret 0 with a non-empty data object goes to
 * handleLoginSuccess. Every other outcome goes to handleLoginError, after the captcha row is shown
 * and refreshed for codes 100006 and 100007, or hidden for any other code.
 */
package com.bugtags.library.fragment;

import android.view.View;

import com.bugtags.library.utils.JsonObject;
import com.bugtags.library.vender.volley.Response;

class LoginSuccessCallback implements Response.Listener<JsonObject> {

    final LoginFragment loginFragment;

    LoginSuccessCallback(LoginFragment fragment) {
        loginFragment = fragment;
    }

    @Override
    public void onResponse(JsonObject resp) {
        loginFragment.loginRequest = null;

        int retCode = resp.getInt("ret");
        // ret 0 means success. If the data object is empty, it is handled as an error.
        if (retCode == 0) {
            if (resp.getJsonObject("data").length() > 0 ) {
                JsonObject eResp = resp.getJsonObject("data");
                loginFragment.handleLoginSuccess(eResp);
            } else {
                loginFragment.handleLoginError(null);
            }
        } else {
            // 100006 / 100007: the server asks for a captcha
            if (retCode == 100007 || retCode == 100006) {
                loginFragment.captchaLayout.setVisibility(View.VISIBLE);
                loginFragment.captchaUrl = resp.getJsonObject("data").getString("url");
                loginFragment.refreshCaptcha();
            } else {
                loginFragment.captchaLayout.setVisibility(View.GONE);
            }

            // An empty msg falls back to the fragment's generic failure text.
            if (resp.getString("msg").length() > 0) {
                String error = resp.getString("msg");
                loginFragment.handleLoginError(error);
            } else {
                loginFragment.handleLoginError(null);
            }
        }
    }
}
