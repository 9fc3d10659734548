package com.meldanix.main.activity;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.adapter.WithdrawListAdapter;
import com.xyzcloop.main.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.DialogHelper;
import unnamed.HttpRequest;
import unnamed.HttpTask;
import unnamed.JsonResultCallback;
import unnamed.RequestCallback;
import unnamed.StringDecoder;
import unnamed.WithdrawRecord;

public class WithdrawHistoryActivity extends BaseActivity {

    public TextView emptyText;
    public RecyclerView withdrawList;

    public HttpRequest request;

    public boolean hasMore = false;
    public long lastId = 0;
    public boolean loading = false;
    public boolean loadFailed = false;

    public ArrayList<WithdrawRecord> items = new ArrayList<>();

    // 发起请求
    public final void loadPage(boolean refresh, long lastId) {
        this.loading = true;
        this.loadFailed = false;
        if (request != null) {
            request.cancel();
        }

        Map<String, String> params = new ArrayMap<>();
        if (refresh) {
            DialogHelper.showLoading(this, getText(R.string.string_loading), null);
        }
        if (!refresh) {
            params.put(StringDecoder.decode("", ""), String.valueOf(lastId));
        }
        params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        request = new HttpRequest();
        request.setListener(new LoadCallback(refresh));
        request.post(ApiUrls.getListUrl(), ApiUrls.buildSignedParams(params));
    }

    private void refreshList(boolean refresh) {
        RecyclerView.Adapter adapter;
        if (refresh) {
            adapter = null;
        } else {
            adapter = withdrawList.getAdapter();
        }

        if (items == null || items.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            if (loadFailed) {
                emptyText.setText(R.string.load_error);
                emptyText.setOnClickListener(this::onRetryClick);
            } else {
                emptyText.setText(R.string.withdraw_no_history);
            }
            withdrawList.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            withdrawList.setVisibility(View.VISIBLE);
            WithdrawListAdapter withdrawListAdapter;
            if (adapter == null) {
                // 创建新的
                withdrawListAdapter = new WithdrawListAdapter(this, items, hasMore, this::onLoadMoreClick);
                withdrawList.setAdapter(withdrawListAdapter);
            } else {
                withdrawListAdapter = (WithdrawListAdapter) adapter;
                int size = adapter.getItemCount();
                if (loadFailed) {
                    withdrawListAdapter.setLoading(false);
                    withdrawListAdapter.setLoadError(true);
                } else {
                    withdrawListAdapter.setItems(items);
                    withdrawListAdapter.setLoading(false);
                    withdrawListAdapter.setLoadError(false);
                    withdrawListAdapter.loadMoreEnabled = hasMore;
                }
                withdrawListAdapter.notifyItemChanged(size - 1);
            }
            withdrawList.clearOnScrollListeners();
            withdrawList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    if ((itemCount - lastPosition) < 2 && !loading && hasMore && !loadFailed) {
                        if (dy > 0 && itemCount > 1) {
                            WithdrawListAdapter adapter = (WithdrawListAdapter) recyclerView.getAdapter();
                            adapter.setLoading(true);
                            // 加载下一页
                            loadPage(false, lastId);
                        }
                    }
                }
            });
        }
    }

    private void onRetryClick(View view) {
        loadPage(true, lastId);
    }

    private void onLoadMoreClick(View view) {
        loadPage(false, lastId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw_history);

        emptyText = findViewById(R.id.withdraw_no_history_text);
        withdrawList = findViewById(R.id.withdraw_list);
        withdrawList.setLayoutManager(new LinearLayoutManager(this));

        loadPage(true, lastId);
    }

    public class ResponseCallback implements JsonResultCallback {
        private final LoadCallback loadCallback;

        public ResponseCallback(LoadCallback loadCallback) {
            this.loadCallback = loadCallback;
        }

        public final void showError(String error, boolean refresh) {
            Toast.makeText(WithdrawHistoryActivity.this, error, Toast.LENGTH_SHORT).show();
            WithdrawHistoryActivity.this.refreshList(refresh);
        }

        @Override
        public void onError(int code, String error) {
            loading = false;
            loadFailed = true;
            boolean refresh = loadCallback.refresh;
            AppContext.runOnUiThread(() -> showError(error, refresh));
        }

        private void refreshListAfter(boolean refresh) {
            WithdrawHistoryActivity.this.refreshList(refresh);
        }

        @Override
        public void onSuccess(JSONObject result) {
            lastId = result.optLong(StringDecoder.decode("", ""));
            hasMore = result.optBoolean(StringDecoder.decode("", ""));
            if (loadCallback.refresh) {
                if (items != null) {
                    items.clear();
                }
            }
            JSONArray data = result.optJSONArray(StringDecoder.decode("", ""));
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject recordJson = data.optJSONObject(i);
                    WithdrawRecord record = new WithdrawRecord();
                    record.orderId = recordJson.optString(StringDecoder.decode("", ""));
                    record.type = recordJson.optInt(StringDecoder.decode("", ""));
                    record.account = recordJson.optString(StringDecoder.decode("", ""));
                    if (record.type == 1) {
                        record.cryptoAmount = recordJson.optDouble(StringDecoder.decode("", ""));
                        record.networkType = recordJson.optInt(StringDecoder.decode("", ""));
                        record.rate = recordJson.optDouble(StringDecoder.decode("", ""));
                        record.networkName = recordJson.optString(StringDecoder.decode("", ""));
                    }
                    record.status = recordJson.optInt(StringDecoder.decode("", ""));
                    record.createTime = recordJson.optLong(StringDecoder.decode("", ""));
                    record.amount = recordJson.optInt(StringDecoder.decode("", ""));
                    items.add(record);
                }
            }
            loading = false;
            boolean refresh = loadCallback.refresh;
            AppContext.runOnUiThread(() -> refreshListAfter(refresh));
        }
    }

    public class LoadCallback implements RequestCallback {
        private final boolean refresh;

        public LoadCallback(boolean refresh) {
            this.refresh = refresh;
        }

        private void reloadList() {
            WithdrawHistoryActivity.this.refreshList(false);
        }

        @Override
        public void onResult(HttpTask task, int result, Object response) {
            switch (result) {
                case 5:
                    if (refresh) {
                        DialogHelper.dismissLoading();
                    }
                    AppHelper.parseJsonResult((String) response, new ResponseCallback(this));
                    break;
                case 0:
                    loading = false;
                    loadFailed = true;
                    if (refresh) {
                        DialogHelper.dismissLoading();
                    }
                    AppContext.runOnUiThread(this::reloadList);
                    break;
            }
        }
    }
}
