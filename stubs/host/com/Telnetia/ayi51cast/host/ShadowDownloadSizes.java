/*
 * Stands in for a piece the host (Robolectric) lacks: Android's DownloadManager cursor answers
 * getInt for every column, but Robolectric's answers it only for the status (sizes read 0). The
 * app reads the total and downloaded sizes with getInt (MainActivity, AboutUsActivity), so this
 * reads them as the longs Robolectric keeps. Named by the tests that follow a download.
 */
package com.Telnetia.ayi51cast.host;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

@Implements(DownloadManager.class)
public class ShadowDownloadSizes extends ShadowDownloadManager {
	@Implementation
	@Override
	protected Cursor query(DownloadManager.Query query) {
		final Cursor c = super.query(query);
		return new CursorWrapper(c) {
			@Override
			public int getInt(int column) {
				return column == c.getColumnIndex(DownloadManager.COLUMN_STATUS) ? c.getInt(column) : (int) c.getLong(column);
			}
		};
	}
}
