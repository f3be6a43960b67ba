/*
 * Runs a background thread that takes Messages from SaveQueue and appends each one as a JSON line
 * to a file named by the message's ss and id. It wakes the sender through SendNotice when the id
 * changes. Each onInit call starts another thread.
 */
package com.ralbenia.analytics.save;

import android.content.Context;

import com.ralbenia.analytics.config.AnalyticsConfig;
import com.ralbenia.analytics.data.message.Message;
import com.ralbenia.analytics.send.SendNotice;
import com.ralbenia.common.AndroidFile;
import com.ralbenia.common.ConsoleLog;

import java.util.Arrays;

public class SaveThread {
	
	private static String previousMsgId = null;
	
	public static void onInit(){
		MyThread myThread = new MyThread();
		myThread.start();
	}
	
	static class MyThread extends Thread{
		Context context;
		private MyThread(){
			context = AnalyticsConfig.getAppContext();
		}
		public void run(){
			// Runs for the life of the process. An exception drops only the message being saved.
			while(true){
				try
		        {
					Message message = SaveQueue.pull();
					if( null==message )
						continue;
					
					// 1, 消息正常保存于文件中
					// 拼接保存的文件名
					String sessionId = message.getId();
					// Example: ss 1000 and id abc_2 give 1000_abc_2.analytics. Messages with the
					// same ss and id append to the same file.
					String fileName = message.getSs()+"_"+sessionId+".analytics";
					// 待保存的消息转换为Json字符串
					String strMessage = message.toJson().toString();
					AndroidFile.saveFile(context, fileName,strMessage);
					
					// 2, 新消息则通知Send处理
					if(previousMsgId != sessionId){
						SendNotice.notifySend();       // 唤醒等待线程
						previousMsgId = sessionId;
					}
		        }
		        catch(Exception e)
		        {
		            ConsoleLog.error("run error: "+ e.getMessage());
		            ConsoleLog.error("run error: "+ Arrays.toString(e.getStackTrace()));
		        }	
			}
		}
	}
}
