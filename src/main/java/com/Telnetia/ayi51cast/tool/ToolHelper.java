package com.Telnetia.ayi51cast.tool;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Base64;

/**
 * Image and file helpers.
 */
public class ToolHelper {

	/** Circular crop of the centre square of bm (avatars). */
	public static Bitmap toRoundBitmap(Bitmap bm) {
		int size = Math.min(bm.getWidth(), bm.getHeight());
		int left = (bm.getWidth() - size) / 2;
		int top = (bm.getHeight() - size) / 2;
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bm, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return out;
	}

	/** Copy of bm with corners rounded by roundPx. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bm, float roundPx) {
		Bitmap out = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bm, rect, rect, paint);
		return out;
	}

	/** Base64 (no line breaks) of the file's bytes; null when it cannot be read. */
	public static String getVoiceToBase64(String filePath) {
		try {
			return Base64.encodeToString(Files.readAllBytes(new File(filePath).toPath()), Base64.NO_WRAP);
		} catch (Exception e) {
			LocalLog.e("ToolHelper", filePath + " " + e);
			return null;
		}
	}

	/**
	 * A time-stamped photo file name with extension, for a file in
	 * <external storage>/Ayi51/imageRecord/, which is created here.
	 */
	public static String getPhotoFileName() {
		new File(Environment.getExternalStorageDirectory() + "/Ayi51/imageRecord/").mkdirs();
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
	}
}
