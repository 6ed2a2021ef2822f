package com.example.assafbt.MyNeder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start here, outside the test suite: Robolectric hosts the app against the stand-in, launches
 * ActivityFirst, the manifest's launcher, and runs its main looper forward through the splash and the
 * synagogue list to the first synagogue's main screen, printing what each screen shows.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.start();
        show(Robolectric.buildActivity(ActivityFirst.class).setup().get());
        // Three seconds of looper time let the splash's delay run out and start the list.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Activity synagogues = AppHost.open(AppHost.nextStarted());
        AppHost.loaded(synagogues, R.id.synagListViewId);
        show(synagogues);
        // Five seconds let the list's auto-advance open the first synagogue, since nothing is
        // tapped.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        Activity main = AppHost.open(AppHost.nextStarted());
        AppHost.loaded(main, R.id.listView);
        show(main);
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        print(screen.getWindow().getDecorView(), "   ");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts print nothing. A list prints its adapter's rows, not its child views, so
        // rows that are not laid out are shown too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            Adapter rows = ((AbsListView) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                // Each row view is built afresh, with no recycled view.
                print(rows.getView(i, null, (ViewGroup) view), indent + "| ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
