/*
 * Builds the request packets a client sends to a camera. Each static method fills a parameter byte
 * array for one numbered command and passes the command number, parameter length and bytes to
 * CamProtocolUtils, which returns the finished packet. K-prefixed builders go through create and
 * C-prefixed ones through createLocal. No state is kept between calls. Switches mostly go out as 1
 * for on and 2 for off, and multi-byte numbers are written with ByteOperator.intToByteArray (four
 * bytes) or intToByteArray2 (two bytes).
 */
package com.DravoMex.CameraAPI.protocol;

import com.DravoMex.Obj.CruisePosition;
import com.DravoMex.Obj.TimelapseTask;
import com.DravoMex.utils.ByteOperator;
import com.DravoMex.utils.Log;

import java.util.ArrayList;

public class CamCommand {

    /**
     * Parameter keys, sent one byte each in the get-parameter request (10020); all values from 1
     * to 32 are positive and fit in a byte.
     */
    public static final int PARAM_NETWORK_LIGHT = 1;
    public static final int PARAM_NIGHT_VISION = 2;
    public static final int PARAM_BIT_RATE = 3;
    public static final int PARAM_RESOLUTION = 4;
    public static final int PARAM_FRAME_RATE = 5;
    public static final int PARAM_FLIP_HOR = 6;
    public static final int PARAM_FLIP_VER = 7;
    public static final int PARAM_OSD = 8;
    public static final int PARAM_LOG_SD = 9;
    public static final int PARAM_LOG_UD = 10;
    public static final int PARAM_TELNET = 11;
    public static final int PARAM_RECORD = 12;
    public static final int PARAM_MOTION_ALARM = 13;
    public static final int PARAM_MOTION_LEVEL = 14;
    public static final int PARAM_SOUND_ALARM = 15;
    public static final int PARAM_SOUND_LEVEL = 16;
    public static final int PARAM_SMOKE_ALARM = 17;
    public static final int PARAM_CO_ALARM = 18;
    public static final int PARAM_ALARM_BEGIN_TIME = 19;
    public static final int PARAM_ALARM_DURATION = 20;
    public static final int PARAM_SMART_FOUCS = 21;
    public static final int PARAM_TIMEZONE = 22;
    public static final int PARAM_SENSITIVE_MOTION_ALARM_VALUE = 23;
    public static final int PARAM_SENSITIVE_SOUND_ALARM_VALUE = 24;
    public static final int PARAM_ALARM_ZONE_TYPE = 25;
    public static final int PARAM_RECORD_SOUND = 26;
	public static final int PARAM_TRACKING = 27;//移动追踪
	public static final int PARAM_CRUISE = 28;//巡航
	public static final int PARAM_ALARM_ZONE_X = 29;//监测区域
    public static final int PARAM_ALARM_ZONE_Y = 30;//监测区域
    public static final int PARAM_ALARM_ZONE_X_PERCENTAGE = 31;//监测区域
    public static final int PARAM_ALARM_ZONE_Y_PERCENTAGE = 32;//监测区域
	

    private static final String TAG = "CamCommand  ";
    /**
     * Keys requested by K10020_getAllParam: 28 of the 32 keys, leaving out motion level, sound
     * level, alarm begin time and alarm duration, so that request carries a count byte of 28 and
     * 29 parameter bytes in all.
     */
    public static final int[] defaultParamKeyList = {
            PARAM_NETWORK_LIGHT,
            PARAM_NIGHT_VISION ,
            PARAM_BIT_RATE,
            PARAM_RESOLUTION,
            PARAM_FRAME_RATE,
            PARAM_FLIP_HOR,
            PARAM_FLIP_VER,
            PARAM_OSD,
            PARAM_LOG_SD,
            PARAM_LOG_UD,
            PARAM_TELNET,
            PARAM_RECORD,
            PARAM_MOTION_ALARM,
            PARAM_SOUND_ALARM,
            PARAM_SMOKE_ALARM,
            PARAM_CO_ALARM,
            PARAM_SMART_FOUCS,
            PARAM_TIMEZONE,
            PARAM_SENSITIVE_MOTION_ALARM_VALUE,
            PARAM_SENSITIVE_SOUND_ALARM_VALUE,
            PARAM_ALARM_ZONE_TYPE,
            PARAM_RECORD_SOUND,
            PARAM_TRACKING,
            PARAM_CRUISE,
            PARAM_ALARM_ZONE_X,
            PARAM_ALARM_ZONE_Y,
            PARAM_ALARM_ZONE_X_PERCENTAGE,
            PARAM_ALARM_ZONE_Y_PERCENTAGE
    };

