/*
 * Reassembles a byte stream from a camera connection into framed protocol messages and turns each
 * one into a Message for a Handler. Incoming chunks are appended to a 10 KB buffer, tempData,
 * where dataIndex marks the start of unconsumed bytes and dataLength the end of stored bytes.
 * processData looks for frames that start with the ASCII marker "HL" and have a 16-byte header;
 * processLocalData looks for frames that match CamProtocolUtils.headLocal or headLocal2 and have a
 * 23-byte header. Each complete frame is copied out and passed to protocolControl, which parses it
 * with CamProtocolUtils.getFromBytes and switches on its code. Codes 10001 and 141 answer an
 * authentication challenge, 10003 fills the ConnectControl for this mac from JSON, and most other
 * codes forward a few payload bytes. Both entry points read and write the same buffer and indices,
 * and this class does no synchronization.
 */
package com.DravoMex.CameraAPI.protocol;

import android.os.Bundle;
import android.os.Handler;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.CameraAPI.connection.TUTKAVModel;
import com.DravoMex.Obj.CruisePosition;
import com.DravoMex.Obj.TimelapseTask;
import com.DravoMex.TcpTool.TcpTool;
import com.DravoMex.utils.ByteOperator;
import com.DravoMex.utils.CommonMethod;
import com.DravoMex.utils.Log;
import com.DravoMex.utils.XXTEA;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 将获得的数据根据协议处理成相应的控制<br/>
 * 
 * 
 */
public class CommandTreatment
{
	/**
	 * Holds the most recent complete frame copied out of tempData. It is replaced for every frame
	 * and is read only right after it is filled.
	 */
	private byte[] processData;
	private final String TAG = "CommandTreatment ";

	/**
	 * Receives every result of protocolControl as a Message. Messages are delivered on the
	 * Handler's own Looper thread, not on the thread that called processData, and the what code
	 * and argument layout are fixed per command code in the switch below.
	 */
	private Handler handler;

	/**
	 * Key passed to ConnectControl.instance to reach per-device state: the pending command list,
	 * the stored ENR string, the P2P id and the connection fields written by reply 10003.
	 */
	private String mac = "";

	/**
	 * The buffer starts empty with dataLength and dataIndex both 0, so the first call to
	 * processData or processLocalData copies its chunk to the front of tempData.
	 */
	public CommandTreatment(Handler handler, String mac) 
	{
		this.handler = handler;
		this.mac = mac;
	}
	
	/**
	 * Reassembly buffer. Its length must stay equal to DATA_SIZE, because every bound check below
	 * uses DATA_SIZE and not tempData.length.
	 */
	private byte[] tempData = new byte[1024 * 10];

	/**
	 *  存放临时数据的总长度
	 */
	final int DATA_SIZE = 1024*10;  //10KB
	
	/**
	 *  已经存放的数据长度. dataLength 指总长度, 而dataIndex 指当前头指向的位置
	 */
	private int dataLength = 0;
	/**
	 *  current head position in tempData buffer
	 */
	private int dataIndex = 0;
	/**
	 * 根据规则判断命令的有效性。<br/>
	 * 在规则中， 以HL固定头开始的命令有效。<br/>
	 * 根据协议长度，判断data的结尾， 保留余下的data，与下一个字段相接，生成新的data，进行判断。<br/>
	 * 如此循环<br/>
	 * 
	 * @param data
	 */
	public void processData(byte[] data)
	{	
		// Stays true while frames keep being found and consumed. A missing marker, a short header,
		// an invalid header or an incomplete frame sets it to false and ends the loop, and
		// dataIndex stays at the start of the unfinished data for the next call.
		boolean needProcessData = true;
		// Unconsumed bytes remain from an earlier call, so the new chunk must go after them.
		// Otherwise the else branch overwrites the buffer from offset 0.
		if(dataLength > dataIndex){							//判断
		    // Fast path: the free tail after dataLength is strictly larger than the chunk, so the
		    // chunk is appended in place. For example, with dataLength 3000 and a 500-byte chunk,
		    // 7240 > 500, so the data lands at 3000..3499 and dataLength becomes 3500.
		    if((DATA_SIZE - dataLength) > data.length ){				//判断能放入数据
		    	//尾部剩余空间大于数据
		    	System.arraycopy(data,0,tempData,dataLength,data.length);
		    	dataLength = dataLength + data.length;
		    	
		    }else if((dataLength - dataIndex + data.length )> DATA_SIZE ){
		    	//尾部剩余空间小于数据, 头部空间不足
		    	//丢弃数据
		    	dataIndex = 0;
		    	// The unconsumed bytes plus the chunk would exceed 10 KB. The unconsumed bytes are
		    	// discarded and the buffer restarts with only the new chunk, so any partly
		    	// received frame is lost.
		    	System.arraycopy(data,0,tempData,0,data.length);
		    	dataLength = data.length;
		    	Log.d(TAG ,"processData: too large, drop");
		    	
		    }else{
		    	//尾部剩余空间小于数据,但头部空间足够
		    	//先移除前部空间, 后面的数据 前移
		    	byte[] tmpBuf = new byte[dataLength - dataIndex];
		    	// Compaction: the unconsumed bytes from dataIndex to dataLength are copied through
		    	// a temporary array to offset 0, and then the chunk is appended. For example, with
		    	// dataLength 9000, dataIndex 8000 and a 2000-byte chunk, the free tail of 1240 is
		    	// too small but 1000 + 2000 = 3000 fits. The 1000 bytes move to 0..999, the chunk
		    	// fills 1000..2999, dataLength becomes 3000 and dataIndex becomes 0.
		    	System.arraycopy(tempData, dataIndex, tmpBuf, 0, dataLength - dataIndex);
		    	System.arraycopy(tmpBuf, 0, tempData, 0, dataLength - dataIndex);
		    	dataLength = tmpBuf.length; // 当前已经存放的数据长度
		    	dataIndex = 0;
		    	//放入数据
		    	System.arraycopy(data,0,tempData,dataLength,data.length);
		    	dataLength = dataLength  + data.length;
		    	Log.d(TAG ,"processData: move froward！");
		    }
	    	
		}else{
			//缓存里面为空,或存放在缓存头部
			//放入数据
			dataIndex = 0;
			// dataLength <= dataIndex means every stored byte was consumed. The chunk is copied to
			// the front and both indices restart from it.
			System.arraycopy(data,0,tempData,0,data.length);
			dataLength = data.length;
		}
			

		
		// Each pass extracts at most one whole frame. The search starts at the dataIndex left by
		// the previous frame, so several frames in one chunk are all dispatched in this call, in
		// order.
		while(needProcessData){
			// 搜索头部.
			int idx = searchHead(tempData ,dataIndex, dataLength);
			
			if((idx != -1)){
				// Moving dataIndex onto the marker drops any bytes before it for good.
				dataIndex = idx;	//更新头位置
				// 检测命名的合法性
				if((dataLength - dataIndex)>= 16){   // 判断长度
					// 检测头部和尾部信息, 根据长度判断前后数据的关系.
					byte[] bs = new byte[16]; //查看头中的数据信息
					// The 16 bytes starting at the marker form the header. This code treats a
					// negative result from CamProtocolUtils.checkData as an invalid header and any
					// other result as the payload length, so the full frame is len + 16 bytes.
					System.arraycopy(tempData, dataIndex, bs, 0, bs.length);
					int len = CamProtocolUtils.checkData(bs,true);  // 判断头是否合法
					if(len >= 0){
						//根据数据长度，确定数据的结尾
						if(len<= (dataLength - dataIndex - 16)){
							//合法的数据
							int processsLen = len+16;
							// The whole frame is present. For example, with dataIndex 100,
							// dataLength 170 and len 40, 170 - 100 - 16 = 54 >= 40. Bytes 100..155
							// are copied and dispatched, and dataIndex moves to 156 for the next
							// search.
							processData = new byte[processsLen];
							System.arraycopy(tempData,dataIndex, processData, 0, processData.length);
							needProcessData = (processData instanceof byte[]);
							
							if(needProcessData){
								// protocolControl runs synchronously, so every Handler message for
								// this frame is queued before dataIndex advances and the next
								// frame is searched.
								protocolControl(processData);	// 处理data
								dataIndex = dataIndex + 16 + len;
							}
						}else {
							//数据可能缺失, 超出有效数据的长度. 
							needProcessData = false;
						}
					} else {
						// When the header is invalid, the loop stops and dataIndex stays on this
						// marker, so the next call starts its search at the same position.
						needProcessData = false; // 头部不合法
					}
					
				} else{
					// Fewer than 16 bytes follow the marker. The code waits for more data with the
					// marker kept at dataIndex.
					needProcessData = false;
				}
			} else {
				needProcessData = false;
			}
		}

	}
	/**
	 * Returns the first index i in [startIdx, endIdx - 2) where data[i] is 0x48 and data[i+1] is
	 * 0x4c, or -1 if there is none. Because of the bound, a marker that starts at endIdx - 2 is
	 * found only after more data extends endIdx. For example, with startIdx 0 and endIdx 5, only i
	 * = 0, 1 and 2 are tested.
	 */
	protected int searchHead(byte[] data ,int startIdx, int endIdx) {
		for ( int i = startIdx; i < endIdx -2;++i) {
			if ((data[i] == 0x48) && (data[i + 1] == 0x4c)  )
				return (int) i;
		}
		return -1;
	}
	
	
	
