/*
 * Decides whether a URL looks like a playable video or stream from its ending, ignoring any query
 * string.
 */
package com.valmelia.util;

import android.text.TextUtils;

public class CheckUrlUtil {

	public static boolean isPlayUrl(String url) {
		//去除问号
		if(TextUtils.isEmpty(url)) return false;
		if(!url.contains("?")){
			if(url.endsWith(".m3u8")||
					url.endsWith(".mp4")||
					url.endsWith(".M3U8")||
					url.endsWith(".MP4")||
					url.endsWith(".rtsp")||
					url.endsWith(".rtmp")||
					url.endsWith(".rmvb")||
					url.endsWith(".flv")||
					url.endsWith(".avi")||
					url.endsWith(".3gp")||
					url.endsWith(".ts")||
					url.endsWith(".webm")||
					url.endsWith(".ogv")||
					url.endsWith(".asf")||
					url.endsWith(".wmv")||
					url.endsWith(".rm")||
					url.endsWith(".rmvb")||
					url.endsWith(".mov")||
					url.endsWith(".mkv")){
				return true;
			}
		}else{
			if(url.contains("?")){
				String playUrl = "";
				try {
					playUrl = url.substring(0,url.indexOf("?"));
				} catch (Exception e) {
					return false;
				}
				if(playUrl.endsWith(".m3u8")||
						playUrl.endsWith(".mp4")||
						playUrl.endsWith(".M3U8")||
						playUrl.endsWith(".MP4")||
						playUrl.endsWith(".rtsp")||
						playUrl.endsWith(".rtmp")||
						playUrl.endsWith(".rmvb")||
						playUrl.endsWith(".flv")||
						playUrl.endsWith(".avi")||
						playUrl.endsWith(".3gp")||
						playUrl.endsWith(".ts")||
						playUrl.endsWith(".webm")||
						playUrl.endsWith(".ogv")||
						playUrl.endsWith(".asf")||
						playUrl.endsWith(".wmv")||
						playUrl.endsWith(".rm")||
						playUrl.endsWith(".rmvb")||
						playUrl.endsWith(".mov")||
						playUrl.endsWith(".mkv")){
					return true;
				}
			}
		}
		
		return false;
	}
}
