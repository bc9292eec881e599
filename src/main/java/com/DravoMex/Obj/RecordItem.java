/*
 * Holds one camera recording entry (alarm, auto, timelapse or manual) and the static helpers that
 * build, merge, sort and search lists of such entries. Entries come from a packed byte array, from
 * TimelapseTask and ManualRecord objects, or from other RecordItem lists. Most list helpers match
 * an existing entry by start time plus video type, so one recording is updated in place rather
 * than added twice. A list is sorted by start time and turned into ListViewItem rows, where the
 * first row of each local date is marked as a header. Status, image path and video path are worked
 * out from the stored fields when asked for, and are written back into those fields.
 */
package com.DravoMex.Obj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.DravoMex.R;
import com.DravoMex.utils.ByteOperator;
import com.DravoMex.utils.C;
import com.DravoMex.utils.CommonMethod;
import com.DravoMex.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Doubles as its own Comparator: sortList builds a throwaway instance whose only meaningful state
 * is isReversComparator, so comparisons never read the data fields of that instance.
 */
public class RecordItem implements Comparator {
	/**
	 * Start and end times at or below this threshold are stored as 0 by the setters.
	 */
	private static final int STANDER_TIME_STAMP = 1483200000;

	private final static String URL_ALARM_PIC_HEAD = "";

	/**
	 * Values of videoType; the byte parser and the list helpers compare against these.
	 */
	public static final int RECORD_TYPE_ALARM = 1;
	public static final int RECORD_TYPE_AUTO = 2;
	public static final int RECORD_TYPE_TIMELAPSE = 3;

	public static final int RECORD_TYPE_MANUAL = 4;
	/**
	 * Values of recordStatus; NOT_START, NOT_FINISH, NOT_EDIT and NOT_ENOUGH_ONE_MIN are derived
	 * from the clock in getRecordStatus, and the others come from timelapse tasks or manual
	 * records.
	 */
	public static final int NOT_START = 0;
	public static final int NOT_FINISH = 1;
	public static final int NOT_EDIT = 2;
	public static final int SAVED = 3;
	public static final int NOT_ENOUGH_ONE_MIN = 4;
	public static final int LOADING = 5;
	public static final int LOAD_FAILURE = 6;
	private File videoFile = null;
	/**
	 * Set from the manual record's start time in copyManualRecord, and returned by addToList when
	 * an item is added.
	 */
	private long ts = 0;
	private int alarm_type = 0;
	private String picUrl = "";
	private String videoUrl = "";
	private int storageType = 0;
	private String alarmID = "";
	public boolean isChecked = false;
	private String deviceMac = "";
	private int alarm_pic_status = 1;
	private int alarm_video_status = 1;
	/**
	 * -1 marks a time that was never filled in; the setters store 0 for low values instead.
	 */
	private long startTimeInSec = -1;
	private long endTimeInSec = -1;
	private int videoType = 0;
	private String imgPath = "";
	private String videoPath = "";
	private Bitmap videoShotcut;
	/**
	 * Only read by compare, so it matters only on the instance passed to Collections.sort.
	 */
	private boolean isReversComparator = true;
	private String durationInStr = "";
	/**
	 * -1 until a timelapse task supplies a real progress value.
	 */
	private int downloadProgress = -1;
	private int recordStatus = 0;
	private static final String TAG = "RecordItem";

	private int timelapseSaveType = 1;

	public int getTimelapseSaveType() {
		return timelapseSaveType;
	}

	public void setTimelapseSaveType(int timelapseSaveType) {
		this.timelapseSaveType = timelapseSaveType;
	}

	/**
	 * Used mainly to make a comparator; all other fields keep their defaults.
	 */
	public RecordItem(boolean isReversComparator) {
		this.isReversComparator = isReversComparator;
	}

	public RecordItem() {
		this.isReversComparator = true;
	}

	/**
	 * isReversComparator keeps its field default of true here.
	 */
	public RecordItem(String deviceMac, long startTimeInSec, long endTimeInSec,
			int videoType, int recordStatus) {
		this.deviceMac = deviceMac;
		this.startTimeInSec = startTimeInSec;
		this.endTimeInSec = endTimeInSec;
		this.videoType = videoType;
		this.recordStatus = recordStatus;
	}

