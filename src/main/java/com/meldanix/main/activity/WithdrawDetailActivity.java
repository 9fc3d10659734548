package com.meldanix.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.View.LoopTitleBar;
import com.xyzcloop.main.R;

import java.text.SimpleDateFormat;

import unnamed.AppContext;
import unnamed.StringDecoder;
import unnamed.WithdrawRecord;

public class WithdrawDetailActivity extends BaseActivity {
    public SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""));

    public WithdrawRecord detail;

    private void onContactClick(View view) {
        AppContext.closeActivity(this);
    }

    private void onQuestionsClick(View view) {
        AppContext.closeActivity(this);
    }

    private void copyAddress(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(StringDecoder.decode("", ""));
        ClipData clipData = ClipData.newPlainText(StringDecoder.decode("", ""), String.valueOf(detail.account));
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, getString(R.string.account_copy), Toast.LENGTH_SHORT).show();
    }

    private void copyOrderId(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(StringDecoder.decode("", ""));
        ClipData clipData = ClipData.newPlainText(StringDecoder.decode("", ""), String.valueOf(detail.orderId));
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, getString(R.string.order_copy), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw_detail);

        detail = (WithdrawRecord) getIntent().getSerializableExtra(StringDecoder.decode("", ""));

        LoopTitleBar title = findViewById(R.id.withdraw_detail_title);
        title.setRightButton(0, R.string.contact_customer_service, this::onContactClick);

        findViewById(R.id.have_questions).setOnClickListener(this::onQuestionsClick);

        if (detail.type == 1) {
            ((TextView) findViewById(R.id.withdraw_detail_money)).setText(String.format(getString(R.string.withdraw_detail_money), detail.amount / 100d, detail.rate));
            ((TextView) findViewById(R.id.withdraw_detail_get)).setText(detail.cryptoAmount + StringDecoder.decode("", ""));
        } else {
            ((TextView) findViewById(R.id.withdraw_detail_get)).setText((detail.amount / 100d) + StringDecoder.decode("", ""));
            ((TextView) findViewById(R.id.withdraw_detail_address_text)).setText(R.string.alipay_account);
            findViewById(R.id.withdraw_detail_network).setVisibility(View.GONE);
            findViewById(R.id.withdraw_detail_fee).setVisibility(View.GONE);
        }

        switch (detail.status) {
            case 3:
                ((ImageView) findViewById(R.id.withdraw_detail_status_img)).setImageResource(R.drawable.withdraw_status_failed_icon);
                ((TextView) findViewById(R.id.withdraw_detail_status_text)).setText(R.string.verification_failed);
                break;
            case 2:
                ((TextView) findViewById(R.id.withdraw_detail_status_text)).setText(R.string.processed);
                break;
            case 4:
                ((ImageView) findViewById(R.id.withdraw_detail_status_img)).setImageResource(R.drawable.withdraw_status_failed_icon);
                ((TextView) findViewById(R.id.withdraw_detail_status_text)).setText(R.string.account_error);
                break;
        }

        ((TextView) findViewById(R.id.withdraw_detail_address)).setText(detail.account);

        ((TextView) findViewById(R.id.withdraw_detail_order_id)).setText(detail.orderId);

        ((TextView) findViewById(R.id.withdraw_detail_time)).setText(dateFormat.format(detail.createTime));

        findViewById(R.id.withdraw_detail_address_copy).setOnClickListener(this::copyAddress);
        findViewById(R.id.withdraw_detail_order_id_copy).setOnClickListener(this::copyOrderId);
    }
}
