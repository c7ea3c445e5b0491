/*
 * Downloads the file at a URL on a background thread into a fixed directory on external storage,
 * then reports the outcome with a toast. doInBackground returns a status code that onPostExecute
 * passes to showResult. The codes are 0 when storage is not mounted, 2 when a file of that name
 * already exists, 1 after a full copy and -1 on any exception.
 */
package com.pelmezo.kkphone.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.pelmezo.kkphone.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Netmp3DownloadTask extends AsyncTask<Void, Integer, Integer> {
	private Context context;
	private String url;
	private static final File saveDir = new File(Environment.getExternalStorageDirectory() + "/AirKtv/Download/Netmp3");
	
	
	public Netmp3DownloadTask (Context context, String url) {
		this.context = context;
		this.url = url;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		
		// 当SD卡不存在或无法使用则无法下载
		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return Integer.valueOf(0);
		}
		if (!saveDir.exists()) {
			if(saveDir.mkdirs()){
				DebugLog.logMessage("FILE", "file.mkdir()");
			}
		}
		// 下载文件.
		FileOutputStream fos = null;
		InputStream is = null;
		File fPath = null;

		try {
			URL urlHttp = new URL(url);
			HttpURLConnection urlConn = (HttpURLConnection) urlHttp
					.openConnection();
			is = urlConn.getInputStream();
			String[] sMp3Names = url.split("/");
			String sMp3Name = sMp3Names[sMp3Names.length - 1];
			sMp3Name = sMp3Name.trim();
			DebugLog.logMessage("Mp3Name", "**" +sMp3Name);
			DebugLog.logMessage("Mp3Name", "sMp3Name length" +sMp3Name.length());
			fPath = new File(saveDir, sMp3Name);
			DebugLog.logMessage("File", "fPath" + fPath.toString() );
			// This test runs after the connection is opened, so an existing file still costs a
			// request but is never overwritten.
			if (fPath.exists()) {
				return Integer.valueOf(2);
				}
			fPath.createNewFile();
			fos = new FileOutputStream(fPath);
			byte[] buf = new byte[1024];
			int hasBuf;
			// The stream is copied in 1024-byte pieces until read returns -1.
			while ((hasBuf = is.read(buf)) != -1) {
				fos.write(buf, 0, hasBuf);
			}
			fos.flush();
			return Integer.valueOf(1);
		} catch (Exception e) {
			e.printStackTrace();
			// A file begun here is not kept half written.
			if (fos != null)
				fPath.delete();
			return -1;
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	protected void showResult(Integer result) {
		super.onPostExecute(result);
		// Any other code shows nothing.
		switch(result){
		case 2:
			Toast.makeText(context, "该文件已存在", 50).show();
			break;
		case 1:
			DebugLog.logMessage("DDDDDDDdd", "下载完成,文件保存在 " + saveDir);
			Toast.makeText(context, "下载完成,文件保存在 " + saveDir, Toast.LENGTH_LONG).show();
			break;
		case -1:
			Toast.makeText(context, "网络错误，下载失败,请检查网络后重新下载！", 50).show();
			break;
		case 0:
			Toast.makeText(context, "没有SD卡,无法完成下载！", 50).show();
			break;
		}
	}
	

}
