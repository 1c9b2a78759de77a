package com.Telnetia.ayi51cast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.tool.StaticProperty;

import java.util.Timer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the core area's tests: start screens as the app does, log in, read what the user sees. */
public abstract class CoreTest extends AppTest {
	static final String BROKER = "13800000001";

	@After
	public void stopCountdown() {
		// The timer is static and shared by every test. A cancelled java.util.Timer cannot
		// schedule again, so a new one replaces it, and the limit goes back to 0 so no countdown
		// carries into the next test.
		StaticProperty.timer.cancel();
		StaticProperty.timer = new Timer();
		StaticProperty.REGISTERTIMELIMIT = 0;
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** the state a login leaves for the seed broker */
	static void loggedIn() {
		SharedPreVlaue.writeUserid(app(), BROKER);
		SharedPreVlaue.writeUserphone(app(), BROKER);
		SharedPreVlaue.writeUsername(app(), "张敏");
	}

	/** builds the activity the intent names, as Android starts it */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent i) throws Exception {
		// The class is read from the intent's component, so the intent must name one explicitly.
		// An implicit intent has no component and fails here.
		return (T) Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** the next activity the app started (null when none) */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** the tab host as it opens after login, and the screen of the tab tapped */
	static Activity tab(MainTabActivity host, int index) {
		((android.view.ViewGroup) host.findViewById(R.id.llTabs)).getChildAt(index).performClick();
		// The tab's screen is read only after the click, because the click is what switches it.
		return host.getLocalActivityManager().getCurrentActivity();
	}

	static String title(Activity a) {
		return ((FoundationActivity) a).getTxttitle().getText().toString();
	}

	static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** runs the looper until the latest toast reads text; then forgets the toasts */
	static void waitToast(String text) {
		// The toasts are reset after the match, so a later wait for the same text cannot pass on
		// this old toast.
		waitFor(() -> text.equals(toast()));
		ShadowToast.reset();
	}
}
