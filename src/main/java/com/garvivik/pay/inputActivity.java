/*
 * Shows a full-screen translucent dialog with a title, a text field and a done button, then hands
 * the entered text back to native code. onCreate builds the views and picks text or decimal-number
 * input in single- or multi-line form. It then focuses the field and opens the keyboard after a
 * short delay. Both the done button and the keyboard action key go through notifyResult, which
 * trims and checks the text and posts it to the GL thread through hjPay.notifyInputResult. Only
 * when that returns true is the keyboard closed and the dialog dismissed.
 */
package com.garvivik.pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.garvivik.garvivik;
import com.android.garvivik.hl.dj.R;

public class inputActivity extends Dialog {

	private final String mTitle;
	private final String mMessage;
	private final int mInputMode;
	private final int mInputFlag;
	/**
	 * Set by both constructors but not read anywhere in this class.
	 */
	private final int mReturnType;
	private final int mMaxLength;
	private int id;
	private int limitMax;
	private int maxChar;
	private int isSingle;
	private boolean mIsMultiline;
	private TextView mTextViewTitle;
	private EditText mInputEditText;
	/**
	 * Mode 0 or 1 sets this in onCreate; any other mode leaves it 0.
	 */
	private int mInputModeContraints;
	/**
	 * Keeps its default of 0, so it adds nothing to the input type.
	 */
	private int mInputFlagConstraints;
	private String input_content;
	private int type =0;

	/**
	 * The type argument drives both the keyboard kind (mInputMode) and the numeric limit check
	 * (type). mMaxLength is 0 here, so no length filter is installed, and any trimming comes from
	 * maxChar in notifyResult instead.
	 */
	public inputActivity(Context pContext, int id, int type,int limmitMax,int maxChar,int isSingle,String dftStr ) {
		super(pContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mTitle = "";
		mMessage = "";
		mInputMode = type;
		mInputFlag = 0;
		mReturnType = 0;
		mMaxLength = 0;
		this.id = id;
		this.type = type;
		this.limitMax = limmitMax;
		this.maxChar = maxChar;
		this.isSingle = isSingle;
		this.input_content = dftStr;
		Log.d("InputAct","dftStr = "+input_content);
	}

	/**
	 * This form leaves id, type, limitMax, maxChar and isSingle at 0 and the default text null.
	 * Because isSingle is 0, the field is built multi-line.
	 */
	public inputActivity(Context pContext, String pTitle, String pMessage, final int pInputMode, final int pInputFlag, final int pReturnType, final int pMaxLength) {
		super(pContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mTitle = pTitle;
		mMessage = pMessage;
		mInputMode = pInputMode;
		mInputFlag = pInputFlag;
		mReturnType = pReturnType;
		mMaxLength = pMaxLength;
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// semi-transparent black background
	    getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));
		final LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	        this.mTextViewTitle = new TextView(this.getContext()); 
	        final LinearLayout.LayoutParams textviewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        textviewParams.leftMargin = this.convertDipsToPixels(10);
	        textviewParams.rightMargin = this.convertDipsToPixels(10);
	        this.mTextViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
	        layout.addView(mTextViewTitle, textviewParams);

		  this.mInputEditText = new EditText(this.getContext());
		  final LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		  editTextParams.leftMargin = this.convertDipsToPixels(10);
		  editTextParams.rightMargin = this.convertDipsToPixels(10);
		layout.addView(mInputEditText, editTextParams);
		Button doneButton=new Button(this.getContext());
        doneButton.setText("完成");
        doneButton.setWidth(200);
        doneButton.setHeight(40);        
        layout.addView(doneButton);
        // Validation failure keeps the dialog open so the user can correct the text.
        doneButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(notifyResult())
        	   {
        		   closeKeyboard();
				   dismiss();
        	   }
           }
         });
		this.setContentView(layout, layoutParams);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        
		this.mTextViewTitle.setText(mTitle);
		this.mInputEditText.setText(input_content);
		int oldImeOptions = this.mInputEditText.getImeOptions();
		this.mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI | oldImeOptions | EditorInfo.IME_ACTION_DONE); // Disable "fullscreen" keyboard in landscape mode.
		oldImeOptions = this.mInputEditText.getImeOptions();
				
		switch (mInputMode) {
		case 0:
			this.mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			break;
		case 1:
			this.mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
			break;
		}
		// isSingle 0 adds the multi-line flag and shows at least six lines; any other value forces
		// a single line.
		if(isSingle == 0)
		{
			this.mInputModeContraints |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			mInputEditText.setInputType(mInputModeContraints | mInputFlagConstraints);
			mInputEditText.setSingleLine(false);
			mInputEditText.setHorizontalScrollBarEnabled(false);
			mInputEditText.setMinLines(6);
		}else{
			mInputEditText.setInputType(mInputModeContraints | mInputFlagConstraints);
			mInputEditText.setSingleLine();
		}
		if (this.mMaxLength > 0)
			this.mInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.mMaxLength) });

		Handler initHandler = new Handler();
		// Focus, caret-at-end and keyboard are delayed 200 ms so the dialog window is showing
		// before showSoftInput targets the field.
		initHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				inputActivity.this.mInputEditText.requestFocus();
				// Places the caret after any default text.
				inputActivity.this.mInputEditText.setSelection(inputActivity.this.mInputEditText.length());
				inputActivity.this.openKeyboard();
			}
		}, 200);
		
		this.mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // A real action id such as DONE submits at once. IME_NULL comes from the Enter key
	            // and is accepted only on key-down, so one press does not submit twice.
	            if (actionId != EditorInfo.IME_NULL || (event != null && event.getAction() == KeyEvent.ACTION_DOWN))
	            {
	            	if(notifyResult())
	        	   {
	            		closeKeyboard();
	 				   dismiss();	 				   
	 				   return true;
	        	   }
	            }
	            // Returning false lets the default editor handling run when nothing was submitted.
	            return false;
			}});
	}
	
	/**
	 * Scales by screen density and rounds; at density 2.0, 10 dip gives 20 px.
	 */
	private int convertDipsToPixels(float pDIPs) {
		final float scale = this.getContext().getResources().getDisplayMetrics().density;
        return Math.round(pDIPs * scale);
    }
	private void openKeyboard() {
		final InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this.mInputEditText, 0);
	}

	private void closeKeyboard() {
		final InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
	}
	private boolean notifyResult() {
		try{
			String content = this.mInputEditText.getText().toString();
			// maxChar 0 or less means no limit; with maxChar 5, "abcdefg" is cut to "abcde".
			if(content.length() > maxChar && maxChar>0){
				content = content.substring(0,maxChar);
			}
			// Empty text skips the numeric check. With type 1 and limitMax 100, "150" shows the
			// limit toast and returns false, so the dialog stays open; limitMax 0 or less disables
			// the check.
			if(content.length()>0&&type==1){
				if(Double.valueOf(content).doubleValue()>limitMax&&limitMax>0){
					Toast.makeText(garvivik.g_Appactivity, R.string.onlyinput_limited_tip, Toast.LENGTH_LONG).show();
					return false;
				}
			}
			// Copied into a final local so the Runnable can capture it.
			final String result = content;
			// The native callback is run on the GL thread rather than the UI thread this method
			// runs on.
			garvivik.g_Appactivity.runOnGLThread(new Runnable() {
	            @Override
	            public void run() {
	            	hjPay.notifyInputResult(id, result);
	            }
	        });
		}catch(Exception e){
			// Text that Double.valueOf cannot parse lands here and keeps the dialog open without a
			// message.
			return false;
		}
		return true;
	}
}
