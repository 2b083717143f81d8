/*
 * Sends HTTP POST requests with OkHttp and delivers results to a ResultCallback on the main
 * thread. The three body encodings share one flow. The body is built, keep-alive, JSON accept and
 * stored Cookie headers are added, and the request is enqueued. On a successful status any
 * Set-Cookie header is stored and the body is either parsed with Gson into the caller's class or
 * decoded as a Bitmap. Errors go through notifyError: 0001 for transport errors, 0002 for a bad
 * status or parse error, and 0003 when building or enqueueing throws. A parsed object is delivered
 * with code 0000.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import com.google.gson.Gson;
import com.valnolor.baselib.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkClient {

	private static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
	/**
	 * Each post call overwrites it with the URL, and the async callbacks read it only for log
	 * lines.
	 */
	private String requestTag;
	private OkHttpClient client;
	X509TrustManager trustManager = defaultTrustManager();

	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}
	private Handler handler;
	private Context context;
	
	public NetworkClient(Context context) {
		this(context, 20, 30, 30);
	}
	
	/**
	 * The arguments are seconds. When the is_verify resource is true they are ignored and fixed
	 * 20/30/30 timeouts apply.
	 */
	public NetworkClient(Context context,int connect,int read,int write) {
		this.context=context;
		if (this.context.getResources().getBoolean(R.bool.is_verify)) {
			applyDefaultTimeouts();
		}else{
			applyTimeouts(connect, read, write);
		}
        // OkHttp callbacks run on a worker thread, and the notify methods post through this
        // main-looper handler.
        handler = new Handler(context.getMainLooper());
	}

    private void applyTimeouts(int connect, int read, int write) {
        client = new OkHttpClient().newBuilder().connectTimeout(connect, TimeUnit.SECONDS).readTimeout(read, TimeUnit.SECONDS).writeTimeout(write, TimeUnit.SECONDS).build();
    }

    private void applyDefaultTimeouts() {
		client = new OkHttpClient().newBuilder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
	}

	public Call postEncoded(String url, HashMap<String, String> params, final ResultCallback callback,final Class<?> beanClass) {

		requestTag = url;

		Call call = null;
		// The body is built by hand. Each non-null value is URI-encoded and followed by &, keys
		// are appended as they are, and the substring below drops the final &; for example a=1 and
		// b=x y give a=1&b=x%20y. If no value is non-null, the buffer is empty, the substring
		// throws, and the catch reports code 0003.
		StringBuffer sbEncodedParams = new StringBuffer();
		for (String key : params.keySet()) {
			if (params.get(key) != null)
				sbEncodedParams.append(key + "=" + Uri.encode(params.get(key)) + "&");
		}
		try {
			RequestBody body = RequestBody.create(FORM_MEDIA_TYPE, sbEncodedParams.subSequence(0, sbEncodedParams.length() - 1).toString());
			Request request = buildRequest().url(url).post(body).build();
			call = client.newCall(request);
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					DebugSettings.log("NetWork", requestTag + " response ----->" + e.getMessage());
					// A timeout gets its own message; any other IOException is reported as busy
					// service or no network, both with code 0001.
					if (e instanceof SocketTimeoutException) {
						notifyError("0001","请求超时",callback);
					} else {
						notifyError("0001","服务繁忙或网络不可用",callback);
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()) {
						// Cookies are stored before parsing, so a body that fails to parse still
						// updates the stored cookie.
						saveCookies(response.headers());
						try {
							String s = response.body().string();
							DebugSettings.log("NetWork", requestTag + " response ----->" + s);
							Gson parser = new Gson();
							// A Gson exception lands in the catch and becomes code 0002.
							Object object = parser.fromJson(s, beanClass);
                            notifyObject("0000",object,callback);
						} catch (Exception e) {
							DebugSettings.log("NetWork", requestTag + " response ----->" + e.getMessage());
							notifyError("0002","数据解析错误",callback);
						}
					} else {
						DebugSettings.log("NetWork", requestTag + " response ----->请求失败");
						// Unsuccessful responses are closed here because their body is never read.
						response.close();
						notifyError("0002","网络请求错误",callback);
					}
				}
			});
		} catch (Exception e) {
			DebugSettings.log("NetWork", e.toString());
			notifyError("0003","网络请求错误",callback);
			// A null return means no request is in flight, and the error has already been posted.
			call = null;
		}
		return call;

	}

	public Call postForm(String url, HashMap<String, String> params, final ResultCallback callback, final Class<?> beanClass) {

		requestTag = url;

		Call call = null;
		// Unlike postEncoded, FormBody encodes both keys and values, and null params send an empty
		// form.
		FormBody.Builder formBuilder = new FormBody.Builder();
		if(params!=null){
			for (String key : params.keySet()) {
				if (params.get(key) != null)
					formBuilder.add(key, params.get(key));
			}
		}
		try {
			FormBody body = formBuilder.build();
			Request request = buildRequest().url(url).post(body).build();
			call = client.newCall(request);
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					if (e instanceof SocketTimeoutException) {
						notifyError("0001","请求超时",callback);
					} else {
						notifyError("0001","服务繁忙或网络不可用",callback);
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()) {
						saveCookies(response.headers());
						try {
							String s = response.body().string();
							DebugSettings.log("NetWork", requestTag + " response ----->" + s);
							Gson parser = new Gson();
                            Object object = parser.fromJson(s, beanClass);
                            notifyObject("0000", object, callback);
						} catch (Exception e) {
							notifyError("0002","数据解析错误",callback);
						}
					} else {
						response.close();
						notifyError("0002", "网络请求错误", callback);
					}
				}
			});
		} catch (Exception e) {
			DebugSettings.log("NetWork", e.toString());
			notifyError("0003","网络请求错误",callback);
			call = null;
		}
		return call;
	}
	
	/**
	 * Returns nothing; the decoded image goes to onBitmapLoaded.
	 */
	public void downloadBitmap(String url, HashMap<String, String> params, final ResultCallback callback) {
		
		FormBody.Builder formBuilder = new FormBody.Builder();
		if(params!=null){
			for (String key : params.keySet()) {
				if (params.get(key) != null)
					formBuilder.add(key, params.get(key));
			}
		}
		try {
			FormBody body = formBuilder.build();
			Request request = buildRequest().url(url).post(body).build();
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					if (e instanceof SocketTimeoutException) {
						notifyError("0001","请求超时",callback);
					} else {
						notifyError("0001","服务繁忙或网络不可用",callback);
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()) {
						saveCookies(response.headers());
						try {
							// decodeStream returns null for data it cannot decode, and that null
							// is delivered as the bitmap, not as an error.
							final Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
							notifyBitmap(bm, callback);
						} catch (Exception e) {
							notifyError("0002", "数据解析错误", callback);
						}
					} else {
						notifyError("0002", "网络请求错误", callback);
					}
					// The response is closed on both paths, after the stream has been read.
					response.close();
				}
			});
		} catch (Exception e) {
			DebugSettings.log("NetWork", e.toString());
			notifyError("0003","网络请求错误",callback);
		}
	}
	
	// Sends the parameters as a multipart form body.
	public Call postMultipart(String url, HashMap<String, String> params, final ResultCallback callback,final Class<?> beanClass) {

		requestTag = url;

		Call call = null;
		try {
			// Each non-null entry becomes a text form-data part.
			MultipartBody.Builder bodyBuilder=new MultipartBody.Builder().setType(MultipartBody.FORM);
			if(params!=null){
				for (String key : params.keySet()) {
					if (params.get(key) != null)
						bodyBuilder.addFormDataPart(key, params.get(key));
				}
			}
			Request request = buildRequest().url(url).post(bodyBuilder.build()).build();
			call = client.newCall(request);
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					DebugSettings.log("NetWork", requestTag + " response ----->" + e.toString());
					if (e instanceof SocketTimeoutException) {
						notifyError("0001","请求超时",callback);
					} else {
						notifyError("0001","服务繁忙或网络不可用",callback);
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()) {
						saveCookies(response.headers());
						try {
							String s = response.body().string();
							DebugSettings.log("NetWork", requestTag + " response ----->" + s);
							Gson parser = new Gson();
							Object object = parser.fromJson(s, beanClass);
                            notifyObject("0000", object, callback);
						} catch (Exception e) {
							notifyError("0002","数据解析错误",callback);
						}
					} else {
						response.close();
						notifyError("0002", "网络请求错误", callback);
					}
				}
			});
		} catch (Exception e) {
			DebugSettings.log("NetWork", e.toString());
			notifyError("0003","网络请求错误",callback);
			call = null;
		}
		return call;

	}

	private Request.Builder buildRequest() {
        // The Cookie header carries whatever saveCookies last stored.
        return new Request.Builder().addHeader("Connection", "keep-alive").addHeader("accept", "application/json").addHeader("Cookie", CookieManager.getInstance(context).getCookie());
	}

	private void notifyObject(final String code,final Object bean, final ResultCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A null callback makes the notification a no-op.
				if (callback!=null) callback.onObjectLoaded(code,bean);
			}
		});
	}

	private void notifyError(final String code,final String error, final ResultCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback!=null) callback.onStringLoaded(code,error);
			}
		});
	}
	
	private void notifyBitmap(final Bitmap bm, final ResultCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback!=null) callback.onBitmapLoaded(bm);
			}
		});
	}

	/**
	 * headers.get keeps only the last Set-Cookie value. A missing or empty header leaves the
	 * stored cookie unchanged.
	 */
	protected void saveCookies(Headers headers) {
        CookieManager cookieManager = CookieManager.getInstance(context);
        String cookie = headers.get("Set-Cookie");
		if (cookie != null && !"".equals(cookie)) {
			cookieManager.setCookie(cookie);
			cookieManager.commit();
		}
	}

}
