/*
 * Reads and writes rows of the UserBaseInfos SQLite table, mapping the PassportId, ClientId, Name
 * and Avatar columns to and from UserBaseInfo objects. Every method uses the database handle taken
 * from DBService when the object is built, usually through the lazily created shared instance.
 * Lookups by PassportId or ClientId return the first matching row or null. Update replaces a row
 * by deleting and then inserting, while the remove and clear methods print any exception and
 * report the outcome as a boolean.
 */
package com.melnodor.zc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solderel.app.models.UserBaseInfo;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class UserBaseInfoDB {
	
	static UserBaseInfoDB instance;
	
	/**
	 * Creates the shared instance on the first call; later calls return that same object and its
	 * database handle.
	 */
	public static UserBaseInfoDB getInstance() {
		if (instance == null)
			instance = new UserBaseInfoDB();
		return instance;
	}

	public UserBaseInfoDB() {
		// The handle is read only once here, so DBService's database should be set up before the
		// first getInstance call.
		db = DBService.getInstance().db;
	}
	
	SQLiteDatabase db;
	
	/**
	 * Works as a replace keyed by PassportId: any existing row for that ID is deleted first so the
	 * insert does not leave a second copy, and success means the insert's row id is above -1.
	 */
	public boolean Update(UserBaseInfo o){
		
	
		String[] parms = new String[1];
		parms[0] = "" + o.PassportId;
        NBSSQLiteInstrumentation.delete(db, "UserBaseInfos", "PassportId=?", parms);
		
		ContentValues cv = new ContentValues();
		cv.put("PassportId", o.PassportId);
		cv.put("ClientId", o.ClientId);
		cv.put("Name", o.Name);
		cv.put("Avatar", o.Avatar);

        long row =NBSSQLiteInstrumentation.insert(
                db,"UserBaseInfos", null, cv);
		return row > -1;
	}
	
	public UserBaseInfo GetByPassportId(long passportId) {
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(
		        db," select * from UserBaseInfos where PassportId = '"+passportId+"';", null);
		List<UserBaseInfo> objList = new ArrayList<UserBaseInfo>();
		try
		{
		
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				UserBaseInfo model = new UserBaseInfo();
				model.PassportId = Long.valueOf(cursor.getLong(cursor.getColumnIndex("PassportId")));
				model.ClientId = cursor.getString(cursor.getColumnIndex("ClientId"));
				model.Name = cursor.getString(cursor.getColumnIndex("Name"));
				model.Avatar = cursor.getString(cursor.getColumnIndex("Avatar"));
			  	objList.add(model);
			}
		}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			
		}finally{
			if(cursor!=null) cursor.close();
		}
		// Only the first row is returned. With no match, or if reading the cursor threw, the list
		// is empty and null comes back.
		return objList.size() == 0 ? null : (objList.get(0));
	}
	
	public UserBaseInfo GetByClientId(String clientId) {
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(
		        db," select * from UserBaseInfos where ClientId = ?;", new String[]{clientId});
		List<UserBaseInfo> objList = new ArrayList<UserBaseInfo>();
		try
		{
		
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				UserBaseInfo model = new UserBaseInfo();
				model.PassportId = Long.valueOf(cursor.getLong(cursor.getColumnIndex("PassportId")));
				model.ClientId = cursor.getString(cursor.getColumnIndex("ClientId"));
				model.Name = cursor.getString(cursor.getColumnIndex("Name"));
				model.Avatar = cursor.getString(cursor.getColumnIndex("Avatar"));
			  	objList.add(model);
			}
		}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			
		}finally{
			if(cursor!=null) cursor.close();
		}
		return objList.size() == 0 ? null : (objList.get(0));
	}
	
	
	/**
	 * Plain insert without the delete that Update does first, so calling it for an existing
	 * PassportId can add a second row.
	 */
	boolean Add(UserBaseInfo o) {

		ContentValues cv = new ContentValues();
		cv.put("PassportId", o.PassportId);
		cv.put("ClientId",o.ClientId);
		cv.put("Name",o.Name);
		cv.put("Avatar", o.Avatar);

        long row =NBSSQLiteInstrumentation.insert(
                db,"UserBaseInfos", null, cv);
		return row > -1;
	}
		
	/**
	 * True only when at least one row with this PassportId was deleted; no match or an exception
	 * gives false.
	 */
	public boolean Remove(long id){
		try {
           String[] models = new String[]{String.valueOf(id)};

			return NBSSQLiteInstrumentation.delete(
			        db,"UserBaseInfos", "PassportId=?",models )>0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	
	}
	
	public boolean Remove(String id){
		try {
			return NBSSQLiteInstrumentation.delete(db,"UserBaseInfos", "ClientId=?", new String[]{id}) > 0;
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	
	}
	
	
	
	/**
	 * Deletes every row in the table and returns true unless execSQL throws.
	 */
	public boolean Clear(){
		try {
		     
			    NBSSQLiteInstrumentation.execSQL(db,"DELETE FROM UserBaseInfos;");
		
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
