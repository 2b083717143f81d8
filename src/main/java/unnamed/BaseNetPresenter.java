/*
 * Base presenter for network results. The final onSuccess and onFailure pass a result to
 * handleSuccess or handleFailure only while a view is attached. Subclasses must implement
 * handleSuccess. The default handleFailure hides loading and shows a toast, or hands a 401 reply
 * to the navigator's session-out flow.
 */
package unnamed;

import android.graphics.Bitmap;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.mvpbase.BasePresenter;

public abstract class BaseNetPresenter<T extends BaseView> extends BasePresenter<T> implements
		PresenterCallback {

	@Override
	public final void onSuccess(String type, Object bean, String operationType, String extraTag) {
		if (isViewAttached()) {
			handleSuccess(type, bean, operationType, extraTag);
		}
	}

	@Override
	public final void onFailure(String type, Object bean, String operationType, String extraTag) {
		if (isViewAttached()) {
			handleFailure(type, bean, operationType, extraTag);
		}
	}

	@Override
	public void onBitmap(Bitmap bitmap, String extraTag) {
	}

	public abstract void handleSuccess(String type,Object bean,String operationType,String extraTag);

	/**
	 * bean is a String for transport or parse errors and a BaseMode when the server's head code
	 * was not 200. An extraTag of ignore_session_out suppresses the session-out step.
	 */
	public void handleFailure(String type, Object bean, String operationType, String extraTag) {
		if (isViewAttached()) {
            getView().getBaseActivity().dismissLoading();
			if (bean instanceof String) {
                getView().getBaseActivity().showToast(String.valueOf(bean));
			} else {
				BaseMode mode = (BaseMode) bean;
				if("401".equals(mode.head.code)){
					if(!"ignore_session_out".equals(extraTag)) showError(mode.errMsg());
				}else{
                    getView().getBaseActivity().showToast(mode.errMsg());
				}
			}
		}
	}

	public void showError(String error) {
		AppContext.getInstance().getNavigator().onSessionOut(getView().getBaseActivity(), error);
	}
	
}
