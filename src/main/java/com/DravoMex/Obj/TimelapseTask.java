/*
 * Represents one camera time-lapse job and links three stores of its data. The first is a fixed
 * binary record exchanged with the camera through ConnectControl. The second is a local folder
 * tree (root, pic/, video/) with an underscore-separated log.txt. The third is the camera's SD
 * card, reached over HTTP. Tasks are built from protocol bytes by getFromPotocol, from a local
 * file name or from timestamps, and toPotocolByteArray writes the same binary layout back. Camera
 * listing and downloads run on new threads and report through chains of Handler messages whose
 * what and arg1 codes are the constants declared here. Timestamps are kept in local seconds; the
 * UTC getters subtract timezoneInMunites * 60, and status is derived by comparing those with the
 * phone clock.
 */
package com.DravoMex.Obj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.utils.ByteOperator;
import com.DravoMex.utils.C;
import com.DravoMex.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * 时间任务对象。
 */
public class TimelapseTask {
	private static final String TAG = "TimelapseTask ";
	/**
	 * Status codes: 0 means the UTC start is still ahead, 1 means now is between start and end,
	 * and 2 means the end has passed. refreshState sets 3 once an mp4 whose name starts with A_ or
	 * Time_ is present in video/.
	 */
	public int status = 0;
	/**
	 * rootFolder and picFolder or videoFolder are set by createLocalFolder and by the lookup
	 * methods. picFolder and videoFolder stay null until one of those runs, and getLatestPicName
	 * and getLatestPicTime read picFolder without setting it.
	 */
	public File rootFolder, picFolder, videoFolder;
	public boolean isRunningTask = false;// 是否运行中
	public String cameraMac = "";
	private String taskName = "";
	/**
	 * These values are stored in creatStatus to record which request creat, stopAndSave or delete
	 * last sent to the camera.
	 */
	public static final int CREATE = 0;
	public static final int STOP_AND_SAVE = 1;
	public static final int DELETE = 2;
	public static final int TIMELAPSE_IN_PHONE = 0;
	public static final int TIMELAPSE_IN_SD = 1;
	public static final String FILE_TYPE_MP4 = "mp4";
	public static final String FILE_TYPE_H264 = "h264";
	// 扫描SD卡成功
	public static final int GET_FILE_LIST_SUCCESS = 28001;
	// 扫描SD卡失败
	public static final int GET_FILE_LIST_FAIL = 28002;
	// 扫描SD卡信息
	public static final int GET_FILE_LIST_RESULT = 28000;
	// 获得SD卡图片的数量信息
	public static final int GET_PIC_NUM_RESULT = 26002;
	// 下载SD卡图片的结果信息
	public static final int GET_CAMERA_FILE_RESULT = 26013;
	// 下载SD卡H264视频的结果信息
	public static final int GET_H264_FILE_RESULT = 26014;
	/**
	 * what codes for a download's Content-Length (arg1 in bytes, -1 when the server gives none)
	 * and for the running byte total sent during the copy.
	 */
	public static final int GET_CAMERA_FILE_LENGTH = 26114;
	public static final int GET_CAMERA_FILE_PROGRESS = 26115;
	// 下载成功
	public static final int GET_FILE_SUCCESS = 28003;
	// 下载失败
	public static final int GET_FILE_FAIL = -28004;
	// 未找到视频
	public static final int MEDIA_FILE_NOT_EXIST = -28005;
	/**
	 * what codes of the messages delete and stopAndSave send to the UI handler; arg1 2 marks
	 * failure there.
	 */
	public static final int DELETE_RESULT = 37442;
	public static final int STOPANDSAVE_RESULT = 37443;
	public File[] cameraSDCardPicList = null;
	/**
	 * Holds names parsed from the h1 entries of the camera's listing page. getPicNum or
	 * getH264FileFromCamera fills it and later calls reuse it, so a non-empty list lets
	 * getH264FileFromCamera skip fetching the listing again.
	 */
	ArrayList<String> cameraLocalFileList = new ArrayList<String>();
	/**
	 * Both templates take the camera IP through %1$s. The listing URL then gets taskID appended;
	 * the file URL gets taskID, a slash and the file name.
	 */
	private final String urlStringDefault = "http://%1$s:80/cgi-bin/hello.cgi?name=time_lapse/time_Task_";
	private String fileUrlStringDefault = "http://%1$s:80/SDPath/time_lapse/time_Task_";
	/**
	 * One decode options object is shared by every getLatestPic call, and each call sets
	 * inSampleSize to 3 before decoding so the bitmap is subsampled to save memory.
	 */
	BitmapFactory.Options options = new BitmapFactory.Options();

	/**
	 * Leaves taskID at 0, so getCurrentTaskFilePath returns an empty path until setTaskID is
	 * called.
	 */
	public TimelapseTask(int videoType, int startTimestampInSeconds) {
		this.videoType = videoType;
		this.startTimestampInSeconds = startTimestampInSeconds;
	}

	/**
	 * Builds a task from a status report. taskID is the start time, and the end time is made from
	 * the phone clock shifted into local time. refreshState's UTC comparison then reads that end
	 * as one day ahead for codes 1 and 2, or one hour past for code 3.
	 */
	public TimelapseTask(int startTimestampInSeconds, int timelapseStatus,
			int fileStatus, int timezoneInMunites) {
		this.startTimestampInSeconds = startTimestampInSeconds;
		taskID = this.startTimestampInSeconds;
		Log.d(TAG, "TimelapseTask: taskID=" + taskID);
		this.timezoneInMunites = timezoneInMunites;

		switch (timelapseStatus) {
		case 1:
			status = 0;
			// Example: tz 480 adds 28800 s to reach local time, plus 86400 more, so
			// getEndTimestampInUTCSeconds lands exactly one day after the phone's current time.
			endTimestampInSeconds = (int) ((System.currentTimeMillis() / 1000) + timezoneInMunites * 60 + 86400);
			break;
		case 2:
			status = 1;
			endTimestampInSeconds = (int) ((System.currentTimeMillis() / 1000) + timezoneInMunites * 60 + 86400);
			break;
		case 3:
			status = 2;
			// Set one hour before the current local time, so the end is already in the past.
			endTimestampInSeconds = (int) ((System.currentTimeMillis() / 1000) + timezoneInMunites * 60 - 3600);
			break;
		// Unknown codes leave endTimestampInSeconds at 0.
		default:
			status = 0;
			break;
		}
		this.fileStatus = fileStatus;
	}

	/**
	 * Signed offset of local time from UTC in minutes: local seconds = UTC seconds +
	 * timezoneInMunites * 60.
	 */
	private int timezoneInMunites;
	private int taskID;
	/**
	 * The setters keep both intervals within 24 * 3600. Values outside that range fall back to 1
	 * for the picture interval and to 0 for the PIR interval.
	 */
	private int intervalToTakePicture;
	private int intervalToTakePictureWhenPIRTriggered;
	private int startTimestampInSeconds;
	private int endTimestampInSeconds;
	private List<TimelapseTaskElement> timelapseTaskElementList;
	/**
	 * Loaded from the last log.txt field by readLogFile; old 5-field files default to true.
	 */
	public boolean isCreator = true;
	/**
	 * One of CREATE, STOP_AND_SAVE or DELETE. It is set just before the matching ConnectControl
	 * call and read back through getCreatStatus.
	 */
	private int creatStatus = 0;
	/**
	 * 在界面上标记选中的对象
	 */
	private boolean isChecked = false;
	/**
	 * 视频文件下载进度，-1代表没有下载过。
	 */
	private int videoDownloadProgress = -1;