    /**
     * Command 10000 with no parameter bytes; null is passed as the parameter array together with
     * length 0.
     */
    public static byte[] K10000_connectRequest() {
        int command = 10000;
        int paramLength = 0;
        byte[] param = null;
        return CamProtocolUtils.create(command, paramLength, param);
    }

    /**
     * Builds the 22-byte auth parameter: auth data in bytes 0 to 15, password bytes in 16 to 19,
     * then the two flags as 1 or 0 in bytes 20 and 21. An auth array that is not exactly 16 bytes
     * long makes it log and return null, so callers must check for null.
     */
    public static byte[] K10002_connectAuth(byte[] authData, String password, boolean flag1, boolean flag2) {
        if (authData.length != 16) {
            Log.d("CamCommand   K10002_connectAuth", "r2 is null");
            return null;
        }
        int command = 10002;
        int paramLength = 22;
        byte[] param = new byte[paramLength];
        // A password shorter than four characters gets "1234" appended so that four password bytes
        // are available; e.g. "ab" becomes "ab1234" and its first four bytes "ab12" are the ones
        // copied.
        if (password.length() < 4) {
            password = password + "1234";
        }
        // The last argument is the source's final index, as in the other copies in this class: 15
        // covers all 16 auth bytes, and 3 covers the password's first four bytes.
        ByteOperator.byteArrayCopy(param, 0, authData, 0, 15);
        ByteOperator.byteArrayCopy(param, 16, password.getBytes(), 0, 3);
        param[20] = (byte) (flag1 ? 1 : 0);
        param[21] = (byte) (flag2 ? 1 : 0);
        return CamProtocolUtils.create(command, param.length, param);
    }


    /**
     * The channel is truncated to one byte; open sends 1 and close sends 2.
     */
    public static byte[] K10010_channelControl(int channel, boolean open) {
        int command = 10010;
        int paramLength = 2;
        byte[] param = new byte[paramLength];
        param[0] = (byte) channel;
        param[1] = (byte) (open ? 1 : 2);
        return CamProtocolUtils.create(command, paramLength, param);
    }

    /**
     * Layout is a count byte followed by one byte per key, so three keys give four bytes: 3, k1,
     * k2, k3. The count is cast to a byte, so more than 255 keys would wrap it, and an empty array
     * sends only a count of 0.
     */
    public static byte[] K10020_getParam(int[] paramKeys) {
        int command = 10020;
        int paramLength = paramKeys.length + 1;
        byte[] param = new byte[paramLength];
        param[0] = (byte) (int) paramKeys.length;
        for (int i = 1; i <= paramKeys.length; i++) {
            int code = paramKeys[i - 1];
            param[i] = (byte) (int) code;
        }
        return CamProtocolUtils.create(command, param.length, param);
    }

    /**
     * Fixed request for the 28 keys in defaultParamKeyList.
     */
    public static byte[] K10020_getAllParam() {
        return K10020_getParam(CamCommand.defaultParamKeyList);
    }

