/*
 * Three-step phone flow used for registering (type 10, the default), changing a password (11) or
 * finding a password (12). Step 1 asks for the phone, step 2 for the SMS code with a countdown,
 * and step 3 for a password. Each step rewrites the same input field, buttons and step indicators,
 * and sets step, which handleBack uses to decide where back goes. finish() is overridden to go
 * through handleBack, so finishing closes the screen only at step 1 or 4 and otherwise moves one
 * step back. Static helpers take the activity and post MovieApi requests whose callback classes
 * receive the same activity.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.api.RequestSender;
import com.alvatix.movie.util.StatUtil;
import com.alvatix.movie.util.PriceFormatter;

import java.util.Timer;

/**
 * 包含注册、修改密码、找回密码的步骤展示
 * 
 */
public class RegiestActivity extends BaseActivity {

    /**
     * 步骤图片
     */
    ImageView stepImage;

    /**
     * 用户输入文本框
     */
    EditText inputEdit;

    /**
     * 提示文本
     */
    TextView toastText;

    /**
     * 提交网络信息按钮
     */
    Button commitButton;

    /**
     * 重发验证码按钮
     */
    Button resendCodeButton;

    /**
     * 协议父布局
     */
    View protocolParent;

    /**
     * 注册步骤1文本
     */
    TextView step1Text;

    /**
     * 注册步骤2文本
     */
    TextView step2Text;

    /**
     * 注册步骤3文本
     */
    TextView step3Text;

    /**
     * Created in onCreate, so the static request helpers need onCreate to have run.
     */
    MovieApi api;

    /**
     * 手机号
     */
    String phone;

    /**
     * Seconds left before resending, starting at 30; showStepOne and showStepTwo(3) set it to 0.
     */
    int countdown = 30;

    /**
     * Built with this activity during field initialisation, so it exists before onCreate.
     */
    Handler handler = new RegisterCountdownHandler(this);

    /**
     * 当前步骤
     */
    int step = 0;

    /**
     * 10, 11 or 12 from "extra_type"; other values get no title and follow the non-12 request
     * paths.
     */
    int type;

    /**
     * Sent as the second argument of the verify request in commitCode and as the first password
     * value in commitPassword.
     */
    String password;
    
    /**
     * 步骤1，显示手机号输入
     */
    private void showStepOne() {
        // Entering step 1 zeroes countdown; only showStepTwo(1) sets it back to 30.
        step = 1;
        countdown = 0;

        // 第一步手机号输入

        if (!TextUtils.isEmpty(phone)) {
            // A phone passed in the intent is prefilled so that it need not be typed again.
            inputEdit.setText(phone);
        }
        // The protocol row is shown only for registration; other types leave its visibility as it
        // is.
        if (type == 10) {
            protocolParent.setVisibility(View.VISIBLE);
        }
        hideKeyboard(inputEdit);
        int defaultColor = getResources().getColor(R.color.tx_h1);
        toastText.setTextColor(defaultColor);
        toastText.setVisibility(View.GONE);
        resendCodeButton.setVisibility(View.GONE);
        stepImage.setImageResource(R.drawable.register_step1);
        step1Text.setTextColor(getResources().getColor(R.color.pink_level1));
        step2Text.setTextColor(defaultColor);
        step3Text.setTextColor(defaultColor);
        inputEdit.setHint(R.string.register_phone_hint);
        // Caps the phone at 11 characters; the filter stays in place through step 2 until
        // showStepThree clears it.
        InputFilter filter = new InputFilter.LengthFilter(11);
        inputEdit.setFilters(new InputFilter[] { filter });
        inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            inputEdit.setText(phone);
        }
        // addTextChangedListener keeps earlier watchers, so every entry into step 1 adds one more
        // RegisterInputWatcher.
        inputEdit.addTextChangedListener(new RegisterInputWatcher(this));

