/*
 * A horizontal row built in code: an icon, an EditText that takes the width left over, and a
 * CheckBox hidden until setCheckBoxVisible shows it. Checking the box switches the field to
 * visible-password text; unchecking restores the type last passed to setEditType, so the field's
 * input type should be changed only through setEditType. Callers read the trimmed text with
 * getEditText and learn of IME actions through the listener interface.
 */
package com.gartenix.bjgh.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartenix.bjgh.R;

/**
 * An input row of the account screens: an icon, the text field and, for passwords, a box that
 * shows the text while checked.
 */
public class AccountLayoutView extends LinearLayout {

    private final ImageView mLeftImage;
    private final EditText mEditText;
    private final CheckBox mCheckBox;
    /**
     * Type restored when the box is unchecked; stays plain text until setEditType is called.
     */
    private int mEditType = InputType.TYPE_CLASS_TEXT;

    public interface onEditTextEditorActionListener {
        void onEditorAction();
    }

    public AccountLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftImage = new ImageView(context);
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        mEditText.setBackground(null);
        mCheckBox = new CheckBox(context);
        mCheckBox.setOnCheckedChangeListener((button, checked) -> {
            mEditText.setInputType(checked ? InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : mEditType);
            // Puts the cursor back at the end of the text after the input type switches.
            mEditText.setSelection(mEditText.length());
        });
        addView(mLeftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 makes the field fill whatever the icon and box leave.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCheckBox.setVisibility(View.GONE);
    }

    public void setEditHintText(String hint) {
        mEditText.setHint(hint);
    }

    public void setCheckBoxVisible(int visibility) {
        mCheckBox.setVisibility(visibility);
    }

    public void setLeftImage(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setLayoutBg() {
        setLayoutBg(R.color.white);
    }

    public void setLayoutBg(int colorRes) {
        setBackgroundResource(colorRes);
    }

    public void setImeOptions(int imeOptions) {
        mEditText.setImeOptions(imeOptions);
    }

    public void setEditType(int inputType) {
        mEditType = inputType;
        mEditText.setInputType(inputType);
    }

    public String getEditText() {
        // Leading and trailing spaces are removed, so "  abc " gives "abc" and spaces alone give
        // "".
        return mEditText.getText().toString().trim();
    }

    public void setEditText(String text) {
        mEditText.setText(text);
    }

    public void setOnEditTextEditorActionListener(final onEditTextEditorActionListener listener) {
        // Returning true consumes every editor action, whatever its id, so the default handling
        // such as moving focus does not run.
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            listener.onEditorAction();
            return true;
        });
    }
}