	/**
	 * A null task leaves every field at its default. The duration text is only read from the local
	 * file once the task is SAVED and has a video file, so unfinished tasks keep an empty
	 * duration.
	 */
	public RecordItem(TimelapseTask tt) {
		if (tt == null) {
			return;
		}
		this.deviceMac = tt.cameraMac;
		this.startTimeInSec = tt.getStartTimestampInUTCSeconds();
		this.endTimeInSec = tt.getEndTimestampInUTCSeconds();
		this.videoType = RECORD_TYPE_TIMELAPSE;
		this.recordStatus = tt.status;
		this.videoFile = tt.getVideoFile("mp4");
		this.downloadProgress = tt.getVideoDownloadProgress();
		if (recordStatus == SAVED && videoFile != null) {
			durationInStr = CommonMethod.getLocalVideoDurationInStr(
					videoFile.getPath(), "00:01");
		}
		com.DravoMex.utils.Log.i(TAG, "RecordItem TimelapseTask duration="
				+ durationInStr + "=====tt.status====" + tt.status);
		com.DravoMex.utils.Log.d(TAG, "RecordItem: tt-taskID=" + tt.getTaskID());
	}

	/**
	 * Reads a 9-byte entry at startFrom: a 4-byte start time, a 4-byte end time and a 1-byte video
	 * type. If fewer bytes remain, every field keeps its default.
	 */
	public RecordItem(byte[] data, int startFrom) {
		if (data != null && data.length >= startFrom + 4 + 4 + 1) {
			this.startTimeInSec = ByteOperator.byteArray4int(data, startFrom);
			this.endTimeInSec = ByteOperator.byteArray4int(data, startFrom + 4);
			this.videoType = data[startFrom + 4 + 4];
			// Called for its side effect of setting recordStatus from the current clock, which the
			// manual-record check below depends on.
			getRecordStatus();
			// A manual recording still in progress gets a provisional end one hour after its
			// start. For example, start 1000 gives end 1000 + 3600 = 4600, so getDuration reports
			// 3600.
			if (videoType == RECORD_TYPE_MANUAL
					&& (recordStatus == NOT_FINISH || recordStatus == NOT_ENOUGH_ONE_MIN)) {
				this.endTimeInSec = startTimeInSec + 60 * 60;
			}
		}
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		if (isReversComparator) {
			return (int) (((RecordItem) arg1).getStartTimeInSec() - ((RecordItem) arg0)
					.getStartTimeInSec());
		} else {
			return (int) (((RecordItem) arg0).getStartTimeInSec() - ((RecordItem) arg1)
					.getStartTimeInSec());
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ListViewItem) {
			return startTimeInSec == ((ListViewItem) o).getStartTimeInSec()
					&& videoType == ((ListViewItem) o).getVideoType();
		} else if (o instanceof RecordItem) {
			return startTimeInSec == ((RecordItem) o).getStartTimeInSec()
					&& videoType == ((RecordItem) o).getVideoType();
		} else {
			return false;
		}
	}

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public int getAlarmType() {
		return alarm_type;
	}

