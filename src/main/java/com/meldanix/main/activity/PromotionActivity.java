package com.meldanix.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.View.LoopTitleBar;
import com.xyzcloop.main.R;

import unnamed.AccountManager;
import unnamed.ApiUrls;
import unnamed.AppHelper;
import unnamed.QrCodeGenerator;
import unnamed.StringDecoder;

public class PromotionActivity extends BaseActivity {

    public LoopTitleBar titleBar;
    public TextView promotionText;
    public View copyButton;
    public View downloadButton;
    public View saveQrButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String promoteUrl = ApiUrls.getTrafficUrl() + AccountManager.getInstance().getUserId();
        setContentView(R.layout.activity_promotion);
        titleBar = findViewById(R.id.promotion_title_bar);
        copyButton = findViewById(R.id.promotion_copy);
        downloadButton = findViewById(R.id.promotion_download);
        saveQrButton = findViewById(R.id.problem_save_qr);
        promotionText = findViewById(R.id.promotion_text);
        promotionText.setText(ApiUrls.getTrafficUrl() + AccountManager.getInstance().getUserId());
        View.OnClickListener actionListener = view -> onActionClick(promoteUrl, view);
        titleBar.setRightButton(R.drawable.promotion_manager, 0, actionListener);
        copyButton.setOnClickListener(actionListener);
        downloadButton.setOnClickListener(actionListener);
        saveQrButton.setOnClickListener(actionListener);
    }

    public final void onActionClick(String promoteUrl, View v) {
        switch (v.getId()) {
            case R.id.promotion_copy:
                ClipboardManager clipboardManager = (ClipboardManager)getSystemService(StringDecoder.decode("", ""));
                clipboardManager.setPrimaryClip(ClipData.newPlainText(StringDecoder.decode("", ""), promoteUrl));
                Toast.makeText(this, getString(R.string.promotion_copy_toast), Toast.LENGTH_SHORT).show();
                break;
            case R.id.promotion_download:
                Uri uri = Uri.parse(promoteUrl);
                Intent intent = new Intent(StringDecoder.decode("", ""), uri);
                startActivity(intent);
                break;
            case R.id.problem_save_qr:
                ViewGroup group = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.invite_share_layout, null);
                ImageView imageView = group.findViewById(R.id.invite_share_qr);
                group.findViewById(R.id.invite_people_group).setVisibility(View.GONE);
                ((TextView)group.findViewById(R.id.invite_share_id)).setText(String.valueOf(AccountManager.getInstance().getUserId()));
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_invite_logo);
                imageView.setImageBitmap(QrCodeGenerator.generate(promoteUrl, AppHelper.dpToPx(156), logoBitmap));
                group.measure(View.MeasureSpec.makeMeasureSpec(AppHelper.dpToPx(360), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(AppHelper.dpToPx(640), View.MeasureSpec.AT_MOST));
                group.layout(0, 0, group.getMeasuredWidth(), group.getMeasuredHeight());
                Bitmap bitmap = Bitmap.createBitmap(group.getWidth(), group.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                group.draw(canvas);
                AppHelper.shareBitmap(this, bitmap, String.valueOf(Math.abs(AccountManager.getInstance().getUserId() + promoteUrl.hashCode())));
                bitmap.recycle();
                break;
            case R.id.title_bar_right_group:
                startActivity(new Intent(this, PromotionManagerActivity.class));
        }
    }
}
