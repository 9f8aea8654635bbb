/*
 * Keeps a per-user friend list in the FriendInfos table. Each row pairs an owning account
 * (MyPassportId) with one friend's PassportId, Avatar, Name and Code. Rather than opening its own
 * database, it borrows the db handle that the DBService singleton opened, and its methods never
 * close that handle. Add, Update, Remove and Clear write rows; GetAll and GetByPassportId map rows
 * back into FriendInfo objects.
 */
package com.melnodor.zc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnodor.zc.app.models.FriendInfo;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class FriendInfoDB {

	 /**
	  * Captured once from DBService.getInstance() when this object is built; every method here
	  * runs against this same handle.
	  */
	 SQLiteDatabase db = null;

     static FriendInfoDB instance;

	 /**
	  * Creates one shared instance on first call; building it also forces the DBService singleton
	  * into existence.
	  */
	 public static FriendInfoDB getInstance() {
		if (instance == null) {
			instance = new FriendInfoDB();
		}
	    return  instance;
	}
	
    public FriendInfoDB() {
		db = DBService.getInstance().db;
	}
	
	/**
	 * Replaces one friend's row by deleting any row for this owner and dto.PassportId, then
	 * inserting a fresh one; returns true when the insert yields a row id above 0. The delete and
	 * insert are separate statements, so a failed insert leaves the friend removed.
	 */
	public boolean Update(long PassportId, FriendInfo dto) {
		this.Remove(PassportId, dto.PassportId);
		ContentValues cv = new ContentValues();
		cv.put("MyPassportId", PassportId);
		cv.put("PassportId", dto.PassportId);
		cv.put("Avatar", dto.Avatar);
		cv.put("Name", dto.Name);
		cv.put("Code", dto.Code);
		
		long res = 0l;
        if (!(db instanceof SQLiteDatabase)) {
            res =db.insert("FriendInfos", null, cv);
        } else {
            res = NBSSQLiteInstrumentation.insert(db, "FriendInfos",null, cv);
        }

		return res > 0l ? true : false;
	}
	
	public FriendInfo GetByPassportId(long PassportId, String FriendPassportId){
		// The owner id is a long, so String.format writes only its digits into the SQL, while the
		// friend id is bound as a parameter. For 1001 and "abc", the query reads MyPassportId =
		// 1001 and PassportId = ? with "abc" bound.
		String sql = String
				.format("SELECT * FROM FriendInfos where MyPassportId = %s and PassportId = ?;",
						PassportId);
		String[] args = new String[] { String.valueOf(FriendPassportId) };
        Cursor cursor = null;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, args );
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args );
        }

		List<FriendInfo> list = new ArrayList<FriendInfo>();
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					FriendInfo dto = new FriendInfo();
					dto.MyPassportId = cursor.getLong(cursor
							.getColumnIndex("MyPassportId"));
					dto.PassportId = cursor.getString(cursor
							.getColumnIndex("PassportId"));
					dto.Name = cursor.getString(cursor.getColumnIndex("Name"));
					dto.Avatar = cursor
							.getString(cursor.getColumnIndex("Avatar"));
					dto.Code = cursor.getString(cursor.getColumnIndex("Code"));
					list.add(dto);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// Gives the first matching row, or null when none matched; any further matches are read
		// and discarded.
		return list.size() == 0 ? null : list.get(0);
	};
	
	/**
	 * Returns every friend stored under the owner. The result is an empty list, never null, when
	 * there are none; if reading throws partway, the rows read so far are kept.
	 */
	public List<FriendInfo> GetAll(long PassportId) {
		String sql = String.format("SELECT * FROM FriendInfos where MyPassportId = %s;",
				PassportId);
        Cursor cursor = null;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        }

		List<FriendInfo> list = new ArrayList<FriendInfo>();
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					FriendInfo dto = new FriendInfo();
					dto.MyPassportId = cursor.getLong(cursor
							.getColumnIndex("MyPassportId"));
					dto.PassportId = cursor.getString(cursor
							.getColumnIndex("PassportId"));
					dto.Name = cursor.getString(cursor.getColumnIndex("Name"));
					dto.Avatar = cursor
							.getString(cursor.getColumnIndex("Avatar"));
					dto.Code = cursor.getString(cursor.getColumnIndex("Code"));
					list.add(dto);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return list;
	};
	
	/**
	 * With isClear true, the owner's existing rows are deleted first, so the list replaces the
	 * stored friends. With false, the rows are appended, and a friend already stored gets a second
	 * row. Always returns true, because insert results are not checked.
	 */
	public boolean Add(long PassportId, List<FriendInfo> dto2s, boolean isClear) {
		if (isClear)
			this.Clear(PassportId);
		for (FriendInfo dto : dto2s) {
			ContentValues cv = new ContentValues();
			cv.put("MyPassportId", PassportId);
			cv.put("PassportId", dto.PassportId);
			cv.put("Avatar", dto.Avatar);
			cv.put("Name", dto.Name);
			cv.put("Code", dto.Code);

			if (!(db instanceof SQLiteDatabase)) {
				db.insert("FriendInfos", null, cv);
			} else {
				NBSSQLiteInstrumentation.insert(db, "FriendInfos",null, cv);
			}

		}
		return true;
	};
	
	public boolean Add(long PassportId, FriendInfo dto) {
		ContentValues cv = new ContentValues();
		cv.put("MyPassportId", PassportId);
		cv.put("PassportId", dto.PassportId);
		cv.put("Avatar", dto.Avatar);
		cv.put("Name", dto.Name);
		cv.put("Code", dto.Code);
		
		long res = 0l;
        if (!(db instanceof SQLiteDatabase)) {
            res =db.insert("FriendInfos", null, cv);
        } else {
            res = NBSSQLiteInstrumentation.insert(db, "FriendInfos",null, cv);
        }

		// SQLiteDatabase.insert returns -1 on failure, so this is true for any successful insert;
		// unlike Update, no earlier row for the friend is removed first.
		return res > -1l ? true : false;
	};
	
	/**
	 * Returns true once the delete runs, even when no row matched, and false only if it throws.
	 */
	public boolean Remove(long PassportId, String FriendPassportId) {
		try {
			String where = String.format(
					"MyPassportId = %s and PassportId=?",
					PassportId);
			String[] whereArgs = new String[] { String.valueOf(FriendPassportId) };
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("FriendInfos", where, whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(db, "FriendInfos", where, whereArgs);
            }
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	};
	
	/**
	 * Deletes every friend stored under this owner; the long id is formatted straight into the
	 * statement.
	 */
	public boolean Clear(long PassportId) {
		try {
			String sql = String.format("DELETE FROM FriendInfos WHERE MyPassportId = %s", PassportId);

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL( sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	};
	
}
