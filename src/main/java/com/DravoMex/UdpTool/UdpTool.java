/*
 * Keeps a process-wide registry of UDP channels, each identified by an integer udpID stored as a
 * decimal string key. instance creates the single object on first use and obtains the Wi-Fi
 * multicast lock that receive threads hold while they run. create builds a Message carrying the
 * ID, port and IP and constructs a UDPReceiveThread from it. Only when construction succeeds does
 * it record the thread in both maps and start it. sendData finds the thread by ID and delegates to
 * its send methods. UDPStop and stopAllUDP end threads and remove their entries, so those IDs can
 * be created again.
 */
package com.DravoMex.UdpTool;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 *         UDP通讯 工具类，提供创建和控制UDP端口的接口，发送和接收数据的回传接口 模块内部的UDP端口采用一个标识来进行区分 如果不同的UDP
 *         共用同一接收函数，就需要该标识进行区分;
 */
public class UdpTool
{

	private static final String TAG = "UdpTool";
	public static WifiManager wifi = null;
	/**
	 * Shared by all receive threads, which acquire it when run starts and release it when their
	 * loop ends. It stays null if setup failed, and the threads then skip both calls. Android
	 * multicast locks are reference-counted by default, so the lock stays held until every thread
	 * that acquired it has released it.
	 */
	public static WifiManager.MulticastLock lock = null;
	private static UdpTool udpTool = null;
	// 记录udpID--message
	private HashMap<String, Message> mMessageCache = new HashMap<String, Message>();
	// 记录udpID--thread
	private Map<String, UDPReceiveThread> threadCollection = new HashMap<String, UDPReceiveThread>();;

	private UdpTool()
	{
	}

	/**
	 * The context is used only on the first call; later calls return the existing object and
	 * ignore it.
	 */
	public static UdpTool instance(Context context)
	{
		if (udpTool == null)
		{
			udpTool = new UdpTool();
			
			try
			{	
				wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				lock = wifi.createMulticastLock("WyzeWiFi");
			}
			catch (Exception e)
			{
				com.DravoMex.utils.Log.d(TAG, "init wifimanager exception="+e.toString());
				e.printStackTrace();
			}
		}
		return udpTool;
	}

	/**
	 * 
	 * @param udpID
	 *            用来通过UDP线程索引找到MESSAGE
	 * @param IP
	 *            设备IP地址
	 * @param port
	 *            设备UDP端口
	 * @param callBackThread
	 *            设备回传的数据msg传回的线程
	 * @return 返回true-线程创建成功，返回false-线程创建失败
	 */
	public boolean create(int udpID, String IP, int port, UDPModelCallBack callBackThread)
	{
		// A registered ID is rejected before any socket is opened, so a second create with the
		// same ID leaves the first channel untouched.
		if(mMessageCache.get(""+udpID) != null){
			com.DravoMex.utils.Log.d(TAG+" create", "create mMessageCache.get(udpID) is not null!");
			return false;
		}

		Message message = new Message();
		message.what = 116;
		message.arg1 = udpID;
		message.arg2 = port;
		message.obj = IP;

		UDPReceiveThread udpReceiveThread = new UDPReceiveThread(message, callBackThread);

		// On failure the thread is neither registered nor started; its constructors have already
		// closed the sockets they opened.
		if (udpReceiveThread.isCreatSucc)
		{
			com.DravoMex.utils.Log.d(TAG, udpID + " isCreatSuc");
			mMessageCache.put(""+udpID, message);
			threadCollection.put(""+udpID, udpReceiveThread);
			udpReceiveThread.start();
			com.DravoMex.utils.Log.d(TAG, "ReceiveThread.start");
			return true;
		} else {
			com.DravoMex.utils.Log.d(TAG+" create", "create udpReceiveThread.isCreatSucc is false!");
			return false;
		}
	}

