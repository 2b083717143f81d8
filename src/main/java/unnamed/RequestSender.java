/*
 * Builds signed POST requests against the base URL from resources. Each request starts from
 * default params (version, platform, device id and device type 1) merged with the caller's map.
 * SignUtil computes a sign from the query string and the encrypted device id. The request then
 * goes to a new RequestTask, which picks the body encoding. The tag given to the constructor
 * reaches the presenter as extraTag.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.valnolor.baselib.R;
import com.valnolor.baselib.network.RequestInfo;

import java.util.HashMap;

public class RequestSender {

	private boolean ready = false;
	private Context context;
	private String tag;
	private String baseUrl;
	/**
	 * Caller entries merged in with putAll replace defaults that have the same key.
	 */
	protected HashMap<String, String> params;

	public RequestSender(Context context) {
		this.context = context;
		params = new HashMap<String, String>();
		params.put("version", context.getString(R.string.version));
		params.put("platform", context.getString(R.string.platform));
		params.put("deviceIdentify", AppContext.getInstance().getUuid());
		params.put("deviceType", "1");
        baseUrl = context.getString(R.string.url);
	}

	public RequestSender(Context context, String tag) {
		this(context);
		this.tag = tag;
	}

	public void send(HashMap map, RequestInfo info, Class<?> cls, PresenterCallback callback) {
        // Default timeouts are 20 s connect and 30 s read and write, with a URL-encoded body.
        sendWithTimeouts(map, info, cls, callback, 20, 30, 30);
    }

    public void sendWithTimeouts(HashMap map, RequestInfo info, Class<?> cls, PresenterCallback callback, int connect, int read, int write) {
		if (map != null)
			params.putAll(map);
		// The sign is computed from the params after the merge and only then put into them.
		String sign = SignUtil.md5(SignUtil.buildQueryString(params),
				SignUtil.encryptString(AppContext.getInstance().getUuid()));
		params.put("sign", sign);
		// The request URL and params are logged only when the is_test resource is true.
		if (AppContext.getInstance().getResources().getBoolean(R.bool.is_test)) {
			Log.d("NetWork", "the request is " + baseUrl + info.getUrl() + " " + params);
		}
		new RequestTask(this.context, info.getOperationType(), callback, this.tag).executeWithTimeouts(baseUrl + info.getUrl(), params, cls, connect, read, write);
	}

	public void sendDefault(RequestInfo info, Class<?> cls, PresenterCallback callback) {
		send(null, info, cls, callback);
	}
	
	/**
	 * Goes through RequestTask.execute, which uses the default timeouts and a FormBody.
	 */
	public void sendForm(HashMap<String, String> map, RequestInfo info, Class<?> cls, PresenterCallback callback) {
		if (map != null)
			params.putAll(map);
		String sign = SignUtil.md5(SignUtil.buildQueryString(params),
				SignUtil.encryptString(AppContext.getInstance().getUuid()));
		params.put("sign", sign);
		new RequestTask(this.context, info.getOperationType(), callback, this.tag).execute(baseUrl + info.getUrl(), params, cls);
	}

    public void sendMultipartWithTimeouts(HashMap<String, String> map, RequestInfo info, Class<?> cls, PresenterCallback callback, int connect, int read, int write) {
		if (map != null)
			params.putAll(map);
		String sign = SignUtil.md5(SignUtil.buildQueryString(params),
				SignUtil.encryptString(AppContext.getInstance().getUuid()));
		params.put("sign", sign);
		if (AppContext.getInstance().getResources().getBoolean(R.bool.is_test)) {
			Log.d("NetWork", "the request is " + baseUrl + info.getUrl() + " " + params);
		}
		new RequestTask(this.context, info.getOperationType(), callback, this.tag).executeMultipartWithTimeouts(baseUrl + info.getUrl(), params, cls, connect, read, write);
	}
	
	public void download(HashMap<String, String> map, RequestInfo info,PresenterCallback callback) {
		if (map != null)
			params.putAll(map);
		String sign = SignUtil.md5(SignUtil.buildQueryString(params),
				SignUtil.encryptString(AppContext.getInstance().getUuid()));
		params.put("sign", sign);
		// The image result arrives through PresenterCallback.onBitmap.
		new RequestTask(context, info.getOperationType(), callback, this.tag).download(baseUrl + info.getUrl(),params);
	}
	
}
