/*
 * Callbacks that IdentityPresenter uses to hand request results to the identity screen.
 * showUploadedFile receives the uploaded fileId under the name filePath, and the side arguments
 * tell which card face an image or upload belongs to.
 */
package unnamed;

import android.graphics.Bitmap;

import com.valnolor.baselib.model.auth.QueryUserInfo;
import com.valnolor.cashcredit.mode.auth.identify.OcrAuth;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;

public interface IdentityView extends BaseView {

    void showSalt(String salt, String saltId);

    void showOcrAuth(OcrAuth ocrAuth);

    void showUploadedFile(String filePath, String side);

    void showRemainTimes(int remainTimes);

    void showIdentitySaved();

    void showDropdown(DropdownList dropdownList, String type);

    void showUserInfo(QueryUserInfo userInfo);

    void showImage(Bitmap bitmap, String side);
}