	public boolean sendData(int udpID, byte[] msg)
	{
		boolean sendSuc = false;
		// create fills both maps together and UDPStop clears both together, so once this lookup
		// succeeds the thread lookup normally does too.
		if (mMessageCache.get(""+udpID) != null)
		{

			UDPReceiveThread iReceiveThread = threadCollection.get(""+udpID);
			if (iReceiveThread != null)
			{
				sendSuc = iReceiveThread.sendData(msg);
			} else{
				com.DravoMex.utils.Log.d(TAG+" sendData", "sendData udpReceiveThread is null!");
			}
		} else {
			com.DravoMex.utils.Log.d(TAG+" sendData", "sendData mMessageCache.get(udpID) is null!");
		}
		// False covers both an unknown ID and a failed send.
		return sendSuc;
	}
	
	public boolean sendData(int udpID, byte[] msg,int timer,int interval)
	{
		boolean sendSuc = false;
		com.DravoMex.utils.Log.d(TAG, "sendData 4p to "+udpID);
		com.DravoMex.utils.Log.d(TAG, "mMessageCache size "+mMessageCache.size());
		if (mMessageCache.get(""+udpID) != null)
		{
			UDPReceiveThread iReceiveThread = threadCollection.get(""+udpID);
			if (iReceiveThread != null)
			{
				// Blocks the caller for about timer times interval ms.
				sendSuc = iReceiveThread.sendData(msg,timer,interval);
			}else{
				com.DravoMex.utils.Log.d(TAG+" sendData", "sendData udpReceiveThread is null!");
			}
		} else{
			com.DravoMex.utils.Log.d(TAG+" sendData", "sendData mMessageCache.get(udpID) is null!");
		}
		return sendSuc;
	}

	/**
	 * @param udpID
	 * @return true-停止成功，false-停止失败
	 */
	public boolean UDPStop(String moduleID, int udpID)
	{

		if (mMessageCache.get(""+udpID) != null)
		{
			UDPReceiveThread ireceiveThread = threadCollection.get(""+udpID);
			if (ireceiveThread != null)
			{
				try
				{
					// The stop flag and interrupt come first, then both map entries are removed so
					// the ID can be created again. A receive in progress does not answer the
					// interrupt; closing the sockets ends it and frees the port.
					ireceiveThread.isStop = true;
					ireceiveThread.interrupt();
					ireceiveThread.receiveSocket.close();
					ireceiveThread.sendSocket.close();
					threadCollection.remove(""+udpID);
					mMessageCache.remove(""+udpID);
					return true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					com.DravoMex.utils.Log.d(TAG+"UDPStop", "UDPStop Exception!   "+e.getMessage());
					return false;

				}
			} else {
				return false;
			}
		} else {
			com.DravoMex.utils.Log.d(TAG+"UDPStop", "UDPStop mMessageCache.get(udpID.toString()) is null!");
			return false;
		}
	}

	/**
	 * stop all udp threads
	 */
	public boolean stopAllUDP(String moduleID){
		try{
			// 遍历键的副本，UDPStop会从mMessageCache中移除
			Iterator<String> iter = new ArrayList<String>(mMessageCache.keySet()).iterator(); // 键
			while (iter.hasNext())
			{
				// Keys are written as decimal strings of int IDs by create, so parsing them back
				// succeeds for those entries.
				int udpID = Integer.parseInt(iter.next().toString());

				// The first failed stop returns false at once, and any channels not yet reached
				// stay running and registered.
				if(!this.UDPStop(TAG + moduleID, udpID))
					return false;
			}

		}
		catch (Exception e)
		{
			com.DravoMex.utils.Log.d(TAG+" stopAllUDP", "stopAllUDP exception");
			return false;
		}
		return true;
	}

	/**
	 * True only while a channel with this ID is registered, that is, between a successful create
	 * and its UDPStop.
	 */
	public boolean isIndexAvilible(int index){
		return mMessageCache.get(""+index) != null;
	}

}
