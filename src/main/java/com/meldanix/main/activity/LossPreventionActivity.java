package com.meldanix.main.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.meldanix.main.BaseActivity;
import com.xyzcloop.main.R;

import unnamed.AppContext;
import unnamed.BackgroundExecutor;
import unnamed.AppHelper;
import unnamed.QrCodeGenerator;
import unnamed.StringDecoder;

public class LossPreventionActivity extends BaseActivity {

    public static String facebookUrl    = StringDecoder.decode("", "");
    public static String instagramUrl   = StringDecoder.decode("", "");
    public static String twitterUrl     = StringDecoder.decode("", "");
    public static String telegramUrl    = StringDecoder.decode("", "");
    public static String qrContent      = StringDecoder.decode("", "");

    private void showSavedToast() {
        Toast.makeText(this, getString(R.string.loss_prevention_save_qr), Toast.LENGTH_SHORT).show();
    }

    private void saveQrCode() {
        AppHelper.createInviteShareImage();
        AppContext.runOnUiThread(this::showSavedToast);
    }

    private void onIconClick(View view) {
        switch (view.getId()) {

            case R.id.facebook_view:
                AppHelper.openLink(this, facebookUrl, StringDecoder.decode("", ""));
                break;

            case R.id.instagram_view:
                AppHelper.openLink(this, instagramUrl, StringDecoder.decode("", ""));
                break;

            case R.id.loss_prevention_save:
                BackgroundExecutor.execute(this::saveQrCode);
                break;

            case R.id.telegram_view:
                AppHelper.openLink(this, telegramUrl, null);
                break;

            case R.id.twitter_view:
                AppHelper.openLink(this, twitterUrl, StringDecoder.decode("", ""));
                break;
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_loss_prevention);
        ImageView qrView  = findViewById(R.id.loss_prevention_qr);
        Bitmap    bitmap  = QrCodeGenerator.generate(qrContent, AppHelper.dpToPx(156), BitmapFactory.decodeResource(getResources(), R.drawable.loss_prevent_qr_logo));
        qrView.setImageBitmap(bitmap);
        View.OnClickListener listener = view -> onIconClick(view);
        findViewById(R.id.facebook_view)        .setOnClickListener(listener);
        findViewById(R.id.instagram_view)       .setOnClickListener(listener);
        findViewById(R.id.twitter_view)         .setOnClickListener(listener);
        findViewById(R.id.telegram_view)        .setOnClickListener(listener);
        findViewById(R.id.loss_prevention_save) .setOnClickListener(listener);
    }
}
