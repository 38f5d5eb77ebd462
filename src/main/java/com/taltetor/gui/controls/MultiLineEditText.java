/*
 * Edit text whose input connection clears the no-enter-action flag, so the keyboard can show the
 * field's IME action on its enter key even for a multi-line field, where the framework normally
 * sets that flag.
 */
package com.taltetor.gui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class MultiLineEditText extends AppCompatEditText {

    public MultiLineEditText(Context context) {
        super(context);
    }

    public MultiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Cleared after super has filled outAttrs, because super is what sets the flag; the
        // bitwise AND keeps every other option bit.
        outAttrs.imeOptions = outAttrs.imeOptions & ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;

        return connection;
    }
}
