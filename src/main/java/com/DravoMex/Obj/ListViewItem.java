/*
 * Holds the data behind one list row, which is either a group or a child entry for a recording:
 * its start time, numeric type, thumbnail path, video file, duration text, check and download
 * flags, and download byte counters. The thumbnail drawable is decoded from imgPath on the first
 * getImg call and then cached, and setImg can replace it directly. getVideoTypeStr turns the type
 * code into a localized label through a Context. listToString writes each item's toString to the
 * log.
 */
package com.DravoMex.Obj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.DravoMex.R;
import com.DravoMex.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ListViewItem {
	private static final String TAG = "ListViewItem ";
	/**
	 * Values stored in itemType to tell group rows from child rows.
	 */
	public static final int GROUP = 0;
	public static final int CHILD = 1;
	private int itemType;
	private String imgPath = "";
	private Drawable img;
	private int videoType, recordStatus;
	private long startTimeInSec;
	public boolean isCheck = false;
	private boolean isDownloaded = false;
	private File videoFile;
	private String durationStr = "";
	
	/**
	 * progress stays -1 until setProgress is called, while the two length counters start at 0.
	 */
	private int progress = -1, recieveLength = 0, fileLength = 0;
	
	public Drawable getImg() {
		// Once img is set, the cached drawable is returned without touching the file again.
		if(img == null)
		{
			// With an empty path there is nothing to decode, so null is returned.
			if(imgPath.equals("") == false)
			{
				FileInputStream fs = null;
				try {
					fs = new FileInputStream(imgPath);
					Bitmap bitMap = BitmapFactory.decodeFileDescriptor(fs.getFD());
					
					// The decoded bitmap is always scaled to 369 by 195 pixels, whatever its
					// aspect ratio. If decoding fails, the exception is logged and img stays null,
					// so the next call tries the file again.
					img = new BitmapDrawable(null, Bitmap.createScaledBitmap(bitMap, 369, 195, false));
					fs.close();
				} catch (Exception e) {
					e.printStackTrace();
					Log.v(TAG, e.getMessage());
				} finally {
					if (fs != null) {
						try {
							fs.close();
						} catch (Exception ignored) {
						}
					}
				}
				
			}
		}
		return img;
	}

	public void setImg(Drawable img) {
		this.img = img;
	}

	public int getVideoType() {
		return videoType;
	}
	
	public String getVideoTypeStr(Context context) {
		String videoTypeValue = "";

		// Only codes 1 to 4 have labels, and any other code returns an empty string.
		switch (videoType) {
			case 1:
				videoTypeValue = context.getString(R.string.alarm_record);
				break;
			case 2:
				videoTypeValue = context.getString(R.string.auto_record);
				break;
			case 3:
				videoTypeValue = context.getString(R.string.timelapse);
				break;
			case 4:
				videoTypeValue = context.getString(R.string.manual_record);
				break;
		}

		return videoTypeValue;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public long getStartTimeInSec() {
		return startTimeInSec;
	}

	public void setStartTimeInSec(long startTimeInSec) {
		this.startTimeInSec = startTimeInSec;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	
	@Override
	public String toString() {
		return "ItemType=" + itemType + " startTimeInSec=" + startTimeInSec + " videoType=" + videoType +"  isCheck=" + isCheck; 
	}

	public static void listToString(String tag, ArrayList<ListViewItem> list) {
		// A null list logs nothing, and so does an empty one.
		if (list == null) {
			return;
		}
		for (ListViewItem each : list) {
			Log.d(tag, each.toString());
		}
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	
	public void setVideoFile(File file)
	{
		this.videoFile = file;
	}
	
	public File getVideoFile()
	{
		return videoFile;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public String getDurationStr() {
		return durationStr;
	}

	public void setDurationStr(String durationStr) {
		this.durationStr = durationStr;
	}
	
	public void setProgress(int progressBytes)
	{
		progress = progressBytes;
	}
	
	public int getProgress()
	{
		return progress;
	}

	public int getRecieveLength() {
		return recieveLength;
	}

	public void setRecieveLength(int recieveLength) {
		this.recieveLength = recieveLength;
	}

	public int getFileLength() {
		return fileLength;
	}

	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}
}
