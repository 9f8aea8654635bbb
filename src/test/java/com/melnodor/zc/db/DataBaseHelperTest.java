/*
 * Runs DataBaseHelper.createDataBase, writes a row into each table through its own SQLiteDatabase
 * handle, then runs createDataBase again and checks the rows are still there. Each insert names
 * the columns the class comment ties to the database classes, so a table made without one of them
 * makes insert return -1 and fails the test. The handle is closed before the second run and
 * reopened after it.
 */
package com.melnodor.zc.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tables take the statements of DBService, MessageDB, FriendInfoDB and UserBaseInfoDB.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    @Test
    public void createsTheTablesTheDatabaseClassesUseAndKeepsTheirRowsOnARerun() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new DataBaseHelper(context).createDataBase();
        SQLiteDatabase db = context.openOrCreateDatabase(DataBaseHelper.DB_NAME, Context.MODE_PRIVATE, null);

        db.execSQL("insert into vnews_sysconfig(item,value) values(?,?)", new Object[]{"theme", "dark"});
        db.execSQL("insert into vnews_piccache(name,time,pic) values(?,?,?)", new Object[]{"a.png", "1", new byte[]{1, 2}});
        // Emptying vnews_ad and message_center and resetting message_center's counter in
        // sqlite_sequence only work if those tables exist; execSQL throws when a named table is
        // missing, which fails the test.
        db.execSQL("DELETE FROM vnews_ad;");
        db.execSQL("DELETE FROM message_center;");
        db.execSQL("DELETE FROM sqlite_sequence WHERE name='message_center';");
        ContentValues zhibi = new ContentValues();
        zhibi.put("uid", 1);
        zhibi.put("sid", 2);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the row id is
        // compared against -1.
        assertNotEquals(-1, db.insert("vnews_zhibi", null, zhibi));
        ContentValues message = new ContentValues();
        message.put("PassportId", 7L);
        // Every other message column gets the text "5"; UniqueId = "5" is what the query after the
        // rerun looks for.
        for (String column : new String[]{"UniqueId", "DataType", "DataId", "DataTitle", "DataImage", "DataContent",
                "DataTime", "Num", "DataType2"}) {
            message.put(column, "5");
        }
        assertNotEquals(-1, db.insert("message", null, message));
        ContentValues friend = new ContentValues();
        friend.put("MyPassportId", 7L);
        friend.put("PassportId", "8");
        friend.put("Avatar", "a");
        friend.put("Name", "n");
        friend.put("Code", "c");
        assertNotEquals(-1, db.insert("FriendInfos", null, friend));
        ContentValues user = new ContentValues();
        user.put("PassportId", 8L);
        user.put("ClientId", "BM00000008");
        user.put("Name", "n");
        user.put("Avatar", "a");
        assertNotEquals(-1, db.insert("UserBaseInfos", null, user));
        db.close();

        // Second run against the same database file; the rows written above must survive it.
        new DataBaseHelper(context).createDataBase();
        db = context.openOrCreateDatabase(DataBaseHelper.DB_NAME, Context.MODE_PRIVATE, null);
        Cursor config = db.query("vnews_sysconfig", null, "item=?", new String[]{"theme"}, null, null, null);
        config.moveToFirst();
        // The query selects all columns, so value must be the third column of vnews_sysconfig
        // (index 2) for this to read "dark".
        assertEquals("dark", config.getString(2));
        Cursor pic = db.query("vnews_piccache", null, "name=?", new String[]{"a.png"}, null, null, null);
        pic.moveToFirst();
        // Likewise pic must be the fourth column of vnews_piccache, and the two bytes must come
        // back unchanged.
        assertArrayEquals(new byte[]{1, 2}, pic.getBlob(3));
        // passportId in lower case still matches the PassportId column because SQLite column names
        // are case-insensitive.
        Cursor messages = db.rawQuery(" select * from message where passportId = 7 and UniqueId = ?;", new String[]{"5"});
        assertEquals(1, messages.getCount());
        assertEquals(1, db.rawQuery("SELECT * FROM FriendInfos where MyPassportId = 7;", null).getCount());
        assertEquals(1, db.rawQuery(" select * from UserBaseInfos where ClientId = ?;", new String[]{"BM00000008"}).getCount());
        db.close();
    }
}
