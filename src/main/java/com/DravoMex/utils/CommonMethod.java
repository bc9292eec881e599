/*
 * Static helpers for an Android app: dotted-version comparison, parsing and building time-zone
 * offset strings, formatting second-based timestamps, bitmap and file I/O, media metadata, unit
 * conversions, and screen, network and device queries. The class holds only static members, so
 * nothing needs to be created first. The portrait window and video sizes are the one piece of
 * shared state: resetScreenParams computes them, caches them in static fields and persists them
 * through SPTools, and the three getters read them back and recompute when a value is missing.
 * Many methods catch their own exceptions and return a fallback such as 0, "", null or
 * defaultTimeZone, so callers must check results. Blocking work runs on a new Thread or is handed
 * to SaveFileThread or GetFileThread, with results sent to a Handler; returnBitMap and the file
 * and media readers block the calling thread.
 */
package com.DravoMex.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.DravoMex.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class CommonMethod {

    private static final String TAG = "CommonMethod  ";
    /**
     * Message what codes that saveBitmapToPath sends to its Handler, one when the file is written
     * and one when an exception is caught.
     */
    public static final int FILE_SAVE_FINISHED = 30000;
    public static final int FILE_SAVE_ERROR = 30001;
    // 定义过期时间常量
    public static final int ACTION_TIME_OUT = 2666;
    public static boolean isActionTimeOut = true;
    /**
     * Last height that getNavigationBarHeight returned; it stays 0 until that method runs and
     * finds a navigation bar.
     */
    public static int naviBarHeight = 0;

    public static final String ALARM_AREA_SETTING = "";
    /**
     * Firmware version strings in dotted numeric form, the shape that compareVersion splits and
     * compares part by part.
     */
    public static final String NEW_ALERT_PARAMS = "3.9.2.5";
    public static final String SCENE_SUPPORT_FIRMVERSION = "3.9.2.10";
    public static final String SCENE_SUPPORT_WATERMARK = "3.9.2.14";
    public static final String SCENE_SUPPORT_SD_FORMAT = "3.9.2.14";
    public static final String TIMELAPSE_FROM_SD_CARD = "3.9.3.15";
    public static final String ALARM_TIME_BIG_SETTING_FIRMVERSION = "4.9.2.0";

    /**
     * Portrait window size and 16:9 video area height in pixels, written by resetScreenParams and
     * overwritten by the getters when they read from SPTools.
     */
    private static int windowVerticalWidth = 0;
    private static int windowVerticalHeight = 0;
    private static int videoViewVerticalHeight = 0;

    /**
     * Binary units: SIZE_MB is 1024 * 1024 = 1048576 and SIZE_GB is 1073741824. getFileSizeStr
     * divides by these.
     */
    public final static long SIZE_KB = 1024;
    public final static long SIZE_MB = SIZE_KB* SIZE_KB;
    public final static long SIZE_GB = SIZE_MB* SIZE_KB;

    /**
     * Public and mutable. getTimeZone and getLocalTimeZone return it whenever they cannot build a
     * result, so assigning it changes every fallback.
     */
    public static String defaultTimeZone = "+08:00";

    /**
     * 比较2个版本的大小
     *
     * @param v1
     * @param v2
     * @return 1表示后者大，2表示前者大，0表示相等
     */
    public static int compareVersion(final String v1, final String v2) {
        int result = 0;
        try {
            if ((isStrNotNull(v1) && isStrNotNull(v2))) {
                // The regex needs an escaped dot, because a bare "." in split matches every
                // character.
                final String[] leftParts = v1.split("\\.");
                final String[] rightParts = v2.split("\\.");

                for (int i = 0; i < leftParts.length; i++) {
                    if (Integer.parseInt(leftParts[i]) != Integer.parseInt(rightParts[i])) {
                        if (Integer.parseInt(leftParts[i]) > Integer.parseInt(rightParts[i])) {
                            result = 2;
                        } else if (Integer.parseInt(leftParts[i]) < Integer.parseInt(rightParts[i])) {
                            result = 1;
                        }
                        break;
                    }
                }
            } else {
                // A null or empty version on either side counts as "first is larger". This return
                // skips the debug log below.
                return 2;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Log.e(TAG, "compareVersion error:" + e.getMessage());
        }

        Log.d(TAG, "compareVersion + " + "versionA=" + v1 + ",  " + "versionB=" + v2 + ",  " + "result=" + result);
        return result;
    }

    /**
     * 初始化时区
     *
     * @param timeZone 时间字符串 ，
     * @return 包含分钟部分的时区字符串。例如：-07:00
     */
    public static String getTimeZone(String timeZone) {
        // Output depends on the input's shape. With a colon, only the signed hour is kept and the
        // colon is dropped: "+08:00" gives "8" and "-07:00" gives "-7". Without a colon, a full
        // "±HH:00" string is built. A null input throws inside the try and falls back to
        // defaultTimeZone.
        String timezoneStr = "";
        Log.i(TAG, "getTimeZone in put timeZone=" + timeZone);
        try {
            final int index = timeZone.indexOf(":");

            String sign = "";
            int startIndex = 0;
            int endIndex = 0;
            // The first character is taken as the sign and the digits up to the colon as the hour.
            // A "+" sign is dropped from the result, so positive zones come back unsigned, which
            // Integer.valueOf in getTimeZoneInMinutesInt accepts.
            if (index > 0) {
                sign = timeZone.substring(startIndex, startIndex + 1);

                final String tmpTimeZoneStr = timeZone.substring(startIndex + 1, index);
                endIndex = Integer.parseInt(tmpTimeZoneStr.equals("") ? "0" : tmpTimeZoneStr);
                if (sign.equals("+")) {
                    timezoneStr += endIndex;
                } else {
                    timezoneStr = sign + endIndex;
                }
            } else if (timeZone.length() > 2) {
                // A three-or-more character form without a colon, e.g. "+08", becomes "+08:00". A
                // leading zero is re-added after parseInt strips it; "+10" becomes "+10:00".
                sign = timeZone.substring(startIndex, startIndex + 1);
                final String tmp = timeZone.substring(startIndex + 1, timeZone.length());

                String tmp1 = tmp;
                if (tmp1.equals("")) {
                    tmp1 = "0";
                }

                if (tmp1.startsWith("0")) {
                    timezoneStr = sign + "0" + Integer.parseInt(tmp1) + ":00";
                } else {
                    timezoneStr = sign + Integer.parseInt(tmp1) + ":00";
                }
            } else if (timeZone.startsWith("+") || timeZone.startsWith("-")) {
                // Only two-character signed forms reach here, because longer ones took the branch
                // above. Example: "-7" becomes "-07:00".
                sign = timeZone.substring(startIndex, startIndex + 1);
                final String tep = timeZone.substring(startIndex + 1, timeZone.length());
                endIndex = Integer.parseInt(tep.equals("") ? "0" : tep);

                timezoneStr = sign + "0" + endIndex + ":00";
            } else if (timeZone.length() == 1) {
                // A lone digit is treated as a positive hour: "8" becomes "+08:00".
                timezoneStr = "+0" + timeZone + ":00";
            } else if (timeZone.length() == 2) {
                // Two unsigned digits are used as they are: "10" becomes "+10:00". An empty string
                // fails every branch and ends in the default below.
                timezoneStr = "+" + timeZone + ":00";
            } else {
                timezoneStr = defaultTimeZone;
            }
        } catch (final Exception e) {
            // Parse failures, such as a non-digit hour, and a null input all land here.
            timezoneStr = defaultTimeZone;
            e.printStackTrace();
            Log.e(TAG, "getTimeZone error: " + e.getMessage());
        }
        return timezoneStr;
    }

    /**
     * Reads the platform's internal status_bar_height dimen id by reflection and resolves it to
     * pixels. Any reflection or lookup failure is swallowed, and 0 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;

        try {

            final Class<?> c = Class.forName("com.android.internal.R$dimen");
            final Object o = c.newInstance();
            final Field field = c.getField("status_bar_height");
            final int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**本方法只能获取GMT+xx:xx的时区，超出的无法获取**/
    @Deprecated
    public static String getLocalTimeZone() {
        // Looks up zone ids that share the default zone's raw offset and takes the first one
        // containing "GMT". Daylight saving is ignored, and if no such id exists the default
        // string is used.
        final TimeZone timeZone = TimeZone.getDefault();
        String[] availableIds = TimeZone.getAvailableIDs(timeZone.getRawOffset());
        String timezoneStr = "";
        for (String id : availableIds) {
            if (id.contains("GMT")) {
                timezoneStr = id.substring(id.indexOf("") + 1, id.length());
                // "Etc/GMT" style ids use the POSIX convention, where the sign is inverted against
                // the usual UTC offset. Swapping + and - turns "GMT-8" into "+08:00".
                if (timezoneStr.contains("-")) {
                    timezoneStr = timezoneStr.replaceAll("-", "+");
                    String tmp = timezoneStr.substring(timezoneStr.indexOf("+") + 1, timezoneStr.length());
                    int startIndex = Integer.parseInt(tmp);
                    if (startIndex <= 9) {
                        timezoneStr = "+0" + startIndex + ":00";
                    } else {
                        timezoneStr += ":00";
                    }
                } else if (timezoneStr.contains("+")) {
                    timezoneStr = timezoneStr.replaceAll("\\+", "-");
                    String tmp = timezoneStr.substring(timezoneStr.indexOf("-") + 1, timezoneStr.length());

                    int startIndex = Integer.parseInt(tmp);
                    if (startIndex <= 9) {
                        timezoneStr = "-0" + startIndex + ":00";
                    } else {
                        timezoneStr += ":00";
                    }
                }
                break;
            }
        }

        // No matching id, or an id without a sign, leaves the string empty, so the shared fallback
        // is used.
        if (timezoneStr.equals("")) {
            timezoneStr = defaultTimeZone;
        }
        Log.d(TAG, " getLocalTimeZone timezone=" + timezoneStr);
        return timezoneStr;
    }

    /**
     * Broadcasts a single-file media-scanner request so gallery apps index the file. Nothing is
     * sent for a missing path, and errors, including a null path, are only logged.
     */
    @SuppressLint("NewApi")
    public static void notifyScanSDCardMedia(Context context, String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);
            } else {
                Log.e(TAG, "file not exist:path=" + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "error:" + e.getMessage());
        }
    }

    /**
     * True only in the MEDIA_MOUNTED state; a read-only mount reports a different state and
     * returns false.
     */
    public static boolean isHaveSdcard() {
        final String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only null and "" count as empty; a whitespace-only string returns true.
     */
    public static boolean isStrNotNull(String str) {
        if (str != null && !"".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns without a message when the bitmap, path or name is missing. Otherwise it compresses
     * to PNG on a new thread and sends FILE_SAVE_FINISHED or FILE_SAVE_ERROR to the handler, if
     * one is given.
     */
    @Deprecated
    public static void saveBitmapToPath(final Handler handler, final Bitmap bitmap, final String path, final String fileName) {
        Log.d(TAG, "saveBitmapToPath path=" + path + ", filaName=" + fileName);
        if (bitmap == null || !isStrNotNull(path) || !isStrNotNull(fileName)) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    File baseFile = new File(path);
                    if (!baseFile.exists()) {
                        baseFile.mkdirs();
                    }
                    if (baseFile.exists()) {
                        // Writing to a "new"-prefixed sibling first means a compression failure
                        // leaves any existing file under the final name untouched.
                        File nf = new File(path, "new" + fileName);
                        nf.createNewFile();
                        FileOutputStream out = new FileOutputStream(nf);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        File file = new File(path, fileName);
                        if (file != null && file.exists()) {
                            // The old file is deleted before renaming, because renameTo may not
                            // replace an existing target on every platform.
                            file.delete();
                        }
                        nf.renameTo(new File(path, fileName));
                        if (handler != null) {
                            handler.sendEmptyMessage(FILE_SAVE_FINISHED);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(FILE_SAVE_ERROR);
                    }
                    Log.e(TAG, "saveBitmapToPath exception:" + e.getMessage());
                }
            }
        };
        // A fresh thread is started per call; concurrent saves to the same name can interleave.
        Thread th = new Thread(runnable);
        th.start();
    }

    /**
     * 保存图片使用单例保存文件的线程模式
     */
    public static void saveImage(String filePath, String fileName, final Bitmap bitmap, Handler handler, int whatSuc) {
        // A null bitmap is rejected here, so SaveFileThread never receives one. All writing and
        // Handler reporting is left to that class.
        if (bitmap == null) {
            Log.e(TAG, "saveImage: bitmap is null");
            return;
        }
        SaveFileThread.instance().save(filePath, fileName, bitmap, handler, whatSuc);
    }

    /**
     * A missing directory is created, one level only with mkdir, and an empty list is returned, so
     * a first call never lists anything.
     */
    public static ArrayList<String> getAllPicturePath(String path) {
        File baseFile = new File(path);

        ArrayList<String> picturePathList = new ArrayList<String>();
        if (baseFile != null && baseFile.exists()) {
            picturePathList = getAllPicturePath(baseFile);
        } else {
            baseFile.mkdir();
            Log.e(TAG, "baseFile.mkdir()");
        }
        return picturePathList;
    }

    /**
     * Lists the direct entries of the directory. Entries of 100 bytes or less are deleted instead
     * of listed, so the method both reads and removes files.
     */
    public static ArrayList<String> getAllPicturePath(File file) {
        ArrayList<String> filePathList = new ArrayList<String>();
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            File fi = files[i];
            // 100 bytes is the cut-off; an empty or truncated file at or below it is removed from
            // disk.
            if (fi.length() > 100) {
                filePathList.add(fi.getAbsolutePath());
            } else {
                try {
                    if (fi.exists()) {
                        fi.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Absolute paths are sorted as strings, so order follows the file names in character
        // order, not file dates.
        Collections.sort(filePathList);
        return filePathList;
    }

    /**
     * Logs the full WifiInfo, then returns the SSID with surrounding quotes removed by the helper
     * below.
     */
    public static String getPhoneSSID(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        Log.d(TAG + "getSSID", "wifiInfo" + wifiInfo.toString());
        Log.d(TAG + "getSSID", "SSID" + wifiInfo.getSSID());
        return whetherToRemoveTheDoubleQuotationMarks(wifiInfo.getSSID());
    }

    /**
     * android4.2 获取WiFi名称手机是否需要去掉2边的双引号
     * @param SSID
     */
    public static String whetherToRemoveTheDoubleQuotationMarks(String SSID) {
        // Quotes are stripped only on API 17 and later, and only when both ends are quotes:
        // "\"Home\"" becomes "Home", while an unquoted name is returned as is.
        if (android.os.Build.VERSION.SDK_INT >= 17 && SSID.startsWith("\"") && SSID.endsWith("\"")) {
            SSID = SSID.substring(1, SSID.length() - 1);
        }
        return SSID;
    }

    /**
     * 将日期(Date)转换为日历（Calendar）
     *
     * @param date 日期
     * @return 日历对象
     */
    public static Calendar date2Calendar(Date date) {
        // Uses the default time zone and locale, so field reads on the result are local-time
        // values.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Each value is cast to int, which truncates toward zero: 3.7f gives "3" and -2.5f gives "-2".
     */
    public static String[] floatArray2StringArray(float wealthArr[]) {
        int len = wealthArr.length;
        String[] strArrs = new String[len];
        for (int i = 0; i < len; i++) {
            strArrs[i] = String.valueOf((int) wealthArr[i]);
        }
        return strArrs;
    }

    /**
     * 获取本地时区
     *
     * @return 时间分钟值
     */
    @Deprecated
    public static int getTimeZoneInMinutesInt() {
        // -7 is the hour fallback when parsing fails, giving -420 minutes. The result has
        // whole-hour resolution only.
        int timeZone = -7;
        try {
            // getLocalTimeZone returns e.g. "+08:00", and getTimeZone turns that into "8", which
            // parses to 8 and returns 480. "-07:00" becomes "-7", giving -420.
            timeZone = Integer.valueOf(getTimeZone(getLocalTimeZone()));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getTimeZoneInMinutes exception : " + e.getLocalizedMessage());
        }
        return timeZone * 60;
    }

    /**
     * 从指定的http的URL下载文件
     *
     * @param requestWhat 回调用的what
     */
    public static void getFileFromURL(Handler handler, int requestWhat, String urlString, String fileName, String filePath) {
        // fileName is used as the parent directory and filePath as the child name, so the target
        // is fileName/filePath.
        File file = new File(fileName, filePath);
        if (file.exists()) {
            // A file already on disk is reported at once with arg1 = 1 and its file Uri as obj,
            // and no download is started.
            handler.obtainMessage(requestWhat, 1, -1, Uri.fromFile(file)).sendToTarget();
            return;
        }
        // The download target is a "temp_"-prefixed sibling in the same directory; the transfer
        // itself is left to GetFileThread.
        File tmpFile = new File(fileName, "temp_" + filePath);
        GetFileThread.instance().get(handler, requestWhat, urlString, file, tmpFile);
    }


    /**
     * Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75 is
     * 27.5 + 0.5 = 28px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding as dip2px, but with scaledDensity so the user's font-size setting is included.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static String encrypt(byte[] bytes) {
        byte[] newBytes = new byte[bytes.length];
        String key="";
        for (int i = 0; i < bytes.length; i++) {
            newBytes[i] = (byte) (bytes[i] ^  (key.charAt(i % key.length())));
            if (newBytes[i] == 0) {
                newBytes[i] = bytes[i];
            }
        }
        return Base64.encodeToString(newBytes, Base64.NO_WRAP);
    }

    public static String decrypt(String password) {
        byte[] bytes = Base64.decode(password, Base64.NO_WRAP);
        byte[] newBytes = new byte[bytes.length];
        String key="";
        for (int i = 0; i < bytes.length; i++) {
            newBytes[i] = (byte) (bytes[i] ^ (key.charAt(i % key.length())));
            if (newBytes[i] == 0) {
                newBytes[i] = bytes[i];
            }
        }
        return new String(newBytes);
    }

    /**
     * Mutates and returns source instead of copying it. A null source gives a new empty list and
     * toAdd is dropped; a null toAdd returns source unchanged.
     */
    public static ArrayList<Object> addToListNonRepeat(ArrayList<Object> source, ArrayList<Object> toAdd) {

        if (source == null) {
            return new ArrayList<Object>();
        }

        if (toAdd == null) {
            return source;
        }

        // contains uses equals. Because source grows during the loop, duplicates inside toAdd are
        // also added only once. Each check is a linear scan.
        for (int i = 0; i < toAdd.size(); i++) {
            try {
                Object obj = toAdd.get(i);
                if (!source.contains(obj)) {
                    source.add(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return source;
    }

    /**
     * 按pattern格式返回时间，now的单位是秒
     *
     * @param now
     * @return string
     */
    synchronized public static String getCounterTimeString(long now, String pattern) {
        // now is in seconds and is scaled to milliseconds here. The static synchronized modifier
        // makes this and the other three format methods share the class lock, so their calls run
        // one at a time.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(now * 1000);

        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        return formatter.format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * 返回本地默认格式的日期时间
     *
     * @param timeInSec 时间单位：秒
     * @return 本地格式的日期时间
     */
    synchronized public static String formatDateTimeByLocal(long timeInSec) {
        // DateFormat.getInstance returns the default locale's SHORT date plus SHORT time format,
        // e.g. "M/d/yy h:mm a" in US English.
        Calendar callendar = Calendar.getInstance(Locale.getDefault());
        callendar.setTimeInMillis(timeInSec * 1000);
        // A new format instance is created per call, so no formatter state is shared between
        // calls.
        DateFormat simpleDateFormat = SimpleDateFormat.getInstance();

        return simpleDateFormat.format(new Date(callendar.getTimeInMillis()));
    }


    /**
     * 返回本地默认格式的日期部分
     *
     * @param timeInSec 时间单位：秒
     * @return 本地格式的日期，"-"替换为"/"
     */
    synchronized public static String formatDateByLocal(long timeInSec) {
        Calendar callendar = Calendar.getInstance(Locale.getDefault());
        callendar.setTimeInMillis(timeInSec * 1000);
        DateFormat simpleDateFormat = SimpleDateFormat.getInstance();

        String dateString = simpleDateFormat.format(new Date(callendar.getTimeInMillis()));
        try {
            // Keeps the text before the first space, which for the SHORT/SHORT pattern is the date
            // part.
            if (dateString.contains(" ")) {
                dateString = dateString.substring(0, dateString.indexOf(" "));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // yyyy-MM-dd 修改成 yyyy/MM/dd
        try {
            // Turns dash-separated locale dates into slash-separated ones; locales that already
            // use slashes or dots are left unchanged.
            if (dateString.contains(("-"))) {
                dateString = dateString.replace("-", "/");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * 返回本地默认格式的时间部分
     *
     * @param timeInSec 时间单位：秒
     * @return 本地格式的时间
     */
    synchronized public static String formatTimeByLocal(long timeInSec) {
        Calendar callendar = Calendar.getInstance(Locale.getDefault());
        callendar.setTimeInMillis(timeInSec * 1000);
        DateFormat simpleDateFormat = SimpleDateFormat.getInstance();
        String dateString = simpleDateFormat.format(new Date(callendar.getTimeInMillis()));
        try {
            // Keeps everything after the first space, so a 12-hour locale's "h:mm a" result keeps
            // its AM/PM marker.
            if (dateString.contains(" ")) {
                dateString = dateString.substring(dateString.indexOf(" ") + 1, dateString.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateString;
    }

    /**
     * KB MB GB 返回小数点后1位的字符串
     *
     * @param sizeInBytes
     */
    public static String getFileSizeStr(long sizeInBytes) {
        //GB
        if (sizeInBytes > SIZE_GB) {
            // Comparisons are strict, so exactly 1 GB (1073741824 bytes) falls to the MB branch
            // and shows as "1024.0". No unit suffix is appended; the caller must add one.
            String sizeGB = String.valueOf(sizeInBytes / (double) SIZE_GB);
            // The string is cut one digit after the dot, which truncates instead of rounding: 1.99
            // GB gives "1.9".
            return sizeGB.substring(0, sizeGB.indexOf(".") + 2) + "";
        }
        //MB
        if (sizeInBytes > SIZE_MB) {
            String sizeMB = String.valueOf(sizeInBytes / (double) SIZE_MB);
            return sizeMB.substring(0, sizeMB.indexOf(".") + 2) + "";
        }

        //KB
        String sizeMB = String.valueOf(sizeInBytes / (double) SIZE_KB);
        // Values at or below 1 MB are shown in KB: 1536 bytes is 1.5, giving "1.5", and 100 bytes
        // is 0.09765625, giving "0.0".
        return sizeMB.substring(0, sizeMB.indexOf(".") + 2) + "";
    }

    /**
     * 根据所在进度条当前的位置，算出对应视频的时间
     *
     * @param allStartTimeInSec
     * @param allEndTimeInSec
     * @param progress          进度条的绝对数值
     * @param progressMaxValue
     */
    public static long getTimeInSecFromProgress(long allStartTimeInSec, long allEndTimeInSec, int progress, int progressMaxValue) {
        // Progress outside 0..progressMaxValue is treated as 0, so it maps to the start time, not
        // the nearest end.
        if (progress < 0 || progress > progressMaxValue) {
            progress = 0;
        }
        // Linear interpolation: start 1000, end 1600, progress 25 of 100 gives 600 * 25 / 100 =
        // 150 seconds past the start, returned as 1150.
        double tmp = ((double) (allEndTimeInSec - allStartTimeInSec) * progress) / ((double) progressMaxValue);
        Log.v("aa", "startTimeInSec = " + allStartTimeInSec + "   endTimeInSec = " + allEndTimeInSec + "  progress = " + progress + "  progressMaxValue = " + progressMaxValue + " passed =" + tmp);

        return (int) (allStartTimeInSec + tmp);
    }

    /**
     * 根据进度条的进度算出所在时间点，与.GetTimeInSecFromProgress(...)互为逆向方法
     *
     * @param allStartTimeInSec
     * @param allEndTimeInSec
     * @param currentTimeInSec
     */
    public static int getProgress(long allStartTimeInSec, long allEndTimeInSec, long currentTimeInSec, int progressMaxValue) {
        // Inverse of getTimeInSecFromProgress, except that times before the range clamp to 0 and
        // times after it clamp to progressMaxValue.
        if (currentTimeInSec < allStartTimeInSec) {
            return 0;
        } else if (currentTimeInSec > allEndTimeInSec) {
            return progressMaxValue;
        } else {
            // With start 1000, end 1600 and max 100, time 1150 gives 150 / 600 * 100 = 25. The int
            // cast truncates, so 1155 also gives 25.
            return (int) (((double) (currentTimeInSec - allStartTimeInSec)) / ((double) (allEndTimeInSec - allStartTimeInSec)) * progressMaxValue);
        }
    }

    /**
     * 方法：KBps2MbpsStr(int kBps)
     * 作用：与KBps2Mbps(int kBps)方法一样，但返回小数点后一位的字符串
     *
     * @param kBps
     */
    public static String KBps2MbpsStr(int kBps) {
        // Truncates to one decimal via the string form: 1234 KB/s is 9.872, giving "9.8".
        String sizeM = String.valueOf(KBps2Mbps(kBps));
        return sizeM.substring(0, sizeM.indexOf(".") + 2);
    }

    /**
     * 方法：KBps2Mbps(int kBps)
     * 作用：将KB/s转换成Mb/s
     *
     * @param kBps
     */
    public static float KBps2Mbps(int kBps) {
        // Multiplies bytes by 8 to get bits and divides by 1000 for decimal mega: 1000 KB/s is 8.0
        // Mb/s.
        return (float) kBps * 8 / 1000;
    }


    /**
     * 方法：getFloatWithLen(float data, int len)
     * 作用：float 保留小数点后多少位，并四舍五入
     *
     * @param len
     */
    public static float getFloatWithLen(float data, int len) {
        // The BigDecimal holds the exact binary value of the float, so values not exact in binary
        // may round the other way. 1.25f is exact, and with len 1 rounds HALF_UP to 1.3.
        BigDecimal bd = new BigDecimal((double) data);
        bd = bd.divide(new BigDecimal(1), len, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }


    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。  作用：double除法保留几位小数
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        // Only a negative scale is rejected here; a zero divisor still makes BigDecimal.divide
        // throw ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString gives the shortest decimal form, e.g. "0.1" and not the
        // long binary expansion, so div(1.0, 3.0, 2) returns 0.33.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取当前地址GPS地址
     */
    @SuppressLint("MissingPermission")
    public static Location getLocation(Context context) {
        // Among enabled providers GPS is preferred, then network; with neither, null is returned.
        // The result is the provider's cached last fix, which can be null or old; no new fix is
        // requested.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        String locationProvider = null;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return null;
        }
        // Only the coarse location permission is checked before reading the last fix.
        int permission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return lm.getLastKnownLocation(locationProvider);
        } else {
            return null;
        }
    }

    /**
     * Decodes title + "/" + url from disk and returns it re-encoded as PNG in Base64. If the file
     * cannot be decoded, the null bitmap throws, and "" is returned.
     */
    public static String PicPathToBase64(String title, String url) {
        try {

            Bitmap bitmap = BitmapFactory.decodeFile(title + "/" + url);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] bitmapBytes = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output, unlike the NO_WRAP flag used
            // elsewhere in this class.
            String result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same PNG and Base64 encoding for a bitmap already in memory; a null bitmap also yields "".
     */
    public static String PicPathToBase64(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] bitmapBytes = byteArrayOutputStream.toByteArray();
            String result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds the offset text from milliseconds. -19800000 ms is -330 minutes, giving "GMT-05:30"
     * with both flags set and "-0530" with neither. Partial minutes are dropped by integer
     * division.
     */
    public static String createGmtOffsetString(boolean includeGmt,
                                               boolean includeMinuteSeparator, int offsetMillis) {
        // The sign is taken once and the magnitude used after that, so / and % below act on a
        // non-negative value.
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // 9 is the length of the longest form, "GMT+hh:mm".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads with zeros up to count digits; longer numbers are appended in full without
     * truncation, so 123 with count 2 stays "123".
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * 删除文件或递归删除目录
     *
     * @param path
     */
    public static boolean deleteFiles(String path) {
        // Returns false for a null or empty path and for a missing file. Otherwise it returns true
        // even if some deletes fail, since individual delete results are not checked.
        Log.d(TAG + ":deleteFolde(String path)", " file: path=" + path);
        if (path == null || path.equals("")) {
            Log.d(TAG + ":deleteFolde(String path)", " file: path=" + path);
            return false;
        }
        File file = new File(path);
        if (file == null || !file.exists()) {
            Log.d(TAG + ":deleteFolde(String path)", " have not file=" + file);
            return false;
        }
        // A plain file is deleted directly and reported as true.
        if (file.isFile()) {
            file.delete();
            Log.d(TAG + ":deleteFolde(String path)", "delete: file=" + file.getName());
            return true;
        }
        // Children are removed first, recursing into subdirectories, because File.delete does not
        // remove a directory that still has entries.
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                Log.d(TAG + ":deleteFolde(String path)", "name: files[" + i
                        + "]" + files[i].getName());
                boolean dele = files[i].delete();
                Log.d(TAG + ":deleteFolde(String path)", "dele=" + dele);
            } else {
                Log.d(TAG + ":deleteFolde(String path)", "getPath: files[" + i
                        + "]" + files[i].getPath());
                deleteFiles(files[i].getPath());
            }
        }
        // The directory itself can only go once the loop has emptied it.
        file.delete();
        return true;
    }

    /**
     * 传入时间秒，计算该时间与当天24点相差时间 的返回对方需要的格式
     */
    public static String dayDifWithNow(long timeInSec) {
        Log.v(TAG, "dayDifWithNow = " + timeInSec + "  " + new Date(timeInSec * 1000));
        long ops = (System.currentTimeMillis() / 1000 - timeInSec);
        //时间差为负数，表示该时间点在当前时间之后，取0.
        if (ops < 0) {
            ops = 0;
        }

        Date date = new Date();
        long now = date.getHours() * 60 * 60 + date.getMinutes() * 60 + date.getSeconds();
        now = ops - now;

        if (now <= 0) {
            return "";
        }
        // 昨天
        else if (now > 0 && now <= 60 * 60 * 24) {
            return "";
        }
        return "";
    }

    public static Bitmap centerSquareScaleBitmap2(Bitmap bitmap, int edgeLength) {
        // Scales so the shorter side equals edgeLength, keeping the aspect ratio, then crops the
        // centred edgeLength square. Null input or a non-positive edge returns null, as does any
        // failure in scaling or cropping.
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = null;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        // For 400x300 and edge 150: scaleLen = 400 * 150 / 300 = 200, so the scaled size is
        // 200x150. Since max >= min, scaleLen is never below edgeLength.
        int scaleLen = Math.max(widthOrg, heightOrg) * edgeLength / Math.min(widthOrg, heightOrg);
        int scaleWidth = widthOrg > heightOrg ? scaleLen : edgeLength;
        int scaleHeight = widthOrg > heightOrg ? edgeLength : scaleLen;
        try {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
            // Centring offsets: (200 - 150) / 2 = 25 on x and 0 on y for the example above. A
            // square source gives 0 and 0.
            int xTopLeft = (scaleWidth - edgeLength) / 2;
            int yTopLeft = (scaleHeight - edgeLength) / 2;

            try {
                result = Bitmap.createBitmap(scaled, xTopLeft, yTopLeft, edgeLength,
                        edgeLength);
                // A crop that covers all of scaled returns scaled itself, and a scale to the same
                // size returns the caller's bitmap; neither may be recycled.
                if (scaled != result && scaled != bitmap) {
                    scaled.recycle();
                }
            } catch (Exception e) {
                return null;
            }

        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * Width of the app's display area from getMetrics, which can be smaller than the physical
     * screen when system bars take space.
     */
    public static int getScreenWidth(Activity at) {
        DisplayMetrics dm = new DisplayMetrics();
        at.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Deprecated
    public static int getScreenHeight(Activity at) {
        DisplayMetrics dm = new DisplayMetrics();
        at.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 从本地视频文件，获取视频总长
     */
    public static String getLocalVideoDurationInStr(String filePath, String defaultSeconds) {
        // Returns minutes and seconds from the file's duration metadata. An empty path gives
        // "00:00", and missing metadata returns defaultSeconds unchanged.
        if (TextUtils.isEmpty(filePath)) {
            return "00:00";
        }

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // Because this starts at "0", a failed setDataSource leaves a non-empty value, which
        // formats to "00:00" and does not fall back to defaultSeconds.
        String duration = "0";
        try {
            //根据文件的路径设置数据源
            mmr.setDataSource(filePath);
            //提取时长（毫秒）
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(duration)) {

            // 125430 ms is 125 seconds, which is 2 minutes 5 seconds, giving "02:05". Minutes are
            // not wrapped into hours, so 3700 seconds gives "61:40".
            long timeInSec = Long.parseLong(duration) / 1000;
            int minUint = (int) timeInSec / 60;
            int secondUint = (int) timeInSec - (minUint * 60);

            String minString = minUint >= 10 ? minUint + "" : "0" + minUint;
            String secondString = secondUint % 60 >= 10 ? (secondUint % 60) + "" : "0" + (secondUint % 60);


            defaultSeconds = minString + ":" + secondString;
            String counterTimeString = defaultSeconds;
            Log.i(TAG, "==============counterTimeString==============" + counterTimeString);
        }


        return defaultSeconds;
    }

    /**
     * 获取本地mp4视频长度
     *
     * @param localPath
     * @param defaultVaule
     */
    public static long getLocalVideoDurationInLong(String localPath, final long defaultVaule) {
        // Returns the duration in milliseconds, or defaultVaule when the metadata is missing or
        // cannot be parsed.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration = null;
        try {
            //根据文件的路径设置数据源
            mmr.setDataSource(localPath);
            //提取时长（毫秒）
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // release sits in its own try, outside the read, so it runs whether or not reading failed.
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A null duration makes parseLong throw, and that is caught, so defaultVaule is what comes
        // back.
        long time = defaultVaule;
        try {
            time = Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * 获取mp4视频第一帧
     */
    public static Bitmap getVideoFirstFrameBitmap(String path, Bitmap defaultBimap) {
        // Takes the sync frame nearest to the 1-second mark (1000000 microseconds), not literally
        // frame 0. Any failure, or no frame found, returns defaultBimap.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            //根据文件的路径设置数据源
            mmr.setDataSource(path);
            //取第1秒的帧
            Bitmap bitmap = mmr.getFrameAtTime(1 * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            mmr.release();
            if (bitmap != null) {
                return bitmap;
            }
            return defaultBimap;

        } catch (Exception e) {
            return defaultBimap;
        }
    }


    /**
     * Two-pass decode: the first pass reads only the dimensions, and the second decodes with a
     * sample size picked from them.
     */
    public static Bitmap readBitmapFromResource(Resources resources, int resId, int width, int height) {


        InputStream inputStream = resources.openRawResource(resId);


        final BitmapFactory.Options options = new BitmapFactory.Options();

        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight and returns no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);

        float outWidth = options.outWidth;
        float outHeight = options.outHeight;

        int inSampleSize = 1;

        // The ratio of the image's shorter side to the matching target side is used: 4000x3000
        // into 800x600 gives round(3000 / 600) = 5. A ratio under 0.5 rounds to 0, which the
        // decoder treats as 1.
        if (outHeight > height || outWidth > width) {

            if ((outWidth) > (outHeight)) {
                inSampleSize = Math.round(outHeight / height);
            } else {
                inSampleSize = Math.round(outWidth / width);
            }
        }

        // This must be reset, or the second decode would again return only the bounds.
        options.inJustDecodeBounds = false;

        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    /**
     * Re-encodes as JPEG at quality 80 and decodes the result, so the returned bitmap carries JPEG
     * artifacts. Out-of-memory and I/O errors return null.
     */
    private static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream isBm;
        try {
            baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] bytes;
            bytes = baos.toByteArray();
            isBm = new ByteArrayInputStream(bytes);
            Bitmap bitmap = BitmapFactory.decodeStream(isBm);
            isBm.close();
            return bitmap;
        } catch (OutOfMemoryError | IOException o) {
            return null;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 返回包含‘年.月.日.周.小时：分钟’的字符串
     */
    public static String asYWT(Context context, long time) {
        // time is in milliseconds here, unlike the second-based methods above. Month, day and hour
        // are not zero-padded; only the minute is.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to get 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives the 0 to 6 keys
        // that getWeek maps, with 0 as Sunday.
        return year + "." + month + "." + day + " " + getWeek(context, (weekDay - 1) % 7) + " "
                + hour + ":" + (minute < 10 ? ("0" + minute) : minute);
    }


    /**
     * 获取当前是月份，包含中文月份
     *
     * @param context
     * @param month
     */
    public static String getMonth(Context context, int month) {
        // Expects a 1-based month (1 = January); any other value, including a 0-based Calendar
        // month, returns "".
        switch (month) {

            case 1:
                return context.getString(R.string.Jan);
            case 2:
                return context.getString(R.string.Feb);
            case 3:
                return context.getString(R.string.Mar);
            case 4:
                return context.getString(R.string.Apr);
            case 5:
                return context.getString(R.string.May);
            case 6:
                return context.getString(R.string.Jun);
            case 7:
                return context.getString(R.string.Jul);
            case 8:
                return context.getString(R.string.Aug);
            case 9:
                return context.getString(R.string.Sep);
            case 10:
                return context.getString(R.string.Oct);
            case 11:
                return context.getString(R.string.Nov);
            case 12:
                return context.getString(R.string.Dec);
            default:
                return "";
        }
    }

    /**
     * Keys run from 0 (Sunday) to 6 (Saturday), matching asYWT's DAY_OF_WEEK - 1; other keys
     * return "".
     */
    private static String getWeek(Context context, int key) {
        switch (key) {
            case 0:
                return context.getString(R.string.sunday);
            case 1:
                return context.getString(R.string.monday);
            case 2:
                return context.getString(R.string.tuesday);
            case 3:
                return context.getString(R.string.wednesday);
            case 4:
                return context.getString(R.string.thursday);
            case 5:
                return context.getString(R.string.friday);
            case 6:
                return context.getString(R.string.saturday);
            default:
                return "";
        }
    }

    /* 从time中读取hours */
    public static int getHours(int time) {
        Calendar calendar = Calendar.getInstance();
        // The 1000L literal forces long multiplication; int milliseconds would overflow past about
        // 24.8 days (2^31 ms).
        calendar.setTimeInMillis(time * 1000L);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }


    /**
     * Log here resolves to the class of that name in this package, not android.util.Log.
     * getInstance is called before setUserInfo.
     */
    public static void initAPILog(Context context) {
        Log.getInstance();
        Log.setUserInfo(context);
    }

    /**
     * Blocking network download on the calling thread; Android throws NetworkOnMainThreadException
     * if this runs on the main thread. An I/O failure or undecodable content yields null.
     */
    public static Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /***
     * 当在连接的时候，播放该动画，当连接成功的时候，停止播放该动画。
     *
     * @param isNeedShowAnima
     * @param connectAnimation
     * @param imageViewsInflate
     * @param inflate
     */
    public static void setConnectAnimation(boolean isNeedShowAnima, AnimationDrawable connectAnimation, ImageView imageViewsInflate, RelativeLayout inflate) {
        // Showing makes the overlay and image visible, clears the overlay's click listener and
        // starts the image's frames. Hiding makes the overlay invisible, and hides and stops the
        // image only if its animation is running.
        Log.i(TAG, "============================setConnectAnimation======");
        if (isNeedShowAnima) {
            inflate.setVisibility(View.VISIBLE);
            inflate.setOnClickListener(null);
            Log.i(TAG, "===========================connectAnimation_start");
            imageViewsInflate.setVisibility(View.VISIBLE);
            // The ImageView's drawable must be an AnimationDrawable, or this cast throws
            // ClassCastException; the same holds on the stop path.
            AnimationDrawable connectAnimation_start = (AnimationDrawable) imageViewsInflate.getDrawable();
            connectAnimation_start.start();
        } else {
            inflate.setVisibility(View.INVISIBLE);
            AnimationDrawable connectAnimation_stop = (AnimationDrawable) imageViewsInflate.getDrawable();
            if (connectAnimation_stop.isRunning()) {
                Log.i(TAG, "===========================connectAnimation_stop");
                imageViewsInflate.setVisibility(View.GONE);
                connectAnimation_stop.stop();
            }
        }
    }

    /**
     * 获得格式化的时间字符串
     *
     * @param hourOrMinuteOrSecond
     */
    public static String getFormatTimeStr(int hourOrMinuteOrSecond) {
        // Pads single digits to two characters: 7 gives "07" and 12 gives "12".
        return hourOrMinuteOrSecond < 10 ? "0" + hourOrMinuteOrSecond : "" + hourOrMinuteOrSecond;
    }

    /**
     * 检测手机是否是24小时格式
     *
     * @param context
     */
    public static boolean is24HourFormat(final Context context) {
        // A null context answers false, i.e. 12-hour.
        if (context == null) {
            return false;
        }
        // The explicit system setting wins; it is null when the user never chose a format.
        String value = Settings.System.getString(
                context.getContentResolver(), Settings.System.TIME_12_24);
        if (value == null) {
            final Locale locale = context.getResources().getConfiguration().locale;
            // Without a setting, the locale's LONG time pattern decides: an 'H' (0 to 23 hour)
            // means 24-hour; anything else, or a non-SimpleDateFormat, means 12-hour.
            final DateFormat natural = DateFormat.getTimeInstance(DateFormat.LONG,
                    locale);
            if (natural instanceof SimpleDateFormat) {
                final SimpleDateFormat sdf = (SimpleDateFormat) natural;
                final String pattern = sdf.toPattern();
                if (pattern.indexOf('H') >= 0) {
                    value = "24";
                } else {
                    value = "12";
                }
            } else {
                value = "12";
            }
        }
        return value.equals("24");
    }

    /**
     * 获得连接的数据连接类型（wifi或者是流量）
     *
     * @param context
     * @return 1：wifi，2：移动数据，0：无
     */
    public static int getConnectionType(Context context) {
        // Wi-Fi is checked first, so it wins when both are usable.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info1 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo info2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // isAvailable reports that the network type can be used, not that a connection is
        // currently up.
        if (info1 != null && info1.isAvailable()) {
            return 1;
        } else if (info2 != null && info2.isAvailable()) {
            return 2;
        } else {
            return 0;
        }
    }


    /**
     * Builds an id from Settings.Secure.ANDROID_ID passed through MD5.encode.
     */
    public static String getUniqueId(Context context) {
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String result = "";
        try {
            result = MD5.encode(ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding throws, the raw ANDROID_ID is returned instead, so callers can get
            // either form.
            result = ANDROID_ID;
        }
        return result;
    }


    /**
     * 判断是否有导航栏
     *
     * @param display :current display
     * @return returns true if navigation bar is shown, else false
     */
    public static boolean isNavigationBarShow(final Display display) {
        // Compares the app-usable size with the real physical size of the display.
        final Point size = new Point();
        final Point realSize = new Point();

        display.getSize(size);
        display.getRealSize(realSize);

        // Only heights are compared, so a navigation bar on the side in landscape, which shrinks
        // width, gives false.
        return realSize.y != size.y;
    }

    /**
     * 获取navigationBar的高度
     *
     * @param activity
     * @param display
     */
    public static int getNavigationBarHeight(final Activity activity, final Display display) {
        // Returns 0 when isNavigationBarShow finds no height difference, without touching
        // naviBarHeight.
        if (!isNavigationBarShow(display)) {
            return 0;
        }
        final Resources resources = activity.getResources();
        // getIdentifier returns 0 if the platform has no such dimen; getDimensionPixelSize then
        // throws NotFoundException, which gives 0 below.
        final int resourceId = resources.getIdentifier(
                "navigation_bar_height",
                "dimen", "android");
        int height;
        try {
            height = resources.getDimensionPixelSize(resourceId);
        } catch (final Resources.NotFoundException ex) {
            ex.printStackTrace();
            height = 0;
        }

        // Caches the last measured value in the shared static field as a side effect.
        naviBarHeight = height;
        return height;
    }

    /**
     * 重新计算竖屏时窗口宽高及视频区域高度，并保存
     */
    public static void resetScreenParams(WeakReference<Activity> context) {

        // Computes the portrait window size and a 16:9 video height whatever the current
        // orientation, then saves all three through SPTools under the keys the getters read.
        if (context != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = context.get().getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);

            // getMetrics leaves out the navigation bar, so its height is added back to get the
            // full screen height.
            int scrHeight = dm.heightPixels + getNavigationBarHeight(context.get(), display);

            Log.d(TAG, "resetScreenParams: " + "dm.widthPixels=" + dm.widthPixels + "  dm.heightPixels=" + dm.heightPixels+"   scrHeight="+scrHeight);
            // If the screen is taller than wide the device is in portrait and values are used as
            // they are; otherwise width and height are swapped so the stored values are always
            // portrait.
            if (scrHeight > dm.widthPixels) {
                // ver
                windowVerticalWidth = dm.widthPixels;
                windowVerticalHeight = scrHeight;
                // 16:9 video height from the portrait width: 1080 * 9 / 16 = 607.
                videoViewVerticalHeight = dm.widthPixels * 9 / 16;
            } else {
                // hor
                windowVerticalWidth = scrHeight;
                windowVerticalHeight = dm.widthPixels;
                videoViewVerticalHeight = scrHeight * 9 / 16;
            }

        } else {
            Log.d(TAG, "resetScreenParams activity is null");
        }

        Log.i(TAG, "resetScreenParams width=" + windowVerticalWidth + "  height = " + windowVerticalHeight + "  height169=" + videoViewVerticalHeight);

        // A floor of 270 for the video height, also applied when the portrait width is under 480.
        // When context is null, this runs on the previously cached values.
        if (videoViewVerticalHeight < 270 || windowVerticalWidth < 480) {
            Log.d(TAG, "resetScreenParams change height169 to 270");
            videoViewVerticalHeight = 270;
        }

        if (context != null) {
            // Persisting only happens with a non-null reference; the getters read these keys and
            // recompute when a value is missing.
            SPTools.setIntValue(context.get(), "video_view_ver_height", videoViewVerticalHeight);
            SPTools.setIntValue(context.get(), "window_ver_width", windowVerticalWidth);
            SPTools.setIntValue(context.get(), "window_ver_height", windowVerticalHeight);
        }
    }

    /**
     * Reads the persisted value, with 0 when absent. Below 270, the floor that resetScreenParams
     * enforces, it recomputes; the return is the static field, which resetScreenParams has just
     * updated.
     */
    public static int getVideoViewVerticalHeight(WeakReference<Activity> context) {
        videoViewVerticalHeight = SPTools.getIntValue(context.get(),
                "video_view_ver_height", 0);
        if (videoViewVerticalHeight < 270) {
            Log.d(TAG, "" + videoViewVerticalHeight);
            resetScreenParams(context);
        }
        Log.d(TAG, "" + videoViewVerticalHeight);
        return videoViewVerticalHeight;
    }

    /**
     * Same read-then-recompute pattern as the video height getter, but only a stored 0 triggers
     * the recompute.
     */
    public static int getWindowVerticalWidth(WeakReference<Activity> context) {
        windowVerticalWidth = SPTools.getIntValue(context.get(),
                "window_ver_width", 0);
        if (windowVerticalWidth == 0) {
            Log.d(TAG, "" + windowVerticalWidth);
            resetScreenParams(context);
        }
        Log.d(TAG, "" + windowVerticalWidth);
        return windowVerticalWidth;
    }

    /**
     * Same pattern for the portrait height; a stored 0 means it was never saved.
     */
    public static int getWindowVerticalHeight(WeakReference<Activity> context) {
        windowVerticalHeight = SPTools.getIntValue(context.get(),
                "window_ver_height", 0);
        if (windowVerticalHeight == 0) {
            Log.d(TAG, "" + windowVerticalHeight);
            resetScreenParams(context);
        }
        Log.d(TAG, "" + windowVerticalHeight);
        return windowVerticalHeight;
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks. A missing file or any read error logs
     * and returns null.
     */
    public static byte[] file2Bytes(String path, String filename) {
        byte[] buffer = null;
        try {
            File file = new File(path, filename);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
            // Logs a hex form of the data produced by ByteOperator.byteArrayToHexString, at error
            // level even on success.
            Log.e(TAG, "read==" + ByteOperator.byteArrayToHexString(buffer, 10));
        } catch (FileNotFoundException e) {
            Log.e(TAG, "getBytes err=" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "getBytes err2=" + e.toString());
            e.printStackTrace();
        }
        return buffer;
    }


    public static byte[] assetFile2Bytes(Context content, String filename) {
        // Same chunked read as file2Bytes, but through the AssetManager; open or read failures
        // return null.
        byte[] buffer = null;
        try {
            InputStream fis = content.getAssets().open("");
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
            Log.e(TAG, "read==" + ByteOperator.byteArrayToHexString(buffer, 10));
        } catch (FileNotFoundException e) {
            Log.e(TAG, "getBytes err=" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "getBytes err2=" + e.toString());
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Closes a stream, if there is one, and only logs a failure to close it.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drains the stream into a byte array and closes it, so the caller's stream cannot be reused
     * after a successful call. Null input or an I/O error returns null.
     */
    public static byte[] inputStream2Bytes(InputStream fis) {
        if (fis == null) {
            return null;
        }
        byte[] buffer = null;
        try {

            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            // The stream is closed here only on success; on an exception it is left for the
            // caller.
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
            Log.e(TAG, "read==" + ByteOperator.byteArrayToHexString(buffer, 10));
        } catch (FileNotFoundException e) {
            Log.e(TAG, "getBytes err=" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "getBytes err2=" + e.toString());
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 获取本地时区
     *
     * @return int
     * @category get TimeZoneInMinutes
     */
    public static int getLocalTimeZoneInMinutes() {
        // Integer division by 60: a UTC+5:30 zone gives 19800 / 60 = 330 minutes.
        int timeZoneMinute = getLocalTimeZoneInSec() / 60;
        return timeZoneMinute;
    }

    public static int getLocalTimeZoneInHours() {
        // Truncates toward zero: 19800 seconds gives 5, losing the half hour, and -16200 gives -4.
        int timeZoneHour = getLocalTimeZoneInSec() / (60 * 60);
        return timeZoneHour;
    }

    /**
     * Current offset from UTC in seconds, including daylight saving when it is in effect now. -7
     * hours is the fallback value if the computation throws.
     */
    public static int getLocalTimeZoneInSec() {
        int timeZone = -7 * 60 * 60;
        int offsetTime = 0;
        // DST savings are added only when the zone uses daylight time and the current instant is
        // inside it; otherwise only the raw offset counts.
        if (TimeZone.getDefault().useDaylightTime() && TimeZone.getDefault().inDaylightTime(new Date())) {
            offsetTime = TimeZone.getDefault().getDSTSavings();
        }
        try {
            // Example: raw offset -18000000 ms plus 3600000 DST gives -14400000 ms, which is
            // -14400 seconds (UTC-4).
            timeZone = (offsetTime + TimeZone.getDefault().getRawOffset()) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "getLocalTimeZoneInSec exception=" + e.getMessage());
        }
        return timeZone;
    }

    /**
     * 清除通知栏所有通知
     */
    public static void clearNotification(Context context, Intent intent) {
        // Acts only when the intent carries the extra "clear_notification" set to true; cancelAll
        // removes every notification this app has posted.
        boolean clear = intent.getBooleanExtra("clear_notification", false);
        if (clear) {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        }
    }

    /**
     * 创建缩放图片
     *
     * @param srcBitmap
     * @param dstWidth
     * @param dstHeight
     */
    public static Bitmap createScaleBitmap(Bitmap srcBitmap, int dstWidth,
                                           int dstHeight) {
        // The false filter flag picks nearest-neighbour sampling instead of bilinear, so upscaled
        // images look blocky. A null source returns null.
        if (srcBitmap != null) {
            Bitmap dstBitmap = Bitmap.createScaledBitmap(srcBitmap, dstWidth,
                    dstHeight, false);
            return dstBitmap;
        } else {
            return null;
        }
    }

    /**
     * 判断当前设备是否是平板设备
     *
     * @param context
     */
    public static boolean isPad(Context context) {
        // Masks the screen-size bits of screenLayout; LARGE or XLARGE (at least 7-inch class)
        // counts as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
