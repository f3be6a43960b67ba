/*
 * Downloads one file over HTTP on a single background thread into DownloadService.DOWNLOAD_PATH,
 * and resumes from the byte count stored by a ThreadDao. startDownload reuses the first saved
 * record for the file URL or creates a new one. DownloadThread then asks for the remaining byte
 * range and writes it at the matching file offset. While it runs, it broadcasts "ACTION_UPDATE"
 * with a percentage at most every 500 ms. When paused is set, it saves the running total and
 * stops. On completion it sets Down_yyp2p_Activity.downloadFinished, opens a package-install
 * screen and marks the record done.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.valmelia.activity.Down_yyp2p_Activity;
import com.valmelia.bean.FileIfo;
import com.valmelia.bean.ThreadIfo;
import com.valmelia.service.DownloadService;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadTask{
	private Context context=null;
	private FileIfo fileInfo=null;
	private ThreadDao dao=null;
	/**
	 * The running byte count for the whole file. It includes bytes from earlier sessions and is
	 * the value saved on pause.
	 */
	private int downloaded=0;
	/**
	 * volatile, so a pause set from another thread is seen by the read loop at the next chunk.
	 */
	public volatile boolean paused=false;
	/**
	 * Static, so all tasks share one last-reported percentage.
	 */
	public static int progress;
	public DownloadTask(Context context,FileIfo fileInfo){
		this.context=context;
		this.fileInfo=fileInfo;
		this.dao=new SqliteDownloadDao(context);
	}
	public void startDownload() {
		List<ThreadIfo> threads=dao.getThreads(fileInfo.getFileurl());
		ThreadIfo threadInfo=null;
		// No saved record means a first download: a new record is built from the URL and the full
		// file length with nothing finished.
		if(threads.size()==0) {
			threadInfo=new ThreadIfo(0,fileInfo.getFileurl(),0,fileInfo.getFilelength(),0);
		}else {
			threadInfo=threads.get(0);
		}
		new DownloadThread(threadInfo).start();
	}
	class DownloadThread extends Thread{
		private ThreadIfo threadInfo=null;
		public DownloadThread(ThreadIfo threadInfo) {
			this.threadInfo=threadInfo;
		}
		@Override
		public void run() {
			//向数据库插入线程信息
			if(!dao.hasThread(this.threadInfo.getUrl(), this.threadInfo.getId())) {
				dao.insertThread(this.threadInfo);
			}
			HttpURLConnection connection=null;
			RandomAccessFile randomAccessFile=null;
			InputStream inputStream=null;
			try {
				URL url=new URL(this.threadInfo.getUrl());
				connection=(HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(3000);
				connection.setRequestMethod("GET");
				// Resume point: for example, start 0 with 40960 finished gives "Range:
				// bytes=40960-stop". The HTTP range end is inclusive.
				int start=this.threadInfo.getStart()+this.threadInfo.getFinished();
				connection.setRequestProperty("Range", "bytes="+start+"-"+this.threadInfo.getStop());
				//设置随机访问的文件
				File file=new File(DownloadService.DOWNLOAD_PATH, fileInfo.getFilename());
				// In "rwd" mode each write reaches storage directly, so the bytes on disk match
				// the progress saved on pause.
				randomAccessFile=new RandomAccessFile(file, "rwd");
				randomAccessFile.seek(start);//移动到相应的位置
				Intent intent=new Intent("ACTION_UPDATE");
				downloaded+=this.threadInfo.getFinished();
				// Only a 206 partial response is written. Any other status skips the copy loop,
				// and nothing is marked finished.
				if(connection.getResponseCode()==HttpURLConnection.HTTP_PARTIAL) {
					inputStream =connection.getInputStream();
					byte[] buffer=new byte[1024*4];
					int len=-1;
					long time=System.currentTimeMillis();
					while((len=inputStream.read(buffer))!=-1) {
						//写入文件
						randomAccessFile.write(buffer, 0, len);
						downloaded+=len;
						if((System.currentTimeMillis()-time)>500){
							// The multiplication is done in long to avoid overflow. For example,
							// 2,500,000 of 10,000,000 bytes gives 25.
							intent.putExtra("finished",(int)(downloaded*100L/fileInfo.getFilelength()));
							progress = (int)(downloaded * 100L / fileInfo.getFilelength());
							context.sendBroadcast(intent);
							time=System.currentTimeMillis();
						}
						// The pause flag is checked after each 4 KB chunk. Returning here skips
						// the completion steps, but the finally block still closes the connection
						// and the streams.
						if(paused) {
							dao.updateProgress(this.threadInfo.getUrl(), this.threadInfo.getId(), downloaded);
							return;
						}
					}
					Down_yyp2p_Activity.downloadFinished=true;
					// 下载完成后打开安装界面
					Intent intent2 = new Intent();
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.setAction(Intent.ACTION_VIEW);
					intent2.setDataAndType(Uri.fromFile(new File( Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloads/yyshadt.apk")), "application/vnd.android.package-archive");
					context.startActivity(intent2);
					dao.updateState(this.threadInfo.getUrl(), this.threadInfo.getId());
				}
			}catch(Exception e) {
				e.printStackTrace();
			}finally {
				if(connection!=null) {
					connection.disconnect();
				}
				try {
					randomAccessFile.close();
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}
}
