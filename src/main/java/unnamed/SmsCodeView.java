/*
 * Supplies the SMS verification code entered on screen.
 */
package unnamed;

public interface SmsCodeView extends BaseView {
    String getSmsCode();
}
