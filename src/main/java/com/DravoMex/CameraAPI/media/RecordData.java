/*
 * Records a session by queueing raw video and PCM audio chunks into per-stream in-memory lists,
 * writing them to temp files on background threads, then encoding the PCM to AAC and muxing both
 * into an MP4 when recording stops. Calls must follow init, startRecord, then stopRecord;
 * producers feed data by sending messages to the handler created in init. The two queues are
 * shared between the handler thread and the writer threads and are guarded by locking on the lists
 * themselves. On success the MP4 and an optional PNG snapshot move to the caller's folder under
 * the same timestamp name.
 */
package com.DravoMex.CameraAPI.media;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;

import com.DravoMex.utils.C;
import com.DravoMex.utils.CommonMethod;
import com.DravoMex.utils.Log;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.H264TrackImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.LinkedList;

public class RecordData {
	private static final String TAG = "RecordData";

	private static RecordData recordData;

	/**
	 * Lazily creates one shared instance; because stopRecord releases the streams and queues, init
	 * has to be called again before each new recording.
	 */
	public static RecordData instance() {
		if (recordData == null) {
			recordData = new RecordData();
		}
		return recordData;
	}

	/**
	 * Number of PCM bytes fed to the encoder per input buffer; the final chunk of the file can be
	 * shorter.
	 */
	private static final int BUFFER_LIMIT = 2 * 1024;

	/**
	 * Message what codes for RecordHandler; the message obj must be a byte[] chunk, which is
	 * appended to the matching queue.
	 */
	public final static int SET_AUDIO_DATA = 30000;
	public final static int SET_VIDEO_DATA = 30001;

	private boolean isInitialized = false;

	/**
	 * Volatile so the writer threads see stopRecord clearing them without holding a lock.
	 */
	private volatile boolean isWriteVideoFile = false;
	private volatile boolean isWriteAudioFile = false;

	private Thread audioThread;
	private Thread videoThread;

	long timestamp = 0;

	File tempFolder;
	File videoFile;
	File audioFile;
	File aacFile;
	File mp4File;

	public RecordHandler handler;

	FileInputStream vfIns;
	FileOutputStream vfOuts;

	FileInputStream afIns;
	FileOutputStream afOuts;

	FileInputStream aacIns;
	FileOutputStream aacOuts;

	FileInputStream mp4Ins;
	FileOutputStream mp4Outs;

	LinkedList<byte[]> videoData;
	LinkedList<byte[]> audioData;

	/**
	 * Passed as the frame duration to the H.264 track in convert, against a timescale of 300.
	 */
	private int frameTick = 20;

