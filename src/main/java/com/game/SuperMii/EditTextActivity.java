/*
 * Shows a popup text editor for the game. initText stores the text, hint, length limit and
 * password mode in static fields that onCreate reads, so it must be called before the activity
 * starts. Every change is sent as UTF-8 bytes to the native side on the GL thread with isOver
 * false. The confirm button, a tap on other_layout, or any pause sends the final text with isOver
 * true and finishes. A text watcher undoes any insertion of two or more chars that contains emoji
 * by restoring the text saved just before the edit.
 */
package com.game.SuperMii;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;

public class EditTextActivity extends Activity{
	private EditText et;
	/**
	 * True while the watcher restores text itself, so the change callbacks this causes neither
	 * record nor check it.
	 */
	private boolean resetText;
	/**
	 * Insertion start and the text before the edit, saved in beforeTextChanged for the undo.
	 */
	private int cursorPos;
	private String textBeforeInput;
	private static boolean mIsPassword = false;
	/**
	 * The open editor, or null after close; onPause compares against it so closing runs only once.
	 */
	private static EditTextActivity _instance = null;
	private static String defaultTextString = "";
	private static String defaultPromptString = "";
	/**
	 * Limit used when initText has not set one.
	 */
	private static int defaultTextMaxLenth = 500;
	/**
	 * Drives the delayed keyboard show; cancelled on close.
	 */
	private final Timer mInputTimer = new Timer();

	public static EditTextActivity getInstance(){
		return _instance;
	}

	/**
	 * Returns true when any char falls outside isNonEmojiCharacter's allowed set. Surrogate halves
	 * (0xD800–0xDFFF), which encode emoji, are outside that set. The 0x10000+ branch can never
	 * match a single char.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isNonEmojiCharacter(codePoint)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isNonEmojiCharacter(char codePoint) {
		// Allowed: NUL, tab, line feed, carriage return and the ranges outside the surrogate
		// block.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	public static void initText(final String _defaultTextString, final String _defaultPromptString, final int _maxLenth, final boolean isPassword){
		defaultTextString = _defaultTextString;
		defaultPromptString = _defaultPromptString;
		defaultTextMaxLenth = _maxLenth;
		mIsPassword = isPassword;
	}

	public void closeEditTextActivity(){
		// Cleared first so the onPause that finish() brings does not run the close again.
		_instance = null;
		mInputTimer.cancel();
		setTextResult(et.getText().toString(), true);
		hideInput();
		finish();
		overridePendingTransition(0, 0);
	}

    public void setTextResult(String text, boolean isOver){
		try {
			// Encodes before posting so the GL runnable needs only the bytes; if UTF8 is
			// unsupported, nothing is sent.
			final byte[] bytesUTF8 = text.getBytes("UTF8");
			Cocos2dxHelper.getHelperListener().runOnGLThread(new Runnable() {
			    @Override
			    public void run() {
					UtilityHelper.nativeOnTextViewChange(bytesUTF8, isOver);
				}
			});
		} catch (UnsupportedEncodingException e) {
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Any pause, including switching apps, commits the text and closes the editor, unless it
		// is already closed.
		if(_instance == this){
			closeEditTextActivity();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;
        setContentView(R.layout.layout_popup_window_edittext);
        // Full-width window sized to its content's height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.other_layout).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
						closeEditTextActivity();
                    }
                }
            );
        et = findViewById(R.id.et);
        et.setText(defaultTextString);
        et.setHint(defaultPromptString);
        if(mIsPassword){
        	et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        // Set after setText, so a longer default text is not cut.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(defaultTextMaxLenth)});//限制文本框输入字符串的长度
    	CharSequence text = et.getText();//设置光标在文本框尾
    	if (text instanceof Spannable) {
    	    Spannable spanText = (Spannable) text;
    	    Selection.setSelection(spanText, text.length());
    	}

		// Shows the keyboard 200 ms later; the TimerTask runs on the timer thread, so the call
		// goes through runOnUiThread.
		mInputTimer.schedule(new TimerTask() {
			@Override
			public void run() { 
			  runOnUiThread(new Runnable() {
	              @Override
	              public void run() {
	            	    showInput(et);
	              }
	          });
			} 
		}, 200);
    	
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Only user edits are recorded; during a restore the saved state is kept.
				if(!resetText){
					cursorPos = start;
					textBeforeInput = s.toString();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(!resetText){
					// End of the inserted text; the bounds check keeps subSequence inside s.
					int inputEnd = cursorPos + count;
	                // Insertions of two or more chars are checked, so a single 2-char surrogate
	                // emoji is caught.
	                if (count >= 2 && inputEnd <= s.length()){
	    				CharSequence input = s.subSequence(cursorPos, cursorPos + count);
	    				if(containsEmoji(input.toString())){
	    					resetText = true;
	    					// setText re-enters this watcher with resetText true, which only
	    					// clears the flag and reports the restored text.
	    					et.setText(textBeforeInput);
	    					
	    					CharSequence text = et.getText();//设置光标在文本框尾
	    					if (text instanceof Spannable) {
	    				         Spannable spanText = (Spannable) text;
	    				         Selection.setSelection(spanText, text.length());
	    				    }
	    				}
	    			}
	                }else{
	    			resetText = false;
	    		}
	    		// Sent on every change, including restores, with isOver false.
	    		setTextResult(et.getText().toString(), false);
			}   
        });

		findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeEditTextActivity();
			}
		});
	}
     
	
	public void showInput(EditText et) {
		et.requestFocus();
		InputMethodManager inputManager =
                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		// SHOW_IMPLICIT asks for the keyboard without forcing it.
		inputManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
	}
	
	protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView does not create the decor view; if there is none yet, hiding is skipped.
        View v = this.getWindow().peekDecorView();
        if (null != v) {
        	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }  
}
