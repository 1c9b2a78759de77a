package com.Telnetia.ayi51cast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.server.Store;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the money tests: the seed broker 13800000001 (张敏) logged in, screens started as the app starts them. */
public abstract class MoneyTest extends AppTest {
	static final String ME = "13800000001";
	Intent req; // the intent that started the screen last built by next()

	Application app() { return RuntimeEnvironment.getApplication(); }

	void login(String id, String name) {
		SharedPreVlaue.writeUserid(app(), id);
		SharedPreVlaue.writeUsername(app(), name);
	}

	/** the activity the app started last, checked and built from its intent */
	<T extends Activity> T next(Class<T> c) {
		// getNextStartedActivity removes the intent it returns, so each started screen is read
		// once. The start may come from a background task, so this waits for it.
		waitFor(() -> (req = shadowOf(app()).getNextStartedActivity()) != null);
		assertEquals(c.getName(), req.getComponent().getClassName());
		return Robolectric.buildActivity(c, req).setup().get();
	}

	/** the screen shown in the tab host (Robolectric's ActivityGroup shadow answers getCurrentActivity() itself) */
	static Activity shown(MainTabActivity t) { return t.getLocalActivityManager().getCurrentActivity(); }

	ActivityController<MainTabActivity> tabs(int tab) {
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
		((ViewGroup) c.get().findViewById(R.id.llTabs)).getChildAt(tab).performClick();
		return c;
	}

	/** hands the finished screen's result back to the screen that asked for it */
	void back(Activity to, Intent request, Activity from) {
		// The result code and intent come from the finished screen; the request is the intent that
		// started it.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	static void set(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

	static void click(Activity a, int id) { a.findViewById(id).performClick(); }

	static String toast() { return ShadowToast.getTextOfLatestToast(); }

	static String screen(Activity a) { return texts(a.getWindow().getDecorView()); }

	static View row(Activity a, int list, int i) {
		ListView lv = a.findViewById(list);
		// The row comes from the adapter, so it need not be on screen.
		return lv.getAdapter().getView(i, null, lv);
	}

	static int rows(Activity a, int list) {
		ListView lv = a.findViewById(list);
		// This returns -1 while there is no adapter, so a wait for 0 rows cannot pass before the
		// list loads. Footer rows such as load-more are not counted.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	static Map<String, String> bill(String id) { return Store.find("bills", "BILL_ID", id); }

	/**
	 * Nothing listens on port 1 of loopback, so every request fails and the app shows 网络异常.
	 */
	static void noServer() { System.setProperty("ayi51.server", "http://127.0.0.1:1"); }
}
