package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.xyzcloop.main.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

    public static AccountManager instance;

    public String userName;
    public String token;
    public String sessionId;
    public String licenseKey;
    public String channel;
    public String inviteLink;
    public String tariff;
    public String plan;
    public String phone;
    public int userId;
    public boolean trialMode;
    public boolean autoRenew;
    public boolean premium;
    public int mode;
    public long loginTime;
    public long renewTime;
    public long validDuration;
    public long expireTime;
    public long remainingTime;
    public long lastCheckTime;
    public int checkCount;
    public byte[] secretBytes;
    public byte[] tokenBytes;
    public byte[] sessionIdBytes;
    public boolean refreshing;
    public HttpRequest loginRequest;
    public HttpRequest bindRequest;
    public HttpRequest refreshRequest;
    public HttpRequest changePasswordRequest;
    public long lastRefreshTime;
    public HttpRequest resetPasswordRequest;
    public HttpRequest hintsPasswordRequest;

    /**
     * Restores the persisted account. A -1 time or id means never set. trialMode, remainingTime
     * and expireTime are not stored, so they start empty on every launch.
     */
    public AccountManager() {
        // Goes through setToken so tokenBytes is derived from the stored token as well.
        setToken(PrefsStore.getInstance().getString(StringDecoder.decode("", ""), ""));
        sessionId = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), "");
        licenseKey = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), "");
        premium = PrefsStore.getInstance().getBoolean(StringDecoder.decode("", ""), false);
        phone = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), "");
        userName = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), "");
        // The stored mode read further down replaces this value, with the same default of 2.
        mode = 2;
        trialMode = false;
        remainingTime = 0;
        loginTime = PrefsStore.getInstance().getLong(StringDecoder.decode("", ""), -1L);
        renewTime = PrefsStore.getInstance().getLong(StringDecoder.decode("", ""), -1L);
        validDuration = PrefsStore.getInstance().getLong(StringDecoder.decode("", ""), -1L);
        userId = PrefsStore.getInstance().getInt(StringDecoder.decode("", ""), -1);
        autoRenew = PrefsStore.getInstance().getBoolean(StringDecoder.decode("", ""), true);
        lastCheckTime = PrefsStore.getInstance().getLong(StringDecoder.decode("", ""), -1L);
        checkCount = PrefsStore.getInstance().getInt(StringDecoder.decode("", ""), 0);
        refreshing = false;
        inviteLink = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        tariff = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        mode = PrefsStore.getInstance().getInt(StringDecoder.decode("", ""), 2);
        plan = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        channel = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), ApiUrls.defaultChannel);
        // Creating the manager also sets the global BuildFlags.proxyEnabled, defaulting to true.
        BuildFlags.proxyEnabled = PrefsStore.getInstance().getBoolean(StringDecoder.decode("", ""), true);
    }

    /**
     * Lazily created under the class lock, so every caller shares one instance.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only status 5 carries a response body. Every other status is ignored here.
     */
    public final void onConnectResult(HttpTask task, int status, Object data) {
        if (status != 5) {
            return;
        }

        try {
            handleLoginResponse((String) data, new RetryCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decoded once and cached. No code in this class resets the cache, so setSessionId leaves it
     * as first decoded.
     */
    public byte[] getSessionIdBytes() {
        if (sessionIdBytes == null) {
            sessionIdBytes = Base64Codec.decode(sessionId);
        }
        return sessionIdBytes;
    }

    /**
     * A blank token, or a failed encoding lookup, leaves tokenBytes null instead of empty.
     */
    public void updateTokenBytes() {
        if (!AppHelper.isBlank(token)) {
            try {
                tokenBytes = token.getBytes(StringDecoder.decode("", ""));
            } catch (UnsupportedEncodingException e) {
                tokenBytes = null;
            }
        } else {
            tokenBytes = null;
        }
    }

    public void cancelRefreshRequest() {
        if (refreshRequest != null) {
            refreshRequest.cancel();
            refreshRequest = null;
        }
    }

    public void cancelLoginRequest() {
        if (loginRequest != null) {
            loginRequest.cancel();
            loginRequest = null;
        }
    }

    public void cancelBindRequest() {
        if (bindRequest != null) {
            bindRequest.cancel();
            bindRequest = null;
        }
    }

    public void cancelChangePasswordRequest() {
        if (changePasswordRequest != null) {
            changePasswordRequest.cancel();
            changePasswordRequest = null;
        }
    }

    public void cancelResetPasswordRequest() {
        if (resetPasswordRequest != null) {
            resetPasswordRequest.cancel();
            resetPasswordRequest = null;
        }
    }

    /**
     * Always true while autoRenew is set. After logout lastCheckTime is -1, so the elapsed time is
     * huge and the check is due.
     */
    public boolean shouldCheckNow() {
        // 432000000 ms is five days.
        return autoRenew || System.currentTimeMillis() - getInstance().getLastCheckTime() > 432000000L;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * With the logged-out defaults of -1 for both, the sum is -2 and always in the past. Example:
     * loginTime 1,000,000 plus validDuration 3,600,000 is valid until 4,600,000 ms.
     */
    public boolean hasValidSubscription() {
        return isLoggedIn() && !TextUtils.isEmpty(licenseKey) && loginTime + validDuration > System.currentTimeMillis();
    }

    /**
     * Status 0 is transport failure; status 5 carries the body. Any other status leaves the
     * request field set and calls nothing. A result of 1 is success. Every failure is reported
     * with code 2.
     */
    public void changePasswordByHints(String newPassword, String firstHint, String secondHint, final ResultCallback callback) {
        // The earlier request is cancelled but not nulled; the assignment below replaces it.
        if (hintsPasswordRequest != null) {
            hintsPasswordRequest.cancel();
        }
        Map<String, String> map = new ArrayMap<>();
        map.put(StringDecoder.decode("", ""), newPassword);
        map.put(StringDecoder.decode("", ""), firstHint);
        map.put(StringDecoder.decode("", ""), secondHint);
        (hintsPasswordRequest = new HttpRequest()).setCallback(new RequestCallback() {
            @Override
            public void onResult(HttpTask httpTask, int status, Object data) {
                if (status != 0) {
                    if (status == 5) {
                        hintsPasswordRequest = null;
                        try {
                            JSONObject jsonObject = new JSONObject((String) data);
                            int result = jsonObject.optInt(StringDecoder.decode("", ""), -1);
                            if (result == 1) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else if (callback != null) {
                                callback.onFailure(2, jsonObject.optString(StringDecoder.decode("", "")));
                            }
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.onFailure(2, AppContext.getAppContext().getString(R.string.login_activity_fail));
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(2, AppContext.getAppContext().getString(R.string.login_activity_fail));
                    }
                    hintsPasswordRequest = null;
                }
            }
        }).post(ApiUrls.getAccountUrl(), ApiUrls.buildSignedParams(map));
    }

    /**
     * AppContext.onLogout runs even when already logged out; the reset below only runs with a
     * token. Phone, premium, plan, tariff, inviteLink, mode and channel are kept. The user id
     * becomes 0, not the -1 used on first start.
     */
    public void logout() {
        AppContext.onLogout();
        if (!isLoggedIn()) {
            return;
        }
        setToken(null);
        setUserName(null);
        setSessionId(null);
        setLicenseKey(null);
        setLoginTime(-1L);
        setValidDuration(-1L);
        setRenewTime(-1L);
        setAutoRenew(true);
        setLastCheckTime(-1L);
        setUserId(0);
        setCheckCount(0);
        saveToPrefs();
        // Forced, so the logout sync is neither throttled nor blocked by a refresh already
        // running.
        refresh(true);
    }

    public void setTrialMode(boolean b) {
        trialMode = b;
    }

    public void setRemainingTime(long l) {
        remainingTime = l;
    }

    /**
     * Raises AppContext.expireTimeChanged on every call, even if the value is the same.
     */
    public void setExpireTime(long l) {
        expireTime = l;
        AppContext.expireTimeChanged = true;
    }

    /**
     * 0 means no trial time. Otherwise the value counts from loginTime. Example: 600000 granted,
     * 200000 ms since login, gives 400000; it never goes below 0.
     */
    public long getRemainingTime() {
        if (remainingTime == 0) {
            return 0;
        }

        return Math.max(0, remainingTime - (System.currentTimeMillis() - loginTime));
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getUserId() {
        return this.userId;
    }

    /**
     * Example: loginTime 1,000,000, validDuration 3,600,000, now 4,000,000 gives 600,000. A past
     * end gives 0.
     */
    public long getValidRemaining() {
        return Math.max(0L, this.loginTime + this.validDuration - System.currentTimeMillis());
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getPlan() {
        return this.plan;
    }

    public void setTariff(String tariff) {
        this.tariff = tariff;
    }

    public String getTariff() {
        return this.tariff;
    }

    public void setInviteLink(String inviteLink) {
        this.inviteLink = inviteLink;
    }

    public String getInviteLink() {
        return this.inviteLink;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public long getLastCheckTime() {
        return this.lastCheckTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setValidDuration(long validDuration) {
        this.validDuration = validDuration;
    }

    public long getLoginTime() {
        return this.loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void refresh(boolean force) {
        refreshRemote(force, null);
    }

    public boolean needsNameSetup() {
        return !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(token) && TextUtils.isEmpty(userName);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void resetPassword(String userName, String passwordHint, String newPassword, ResultCallback callback) {
        if (resetPasswordRequest != null) {
            resetPasswordRequest.cancel();
        }

        Map<String, String> params = new ArrayMap<>();
        params.put(StringDecoder.decode("", ""), userName);
        params.put(StringDecoder.decode("", ""), passwordHint);
        params.put(StringDecoder.decode("", ""), newPassword);

        (resetPasswordRequest = new HttpRequest())
                .setCallback(new RequestCallback() {
                    @Override
                    public void onResult(HttpTask task, int status, Object data) {
                        if (status != 0) {
                            if (status == 5) {
                                resetPasswordRequest = null;
                                try {
                                    JSONObject json = new JSONObject((String) data);
                                    int result = json.optInt(StringDecoder.decode("", ""), -1);
                                    if (result == 1) {
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onFailure(2, json.optString(StringDecoder.decode("", "")));
                                        }
                                    }

                                } catch (JSONException e) {
                                    if (callback != null) {
                                        callback.onFailure(2, AppContext.getAppContext().getString(R.string.login_activity_fail));
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(2, AppContext.getAppContext().getString(R.string.login_activity_fail));
                            }
                            resetPasswordRequest = null;
                        }
                    }
                })
                .post(ApiUrls.getAccountUrl(), ApiUrls.buildSignedParams(params));
    }

    public void cancelHintsPasswordRequest() {
        if (hintsPasswordRequest != null) {
            hintsPasswordRequest.cancel();
            hintsPasswordRequest = null;
        }
    }

    /**
     * In forced mode the cancel button is hidden, back and outside taps cannot close the dialog,
     * and the positive button becomes the update action.
     */
    public static void showUpdateDialog(String version, String content, final boolean forceUpdate, String url) {
        String title = AppContext.getAppContext().getString(R.string.update_title) + version;
        ConfirmDialog updateDialog = DialogFactory.create(AppContext.getActivity());
        updateDialog.titleView.setText(title);
        updateDialog.setCancelText(AppContext.getTopContext().getString(R.string.update_now));
        updateDialog.setPositiveText(AppContext.getTopContext().getString(R.string.update_later));
        updateDialog.setMessage(content);
        updateDialog.setCanceledOnTouchOutside(false);
        if (forceUpdate) {
            updateDialog.cancelButton.setVisibility(View.GONE);
            updateDialog.setCancelable(false);
            updateDialog.positiveButton.setBackgroundResource(R.drawable.login_activity_button_select);
            updateDialog.positiveButton.setTextColor(AppContext.getTopContext().getColor(R.color.white_color));
            updateDialog.setPositiveText(AppContext.getTopContext().getString(R.string.update_now));
            updateDialog.setOnPositiveButtonClickListener(view -> openUrlOnPositive(url, view));
        } else {
            // The positive button reads "later" here; the cancel button opens the update link.
            updateDialog.setOnPositiveButtonClickListener(view -> dismissDialog(updateDialog, view));
            updateDialog.setOnCancelButtonClickListener(view -> openUrlOnCancel(url, view));
        }
        updateDialog.show();
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public int getCheckCount() {
        return this.checkCount;
    }

    /**
     * A logged-out user counts 0. While expire time remains, the stored count is returned;
     * otherwise the count is one higher.
     */
    public int getCurrentCheckCount() {
        if (!isLoggedIn()) {
            return 0;
        }
        if (getExpireRemaining() > 0L) {
            return getCheckCount();
        }
        return getCheckCount() + 1;
    }

    /**
     * Only fills keys the caller left empty, so values already in the map win. Blank account
     * fields are skipped, and a null map is ignored.
     */
    public void addAuthParams(Map map) {
        if (map == null) {
            return;
        }
        if (!AppHelper.isBlank(token) && map.get(StringDecoder.decode("", "")) == null) {
            map.put(StringDecoder.decode("", ""), token);
        }
        if (!AppHelper.isBlank(sessionId) && map.get(StringDecoder.decode("", "")) == null) {
            map.put(StringDecoder.decode("", ""), sessionId);
        }
        if (!AppHelper.isBlank(userName) && map.get(StringDecoder.decode("", "")) == null) {
            map.put(StringDecoder.decode("", ""), userName);
        }
    }

    /**
     * A null invite link or tariff is appended as the text "null".
     */
    public String getInfoText() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("", ""));
        builder.append(getInviteLink());
        builder.append(StringDecoder.decode("", ""));
        builder.append(getTariff());
        builder.append(StringDecoder.decode("", ""));
        builder.append(getUserId());
        builder.append(StringDecoder.decode("", ""));
        return builder.toString();
    }

    /**
     * Encodes lazily as UTF-8. A blank token clears the cache and returns null.
     */
    public byte[] getTokenBytes() {
        if (!AppHelper.isBlank(token)) {
            byte[] cached = tokenBytes;
            return cached != null ? cached : (tokenBytes = token.getBytes(StandardCharsets.UTF_8));
        } else {
            tokenBytes = null;
            return null;
        }
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isAccountComplete() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(userName);
    }

    public void setRenewTime(long renewTime) {
        this.renewTime = renewTime;
    }

    public String getToken() {
        return this.token;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public int getMode() {
        return this.mode;
    }

    public String getPhone() {
        return this.phone;
    }

    public boolean isAutoRenew() {
        return this.autoRenew;
    }

    /**
     * Same caching rule as the session id: decoded from licenseKey once, and setLicenseKey does
     * not reset it.
     */
    public byte[] getSecretBytes() {
        if (secretBytes == null) {
            secretBytes = Base64Codec.decode(licenseKey);
        }
        return secretBytes;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public boolean isPremium() {
        return this.premium;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * Returns an absolute time in ms (loginTime plus validDuration), not a length.
     */
    public long getTotalDuration() {
        return loginTime + validDuration;
    }

    /**
     * Use this rather than assigning the field, so tokenBytes stays in step with the token.
     */
    public void setToken(String token) {
        this.token = token;
        updateTokenBytes();
    }

    public boolean isTrialActive() {
        return trialMode && getRemainingTime() > 0L;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Writes only this key; the other fields stay as last saved.
     */
    public void saveCheckCount(int checkCount) {
        this.checkCount = checkCount;
        PrefsStore.getInstance().putInt(StringDecoder.decode("", ""), checkCount);
    }

    /**
     * Same rule as getRemainingTime: 0 means none, otherwise counted from loginTime and clamped at
     * 0.
     */
    public long getExpireRemaining() {
        if (expireTime == 0) {
            return 0L;
        }
        return Math.max(0L, expireTime - (System.currentTimeMillis() - loginTime));
    }

    /**
     * Writes every persisted field, then applies once. Channel and the proxy flag are not written
     * here, nor are trialMode, remainingTime and expireTime.
     */
    public void saveToPrefs() {
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), token);
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), sessionId);
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), licenseKey);
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), phone);
        PrefsStore.getInstance().putBoolean(StringDecoder.decode("", ""), premium);
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), userName);
        PrefsStore.getInstance().putLong(StringDecoder.decode("", ""), loginTime);
        PrefsStore.getInstance().putLong(StringDecoder.decode("", ""), renewTime);
        PrefsStore.getInstance().putLong(StringDecoder.decode("", ""), validDuration);
        PrefsStore.getInstance().putInt(StringDecoder.decode("", ""), userId);
        PrefsStore.getInstance().putBoolean(StringDecoder.decode("", ""), autoRenew);
        PrefsStore.getInstance().putInt(StringDecoder.decode("", ""), checkCount);
        PrefsStore.getInstance().putLong(StringDecoder.decode("", ""), lastCheckTime);
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), inviteLink);
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), tariff);
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), plan);
        PrefsStore.getInstance().putInt(StringDecoder.decode("", ""), mode);
        PrefsStore.getInstance().apply();
    }

    /**
     * These static setters let the request callbacks assign fields; each returns the value it set.
     */
    public static boolean setRefreshing(AccountManager manager, boolean refreshing) {
        manager.refreshing = refreshing;
        return refreshing;
    }

    public static HttpRequest setRefreshRequest(AccountManager manager, HttpRequest refreshRequest) {
        manager.refreshRequest = refreshRequest;
        return refreshRequest;
    }

    public static HttpRequest setBindRequest(AccountManager manager, HttpRequest bindRequest) {
        manager.bindRequest = bindRequest;
        return bindRequest;
    }

    public static HttpRequest setHintsPasswordRequest(AccountManager manager, HttpRequest hintsPasswordRequest) {
        manager.hintsPasswordRequest = hintsPasswordRequest;
        return hintsPasswordRequest;
    }

    public static HttpRequest setLoginRequest(AccountManager manager, HttpRequest loginRequest) {
        manager.loginRequest = loginRequest;
        return loginRequest;
    }

    public static HttpRequest setChangePasswordRequest(AccountManager manager, HttpRequest changePasswordRequest) {
        manager.changePasswordRequest = changePasswordRequest;
        return changePasswordRequest;
    }

    public static HttpRequest setResetPasswordRequest(AccountManager manager, HttpRequest resetPasswordRequest) {
        manager.resetPasswordRequest = resetPasswordRequest;
        return resetPasswordRequest;
    }


    public static void openUrlOnPositive(String url, View v) {
        AppHelper.openInBrowser(url);
    }


    public static void dismissDialog(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void openUrlOnCancel(String url, View v) {
        AppHelper.openInBrowser(url);
    }

    /**
     * Parses a sync, login or bind response. Only code 1 applies any state; any other code goes to
     * callback.onFailure with the server's own code, not 2. This method is synchronized on the
     * manager, so concurrent responses apply their fields one at a time.
     */
    public synchronized int handleLoginResponse(String responseBody, ResultCallback callback) throws JSONException {
        JSONObject responseJson = new JSONObject(responseBody);
        int code = responseJson.optInt(StringDecoder.decode("", ""), -1);

        if (code == 1) {
            // The payload field holds JSON text, not a nested object, so it is parsed a second
            // time. If that text is malformed, the JSONException reaches the caller before any
            // field is changed.
            JSONObject sd = new JSONObject(responseJson.optString(StringDecoder.decode("", "")));

            boolean tokenChanged = false;
            String newToken = sd.optString(StringDecoder.decode("", ""));
            if (!newToken.equals(getToken())) {
                setToken(newToken);
                tokenChanged = true;
            }

            setLastCheckTime(System.currentTimeMillis());
            PrefsStore.getInstance().putLong(StringDecoder.decode("", ""), getLastCheckTime());
            setSessionId(sd.optString(StringDecoder.decode("", "")));
            setUserName(sd.optString(StringDecoder.decode("", "")));
            setLicenseKey(sd.optString(StringDecoder.decode("", "")));
            setPremium(sd.optBoolean(StringDecoder.decode("", "")));
            setPhone(sd.optString(StringDecoder.decode("", "")));
            setPlan(sd.optString(StringDecoder.decode("", "")));

            // A server false always clears autoRenew. A server true only sets it when the token
            // changed, so it is not switched back on by a refresh of the same session.
            boolean autoRenew = sd.optBoolean(StringDecoder.decode("", ""));
            if (autoRenew) {
                if (tokenChanged) {
                    setAutoRenew(true);
                }
            } else {
                setAutoRenew(false);
            }

            // A missing or -1 user id keeps the current value instead of overwriting it.
            int userId = sd.optInt(StringDecoder.decode("", ""), -1);
            if (userId != -1) {
                setUserId(userId);
            }

            setCheckCount(sd.optInt(StringDecoder.decode("", ""), 0));
            setRenewTime(sd.optLong(StringDecoder.decode("", "")));
            setValidDuration(sd.optLong(StringDecoder.decode("", "")));
            setExpireTime(sd.optLong(StringDecoder.decode("", "")));
            setTrialMode(sd.optBoolean(StringDecoder.decode("", "")));
            setRemainingTime(sd.optLong(StringDecoder.decode("", ""), 0L));
            setInviteLink(sd.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            setTariff(sd.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            setMode(sd.optInt(StringDecoder.decode("", ""), 2));

            // Defaults to the current flag, so a response without this key changes nothing.
            // saveToPrefs does not write this flag, so it is stored here on its own, and
            // AppContext.proxyFlagChanged tells the rest of the app.
            boolean serverProxyFlag = sd.optBoolean(StringDecoder.decode("", ""), BuildFlags.proxyEnabled);
            if (BuildFlags.proxyEnabled != serverProxyFlag) {
                AppContext.proxyFlagChanged = true;
                BuildFlags.proxyEnabled = serverProxyFlag;
                PrefsStore.getInstance().putBoolean(StringDecoder.decode("", ""), BuildFlags.proxyEnabled);
            }

            // Set after the other fields, just before saving. getRemainingTime and
            // getExpireRemaining count from this moment, so the server's remaining and expire
            // values are treated as relative to the time this response arrived.
            setLoginTime(System.currentTimeMillis());
            saveToPrefs();

            String updateUrl = sd.optString(StringDecoder.decode("", ""));
            if (!AppHelper.isBlank(updateUrl)) {
                String content = sd.optString(StringDecoder.decode("", ""));
                String version = sd.optString(StringDecoder.decode("", ""));
                boolean forceUpdate = sd.optBoolean(StringDecoder.decode("", ""), false);
                // The dialog touches views, so it is posted to the UI thread rather than built on
                // the response thread.
                AppContext.runOnUiThread(() -> {
                    showUpdateDialog(version, content, forceUpdate, updateUrl);
                });
            }

            AppContext.sendMessage(1000);
            if (callback != null) {
                callback.onSuccess();
            }

            // When not connected, subscription valid and mode 1, the node manager is pinned to
            // region 0 and mode 1. Each setter runs only when the value differs.
            if (!AppContext.isConnected() && hasValidSubscription() && getMode() == 1) {
                if (ProxyNodeManager.getInstance().getRegionId() != 0) {
                    ProxyNodeManager.getInstance().setRegionId(0);
                }

                if (ProxyNodeManager.getInstance().getMode() != 1) {
                    ProxyNodeManager.getInstance().setMode(1);
                }
            }

            ProxyNodeManager.getInstance().refreshNodeList();
        } else {
            if (callback != null) {
                String msg = responseJson.optString(StringDecoder.decode("", ""), AppContext.getAppContext().getString(R.string.login_activity_fail));
                callback.onFailure(code, msg);
            }
        }

        return code;
    }

    /**
     * Cancels bind, refresh and earlier login requests, so only one request that changes the
     * session is in flight.
     */
    public void loginWithPassword(String username, String password, final ResultCallback callback) {
        cancelBindRequest();
        cancelRefreshRequest();
        cancelLoginRequest();

        Map<String, String> params = new ArrayMap<>();
        params.put(StringDecoder.decode("", ""), username);
        params.put(StringDecoder.decode("", ""), password);

        (loginRequest = new HttpRequest())
                .setCallback(new RequestCallback() {
                    @Override
                    public void onResult(HttpTask task, int status, Object data) {
                        if (status != 0) {
                            if (status == 5) {
                                loginRequest = null;
                                try {
                                    handleLoginResponse((String) data, callback);
                                    // Set whenever the body parsed, whatever its result code.
                                    AppContext.loginStateChanged = true;
                                } catch (JSONException e) {
                                    if (callback != null) {
                                        callback.onFailure(2, AppContext.getAppContext().getString(R.string.login_activity_fail));
                                    }
                                }
                                ProxyNodeManager.getInstance().refreshNodeList();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(2, AppContext.getAppContext().getString(R.string.login_activity_fail));
                            }
                            loginRequest = null;
                        }
                    }
                })
                .post(ApiUrls.getAuthUrl(), ApiUrls.buildSignedParams(params));
    }

    /**
     * Without force, the call is skipped while a refresh is running or within 120000 ms (two
     * minutes) of the last one. Math.abs also treats a clock moved backwards by under two minutes
     * as inside the window. A forced call bypasses both checks and never touches refreshing or
     * lastRefreshTime.
     */
    public void refreshRemote(boolean force, final ResultCallback callback) {
        long now;

        if (!force) {
            if (refreshing) {
                return;
            }
            now = System.currentTimeMillis();
            if (Math.abs(now - lastRefreshTime) < 120000L) {
                return;
            }
            lastRefreshTime = now;
            refreshing = true;
        }

        (refreshRequest = new HttpRequest())
                .setCallback(new RequestCallback() {
                    @Override
                    public void onResult(HttpTask task, int status, Object data) {
                        if (status != 0) {
                            if (status == 5) {
                                refreshRequest = null;

                                if (!force) {
                                    refreshing = false;
                                }

                                // Inside the anonymous class, this is the RequestCallback, not the
                                // manager. handleLoginResponse takes the manager's own lock.
                                synchronized (this) {
                                    try {
                                        // No callback is passed, so a response with a code other
                                        // than 1 still reaches callback.onSuccess below. Only a
                                        // parse error reports failure.
                                        handleLoginResponse((String) data, null);
                                        AppContext.loginStateChanged = true;
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    } catch (JSONException e) {
                                        if (callback != null) {
                                            callback.onFailure(2, AppContext.getAppContext().getString(R.string.connect_fail));
                                        }
                                    }
                                    ProxyNodeManager.getInstance().refreshNodeList();
                                }
                            }
                        } else {
                            // Message 1000 is also sent after a successful response. Sending it on
                            // transport failure lets listeners update either way.
                            AppContext.sendMessage(1000);
                            if (!force) {
                                refreshing = false;
                            }
                            refreshRequest = null;

                            if (callback != null) {
                                callback.onFailure(2, AppContext.getAppContext().getString(R.string.connect_fail));
                            }
                        }
                    }
                })
                .post(ApiUrls.getSyncUrl(), ApiUrls.buildSignedParams(new ArrayMap<>()));
    }

    /**
     * Does nothing while logged out. A status 5 response is handed to onConnectResult.
     */
    public void requestLoginStatus() {
        if (isLoggedIn()) {
            new HttpRequest((task, status, data) -> {
                this.onConnectResult(task, status, data);
            }).post(ApiUrls.getStatusUrl(), ApiUrls.buildSignedParams(new ArrayMap<>()));
        }
    }

    /**
     * Not forced, so the two-minute throttle and the running check apply.
     */
    public void refreshIfNeeded() {
        if (!isLoggedIn()) {
            refresh(false);
        }
    }

    public void refreshSession() {
        if (!isLoggedIn()) {
            refresh(false);
        } else {
            getInstance().requestLoginStatus();
        }
    }

    /**
     * The captcha is sent only when not blank. A successful body is applied exactly like a login
     * response.
     */
    public void bindAccount(String username, String password, String captcha, final ResultCallback callback) {
        if (bindRequest != null) {
            bindRequest.cancel();
        }

        Map<String, String> params = new ArrayMap<>();
        params.put(StringDecoder.decode("", ""), username);
        params.put(StringDecoder.decode("", ""), password);
        if (!AppHelper.isBlank(captcha)) {
            params.put(StringDecoder.decode("", ""), captcha);
        }

        (bindRequest = new HttpRequest())
                .setCallback(new RequestCallback() {
                    @Override
                    public void onResult(HttpTask httpTask, int status, Object body) {
                        if (status != 0) {
                            if (status == 5) {
                                bindRequest = null;

                                try {
                                    handleLoginResponse((String) body, callback);
                                    AppContext.loginStateChanged = true;
                                } catch (JSONException e) {
                                    if (callback != null) {
                                        callback.onFailure(2, AppContext.getAppContext().getString(R.string.login_activity_fail));
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(2, AppContext.getAppContext().getString(R.string.login_activity_fail));
                            }
                            bindRequest = null;
                        }
                    }
                })
                .post(ApiUrls.getRegisterUrl(), ApiUrls.buildSignedParams(params));
    }

    /**
     * Only the result code is read; the session fields are left unchanged.
     */
    public void changePassword(String oldPassword, String newPassword, final ResultCallback callback) {
        if (changePasswordRequest != null) {
            changePasswordRequest.cancel();
        }

        Map<String, String> params = new ArrayMap<>();
        params.put(StringDecoder.decode("", ""), oldPassword);
        params.put(StringDecoder.decode("", ""), newPassword);

        (changePasswordRequest = new HttpRequest())
                .setCallback(new RequestCallback() {
                    @Override
                    public void onResult(HttpTask httpTask, int status, Object body) {
                        if (status != 0) {
                            if (status == 5) {
                                changePasswordRequest = null;
                                try {
                                    JSONObject json = new JSONObject((String) body);
                                    int result = json.optInt(StringDecoder.decode("", ""), -1);

                                    if (result == 1) {
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    } else {
                                        if (callback != null) {
                                            String msg = json.optString(StringDecoder.decode("", ""));
                                            callback.onFailure(2, msg);
                                        }
                                    }
                                } catch (JSONException e) {
                                    if (callback != null) {
                                        callback.onFailure(2, AppContext.getAppContext().getString(R.string.login_activity_fail));
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(2, AppContext.getAppContext().getString(R.string.login_activity_fail));
                            }
                            changePasswordRequest = null;
                        }
                    }
                })
                .post(ApiUrls.getAccountUrl(), ApiUrls.buildSignedParams(params));
    }
}
