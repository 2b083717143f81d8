/*
 * Keeps an amount field to a valid number as the user types. beforeTextChanged saves the current
 * text, and afterTextChanged checks the new text against five rules: only one dot, at most two
 * decimals, an integer part no longer than maxAmount's, not a lone dot, and not two leading zeros.
 * If any rule fails, it puts the saved text back and moves the cursor to the end. In every case it
 * then enables the submit button only for non-empty text that parses to a number of zero or more.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.valnolor.baselib.widget.edittext.CEditText;

public class AmountTextWatcher implements TextWatcher {
    private String maxAmount;
    private boolean isFrozen = false;
    private StringBuilder previousText;
    private CEditText amountInput;
    private Button submitButton;

    public AmountTextWatcher(CEditText amountInput, Button submitButton, String maxAmount) {
        this.amountInput = amountInput;
        this.submitButton = submitButton;
        this.maxAmount = maxAmount;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = new StringBuilder(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (hasExtraDecimalDot(text)
                || hasTooManyDecimals(text)
                || exceedsIntegerLimit(text)
                || isLonelyDot(text)
                || hasLeadingZeros(text)) {
            amountInput.setText(previousText.toString());
            amountInput.setSelection(amountInput.getText().length());
        }
        updateButtonState();
    }

    private boolean hasExtraDecimalDot(String s) {
        // True when the last character is a dot but the first dot comes earlier, meaning a second
        // dot was typed at the end. "1.2." has dots at 1 and 3 with length 4, so it is rejected,
        // while "12." passes.
        return s.indexOf(".") != s.length() - 1 && s.lastIndexOf(".") == s.length() - 1;
    }

    private boolean hasTooManyDecimals(String s) {
        // True when more than two characters follow the first dot. "1.234" has its dot at 1, which
        // is below 5 - 3 = 2, so it fails; "1.23" passes.
        return s.indexOf(".") != -1 && s.indexOf(".") < s.length() - 3;
    }

    private boolean exceedsIntegerLimit(String s) {
        // A maxAmount of ".5" has an empty integer part and gives 0, which is replaced by 9 here.
        int limit = getIntegerLimit() == 0 ? 9 : getIntegerLimit();
        // maxAmount "5000.00" gives a limit of 4. "50000" fails on length, while "5000.5" passes
        // because its dot is at 4, not at 5 or beyond.
        return s.indexOf(".") >= limit + 1
                || s.indexOf(".") == -1 && s.length() > limit;
    }

    private boolean isLonelyDot(String s) {
        return ".".equals(s);
    }

    private boolean hasLeadingZeros(String s) {
        int count = 0;
        if (s.length() > 1) {
            if (s.charAt(0) == '0') count++;
            // Only the first two characters count, so "00" is rejected but "0" and "05" are not.
            if (s.charAt(1) == '0') count++;
        }
        return count > 1;
    }

    public void updateButtonState() {
        if (isFrozen) {
            submitButton.setEnabled(false);
        } else if (amountInput.getText().length() > 0
                && Double.valueOf(amountInput.getText()) >= 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    protected int getIntegerLimit() {
        if ("".equals(maxAmount)) {
            return 9;
        }
        if (maxAmount.contains(".")) {
            return maxAmount.split("\\.")[0].length();
        }
        return maxAmount.length();
    }
}
