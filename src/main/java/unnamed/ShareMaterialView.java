/*
 * Displays the full share materials reply returned by the server.
 */
package unnamed;

import com.valnolor.cashcredit.mode.share.ShareMaterialListRes;

public interface ShareMaterialView extends BaseView{
    void showShareMaterials(ShareMaterialListRes shareMaterialList);
}
