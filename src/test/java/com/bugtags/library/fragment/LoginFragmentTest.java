/*
 * Drives the sign-in fragment inside a bare host activity under Robolectric. signIn shows the
 * host, types into the fragment's two fields and clicks its finish button. Each test then reads
 * the toast and alert dialog the fragment left behind.
 */
package com.bugtags.library.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.bugtags.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

	/** Shows the sign-in as the bug-report SDK does: an activity holding the fragment. */
	public static class Host extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// android.R.id.content is the activity's own content frame, so the fragment's layout
			// fills the screen and its fields are found through host.findViewById.
			getFragmentManager().beginTransaction().add(android.R.id.content, new LoginFragment()).commit();
		}
	}

	/**
	 * Text is set exactly as given, so any trimming is the fragment's own: " tester " gets
	 * through, and "  " is refused as an empty name.
	 */
	private static Host signIn(String username, String password) {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		((EditText) host.findViewById(R.id.usernameText)).setText(username);
		((EditText) host.findViewById(R.id.passwordText)).setText(password);
		host.findViewById(R.id.finishButton).performClick();
		return host;
	}

	@Test
	public void aSignInReachesTheServiceAndTheFragmentShowsItsAnswer() {
		Host host = signIn(" tester ", "secret");
		// Read before the looper runs, while the request is still outstanding, so the progress
		// dialog must already be showing.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.isShowing());
		// Running the main looper delivers the failed answer, which must post the failure toast
		// and dismiss the progress dialog.
		ShadowLooper.idleMainLooper();
		// the service can't be reached here
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
		// A failed sign-in leaves the host open rather than finishing it.
		assertFalse(host.isFinishing());
	}

	@Test
	public void anEmptyUserNameOrPasswordIsRefusedWithTheFragmentsMessages() {
		signIn("  ", "secret");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		signIn("tester", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// No alert dialog at all in this test means neither refusal started a request.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
