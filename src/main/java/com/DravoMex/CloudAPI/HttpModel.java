/*
 * Sends HTTPS POST requests to a server base address picked by C.serverName and hands the results
 * to a CloudCallBack. request() wraps the full URL and JSON body in a Message, records it in the
 * message cache under the request ID as a string, and runs an HttpsRequestWorkerTask on the shared
 * thread pool. The task posts the JSON, and onPostExecute removes both map entries before calling
 * returnMsg. While an ID is still in the message cache, a new request with that ID is answered at
 * once with a failure. updateRequest instead form-encodes a string map, posts it on a plain thread
 * and passes the URL-decoded body to returnUpdateMsg.
 */
package com.DravoMex.CloudAPI;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.DravoMex.utils.C;
import com.DravoMex.utils.CommonMethod;
import com.DravoMex.utils.Log;
import com.DravoMex.utils.PropertiesTool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpModel {

	private final String TAG = "HttpModel";
	/**
	 * Connect timeout in milliseconds (20 s), applied only in sendPostHttpRequest; updateRequest
	 * sets its own 10 s value.
	 */
	private final int HTTP_CONNECT_TIMEOUT = 20000;

	/**
	 * Read timeout in milliseconds (30 s); the updateRequest path sets no read timeout.
	 */
	private final int HTTP_READ_TIMEOUT = 30000;

	/**
	 * Keys of the map that request() stores in Message.obj and sendPostHttpRequest reads back, so
	 * both sides must use these same constants.
	 */
	private static final String URL_TAG = "url";
	private static final String PARAM_TAG = "param";
	private boolean isDecode = false;
	private boolean isEncode = false;

	// HTTP Response State
	public static final int HTTPMODEL_RETURN_SUCCESS = 101;
	public static final int HTTPMODEL_RETURN_FAILED = 102;

	/**
	 * Shared instance created lazily by instance().
	 */
	private static HttpModel httpModel = null;

	/**
	 * Pending requests keyed by the decimal string of httpID; an entry exists from request() until
	 * onPostExecute or a cancel removes it.
	 */
	private Map<String, Message> mMessageCache;

	/**
	 * Running tasks under the same string keys, kept so the cancel methods can reach them.
	 */
	private Map<String, HttpsRequestWorkerTask> taskCollection;

	/**
	 * Held weakly so the shared instance does not keep a Context alive; get() can then return
	 * null, and that null is what the callbacks receive.
	 */
	private WeakReference<Context> context;

	private static final String HTTP_ENCODING_TAG = "UTF-8";

	private HttpModel(Context context) {
		this.context = new WeakReference<>(context);
		mMessageCache = new HashMap<>();
		taskCollection = new HashMap<>();
	}

	/**
	 * Only the Context of the first call is kept; later calls return the existing instance and
	 * ignore their argument.
	 */
	protected static HttpModel instance(Context context) {
		if (null == httpModel)
			httpModel = new HttpModel(context);
		return httpModel;
	}

	/**
	 * Returns false if the ID is already pending or an exception is thrown before the task is
	 * queued, and true otherwise. The method is synchronized, so its cache check and insert are
	 * not interleaved with other request or updateRequest calls.
	 */
	protected synchronized boolean request(int httpID, String url, JSONObject param,
			CloudCallBack httpCallBack) {
		Log.d(TAG, "httpID=" + httpID);
		Log.w(TAG, "url=" + url);
		if(param != null)
        {
            Log.w(TAG, "param=" + param.toString());
        }else
        {
            Log.d(TAG, "no param");
        }
		try {

			// Example: request(5, ...) while ID 5 is still pending makes the callback receive
			// what=102, arg1=5, arg2=20001, and the earlier request carries on.
			Message msgCache = getMessageFromMemoryCache(httpID+"");
			if (null != msgCache) {
				Log.e(TAG, "find request cache, return! " + httpID);
				Message msgReturnCache = new Message();
				msgReturnCache.what = HTTPMODEL_RETURN_FAILED;
				msgReturnCache.arg1 = httpID;
				msgReturnCache.arg2 =20001;
				httpCallBack.returnMsg(context.get(), msgReturnCache);
				return false;
			}
			Map<String, Object> msgMap = new HashMap<>();

			Log.i(TAG,"request: "+ PropertiesTool.addrProps().getProperty("URL_BASE_OFFICIAL"));
			Log.i(TAG,"request: "+ url);
			// If the server name matches none of the three, no URL entry is stored; the connection
			// attempt in sendPostHttpRequest then throws and is reported as a failure with arg2
			// 20000.
			if (C.serverName.equals("Official")) {
				msgMap.put(URL_TAG, PropertiesTool.addrProps().getProperty("URL_BASE_OFFICIAL") + url);
			} else if (C.serverName.equals("Test")){
				msgMap.put(URL_TAG, PropertiesTool.addrProps().getProperty("URL_BASE_TEST") + url);
			} else if (C.serverName.equals("Pre"))
			{
				msgMap.put(URL_TAG, PropertiesTool.addrProps().getProperty("URL_PRE_DEPLOYMENT") + url);
			}
			// A null param becomes an empty object, so the body sent is "{}".
			if (null == param) {
				param = new JSONObject();
			}

			msgMap.put(PARAM_TAG, param);

			Message message = new Message();
			// The worker task reads only arg1 and obj of this message, not what.
			message.what = 100;
			message.arg1 = httpID;
			message.obj = msgMap;

			// The entry is written before the task starts, so a repeat call made before completion
			// is caught by the check above.
			addMessageToMemoryCache(httpID+"", message);

			HttpsRequestWorkerTask task = new HttpsRequestWorkerTask(httpCallBack);

			if (null == taskCollection.get(httpID)) {
				// Stored under the string ID so cancelRequest can find it; THREAD_POOL_EXECUTOR
				// lets requests run concurrently rather than one after another on AsyncTask's
				// default serial executor.
				taskCollection.put(httpID+"", task);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, message);
			} else {
				Log.e(TAG, "find request task cache, return! " + httpID);
				Message msgReturnCache = new Message();
				msgReturnCache.what = HTTPMODEL_RETURN_FAILED;
				msgReturnCache.arg1 = httpID;
				msgReturnCache.arg2 = 20001;
				httpCallBack.returnMsg(context.get(), msgReturnCache);
				Log.d(TAG, "request: repeat!!!!!!");
			}

			return true;
		} catch (Exception e) {
			Log.e(HTTP_ENCODING_TAG, "http model send:" + e.toString());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Posts form fields on a new thread that is not recorded in either map, so it has no duplicate
	 * check and cannot be cancelled. It returns true at once. returnUpdateMsg runs on that
	 * background thread and only on success; a failure is only logged.
	 */
	protected synchronized boolean updateRequest(int httpID, final String url, final Map<String, String> param,
			final CloudCallBack httpCallBack) {
		Log.d(TAG, "httpID=" + httpID);
		Log.w(TAG, "url=" + url);
		if(param != null)
		{
			Log.w(TAG, "param=" + param.toString());
		}else
		{
			Log.d(TAG, "no param");
		}

		new Thread() {

			@Override
			public void run() {
				String path = "";
				String result = "";
				HttpsURLConnection con = null;
				OutputStream outStream = null;
				InputStream inStream = null;
				try {
					byte[] buffer = new byte[1024];
					StringBuilder parseParam = new StringBuilder("");
					// Builds key=value pairs joined by '&', with values URL-encoded as UTF-8 and
					// keys left as given, then drops the trailing '&'. Example: {a:"x y"} gives
					// "a=x+y".
					if (param != null && !param.isEmpty()) {
						for (Map.Entry<String, String> entry : param
								.entrySet()) {
							parseParam.append(entry.getKey());
							parseParam.append('=');
							parseParam.append(URLEncoder.encode(entry.getValue(),"utf-8"));
							parseParam.append('&');
						}
						parseParam.deleteCharAt(parseParam.length() - 1);
					}


					byte[] data = parseParam.toString().getBytes();
					Log.w(TAG, ":sendPOSTRequestForInputStream param" + parseParam.toString());
					String apiUrlBase = "";
					// The Pre server uses the same update base as Official; an unmatched name
					// leaves the base empty, so the URL is just url.
					if (C.serverName.equals("Official")) {
						apiUrlBase = PropertiesTool.addrProps().getProperty(
								"URL_BASE_UPDATE_OFFICIAL");
					} else if (C.serverName.equals("Test")){
						apiUrlBase = PropertiesTool.addrProps().getProperty(
								"URL_BASE_UPDATE_TEST");
					}else if (C.serverName.equals("Pre"))
					{
						apiUrlBase = PropertiesTool.addrProps().getProperty(
								"URL_BASE_UPDATE_OFFICIAL");
					}
					URL httpRequestUrl = new URL(apiUrlBase + url);
					path = httpRequestUrl.toString();
					con = (HttpsURLConnection) httpRequestUrl
							.openConnection();
					con.setConnectTimeout(10 * 1000);
					con.setRequestMethod("POST");

					con.setDoOutput(true);
					con.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					con.setRequestProperty("Content-Length",
							String.valueOf(data.length));
					Log.w(TAG, ":sendPOSTRequestForInputStream PathInfo :" +path + "  " +parseParam.toString());
					// The body is written and the stream closed before the response is read;
					// getInputStream throws for HTTP error statuses, and that lands in the catch
					// below.
					outStream = con.getOutputStream();
					outStream.write(data);
					outStream.flush();
					outStream.close();

					inStream = con.getInputStream();
					ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
					int len = 0;
					while ((len = inStream.read(buffer)) != -1) {
						bodyBytes.write(buffer, 0, len);
					}
					// Decoded with the platform default charset, then URL-decoded as UTF-8 before
					// delivery.
					result = new String(bodyBytes.toByteArray());
					Message msg = new Message();
					msg.obj= URLDecoder.decode(result, "utf-8");

					httpCallBack.returnUpdateMsg(msg);
				} catch (Exception e) {
					Log.e(HTTP_ENCODING_TAG, "http model send:" + e.toString());
					e.printStackTrace();

				} finally {
					// Runs on success and failure alike, so streams are closed and the connection
					// released in both cases.
					CommonMethod.closeQuietly(outStream);
					CommonMethod.closeQuietly(inStream);
					if (con != null) {
						con.disconnect();
					}
				}
			}
		}.start();

		return true;
	}

	/**
	 * One task per request; it carries that request's callback from creation to onPostExecute.
	 */
	class HttpsRequestWorkerTask extends AsyncTask<Message, Void, Message> {
		CloudCallBack httpCallBack;

		public HttpsRequestWorkerTask(CloudCallBack httpCallBack){
			this.httpCallBack = httpCallBack;
		}


		@Override
		protected Message doInBackground(Message... params) {
			Message requestMsg = params[0];
			Message msg = new Message();
			String repString = sendPostHttpRequest(requestMsg);
			if (!repString.equals("")) {
				msg.what = HTTPMODEL_RETURN_SUCCESS;
				msg.arg1 = requestMsg.arg1;
				msg.obj = repString;
			} else {
				msg.what = HTTPMODEL_RETURN_FAILED;
				msg.arg1 = requestMsg.arg1;
				msg.arg2 = 20000;
				msg.obj = repString;
				Log.e(TAG, "request time out!");
			}
			return msg;
		}

		@Override
		protected void onPostExecute(Message msg) {
			super.onPostExecute(msg);
			Message msgCache = getMessageFromMemoryCache(msg.arg1+"");
			if (null != msgCache) {
				mMessageCache.remove(msg.arg1+"");
				taskCollection.remove(msg.arg1+"");
				httpCallBack.returnMsg(context.get(),msg);
			}
		}


		/**
		 * Reads the URL and JSON body from the request map, posts the JSON as application/json and
		 * returns the response text, or "" on any exception.
		 */
		private String sendPostHttpRequest(Message msg) {
			String returnMsgStr = "";
			String url = "";
			HttpsURLConnection con = null;
			OutputStream outStream = null;
			InputStream inStream = null;
			try {
				byte[] buffer = new byte[1024];
				Map map = (HashMap) msg.obj;
				JSONObject sendJson = (JSONObject) map.get(PARAM_TAG);
				int httpID = msg.arg1;
				url = (String) map.get(URL_TAG);
				Log.d(TAG,"sendPostHttpRequest: " +url);
				byte[] data;
				if (null != sendJson) {
					data = sendJson.toString().getBytes();
				} else {
					// Fallback that sends an empty body; request() always stores a non-null
					// object.
					data = new byte[0];
				}
				URL httpRequestUrl = new URL(url);
				con = (HttpsURLConnection) httpRequestUrl
						.openConnection();
				con.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
				con.setReadTimeout(HTTP_READ_TIMEOUT);
				con.setRequestMethod("POST");

				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Content-Length",
						String.valueOf(data.length));

				outStream = con.getOutputStream();
				outStream.write(data);
				outStream.flush();
				outStream.close();

				inStream = con.getInputStream();
				ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
				int len = 0;
				while ((len = inStream.read(buffer)) != -1) {
					bodyBytes.write(buffer, 0, len);
				}
				returnMsgStr = new String(bodyBytes.toByteArray());
				if (isDecode) {
					returnMsgStr = URLDecoder.decode(returnMsgStr, "UTF-8");
				}



			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, " send Request exception：" + e.getCause());
				returnMsgStr = "";
			} finally {
				CommonMethod.closeQuietly(outStream);
				CommonMethod.closeQuietly(inStream);
				if (con != null) {
					con.disconnect();
				}
			}
			Log.v("HttpsRequestWorkerTask", "returnMsgStr=====>>："+url+":" + returnMsgStr);
			return returnMsgStr;
		}
	}

	/**
	 * Keeps the first message stored for a key and never overwrites it.
	 */
	private void addMessageToMemoryCache(String key, Message msg) {
		if (null == getMessageFromMemoryCache(key)) {
			mMessageCache.put(key, msg);
		}
	}

	private Message getMessageFromMemoryCache(String key) {
		return mMessageCache.get(key);
	}

	/**
	 * cancel(false) does not interrupt a request already on the network, but the task then skips
	 * onPostExecute, so no callback runs; both maps are emptied.
	 */
	public void cancelAllRequest() {
		Log.d(TAG, "cancelAllRequest");
		try {
			if(taskCollection != null && taskCollection.size()>0)
			{
				for (String key : taskCollection.keySet()) {
					taskCollection.get(key).cancel(false);
				}
				taskCollection.clear();
			}
			if(mMessageCache != null)
			{
				mMessageCache.clear();
			}

		}catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG,"error:"+e.getMessage());
		}
	}

	/**
	 * Same as cancelAllRequest for a single ID; an ID that is not pending is ignored.
	 */
	public void cancelRequest(int httpID) {
		if(taskCollection!=null && taskCollection.get(""+httpID)!= null)
		{
			taskCollection.get(""+httpID).cancel(false);
			taskCollection.remove(""+httpID);
			Log.d(TAG,"移除 taskCollection = "+httpID);
		}
		if(mMessageCache.get(""+httpID) != null)
		{
			mMessageCache.remove(""+httpID);
			Log.d(TAG,"移除 mMessageCache = "+httpID);
		}

	}

}
