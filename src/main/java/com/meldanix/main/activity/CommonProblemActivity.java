package com.meldanix.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meldanix.main.BaseActivity;
import com.meldanix.main.adapter.ProblemListAdapter;
import com.xyzcloop.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import unnamed.AccountManager;
import unnamed.ProxyNodeManager;
import unnamed.StringDecoder;

public class CommonProblemActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_problem);
        ((ImageView) findViewById(R.id.title_bar_back_image)).setImageResource(R.drawable.common_problem_title_left_icon);
        ((TextView) findViewById(R.id.tittle_bar_title)).setTextColor(getColor(R.color.white_color));
        RecyclerView recyclerView = findViewById(R.id.common_activity_recyclerview);

        String[] androidProblems = getResources().getStringArray(R.array.common_android_problem);
        String[] otherProblems = getResources().getStringArray(R.array.common_other_problem);
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> contents = new ArrayList<>();
        titles.addAll(Arrays.asList(androidProblems));
        titles.addAll(Arrays.asList(otherProblems));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ProblemListAdapter problemListAdapter = new ProblemListAdapter(this, titles, contents);
        recyclerView.setAdapter(problemListAdapter);
        findViewById(R.id.problem_feedback_list).setOnClickListener(v -> onFeedbackClick(v));
    }

    private void onFeedbackClick(View v) {
        openCustomerService();
    }

    public final void openCustomerService() {
        HashMap<String, String> clientInfo = new HashMap<>();
        clientInfo.put(StringDecoder.decode("", ""), ProxyNodeManager.getInstance().getSelectedRegionDisplayName());
        clientInfo.put(StringDecoder.decode("", ""), String.valueOf(ProxyNodeManager.getInstance().getRegionId()));

        String customizedId = AccountManager.getInstance().getToken();
        Intent intent = new MQIntentBuilder(this).setCustomizedId(customizedId).setClientInfo(clientInfo).build();
        startActivity(intent);
    }
}
