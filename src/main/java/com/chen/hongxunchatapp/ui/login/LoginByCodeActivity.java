/*
 * Runs phone-and-SMS-code login, then loads the profile and logs into IM the same way as the
 * password screen. The send-code button validates the phone, requests a code tagged 10000, sets
 * codeSent and starts a 60-second countdown. The confirm button validates phone and code and sends
 * the login tagged 10003, with the code as both password and captcha. On success it stores tokens,
 * requests user info tagged 10004 and posts "loginCodeSuccess" so the password screen closes. The
 * 10004 branch updates the history of accounts and logs into IM.
 */
package com.chen.hongxunchatapp.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chen.apilibrary.bean.BaseRequestBean;
import com.chen.apilibrary.bean.BaseResponseData;
import com.chen.apilibrary.bean.LoginBean;
import com.chen.apilibrary.bean.UserBean;
import com.chen.hongxunchatapp.R;
import com.chen.hongxunchatapp.base.BaseActivity;
import com.chen.hongxunchatapp.widget.ClearableEditTextWithIcon;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.yunxin.kit.common.ui.widgets.BackTitleBar;
import com.netease.yunxin.kit.corekit.im.IMKitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bus.MessageBus;
import cache.UserCache;
import config.AppConfig;
import dialog.LoadingDialog;
import loginsupport.BackIconClickListener;
import loginsupport.CodeFastUrlCheckedListener;
import loginsupport.CodeLoginImCallback;
import loginsupport.SmsCountDownTimer;
import network.ApiClient;
import network.RequestCallback;
import network.RequestHelper;
import prefs.PreferenceUtils;
import util.CommonUtils;
import util.EditTextUtils;
import util.RequestParamUtils;

/**
 * 手机号码验证码登录
 */
public class LoginByCodeActivity extends BaseActivity implements View.OnKeyListener, View.OnClickListener, RequestCallback {

    public ClearableEditTextWithIcon phoneInput;

    public ClearableEditTextWithIcon codeInput;

    public TextView sendCodeText; //获取验证码 按钮

    /**
     * Once true, later taps on the send-code button do nothing in this class; it is set right
     * after the request is issued, whatever the response.
     */
    public boolean codeSent = false;  //是否 已经发送了验证码

    public LoginBean loginBean;

