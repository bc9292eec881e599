/*
 * Stores and reads app settings in one private SharedPreferences file, with typed get and set
 * pairs for strings, booleans, ints, longs, floats, string arrays, int arrays and Serializable
 * objects. Every method opens the file named by spFileName, so all keys share one namespace. A key
 * written with one type and read with another makes the read fail, and the reader returns its
 * fallback value. Readers catch failures inside their try blocks and return a fallback, while the
 * typed setters return true once the edit reaches the in-memory settings. Arrays are kept as
 * string sets, and objects are kept as Base64 text of their Java serialization.
 */
package com.DravoMex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SPTools {
    private static final String TAG = "SPTools ";

    /**
     * Name of the single preferences file that every method reads and writes; changing it leaves
     * values saved under the old name unread.
     */
    private static String spFileName = "HuaLaiCamData";

    //访问令牌
    public static final String KEY_TOKEN_ACCESS = "access_token";
    //刷新令牌
    public static final String KEY_TOKEN_REFRESH = "refresh_token";
    //推送令牌
    public static final String KEY_TOKEN_NOTIFICATION = "push_token";

    //标记是否设置了手机信息
    public static final String KEY_SET_PHONE_INFO = "set_phone_info";

    //标记手机替代设备id
    public static final String KEY_PHONE_ID = "phone_uuid";

    //标记检测视频是否需要修复图像
    public static final String KEY_CALIBRATION = "image_calibration";

    //标记设备窗口竖屏尺寸
    public static final String KEY_WINDOW_W = "window_ver_width";
    public static final String KEY_WINDOW_H = "window_ver_height";

    //标记视频窗口竖屏高度
    public static final String KEY_VIEW_H = "video_view_ver_height";

    //标记视频声音
    public static final String KEY_VIDEO_VOICE = "video_voice";

    //标记硬解码开启
    public static final String KEY_ENABLE_HARD_DECODER = "hardware_decoder";

    //标记Flurry开启
    public static final String KEY_ENABLE_FLURRY = "enable_flurry";
    //标记服务器地址
    public static final String KEY_SERVER_NAME = "server_name";
    //标记预设测试码
    public static final String KEY_TESTCODE = "test_code";

    //标记设备动作
    public static final String KEY_DEVICE_ACTION = "device_action";

    //标记巡航点
    public static final String KEY_CRUISE_POINT = "cruise_point";

    //标记警报声音
    public static final String KEY_ALARM_VOICE = "video_alarm_voice";

    //标记警报时刻表
    public static final String KEY_ALARM_SCHEDULE_START = "alarm_schedule_start";
    public static final String KEY_ALARM_SCHEDULE_DURATION = "alarm_schedule_duration";
    public static final String KEY_HAS_ALARM_SCHEDULE = "has_alarm_schedule";

    //标记云台旋转速度
    public static final String KEY_ROTATE_SPEED = "rotate_speed";

    //标记不再提醒升级固件
    public static final String KEY_NOT_REMIND_FIRMWARE_UPDATE = "not_remind_firmware_update";

    //标记问题
    public static final String KEY_ISSUE_FLAG = "issue_flag";

    //标记不再提醒同步时间
    public static final String KEY_NOT_REMIND_SYNC_TIME = "not_remind_sync_time";

    //标记保存的时区城市
    public static final String KEY_TIMEZONE_CITY = "timezone_city";

    //标记删除场景---外出
    public static final String KEY_DEL_SCENE_LEAVE_HOME = "del_scene_leavehome";
    //标记删除场景---回家
    public static final String KEY_DEL_SCENE_GO_HOME = "del_scene_gohome";

    //用户名
    public static final String KEY_USER_NAME = "user_name";

    //设备列表使用引导
    public static final String KEY_SHOW_GUIDE_DEVICE_LIST = "show_guide_device_list";

    //重置摇头机
    public static final String KEY_SHOW_GUIDE_RESET_CAMERA = "show_guide_reset_camera";

    //设置巡航
    public static final String KEY_SHOW_GUIDE_SET_CRUISE_PST = "show_guide_set_cruise_pst";

    //启动延时摄影
    public static final String KEY_SHOW_GUIDE_TIMELAPSE = "show_guide_timelapse";

    //主界面使用引导
    public static final String KEY_SHOW_GUIDE_MAIN_ACT = "show_guide_main_act";

    //回放使用引导
    public static final String KEY_SHOW_GUIDE_PLAYBACK = "show_guide_playback";

    /**
     * Returns the stored string, or defaultValue when the key has never been written. A null or
     * empty key returns "" instead of defaultValue. Any failure also returns "", for example when
     * the key holds an int and getString throws ClassCastException.
     */
    public static String getStringValue(Context context, String key,
                                        String defaultValue) {
        String values = "";
        if (key == null || key.equals("")) {
            return "";
        }

        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            values = mSharedPreferences.getString(key, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "getStringValue error: " + e.getMessage());
        }

        return values;
    }

    /**
     * Trims the value before saving, so "  abc " is stored as "abc" and later reads return the
     * trimmed text. A null value or an empty key returns false and leaves any stored value
     * untouched, so this method cannot remove a key.
     */
    public static boolean setStringValue(Context context, String key,
                                         String values) {
        if (key == null || key.equals("")) {
            return false;
        }

        boolean state = false;
        if (values == null) {
            return state;
        }

        values = values.trim();
        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(key, values);
            // apply() updates the in-memory settings at once and writes to disk in the background,
            // so true means the write is queued, not that it is already on disk.
            editor.apply();
            state = true;
        } catch (Exception e) {
            Log.e(TAG, "setStringValue error: " + e.getMessage());
        }

        return state;
    }

    /**
     * A null or empty key yields false even when defaultValue is true, and a failed read also
     * yields false.
     */
    public static boolean getBooleanValue(Context context, String key,
                                          boolean defaultValue) {
        boolean values = false;
        if (key == null || key.equals("")) {
            return values;
        }

        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            values = mSharedPreferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "getBooleanValue error :" + e.getMessage());
        }

        return values;
    }

    /**
     * Follows the setStringValue pattern: the write is queued with apply(), and true means the
     * edit reached the in-memory settings.
     */
    public static boolean setBooleanValue(Context context, String key,
                                          boolean values) {
        if (key == null || key.equals("")) {
            return false;
        }

        boolean state = false;
        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(key, values);
            editor.apply();
            state = true;
        } catch (Exception e) {
            Log.e(TAG, "getStringValue error: " + e.getMessage());
        }

        return state;
    }

    /**
     * A null or empty key, or a failed read, returns -1 instead of defaultValue; with defaultValue
     * 5 and an empty key the result is -1.
     */
    public static int getIntValue(Context context, String key, int defaultValue) {
        int values = -1;
        if (key == null || key.equals("")) {
            return values;
        }

        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            values = mSharedPreferences.getInt(key, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "getIntValue error:" + e.getMessage());
        }

        return values;
    }

    public static boolean setIntValue(Context context, String key, int values) {
        if (key == null || key.equals("")) {
            return false;
        }

        boolean state = false;
        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(key, values);
            editor.apply();
            state = true;
        } catch (Exception e) {
            Log.e(TAG, "getStringValue error: " + e.getMessage());
        }

        return state;
    }

    public static boolean setLongValue(Context context, String key, long values) {
        if (key == null || key.equals("")) {
            return false;
        }

        boolean state = false;
        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong(key, values);
            editor.apply();
            state = true;
        } catch (Exception e) {
            Log.e(TAG, "getStringValue error: " + e.getMessage());
        }

        return state;
    }

    /**
     * Takes no default: a missing key, a bad key and a failed read all return 0, boxed as a Long
     * that is never null.
     */
    public static Long getLongValue(Context context, String key) {
        if (key == null || key.equals("")) {
            return 0l;
        }

        Long values = 0l;
        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            values = mSharedPreferences.getLong(key, 0l);
        } catch (Exception e) {
            Log.e(TAG, "getStringValue error: " + e.getMessage());
        }

        return values;
    }

    public static boolean setFloatValue(Context context, String key, float values) {
        if (key == null || key.equals("")) {
            return false;
        }

        boolean state = false;
        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putFloat(key, values);
            editor.apply();
            state = true;
        } catch (Exception e) {
            Log.e(TAG, "getStringValue error: " + e.getMessage());
        }

        return state;
    }

    /**
     * Works like getLongValue for floats: 0f covers a missing key, a bad key and any failure.
     */
    public static Float getFloatValue(Context context, String key) {
        if (key == null || key.equals("")) {
            return 0f;
        }

        Float values = 0f;
        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            values = mSharedPreferences.getFloat(key, 0f);
        } catch (Exception e) {
            Log.e(TAG, "getStringValue error: " + e.getMessage());
        }

        return values;
    }

    /**
     * Saves the array as a string set, so order is dropped and duplicates merge: {"b","a","b"} is
     * stored as two entries. A null or empty array returns false and leaves the stored set as it
     * was, so this method cannot clear a key.
     */
    public static boolean setStringArray(Context context, String key, String[] values) {
        if (key == null || key.equals("") || values == null || values.length == 0) {
            return false;
        }

        boolean state = false;
        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            Set<String> set = new HashSet<>();
            Collections.addAll(set, values);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putStringSet(key, set);
            editor.apply();
            state = true;
        } catch (Exception e) {
            Log.e(TAG, "setStringArray error: " + e.getMessage());
        }

        return state;
    }

    /**
     * Reads the set back into an array whose order follows the set's iteration, not the order
     * given to setStringArray. defaultValue is copied into a set before the lookup, so a returned
     * default also loses order and duplicates. A bad key or a failed read returns null.
     */
    public static String[] getStringArray(Context context, String key, String[] defaultValue) {
        if (key == null || key.equals("")) {
            return null;
        }

        String[] values = null;
        Set<String> config = new HashSet<>();
        Set<String> _set = new HashSet<>();
        Collections.addAll(config, defaultValue);
        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            _set = mSharedPreferences.getStringSet(key, config);
            // The array is sized from the set, so an absent key with default {"x","x"} gives a
            // one-element array.
            values = new String[_set.size()];
            int i = 0;
            for (String str : _set) {
                values[i] = str;
                i++;
            }
        } catch (Exception e) {
            Log.e(TAG, "getStringArray error: " + e.getMessage());
        }

        return values;
    }

    /**
     * Ints are saved as their decimal strings in a set: {3,1,3} becomes {"1","3"}, so order and
     * repeats are lost. A null or empty array returns false without writing.
     */
    public static boolean setIntArray(Context context, String key, int[] values) {
        if (key == null || key.equals("") || values == null || values.length == 0) {
            return false;
        }

        boolean state = false;
        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            Set<String> set = new HashSet<>();
            for (int value : values) {
                set.add(String.valueOf(value));
            }

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putStringSet(key, set);
            editor.apply();
            state = true;
        } catch (Exception e) {
            Log.e(TAG, "setIntArray error: " + e.getMessage());
        }

        return state;
    }

    /**
     * Mirrors getStringArray for ints: the default is converted to strings for the lookup, and
     * each stored entry is converted back with Integer.parseInt.
     */
    public static int[] getIntArray(Context context, String key, int[] defaultValue) {
        if (key == null || key.equals("")) {
            return null;
        }

        int[] values = null;
        Set<String> config = new HashSet<>();
        Set<String> _set = new HashSet<>();
        for (int value : defaultValue) {
            config.add(String.valueOf(value));
        }
        SharedPreferences mSharedPreferences;
        try {
            mSharedPreferences = context.getSharedPreferences(spFileName, 0);
            _set = mSharedPreferences.getStringSet(key, config);
            values = new int[_set.size()];

            Log.e(TAG, "getIntArray stringSet.size(): " + _set.size());

            int i = 0;
            for (String str : _set) {
                // If an entry fails to parse, the exception is caught after values was created.
                // The result then keeps the entries reached so far and zeros after them.
                values[i] = Integer.parseInt(str);
                i++;
            }
        } catch (Exception e) {
            Log.e(TAG, "getIntArray error: " + e.getMessage());
        }

        return values;
    }

    //保存Object
    private static boolean put(Context context, String key, Object object) {
        // Serializes the object with Java serialization, Base64-encodes the bytes and stores the
        // text as an ordinary string under key, so getStringValue on that key returns the encoded
        // text. Returns false for a null or empty key, a null object, or a serialization failure
        // such as a non-serializable field in the object graph.
        boolean ret = false;
        if (key == null || key.equals("") || object == null) {
            return ret;
        }

        try {
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象放入输出流
            oos.writeObject(object);
            // 转换成字节数组
            byte[] objectBytes = baos.toByteArray();
            // 将字节数组转换成Base64编码
            String objectValues = new String(Base64.encode(objectBytes, Base64.DEFAULT));
            // 关闭字节输出流
            baos.close();
            // 关闭对象输出流
            oos.close();

            SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, objectValues);
            // commit() writes to disk synchronously on the calling thread, unlike the apply() used
            // by the typed setters.
            editor.commit();

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    //获取Object
    private static Object get(Context context, String key) throws Exception {
        // Reverses put: a missing or empty entry returns null; otherwise the Base64 text is
        // decoded and deserialized. Decoding and class-loading errors are thrown to the caller,
        // which is getObject.
        SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        String objectValues = preferences.getString(key, "");
        if (TextUtils.isEmpty(objectValues)) {
            return null;
        }

        byte[] bytes = Base64.decode(objectValues.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        Object obj = ois.readObject();

        // 关闭字节输入流
        bais.close();
        // 关闭对象输入流
        ois.close();

        // 返回执行结果
        return obj;
    }

    //保存Object转换
    public static <T extends Serializable> void putObject(Context context, String key, T obj) {
        // The boolean result of put is discarded, so the caller gets no indication of whether the
        // object was stored.
        try {
            put(context, key, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取Object转换
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getObject(Context context, String key) {
        try {
            // Because of erasure, the cast only checks Serializable. A stored object of another
            // type passes here and throws ClassCastException where the caller assigns the result.
            // Any exception from get is caught, and null is returned.
            return (T) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
