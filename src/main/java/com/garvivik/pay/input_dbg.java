package com.garvivik.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.garvivik.garvivik;
import com.android.garvivik.hl.dj.R;

// 问题反馈输入界面：把玩家填写的内容交给游戏
public class input_dbg extends Activity {
	private EditText mInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_debug);
		mInput = (EditText) findViewById(R.id.editText1);
		Button btnOk = (Button) findViewById(R.id.btnDbg1);
		Button btnCancel = (Button) findViewById(R.id.btnDbg2);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				garvivik.sendDugMsg(mInput.getText().toString());
				finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
