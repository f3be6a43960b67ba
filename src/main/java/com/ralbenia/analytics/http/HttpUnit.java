/*
 * Sends one JSON payload to the configured server by HTTP POST and reports whether the server's
 * JSON reply has a status containing "ok". The body is gzip-compressed through GzipUnit when that
 * succeeds and is sent raw otherwise; the Content-Type header tells the two apart. I/O and
 * reply-parsing failures are logged and return false.
 */
package com.ralbenia.analytics.http;

import com.ralbenia.analytics.config.AnalyticsConfig;
import com.ralbenia.common.ConsoleLog;
import com.ralbenia.common.GzipUnit;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUnit {

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try { c.close(); } catch (IOException e) { }
		}
	}

	public static boolean sendPost(String param) {
		// A null or empty payload returns true without opening a connection, so having nothing to
		// send counts as success.
		if(param!=null && !param.isEmpty()){
			String srvContentType = "application/json";		// 默认json类型
			byte[] compressParam = GzipUnit.compress(param);// 判定是否压缩成功
			// Because param is known to be non-empty here, compress returns null only on an
			// exception. The request then falls back to plain UTF-8 JSON.
			if(null!=compressParam)
				srvContentType = "aiogzip/json";		
			
			OutputStream out = null;
			InputStreamReader inStreamReader = null;
			try {
	            // Host and path from AnalyticsConfig are joined with nothing between them, so one
	            // of them must supply the separating slash.
	            String srvUrl = AnalyticsConfig.getSrvHost()+AnalyticsConfig.getSrvUrl();
	            URL realUrl = new URL(srvUrl);
	            URLConnection conn = realUrl.openConnection();
	            
	            // 设置通用的请求属性
	            conn.setRequestProperty("X-AIO-Sdk-Version", AnalyticsConfig.getVersion());
	            conn.setRequestProperty("X-AIO-Sdk-Platform", AnalyticsConfig.getPlatform());
	            conn.setRequestProperty("Content-Type", srvContentType);        // 压缩与否
	            // Connecting and reading each time out after 3000 ms. A timeout surfaces as an
	            // IOException, and the method returns false.
	            conn.setConnectTimeout(3000);       // 连接超时3s
	            conn.setReadTimeout(3000);          // 读数据超时3s
	            
	            conn.setDoOutput(true);
	            conn.setDoInput(true);
	            
	            ConsoleLog.debug("http post: connect="+srvUrl);        

	            // 获取URLConnection对象对应的输出流
	            out = conn.getOutputStream();
	            
	            // The body matches the header chosen above: raw UTF-8 bytes for application/json,
	            // or the gzip bytes for aiogzip/json.
	            if( srvContentType.equals("application/json") ){
	            	out.write(param.getBytes("UTF-8"));
	                ConsoleLog.debug("http post: send param="+param);
	            }
	            else{
	            	out.write(compressParam);
	            	ConsoleLog.debug("http post: param="+param);
	                ConsoleLog.debug("http post: send compress len="+compressParam.length);
	            }
	 
	            // flush输出流的缓冲
	            out.flush();
	            
	            // 定义BufferedReader输入流来读取URL的响应
	            InputStream inStream = conn.getInputStream();
	            inStreamReader = new InputStreamReader(inStream, "UTF-8");
	            BufferedReader in = new BufferedReader(inStreamReader);        
	            String result = "";				// 读取返回的数据
	            String line;
	            // Reply lines are joined without separators, which JSON parsing does not need.
	            while ((line = in.readLine()) != null) {
	                result += line;
	            }
	            ConsoleLog.debug("send post: recv="+result);

	            // 判断返回的数据
	            JSONObject jsonresult = new JSONObject(result);
	            // The reply must be a JSON object with a string status field. A missing field or
	            // an unparseable reply raises JSONException, and the method returns false.
	            Boolean OKflag = ((String)jsonresult.get("status")).contains("ok");	
	            
	            out.close();
	            inStreamReader.close();

	            return OKflag;                        // 以是否返回ok作为结果
	            
	        } catch (IOException e) {
	            ConsoleLog.error("run error: "+ e.toString());
	            ConsoleLog.error("run error: "+ e.getMessage());
	            ConsoleLog.error("run error: "+ Arrays.toString(e.getStackTrace()));
	            return false;
	        } catch (JSONException e) {
	            ConsoleLog.error("run error: "+ e.toString());
	            ConsoleLog.error("run error: "+ e.getMessage());
	            ConsoleLog.error("run error: "+ Arrays.toString(e.getStackTrace()));
	            return false;
	        } finally {
	            // The finally block closes both streams again on every exit path, including after
	            // the explicit closes above.
	            closeQuietly(out);
	            closeQuietly(inStreamReader);
	        }	
		}
		else{
            ConsoleLog.debug("http post: param is null");
			return true;
		}
	}	
}
