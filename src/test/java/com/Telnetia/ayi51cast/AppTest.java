package com.Telnetia.ayi51cast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Telnetia.ayi51cast.server.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs each test in Robolectric with the backend stand-in in-process, freshly seeded. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected String server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		System.setProperty("ayi51.server", server);
	}

	@After
	public void stopServer() {
		StubServer.stop();
		// The property is cleared so that an address changed by one test does not carry into the
		// next.
		System.clearProperty("ayi51.server");
	}

	/** Runs the main looper until cond holds; the app's threads answer in real time. */
	public static void waitFor(BooleanSupplier cond) {
		// Ten seconds, after which the test fails instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Replies from other threads reach the main looper, so it is idled again on every
			// pass, with 20 ms sleeps in between.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** The texts of the shown TextViews (buttons and fields too) under v, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// An empty field falls back to its hint, so it still shows what it asks for.
			if (t.length() == 0) t = ((TextView) v).getHint();
			if (t != null && t.length() > 0) sb.append(t).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
		}
	}
}
