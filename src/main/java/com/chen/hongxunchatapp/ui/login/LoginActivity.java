/*
 * Runs phone-and-password login, then loads the user's profile and logs into IM. onCreate builds
 * the views and may first show a kicked-offline dialog. It also prefills the phone field and
 * registers on MessageBus. The login button validates input and sends a login request tagged
 * 10003. onSuccess handles that tag by storing the returned ids and tokens, then sends a user-info
 * request tagged 10004. The 10004 branch updates the saved history of accounts and logs into IM
 * with the stored account and token, so the two steps must run in that order. onComplete closes
 * the loading dialog after each request, and onSidOut closes this screen when the code-login
 * screen reports success.
 */
package com.chen.hongxunchatapp.ui.login;

import android.content.Context;
import android.content.Intent;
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
import com.chen.hongxunchatapp.model.DefaultToolBarOptions;
import com.chen.hongxunchatapp.model.ToolBarOptions;
import com.chen.hongxunchatapp.widget.ClearableEditTextWithIcon;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.yunxin.kit.corekit.im.IMKitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bus.MessageBus;
import bus.Subscribe;
import cache.UserCache;
import config.AppConfig;
import dialog.DialogButtonClickListener;
import dialog.LoadingDialog;
import dialog.MessageDialog;
import loginsupport.FastUrlCheckedListener;
import loginsupport.LoginImCallback;
import navigation.NavigationClickListener;
import network.ApiClient;
import network.RequestCallback;
import network.RequestHelper;
import prefs.PreferenceUtils;
import util.CommonUtils;
import util.EditTextUtils;
import util.RequestParamUtils;

/**
 * 手机号+密码登录
 */
public class LoginActivity extends BaseActivity implements View.OnKeyListener, View.OnClickListener, RequestCallback {

    /**
     * Account field; its trimmed text is sent as "username" and saved as "last_user_name" after a
     * successful login.
     */
    public ClearableEditTextWithIcon phoneInput;

    public ClearableEditTextWithIcon passwordInput;

    public TextView registerText;

    public TextView forgetPasswordText;

    public TextView loginByCodeText;  //验证码登录

    public TextView clearDeviceIdText;  //修复登录

    public CheckBox fastUrlCheckBox;

