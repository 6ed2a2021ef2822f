package com.example.assafbt.MyNeder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    /**
     * The start of the code-request message; it names the first synagogue because open always
     * chooses position 0.
     */
    private static final String REQUEST = "בקשה לקבלת קוד אישי לאוהל משה. ";

    /** Opens the screen that a MainActivity button starts, with the first synagogue's news loaded. */
    private static Activity open(int button) throws Exception {
        // openMain has already popped the main screen's own intent, so the next started intent is
        // the one from this click.
        AppHost.openMain(0).findViewById(button).performClick();
        return AppHost.open(AppHost.nextStarted());
    }

    /** The row's texts, and its colour when all its texts share one. */
    private static String row(ListView list, int position) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        StringBuilder texts = new StringBuilder();
        // Starts from the first field's colour, and any field that differs sets colour to 0, which
        // is neither BLUE nor BLACK. Example: blue, blue, black gives 0 and so "mixed", and it
        // stays 0 for the remaining fields. Every child must be a TextView or the cast fails.
        int colour = ((TextView) row.getChildAt(0)).getCurrentTextColor();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView field = (TextView) row.getChildAt(i);
            texts.append(field.getText()).append('|');
            colour = field.getCurrentTextColor() == colour ? colour : 0;
        }
        return texts.append(colour == Color.BLUE ? "blue" : colour == Color.BLACK ? "black" : "mixed").toString();
    }

    @Test
    public void generalReportShowsTheHeadingThenEveryEntryWithEachMonthsFirstRowInBlue() throws Exception {
        // loaded waits on the looper until the network answer has given the list an adapter.
        ListView report = AppHost.loaded(open(R.id.report), R.id.reportsListView);

        // One heading row plus four entries.
        assertEquals(5, report.getAdapter().getCount());
        assertEquals("חודש|קוד פעולה|פירוט|סכום|blue", row(report, 0));
        assertEquals("תשרי|101|נדרים ביום כיפור|3600|blue", row(report, 1));
        // This row repeats the previous row's month and so is black, while the next row starts a
        // new month and is blue.
        assertEquals("תשרי|205|קניית סכך|-450|black", row(report, 2));
        assertEquals("חשוון|101|נדרים בשבת|720|blue", row(report, 3));
        // Reading this row again after a later one shows that its colour is worked out for its own
        // position and not carried over from the row drawn last.
        assertEquals("scrolled back up", "תשרי|205|קניית סכך|-450|black", row(report, 2));
    }

    /**
     * Types the code into the field and presses send, as a user would.
     */
    private static void send(Activity screen, String code) {
        ((TextView) screen.findViewById(R.id.txtCode)).setText(code);
        screen.findViewById(R.id.sendButton).performClick();
    }

    @Test
    public void personalReportShowsTheMembersNameBalanceAndRows() throws Exception {
        Activity screen = open(R.id.bpersonal);
        send(screen, "1234");
        ListView rows = AppHost.loaded(screen, R.id.personalsListView);

        assertEquals("ישראל ישראלי", ((TextView) screen.findViewById(R.id.txtName)).getText().toString());
        // The balance is pledged minus paid, as the summary row shows: 730 − 558 = 172.
        assertEquals("172", ((TextView) screen.findViewById(R.id.txtPay)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listLayout).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.enterCodeLayout).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.SMSLayout).getVisibility());
        // Heading, summary and eight entry rows: 10 − 2 = 8.
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals("תאריך|סוג|פירוט|התנדב|שילם|יתרה|blue", row(rows, 0));
        assertEquals("|ישראל ישראלי|סיכום|730|558|172|blue", row(rows, 1));
        assertEquals("5.10|נדר|עליה לתורה|180|180|0|black", row(rows, 2));
    }

    @Test
    public void anUnknownCodeReadsAsWrongAndAnEmptyOneSendsNothing() throws Exception {
        Activity screen = open(R.id.bpersonal);
        // An empty code sends no request: the progress bar stays GONE and the list never gets an
        // adapter.
        send(screen, "");
        assertEquals(View.GONE, screen.findViewById(R.id.pBar2).getVisibility());
        assertNull(((ListView) screen.findViewById(R.id.personalsListView)).getAdapter());

        send(screen, "999");
        AppHost.loaded(screen, R.id.personalsListView);
        assertEquals("קוד שגוי", ((TextView) screen.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void aSavedCodeIsFilledInNextTimeAndAnUncheckedOneIsCleared() throws Exception {
        Activity screen = open(R.id.bpersonal);
        ((CheckBox) screen.findViewById(R.id.tbSaveCode)).setChecked(true);
        send(screen, "1234");
        // The code is stored in the PersonReport preferences under the personalCode key.
        SharedPreferences prefs = screen.getSharedPreferences("PersonReport", Activity.MODE_PRIVATE);
        assertEquals("1234", prefs.getString("personalCode", null));
        // A fresh screen reads the saved code back into the field and ticks the box again.
        Activity again = open(R.id.bpersonal);
        assertEquals("1234", ((TextView) again.findViewById(R.id.txtCode)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.tbSaveCode)).isChecked());

        ((CheckBox) again.findViewById(R.id.tbSaveCode)).setChecked(false);
        // Sending with the box unchecked stores an empty string rather than removing the key,
        // which is why the assertion expects "" and not the null default.
        send(again, "1234");
        assertEquals("", prefs.getString("personalCode", null));
        assertEquals("", ((TextView) open(R.id.bpersonal).findViewById(R.id.txtCode)).getText().toString());
    }

    @Test
    public void askingTheGabbaiForACodeBySmsOrWhatsApp() throws Exception {
        Activity screen = open(R.id.bpersonal);
        TextView fullName = screen.findViewById(R.id.txtFullName);
        fullName.setText("old text");
        // Tapping the name field clears whatever it held.
        fullName.performClick();
        assertEquals("", fullName.getText().toString());

        fullName.setText("אברהם כהן");
        screen.findViewById(R.id.smsButton).performClick();
        Intent sms = AppHost.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The gabbai's phone from the chosen synagogue, with a leading "+" added.
        assertEquals(Uri.parse("smsto:+972501234567"), sms.getData());
        // REQUEST is quoted so that its full stop is matched literally, and any number of spaces
        // may come before the name.
        assertTrue(sms.getStringExtra("sms_body").matches(Pattern.quote(REQUEST) + " *אברהם כהן"));
        assertEquals("", fullName.getText().toString());

        fullName.setText("אברהם כהן");
        screen.findViewById(R.id.whatsappButton).performClick();
        Intent whatsapp = AppHost.nextStarted();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // Here the prefix and the name are joined with no extra spaces, and the jid extra is built
        // from the gabbai's phone.
        assertEquals(REQUEST + "אברהם כהן", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("972501234567@s.whatsapp.net", whatsapp.getStringExtra("jid"));
        // The name field is cleared after each request is sent.
        assertEquals("", fullName.getText().toString());
    }

    @Test
    public void withoutWhatsAppTheRequestFallsBackToATextWithThePhone() throws Exception {
        Activity screen = open(R.id.bpersonal);
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // that no registered activity handles, and no messaging package is registered here.
        shadowOf(screen.getApplication()).checkActivities(true);
        screen.findViewById(R.id.whatsappButton).performClick();

        // The failure shows an error toast and puts a fallback message with the gabbai's phone
        // into the name field.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertEquals("אופס, יש תקלה. שלח בקשה למספר 972501234567",
                ((TextView) screen.findViewById(R.id.txtFullName)).getText().toString());
    }

    @Test
    public void payOpensTheBitAppWhenInstalledElseItsStorePage() throws Exception {
        Activity screen = open(R.id.bpersonal);
        screen.findViewById(R.id.payButton).performClick();
        // This screen's toast text differs from MainActivity's, so each screen's text is checked
        // separately.
        assertEquals("תשלום נדר עם אפליקציית BIT, אנשי קשר קהילת אלון 050-0000000", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse("market://details?id=com.bnhp.payments.paymentsapp"), AppHost.nextStarted().getData());

        MainScreenTest.installBit(screen);
        screen.findViewById(R.id.payButton).performClick();
        assertEquals("com.bnhp.payments.paymentsapp", AppHost.nextStarted().getComponent().getPackageName());
    }

    @Test
    public void theGabbaisCodeShowsTheDebtListAndAWrongOneFetchesNothing() throws Exception {
        Activity screen = open(R.id.gabbai);
        TextView code = screen.findViewById(R.id.txtGabaiCode);
        // A code that does not match the synagogue's gabbai code is refused before any request: a
        // toast appears and the progress bar stays GONE.
        code.setText("1111");
        screen.findViewById(R.id.gabaiSendButton).performClick();
        assertEquals("צריך קוד של הגבאי", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.pBar3).getVisibility());

        code.setText("4321");
        screen.findViewById(R.id.gabaiSendButton).performClick();
        assertEquals("הקוד התקבל", ShadowToast.getTextOfLatestToast());
        ListView debts = AppHost.loaded(screen, R.id.debtListView);
        // One heading row plus three members.
        assertEquals(4, debts.getAdapter().getCount());
        assertEquals("שם|התנדב|שילם|סכום|blue", row(debts, 0));
        // This member's pledged, paid and balance figures match the summary row of the personal
        // report.
        assertEquals("ישראל ישראלי|730|558|172|black", row(debts, 1));
        // After a code is accepted, the code entry is hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.enterGabaiCodeLayout).getVisibility());
    }
}
