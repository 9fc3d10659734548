package com.meldanix.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.adapter.RegionAdapter;
import com.xyzcloop.main.R;

import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.ConfirmDialog;
import unnamed.ProxyNodeManager;
import unnamed.StringDecoder;

public class ChangeModelActivity extends BaseActivity {
    public TextView safeModeText;
    public TextView appModeText;
    public TextView speedModeText;
    public ImageView downArrowView;
    public ImageView backgroundView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setResult(1);

        setContentView(R.layout.activity_change_model);

        setupTitleBar();

        View.OnClickListener onClickListener = this::onModeItemClick;

        safeModeText = findViewById(R.id.change_model_safe_mode);
        appModeText = findViewById(R.id.change_model_app_mode);
        speedModeText = findViewById(R.id.change_model_speed_mode);
        downArrowView = findViewById(R.id.app_model_down);
        backgroundView = findViewById(R.id.change_model_background_view);

        findViewById(R.id.change_model_help).setOnClickListener(onClickListener);
        safeModeText.setOnClickListener(onClickListener);
        appModeText.setOnClickListener(onClickListener);
        speedModeText.setOnClickListener(onClickListener);
        downArrowView.setOnClickListener(onClickListener);

        // 根据当前模式的状态调整 UI
        updateModeViews(false);

        RecyclerView recyclerView = findViewById(R.id.change_model_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        RegionAdapter adapter = new RegionAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void onModeItemClick(View v) {
        switch (v.getId()) {
            case R.id.change_model_help:
                ConfirmDialog dialog = ConfirmDialog.create(this);
                dialog.setTitle(R.string.change_model_tips);
                dialog.setMessage(Html.fromHtml(StringDecoder.decode("",
                        "")));
                dialog.setPositiveText(getString(R.string.app_make_sure));
                dialog.setOnPositiveButtonClickListener(new DismissDialogListener(this, dialog));
                dialog.show();
                break;
            case R.id.change_model_safe_mode:
                if (ProxyNodeManager.getInstance().getMode() != 2) {
                    if (AppContext.isConnected() && ProxyNodeManager.getInstance().getMode() == 3) {
                        // 连接中，网络模式，弹出提示并断开连接
                        AppContext.disconnect();
                        Toast.makeText(ChangeModelActivity.this, ChangeModelActivity.this.getString(R.string.config_changed_retry_connect), Toast.LENGTH_SHORT).show();
                    } else {
                        if (AccountManager.getInstance().hasValidSubscription()) {
                            if (AccountManager.getInstance().getMode() != 2) {
                                // 非会员，弹出模式个人中心
                                AppContext.showPremiumDialog(ChangeModelActivity.this);
                                return;
                            }
                        } else {
                            // 未登录，弹出登录对话框
                            AppContext.showLoginDialog(ChangeModelActivity.this);
                        }
                    }

                    ProxyNodeManager.getInstance().setMode(2);

                    // 更新界面
                    updateModeViews(true);
                }
                break;
            case R.id.change_model_app_mode:
                if (ProxyNodeManager.getInstance().getMode() != 3) {
                    if (AccountManager.getInstance().hasValidSubscription() && AccountManager.getInstance().getMode() != 2) {
                        // 非会员，弹出模式个人中心
                        AppContext.showPremiumDialog(ChangeModelActivity.this);
                        return;
                    }

                    ProxyNodeManager.getInstance().setMode(3);

                    // 更新界面
                    updateModeViews(true);

                    if (AppContext.isConnected()) {
                        AppContext.disconnect();
                        Toast.makeText(ChangeModelActivity.this, ChangeModelActivity.this.getString(R.string.config_changed_retry_connect), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!AccountManager.getInstance().hasValidSubscription()) {
                        // 未登录，弹出登录对话框
                        AppContext.showLoginDialog(ChangeModelActivity.this);
                        return;
                    }

                    if (AccountManager.getInstance().getMode() != 2) {
                        // 非会员，弹出模式个人中心
                        AppContext.showPremiumDialog(ChangeModelActivity.this);
                    }
                }
                break;
            case R.id.change_model_speed_mode:
                if (ProxyNodeManager.getInstance().getMode() != 1) {
                    // 连接中，网络模式，弹出提示并断开连接
                    if (AppContext.isConnected() && ProxyNodeManager.getInstance().getMode() == 3) {
                        // 断开连接
                        AppContext.disconnect();
                        Toast.makeText(ChangeModelActivity.this, ChangeModelActivity.this.getString(R.string.config_changed_retry_connect), Toast.LENGTH_SHORT).show();
                    } else {
                        // 点击极速模式时弹的提示
                        Toast.makeText(ChangeModelActivity.this, ChangeModelActivity.this.getString(R.string.speed_model_toast), Toast.LENGTH_SHORT).show();
                    }

                    ProxyNodeManager.getInstance().setMode(1);

                    // 更新界面
                    updateModeViews(true);
                }
                break;
            case R.id.app_model_down:
                Intent intent = new Intent(ChangeModelActivity.this, AppModeActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void updateModeViews(boolean animated) {
        int mode = ProxyNodeManager.getInstance().getMode();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        switch (mode) {
            case 2: {
                downArrowView.setVisibility(View.INVISIBLE);
                safeModeText.setTextColor(getColor(R.color.white_color));
                appModeText.setTextColor(getColor(R.color.gray_color));
                speedModeText.setTextColor(getColor(R.color.gray_color));

                if (!animated) {
                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    backgroundView.setLayoutParams(layoutParams);
                } else {
                    backgroundView.animate().setDuration(300).translationX(safeModeText.getX() - backgroundView.getLeft()).start();
                }
                break;
            }
            case 1: {
                downArrowView.setVisibility(View.INVISIBLE);
                safeModeText.setTextColor(getColor(R.color.gray_color));
                appModeText.setTextColor(getColor(R.color.gray_color));
                speedModeText.setTextColor(getColor(R.color.white_color));

                if (!animated) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    backgroundView.setLayoutParams(layoutParams);
                } else {
                    backgroundView.animate().setDuration(300).translationX(speedModeText.getX() - backgroundView.getLeft()).start();
                }
                break;
            }
            case 3: {
                downArrowView.setVisibility(View.VISIBLE);
                if (animated) {
                    downArrowView.setAlpha(0.0f);
                    downArrowView.animate().alpha(1.0f).setDuration(400).start();
                }
                safeModeText.setTextColor(getColor(R.color.gray_color));
                appModeText.setTextColor(getColor(R.color.white_color));
                speedModeText.setTextColor(getColor(R.color.gray_color));


                if (!animated) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    backgroundView.setLayoutParams(layoutParams);
                } else {
                    backgroundView.animate().setDuration(300).translationX(appModeText.getX() - backgroundView.getLeft()).start();
                }
                break;
            }
            default:
                break;
        }
    }

    public final void setupTitleBar() {
        TextView view = findViewById(R.id.tittle_bar_title);
        view.setText(R.string.change_model_activity_title);
        view.setVisibility(View.VISIBLE);
    }

}
