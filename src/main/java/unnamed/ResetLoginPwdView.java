/*
 * Supplies the old password, new password and confirmation as typed.
 */
package unnamed;

public interface ResetLoginPwdView extends BaseView{
    String getOldPwd();
    String getNewPwd();
    String getConfirmPwd();
}
