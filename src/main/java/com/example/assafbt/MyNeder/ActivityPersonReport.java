/*
 * Looks up a member's personal report by code and offers ways to request a code or to pay. The
 * send button saves the remember-code choice and the code under "PersonReport" in shared
 * preferences. fetchData then sends GetUserReportByNumber with the code through NetworkManager. A
 * non-empty reply swaps the entry and SMS layouts for the list and is split by populateData into
 * Person rows for PersonAdapter. The SMS and WhatsApp buttons address a message, built from the
 * synagogue name and the typed full name, to the gabbai's phone. getPremission and
 * onRequestPermissionsResult are linked by request code 34.
 */
package com.example.assafbt.MyNeder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityPersonReport extends AppCompatActivity {

    ArrayList<Person> personals = new ArrayList<>();
    /**
     * Mirrors the checkbox and is saved with personalCode; both are read back in onCreate so a
     * remembered code is pre-filled.
     */
    boolean isSaveCode;
    String personalCode;
    String MY_PREFS_NAME = "PersonReport";
    Context context;
    ListView personsListView;
    CheckBox chk_SaveCode;
    RelativeLayout listLayout;
    RelativeLayout smsLayout;
    LinearLayout enterCode;
    String TAG = "PersonReport";

    /**
     * Fixed prefix of every code-request message, built in onCreate from the synagogue name.
     */
    String msg;
    String personName;
    String content;
    String phone;

    Intent intent;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    final int premissionCheck = 34;

    ProgressBar pgsBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_report);
        // Later steps read MyUtils.mySynagogue, so they run only when this check returns false.
        if (MyUtils.chooseSynagogueIfNone(this)) return;

        pgsBar = (ProgressBar) findViewById(R.id.pBar2);
        EditText txtFullName = (EditText) findViewById(R.id.txtFullName);

        chk_SaveCode = (CheckBox) findViewById(R.id.tbSaveCode);

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        isSaveCode = prefs.getBoolean("isSaveCode", false);
        personalCode = prefs.getString("personalCode", "");

        chk_SaveCode.setChecked(isSaveCode);
        EditText txtCode = (EditText) findViewById(R.id.txtCode);
        txtCode.setText(personalCode);

        NetworkManager.getInstance(this);
        listLayout = (RelativeLayout) findViewById(R.id.listLayout);
        // The report list stays hidden until fetchData gets a non-empty reply.
        listLayout.setVisibility(View.INVISIBLE);

        enterCode = (LinearLayout) findViewById(R.id.enterCodeLayout);
        smsLayout = (RelativeLayout) findViewById(R.id.SMSLayout);

        msg = "בקשה לקבלת קוד אישי ל" + MyUtils.mySynagogue.synagogue_name + ". ";
        phone = MyUtils.mySynagogue.gabbai_phone;

        personsListView = (ListView) findViewById(R.id.personalsListView);

        txtFullName.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Tapping the name field empties it, which also removes any error text the
                // WhatsApp handler put there.
                txtFullName.setText("");
            }
        });

        Button button = (Button) findViewById(R.id.sendButton);

        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                EditText txtCode = (EditText) findViewById(R.id.txtCode);
                // When unchecked, an empty code is saved, so nothing is pre-filled next time; the
                // typed code is still used for this request.
                isSaveCode  = chk_SaveCode.isChecked();
                if(isSaveCode){
                    personalCode = txtCode.getText().toString();
                }else {
                    personalCode = "";
                }

                SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isSaveCode", isSaveCode);
                editor.putString("personalCode", personalCode);
                editor.apply();

                // An empty code sends no request, although the preferences were already written
                // above.
                if(!txtCode.getText().toString().equals("")) {
                    fetchData(txtCode.getText().toString());
                }
            }
        });

        Button smsButton = (Button) findViewById(R.id.smsButton);

        smsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                personName = txtFullName.getText().toString();
                content = msg;
                content = content+ " " + personName;
                // ACTION_SENDTO with an smsto URI opens an SMS app with the body pre-filled from
                // sms_body; the user still sends it there.
                Uri uri = Uri.parse("smsto:+" + phone);

                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", content);
                startActivity(intent);
                txtFullName.getText().clear();
            }
        });

        Button whatsappButton = (Button) findViewById(R.id.whatsappButton);

        whatsappButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                personName = txtFullName.getText().toString();
                content = msg;
                // Unlike the SMS text, no extra space is added before the name here; msg already
                // ends with ". ".
                content = content + personName;
                try{
                    final Intent whatsappIntent = new Intent();
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    //string to send
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, content);
                    // The jid extra pairs the phone with the WhatsApp address suffix. setPackage
                    // limits the send to that app, so startActivity throws when the app is not
                    // installed.
                    whatsappIntent.putExtra("jid", phone + "@s.whatsapp.net");
                    whatsappIntent.setPackage("com.whatsapp");
                    startActivity(whatsappIntent);
                    txtFullName.getText().clear();
                }catch (Exception e){
                    Toast.makeText(ActivityPersonReport.this,"Error/n"+ e.toString(),Toast.LENGTH_SHORT).show();
                    txtFullName.setText("אופס, יש תקלה. שלח בקשה למספר " + phone);
                }
            }
        });

        Button payButton = (Button) findViewById(R.id.payButton);

        payButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                //bit
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.bnhp.payments.paymentsapp");
                // This toast shows before either branch, whether or not the payment app is
                // installed.
                Toast.makeText(getApplicationContext(), "תשלום נדר עם אפליקציית BIT, אנשי קשר קהילת אלון 050-0000000", Toast.LENGTH_LONG).show();
                // getLaunchIntentForPackage returns null when the package is absent or has no
                // launcher activity, which leads to the store page below.
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//null pointer check in case package name was not found
                    startActivity(launchIntent);
                } else {
                    //if no bit installed, go to store
                    intent = new Intent(Intent.ACTION_VIEW);
                    String BITpackage = "com.bnhp.payments.paymentsapp";
                    intent.setData(Uri.parse("market://details?id=" + BITpackage));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    void populateData(String data) {
        String[] datalist2;

        // Both '?' and '#' act as row separators. After the split, each row's commas become '#'
        // and the row is split again into fields.
        data= data.replace('?','#');
        ReportUtils.Log("populateData: response = " + data);

        String[] datalist = data.split("#");

        // A reply with at most 9 rows puts an error text in the name view, but any rows that do
        // parse are still listed.
        if(datalist.length <= 9){
            TextView txtName = ((TextView) findViewById(R.id.txtName));
            txtName.setText("קוד שגוי");
        }

        for (int i = 0; i < datalist.length; i++) {

            datalist[i] = datalist[i].replace(',','#');
            datalist2 = datalist[i].split("#");
            // Only rows with exactly 10 fields are kept. For example, "a,b,c,d,e,f,g,h,i,j" gives
            // fields 0–9, and fields 1, 2, 3, 7, 8 and 9 fill the Person. String.split drops
            // trailing empty strings, so a row ending in an empty field has fewer than 10 fields
            // and is skipped.
            if (datalist2.length == 10) {

                String day      = datalist2[1];
                String type     = datalist2[2];
                String payment  = datalist2[3];
                String score    = datalist2[7];
                String total    = datalist2[8];
                String remain   = datalist2[9];

                // Row 1 is the summary row: field 3 goes to the name view and the type column,
                // field 9 goes to the pay view, the day is blank and the payment column gets a
                // fixed label.
                if(i == 1) {
                    day = "";
                    type = datalist2[3];
                    payment = "סיכום";

                    TextView txtName = ((TextView) findViewById(R.id.txtName));
                    txtName.setText(datalist2[3]);

                    TextView txtPay = ((TextView) findViewById(R.id.txtPay));
                    txtPay.setText(datalist2[9]);
                }

                Person person = new Person(day, type, payment, score, total, remain);
                personals.add(person);
            }
        }

        PersonAdapter adapter = new PersonAdapter(this, R.layout.person, this.personals);
        personsListView.setAdapter(adapter);
    }

    protected void fetchData(String txtCode) {
        ReportUtils.Log("fetchData(): ");
        Map<String, String> param = new LinkedHashMap<>();
        param.put("GetUserReportByNumber", txtCode);
        pgsBar.setVisibility(View.VISIBLE);

        NetworkManager.getInstance().SendHttpGetReq(MyUtils.mySynagogue.googlesheet_url, param, new HttpGetRespListener<String>() {
            @Override
            public void getResult(String s) {
                ReportUtils.Log("fetchData(): RESPONSE=" + s);
                // An empty reply leaves the progress bar visible and the entry layouts unchanged.
                if (!s.isEmpty()) {
                    pgsBar.setVisibility(View.GONE);
                    enterCode.setVisibility(View.INVISIBLE);
                    smsLayout.setVisibility(View.INVISIBLE);
                    listLayout.setVisibility(View.VISIBLE);

                    populateData(s);
                }
            }
        });
    }

    /**
     * Returns true when the permission is granted or when the API level is below 23. Otherwise it
     * asks for the permission and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean getPremission(String premission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("BuildVERSION",  "" + Build.VERSION.SDK_INT);
            if (ContextCompat.checkSelfPermission(this, premission) == PackageManager.PERMISSION_GRANTED) {
                Log.i("premission" + premission, "approved");
                return true;
            } else {
                Log.i("premission" + premission, " is not approved");
                requestPermissions(new String[]{premission}, premissionCheck);
                return false;
            }
        }
        // Runtime permissions do not exist before API 23
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case premissionCheck: {
                Log.i("PermissionsResult", "the user cancel the permissions request");
                // An empty grantResults, as when the request is interrupted, goes to the denial
                // branch and its toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.i("PermissionsResult", "you are reqeusting permission");

                } else {

                    Log.i("PermissionsResult", "the user rejects your permission");
                    Toast.makeText(getApplicationContext(),"Please appprove the permission ", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
