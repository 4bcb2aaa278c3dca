package com.brivibex.meltano.mobile.login;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.brivibex.ui.edittext.MSFEditText;

/**
 * Sends key presses from a KeyboardView to whichever MSFEditText has focus, and keeps the system
 * soft keyboard from showing for registered fields.
 */
class CustomKeyboard {

    private KeyboardView mKeyboardView;

    private Activity mHostActivity;

    public CustomKeyboard(Activity act, int viewid, int layoutid) {
        mHostActivity = act;
        mKeyboardView = (KeyboardView) mHostActivity.findViewById(viewid);
        mKeyboardView.setKeyboard(new Keyboard(mHostActivity, layoutid));
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
        // Keeps the system keyboard hidden for the whole window, so typing into fields goes
        // through this view.
        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    private OnKeyboardActionListener mOnKeyboardActionListener = new OnKeyboardActionListener() {
        public static final int CodeDelete   = -5; // Keyboard.KEYCODE_DELETE
        public static final int CodeCancel   = -3; // Keyboard.KEYCODE_CANCEL
        public static final int CodePrev     = 55000;
        public static final int CodeAllLeft  = 55001;
        public static final int CodeLeft     = 55002;
        public static final int CodeRight    = 55003;
        public static final int CodeAllRight = 55004;
        public static final int CodeNext     = 55005;
        public static final int CodeClear    = 55006;

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // NOTE We can say '<Key android:codes="49,50" ... >' in the xml file; all codes come in keyCodes, the first in this list in primaryCode
            // Get the EditText and its Editable
            View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
            // Keys are dropped unless an MSFEditText has focus, so other focused views never
            // receive input.
            if( focusCurrent==null || !(focusCurrent instanceof MSFEditText) ) return;
            MSFEditText edittext = (MSFEditText) focusCurrent;
            Editable editable = edittext.getText();
            int start = edittext.getSelectionStart();
            // Apply the key to the edittext
            if (primaryCode == CodeCancel) {
                hideCustomKeyboard();
            }  else if (primaryCode == CodeDelete) {
                // Removes the character before the cursor; at position 0 nothing happens.
                if( editable!=null && start>0 ) editable.delete(start - 1, start);
            }  else { // insert character
                // Any other code is cast to char and inserted at the cursor, e.g. 49 inserts '1'.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }
        @Override public void onPress(int arg0)                 {}
        @Override public void onRelease(int primaryCode)        {}
        @Override public void onText(CharSequence text)         {}
        @Override public void swipeDown()                       {}
        @Override public void swipeLeft()                       {}
        @Override public void swipeRight()                      {}
        @Override public void swipeUp()                         {}
    };


    /**
     * isCustomKeyboardVisible reads the visibility set here and in showCustomKeyboard.
     */
    public void hideCustomKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
       mKeyboardView.setEnabled(false);
    }

    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * resid must name an MSFEditText in the host activity, or the cast or the listener setup
     * throws.
     */
    public void registerEditText(int resid) {
        // Find the EditText 'resid'
        MSFEditText edittext = (MSFEditText) mHostActivity.findViewById(resid);
        // Make the custom keyboard appear
        edittext.setOnFocusChangeListener(new OnFocusChangeListener() {
            // NOTE By setting the on focus listener, we can show the custom keyboard when the edit box gets focus, but also hide it when the edit box loses focus
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) showCustomKeyboard(v); else hideCustomKeyboard();
            }
        });
        edittext.setOnClickListener(new OnClickListener() {
            // NOTE By setting the on click listener, we can show the custom keyboard again, by tapping on an edit box that already had focus (but that had the keyboard hidden).
            @Override public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });
        // Disable standard keyboard hard way
        edittext.setOnTouchListener(new OnTouchListener() {
            // The input type is cleared only while the native handler runs. The field still moves
            // its cursor and takes focus, but the system keyboard does not open. The type is
            // restored right after, so the flags set on the field survive.
            @Override public boolean onTouch(View v, MotionEvent event) {
                MSFEditText edittext = (MSFEditText) v;
                int inType = edittext.getInputType();       // Backup the input type
                edittext.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
                edittext.onTouchEvent(event);               // Call native handler
                edittext.setInputType(inType);              // Restore input type
                return true; // Consume touch event
            }
        });
        // Disable spell check
        edittext.setInputType(edittext.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * Also closes any system keyboard already open on v's window; with a null v only this view is
     * shown.
     */
    public void showCustomKeyboard(View v) {
        mKeyboardView.setVisibility(View.VISIBLE);
       mKeyboardView.setEnabled(true);
        if( v!=null ) ((InputMethodManager)mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
