package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.meldanix.main.LoopApplication;
import com.xyzcloop.main.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyNodeManager {

    public static ProxyNodeManager instance;

    public static boolean hasVpnInternet(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(StringDecoder.decode("", ""));
        Network active = cm.getActiveNetwork();
        NetworkCapabilities nc = cm.getNetworkCapabilities(active);
        return nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
                nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static Boolean probeDefaultHost() throws IOException {
        return testConnection(StringDecoder.decode("", ""), null);
    }

    public static void applyNodeAddress(ProxyNode node) {
        InetSocketAddress addr = null;
        if (node.url.contains(StringDecoder.decode("", ""))) {
            String host = node.url.substring(node.url.indexOf(StringDecoder.decode("", "")) + 1, node.url.indexOf(StringDecoder.decode("", "")));
            String port = node.url.substring(node.url.lastIndexOf(StringDecoder.decode("", "")) + 1);
            addr = new InetSocketAddress(host, Integer.parseInt(port));
        } else {
            String[] items = node.url.split(StringDecoder.decode("", ""));
            addr = new InetSocketAddress(items[0].substring(1), Integer.parseInt(items[1]));
        }

        if (BuildFlags.useFixedProxy) {
            addr = new InetSocketAddress(BuildFlags.fixedProxyHost, 45777);
        }
        AppContext.setProxyAddress(addr);
    }

    public static void addNode(ArrayList<ProxyNode> nodes, ProxyNode node) {
        nodes.add(node);
    }

    public static void collectNodes(ArrayList<ProxyNode> nodes, Integer key, RegionNodes group) {
        group.nodes.forEach(node -> addNode(nodes, node));
    }

    public static int compareByLatency(ProxyNode a, ProxyNode b) {
        return Long.compare(a.latency, b.latency);
    }

    public static void appendNodeJson(JSONArray arr, ProxyNode node) {
        arr.put(node.toString());
    }

    // Returns true if the node address answers, or if the reference host cannot be reached
    // (so the node is not blamed); throws when the reference host is reachable.
    public static boolean testConnection(String host, InetSocketAddress addr) throws IOException {
        Socket s = new Socket();
        try {
            s.bind(new InetSocketAddress(0));
            AppContext.vpnService.protect(s);

            if (AppHelper.isBlank(host)) {
                s.connect(addr, 1000);
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + host + StringDecoder.decode("", "") + addr + StringDecoder.decode("", ""));
                return true;
            }

            try {
                s.connect(new InetSocketAddress(host, 443), 1000);
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + host + StringDecoder.decode("", "") + addr + StringDecoder.decode("", ""));
                return true;
            }

            throw new IOException();
        } finally {
            s.close();
        }
    }

    public int mode = 1;
    public int regionId = 0;
    public String regionKey = null;
    public String regionName = null;
    public boolean forceMode = false;

    public static ConcurrentHashMap regionNodes = new ConcurrentHashMap();

    public volatile InetSocketAddress currentAddress;
    public volatile String currentAddressText;
    public volatile ProxyNode currentNode;
    public volatile List savedNodes;
    public volatile ProxyNode selectedNode;

    public HttpRequest nodeListRequest;

    public Runnable refreshTask = () -> onRefreshTimer();
    public long lastRequestTime = 0L;
    public ProxyNode savedNode;
    public CopyOnWriteArrayList<String> failedNodes;
    public ArrayList<String> pendingRequests = new ArrayList();

    public static ProxyNodeManager getInstance() {
        if (instance == null) {
            synchronized (ProxyNodeManager.class) {
                if (instance == null) {
                    instance = new ProxyNodeManager();
                }
            }
        }
        return instance;
    }

    public ProxyNodeManager() {
    }

    public int resolveRegionId() {
        int currentRegionId = this.regionId;
        if (currentRegionId == 0) {
            currentRegionId = this.selectedNode != null ? this.selectedNode.regionId : (this.savedNode != null ? this.savedNode.regionId : RegionIds.PREFERRED_REGION);
        }

        return currentRegionId;
    }

    public Integer[] getRegionIds() {
        Set<Integer> keys = regionNodes.keySet();
        return keys != null && keys.size() > 0 ? keys.toArray(new Integer[keys.size()]) : new Integer[0];
    }

    public synchronized int getRegionId() {
        return this.regionId;
    }

    public boolean isFailedNode(String url) {
        return this.failedNodes != null && this.failedNodes.size() > 0 && this.failedNodes.contains(url);
    }

    public boolean isForceMode() {
        return this.forceMode;
    }

    public synchronized boolean isModeAuto() {
        return this.mode == 1;
    }

    public final Boolean probeNode() throws IOException {
        return testConnection(null, getCurrentAddress());
    }

    public final void handleFailedNode(String url) {
        List<Callable<Boolean>> tasks = new ArrayList<>();
        tasks.add(() -> probeDefaultHost());
        tasks.add(() -> probeNode());

        ExecutorService es = Executors.newCachedThreadPool();
        boolean canReach = false;

        try {
            canReach = es.invokeAny(tasks);
        } catch (InterruptedException ignored) {
        } catch (ExecutionException ignored) {
        } finally {
            es.shutdown();
        }

        if (!canReach) {
            synchronized (this) {
                if (this.failedNodes == null) {
                    this.failedNodes = new CopyOnWriteArrayList();
                }
            }

            this.failedNodes.add(url);
            Logger.e(StringDecoder.decode("", "") + url);
            this.currentNode = null;
            this.currentAddress = null;
            this.currentAddressText = null;
            Bundle b = new Bundle();
            b.putString(StringDecoder.decode("", ""), this.chooseNodeUrl());
            b.putString(StringDecoder.decode("", ""), "" + AccountManager.getInstance().getUserId());
            FirebaseAnalytics.getInstance(AppContext.getAppContext()).logEvent(StringDecoder.decode("", ""), b);
            if (Clock.now() - this.lastRequestTime > 600000L) {
                this.refreshNodeList();
            }
        }

        synchronized (this.pendingRequests) {
            this.pendingRequests.remove(url);
        }
    }

    public final void onRefreshTimer() {
        this.refreshNodeList();
    }

    public final void onNodeListResponse(ResultCallback callback, HttpTask task, int type, Object result) {
        switch (type) {
            case 0:
                this.nodeListRequest = null;
                if (callback != null) {
                    callback.onFailure(2, AppContext.getAppContext().getString(R.string.connect_fail));
                }
                break;
            case 5:
                this.nodeListRequest = null;

                try {
                    JSONObject rootData = new JSONObject((String) result);

                    int code = rootData.optInt(StringDecoder.decode("", ""));
                    if (code == 1) {
                        JSONObject data = rootData.optJSONObject(StringDecoder.decode("", ""));
                        this.regionKey = data.optString(StringDecoder.decode("", ""));
                        if (!TextUtils.isEmpty(this.regionKey)) {
                            this.regionName = NodeKeyResolver.getInstance().resolve(this.regionKey);
                        }

                        JSONArray groupArray = data.optJSONArray(StringDecoder.decode("", ""));

                        try {
                            ConcurrentHashMap groups = this.parseNodesJson(groupArray);
                            if (groups.size() > 0) {
                                if (this.failedNodes != null && !this.failedNodes.isEmpty()) {
                                    this.failedNodes.clear();
                                }

                                PrefsStore.getInstance().putString(StringDecoder.decode("", ""), groupArray.toString());
                                ProxyNodeManager.regionNodes = groups;
                                this.testNodeListSpeed(callback);
                            } else if (callback != null) {
                                callback.onSuccess();
                            }
                        } catch (Throwable e) {
                            if (callback != null) {
                                callback.onFailure(2, AppContext.getAppContext().getString(R.string.parser_fail));
                            }

                            e.printStackTrace();
                        }
                    } else if (callback != null) {
                        callback.onFailure(2, AppContext.getAppContext().getString(R.string.connect_fail));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(2, AppContext.getAppContext().getString(R.string.parser_fail));
                    }
                }
        }

    }

    public final void selectBestNode(List<ProxyNode> rawNodes) {
        ProxyNode[] nodeArray = new ProxyNode[rawNodes.size()];
        rawNodes.toArray(nodeArray);
        Arrays.sort(nodeArray, (a, b) -> compareByLatency(a, b));
        List<ProxyNode> sortedNodes = new ArrayList<>(Arrays.asList(nodeArray));
        boolean changed = false;
        Bundle b = new Bundle();
        ProxyNode bestNode = this.pickNode(sortedNodes, b, false);
        if (bestNode != null) {
            this.selectedNode = bestNode;
            this.currentNode = null;
            this.currentAddress = null;
            this.currentAddressText = null;
            if (this.regionId == 0) {
                PrefsStore.getInstance().putString(StringDecoder.decode("", ""), this.selectedNode.toString());
            }

            JSONArray cacheArr = new JSONArray();
            sortedNodes.forEach((node) -> appendNodeJson(cacheArr, node));
            PrefsStore.getInstance().putString(StringDecoder.decode("", ""), cacheArr.toString());
            this.savedNodes = sortedNodes;
        } else if (this.savedNodes != null) {
            for (int i = 0; i < this.savedNodes.size(); ++i) {
                ProxyNode saved = (ProxyNode) this.savedNodes.get(i);
                if (regionNodes.get(saved.regionId) == null || !((RegionNodes) regionNodes.get(saved.regionId)).nodes.contains(saved)) {
                    this.savedNodes.remove(i);
                    --i;
                    changed = true;
                }
            }

            if (changed) {
                this.currentNode = null;
                this.currentAddress = null;
                this.currentAddressText = null;
                this.selectedNode = this.pickNode(this.savedNodes, new Bundle(), false);
            }
        }

        FirebaseAnalytics.getInstance(AppContext.getAppContext()).logEvent(StringDecoder.decode("", ""), b);
        AppContext.sendMessage(1001);
    }

    public void loadState() {
        this.currentAddress = null;
        this.currentAddressText = null;
        this.forceMode = PrefsStore.getInstance().getBoolean(StringDecoder.decode("", ""), false);
        String regionNodeJson = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), null);
        if (regionNodeJson != null) {
            try {
                regionNodes = this.parseRegionNodes(regionNodeJson);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        this.regionId = PrefsStore.getInstance().getInt(StringDecoder.decode("", ""), 0);
        String selectedJson = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), "");
        if (!TextUtils.isEmpty(selectedJson)) {
            this.savedNode = new ProxyNode(selectedJson);
        }

        this.mode = PrefsStore.getInstance().getInt(StringDecoder.decode("", ""), 1);
        this.loadSavedNodes();
    }

    public void loadSavedNodes() {
        String root = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), null);
        if (!AppHelper.isBlank(root)) {
            List<ProxyNode> result = new ArrayList();

            try {
                JSONArray arr = new JSONArray(root);

                for (int i = 0; i < arr.length(); ++i) {
                    String json = arr.getString(i);
                    result.add(new ProxyNode(json));
                }

                this.savedNodes = result;
                AppContext.sendMessage(1001);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public ConcurrentHashMap parseRegionNodes(String json) throws JSONException {
        JSONArray root = new JSONArray(json);
        return this.parseNodesJson(root);
    }

    public ConcurrentHashMap parseNodesJson(JSONArray groupObjects) throws JSONException {
        ConcurrentHashMap groups = new ConcurrentHashMap();
        if (groupObjects != null && groupObjects.length() != 0) {
            for (int i = 0; i < groupObjects.length(); ++i) {
                JSONObject grouped = groupObjects.optJSONObject(i);
                int id = grouped.optInt(StringDecoder.decode("", ""));
                String name = grouped.optString(StringDecoder.decode("", ""));
                String label = grouped.optString(StringDecoder.decode("", ""));
                String remark = grouped.optString(StringDecoder.decode("", ""));
                String raw = grouped.optString(StringDecoder.decode("", ""));
                RegionNodes group = (RegionNodes) groups.get(id);
                if (group == null) {
                    group = new RegionNodes();
                    groups.put(id, group);
                }

                group.displayName = name;
                group.id = id;
                group.labelKey = label;
                group.label = remark;
                group.regionName = raw;
                JSONArray array = grouped.optJSONArray(StringDecoder.decode("", ""));
                if (array != null && array.length() != 0) {
                    for (int j = 0; j < array.length(); ++j) {
                        JSONObject nodeObj = array.getJSONObject(j);
                        int weight = nodeObj.optInt(StringDecoder.decode("", ""));
                        String url = nodeObj.optString(StringDecoder.decode("", ""));
                        ProxyNode node = new ProxyNode();
                        node.regionId = id;
                        node.url = url;
                        node.weight = weight;
                        group.nodes.add(node);
                    }
                }
            }

            return groups;
        } else {
            return groups;
        }
    }

    public void refreshNodeList() {
        this.requestNodeList(null);
    }

    public synchronized void resetConnection() {
        this.currentAddress = null;
        this.currentAddressText = null;
        this.currentNode = null;
        ConnectionManager.getInstance().reset();
    }

    public void setForceMode(boolean force) {
        this.forceMode = force;
        PrefsStore.getInstance().putBoolean(StringDecoder.decode("", ""), this.forceMode);
        this.resetConnection();
    }

    public synchronized void setMode(int newMode) {
        this.mode = newMode;
        this.resetConnection();
        PrefsStore.getInstance().putInt(StringDecoder.decode("", ""), newMode);
    }

    public synchronized void setRegionId(int id) {
        this.regionId = id;
        PrefsStore.getInstance().putInt(StringDecoder.decode("", ""), id);
        this.resetConnection();
    }

    public boolean isSpecialRegion() {
        return StringDecoder.decode("", "").equals(this.regionName);
    }

    public void scheduleCheck(String node) {
        if (AppContext.isConnected() && AppContext.vpnService != null && NetworkUtils.getNetworkType(AppContext.getAppContext()) != -1 && node != null && (this.failedNodes == null || !this.failedNodes.contains(node))) {
            synchronized (this.pendingRequests) {
                if (this.pendingRequests.contains(node)) {
                    return;
                }

                this.pendingRequests.add(node);
            }

            BackgroundExecutor.execute(() -> handleFailedNode(node));
        }

    }

    public String getRegionKey() {
        return this.regionKey;
    }

    public String getRegionName() {
        return this.regionName;
    }

    public String getRegionLabel() {
        int currentRegionId = this.resolveRegionId();
        if (currentRegionId == 0) {
            return StringDecoder.decode("", "");
        } else {
            RegionNodes regionNodes = (RegionNodes) ProxyNodeManager.regionNodes.get(currentRegionId);
            return regionNodes != null && !AppHelper.isBlank(regionNodes.label) ? regionNodes.label : StringDecoder.decode("", "");
        }
    }

    public final ProxyNode pickNode(List<ProxyNode> nodes, Bundle logBundle, boolean forceAccept) {
        for (int i = 0; i < nodes.size(); ++i) {
            ProxyNode node = nodes.get(i);
            if (AppHelper.isBlank(this.regionName) || !this.regionName.equals(((RegionNodes) regionNodes.get(node.regionId)).regionName)) {
                if (!this.isFailedNode(node.url)) {
                    if (node.regionId != RegionIds.EXCLUDED_REGION && !this.isFailedNode(node.url)) {
                        logBundle.putString(StringDecoder.decode("", ""), this.getRegionDisplayName(node.regionId));
                        logBundle.putString(StringDecoder.decode("", ""), node.url);
                        if (!AppHelper.isBlank(this.getRegionKey())) {
                            logBundle.putString(StringDecoder.decode("", ""), node.url + StringDecoder.decode("", "") + this.getRegionKey() + StringDecoder.decode("", "") + node.latency / 1000000L);
                            logBundle.putString(StringDecoder.decode("", ""), this.getRegionKey());
                        } else {
                            logBundle.putString(StringDecoder.decode("", ""), node.url + StringDecoder.decode("", "") + node.latency / 1000000L);
                        }

                        if (forceAccept || node.latency <= 300000000L) {
                            BackgroundExecutor.execute(() -> applyNodeAddress(node));
                            return node;
                        }

                        return null;
                    }
                }
            }
        }

        return null;
    }

    public String chooseNodeUrl() {
        int regionId;

        int i;
        if (this.savedNodes != null && this.savedNodes.size() > 0) {
            List<ProxyNode> savedList = this.savedNodes;
            for (i = 0; i < savedList.size(); ++i) {
                ProxyNode node = savedList.get(i);
                if ((this.regionId != 0 || RegionIds.EXCLUDED_REGION == node.regionId || !AppHelper.isBlank(this.regionName) && this.regionName.equals(((RegionNodes) regionNodes.get(node.regionId)).regionName))) {
                    if (this.regionId == node.regionId) {
                        if (this.failedNodes == null || this.failedNodes.size() == 0 || !this.failedNodes.contains(node.url)) {
                            this.currentNode = node;
                            PrefsStore.getInstance().putString(StringDecoder.decode("", ""), this.currentNode.toString());
                            return node.url;
                        }
                    }
                } else {
                    if (this.failedNodes == null || this.failedNodes.size() == 0 || !this.failedNodes.contains(node.url)) {
                        this.currentNode = node;
                        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), this.currentNode.toString());
                        return node.url;
                    }
                }
            }
            return null;
        } else if (this.savedNode != null && !this.isFailedNode(this.savedNode.url)) {
            return this.savedNode.url;
        }

        if (regionNodes != null && regionNodes.size() != 0) {
            regionId = this.regionId;
            if (regionId == 0) {
                if (this.isSpecialRegion()) {
                    regionId = RegionIds.PREFERRED_REGION;
                } else {
                    regionId = RegionIds.DEFAULT_REGION;
                }
            }

            RegionNodes rn = (RegionNodes) regionNodes.get(regionId);
            if (rn != null && rn.nodes.size() > 0) {
                for (i = 0; i < rn.nodes.size(); ++i) {
                    ProxyNode node = rn.nodes.get(i);
                    if (!this.isFailedNode(node.url)) {
                        this.currentNode = node;
                        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), this.currentNode.toString());
                        return node.url;
                    }
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public void requestNodeList(ResultCallback callback) {
        LoopApplication.getInstance().getHandler().removeCallbacks(this.refreshTask);
        LoopApplication.getInstance().getHandler().postDelayed(this.refreshTask, 7200000L);
        if (this.nodeListRequest == null) {
            if (AccountManager.getInstance().isLoggedIn()) {
                this.nodeListRequest = new HttpRequest();
                this.nodeListRequest.setListener((task, type, result) -> onNodeListResponse(callback, task, type, result)).post(ApiUrls.getNodeUrl(), ApiUrls.buildSignedParams(new ArrayMap()));
                this.lastRequestTime = Clock.now();
            }
        }
    }

    public int getMode() {
        return this.mode;
    }

    // DNS and split-routing settings the VPN reads
    public boolean fakeDnsEnabled = false;
    public boolean filterEnabled = false;
    public String filterDomain = null;
    public String dnsServer = null;

    public boolean isFakeDnsEnabled() {
        return this.fakeDnsEnabled;
    }

    public boolean isFilterEnabled() {
        return this.filterEnabled;
    }

    public String getFilterDomain() {
        return this.filterDomain;
    }

    public String getDnsServer() {
        return this.dnsServer;
    }

    public void testNodeListSpeed(final ResultCallback callback) {
        if (regionNodes.isEmpty()) {
            if (callback != null) {
                callback.onSuccess();
            }

        } else {
            if (!hasVpnInternet(AppContext.getAppContext()) || AppContext.isConnected()) {
                ArrayList<ProxyNode> allNodes = new ArrayList();
                regionNodes.forEach((key, group) -> collectNodes(allNodes, (Integer) key, (RegionNodes) group));
                if (allNodes.size() == 0) {
                    if (callback != null) {
                        callback.onSuccess();
                    }

                } else {
                    PingUtils.pingAll(allNodes, (nodes) -> selectBestNode(nodes));
                    if (callback != null) {
                        callback.onSuccess();
                    }

                }
            } else {
                if (callback != null) {
                    callback.onSuccess();
                }

            }
        }
    }

    public InetSocketAddress getCurrentAddress() {
        if (this.currentAddress == null) {
            String url = this.chooseNodeUrl();
            if (AppHelper.isBlank(url)) {
                return null;
            } else {
                String host;
                String port;
                if (url.contains(StringDecoder.decode("", ""))) {
                    host = url.substring(url.indexOf(StringDecoder.decode("", "")) + 1, url.indexOf(StringDecoder.decode("", "")));
                    port = url.substring(url.lastIndexOf(StringDecoder.decode("", "")) + 1);
                    this.currentAddress = new InetSocketAddress(host, Integer.parseInt(port));
                } else {
                    String[] items = url.split(StringDecoder.decode("", ""));
                    this.currentAddress = new InetSocketAddress(items[0].substring(1), Integer.parseInt(items[1]));
                }

                if (BuildFlags.useFixedProxy) {
                    this.currentAddress = new InetSocketAddress(BuildFlags.fixedProxyHost, 45777);
                }
            }
        }

        return this.currentAddress;
    }

    public String getSelectedRegionName() {
        return this.getRegionNameById(this.resolveRegionId());
    }

    public String getRegionNameById(int regionId) {
        RegionNodes nodes = (RegionNodes) regionNodes.get(regionId);
        return nodes != null ? AppContext.localize(nodes.labelKey) : "";
    }

    public synchronized String getCurrentAddressString() {
        if (this.currentAddressText == null) {
            InetSocketAddress address = this.getCurrentAddress();
            this.currentAddressText = address != null ? address.toString() : null;
        }

        return this.currentAddressText;
    }

    public String getSelectedRegionDisplayName() {
        int currentRegionId = this.resolveRegionId();
        if (currentRegionId == 0) {
            return AppContext.getString(R.string.region_auto);
        } else {
            RegionNodes regionNodes = (RegionNodes) ProxyNodeManager.regionNodes.get(currentRegionId);
            return regionNodes != null ? regionNodes.displayName : AppContext.getString(R.string.region_auto);
        }
    }

    public String getRegionDisplayName(int id) {
        if (id == 0) {
            return AppContext.getString(R.string.region_auto);
        } else {
            RegionNodes regionNodes = (RegionNodes) ProxyNodeManager.regionNodes.get(id);
            return regionNodes != null ? regionNodes.displayName : AppContext.getString(R.string.region_auto);
        }
    }

    // 节点列表 (测速排好序的节点), 还没取到时为 null
    public List getNodeList() {
        return this.savedNodes;
    }

    // 节点列表里没有地区图标的地址: 界面显示默认图标
    public String getNodeImage(int id) {
        return null;
    }

    public String getIconUrl() {
        return this.getNodeImage(this.resolveRegionId());
    }

    // 用户所在地区就是大陆节点的地区 (pickNode 同样跳过本地区的节点)
    public boolean isMainlandOnly() {
        RegionNodes mainland = (RegionNodes) regionNodes.get(RegionIds.MAINLAND);
        return mainland != null && !AppHelper.isBlank(this.regionName) && this.regionName.equals(mainland.regionName);
    }
}
