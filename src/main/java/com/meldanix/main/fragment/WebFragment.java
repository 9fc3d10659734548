package com.meldanix.main.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldanix.main.View.CustomWebView;
import com.meldanix.main.View.NestedScrollWebView;
import com.meldanix.main.WebActivity;
import com.xyzcloop.main.R;

import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.DownloadTask;
import unnamed.Logger;
import unnamed.ProxyNodeManager;
import unnamed.RegionIds;
import unnamed.StringDecoder;

public class WebFragment extends BaseFragment {
    public static final String ARG_SHOW_TITLE_BAR = StringDecoder.decode("", "");
    public boolean showTitleBar = false;

    public NestedScrollWebView webView;
    public TextView titleText;

    public String url;

    public WebFragment(String url) {
        this.url = url;
        if (StringDecoder.decode("", "").equals(this.url) &&
                ProxyNodeManager.getInstance().getRegionId() == RegionIds.ALTERNATE) {
            this.url = StringDecoder.decode("", "");
        }
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // download progress update
            case 1002:
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    updateDownloadProgress((DownloadTask) message.obj);
                }
            break;
        }

        return super.handleMessage(message);
    }

    @Override
    public boolean onBackPressed() {
        if (webView.getWebView().canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (getArguments() != null) {
            showTitleBar = getArguments().getBoolean(ARG_SHOW_TITLE_BAR, false);
        }

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.web_fragment_layout, null);
        webView = viewGroup.findViewById(R.id.web_fragment_web_view);
        View titleBar = viewGroup.findViewById(R.id.web_fragment_title_bar);
        if (showTitleBar) {
            setupTitleBar(viewGroup);
        } else {
            titleBar.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) webView.getLayoutParams()).topMargin =
                    AppHelper.getStatusBarHeight();
        }


        webView.setRefreshing(true);
        webView.getWebView().setWebFragment(this);
        webView.getWebView().setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        });
        webView.loadUrl(url);
        webView.getWebView().activateTouch();
        webView.setShouldShowProgressBar(true);

        if (AppContext.getActivity() != null) {
            if (AppContext.getActivity() instanceof WebActivity) {
                try {
                    Bundle params = new Bundle();
                    params.putString(StringDecoder.decode("", ""), Uri.parse(url).getHost());
                    params.putString(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    ((WebActivity)AppContext.getActivity()).analytics.logEvent(
                            StringDecoder.decode("", ""), params);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

        return viewGroup;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.release();
        }

        try {
            CustomWebView customWebView = webView.getWebView();
            customWebView.stopLoading();
            ViewParent parent = customWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(customWebView);
            }
            customWebView.removeAllViews();
            customWebView.destroy();
        } catch (Throwable e) {
            Logger.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    @Override
    public void onPause() {
        webView.getWebView().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.getWebView().onResume();
        super.onResume();
    }

    public final void setupTitleBar(ViewGroup viewRoot) {
        View backButton = viewRoot.findViewById(R.id.title_bar_back);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                }
        );
        titleText = viewRoot.findViewById(R.id.tittle_bar_title);
        titleText.setVisibility(View.VISIBLE);
    }

    public Dialog downloadDialog;
    public ProgressBar progressBar;
    public TextView statusText;
    public TextView actionText;

    public static void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AppHelper.startDownload(url);
    }

    public void updateDownloadProgress(DownloadTask task) {
        progressBar.setProgress((int) (task.getProgress() * 100.0), true);

        StringBuilder statusTextBuilder = new StringBuilder();
        switch (task.status) {
            case 1:
                actionText.setText(R.string.app_pause);
            break;

            case 2:
                actionText.setText(R.string.app_continue);
                statusTextBuilder.append(AppContext.getString(R.string.app_paused)).append(" ");
            break;

            case 3:
                actionText.setText(R.string.app_wait);
            break;

            case -1:
                actionText.setText(R.string.app_continue);
                statusTextBuilder.append(AppContext.getString(R.string.app_paused)).append(" ");
            break;

            default:
                actionText.setText(R.string.app_download);
            break;
        }

        statusTextBuilder
                .append(AppHelper.formatFileSize(task.downloadedSize))
                .append(StringDecoder.decode("", ""))
                .append(AppHelper.formatFileSize(task.totalSize))
                .append(" ");

        if (task.status == 1) {
            statusTextBuilder.append(AppHelper.formatFileSizeShort(task.speed));
        }

        statusText.setText(statusTextBuilder.toString());
    }
}
