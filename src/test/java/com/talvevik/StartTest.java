/*
 * Drives the first screens through Robolectric: splash, start with its app-wall strip, the privacy
 * policy, the keypad that sets or checks the int stored under "password" in the "applock"
 * preferences, and the exit screen. Each step reads the next started intent with next() and often
 * follows it into the new activity. The "exitapp" value read and set through AdClass shapes the
 * exit flow: on the first open ExitActivity sends the user back to Start once. The exit screen's
 * buttons and app-wall strip depend on connectivity as AppStatus reports it.
 */
package com.talvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, privacy policy, set the password, unlock, leave. */
public class StartTest extends Screens {

	/**
	 * Used here only to read and set the "exitapp" value on a given context.
	 */
	private final AdClass prefs = new AdClass();

	/**
	 * Clicks in the order given, so click(p, btn4, btn2, lock) types 4, then 2, then submits.
	 */
	private static void click(Activity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	@Test
	public void splashOpensStartAfterTwoSeconds() throws Exception {
		open(SplashActivity.class);
		// Nothing has started straight after open, so the move to Start is not immediate.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		StartActivity start = follow(next());
		assertEquals(1, prefs.sharedPreferenceReturning(start, "exitapp"));
		assertEquals(1, ((LinearLayout) start.findViewById(R.id.Appwall_id)).getChildCount());
		assertTrue(texts(start.getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList("Start", "Privacy Policy")));
	}

	@Test
	public void privacyButtonShowsThePolicy() throws Exception {
		click(open(StartActivity.class), R.id.pp_btn_id);
		Privacy_policy policy = follow(next());
		assertTrue(texts(policy.getWindow().getDecorView())
				.contains(policy.getString(R.string.privacy_policy)));
	}

	@Test
	public void firstRunSetsThePassword() throws Exception {
		click(open(StartActivity.class), R.id.start_id);
		PasswordActivity password = follow(next());
		TextView shown = password.findViewById(R.id.password_text_id);
		// Back on an empty entry gives the empty-entry toast.
		click(password, R.id.ll_btn_back_id);
		assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
		// "00" is refused as all zeros, and no screen starts.
		click(password, R.id.ll_btn0_id, R.id.ll_btn0_id, R.id.ll_btn_lock_id);
		assertEquals("Password can't be only zeros", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Two backs clear "00", and a lone 4 is too short.
		click(password, R.id.ll_btn_back_id, R.id.ll_btn_back_id, R.id.ll_btn4_id, R.id.ll_btn_lock_id);
		assertEquals("To short", ShadowToast.getTextOfLatestToast());
		// The 5 is erased before 2 is typed, which leaves "42".
		click(password, R.id.ll_btn5_id, R.id.ll_btn_back_id, R.id.ll_btn2_id);
		assertEquals("42", shown.getText().toString());
		click(password, R.id.ll_btn_lock_id);
		assertEquals(LoadActivity.class.getName(), next().getComponent().getClassName());
		// The entry is saved as the int 42, not as text.
		assertEquals(42, password.getSharedPreferences("applock", Context.MODE_PRIVATE)
				.getInt("password", 0));
	}

	@Test
	public void storedPasswordUnlocks() throws Exception {
		// commit() writes synchronously, so the stored password is in place before the activity is
		// created.
		RuntimeEnvironment.getApplication().getSharedPreferences("applock", Context.MODE_PRIVATE)
				.edit().putInt("password", 42).commit();
		PasswordActivity password = open(PasswordActivity.class);
		// 24 does not match the stored 42.
		click(password, R.id.ll_btn2_id, R.id.ll_btn4_id, R.id.ll_btn_lock_id);
		assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Two backs clear "24", then 42 unlocks, starts LoadActivity and finishes the keypad.
		click(password, R.id.ll_btn_back_id, R.id.ll_btn_back_id, R.id.ll_btn4_id,
				R.id.ll_btn2_id, R.id.ll_btn_lock_id);
		assertEquals(LoadActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(password.isFinishing());
	}

	@Test
	public void backLeavesThroughExitActivity() throws Exception {
		// Start is opened with "exitapp" at 1.
		prefs.sharedPreferenceAccepting(RuntimeEnvironment.getApplication(), "exitapp", 1);
		StartActivity start = open(StartActivity.class);
		start.onBackPressed();
		ExitActivity exit = follow(next());
		// The first open returns to StartActivity once.
		assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());
		// After that first open the value is 2.
		assertEquals(2, prefs.sharedPreferenceReturning(exit, "exitapp"));
		// A second open with 2 stays on the exit screen; online by default, it shows the
		// with-internet buttons and one app-wall strip.
		exit = open(ExitActivity.class);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(View.VISIBLE, exit.findViewById(R.id.ll_with_internet_id_ss).getVisibility());
		assertEquals(1, ((LinearLayout) exit.findViewById(R.id.recyclerView_layout)).getChildCount());
		click(exit, R.id.btn_rateus1_id_ss);
		Intent rate = next();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rate-us opens the store page for this package.
		assertEquals("market://details?id=com.talvevik", rate.getDataString());
		// "No" goes back to Start, and "yes" finishes the exit screen.
		click(exit, R.id.btn_no_id1_ss);
		assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());
		click(exit, R.id.btn_yes_id1_ss);
		assertTrue(exit.isFinishing());

		// Back on the keypad also leads to Start.
		open(PasswordActivity.class).onBackPressed();
		assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void offlineExitShowsTheOtherButtons() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, AppStatus.isOnline() returns false, so the offline buttons show
		// and the app-wall layout stays empty.
		shadowOf(manager).setActiveNetworkInfo(null);
		ExitActivity exit = open(ExitActivity.class);
		assertEquals(View.VISIBLE, exit.findViewById(R.id.ll_without_internet_id_ss).getVisibility());
		assertEquals(View.INVISIBLE, exit.findViewById(R.id.ll_with_internet_id_ss).getVisibility());
		assertEquals(0, ((LinearLayout) exit.findViewById(R.id.recyclerView_layout)).getChildCount());
		click(exit, R.id.btn_no_id2_ss);
		assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());
		click(exit, R.id.btn_yes_id2_ss);
		assertTrue(exit.isFinishing());
	}
}
