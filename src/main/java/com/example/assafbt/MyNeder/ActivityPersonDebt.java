/*
 * Shows per-person amounts from the selected synagogue's sheet, but only after a code matching
 * that synagogue's gabbai_code is typed. The button compares the text with that code. On a match,
 * fetchData sends GetOweJson=1 through NetworkManager. A non-empty reply is parsed by populateJson
 * into PersonDebt rows for PersonDebtAdapter, and the code-entry layout is hidden.
 */
package com.example.assafbt.MyNeder;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPersonDebt extends AppCompatActivity {
    private ListView personDebtListView;
    private ArrayList<PersonDebt> personalsDebt = new ArrayList<PersonDebt>();
    EditText editText;
    private RelativeLayout enterGabaiCode;
    /**
     * Copied from MyUtils.mySynagogue in onCreate and compared as an exact string, so case and
     * surrounding spaces must match.
     */
    private String gabaiCodeStr;
    String MY_PREFS_GABBAI_NAME = "GabbaiReport";
    private ProgressBar pgsBar;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_debt);
        // Everything after this reads MyUtils.mySynagogue, so it runs only when the check returns
        // false.
        if (MyUtils.chooseSynagogueIfNone(this)) return;
        pgsBar = (ProgressBar) findViewById(R.id.pBar3);

        gabaiCodeStr = MyUtils.mySynagogue.gabbai_code;
        // Comes before any fetchData call, which uses the no-argument getInstance().
        NetworkManager.getInstance(this);
        personDebtListView = (ListView) findViewById(R.id.debtListView);
        editText = findViewById(R.id.txtGabaiCode);
        editText.setText("");
        enterGabaiCode = (RelativeLayout) findViewById(R.id.enterGabaiCodeLayout);

        final Button button = (Button) findViewById(R.id.gabaiSendButton);

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String txtGabaiCode = editText.getText().toString();
                Log.i("gabaiSendBtn", "toString " + editText.toString());


                // On a mismatch no request is sent; the user sees a toast and can type the code
                // again.
                if(gabaiCodeStr.equals(txtGabaiCode)){
                    Toast.makeText(getApplicationContext(), "הקוד התקבל", Toast.LENGTH_LONG).show();
                    fetchData();
                }else {
                    Toast.makeText(getApplicationContext(), "צריך קוד של הגבאי", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void populateJson(String json) {
        JSONObject object;
        int n;
        try {
            // The reply is a bare JSON array; wrapping it under one key lets JSONObject parse it.
            json = "{ \"JsonDebtReport\" :" + json + " }";
            object = new JSONObject(json);
            JSONArray Jarray = object.getJSONArray("JsonDebtReport");
            n = Jarray.length();
            String name, debit, payed, total;

            for (int i = 0; i < n; i++) {
                JSONObject map = Jarray.getJSONObject(i);

                // The header row uses the same four strings as the keys read below; an empty array
                // adds no header.
                if (i == 0) {
                    PersonDebt title = new PersonDebt("שם", "התנדב", "שילם", "סכום");
                    personalsDebt.add(title);
                }
                name = map.getString("שם");
                debit = map.getString("התנדב");
                payed = map.getString("שילם");
                total = map.getString("סכום");
                PersonDebt member = new PersonDebt(name, debit, payed, total);
                personalsDebt.add(member);
            }
        } catch (JSONException e) {
            // A missing key or malformed object ends the loop here, but rows already added are
            // still bound below.
            e.printStackTrace();
        }

        PersonDebtAdapter adapter = new PersonDebtAdapter(this, R.layout.debt, this.personalsDebt);
        personDebtListView.setAdapter(adapter);
        personDebtListView.smoothScrollToPosition(2);
    }

    void fetchData() {
        Map<String, String> param = new LinkedHashMap<>();
        param.put("GetOweJson", "1");
        pgsBar.setVisibility(View.VISIBLE);

        NetworkManager.getInstance().SendHttpGetReq(MyUtils.mySynagogue.googlesheet_url, param, new HttpGetRespListener<String>() {
            @Override
            public void getResult(String s) {
                ReportUtils.Log("fetchData(): RESPONSE=" + s);
                // An empty reply leaves the progress bar spinning and the code-entry layout on
                // screen.
                if (!s.isEmpty()) {
                    pgsBar.setVisibility(View.GONE);
                    populateJson(s);
                    // Hidden only after the list is filled, so the code field stays until real
                    // data arrives.
                    enterGabaiCode.setVisibility(View.INVISIBLE);

                }
            }
        });
    }
}
