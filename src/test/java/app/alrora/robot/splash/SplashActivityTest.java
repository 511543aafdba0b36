/*
 * Starts the splash screen with the stored token cleared and checks that it fetches a fresh token,
 * stores an app status of "yes", and opens the main screen. It then builds that main screen from
 * the started Intent, prints its bottom tab labels and expects four tabs.
 */
package app.alrora.robot.splash;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.utils.MyGloble;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends RobotTestCase {

    @Test
    public void startFetchesTokenAndOpensMainScreen() throws Exception {
        // Clearing the token first means the non-empty check below proves the splash fetched one
        // itself.
        MyGloble.setToken(context, "");
        final SplashActivity splash = launch(SplashActivity.class);
        await(() -> splash.isFinishing());
        assertFalse(MyGloble.getToken(context).isEmpty());
        assertEquals("yes", MyGloble.getTokenInfo(context).getAppstatus());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The screen it reaches, as the README's start command shows it.
        MainActivity main = started(Robolectric.buildActivity(MainActivity.class, next).setup());
        ViewGroup tabs = main.findViewById(R.id.ll_bottom);
        StringBuilder shown = new StringBuilder(main.getClass().getSimpleName()).append(" tabs:");
        // Each child of the bottom bar is cast to TextView, so the bar must hold only text tabs;
        // their labels make up the printed line.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            shown.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
        }
        System.out.println(shown);
        assertEquals(4, tabs.getChildCount());
    }
}
