/*
 * Callbacks the presenter uses to hand over the salt pair and the reply of the submitted step.
 */
package unnamed;

import com.valnolor.cashcredit.mode.auth.phone.JxlAdvanceCert;

public interface JxlAdvanceCertView extends BaseView {

    void showSalt(String salt, String saltId);

    void showJxlAdvanceCert(JxlAdvanceCert.JxlAdvanceCertData data);
}