	public void init(int fps) {
		// Seconds since the epoch name all four temp files and the final MP4 and PNG, so two
		// recordings started in the same second share file names.
		timestamp = System.currentTimeMillis() / 1000;
		tempFolder = new File(C.rootPath + File.separator + "temp/");
		if (!tempFolder.exists()) {
			tempFolder.mkdirs();
		}
		// For example, fps 25 gives frameTick 20, so each frame lasts 20/300 s and the MP4 plays
		// at 15 fps; fps 10 gives 30, which is 10 fps.
		if (fps > 12) {
			frameTick = 20;
		} else {
			frameTick = 30;
		}
		Log.i(TAG, "init fps = " + fps + "  frameTick=" + frameTick);
		// 获取录制文件
		videoFile = new File(tempFolder.getPath() + File.separator + timestamp
				+ ".h264");
		audioFile = new File(tempFolder.getPath() + File.separator + timestamp
				+ ".pcm");
		aacFile = new File(tempFolder.getPath() + File.separator + timestamp
				+ ".aac");
		mp4File = new File(tempFolder.getPath() + File.separator + timestamp
				+ ".mp4");
		if (!videoFile.exists()) {
			Log.i(TAG, "videoFile not exist");
			try {
				videoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (!audioFile.exists()) {
			try {
				audioFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (!aacFile.exists()) {
			try {
				aacFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (!mp4File.exists()) {
			try {
				mp4File.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try { // 读写流分开
			vfIns = new FileInputStream(videoFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {
			afIns = new FileInputStream(audioFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {
			aacIns = new FileInputStream(aacFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {
			mp4Ins = new FileInputStream(mp4File);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// Opening a FileOutputStream truncates its file, so any leftover content from an earlier
		// recording with the same name is discarded here.
		try {
			vfOuts = new FileOutputStream(videoFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {
			afOuts = new FileOutputStream(audioFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {
			aacOuts = new FileOutputStream(aacFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {
			mp4Outs = new FileOutputStream(mp4File);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		videoData = new LinkedList<byte[]>();
		audioData = new LinkedList<byte[]>();

		// The handler binds to the Looper of the thread calling init, so messages are handled on
		// that thread.
		handler = new RecordHandler();

		// Only reached when every stream opened; any failure above returns early, leaving
		// startRecord to report false.
		isInitialized = true;

	}

	public boolean startRecord() {
		if (!isInitialized) {
			return false;
		}
		isWriteAudioFile = true;
		// Busy-polls its queue, writing every queued chunk to the PCM file in arrival order until
		// the flag is cleared.
		audioThread = new Thread() {

			@Override
			public void run() {
				Log.i(TAG, "RecordData audioData run start");
				boolean running = true;
				while (running) {
					running = isWriteAudioFile;
					// The same list is locked by RecordHandler when appending, which keeps the
					// LinkedList consistent across threads.
					synchronized (audioData) {
						while (audioData.size() > 0) {
							try {
								afOuts.write(audioData.poll());
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

				}
				Log.i(TAG, "RecordData audioData run end");
			}

		};
		audioThread.start();
		isWriteVideoFile = true;
		videoThread = new Thread() {

			@Override
			public void run() {
				Log.i(TAG, "RecordData videoData run start");
				boolean running = true;
				while (running) {
					running = isWriteVideoFile;
					synchronized (videoData) {
						while (videoData.size() > 0) {
							try {
								vfOuts.write(videoData.poll());
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

				}
				Log.i(TAG, "RecordData videoData run end");
			}

		};
		videoThread.start();
		return true;
	}

	/**
	 * 停止录制
	 * 
	 * @param path
	 * @param snap
	 * @param isRecordSound
	 * @return
	 */
	public boolean stopRecord(String path, Bitmap snap, boolean isRecordSound) {
		// Clearing the flags ends the writer loops after a final drain; this method waits for
		// them.
		isWriteAudioFile = false;
		isWriteVideoFile = false;
		try {
			if (audioThread != null) {
				// Joining both writers guarantees every queued chunk is on disk before the files
				// are encoded and muxed.
				audioThread.join();
			}
			if (videoThread != null) {
				videoThread.join();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		boolean result = false;

		Bitmap snapCopy = null;
		try {
			// If snap is null, the NullPointerException is caught below, snapCopy stays null and
			// clearFile skips saving the PNG.
			synchronized (snap) {
				snapCopy = Bitmap.createBitmap(snap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run before convert, which reads the AAC file this produces; its return value is not
		// used here.
		if (isRecordSound)
			pcm2Aac();

		// Streams are closed either way; only on success is the MP4 moved, on failure the temp
		// files stay in place.
		if (convert(isRecordSound)) {
			result = true;
			release();
			// 删除中间文件
			clearFile(path, snapCopy);
		} else {
			result = false;
			release();
		}

		return result;
	}

	/**
	 * On success, deletes the raw H.264, PCM and AAC temp files, moves the MP4 into path as
	 * timestamp.mp4 and saves the snapshot next to it as timestamp.png.
	 */
	private void clearFile(String path, Bitmap snap) {
		if (videoFile != null && videoFile.exists()) {
			videoFile.delete();
		}
		if (audioFile != null && audioFile.exists()) {
			audioFile.delete();
		}
		if (aacFile != null && aacFile.exists()) {
			aacFile.delete();
		}
		if (mp4File != null && mp4File.exists()) {
			File destFolder = new File(path);
			if (!destFolder.exists()) {
				destFolder.mkdirs();
			}
			mp4File.renameTo(new File(path + File.separator + timestamp
					+ ".mp4"));

		}
		if (snap != null) {
			CommonMethod.saveImage(path, timestamp + ".png", snap, null, 2);
		}
	}

	private boolean convert(boolean isRecordSound) {

		Log.e(TAG, "convert  isRecordSound=" + isRecordSound);
		try {
			// A raw H.264 file under 100 bytes is treated as having no usable frames, and no MP4
			// is built.
			if (videoFile.exists() && videoFile.length() < 100) {
				Log.e(TAG, "video file empty");
				return false;
			}
			FileDataSourceImpl videoSource = new FileDataSourceImpl(videoFile);
			videoSource.position(0);
			// Timescale 300 with frameTick as each frame's duration sets the playback rate, as
			// traced in init.
			H264TrackImpl h264Track = new H264TrackImpl(videoSource, "und",
					300, frameTick);

			Log.i("RecordData convert ", "start   " + videoFile.getPath());
			AACTrackImpl aacTrack = null;
			if (isRecordSound) {
				try {
					aacTrack = new AACTrackImpl(
							new FileDataSourceImpl(aacFile));
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "convert: get aacTrack exception: "
							+ e.getMessage());
					// 出现异常时，强制采用无声音头
					isRecordSound = false;
				}
			}
			Movie mvp4 = new Movie();
			mvp4.addTrack(h264Track);
			if (isRecordSound) {
				mvp4.addTrack(aacTrack);
			}

			// Builds the MP4 container in memory from the tracks, then writes it over mp4File from
			// the start.
			Container out = new DefaultMp4Builder().build(mvp4);
			FileOutputStream fileOutputStream;

			fileOutputStream = new FileOutputStream(mp4File);
			FileChannel fc = fileOutputStream.getChannel();
			out.writeContainer(fc);
			fileOutputStream.close();
			Log.i("RecordData convert ", "end");
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("RecordData convert ", "exception 1:" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("RecordData convert ", "exception 2:" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("RecordData convert ", "exception 3:" + e.getMessage());
		}
		return false;
	}

	/**
	 * Called on both outcomes of stopRecord; closes every stream opened in init.
	 */
	private void release() {
		if (videoData != null) {
			videoData.clear();
			// Nulling the queues makes later SET_AUDIO_DATA or SET_VIDEO_DATA messages return
			// early, since isInitialized stays true.
			videoData = null;
		}
		if (audioData != null) {
			audioData.clear();
			audioData = null;
		}
		if (vfOuts != null) {
			try {
				vfOuts.flush();
				vfOuts.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (afOuts != null) {
			try {
				afOuts.flush();
				afOuts.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		CommonMethod.closeQuietly(vfIns);
		CommonMethod.closeQuietly(afIns);
		CommonMethod.closeQuietly(aacIns);
		CommonMethod.closeQuietly(aacOuts);
		CommonMethod.closeQuietly(mp4Ins);
		CommonMethod.closeQuietly(mp4Outs);
	}

	/*****************************************************************
	 * 将pcm文件转化为AAC文件
	 ******************************************************************/
	private boolean pcm2Aac() {
		// Encodes the whole PCM file to AAC in BUFFER_LIMIT chunks, pulling one encoder output
		// buffer after each input and writing it with an ADTS header to the AAC file.
		MediaCodec mediaCodec = null;
		try {
			mediaCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Mono, 8000 Hz and AAC LC must match the values written by addADTSHeaderToAAC, or the
		// frame headers will misdescribe the audio.
		MediaFormat mediaFormat = new MediaFormat();
		mediaFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
		mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
		mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, 8000);
		mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
		mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
				MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		mediaCodec.configure(mediaFormat, null, null,
				MediaCodec.CONFIGURE_FLAG_ENCODE);

		// 获取pcm文件的数据,存到到buf中
		int Length = 0;
		byte[] buf = null;
		try {
			// The whole PCM file is read into memory at once; if reading fails, Length stays 0 and
			// the encode loop does not run.
			Length = afIns.available();
			buf = new byte[Length];
			afIns.read(buf);
			afIns.close();
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.i(TAG, "readPcmFile exception:" + e1.getMessage());
		}
		Log.i(TAG, "readPcmFile Length:" + Length);

		try {
			int index = 0;
			mediaCodec.start();
			ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
			ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			// 对上面pcm文件读取到的buf进行编码
			while (index < Length) {
				// For example, Length 5000 is fed as 2048, 2048 and then 904 bytes, with index
				// reaching 5000 after the third pass.
				if (Length - index >= BUFFER_LIMIT) {
					// 输入缓冲区当中存入给定的数据
					int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
					if (inputBufferIndex < 0) {
						continue;
					}
					inputBuffers[inputBufferIndex].clear();
					if (buf == null) {
						return false;
					}
					inputBuffers[inputBufferIndex].put(buf, index,
							BUFFER_LIMIT);
					mediaCodec.queueInputBuffer(inputBufferIndex, 0,
							BUFFER_LIMIT, 0, 0);
					index = index + BUFFER_LIMIT;
				} else {
					int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
					if (inputBufferIndex < 0) {
						continue;
					}
					inputBuffers[inputBufferIndex].clear();
					if (buf == null) {
						return false;
					}
					if (inputBufferIndex >= 0)
						inputBuffers[inputBufferIndex].put(buf, index,
								Length - index);
					mediaCodec.queueInputBuffer(inputBufferIndex, 0, Length
							- index, 0, 0);
					index = Length;
				}
				// 获取编码后的buffer
				int outIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, -1);
				long lastTick = 0;
				while (outIndex < 0) {
					if (System.currentTimeMillis() - lastTick > 500) {
						lastTick = System.currentTimeMillis();
						continue;
					}
					if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
						outputBuffers = mediaCodec.getOutputBuffers();
					}
					outIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, -1);
				}

				// Codec-config output holds no audio frame, so it is released without being
				// written.
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
					mediaCodec.releaseOutputBuffer(outIndex, false);
					continue;
				}
				// Seven extra bytes at the front hold the ADTS header, and the encoded frame is
				// copied in after it.
				byte[] outByteBuffer = new byte[bufferInfo.size + 7];
				addADTSHeaderToAAC(outByteBuffer, outByteBuffer.length);
				// 把编码后的aac数据加入到outByteBuffer中
				outputBuffers[outIndex].get(outByteBuffer, 7, bufferInfo.size);
				outputBuffers[outIndex].clear();
				// 保存编译后的文件数据
				writeDataToAACFile(outByteBuffer, outByteBuffer.length);
				mediaCodec.releaseOutputBuffer(outIndex, false);

			}

			mediaCodec.stop();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "pcm2Aac encode exception:" + e.getMessage());
		} finally {
			if (mediaCodec != null) {
				mediaCodec.release();
			}
		}
		return false;
	}

	/**
	 * 添加头信息
	 * 
	 * @param packet
	 * @param packetLen
	 */
	private void addADTSHeaderToAAC(byte[] packet, int packetLen) {
		// The frame length, including the header, is split over bytes 3 to 5: for packetLen 207,
		// byte 3 gets 207>>11 = 0, byte 4 gets (207&0x7FF)>>3 = 25, and byte 5 gets
		// ((207&7)<<5)+0x1F = 255.
		int profile = 2; // AAC LC
		int freqIdx = 11; // 8000Hz
		int chanCfg = 1;
		packet[0] = (byte) 0xFF;
		packet[1] = (byte) 0xF9;
		packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
		packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
		packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
		packet[5] = (byte) (((packetLen & 0x7) << 5) + 0x1F);
		packet[6] = (byte) 0xFC;
	}

	/**
	 * 保存在AAC文件中
	 * 
	 * @param data
	 * @param dataLen
	 */
	private void writeDataToAACFile(byte[] data, int dataLen) {
		// Data is dropped silently if the AAC stream never opened.
		if (aacOuts != null) {
			try {
				aacOuts.write(data, 0, dataLen);
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("RecordData writeDataToAACFile ",
						"Exception:" + e.getMessage());
			}
		}
	}

	/**
	 * Runs on the Looper of the thread that called init and only appends chunks; all file writing
	 * happens on the writer threads.
	 */
	public class RecordHandler extends Handler {
		private RecordHandler() {

		}

		@Override
		public void handleMessage(Message msg) {
			if (!isInitialized) {
				Log.d(TAG, "RecordHandler not initialized");
				return;
			}

			switch (msg.what) {
			case SET_AUDIO_DATA:
				if (audioData == null) {
					return;
				}
				synchronized (audioData) {
					audioData.add((byte[]) msg.obj);
				}
				break;
			case SET_VIDEO_DATA:
				if (videoData == null) {
					return;
				}
				synchronized (videoData) {
					videoData.add((byte[]) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	}
}
