/*
 * Supplies the phone number as typed, which callers strip of spaces.
 */
package unnamed;

public interface PhoneNumberView extends BaseView{
    String getPhoneNumber();
}
