/*
 * Fetches a file from a host over a TCP socket on port 34003 and saves it under the mp3 download
 * directory, in a subdirectory if one is given. doInBackground sends a command and a fixed-width
 * path, then reads length-prefixed frames and acknowledges each one. It returns 1 on success, 0
 * when storage is unmounted and -1 on errors. showResult reads savedFileName, which is set in the
 * background.
 */
package com.pelmezo.kkphone.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.pelmezo.kkphone.util.DebugLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketDownloadTask extends AsyncTask<Void, Integer, Integer> {

	private Context context;
	private String host;
	private String recordPath;
	private String fileName;
	private String subDir;
	private String savedFileName;

	
	private DataInputStream input;
	private File saveDir = new File(
			Environment.getExternalStorageDirectory()+"/AirKtv/Download"+"/mp3");
	public SocketDownloadTask(Context context ,String host, String recordPath, String fileName,String subDir) {
		this.host = host;
		this.recordPath = recordPath;
		this.fileName = fileName;
		this.subDir = subDir;
		DebugLog.logMessage("DDDDDDDDD", fileName);
		this.context = context;
		if (subDir != null && !subDir.equals("")) {
			saveDir = new File(Environment.getExternalStorageDirectory()
					+ "/AirKtv/Download"+"/mp3" + "/" + subDir);
		}
	}
	@Override
	protected Integer doInBackground(Void... params) {
		Socket socket = new Socket();
		InetSocketAddress address = new InetSocketAddress(host,34003);
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		int total =  0  ; 
		try {
			socket.connect(address);
			// From here a read that stalls for 3 seconds throws, and the task returns -1.
			socket.setSoTimeout(3000);
			socket.setKeepAlive(true);
			input = new DataInputStream(socket.getInputStream());

			OutputStream outputStream = socket.getOutputStream();
			dos = new DataOutputStream(outputStream);

			// 当SD卡不存在或无法使用则无法下载
			if (!android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				return Integer.valueOf(0);
			}
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			// 下载文件.
			String sMp3Name = fileName;
				int index= sMp3Name.lastIndexOf('.');
			File fPath = new File(saveDir, sMp3Name);
			savedFileName = sMp3Name;
			int i = 1;
			// On a clash the counter goes before the last dot of the original name, so "song.mp3"
			// gives "song(1).mp3", then "song(2).mp3". A name with no dot gets the counter at its
			// end.
			while (fPath.exists()) {
					StringBuffer sb=new StringBuffer(fileName);
					sb.insert(index < 0 ? fileName.length() : index, "("+(i)+")");
					savedFileName = sb.toString();
					sMp3Name=sb.toString();
					fPath = new File(saveDir,sMp3Name);
					i++;
			}
			fPath.createNewFile();
			fos = new FileOutputStream(fPath);

			// 0x12 代表下载命令
			int flags = 0x12;

			// Reversing the bytes before the big-endian writeInt puts the command on the wire
			// little-endian, as 12 00 00 00.
			int dflags = Integer.reverseBytes(flags);
			dos.writeInt(dflags);
			dos.flush();

			// 写入文件路径
			byte[] recordPaths = new byte[200];

			DebugLog.logMessage("DownLoad", "mRecordPath=" + recordPath);
			// The path is GBK-encoded into a 200-byte zero-padded block. A longer path makes
			// arraycopy throw an unchecked exception that the catches below do not handle.
			byte[] names = recordPath.getBytes("gbk");
			System.arraycopy(names, 0, recordPaths, 0, names.length);
			dos.write(recordPaths);
			dos.flush();
			Thread.sleep(500);
			// 获取数据
			byte[] lengthBuff = new byte[4];

			// This first value is overwritten at the top of the loop without being used.
			input.readFully(lengthBuff);
			int lengthLe = (lengthBuff[3] & 0xff) << 24
					| (lengthBuff[2] & 0xff) << 16
					| (lengthBuff[1] & 0xff) << 8 | (lengthBuff[0] & 0xff);
			while (true) {
				
				 DebugLog.logMessage("DownLoadMp3Task", "XXXXXXXXXX" );
				try {
					// Each frame starts with a 4-byte little-endian length, so 00 10 00 00 gives
					// 4096. A negative length is the only normal way out of the loop.
					input.readFully(lengthBuff);
					lengthLe = (lengthBuff[3] & 0xff) << 24
							| (lengthBuff[2] & 0xff) << 16
							| (lengthBuff[1] & 0xff) << 8 | (lengthBuff[0] & 0xff);
					if (lengthLe < 0) {
						break;
					}
					// A length of 20000 is read and written as 8192, 8192 and 3616 bytes. A zero
					// length reads nothing but is still acknowledged.
					byte[] mp3Buf = new byte[Math.min(lengthLe, 8192)];
					int remaining = lengthLe;
					while (remaining > 0) {
						int chunk = Math.min(remaining, mp3Buf.length);
						input.readFully(mp3Buf, 0, chunk);
						fos.write(mp3Buf, 0, chunk);
						remaining -= chunk;
					}
					total += lengthLe;
					dos.writeInt(1);
					dos.flush();
				} catch (Exception e) {
					return -1;
				}
				

			}

			return Integer.valueOf(1);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (input != null) {
					input.close();
				}

				if (!socket.isClosed()) {
					socket.close();
				}
			} catch (IOException e) {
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
		// There is no case 2 here, so only 1, 0 and -1 show a toast.
		switch(result){
		case 1:
			DebugLog.logMessage("DDDDDDDdd", "下载完成,文件保存在 " + saveDir + "/" + savedFileName);
			Toast.makeText(context, "下载完成,文件保存在 " + saveDir + "/" + savedFileName, Toast.LENGTH_LONG).show();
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
