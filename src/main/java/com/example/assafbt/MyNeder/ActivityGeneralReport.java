/*
 * Fetches a general report from the selected synagogue's sheet URL and shows it as a list.
 * fetchData sends GetReportJson=1 through NetworkManager. The callback passes a non-empty reply to
 * populateJson, which turns a JSON array of objects into Report rows and binds them through
 * ReportsAdapter.
 */
package com.example.assafbt.MyNeder;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGeneralReport extends AppCompatActivity {
    private ArrayList<Report> reports = new ArrayList<Report>();
    private ListView reportsListView;
    private ProgressBar pgsBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_report);
        // The rest of onCreate reads MyUtils.mySynagogue, so it runs only when this check returns
        // false.
        if (MyUtils.chooseSynagogueIfNone(this)) return;

        pgsBar = (ProgressBar) findViewById(R.id.pBar1);
        // Runs before fetchData, which reaches the manager through the no-argument getInstance().
        NetworkManager.getInstance(this);
        reportsListView = (ListView) findViewById(R.id.reportsListView);

        fetchData();
    }


    private void populateJson(String json) {
        JSONObject object;
        int n;
        try {
            // The reply is a bare JSON array; wrapping it as the value of one key lets JSONObject
            // parse it and getJSONArray read it back.
            json = "{ \"JsonGenReport\" :" + json + " }";
            object = new JSONObject(json);
            JSONArray Jarray = object.getJSONArray("JsonGenReport");
            n = Jarray.length();
            String month, action, details, total;

            for (int i = 0; i < n; i++) {
                JSONObject map = Jarray.getJSONObject(i);

                // The header row reuses the four key strings as column titles and is added only
                // before the first object, so an empty array gives no header.
                if (i == 0){
                    Report title = new Report("חודש", "קוד פעולה", "פירוט", "סכום");
                    reports.add(title);
                }
                month = map.getString("חודש");
                action = map.getString("קוד פעולה");
                details = map.getString("פירוט");
                total = map.getString("סכום");

                Report member = new Report(month, action, details, total);
                reports.add(member);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter is bound even after a JSONException, showing whatever rows were added before
        // the failing object.
        ReportsAdapter adapter = new ReportsAdapter(this, R.layout.report, reports);
        reportsListView.setAdapter(adapter);
        reportsListView.smoothScrollToPosition(2);
    }


    private void fetchData() {
        Map<String, String> param = new LinkedHashMap<>();
        param.put("GetReportJson", "1");
        pgsBar.setVisibility(View.VISIBLE);

        NetworkManager.getInstance().SendHttpGetReq(MyUtils.mySynagogue.googlesheet_url, param, new HttpGetRespListener<String>() {
            @Override
            public void getResult(String s) {
                ReportUtils.Log("fetchData(): RESPONSE=" + s);

                // An empty reply leaves the progress bar visible and the list unchanged.
                if (!s.isEmpty()) {
                    pgsBar.setVisibility(View.GONE);
                    populateJson(s);
                }
            }
        });
    }
}