    /**
     * Read from the "ADD_ACCOUNT" extra in onCreate; when true the toolbar gets a "登录" title and a
     * navigation icon, and the flag is forwarded to the code-login screen.
     */
    public boolean addAccount = false;

    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Flag passed to checkInput on every text change.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Attached to both input fields, so each edit of either field calls checkInput(DEFAULT_FLAG),
     * which has an empty body in this class.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {


            checkInput(DEFAULT_FLAG);

            if (phoneInput.getText().length() > 0) {
                passwordInput.getText().length();
            }

        }
    };

    /**
     * Filled from the 10003 response and read for accid, IM token and HTTP token.
     */
    public LoginBean loginBean = null;

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing login screen back instead of stacking a new
     * one; ADD_ACCOUNT is always false here, and kickout decides whether onCreate shows the
     * offline dialog.
     */
    public static void start(Context context, boolean kickout) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KICK_OUT", kickout);
        intent.putExtra("ADD_ACCOUNT", false);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        boolean kickOut = getIntent().getBooleanExtra("KICK_OUT", false);

        if (kickOut) {
            // Maps the kicked client type to the label formatted into the dialog text; 4 and 64
            // share a label, and any unlisted type falls back to the default label.
            int clientType = NIMClient.getService(AuthService.class).getKickedClientType();
            String client;
            switch (clientType) {
                case 4:
                case 64:
                    client = "电脑端";
                    break;
                case 16:
                    client = "网页端";
                    break;
                case 32:
                    client = "服务端";
                    break;
                default:
                    client = "移动端";
                    break;
            }

            String title = getString(R.string.login_offline_title);
            // String.format inserts the client label into the offline-content resource string.
            String content = String.format(getString(R.string.login_offline_content), client);
            String confirmTxt = getString(R.string.login_offline_confirm);

            final MessageDialog dialog = new MessageDialog(LoginActivity.this);

            // An empty title hides the title row rather than showing a blank one.
            if (TextUtils.isEmpty(title)) {
                dialog.setTitleVisible(false);
            } else {
                dialog.setTitle(title);
            }

            // Sets the message field and also updates the view if it already exists; empty content
            // hides the message instead.
            if (TextUtils.isEmpty(content)) {
                dialog.messageVisible = false;
                if (dialog.messageView != null) {
                    dialog.messageView.setVisibility(View.GONE);
                }
            } else if (content != null) {
                dialog.message = content;
                if (dialog.messageView != null) {
                    dialog.messageView.setText(content);
                }
            }
            dialog.setCancelable(true);
            // Falls back to the quick_relogin string when the confirm text resource is empty.
            if (TextUtils.isEmpty(confirmTxt)) {
                confirmTxt = getString(R.string.quick_relogin);
            }

            // 确认按钮
            DialogButtonClickListener clickListener = new DialogButtonClickListener(dialog, null);
            // Sets the positive button field by field; the button view is updated only when it
            // already exists.
            dialog.positiveButtonVisible = true;
            if (TextUtils.isEmpty(confirmTxt)) {
                confirmTxt = dialog.context.getString(R.string.login_offline_confirm);
            }
            dialog.positiveText = confirmTxt;
            dialog.positiveTextColor = -99999999;
            dialog.positiveTextSize = -1E08F;
            dialog.positiveClickListener = clickListener;
            if (dialog.positiveButton != null) {
                dialog.positiveButton.setText(confirmTxt);
                dialog.positiveButton.setTextColor(dialog.positiveTextColor);
                dialog.positiveButton.setTextSize(dialog.positiveTextSize);
                dialog.positiveButton.setOnClickListener(clickListener);
            }
            dialog.show();
        }
        //检查是否是 添加账号进入界面
        addAccount = getIntent().getBooleanExtra("ADD_ACCOUNT", false);
        // The title option is set to "登录", so the titleString check below always sets that title,
        // overriding any titleId set just before.
        if (addAccount) {
            ToolBarOptions mTitleBarOptions = new DefaultToolBarOptions();
            mTitleBarOptions.titleString = "登录";

            toolbar = findViewById(R.id.toolbar);

            if (mTitleBarOptions.titleId != 0) {
                toolbar.setTitle(mTitleBarOptions.titleId);
            }
            if (!TextUtils.isEmpty(mTitleBarOptions.titleString)) {
                toolbar.setTitle(mTitleBarOptions.titleString);
            }

            setSupportActionBar(toolbar);


            // The navigation icon and back handler are installed only when the options ask for
            // navigation.
            if (mTitleBarOptions.isNeedNavigate) {
                toolbar.setNavigationIcon(mTitleBarOptions.navigateId);
                toolbar.setContentInsetStartWithNavigation(0); //这行代码可以消除toolbar和内容之间的空隙
                toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
            }
        }


        phoneInput = findViewById(R.id.et_account);
        passwordInput = findViewById(R.id.et_password);

        registerText = findViewById(R.id.book_text);  //注册按钮
        forgetPasswordText = findViewById(R.id.forget_password_text);  //忘记密码按钮
        loginByCodeText = findViewById(R.id.login_by_code_text);  //使用验证码登录
        clearDeviceIdText = findViewById(R.id.clear_device_id);  //修复登录

        fastUrlCheckBox = findViewById(R.id.fast_url_check_box);

        // A stored "key_url_fast" of 1 checks the box; the default 0 or any other value leaves it
        // unchecked. The change listener is attached later, so this setChecked does not trigger
        // it.
        int type = PreferenceUtils.getPreferences().getInt("key_url_fast", 0);
        fastUrlCheckBox.setChecked(type == 1);

        phoneInput.setIconResource(R.drawable.icon_username);
        passwordInput.setIconResource(R.drawable.icon_password);

        // Both fields accept at most 32 characters.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});

        // The watcher is attached before the setText calls below, so prefilling also triggers
        // checkInput.
        phoneInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        passwordInput.setOnKeyListener(this);
        // Prefills the cached user's mobile; the setText with the last user name further down
        // overwrites it.
        if (UserCache.getLoginUser() != null) {
            String phone = UserCache.getLoginUser().getMobile();
            phoneInput.setText(phone);
        }

        TextView onLogin = findViewById(R.id.addConfirm);
        onLogin.setOnClickListener(this);

        registerText.setOnClickListener(this);  //点击注册按钮
        forgetPasswordText.setOnClickListener(this); //忘记密码
        loginByCodeText.setOnClickListener(this); //验证码登录
        clearDeviceIdText.setOnClickListener(this); //修复登录

        fastUrlCheckBox.setOnCheckedChangeListener(new FastUrlCheckedListener(this));

        String phone = UserCache.getLastUserName();

        phoneInput.setText(phone);

        // Registers this screen so the @Subscribe onSidOut method receives posted strings.
        MessageBus.getInstance().register(this);

    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Returning false leaves every key event to the view's default handling.
        return false;
    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {


            case R.id.addConfirm:  //登录按钮

                // Validation checks the trimmed password, but the untrimmed text is sent. For
                // example, " abc123" passes with trimmed length 6 and is sent with its leading
                // space.
                if (validateLoginInput()) {
                    LoadingDialog.show(this, getString(R.string.login_process), false);
                    BaseRequestBean baseRequestBean = new BaseRequestBean();
                    RequestParamUtils.addTrimmedText(phoneInput, baseRequestBean, "username");
                    baseRequestBean.addParams("password", passwordInput.getText().toString());

                    // Tag 10003 routes the response to the first branch of onSuccess.
                    RequestHelper.request(ApiClient.getService().login(baseRequestBean.getBody()
                    ), this, 10003);
                }
                break;

            case R.id.book_text: //点击注册按钮
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;

            case R.id.forget_password_text: //忘记密码

                Intent intent2 = new Intent(this, ForgetPasswordActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent2);

                break;
            case R.id.login_by_code_text: //使用短信验证码登录
                Intent intent3 = new Intent(this, LoginByCodeActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Passes the add-account state on so the code-login screen receives it.
                intent3.putExtra("ADD_ACCOUNT", addAccount);
                startActivity(intent3);

                break;

            case R.id.clear_device_id: //修复登录


                // The raw, untrimmed field text is passed as USER_PHONE.
                String phone = phoneInput.getText().toString();

                Intent intent4 = new Intent(this, ClearDeviceIdActivity.class);
                intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent4.putExtra("USER_PHONE", phone);
                startActivity(intent4);
                break;

            default:
                break;
        }
    }

    /**
     * 校验手机号和密码
     */
    public boolean validateLoginInput() {

        // The trimmed phone must pass isMobileNumber, then the trimmed password must be 6 to 20
        // characters long. For example, 5 fails, 6 and 20 pass, and 21 fails. The first failure
        // shows a toast and returns false.
        String account = phoneInput.getText().toString().trim();
        boolean accountMatched = CommonUtils.isMobileNumber(account);



        if (!accountMatched) {
            CommonUtils.showToast(this, "请输入正确手机号码！", Toast.LENGTH_SHORT);
            return false;
        }
        //有6-20位密码就行
        String pwd = EditTextUtils.getTrimmedText(passwordInput);

        if (pwd.length() < 6 || pwd.length() > 20) {
            CommonUtils.showToast(this, getString(R.string.transfer_msg), Toast.LENGTH_SHORT);
            return false;
        }
        return true;

    }


    /**
     * Empty hook called from the text watcher; a subclass can override it.
     */
    protected void checkInput(int flag) {

    }

    //接口返回方法

    @Override
    public void onSuccess(int flag, BaseResponseData result) {

        if (flag == 10003) {

            // Serializing the generic data to JSON and parsing it back turns it into a LoginBean.
            this.loginBean = JSON.parseObject(JSON.toJSONString(result.getData()), LoginBean.class);
            LoadingDialog.dismiss();

            //保存登录手机号
            UserCache.saveString("last_user_name", phoneInput.getText().toString().trim());

            String accid = this.loginBean.getAccid();
            String imToken = this.loginBean.getImToken();
            String token = this.loginBean.getToken();
            // Stores the HTTP token and accid in preferences, and accid, IM token and HTTP token
            // in UserCache. The 10004 branch reads its IM account and token from these stores.
            PreferenceUtils.putString("http_token", token);
            PreferenceUtils.putString("api_key_user_accid", accid);

            UserCache.saveString("account", accid);
            UserCache.saveString("token", imToken);
            UserCache.saveString("http_token", token);

            BaseRequestBean baseRequestBean = new BaseRequestBean();
            // The user-info request is sent with an empty body, only after the tokens above are
            // saved.
            RequestHelper.request(ApiClient.getService().getUserInfo(baseRequestBean.getBody()), this, 10004);


        }

        if (flag == 10004) {
            UserBean userBean = JSON.parseObject(JSON.toJSONString(result.getData())).toJavaObject(UserBean.class);

            //本地记录历史登录账号信息
            List<UserBean> userList = new ArrayList<>();
            // A missing or empty saved string leaves the history as an empty list.
            String userListString = PreferenceUtils.getString("key_history_user_list");
            if (!TextUtils.isEmpty(userListString)) {
                userList = JSON.parseArray(userListString, UserBean.class);
            }
            boolean isOldUser = false;
            // Marks only entries whose accid matches as current, with a fresh login time, and
            // clears the current mark on all others. For example, history [A, B] and login B gives
            // A not current and B current; login C clears both and C is appended below.
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getAccid().equals(userBean.getAccid())) {

                    userList.get(i).setLoginTime(System.currentTimeMillis());  //记录登录时间
                    userList.get(i).setCurrUser(true);
                    isOldUser = true;
                } else {
                    userList.get(i).setCurrUser(false);
                }
            }
            // An account not yet in the history is added as the current user.
            if (!isOldUser) {
                userBean.setLoginTime(System.currentTimeMillis());  //记录登录时间
                userBean.setCurrUser(true);  //当前使用用户
                userList.add(userBean);

            }
            // The whole history list is written back as one JSON string.
            PreferenceUtils.putString("key_history_user_list", JSON.toJSONString(userList));

            //登录IM
            String account = PreferenceUtils.getAccid();
            String token = UserCache.getToken();

            String appKey = AppConfig.getAppKey(this);

            // Builds the IM login from the stored account and token plus the configured app key;
            // LoginImCallback receives the result.
            LoginInfo info = LoginInfo.LoginInfoBuilder.loginInfoDefault(account, token).withAppKey(appKey).build();

            IMKitClient.loginIM(info, new LoginImCallback(this));

        }

    }

    @Override
    public void onFailure(final int flag, String msg) {
        // Shows the error message for any tag; the loading dialog is closed in onComplete.
        CommonUtils.showToast(this, msg, Toast.LENGTH_SHORT);
    }


    @Override
    public void onComplete() {
        LoadingDialog.dismiss();
    }


    /**
     * 验证码登录成功后关闭当前页面
     */
    @Subscribe
    public void onSidOut(String msg) {

        // Finishes only for the "loginCodeSuccess" post that LoginByCodeActivity sends; other
        // strings are ignored.
        if (msg.equals("loginCodeSuccess")) {
            finish();
        }
    }
}
