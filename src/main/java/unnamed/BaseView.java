/*
 * Lets presenters reach the hosting activity for loading, toasts and dialogs.
 */
package unnamed;

import com.valnolor.baselib.common.CommonActivity;

/**
 * 通用接口 用于获取BaseActivity实例
 */
public interface BaseView {

    CommonActivity getBaseActivity();

}
