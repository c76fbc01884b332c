/*
 * Starts the launcher activity once and checks the first screen: the home menu with its titles,
 * the bar icons and ad view visible, and the startup dialog showing. It also checks that the
 * app-wide crash reporter and the login library are set up, and that logout closes the active
 * session.
 */
package com.talmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;
import com.sromku.simple.fb.SimpleFacebook;
import com.talmelin.fragments.FragmentHomeMenu;
import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsOnTheHomeMenuWithTheTrialNotice() {
		ActivityMainScreen activity = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		// Robolectric's main looper is paused, so the dialog and other work posted during startup
		// only appear after idling.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FragmentHomeMenu);
		assertEquals("Life Guidance", ((TextView) activity.findViewById(R.id.home_title)).getText().toString());
		assertEquals("Life Wisdom", ((TextView) activity.findViewById(R.id.life_wisdom_title)).getText().toString());
		assertEquals("Life Direction", ((TextView) activity.findViewById(R.id.life_direction_title)).getText().toString());
		assertEquals("Instructions", ((TextView) activity.findViewById(R.id.instruction_btn)).getText().toString());
		for (int id : new int[] { R.id.home_img, R.id.share_img, R.id.journal_img, R.id.more_img, R.id.adView }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// The trial notice is taken to be the newest dialog once startup has settled.
		Dialog trial = ShadowDialog.getLatestDialog();
		assertTrue(trial.isShowing());

		assertNotNull(ACRA.getErrorReporter());
		assertNotNull(SimpleFacebook.getConfiguration());
		// callFacebookLogout is static on the application class and must leave the active session
		// closed.
		LifeGuidanceInspiration.callFacebookLogout();
		assertTrue(Session.getActiveSession().isClosed());
	}
}
