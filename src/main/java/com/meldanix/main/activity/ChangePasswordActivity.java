package com.meldanix.main.activity;

import android.content.DialogInterface;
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

public class ChangePasswordActivity extends BaseActivity {

    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public Button changeButton;
    public ImageView showPasswordView;
    public boolean passwordVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        oldPasswordInput = findViewById(R.id.change_password_activity_password);
        newPasswordInput = findViewById(R.id.change_password_activity_new_password);
        confirmPasswordInput = findViewById(R.id.change_password_activity_new_password_ext);
        showPasswordView = findViewById(R.id.change_password_show_view);
        showPasswordView.setOnClickListener(this::togglePasswordVisibility);
        changeButton = findViewById(R.id.change_password_activity_change);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean enabled =
                        AppHelper.isValidCode(oldPasswordInput.getText().toString()) &&
                                AppHelper.isValidCode(newPasswordInput.getText().toString()) &&
                                newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString());

                ChangePasswordActivity.this.changeButton.setEnabled(enabled);

                if (!enabled) {
                    ChangePasswordActivity.this.changeButton.setTextColor(getColor(R.color.grey_color));
                } else {
                    ChangePasswordActivity.this.changeButton.setTextColor(getColor(R.color.white_color));
                }
            }
        };

        oldPasswordInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && ChangePasswordActivity.this.changeButton.isEnabled()) {
                    ChangePasswordActivity.this.requestPasswordChange();
                }

                return false;
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPasswordChange();
            }
        });
    }

    private void togglePasswordVisibility(View v) {
        if (!passwordVisible) {
            this.oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            this.oldPasswordInput.setSelection(this.oldPasswordInput.getText().length());
            this.newPasswordInput.setSelection(this.newPasswordInput.getText().length());
            this.confirmPasswordInput.setSelection(this.confirmPasswordInput.getText().length());

            this.showPasswordView.setImageResource(R.drawable.login_activity_hide_password_icon);
        } else {
            this.oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

            this.oldPasswordInput.setSelection(this.oldPasswordInput.getText().length());
            this.newPasswordInput.setSelection(this.newPasswordInput.getText().length());
            this.confirmPasswordInput.setSelection(this.confirmPasswordInput.getText().length());

            this.showPasswordView.setImageResource(R.drawable.login_activity_show_password_icon);
        }

        passwordVisible = !passwordVisible;
    }

    public final void requestPasswordChange() {
        LoadingDialog.show(ChangePasswordActivity.this, ChangePasswordActivity.this.getText(R.string.change_password_activity_loading), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AccountManager.getInstance().cancelChangePasswordRequest();
            }
        });

        AccountManager.getInstance().changePassword(this.oldPasswordInput.getText().toString(), this.newPasswordInput.getText().toString(), new ResultCallback() {
            @Override
            public void onFailure(int code, final String message) {
                LoadingDialog.dismiss();

                ChangePasswordActivity.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess() {
                LoadingDialog.dismiss();

                ChangePasswordActivity.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChangePasswordActivity.this, ChangePasswordActivity.this.getText(R.string.change_password_activity_success), Toast.LENGTH_SHORT).show();

                        ChangePasswordActivity.this.finish();
                    }
                });
            }
        });
    }
}
