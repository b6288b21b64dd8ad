/*
 * Opens the activity the manifest's launch intent names, runs pending tasks, then prints that
 * screen's visible text depth-first through its view tree, with buttons shown in parentheses.
 */
package com.valbenex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, left out of the test run: the manifest's launcher activity, run with the
 * backend stand-in behind the proxy, printing what its screen shows.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends ScreenTest {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is loaded by name from the launch intent, so any launcher activity works
		// without a compile-time reference to it.
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		runTasks();
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets instead, so an empty box hinted Email
			// prints [Email], and one with no hint prints [null].
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: "[" + text.getHint() + "]";
			System.out.println((view instanceof Button ? "(" + shown + ")" : shown));
		}
		// Containers are walked even when hidden, since only text views check their own
		// visibility, so a visible child of a gone layout still prints.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
