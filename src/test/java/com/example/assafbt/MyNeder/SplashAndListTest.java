package com.example.assafbt.MyNeder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashAndListTest {

    @Test
    public void splashShowsVersionThenOpensSynagogueListAfterThreeSeconds() {
        ActivityFirst splash = Robolectric.buildActivity(ActivityFirst.class).setup().get();
        assertEquals("Version 1.5.29", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());

        // 2900 ms plus 100 ms brackets the three-second delay: nothing has started just before it,
        // and the list starts exactly at it.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(AppHost.nextStarted());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ActivitySynag.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void listsEverySynagogueAndATapOpensMainWithThatOne() throws Exception {
        AppHost.start();
        ActivitySynag screen = Robolectric.buildActivity(ActivitySynag.class).setup().get();
        assertEquals("בחירת בית כנסת", screen.getTitle().toString());
        ListView list = AppHost.loaded(screen, R.id.synagListViewId);
        // Two synagogues, one for each data row of list.tsv.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("אוהל משה", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("בית אל", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        list.performItemClick(null, 1, 1);
        assertEquals("בית אל", MyUtils.mySynagogue.getSynagogue_name());
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // Idling past the five-second mark shows that the tap cancelled the automatic advance and
        // that the list screen stays open.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull("the tap cancels the auto-advance", AppHost.nextStarted());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withNoTapTheFirstSynagogueOpensAfterFiveSeconds() throws Exception {
        AppHost.start();
        ActivitySynag screen = Robolectric.buildActivity(ActivitySynag.class).setup().get();
        AppHost.loaded(screen, R.id.synagListViewId);

        // 4900 ms plus 100 ms brackets the five-second advance, which chooses position 0.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(AppHost.nextStarted());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent main = AppHost.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("אוהל משה", MyUtils.mySynagogue.getSynagogue_name());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theListOpensNothingWhenItsRequestFailsOrTheUserLeavesIt() throws Exception {
        AppHost.start();
        String url = System.getProperty("neder_url");
        int closed;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("neder_url", "http://localhost:" + closed + "/?");
        ActivitySynag failed = Robolectric.buildActivity(ActivitySynag.class).setup().get();
        System.setProperty("neder_url", url);
        // On failure the list still gets an adapter, but an empty one, and the progress bar is
        // hidden.
        assertEquals(0, AppHost.loaded(failed, R.id.synagListViewId).getAdapter().getCount());
        assertEquals(View.GONE, failed.findViewById(R.id.pBarSynag).getVisibility());

        ActivitySynag left = Robolectric.buildActivity(ActivitySynag.class).setup().get();
        AppHost.loaded(left, R.id.synagListViewId);
        // After the user leaves the list, the five-second advance must not open the main screen.
        left.onBackPressed();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(AppHost.nextStarted());
    }
}
