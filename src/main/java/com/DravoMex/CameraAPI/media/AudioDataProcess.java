/*
 * Plays streamed PCM audio on an Android AudioTrack through a lazily created singleton. start
 * builds the track from frame-header values, starts it and launches a PlayPCMAudioData thread.
 * Producers push PCM, or G.711 bytes decoded to PCM, into the shared static SpeakDataArray queue.
 * While the volatile isPlayAudioData flag is set, the thread dequeues chunks and writes them to
 * the track. stop clears the flag, stops and joins the thread, then releases the track and frees
 * the queue, so calls to start and stop are meant to alternate.
 */
package com.DravoMex.CameraAPI.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.CameraAPI.connection.FrameHeadInfo;
import com.DravoMex.utils.ByteOperator;
import com.DravoMex.utils.Log;

public class AudioDataProcess {

    private String TAG = "AudioDataProcess ";
    /**
     * Written by start and stop, and read by the play thread on its own thread; volatile makes a
     * cleared flag visible to the loop.
     */
    private volatile boolean isPlayAudioData;

    public static AudioDataProcess audioDataProcess;
    public AudioTrack mPCMAudioTrack;

    int  mChannel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    int  mSampBit = AudioFormat.ENCODING_PCM_16BIT;  /*16比特的数据*/
    public static int  mSampleRate = 8000;

    PlayPCMAudioData playPCMThread;
    /**
     * This is both the chunk size for queue slots and the size of the play thread's copy buffer.
     * At 8000 Hz mono 16-bit, 1920 bytes are 960 samples, or 120 ms.
     */
    private int audioPcmDataLength = 1920;
    public static SpeakDataArray audioDataArray;

