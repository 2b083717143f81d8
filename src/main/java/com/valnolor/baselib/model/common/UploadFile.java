/*
 * Sends a file to the upload endpoint and describes the reply. upload() builds a map with
 * fileType, file and mime, opens a RequestSender on the given url, and posts the map as a form
 * under RequestInfo.UPLOAD_FILD. The reply's body.data carries the fileId and filePath, and
 * errMsg() reads body.errMsg when body is present.
 */
package com.valnolor.baselib.model.common;

import android.content.Context;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.baselib.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.PresenterCallback;
import unnamed.RequestSender;

/**
 * @ClassName: UploadFile
 * @Description: 文件上传
 */
public class UploadFile extends BaseMode {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 8036455004868746669L;
	/**
	 * Candidate values for upload's fileType argument. These constants are public static but not
	 * final, so any code can reassign them for every later caller.
	 */
	public static String CERT_FRONT = "CERT_FRONT"; // 身份证正面
	public static String CERT_BACK = "CERT_BACK";  // 身份证反面
	public static String HEAD_IMG = "HEAD_IMG"; // 头像
	public static String FACE_IMG = "FACE_IMG";   // 面部识别照片

	/**
	 * Same non-final caveat as the fileType values above.
	 */
	public static String IMAGE_JPEG_JPG = "IMAGE_JPEG_JPG";  // 图片
	public static String IMAGE_PNG_PNG = "IMAGE_PNG_PNG";  //png格式的图片
	
	public Body body;

	@Override
	public String errMsg() {
		return body != null ? body.errMsg : null;
	}

	/**
	 * 上传文件
	 * @param file
	 *            base64编码文件
	 * @param fileType
	 *            文件类型
	 * @param context
	 * @param callback
	 * @param mime
	 * @param url
	 */
	public static void upload(Context context, String file, String fileType,String mime, PresenterCallback callback,String url) {
		RequestSender sender = new RequestSender(context,url);
		HashMap<String, String> request = new HashMap<>();
		request.put("fileType", fileType);
		// file is sent as a single string value, as the parameter doc says: base64 text, not a
		// stream, so the whole file sits in memory inside the map.
		request.put("file", file);
		request.put("mime", mime);

		// Passing UploadFile.class names the model the reply is read into, unlike
		// DownloadFile.download, which uses sender.download with no class.
		sender.sendForm(request, RequestInfo.UPLOAD_FILD, UploadFile.class, callback);
	}

	public static class Body extends BaseBody {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 8181401211118010132L;
		public Data data;
	}

	public static class Data implements Serializable {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 2758466517990742408L;
			
		/**
		 * 文件id
		 */
		public String fileId;
		
		/**
		 * 头像路径
		 */
		public String filePath;
			
	}

	

}