    public CheckBox fastUrlCheckBox;

    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final int DEFAULT_FLAG = 0;

    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (phoneInput.getText().length() > 0) {
                codeInput.getText().length();
            }

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);

        // Read from the intent here and not used further in the shown code.
        boolean addAccount = getIntent().getBooleanExtra("ADD_ACCOUNT", false);

        phoneInput = findViewById(R.id.et_account);
        codeInput = findViewById(R.id.et_code);

        sendCodeText = findViewById(R.id.send_code_text);  //获取验证码 按钮



        BackTitleBar mBackTitleBar = findViewById(R.id.back_title_bar);

        // The back icon's listener is built with this screen and RESULT_CANCELED.
        mBackTitleBar.setOnBackIconClickListener(new BackIconClickListener(this, RESULT_CANCELED));

        fastUrlCheckBox = findViewById(R.id.fast_url_check_box);

        // Restores the fast-URL preference before its listener is attached, so this setChecked
        // does not fire the listener.
        int type = PreferenceUtils.getPreferences().getInt("key_url_fast", 0);
        fastUrlCheckBox.setChecked(type == 1);

        phoneInput.setIconResource(R.drawable.icon_username);
        codeInput.setIconResource(R.drawable.icon_code);

        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        // Phone is capped at 32 characters and the code at 6.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        codeInput.setOnKeyListener(LoginByCodeActivity.this);
        // Prefills the cached user's mobile when a login user is cached.
        if (UserCache.getLoginUser() != null) {
            String phone = UserCache.getLoginUser().getMobile();
            phoneInput.setText(phone);
        }

        TextView addConfirmText = findViewById(R.id.addConfirm);

        addConfirmText.setOnClickListener(this);  //确认登录
        sendCodeText.setOnClickListener(this);  //获取验证码 按钮

        fastUrlCheckBox.setOnCheckedChangeListener(new CodeFastUrlCheckedListener(this));

    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        return false;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.send_code_text:  //点击获取验证码 按钮

                if (!codeSent) {
                    if (validateInput()) {

                        String phone = EditTextUtils.getTrimmedText(phoneInput);
                        // Shows the loading dialog, requests the SMS code with tag 10000, then
                        // blocks repeat sends.
                        LoadingDialog.show(LoginByCodeActivity.this, getString(R.string.send_captcha), false);
                        RequestHelper.sendSmsCode(phone, LoginByCodeActivity.this, 10000);
                        codeSent = true;
                        // Counts down 60000 ms in 1000 ms ticks, 60 ticks in all.
                        new SmsCountDownTimer(this, 60000L, 1000L).start();
                    }

                }

                break;

            case R.id.addConfirm:  //确定登录

                if (validateLoginInput()) {

                    LoadingDialog.show(this, getString(R.string.login_process), false);
                    BaseRequestBean baseRequestBean = new BaseRequestBean();
                    RequestParamUtils.addTrimmedText(phoneInput, baseRequestBean, "username");
                    // The untrimmed code goes out as both "password" and "captcha", with an empty
                    // "validate" and type "captchaLogin".
                    RequestParamUtils.addText(codeInput, baseRequestBean, "password");
                    baseRequestBean.addParams("captcha", codeInput.getText().toString());
                    baseRequestBean.addParams("validate", "");
                    baseRequestBean.addParams("type", "captchaLogin");


                    // Tag 10003 routes the response to the login branch of onSuccess.
                    RequestHelper.request(ApiClient.getService().login(baseRequestBean.getBody()), this, 10003);
                }
                break;
        }
    }

    /**
     * 校验手机号和验证码
     */
    public boolean validateLoginInput() {

        // The trimmed phone must pass isMobileNumber, and the trimmed code must be 6 to 20
        // characters. With the field capped at 6, only exactly 6 characters pass; for example, 5
        // digits show the toast.
        String account = phoneInput.getText().toString().trim();
        boolean accountMatched = CommonUtils.isMobileNumber(account);

        if (!accountMatched) {
            CommonUtils.showToast(this, "请输入正确手机号码！", Toast.LENGTH_SHORT);
            return false;
        }

        //输入验证码
        String pwd = EditTextUtils.getTrimmedText(codeInput);
        if (pwd.length() < 6 || pwd.length() > 20) {
            CommonUtils.showToast(this, getString(R.string.transfer_msg), Toast.LENGTH_SHORT);
            return false;
        }


        return true;

    }

    /**
     * 点击获取验证码按钮时校验手机号
     */
    private boolean validateInput() {

        // Checks only the phone, since no code exists before sending.
        String account = phoneInput.getText().toString().trim();
        if (!CommonUtils.isMobileNumber(account)) {
            CommonUtils.showToast(this, "请输入正确手机号码！", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }


    //接口返回方法

    @Override
    public void onSuccess(int flag, BaseResponseData result) {

        if (flag == 10003) {
            CommonUtils.showToast(this, "登录成功", Toast.LENGTH_SHORT);
            // Converts the generic data to a LoginBean by a JSON round trip.
            this.loginBean = JSON.parseObject(JSON.toJSONString(result.getData()), LoginBean.class);
            LoadingDialog.dismiss();

            String accid = this.loginBean.getAccid();
            String imToken = this.loginBean.getImToken();
            String token = this.loginBean.getToken();
            // Stores the same ids and tokens as the password screen, so the 10004 branch can read
            // them back.
            PreferenceUtils.putString("http_token", token);
            PreferenceUtils.putString("api_key_user_accid", accid);

            UserCache.saveString("account", accid);
            UserCache.saveString("token", imToken);
            UserCache.saveString("http_token", token);

            BaseRequestBean baseRequestBean = new BaseRequestBean();
            // The user-info request is sent only after the tokens are stored.
            RequestHelper.request(ApiClient.getService().getUserInfo(baseRequestBean.getBody()), this, 10004);
            //验证码登录成功后  通知页面 销毁
            MessageBus.getInstance().post("loginCodeSuccess");
        }

        if (flag == 10004) {
            UserBean userBean = JSON.parseObject(JSON.toJSONString(result.getData())).toJavaObject(UserBean.class);

            //本地记录历史登录账号信息
            List<UserBean> userList = new ArrayList<>();
            // A missing or empty saved string leaves the history empty.
            String userListString = PreferenceUtils.getString("key_history_user_list");
            if (!TextUtils.isEmpty(userListString)) {
                userList = JSON.parseArray(userListString, UserBean.class);
            }
            boolean isOldUser = false;
            // Marks only matching accids as current with a fresh login time, and clears the mark
            // on all others; an unknown account is appended below.
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getAccid().equals(userBean.getAccid())) {

                    userList.get(i).setLoginTime(System.currentTimeMillis());  //记录登录时间
                    userList.get(i).setCurrUser(true);
                    isOldUser = true;
                } else {
                    userList.get(i).setCurrUser(false);
                }
            }
            if (!isOldUser) {
                userBean.setLoginTime(System.currentTimeMillis());  //记录登录时间
                userBean.setCurrUser(true);  //当前使用用户
                userList.add(userBean);

            }
            PreferenceUtils.putString("key_history_user_list", JSON.toJSONString(userList));

            //登录IM
            String account = PreferenceUtils.getAccid();
            String token = UserCache.getToken();

            String appKey = AppConfig.getAppKey(this);

            LoginInfo info = LoginInfo.LoginInfoBuilder
                    .loginInfoDefault(account, token)
                    .withAppKey(appKey)
                    .build();

            // CodeLoginImCallback receives the IM login result.
            IMKitClient.loginIM(info, new CodeLoginImCallback(this));


        }
        if (flag == 10000) {
            // Confirms the SMS code request succeeded.
            CommonUtils.showToast(this, "发送成功", Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onFailure(final int flag, String msg) {

        // Shows the error for every tag, including a failed code send; codeSent is not reset here.
        CommonUtils.showToast(this, msg, Toast.LENGTH_SHORT);

    }

    /**
     * 请求结束回调
     */
    @Override
    public void onComplete() {
        // Runs after each request, closing the dialog shown for the send or login.
        LoadingDialog.dismiss();
    }

}
