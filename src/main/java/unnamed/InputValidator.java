/*
 * Static checks and formatting for user input: phone, code, pay password, ID card, name, bank card
 * and landline formats, plus masking helpers and a watcher that groups bank card digits in an
 * EditText. Each regex check compiles its pattern on every call.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.valnolor.baselib.R;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class InputValidator {

    public static boolean isMobileNumber(String phone) {
        if(phone == null||"".equals(phone)){
            return false;
        }
        // Exactly 11 digits with a leading 1, e.g. "13812345678".
        String expression = "^([1])([0-9]{10})$";
        Pattern pattern = Pattern.compile(expression);
        return pattern.matcher(phone).matches();
    }

    public static boolean isSixDigitCode(String code){
        if (code == null || "".equals(code)) {
            return false;
        }

        String expression = "^([0-9]{6})$";
        Pattern pattern = Pattern.compile(expression);
        return pattern.matcher(code).matches();
    }

    /**
     * Returns the string "true" when the password passes, otherwise the message to show, so
     * callers compare against "true". Checks run in order: empty, under 8 chars, over 20, any
     * non-ASCII char, any listed special char, then fewer than two of digit and letter. "abc12345"
     * passes, "abcdefgh" gets the pwd_verify_warning string and "abc1234!" is rejected for '!'.
     */
    public static String checkPayPassword(String password){
        if (password == null || "".equals(password)) {
            return "请填写支付密码";
        }

        if (password.length() < 8) {
            return "密码8-18位，必须含数字和字母";
        }

        if(password.length() > 20) {
            return "支付密码最多支持20个字符！";
        }

        try {
            // Any char outside ASCII takes more than one UTF-8 byte, so the byte count then
            // exceeds the char count.
            if (password.getBytes("UTF-8").length != password.length()) {
                return "密码8-18位，必须含数字和字母";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int val=0;
        if(Pattern.compile(".*\\d+.*").matcher(password).matches()){ // contains digit
            val++;
        }
        if(Pattern.compile(".*[a-zA-Z]+.*").matcher(password).matches()){ // contains letter
            val++;
        }
        if(Pattern.compile(".*[`~!@#$%^&*()+=|{}':;',\"\\[\\].\\\\<>/\\-_?~]+.*").matcher(password).matches()){ // contains special character
            return "密码8-18位，必须有数字和字母";
        }

        if(val<2) {
            return AppContext.getInstance().getString(R.string.pwd_verify_warning);
        }

        return "true";
    }

    public static boolean isIdCardNumber(String idCard) {
        // 18 chars: 17 digits, then a digit, X or x; idCard must not be null.
        String expression = "^(\\d{18}$|^\\d{17}(\\d|X|x))$";
        Pattern pattern = Pattern.compile(expression);
        return pattern.matcher(idCard).matches();
    }

    public static boolean isNameLengthValid(String name) {
        int length = name.length();
        return length >= 2 && length <= 50;
    }

    public static boolean isBankCardLengthValid(String cardNumber) {
        // Counts every char, so spaces inserted by addBankCardSpacing count toward the 14 to 31
        // limit.
        return cardNumber != null && cardNumber.length() >= 14 && cardNumber.length() <= 31;
    }

    public static boolean isLandlineNumber(String phone) {
        if(phone == null)
            return false;

        // Area code of 3 or 4 digits, hyphen, 7 or 8 digits, then an optional hyphen and 1 to 5
        // digit extension, e.g. "010-12345678-123".
        String expression = "^((\\d{3,4})-)(\\d{7,8})(-(\\d{1,5}))?$";
        Pattern pattern = Pattern.compile(expression);
        return pattern.matcher(phone).matches();
    }

    public static String maskPhoneNumber(String cellPhoneNo) {
        // Needs at least 11 chars: "13812345678" becomes "138****5678".
        return cellPhoneNo.substring(0,3)+"****"+cellPhoneNo.substring(7,11);
    }

    /**
     * One star per remaining char, so "abc" gives "a**"; name must be non-empty.
     */
    public static String maskAllButFirst(String name) {
        int length = name.length();
        String maskedName = ""+name.charAt(0);
        for(int i=1; i<length; i++) {
            maskedName += "*";
        }
        return maskedName;
    }

    /**
     * 银行卡号每4位自动插入空格
     * @param editText
     */
    public static void addBankCardSpacing(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // beforeTextLength and the space count konggeNumberB describe the text before the
            // edit; buffer receives the text after it.
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' '){
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Skips edits that keep the length or leave 3 chars or fewer. isChanged also
                // guards re-entry: setText in afterTextChanged fires this watcher again, this
                // branch then resets the flag and returns, and the nested afterTextChanged does
                // nothing.
                if (onTextLength == beforeTextLength || onTextLength <= 3|| isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = editText.getSelectionEnd();// 记录光标位置
                    int index = 0;// 当前检查的位置
                    while (index < buffer.length()) {// 先把容器中空格全去了
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;// 初始化
                    int konggeNumberC = 0;// 用来记录空格个数
                    while (index < buffer.length()) {// 重新添加空格
                        // Inserting shifts later chars, so these indexes put a space after every 4
                        // digits of the final text, up to five spaces; digits past the twentieth
                        // stay in one group. The loop stops at the end, so no trailing space is
                        // added: "12345" becomes "1234 5".
                        if (index == 4 || index == 9|| index == 14 || index == 19|| index == 24) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor moves right by the spaces gained: typing the fifth digit after
                    // "1234" takes it from 5 to 6.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);// 新容器中的光标的位置要加上这个新加的空格数
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    editText.setText(str);
                    Selection.setSelection(editText.getText(), location);
                    isChanged = false;
                }
            }
        });
    }

    public static String withDefaultAmount(String amount) {
        if(amount == null || "".equals(amount))
            return "0.00";
        else
            return amount;
    }
}
