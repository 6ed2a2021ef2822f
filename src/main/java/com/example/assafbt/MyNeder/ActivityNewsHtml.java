package com.example.assafbt.MyNeder;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityNewsHtml extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        int position = b.getInt("position");
        String htmlData = b.getString("htmlTextString");
        setContentView(R.layout.news_web);

        WebView webView = (WebView) findViewById(R.id.newsWebView);
        // Loaded with a base URL, so '#' and '%' in the HTML are read as text, not as URL syntax.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }
}
