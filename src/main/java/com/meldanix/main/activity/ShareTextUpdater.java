package com.meldanix.main.activity;

public class ShareTextUpdater implements Runnable {
    public final ShareInfoCallback shareInfoCallback;
    public final String text;

    public ShareTextUpdater(ShareInfoCallback shareInfoCallback, String text) {
        this.shareInfoCallback = shareInfoCallback;
        this.text = text;
    }

    @Override
    public void run() {
        shareInfoCallback.activity.tipsText.setText(text);
    }
}