        commitButton.setText(R.string.register_get_code);
        // The button starts enabled only when a phone was prefilled.
        commitButton.setEnabled(!TextUtils.isEmpty(phone));
        commitButton.setOnClickListener(new RegisterSendCodeListener(this));
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * whichStep is handed on to RegisterSendCodeCallback. The find-password flow (type 12) uses the
     * reset-code request; every other type uses the register one.
     */
    static void requestCode(RegiestActivity activity, int whichStep) {
        activity.showCancelableProgress(true, false);
        (activity.type == 12 ? activity.api.sendResetCode(activity.phone) : activity.api.sendCode(activity.phone))
                .postAsync(new RegisterSendCodeCallback(activity, whichStep));
    }

    void showStepTwo(int whichStep) {
        step = 2;

        System.out.println(whichStep);

        // 1 restarts a fresh 30-second countdown and 2 starts a timer from the current countdown
        // value; anything else, such as 3 from handleBack, stops at 0 and starts no timer.
        if (whichStep == 1) {
            countdown = 30;
            startCountdown();
        } else if (whichStep == 2) {
            startCountdown();
        } else {
            countdown = 0;
        }

        hideKeyboard(inputEdit);

        stepImage.setImageResource(R.drawable.register_step2);
        step1Text.setTextColor(getResources().getColor(R.color.pink_level1));
        step2Text.setTextColor(getResources().getColor(R.color.pink_level1));
        step3Text.setTextColor(getResources().getColor(R.color.tx_h1));
        protocolParent.setVisibility(View.GONE);
        resendCodeButton.setVisibility(View.VISIBLE);

        // 第二步验证码输入

        inputEdit.setText("");
        inputEdit.setHint(R.string.write_check_code_from_sms);
        // Phone input type gives a numeric keypad for the SMS code.
        inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // On the way back from step 3 the "code sent" notice is not shown again.
        if (whichStep != 3) {
            toastText.setVisibility(View.VISIBLE);
            toastText.setTextColor(getResources().getColor(R.color.pink_level1));
            toastText.setText(getString(R.string.register_commit_code_send, PriceFormatter.formatPhone(phone)));
        }
        commitButton.setText(R.string.register_commit_code);
        commitButton.setOnClickListener(new RegisterVerifyListener(this));
        resendCodeButton.setText(R.string.register_get_code_again);
        resendCodeButton.setOnClickListener(new RegisterResendCodeListener(this));

    }

    static void openProtocol(RegiestActivity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The agreement page is a bundled asset, so it loads without a network request.
        intent.putExtra("web_view_url", "file:///android_asset/protocol.html");
        intent.putExtra("web_view_title", activity.getString(R.string.setting_agreement));
        activity.startActivity(intent);
    }

    static void commitPassword(RegiestActivity activity, String input) {
        activity.showCancelableProgress(true, false);
        RequestSender request;
        // The find-password path sends both values as given, while the other types send both
        // Base64 encoded.
        if (activity.type == 12) {
            request = activity.api.resetLoginPassword(activity.phone, activity.password, input);
        } else {
            // Base64.DEFAULT adds a trailing newline, so "abc" is sent as "YWJj" followed by a
            // line break.
            String encodedPassword = Base64.encodeToString(activity.password.getBytes(), Base64.DEFAULT);
            String encodedInput = Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
            request = activity.api.setPassword(activity.phone, encodedPassword, encodedInput);
        }
        request.postAsync(new RegisterLoginCallback(activity));
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // Each call creates its own Timer, which first runs at 0 ms and then every 1000 ms; the
        // Timer reference is not kept here.
        resendCodeButton.setBackgroundResource(R.drawable.global_edit_text_bg);
        // 每秒执行一次
        Timer timer = new Timer();
        timer.schedule(new CountdownTask(this), 0, 1000);
    }

    final void handleBack() {
        // Step 0, before showStepOne runs, falls to default and does nothing.
        switch (step) {
        // The empty case falls through to case 4, so step 1 and the finished state both log "back"
        // and close.
        case 1: {
        }
        case 4: {
            StatUtil.onEvent(this, "back");
            // super.finish is required here, because this class's finish() calls handleBack, and
            // calling it again would loop.
            super.finish();
            break;
        }
        case 2: {
            StatUtil.onEvent(this, "backstep1");
            showStepOne();
            break;
        }
        case 3: {
            StatUtil.onEvent(this, "backstep2");
            // Passing 3 returns to the code screen without restarting the countdown or showing the
            // notice again.
            showStepTwo(3);
            break;
        }
        default: {
            break;
        }
        }
    }

