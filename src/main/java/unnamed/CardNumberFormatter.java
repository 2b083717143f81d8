/*
 * Attaches a TextWatcher to a CEditText that removes all spaces and re-inserts them so the text is
 * grouped as 3, 4 and then the remaining characters, such as "138 1234 5678". The watcher's fields
 * persist across edits. beforeTextChanged records the old length and space count. onTextChanged
 * copies the new text and decides whether to format. afterTextChanged rewrites the field and moves
 * the cursor past any added spaces.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.valnolor.baselib.widget.edittext.CEditText;

public class CardNumberFormatter {


    public static void addCardNumberSpacing(final CEditText cEditText) {
        cEditText.addTextWatcher(new TextWatcher() {

            int lastLength = 0;
            int currentLength = 0;
            boolean needsFormat = false;
            int cursorPos = 0;
            private char[] chars;
            private StringBuffer buffer = new StringBuffer();
            int spaceCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                lastLength = s.length();
                // The buffer is cleared before each edit so it holds only that edit's text.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                currentLength = s.length();
                buffer.append(s.toString());
                // Formats only when the length changed and exceeds 3. A call that arrives while a
                // format is still in progress finds the flag already true and clears it, so the
                // nested afterTextChanged skips formatting instead of looping.
                if (currentLength != lastLength && currentLength > 3 && !needsFormat) {
                    needsFormat = true;
                } else {
                    needsFormat = false;
                }
            }


            @Override
            public void afterTextChanged(Editable s) {
                if (needsFormat) {
                    cursorPos = cEditText.getSelectionEnd();
                    // Strips every space; i advances only when nothing was deleted, since a
                    // deletion shifts the next character into position i.
                    for (int i = 0; i < buffer.length();) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }
                    int count = 0;
                    // The length is re-read each iteration, so inserted spaces count. Example:
                    // "13812345678" gets a space at index 3, giving "138 12345678", then at index
                    // 8, giving "138 1234 5678".
                    for (int index = 0; index < buffer.length(); index++) {
                        if ((index == 3 || index == 8)) {
                            buffer.insert(index, ' ');
                            count++;
                        }
                    }
                    // The cursor moves right only by the number of newly added spaces. Example:
                    // typing the fourth digit of "1381" gives spaceCount 0 and count 1, so the
                    // cursor moves from 4 to 5, after "138 1".
                    if (count > spaceCount) {//add space
                        cursorPos = cursorPos + (count - spaceCount);
                    }
                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String str = buffer.toString();
                    // Clamped so setSelection stays within the new text.
                    if (cursorPos > str.length()) {
                        cursorPos = str.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    cEditText.setText(str);
                    Editable etable = cEditText.getEditableText();
                    Selection.setSelection(etable, cursorPos);
                    needsFormat = false;
                }
            }
        });
    }
}
