package com.meiqia.meiqiasdk.third.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the customer-service chat SDK's pull-to-refresh layout (the SDK is not served):
 * hands on to androidx's SwipeRefreshLayout.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
