package com.meldanix.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.View.LoopTitleBar;
import com.xyzcloop.main.R;

import java.util.Map;

import unnamed.ApiUrls;
import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.ConfirmDialog;
import unnamed.DialogFactory;
import unnamed.HttpRequest;
import unnamed.HttpTask;
import unnamed.LoadingDialog;
import unnamed.PrefsStore;
import unnamed.QrCodeGenerator;
import unnamed.StringDecoder;

public class InviteFriendActivity extends BaseActivity {

    public static final String defaultInviteTips = StringDecoder.decode("", "");

    public TextView myIdText;
    public ViewGroup shareQrView;
    public TextView tipsText;
    public TextView copyIdView;
    public ViewGroup shareLinkView;
    public Button inviteCodeButton;
    public EditText inviteCodeEdit;

    private void openPromotionManager(View view) {
        Intent intent = new Intent(this, PromotionManagerActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        myIdText = findViewById(R.id.invite_friends_id);
        tipsText = findViewById(R.id.invite_friends_activity_tips);
        copyIdView = findViewById(R.id.invite_friends_copy);
        shareLinkView = findViewById(R.id.invite_friends_share_by_link);
        shareQrView = findViewById(R.id.invite_friends_share_by_qr);
        LoopTitleBar titleBar = findViewById(R.id.invite_friends_title);
        titleBar.setRightButton(0, R.string.promotion_manager, this::openPromotionManager);
        myIdText.setText(String.format(getString(R.string.invite_friend_my_id), AccountManager.getInstance().getUserId()));
        String localTips = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), defaultInviteTips);
        tipsText.setText(localTips);
        inviteCodeButton = findViewById(R.id.invite_code_button);
        inviteCodeEdit = findViewById(R.id.invite_code_edit);
        TextWatcher inviteCodeEditWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = inviteCodeEdit.getText().toString();
                inviteCodeButton.setEnabled(content.length() > 8);
            }
        };
        inviteCodeEdit.addTextChangedListener(inviteCodeEditWatcher);
        inviteCodeEdit.setOnEditorActionListener(this::onInviteCodeEditorAction);
        inviteCodeButton.setOnClickListener(this::onInviteCodeClick);
        if (!AccountManager.getInstance().shouldCheckNow()) {
            findViewById(R.id.invite_friends_code_group).setVisibility(View.GONE);
        }
        View.OnClickListener shareOptionClickListener = this::onShareOptionClick;
        copyIdView.setOnClickListener(shareOptionClickListener);
        shareLinkView.setOnClickListener(shareOptionClickListener);
        shareQrView.setOnClickListener(shareOptionClickListener);
        loadInviteInfo();
    }

    public final boolean onInviteCodeEditorAction(TextView view, int actionId, KeyEvent event) {
        if (inviteCodeButton.isEnabled() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))
            submitInviteCode();
        return false;
    }

    private void onInviteCodeClick(View view) {
        submitInviteCode();
    }

    private void onShareOptionClick(View view) {
        switch (view.getId()) {
            case R.id.invite_friends_copy:
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(StringDecoder.decode("", ""));
                ClipData clipData = ClipData.newPlainText(StringDecoder.decode("", ""), String.valueOf(AccountManager.getInstance().getUserId()));
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(this, getString(R.string.my_fragment_copy_id), Toast.LENGTH_SHORT).show();
                break;
            case R.id.invite_friends_share_by_link:
                String shareText = AccountManager.getInstance().getInfoText();
                ConfirmDialog confirmDialog = DialogFactory.create(this);
                confirmDialog.setTitle(R.string.invite_friend_share_text);
                confirmDialog.setPositiveText(getString(R.string.invite_friend_share_now));
                confirmDialog.setMessage(shareText);
                confirmDialog.setMessageColor(getColor(R.color.invite_friend_dialog_content_color));
                confirmDialog.setCancelText(getString(R.string.invite_friend_copy_text));
                confirmDialog.setOnPositiveButtonClickListener((vw) -> shareByText(shareText, vw));
                confirmDialog.setOnCancelButtonClickListener((vw) -> copyShareText(shareText, confirmDialog, vw));
                confirmDialog.show();
                break;
            case R.id.invite_friends_share_by_qr:
                final int widthDp = 360;
                final int heightDp = 640;
                ViewGroup shareLayoutView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.invite_share_layout, null);
                ImageView qrView = shareLayoutView.findViewById(R.id.invite_share_qr);
                TextView inviteIdText = shareLayoutView.findViewById(R.id.invite_share_id);
                inviteIdText.setText(String.valueOf(AccountManager.getInstance().getUserId()));
                // 加载分享的二维码
                Bitmap qrImage = QrCodeGenerator.generate(AccountManager.getInstance().getInviteLink(),
                        AppHelper.dpToPx(156),
                        BitmapFactory.decodeResource(getResources(), R.drawable.share_invite_logo));
                qrView.setImageBitmap(qrImage);
                // 这里只预设宽高，所以使用 AT_MOST 参数
                shareLayoutView.measure(
                        View.MeasureSpec.makeMeasureSpec(AppHelper.dpToPx(widthDp), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(AppHelper.dpToPx(heightDp), View.MeasureSpec.AT_MOST)
                );
                shareLayoutView.layout(0, 0, shareLayoutView.getMeasuredWidth(), shareLayoutView.getMeasuredHeight());
                Bitmap bitmap = Bitmap.createBitmap(shareLayoutView.getWidth(), shareLayoutView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                shareLayoutView.draw(canvas);
                // 用识别码来命名图片
                AppHelper.shareBitmap(this, bitmap, String.valueOf(Math.abs(AccountManager.getInstance().getUserId() +
                        AccountManager.getInstance().getInviteLink().hashCode())));
                bitmap.recycle();
                break;
        }
    }

    public final void shareByText(String text, View view) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""), text);
        intent.setType(StringDecoder.decode("", ""));
        startActivity(intent);
    }

    public final void copyShareText(String text, ConfirmDialog dialog, View view) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(StringDecoder.decode("", ""));
        ClipData clipData = ClipData.newPlainText(StringDecoder.decode("", ""), text);
        clipboard.setPrimaryClip(clipData);
        dialog.dismiss();
        Toast.makeText(this, getString(R.string.invite_friend_copy_text_tips), Toast.LENGTH_SHORT).show();
    }

    public final void showRequestFailed() {
        LoadingDialog.dismiss();
        Toast.makeText(this, getString(R.string.login_activity_fail), Toast.LENGTH_SHORT).show();
    }

    public static void cancelRequest(HttpRequest request, DialogInterface dialogInterface) {
        request.cancel();
    }

    public final void onInviteCodeResponse(HttpTask task, int status, Object body) {
        // 5 表示请求成功，0 表示请求失败
        switch (status) {
            case 5:
                try {
                    LoadingDialog.dismiss();
                    AccountManager.getInstance().handleLoginResponse((String) body, new InviteCodeCallback(this));
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppContext.runOnUiThread(this::showRequestFailed);
                }
                break;
            case 0:
                AppContext.runOnUiThread(this::showRequestFailed);
                break;
        }
    }

    public final void onInviteInfoResponse(HttpTask task, int status, Object body) {
        switch (status) {
            case 5:
                AppHelper.parseJsonResult((String) body, new ShareInfoCallback(this));
                break;
        }
    }

    public final void loadInviteInfo() {
        String cachedValue = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        HttpRequest request = new HttpRequest();
        request.setCallback(this::onInviteInfoResponse);
        request.addParam(StringDecoder.decode("", ""), cachedValue);
        request.post(ApiUrls.getStatsUrl(), ApiUrls.buildSignedParams(new ArrayMap<>()));
    }

    public final void submitInviteCode() {
        HttpRequest request = new HttpRequest();
        LoadingDialog.show(this, getText(R.string.string_loading), (d) -> cancelRequest(request, d));
        Map<String, String> params = new ArrayMap<>();
        params.put(StringDecoder.decode("", ""), inviteCodeEdit.getText().toString());
        request.setCallback(this::onInviteCodeResponse);
        request.post(ApiUrls.getRegisterUrl(), ApiUrls.buildSignedParams(params));
    }
}
