/*
 * Base class for the screen tests. Before each test it starts a fresh SoapBackend and routes
 * AsyncTask work to a paused executor, so nothing runs until runTasks; after each test both are
 * stopped. Helpers find and click views by their shown text, type into and read fields, and open
 * the screen an activity started. Other helpers call the backend with the same SOAP helper and
 * settings the app uses, including registering a fixed user and signing in.
 */
package com.valbenex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalribex.lib_project.WebCommunicator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.SoapBackend;

/** Runs the app's screens in Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	/**
	 * New for each test, so users, posts and devices never carry over into the next test.
	 */
	protected SoapBackend backend;
	/**
	 * Holds queued AsyncTask work until runAll, letting tests choose when background calls
	 * complete.
	 */
	private final PausedExecutorService tasks = new PausedExecutorService();

	@Before
	public void startBackend() throws Exception {
		backend = new SoapBackend().useAsProxy();
		// Every AsyncTask now runs on tasks instead of real threads, which keeps each test
		// deterministic.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// decoding what is no picture gives null, as on a phone
		ShadowBitmapFactory.setAllowInvalidImageData(false);
	}

	@After
	public void stopBackend() throws Exception {
		backend.stop();
		// shutdownNow drops work that never ran, so it can't run later.
		tasks.shutdownNow();
	}

	/** Runs the queued background work and what it hands back, on every looper, until all is done. */
	protected void runTasks() {
		// Loops because a finished task posts its result to a looper, and that result may queue
		// another task. The loop ends once a pass of runAll runs nothing, right after the loopers
		// were idled; for example, a sign-in task runs, its result posts, and that result queues a
		// load that the next pass runs.
		do {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				shadowOf(looper).idle();
			}
		} while (tasks.runAll() > 0);
	}

	/** Clicks the view that shows this text, as a person would. */
	protected static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("nothing shows " + text);
		}
		view.performClick();
		// Idling the main looper runs what the click posted, such as starting a screen or showing
		// a toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		// Depth-first over the view tree, taking the first TextView whose whole text equals the
		// string. Buttons match too, since they are TextViews.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Reads a field inside any view, such as a list row built by an adapter.
	 */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The screen that activity opened last, started as the system would. */
	protected static <T extends Activity> T opened(Activity activity, Class<T> screen) {
		// Takes the next started intent, checks that it names the expected class, and runs that
		// screen through its lifecycle with the same intent so the extras reach it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Calls the backend as the app does. */
	protected static String call(String method, String... params) throws Exception {
		return WebCommunicator.setWebServiceSOAPCall(GlobalData.URL, GlobalData.NAMESPACE,
				GlobalData.SOAP, method, params);
	}

	/** Registers a user at the backend, as the registration screen does. */
	protected static void register(String email, String photoBase64) throws Exception {
		// A fixed profile as alternating name, value pairs in which only email and photo vary. The
		// password secret is what signIn types.
		String[] user = { "fullname", "Asha Patil", "edu", "B.Com", "bgroup", "O+", "othername",
				"Ravi Patil", "dob", "01 June, 1990", "email", email, "pass", "secret", "mob",
				"9800000000", "business", "Tailor", "img", photoBase64, "address", "Kasba Peth",
				"userid", "", "wardno", "12", "wappno", "9800000001", "karyakarta", "2",
				"matdar", "3" };
		call("RegUser", user);
	}

	/** Registers a user and signs in through the sign-in screen. */
	protected SignInActivity signIn(String email, String photoBase64) throws Exception {
		register(email, photoBase64);
		SignInActivity screen = Robolectric.setupActivity(SignInActivity.class);
		type(screen, R.id.etEmail, email);
		type(screen, R.id.etPassword, "secret");
		click(screen, "Sign in");
		// By the time this returns, the sign-in call has finished and the screen has acted on the
		// answer.
		runTasks();
		return screen;
	}
}
