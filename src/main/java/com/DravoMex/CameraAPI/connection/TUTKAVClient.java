/*
 * Runs one client connection to a device through the TUTK IOTC and AV libraries. init opens an
 * IOTC session, connects by UID, starts an AV client channel and launches a send thread that
 * drains the shared command queue into avSendIOCtrl. prepareRecieve then starts control, video and
 * audio receive threads; each one polls the channel and hands its data to a callback as a Message
 * with what 925 and arg1 6, 7 or 8. A receive loop ends when its volatile flag is cleared or its
 * thread field no longer points to it, so stop ends threads without joining them. startSpeak,
 * sendSpeakData and stopSpeak or exitSpeak drive a separate outgoing audio channel.
 */
package com.DravoMex.CameraAPI.connection;

import android.os.Bundle;
import android.os.Message;

import com.DravoMex.CameraAPI.media.SpeakDataProcess;
import com.DravoMex.CameraAPI.protocol.CommandInfo;
import com.DravoMex.utils.ByteOperator;
import com.DravoMex.utils.C;
import com.DravoMex.utils.CommonMethod;
import com.DravoMex.utils.Log;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class TUTKAVClient extends TutkConnInfo {
	private String TAG="TUTKAVClient ";

	/**
	 * stop() compares the stored AV channel ID with this code to decide whether to also call
	 * IOTC_Connect_Stop after closing the session.
	 */
	public static final int TUTK_AV_CREAT_FAILED_20011= -20011 ;

	protected int ERROR_NUM;
	
	/**
	 * Each receive loop checks that its field still refers to itself, so setting a field to null
	 * ends that thread after its current iteration, even if the looping flag is set to true again.
	 */
	private volatile Thread controlThread, videoThread, audioThread, sendThread;
	/**
	 * sendData adds to this queue and SendThread removes from it. The sender also holds the
	 * queue's monitor while it sends, so an emergency clear waits for any send in progress.
	 */
	private final Queue<CommandInfo> commands = new LinkedBlockingQueue<CommandInfo>();

	private TUTKAVModelCallBack callbackControl, callbackVideo, callbackAudio;

	volatile boolean isControlThreadLooping = true;
	volatile boolean isVideoThreadLooping = true;
	volatile boolean isAudioThreadLooping = true;
	/**
	 * When true, isContinueSequence skips the rule that demands a new I-frame once 30 or more
	 * frame numbers have passed since the last one.
	 */
	private boolean isVarInterval = false;

	/**
	 * Set just before each avSendIOCtrl, only so the log can show how long the call took.
	 */
	private long lastTime = 0;

	/**
	 * Set only by a successful startSpeak. It gates sendSpeakData and tells stop() whether to
	 * close the speak channel.
	 */
	private boolean isServeRunning = false;
	private FrameHeadInfo audioframeHeadInfo;

	/**
	 * Numbers outgoing speak frames. It is a short, so after 32767 it wraps to -32768.
	 */
	short framNum = 0;
	private volatile boolean isSendStop=false;


	protected TUTKAVClient(TUTKAVModelCallBack callbackControl,
			TUTKAVModelCallBack callbackVideo, TUTKAVModelCallBack callbackAudio) {
		super.setDeviceMac(getDeviceMac());
		this.callbackControl = callbackControl;
		this.callbackVideo = callbackVideo;
		this.callbackAudio = callbackAudio;
	}

	/**
	 * Returns the AV channel ID, or a negative library code. If an exception is thrown after
	 * avClientStart2, the value already stored in avClientId is still returned.
	 */
	protected int init(String p2pId, String username, String pwd,
			boolean isVarInterval) {
		Log.w(TAG, "init start");

		this.isVarInterval = isVarInterval;
		int avClientId = -1;
		try {
			setUsername(username);
			setPwd(pwd);
			setP2pId(p2pId);

			// A negative session ID is returned at once, before any connection attempt, so nothing
			// needs tearing down in that case.
			setSid(IOTCAPIs.IOTC_Get_SessionID());
			
			if (getSid() < 0) {
				Log.e(TAG, " get session error " + getSid());
				return getSid();
			}
			// IOTC_Connect_ByUID_Parallel (lpszUID: device's UID, nSID:session ID)
			int ret = IOTCAPIs.IOTC_Connect_ByUID_Parallel(p2pId,
					getSid());
			if (ret < 0) {
				Log.e(TAG, " connect_B_U_P error " + ret);
				stop();
				return ret;
			}

			 // The connection mode is sent to the control callback as message 927 only when the
			 // session check succeeds. A failed check does not abort init.
			 St_SInfo st = new St_SInfo();  
	         ret = IOTCAPIs.IOTC_Session_Check(getSid(), st);  
	         if(ret >= 0) {  
	             byte Mode = st.Mode;  
	             Log.i(TAG, "connect model " + Mode);  
	             
	             if (callbackControl != null) {
		            Message m = new Message();
		            m.what = 927;
		            m.obj = Mode;
		            callbackControl.returnMsg(m);
		            }
	         }  
	         
			int[] outResend = new int[1];// (out) whether packet resending occurred
			int[] actualType = new int[1];// (out) service type of the device

			// The channel is started with a 12-second timeout on channel 0. actualType and
			// outResend are filled by the library and are only logged.
			avClientId = AVAPIs
					.avClientStart2(getSid(), getUsername(), getPwd(), 12,
							actualType, 0, outResend);
			Log.d(TAG, "fx avChannelID=" + avClientId + " srvType="
					+ actualType + "respond=" + outResend); 

			// A negative ID is also stored. stop() then skips avClientStop, calls avClientExit,
			// and can match -20011 to call IOTC_Connect_Stop.
			setAvChannelID(avClientId);

			if (avClientId < 0) {
				Log.e(TAG, "get channel error " + avClientId);
				stop();
				// On this code, exitAllSessions exits and closes session IDs 0 to 9, whether or
				// not this client opened them.
				if(avClientId == -20002) {
					exitAllSessions();
				}
				return avClientId;
			}

			if (commands != null)
				commands.clear();

			// The receive threads created in prepareRecieve read their channel from this client
			// index.
			setClientIndex(avClientId);

			// isSendStop is cleared before start so the new loop runs. Commands can be sent before
			// any receive thread exists.
			sendThread = new SendThread("SendThread_" + getP2pId());
			isSendStop = false;
			sendThread.start();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "init error: " + e.getMessage());
		}

		return avClientId;
	}
	

	
	/**
	 * Only threads whose field is null are created. A thread that has already run cannot be
	 * started again, so a second call without stopping throws IllegalThreadStateException, which
	 * is caught and printed. The method returns true in every case.
	 */
	protected boolean prepareRecieve() {
		if(controlThread == null) {
			controlThread = new ControlThread(getClientIndex(), callbackControl);
			controlThread.setName("ControlThread_" + getP2pId());
		}
		
		if(videoThread == null) {
			videoThread = new VideoThread(getClientIndex(), callbackVideo);
			videoThread.setName("VideoThread_" + getP2pId());
		}
		
		if(audioThread == null) {
			audioThread = new AudioThread(getClientIndex(), callbackAudio);
			
			audioThread.setName("AudioThread_" + getP2pId());
		}
		
		// The flags must be true before start, or a new thread would leave its loop at once.
		isControlThreadLooping = true;
		isVideoThreadLooping = true;
		isAudioThreadLooping = true;
		
		try {
			if (controlThread != null) {
				controlThread.start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (videoThread != null) {
				videoThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (audioThread != null) {
				audioThread.start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
	
	/**
	 * Does not join the threads. A thread blocked in a library receive call finishes that call
	 * before it sees the cleared flag or null field. Returns false only if the control block
	 * throws.
	 */
	protected boolean stopReceiveDataThreads() {

		
		try {
			if (videoThread != null) {
				isVideoThreadLooping = false;
				videoThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (audioThread != null) {
				isAudioThreadLooping = false;
				audioThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (controlThread != null) {
				isControlThreadLooping = false;
				controlThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			return false;
		}

		return true;
	}

	/**
	 * Tears down in order: clear the queue, stop speaking, end the receive threads, end the send
	 * loop, close the speak channel, then the AV channel, then the session. If any step throws,
	 * the remaining steps are skipped and false is returned.
	 */
	protected boolean stop() {
		try {
			Log.i(TAG, "stop sid=" + getSid() + " getAvChannelID=" + getAvChannelID());
			
			removeAllcmd();
			
			SpeakDataProcess.stopSpeak();
			
			stopReceiveDataThreads();

			if (sendThread != null) {//Involves unsynchronized access to thread state isSendStop and sendThread
				isSendStop = true;
				sendThread = null;
			}

			if (commands != null) {
				Log.d(TAG, "commands.size()==" + commands.size());
				commands.clear();
			}

			Log.d(TAG, "isServeRunning=" + isServeRunning);
			if (isServeRunning) {
				stopSpeak(getSpeakChannelIndex());
				Log.d(TAG, "close avSpeakIndex ");
			}

			// A valid channel is stopped and reset to -1. If no channel was made but a session
			// exists, avClientExit(sid, 0) ends any client start still pending on channel 0.
			if (getAvChannelID() >= 0) {
				AVAPIs.avClientStop(getAvChannelID());
				setAvChannelID(-1);
			} else if (getSid() >= 0) {
				AVAPIs.avClientExit(getSid(), 0);
			}
			
			// With no session, IOTC_Connect_Stop is called to stop connection attempts.
			if (getSid() >= 0) {
				IOTCAPIs.IOTC_Session_Close(getSid());
				setSid(-1);
				
				// The channel ID can only equal -20011 here when init stored that failure code,
				// because the valid-channel branch above resets it to -1.
				if(getAvChannelID() == TUTK_AV_CREAT_FAILED_20011) {
					 Log.e(TAG+("20011"), "stop connection");
					IOTCAPIs.IOTC_Connect_Stop();
					 Log.e(TAG+("20011"), "connection stopped");
				}
			} else {
				IOTCAPIs.IOTC_Connect_Stop();
			}
			
			
			
			return true;
		} catch (Exception e) {
			Log.e(TAG + "stop", "err:" + e.getMessage());
			return false;
		}

	}
	
	/**
	 * Errors on one ID are printed and the loop moves on to the next ID.
	 */
	private void exitAllSessions() {
		for(int i=0; i< 10; i++) {
			try {
				AVAPIs.avClientExit(i, 0);
				IOTCAPIs.IOTC_Session_Close(i);
				
				Log.d(TAG, "exit session " + i);
				
				
            } catch (Exception e){
                e.printStackTrace();
                
            }
		}
	}

	
	/**
	 * Called from stop, from sendData under the queue lock, and from SendThread while it already
	 * holds that lock.
	 */
	private void removeAllcmd() {
		if (commands != null) {
			Log.e(TAG + "removeAllcmd", "commands.size()==" + commands.size());
			
			
			commands.clear();
		
			
		}
	}

	/**
	 * The returned index is not stored here. stop() and exitSpeak close the channel through
	 * getSpeakChannelIndex, so the caller has to store the index with setSpeakChannelIndex.
	 */
	protected int startSpeak() {
		int speakIndex = AVAPIs.avServStart2(getSid(), 
				null, null, 120, 16, 1);
		Log.d(TAG + "startSpeak", "avSpeakIndex =" + speakIndex);
		
		// Only a non-negative index marks the speak server as running, and that flag controls
		// sendSpeakData and the cleanup in stop().
		if(speakIndex>=0){
			isServeRunning = true;
		}
		return speakIndex;
	}

	/**
	 * Unlike stopSpeak, this also resets the stored speak index to -1.
	 */
	protected void exitSpeak() {
		
		Log.speak(TAG + "exitSpeak", "exitSpeak start");
		AVAPIs.avServExit(getSid(), getSpeakChannelIndex());
		isServeRunning = false;
		setSpeakChannelIndex(-1);
	}

	/**
	 * avIndex is the speak channel index. Returns false when the server is not running, data is
	 * null or empty, or the send fails; the switch below only logs the failure.
	 */
	protected boolean sendSpeakData(int avIndex, byte[] data) {

		if (!isServeRunning) {
			Log.e(TAG, "server is not starting");
			return false;
		}

		if (data == null || data.length == 0)
			return false;

		FrameHeadInfo frameHeadInfo ;
		frameHeadInfo = new FrameHeadInfo();
		
		frameHeadInfo.setFrame_len( data.length);
		 
		// Post-increment, so the first frame after loading is numbered 0, then 1, and so on.
		frameHeadInfo.setFrame_num(framNum++);
		// Whole seconds, for example 12345678 ms becomes 12345.
		frameHeadInfo.setTimestamp( (int) (System.currentTimeMillis() / 1000) );

		byte[] frameInfo = frameHeadInfo.getBytes();
		int frameInfoSize = frameInfo.length;
		
		
Log.speak(TAG,"sendSpeakData data.length=="+data.length+"  data="+ByteOperator.byteArrayToHexString(data, 30));
		int ret = AVAPIs.avSendAudioData(avIndex, data, data.length, frameInfo, frameInfoSize);

		Log.speak(TAG,"sendSpeakData ret=="+ ret+ " frame num="+frameHeadInfo.getFrame_num()+" ts="+frameHeadInfo.getTimestamp());
		if (ret < 0) {
			Log.speak(TAG + "sendSpeakData", "sendSpeakData ret:" + ret);


			switch (ret) {
			case -20000:
				Log.speak(TAG + "sendSpeakData",
						"The AV channel ID is not valid or frame data is null");
				break;
			case -20006:
				Log.d(TAG + "sendSpeakData",
						"The audio data and frame info to be sent exceeds AV_MAX_AUDIO_DATA_SIZE");
				break;
			case -20015:
				Log.d(TAG + "sendSpeakData",
						"The remote site already closes this IOTC session");
				break;
			case -20016:
				Log.d(TAG + "sendSpeakData",
						"The timeout expires because remote site has no response.");
				break;
			case -20010:
				Log.d(TAG + "sendSpeakData",
						"The IOTC session of this AV channel is not valid");
				break;
			case -20020:
				Log.d(TAG + "sendSpeakData",
						"An AV client uses this function to send frame data");
				break;
			case -20008:
				Log.d(TAG + "sendSpeakData",
						"An AV client does not pass authentication yet");
				break;
			case -20003:
				Log.d(TAG + "sendSpeakData",
						"Insufficient memory for allocation");
				break;
			case -20023:
				Log.d(TAG + "sendSpeakData",
						"the AV module does not support Lite UID");

				break;

			}

			return false;
		} else {
			return true;
		}

	}

	/**
	 * Stops the given channel but leaves the stored speak index as it is.
	 */
	protected void stopSpeak(int avSpeakIndex) {
		Log.speak(TAG + "stopSpeak", "avSpeakIndex=" + avSpeakIndex);
		AVAPIs.avServStop(avSpeakIndex);//close avSpeakIndex
		isServeRunning = false;
	}

	/**
	 * Returns false for a null command. Otherwise returns the queue's add result, or false if an
	 * exception is thrown.
	 */
	protected boolean sendData(CommandInfo command) {
		boolean isSuccess = false;
		try {

			if (commands != null && command != null) {
				
				Log.d(TAG, "send, isEmergency=" + command.isEmergency());
				if (command.isEmergency()) {
					// Waits for the sender's lock so no send is in progress while the queue is
					// cleared. The add below runs outside the lock, so the sender may take the
					// command at once.
					synchronized (commands) {
						removeAllcmd();
					}
					isSuccess = commands.add(command);
				} else {
					isSuccess = commands.add(command);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG + "sendData", "err:" + e.getMessage());
		}

		return isSuccess;

	}
	

	protected void setCallBack(TUTKAVModelCallBack callbackControl,
			TUTKAVModelCallBack callbackAudio, TUTKAVModelCallBack callbackVideo) {

		this.callbackControl = callbackControl;
		this.callbackAudio = callbackAudio;
		this.callbackVideo = callbackVideo;

	}
	
	private class SendThread extends Thread {

		
		protected SendThread(String string) {
			setName(string);
			
		}
		
		/**
		 * When the queue is empty the loop sleeps 200 ms. Otherwise it polls and sends one command
		 * per iteration while holding the queue lock.
		 */
		public void run() {
			try {
				lastTime = 0;
				CommandInfo command = null;

				while (!isSendStop) {

					if (commands != null && commands.size() > 0) {
						synchronized (commands) {
							command = commands.poll();
							if (command != null) {
								byte[] data = command.getData();

								lastTime = System.currentTimeMillis();

								int response = AVAPIs.avSendIOCtrl(
										command.getAvIndex(),
										command.getnIOCtrlType(), data,
										data.length);

								Log.d(TAG, "send=" + command.getCode() + "" + ", ret="
										+ response + ", time="
										+ (System.currentTimeMillis() - lastTime)+ "  data="+ByteOperator.byteArrayToHexString(data));

								// These three codes are logged in sendSpeakData as a timeout, an
								// invalid session and a closed remote session; they discard all
								// pending commands. Any other failure returns the command to the
								// control callback as message 9.
								if (response < 0) {
									switch (response) {
									case -20016:
									case -20010:
									case -20015:

										removeAllcmd();
										
										
										break;

									default:
										
										Message m = new Message();
										m.what = 9;
										m.obj = command;
										callbackControl.returnMsg(m);
										
										
									}
								}
							}else{
								Log.d(TAG, "send thread, command is null");
							}
						}
					}else{
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.run();
		
			Log.i(TAG, "================command send thread stop==============="+ getDeviceMac() + "    " + getId());
			
		}
		
	}

	/**
	 * Polls I/O-control replies and passes each one to the callback as message 925 with arg1 6.
	 */
	private class ControlThread extends Thread {
		private int avIndex;
		static final int CONTROL_BUF_SIZE = 50000;
		static final int FRAME_INFO_SIZE = 500;

		TUTKAVModelCallBack callback;

		protected ControlThread(int avIndex, TUTKAVModelCallBack callback) {

			this.avIndex = avIndex;
			this.callback = callback;
		}

		public void run() {

			byte[] controlBuf = new byte[CONTROL_BUF_SIZE];
			int[] pnIOCtrlType = new int[1];

			int ret = 0;
			Log.i(TAG, "=================Control thread start==============="+ getDeviceMac() + "    " + getId());
			
			while (isControlThreadLooping && controlThread == this) {

				// The call uses a timeout of 0, and ret is the number of bytes received.
				ret = AVAPIs.avRecvIOCtrl(avIndex, pnIOCtrlType, controlBuf,
						controlBuf.length, 0);
				// -20012 skips the error handling and only waits on the short sleep below
				if (ret != -20012) {
					// -20014 and -20013 wait 500 ms and retry. Any other negative code is reported
					// with the device MAC and ends the thread; its field still points to it, so
					// prepareRecieve will not create a new one until the field is cleared.
					if (ret == -20014) {
						try {
							sleep(500);
						} catch (Exception e) {
							e.printStackTrace();
						}
						continue;
					} else if (ret == -20013) {
						try {
							sleep(500);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						continue;
						
					} else if (ret < 0) {
						Log.e(TAG, "Control thread receive error " + ret);
						
						callback.returnMsgWhat(ret, getDeviceMac());

						break;
					}
				}
				
				if(ret>=0){
					// The data is copied out because controlBuf is reused on the next receive.
					byte[] controlData = new byte[ret];
					System.arraycopy(controlBuf, 0, controlData, 0, ret);
					
					Message m = new Message();
					m.what = 925;
					m.arg1 = 6;
					m.obj = controlData;
					
					Bundle bundle = new Bundle();
					// The MAC is stored under the literal key "getDeviceMac()", which receivers
					// must match exactly.
					bundle.putString("getDeviceMac()", getDeviceMac());
					m.setData(bundle);
					
					callback.returnMsg(m);
					
				}
		
				
				try {
					sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			Log.i(TAG, "=================Control thread stop==============="+ getDeviceMac() + "    " + getId());
		}

	}

	/**
	 * Receives video frames and drops any that would break decoding or that do not fit the current
	 * live or replay mode.
	 */
	private class VideoThread extends Thread {
		private int avIndex;
		static final int VIDEO_BUF_SIZE = 350000;
		static final int FRAME_INFO_SIZE = 1024;
		FrameHeadInfo frameHeadInfo;
		/**
		 * 0 means no frame has been accepted yet.
		 */
		int lastFrameIndex = 0;
		boolean isDropPFrame = false;
		/**
		 * -1 means no I-frame has been seen since this thread was created.
		 */
		int lastIFrameIndex = -1;

		TUTKAVModelCallBack callback;

		protected VideoThread(int avIndex, TUTKAVModelCallBack callback) {

			this.avIndex = avIndex;
			this.callback = callback;
		}

		public void run() {
			byte[] frameInfoBuf = new byte[FRAME_INFO_SIZE];
			byte[] videoBuf = new byte[VIDEO_BUF_SIZE];
			int outBufSize[] = new int[1];
			int outFrmSize[] = new int[1];
			int outFrmInfoSize[] = new int[1];
			int frmTimeStamp[] = new int[1];

			int ret = 0;
			String dropReason = "";
			Log.i(TAG, "=================Video thread start==============="+getDeviceMac() + "    " + getId());
			
			while (isVideoThreadLooping && videoThread == this) {
				ret = AVAPIs.avRecvFrameData2(avIndex, videoBuf,
						VIDEO_BUF_SIZE, outBufSize, outFrmSize, frameInfoBuf,
						frameInfoBuf.length, outFrmInfoSize, frmTimeStamp);
				
				// A result of 0 or less means no frame arrived; the loop waits 30 ms and tries
				// again.
				if(ret <= 0) {
					try {
						sleep(30);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					continue;
				}else{
					byte[] videoData = new byte[ret];
					System.arraycopy(videoBuf, 0, videoData, 0, ret);
					Message m = new Message();
					frameHeadInfo = null;
					// Parses the header using the info size the receive call actually filled.
					frameHeadInfo = new FrameHeadInfo(frameInfoBuf, outFrmInfoSize[0],"VideoThread");
					
					if (frameHeadInfo != null) {
						try {

							Log.connect(TAG,"视频帧序号=" + frameHeadInfo.getFrame_num()
									+ " 时间戳:" + frameHeadInfo.getTimestamp()
									+ "   "
									+ CommonMethod.getCounterTimeString(
											frameHeadInfo.getTimestamp(),
											"yyyy-MM-dd HH:mm:ss") + ", 长度："
									+ frameHeadInfo.getFrame_len()
									+ "   是否回放模式：" + C.isInReplayMode
									+ "  是否回放帧="
									+ (frameHeadInfo.getOnlineNum()==1)
									+ "   帧mac：" + frameHeadInfo.getFrame_mac()
									+ "  回放token=" + frameHeadInfo.getFrame_token()
									+ "   帧率=" + frameHeadInfo.getFPS());

							//frameHeadInfo.getOnlineNum() = 1：回放帧	0：实时帧
						
							if (C.isInReplayMode) {
									// isContinueSequence runs first, so it advances sequence state
									// even for a live frame that the mode check then drops.
									isDropPFrame = !isContinueSequence(
											frameHeadInfo.getFrame_num(), frameHeadInfo.getFlags() == 1)
											|| frameHeadInfo.getOnlineNum() == 0;
								if (isDropPFrame) {
									dropReason = "回放，帧不连续或为实时帧";

								}

							} else {
								// Replay frames are dropped in live mode without calling
								// isContinueSequence, so they leave the sequence state unchanged.
								if (frameHeadInfo.getOnlineNum() == 1) {
									isDropPFrame = true;
									dropReason = "直播，" + " 收到回放帧";
								} else {
									
									if (isContinueSequence(
											frameHeadInfo.getFrame_num(),
											frameHeadInfo.getFlags() == 1)) {
										// Drops a frame that arrives too late and clears the local
										// buffer. For example, with now at 1000 s and a timestamp
										// of 985, the lag is 15 > 10. The sequence state has
										// already moved to this frame.
										if (System.currentTimeMillis() / 1000
												- frameHeadInfo.getTimestamp() > 10) {
											AVAPIs.avClientCleanLocalVideoBuf(avIndex);
											isDropPFrame = true;
											dropReason = "直播，帧连续，延时大于10秒";
										} else {
											isDropPFrame = false;
										}
									} else {
										dropReason = "直播，" + " 帧不连续";

										isDropPFrame = true;

									}
								}
							}
							
							if (!isDropPFrame) {
								// Accepted frames go out as 925 with arg1 7 and the frame number
								// in arg2. The timestamp and flags are passed as separate
								// arguments. The MAC key here is "getDeviceMac", without
								// parentheses.
								m.what = 925;
								m.arg1 = 7;
								m.arg2 = frameHeadInfo.getFrame_num();
								m.obj = videoData;

								Bundle bundle = new Bundle();
								bundle.putString("getDeviceMac", getDeviceMac());
								bundle.putString("frameMac",
										frameHeadInfo.getFrame_mac());
								bundle.putInt("frame_size",
										frameHeadInfo.getFrame_len());
								bundle.putInt("frameToken",
										frameHeadInfo.getFrame_token());
								bundle.putInt("fps", frameHeadInfo.getFPS());
								
								m.setData(bundle);
								
								callback.returnMsg(m, frameHeadInfo.getTimestamp(), frameHeadInfo.getFlags());
							} else {
								Log.e(TAG, "drop reason=" + dropReason);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.d(TAG, "avClientCleanLocalVideoBuf exception=="+e.getMessage());
						}
					}
					
					
				}
			}
			
			
			Log.i(TAG, "=================Video thread stop==============="+ getDeviceMac() + "    " + getId());
		}

		/**
		 * isIFrame means flags == 1. Example: an I-frame at 100 sets both indexes to 100, and P
		 * 104 passes because the gap is 4 < 6. P 112 fails because the gap is 8 and lastFrameIndex
		 * stays 104. With isVarInterval false, P 130 fails because 130-100 = 30 and only an
		 * I-frame passes. Older frames give negative gaps and pass.
		 */
		private boolean isContinueSequence(int frameIndex, boolean isIFrame) {
			
			
			// Until the first I-frame arrives, every P-frame is rejected.
			if(lastIFrameIndex == -1) {
				if(!isIFrame) {
					Log.d(TAG, "isContinueSequence 连接成功后尚未收到I帧");
					return false;
				}else{
					lastIFrameIndex = frameIndex;
				}
			}
			
			// 0 serves as "unset", so a real frame number 0 leaves the index looking unset for the
			// next frame.
			if(lastFrameIndex == 0) {
				lastFrameIndex = frameIndex;
				return true;
			}

			
			// Frames older than the last I-frame give a negative difference and skip this check.
			if((frameIndex - lastIFrameIndex >= 30) && (!isVarInterval)) {
				if(!isIFrame) {
					return false;
				}else{
					lastIFrameIndex = frameIndex;
					lastFrameIndex = frameIndex;
					
					return true;
				}
			}

			// The gap is measured from the last accepted frame, not the last I-frame.
			if (frameIndex - lastFrameIndex < 6) {//差值小于6 认为是连续帧，丢个P帧不会影响
				lastFrameIndex = frameIndex;
				
				return true;
			} 
			
			
			// A gap of 6 or more can only be closed by an I-frame, which restarts both indexes.
			if(isIFrame) {
				lastIFrameIndex = frameIndex;
				lastFrameIndex = frameIndex;
				
				
				return true;
			}else{
				Log.e(TAG, "isContinueSequence P帧序号相差>6，不连续 丢弃 ----------上一帧序号=" + lastFrameIndex + "  当前帧序号=" + frameIndex+"  是否I帧="+isIFrame + " 上一I帧序号=" + lastIFrameIndex);
				return false;
			}			
		}

	}

	/**
	 * Reads audio frames once enough are buffered and passes them on as message 925 with arg1 8.
	 */
	private class AudioThread extends Thread {
		private int avIndex;
		static final int AUDIO_BUF_SIZE = 50000;
		static final int FRAME_INFO_SIZE = 1024;

		TUTKAVModelCallBack callback;

		protected AudioThread(int avIndex, TUTKAVModelCallBack callback) {

			this.avIndex = avIndex;
			this.callback = callback;
		}

		public void run() {

			byte[] frameInfoBuf = new byte[FRAME_INFO_SIZE];
			byte[] audioBuf = new byte[AUDIO_BUF_SIZE];

			int pnBufSize = audioBuf.length;

			int[] outFrmInfoSize = new int[1];

			int ret = 0;

			Log.i(TAG, "=================Audio thread start==============="+ getDeviceMac() + "      " + getId());
			while (isAudioThreadLooping && audioThread == this) {

				// A non-negative result is the number of buffered audio frames. A negative result
				// waits 50 ms and checks again.
				ret = AVAPIs.avCheckAudioBuf(avIndex);
				if (ret < 0) {

					Log.sound(TAG, " audio avCheckAudioBuf ret=" + ret);
					
					try {
						sleep(50);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					continue;
				}

				// wait until at least 3 audio frames are buffered
				if (ret < 3) {
					try {
						sleep(50);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					continue;
				}

				ret = AVAPIs.avRecvAudioData(avIndex, audioBuf, pnBufSize,
						frameInfoBuf, FRAME_INFO_SIZE, outFrmInfoSize);

				if (ret > 0) {
					
					// The header goes into the outer shared field, which is replaced on every
					// frame. It is parsed over the full 1024-byte buffer.
					audioframeHeadInfo = new FrameHeadInfo(frameInfoBuf,
							FRAME_INFO_SIZE, "AVClient AudioThread");

					Log.sound(TAG, "AudioFrameInfo codec id="
							+ audioframeHeadInfo.getCodec_id() + "   time="
							+ audioframeHeadInfo.getTimestamp());
					
					byte[] audioData = new byte[ret];
					System.arraycopy(audioBuf, 0, audioData, 0, ret);

Log.sound(TAG,"=0=0=0=0=0=audio data ="+ ByteOperator.byteArrayToHexString(audioData, 30));
							
					Message m = new Message();
					m.what = 925;
					m.arg1 = 8;
					// The codec ID travels in arg2 so the receiver can pick a decoder without
					// parsing the header.
					m.arg2 = audioframeHeadInfo.getCodec_id();
					m.obj = audioData;

					Bundle bundle = new Bundle();
					bundle.putString("getDeviceMac()", getDeviceMac());
					m.setData(bundle);
					
					callback.returnMsg(m);
					

				}else{
					try {
						sleep(50);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
				
			}

			

			Log.i(TAG, "=================Audio thread stop==============="+ getDeviceMac() + "    " + getId());
		}

	}

}
