/*
 * Opens a UDP channel that listens for datagrams on one local port and hands each one to a
 * callback, while the inherited send methods reach the remote address. The parent constructor
 * binds the send socket to the remote port plus one. This constructor binds a second socket to
 * that same port, which works because both sockets turn on address reuse before binding. run holds
 * UdpTool's shared multicast lock for the whole receive loop and releases it when the loop ends.
 */
package com.DravoMex.UdpTool;

import android.os.Message;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;

/**
 *
 *         接收数据接口：单端口接收处理
 */

public class  UDPReceiveThread extends UDPSendThread
{

	private static final String TAG = "UDPReceiveThread";
	DatagramSocket receiveSocket;

	private DatagramPacket receivePacket;

	private String udpID = "";

	/**
	 * Holds only this thread's own entry, keyed by udpID. A received datagram is reported only
	 * while that entry is present.
	 */
	private HashMap<String, Message> mMessageCache;

	private UDPModelCallBack callback; // 数据回调函数

	public UDPReceiveThread(Message message, UDPModelCallBack cb)
	{
		super(message);
		com.DravoMex.utils.Log.d("UDPReceiveThread" + TAG, "start  isCreatSucc is " + isCreatSucc);
		if (isCreatSucc)
		{
			mMessageCache = new HashMap<String, Message>();
			this.udpID = ""+message.arg1;
			this.callback = cb;
			try{
				receiveSocket = new DatagramSocket(null);
				receiveSocket.setReuseAddress(true);
				receiveSocket.bind(new InetSocketAddress(message.arg2+1));
				receiveSocket.setBroadcast(true);

				mMessageCache.put(udpID,message);
			}catch (Exception e){
				com.DravoMex.utils.Log.e(TAG + " UDPReceiveThread:", "IP:" + message.obj + " port:" + message.arg2);
				if (receiveSocket != null)
				{
					receiveSocket.close();
				}
				// The send socket opened by the parent is closed as well, and isCreatSucc is reset
				// so UdpTool neither registers nor starts this thread.
				sendSocket.close();
				isCreatSucc = false;
			}
		} else
		{
			com.DravoMex.utils.Log.d("UDPReceiveThread" + TAG, " start isCreatSucc is false");
		}
	}

	public void run()
	{
		super.run();

		try
		{
			if (UdpTool.lock != null)
			{
			   	UdpTool.lock.acquire();
			}
		}
		catch (Exception e)
		{
			com.DravoMex.utils.Log.d(TAG, "lock excption="+e.toString());
			e.printStackTrace();
		}
		// The loop ends only through isStop. UDPStop sets it, and any exception also sets it here
		// after closing the socket. That includes the exception raised when UDPStop closes the
		// socket during a blocked receive.
		while (!isStop)
		{
			try
			{
				// 数据缓冲区
				byte[] revBuf = new byte[1024];
				// 创建数据包对象
				if (receiveSocket.isClosed() == false)
				{
					// No timeout is set on this socket, so receive waits until a datagram arrives
					// or the socket is closed. A datagram longer than the 1024-byte buffer is cut
					// to 1024 bytes.
					receivePacket = new DatagramPacket(revBuf, revBuf.length);
					receiveSocket.receive(receivePacket);
				}
				if (mMessageCache.get(udpID) != null)
				{
					Message m = new Message();
					// What 116 and arg1 match the Message built in UdpTool.create, so one callback
					// shared by several channels can tell them apart by arg1.
					m.what = 116;
					m.arg1 = Integer.parseInt(udpID);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ip", receivePacket.getAddress().getHostAddress());
					// Only the bytes of the received datagram are passed on, trimmed to the packet length.
					map.put("data", Arrays.copyOfRange(receivePacket.getData(), receivePacket.getOffset(), receivePacket.getOffset() + receivePacket.getLength()));
					m.obj = map;
					// The callback runs on this receive thread, so the next datagram is not read
					// until it returns.
					callback.returnMsg(null, m);
				}
			}
			catch (Exception e)
			{
				com.DravoMex.utils.Log.e(TAG + " run", "recive thread :udp socket recive Exception:" + e.getMessage());
				if (receiveSocket != null)
				{
					receiveSocket.close();
				}
				isStop = true;
				e.printStackTrace();
			}
		}

		try
		{
			if (UdpTool.lock != null)
			{
				 UdpTool.lock.release();
			}
		}
		catch (Exception e)
		{
			com.DravoMex.utils.Log.d(TAG, "lock excption="+e.toString());
			 e.printStackTrace();
		}
	}
}