	private int videoType = 3;

	/**
	 * Default for tasks that come from the camera; the file-name constructor switches it to
	 * TIMELAPSE_IN_PHONE.
	 */
	private int timelapseSaveType = TIMELAPSE_IN_SD;
	private int fileStatus = 1;

	public int getTimelapseSaveType() {
		return timelapseSaveType;
	}

	public void setTimelapseSaveType(int timelapseSaveType) {
		this.timelapseSaveType = timelapseSaveType;
	}

	public int getVideoType() {
		return videoType;
	}

	public int getFileStatus() {
		return fileStatus;
	}

	/**
	 * Every value goes through its setter, so millisecond IDs or timestamps are scaled down and
	 * out-of-range intervals are replaced. The caller's element list is kept by reference and
	 * replaces the empty list made just before.
	 */
	public TimelapseTask(String cameraMac, long taskID,
			List<TimelapseTaskElement> timelapseTaskElementList,
			long startTimestampInSeconds, long endTimestampInSeconds,
			int intervalToTakePicture, int intervalToTakePictureWhenPIRTriggered,
			int timezoneInMinutes) {
		this.cameraMac = cameraMac;
		setTaskID(taskID);
		setTaskName(taskID + "");
		this.timelapseTaskElementList = new ArrayList<TimelapseTaskElement>();
		setTimelapseTaskElementList(timelapseTaskElementList);
		setStartTimestampInSeconds(startTimestampInSeconds);
		setEndTimestampInSeconds(endTimestampInSeconds);
		setIntervalToTakePicture(intervalToTakePicture);
		setIntervalToTakePictureWhenPIRTriggered(intervalToTakePictureWhenPIRTriggered);
		setTimezoneInMinutes(timezoneInMinutes);
		// Subtracting timezoneInMinutes * 60 converts each local timestamp to UTC before comparing
		// it with the phone's epoch seconds, the same rule refreshState uses.
		if (startTimestampInSeconds
				- (timezoneInMinutes * 60) > (System.currentTimeMillis()) / 1000) {
			status = 0;
		} else if (endTimestampInSeconds
				- timezoneInMinutes * 60 > (System.currentTimeMillis()) / 1000) {
			status = 1;
		} else {
			status = 2;
		}
	}

	/**
	 * Builds a task stored on the phone from a local file name. Start, end and intervals stay 0
	 * and the element list is empty.
	 */
	public TimelapseTask(String cameraMac, String fileName, long timestamp) {
		timelapseSaveType = TIMELAPSE_IN_PHONE;
		this.cameraMac = cameraMac;
		timelapseTaskElementList = new ArrayList<TimelapseTaskElement>();
		setTaskID(timestamp);
		setTaskName(fileName);
	}

	/**
	 * For n elements the layout is 25 + 4n bytes. The task ID sits at 0, n at 4 and element i at 5
	 * + 4i. Start, end, picture interval, time zone and PIR interval follow at 5, 9, 13, 17 and 21
	 * past 4n. Example n = 2: 33 bytes, with start at 13 and the PIR interval at 29.
	 */
	public byte[] toPotocolByteArray() {
		byte[] byteArray = new byte[25 + this.timelapseTaskElementList.size()
				* 4];

		byte[] taskIDByte = ByteOperator.intToByteArray(this.taskID);
		ByteOperator.byteArrayCopy(byteArray, 0, taskIDByte, 0, 3);
		int timelapseTaskElementListNumber = this.getTimelapseTaskElementList()
				.size();
		// The count must fit in one byte. getFromPotocol reads it back as a signed byte, so only 0
		// to 127 round-trips.
		byteArray[4] = (byte) timelapseTaskElementListNumber;

		for (int i = 0; i < timelapseTaskElementListNumber; i++) {
			byte[] timelapseTaskElementByteArray = this
					.getTimelapseTaskElementList().get(i).toByteArray();
			ByteOperator.byteArrayCopy(byteArray, 5 + i * 4,
					timelapseTaskElementByteArray, 0, 3);
		}

		// The fixed fields start after the variable-length element block.
		int index = 4 * timelapseTaskElementListNumber;
		byte[] startTimestampInSecondsByte = ByteOperator
				.intToByteArray(this.startTimestampInSeconds);
		ByteOperator.byteArrayCopy(byteArray, index + 5,
				startTimestampInSecondsByte, 0, 3);

		byte[] endTimestampInSecondsByte = ByteOperator
				.intToByteArray(this.endTimestampInSeconds);
		ByteOperator.byteArrayCopy(byteArray, index + 9,
				endTimestampInSecondsByte, 0, 3);

		byte[] intervalToTakePictureByte = ByteOperator
				.intToByteArray(this.intervalToTakePicture);

		ByteOperator.byteArrayCopy(byteArray, index + 13,
				intervalToTakePictureByte, 0, 3);

		// The time zone is written before the PIR interval, the reverse of the constructor's last
		// two parameters; getFromPotocol reads them back in this order.
		byte[] timezoneInMunitesByte = ByteOperator
				.intToByteArray(this.timezoneInMunites);
		ByteOperator.byteArrayCopy(byteArray, index + 17,
				timezoneInMunitesByte, 0, 3);

		byte[] intervalToTakePictureWhenPIRTriggeredByte = ByteOperator
				.intToByteArray(this.intervalToTakePictureWhenPIRTriggered);
		ByteOperator.byteArrayCopy(byteArray, index + 21,
				intervalToTakePictureWhenPIRTriggeredByte, 0, 3);

		return byteArray;

	}

