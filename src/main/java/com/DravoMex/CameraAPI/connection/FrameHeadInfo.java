/*
 * Converts between a 24-byte frame header and a typed object, with an extension in bytes 24-39
 * (mac and token) that is read only from buffers of 40 or more bytes. The parsing constructor
 * fills the raw header fields from fixed offsets and then derives the three audio fields from the
 * flags byte. getBytes writes the raw fields back to the same offsets. It never writes the
 * extension, the fps field or the derived audio fields.
 */
package com.DravoMex.CameraAPI.connection;

import com.DravoMex.utils.ByteOperator;

/**
 * Frame header parsing and packing.
 */

public class FrameHeadInfo {

    //codec ID
    private short codec_id;
    //bit0: audio mono flag, bit1: audio pcm bit flag, bit2-7: audio sample.
    private byte flags;
    //camera index
    private byte cam_index;
    //channel online number
    private byte onlineNum;

    /**
     * Raw header bytes 5-7. getBytes copies exactly three bytes from this array, so it throws if
     * the array is shorter than 3.
     */
    private byte[] reserve1 = new byte[3];
    /**
     * Header bytes 8-11, read and written as one int.
     */
    private int reserve2 = 0;
    //video: The timestamp of this frame
    private int timestamp;
    //The length of frame
    private int frame_len;
    //video: The serial number of the frames.
    private int frame_num;

    ///////////////////////////////////////////////////
    private int audio_channel_mono = 0;
    /**
     * Stays 8000 unless the parsing constructor gets past its length check. After that it holds
     * bits 2-7 of flags, which gives a value from 0 to 63.
     */
    private int audio_sample = 8000;
    private int encoding_pcm_bit = 0;


    ///////////////////////////////////////////////////
    private String frame_mac = "";
    /**
     * Read from bytes 36-39 only when the parsed buffer has at least 40 bytes. getBytes does not
     * write it.
     */
    private int frame_token = 0;

    ///////////////////////////////////////////////////
    private int fps = 15;


    /**
     * Flags 6 is binary 110, but the audio fields are not derived here. They keep their declared
     * values, because only the parsing constructor sets them from flags.
     */
    public FrameHeadInfo() {
        codec_id = 140;
        flags = 6;
        reserve2 = 0;
    }

    @Override
    public String toString() {
        StringBuilder sf = new StringBuilder();
        sf.append("FrameHeadInfo : \n");
        sf.append("codec_id" + "=" + codec_id + ",").append(" flags=" + flags + "\n");
        sf.append("timestamp" + "=" + timestamp + "\n");
        sf.append("frame_len" + "=" + frame_len + "\n");
        sf.append("frame_num" + "=" + frame_num + "\n");
        sf.append("audio_channel_mono" + "=" + audio_channel_mono + "\n");
        sf.append("audio_sample" + "=" + audio_sample + "\n");
        sf.append("encoding_pcm_bit" + "=" + encoding_pcm_bit + "\n");
        sf.append("frame_mac" + "=" + frame_mac + "\n");
        sf.append("frame_token" + "=" + frame_token + "\n");
        sf.append("fps" + "=" + fps);
        return sf.toString();
    }

    /**
     * Null data or fewer than 24 bytes leaves every field at its declared initial value: codec 0,
     * fps 15, audio_sample 8000, empty mac, token 0.
     */
    public FrameHeadInfo(byte[] data, int dataLen, String mac) {
        if (data == null || dataLen < 24)
            return;
        // Fixed layout: codec in bytes 0-1, flags at 2, camera index at 3, online count at 4,
        // bytes 5-7 reserved, then four ints at offsets 8, 12, 16 and 20.
        codec_id = ByteOperator.byteArrayToShort(data, 0);
        flags = data[2];
        cam_index = data[3];
        onlineNum = data[4];
        // Byte 5 is read both as fps and as reserve1[0]. Taken as a signed byte, fps ranges from
        // -128 to 127.
        fps = data[5];
        System.arraycopy(data, 5, reserve1, 0, 3);
        reserve2 = ByteOperator.byteArray4int(data, 8);

        timestamp = ByteOperator.byteArray4int(data, 12);
        frame_len = ByteOperator.byteArray4int(data, 16);
        frame_num = ByteOperator.byteArray4int(data, 20);
        //////////////////////////

        audio_channel_mono = flags & 0x1;
        // Example with flags 6 (binary 00000110): mono = 0, pcm bit = (6 & 0x2) >> 1 = 1, sample =
        // (6 & 0xfc) >> 2 = 1. The 0xfc mask also drops the sign extension of a negative flags
        // byte, so sample stays within 0..63.
        encoding_pcm_bit = (flags & 0x2) >> 1;
        audio_sample = (flags & 0xfc) >> 2;

        // The extended part (mac from byte 24, token at 36) is read only when at least 40 bytes
        // are present. Otherwise mac stays "" and token stays 0.
        if (dataLen >= 40) {
            frame_mac = ByteOperator.byteArrayToString(data, 24, 35);
            frame_token = ByteOperator.byteArray4int(data, 36);
        }
    }

