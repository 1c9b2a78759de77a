// Stand-in for the Easemob chat demo's contact store: saveContactEx keeps the user in a SQLite table.
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.easemob.chatuidemo.domain.User;

public class UserDao {
	private final SQLiteOpenHelper helper;

	public UserDao(Context context) {
		helper = new SQLiteOpenHelper(context, "hx_contacts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE contacts_ex (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT,"
						+ " company TEXT, phone TEXT, praise TEXT, flag TEXT, collection TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void saveContactEx(User user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("nick", user.getNick());
		values.put("avatar", user.getAvatar());
		values.put("company", user.getCompany());
		values.put("phone", user.getPhone());
		values.put("praise", user.getPraise());
		values.put("flag", user.getFlag());
		values.put("collection", user.getCollection());
		helper.getWritableDatabase().insertWithOnConflict("contacts_ex", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
