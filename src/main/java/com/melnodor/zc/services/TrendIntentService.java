/*
 * Background worker that handles each intent in three steps. It starts database creation when
 * Config.checkUpgrade() reports true, asks FaceConversionUtil to load its file text, and then
 * deletes .mp4 files that are old enough from the ISolderel folder on external storage. The
 * database work runs on its own thread, so handling goes on without waiting for it, and an
 * IOException there is only printed. The folder path and the name list are set up in onCreate,
 * before any intent is handled.
 */
package com.melnodor.zc.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.db.DataBaseHelper;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.Vector;

public class TrendIntentService extends IntentService {
	public static final String TAG = "TrendIntentService";
	private String Ppath; 

	@Override
	public void onCreate() {
		super.onCreate();
		// Ends with a slash, so bare file names can be appended directly, as chectDelete does.
		Ppath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ISolderel/"; 
		data=new Vector<String>();
	}

	public TrendIntentService() {
		super("TrendIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (Config.checkUpgrade()) {
			// 创建 数据库
			createDatabase();
		}
		FaceConversionUtil.getInstace().getFileText(getApplication());

		// 判断视频是否过期
		 chectDelete();

	}

	/**
	 * 创建 数据库
	 */

	public void createDatabase() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				DataBaseHelper myDbHelper = new DataBaseHelper(getApplicationContext());

				try {
					myDbHelper.createDataBase();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}).start();

	}

	private Vector<String> data;

	/**
	 * 首先判断视频是否过期7天
	 */
	private void chectDelete() {  
		   if (isExist(Ppath)) { 
		         data = GetVideoFileName(Ppath); 
		         if (data != null){ 
		       		  for(int i=0;i<data.size();i++){ 
		       			  File f = new File(Ppath+data.get(i)); 
		    			     Date mData = new Date(f.lastModified()); 
		    			     long oldtime = mData.getTime();
		    			     
		    			     Date curDate = new Date(System.currentTimeMillis()); 
		    			     long newtime = curDate.getTime();
		    			     
		    			     // Whole days since the last change, rounded down; adding one makes
		    			     // the test delete files at least six full days old. Example: a file
		    			     // changed 6.2 days ago gives cha 6, and 6 + 1 >= 7, so it is deleted;
		    			     // one changed 5.9 days ago gives 5 and is kept.
		    			     int cha =   (int) ((newtime-oldtime)/(1000*3600*24)); 
		    			     if(cha+1>=7){
		    			     delFile(Ppath, data.get(i)); 
		    			     } 
		    				  }
		         } 
		   } 
		 }
	// 获取视频的名称
	public static Vector<String> GetVideoFileName(String fileAbsolutePath) {  
        // Returns bare names, not paths, so callers must join them to the folder. The result is
        // empty, not null, when the folder is missing or cannot be listed, because listFiles then
        // returns null.
        Vector<String> vecFile = new Vector<String>();  
        File file = new File(fileAbsolutePath);  
        File[] subFile = file.listFiles();  
        Date mData = new Date(file.lastModified());
        
        if (subFile != null) {
        for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {  
            // 判断是否为文件夹  
            if (!subFile[iFileLength].isDirectory()) {  
                String filename = subFile[iFileLength].getName();  
                
                // 判断是否为MP4结尾  
                if (filename.trim().toLowerCase().endsWith(".mp4")){  
                	vecFile.add(filename);  
                } 
      
            } 
           
        } 
        }
        return vecFile;  
	} 
	// 删除视频
	public static void delFile(String filePath, String fileName) {
		// The separator is always added, so a folder path that already ends in a slash gives a
		// doubled slash, which File treats as a single one.
		File sourceFile = new File((filePath) + "/" + fileName);
		// Only a regular file is deleted; a directory with that name is left alone, and a failed
		// delete is not reported.
		if (sourceFile.isFile()) {
			sourceFile.delete(); // 删除文件
		}
		if (sourceFile.exists()) {
		}
	}
	  public static boolean isExist(String path){ 
		  
		  File file = new File(path); 
		  return file.exists(); 
		 }
}
