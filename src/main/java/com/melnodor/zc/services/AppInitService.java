package com.melnodor.zc.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.example.facedemo.FaceConversionUtil;
import com.melnodor.zc.Config;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.db.DataBaseHelper;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.Vector;

/**
 * Runs start-up work on the IntentService worker thread, ending with removal of old .mp4 files
 * from the ISolderel folder on external storage.
 */
public class AppInitService extends IntentService {
    public final static String TAG = "AppInitService";
    @Override
    public void onCreate() {
        super.onCreate();
        // Ends with a slash because chectDelete appends bare file names to it.
        Ppath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ISolderel/";
        data = new Vector<String>();
    }
    public AppInitService() {
        super("AppInitService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(Config.checkUpgrade()) {
            createDatabase();
        }
        FaceConversionUtil.getInstace().getFileText(getApplication());
        //检测自动删除
        chectDelete();
    }
    public void createDatabase(){
        // The database set-up runs on its own thread, so onHandleIntent goes on to the cleanup
        // without waiting for it. Once it is made, the installed version is recorded for
        // checkUpgrade; an IOException is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataBaseHelper databaseManager = new DataBaseHelper(getApplicationContext());

                try {
                    databaseManager.createDataBase();
                    Config.setVersionCode(MainApplication.getVersionCode());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }
    private String Ppath;
    private Vector<String> data;
    /**
     * 自动删除修改时间已满七天的视频
     */
    private void chectDelete() {
        if (isExist(Ppath)) {
            data = GetVideoFileName(Ppath);
            if(data!=null) {
                for (int i = 0; i < data.size(); i++) {
                    String path = Ppath;
                    String name = data.get(i);
                    File file = new File(path + name);
                    Date m = new Date(file.lastModified());
                    long oldtime = m.getTime();
                    Date date1 = new Date(System.currentTimeMillis());// 当前时间
                    long newtime = date1.getTime();
                    int cha = 0;
                    // A day is 86,400,000 ms, which fits in an int. Integer division drops partial
                    // days, so with cha + 1 >= 7 a file 6.2 days old (cha = 6) is deleted and one
                    // 5.9 days old (cha = 5) is kept.
                    int days = 1000 * 60 * 60 * 24;
                    cha = (int) ((newtime - oldtime) / days);
                    if (cha + 1 >= 7) {
                        delFile(Ppath, data.get(i));
                    }
                }
            }
        }
    }
    /**
     * 读取该目录下所有以 .mp4 结尾的文件名（不含子目录）
     *
     * @param fileAbsolutePath
     *            ：文件路径
     * @return Vector<String> ：文件名
     */
    public static Vector<String> GetVideoFileName(String fileAbsolutePath) {
        // Never returns null: a missing or unreadable directory gives an empty list.
        Vector<String> vecFile = new Vector<String>();
        File file = new File(fileAbsolutePath);
        File[] subFile = file.listFiles();
        new Date(file.lastModified());
        if (subFile != null) {
            for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
                // 判断是否为文件夹
                if (!subFile[iFileLength].isDirectory()) {
                    String filename =subFile[iFileLength].getName();
                    // 判断是否为MP4结尾
                    if (filename.trim().toLowerCase().endsWith(".mp4")) {
                        vecFile.add(filename);
                    }
                }
            }
        }
        return vecFile;
    }
    /**
     * 文件删除
     *
     * @param filePath
     * @param fileName
     */
    public static void delFile(String filePath, String fileName) {
        File file = new File(filePath + "/" + fileName);
        // Only regular files are deleted, and the result of delete() is not checked.
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    }
    /**
     * 判断有没有该路径
     *
     * @param path
     * @return
     */
    public static boolean isExist(String path) {
        File file = new File(path);
        return file.exists();
    }
}