	/**
	 * Uses the same buffering and frame loop as processData, on the same tempData, dataLength and
	 * dataIndex, but for the other frame format. It searches with searchLocalHead, validates a
	 * 23-byte (0x17) header with CamProtocolUtils.checkLocalData, and logs the incoming chunk in
	 * hex and the buffer indices on every call.
	 */
	public void processLocalData(byte[] data){
		
		
		boolean needProcessData = true;
		if(dataLength > dataIndex){							//判断
		    if((DATA_SIZE - dataLength) > data.length ){				//判断能放入数据
		    	//尾部剩余空间大于数据
		    	System.arraycopy(data,0,tempData,dataLength,data.length);
		    	dataLength = dataLength + data.length;
		    	
		    }else if((dataLength - dataIndex + data.length )> DATA_SIZE ){
		    	//尾部剩余空间小于数据, 头部空间不足
		    	//丢弃数据
		    	dataIndex = 0;
		    	System.arraycopy(data,0,tempData,0,data.length);
		    	dataLength = data.length;
		    	Log.d(TAG ,"processData: too large, drop");
		    	
		    }else{
		    	//尾部剩余空间小于数据,但头部空间足够
		    	//先移除前部空间, 后面的数据 前移
		    	byte[] tmpBuf = new byte[dataLength - dataIndex];
		    	System.arraycopy(tempData, dataIndex, tmpBuf, 0, dataLength - dataIndex);
		    	System.arraycopy(tmpBuf, 0, tempData, 0, dataLength - dataIndex);
		    	dataLength = tmpBuf.length; // 当前已经存放的数据长度
		    	dataIndex = 0;
		    	//放入数据
		    	System.arraycopy(data,0,tempData,dataLength,data.length);
		    	dataLength = dataLength  + data.length;
		    	Log.d(TAG ,"processData: move froward！");
		    }
	    	
		}else{
			//缓存里面为空,或存放在缓存头部
			//放入数据
			dataIndex = 0;
			System.arraycopy(data,0,tempData,0,data.length);
			dataLength = data.length;
		}
			

		Log.d(TAG ,"processLocalData: data="+ByteOperator.byteArrayToHexString(data));
		Log.d(TAG ,"processLocalData: dataLength="+ dataLength +"  dataIndex="+dataIndex);
		// Each pass consumes one frame of 0x17 + len bytes. For example, with dataIndex 0,
		// dataLength 60 and len 30, 60 - 0 - 23 = 37 >= 30. The 53 bytes go to protocolControl and
		// dataIndex becomes 53, which leaves 7 bytes to be joined with the next chunk.
		while(needProcessData){
			// 搜索头部.
			int idx = searchLocalHead(tempData ,dataIndex, dataLength);
			if((idx != -1)){
				Log.d(TAG ,"processLocalData: headIndex="+ idx);
				dataIndex = idx;	//更新头位置
				// 检测命名的合法性
				if((dataLength - dataIndex)>= 0x17){   // 判断长度
					// 检测头部和尾部信息, 根据长度判断前后数据的关系.
					byte[] bs = new byte[0x17]; //查看头中的数据信息
					System.arraycopy(tempData, dataIndex, bs, 0, bs.length);
					// A negative length again stops the loop with dataIndex left on this header.
					// Otherwise len payload bytes follow the 23 header bytes.
					int len = CamProtocolUtils.checkLocalData(bs,true);  // 判断头是否合法
					Log.d(TAG ,"processLocalData: textLength="+len);
					if(len >= 0){
						//根据数据长度，确定数据的结尾
						if(len<= (dataLength - dataIndex - 0x17)){
							//合法的数据
							int processsLen = len+0x17;
							processData = new byte[processsLen];
							System.arraycopy(tempData,dataIndex, processData, 0, processData.length);
							needProcessData = (processData instanceof byte[]);
							Log.d(TAG ,"processLocalData: textLength="+ByteOperator.byteArrayToHexString(processData));
							if(needProcessData){
								protocolControl(processData);   // 处理data
								dataIndex = dataIndex + 0x17 + len;
							} else {
								Log.e(TAG ,"processLocalData: 5");
							}
						}
						else {
							Log.e(TAG ,"processLocalData: 2");
							//数据可能缺失, 超出有效数据的长度. 
							needProcessData = false;
						}
					} else {
						needProcessData = false; // 头部不合法
					}
					
				} else{
					Log.e(TAG ,"processLocalData: 3");
					needProcessData = false;
				}
			} else {
				Log.e(TAG ,"processLocalData: 4");
				needProcessData = false;
			}
		}

	}
	
