package com.example.assafbt.MyNeder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Package name of the payment app; the store-page fallback and installBit both use it.
     */
    private static final String BIT = "com.bnhp.payments.paymentsapp";

    /**
     * Builds the row afresh through getView with no view to reuse, so what the test reads does not
     * depend on the list having been laid out.
     */
    private static TextView newsRow(MainActivity main, int position) {
        ListView news = main.findViewById(R.id.listView);
        return news.getAdapter().getView(position, null, news).findViewById(R.id.textView1);
    }

    @Test
    public void showsTheChosenSynagoguesNewsAndTakesItsGabbaiFromTheFirstRow() throws Exception {
        // Position 0 is the first row of the stub data's list.tsv, so every expected value below
        // comes from that synagogue.
        MainActivity main = AppHost.openMain(0);

        assertEquals("אוהל משה", main.getTitle().toString());
        assertEquals("972501234567", MyUtils.mySynagogue.getGabbai_phone());
        assertEquals("שבת שלום לכל המתפללים", MyUtils.mySynagogue.getWelcomeMessage());
        assertEquals("4321", MyUtils.mySynagogue.getGabbai_code());
        // Three items, taken from the chosen synagogue's news tab.
        assertEquals(3, ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount());
        TextView first = newsRow(main, 0);
        TextView second = newsRow(main, 1);
        assertEquals("שיעור בפרשת השבוע אחרי ערבית", first.getText().toString());
        // Each row's background is compared as an exact RGB value, so the first two rows are shown
        // to get different colours.
        assertEquals(Color.rgb(128, 11, 11), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(Color.rgb(11, 11, 200), ((ColorDrawable) second.getBackground()).getColor());
        View picture = ((View) first.getParent()).findViewById(R.id.imageView1);
        assertEquals("Drive can't be reached: grey stays", Color.rgb(200, 200, 200), ((ColorDrawable) picture.getBackground()).getColor());
        // The second item's text carries a link span; without a LinkMovementMethod on the view, a
        // tap on the link would open nothing.
        URLSpan[] links = ((Spanned) second.getText()).getSpans(0, second.length(), URLSpan.class);
        assertEquals("https://example.org/kiddush", links[0].getURL());
        assertTrue(second.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void tappingANewsRowShowsThatItemsStory() throws Exception {
        MainActivity main = AppHost.openMain(0);
        TextView second = newsRow(main, 1);
        assertEquals("קידוש לכבוד בר המצווה, פרטים", second.getText().toString());

        ((View) second.getParent()).performClick();
        // The tap starts a story screen: opening the started intent and reading the WebView's last
        // loadDataWithBaseURL data shows which HTML it was given.
        WebView story = AppHost.open(AppHost.nextStarted()).findViewById(R.id.newsWebView);
        assertEquals("<p style=\"color:#800000\">הקהל מוזמן לקידוש בשבת אחרי התפילה.</p>",
                shadowOf(story).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aScreenRecreatedWithNoSynagogueChosenOpensTheListToChooseOne() throws Exception {
        AppHost.start();
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, ActivityGeneralReport.class,
                ActivityPersonReport.class, ActivityPersonDebt.class)) {
            // The field is static and earlier tests or earlier passes of this loop may have set
            // it, so it is cleared before each screen.
            MyUtils.mySynagogue = null;
            // setup runs the screen through onResume; isFinishing shows that it ended itself
            // instead of staying up with no synagogue.
            assertTrue(Robolectric.buildActivity(screen).setup().get().isFinishing());
            // nextStarted pops the started-intent queue, so each pass reads the intent from that
            // pass's screen.
            assertEquals(ActivitySynag.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void payOpensTheBitAppWhenInstalledElseItsStorePage() throws Exception {
        MainActivity main = AppHost.openMain(0);
        main.findViewById(R.id.pay).performClick();
        // With no payment app registered, the click shows a toast and falls back to the store
        // page.
        assertEquals("תשלום נדר עם אפליקציית BIT, אנשי קשר בית הכנסת לדוגמה 050-0000000", ShadowToast.getTextOfLatestToast());
        Intent store = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + BIT), store.getData());

        installBit(main);
        main.findViewById(R.id.pay).performClick();
        assertEquals(BIT, AppHost.nextStarted().getComponent().getPackageName());
    }

    /**
     * Registers the package together with a launcher activity, because a launch-intent lookup
     * needs an activity that answers MAIN with the LAUNCHER category; the package alone would
     * resolve to nothing.
     */
    static void installBit(Context context) {
        PackageInfo bit = new PackageInfo();
        bit.packageName = BIT;
        ComponentName launcher = new ComponentName(BIT, BIT + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).installPackage(bit);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void shareOffersTheAppsStorePageThroughAChooser() throws Exception {
        MainActivity main = AppHost.openMain(0);
        main.findViewById(R.id.bShare).performClick();

        // The chooser carries the real SEND intent in its EXTRA_INTENT extra.
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("App upgrade", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.update_app_url), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void selectSynagogueOpensTheListAgain() throws Exception {
        // Position 1 shows that the button works whichever synagogue was chosen.
        MainActivity main = AppHost.openMain(1);
        main.findViewById(R.id.selectSynag).performClick();
        assertEquals(ActivitySynag.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
