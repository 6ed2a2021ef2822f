package com.example.assafbt.MyNeder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sheets.SheetServer;

/**
 * The host's part under Robolectric, for the start and the tests: the web-service stand-in with the app's
 * neder_url setting pointed at it, the provider that Android creates from the manifest, the screens that
 * the app starts, and the main looper run while the network answers.
 */
final class AppHost {

    private static SheetServer server;

    static void start() throws IOException {
        // Only the first call while this class holds its server starts it and sets neder_url;
        // later calls reuse both.
        if (server == null) {
            // Port 0 lets the system pick a free port; url() reports the one chosen.
            server = new SheetServer(Paths.get("stubs/data"), 0);
            System.setProperty("neder_url", server.url());
        }
        // Registered on every call, not only the first, as Android would from the manifest.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Idles the main looper, its clock held, until done holds: Volley answers on its own threads. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds with a 20 ms sleep, about 10 seconds, before the assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives Volley's threads time to post their answer to the main looper.
            Thread.sleep(20);
        }
        assertTrue("no answer from the stand-in", done.getAsBoolean());
    }

    /** The screen's list once the network's answer has filled it. */
    static ListView loaded(Activity screen, int listId) throws InterruptedException {
        ListView list = screen.findViewById(listId);
        // An adapter appearing is taken as the answer, so a screen that set one before the network
        // answered would pass at once.
        runUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** Opens the synagogue list, taps the synagogue at position and shows MainActivity with its news. */
    static MainActivity openMain(int position) throws Exception {
        start();
        ListView synagogues = loaded(Robolectric.buildActivity(ActivitySynag.class).setup().get(), R.id.synagListViewId);
        // The position serves as both position and row id; no row view is passed.
        synagogues.performItemClick(null, position, position);
        // Under Robolectric the tap only records the intent; open creates the screen it names.
        MainActivity main = (MainActivity) open(nextStarted());
        loaded(main, R.id.listView);
        return main;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and shows the activity that the intent names, as Android does on startActivity. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; an implicit one has none and throws here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
