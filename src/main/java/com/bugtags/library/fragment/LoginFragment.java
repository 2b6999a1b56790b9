/*
 * Drives a login screen that reads the username, password and optional captcha fields, checks
 * them, shows a progress dialog and sends the request through UserApi.login. The two callback
 * classes set loginRequest back to null and then call handleLoginSuccess or handleLoginError, and
 * both handlers dismiss the dialog. On success the user and token are stored, the session is
 * notified, an avatar download may be started through BugtagsService, and the host activity is
 * finished. The success callback can reveal the captcha row and set captchaUrl. refreshCaptcha
 * then loads an image under a fresh nonce, and the next attempt sends that nonce.
 */
package com.bugtags.library.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.R;
import com.bugtags.library.network.ApiRequest;
import com.bugtags.library.network.ImageLoader;
import com.bugtags.library.rest.UserApi;
import com.bugtags.library.utils.JsonObject;
import com.bugtags.library.utils.Logger;
import com.bugtags.library.biz.SessionManager;
import com.bugtags.library.biz.TokenStore;
import com.bugtags.library.biz.UserManager;

import java.util.UUID;

public class LoginFragment extends BaseFragment  {

    private EditText usernameEdit;
    private EditText passwordEdit;
    RelativeLayout captchaLayout;
    private EditText captchaEdit;
    private ImageView captchaImage;
    /**
     * Base captcha address written by the success callback; refreshCaptcha does nothing while it
     * is null.
     */
    String captchaUrl;
    /**
     * Nonce of the captcha image currently shown, sent with every login; it stays null until the
     * first refresh, so an attempt without a captcha passes null here.
     */
    private String captchaNonce;

    private AlertDialog loadingDialog;
    /**
     * Request in flight; both callbacks reset it to null, and onDestroy cancels it if it is still
     * set.
     */
    ApiRequest loginRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.btg_fragment_login;
    }

    @Override
    protected void bindViews(ViewGroup mainView, Bundle savedInstanceState) {
        mainView.findViewById(R.id.finishButton).setOnClickListener(new FinishButtonClickListener(this));
        mainView.findViewById(R.id.cancelButton).setOnClickListener(new CancelButtonClickListener(this));

        usernameEdit = (EditText) mainView.findViewById(R.id.usernameText);
        passwordEdit = (EditText) mainView.findViewById(R.id.passwordText);

        captchaLayout = (RelativeLayout) mainView.findViewById(R.id.captchaView);
        captchaEdit = (EditText) mainView.findViewById(R.id.captchaText);
        captchaImage = (ImageView) mainView.findViewById(R.id.captchaImage);
        captchaImage.setOnClickListener(new CaptchaImageClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A request still pending at destruction is cancelled, and the dialog is dismissed so it
        // does not outlive the fragment.
        if(loginRequest != null) {
            loginRequest.cancel();
        }
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onPause() {
        trackPause();//track
        super.onPause();
    }

    @Override
    public void onResume() {
        trackResume();//track
        super.onResume();
    }

    final void refreshCaptcha() {
        if(captchaUrl != null) {
            // A new UUID on each refresh makes every image URL distinct, e.g. base /captcha
            // becomes /captcha?w=160&h=72&_t=<uuid>, and the same value is later sent with the
            // login.
            captchaNonce = UUID.randomUUID().toString();
            String url = String.format("%s?w=160&h=72&_t=%s", captchaUrl, captchaNonce);
            Logger.info("url:",url);
            ImageLoader.load(captchaImage, url);
        }
    }

    final void attemptLogin() {

        // Username and password are trimmed, so input of only spaces counts as empty; the captcha
        // is not trimmed.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String captcha = null;

        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(R.string.btg_login_username_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.btg_login_password_empty);
            return;
        }
        // A captcha is demanded only while its row is visible; otherwise captcha stays null.
        if (captchaLayout.getVisibility() == View.VISIBLE) {
            captcha = captchaEdit.getText().toString();
            if (TextUtils.isEmpty(captcha)) {
                ToastUtils.show(R.string.btg_login_captcha_needed);
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getHostActivity(), R.style.BtgAlertDialog));
        builder.setMessage(R.string.btg_login_progress);
        // A touch outside can close the dialog, but that does not cancel the request, whose
        // callbacks still run.
        loadingDialog = builder.show();
        loadingDialog.setCanceledOnTouchOutside(true);

        // Stored so onDestroy can cancel it; each callback clears it when a response or error
        // arrives.
        loginRequest = UserApi.login(username, password, captcha, captchaNonce,
                new LoginSuccessCallback(this), new LoginErrorCallback(this));
    }

    final void cancelLogin() {
        getHostActivity().finish();
    }

    void handleLoginSuccess(JsonObject eResp) {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // If the host activity is gone by the time the response arrives, only the dialog is closed
        // and the result is dropped.
        if(getHostActivity() != null) {
            ToastUtils.show(R.string.btg_login_succeed);
            JsonObject User = eResp.getJsonObject("user");
            String accessToken = eResp.getString("access_token");

            UserManager.getInstance().setUser(User);
            TokenStore.setToken(accessToken);

            // Runs only after the user and token have been stored.
            SessionManager.getInstance().onLogin();

            //下载头像
            if(User != null && User.getString("avatar").length() >0){
                // The service receives start_type 100 and the avatar URL; this is skipped when
                // there is no user or the avatar string is empty.
                Intent serviceIntent = new Intent(getHostActivity(), BugtagsService.class);
                serviceIntent.putExtra("start_type", 100);
                serviceIntent.putExtra("url", User.getString("avatar"));
                getHostActivity().startService(serviceIntent);
            }
            
            getHostActivity().finish();

        }
    }

    void handleLoginError(String message) {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // A server message is shown as given; null falls back to the generic failure string.
        if (message != null) {
            ToastUtils.show(message);
        } else {
            ToastUtils.show(R.string.btg_login_failed);
        }
    }

}