    //打包header
    public byte[] getBytes() {
        // The result is always 24 bytes. Byte 5 comes from reserve1[0], not from fps, and changes
        // made through the audio setters or to mac and token are not written.
        byte[] bytes = new byte[24];
        byte[] codecIDBytes = ByteOperator.shortToByteArray(codec_id);
        byte[] reserve2Bytes = ByteOperator.intToByteArray(reserve2);
        byte[] timestampBytes = ByteOperator.intToByteArray(timestamp);
        byte[] frameLenBytes = ByteOperator.intToByteArray(frame_len);
        byte[] frameNumBytes = ByteOperator.intToByteArray(frame_num);

        // If the short conversion does not give exactly two bytes, bytes 0-1 are left at zero.
        if (codecIDBytes != null && codecIDBytes.length == 2) {
            System.arraycopy(codecIDBytes, 0, bytes, 0, 2);     //codec ID
        }
        bytes[2] = flags;
        bytes[3] = cam_index;
        bytes[4] = onlineNum;
        System.arraycopy(reserve1, 0, bytes, 5, 3);
        System.arraycopy(reserve2Bytes, 0, bytes, 8, 4);
        System.arraycopy(timestampBytes, 0, bytes, 12, 4);
        System.arraycopy(frameLenBytes, 0, bytes, 16, 4);
        System.arraycopy(frameNumBytes, 0, bytes, 20, 4);
        return bytes;
    }

    public short getCodec_id() {
        return codec_id;
    }

    public void setCodec_id(short codec_id) {
        this.codec_id = codec_id;
    }

    public byte getCam_index() {
        return cam_index;
    }

    public void setCam_index(byte cam_index) {
        this.cam_index = cam_index;
    }

    public byte getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(byte onlineNum) {
        this.onlineNum = onlineNum;
    }

    /**
     * Replaces only the raw byte. The audio fields derived from flags are not recomputed.
     */
    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public int getReserve2() {
        return reserve2;
    }

    public void setReserve2(int reserve2) {
        this.reserve2 = reserve2;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getFrame_len() {
        return frame_len;
    }

    public void setFrame_len(int frame_len) {
        this.frame_len = frame_len;
    }

    public int getFrame_num() {
        return frame_num;
    }

    public void setFrame_num(int frame_num) {
        this.frame_num = frame_num;
    }

    /**
     * Returns the internal array itself, so changes made through it alter bytes 5-7 of the next
     * getBytes result.
     */
    public byte[] getReserve1() {
        return reserve1;
    }

    /**
     * The array is stored as given. getBytes needs it to hold at least three bytes.
     */
    public void setReserve1(byte[] reserve1) {
        this.reserve1 = reserve1;
    }

    public int getAudio_channel_mono() {
        return audio_channel_mono;
    }

    public void setAudio_channel_mono(int audio_channel_mono) {
        this.audio_channel_mono = audio_channel_mono;
    }

    public int getAudio_sample() {
        return audio_sample;
    }

    public void setAudio_sample(int audio_sample) {
        this.audio_sample = audio_sample;
    }

    public int getEncoding_pcm_bit() {
        return encoding_pcm_bit;
    }

    public void setEncoding_pcm_bit(int encoding_pcm_bit) {
        this.encoding_pcm_bit = encoding_pcm_bit;
    }

    public byte getFlags() {
        return flags;
    }

    public String getFrame_mac() {
        return frame_mac;
    }

    public int getFrame_token() {
        return frame_token;
    }

    public int getFPS() {
        return fps;
    }
}
