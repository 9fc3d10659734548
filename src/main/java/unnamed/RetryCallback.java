package unnamed;

import com.meldanix.main.LoopApplication;

public class RetryCallback implements ResultCallback {

    public final AccountManager networkState;

    public RetryCallback(AccountManager networkState) {
        this.networkState = networkState;
    }

    @Override
    public void onFailure(int code, String message) {
        if (code == 15) {
            AppContext.runOnUiThread(new LoginDialogTask(this));
        }
    }

    @Override
    public void onSuccess() {
        if (AppContext.retryPending) {
            if (!networkState.hasValidSubscription() && AppContext.retryCount.get() < 3) {
                AppContext.retryCount.incrementAndGet();
                LoopApplication.getInstance().getHandler().postDelayed(() -> {
                    retryStatusCheck();
                }, 5000L);
            } else {
                AppContext.retryPending = false;
                AppContext.retryCount.set(0);
            }
        }
    }

    public final void retryStatusCheck() {
        networkState.requestLoginStatus();
    }
}
