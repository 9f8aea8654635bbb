/*
 * Stores app data in one SQLite file opened through SQLiteOpenHelper. The data covers a key/value
 * config table, a picture cache keyed by name, a message table, and several tables that are
 * cleared in bulk. Each method fetches its own handle from the helper, runs its SQL, and in most
 * cases closes that handle afterwards. Other classes read the public db field, which the
 * constructor opens once. Exceptions caught in try blocks are printed and swallowed, so callers
 * see null, false or an unchanged table rather than an error. Most calls go through an
 * instrumentation wrapper, chosen by an instanceof test that holds for any non-null handle.
 */
package com.melnodor.zc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solderel.app.AppContext;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class DBService extends SQLiteOpenHelper {
	/**
	 * Opened by the constructor and read directly by other classes; the methods below shadow it
	 * with a local handle fetched from the helper.
	 */
	public SQLiteDatabase db = null;

	static DBService instance;

	/**
	 * Builds the single instance lazily on first call from the context returned by
	 * AppContext.getCurrent(); later calls return that same object.
	 */
	public static DBService getInstance() {
		if (instance == null) {
			AppContext context = AppContext.getCurrent();
			instance = new DBService(context);
		}
		return instance;
	}

	public DBService(Context context) {
		// Names the database file "guoyun" at schema version 1 with the default cursor factory,
		// and opens it for writing at once so the db field is usable as soon as construction
		// returns.
		super(context, "guoyun", null, 1);
		db = getWritableDatabase();
	}

	/**
	 * Creates no tables when the file is new; creckCreateTable adds init_datebase on demand.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Does nothing on a version change; with the version fixed at 1 in the constructor, this path
	 * does not run.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

    /**
     * Looks up init_datebase in sqlite_master and creates it only when the lookup returns zero
     * rows, so repeated calls leave it alone. The query runs before the try, so an error there
     * propagates, while errors during creation are printed and swallowed. Unlike most methods
     * here, it leaves the handle open.
     */
    public void creckCreateTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor;
        // The handle is typed SQLiteDatabase, so this test is true whenever it is non-null, and
        // the wrapper branch is the one that runs.
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("sqlite_master", new String[]{"name"},  "name=?",  new String[]{"init_datebase"},null,null,null  );
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "sqlite_master", new String[]{"name"},  "name=?",  new String[]{"init_datebase"},null,null,null  );
        }
        try {
            if (cursor.getCount() == 0) {
                // followno is the autoincrementing primary key; id is a plain integer column.
                String sql = "create table init_datebase ( id Integer, followno INTEGER primary key autoincrement )";
            	if (!(db instanceof SQLiteDatabase)) {
            		db.execSQL(sql);
            	} else {
            		NBSSQLiteInstrumentation.execSQL(db,sql);
            	}
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return;
    }

	/**
	 * Empties message_center, then removes its sqlite_sequence entry so the next autoincrement key
	 * starts again from 1 instead of continuing past the old maximum. If the first statement
	 * fails, the second is skipped; the handle is closed in finally either way.
	 */
	public synchronized void deleteMessageCenterDto() {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String sql = "";
			sql += "DELETE FROM message_center;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db,sql);
			}

			sql = "";
			sql += "DELETE FROM sqlite_sequence WHERE name='message_center';";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db,sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return;
	}

	/**
	 * Deletes every vnews_sysconfig row whose item matches. String.valueOf turns a null item into
	 * the text "null", so passing null removes rows literally named "null", not rows with a NULL
	 * item.
	 */
	public synchronized void removeConfigItem(String item) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String whereCondition = "item=?";
			String[] whereArgs = new String[] { String.valueOf(item) };
			if (!(db instanceof SQLiteDatabase)) {
				db.delete("vnews_sysconfig", whereCondition, whereArgs);
			} else {
				NBSSQLiteInstrumentation.delete(db,"vnews_sysconfig", whereCondition, whereArgs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return;
	}

	/**
	 * Works as an upsert: any rows for item are deleted, then one new row is inserted, so on
	 * success this item has exactly one row. The two steps are separate statements, so if the
	 * insert throws, the old value is already gone. A null value is stored as the text "null".
	 */
	public synchronized void addConfigItem(String item, String value) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String whereCondition = "item=?";
			String[] whereArgs = new String[] { String.valueOf(item) };
			if (!(db instanceof SQLiteDatabase)) {
				db.delete("vnews_sysconfig", whereCondition, whereArgs);
			} else {
				NBSSQLiteInstrumentation.delete(db, "vnews_sysconfig", whereCondition, whereArgs);
			}

			String sql = "insert into vnews_sysconfig(item,value) values(?,?)";
			db.execSQL(sql, new Object[] { String.valueOf(item), String.valueOf(value) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return;
	}

	/**
	 * Changes the value only when a row for item already exists; otherwise nothing matches and
	 * nothing is inserted, so use addConfigItem to create a key.
	 */
	public synchronized void modifyConfigItem(String item, String value) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// 更新item的值
			String sql = "update vnews_sysconfig set value=? where item=?";
			db.execSQL(sql, new Object[] { String.valueOf(value), String.valueOf(item) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return;
	}

	/**
	 * Returns the value of the first row for item, or null when there is no row or any step
	 * throws. Cursor and handle are closed inside a nested try, so a failure while closing is only
	 * printed.
	 */
	public synchronized String getConfigItem(String item) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String value = null;
		try {
			db = this.getReadableDatabase();
			String whereCondition = "item=?";
			String[] whereArgs = new String[] { String.valueOf(item) };
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.query("vnews_sysconfig", null, whereCondition,  whereArgs,null,null,null );
			} else {
				cursor = NBSSQLiteInstrumentation.query(db, "vnews_sysconfig", null, whereCondition,  whereArgs,null,null,null );
			}
			cursor.moveToFirst();// 移到第一行
			// 读取第一行的 value 列
			if (!cursor.isAfterLast()) {
				// Index 2 comes from a full-row query (null projection), so this relies on value
				// being the third column of vnews_sysconfig; a different column order would return
				// a different field.
				value = cursor.getString(2);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Inserts a new row on every call and does no check for an existing name, so repeated calls
	 * can leave several rows per name; getPicCacheByName then returns whichever the query yields
	 * first.
	 */
	public synchronized void addPicCache(String name, String time,byte[] data) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String sql = "insert into vnews_piccache(name,time,pic) values(?,?,?)";
			db.execSQL(sql, new Object[] { name, time, data });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return;
	}

	/**
	 * Replaces only the pic blob of rows with this name; time keeps its stored value, and a name
	 * with no row changes nothing.
	 */
	public synchronized void updatePicCache(String name, byte[] data) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String sql = "update  vnews_piccache set pic=? where name=?";
			db.execSQL(sql, new Object[] { data, name });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return;
	}

	/**
	 * Returns true once the delete statement runs, whether or not any row matched, and false only
	 * when it throws; finally closes the handle before either value reaches the caller.
	 */
	public synchronized Boolean deletePicCacheByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String sql = "delete from vnews_piccache where name=?";
			db.execSQL(sql, new Object[] {name });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return false;
	}

	/**
	 * Reports whether at least one vnews_piccache row has this name. The query runs before the
	 * try, so a failure there propagates instead of returning false.
	 */
	public synchronized boolean hasPicCacheByName(String name) {
		SQLiteDatabase db = this.getReadableDatabase();

		String whereCondition = "name=?";
		String[] whereArgs = new String[] { String.valueOf(name) };
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query("vnews_piccache", null, whereCondition,  whereArgs,null,null,null );
		} else {
			cursor = NBSSQLiteInstrumentation.query(db, "vnews_piccache", null, whereCondition,  whereArgs,null,null,null );
		}

		try {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return false;
	}

	/**
	 * Returns the pic blob of the first matching row, or null when nothing matches or reading
	 * fails.
	 */
	public synchronized byte[] getPicCacheByName(String name) {
		SQLiteDatabase db = this.getReadableDatabase();

		String whereCondition = "name=?";
		String[] whereArgs = new String[] { String.valueOf(name) };
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query("vnews_piccache", null, whereCondition,  whereArgs,null,null,null );
		} else {
			cursor = NBSSQLiteInstrumentation.query(db, "vnews_piccache", null, whereCondition,  whereArgs,null,null,null );
		}

		byte[] data = null;
		try {
			cursor.moveToFirst();// 移到第一行
			// 读取第一行的 pic 列
			if (!cursor.isAfterLast()) {
				// Index 3 relies on pic being the fourth column of the full-row query, the same
				// column-order dependence as getConfigItem.
				data = cursor.getBlob(3);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return data;
	}

	public synchronized void deletmessage()
		{
			// Empties the message table; there is no try block, so a failure propagates to the
			// caller.
			SQLiteDatabase db = this.getWritableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL("delete from message;");
			} else {
				NBSSQLiteInstrumentation.execSQL(db,"delete from message;");
			}
			db.close();
		}

		
			public synchronized Boolean ishave(String Student)
			{
				// Returns whether a table with the given name exists. The first cursor only logs
				// every table name under the tag System.out and has no effect on the result. The
				// answer comes from the count query, where 0 means no such table and any positive
				// count returns true.
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor C = null;
				if (!(db instanceof SQLiteDatabase)) {
					C = db.rawQuery("select name from sqlite_master where type='table';", null);
				} else {
					C = NBSSQLiteInstrumentation.rawQuery(db,"select name from sqlite_master where type='table';", null);
				}
				while (C.moveToNext()) {
				     String name = C.getString(0);
				     Log.i("System.out",name);//遍历所有表名
				     } 
			C.close();
			String sql ="";
			sql="select count(*) as c from sqlite_master where type ='table' and name =?;";
			String[] args = new String[] { String.valueOf(Student) };
			Cursor C1 = null;
			if (!(db instanceof SQLiteDatabase)) {
				C1 = db.rawQuery(sql, args);
			} else {
				C1 = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
			}

			int count=0;
			while (C1.moveToNext()) {
				count = C1.getInt(0);//存在数目=0说明不存在此表，>0则存在
			    if (count>0){C1.close(); return true;}
			}
			C1.close();
			db.close();
			return false;
		}
			
		/**
		 * 添加消息
		 * @param list
		 */
		
		public synchronized void insertBattleList(List<MessageEntitydto> list)
		{
			
			// One ContentValues object is reused for every element, and each pass overwrites all
			// nine keys, so no value from an earlier element carries into the next row. Rows are
			// inserted one at a time without a transaction, and an empty list just opens and
			// closes the handle.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			for (int i = 0; i < list.size(); i++) {
				MessageEntitydto Battle = list.get(i);
				values.put("UniqueId", Battle.UniqueId);
				values.put("DataType", Battle.DataType);
				values.put("DataId",  Battle.DataId);
				values.put("DataImage", Battle.DataImage);
				values.put("DataTitle",  Battle.DataTitle);
				values.put("DataContent",  Battle.DataContent);
				values.put("DataTime",  Battle.DataTime);
				values.put("Num",  Battle.Num);
				values.put("DataType2",  Battle.DataType2);
				if (!(db instanceof SQLiteDatabase)) {
					db.insert("message", null, values);
				} else {
					NBSSQLiteInstrumentation.insert(db, "message",null, values);
				}
			}
			db.close();
		}
		
		public synchronized void insertMessage(MessageEntitydto list)
		{
			
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
				// A null argument is replaced by a fresh MessageEntitydto, so a row built from its
				// default field values is still inserted.
				MessageEntitydto Battle = list != null ? list : new MessageEntitydto();
				values.put("UniqueId", Battle.UniqueId);
				values.put("DataType", Battle.DataType);
				values.put("DataId",  Battle.DataId);
				values.put("DataImage", Battle.DataImage);
				values.put("DataTitle",  Battle.DataTitle);
				values.put("DataContent",  Battle.DataContent);
				values.put("DataTime",  Battle.DataTime);
				values.put("Num",  Battle.Num);
				values.put("DataType2",  Battle.DataType2);
			if (!(db instanceof SQLiteDatabase)) {
				db.insert("message", null, values);
			} else {
				NBSSQLiteInstrumentation.insert(db, "message",null, values);
			}
			db.close();
		}
		
		/***
		 * 查询所有消息
		 */
		public synchronized List<MessageEntitydto> selectBattleDto()
		{
			
			// Reads every message row in the order SQLite returns them; an empty table yields an
			// empty list, never null.
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = null;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery("SELECT * FROM message;",null);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,"SELECT * FROM message;",null);
			}
			List<MessageEntitydto> list = new ArrayList<MessageEntitydto>();
			try {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						MessageEntitydto messan = new MessageEntitydto();
						// UniqueId is read as an integer and turned back into text. A stored "42"
						// comes back as "42", while NULL or text with no leading digits, such as
						// "a1", comes back as "0".
						messan.UniqueId= String.valueOf(cursor.getInt(cursor
								.getColumnIndex("UniqueId"))) ;
						messan.DataType= cursor.getString(cursor
								.getColumnIndex("DataType"));
						messan.DataId= cursor.getString(cursor
								.getColumnIndex("DataId"));
						messan.DataImage= cursor.getString(cursor
								.getColumnIndex("DataImage"));
						messan.DataTitle= cursor.getString(cursor
								.getColumnIndex("DataTitle"));
						messan.DataContent= cursor.getString(cursor
								.getColumnIndex("DataContent"));
						messan.DataTime= cursor.getString(cursor
								.getColumnIndex("DataTime"));
						messan.Num= cursor.getString(cursor
								.getColumnIndex("Num"));

						messan.DataType2= cursor.getString(cursor
								.getColumnIndex("DataType2"));

						list.add(messan);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
			return list;
		}

	//清理广告列表
	public synchronized void deleteADList()
	{
		// There is no try block, so an error from the delete reaches the caller.
		SQLiteDatabase db = this.getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DELETE FROM vnews_ad;");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,"DELETE FROM vnews_ad;");
		}
		db.close();
	}

	//插入uid sid
	public synchronized void insertZhibi(int uid,int sid)
	{
		// Appends one (uid, sid) row per call with no duplicate check; deleteZhibi clears them all
		// at once.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv =new ContentValues();
		cv.clear();
		cv.put("uid",uid);
		cv.put("sid",sid);

		if (!(db instanceof SQLiteDatabase)) {
			db.insert("vnews_zhibi",null,cv);
		} else {
			NBSSQLiteInstrumentation.insert(db, "vnews_zhibi",null, cv);
		}
		db.close();
	}

	//清理 vnews_zhibi 表
	public synchronized void deleteZhibi()
	{
		// A single unconditional delete; as with deleteADList, an error reaches the caller.
		SQLiteDatabase db = this.getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DELETE FROM vnews_zhibi;");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,"DELETE FROM vnews_zhibi;");
		}
		db.close();
	}
	
}