	public void setAlarmType(int pt) {
		this.alarm_type = pt;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getStorageType() {
		return storageType;
	}

	public void setStorageType(int storageType) {
		this.storageType = storageType;
	}

	public String getAlarmID() {
		return alarmID;
	}

	public void setAlarmID(String alarmID) {
		this.alarmID = alarmID;
	}

	/**
	 * Maps alarm_type to a localized label. Codes 1, 6 and 7 all give the motion label, and any
	 * unlisted code gives an empty string.
	 */
	public String getTypeInStr(Context context) {
		String strType = "";
		switch (alarm_type) {
		case 1:
			strType = context.getString(R.string.motion_alert);
			break;
		case 2:
			strType = context.getString(R.string.sound_alert);
			break;
		case 3:
			strType = context.getString(R.string.other_alert);
			break;
		case 4:
			strType = context.getString(R.string.smoke_alert);
			break;
		case 5:
			strType = context.getString(R.string.co_alert);
			break;
		case 6:
			strType = context.getString(R.string.motion_alert);
			break;
		case 7:
			strType = context.getString(R.string.motion_alert);
			break;
		case 11:
			strType = context.getString(R.string.auto_scene_alert);
			break;
		default:
			break;
		}
		return strType;
	}

	/**
	 * Returns the cached or on-disk picture at once. Otherwise it starts a download to
	 * alarm_pic_path/<alarmID>.png with the handler and code 25009, and returns null, so the
	 * caller gets nothing on this call.
	 */
	public Drawable getPic(final Handler mHandler) {
		if (picUrl == null || picUrl.equals("")) {
			return null;
		}
		Drawable bitmap = getLocalPic();

		if (bitmap == null) {

			CommonMethod.getFileFromURL(mHandler, 25009,
					picUrl, C.alarm_pic_path, alarmID + ".png");

		} else {
			return bitmap;
		}
		return null;
	}

	/**
	 * An in-memory snapshot is used before the file. The file is decoded with inSampleSize 4, so
	 * each side shrinks to a quarter (1280x720 decodes to 320x180), and RGB_565 halves the bytes
	 * per pixel compared with ARGB_8888.
	 */
	public Drawable getLocalPic() {
		if (null != videoShotcut) {
			return new BitmapDrawable(null, videoShotcut);
		}
		File pic = new File(C.alarm_pic_path, alarmID + ".png");
		if (pic.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(pic.getPath(), options);
			return new BitmapDrawable(null, bitmap);
		}
		return null;
	}

	public File getVideoFile(final Handler mHandler, String path) {
		// If a regular file already sits at the target path, it is deleted and a directory is
		// created in its place, so the download has a folder to write into.
		File dir = new File(path);
		if (dir.exists() && dir.isFile()) {
			dir.delete();
			dir.mkdirs();
		}

		
		// Only alarm recordings with a non-null URL are looked up or downloaded. Every other type
		// falls through to return null.
		if (videoUrl != null && videoType == RecordItem.RECORD_TYPE_ALARM) {

		File video = new File(path, alarmID + ".mp4");
		com.DravoMex.utils.Log.d(TAG, "getVideoFile "+video.getPath());
		if (video.exists()) {
			com.DravoMex.utils.Log.d(TAG, "getVideoFile exist");
			return video;
		}	else{
			com.DravoMex.utils.Log.d(TAG, "getVideoFile need download videoUrl="+videoUrl);
		}

			//download video
		CommonMethod.getFileFromURL(mHandler,
				25010, videoUrl, path, alarmID + ".mp4");
	}
	
		return null;
	}

	public long getStartTimeInSec() {
		return startTimeInSec;
	}

	/**
	 * Any value at or below STANDER_TIME_STAMP, including 0 and negatives, is stored as 0.
	 */
	public void setStartTimeInSec(long startTimeInSec) {
		if (startTimeInSec <= STANDER_TIME_STAMP)
			startTimeInSec = 0;
		this.startTimeInSec = startTimeInSec;
	}

	public long getEndTimeInSec() {
		return endTimeInSec;
	}

	public void setEndTimeInSec(long endTimeInSec) {
		if (endTimeInSec <= STANDER_TIME_STAMP)
			endTimeInSec = 0;
		this.endTimeInSec = endTimeInSec;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		// Negative types are stored as 0, which matches none of the RECORD_TYPE constants.
		if (videoType <= 0)
			videoType = 0;
		this.videoType = videoType;
	}

	/**
	 * The downloaded flag is true only for SAVED. The image path goes through getImgPath, so for
	 * alarm, auto and manual types it is rebuilt from the current fields.
	 */
	public ListViewItem toListItem(int itemType) {
		ListViewItem obj = new ListViewItem();
		obj.setItemType(itemType);
		obj.setStartTimeInSec(startTimeInSec);
		obj.setVideoType(videoType);
		if (recordStatus == SAVED) {
			obj.setDownloaded(true);
		} else {
			obj.setDownloaded(false);
		}
		obj.setImgPath(getImgPath());
		obj.setVideoFile(videoFile);
		obj.setDurationStr(durationInStr);
		obj.setProgress(downloadProgress);
		return obj;
	}

	/**
	 * data holds a 4-byte count followed by count entries of 9 bytes each, so entry i starts at 4
	 * + 9 * i (entry 2 at offset 22). Entries equal to one already in the list (same start time
	 * and type) are skipped.
	 */
	public static ArrayList<RecordItem> getListFromData(
			ArrayList<RecordItem> list, byte[] data, String deviceMac) {
		if (data == null || list == null) {
			return list;
		}
		int num = ByteOperator.byteArray4int(data, 0);
		RecordItem item = null;
		for (int i = 0; i < num; i++) {
			item = new RecordItem(data, 4 + 9 * i);
			item.deviceMac = deviceMac;
			if (!list.contains(item)) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Updates the timelapse entry with the same start time if there is one; otherwise it appends a
	 * new entry built from the task.
	 */
	public static ArrayList<RecordItem> addTimelapseData(
			final Context context, ArrayList<RecordItem> list, TimelapseTask tt) {
		if (tt == null || list == null) {
			return list;
		}
		int index = hasItem(list, tt);
		if (index >= 0) {
			list.get(index).copyTimeLapse(tt);
		} else {
			RecordItem item = new RecordItem(tt);
			item.setImgPath(tt.getLatestPicPath());
			item.timelapseSaveType=tt.getTimelapseSaveType();
			list.add(item);
		}
		return list;
	}

	/**
	 * Same field mapping as the TimelapseTask constructor, plus refreshing imgPath from the task's
	 * latest picture.
	 */
	private void copyTimeLapse(TimelapseTask tt) {
		if (tt == null) {
			return;
		}
		this.deviceMac = tt.cameraMac;
		this.startTimeInSec = tt.getStartTimestampInUTCSeconds();
		this.endTimeInSec = tt.getEndTimestampInUTCSeconds();
		this.videoType = RECORD_TYPE_TIMELAPSE;
		this.recordStatus = tt.status;
		this.videoFile = tt.getVideoFile("mp4");
		this.downloadProgress = tt.getVideoDownloadProgress();
		this.imgPath = tt.getLatestPicPath();
		if (recordStatus == SAVED && videoFile != null) {
			durationInStr = CommonMethod.getLocalVideoDurationInStr(
					videoFile.getPath(), "00:01");
		}
		com.DravoMex.utils.Log.i(TAG, "copyTimeLapse duration=" + durationInStr);
		com.DravoMex.utils.Log.d(TAG, "copyTimeLapse: tt.taskID=" + tt.getTaskID());

	}

	/**
	 * Sorts in place and returns the same list; true gives newest first.
	 */
	public static ArrayList<RecordItem> sortList(ArrayList<RecordItem> list,
			boolean isReverseComparator) {
		if (list == null) {
			return list;
		}
		Collections.sort(list, new RecordItem(isReverseComparator));
		return list;
	}

	/**
	 * Two items are in the same group when their start times format to the same local date string.
	 */
	public boolean isSameGroup(RecordItem item) {
		return getStartDates().equals(item.getStartDates());
	}

	public String getStartDates() {
		return CommonMethod.formatDateByLocal(startTimeInSec);
	}

	/**
	 * Timelapse items keep the status they were given. Other types are recomputed from the wall
	 * clock on every call and stored. For example, start = now - 30 with end in the future gives
	 * NOT_ENOUGH_ONE_MIN, start = now - 300 gives NOT_FINISH, an end already past gives NOT_EDIT,
	 * and a start not yet reached gives NOT_START.
	 */
	public int getRecordStatus() {
		if (videoType == RECORD_TYPE_TIMELAPSE) {

		} else {
			int timeNow = (int) (System.currentTimeMillis() / 1000);
			if (startTimeInSec < timeNow) {
				if (endTimeInSec < timeNow) {
					recordStatus = RecordItem.NOT_EDIT;
				} else if ((timeNow - startTimeInSec) < 60) {
					recordStatus = RecordItem.NOT_ENOUGH_ONE_MIN;
				} else {
					recordStatus = RecordItem.NOT_FINISH;
				}
			} else {
				recordStatus = RecordItem.NOT_START;
			}
		}
		return recordStatus;
	}

	public void setRecordStatus(int mRecordStatus) {
		this.recordStatus = mRecordStatus;
	}

	public String toString() {
		return "startTimeInSec=" + startTimeInSec + "   endTimeInSec="
				+ endTimeInSec + " videoType=" + videoType + "  recordStatus="
				+ recordStatus;
	}

	public static void listToString(String tag, ArrayList<RecordItem> list) {
		if (list == null) {
			return;
		}
		for (RecordItem recordItem : list) {
			com.DravoMex.utils.Log.d(tag, recordItem.toString());
		}
	}

	/**
	 * Matches through equals, so an entry matches on start time and video type only.
	 */
	public static int getIndexOfList(ArrayList<RecordItem> list, ListViewItem item) {
		com.DravoMex.utils.Log.d(TAG, "item=" + item.getStartTimeInSec() + "  getVideoType=" + item.getVideoType());
		for (int i = 0; i < list.size(); i++) {
			com.DravoMex.utils.Log.d(TAG, "i=" + i + "  getStartTimeInSec=" + list.get(i).getStartTimeInSec() + "  getVideoType=" + list.get(i).getVideoType());
			if (list.get(i).equals(item)) {
				com.DravoMex.utils.Log.d(TAG, "return i=" + i);
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Matches on alarm ID alone; rd's own alarmID field is compared directly.
	 */
	public static int getIndexOfList(ArrayList<RecordItem> list, RecordItem rd) {
		com.DravoMex.utils.Log.d(TAG, "item=" + rd.getAlarmID());
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAlarmID().equals(rd.alarmID)) {
				com.DravoMex.utils.Log.d(TAG, "return i=" + i);
				return i;
			}
		}
		return -1;
	}
	
	public static RecordItem findFromList(ArrayList<RecordItem> list, ListViewItem item){
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(item)) {
				return list.get(i);
			}
		}
		return null;
	}

	public String getVideoTypeStr(Context context) {
		String typeStr = "";
		switch (this.videoType) {
		case RecordItem.RECORD_TYPE_ALARM:
			typeStr = context.getString(R.string.alarm_record);
			break;
		case RecordItem.RECORD_TYPE_AUTO:
			typeStr = context.getString(R.string.auto_record);
			break;
		case RecordItem.RECORD_TYPE_TIMELAPSE:
			typeStr = context.getString(R.string.timelapse);
			break;
		case RecordItem.RECORD_TYPE_MANUAL:
			typeStr = context.getString(R.string.manual_record);
			break;
		default:
			break;
		}
		com.DravoMex.utils.Log.i(TAG, "getVideoTypeStr = " + typeStr
				+ " ,videoType=" + videoType);
		return typeStr;

	}

	/**
	 * Seconds between end and start. With an unset end (-1) or a setter-zeroed time, the result is
	 * negative or meaningless.
	 */
	public int getDuration() {
		return (int) (endTimeInSec - startTimeInSec);
	}

	/**
	 * Rebuilds and stores the path for auto and manual types (keyed by start time) and for alarms
	 * (keyed by alarm ID). Timelapse entries return whatever path was stored from the task.
	 */
	public String getImgPath() {
		if (videoType == RECORD_TYPE_AUTO) {

			imgPath = C.recordImagePath + startTimeInSec + ".png";
		} else if (videoType == RECORD_TYPE_MANUAL) {

			imgPath = C.recordImagePath + startTimeInSec + ".png";
		} else if (videoType == RECORD_TYPE_ALARM) {
			imgPath = C.alarm_pic_path + alarmID + ".png";
		}
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * A path longer than one character gets a trailing separator. For example, "videos" with
	 * manual start 1500000000 becomes "videos/1500000000.mp4". Auto entries get an empty path, and
	 * timelapse entries return the previously stored videoPath.
	 */
	public String getVideoPath(String path) {
		if (path == null || !path.endsWith("")) {
			return "";
		}
		if (path.length() > 1 && !path.endsWith(File.separator)) {
			path += File.separator;
		}
		if (videoType == RECORD_TYPE_AUTO) {
			videoPath = "";
		} else if (videoType == RECORD_TYPE_MANUAL) {
			videoPath = path + startTimeInSec + ".mp4";
		} else if (videoType == RECORD_TYPE_ALARM) {
			videoPath = path + alarmID + ".mp4";
		}
		return videoPath;
	}

	/**
	 * Also replaces videoFile, so toListItem and toViewItem pick up the new location.
	 */
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
		videoFile = new File(videoPath);
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String mac) {
		this.deviceMac = mac;
	}

	public int getAlarm_pic_status() {
		return alarm_pic_status;
	}

	public void setAlarm_pic_status(int alarm_pic_status) {
		this.alarm_pic_status = alarm_pic_status;
	}

	public int getAlarm_video_status() {
		return alarm_video_status;
	}

	public void setAlarm_video_status(int alarm_video_status) {
		this.alarm_video_status = alarm_video_status;
	}

	public Bitmap getVideoShotcut() {
		return videoShotcut;
	}

	public void setVideoShotcut(Bitmap videoShotcut) {
		this.videoShotcut = videoShotcut;
	}

	/**
	 * A null list is replaced by a new one, which is returned. Each manual record either refreshes
	 * the manual entry with the same start time or is appended as a new SAVED entry.
	 */
	public static ArrayList<RecordItem> addManualRecord(final Context context,
			ArrayList<RecordItem> list, ArrayList<ManualRecord> mnrList) {

		if (list == null) {
			list = new ArrayList<RecordItem>();
		}

		if (mnrList == null) {
			return list;
		}

		for (ManualRecord mnr : mnrList) {
			int index = hasItem(list, mnr);
			if (index >= 0) {
				list.get(index).copyManualRecord(mnr);
			} else {
				RecordItem item = new RecordItem();
				item.copyManualRecord(mnr);
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Returns the item's ts when it was appended, or -1 when hasItem finds a matching alarm entry
	 * already present.
	 */
	public static long addToList(final Context context,
			ArrayList<RecordItem> list, RecordItem item) {
		
		if (list == null) {
			list = new ArrayList<RecordItem>();
		}

		if (hasItem(list, item) < 0) {
			list.add(item);
			return item.getTs();
		}
		return -1;
	}

	/**
	 * Appends each incoming item that hasItem does not find, leaving existing entries untouched.
	 * The returned list is a new one when list was null.
	 */
	public static ArrayList<RecordItem> mergeToList(Context context, 
			ArrayList<RecordItem> list, ArrayList<RecordItem> itemList){
	      if (list == null) {
				list = new ArrayList<RecordItem>();
			}

	      if (itemList == null) {
				return list;
			}
	      
	      for (RecordItem item : itemList) {
				int index = hasItem(list, item);
				if (index < 0) {
					list.add(item);
				} 
			}
			return list;
	}
	/**
	 * Removes only the first manual entry whose start time matches.
	 */
	public static void removeManualRecord(ArrayList<RecordItem> list,
			ManualRecord mnr) {
		if (list == null || mnr == null) {
			return;
		}

		int index = hasItem(list, mnr);
		if (index >= 0) {
			list.remove(index);
		}
	}

	/**
	 * Removes only the first timelapse entry whose start time matches.
	 */
	public static void removeTimelapse(ArrayList<RecordItem> list,
			TimelapseTask mnr) {
		if (list == null || mnr == null) {
			return;
		}

		int index = hasItem(list, mnr);
		if (index >= 0) {
			list.remove(index);
		}
	}

	/**
	 * Only existing ALARM entries can match, and they must have the same start time and alarm ID,
	 * whatever the type of item itself.
	 */
	private static int hasItem(ArrayList<RecordItem> list, RecordItem item) {
		for (int i = 0; i < list.size(); i++) {
			RecordItem tmp = list.get(i);
			if (tmp.startTimeInSec == item.startTimeInSec
					&& tmp.videoType == RecordItem.RECORD_TYPE_ALARM 
					&& (tmp.alarmID.equals(item.alarmID))) {
				return i;
			}
		}
		return -1;
	}

	private static int hasItem(ArrayList<RecordItem> list, ManualRecord mnr) {
		for (int i = 0; i < list.size(); i++) {
			RecordItem tmp = list.get(i);
			if (tmp.getStartTimeInSec() == mnr.getStartTimeInSec()
					&& tmp.getVideoType() == RecordItem.RECORD_TYPE_MANUAL) {
				return i;
			}
		}
		return -1;
	}

	private static int hasItem(ArrayList<RecordItem> list, TimelapseTask tt) {
		for (int i = 0; i < list.size(); i++) {
			RecordItem tmp = list.get(i);
			if (tmp.getStartTimeInSec() == tt.getStartTimestampInUTCSeconds()
					&& tmp.getVideoType() == RecordItem.RECORD_TYPE_TIMELAPSE) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Marks the entry as a saved manual recording. ts and start time both take the record's start,
	 * and endTimeInSec is left unchanged.
	 */
	private void copyManualRecord(ManualRecord mnr) {
		ts = mnr.getStartTimeInSec();
		startTimeInSec = mnr.getStartTimeInSec();
		videoPath = mnr.getPath();
		durationInStr = mnr.getDuration();
		videoType = RecordItem.RECORD_TYPE_MANUAL;
		recordStatus = RecordItem.SAVED;
		videoFile=new File(mnr.getPath());
		com.DravoMex.utils.Log.i(TAG, "record item duration=" + durationInStr
				+ "   mnr=" + mnr.getDuration());
	}

	public String getDurationInStr() {
		return durationInStr;
	}

	/**
	 * When the text splits on ':' into at least two fields, the end time becomes start + first *
	 * 60 + second. For example, "02:05" gives start + 125. A non-numeric field makes
	 * Integer.parseInt throw NumberFormatException after the text has already been stored.
	 */
	public void setDurationInStr(String durationInStr) {
		this.durationInStr = durationInStr;
		String[] hunMunSeconds = this.durationInStr.split(":");
		if (hunMunSeconds != null && hunMunSeconds.length > 1) {
			int hour = Integer.parseInt(hunMunSeconds[0]);
			int min = Integer.parseInt(hunMunSeconds[1]);
			endTimeInSec = startTimeInSec + hour * 60 + min;
		}
	}

	/**
	 * Sorts the input in place, newest first, before converting it. Timelapse tasks that are not
	 * started or not finished are logged and left out of the view list.
	 */
	public static ArrayList<ListViewItem> toViewItemList(
			ArrayList<RecordItem> listFromServer) {
		ArrayList<ListViewItem> itemlist = new ArrayList<ListViewItem>();
		sortList(listFromServer, true);
		for (RecordItem tmp : listFromServer) {
			ListViewItem item = tmp.toViewItem();
			Calendar cal_1 = Calendar.getInstance();// 获得当前时间
			long nowSecond = (long) (cal_1.getTimeInMillis() / 1000);
			if (tmp.getVideoType() == RecordItem.RECORD_TYPE_TIMELAPSE
					&& (tmp.getRecordStatus() == NOT_START || tmp
							.getRecordStatus() == NOT_FINISH)) {
				com.DravoMex.utils.Log.i(TAG, "=====================record.getStartTimeInSec()=="
						+ tmp.getStartTimeInSec()
						+ "====record.getRecordStatus()==="
						+ tmp.getRecordStatus());
			} else {
				itemlist.add(item);
			}

		}

		// the first item of each day becomes a date header (type 0), the rest are normal items (type 1)
		long date = 0;
		for (ListViewItem tmp : itemlist) {
			com.DravoMex.utils.Log.i(TAG, "============date====" + date);
			// Because the list is newest first, entries of one local day are adjacent, so
			// comparing only with the last header's date is enough.
			if (isSameDate(date, tmp.getStartTimeInSec())) {
				tmp.setItemType(1);
			} else {
				tmp.setItemType(0);
				date = tmp.getStartTimeInSec();
			}
		}
		return itemlist;
	}

	/**
	 * A date of 0 means no header has been emitted yet, which forces the first row to become a
	 * header.
	 */
	private static boolean isSameDate(long date, long startTimeInSec) {
		if (date == 0) {
			return false;
		}
		String date1 = CommonMethod.formatDateByLocal(date);
		String date2 = CommonMethod.formatDateByLocal(startTimeInSec);
		return date1.equals(date2);
	}

	/**
	 * Unlike toListItem, this uses the stored imgPath without rebuilding it, attaches the decoded
	 * local picture, and sets no download progress.
	 */
	private ListViewItem toViewItem() {
		ListViewItem item = new ListViewItem();
		item.setStartTimeInSec(startTimeInSec);
		item.setImg(getLocalPic());
		item.setImgPath(imgPath);
		if (recordStatus == SAVED) {
			item.setDownloaded(true);
		} else {
			item.setDownloaded(false);
		}
		item.setVideoFile(videoFile);
		item.setVideoType(videoType);
		item.setDurationStr(durationInStr);
		return item;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public File getVideoFile() {
		return videoFile;
	}
	/**
	 * Returns the first entry with the given type and start time, or null when there is none.
	 */
	public static RecordItem getItem(long startTime, ArrayList<RecordItem> list, int videoType ){
		for (RecordItem item : list) {
			if (item.getVideoType() == videoType && item.getStartTimeInSec()==startTime) {
				return item;
			}
		}
		return null;
	}
}
