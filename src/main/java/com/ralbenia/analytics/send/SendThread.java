/*
 * Runs a background loop that wakes on a SendNotice or after 60 seconds and trims saved message
 * files to 500. It then posts up to 20 other files, each merged into one JSON message with the
 * header added. Each onInit call starts one more thread.
 */
package com.ralbenia.analytics.send;

import android.content.Context;

import com.ralbenia.analytics.config.AnalyticsConfig;
import com.ralbenia.analytics.data.header.HeaderInstance;
import com.ralbenia.analytics.data.message.MessageManage;
import com.ralbenia.analytics.http.HttpUnit;
import com.ralbenia.common.AndroidFile;
import com.ralbenia.common.ConsoleLog;

import java.util.Arrays;
import java.util.LinkedList;

import org.json.JSONObject;

public class SendThread {
	private static final String fileSuffix = ".analytics";
	private static final int maxSendFiles = 20;			// 每次最多发送的文件数
	private static final int maxSaveFiles = 500;		// 最多保留的未发送文件数
	private static final long sendInterval = 60 * 1000;	// 没有通知时，定时重发未成功的文件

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
			try
			{
				while(true){
					SendNotice.waitSend(sendInterval);
					AndroidFile.removeOutFiles(context, fileSuffix, maxSaveFiles);

					// 当前消息的文件还在追加，不发送
					LinkedList<String> files = AndroidFile.scanFiles(context, fileSuffix, MessageManage.getCurrentMessageId(), maxSendFiles);
					if( null==files )
						continue;

					// 每个文件合并为一条消息，加上header后发送，成功或无法读出的文件删除
					LinkedList<String> fileWaitDelete = new LinkedList<String>();
					// Files are handled in scan order; a failed post stops the batch, so that file
					// and the later ones stay for the next round.
					for(String filename : files){
						JSONObject message = AndroidFile.fileMergeJson(context, filename);
						if( null!=message ){
							message.put("header", HeaderInstance.getHeader().toJson());
							if( !HttpUnit.sendPost(message.toString()) )
								break;			// 发送失败，等待下次
						}
						// Reached for a posted file and for one read as null, so both are deleted.
						fileWaitDelete.addLast(filename);
					}
					AndroidFile.deleteFiles(context, fileWaitDelete);
				}
			}
			catch(Exception e)
			{
				// Any exception leaves the while loop, so after logging the thread ends and no
				// more files are sent.
				ConsoleLog.error("run error: "+ e.getMessage());
				ConsoleLog.error("run error: "+ Arrays.toString(e.getStackTrace()));
			}
		}
	}
}
