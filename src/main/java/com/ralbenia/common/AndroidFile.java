/*
 * Stores analytics messages as text lines in the app's private files directory and reads them
 * back. saveFile appends one line, scanFiles and removeOutFiles select and trim files by suffix,
 * and fileMergeJson parses a file's lines as JSON and folds them together. getDevToken keeps a
 * file of key:token lines and creates a token on first use. All access goes through the Context
 * file APIs, so names are plain file names without paths.
 */
package com.ralbenia.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidFile {
	/* 1 保存字符串到文件，追加为新的一行
	 */
	public static void saveFile(Context context, String filename, String strMessage){		
		// 获取FileOutputStream对象  没有文件自动创建
		FileOutputStream fileOS;
		try {
			// MODE_APPEND creates a missing file and otherwise writes at its end, so every call
			// adds one line.
			fileOS = context.openFileOutput(filename, Context.MODE_APPEND);
		} catch (FileNotFoundException e) {
			ConsoleLog.error("run error: "+ e.getMessage());
            ConsoleLog.error("run error: "+ Arrays.toString(e.getStackTrace()));
			return ;
		}
		// 添加行到文件
		try {
			// getBytes() uses the platform default charset. The trailing CRLF ends the line, and
			// readLine in getFileStrLines splits on it.
			fileOS.write( ( strMessage ).getBytes() );  
			fileOS.write( ("\r\n").getBytes() );
			fileOS.close();				                
		} catch (IOException e) {
			ConsoleLog.error("run error: "+ e.getMessage());
            ConsoleLog.error("run error: "+ Arrays.toString(e.getStackTrace()));
			try { fileOS.close(); } catch (IOException e2) { }
		}
	}
	
	
	/* 2 扫描文件
	 *   扫描满足后缀filterDelsuffix的文件，最多count个，
	 *   文件名包含filterRemsaveName的文件不计入，
	 *   fileWaitSend只是作为结果的载体
	 */
	public static LinkedList<String> scanFiles(Context context, String filterDelsuffix,String filterRemsaveName, int count){
		// Both a count of 0 and an unreadable directory return null rather than an empty list, so
		// callers must check for null.
		if( count==0 )
			return null;
		// 获取文件夹下所有文件
	    final File[]  theFiles = context.getFilesDir().listFiles();     
	    if( null==theFiles )
	    	return null;
	    
	    int fileNum=0;
	    
	    // 后缀满足条件的文件存入LinkedList
	    LinkedList<String> fileWaitSend = new LinkedList<String>();
	    for(int i=0; i<theFiles.length; i++){
	    	File fileItem = theFiles[i];
			if(fileItem.isFile()){
				String filename = fileItem.getName();
				
				// 跳过文件名包含filterRemsaveName的文件
				if(filterRemsaveName!=null && filename.contains(filterRemsaveName))
					continue;
				
				if(filename.endsWith(filterDelsuffix)){	
					fileWaitSend.addLast(fileItem.getName());
					fileNum++;
					// The scan stops at count matches. listFiles has no set order, so the files
					// returned are not chosen by name or age.
					if(fileNum>=count)
						return fileWaitSend;
				}			
			}
	    }
		return fileWaitSend;
	}	
	
	
	/* 3 按照个数删除文件
	 *   超过count个的文件按文件名排序后，删除较早的多余文件
	 */
	public static void removeOutFiles(Context context, String filterDelsuffix, int count){
		// 获取全部文件
		List<String> filesNoSend = scanFiles(context, filterDelsuffix, null, Integer.MAX_VALUE);
		if(filesNoSend==null)
			return ;
		
		// 扫描文件如果超过count个则删除多余文件
		int numRemove = filesNoSend.size()-count;
		if(numRemove>0){
			// 按照文件名排序获得创建时间从老到新排序
			Collections.sort(filesNoSend);
			
			// 多余的文件按照创建由早到晚
			LinkedList<String> fileWaitDelete = new LinkedList<String>();
			for(int k=0; k<numRemove; k++){
				fileWaitDelete.addLast(filesNoSend.get(k));
			}	
			deleteFiles(context, fileWaitDelete);
		}
	}
	
    // 4 删除当前目录下文件
	public static void deleteFiles(Context context ,LinkedList<String> fileWaitDelete){
		String delfileName ;
		while( !fileWaitDelete.isEmpty() ){
			// pop drains the caller's list, so it is empty on return.
			delfileName = fileWaitDelete.pop();
			if (context.deleteFile(delfileName)) {
	    		 ConsoleLog.debug("delete file: "+delfileName+" success");
	    	 } else {
	            ConsoleLog.error("delete file: "+delfileName+" failure");
	    	 }
		}
		return;
	}

	/* 5, 合并文件中每行的json内容，成功返回合并后的Json，否则返回null
	 */
	public static JSONObject fileMergeJson(final Context context, final String filename){
		LinkedList<JSONObject> messageList = getFileJsonLines(context, filename);
		if( null==messageList )
			return null;
		
		JSONObject statusJson = new JSONObject();
		// Lines are merged in file order into an object that starts empty. An empty file yields an
		// empty JSONObject, not null.
		while ( !messageList.isEmpty() ){		
			// 取出并merge
			JSONObject tmpJson = messageList.pop();
			JsonMerge.merge(statusJson, tmpJson);
        }
		ConsoleLog.debug("fileMergeJson(): ["+filename+"] ===> "+statusJson);        
		return statusJson;
	}

	/* 6 将文件的每一行转换为Json，文件无法读出或有行转换失败则返回null
	 */
	private static LinkedList<JSONObject> getFileJsonLines(Context context, String filename){
		LinkedList<String> messageStrList = getFileStrLines(context, filename);
		if( null==messageStrList ){
			return null;
		}
		
		LinkedList<JSONObject> messageList = new LinkedList<JSONObject>();
		try{			
			while ( !messageStrList.isEmpty() ){		
				// 取出一行
				String strLine = messageStrList.pop();
	            // One unparseable line makes the whole file return null.
	            JSONObject jObject = new JSONObject(strLine);
	            messageList.addLast(jObject);
				ConsoleLog.debug("getFileJsonLines(): ["+filename+"]: "+jObject.toString());        
	        }			
		}catch (JSONException e){
			ConsoleLog.error("run error: "+ e.getMessage());
            ConsoleLog.error("run error: "+ Arrays.toString(e.getStackTrace()));
			return null;
		}

		return messageList;
	}
	
	/* 7 按行读取文件内容，文件不存在或读取出错返回null
	 */
	private static LinkedList<String> getFileStrLines(Context context, String filename){
		FileInputStream fileI;
		try {
			fileI = context.openFileInput(filename);			
		} catch (FileNotFoundException e) {	
			// A missing file gives null, while an existing empty file gives an empty list.
			return null;
		}
	    InputStreamReader isr = new InputStreamReader(fileI);
        BufferedReader bis = new BufferedReader(isr);
        LinkedList<String> messageJsonList = new LinkedList<String>();
		try {
			String strLine = "";			
			while ((strLine = bis.readLine()) != null) {
				messageJsonList.addLast(strLine);
	        }			
			bis.close();
			isr.close();
			fileI.close();
		} catch (IOException e) {
			ConsoleLog.error("run error: "+ e.getMessage());
            ConsoleLog.error("run error: "+ Arrays.toString(e.getStackTrace()));
			try { bis.close(); } catch (IOException e2) { }
            return null;
		}
				
		return messageJsonList;
	}
	
	
	/* 8 获取DevToken
	 * 文件中每行格式: (devIdAndroid+"_"+stringTencentAnyOpenId) + ":" + Token
	 * 找不到对应项则生成新的UUID作为Token并保存到文件
	 */
	public static String getDevToken(Context context, String devIdAndroid, String stringTencentAnyOpenId) {
		String devId = devIdAndroid+"_"+stringTencentAnyOpenId;
		
		String filenameIId = "Ainsight.devtoken";
		String devTokenStrKey = new String(devId);
		// token 文件读写
		synchronized(AndroidFile.class){
			String devTokenStritem = null;
			LinkedList<String> devTokenStrListall = getFileStrLines(context, filenameIId);
			// 循环找到dev返回
			if( null!=devTokenStrListall ){
				// The first line starting with the key and a colon wins. Its value is everything after the
				// first colon.
				while(  !devTokenStrListall.isEmpty() ){
					String devTokenLine = devTokenStrListall.pop();
					
					// 匹配KEY
					if(!devTokenLine.startsWith(devTokenStrKey + ":"))
						continue;		// 不是期望匹配项则跳过
					
					// 找到后取出value
					int colonIndex = devTokenLine.indexOf(":");
					if(-1!=colonIndex){
						devTokenStritem = devTokenLine.substring(colonIndex+1);	
						break;
					}
				}
			}
	        
	        // 获取token
	        if (devTokenStritem==null){
	        	devTokenStritem = Common.getUUID();	
	        	// The new token is appended as key:token, so later calls find it on the first
	        	// matching line.
	        	AndroidFile.saveFile(context, filenameIId, devTokenStrKey + ":" + devTokenStritem);
	        }
	        
	        return devTokenStritem;
		}
	}
}
