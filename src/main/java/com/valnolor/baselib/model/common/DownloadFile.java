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
 * @ClassName: DownloadFile
 * @Description: 文件下载
 */
public class DownloadFile extends BaseMode {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6344643868156046897L;
	public Body body;

	/**
	 * Null when no body was parsed. Also null when the body came without errMsg, so null alone
	 * does not tell the two apart.
	 */
	@Override
	public String errMsg() {
		return body != null ? body.errMsg : null;
	}

	/**
	 * 文件下载
	 * @param context
	 * @param fileId
	 * @param callback
	 * @param url
	 */
	public static void download(Context context, String fileId, PresenterCallback callback,String url) {
		// A new sender is built on every call for the given url. Nothing is reused between
		// downloads.
		RequestSender sender = new RequestSender(context,url);
		HashMap<String, String> request = new HashMap<>();
		request.put("fileId", fileId);
		// Goes through download instead of sendForm, so no response class is passed. fileId is the
		// only field sent.
		sender.download(request, RequestInfo.DOWNLOAD_FILE, callback);
	}

	public static class Body extends BaseBody {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 5270583208976299650L;
		public Data data;
	}

	public static class Data implements Serializable {

		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 3507053750477125382L;
		/**
		 * 文件路径
		 */
		public String file;
	}
}
