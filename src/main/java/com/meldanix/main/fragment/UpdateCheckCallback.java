package com.meldanix.main.fragment;

import android.view.View;
import android.widget.Toast;

import com.xyzcloop.main.R;

import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.ConfirmDialog;
import unnamed.DialogFactory;
import unnamed.JsonResultCallback;
import unnamed.StringDecoder;

public class UpdateCheckCallback implements JsonResultCallback {
    public final MyFragment fragment;

    public UpdateCheckCallback(MyFragment fragment) {
        this.fragment = fragment;
    }

    public static void showToast(String message) {
        Toast.makeText(AppContext.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public static void dismissDialog(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void openUpdateUrl(String url, View view) {
        AppHelper.openInBrowser(url);
    }

    public static void dismissUpdateDialog(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void openUpdateUrlOnCancel(String url, View view) {
        AppHelper.openInBrowser(url);
    }

    public static void showUpdateDialog(String version, String message,
                                        boolean forceUpdate, String updateUrl) {
        String titleText = AppContext.getAppContext().getString(R.string.update_title) + version;
        ConfirmDialog dialog = DialogFactory.create(AppContext.getActivity());
        dialog.titleView.setText(titleText);
        dialog.setCancelText(AppContext.getResources().getString(R.string.update_now));
        dialog.setPositiveText(AppContext.getResources().getString(R.string.update_later));
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        // 判断出现强制版本更新的时
        if (forceUpdate) {
            dialog.cancelButton.setVisibility(View.GONE);
            dialog.setCancelable(false);
            dialog.positiveButton.setBackgroundResource(R.drawable.login_activity_button_select);
            dialog.positiveButton.setTextColor(AppContext.getResources().getColor(R.color.white_color));
            dialog.setPositiveText(AppContext.getResources().getString(R.string.update_now));
            dialog.setOnPositiveButtonClickListener(view -> openUpdateUrl(updateUrl, view));
        }
        // 不强制更新
        else {
            dialog.setOnPositiveButtonClickListener(view -> dismissUpdateDialog(dialog, view));
            dialog.setOnCancelButtonClickListener(view -> openUpdateUrlOnCancel(updateUrl, view));
        }
        dialog.show();
    }

    public static void handleUpdateResponse(JSONObject response, String versionName) {
        String message = response.optString(StringDecoder.decode("", ""));
        boolean forceUpdate = response.optBoolean(StringDecoder.decode("", ""), false);
        String updateUrl = response.optString(StringDecoder.decode("", ""));
        AppContext.runOnUiThread(() -> showUpdateDialog(versionName, message, forceUpdate, updateUrl));
    }

    @Override
    public void onError(int code, String message) {
        AppContext.runOnUiThread(() -> showToast(message));
    }

    /**
     * 判断是否需要进行自动升级
     * @param response 自动升级结果返回值
     */
    @Override
    public void onSuccess(JSONObject response) {
        String versionName = response.optString(StringDecoder.decode("", ""));
        // 如果不需要自动升级, 则手动提示用户没有最新的版本
        if (AppHelper.isBlank(versionName)) {
            AppContext.runOnUiThread(() -> showNoNewVersion());
        }
        else {
            AppContext.runOnUiThread(() -> handleUpdateResponse(response, versionName));
        }
    }

    /**
     * 提示没有新版本
     */
    public final void showNoNewVersion() {
        if (fragment.getActivity() != null) {
            ConfirmDialog dialog = ConfirmDialog.create(fragment.getActivity());
            dialog.setTitle(R.string.no_new_version);
            dialog.setMessage(StringDecoder.decode("", ""));
            dialog.setPositiveText(AppContext.getString(R.string.app_make_sure));
            dialog.setOnPositiveButtonClickListener(view -> dismissDialog(dialog, view));
            dialog.show();
        }
    }
}
