package com.meldanix.main.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldanix.main.BaseActivity;
import com.xyzcloop.main.R;

import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.ApiUrls;
import unnamed.AppHelper;
import unnamed.ConfirmDialog;
import unnamed.DialogFactory;
import unnamed.HttpRequest;
import unnamed.HttpTask;
import unnamed.LoadingDialog;
import unnamed.PrefsStore;
import unnamed.StringDecoder;

public class GetIncomeActivity extends BaseActivity
{
    public static final String extraType = StringDecoder.decode("", "");
    public static final String extraRate = StringDecoder.decode("", "");
    public static final String extraTotal = StringDecoder.decode("", "");
    private static final int TYPE_USDT = 1, TYPE_ALIPAY = 2;

    public int type;
    public int totalCents; // 佣金总额, to cents
    public double usdtRate; // 当前余额1USDT可换币数

    public Button submitButton;
    public EditText accountEdit;
    public EditText nameEdit;
    public EditText numberEdit;
    public TextView currentMoneyView;
    public TextView currentHitView;
    public String amountText;
    public TextView totalMoneyView;

    public HttpRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_income);

        type = getIntent().getIntExtra(extraType, 1);
        currentHitView = findViewById(R.id.get_income_current_hit);

        totalCents = getIntent().getIntExtra(extraTotal, 0);
        totalMoneyView = findViewById(R.id.get_income_total_money);
        totalMoneyView.setText(String.format(getString(R.string.left_money), totalCents / 100.0D));

        currentMoneyView = findViewById(R.id.get_income_current_money);
        accountEdit = findViewById(R.id.get_income_account);
        nameEdit = findViewById(R.id.get_income_name_edit);
        numberEdit = findViewById(R.id.get_income_number);
        submitButton = findViewById(R.id.get_income_button);

        if (type == TYPE_USDT)
        {
            this.usdtRate = getIntent().getDoubleExtra(extraRate, 0);
            if (usdtRate <= 0)
            {
                Toast.makeText(this, getString(R.string.web_fragment_network_error), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            currentHitView.setText(String.format(getString(R.string.usdt_income_num), usdtRate));
            // 从上次填的缓存里面得到
            String savedAccount = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), "");
            if (!AppHelper.isBlank(savedAccount)) accountEdit.setText(savedAccount);
        }

        else // type == TYPE_ALIPAY
        {
            TextView accountMessage = findViewById(R.id.get_income_account_text);
            accountMessage.setText(R.string.alipay_account);
            TextView nameMessage = findViewById(R.id.get_income_type);
            nameMessage.setText(R.string.alipay_account_name);
            TextView handlingFeeView = findViewById(R.id.get_income_handling_fee);
            handlingFeeView.setText(StringDecoder.decode("", ""));

            String savedAccount = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), "");
            if (!AppHelper.isBlank(savedAccount)) accountEdit.setText(savedAccount);

            currentHitView.setText(R.string.obtain_number);
            currentMoneyView.setText(StringDecoder.decode("", ""));

            String savedName = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), "");
            if (!AppHelper.isBlank(savedName)) nameEdit.setText(savedName);
            else nameEdit.setText(null);
            // 设置对焦
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
        }
        TextWatcher watcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {}
            /** 0. 如果一项为空, 不允许提交
             * 1. 如果值超出总额, 不允许提交
             */
            @Override
            public void afterTextChanged(Editable s)
            {
                if (!AppHelper.isValidTitle(accountEdit.getText().toString()) ||
                    !AppHelper.isValidNickname(nameEdit.getText().toString()) ||
                    AppHelper.isBlank(numberEdit.getText().toString()) || !isAmount(numberEdit.getText().toString()))
                {
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getColor(R.color.prom_hit));
                }
                else if (Double.parseDouble(numberEdit.getText().toString()) * 100 <= totalCents)
                {
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getColor(R.color.white_color));
                }
                else // 数字过大
                {
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getColor(R.color.prom_hit));
                }

                if (!AppHelper.isBlank(numberEdit.getText().toString()) && isAmount(numberEdit.getText().toString()))
                {
                    double num = Double.parseDouble(numberEdit.getText().toString());
                    if (type == TYPE_USDT) // 计算本币数
                    {
                        amountText = String.format(StringDecoder.decode("", ""), num / usdtRate);
                        currentMoneyView.setText(amountText + StringDecoder.decode("", ""));
                    }
                    else // type == TYPE_ALIPAY
                    {
                        currentMoneyView.setText(num + StringDecoder.decode("", ""));
                    }
                }
            }
        };
        accountEdit.addTextChangedListener(watcher);
        nameEdit.addTextChangedListener(watcher);
        numberEdit.addTextChangedListener(watcher);

        View.OnClickListener onClickListener = this::onViewClicked;
        findViewById(R.id.get_income_account_help).setOnClickListener(onClickListener);
        findViewById(R.id.get_income_type_help).setOnClickListener(onClickListener);
        submitButton.setOnClickListener(onClickListener);

        // 全部提取
        findViewById(R.id.get_income_all).setOnClickListener(this::fillAllAmount);
    }

    // 只有小数点等无法换算的输入, 不算金额
    private static boolean isAmount(String text)
    {
        try
        {
            Double.parseDouble(text);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    // 全部提取
    private void fillAllAmount(View view)
    {
        numberEdit.setText(String.valueOf(totalCents / 100.0));
    }

    private void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.get_income_account_help:
            case R.id.get_income_type_help:
                ConfirmDialog dialog = ConfirmDialog.create(this);
                if (view.getId() == R.id.get_income_account_help)
                {
                    if (type == TYPE_USDT)
                    {
                        dialog.setTitle(R.string.usdt_account_help_title);
                        dialog.setMessage(R.string.usdt_account_help_content);
                    } else
                    {
                        dialog.setTitle(R.string.alipay_account_help_title);
                        dialog.setMessage(R.string.alipay_account_help_content);
                    }
                }
                else if (view.getId() == R.id.get_income_type_help)
                {
                    if (type == TYPE_USDT)
                    {
                        dialog.setTitle(R.string.usdt_type_help_title);
                        dialog.setMessage(R.string.usdt_type_help_content);
                    } else
                    {
                        dialog.setTitle(R.string.alipay_name_help_title);
                        dialog.setMessage(R.string.alipay_name_help_content);
                    }
                }
                dialog.setPositiveText(getString(R.string.app_make_sure));
                dialog.setOnPositiveButtonClickListener(v -> dialog.dismiss());
                dialog.show();
                break;

            case R.id.get_income_button:
                ConfirmDialog cDialog = DialogFactory.create(this);
                cDialog.setTitle(R.string.withdraw_income);
                cDialog.setMessage(R.string.withdraw_income_confirm);
                cDialog.setCancelText(R.string.app_cancel);
                cDialog.setPositiveText(R.string.app_make_sure);
                cDialog.setOnPositiveButtonClickListener(v -> submitWithdraw(cDialog, v));
                cDialog.show();
                break;

            default:
                break;
        }
    }

    public final void submitWithdraw(ConfirmDialog dialog, View v)
    {
        dialog.dismiss();
        requestWithdraw(type, accountEdit.getText().toString(),
                nameEdit.getText().toString(), numberEdit.getText().toString(),
                amountText, usdtRate);
    }

    public final void requestWithdraw(int type, String account, String name, String number, String usdtAmount, double usdtRate)
    {
        LoadingDialog.show(this, getString(R.string.string_loading), this::onRequestCancel);

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put(StringDecoder.decode("", ""), String.valueOf(type));
        map.put(StringDecoder.decode("", ""), account);
        map.put(extraTotal, number);
        if (type == TYPE_ALIPAY)
            map.put(StringDecoder.decode("", ""), name);
        else
        {
            map.put(StringDecoder.decode("", ""), usdtAmount);
            map.put(StringDecoder.decode("", ""), String.valueOf(usdtRate));
            map.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        request = new HttpRequest();
        request.setCallback((task, what, res)
                        -> onRequestResult(type, account, name, task, what, res));
        request.post(ApiUrls.getUploadUrl(), ApiUrls.buildSignedParams(map));
    }

    public final void onRequestCancel(DialogInterface dialog)
    {
        if (request != null)
        {
            request.cancel();
            request = null;
        }
    }

    public final void onRequestResult(int type, String account, String name,
                                 HttpTask task, int status, Object response)
    {
        switch (status)
        {
            case 5:
                request = null;
                AppContext.runOnUiThread(() -> hideLoading());
                try {
                    JSONObject json = new JSONObject((String) response);
                    int result = json.optInt(StringDecoder.decode("", ""), -1);
                    String data = json.optString(StringDecoder.decode("", ""));
                    if (result == 1) {
                        AppContext.runOnUiThread(() -> showSuccessAndFinish(data));
                        // 提现成功后把账号和名称写到缓存里面
                        if (type == TYPE_USDT) {
                            if (!account.equals(PrefsStore.getInstance().getString(StringDecoder.decode("", ""), "")))
                                PrefsStore.getInstance()
                                        .putString(StringDecoder.decode("", ""), account);
                        } else {
                            if (!account.equals(PrefsStore.getInstance().getString(StringDecoder.decode("", ""), "")))
                                PrefsStore.getInstance()
                                        .putString(StringDecoder.decode("", ""), account);
                            if (!name.equals(PrefsStore.getInstance().getString(StringDecoder.decode("", ""), "")))
                                PrefsStore.getInstance()
                                        .putString(StringDecoder.decode("", ""), name);
                        }
                    } else {
                        AppContext.runOnUiThread(() -> showToast(data));
                    }

                } catch (Throwable th) {
                    AppContext.runOnUiThread(() -> showNetworkErrorToast());
                    th.printStackTrace();
                }
                break;

            case 0:
                request = null;
                AppContext.runOnUiThread(() -> showNetworkError());
                break;

            default:
                break;
        }
    }

    public final void showNetworkError()
    {
        LoadingDialog.dismiss();
        Toast.makeText(this, getString(R.string.web_fragment_network_error), Toast.LENGTH_SHORT).show();
    }

    public final void showSuccessAndFinish(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    public final void showToast(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void showNetworkErrorToast()
    {
        Toast.makeText(this, getString(R.string.web_fragment_network_error), Toast.LENGTH_SHORT).show();
    }

    public static void hideLoading()
    {
        LoadingDialog.dismiss();
    }
}
