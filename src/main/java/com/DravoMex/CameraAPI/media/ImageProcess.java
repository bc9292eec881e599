/*
 * Static Android helpers that decode, downsample, rotate, encode and save bitmaps, and fetch
 * images or files over HTTP or HTTPS. Local decoding first reads only the image bounds, then picks
 * an inSampleSize with one of two ratio rules and decodes again at reduced size. Network work
 * reports back through a caller-supplied Handler: the image fetch posts one Message carrying the
 * Bitmap or null, and the file download posts a sequence of codes for connecting, total length,
 * per-chunk progress, and finish or failure. Failures are logged and turned into null, false, an
 * empty string or a failure message rather than thrown.
 */
package com.DravoMex.CameraAPI.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;

import com.DravoMex.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ImageProcess {
	public static final String TAG = "ImageProcesss: ";
	/**
	 * Shared by every downloadVideo call as the connect timeout in milliseconds; the read timeout
	 * is this plus 5000, so 20000 ms with the default.
	 */
	public static int downloadVideoTimeout = 15000;
	public static final int DOWN_VIDEO_LENGTH = 53;//传递下载文件大小
	public static final int DOWN_VIDEO_RATE = 52;//传递下载文件进度
	public static final int DOWN_VIDEO_CONNECTING=54;//开始连接服务器
	/**
	 * Together with the codes above, these are the Message.what values downloadVideo sends to its
	 * Handler; 50 ends a successful download and 51 any failed one.
	 */
	public static final int DOWN_FILE_FINISHED=50;
	public static final int DOWN_FILE_FAILED=51;

	/**
	 * Encodes the bitmap as lossless PNG and then as Base64 with the DEFAULT flag, which breaks
	 * output into lines. A null bitmap or any encoding exception yields the empty string instead
	 * of throwing.
	 */
	public static String PicPathToBase64(Bitmap bitmap) {
		Log.d(TAG,"  PicPathToBase64 begin");
		String stringBase64 = "";
		try {

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

			byte[] byteArray = outputStream.toByteArray();

			stringBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

		} catch (Exception e) {
			return "";

		}

		Log.d("stringBase64===", stringBase64+"   ===>" + stringBase64.length());

		return stringBase64;

	}
	
	/**
	 * Returns true only for the MEDIA_MOUNTED state, so storage that is mounted read-only or
	 * absent gives false.
	 */
	public static boolean isHaveSdcard(){
		boolean flag=true;
		String sDStateString = android.os.Environment.getExternalStorageState();
		if (!sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)){
			flag=false;
		}
		return flag;
	}

	/**
	 * Round-trips the bitmap through PNG bytes so that getPicFromByteArray can optionally decode
	 * it again downsampled. Returns null for a null bitmap, a failed compress or any exception.
	 */
	public static Bitmap uriToBitmap(ContentResolver cr,Bitmap bitmap,boolean isRequestSmallPreview,int desWidth,int desHeight) {
		if (bitmap==null) {
			Log.d(TAG, "uriToBitmap pic is null =========");
			return null;
		}else {
			Log.d(TAG, "uriToBitmap pic is not null");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		try {
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)) {
				byte[] bytes=baos.toByteArray();
				baos.flush();
				baos.close();
				return getPicFromByteArray(bytes, isRequestSmallPreview, desWidth, desHeight);
			}else {
				return null;
			}
		} catch (Exception e) {
			Log.e(TAG,":uriToBitmap uriToBitmap Constructor 2 error 1:"+e.getMessage());
			return null;
		}
	}

	/**
	 * When a small preview is requested, the first decode fills only outWidth and outHeight, which
	 * calculateCompressRate turns into a sample size for the second, real decode.
	 * inJustDecodeBounds must be reset to false before that second call, or it would again return
	 * no pixels.
	 */
	private static Bitmap getPicFromByteArray(byte[] bytes,boolean isRequestSmallPreview,int desWidth,int desHeight) {
		if (bytes != null) {
			if (isRequestSmallPreview) {
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
				options.inSampleSize = calculateCompressRate(options, desWidth, desHeight);
				options.inJustDecodeBounds = false;
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			}else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		return null;
	}


	/**
	 * Uses the larger of the two rounded ratios, so the decoded image fits within the target in
	 * both dimensions. Example: a 4000x3000 source with a 1000x1000 target gives height ratio
	 * round(3.0)=3 and width ratio round(4.0)=4, so 4 is returned. A source already within the
	 * target keeps 1.
	 */
	private static int calculateCompressRate(BitmapFactory.Options options, int desWidth, int desHeight) {


		final int picHeight = options.outHeight;
		final int picWidth = options.outWidth;
		int inSampleSize = 1;
		if (picHeight > desHeight || picWidth > desWidth) {
			final int rateHeight = Math.round((float) picHeight
					/ (float) desHeight);
			final int rateWidth = Math.round((float) picWidth
					/ (float) desWidth);
			inSampleSize = rateHeight > rateWidth ? rateHeight : rateWidth;
		}
		return inSampleSize;

	}

	/**
	 * Returns null for a null or empty path, a missing file, any exception, or an OutOfMemoryError
	 * during decoding; BitmapFactory.decodeFile itself also yields null for undecodable content.
	 */
	public static Bitmap getImage(String path) {
		if(path==null||path.equals("")){
			Log.e(TAG,":getImage(String path) 地址参数path为空"+path);
			return null;
		}
		try {
			File imgFile = new File(path);
			if (imgFile.exists()) {
				return BitmapFactory.decodeFile(path);
			} else {
				Log.d(TAG, "file not exist");
			}
		} catch (Exception e) {
			Log.d(TAG,":getImage(String path) catch 错误信息"+e.getMessage());
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			Log.d(TAG,":getImage(String path) catch 错误信息"+e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Creates missing directories, then names the file when needed. Without a name it uses the
	 * current millis divided by 10000, which changes only every ten seconds, so two unnamed saves
	 * within that window write the same file and the later one overwrites it. A name with no dot
	 * gets ".png" appended, while a name with any dot is kept as is, even though PNG data is
	 * always written.
	 */
	public static boolean SaveImageToPath(String path,String fileName,Bitmap bitmap) {
		Log.i(TAG, "SaveImageToPath path="+path);
		Log.i(TAG, "SaveImageToPath fileName="+fileName);
		Log.i(TAG, "SaveImageToPath bitmap="+bitmap);
		if(path==null ||path.length()==0){
			Log.d(TAG,":SaveImageToPath 文件路径为空  path = "+path);
			return false;
		}
		File storageDir = new File(path);
		if(!storageDir.exists()){
			storageDir.mkdirs();
		}
		if (fileName==null||fileName.equals("")) {
			long timeMark=System.currentTimeMillis()/10000;
			fileName=timeMark+".png";
		}else {
			if (fileName.indexOf(".")<0) {
				fileName=fileName+".png";
			}
		}
		try {
			File pictureFile = new File(storageDir, fileName);
			pictureFile.createNewFile();
			FileOutputStream fileStream = new FileOutputStream(pictureFile);
			// The file is created and opened before the null check, so a null bitmap has to close
			// the stream and delete the empty file before returning false.
			if(bitmap!=null){
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
				fileStream.flush();
				fileStream.close();				
			}else {
				fileStream.close();
				pictureFile.delete();
				Log.d(TAG,":SaveImageToPath 需要保存的图片文件为空  bitmap="+bitmap);
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Same flow as the overload above, but passes the caller's quality to compress; PNG is
	 * lossless, and Android ignores the quality value for this format.
	 */
	public static boolean SaveImageToPath(String path,String fileName,Bitmap bitmap,int quality) {
		Log.i(TAG, "SaveImageToPath path="+path);
		Log.i(TAG, "SaveImageToPath fileName="+fileName);
		Log.i(TAG, "SaveImageToPath bitmap="+bitmap);
		if(path==null ||path.length()==0){
			Log.d(TAG,":SaveImageToPath 文件路径为空  path = "+path);
			return false;
		}
		File storageDir = new File(path);
		if(!storageDir.exists()){
			storageDir.mkdirs();
		}
		if (fileName==null||fileName.equals("")) {
			long timeMark=System.currentTimeMillis()/10000;
			fileName=timeMark+".png";
		}else {
			if (fileName.indexOf(".")<0) {
				fileName=fileName+".png";
			}
		}
		try {
			File pictureFile = new File(storageDir, fileName);
			pictureFile.createNewFile();
			FileOutputStream fileStream = new FileOutputStream(pictureFile);
			if(bitmap!=null){
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileStream);
				fileStream.flush();
				fileStream.close();
			}else {
				fileStream.close();
				pictureFile.delete();
				Log.d(TAG,":SaveImageToPath 需要保存的图片文件为空  bitmap="+bitmap);
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	/**
	 * 目前用来下载图片
	 */
	public static void UploadImage(final Handler imageHandler,String picUrl){  
		// Every outcome sends exactly one Message whose what stays at the default 0, with obj set
		// to the decoded Bitmap or to null, so the handler must check obj for null. The call
		// blocks on network I/O and so cannot run on the main thread.
		if(picUrl==null||picUrl.equals("")){
			Log.d(TAG,":UploadImage(Handler imageHandler,String picUrl) piuUrl 为空 ");
			Message mm = new Message();
			mm.obj = null;
			imageHandler.sendMessage(mm);
			return;
		}
		try {
			URL url = new URL(picUrl);
			// Only the URL scheme, ignoring case, decides which connection class is used.
			if (url.getProtocol().equalsIgnoreCase("https")) {
				HttpsURLConnection httpUrl = (HttpsURLConnection) url.openConnection();  
				httpUrl.setDoInput(true);  
				InputStream inputStream = httpUrl.getInputStream(); 
				if (inputStream!=null) {
					// decodeStream returns null when the response body is not a decodable image,
					// and that null is passed on as the message object.
					final Bitmap pic=BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					Message mm = new Message();
					mm.obj = pic;
					imageHandler.sendMessage(mm);
				}else {
					Message mm = new Message();
					mm.obj = null;
					imageHandler.sendMessage(mm);
					Log.d(TAG,":UploadImage(Handler imageHandler,String picUrl) inputStream为空 ");
				}
			}else{
				HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();  
				httpUrl.setDoInput(true);  
				InputStream inputStream = httpUrl.getInputStream(); 
				if (inputStream!=null) {
					final Bitmap pic=BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					Message mm = new Message();
					mm.obj = pic;
					imageHandler.sendMessage(mm);
				}else {
					Message mm = new Message();
					mm.obj = null;
					imageHandler.sendMessage(mm);
					Log.d(TAG,":UploadImage(Handler imageHandler,String picUrl) inputStream为空 ");
				}
			}
		} catch (Exception e) {
			Log.d(TAG, ":UploadImage(Handler imageHandler,String picUrl) ==="+e.getMessage());
			Message mm = new Message();
			mm.obj = null;
			imageHandler.sendMessage(mm);
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole content stream into memory through readStream and then decodes it,
	 * optionally downsampled. Any exception, including an OutOfMemoryError that readStream
	 * rethrows as IOException, results in null.
	 */
	public static  Bitmap uriToBitmap(ContentResolver cr, Uri uri,boolean isRequestSmallPreview,int desWidth,int desHeight) {
		Bitmap bitmap=null;
		try {
			bitmap=getPicFromByteArray(readStream(cr.openInputStream(Uri.parse(uri.toString()))), isRequestSmallPreview, desWidth, desHeight);
		} catch (Exception e) {
			Log.e(TAG, ":uriToBitmap uriToBitmap error:" + e.getMessage());
		}
		return bitmap;
	}

	/**
	 * Copies the stream in 1024-byte chunks into an in-memory buffer and closes the input stream
	 * when done. An OutOfMemoryError while copying closes the stream and is rethrown as an
	 * IOException, so callers catching Exception see it.
	 */
	private static byte[] readStream(InputStream inputStream) throws IOException {
			byte[] buffer = new byte[1024];
			int len = 0; 
			ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
			try {
				 
				while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
					bos.write(buffer, 0, len);
					buffer=new byte[1024];
				}
			} catch (java.lang.OutOfMemoryError e) {
				Log.e(TAG, ":readStream UriToBitmap  readStream OOM error : "+e.getMessage());
				inputStream.close();
				throw new IOException("readStream out of memory");
			}
			byte[] data = bos.toByteArray(); 
			bos.close();
			inputStream.close();
			return data; 
	} 

	/**
	 * Being a synchronized static method, it holds the class lock, so only one download runs at a
	 * time across all callers. Messages arrive in this order: DOWN_VIDEO_CONNECTING,
	 * DOWN_VIDEO_LENGTH with arg1 as the content length (-1 when the server does not send one),
	 * one DOWN_VIDEO_RATE per read with arg1 as that chunk's byte count, so the receiver must add
	 * them up, and finally DOWN_FILE_FINISHED or DOWN_FILE_FAILED. A null handler returns silently
	 * without doing anything.
	 */
	@SuppressWarnings("resource")
	public synchronized static void downloadVideo(String remoteUrl,String dirPath,String fileName,Handler hdl){
		Log.d(TAG, "downloadVideo remoteUrl="+remoteUrl+",dirPath="+dirPath+",fileName="+fileName);
		if (hdl==null) {
			return;
		}
		if (remoteUrl==null||remoteUrl.equals("")) {
			Log.d(TAG, "remoteUrl is empty");
			hdl.sendEmptyMessage(DOWN_FILE_FAILED);
			return;
		}
		if (dirPath==null||dirPath.equals("")) {
			Log.d(TAG, "dirPath is empty");
			hdl.sendEmptyMessage(DOWN_FILE_FAILED);
			return;
		}
		File dirFile=new File(dirPath);
		if (!dirFile.exists()||!dirFile.isDirectory()) {
			dirFile.mkdirs();
		}
		if (!dirFile.exists()||!dirFile.isDirectory()) {
			Log.d(TAG, "Directory create failed");
			hdl.sendEmptyMessage(DOWN_FILE_FAILED);
			return;
		}
		if (fileName==null||fileName.equals("")) {
			Log.d(TAG, "fileName is empty");
			hdl.sendEmptyMessage(DOWN_FILE_FAILED);
			return;
		}
		// Joins directory and file name with exactly one separator, e.g. "/a/b" and "v.mp4" give
		// "/a/b/v.mp4", as does "/a/b/".
		String name=dirPath;
		if (dirPath.endsWith(File.separator)) {
			name+=fileName;
		}else {
			name+=(File.separator+fileName);
		}
		HttpURLConnection httpUrlConn=null;
		HttpsURLConnection httpsUrlConn=null;
		InputStream inputStream=null;
		FileOutputStream fos=null;
		try {
			File targetFile=new File(name);
			// Any existing file is deleted so that createNewFile can report a real success or
			// failure for the fresh target.
			if (targetFile.exists()) {
				targetFile.delete();
			}
			boolean creatFileSuccessFlag=targetFile.createNewFile();
			if (!creatFileSuccessFlag) {
				Log.d(TAG, "target file create failed");
				hdl.sendEmptyMessage(DOWN_FILE_FAILED);
				return;
			}
			
			fos=new FileOutputStream(targetFile);
			URL url = new URL(remoteUrl);
			Log.d(TAG, "openConnection  start");
			if (url.getProtocol().equalsIgnoreCase("https")) {
				httpsUrlConn = (HttpsURLConnection) url.openConnection();
				httpsUrlConn.setConnectTimeout(downloadVideoTimeout);
				httpsUrlConn.setReadTimeout(downloadVideoTimeout+5*1000);
				hdl.sendEmptyMessage(DOWN_VIDEO_CONNECTING);
				httpsUrlConn.setDoInput(true);
				int httpUrlResponse=httpsUrlConn.getResponseCode();
				Log.d(TAG, "responseCode=="+httpUrlResponse);
				// Any status other than 200 deletes the empty target and fails, so redirects and
				// partial content are treated as errors.
				if (httpUrlResponse!=HttpURLConnection.HTTP_OK) {
					Log.d(TAG, "httpUrlResponse is not ok");
					targetFile.delete();
					hdl.sendEmptyMessage(DOWN_FILE_FAILED);
					return;
				}
				int contentLength=httpsUrlConn.getContentLength();
				Message msg=hdl.obtainMessage();
				msg.what=DOWN_VIDEO_LENGTH;
				msg.arg1=contentLength;
				hdl.sendMessage(msg);
				Log.d(TAG, "contentLength="+contentLength);
				inputStream=httpsUrlConn.getInputStream();
			}else {
				httpUrlConn = (HttpURLConnection) url.openConnection();
				httpUrlConn.setConnectTimeout(downloadVideoTimeout);
				httpUrlConn.setReadTimeout(downloadVideoTimeout+5*1000);
				hdl.sendEmptyMessage(DOWN_VIDEO_CONNECTING);
				httpUrlConn.setDoInput(true);
				int httpUrlResponse=httpUrlConn.getResponseCode();
				Log.d(TAG, "responseCode=="+httpUrlResponse);
				if (httpUrlResponse!=HttpURLConnection.HTTP_OK) {
					Log.d(TAG, "httpUrlResponse is not ok");
					targetFile.delete();
					hdl.sendEmptyMessage(DOWN_FILE_FAILED);
					return;
				}
				int contentLength=httpUrlConn.getContentLength();
				Message msg=hdl.obtainMessage();
				msg.what=DOWN_VIDEO_LENGTH;
				msg.arg1=contentLength;
				hdl.sendMessage(msg);
				Log.d(TAG, "contentLength="+contentLength);
				inputStream=httpUrlConn.getInputStream();
			}
			
			byte[] byteBlock=new byte[4096];
			int readLength=0;
			if (inputStream!=null&&fos!=null) {
				while ((readLength=inputStream.read(byteBlock))!=-1) {
					Log.d(TAG, "readLength="+readLength);
					Message rateMsg=hdl.obtainMessage();
					rateMsg.what=DOWN_VIDEO_RATE;
					rateMsg.arg1=readLength;
					hdl.sendMessage(rateMsg);
					fos.write(byteBlock, 0, readLength);
				}
				Log.d(TAG, "download finished");
				hdl.sendEmptyMessage(DOWN_FILE_FINISHED);
			}else {
				hdl.sendEmptyMessage(DOWN_FILE_FAILED);
				Log.d(TAG, ":downloadVideo inputStream is empty");
			}
			
		} catch (Exception e) {
			Log.d(TAG, ":downloadVideo error:"+e.getMessage());
			// File(dirPath, fileName) resolves to the same target as name, so a download that
			// fails midway leaves no partial file behind.
			File errFile=new File(dirPath,fileName);
			if (errFile.exists()) {
				errFile.delete();
			}
			hdl.sendEmptyMessage(DOWN_FILE_FAILED);
			e.printStackTrace();
		}finally{
			// Runs on every path, including the early non-200 returns, so the stream, file and
			// connection are released even after failure.
			try {
				if (fos!=null) {
					fos.close();
				}
				if (inputStream!=null) {
					inputStream.close();
				}
				if (httpsUrlConn!=null) {
					httpsUrlConn.disconnect();
				}
				if (httpUrlConn!=null) {
					httpUrlConn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
//	获取JPEG指定的属性
	public static int readPictureDegree(String path) {
		// Only the three pure rotation tags map to degrees; normal, flipped, transposed or missing
		// orientation, or an IOException while reading the file, all give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			Log.d(TAG, "orientation="+orientation);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

//	旋转图片
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
//	旋转图片 动作  
		Matrix matrix = new Matrix();
		// Rotation is about the origin; createBitmap computes the rotated bounds, so for 90 or 270
		// degrees a 400x300 input becomes 300x400. The final true enables filtering for angles
		// other than multiples of 90.
		matrix.postRotate(angle);
		Log.d(TAG,"angle2="+angle);
//		创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Same two-pass decode as getPicFromByteArray, but from a file and with the larger-ratio rule.
	 * The first decodeFile call returns null and only fills the bounds. A null path throws inside
	 * the try, so the method returns null.
	 */
	public static Bitmap compressBitmap(String picPath,int desWidth, int desHeight){
		Log.d(TAG,"compressBitmap path="+picPath+",  desWidth="+desWidth+",  desHeight="+desHeight);
		Bitmap bitmap =null;
		try {
			File mfile=new File(picPath);
			BitmapFactory.Options op=new BitmapFactory.Options();
			op.inJustDecodeBounds=true;
			bitmap=BitmapFactory.decodeFile(mfile.getAbsolutePath(),op);
			op.inSampleSize=calculateCompressRate(op, desWidth, desHeight);
			Log.d(TAG,"compressBitmap inSampleSize="+op.inSampleSize);
			op.inJustDecodeBounds=false;
			bitmap=BitmapFactory.decodeFile(mfile.getAbsolutePath(),op);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"compressBitmap err:"+e.getMessage());
		}
		return bitmap;
	}
	
	/**
	 * Sizes the bitmap from the drawable's intrinsic dimensions and uses RGB_565 only when the
	 * drawable reports itself opaque, keeping alpha otherwise. A drawable without an intrinsic
	 * size reports -1, and createBitmap rejects non-positive sizes with IllegalArgumentException.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),  
	            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);  

	    Canvas canvas = new Canvas(bitmap);   
	    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());   
	    drawable.draw(canvas);  
	    return bitmap;  
	}
	
	/**
	 * On API 12 and later the byte count comes from the bitmap itself; earlier versions multiply
	 * bytes per row by height, e.g. a 100x50 ARGB_8888 bitmap gives 400 x 50 = 20000 bytes.
	 */
	public static int getBitmapSize(Bitmap bitmap){  
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {  
			return bitmap.getByteCount();  
		}  
		    return bitmap.getRowBytes() * bitmap.getHeight();                
	} 
	
	/**
	 * Decodes at full size with no downsampling, and returns null on any exception.
	 */
	public static Bitmap getBitmapFromUri(Activity act,Uri uri) {
		  try {
			  Bitmap bitmap = MediaStore.Images.Media.getBitmap(act.getContentResolver(), uri);
			   return bitmap;
		  } catch (Exception e) {
				Log.e(TAG,"getBitmapFromUri Exception:"+e.getMessage());
				Log.e(TAG,"getBitmapFromUri Exception："+uri);
				e.printStackTrace();
			  return null;
		  }
		 }
	/**
	 * Example: a 4000x3000 source with a 1000x1000 target gives ratios 3 and 4, and 3 is returned,
	 * where calculateCompressRate would return 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
        // 计算出实际宽高和目标宽高的比率
        final int heightRatio = Math.round((float) height / (float) reqHeight);
        final int widthRatio = Math.round((float) width / (float) reqWidth);
        // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
        // 一定都会大于等于目标的宽和高。
        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
	
	/**
	 * Unlike compressBitmap, exceptions are not caught here, and the smaller-ratio rule can yield
	 * a larger bitmap than compressBitmap for the same target.
	 */
	public static Bitmap getSmallBitmap (String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 不去真的解析图片，只是获取图片的头部信息，包含宽高等；
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 使用获取到的inSampleSize值再次解析图片
        // 当inJustDecodeBounds设置为false的时候获取图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }
	
}
