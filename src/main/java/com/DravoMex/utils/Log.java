/*
 * Mirrors log messages to Android logcat and appends them to a timestamped text file under
 * C.apiLogPath. getInstance builds the single instance, whose constructor runs createFile to make
 * the directories, check free space, prune old files and open a BufferedWriter. i, d, e, v and w
 * send a message to logcat and then to the synchronized log method, which queues the formatted
 * entry and drains the queue into the writer. closeFile and closeLog close the writer, and the
 * canWirte flag gates setUserInfo and closeFile.
 */
package com.DravoMex.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class Log {
	/**
	 * Checked twice in getInstance, once outside and once inside the class lock, so only one
	 * thread constructs it; cleanLog and closeFile set it back to null, so the next getInstance
	 * builds a new instance and a new file.
	 */
	private static volatile Log log = null;
	private static final String TAG = "API Log";
	/**
	 * Null until createFile opens a file; while it is null, log still removes each queued entry
	 * without writing it.
	 */
	private static BufferedWriter bufferedwriter;
	private static String fileName;
	private static File file;
	private static File apilog_path;
	private static FileWriter fileWriter;
	/**
	 * FIFO of formatted entries waiting to be written; addList appends and move removes the head,
	 * keeping listValueByte in step.
	 */
	private static List<String> listValue = new ArrayList<String>();
	private static List<byte[]> listValueByte = new ArrayList<byte[]>();
	/**
	 * Cleared while log drains the queue and set again once the loop ends.
	 */
	private static boolean toWrite = true;
	/**
	 * Cleared by createFile when under 1 MB is free and by closeLog; once false, setUserInfo and
	 * closeFile do nothing.
	 */
	private static boolean canWirte = true;
	/**
	 * Every log file name starts with this; createFile deletes any other file in the API log
	 * directory.
	 */
	private static String PREFIX = "HL_";

	private Log(String path) {
		// Passing false makes createFile also prune old files and open a new writer.
		createFile(false);
	}

	public static Log getInstance() {
		if (null == log) {
			synchronized (Log.class) {
				if (null == log) {
					// A writer left by an earlier instance is closed and both references cleared
					// before the constructor opens a new file.
					if (bufferedwriter != null) {
						try {
							bufferedwriter.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					bufferedwriter = null;
					fileWriter = null;
					log = new Log(C.xlogCachePath);
					android.util.Log.i(TAG, "create new instance");
				}
			}
		}else{
			android.util.Log.i(TAG, "exist one instance");
		}
		return log;
	}
	
	public static void cleanLog(){
		// Only drops the instance reference; the writer stays open until the next getInstance
		// closes it.
		log = null;
	}

	public static void i(String tag, String object) {
		android.util.Log.i(tag, object);
		log("info", tag, object);
	}

	public static void s(String tag, String object) {
		// Goes to logcat only, never to the file.
		android.util.Log.i(tag, object);
	}

	public static void d(String tag, String object) {
		android.util.Log.d(tag, object);
		log("debug", tag, object);
	}

	public static void e(String tag, String object) {
		android.util.Log.e(tag, object);
		log("error", tag, object);
	}

	public static void v(String tag, String object) {
		android.util.Log.v(tag, object);
		log("warning", tag, object);
	}

	public static void replay(String tag, String object) {

	}

	public static void w(String tag, String object) {
		android.util.Log.v(tag, object);
		log("warning", tag, object);
	}

	public static void connect(String tag, String object) {

	}

	public static void sound(String tag, String object) {

	}

	public static void dragIV(String tag, String object) {

	}

	public static void speak(String tag, String object) {

	}

	/**
	 * With isIgnor true, only the directories, the space check and C.logTime are handled; no file
	 * is pruned or opened.
	 */
	private static void createFile(boolean isIgnor) {
		// 文件位置
		String file_path = C.tutkLogPath;
		File file_tutk = new File(file_path);
		if (!file_tutk.exists()) {
			file_tutk.mkdirs();
		}
		file_path = C.apiLogPath;
		apilog_path = new File(file_path);
		if (!apilog_path.exists()) {
			apilog_path.mkdirs();
		}
		file_path = C.alarm_pic_path;
		File alarm_pic = new File(file_path);
		if (!alarm_pic.exists()) {
			alarm_pic.mkdirs();
		}
		// Type 0 checks external storage, and 1 is the minimum in MB.
		if (!isAvaiableSpace(0, 1)) {
			canWirte = false;
			return;
		}
		C.logTime = getTime(false).toString();
		if (!isIgnor) {
			File[] _files = apilog_path.listFiles();
			if (_files != null && _files.length > 0) {
				for (File file : _files) {
					if (!file.getName().startsWith(PREFIX)) {
						try {
							file.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			_files = apilog_path.listFiles();
			// Only the first two listed files are compared, by the number left after dropping the
			// prefix and the 4-character ".txt"; e.g. HL_100.txt and HL_200.txt give 100 < 200, so
			// the first is deleted. A non-numeric name throws, is caught, and nothing is deleted.
			if (_files != null && _files.length > 2) {
				String fileName1 = _files[0].getName();
				String fileName2 = _files[1].getName();
				fileName1 = fileName1.substring(0, fileName1.length() - 4);
				fileName2 = fileName2.substring(0, fileName2.length() - 4);
				try {
					fileName1 = fileName1.replace(PREFIX, "");
					fileName2 = fileName2.replace(PREFIX, "");
					if (Long.parseLong(fileName1) < Long.parseLong(fileName2)) {
						_files[0].delete();
					} else {
						_files[1].delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// getTime(false) yields only digits, so the name stays parseable as a long for the
			// pruning above.
			fileName = PREFIX + getTime(false).append(".txt");
			file = new File(apilog_path, fileName);
			try {
				fileWriter = new FileWriter(file);
				bufferedwriter = new BufferedWriter(fileWriter);
				if (bufferedwriter != null) {
					bufferedwriter.append("\t\tTitle:").append(getTime(false));
					bufferedwriter.newLine();
					bufferedwriter.newLine();
				}
			} catch (Exception e) {
				android.util.Log.e("Log: CreateFile", "write file error:" + e.getMessage());
				e.printStackTrace();
			}
		}

	}

	/**
	 * 系统参数记录<br>
	 */
	public static void setUserInfo(Context context) {
		// The block is written to the file through log with the whole text as its level, then
		// again through i, which also sends it to logcat.
		if (canWirte) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("HL_API " + PropertiesTool.getVerName(context));
			stringBuffer.append("\n\n");
			stringBuffer.append("API Ver:");
			stringBuffer.append("1.2.25");
			stringBuffer.append("\n\n");
			stringBuffer.append("TimeZone:");
			stringBuffer.append(TimeZone.getDefault().getDisplayName());
			stringBuffer.append("\n\n");
			stringBuffer.append("Time:");
			stringBuffer.append(getTime(true).toString());
			stringBuffer.append("\n\n");
			stringBuffer.append("phone model:");
			stringBuffer.append(android.os.Build.MODEL);
			stringBuffer.append("\n\n");
			stringBuffer.append("Android version：");
			stringBuffer.append(android.os.Build.VERSION.SDK_INT);
			stringBuffer.append("\n\n");
			stringBuffer.append("UserName:");
			stringBuffer.append(PropertiesTool.getAppTag());
			stringBuffer.append("  ");
			stringBuffer.append("\n\n");
			log(stringBuffer.toString(), "", "");
			i("", stringBuffer.toString());
		}
	}

	/**
	 * 截取时间
	 */
	private static StringBuffer getTime(boolean ismax) {
		// With ismax true the result reads "yyyy-MM-dd  HH:mm:ss.SSS"; with false the same fields
		// are joined with no separators.
		Calendar calendar = Calendar.getInstance();
		StringBuffer buffer = new StringBuffer();
		buffer.append(calendar.get(Calendar.YEAR));
		if (ismax) {
			buffer.append("-");
		}
		// Calendar.MONTH counts from 0, hence the +1; index 2 gives t = 3, written as "03".
		Integer t = calendar.get(Calendar.MONTH) + 1;
		if (t < 10) {
			buffer.append("0");
			buffer.append(t);
		} else {
			buffer.append(t);
		}
		if (ismax) {
			buffer.append("-");
		}
		t = calendar.get(Calendar.DAY_OF_MONTH);
		if (t < 10) {
			buffer.append("0");
			buffer.append(t);
		} else {
			buffer.append(t);
		}
		if (ismax) {
			buffer.append("  ");
		}
		t = calendar.get(Calendar.HOUR_OF_DAY);
		if (t < 10) {
			buffer.append("0");
			buffer.append(t);
		} else {
			buffer.append(t);
		}
		if (ismax) {
			buffer.append(":");
		}
		t = calendar.get(Calendar.MINUTE);
		if (t < 10) {
			buffer.append("0");
			buffer.append(t);
		} else {
			buffer.append(t);
		}
		if (ismax) {
			buffer.append(":");
		}
		t = calendar.get(Calendar.SECOND);
		if (t < 10) {
			buffer.append("0");
			buffer.append(t);
		} else {
			buffer.append(t);
		}
		if (ismax) {
			buffer.append(".");
		}
		// Milliseconds are padded to three digits: 7 gives "007", 45 gives "045", 450 stays "450".
		t = calendar.get(Calendar.MILLISECOND);
		if (t < 10) {
			buffer.append("00");
			buffer.append(t);
		} else if (t >= 10 && t < 100) {
			buffer.append("0");
			buffer.append(t);
		} else {
			buffer.append(t);
		}
		return buffer;
	}

	/**
	 * 日志文件
	 */
	private static synchronized void log(String tag, String str, String objects) {
		// Builds "\n<tag>  <str>:\n<objects>", where the first argument is the level word passed
		// by i, d, e, v or w.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("\n");
		stringBuffer.append(tag);
		stringBuffer.append("  ");
		stringBuffer.append(str);
		stringBuffer.append(":");
		stringBuffer.append("\n");
		stringBuffer.append(objects);

		stringBuffer.toString().getBytes();
		addList(stringBuffer.toString());
		if (toWrite) {
			toWrite = false;

			// Each pass writes the readable time, the epoch milliseconds and the head entry, then
			// two blank lines, flushes, and removes that entry.
			while (listValue.size() > 0) {
				try {
					if (bufferedwriter != null) {
						bufferedwriter.write(getTime(true).toString() + "   " + System.currentTimeMillis());
						if (listValue != null && listValue.size() > 0) {
							bufferedwriter.append(listValue.get(0));
						}
						bufferedwriter.newLine();
						bufferedwriter.newLine();
						bufferedwriter.flush();
					}
					move();// 移动一格
				} catch (Exception e) {
					android.util.Log.e("Log: log", "write file error:" + e.getMessage());
					e.printStackTrace();
					// The failed entry is dropped and the loop stops; entries behind it wait for
					// the next log call.
					move();// 移动一格
					break;
				}
			}
			toWrite = true;
		}
	}

	private static void addList(String str) {
		listValue.add(str);
		listValueByte.add(str.getBytes());
	}

	private static void move() {
		// Both lists lose their head together, so their indexes keep matching.
		if (listValue != null && listValue.size() > 0) {
			listValue.remove(0);
		}
		if (listValueByte != null && listValueByte.size() > 0) {
			listValueByte.remove(0);
		}
	}

	public static void closeFile() {
		if (canWirte) {
			try {
				// The buffered writer is closed before the FileWriter it wraps, and the instance
				// is cleared so getInstance will open a new file.
				if (bufferedwriter != null) {
					bufferedwriter.close();
				}
				if (fileWriter != null) {
					fileWriter.close();
				}
				log = null;
			} catch (Exception e) {
				android.util.Log.e("Log: closeFile", "close file error:" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	public static void closeLog() {
		try {
			closeFile();
		} catch (Exception e) {
			android.util.Log.e("Log: closeLog", "close Log error:" + e.getMessage());
		}

		// Set after closeFile runs, so this call still closes the file but later setUserInfo and
		// closeFile calls are skipped.
		canWirte = false;
	}

	/**
	 * 检测剩余空间有没有 sizeM 兆
	 * 
	 * @param type
	 *            0为SDCard,其他为手机内部空间
	 */
	private static boolean isAvaiableSpace(int type, int sizeM) {
		boolean ishasSpace = false;
		// StatFs takes the external storage root for type 0 and the data directory otherwise.
		String sdcard = type == 0 ? Environment.getExternalStorageDirectory().getPath() : Environment.getDataDirectory()
				.getPath();
		try {
			StatFs statFs = new StatFs(sdcard);
			long i = statFs.getBlockSize();
			long j = statFs.getAvailableBlocks();
			// Free space in MB truncates through integer division: 4096-byte blocks × 1000 free =
			// 4,096,000 bytes, which gives 3. Any exception leaves the result false.
			long speed = i * j / 1024 / 1024;
			if (sizeM <= speed)
				ishasSpace = true;
		} catch (Exception e) {
			e.printStackTrace();
			android.util.Log.d("Log:isAvaiableSpace", "Exception: " + e.getMessage());
		}
		return ishasSpace;
	}

}
