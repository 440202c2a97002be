/*
 * Starts the local Backend, points Constant.URL_BASE at it, and runs the app's manifest launcher
 * activity under Robolectric. After letting the main looper run, it builds the activity the
 * launcher started, then checks each main-screen tab button in turn, waits until the backend is
 * quiet, and prints every visible non-empty text of the window.
 */
package com.solmelix.baizhehui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solmelix.baizhehui.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

/**
 * Launches the app under Robolectric from its manifest's launcher against the backend stand-in,
 * and prints what each of the main screen's tabs shows. Not part of the test run; start it with
 * {@code mvn -B -ntp test -Dtest=AppLauncher} (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// The port comes from the backend.port system property; 0, the default, lets the system
		// pick a free one.
		Backend backend = Backend.start(Integer.getInteger("backend.port", 0));
		try {
			Constant.URL_BASE = backend.baseUrl();
			System.out.println("backend stand-in at " + backend.baseUrl());

			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The launcher activity is looked up through the package manager, and the first match
			// is taken.
			Activity splash = Robolectric.buildActivity(
					Class.forName(RuntimeEnvironment.getApplication().getPackageManager()
							.queryIntentActivities(launcher, 0).get(0).activityInfo.name).asSubclass(Activity.class),
					launcher).setup().get();
			// Runs three seconds of looper time so that delayed work of the launcher activity,
			// such as starting the next screen, happens.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(splash).getNextStartedActivity();
			Activity main = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			int[] tabs = { R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4 };
			for (int tab : tabs) {
				((RadioGroup) main.findViewById(R.id.tab_rg_menu)).check(tab);
				BackendTest.settle(backend);
				StringBuilder shown = new StringBuilder();
				texts(main.getWindow().getDecorView(), shown);
				System.out.println("== " + ((TextView) main.findViewById(tab)).getText() + ":" + shown);
			}
		} finally {
			backend.stop();
		}
	}

	private static void texts(View view, StringBuilder out) {
		// A hidden view hides its whole subtree, so the walk stops there.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
