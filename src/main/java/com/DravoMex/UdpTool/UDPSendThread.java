/*
 * Holds one UDP socket aimed at a fixed remote address and port, taken from a Message whose obj is
 * the host string and whose arg2 is the remote port. The constructor resolves the host, binds
 * locally to the remote port plus one and enables broadcast. It sets isCreatSucc only when every
 * step succeeds, and the subclass checks that flag before using the socket. Both sendData methods
 * reuse the resolved address and report failure by returning false rather than throwing. run is
 * empty here, so the thread does work only when a subclass overrides it.
 */
package com.DravoMex.UdpTool;

import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 *
 *         向一个地址发送数据的接口
 */

public class UDPSendThread extends Thread
{
	private static final String TAG = "UDPSendThread";
	public boolean isCreatSucc = false;
	/**
	 * Checked by the receive loop in UDPReceiveThread; UdpTool sets it when stopping a channel.
	 */
	public boolean isStop = false;
	public DatagramSocket sendSocket;
	public DatagramPacket sendPacket;
	private InetAddress serverAddress; 

	private int port;

	/* 超时时间10秒 */
	private static final int UDP_SEND_TIMEOUT = 1000 * 10;

	public UDPSendThread(Message message)
	{
		try
		{
			com.DravoMex.utils.Log.d("UDPSendThread", "UDPSendThread(message msg) start");


				/* 服务器IP地址和端口 */
			serverAddress = InetAddress.getByName((String) message.obj);
			port = message.arg2;

			sendSocket = new DatagramSocket(null);
			sendSocket.setReuseAddress(true);
			sendSocket.bind(new InetSocketAddress(message.arg2+1));
			com.DravoMex.utils.Log.d("UDPSendThread", " send ip:"+serverAddress.toString()+" port: "+port);
			sendSocket.setBroadcast(true);
			// SO_TIMEOUT limits receive calls on this socket; send calls are not bounded by it.
			sendSocket.setSoTimeout(UDP_SEND_TIMEOUT);
			isCreatSucc = true;
		}
		catch (Exception e)
		{
			com.DravoMex.utils.Log.d("UDPSendThread", "UDPSendThread(message msg) exception: "+e.getMessage());
			e.printStackTrace();
			if (sendSocket != null)
			{
				sendSocket.close();
			}
			isCreatSucc = false;
		}
	}

	public void run()
	{

	}
	
	public boolean sendData(byte[] sendBuf)
	{
		try
		{
			if (sendSocket != null)
			{
				// A new packet is built on each call so its length matches sendBuf exactly.
				sendPacket = new DatagramPacket(sendBuf, sendBuf.length, serverAddress, port);
			}
			sendSocket.send(sendPacket);

			return true;
		}
		catch (SocketException e)
		{
			com.DravoMex.utils.Log.e(TAG+"UDPSent", "udp Send SocketException:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
		catch (UnknownHostException e)
		{
			com.DravoMex.utils.Log.e(TAG+"UDPSent", "udp Send UnknownHostException:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
		catch (IOException e)
		{
			com.DravoMex.utils.Log.e(TAG+"UDPSent", "udp Send SocketExIOExceptionception:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
		catch (Exception e)
		{
			com.DravoMex.utils.Log.e(TAG+"UDPSent", "udp Send Exception:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean sendData(byte[] sendBuf,int timer,int interval)
	{
		try
		{
			if (sendSocket != null)
			{
				sendPacket = new DatagramPacket(sendBuf, sendBuf.length, serverAddress, port);
			}
			// Sends the same packet timer times and sleeps interval ms after each send, the last
			// one included. Because sleep is static, the calling thread sleeps, not this one.
			// Example: timer 3 and interval 200 send three packets and block the caller about 600
			// ms. With timer 0 or less, nothing is sent and the method still returns true. An
			// interrupt during sleep leaves the loop through the last catch and returns false.
			while(timer-->0)
			{
				sendSocket.send(sendPacket);
				sleep(interval);
			}
			return true;
		}
		catch (SocketException e)
		{
			com.DravoMex.utils.Log.e(TAG+"UDPSent", "udp Send SocketException:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
		catch (UnknownHostException e)
		{
			com.DravoMex.utils.Log.e(TAG+"UDPSent", "udp Send UnknownHostException:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
		catch (IOException e)
		{
			com.DravoMex.utils.Log.e(TAG+"UDPSent", "udp Send SocketExIOExceptionception:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
		catch (Exception e)
		{
			com.DravoMex.utils.Log.e(TAG+"UDPSent", "udp Send Exception:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	
	@Override
	protected void finalize()
	{
		// Closing here releases the bound local port if the object is collected without having
		// been stopped.
		try
		{
			if (sendSocket != null)
			{
				sendSocket.close();
			}
			super.finalize();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

}
