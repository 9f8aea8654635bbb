package com.melnodor.zc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solderel.libs.utils.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageDB {
	/**
	 * 消息db
	 * PassportId 用户id
	 * UniqueId 索引唯一id
	 * DataType 消息类型
	 * DataId 消息id
	 * DataTitle 消息标题
	 * DataImage 消息图片
	 * DataContent 消息内容简介
	 * DataTime 消息时间
	 * Num 未读消息数（用于显示）
	 * DataType2 消息类容类型 (用于显示)
	 */



	static MessageDB instance;
	public static MessageDB getInstance() {
		if (instance == null)
			instance = new MessageDB();
		return instance;
	}
	
	static SQLiteDatabase db;
	public MessageDB() {
		db = DBService.getInstance().db;
	}

	public boolean Update(long passportId,MessageEntitydto entity) {
		String[] parms = new String[1];
		parms[0] = entity.UniqueId;
        NBSSQLiteInstrumentation.delete(db, "message", "passportId = " + passportId + " and UniqueId=?", parms);

		MessageEntitydto o = GetByUniqueId(passportId, entity.UniqueId);

		if(o != null )
		{
			Log.d("xxx", "o == null:" + (o == null));
		}
		ContentValues cv = new ContentValues();
		cv.put("PassportId", passportId);
		cv.put("UniqueId", entity.UniqueId);
		cv.put("DataType", entity.DataType);
		cv.put("DataId",entity.DataId );
		cv.put("DataTitle",entity.DataTitle );
		cv.put("DataImage", entity.DataImage);
		cv.put("DataContent", entity.DataContent);
		cv.put("DataTime", entity.DataTime);
		cv.put("Num", entity.Num);
		cv.put("DataType2", entity.DataType2);
		long row =NBSSQLiteInstrumentation.insert(
		        db,"message", null, cv);
		return row > 0;
	}

	/**
	 * 根据passportId和UniqueId在本地数据读取消息
	 * @param passportId 用户id
	 * @param UniqueId 消息唯一id
     * @return 找到的第一条消息，没有则为null
     */
	public MessageEntitydto GetByUniqueId(long passportId, String UniqueId) {
       Cursor cursor = NBSSQLiteInstrumentation.rawQuery(
		        db," select * from message where passportId = " + passportId + " and UniqueId = ?;", new String[]{UniqueId});
		
		
		List<MessageEntitydto> objList = new ArrayList<MessageEntitydto>();
		try
		{
		
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
                MessageEntitydto model = new MessageEntitydto();
                model.PassportId = (cursor.getLong(cursor
						.getColumnIndex("PassportId")));
                model.UniqueId = cursor.getString(cursor
						.getColumnIndex("UniqueId"));
                model.DataType= (cursor.getString(cursor
						.getColumnIndex("DataType")));
                model.DataId =(cursor.getString(cursor
						.getColumnIndex("DataId")));
                model.DataImage = cursor.getString(cursor
                        .getColumnIndex("DataImage"));
                model.DataTitle = (cursor.getString(cursor
						.getColumnIndex("DataTitle")));
                model.DataContent = (cursor.getString(cursor
						.getColumnIndex("DataContent")));
                model.DataTime = cursor.getString(cursor
                        .getColumnIndex("DataTime"));
                model.Num = cursor.getString(cursor
						.getColumnIndex("Num"));
				model.DataType2 = cursor.getString(cursor
				        .getColumnIndex("DataType2"));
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

	public List<MessageEntitydto> GetAll(long passportId) {
       Cursor cursor = NBSSQLiteInstrumentation.rawQuery(
		        db," select * from Message where passportId = " + passportId + " and DataType <> 'NewFriendNum' order by DataTime desc;", null);
		List<MessageEntitydto> objList = new ArrayList<MessageEntitydto>();
		try {
			if (cursor.getCount() > 0)
			{
				while (cursor.moveToNext()) {
					MessageEntitydto model = new MessageEntitydto();
					model.UniqueId = cursor.getString(cursor
							.getColumnIndex("UniqueId"));
					model.PassportId = (cursor.getLong(cursor
							.getColumnIndex("PassportId")));
					model.DataType= (cursor.getString(cursor
							.getColumnIndex("DataType")));
					model.DataId =(cursor.getString(cursor
							.getColumnIndex("DataId")));
					model.DataImage = cursor.getString(cursor
							.getColumnIndex("DataImage"));
					model.DataTitle = (cursor.getString(cursor
							.getColumnIndex("DataTitle")));
					model.DataContent = (cursor.getString(cursor
							.getColumnIndex("DataContent")));
					model.DataTime = cursor.getString(cursor
							.getColumnIndex("DataTime"));
					model.Num = cursor.getString(cursor
							.getColumnIndex("Num"));
					model.DataType2 = cursor.getString(cursor
					        .getColumnIndex("DataType2"));
					objList.add(model);
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null) cursor.close();
		}

		//按时间排序
		if(objList != null && objList.size() > 0){
			Collections.sort(objList, new Comparator<MessageEntitydto>() {
				@Override
				public int compare(MessageEntitydto o1, MessageEntitydto o2) {
					return -DateUtil.Compare(o1.DataTime, o2.DataTime);
				}
			});
		}

		return objList;
	}
	
	/**
	 * 数据层：获取所有消息的未读数目,返回集合
	 * @param passportId 用户id
     * @return 消息集合（仅含PassportId、UniqueId、Num）
     */
	public List<MessageEntitydto> GetAllNum(long passportId) {
       Cursor cursor = NBSSQLiteInstrumentation.rawQuery(
		        db," select PassportId,UniqueId,Num from Message where passportId = " + passportId + " and DataType <> 'NewFriendNum' order by DataTime desc;", null);
		List<MessageEntitydto> objList = new ArrayList<MessageEntitydto>();
	
		try {
			if (cursor.getCount() > 0)
			{
				while (cursor.moveToNext()) {
					MessageEntitydto model = new MessageEntitydto();
					model.UniqueId = cursor.getString(cursor
							.getColumnIndex("UniqueId"));
					model.PassportId = (cursor.getLong(cursor
							.getColumnIndex("PassportId")));
					model.Num = cursor.getString(cursor
							.getColumnIndex("Num"));
					objList.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(cursor!=null) cursor.close();
		}
		return objList;
	}

	boolean Add(long passportId, MessageEntitydto entity) {

        ContentValues cv = new ContentValues();
		cv.put("PassportId", entity.PassportId);
		cv.put("UniqueId",entity.UniqueId);
		cv.put("DataType", entity.DataType);
		cv.put("DataId", entity.DataId);
		cv.put("DataTitle", entity.DataTitle);
		cv.put("DataImage", entity.DataImage);
		cv.put("DataContent", entity.DataContent);
		cv.put("DataTime",entity.DataTime);
		cv.put("Num",entity.Num);
		cv.put("DataType2", entity.DataType2);
		long row =NBSSQLiteInstrumentation.insert(
		        db,"message", null, cv);
		return row > -1;
	}

	/**
	 * 移除单条消息
	 * @param passportId 用户id
	 * @param uniqueId 消息唯一id
	 * @return 是否成功
     */
	public boolean Remove(long passportId,String uniqueId) {
		try {

            NBSSQLiteInstrumentation.delete(db, "message", "passportId = " + passportId + " and UniqueId=?", new String[]{uniqueId});

			return true;
		} catch (Exception e) {
			Log.e("Remove", e.getMessage());
			e.printStackTrace();
		}
		return false;

	}
	
	public boolean SetNum(long passportId,String id, int num)
	{
		MessageEntitydto m = GetByUniqueId(passportId,id);
		if (m == null)
			return false;
		m.Num = num+"";
		Remove(passportId,id);
		this.Add(passportId,m);
		return true;
	}


	public int SetNumIncrease(long passportId,String id, int dif)
	{
		MessageEntitydto m = GetByUniqueId(passportId,id);
		if (m == null)
			return 0;

		int previous = 0;
		try
		{
			previous = Integer.valueOf(m.Num);
		}
		catch(Exception ex)
		{

		}
		int current = previous + dif;
		m.Num = "" + current;
		Remove(passportId, id);
		this.Add(passportId,m);
		return current;
	}
	
	
	/**
	 * 获取新消息数目
	 * @param passportId 用户ID
	 * @return 新的未查看的消息数目
	 */
	public int GetNewMessageNum(long passportId) {
		List<MessageEntitydto> msgs = this.GetAllNum(passportId);

        int count = 0;
		for (MessageEntitydto e : msgs) {
		String sNum = e.Num;
        
			if (sNum == null || sNum.length() == 0) 
				break; 	
			try {
				
				  int iNum = Integer.valueOf(sNum);
				  count += iNum;
				 
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}

		}
		return count;
	}

	/**
	 * 清除该用户本地所有消息
	 * @param passportId 用户ID
     * @return 是否成功
     */
	public boolean Clear(long passportId) {
		try {

            NBSSQLiteInstrumentation.execSQL(db, "DELETE FROM message where passportId = " + passportId + ";");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

    /**
     * 删除所有消息
     * @return 是否成功
     */
    public boolean Clearmessage() {
        try {
            NBSSQLiteInstrumentation.execSQL(db, "DELETE FROM message");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
