package com.norvania.dpaysdk.activities.pages.other;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.listener.DPayFeedbackListener;
import com.norvania.dpaysdk.page.Page;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.request.FeedbackTask;
import com.norvania.dpaysdk.resource.ResourceLookup;

/**
 * 意见反馈页面：反馈内容、联系方式
 */
public class OtherPagesView extends Page {

	private EditText contentEdit;
	private EditText contactEdit;
	private Button submitButton;

	public OtherPagesView(PageActivity activity) {
		super(activity);
	}

	@Override
	public String getTitle() {
		return ResourceLookup.getString("dpay_user_feedback");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(ResourceLookup.getLayoutId("dpay_user_feedback"), null);
		contentEdit = (EditText) view.findViewById(ResourceLookup.getViewId("dpay_feedback_content"));
		contactEdit = (EditText) view.findViewById(ResourceLookup.getViewId("dpay_feedback_contact"));
		submitButton = (Button) view.findViewById(ResourceLookup.getViewId("dpay_btn_submit"));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedback();
			}
		});
		return view;
	}

	private void sendFeedback() {
		submitButton.setEnabled(false);
		getLoadingView().showLoading();
		FeedbackTask task = new FeedbackTask(DPayManager.getUserId(), contentEdit.getText().toString(),
				contactEdit.getText().toString(), new DPayFeedbackListener() {
					@Override
					public void onFeedback(DPayResultCode result) {
						getLoadingView().hideLoading();
						submitButton.setEnabled(true);
						if (result == DPayResultCode.SUCCESS) {
							contentEdit.setText("");
							showMessage("dpay_feed_back_success");
						} else {
							showMessageText(result.message);
						}
					}
				});
		addLoader(task);
		task.start();
	}
}
