/*
 * Formats a card number EditText into groups of four separated by spaces as the user types. The
 * three TextWatcher callbacks share state in a fixed order: beforeTextChanged records the old
 * length and space count and empties the buffer, onTextChanged copies the new text into the buffer
 * and decides whether to format, and afterTextChanged rewrites the text and moves the cursor.
 */
package com.solsavo.chexiaopang.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

class CardNumberFormatWatcher implements TextWatcher {
    final WithdrawActivity activity;
    private final EditText text;
    int previousLength;
    int currentLength;

    boolean needsFormat;
    int cursorPosition;
    private StringBuffer buffer;
    private char[] chars;
    int spaceCount;

    CardNumberFormatWatcher(WithdrawActivity activity, EditText text) {
        super();
        this.activity = activity;
        this.text = text;

        this.previousLength = 0;
        this.currentLength = 0;
        this.needsFormat = false;
        this.cursorPosition = 0;
        this.buffer = new StringBuffer();
        this.spaceCount = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        previousLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int index = 0; index < s.length(); index++) {
            if (s.charAt(index) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        buffer.append(s.toString());
        // Formatting needs a length change and more than 3 characters. The toggle matters because
        // setText in afterTextChanged re-enters this watcher while needsFormat is still true; the
        // nested pass flips it to false, so the rewritten text is not formatted again.
        if (currentLength != previousLength && currentLength > 3) {
            if (!needsFormat) {
                needsFormat = true;
            } else {
                needsFormat = false;
            }
        } else {
            needsFormat = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (needsFormat) {
            cursorPosition = text.getSelectionEnd();

            // All spaces are stripped first, so the text is regrouped from scratch whatever the
            // user inserted or deleted.
            for (int index = 0; index < buffer.length();) {
                if (buffer.charAt(index) == ' ') {
                    buffer.deleteCharAt(index);
                } else {
                    index++;
                }
            }

            // Re-insert a space after every group of four characters
            int insertedSpaces = 0;
            for (int index = 0; index < buffer.length(); index++) {
                // Indexes 4, 9, 14 and 19 already account for earlier inserted spaces. For
                // example, "123456789" becomes "1234 56789", and then index 9 gives "1234 5678 9".
                if (index == 4 || index == 9 || index == 14 || index == 19) {
                    buffer.insert(index, ' ');
                    insertedSpaces++;
                }
            }
            
            // The cursor advances only when spaces were added. For example, typing a fifth digit
            // into "1234" moves the cursor from 5 to 6 in "1234 5"; on deletion it stays put and
            // is only clamped to the text bounds below.
            if (insertedSpaces > spaceCount) {
                cursorPosition += (insertedSpaces - spaceCount);
            }

            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str = buffer.toString();
            if (cursorPosition > str.length()) {
                cursorPosition = str.length();
            } else if (cursorPosition < 0) {
                cursorPosition = 0;
            }

            text.setText(str);
            Selection.setSelection(text.getText(), cursorPosition);
            needsFormat = false;
        }
    }
}
