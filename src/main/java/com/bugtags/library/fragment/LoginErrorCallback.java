/*
 * Handles a failed login request by clearing the fragment's pending request reference and showing
 * the generic login failure text through handleLoginError(null).
 */
package com.bugtags.library.fragment;

import com.bugtags.library.vender.volley.Response;
import com.bugtags.library.vender.volley.VolleyError;

class LoginErrorCallback implements Response.ErrorListener{
    final LoginFragment loginFragment;

    LoginErrorCallback(LoginFragment fragment) {
        loginFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loginFragment.loginRequest = null;
        loginFragment.handleLoginError(null);
    }
}
