/*
 * Checks that the app starts as the platform would start it: the Application from the manifest
 * must be a BaseActivity, and the activity resolved for MAIN/LAUNCHER in this package must be
 * LoginActivity. That class is loaded by its resolved name and set up with the launcher intent.
 * Its window is then laid out at 480x800 and drawn into target/start.png. The visible texts are
 * printed and must include the forgot-password label.
 */
package com.Telnetia.ayi51cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the Application from the manifest, then the launcher activity, as Android starts
 * them; writes target/start.png and prints the texts on the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

	@Test
	public void launcherStartsFromTheManifest() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof BaseActivity);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();
		// The condition already holds, so this runs the main looper once, which lets queued
		// start-up tasks finish before the screen is drawn.
		waitFor(() -> true);

		View root = activity.getWindow().getDecorView();
		// Measure and layout are called by hand so the tree has the same 480x800 size as the
		// bitmap it is drawn into; EXACTLY pins both sides.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// The path has a directory part, so getParentFile is not null; mkdirs creates target when
		// it is missing and does nothing when it exists.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String texts = texts(root);
		System.out.println("Screen " + cls.getSimpleName() + " (picture: " + png.getAbsolutePath() + "):\n" + texts);
		assertTrue(texts.contains("忘记密码"));
	}
}
