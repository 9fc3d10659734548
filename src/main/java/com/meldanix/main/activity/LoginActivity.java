package com.meldanix.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldanix.main.BaseActivity;
import com.xyzcloop.main.R;

import unnamed.AccountManager;
import unnamed.AppHelper;
import unnamed.ConfirmDialog;
import unnamed.LoadingDialog;
import unnamed.ResultCallback;
import unnamed.StringDecoder;

public class LoginActivity extends BaseActivity {

    public static final String modeExtraKey = StringDecoder.decode("", "");
    public EditText usernameEdit;
    public EditText passwordEdit;
    public EditText passwordHintEdit;
    public ViewGroup passwordHintGroup;
    public TextView passwordTipsView;
    public TextView accountTipsView;
    public ImageView passwordIconView;
    public ImageView accountIconView;
    public TextView forgetPasswordView;
    public ImageView showPasswordIcon;
    public Button loginButton;
    public TextView loginTab;
    public TextView registerTab;
    // 1：登录模式，2：注册模式
    public int loginMode = 1;
    public View passwordHelpView;
    public boolean passwordVisible = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100){
            if (resultCode == 1){
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupBackButton();
        loginMode = getIntent().getIntExtra(modeExtraKey, 1);
        usernameEdit = findViewById(R.id.login_activity_username);
        passwordHelpView = findViewById(R.id.login_activity_tips_help_view);
        passwordEdit = findViewById(R.id.login_activity_password);
        passwordHintEdit = findViewById(R.id.login_activity_password_tips);
        passwordHintGroup = findViewById(R.id.login_activity_password_tips_group);
        passwordTipsView = findViewById(R.id.login_activity_password_description);
        accountTipsView = findViewById(R.id.login_activity_account_description);
        passwordIconView = findViewById(R.id.login_activity_password_icon);
        accountIconView = findViewById(R.id.login_activity_account_icon);
        forgetPasswordView = findViewById(R.id.login_activity_forget_password);
        loginTab = findViewById(R.id.login_activity_login_model);
        registerTab = findViewById(R.id.login_activity_register_model);
        showPasswordIcon = findViewById(R.id.login_activity_show_password);
        showPasswordIcon.setOnClickListener(this::togglePasswordVisibility);
        passwordHelpView.setOnClickListener(this::showPasswordHelp);
        loginButton = findViewById(R.id.login_activity_login);
        TextWatcher inputContentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean usernameValid = AppHelper.isMatchingFormat(usernameEdit.getText().toString());
                boolean passwordValid = AppHelper.isValidCode(passwordEdit.getText().toString());
                boolean passwordHintValid = true;
                if (!AppHelper.isBlank(passwordHintEdit.getText().toString())) {
                    if (passwordHintEdit.getText().toString().length() >= 20) {
                        passwordHintValid = false;
                    }
                }
                if (usernameValid) {
                    accountTipsView.setTextColor(getColor(R.color.tips_right));
                    accountIconView.setImageResource(R.drawable.param_right_icon);
                } else {
                    accountTipsView.setTextColor(getColor(R.color.tips_high));
                    accountIconView.setImageResource(R.drawable.param_error_icon);
                }
                if (passwordValid) {
                    passwordTipsView.setTextColor(getColor(R.color.tips_right));
                    passwordIconView.setImageResource(R.drawable.param_right_icon);
                } else {
                    passwordTipsView.setTextColor(getColor(R.color.tips_high));
                    passwordIconView.setImageResource(R.drawable.param_error_icon);
                }
                if (usernameValid && passwordValid && passwordHintValid) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
                if (!loginButton.isEnabled()) {
                    loginButton.setTextColor(getColor(R.color.grey_color));
                } else {
                    loginButton.setTextColor(Color.WHITE);
                }
            }
        };
        usernameEdit.addTextChangedListener(inputContentWatcher);
        passwordEdit.addTextChangedListener(inputContentWatcher);
        TextView.OnEditorActionListener submitActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(loginMode == 1){
                    if (actionId == EditorInfo.IME_ACTION_DONE){
                        if (loginButton.isEnabled()){
                            login();
                        }
                    }
                }else if (loginMode == 2){
                    if (actionId == EditorInfo.IME_ACTION_DONE){
                        if (loginButton.isEnabled()){
                            register();
                        }
                    }
                }
                return false;
            }
        };
        passwordEdit.setOnEditorActionListener(submitActionListener);
        passwordHintEdit.setOnEditorActionListener(submitActionListener);
        loginButton.setOnClickListener(this::onSubmitClick);
        registerTab.setOnClickListener(this::onRegisterTabClick);
        loginTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginMode != 1){
                    loginMode = 1;
                    updateModeViews();
                }
            }
        });
        updateModeViews();
        findViewById(R.id.login_activity_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.loop_push_left_in,R.anim.loop_push_left_out);
            }
        });
    }

    public final void updateModeViews(){
        usernameEdit.setText(null);
        passwordEdit.setText(null);
        switch (loginMode) {
            case 1:
                passwordHintGroup.setVisibility(View.GONE);
                forgetPasswordView.setVisibility(View.VISIBLE);
                loginTab.setTextColor(getColor(R.color.black_color));
                loginTab.setBackgroundResource(R.drawable.rounded_rectangle_text_background);
                registerTab.setTextColor(getColor(R.color.grey_color));
                registerTab.setBackground(null);
                break;
            case 2:
                passwordHintGroup.setVisibility(View.VISIBLE);
                forgetPasswordView.setVisibility(View.GONE);
                registerTab.setTextColor(getColor(R.color.black_color));
                registerTab.setBackgroundResource(R.drawable.rounded_rectangle_text_background);
                loginTab.setTextColor(getColor(R.color.grey_color));
                loginTab.setBackground(null);
                break;
        }
    }

    private static void dismissDialog(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismiss();
    }

    private void togglePasswordVisibility(View view) {
        if (!passwordVisible) {
            showPasswordIcon.setImageResource(R.drawable.login_activity_hide_password_icon);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else {
            showPasswordIcon.setImageResource(R.drawable.login_activity_show_password_icon);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().length());
        }
        passwordVisible = !passwordVisible;
    }

    private void showPasswordHelp(View view) {
        // show password help
        ConfirmDialog confirmDialog = ConfirmDialog.create(this);
        confirmDialog.setTitle(R.string.password_tips_help_title);
        confirmDialog.setMessage(getString(R.string.password_tips_help));
        confirmDialog.setPositiveText(getString(R.string.app_make_sure));
        confirmDialog.setOnPositiveButtonClickListener((v) ->
                dismissDialog(confirmDialog, v));
        confirmDialog.show();
    }

    private void onSubmitClick(View view) {
        if (loginMode == 1) {
            login();
        } else if (loginMode == 2) {
            register();
        }
    }

    public final void onRegisterTabClick(View view) {
        if (loginMode != 2){
            loginMode = 2;
            updateModeViews();
        }
    }

    public final void login() {
        LoadingDialog.show(this, getText(R.string.login_activity_loading), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AccountManager.getInstance().cancelLoginRequest();
            }
        });
        AccountManager.getInstance().loginWithPassword(usernameEdit.getText().toString(), passwordEdit.getText().toString(), new ResultCallback() {
            @Override
            public void onSuccess() {
                LoadingDialog.dismiss();
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, getText(R.string.login_activity_login_success), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorMessage) {
                LoadingDialog.dismiss();
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public final void register() {
        if (passwordHintEdit.getText().toString().length() > 20){
            Toast.makeText(LoginActivity.this, getString(R.string.password_tips_help_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialog.show(this, getText(R.string.register_activity_loading), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AccountManager.getInstance().cancelBindRequest();
            }
        });
        AccountManager.getInstance().bindAccount(usernameEdit.getText().toString(), passwordEdit.getText().toString(), passwordHintEdit.getText().toString(), new ResultCallback() {
            @Override
            public void onSuccess() {
                LoadingDialog.dismiss();
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, getText(R.string.register_activity_login_success), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorMessage) {
                LoadingDialog.dismiss();
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 添加返回功能
     */
    private void setupBackButton() {
        View backButton = findViewById(R.id.title_bar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
    }
}
