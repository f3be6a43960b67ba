/*
 * Writes SDK log messages through Android Log or System.out, selected by a static level. error
 * follows the level: it prints nothing when the level is closed, uses System.out for the system
 * level, and uses Log.e otherwise.
 */
package com.ralbenia.common;

import android.util.Log;

public class ConsoleLog {
	public enum LogLevel{
		LOG_LEVEL_CLOSE,
		LOG_LEVEL_SYSTEM,
		LOG_LEVEL_ANDROID  	// 默认
	}
	
	private static LogLevel logLev = LogLevel.LOG_LEVEL_ANDROID;
	
	public static void setLogLevel(LogLevel logLv){
		logLev = logLv;
	}
	public static LogLevel getLogLevel(){
		return logLev;
	}
	
	// Debug级别打印	
	public static void debug(String message){
		// debug always uses Log.d, whatever the level. The tag is built from the file name and
		// getLineNumber() of stack frame 3.
		String strtag = "allyes_sdk_" + Thread.currentThread().getStackTrace()[3].getFileName()
				+ "_" + Thread.currentThread().getStackTrace()[3].getLineNumber();
		
		Log.d(strtag, message);
	}
	
	// Error级别打印
	public static void error(String message){
		// 不输出日志
		if(LogLevel.LOG_LEVEL_CLOSE == logLev)
			return;
		
		String strtag = "allyes_sdk_" + Thread.currentThread().getStackTrace()[3].getFileName()
				+ "_" + Thread.currentThread().getStackTrace()[3].getLineNumber();
		
		// System.out.println
		if(LogLevel.LOG_LEVEL_SYSTEM == logLev)
			System.out.println(message);
		// Log.e
		else if(LogLevel.LOG_LEVEL_ANDROID == logLev)
			Log.e(strtag, message);
	}

}
