package com.android.plugin.leakdetector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeakDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leak_detail);
        initViews();
    }

    private void initViews() {
        List<LeakModel> leakModels = parseIntent();
        RecyclerAdapter adapter = new RecyclerAdapter(leakModels);
        RecyclerView leakList = findViewById(R.id.leak_list);
        leakList.setLayoutManager(new LinearLayoutManager(this));
        leakList.setAdapter(adapter);
    }

    /**
     * Expects a JSON array of objects with a non-empty "type" string and a "content" string,
     * which may be empty. Returns an
     * empty list when the intent or extra is missing, or when the array cannot be parsed.
     */
    private List<LeakModel> parseIntent() {
        List<LeakModel> result = new ArrayList<>();
        Intent intent = getIntent();
        if (intent == null) {
            return result;
        }
        // This key must match the extra set by LeakDetectorPlugin.
        String leaksInfo = intent.getStringExtra("leaks_data");
        if (TextUtils.isEmpty(leaksInfo)) {
            return result;
        }

        try {
            JSONArray leakArray = new JSONArray(leaksInfo);
            int arraySize = leakArray.length();
            for (int i = 0; i < arraySize; i++) {
                // Entries that are not objects, or that lack a type, are dropped. This shifts
                // the field/class pairing that RecyclerAdapter relies on.
                JSONObject jsonObject = leakArray.optJSONObject(i);
                if (jsonObject != null) {
                    String type = jsonObject.optString("type");
                    String content = jsonObject.optString("content");
                    if (!TextUtils.isEmpty(type)) {
                        result.add(new LeakModel(type, content));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
