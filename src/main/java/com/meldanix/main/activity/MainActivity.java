package com.meldanix.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.meiqia.core.MQMessageManager;
import com.meiqia.core.bean.MQMessage;
import com.meldanix.main.BaseActivity;
import com.meldanix.main.LoopApplication;
import com.meldanix.main.View.CheckableImageButton;
import com.meldanix.main.View.UIViewPager;
import com.meldanix.main.adapter.TabFragmentPagerAdapter;
import com.meldanix.main.fragment.BaseFragment;
import com.meldanix.main.fragment.CircleFragment;
import com.meldanix.main.fragment.MainFragment;
import com.meldanix.main.fragment.MyFragment;
import com.xyzcloop.main.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.StringDecoder;

public class MainActivity extends BaseActivity {

    public ArrayList fragments = new ArrayList();

    public BaseFragment currentFragment;
    public CheckableImageButton loopButton;
    public CheckableImageButton myButton;
    public CheckableImageButton mainButton;
    public ImageView myButtonRed;

    public TextView loopButtonText;
    public TextView myButtonText;
    public TextView mainButtonText;
    public UIViewPager viewPager;

    public BaseFragment circleFragment;
    public BaseFragment mainFragment;
    public BaseFragment myFragment;
    public View.OnClickListener tabClickListener;
    public MessageReceiver messageReceiver = new MessageReceiver();
    public int currentPage = 1;
    public int backPressCount;
    public Runnable resetBackPressTask = new Runnable() {
        @Override
        public void run() {
            backPressCount = 0;
        }
    };

    private void initViews() {
        loopButton = findViewById(R.id.loop_button);
        loopButtonText = findViewById(R.id.loop_button_text);
        myButton = findViewById(R.id.my_button);
        myButtonText = findViewById(R.id.my_button_text);
        mainButton = findViewById(R.id.main_button);
        mainButtonText = findViewById(R.id.main_button_text);
        myButtonRed = findViewById(R.id.my_button_red);
        tabClickListener = v -> MainActivity.this.onTabClicked(v);
        loopButton.setOnClickListener(tabClickListener);
        myButton.setOnClickListener(tabClickListener);
        mainButton.setOnClickListener(tabClickListener);
        findViewById(R.id.loop_button_group).setOnClickListener(tabClickListener);
        findViewById(R.id.main_button_group).setOnClickListener(tabClickListener);
        findViewById(R.id.my_button_group).setOnClickListener(tabClickListener);
        updateMyButtonRed();
    }