	/**
	 * Returns the first i in [startIdx, endIdx - 4) where ByteOperator.byteArrayCompare, called
	 * with offsets i and 0 and a count argument of 3, matches headLocal or headLocal2, or -1 if
	 * neither matches. headLocal is tested first at each position, but the earliest position wins
	 * whichever pattern matches there.
	 */
	protected int searchLocalHead(byte[] data ,int startIdx, int endIdx) {
		for ( int i = startIdx; i < endIdx -4;++i) {
			if (ByteOperator.byteArrayCompare(data,i,CamProtocolUtils.headLocal ,0 ,3) )
				return (int) i;
			if (ByteOperator.byteArrayCompare(data,i,CamProtocolUtils.headLocal2 ,0 ,3) )
				return (int) i;
		}
		return -1;
	}
	

	
	
	
	
	/**
	 * 根据data控制命令控制程序.
	 * 
	 * @param data 命令.
	 */
	private void protocolControl(byte[] data){
		
        // A null result means the frame could not be turned into a CamProtocolUtils object. The
        // frame is then dropped with only a log line.
        CamProtocolUtils camProtocolUtils = CamProtocolUtils.getFromBytes(data);
		
		if(camProtocolUtils == null){
			Log.e(TAG ,"protocolControl receive command is null");
			return;
		}
		Log.i(TAG ,"protocolControl receive command "+camProtocolUtils.getCode());
		// Each case first checks that the payload is non-null and long enough for the bytes it
		// reads, and returns silently otherwise, so a short reply produces no Handler message.
		// Bytes passed as arg1 or arg2 are sign-extended to int, so 0xFF arrives as -1. A
		// comparison passed as obj is autoboxed, so data[0] == 1 arrives as a Boolean.
		switch(camProtocolUtils.getCode()){
			case 10001:       //发送ENR码到摄像端
			{
				Log.w(TAG ,"protocolControl receive 10001 data:" + ByteOperator.byteArrayToHexString(camProtocolUtils.getData()));
				
				// The reply must hold a status byte and a 16-byte challenge, hence the minimum of
				// 17.
				if(camProtocolUtils.getData() == null || camProtocolUtils.getDataLength() < 17)
				{
					return;
				}
				
				// Status 1 and 3 carry a challenge to answer. Status 2, status 4 and any other
				// value are only reported through message 102 with arg1 1.
				if(camProtocolUtils.getData()[0] == 1 || camProtocolUtils.getData()[0] == 3)
				{
					// The challenge is answered only while a command waiting for answer 10001 is
					// still registered with ConnectControl. Otherwise 102 is posted with arg1 1
					// and arg2 11.
					CommandInfo cmd = ConnectControl.instance(mac).getCmdByAnsNum(10001);
					if(cmd == null)
					{
						handler.obtainMessage(102, 1, 11).sendToTarget();
						return;
					}
					
					// This local mac comes from the pending command and shadows the field. It is
					// the one given to the 10002 reply, while this.mac still selects the
					// ConnectControl instance.
					String mac = cmd.getDeviceMac();
					
					byte[] tempBytes = new byte[16];
					
					// Copies the 16 challenge bytes that follow the status byte.
					System.arraycopy(camProtocolUtils.getData(), 1, tempBytes, 0, 16);
					
					// Status 1 keeps this default key string. Status 3 switches to the first 16
					// characters of the stored ENR string when it has at least 16; otherwise the
					// default is kept and a log line is written.
					String tempSecretk = "FFFFFFFFFFFFFFFF";
					String cameraSecretk = ConnectControl.instance(this.mac).getEnr();
					Log.w(TAG ,"protocolControl receive 10001 uid: " + ConnectControl.instance(this.mac).getP2pID());
					
					byte b = camProtocolUtils.getData()[0];
					
					if(b == 3)	//前后两次连接相同摄像端
					{
						if(cameraSecretk.length() >= 16)
						{
							tempSecretk = cameraSecretk.substring(0, 16);
							Log.w(TAG ," protocolControl 10001 使用R'验证");
						}
						else
							Log.d(TAG ," protocolControl 10001 cameraSecretk <16");
					}
					
					if(!tempSecretk.equals(""))
					{
						byte[] desByte = null;
						try{
							// The key and the challenge are both byte-reversed before
							// XXTEA.decrypt, and the result is reversed back, so dropping or
							// adding any of the three reversals changes the bytes sent. The key
							// bytes come from String.getBytes with the platform default charset.
							// If decryption throws, desByte stays null and is still passed to
							// K10002_connectAuth.
							byte[] secretByteOrigin = tempSecretk.getBytes();   // 需要使用的秘钥
							byte[] secretByte = ByteOperator.reverseByteArray(secretByteOrigin);
							byte[] source = ByteOperator.reverseByteArray(tempBytes);   // 从摄像端接收到的数据
							byte[] dataRev = XXTEA.decrypt(source, secretByte);
							desByte = ByteOperator.reverseByteArray(dataRev);
						}catch (Exception e) 
						{
							e.printStackTrace();
							Log.d(TAG ," protocolControl 10001 encrypt exception: " + e.getMessage());
						}

						// Builds the 10002 reply from the decrypted bytes and the stored
						// connection user name, addressed with the P2P id of this.mac and the
						// pending command's mac.
						byte[] controlCommand = CamCommand.K10002_connectAuth(desByte, ConnectControl.instance(this.mac).getConn_username(), true, true);
						CommandInfo cmd10002 = new CommandInfo(10002,controlCommand,ConnectControl.instance(this.mac).getP2pID(), mac);
						
						// The reply is added to cameraCmd only when its response code is positive,
						// but it is sent through TUTKAVModel either way. A send that returns false
						// posts 25007.
						if(cmd10002 != null && cmd10002.getResponseCode() > 0)
						{
							ConnectControl.instance(this.mac).cameraCmd.add(cmd10002);
							Log.w(TAG ,"10002 接收信息的队列一共有："+ConnectControl.instance(this.mac).cameraCmd.size());
						}
						if(!TUTKAVModel.instance().sendData(cmd10002))
						{
							Log.w(TAG ,"10002 发送失败");
							handler.obtainMessage(25007,0,0).sendToTarget();
						}
					}
					else
					{
						handler.obtainMessage(102, 1, 12).sendToTarget();
						Log.d(TAG ,"protocolControl command 10001 failed");
					}
				}
				else if(camProtocolUtils.getData()[0] == 2)	//固件升级中
				{
					Log.i(TAG ,"protocolControl camera is updating");
					handler.obtainMessage(102, 1, 13).sendToTarget();
				}
				else if(camProtocolUtils.getData()[0] == 4)
				{
					Log.i(TAG ,"protocolControl camera is checking enr");
					handler.obtainMessage(102, 1, 14).sendToTarget();
				}
				else
				{
					Log.d(TAG ,"protocolControl receive unknown command");
					// The raw status value is forwarded as arg2 of message 102.
					handler.obtainMessage(102, 1, camProtocolUtils.getData()[0]).sendToTarget();
				}
				
				break;
			}
			case 10003:       //获取摄像端系统信息result
			{
				Log.w(TAG ,"protocolControl command 10003:" + ByteOperator.byteArrayToHexString(camProtocolUtils.getData()));
				
				// The payload is decoded with the platform default charset and parsed as JSON
				// below.
				if(camProtocolUtils.getData() == null)
				{
					Log.i(TAG ,"protocolControl command 10003 getProtocolText() null");
					return;
				}
				
				// A pending command registered for answer 10003 must exist. Otherwise 102 with
				// arg1 3 and arg2 11 is posted and the reply is ignored.
				CommandInfo cmd = ConnectControl.instance(this.mac).getCmdByAnsNum(10003);
				if(cmd == null)
				{
					handler.obtainMessage(102, 3, 11).sendToTarget();
					Log.i(TAG ,"protocolControl command 10003 cmd10002 null");
					return;
				}
				int connectRes;
				String cameraInfoString = "";
				try 
				{
					// connectionRes is read first, and cameraInfo is read only when connectionRes
					// equals 1. A parse error, a missing key, or a payload that is not a JSON
					// object (ClassCastException on the cast) posts 102 with arg1 3 and arg2 2.
					JSONObject jsonObject = (JSONObject) new JSONTokener(new String(camProtocolUtils.getData())).nextValue();  
					connectRes = jsonObject.getInt("connectionRes");
					if (connectRes == 1) {
						cameraInfoString = jsonObject.getString("cameraInfo");
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
					handler.obtainMessage(102, 3, 2).sendToTarget();
					Log.i(TAG ,"protocolControl command 10003 failed");
					return;
				}
				if(connectRes == 1)
				{
					ConnectControl cc = ConnectControl.instance(this.mac);
					// The protocol version from the frame is stored before cameraInfo is checked,
					// so it is set even when later steps fail.
					cc.setProtocolVer(camProtocolUtils.getCamProtocolVer());
					try {
						// Video parameters
						if(!CommonMethod.isStrNotNull(cameraInfoString))
						{
							handler.obtainMessage(102, 3, 3).sendToTarget();
							Log.i(TAG ,"protocolControl command 10003 cameraInfoString is null");
							return;
						}
						JSONObject jsonObject = (JSONObject) new JSONTokener(cameraInfoString).nextValue();  
						// videoParm, basicInfo, settingParm and channelResquestResult are fetched
						// outside their inner try blocks, so a missing key among them jumps to the
						// outer catch and posts arg2 4. A bad value inside a section is only
						// printed, and the remaining sections still run.
						String videoParmString = jsonObject.getString("videoParm");  
						try 
						{
							JSONObject j = (JSONObject) new JSONTokener(videoParmString).nextValue();  
							// Numeric fields arrive as strings and are converted with
							// Integer.parseInt. The first field that fails skips the rest of its
							// section, and setters that already ran stay applied.
							cc.setBitRate(Integer.parseInt(j.getString("bitRate")));
							cc.setResolution(Integer.parseInt(j.getString("resolution")));
							cc.setFrameRate(Integer.parseInt(j.getString("fps")));
							cc.setFilpHor(Integer.parseInt(j.getString("horizontalFlip")));
							cc.setFilpVer(Integer.parseInt(j.getString("verticalFlip")));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Basic system parameters
						String basicInfoString = jsonObject.getString("basicInfo");  
						try 
						{
							JSONObject j = (JSONObject) new JSONTokener(basicInfoString).nextValue();
							cc.setFirmwareVersion(j.getString("firmware"));
							cc.setProductModel(j.getString("model"));
							cc.setHardwareVersion(j.getString("hardware"));
							cc.setProductType(j.getString("type"));
							cc.setMac(j.getString("mac"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						String settingParmString = jsonObject.getString("settingParm");
						try {
							JSONObject j = (JSONObject) new JSONTokener(settingParmString).nextValue();
							cc.setNightVisionStatus(Integer.parseInt(j.getString("nightVision")));
							// A flag is true only for the exact string "1". Any other value,
							// including "true", gives false.
							cc.setNetworkLightStatus(j.getString("stateVision").equals("1")?true:false);
							cc.setOSDDisplay(j.getString("osd").equals("1")?true:false);
							cc.setStoreFirmwareLogToSDCard(j.getString("logSd").equals("1")?true:false);
							cc.setStoreFirmwareLogToUSBFlash(j.getString("logUdisk").equals("1")?true:false);
							cc.setOpenTelnet(j.getString("telnet").equals("1")?true:false);
							if(CommonMethod.compareVersion(cc.getFirmwareVersion(), "3.9.1.63") != 1)
								cc.setTimezone(j.getString("tz"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Channel Ready Status
						String channelResquestResultString = jsonObject.getString("channelResquestResult");  
						try 
						{
							JSONObject j = (JSONObject) new JSONTokener(channelResquestResultString).nextValue();
							cc.setIsVideoChannelReady(j.getString("video").equals("1")?true:false);
							cc.setIsAudioChannelReady(j.getString("audio").equals("1")?true:false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// record type
						try {
							// Type "1" enables continuous recording and "2" enables dynamic
							// recording. Any other value disables both.
							String recordTypeString = jsonObject.getString("recordType");
							JSONObject j = (JSONObject) new JSONTokener(recordTypeString).nextValue();
							String recordType = j.getString("type");
							cc.setContinuousRecordEnabled(recordType.equals("1")?true:false);
							cc.setDynamicRecordEnabled(recordType.equals("2")?true:false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						//SDcard 
						try {
							String sdParm = jsonObject.getString("sdParm");
							Log.i(TAG ,"=================10003============+sdParam===" + sdParm);
							JSONObject j = (JSONObject) new JSONTokener(sdParm).nextValue();
							// status is stored twice: as a presence flag, where only "1" counts,
							// and as the raw integer state. capacity and free are parsed as long.
							cc.setHasSDCard(j.getString("status").equals("1")?true : false);
							cc.setSdcardState(Integer.parseInt(j.getString("status")));
							cc.setTotalSDCardVolume(Long.parseLong(j.getString("capacity")));
							cc.setAvailableSDCardVolume(Long.parseLong(j.getString("free")));
						} catch (Exception e) {
							e.printStackTrace();
						}
						//USBFlash
						try {
							String uDiskParm = jsonObject.getString("uDiskParm");
							JSONObject j = (JSONObject) new JSONTokener(uDiskParm).nextValue();
							cc.setHasUSBFlash(j.getString("status").equals("1")?true : false);
							cc.setUsbFlashState(Integer.parseInt(j.getString("status")));
							cc.setTotalUSBFlashVolume(Long.parseLong(j.getString("capacity")));
							cc.setAvailableUSBFlashVolume(Long.parseLong(j.getString("free")));
						} catch (Exception e) {
							e.printStackTrace();
						}
						//获取报警区域
						try {
							String alarmAreaParm = jsonObject.getString("apartalarmParm");
							Log.i(TAG, "========alarmAreaParm==" + alarmAreaParm);
							JSONObject j = (JSONObject) new JSONTokener(alarmAreaParm).nextValue();
							// The alarm zone values are read with getInt, not parsed from strings
							// as in the other sections, and are passed in the order startX,
							// startY, longX, heightY.
							cc.setAlarmZoneType(j.getInt("type"));
							cc.setAlarmZoneParam(j.getInt("startX"),
									j.getInt("startY"), j.getInt("longX"),
									j.getInt("heightY"));
							Log.i(TAG, "=alarmType=" + j.getInt("type") + "=x=" + j.getInt("startX")
									+ "=length=" + j.getInt("longX") + "=y=" + j.getInt("startY") + "=height="
									+ j.getInt("heightY"));

						}catch (Exception e) {
							e.printStackTrace();
						}
						// Success needs both channel flags. If channelResquestResult failed to
						// parse, both flags keep the values ConnectControl held before this reply.
						if(!((cc.isVideoChannelReady() && cc.isAudioChannelReady())))
						{
							Log.i(TAG ,"protocolControl open channel failed. v="+ cc.isVideoChannelReady() +"    a="+ cc.isAudioChannelReady());
							handler.obtainMessage(102, 3, 5).sendToTarget();
							Log.i(TAG ,"protocolControl command 10003 failed");
							return;
						}
						// On success the ConnectControl object itself is the obj of message 21002.
						handler.obtainMessage(21002, 1, -1, cc).sendToTarget();
						Log.i(TAG ,"protocolControl connect success");
					} catch (Exception e) {
						e.printStackTrace();
						handler.obtainMessage(102, 3, 4).sendToTarget();
						Log.i(TAG ,"protocolControl command 10003 failed");
						return;
					}
				}
				else
				{
					// A connectionRes other than 1 posts 102 with arg1 3 and arg2 6.
					handler.obtainMessage(102, 3, 6).sendToTarget();
					Log.i(TAG ,"protocolControl command 10003 failed");
				}
				break;
			}
			// Most single-byte results from here on follow one of two patterns. The byte is either
			// compared with 1 and sent as a Boolean obj, or passed raw as arg1 with arg2 -1. Only
			// the what code differs.
			case 10011:
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10001, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			case 10021:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				try {
					// The whole payload is parsed as one JSON object. Success posts it as obj with
					// arg1 1; any failure posts arg1 2 with no obj.
					JSONObject jsonObject = (JSONObject) new JSONTokener(new String(camProtocolUtils.getData())).nextValue();
					handler.obtainMessage(10030, 1, -1, jsonObject).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(10030, 2, -1).sendToTarget();
					Log.i(TAG ,"protocolControl command 10021 failed");
				}
				break;
			}
			case 10023:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				try {
					JSONObject jsonObject = (JSONObject) new JSONTokener(new String(camProtocolUtils.getData())).nextValue();
					// Unlike 10021, a parse failure here posts no message.
					handler.obtainMessage(10031, jsonObject).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG ,"protocolControl command 10021 failed");
				}
				break;
			}
			case 10031: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10002, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10033: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10003, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10041: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10004, camProtocolUtils.getData()[0],-1).sendToTarget();
				break;
			}
			case 10043: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10005, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10051: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 6) {
					return;
				}
				// The raw payload array is passed on as obj without parsing. Only its minimum
				// length of 6 is checked here, and the same holds for the other raw-array cases
				// below with their own minimums.
				handler.obtainMessage(10006, camProtocolUtils.getData()).sendToTarget();
				break;
			}
			case 10053: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10007, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10061: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10008, camProtocolUtils.getData()[0],-1).sendToTarget();
				break;
			}
			case 10063: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10009, camProtocolUtils.getData()[0],-1).sendToTarget();
				break;
			}
			case 10071: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10010, camProtocolUtils.getData()[0]  == 1).sendToTarget();
				break;
			}
			case 10073: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				Log.i(TAG, "==========================SET_OSD_RESULT====="
						+ (camProtocolUtils.getData()[0] == 1));
				handler.obtainMessage(10011, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10081: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 2) {
					return;
				}
				// Two status bytes go out as arg1 and arg2.
				handler.obtainMessage(10033, camProtocolUtils.getData()[0] , camProtocolUtils.getData()[1]).sendToTarget();
				break;
			}
			case 10083: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10032, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10093: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10012, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10101: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				// data[0] is a signed byte used as a length. length - 1 is passed to
				// ByteOperator.byteArrayCut together with start offset 1, and the result is
				// decoded with the platform default charset into the String sent as obj.
				int length = camProtocolUtils.getData()[0];				
				byte[] bytes = ByteOperator.byteArrayCut(camProtocolUtils.getData(), 1, length-1);
				String string = new String(bytes);
				handler.obtainMessage(10074,string ).sendToTarget();
				break;
			}
			case 10103: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10073, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10121: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 5) {
					return;
				}
				handler.obtainMessage(10013, camProtocolUtils.getData()).sendToTarget();
				break;
			}
			case 10123: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10014, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10131: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 4) {
					return;
				}
				for (int i = 0; i < camProtocolUtils.getData().length; i++) {
				}
				handler.obtainMessage(10015, camProtocolUtils.getData()).sendToTarget();
				break;
			}
			case 10133: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 5) {
					return;
				}
				// The first four bytes form an int through ByteOperator.byteArray4int for arg1,
				// and byte 4 goes in arg2.
				int value = ByteOperator.byteArray4int(camProtocolUtils.getData(), 0);
				handler.obtainMessage(10016, value , camProtocolUtils.getData()[4]).sendToTarget();
				break;
			}
			case 10135: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				// Payload layout: a count byte, then 6-byte records of a 4-byte time, a status
				// byte and a second byte. Message 10057 is still posted, with an empty list, when
				// the count is 0.
				ArrayList<TimelapseTask> timelapseTasks = new ArrayList<TimelapseTask>();
				byte number = camProtocolUtils.getData()[0];
				if(number != 0){
					int index = 0;
					// The count is capped by how many whole records the payload holds. For
					// example, 14 bytes with a count of 3 gives (14 - 1) / 6 = 2, so only 2
					// records are read. A negative count byte makes the minimum negative, and the
					// loop reads nothing.
					int count = Math.min(number, (camProtocolUtils.getData().length - 1) / 6);
					//获取序列
					for (int i = 0; i < count; i++) {
						// index advances at the top of every pass, so record i starts at 1 + 6i.
						// Time is at that offset, status 4 bytes later and second 5 bytes later.
						// For example, for i = 1, index goes from 6 to 7, time is bytes 7..10,
						// status is byte 11 and second is byte 12.
						index++;
						int time = ByteOperator.byteArray4int(camProtocolUtils.getData(),index);
						index = index + 4;
						byte timelapseStatue = camProtocolUtils.getData()[index];
						index++;
						byte second = camProtocolUtils.getData()[index];
						// A record with time 0 or a status outside 1..3 is skipped with a log
						// line. Kept records get the value of
						// CommonMethod.getLocalTimeZoneInMinutes() and save type 1.
						if(time !=0 && (timelapseStatue == 1 || 
								timelapseStatue == 2 ||
								timelapseStatue == 3)){
							TimelapseTask timelapseTask = new TimelapseTask(time,timelapseStatue,second,CommonMethod.getLocalTimeZoneInMinutes());
							timelapseTask.setTimelapseSaveType(1);
							timelapseTasks.add(timelapseTask);
							Log.d(TAG, "=============timelapseStatue====="+timelapseStatue);
						}
						else {
							Log.i(TAG, "===================固件返回值error===timelapseStatue="+timelapseStatue);
						}
					}
				}
				handler.obtainMessage(10057, timelapseTasks).sendToTarget();
				break;
			}
			case 10141: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 4) {
					return;
				}
				handler.obtainMessage(10017, camProtocolUtils.getData()).sendToTarget();
				break;
			}
			case 10143: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				Log.i(TAG, "====================res.getData()=" + camProtocolUtils.getData()[0]);
				handler.obtainMessage(10018, camProtocolUtils.getData()[0] , -1).sendToTarget();
				break;
			}
			case 10151: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10019, camProtocolUtils.getData()[0] , -1).sendToTarget();
				break;
			}
			case 10161: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 7) {
					return;
				}
				handler.obtainMessage(10020, camProtocolUtils.getData()).sendToTarget();
				break;
			}
			case 10163: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10021, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10165:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10022,camProtocolUtils.getData()[0]).sendToTarget();
				break;
			}
			case 10167:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10023, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10169:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10024, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10171:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10025, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10173:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10026, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10175:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10027,camProtocolUtils.getData()[0]).sendToTarget();
				break;
			}
			case 10177:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 4)
				{
					return;
				}
				handler.obtainMessage(10028, camProtocolUtils.getData()).sendToTarget();
				break;
			}
			case 10179:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10029, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10191:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10034, camProtocolUtils.getData()[0],-1).sendToTarget();
				break;
			}
			case 10193:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				Log.w(TAG , "10193   " + camProtocolUtils.getData()[0] + "   " + ByteOperator.byteArrayToHexString(camProtocolUtils.getData()));
				handler.obtainMessage(10035, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10201:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 2)
				{
					return;
				}
				handler.obtainMessage(10036,camProtocolUtils.getData()[0],camProtocolUtils.getData()[1]).sendToTarget();
				break;
			}
			case 10203:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10037, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10205:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 2)
				{
					return;
				}
				byte switchValue = camProtocolUtils.getData()[0];
				byte sensitiveValue = camProtocolUtils.getData()[1];
				Log.i(TAG, "==switchValue==" + switchValue + "==sensitiveValue==" + sensitiveValue);
				handler.obtainMessage(10053,switchValue,sensitiveValue ).sendToTarget();
				break;
			}
			case 10207:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10054, camProtocolUtils.getData()[0] , -1).sendToTarget();
				break;
			}
			case 10221:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10038, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10231:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 28)
				{
					return;
				}
				handler.obtainMessage(10039, camProtocolUtils.getData()).sendToTarget();
				break;
			}
			case 10233:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 724)
				{
					return;
				}
				handler.obtainMessage(10040, camProtocolUtils.getData()).sendToTarget();
				break;
			}
			case 10241:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 9)
				{
					return;
				}
				byte nums = camProtocolUtils.getData()[0];
				int sendPeriod = ByteOperator.byteArray4int(camProtocolUtils.getData(), 1);
				int leavePeriod = ByteOperator.byteArray4int(camProtocolUtils.getData(), 5);
				// nums goes in arg1 and sendPeriod (bytes 1..4) in arg2, while leavePeriod (bytes
				// 5..8) is boxed as obj, because a Message has only two int arguments.
				handler.obtainMessage(10041, nums,sendPeriod,(Integer)leavePeriod).sendToTarget();
				break;
			}
			case 10243:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10042, camProtocolUtils.getData()[0] , -1).sendToTarget();
				break;
			}
			case 10251:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 2)
				{
					return;
				}
				handler.obtainMessage(10043, camProtocolUtils.getData()[0] ,camProtocolUtils.getData()[1] ).sendToTarget();
				break;
			}
			case 10253: 		
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				Log.i(TAG, "===========SET_SOUND_ALARM_RESULT========res.getData()[0]====" + camProtocolUtils.getData()[0]);
				handler.obtainMessage(10044, camProtocolUtils.getData()[0] , -1).sendToTarget();
				break;
			}
			case 10255:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 2)
				{
					return;
				}
				byte switStatus = camProtocolUtils.getData()[0];
				byte sensibilityValue = camProtocolUtils.getData()[1];
				handler.obtainMessage(10055,switStatus,sensibilityValue).sendToTarget();
				break;
			}
			case 10257:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10056, camProtocolUtils.getData()[0],-1).sendToTarget();
				break;
			}
			case 10261:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10045,camProtocolUtils.getData()[0],-1).sendToTarget();
				break;
			}
			case 10263:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10046, camProtocolUtils.getData()[0] , -1).sendToTarget();
				break;
			}
			case 10271:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10047, camProtocolUtils.getData()[0] , -1).sendToTarget();
				
				break;
			}
			case 10273:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10048, camProtocolUtils.getData()[0] , -1).sendToTarget();
				break;
			}
			case 10281:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 8)
				{
					return;
				}
				int sendCurTime = ByteOperator.byteArray4int(camProtocolUtils.getData(), 0);
				int sendInterval = ByteOperator.byteArray4int(camProtocolUtils.getData(), 4);
				// The two 4-byte ints at offsets 0 and 4 fill arg1 and arg2.
				handler.obtainMessage(10049, sendCurTime, sendInterval).sendToTarget();
				break;
			}
			case 10283:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10050,camProtocolUtils.getData()[0],-1).sendToTarget();
				break;
			}
			case 10291:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10062, camProtocolUtils.getData()[0] , -1).sendToTarget();
				break;
			}
			case 10293:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10063, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10301:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10051, camProtocolUtils.getData()[0] , -1).sendToTarget();
				break;
			}
			case 10303:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10052, camProtocolUtils.getData()[0] , -1).sendToTarget();
				break;
			}
			case 10311:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 5)
				{
					return;
				}
				Bundle bundle = new Bundle();
				// Note the byte order: byte 1 is x, byte 2 length, byte 3 y and byte 4 height. All
				// five are signed bytes widened to int in the Bundle.
				bundle.putInt("alarm_area_type", camProtocolUtils.getData()[0] );
				bundle.putInt("x", camProtocolUtils.getData()[1] );
				bundle.putInt("length", camProtocolUtils.getData()[2] );
				bundle.putInt("y", camProtocolUtils.getData()[3] );
				bundle.putInt("height", camProtocolUtils.getData()[4] );
				handler.obtainMessage(10059,bundle).sendToTarget();
				break;
			}
			case 10313:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10058,camProtocolUtils.getData()[0], -1).sendToTarget();
				break;
			}
			case 10331:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10064,camProtocolUtils.getData()[0],-1).sendToTarget();
				break;
			}
			case 10333:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10065, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10341:
			{	
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10075, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 10351:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 101)
				{
					return;
				}
				handler.obtainMessage(10066, camProtocolUtils.getData()).sendToTarget();
				break;
			}
			case 11003:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(25012,camProtocolUtils.getData()[0],-1).sendToTarget();
				break;
			}
			case 11007:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 7)
				{
					return;
				}
				// Builds one CruisePosition from byte 4 and the 2-byte int at offsets 5..6, with a
				// fixed third argument of 10. Bytes 0..3 are not read.
				CruisePosition cruisePosition = new CruisePosition(camProtocolUtils.getData()[4], ByteOperator.byteArray2int(camProtocolUtils.getData(), 5), 10);
				handler.obtainMessage(10067, cruisePosition).sendToTarget();
				break;
			}
			case 11009: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 2) {
					return;
				}
				handler.obtainMessage(25013, camProtocolUtils.getData()[0] ,
						camProtocolUtils.getData()[1]).sendToTarget();
				break;
			}
			case 11011: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				if (camProtocolUtils.getData()[0] > 0) {
					ArrayList<CruisePosition> cruisePosition = new ArrayList<CruisePosition>();
					// Payload layout: a count byte, then 4-byte records of one byte, a 2-byte int
					// and a last byte masked with 0xFF to stay unsigned. Record i starts at 1 +
					// 4i, and the count is capped by whole records. For example, 9 bytes with a
					// count of 5 gives min(5, 2) = 2. The capped count, not the raw byte, goes in
					// arg1.
					int count = Math.min(camProtocolUtils.getData()[0], (camProtocolUtils.getData().length - 1) / 4);
					for (int i = 0; i < count; ++i) {
						cruisePosition.add(new CruisePosition(camProtocolUtils.getData()[1 + i * 4 + 0],
								ByteOperator.byteArray2int(camProtocolUtils.getData(), 1 + i * 4 + 1), camProtocolUtils.getData()[1 + i * 4 + 3] & 0xFF));
					}
					handler.obtainMessage(21400, count,-1,cruisePosition).sendToTarget();
				} else {
					// A count byte of 0 or less posts 21400 with arg1 0 and no list.
					handler.obtainMessage(21400, 0,-1).sendToTarget();
				}
				break;
			}
			case 11013: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(21401,camProtocolUtils.getData()[0],-1).sendToTarget();
				break;
			}
			case 11015:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(21402, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 11017:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(21403, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 11019: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 5) {
					return;
				}
				int photoIndex = ByteOperator.byteArray4int(camProtocolUtils.getData(), 0);
				byte storeType = camProtocolUtils.getData()[4];
				// storeType goes in arg1 and the 4-byte photoIndex in arg2, the reverse of the
				// order in which they are read.
				handler.obtainMessage(10068, storeType, photoIndex).sendToTarget();
				break;
			}
			case 11021:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(21310, camProtocolUtils.getData()[0], -1).sendToTarget();
				break;
			}
			case 11023:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(21311, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 11031:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 7)
				{
					return;
				}
				int recordTime = ByteOperator.byteArray4int(camProtocolUtils.getData(), 0);
				byte storeType = camProtocolUtils.getData()[4];
				int recordIndex = ByteOperator.byteArray2int(camProtocolUtils.getData(), 5);
				// recordTime (bytes 0..3) goes in arg1, storeType (byte 4) in arg2, and the 2-byte
				// recordIndex (bytes 5..6) is boxed as obj.
				handler.obtainMessage(10069, recordTime, storeType, (Integer)recordIndex).sendToTarget();
				break;
			}
			case 11033: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10070, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 11035:{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					return;
				}
				handler.obtainMessage(10071, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			case 11037: {
				if (camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1) {
					return;
				}
				handler.obtainMessage(10072, camProtocolUtils.getData()[0] == 1).sendToTarget();
				break;
			}
			// Handles the challenge the same way as 10001 for the other frame format: status byte,
			// 16 challenge bytes, the same key choice and the same XXTEA steps. Here the reply is
			// command 142 built by C142_connectAuth and sent through TcpTool, and status outcomes
			// are reported as message 31007 with arg1 1.
			case 141: 
			{
				Log.w(TAG ,"protocolControl receive 141 data:" + ByteOperator.byteArrayToHexString(camProtocolUtils.getData()));
				if(camProtocolUtils.getData() == null || camProtocolUtils.getDataLength() < 17)
				{
					return;
				}
				
				if(camProtocolUtils.getData()[0] == 1 || camProtocolUtils.getData()[0] == 3)
				{
					CommandInfo cmd = ConnectControl.instance(this.mac).getCmdByAnsNum(141);
					if(cmd == null)
					{
						// Without a pending command for answer 141, 31007 is posted with arg2 -1.
						handler.obtainMessage(31007, 1, -1).sendToTarget();
						return;
					}
					
					String mac = cmd.getDeviceMac();
					
					byte[] tempBytes = new byte[16];
					
					System.arraycopy(camProtocolUtils.getData(), 1, tempBytes, 0, 16);
					
					String tempSecretk = "FFFFFFFFFFFFFFFF";
					String cameraSecretk = ConnectControl.instance(this.mac).getEnr();
					
					byte b = camProtocolUtils.getData()[0];
					
					if(b == 3)	//前后两次连接相同摄像端
					{
						if(cameraSecretk.length() >= 16)
						{
							tempSecretk = cameraSecretk.substring(0, 16);
							Log.w(TAG ," protocolControl 验证");
						}
						else
							Log.d(TAG ," protocolControl <16");
							
					}
					
					if(!tempSecretk.equals(""))
					{
						byte[] desByte = null;
						try{
							byte[] secretByteOrigin = tempSecretk.getBytes();   // 需要使用的秘钥
							byte[] secretByte = ByteOperator.reverseByteArray(secretByteOrigin);
							byte[] source = ByteOperator.reverseByteArray(tempBytes);   // 从摄像端接收到的数据
							byte[] dataRev = XXTEA.decrypt(source, secretByte);
							desByte = ByteOperator.reverseByteArray(dataRev);
						}catch (Exception e) 
						{
							e.printStackTrace();
							Log.d(TAG ,"protocolControl encrypt exception: " + e.getMessage());
						}

						byte[] controlCommand = CamCommand.C142_connectAuth(desByte);
						CommandInfo cmd142 = new CommandInfo(142,controlCommand,ConnectControl.instance(this.mac).getP2pID(), mac);
						
						if(cmd142 != null && cmd142.getResponseCode() > 0)
						{
							ConnectControl.instance(this.mac).cameraCmd.add(cmd142);
							Log.w(TAG ,"142 接收信息的队列一共有："+ConnectControl.instance(this.mac).cameraCmd.size());
						}
						
						// The reply is sent whether or not it was queued, and the boolean-style
						// send result used on the 10002 path is not checked here.
						TcpTool.instance().sendData(121,cmd142);
					}
					else
					{
						handler.obtainMessage(31007, 1, -2).sendToTarget();
						Log.d(TAG ,"local protocolControl command 141 failed");
					}
				}
				else if(camProtocolUtils.getData()[0] == 2)	//固件升级中
				{
					Log.i(TAG ,"local protocolControl camera is updating");
					handler.obtainMessage(31007, 1, 2).sendToTarget();
				}
				else if(camProtocolUtils.getData()[0] == 4)
				{
					Log.i(TAG ,"local protocolControl camera is checking enr");
					handler.obtainMessage(31007, 1, 4).sendToTarget();
				}
				else
				{
					Log.d(TAG ,"local protocolControl receive unknown command");
					handler.obtainMessage(31007, 1, camProtocolUtils.getData()[0]).sendToTarget();
				}
				break;
			}
			case 143:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 1)
				{
					Log.w(TAG ,"protocolControl command 143, getProtocolText() null or nothing");
					return;
				}
				
				// A pending command registered for answer 143 must exist. Otherwise 31007 is
				// posted with arg1 3 and arg2 1.
				CommandInfo cmd142 = ConnectControl.instance(this.mac).getCmdByAnsNum(143);
				if(cmd142 == null)
				{
					handler.obtainMessage(31007, 3, 1).sendToTarget();
					Log.i(TAG ,"protocolControl command 143 cmd142 null");
					return;
				}
				
				// Status 1 posts 31008. Anything else posts 31007 with arg1 and arg2 both 0,
				// unlike the 31007 messages of case 141, which set arg1 to 1.
				if(camProtocolUtils.getData()[0] == 1)
				{
					handler.obtainMessage(31008).sendToTarget();
				}
				else
				{
					handler.obtainMessage(31007).sendToTarget();	
				}
				
				break;
			}
			case 243:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 5)
				{
					Log.w(TAG ,"protocolControl command 243, getProtocolText() null or nothing");
					return;
				}
				
				// Cases 243, 245 and 247 need at least five bytes but read only byte 4. Case 243
				// compares it with 2; the other two compare it with 1.
				if(camProtocolUtils.getData()[4] == 2)
				{
					handler.obtainMessage(31009).sendToTarget();
				}
				else
				{
					handler.obtainMessage(31010).sendToTarget();
				}
				break;
			}
			case 245:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 5)
				{
					Log.w(TAG ,"protocolControl command 245, getProtocolText() null or nothing");
					return;
				}
				
				if(camProtocolUtils.getData()[4] == 1)
				{
					handler.obtainMessage(31011).sendToTarget();
				}
				else
				{
					handler.obtainMessage(31012).sendToTarget();
				}
				break;
			}
			case 247:
			{
				if(camProtocolUtils.getData() == null || camProtocolUtils.getData().length < 5)
				{
					Log.w(TAG ,"protocolControl command 247, getProtocolText() null or nothing");
					return;
				}
				
				if(camProtocolUtils.getData()[4] == 1)
				{
					handler.obtainMessage(25015).sendToTarget();
				}
				else
				{
					handler.obtainMessage(25014).sendToTarget();
				}
				break;
			}
			// Unknown codes post nothing; only the info log above records them.
			default:
				break;
		}
	}
	
	
}
