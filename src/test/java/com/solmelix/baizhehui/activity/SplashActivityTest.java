/*
 * Checks that the manifest resolves exactly one launcher activity, the splash, and that the splash
 * shows a single content view and then starts the main screen after its delay. The main looper is
 * advanced by hand in two steps so the state can be seen just before and just after the 3 s mark.
 */
package com.solmelix.baizhehui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The start: the manifest's launcher is the splash, which opens the main screen after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launcherShowsSplashThenStartsMain() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// Exactly one match, so no other activity also claims the launcher category.
		assertEquals(1, found.size());
		assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		android.view.ViewGroup content = (android.view.ViewGroup) splash.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());

		// 2900 ms falls short of the delay, so the splash must still be running; another 200 ms
		// brings the total to 3100 ms, past the delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
