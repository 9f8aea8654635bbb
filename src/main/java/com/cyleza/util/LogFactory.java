/*
 * Sets up one shared java.util.logging logger that writes to rotating files in a given directory.
 * init must run first: it takes the logger named root, creates the directory and attaches a single
 * FileHandler in place of the logger's existing handlers. getLog then returns that same logger for
 * any class, and stopLogFactory closes the handler.
 */
package com.cyleza.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFactory {
	private static Handler logHandler;
	private static Logger rootLogger;
	private static String logDirPath;
	/**
	 * Per-file limit in kilobytes; init replaces it with logsize. For example, 1024 gives
	 * 1,048,576 bytes per file, and with max_number 5 there are at most five files.
	 */
	private static int max_size = 1024; //kb
	private static int max_number = 5;
	
	Logger logger = null;

	public static boolean isInit() {
		return logHandler != null;
	}
	
	public static String getLoggerFileName(){
		// Generation 0 of the %g pattern is the file currently being written.
		return logDirPath == null ? null : logDirPath + "/log0.log";
	}
	
	public static void init(String logDir, int logsize) {
	    try {
	    	rootLogger = Logger.getLogger("root");
	    	
	    	logDirPath = logDir;
	    	
	    	// With a null directory no handler is made, so isInit stays false.
	    	if (logDirPath != null){    	
	    		max_size = logsize;
	    		
        		File dir = new File(logDirPath);
        		if (dir.exists() || dir.mkdirs()){
        			initFileHandler();
        			setLogHandler(rootLogger);
        		}
	    	}
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
	
	public static void stopLogFactory(){
		if (logHandler != null){
			logHandler.close();
			logHandler = null;
		}
	}
	
	  public static Logger getLog(Class<?> clazz) {
	    return rootLogger;
	  }

	  private static void initFileHandler() {
		Level logLevel = Level.ALL;
	    try {
	    	logHandler = new FileHandler(
		            logDirPath + "/log%g.log",
	                max_size * 1024, // 每个日志文件大小
	                max_number, // 最多轮询日志个数
	                true);
	    	logHandler.setLevel(logLevel);
	    	logHandler.setFormatter(LogFormatter.instance());
	    } catch (IOException e) {
	    	rootLogger.severe("日志文件路径" + logDirPath + "/log%g.log错误，请检查！");
			e.printStackTrace();
		}
	}

	private static Logger setLogHandler(Logger logger) {
		for (Handler h : logger.getHandlers()) {
			logger.removeHandler(h);
		}
		logger.addHandler(logHandler);
		return logger;
	}
}
