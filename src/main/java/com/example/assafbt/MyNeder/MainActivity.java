/*
 * Home screen for the chosen synagogue: it wires buttons to the report, debt, synagogue-selection,
 * payment and share screens, then loads the synagogue's news. It relies on MyUtils.mySynagogue
 * being set; when MyUtils.chooseSynagogueIfNone returns true, setup stops before anything reads
 * it. fetchData requests GetNewsJson from the synagogue's own sheet URL through NetworkManager.
 * populateJson updates fields of the shared synagogue from the first row and fills three parallel
 * news lists that NewsAdapter reads by position.
 */
package com.example.assafbt.MyNeder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private Boolean isLoaded=false;
    private ProgressBar pgsBar;
    /**
     * Parallel lists: index i of each holds the image link, headline and story of the same news
     * row, and populateJson appends to all three together.
     */
    private ArrayList<String> newsImages = new ArrayList<String>();
    private ArrayList<String> newsHeadText = new ArrayList<String>();
    private ArrayList<String> newsStories = new ArrayList<String>();
    /**
     * Shared by the button listeners; each click replaces it before starting its activity.
     */
    Intent intent;
    Context context;
    ListView newsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pgsBar = findViewById(R.id.pBar);
        // Returning here leaves the layout shown with no title, button listeners or news request.
        if (MyUtils.chooseSynagogueIfNone(this)) return;
        this.setTitle(MyUtils.mySynagogue.synagogue_name);

        context= this;
        newsListView = (ListView) findViewById(R.id.listView);
        Button btnPaymentAndMore = (Button) findViewById(R.id.report);
        btnPaymentAndMore.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                // context is this activity, assigned above before any click can happen.
                intent = new Intent(context, ActivityGeneralReport.class);
                startActivity(intent);
            }
        });

        Button btnPrs = (Button) findViewById(R.id.bpersonal);
        btnPrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(context, ActivityPersonReport.class);
                startActivity(intent);
            }
        });

        Button btnDebt = (Button) findViewById(R.id.gabbai);
        btnDebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(context, ActivityPersonDebt.class);
                startActivity(intent);
            }
        });

        Button btnSelSynag = (Button) findViewById(R.id.selectSynag);
        btnSelSynag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(context, ActivitySynag.class);
                startActivity(intent);
            }
        });

        // Pay with the BIT app, or open its store page when it is not installed
        Button btnPay = (Button) findViewById(R.id.pay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // null when the payments package is not installed or has no launcher activity.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.bnhp.payments.paymentsapp");
                // The toast is shown on both paths.
                Toast.makeText(context,"תשלום נדר עם אפליקציית BIT, אנשי קשר בית הכנסת לדוגמה 050-0000000",Toast.LENGTH_LONG).show();
                if (null != launchIntent) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The launch intent is reused with its type and action replaced, and the phone
                    // number is added as an extra named "phone".
                    launchIntent.setType("text/plain");
                    launchIntent.setAction(Intent.ACTION_SENDTO);
                    launchIntent.putExtra("phone", "+972500000000");
                    startActivity(launchIntent);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    // A market: URI opens the package's page in the installed app store.
                    intent.setData(Uri.parse("market://details?id=" + "com.bnhp.payments.paymentsapp"));
                    startActivity(intent);
                }
            }
        });


        Button bShare = (Button) findViewById(R.id.bShare);
        bShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // create share intent
                Intent shareIntent = new Intent();
                shareIntent.setType("text/plain");
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "App upgrade");
                // Shares the update URL that ActivitySynag stored in every Synagogue.
                shareIntent.putExtra(Intent.EXTRA_TEXT, MyUtils.mySynagogue.app_update_url);
                startActivity(Intent.createChooser(shareIntent, "Share using"));
            }
        });

        fetchData();   // get the synagogue's news data
    }

    void startApplication(Context context, String packageName) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if(i == null) {
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id="+packageName ));
        }
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }


    private void populateJson(String responseStr){

        // Uses the same wrapping as ActivitySynag: the bare array becomes the JsonMainReport field
        // so getJSONArray can read it.
        String strJson = "{ \"JsonMainReport\" :" + responseStr + " }";
        try {
            JSONObject mainObject = new JSONObject(strJson);
            JSONArray responseTable = mainObject.getJSONArray("JsonMainReport");
            int n = responseTable.length();

            JSONObject jsonObj = null;
            // Synagogue fields come from the first row only and overwrite the values ActivitySynag
            // set in the shared MyUtils.mySynagogue. An empty array throws here, so no news is
            // added.
            jsonObj= responseTable.getJSONObject(0);
            MyUtils.mySynagogue.gabbai_phone = jsonObj.optString("gabbai_phone");
            MyUtils.mySynagogue.welcomeMessage = jsonObj.optString("welcomeMessage");
            MyUtils.mySynagogue.gabbai_code = jsonObj.optString("gabbai_code");

            // Row 0 is also read as news, so its headline and story appear as the first list item.
            for (int i = 0; i < n; i++) {
                jsonObj     = responseTable.getJSONObject(i);
                newsImages.add(    jsonObj.optString("NewsImage"));
                newsHeadText.add(  jsonObj.optString("NewsHeadText"));
                newsStories.add(   jsonObj.optString("NewsStoryText"));

            }
        } catch (JSONException e) {
            // The failure text from NetworkManager is not JSON and lands here. The adapter below
            // is still set and shows whatever rows were added.
            e.printStackTrace();
        }

        // NewsAdapter keeps these same list objects and counts its rows by newsHeadText.
        NewsAdapter newsAdapter = new NewsAdapter(this, newsImages, newsHeadText, newsStories);
        newsListView.setAdapter(newsAdapter);
    }

    private void fetchData() {

        Map<String, String> UrlParams = new LinkedHashMap<>();

        UrlParams.put("GetNewsJson","1");
        pgsBar.setVisibility(View.VISIBLE);

        NetworkManager.getInstance(this);
        NetworkManager.getInstance()
                .SendHttpGetReq(MyUtils.mySynagogue.googlesheet_url, UrlParams, new HttpGetRespListener<String>() {
                    @Override
                    public void getResult(String result) {
                        ReportUtils.Log("fetchData(): RESPONSE="+result);
                        // An empty body leaves the progress bar visible and the news list without
                        // an adapter.
                        if(!result.isEmpty()) {
                            pgsBar.setVisibility(View.GONE);
                            populateJson(result);
                        }
                    }
                });

    }


}
