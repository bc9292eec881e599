/*
 * Captures mono 16-bit PCM from the device microphone, queues it in a SpeakDataArray and sends
 * each queued chunk through TUTKAVModel to the uid given to start. It uses two threads: the
 * receive thread reads AudioRecord into a shared buffer and pushes it, and the send thread starts
 * recording, then dequeues and sends. They share static state: the recorder, the queue and two
 * volatile running flags. Call instance before start; stop clears the receive flag first, waits
 * 500 ms, then clears the send flag and releases the recorder.
 */
package com.DravoMex.CameraAPI.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.DravoMex.CameraAPI.connection.TUTKAVModel;
import com.DravoMex.utils.ByteOperator;
import com.DravoMex.utils.C;
import com.DravoMex.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SpeakDataProcess {

	private final String TAG = "SpeakDataProcess ";
	public static boolean isSpeakStopped = false;// true:stop to speak,false:start to speak

	// Size of Audio received data buffer
	private int audioReceBufSize;

	// Audio received data recoder, when use transform the sound data
	private static AudioRecord audioRecord;

	public  static final int speakSampleRate_8KHz = 8000;
	public  static final int speakFrameSize_8KHz = 640; 
	
	private static SendSpeakDataThread sendThread;
	private static ReceiveSpeakData receThread;

	public static  int mSampleRate = speakSampleRate_8KHz;
	public static SpeakDataProcess speakDataProcess;

	private static volatile boolean isSendThreadRunning = true;
	private static volatile boolean isReciveThreadRunning = true;
	private static boolean isWritePcmToFile = false;

	private Context appContext;

	public static SpeakDataArray speakDataArray;
	String tutkSendUid = "";

	byte[] audioReceTemp = null;

	int packageIndex=0;

	/**
	 * get singleton SpeakData
	 * @param context CurrentDetailApp
	 * @param sampleRate 音频采样频率
	 */
	public static SpeakDataProcess instance(Context context, int sampleRate) {
		// The singleton is rebuilt only when the requested rate differs from mSampleRate; with the
		// same rate the old instance and its context are returned.
		if (speakDataProcess == null) {
			speakDataProcess =new SpeakDataProcess(context, sampleRate);
		} else {
			if (mSampleRate != sampleRate) {
				// audioRecord is static and the constructor overwrites it, so the old recorder is
				// stopped and released here before a new one replaces it.
				speakDataProcess.stop();
				speakDataProcess =null;
				speakDataProcess =new SpeakDataProcess(context, sampleRate);
			}
		}
		return speakDataProcess;
	}

	/**
	 * Stop speake
	 */
	public static void stopSpeak() { 
		if(audioRecord !=null) {
			// AudioRecord.stop throws IllegalStateException on an uninitialized recorder, hence
			// the state check.
			if(audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
				audioRecord.stop();
			}
		}

		if(speakDataProcess !=null) {
			speakDataProcess.stop();
		}
	}


	private SpeakDataProcess(Context context, int sampleRate) {

		mSampleRate =sampleRate;

		appContext = context;
		// The queue has 50 slots of 640 bytes; at 8 kHz, 16-bit mono, 640 bytes is 320 samples, or
		// 40 ms of audio.
		speakDataArray = new SpeakDataArray(50,speakFrameSize_8KHz); 
		audioReceBufSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		Log.d("SpeakDataProcess SpeakDataProcess","audioReceBufSize="+ audioReceBufSize);

		audioReceTemp =new byte[audioReceBufSize];

		audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, audioReceBufSize);
	}

	/**
	 * Open speake
	 * @param tutkSendUid uid
	 */
	public void start(String tutkSendUid) {
		Log.d("SpeakDataProcess start","start===");
		try {
			this.tutkSendUid = tutkSendUid;
			//Send the speak data thread
			packageIndex=0;
			// The flags are reset before the threads are built so that loops started after an
			// earlier stop do not exit at once.
			isSendThreadRunning = true;
			isReciveThreadRunning = true;
			isSpeakStopped =false;
			// A thread that is still alive is left running. Only a NEW thread is started, because
			// Thread.start cannot be called twice.
			if (null == sendThread) {
				sendThread = new SendSpeakDataThread(appContext);
			} else if (sendThread.getState() == Thread.State.TERMINATED) {
				sendThread =null;
				sendThread = new SendSpeakDataThread(appContext);
			} else {
				Log.e(TAG,"sendThread="+sendThread.getState());
			}
			try {
				if(sendThread !=null && sendThread.getState() == Thread.State.NEW) {
					sendThread.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG,"sendThread.start() exception: "+e.getMessage());
			}

			//Receive the speak data thread
			if (null == receThread) {
				receThread = new ReceiveSpeakData();
			} else if (receThread.getState() == Thread.State.TERMINATED) {
				receThread =null;
				receThread = new ReceiveSpeakData();
			} else {
				Log.e(TAG,"receThread="+receThread.getState());
			}
			try {
				if(receThread !=null && receThread.getState() == Thread.State.NEW) {
					receThread.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG,"receThread.start() exception: "+e.getMessage());
			}
			Log.d("SpeakDataProcess start","end===");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG," start speaker: "+e.getMessage());
		}
	}

	/**
	 * Stop speak
	 */
	public void stop() {

		try {
			// Stop audio
			if(audioRecord !=null) {
				if(audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
					audioRecord.stop();
				}
			}
			// Clearing the receive flag first and sleeping 500 ms gives the send loop time to
			// drain queued chunks before its own flag is cleared.
			isReciveThreadRunning =false;
			isSpeakStopped =true;
			SystemClock.sleep(500);
			isSendThreadRunning =false;
			if(audioRecord !=null) {
				audioRecord.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("SpeakDataProcess stop","err:"+e.getMessage());
		}
	}

	public static boolean isRecording() {
		if (null == audioRecord) {
			return false;
		}
		// Returns true only while the recorder reports RECORDSTATE_RECORDING.
		return (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) ? true : false;
	}


	public class ReceiveSpeakData extends Thread {

		int audioReceCount;

		@Override
		public void run() {
			while(isReciveThreadRunning) {
				if(audioRecord ==null){
					audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, audioReceBufSize);
				}

				// read returns a byte count or a negative error code. For example, before the send
				// thread has called startRecording, the read fails and the loop sleeps 5 ms and
				// retries.
				audioReceCount = audioRecord.read(audioReceTemp,0, audioReceBufSize);

				if (audioReceCount > 0) {
					// The same audioReceTemp array is passed on each pass, together with the
					// number of valid bytes.
					speakDataArray.push(audioReceTemp, audioReceCount);

				} else {
					try {
						sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Log.e(TAG,"ReceiveSpeakData exception 5: "+e.getMessage());
					}
				}
			}
		}
	}

	public class SendSpeakDataThread extends Thread {

		private Context context;

		private AudioByte audioByte = null;
		byte[] pcmSpeakData = new byte[speakFrameSize_8KHz];

		public SendSpeakDataThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			Log.i(TAG,"=====  sendSpeakData Thread  ===== start");
			try {
				// The send thread, not the receive thread, starts recording. If this fails the
				// send thread returns, and the receive loop keeps polling.
				if (audioRecord == null || audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
					audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, audioReceBufSize);
				}
				audioRecord.startRecording();

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG,"sendSpeakData exception: "+e.getMessage());
				return;
			}

			// Writes a raw PCM dump to speak.pcm under C.rootPath, only when isWritePcmToFile is
			// set; any existing file is replaced.
			if(isWritePcmToFile) {
				String fileName =C.rootPath+File.separator+"speak.pcm";
				File file = new File(fileName);
				if (file.exists()) {
					file.delete();
				}
				try {
					file.createNewFile();
					Log.i(TAG,"创建文件");
				} catch (IOException e) {
					Log.i(TAG,"未能创建");
					throw new IllegalStateException("未能创建" + file.toString());
				}

				try {
					os = new FileOutputStream(file);
				} catch (Throwable t) {
					Log.e(TAG, "Exception t="+t.getMessage());
				}
			}
			



			
			// The loop polls the queue with no sleep between checks and runs until stop clears
			// isSendThreadRunning.
			while (isSendThreadRunning) {
				try {
					if (speakDataArray.getNumlist() > 0) {
						
						audioByte = speakDataArray.dequeue();
						
						if (audioByte != null) {
							try {
								
								Log.speak("SpeakDataProcess sendSpeakData not AEC", "SpeakStopped audioTrack data");
								sendData(audioByte.self);
								
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG,"sendSpeakData exception 2: "+e.getMessage());
							}

							// After sending, the chunk's self is replaced with a new zeroed array
							// of its recorded size.
							audioByte.self = new byte[audioByte.size];
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG,"sendSpeakData exception 3: "+e.getMessage());
				}
			}//while
			
			if(isWritePcmToFile) {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG,"sendSpeakData exception 5: "+e.getMessage());
			}
			}
			Log.i(TAG,"=====  sendSpeakData Thread  ===== end");
		}//run

		OutputStream os;


		private void sendData(byte[] data) {
			// The send is logged, with its length and a hex dump, only when sendSpeakData returns
			// true.
			if(TUTKAVModel.instance().sendSpeakData(tutkSendUid,data) ) {
				Log.speak(TAG, " send speak Data  length=" + data.length + "  "+ByteOperator.byteArrayToHexString(data,20));
			}
		}


	}


	/**
	 * Volume lift
	 * @param bytes source
	 */
	private byte[] louder(byte[] bytes) {

		final double power = 3.0;
		// r is 10 to the power -3, which is 0.001, so a sample of 1000 becomes (short)(1000 *
		// 0.001) = 1.
		double r = Math.pow(10, -power);

		// Steps two bytes per 16-bit sample, so bytes must have an even length; ByteOperator sets
		// the byte order.
		for (int i = 0; i < bytes.length; i += 2) {
			short value16 = ByteOperator.byteArrayToShort(bytes, i);
			short newvlue=(short)(value16 * r);

			if(newvlue<0x7fff && newvlue >-0x8000)
			{
				byte[] bs=ByteOperator.shortToByteArray(newvlue);
				bytes[i]=bs[0];
				bytes[i+1]=bs[1];
			}
			else
			{ //32767(0x7fff)，32768(0x8000)
				// Only values exactly equal to 32767 or -32768 reach this branch, and they are
				// replaced by fixed byte pairs.
				if(newvlue>32700) {
					bytes[i] = 0x07;
					bytes[i + 1] = (byte)0xee;
				}
				else if(newvlue<(-32700)){
					bytes[i] = (byte)0x80;
					bytes[i + 1] = 0x11;
				}
			}
		}

		return bytes;
	}
}