	/**
	 * Parses the layout written by toPotocolByteArray. Arrays shorter than 29 bytes and a task ID
	 * of 0 both give an empty task with taskID 0, which getCurrentTaskFilePath maps to no folder.
	 */
	public static TimelapseTask getFromPotocol(String camera_mac,
			byte[] protocolValueCopy) {
		if (protocolValueCopy == null || protocolValueCopy.length < 29) {
			return new TimelapseTask(camera_mac, 0, new ArrayList<TimelapseTaskElement>(),
					0, 0, 0,0, 0);
		}

		int taskID = ByteOperator.byteArray4int(protocolValueCopy, 0);
		Log.i(TAG, taskID + "");
		if(taskID == 0){
			return new TimelapseTask(camera_mac, 0, new ArrayList<TimelapseTaskElement>(),
					0, 0, 0,0, 0);
		}
		List<TimelapseTaskElement> timelapseTaskElementList = new ArrayList<TimelapseTaskElement>();

		int timelapseTaskElementListNumber = (int) protocolValueCopy[4];

		if (timelapseTaskElementListNumber != 0) {
			// Each element takes four bytes in the order start hour, start minute, end hour, end
			// minute.
			for (int i = 0; i < timelapseTaskElementListNumber; i++) {
				TimelapseTaskElement timelapseTaskElement = new TimelapseTaskElement();
				timelapseTaskElement.setStartHour((byte)protocolValueCopy[5 + i * 4]);
				timelapseTaskElement.setStartMinute((byte)protocolValueCopy[6 + i * 4]);
				timelapseTaskElement.setEndHour((byte)protocolValueCopy[7 + i * 4]);
				timelapseTaskElement.setEndMinute((byte)protocolValueCopy[8 + i * 4]);
                timelapseTaskElementList.add(timelapseTaskElement);
			}
		}

		int index = 4 * timelapseTaskElementListNumber;

		// The offsets mirror toPotocolByteArray; with n = 1 the start is read at 9 and the PIR
		// interval at 25.
		long startTimestampInSeconds = ByteOperator.byteArray4int(
				protocolValueCopy, index + 5);

		long endTimestampInSeconds = ByteOperator.byteArray4int(
				protocolValueCopy, index + 9);

		int intervalToTakePicture = ByteOperator.byteArray4int(
				protocolValueCopy, index + 13);

		int timezoneInMunites = ByteOperator
				.byteArray4int(protocolValueCopy, index + 17);

		int interval = ByteOperator
				.byteArray4int(protocolValueCopy, index + 21);

		// interval is the PIR value read at index + 21 and goes to the PIR parameter; the time
		// zone read at index + 17 goes to the last parameter.
		return new TimelapseTask(camera_mac, taskID, timelapseTaskElementList,
				startTimestampInSeconds, endTimestampInSeconds,
				intervalToTakePicture, interval,timezoneInMunites);
	}

	/**
	 * 向IPC发送创建时间任务的请求
	 * */
	public void creat(ConnectControl connectControl, Handler uiHandler) {
		// Does nothing, and sends nothing to uiHandler, when either argument is null or the
		// connection is not up.
		if (connectControl == null || uiHandler == null) {
			Log.e(TAG, "creat para is null");
			return;
		}
		if (connectControl.isConnectSuccess) {

			// The UI handler is registered on the ConnectControl instance looked up by cameraMac,
			// while the request itself goes through the connectControl argument.
			ConnectControl.instance(cameraMac).setUIHandler(uiHandler);
			this.creatStatus = CREATE;
			connectControl.func_setTimeLapseTask(this);
		}

	}

	/*
	 * 创建本地的相应的文件夹
	 * 
	 * @param createFile ： 是否创建记录文件， 如果只是需要文件夹路径则传入false
	 */
	public void createLocalFolder(boolean createFile, boolean isFinish) {
		// Makes root, pic/ and video/ under getCurrentTaskFilePath. An empty path (taskID 0) skips
		// everything and leaves the folder fields as they were. When createFile is set, isFinish
		// becomes writeLogFile's creator flag.
		Log.i(TAG, " createLocalFolder " + getCurrentTaskFilePath());
		String path = getCurrentTaskFilePath();
		if ("".equals(path)) {
			return;
		}
		try {

			rootFolder = new File(path);
			if (!rootFolder.exists())
				rootFolder.mkdirs();

			picFolder = new File(rootFolder.getPath() + "/pic/");

			if (!picFolder.exists())
				picFolder.mkdirs();

			videoFolder = new File(rootFolder.getPath() + "/video/");

			if (!videoFolder.exists())
				videoFolder.mkdirs();
			if (createFile) {
				writeLogFile(isFinish);
			}

		} catch (Exception e1) {
			// Failures are only logged, including those rethrown from writeLogFile.
			e1.printStackTrace();
			Log.e(TAG, "createLocalData exception: " + e1.getMessage());
		}
	}