    static void commitCode(RegiestActivity activity) {
        activity.showCancelableProgress(true, false);
        (activity.type == 12 ? activity.api.verifyResetCode(activity.phone, activity.password)
                : activity.api.verifyCode(activity.phone, activity.password))
                .postAsync(new RegisterVerifyCallback(activity));
    }

    /**
     * 步骤3，显示密码输入
     */
    static void showStepThree(RegiestActivity activity) {
        activity.step = 3;
        int defaultColor = activity.getResources().getColor(R.color.tx_h1);
        activity.stepImage.setImageResource(R.drawable.register_step3);
        activity.step1Text.setTextColor(activity.getResources().getColor(R.color.pink_level1));
        activity.step2Text.setTextColor(activity.getResources().getColor(R.color.pink_level1));
        activity.step3Text.setTextColor(activity.getResources().getColor(R.color.pink_level1));
        activity.hideKeyboard(activity.inputEdit);
        activity.resendCodeButton.setVisibility(View.GONE);
        activity.toastText.setTextColor(defaultColor);
        activity.inputEdit.setText("");
        // Setting an empty filter array removes the 11-character cap from steps 1 and 2, so
        // passwords may be longer.
        activity.inputEdit.setFilters(new InputFilter[0]);
        activity.inputEdit.setHint(R.string.register_passwrod_hint);
        activity.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Only registration says "complete"; types 11 and 12 show the change-password label.
        if (activity.type == 10) {
            activity.commitButton.setText(R.string.register_complete);
        } else {
            activity.commitButton.setText(R.string.login_change_password);
        }
        activity.commitButton.setOnClickListener(new PasswordClickListener(activity));
    }

    static void finishSteps(RegiestActivity activity) {
        // After step 4, the next back or finish call closes the screen instead of stepping back.
        activity.step = 4;
    }

    @Override
    public void finish() {
        // Every finish request, including one from the system back path, goes through the step
        // logic.
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_register_pwd);

        api = new MovieApi(this);

        Intent intent = this.getIntent();
        // With no extra the type is 10, so registration is the default.
        type = intent.getIntExtra("extra_type", 10); // 注册
        phone = intent.getStringExtra("extra_phone");

        switch (type) {
        case 10:
            setTitle(R.string.register_title);
            break;
        case 11:
            setTitle(R.string.login_change_password);
            break;
        case 12:
            setTitle(R.string.register_find_password);
            break;
        default:
            break;
        }

        View back = findViewById(R.id.title_backAndLogo_parent);
        back.setOnClickListener(new RegisterBackListener(this));

        inputEdit = (EditText) findViewById(R.id.regist_write_edit);
        toastText = (TextView) findViewById(R.id.regist_toast_text);
        commitButton = (Button) findViewById(R.id.regist_commit_btn);
        resendCodeButton = (Button) findViewById(R.id.regist_again_code_btn);
        protocolParent = findViewById(R.id.regist_protocol_parent);
        stepImage = (ImageView) findViewById(R.id.regist_step_img);
        step1Text = (TextView) findViewById(R.id.regist_step1_tx);
        step2Text = (TextView) findViewById(R.id.regist_step2_tx);
        step3Text = (TextView) findViewById(R.id.regist_step3_tx);

        View protocolLink = null;
        // Only registration wires the agreement link; find-password hides the protocol row, and
        // type 11 leaves it as the layout defines.
        if (type == 10) {
            protocolLink = findViewById(R.id.regist_protocol_link);
            protocolLink.setOnClickListener(new RegisterProtocolListener(this));
        } else if (type == 12) {
            View v = findViewById(R.id.regist_protocol_parent);
            v.setVisibility(View.GONE);
        }

        // 显示步骤1
        showStepOne();
    }
}
