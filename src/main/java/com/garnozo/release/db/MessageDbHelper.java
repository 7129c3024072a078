/*
 * SQLite helper that creates the MsgList table used by MessageStore, and drops and recreates it on
 * any version change.
 */
package com.garnozo.release.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper{

	// 构造函数
	public MessageDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// A blank name opens the database named after the package.
		super(context, "".equals(name) ? context.getPackageName() : name, factory, version);
	}

	// 创建消息表
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except the spare space1 to space3 is required; isRead is text, and
		// MessageStore queries it for "0" and "1".
		String sql = "CREATE TABLE MsgList(" +
				"msgId nvarchar not null," +
				"message nvarchar not null,"+
				"isRead nvarchar not null,"+
				"time text not null,"	+
				"userid nvarchar not null," +
				"space1 nvarchar,"	+
				"space2 nvarchar,"	+
				"space3 integer)";

		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every stored message, because the table is dropped before onCreate
		// builds it again.
		String sql = "DROP TABLE IF EXISTS MsgList";

		db.execSQL(sql);
		onCreate(db);
	}
}