    private void onTabClicked(View v) {
        switch (v.getId()) {
            case R.id.loop_button:
            case R.id.loop_button_group:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.main_button:
            case R.id.main_button_group:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.my_button:
            case R.id.my_button_group:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    public final void createFragments() {
        circleFragment = new CircleFragment();
        mainFragment = new MainFragment();
        myFragment =  new MyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppContext.needsRestart) {
            finish();
            LoopApplication.getInstance().getHandler().postDelayed(MainActivity::killAppProcessOnCreate, 100);
            return;
        }
        setContentView(R.layout.activity_local_vpn);
        createFragments();
        initViews();

        viewPager = findViewById(R.id.main_activity_view_pager);
        fragments.add(circleFragment);
        fragments.add(mainFragment);
        fragments.add(myFragment);
        TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(1);

        loopButton.setChecked(false);
        loopButtonText.setTextColor(this.getColor(R.color.grey_color));

        mainButton.setChecked(true);
        mainButtonText.setTextColor(this.getColor(R.color.main_high));

        myButton.setChecked(false);
        myButtonText.setTextColor(this.getColor(R.color.grey_color));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        loopButton.setChecked(true);
                        loopButtonText.setTextColor(MainActivity.this.getColor(R.color.main_high));
                        mainButton.setChecked(false);
                        mainButtonText.setTextColor(MainActivity.this.getColor(R.color.grey_color));
                        myButton.setChecked(false);
                        myButtonText.setTextColor(MainActivity.this.getColor(R.color.grey_color));
                        break;
                    case 1:
                        loopButton.setChecked(false);
                        loopButtonText.setTextColor(MainActivity.this.getColor(R.color.grey_color));
                        mainButton.setChecked(true);
                        mainButtonText.setTextColor(MainActivity.this.getColor(R.color.main_high));
                        myButton.setChecked(false);
                        myButtonText.setTextColor(MainActivity.this.getColor(R.color.grey_color));
                        break;
                    case 2:
                        loopButton.setChecked(false);
                        loopButtonText.setTextColor(MainActivity.this.getColor(R.color.grey_color));
                        mainButton.setChecked(false);
                        mainButtonText.setTextColor(MainActivity.this.getColor(R.color.grey_color));
                        myButton.setChecked(true);
                        myButtonText.setTextColor(MainActivity.this.getColor(R.color.main_high));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.testhttp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        testHttpConnection();
                    }
                }).start();
            }
        });

        findViewById(R.id.testdns).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testDns();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null
                    && intent.getExtras().getBoolean(StringDecoder.decode("", ""))) {
                finish();
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppContext.handleLogout();
                    }
                });
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    public static void killAppProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void updateMyButtonRed() {
        if (AccountManager.getInstance().getCurrentCheckCount() > 0 ||
                AppContext.isPremium() ||
                AccountManager.getInstance().isAutoRenew()) {
            myButtonRed.setVisibility(View.VISIBLE);
        } else {
            myButtonRed.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldShowLoading() {
        return false;
    }

    @Override
    public boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    public void onDataRefresh() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                if (myFragment != null && myFragment.getView() != null) {
                    ((MyFragment)myFragment).refreshUserInfo();
                    ((MyFragment)myFragment).refreshVipInfo();
                    ((MyFragment)myFragment).refreshBadges();
                }
                if (mainFragment != null && mainFragment.getView() != null) {
                    ((MainFragment)mainFragment).updateVipTime();
                    ((MainFragment)mainFragment).updateFirstChargeGroup();
                }
                updateMyButtonRed();
                return true;
            case 1001:
                if (mainFragment != null && mainFragment.getView() != null) {
                    ((MainFragment)mainFragment).updateModeText();
                    ((MainFragment)mainFragment).updateFirstChargeGroup();
                }
                return true;
            default:
                if (currentFragment != null) {
                    if (currentFragment.handleMessage(msg)) {
                        return true;
                    }
                }
                return super.handleMessage(msg);
        }
    }

    @Override
    public void onBackPressed() {
        if (getFragmentController().getTopFragment() != null && getFragmentController().getTopFragment().handleBack()) {
            return;
        }
        if (fragments.size() > 0 && viewPager != null) {
            if (((BaseFragment) fragments.get(viewPager.getCurrentItem())).onBackPressed()) {
                return;
            }
        }
        if (viewPager.getCurrentItem() == 1) {
            if (showExitHint()) {
                return;
            }
            if (!AppContext.shouldKillOnExit()) {
                finish();
                getHandler().postDelayed(MainActivity::killAppProcess, 100);
            } else {
                super.onBackPressed();
            }
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    public final boolean showExitHint() {
        boolean shouldHintExit = false;
        backPressCount = backPressCount + 1;
        if (backPressCount == 1) {
            Toast.makeText(
                    this,
                    AppContext.getString(R.string.app_exist),
                    Toast.LENGTH_SHORT).show();
            shouldHintExit = true;
            getHandler().postDelayed(resetBackPressTask, 1000);
        } else {
            getHandler().removeCallbacks(resetBackPressTask);
        }
        return shouldHintExit;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (AppContext.needsRestart) {
            finish();
            LoopApplication.getInstance().getHandler().postDelayed(MainActivity::killAppProcessOnNewIntent, 100);
            return;
        }
        setIntent(intent);
        if (intent != null && intent.getExtras() != null
                && intent.getExtras().getBoolean(StringDecoder.decode("", ""))) {
            finish();
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppContext.handleLogout();
                }
            });
        }
    }

    public static void killAppProcessOnNewIntent() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static void killAppProcessOnCreate() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onPause() {
        super.onPause();
        getHandler().removeCallbacks(resetBackPressTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMyButtonRed();
        if (AppContext.needsLoginCheck) {
            AccountManager.getInstance().requestLoginStatus();
        }
    }

    public void switchToCirclePage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    public void switchToMainPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    public static void testHttpConnection() {
        try {
            long start = System.currentTimeMillis();
            URL url = new URL(StringDecoder.decode("", ""));
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            con.setConnectTimeout(30 * 1000);
            con.setReadTimeout(30 * 1000);
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println(line);
            }
            con.disconnect();
            in.close();
            Log.i(StringDecoder.decode("", ""),
                    String.format(StringDecoder.decode("", ""),
                            System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logDnsAddress(String url, InetAddress address) {
        System.out.println(StringDecoder.decode("", ""));
        System.out.println(StringDecoder.decode("", "") + url);
        System.out.println(StringDecoder.decode("", "") + address.getCanonicalHostName());
        System.out.println(StringDecoder.decode("", "") + address.getHostName());
        System.out.println(StringDecoder.decode("", "") + address.getHostAddress());
    }

    public void testDns() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long start = System.currentTimeMillis();
                    String url = StringDecoder.decode("", "");
                    InetAddress[] allByName = InetAddress.getAllByName(url);
                    for (InetAddress address : allByName) {
                        logDnsAddress(url, address);
                    }
                    Log.i(StringDecoder.decode("", ""),
                            String.format(StringDecoder.decode("", ""),
                                    System.currentTimeMillis() - start));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public class MessageReceiver extends BroadcastReceiver {

        public final void showCustomReply(MQMessage message) {
            Toast.makeText(MainActivity.this, getString(R.string.custom_reply) + message.getContent(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringDecoder.decode("", "").equals(action)) {
                String messageId = intent.getStringExtra(StringDecoder.decode("", ""));
                final MQMessage message = MQMessageManager.getInstance(context).getMQMessage(messageId);
                AppContext.setUnread(true);
                if (AccountManager.getInstance().getCurrentCheckCount() > 0 || AppContext.isPremium() ||
                        AccountManager.getInstance().isAutoRenew()) {
                    myButtonRed.setVisibility(View.VISIBLE);
                } else {
                    myButtonRed.setVisibility(View.GONE);
                }
                if (myFragment != null) {
                    ((MyFragment)myFragment).refreshBadges();
                }
                AppContext.runOnUiThread(() -> showCustomReply(message));
            }
        }
    }
}
