/*
 * Message storage over the MsgList table. Each query method opens the database from
 * MessageDbHelper, runs one statement and closes it again, so no connection is kept between calls.
 * saveMessage writes five IMMessage fields into the five required columns, and loadMessages reads
 * them back into the same fields. loadMessages returns a user's rows in reverse of the order the
 * query gives them. A message is unread while its isRead text is "0".
 */
package com.garnozo.release.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnozo.release.bean.IMMessage;

import java.util.ArrayList;

public class MessageStore {

	private MessageDbHelper helper;
	private SQLiteDatabase db;

	public MessageStore(Context context) {
		// A blank name makes the helper use the package name as the database name; 1 is the schema
		// version.
		helper = new MessageDbHelper(context, "", null, 1);
	}

	public int countUnread(String userId) {

		db = helper.getReadableDatabase();

		String sql = "select count(*) from MsgList where isRead=? and userid=?";
		String selectionArgs[] = { "0", userId };

		Cursor cursor = db.rawQuery(sql, selectionArgs);
		// count(*) always yields one row, so the initial getCount value of 1 is replaced by the
		// actual count read from column 0.
		int result = cursor.getCount();

		if (cursor.getCount() != 0) {
			cursor.moveToFirst();

			result = cursor.getInt(0);
		}

		cursor.close();
		db.close();

		return result;
	}

	public void markAllRead() {

		db = helper.getWritableDatabase();

		// Marks the rows of every user, not of one user.
		String sql = "update MsgList set isRead= '1' where isRead='0'";

		db.execSQL(sql);
		db.close();
	}

	public void saveMessage(IMMessage message) {

		db = helper.getWritableDatabase();

		String sql = "insert into MsgList "
				+ "(msgId,message,isRead,time,userid) values(?,?,?,?,?);";
		// Each getter fills the column at the same position in the insert list, and loadMessages
		// reads those columns back into the matching setters.
		String bindArgs[] = { message.getSender(), message.getReceiver(),
				message.getContent(), message.getSendTime(), message.getType() };

		db.execSQL(sql, bindArgs);
		db.close();
	}

	public ArrayList loadMessages(String userId) {
		ArrayList result = new ArrayList();

		db = helper.getReadableDatabase();

		String sql = "select * from MsgList where userid=?";
		String selectionArgs[] = { userId };

		Cursor cursor = db.rawQuery(sql, selectionArgs);

		if (cursor.getCount() != 0) {
			// Walks from the last row back to the first, so the list is reversed relative to the
			// cursor order.
			cursor.moveToLast();

			for (int i = 0; i < cursor.getCount(); i++) {

				IMMessage message = new IMMessage();

				message.setSender(cursor.getString(cursor
						.getColumnIndex("msgId")));
				message.setReceiver(cursor.getString(cursor
						.getColumnIndex("message")));
				message.setContent(cursor.getString(cursor
						.getColumnIndex("isRead")));
				message.setSendTime(cursor.getString(cursor.getColumnIndex("time")));
				message.setType(cursor.getString(cursor
						.getColumnIndex("userid")));

				result.add(message);

				cursor.moveToPrevious();
			}
		}

		cursor.close();
		db.close();

		return result;
	}

	public void deleteMessage(String id) {

		db = helper.getWritableDatabase();

		String sql = "delete from MsgList where msgId=?";

		// Removes all rows whose msgId equals id; saveMessage fills msgId from getSender.
		db.execSQL(sql, new Object[] { id });
		db.close();
	}
}
