/*
 * An edit text that swaps the system input method for a custom keyboard shown in a popup at the
 * bottom of its activity's window. The constructor builds the keyboard from the required
 * keyboard_xml attribute and turns off the system soft input. Gaining focus or a tap shows the
 * popup; losing focus, detaching, the back key or the cancel key dismisses it. Key presses arrive
 * in onKey and edit the text at the cursor. The context must be an Activity, and the popup can
 * only open after attach has stored the decor view as its anchor.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pritatix.sdk.leitingbase.R;

import java.lang.reflect.Method;
import java.util.List;

public class CustomKeyboardEditText extends EditText implements KeyboardView.OnKeyboardActionListener, View.OnClickListener {

    /**
     * Anchor for the popup; set on attach and cleared on detach.
     */
    private View mDecorView;
    private Keyboard mKeyboard;
    private KeyboardView mKeyboardView;
    private PopupWindow mKeyboardWindow;

    public CustomKeyboardEditText(Context context) {
        this(context, null);
    }

    public CustomKeyboardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboardView(context, attrs);
    }

    private void initKeyboardView(Context context, AttributeSet attrs) {
        // Throws when the attributes carry no keyboard_xml value, so the view cannot be built
        // without one.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Keyboard);
        if (!a.hasValue(R.styleable.Keyboard_xml))
            throw new IllegalArgumentException("you need add keyboard_xml argument!");
        int id = a.getResourceId(R.styleable.Keyboard_xml, 0);
        mKeyboard = new Keyboard(context, id);
        mKeyboardView = (KeyboardView) LayoutInflater.from(context).inflate(R.layout.lt_keyboard_view, null);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(this);
        // Full width and the keyboard's own height; showKeyboard positions it later.
        mKeyboardWindow = new PopupWindow(mKeyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        a.recycle();
        setOnClickListener(this);
        notSystemSoftInput();
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Edits at the selection start. Delete removes the one character before the cursor and
        // does nothing at 0. The codes 9994 and 9996 move the cursor one step within 0..length,
        // and 9995 clears all text. Any other code is inserted as the character with that value.
        Editable editable = getText();
        int start = getSelectionStart();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                if (editable != null && editable.length() > 0 && start > 0) {
                    editable.delete(start - 1, start);
                }
                break;
            case Keyboard.KEYCODE_CANCEL:
                hideKeyboard();
                break;
            case 9994: // 光标左移
                if (start - 1 >= 0) {
                    setSelection(--start);
                }
                break;
            case 9996: // 光标右移
                if (start < length()) {
                    setSelection(++start);
                }
                break;
            case 9995: // 清空
                editable.clear();
                break;
            default:
                editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    /**
     * Linear search returning the first key whose primary code matches, or null when none does or
     * no keyboard is loaded.
     */
    private Keyboard.Key getKeyByKeyCode(int primaryCode) {
        Keyboard.Key key = null;
        if (mKeyboard != null) {
            List<Keyboard.Key> keys = mKeyboard.getKeys();
            int len = keys.size();
            for (int i = 0; i < len; i++) {
                Keyboard.Key temp = keys.get(i);
                if (temp.codes[0] == primaryCode) {
                    key = temp;
                    break;
                }
            }
        }
        return key;
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes a showing popup, and the event is consumed so it goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mKeyboardWindow != null && mKeyboardWindow.isShowing()) {
            mKeyboardWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing focus hides the popup. Gaining focus hides the system input first, then shows the
        // popup.
        if (!focused) {
            hideKeyboard();
        } else {
            hideSysInput();
            showKeyboard();
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Needs an Activity context; the decor view becomes the anchor that showKeyboard needs.
        mDecorView = ((Activity) getContext()).getWindow().getDecorView();
        hideSysInput();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideKeyboard();
        mDecorView = null;
    }

    private void showKeyboard() {
        // The guard prevents calling showAtLocation on a popup that is already visible.
        if (mKeyboardWindow != null && !mKeyboardWindow.isShowing()) {
            mKeyboardView.setKeyboard(mKeyboard);
            mKeyboardWindow.showAtLocation(mDecorView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Keeps the system input method closed. The window mode hides it, and
     * setShowSoftInputOnFocus(false) is invoked by reflection so focus alone does not open it; a
     * failed lookup is only printed.
     */
    private void notSystemSoftInput() {
        ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void hideKeyboard() {
        if (mKeyboardWindow != null && mKeyboardWindow.isShowing()) {
            mKeyboardWindow.dismiss();
        }
    }

    private void hideSysInput() {
        // Without a window token there is nothing to hide from, so calls before attach do nothing.
        if (getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        // On a first tap, requesting focus triggers onFocusChanged. Showing again here covers taps
        // on a field that already has focus, which fire no focus change.
        requestFocus();
        requestFocusFromTouch();
        hideSysInput();
        showKeyboard();
    }
}
