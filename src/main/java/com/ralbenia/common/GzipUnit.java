/*
 * Converts between text and gzip data in memory. compress encodes the string as UTF-8 and returns
 * the gzip bytes. uncompress expects gzip bytes carried one per char in a String, inflates them
 * and decodes the result with the platform default charset. Both return null on empty input or on
 * any exception.
 */
package com.ralbenia.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUnit {
	/**
     * 提供GZIP压缩消息
     * 
     * @param str
     * @return 压缩后的字节数组
     *          出现异常返回null
     */
    public static byte[] compress(String str) {
        if (str == null || str.length() == 0) {// 判断字符串是否有效
            return null;
        }
        
        try{
            ByteArrayOutputStream out=new ByteArrayOutputStream();
            GZIPOutputStream gzip=new GZIPOutputStream(out);
            gzip.write(str.getBytes("UTF-8"));        // 针对中文
            gzip.close();
            return out.toByteArray();
        } catch (Exception e) {    
            ConsoleLog.error("run error: "+ e.getMessage());
            ConsoleLog.error("run error: "+ Arrays.toString(e.getStackTrace()));
            return null;
        }    
    }

    /**
     * 提供GZIP解压缩消息
     * 
     * @param str
     * @return 解压缩后的字符串
     *          出现异常返回null
     */
    public static String uncompress(String str) {
        if (str == null || str.length() == 0) {// 判断字符串是否有效
            return null;
        }
        try{
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));      // one byte per char
            GZIPInputStream gunzip = new GZIPInputStream(in);
            // Reading in 256-byte chunks until read returns -1 copies the whole stream, and reads
            // that return 0 bytes just loop again.
            byte[] buffer = new byte[256];
            int n;
            while ((n = gunzip.read(buffer)) >= 0) {
                 out.write(buffer, 0, n);
            }
            return out.toString();            
        } catch (Exception e) {    
            ConsoleLog.error("run error: "+ e.getMessage());
            ConsoleLog.error("run error: "+ Arrays.toString(e.getStackTrace()));
            return null;
        }
    }
}
