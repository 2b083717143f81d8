/*
 * Callbacks that JxlCertPresenter uses for the operator type, the salt pair and the certification
 * reply.
 */
package unnamed;

import com.valnolor.cashcredit.mode.auth.phone.JxlCert;

public interface JxlCertView extends BaseView {

    void showOperator(String operatorType);

    void showSalt(String salt, String saltId);

    void showJxlCert(JxlCert.JxlCertData data);
}
