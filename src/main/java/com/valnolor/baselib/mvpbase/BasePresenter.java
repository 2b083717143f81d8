/*
 * Keeps a reference to one view between attachView and detachView. getView returns null before the
 * first attach and after detach, so isViewAttached is the check before using it.
 */
package com.valnolor.baselib.mvpbase;

import unnamed.BaseView;

public class BasePresenter<T extends BaseView> {

    private T view;

    /**
     * A second call replaces the earlier view without notice.
     */
    public void attachView(T view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return this.view != null;
    }

    public T getView() {
        return this.view;
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        /**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = -2135659522815788547L;

		public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" + " requesting data to the Presenter");
        }
    }
}
