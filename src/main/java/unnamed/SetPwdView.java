/*
 * Supplies the new password and its confirmation as typed.
 */
package unnamed;

public interface SetPwdView extends BaseView{
    String getPassword();
    String getConfirmPassword();
}
