/*
 * Links NetworkClient to a PresenterCallback for one request. Each execute method creates a
 * NetworkClient with the chosen timeouts and passes itself as the ResultCallback. Parsed replies
 * are split by the server's head code, while transport and parse errors arrive as messages. Both
 * reach the callback with the operation type and extra tag kept here.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.valnolor.baselib.model.BaseMode;

import java.util.HashMap;

public class RequestTask implements ResultCallback {

	private String operationType;
	private PresenterCallback callback;
	private String extraTag;
	private Context context;
	
	public RequestTask(Context context, String operationType, PresenterCallback callback) {
		this.context=context;
		this.operationType = operationType;
		this.callback = callback;
	}
	
	public RequestTask(Context context, String operationType, PresenterCallback callback,String extraTag) {
		this(context,operationType,callback);
		this.extraTag = extraTag;
	}

    public void executeWithTimeouts(String url, HashMap<String, String> params, Class<?> clz, int connect, int read, int write) {
        try {
            // Exceptions during setup, such as from the NetworkClient constructor, are printed and
            // never reach the callback.
            NetworkClient httpClient = new NetworkClient(context, connect, read, write);
            httpClient.postEncoded(url, params, this, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execute(String url, HashMap<String, String> params, Class<?> clz) {
		try {
			NetworkClient httpClient = new NetworkClient(context);
			httpClient.postForm(url, params, this, clz);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void executeMultipartWithTimeouts(String url, HashMap<String, String> params, Class<?> clz, int connect, int read, int write) {
        try {
            NetworkClient httpClient = new NetworkClient(context, connect, read, write);
            httpClient.postMultipart(url, params, this, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void download(String url, HashMap<String, String> params) {
		try {
			NetworkClient httpClient = new NetworkClient(context);
			httpClient.downloadBitmap(url, params, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onObjectLoaded(String code,Object object) {
		// beanClass must yield a BaseMode. Head code 200 goes to onSuccess and any other code to
		// onFailure, each with the whole object and the client's code 0000.
		BaseMode mode = (BaseMode) object;
		if ("200".equals(mode.head.code)) {
			callback.onSuccess(code,object, operationType, extraTag);
		} else {
			callback.onFailure(code,object, operationType, extraTag);
		}
	}

	@Override
	public void onStringLoaded(String code,String error) {
		// The message string becomes the bean, which BaseNetPresenter shows as a toast.
		callback.onFailure(code,error, operationType, extraTag);
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		callback.onBitmap(bitmap, extraTag);
	}
	
}