    private void initAudioTrack(FrameHeadInfo frameHeadInfo) {
        releaseAudioTrack();
        // The queue is recreated on every init, which replaces the static queue left from any
        // earlier session.
        audioDataArray = new SpeakDataArray(50, audioPcmDataLength);
        if (frameHeadInfo != null) {
            // A channel value of 0 gives mono and any other value gives stereo. A bit value of 1
            // gives 16-bit and any other value gives 8-bit.
            mChannel = (frameHeadInfo.getAudio_channel_mono() == 0) ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            mSampBit = (frameHeadInfo.getEncoding_pcm_bit() == 1) ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;

            Log.d(TAG + "initAudioTrack","Audio_sample="+frameHeadInfo.getAudio_sample());
            // Only code 0 yields 8000 Hz; every other code, including unknown ones, yields 11025.
            // mSampleRate is static, so the value persists across instances.
            switch (frameHeadInfo.getAudio_sample()) {
                case 0:
                    mSampleRate = 8000;
                    break;
                case 1:
                    mSampleRate = 11025;
                    break;
                case 2:
                    mSampleRate = 11025;
                    break;
                default:
                    mSampleRate = 11025;
                    break;
            }
            // The result is the bytes per frame, for example 2 × 2 = 4 for two-channel 16-bit. It
            // is used only in the log line below.
            int frameSize = ((frameHeadInfo.getAudio_channel_mono() == 1) ? 2 : 1) * ((frameHeadInfo.getEncoding_pcm_bit() == 1) ? 2 : 1);  //计算每一帧的字节数

            int desiredFrames = AudioTrack.getMinBufferSize(mSampleRate, mChannel, mSampBit);//计算最小缓冲区
            // The buffer is twice the platform minimum for the chosen rate, channel and encoding.
            mPCMAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mChannel, mSampBit, (2 * desiredFrames), AudioTrack.MODE_STREAM);

            Log.e(TAG, "根据参数设置的信息1: mPCMAudioTrack.getStreamType()=" + mPCMAudioTrack.getStreamType() + " mFrequency=" + mSampleRate + ",mChannel=" + mChannel + ",mSampBit=" + mSampBit + "frameSize==" + frameSize + ",desiredFrames=" + desiredFrames);
        } else {
            // Without a header the track uses 8000 Hz mono 16-bit, with a buffer of three times
            // the minimum but never under 10240 bytes. For example, a minimum of 640 gives 1920,
            // so 10240 is used.
            mPCMAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max((AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT) * 3), 10240), AudioTrack.MODE_STREAM);
        }
        try {
            mPCMAudioTrack.setVolume(AudioTrack.getMaxVolume() * 0.8F);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseAudioTrack() {
        if (mPCMAudioTrack != null) {
            mPCMAudioTrack.flush();
            mPCMAudioTrack.release();
            mPCMAudioTrack = null;
        }
    }

    public static AudioDataProcess instance() {
        if (audioDataProcess == null) {
            audioDataProcess = new AudioDataProcess();
        }
        return audioDataProcess;
    }

    /**
     * 播放音频
     */
    public void start(Context context, FrameHeadInfo frameHeadInfo) {
        Log.d(TAG + "start", "begin play audio, isPlayAudioData=" + isPlayAudioData);
        // The flag is set before init, so a repeated start while playing does nothing. If the
        // track was not created, it is cleared again below so that start can be retried.
        if (!isPlayAudioData) {
            isPlayAudioData = true;
            try {
                initAudioTrack(frameHeadInfo);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, " initAudioTrack error: " + e.getMessage());
            }

            try {
                if ((mPCMAudioTrack != null)) {
                    mPCMAudioTrack.play();

                    playPCMThread = new PlayPCMAudioData();
                    playPCMThread.start();
                } else {
                    isPlayAudioData = false;
                    Log.d(TAG, "init audioTrack failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, " init audioTrack failed: " + e.getMessage());
            }
        }
    }

    public void stop(Context context) {
        Log.d(TAG + "stop", "begin stop audio,isPlayAudioData=" + isPlayAudioData);
        if (isPlayAudioData) {
            // Clearing the flag ends the play loop. The thread is joined before the track it writes
            // to is released.
            isPlayAudioData = false;

            // This gives the play loop time to see the cleared flag before the thread is
            // interrupted.
            SystemClock.sleep(100);

            if (playPCMThread != null) {
                playPCMThread.interrupt();
                // Stopping the track returns a blocked write, so the thread can leave its loop.
                try {
                    mPCMAudioTrack.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    playPCMThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            playPCMThread = null;
            releaseAudioTrack();
            audioDataArray.free();
        }
    }

    public void pause() {
        Log.d(TAG, "pause");
        try {
            if (mPCMAudioTrack != null) {
                mPCMAudioTrack.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "audio track pause Exception: " + e.getMessage());
            return;
        }
    }

    /**
     * Synchronized on the instance, so pushes from here and from setG711DataArray are serialized.
     * Data arriving while not playing is dropped.
     */
    public synchronized void setAudioPCMDataArray(byte[] data) {
        if (isPlayAudioData) {
            /*在doload文件中 在开始的地方加入 AAC_HEAD 数据没有用 直接去掉*/
            if (ByteOperator.byteArrayCompare(ConnectControl.AAC_HEAD, 0, data, 0, 2)) {
                return;
            }
            if (audioDataArray != null && data.length > 0) {
                audioDataArray.push(data, data.length);
            }
        }
    }

    public synchronized byte[] setG711DataArray(byte[] data) {
        // The output buffer holds two bytes per input byte, so 160 G.711 bytes become 320 PCM
        // bytes.
        byte[] pcm = new byte[data.length * 2];
        G711Utils.decode(data, 0, data.length, pcm);
        setAudioPCMDataArray(pcm);
        return pcm;
    }
/****************************  音频播放 **************************/

    public class PlayPCMAudioData extends Thread {
        private AudioByte audioByte  = null;

        byte[] pcmSpeakData;
        public PlayPCMAudioData() {
            pcmSpeakData = new byte[audioPcmDataLength];
        }

        @Override
        public void run() {
            Log.d(TAG, "-----------PlayPCMAudioData Thread Start ---------");

            while (isPlayAudioData) {
                // Playback waits until more than five chunks are queued, which keeps a cushion. At
                // five or fewer it polls every 5 ms, so the last few chunks stay queued until more
                // arrive.
                if (audioDataArray.getNumlist() > 5) {
                    audioByte =  audioDataArray.dequeue();
                    if (audioByte != null) {
                        // The chunk length must not exceed audioPcmDataLength, or this copy
                        // throws.
                        System.arraycopy(audioByte.self, 0, pcmSpeakData, 0, audioByte.self.length);
                        try {
                            // A failed write is logged and the loop goes on to the next chunk.
                            mPCMAudioTrack.write(pcmSpeakData, 0, audioByte.self.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d(TAG, "-----------PlayPCMAudioData Thread Stop ---------");
        }
    }
}
