/*
 * Lets the user pick a synagogue from a list fetched over HTTP, then opens MainActivity with the
 * choice stored in the shared MyUtils.mySynagogue. onCreate sets the server root and calls
 * fetchData, whose NetworkManager callback hands the response body to populateJson. populateJson
 * fills two parallel lists, the Synagogue objects and their names, at the same indexes, so a list
 * position picks the matching Synagogue. The first entry becomes the default, and a Handler opens
 * MainActivity after 5 seconds unless a tap opens it first and cancels the timer.
 */
package com.example.assafbt.MyNeder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySynag extends AppCompatActivity  {

    private ListView synagListView;
    private ProgressBar pgsBar;
    /**
     * Filled in step with list by populateJson. The item click reads it by list view position, so
     * both lists must keep the same order and length.
     */
    private ArrayList<Synagogue> SynagogueArrayList = new ArrayList<Synagogue>();
    private List<String> list;
    /**
     * Created only in populateJson once at least one synagogue has been parsed; before that, both
     * fields are null.
     */
    Handler selectionDelayhandler;
    Runnable selectionDelayRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synag);
        pgsBar = findViewById(R.id.pBarSynag);

        this.setTitle("בחירת בית כנסת");

        // This root ends in "?", so the query string from NetworkManager is appended directly
        // after it. The neder_url system property points it at another server, such as the stand-in.
        MyUtils.neder_url = System.getProperty("neder_url", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?");
        synagListView = findViewById(R.id.synagListViewId);
        list = new ArrayList<String>();

        fetchData(MyUtils.neder_url, "GetSynagListJson");

        synagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Stores the tapped synagogue for MainActivity and the other screens that read
                // MyUtils.mySynagogue.
                MyUtils.mySynagogue = SynagogueArrayList.get(position);
                // Cancels the pending 5-second auto-open so MainActivity is not started a second
                // time. The handler exists here because rows appear only after populateJson has
                // created it.
                selectionDelayhandler.removeCallbacks(selectionDelayRunnable);

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called with any non-empty body, including the failure text that NetworkManager sends. That
     * text is not JSON, so the JSONException is caught, nothing is added, and the method returns
     * at the empty check below.
     */
    private void populateJson(String responseStr){

        // The response is a bare JSON array; wrapping it as a field lets JSONObject parse it and
        // getJSONArray read it back.
        String strJson = "{ \"JsonMainReport\" :" + responseStr + " }";
        try {
            Log.i("populateJson", "strJson 1 = " + responseStr);
            JSONObject mainObject = new JSONObject(strJson);
            Log.i("populateJson", "strJson 2 = " + strJson);
            JSONArray responseTable = mainObject.getJSONArray("JsonMainReport");
            int n = responseTable.length();

            for (int i = 0; i < n; i++) {

                JSONObject jsonObj     = responseTable.getJSONObject(i);
                // optString gives "" for a missing key, so a partial row still becomes a
                // Synagogue.
                String googlesheet_url          = jsonObj.optString("googlesheet_url");
                String default_welcomeMessage   = jsonObj.optString("default_welcomeMessage");
                String synagogue_name           = jsonObj.optString("synagogue_name");
                String gabbai_phone             = jsonObj.optString("gabbai_phone");
                String gabbai_code              = jsonObj.optString("gabbai_code");

                // Every entry gets the same update URL from the app's string resources.
                SynagogueArrayList.add(new Synagogue(googlesheet_url, getString(R.string.update_app_url),
                        default_welcomeMessage, synagogue_name, gabbai_phone, gabbai_code));

                list.add(jsonObj.optString("synagogue_name"));
            }

        } catch (JSONException e) {
            // Entries parsed before the failing one are kept and shown.
            e.printStackTrace();
        }

        ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(this, R.layout.simple_list_item, list){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Get the row view for this item
                View view = super.getView(position,convertView,parent);
                if(position == 0) {
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                }
                return view;
            }
        };

        // The adapter is set even when the list is empty.
        synagListView.setAdapter(arrayAdapter);

        // A failed request or an empty list leaves nothing to open.
        if (SynagogueArrayList.isEmpty()) return;
        // Preselects the first synagogue so the timed jump has a choice if the user taps nothing.
        MyUtils.mySynagogue = SynagogueArrayList.get(0);
        selectionDelayhandler = new Handler();
        selectionDelayRunnable = new Runnable() {
            @Override
            public void run() {
                // Nothing opens once the user has left this screen, as by pressing back.
                if (isFinishing()) return;
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // finish removes this screen from the back stack, so pressing back in MainActivity
                // does not return here.
                finish();
            }
        };
        // new Handler() binds to the calling thread's looper. That is the UI thread, because
        // Volley delivers responses there, so the runnable runs on it after 5000 ms.
        selectionDelayhandler.postDelayed(selectionDelayRunnable, 5000);  // wait for 5 sec. for the selection UI and then go to main activity
    }

    /**
     * Sends ctrlParam=1 to urlRoot. With a root ending in "?" and ctrlParam "GetSynagListJson",
     * the URL becomes root + "GetSynagListJson=1".
     */
    private void fetchData(String urlRoot,  String ctrlParam) {

        Map<String, String> UrlParams = new LinkedHashMap<>();

        UrlParams.put(ctrlParam,"1");
        pgsBar.setVisibility(View.VISIBLE);

        // Creates the shared NetworkManager on first use; the no-argument getInstance below throws
        // if this has not run.
        NetworkManager.getInstance(this);
        NetworkManager.getInstance()
                .SendHttpGetReq(urlRoot, UrlParams, new HttpGetRespListener<String>() {
                    @Override
                    public void getResult(String result) {
                        ReportUtils.Log("fetchData(): RESPONSE="+result);
                        // An empty body leaves the progress bar showing and nothing parsed.
                        if(!result.isEmpty()) {
                            pgsBar.setVisibility(View.GONE);
                            populateJson(result);
                        }
                    }
                });
    }


}