    public static byte[] K10023_getBasicInfo() {
        int command = 10023;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10030_getNetworkLightStatus() {
        int command = 10030;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    /**
     * The status int is not range-checked; only its low 8 bits are sent.
     */
    public static byte[] K10032_setNetworkLightStatus(int status) {
        int command = 10032;
        int paramLength = 1;
        byte[] param = new byte[paramLength];
        param[0] = (byte) status;
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10040_getNightVisionStatus() {
        int command = 10040;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10042_setNightVisionStatus(int status) {
        int command = 10042;
        int paramLength = 1;
        byte[] param = new byte[paramLength];
        param[0] = (byte) status;
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10050_getVideoParam() {
        int command = 10050;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    /**
     * Six bytes: the bit rate as two bytes at 0 and 1, then value1 to value4 at 2 to 5; each of
     * those ints is truncated to its low byte.
     */
    public static byte[] K10052_setVideoParam(int bitRate, int value1, int value2, int value3, int value4) {
        int command = 10052;
        int paramLength = 6;
        byte[] param = new byte[paramLength];
        param[2] = (byte) value1;
        param[3] = (byte) (int) value2;
        param[4] = (byte) (int) value3;
        param[5] = (byte) (int) value4;
        // intToByteArray2 gives the two-byte form, and index 1 is its last byte, so both bytes
        // land in param[0] and param[1].
        ByteOperator.byteArrayCopy(param, 0, ByteOperator.intToByteArray2(bitRate), 0, 1);
        return CamProtocolUtils.create(command, param.length, param);
    }

    public static byte[] K10060_getAPEncrpytStatus() {
        int command = 10060;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10062_setAPPwd(String pwd) {
        int command = 10062;
        // Byte 0 is fixed at 1, byte 1 holds the password's length in encoded bytes, and the
        // password bytes start at byte 2.
        byte[] pwdBytes = pwd.getBytes();
        int paramLength = 2 + pwdBytes.length;
        byte[] param = new byte[paramLength];
        param[0] = 1;
        param[1] = (byte) pwdBytes.length;
        // The last argument is the final index of pwdBytes, as in the other copies here; "abcd"
        // yields a 6-byte parameter: 1, 4, then its four bytes.
        ByteOperator.byteArrayCopy(param, 2, pwdBytes, 0, pwdBytes.length-1);
        return CamProtocolUtils.create(command, param.length, param);
    }

    public static byte[] K10064_toEncryptAPMode() {
        int command = 10064;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10070_getOSDStatus() {
        int command = 10070;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10072_setCameraOSDDisplay(boolean flag) {
        int command = 10072;
        int paramLength = 1;
        // 1 - OSD 开, 2 - OSD 关
        byte[] param = new byte[paramLength];
        if (flag) {
            param[0] = (byte) 1;
        } else {
            param[0] = (byte) 2;
        }
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10080_getCameraLogStorage() {
        int command = 10080;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    /**
     * Byte 0 is the sdLog switch and byte 1 the udLog switch, each 1 for on and 2 for off.
     */
    public static byte[] K10082_setCameraLogStorage(boolean sdLog, boolean udLog) {
        int command = 10082;
        int paramLength = 2;
        byte[] param = new byte[paramLength];
        if (sdLog) {
            param[0] = (byte) 1;
        } else {
            param[0] = (byte) 2;
        }
        if (udLog) {
            param[1] = (byte) 1;
        } else {
            param[1] = (byte) 2;
        }
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10092_setCameraTime(long time) {
        int command = 10092;
        int paramLength = 4;
        // The long is cast to int, which keeps only its low 32 bits, and then written as four
        // bytes; a time outside the int range would wrap.
        byte[] param = ByteOperator.intToByteArray((int) time);
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10120_getManualRecordStatus() {
        int command = 10120;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10122_setManualRecordStatus(boolean isRecord, int time) {
        int command = 10122;
        int paramLength = 5;
        byte[] param = new byte[paramLength];
        //01 - Start Recording ，02 - Stop Recording
        if (isRecord) {
            param[0] = (byte)1;
        } else {
            param[0] = (byte)2;
        }
        // The time goes into bytes 1 to 4 as the four-byte form of the int, after the start/stop
        // byte.
        ByteOperator.byteArrayCopy(param, 1, ByteOperator.intToByteArray(time), 0,3);
        return CamProtocolUtils.create(command, paramLength, param);
    }

   public static byte[] K10130_getTimeLapseStatus() {
		int command = 10130;
		int paramLength = 0;
		return CamProtocolUtils.create(command, paramLength, null);
	}

    /**
     * Sends the caller's bytes unchanged as the parameter, with the length taken from the array,
     * so the caller is responsible for their encoding.
     */
    public static byte[] K10132_setTimeLapseTask(byte[] task) {
		int command = 10132;
		int paramLength = task.length;
		return CamProtocolUtils.create(command, paramLength, task);
	}

    public static byte[] K10140_getVideoClipList(int startTime, int endTime) {
		int command = 10140;
		int paramLength = 8;
		byte[] param = new byte[paramLength];
		// Eight bytes: startTime in bytes 0 to 3 and endTime in bytes 4 to 7, each in
		// intToByteArray's four-byte form.
		ByteOperator.byteArrayCopy(param, 0, ByteOperator.intToByteArray(startTime), 0, 3);
		
		ByteOperator.byteArrayCopy(param, 4, ByteOperator.intToByteArray(endTime), 0, 3);
		return CamProtocolUtils.create(command, paramLength, param);
	}

    /**
     * Layout: four bytes of timestamp, then five bytes per task, made up of the task's video type
     * as one byte and its start in seconds as four bytes.
     */
    public static byte[] K10142_deleteVideoClip(int timestamp, ArrayList<TimelapseTask> timelapseTasks) {
        int command = 10142;
        // E.g. two tasks give 5*2+4 = 14 bytes: type at 4, start at 5 to 8, type at 9, start at 10
        // to 13. An empty list sends only the timestamp.
        int paramLength = (5 * timelapseTasks.size()) + 4;

        byte[] param = new byte[paramLength];
        Log.i(TAG, "============timelapseTasks.SEZE=====" + timelapseTasks.size() + "==data.length=" + param.length);
        ByteOperator.byteArrayCopy(param, 0, ByteOperator.intToByteArray(timestamp), 0, 3);
        int offset = 4;
        for (int i = 0; i < timelapseTasks.size(); i++) {
            param[offset] = (byte) timelapseTasks.get(i).getVideoType();
            offset++;
            ByteOperator.byteArrayCopy(param, offset, ByteOperator.intToByteArray(timelapseTasks.get(i).getStartTimestampInSeconds()), 0, 3);
            // Moves past the four start bytes so that the next task's type byte follows directly.
            offset = offset + 4;
        }
        return CamProtocolUtils.create(command, param.length, param);
    }

	/**
	 * Six bytes: 1 to open or 2 to close at byte 0, the type at byte 1, and the four bytes of time
	 * at 2 to 5.
	 */
	public static byte[] K10150_replay(boolean isOpen, int type, int time) {
        int command = 10150;
        int paramLength = 6;
        byte[] param = new byte[paramLength];
        //01 - open ，02 - close
        if (isOpen) {
            param[0] = (byte)1;
        } else {
            param[0] = (byte)2;
        }
        param[1] = (byte) type;
        ByteOperator.byteArrayCopy(param, 2,  ByteOperator.intToByteArray(time), 0, 3);

        return CamProtocolUtils.create(command, paramLength, param);
	}

    public static byte[] K10160_getSambaParam() {
        int command = 10160;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10162_setSambaParam(String ip, String uid, String pwd, String domain, String
            storagePath, String smbType, String workgroup) {
        int command = 10162;
        // Seven length bytes plus the encoded bytes of each string. Fields go in parameter order, ip
        // first and workgroup last. Lengths are counted in encoded bytes and stored in one byte, so a
        // string over 255 bytes wraps its length byte.
        byte[] ipBytes = ip.getBytes();
        byte[] uidBytes = uid.getBytes();
        byte[] pwdBytes = pwd.getBytes();
        byte[] domainBytes = domain.getBytes();
        byte[] storagePathBytes = storagePath.getBytes();
        byte[] smbTypeBytes = smbType.getBytes();
        byte[] workgroupBytes = workgroup.getBytes();
        int paramLength = 7 + ipBytes.length
                + uidBytes.length
                + pwdBytes.length
                + domainBytes.length
                + storagePathBytes.length
                + smbTypeBytes.length
                + workgroupBytes.length;

        byte[] param = new byte[paramLength];
        // each field: one length byte followed by the string bytes
        int offset = 0;
        param[offset] = (byte)ipBytes.length;
        ByteOperator.byteArrayCopy(param, offset+1, ipBytes, 0, ipBytes.length-1);

        // Each step moves past the previous field's length byte and its string bytes, so the
        // fields sit back to back with no gaps.
        offset = offset + ipBytes.length + 1;
        param[offset] = (byte)uidBytes.length;
        ByteOperator.byteArrayCopy(param, offset+1, uidBytes, 0, uidBytes.length-1);

        offset = offset + uidBytes.length + 1;
        param[offset] = (byte)pwdBytes.length;
        ByteOperator.byteArrayCopy(param, offset+1, pwdBytes, 0, pwdBytes.length-1);

        offset = offset + pwdBytes.length + 1;
        param[offset] = (byte)domainBytes.length;
        ByteOperator.byteArrayCopy(param, offset+1, domainBytes, 0, domainBytes.length-1);

        offset = offset + domainBytes.length + 1;
        param[offset] = (byte)storagePathBytes.length;
        ByteOperator.byteArrayCopy(param, offset+1, storagePathBytes, 0, storagePathBytes.length-1);

        offset = offset + storagePathBytes.length + 1;
        param[offset] = (byte)smbTypeBytes.length;
        ByteOperator.byteArrayCopy(param, offset+1, smbTypeBytes, 0, smbTypeBytes.length-1);

        offset = offset + smbTypeBytes.length + 1;
        param[offset] = (byte)workgroupBytes.length;
        ByteOperator.byteArrayCopy(param, offset+1, workgroupBytes, 0, workgroupBytes.length-1);

        return CamProtocolUtils.create(command, param.length, param);
    }

    public static byte[] K10164_getSambaStorageType() {
        int command = 10164;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    /**
     * Sends command 10166 with the type as its only byte; unlike K10132 it takes no caller-encoded
     * task.
     */
    public static byte[] K10166_setTimeLapseTask(int type) {
		int command = 10166;
		int paramLength = 1;
		byte[] param = {(byte) type};
		return CamProtocolUtils.create(command, paramLength, param);
	}

    public static byte[] K10168_getSambaStatus() {
        int command = 10168;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    /**
     * 1 turns it on and 2 turns it off, the same convention as the other switches.
     */
    public static byte[] K10170_setSambaStatus(boolean isOpen) {
        int command = 10170;
        int paramLength = 1;
        byte[] param = new byte[paramLength];

        if (isOpen) {
            param[0] = 1;
        } else {
            param[0] = 2;
        }
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10172_delCamSamba() {
        int command = 10172;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10174_getCamSambaConnectStatus() {
        int command = 10174;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10176_getSambaStorageTime() {
        int command = 10176;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    /**
     * Copies the first four elements, each cut to one byte. An array shorter than four throws
     * ArrayIndexOutOfBoundsException, and any extra elements are ignored.
     */
    public static byte[] K10178_setSambaStorageTime(int[] storageTime) {
        int command = 10178;
        int paramLength = 4;
        byte[] param = new byte[4];

        param[0] = (byte) storageTime[0];
        param[1] = (byte) storageTime[1];
        param[2] = (byte) storageTime[2];
        param[3] = (byte) storageTime[3];

        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10190_getRecordType() {
        int command = 10190;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10192_setRecordType(int type) {
        int command = 10192;
        int paramLength = 1;
        byte[] param = new byte[paramLength];
        param[0] = (byte) type;
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10200_getMotionAlarmParam() {
        int command = 10200;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    /**
     * Byte 0 is the switch (1 on, 2 off) and byte 1 is the alarm value cut to one byte.
     */
    public static byte[] K10202_setMotionAlarmParam(boolean isOpen, int motionAlarm) {
        int command = 10202;
        int paramLength = 2;

        byte[] param = new byte[paramLength];
        if (isOpen) {
            param[0] = 1;
        } else {
            param[0] = 2;
        }
        param[1] = (byte) motionAlarm;
        return CamProtocolUtils.create(command, paramLength, param);
    }

    /**
     * Writes two length-prefixed strings back to back. Lengths and offsets come from
     * String.length(), the count of chars, and each length is stored in one byte.
     */
    public static byte[] K10220_update(String part_a, String part_b) {
        int command = 10220;
        // E.g. "ab" and "xyz" give 2+2+3 = 7 bytes: 2, a, b, 3, x, y, z.
        int paramLength = 2 + part_a.length() + part_b.length();
        byte[] param = new byte[paramLength];
        int offset = 0;
        param[offset] = (byte)part_a.length();
        ByteOperator.byteArrayCopy(param, offset+1, part_a.getBytes(), 0, part_a.length()-1);

        offset = offset + part_a.length() + 1;
        param[offset] = (byte)part_b.length();
        ByteOperator.byteArrayCopy(param, offset+1, part_b.getBytes(), 0, part_b.length()-1);

        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10230_getRecordInfoInHours(int targetDay) {
        int command = 10230;
        int paramLength = 4;

        // The day value goes out as intToByteArray's four bytes, and paramLength 4 must match that
        // array's size.
        byte[] param = ByteOperator.intToByteArray(targetDay);
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10232_getRecordInfoInMinutes(int targetDay) {
        int command = 10232;
        int paramLength = 4;

        byte[] param = ByteOperator.intToByteArray(targetDay);
        return CamProtocolUtils.create(command, paramLength, param);

    }

    public static byte[] K10240_getSDCardInfo() {
        int command = 10240;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);

    }

    public static byte[] K10242_formatSDCard() {
        int command = 10242;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10250_getSoundAlarmInfo() {
        int command = 10250;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    /**
     * Unlike the boolean setters, both bytes come straight from the caller's ints, so the caller
     * chooses the on and off codes.
     */
    public static byte[] K10252_setSoundAlarm(int isOpen, int voiceAlarm) {
        int command = 10252;
        int paramLength = 2;

        byte[] param = new byte[paramLength];
        param[0] = (byte) isOpen;
        param[1] = (byte) voiceAlarm;
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10260_getSmokeAlarmInfo() {
        int command = 10260;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    /**
     * Same one-byte switch as the CO alarm setter below: 1 for on, 2 for off.
     */
    public static byte[] K10262_setSmokeAlarm(boolean isOpen) {
        int command = 10262;
        int paramLength = 1;
        byte[] param = new byte[paramLength];

        if (isOpen) {
            param[0] = 1;
        } else {
            param[0] = 2;
        }
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10270_getCOAlarmInfo() {
        int command = 10270;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10272_setCOAlarm(boolean isOpen) {
        int command = 10272;
        int paramLength = 1;
        byte[] param = new byte[paramLength];

        if (isOpen) {
            param[0] = 1;
        } else {
            param[0] = 2;
        }
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10280_getAlarmTime() {
        int command = 10280;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10282_setAlarmTime(int from, int to) {
        int command = 10282;
        int paramLength = 8;
        byte[] param = new byte[paramLength];
        // from fills bytes 0 to 3 and to fills bytes 4 to 7, each in four-byte form.
        ByteOperator.byteArrayCopy(param, 0, ByteOperator.intToByteArray(from), 0, 3);
        ByteOperator.byteArrayCopy(param, 4, ByteOperator.intToByteArray(to), 0, 3);
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10300_getTimeZone() {
        int command = 10300;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10302_setTimeZone(int timeZone) {
        int command = 10302;
        int paramLength = 1;
        byte[] param = new byte[paramLength];

        // The zone is cast to one byte, so a negative zone goes out in two's complement; e.g. -5
        // becomes 0xFB.
        param[0] = (byte) timeZone;
        return CamProtocolUtils.create(command, paramLength, param);
    }

    /**
     * Commands 10205 and 10204 each send an empty parameter; only the command number differs
     * between them.
     */
    public static byte[] K10205_getMotionAlarmParam() {
        int command = 10205;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10204_getMotionAlarmParam() {
        int command = 10204;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }
    /**
     * Both values are truncated to one byte, with the level first.
     */
    public static byte[] K10206_setMotionAlarmParam(int currentLevel, int sensitiveValue) {
        int command = 10206;
        int paramLength = 2;
        byte[] param = new byte[paramLength];
        param[0] = (byte) currentLevel;
        param[1] = (byte) sensitiveValue;
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10254_getVoiceAlarmParam() {
        int command = 10254;
        int paramLength = 0;
        return CamProtocolUtils.create(command, paramLength, null);
    }

    public static byte[] K10256_setVoiceAlarmParam(int currentLevel, int sensitiveValue) {
        int command = 10256;
        int paramLength = 2;
        byte[] param = new byte[paramLength];
        param[0] = (byte) currentLevel;
        param[1] = (byte) sensitiveValue;
        return CamProtocolUtils.create(command, paramLength, param);
    }

    public static byte[] K10134_getTimelapseList() {
		int command = 10134;
		int paramLength = 0;
		return CamProtocolUtils.create(command, paramLength, null);
	}

    /**
     * Five bytes: horizontal as two bytes at 0 and 1, vertical as two bytes at 2 and 3, and speed
     * at 4.
     */
    public static byte[] K11000_setRotaryByDegree(int horizontal, int vertical, int speed) {
        int command = 11000;
        int paramLength = 5;
        byte[] param = new byte[paramLength];
        ByteOperator.byteArrayCopy(param, 0, ByteOperator.intToByteArray2(horizontal), 0, 1);
        ByteOperator.byteArrayCopy(param, 2, ByteOperator.intToByteArray2(vertical), 0, 1);
        param[4] = (byte) speed;

        return CamProtocolUtils.create(command, paramLength, param);
    }

    /**
     * Each value takes one byte, so a negative value wraps to two's complement; e.g. -1 becomes
     * 0xFF.
     */
    public static byte[] K11002_setRotaryByAction(int horizontal, int vertical, int speed) {
        int command = 11002;
        int paramLength = 3;
        byte[] param = new byte[paramLength];
        param[0] = (byte) horizontal;
        param[1] = (byte) vertical;
        param[2] = (byte) speed;

        return CamProtocolUtils.create(command, paramLength, param);
    }

    /**
     * Uses createLocal rather than create, as every C-prefixed builder in this class does.
     */
    public static byte[] C140_connectRequest() {
        int command = 140;
        int paramLength = 0;
        byte[] param = null;
        return CamProtocolUtils.createLocal(command, paramLength, param);
    }

    /**
     * Passes the 16 auth bytes through unchanged; any other length makes it log and return null.
     */
    public static byte[] C142_connectAuth(byte[] authData) {
        if (authData.length != 16) {
            Log.d("CamCommand   C142_connectAuth", "r2 is null");
            return null;
        }
        int command = 142;
        int paramLength = 16;
        return CamProtocolUtils.createLocal(command, paramLength, authData);
    }

    public static byte[] C242_startUpdate() {
        int command = 242;
        int paramLength = 0;
        byte[] param = null;
        return CamProtocolUtils.createLocal(command, paramLength, param);
    }

    /**
     * 设备更新包传输	 命令号：{0x00,0xF4}---> 244 >
     *
     * @param packageNum  包序号
     * @param packageData 更新包数据
     */
    public static byte[] C244_updatePackageSend(int packageNum, byte[] packageData) {

        // Accepts 1 to 65536 bytes (64 * 1024); null, empty or larger input logs and returns null,
        // so larger update data must go out as several numbered packages.
        if (packageData == null || packageData.length == 0 || packageData.length > 64 * 1024) {
            Log.e(TAG, "C244_updatePackageSend: data error");
            return null;
        }
        int command = 244;

        // An eight-byte header comes before the data: four zero bytes, then the four-byte package
        // number. A 1000-byte piece becomes a 1008-byte parameter, with the data starting at index
        // 8.
        byte[] newpackageData = new byte[8 + packageData.length];
        System.arraycopy(ByteOperator.intToByteArray(0), 0, newpackageData, 0, 4);
        System.arraycopy(ByteOperator.intToByteArray(packageNum), 0, newpackageData, 4, 4);
        Log.d(TAG, "resetPackageNum==" + packageNum);
        System.arraycopy(packageData, 0, newpackageData, 8, packageData.length);

        return CamProtocolUtils.createLocal(command, newpackageData.length, newpackageData);
    }

    public static byte[] K11020_getTracking() {
		int command = 11020;//追踪
		int paramLength = 0;
		return CamProtocolUtils.create(command, paramLength, null);
	}

    public static byte[] K11006_getCurCruisePoint(int index) {
		int command = 11006;//获取巡航点
		int paramLength = 4;
		byte[] param = new byte[paramLength];
		// The index is written as intToByteArray's four bytes, filling the 4-byte parameter.
		ByteOperator.byteArrayCopy(param, ByteOperator.intToByteArray(index));
		return CamProtocolUtils.create(command, paramLength, param);
	}

    public static byte[] K11022_setTracking(boolean open) {
		int command = 11022;//设置追踪
		int paramLength = 1;
		// true sends 1 and false sends 2.
		byte[] param = new byte[]{open?(byte)1:(byte)2};
		return CamProtocolUtils.create(command, paramLength, param);
	}

    public static byte[] K10312_setAlarmArea(int type, int width, int x, int height, int y) {
		int command = 10312;//设置报警区域
		int paramLength = 5;
		// Bytes go out as type, width, height, x, y, which is not the argument order, so callers
		// must pass x and height in their parameter slots.
		byte[] param = new byte[]{
				(byte) type,
				(byte) width,
				(byte) height,
				(byte) x,
				(byte) y
		};
        return CamProtocolUtils.create(command, paramLength, param);
	}

	public static byte[] K10310_getAlarmArea() {
		int command = 10310;//获取报警区域
		int paramLength =0;
		return CamProtocolUtils.create(command, paramLength, null);
	}

    /**
     * This method and K10290_getTrackingBorder both send command 10290 with no parameter, so their
     * packets are identical.
     */
    public static byte[] K10290_getAlarmFrame() {
		int command = 10290;//获取报警区域帧
		int paramLength = 0;
		return CamProtocolUtils.create(command, paramLength, null);
	}

	public static byte[] K10290_getTrackingBorder() {
		int command = 10290;//获取是否显示边界
		int paramLength = 0;
		return CamProtocolUtils.create(command, paramLength, null);
	}

    public static byte[] K10292_setTrackingBorder(boolean show) {
		int command = 10292;//设置是否显示边界
		int paramLength = 1;
		byte[] param = new byte[]{ show ? (byte) 1 : (byte) 2};
		return CamProtocolUtils.create(command, paramLength, param);
	}

    public static byte[] K11014_getCruise() {
		int command = 11014;//获取巡航
		int paramLength = 0;
		return CamProtocolUtils.create(command, paramLength, null);
	}

    public static byte[] K11016_setCruise(boolean open) {
		int command = 11016;//设置巡航
		int paramLength = 1;
		byte[] param = new byte[]{(byte) (open ? 1 : 2)};
		return CamProtocolUtils.create(command, paramLength, param);
	}

    public static byte[] K11010_getCruisePoints() {
		int command = 11010;//获取巡航规划点
		int paramLength = 0;
		return CamProtocolUtils.create(command, paramLength, null);
	}

    public static byte[] K11012_setCruisePoints(CruisePosition[] positions) {
		// A null array returns null without building a packet; the parameter bytes and their
		// length come from CruisePosition.toProtocolByteArray.
		if (positions == null) {
			return null;
		}
		int command = 11012;//设置巡航规划点
		byte[] param = CruisePosition.toProtocolByteArray(positions);
		int paramLength = param.length;
		return CamProtocolUtils.create(command, paramLength, param);
	}

    public static byte[] K11004_resetRotatePosition(int type) {
		int command = 11004;//回归初始位置
		int paramLength = 1;
		// The type is sent as a single byte.
		byte[] param = new byte[]{(byte) type};
		return CamProtocolUtils.create(command, paramLength, param);
	}

    public static byte[] K10330_getRecordSound() {
		int command = 10330;//获取录音状态
		int paramLength = 0;
		return CamProtocolUtils.create(command, paramLength, null);
	}

    public static byte[] K10332_setRecordSound(boolean isOpen) {
		int command = 10332;//设置录音
		int paramLength = 1;
		byte[] param = new byte[]{(byte) (isOpen ? 1 : 2)};
		return CamProtocolUtils.create(command, paramLength, param);
	}

    public static byte[] K10350_getRecordInfo_playback(int startTime) {
		int command = 10350;//录像信息回看
		int paramLength = 8;
		byte[] param = new byte[8];
		// Eight bytes: the page fields 1 and 1 at bytes 0 and 1, the four bytes of startTime at 2
		// to 5, and the number 720 as two bytes at 6 and 7.
		param[0] = 1;//起始页
		param[1] = 1;//页内容数
		ByteOperator.byteArrayCopy(param, 2, ByteOperator.intToByteArray(startTime), 0, 3);
		ByteOperator.byteArrayCopy(param, 6, ByteOperator.intToByteArray2(720), 0, 1);
		return CamProtocolUtils.create(command, paramLength, param);
	}

	public static byte[] K11018_setPTZPosition(int position, int type,int value) {
		int command = 11018;//设置PTZ位置
		int paramLength = 7;
		byte[] param = new byte[paramLength];
        // Seven bytes: the four bytes of position at 0 to 3, the type at 4, and bytes 0 and 1 of
        // value's four-byte form at 5 and 6.
        ByteOperator.byteArrayCopy(param, 0, ByteOperator.intToByteArray(position), 0, 3);

        param[4] = (byte) type;

        ByteOperator.byteArrayCopy(param, 5, ByteOperator.intToByteArray(value), 0, 1);
		return CamProtocolUtils.create(command, paramLength, param);
	}

	public static byte[] K11036_PTZToAlertPst(int timeValue) {
		int command = 11036;//PTZ返回报警位
		int paramLength = 2;
		// The two-byte form of timeValue is the whole parameter, matching paramLength 2.
		byte[] param = ByteOperator.intToByteArray2(timeValue);
		return CamProtocolUtils.create(command, paramLength, param);
	}

    public static byte[] K11034_isReturnToAlertPst() {
		int command = 11034;//是否返回到报警位，检查报警点
		int paramLength = 0;
		return CamProtocolUtils.create(command, paramLength, null);
	}

    public static byte[] K11032_setReturnToAlertPst(boolean isReturn) {
		int command = 11032;//设置返回到报警位
		int paramLength = 1;
		byte[] param = new byte[]{(byte) (isReturn ? 1 : 2)};
		return CamProtocolUtils.create(command, paramLength, param);
	}

    public static byte[] K10100_getCameraServer() {
		int command = 10100;//获取服务器地址
		int paramLength = 0;
		return CamProtocolUtils.create(command, paramLength, null);
	}

    public static byte[] K10102_setCameraServer(int serverType) {
		int command = 10102;
		String str;
		// serverType 2 selects one fixed address string and any other value selects the other.
		if (serverType == 2) {
			str = "https://globaltest-api.camera.example:8443";
		} else {
			str = "https://global-api.camera.example:8443";
		}
		// The string goes out as a length byte followed by its bytes; the length comes from the
		// char count, which equals the byte count for these ASCII strings.
		byte[] param = new byte[str.length() + 1];
		param[0] = (byte) str.length();
		ByteOperator.byteArrayCopy(param, 1, str.getBytes(), 0, str.length() - 1);
		int paramLength = param.length;
		return CamProtocolUtils.create(command, paramLength, param);
	}

	public static byte[] K10340_rebootCamera() {
		// Reboot request with no parameter bytes.
		int command = 10340;//重启摄像机
		return CamProtocolUtils.create(command, 0, null);
	}




}
