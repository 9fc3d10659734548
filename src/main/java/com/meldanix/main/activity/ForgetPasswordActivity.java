package com.meldanix.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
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
import unnamed.LoadingDialog;
import unnamed.ResultCallback;
import unnamed.StringDecoder;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {

    public static String fromSecurityExtra = StringDecoder.decode("",
            "");

    // 密码是否处于显示状态
    public boolean passwordVisible = false;

    // 从用户的「账户与安全」页面跳转过来，显示本页

    public boolean fromAccountSecurity = false;
    public EditText userNameInput;
    public EditText passwordHintInput;
    public EditText firstTipInput;
    public EditText secondTipInput;
    public EditText newPasswordInput;
    public ImageView passwordToggleIcon;
    public Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password);

        fromAccountSecurity = getIntent().getBooleanExtra(fromSecurityExtra, false);
        userNameInput = findViewById(R.id.forget_password_activity_user_name);
        passwordHintInput = findViewById(R.id.forget_password_activity_pwd_tip);
        firstTipInput = findViewById(R.id.forget_password_activity_pwd_tip1);
        secondTipInput = findViewById(R.id.forget_password_activity_pwd_tip2);
        newPasswordInput = findViewById(R.id.forget_password_activity_new_password);
        passwordToggleIcon = findViewById(R.id.forget_activity_show_password);
        confirmButton = findViewById(R.id.forget_password_activity_confirm);

        if (fromAccountSecurity) {
            userNameInput.setVisibility(View.GONE);
            passwordHintInput.setVisibility(View.GONE);
        } else {
            firstTipInput.setVisibility(View.GONE);
            secondTipInput.setVisibility(View.GONE);
        }

        passwordToggleIcon.setOnClickListener(v -> togglePasswordVisibility(v));


        TextWatcher inputWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEnableConfirm;
                // 判断是从「登录页」进入还是从「账户与安全」页面进入
                if (fromAccountSecurity) {
                    isEnableConfirm = AppHelper.isValidCode(newPasswordInput.getText().toString())
                            && !AppHelper.isBlank(secondTipInput.getText().toString());
                } else {
                    isEnableConfirm = AppHelper.isValidCode(newPasswordInput.getText().toString()) &&
                            AppHelper.isMatchingFormat(userNameInput.getText().toString()) &&
                            !AppHelper.isBlank(passwordHintInput.getText().toString());
                }
                confirmButton.setEnabled(isEnableConfirm);
                if (!isEnableConfirm) {
                    confirmButton.setTextColor(getColor(R.color.grey_color));
                } else {
                    confirmButton.setTextColor(getColor(R.color.white_color));
                }
            }
        };
        newPasswordInput.addTextChangedListener(inputWatcher);
        // 判断是从「登录页」进入还是从「账户与安全」页面进入
        if (fromAccountSecurity) {
            TextView forgetTitle = findViewById(R.id.forget_password_activity_name);
            forgetTitle.setText(R.string.my_fragment_account_security);
            newPasswordInput.setHint(R.string.change_password_password);
            firstTipInput.addTextChangedListener(inputWatcher);
            secondTipInput.addTextChangedListener(inputWatcher);
            secondTipInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
                        changePassword();
                    }
                    return false;
                }
            });

            confirmButton.setOnClickListener(v -> onChangePasswordClick(v));
        } else {
            userNameInput.addTextChangedListener(inputWatcher);
            passwordHintInput.addTextChangedListener(inputWatcher);

            newPasswordInput.setOnEditorActionListener((v, actionId, event) -> onResetPasswordEditorAction(v, actionId, event));

            confirmButton.setOnClickListener(v -> onResetPasswordClick(v));
        }
    }

    private void togglePasswordVisibility(View v) {
        if (!passwordVisible) {
            // 显示密码
            newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswordInput.setSelection(newPasswordInput.getText().length());
            passwordToggleIcon.setImageResource(R.drawable.login_activity_hide_password_icon);
        } else {
            // 隐藏密码
            newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordInput.setSelection(newPasswordInput.getText().length());
            passwordToggleIcon.setImageResource(R.drawable.login_activity_show_password_icon);
        }
        passwordVisible = !passwordVisible;
    }

    private void onChangePasswordClick(View v) {
        changePassword();
    }

    private void onResetPasswordClick(View v) {
        resetPassword();
    }

    public final void resetPassword() {
        LoadingDialog.show(this,
                getText(R.string.change_password_activity_loading),
                (dialog) -> {
                    AccountManager.getInstance().cancelResetPasswordRequest();
                }
        );

        AccountManager.getInstance().resetPassword(userNameInput.getText().toString(),
                passwordHintInput.getText().toString(),
                newPasswordInput.getText().toString(),
                new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        LoadingDialog.dismiss();
                        getHandler().post(() -> showSuccess());
                    }

                    @Override
                    public void onFailed(int httpCode, String error) {
                        LoadingDialog.dismiss();
                        getHandler().post(() -> showError(error));
                    }

                    private void showSuccess() {
                        Toast.makeText(
                                ForgetPasswordActivity.this,
                                getText(R.string.change_password_activity_success),
                                Toast.LENGTH_SHORT).show();
                        ForgetPasswordActivity.this.finish();
                    }

                    private void showError(String error) {
                        Toast.makeText(ForgetPasswordActivity.this,
                                error,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public final boolean onResetPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
            resetPassword();
        }
        return false;
    }

    public final void changePassword() {
        LoadingDialog.show(this,
                getText(R.string.change_password_activity_loading),
                (dialog) -> {
                    AccountManager.getInstance().cancelHintsPasswordRequest();
                }
        );

        AccountManager.getInstance().changePasswordByHints(newPasswordInput.getText().toString(),
                firstTipInput.getText().toString(),
                secondTipInput.getText().toString(),
                new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        LoadingDialog.dismiss();
                        getHandler().post(() -> showSuccess());
                    }

                    @Override
                    public void onFailed(int httpCode, String error) {
                        LoadingDialog.dismiss();
                        getHandler().post(() -> showError(error));
                    }

                    private void showSuccess() {
                        Toast.makeText(
                                ForgetPasswordActivity.this,
                                getText(R.string.change_password_activity_success),
                                Toast.LENGTH_SHORT).show();
                        ForgetPasswordActivity.this.finish();
                    }

                    private void showError(String error) {
                        Toast.makeText(ForgetPasswordActivity.this,
                                error,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