	/**
	 * With no connection, sends DELETE_RESULT with arg1 2 to uiHandler at once. When connected, it
	 * records DELETE and asks the camera to close the current task, and sends no message itself.
	 */
	public void delete(final Handler uiHandler, ConnectControl connectControl) {

		final Message message = new Message();
		message.what = DELETE_RESULT;
		Log.i(TAG, "delete:" + this.getTaskID());
		// Maps a reply code: 1 deletes the local task folder and reports arg1 1, and any other
		// code reports arg1 2.
		Handler h = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Log.i(TAG, "delete from camera success");
					message.arg1 = 1;
					// 删除成功，删除本地文件
					deleteLocalData(rootFolder);
					break;
				case 2:
					Log.i(TAG, "delete from camera failed");
					message.arg1 = 2;
					break;
				default:
					Log.i(TAG, "delete from camera failed");
					message.arg1 = 2;
					break;
				}
				if (uiHandler != null) {
					uiHandler.sendMessage(message);
				}

			}

		};
		if (connectControl == null) {
			Log.i(TAG, "delete : connectControl == null");
			message.arg1 = 2;
			if (uiHandler != null) {
				uiHandler.sendMessage(message);
			}
		} else if (connectControl.isConnectSuccess) {
			Log.e(TAG, "connectControl.isConnectSuccess ready to delete");
			this.creatStatus = DELETE;
			connectControl.func_closeCurrentTimeLapseTask();
		} else {
			Log.i(TAG, "delete : connectControl 未连接");
			message.arg1 = 2;
			if (uiHandler != null) {
				uiHandler.sendMessage(message);
			}
		}

	}

	/**
	 * Recursively removes file, defaulting to rootFolder when it is null. Children go first
	 * because File.delete cannot remove a directory that still has entries. A null root or missing
	 * path ends quietly.
	 */
	public void deleteLocalData(File file) {
		if (file == null) {
			file = rootFolder;
		}

		if (file == null || !file.exists()) {
			Log.i(TAG, " deleteLocalData aimed folder not exist");
			return;
		}

		Log.i(TAG, " deleteLocalData start folder:" + file.getPath());

		if (file.isDirectory()) {
			Log.i(TAG, " deleteLocalData is directory");
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					deleteLocalData(f);
				}
				Log.i(TAG, " deleteLocalData delete directory: "
						+ file.getPath());
				file.delete();
			} else {
				Log.i(TAG, " deleteLocalData delete empty directory: "
						+ file.getPath());
				file.delete();
			}
		} else {
			Log.i(TAG, " deleteLocalData is file");
			Log.i(TAG, " deleteLocalData delete file: " + file.getPath());
			file.delete();
		}
	}

	/**
	 * 读取本地最新的一张图片
	 * 
	 * @param context
	 */
	public Bitmap getLatestPic(Context context) {
		// Decodes the most recently modified file in pic/, creating the folders when missing.
		// Returns null when the folder is empty, or when decoding fails or runs out of memory.
		Bitmap bitmap = null;

		// rootFolder is rebuilt from the current path on each call, while picFolder is reused when
		// it still exists.
		rootFolder = new File(getCurrentTaskFilePath());
		if (!rootFolder.exists()) {
			rootFolder.mkdirs();
		}
		if (picFolder == null || !picFolder.exists()) {
			picFolder = new File(rootFolder.getPath() + "/pic/");
			if (!picFolder.exists()) {
				picFolder.mkdirs();
			}
		}

		File[] pic = picFolder.listFiles();
		// With several files the newest lastModified wins, and ties keep the earliest listed file.
		if (pic != null && pic.length != 0) {
			if (pic.length == 1) {
				try {
					options.inSampleSize = 3;
					bitmap = BitmapFactory.decodeFile(pic[0].getPath(),
							options);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					Log.e(TAG, "exception:" + e.getMessage());

				}
			} else {
				File f = pic[0];
				for (File f1 : pic) {
					if (f1.lastModified() > f.lastModified()) {
						f = f1;
					}
				}
				try {
					options.inSampleSize = 3;
					bitmap = BitmapFactory.decodeFile(f.getPath(), options);
				} catch (Exception e) {
					Log.i(TAG, " getLatestPic exception :" + e.getMessage());
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					Log.i(TAG,
							" getLatestPic OutOfMemoryError :" + e.getMessage());
					e.printStackTrace();
				}

				Log.i(TAG, " getLatestPic imagefile:" + f.getName());

			}
		}
		return bitmap;
	}

	public String getLatestPicName(Context context) {
		String picName = "";
		// Uses the same newest-by-lastModified rule but returns only the name. It needs picFolder
		// to have been set by an earlier call such as getLatestPic or createLocalFolder.
		File pic[] = picFolder.listFiles();
		if (pic.length == 0) {
			return "";
		}
		if (pic.length == 1) {
			picName = pic[0].getName();
		} else {
			File f = pic[0];
			for (File f1 : pic) {
				if (f1.lastModified() > f.lastModified()) {
					f = f1;
				}
			}
			picName = f.getName();
		}
		return picName;

	}

	/**
	 * 得到最新的视频文件
	 */
	public File getVideoFile(String fileType) {

		// Returns the newest file in video/ whose name ends with fileType, such as FILE_TYPE_MP4
		// or FILE_TYPE_H264, or null. The folders are created first when missing.
		rootFolder = new File(getCurrentTaskFilePath());
		Log.d(TAG, "rootFolder=" + rootFolder.getPath());
		if (!rootFolder.exists()) {
			rootFolder.mkdirs();
		}
		if (videoFolder == null || !videoFolder.exists()) {
			videoFolder = new File(rootFolder.getPath() + "/video/");
			if (!videoFolder.exists()) {
				videoFolder.mkdirs();
			}
		}

		File[] videoFileList = videoFolder.listFiles();
		Log.d(TAG, "videoFileList=" + videoFileList.length);
		if (videoFileList.length == 0) {
			return null;
		}
		File videofile = null;
		// A lone file is returned only if it carries the suffix.
		if (videoFileList.length == 1) {
			if (videoFileList[0].getName().endsWith(fileType)) {
				videofile = videoFileList[0];
				return videofile;
			} else {
				return null;
			}

		} else {
			// Files without the suffix are skipped. The first match seeds videofile, and later
			// matches replace it when newer.
			for (File f1 : videoFileList) {
				if (f1.getName().endsWith(fileType)) {
					if (videofile == null
							|| f1.lastModified() > videofile.lastModified()) {
						videofile = f1;
					}
				}
			}
			Log.d(TAG, "videofile=" + (videofile != null ? videofile.getPath() : null));
			return videofile;
		}
	}

	public String getVideoPath() {
		// getCurrentTaskFilePath already ends in a separator; with taskID 0 the result is just
		// "video/".
		String videoPath = getCurrentTaskFilePath() + "video/";
		return videoPath;
	}

	public String getPicPath() {
		String picPath = getCurrentTaskFilePath() + "pic/";

		return picPath;
	}

	public String getCurrentTaskFilePath() {
		// The path is C.timeLapsePath + cameraMac + /taskID_taskName/. getTaskName never returns
		// an empty string, so only taskID 0 yields "". Example: taskID 1500000000 with the default
		// name gives <mac>/1500000000_1500000000/.
		if (taskID == 0 || "".equals(getTaskName())) {
			return "";
		}
		String filePath = C.timeLapsePath + cameraMac + File.separator + taskID
				+ "_" + getTaskName() + File.separator;
		return filePath;
	}

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(long timestamp) {
		// Values above 9999999999 are taken as milliseconds, so 1500000000123 becomes 1500000000;
		// smaller values are cast directly.
		if (timestamp > 9999999999L) {
			this.taskID = (int) (timestamp / 1000L);
		} else {
			this.taskID = (int) timestamp;
		}
	}

	public int getStartTimestampInSeconds() {
		return startTimestampInSeconds;
	}

	public void setStartTimestampInSeconds(long startTimestampInSeconds) {
		// Values below Integer.MAX_VALUE are stored as seconds. Larger ones are taken as
		// milliseconds and divided by 1000.
		if (startTimestampInSeconds < Integer.MAX_VALUE) {
			this.startTimestampInSeconds = (int) startTimestampInSeconds;
		} else {
			this.startTimestampInSeconds = (int) (startTimestampInSeconds / 1000L);
		}
	}

	public int getEndTimestampInSeconds() {
		return endTimestampInSeconds;
	}

	public void setEndTimestampInSeconds(long endTimestampInSeconds) {
		if (endTimestampInSeconds < Integer.MAX_VALUE) {
			this.endTimestampInSeconds = (int) endTimestampInSeconds;
		} else {
			this.endTimestampInSeconds = (int) (endTimestampInSeconds / 1000L);
		}

		Log.i(TAG, "======================= this.endTimestampInSeconds====="
				+ this.endTimestampInSeconds);
	}

	public int getIntervalToTakePicture() {
		return intervalToTakePicture;
	}

	public void setIntervalToTakePicture(int intervalToTakePicture) {
		// Outside 1 to 86400 the interval becomes 1; for example, both 0 and 90000 store 1.
		if (intervalToTakePicture >= 1 && intervalToTakePicture <= 24 * 3600) {
			this.intervalToTakePicture = intervalToTakePicture;
		} else {
			this.intervalToTakePicture = 1;
		}
	}

	public List<TimelapseTaskElement> getTimelapseTaskElementList() {
		return timelapseTaskElementList;
	}

	public void setTimelapseTaskElementList(
			List<TimelapseTaskElement> timelapseTaskElementList) {
		this.timelapseTaskElementList = timelapseTaskElementList;
	}

	public int getTimezoneInMinutes() {
		return timezoneInMunites;
	}

	public void setTimezoneInMinutes(int timezoneInMinutes) {
		this.timezoneInMunites = timezoneInMinutes;
	}

	public String getTaskName() {
		// An empty or null name is replaced by the task ID as text and stored, so the result is
		// never empty.
		if (taskName == null || taskName.equals("")) {
			this.taskName = taskID + "";
		}
		return taskName;
	}

	public void setTaskName(String taskName) {
		// The fallback uses the current taskID, so setTaskID must run first, as the constructors
		// do.
		if (taskName == null || taskName.equals("")) {
			this.taskName = taskID + "";
		} else {
			this.taskName = taskName;
		}
	}

	public int getIntervalToTakePictureWhenPIRTriggered() {
		return intervalToTakePictureWhenPIRTriggered;
	}

	public void setIntervalToTakePictureWhenPIRTriggered(
			int intervalToTakePictureWhenPIRTriggered) {
		// Unlike the picture interval, 0 is accepted here; anything outside 0 to 86400 becomes 0.
		if (intervalToTakePictureWhenPIRTriggered >= 0
				&& intervalToTakePictureWhenPIRTriggered <= 24 * 3600) {
			this.intervalToTakePictureWhenPIRTriggered = intervalToTakePictureWhenPIRTriggered;
		} else {
			this.intervalToTakePictureWhenPIRTriggered = 0;
		}
	}

	/**
	 * Fetches the camera's listing for this task and sends GET_PIC_NUM_RESULT to uiHandler. On
	 * success arg1 is 0 and arg2 holds a count; when the listing failed, arg1 is 1 and arg2 is 0.
	 */
	public void getPicNum(final Handler uiHandler, String HD_IP) {
		final Message message = new Message();
		message.what = GET_PIC_NUM_RESULT;
		Handler picHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case GET_FILE_LIST_RESULT:
					if (msg.arg1 == GET_FILE_LIST_SUCCESS) {
						message.arg1 = 0;
						Document doc = (Document) msg.obj;
						// Every element is scanned and only non-empty h1 elements count. unwrap
						// removes the h1 tag and returns its first child, whose string form is
						// kept as a file name.
						Elements elements = doc.select("*");
						cameraLocalFileList = new ArrayList<String>();
						for (Element element : elements) {
							if (element.tagName()
									.toLowerCase(Locale.getDefault())
									.equals("h1") && element.hasText()) {
								Node node = element.unwrap();
								cameraLocalFileList.add(node.toString());
							}
						}
						Log.i(TAG, "getPicNum cameraLocalFileList size="
								+ cameraLocalFileList.size());
						// More than 3 entries reports size - 2, so 10 entries report 8; 3 or fewer
						// report 0.
						if (cameraLocalFileList.size() > 3) {
							message.arg2 = cameraLocalFileList.size() - 2;
						} else {
							message.arg2 = 0;
						}

					} else if (msg.arg1 == GET_FILE_LIST_FAIL) {
						message.arg1 = 1;
						message.arg2 = 0;
					} else {
						message.arg1 = 1;
						message.arg2 = 0;
					}
					break;
				default:
					break;
				}
				Log.i(TAG, "getPicNum message:what = " + message.what);
				Log.i(TAG, "getPicNum message:arg1 = " + message.arg1);
				Log.i(TAG, "getPicNum message:arg2 = " + message.arg2);
				// Sent for every message this handler receives, including codes other than
				// GET_FILE_LIST_RESULT.
				uiHandler.sendMessage(message);
			}

		};
		String picUrl = String.format(urlStringDefault, HD_IP);
		getCameraSDCardFilelist(picHandler, picUrl + this.taskID);

	}

	/**
	 * Downloads the first .h264 file of the task into video/ and reports GET_H264_FILE_RESULT.
	 * arg1 is 0 on success, 1 on download failure, MEDIA_FILE_NOT_EXIST when the listing has no
	 * entries, and GET_FILE_LIST_FAIL when the listing fails. Length and progress are forwarded
	 * under their own codes.
	 */
	public void getH264FileFromCamera(final Context context,
			final Handler uiHandler, final String localIP) {
		Handler h264Handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Progress arrives every 50 reads, so it is left out of this log.
				if (msg.what != GET_CAMERA_FILE_PROGRESS) {
					Log.i(TAG, "getH264FileFromCamera msg:what  " + msg.what);

				}
				Message uiMessage = new Message();
				uiMessage.what = GET_H264_FILE_RESULT;
				switch (msg.what) {
				case GET_CAMERA_FILE_RESULT:
					if (msg.arg1 == GET_FILE_SUCCESS) {

						uiMessage.arg1 = 0;
					} else {

						uiMessage.arg1 = 1;
					}
					Log.i(TAG, "getH264FileFromCamera message:what  "
							+ uiMessage.what);
					Log.i(TAG, "getH264FileFromCamera message:arg1  "
							+ uiMessage.arg1);
					uiHandler.sendMessage(uiMessage);
					break;

				case GET_FILE_LIST_RESULT:
					if (msg.arg1 == GET_FILE_LIST_SUCCESS) {
						Log.i(TAG, "handler=>GET_FILE_LIST_SUCCESS: doc="
								+ ((Document) msg.obj).toString());
						Document doc = (Document) msg.obj;
						Elements elements = doc.select("*");
						cameraLocalFileList = new ArrayList<String>();
						for (Element element : elements) {

							Log.i(TAG, "handleMessage: element="
									+ element.toString());
							Log.i(TAG,
									"handleMessage: element tagName="
											+ element.tagName().toLowerCase(
													Locale.getDefault()));
							Log.i(TAG,
									"handleMessage: element tagName eqauls="
											+ (element.tagName()
													.toLowerCase(Locale
															.getDefault())
													.equals("h1")));
							Log.i(TAG, "handleMessage: element hasNext="
									+ element.hasText());
							if (element.tagName()
									.toLowerCase(Locale.getDefault())
									.equals("h1") && element.hasText()) {
								Node node = element.unwrap();
								Log.i(TAG, "handleMessage: node name="
										+ node.toString());
								cameraLocalFileList.add(node.toString());
							}
						}
						Log.i(TAG, "getH264FileFromCamera cameraLocalFileList size="
								+ cameraLocalFileList.size());
						if (cameraLocalFileList != null
								&& cameraLocalFileList.size() > 0) {
							String h264FileName = getH264FileName(cameraLocalFileList);
							String h264Url = String.format(
									fileUrlStringDefault, localIP)
									+ taskID + "/" + h264FileName;
							// Passing this handler makes the download's length, progress and
							// result come back through the same switch.
							getCameraSDCardFile(context, this, h264Url,
									h264FileName);
						} else {
							uiMessage.arg1 = MEDIA_FILE_NOT_EXIST;
							Log.i(TAG, "getH264FileFromCamera send message:what  "
									+ uiMessage.what);
							Log.i(TAG, "getH264FileFromCamera send message:arg1  "
									+ uiMessage.arg1);
							uiHandler.sendMessage(uiMessage);
						}
					} else {
						uiMessage.arg1 = GET_FILE_LIST_FAIL;
						Log.i(TAG, "getH264FileFromCamera send message:what  "
								+ uiMessage.what);
						Log.i(TAG, "getH264FileFromCamera send message:arg1  "
								+ uiMessage.arg1);
						uiHandler.sendMessage(uiMessage);
					}

					break;
				case GET_CAMERA_FILE_LENGTH:

					uiMessage.what = GET_CAMERA_FILE_LENGTH;
					uiMessage.arg1 = msg.arg1;
					uiHandler.sendMessage(uiMessage);
					break;
				case GET_CAMERA_FILE_PROGRESS:

					uiMessage.what = GET_CAMERA_FILE_PROGRESS;
					uiMessage.arg1 = msg.arg1;
					uiHandler.sendMessage(uiMessage);

					break;
				default:
					break;
				}
			}

		};

		Log.d(TAG, "getH264FileFromCamera: cameraLocalFileList="
				+ cameraLocalFileList);
		// A cached listing skips the listing request, and a local file that is already present is
		// reported as a success without downloading.
		if (cameraLocalFileList != null && cameraLocalFileList.size() > 0) {
			String h264FileName = getH264FileName(cameraLocalFileList);
			Log.d(TAG, "getH264FileFromCamera: " + h264FileName);
			File h264File = new File(getVideoPath(), h264FileName);
			if (h264File.isFile()) {
				Message message = new Message();
				message.what = GET_CAMERA_FILE_RESULT;
				message.arg1 = GET_FILE_SUCCESS;
				h264Handler.sendMessage(message);
			} else {
				Log.d(TAG,
						"getH264FileFromCamera: "
								+ String.format(fileUrlStringDefault, localIP)
								+ taskID + "/" + h264FileName);
				String h264Url = String.format(fileUrlStringDefault, localIP)
						+ taskID + "/" + h264FileName;
				getCameraSDCardFile(context, h264Handler, h264Url, h264FileName);
			}
		} else {
			// With no cached listing, the listing is fetched first and the GET_FILE_LIST_RESULT
			// branch starts the download.
			String filelistUrl = String.format(urlStringDefault, localIP);
			String getH264FileUrl = filelistUrl + taskID;
			Log.d(TAG, "getH264FileFromCamera to url=" + getH264FileUrl);
			getCameraSDCardFilelist(h264Handler, getH264FileUrl);
		}
	}

	/**
	 * 从摄像机SD卡下载文件到本地时间任务文件夹
	 * 
	 * @param context
	 */
	protected void getCameraSDCardFile(final Context context,
			final Handler handler, final String fileUrl, final String fileName) {
		// Runs the download on a new thread. Once connected, handler gets GET_CAMERA_FILE_LENGTH,
		// then progress messages. Each run then ends with exactly one GET_CAMERA_FILE_RESULT
		// carrying GET_FILE_SUCCESS or GET_FILE_FAIL.
		new Thread() {
			@Override
			public void run() {
				Log.i(TAG, " getCameraSDCardFile begin at  "
						+ System.currentTimeMillis());
				Message message = new Message();
				message.what = GET_CAMERA_FILE_RESULT;
				try {
					Log.i(TAG, " getCameraSDCardFile url: " + fileUrl);
					URL url = new URL(fileUrl);
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();

					Log.i(TAG, " getCameraSDCardFile getContentLength="
							+ con.getContentLength());
					Message fileLengthMessage = new Message();
					fileLengthMessage.what = GET_CAMERA_FILE_LENGTH;
					fileLengthMessage.arg1 = con.getContentLength();

					handler.sendMessage(fileLengthMessage);

					InputStream is = con.getInputStream();
					if (is != null) {
						OutputStream outputStream = null;
						try {
							// Creates the task folders, without touching log.txt, before the
							// target folder is chosen.
							createLocalFolder(false, true);
							String localfilePath = null;
							String localFolderPath;
							// Names ending in .h264 go to video/, and every other name goes to
							// pic/.
							if (fileName.endsWith(".h264")) {
								localFolderPath = getVideoPath();
							} else {
								localFolderPath = getPicPath();
							}
							localfilePath =  localFolderPath + "/" + fileName;
							File filepath = new File( localfilePath);
							// Canonical paths are compared, so a name with .. or separators that
							// resolves outside the chosen folder fails the download instead of
							// writing elsewhere.
							if (!isInsideFolder(new File(localFolderPath), filepath)) {
								throw new IOException("invalid file name: " + fileName);
							}
							// An existing copy is deleted so the new file starts empty.
							if (filepath.exists()) {
								filepath.delete();
							}
							Log.i(TAG, " getCameraSDCardFile TimeLapseCreate the file : "
											+ filepath);
							boolean result = filepath.createNewFile();
							Log.i(TAG, " getCameraSDCardFile result = "
									+ result);
							outputStream = new FileOutputStream(filepath);
							if (outputStream == null) {
								outputStream.close();
								message.arg1 = GET_FILE_FAIL;
								handler.sendMessage(message);
								Log.i(TAG,
										" getCameraSDCardFile outputStream = null");
								return;
							}
						} catch (Exception e) {

							Log.i(TAG, " getCameraSDCardFile Exception 1:"
									+ e.getMessage());
							e.printStackTrace();
							try {
								is.close();
							} catch (IOException e1) {
							}
							message.arg1 = GET_FILE_FAIL;
							handler.sendMessage(message);
							return;
						}
						Log.i(TAG, " getCameraSDCardFile start download");
						// progress is the byte total so far; with full 2048-byte reads, every 50th
						// read reports about 102400 more bytes.
						byte[] buffer = new byte[2048];
						int during = 0;
						int progress = 0;
						int count = 0;
						try {
							while ((count = is.read(buffer)) != -1) {

								outputStream.write(buffer, 0, count);
								progress += count;
								during++;
								// 每读取50次报告一次下载进度
								if (during % 50 == 0) {
									Message progressMessage = new Message();
									progressMessage.what = GET_CAMERA_FILE_PROGRESS;
									progressMessage.arg1 = progress;

									Log.i(TAG, "download progress=" + progress);
									handler.sendMessage(progressMessage);
								}
							}
							// The result becomes success only after both streams close without
							// error.
							outputStream.close();
							is.close();
							message.arg1 = GET_FILE_SUCCESS;

						} catch (Exception e) {
							Log.i(TAG, " getCameraSDCardFile Exception 2:"
									+ e.getMessage());
							e.printStackTrace();
							try {
								outputStream.close();
							} catch (IOException e1) {
							}
							try {
								is.close();
							} catch (IOException e1) {
							}
							message.arg1 = GET_FILE_FAIL;
							handler.sendMessage(message);
							return;
						}
					} else {
						message.arg1 = GET_FILE_FAIL;
					}

				} catch (Exception e) {
					e.printStackTrace();

					Log.i(TAG, " getCameraSDCardFile exception:" + e.getMessage());
					message.arg1 = GET_FILE_FAIL;
				}

				handler.sendMessage(message);
				Log.i(TAG, " getCameraSDCardFile getCameraSDCardFile end at"
						+ System.currentTimeMillis());
			}
		}.start();
	}

	/**
	 * 从文件列表中找到第一个h264文件名
	 */
	protected String getH264FileName(ArrayList<String> cameraSDCardFileList) {
		// Returns the first name ending in .h264 in list order, or "" when none matches or the
		// list is null.
		if (cameraSDCardFileList == null) {
			return "";
		}
		for (String fileName : cameraSDCardFileList) {

			if (fileName.endsWith(".h264")) {
				Log.i(TAG, "getH264FileName=" + fileName);
				return fileName;
			}
		}
		return "";
	}

	/**
	 * 获取该时间任务路径的文件列表
	 */
	private void getCameraSDCardFilelist(final Handler getFileHandler,
			final String urlString) {
		// Fetches and parses the listing page with Jsoup on a new thread, with a 5000 ms timeout.
		// The handler gets GET_FILE_LIST_RESULT: on success arg1 is GET_FILE_LIST_SUCCESS and obj
		// holds the Document; on failure arg1 is GET_FILE_LIST_FAIL and arg2 is 1.
		new Thread() {
			@Override
			public void run() {
				Log.i(TAG, " getCameraSDCardFilelist begin at"
						+ System.currentTimeMillis());
				Log.i(TAG, " getCameraSDCardFilelist url: " + urlString);
				Message message = new Message();
				message.what = GET_FILE_LIST_RESULT;
				Document doc;
				try {
					doc = Jsoup.connect(urlString).timeout(5000).get();
					message.arg1 = GET_FILE_LIST_SUCCESS;
					message.obj = doc;
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, " getCameraSDCardFilelist ex:" + e.getMessage());
					message.arg1 = GET_FILE_LIST_FAIL;
					message.arg2 = 1;
				}
				getFileHandler.sendMessage(message);
				Log.i(TAG, " getCameraSDCardFilelist end "
						+ System.currentTimeMillis());
			}
		}.start();

	}

	/**
	 * 读取时间任务记录文件
	 * 
	 * @return 返回 0 ： 成功读取 返回 -1: 失败读取
	 */
	public int readLogFile() {

		// Reads log.txt in the task folder, written as
		// start_end_interval_pirInterval_timezone_creator, and loads those fields. Returns -1 when
		// the file is missing or has neither 6 nor 5 fields. A non-numeric field throws
		// NumberFormatException to the caller.
		try {

			Log.d(TAG, "==========getCurrentTaskFilePath========="
					+ getCurrentTaskFilePath());
			File file = new File(getCurrentTaskFilePath()+"log.txt");
			if (!file.exists()){
				Log.i(TAG, "readLogFile log file dose not exsit");
				return -1;
			}

			FileInputStream fin = new FileInputStream(file);
			try {
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);

			String res = EncodingUtils.getString(buffer, "UTF-8");
			Log.i(TAG, "readLogFile log file res= " + res);
			// 各字段以“_”分隔
			String[] loglist = null;
			try {
				loglist = res.split("_");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 读取到的log文件有6个字段正常，则为正常的新版文件格式，需要给creator相应赋值
			if (loglist != null && loglist.length == 6) {
				// In a 6-field file the last field sets isCreator, with "1" meaning true.
				this.startTimestampInSeconds = Integer.valueOf(loglist[0]);
				this.endTimestampInSeconds = Integer.valueOf(loglist[1]);
				this.intervalToTakePicture = Integer.valueOf(loglist[2]);
				this.intervalToTakePictureWhenPIRTriggered = Integer
						.valueOf(loglist[3]);
				this.timezoneInMunites = Integer.valueOf(loglist[4]);
				this.isCreator = loglist[5].equals("1") ? true : false;
			} else if (loglist != null && loglist.length == 5) {
				// 长度为5为旧版本时间任务文件，没有创建者信息，所以默认为创建者，起前5个字段都有用，直接赋值，creator赋值为true
				this.startTimestampInSeconds = Integer.valueOf(loglist[0]);
				this.endTimestampInSeconds = Integer.valueOf(loglist[1]);
				this.intervalToTakePicture = Integer.valueOf(loglist[2]);
				this.intervalToTakePictureWhenPIRTriggered = Integer
						.valueOf(loglist[3]);
				this.timezoneInMunites = Integer.valueOf(loglist[4]);
				this.isCreator = true;
			} else {
				Log.i(TAG, "readLogFile log file broken, length= "
						+ loglist.length);
				return -1;
			}

			return 0;
			} finally {
				fin.close();
			}

		} catch (Throwable t) {
			// Errors reach the caller unchanged even though the method declares no checked
			// exception.
			throw sneakyThrow(t);
		}

	}

	/**
	 * 保存时间任务记录
	 * 
	 * @param creator
	 *            记录是否是创建者的时间任务，creator = true 为是， creator = false 为不是
	 */
	public void writeLogFile(boolean creator) {

		try {
			// Overwrites log.txt with six fields. Start 1500000000, end 1500086400, interval 60,
			// PIR 0, tz 480 and creator true give "1500000000_1500086400_60_0_480_1". The task
			// folder must already exist, because createNewFile does not make parent folders.
			File file = new File(getCurrentTaskFilePath()+"log.txt");
			if (!file.exists()){
				file.createNewFile();
			}
			Log.i(TAG, "writeLogFile file path=" + file.getAbsolutePath());
			FileOutputStream out = new FileOutputStream(file);
			String logInfo = this.startTimestampInSeconds + "_"
					+ this.endTimestampInSeconds + "_"
					+ this.intervalToTakePicture + "_"
					+ this.intervalToTakePictureWhenPIRTriggered + "_"
					+ this.timezoneInMunites + "_" + (creator ? "1" : "0");
			Log.i(TAG, "writeLogFile " + logInfo);
			out.write(logInfo.getBytes());
			out.close();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public void stopAndSave(final Context context, final Handler uiHandler,
			ConnectControl connectControl) {

		// Follows the same flow as delete but with STOPANDSAVE_RESULT. With no connection, arg1 2
		// goes to uiHandler, which must then be non-null. Otherwise STOP_AND_SAVE is recorded and
		// the camera is asked to close the current task.
		final Message message = new Message();
		message.what = STOPANDSAVE_RESULT;
		Log.i(TAG, "stopAndSave:" + this.getTaskID());
		if (connectControl == null) {
			Log.i(TAG, "stopAndSave : control == null");
			message.arg1 = 2;
			uiHandler.sendMessage(message);
		} else if (connectControl.isConnectSuccess) {
			Log.e(TAG, "control.isConnectSuccess ready to stopAndSave");
			creatStatus = STOP_AND_SAVE;
			connectControl.func_closeCurrentTimeLapseTask();
		} else {
			Log.i(TAG, "delete : control 未连接");
			message.arg1 = 2;
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * Returns the full path of the newest pic/ file, or "" when there is none. In the one-file
	 * case the path is built from getCurrentTaskFilePath plus pic/ and the name.
	 */
	public String getLatestPicPath() {
		String picPath = "";
		rootFolder = new File(getCurrentTaskFilePath());
		if (!rootFolder.exists()) {
			rootFolder.mkdirs();
		}
		if (picFolder == null || !picFolder.exists()) {
			picFolder = new File(rootFolder.getPath() + "/pic/");
			if (!picFolder.exists()) {
				picFolder.mkdirs();
			}
		}

		File pic[] = picFolder.listFiles();
		if (pic == null || pic.length == 0) {
			return "";
		}
		if (pic.length == 1) {
			picPath = getCurrentTaskFilePath() + "pic/" + pic[0].getName();
		} else {
			File f = pic[0];
			for (File f1 : pic) {
				if (f1.lastModified() > f.lastModified()) {
					f = f1;
				}
			}
			picPath = f.getPath();
		}
		return picPath;

	}

	/**
	 * Returns the newest lastModified value in milliseconds, or null when pic/ is empty. Like
	 * getLatestPicName, it needs picFolder set beforehand.
	 */
	public Long getLatestPicTime(Context context) {
		Long picTime = null;
		File pic[] = picFolder.listFiles();
		if (pic.length == 0) {
			return null;
		}
		if (pic.length == 1) {
			File file = new File(getCurrentTaskFilePath() + "pic/"
					+ pic[0].getName());
			picTime = file.lastModified();
		} else {
			File f = pic[0];
			for (File f1 : pic) {
				if (f1.lastModified() > f.lastModified()) {
					f = f1;
				}
			}
			picTime = f.lastModified();
		}
		return picTime;
	}

	/**
	 * With one file in video/, name is ignored: the file is returned if it ends with fileType and
	 * starts with Time_. With several files, the last case-insensitive match on name wins and
	 * fileType is ignored.
	 */
	public File getVideoFileForName(Context context, String fileType,
			String name) {

		rootFolder = new File(getCurrentTaskFilePath());
		if (!rootFolder.exists()) {
			rootFolder.mkdirs();
		}
		if (videoFolder == null || !videoFolder.exists()) {
			videoFolder = new File(rootFolder.getPath() + "/video/");
			if (!videoFolder.exists()) {
				videoFolder.mkdirs();
			}
		}

		File[] videoFileList = videoFolder.listFiles();
		if (videoFileList.length == 0) {
			return null;
		}
		File videofile = null;
		if (videoFileList.length == 1) {
			if (videoFileList[0].getName().endsWith(fileType)
					&& videoFileList[0].getName().startsWith("Time_")) {
				videofile = videoFileList[0];
			}
		} else {
			for (File f1 : videoFileList) {
				if (f1.getName().equalsIgnoreCase(name)) {
					videofile = f1;
				}
			}
		}
		return videofile;

	}

	/**
	 * endtime is taken as UTC seconds and shifted to local time by adding timezoneInMunites * 60;
	 * for example 1500000000 with tz 480 becomes 1500028800. log.txt is then rewritten with
	 * creator 1. Only the file changes; endTimestampInSeconds keeps its value until readLogFile
	 * runs.
	 */
	public void reWriteEndtime(long endtime) {
		try {
			Log.i(TAG, "reWriteEndtime=" + endtime + "  getCurrentTaskFilePath()="+ getCurrentTaskFilePath());
			File file = new File(getCurrentTaskFilePath()+"log.txt");
			endtime = endtime + this.timezoneInMunites * 60;
			if (!file.exists()){
				file.createNewFile();
			}
			Log.i(TAG, "writeLogFile file path=" + file.getAbsolutePath());
			FileOutputStream out = new FileOutputStream(file);
			String logInfo = String.valueOf(this.startTimestampInSeconds) + "_"
					+ String.valueOf(endtime) + "_"
					+ String.valueOf(this.intervalToTakePicture) + "_"
					+ String.valueOf(this.intervalToTakePictureWhenPIRTriggered)
					+ "_" + String.valueOf(this.timezoneInMunites) + "_"
					+ "1";
			Log.i(TAG, "writeLogFile " + logInfo);
			out.write(logInfo.getBytes());
			out.close();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * 递归删除文件或文件夹
	 * 
	 * @param file
	 *            要删除的文件或文件夹目录对象
	 */
	public void delete(File file) {

		if (file.isFile()) {//形参为文件时直接删除
			file.delete();
			return;
		}

		// Entries are deleted depth-first, so each folder is empty when its own delete runs. A
		// path that is neither file nor directory is left alone.
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// 空文件夹
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			// 遍历文件夹
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			// 文件夹删除自己
			file.delete();

		}
	
	}

	/**
	 * Only asks for the size: it sends GET_CAMERA_FILE_LENGTH with the Content-Length, then
	 * GET_CAMERA_FILE_RESULT. That arg1 stays 0 on success or becomes GET_FILE_FAIL, and nothing
	 * is downloaded.
	 */
	protected void getCameraSDCardFileNeedSpace(final Context context,
			final Handler handler, final String fileUrl, final String fileName) {
		new Thread() {
			@Override
			public void run() {
				Log.i(TAG, " getCameraSDCardFileNeedSpace begin at  "
						+ System.currentTimeMillis());
				Message message = new Message();
				message.what = GET_CAMERA_FILE_RESULT;
				try {
					Log.i(TAG, " getCameraSDCardFileNeedSpace fileUrl: "
							+ fileUrl);
					URL url = new URL(fileUrl);
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();

					Log.i(TAG, " getCameraSDCardFileNeedSpace getContentLength="
							+ con.getContentLength());
					Message fileLengthMessage = new Message();
					fileLengthMessage.what = GET_CAMERA_FILE_LENGTH;
					fileLengthMessage.arg1 = con.getContentLength();
					handler.sendMessage(fileLengthMessage);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, " getCameraSDCardFileNeedSpace exception:"
							+ e.getMessage());
					message.arg1 = GET_FILE_FAIL;
				}
				handler.sendMessage(message);
				Log.i(TAG,
						" getCameraSDCardFileNeedSpace getCameraSDCardFileNeedSpace end at"
								+ System.currentTimeMillis());
			}
		}.start();
	}

	/**
	 * Recomputes status by comparing UTC start and end with the phone clock. Once the task has
	 * ended, it scans video/ and sets 3 when any mp4 there starts with A_ or Time_.
	 */
	public void refreshState() {
		long utcStartTimestampInSeconds = getStartTimestampInUTCSeconds();
		long currentTimeSeconds = System.currentTimeMillis() / 1000;

		if (utcStartTimestampInSeconds > currentTimeSeconds) {
			status = 0;
		} else if (getEndTimestampInUTCSeconds() > System.currentTimeMillis() / 1000) {
			status = 1;
		} else {
			status = 2;
			// A missing video folder makes listFiles return null, which leaves status at 2.
			File videoFloder = new File(getCurrentTaskFilePath() + "video/");
            File[] videoFileList = videoFloder.listFiles();
            if(videoFileList != null){
            	for(File videoFile : videoFileList){
            		if(videoFile.getName().endsWith("mp4")&&(videoFile.getName().startsWith("A_")||videoFile.getName().startsWith("Time_"))){
            			status = 3;
            			break;
            		}
            	}
            }

		}
		Log.i(TAG, "refreshState status = " + status);
	}

	public long getStartTimestampInUTCSeconds() {
		// Converts a local timestamp to UTC: 1500028800 with tz 480 gives 1500000000.
		return this.startTimestampInSeconds - this.timezoneInMunites * 60;
	}

	public long getEndTimestampInUTCSeconds() {
		return this.endTimestampInSeconds - this.timezoneInMunites * 60;
	}

	public int getCreatStatus() {
		return creatStatus;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getVideoDownloadProgress() {
		return videoDownloadProgress;
	}

	public void setVideoDownloadProgress(int videoDownloadProgress) {
		this.videoDownloadProgress = videoDownloadProgress;
	}

	/**
	 * 返回用于清除摄像机时间任务为空的byte[]数组
	 * 
	 * @return
	 */
	public static byte[] getEmpty() {
		// 29 zero bytes: getFromPotocol accepts that length, but the task ID of 0 turns the result
		// into an empty task.
		byte[] empty = new byte[29];
		for (int i = 0; i < empty.length; i++) {
			empty[i] = 0;

		}
		return empty;
	}

	public void setFileStatus(int fileStatus) {
		this.fileStatus = fileStatus;

	}

	/**
	 * A separator is appended to the base before the prefix test, so /x/pic does not accept
	 * /x/pictures/a. getCanonicalPath resolves .. and symbolic links first.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	// 不声明受检异常而重新抛出原异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so any Throwable, checked or not, is rethrown as
		// is. Callers write throw sneakyThrow(t) only so the compiler sees the path end.
		throw (T) thrown;
	}
}
