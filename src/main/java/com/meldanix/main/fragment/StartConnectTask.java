package com.meldanix.main.fragment;

public class StartConnectTask implements Runnable {
    private final StartConnectCallback parent;

    public StartConnectTask(StartConnectCallback startConnectCallback) {
        this.parent = startConnectCallback;
    }

    @Override
    public void run() {
        parent.fragment.checkAndStartVpn();
    }
}
