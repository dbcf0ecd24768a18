/*
 * Feedback form with a content field and an email field; the submit listener and the email focus
 * listener are both built with the activity, and the two inputs are package-private fields they
 * can reach.
 */
package com.alvatix.movie.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alvatix.movie.R;

/**
 * 意见反馈页
 * 
 */
public class FeedbackActivity extends BaseActivity {

	/** 意见内容输入框 */
	EditText contentInput;

	/** 邮箱输入框 */
	EditText mailInput;

	/**
	 * 提交按钮响应事件
	 */
	private View.OnClickListener commitListener = new FeedbackSubmitClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback);
		setTitle(R.string.setting_opinion);

		contentInput = (EditText) this.findViewById(R.id.feedback_content);
		mailInput = (EditText) this.findViewById(R.id.feedback_mail);
		mailInput.setOnFocusChangeListener(new FeedbackFocusListener(this));

		findViewById(R.id.feedback_commit).setOnClickListener(commitListener);
	}
}
