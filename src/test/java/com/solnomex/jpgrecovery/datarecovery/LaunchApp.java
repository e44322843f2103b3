package com.solnomex.jpgrecovery.datarecovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android does, with Robolectric as the host: resolves the launcher
 * activity from the manifest, starts it, lets it run, follows each screen it opens, and prints the
 * screen the user lands on and the words it shows. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        while (intent != null) {
            System.out.println("start: " + intent.getComponent().getShortClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("The user is on: " + screen.getClass().getSimpleName());
        StringBuilder shown = new StringBuilder();
        collectText(screen.getWindow().getDecorView(), shown);
        System.out.println("It shows:" + shown);
    }

    private static void collectText(View view, StringBuilder shown) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getWidth() > 0 && ((TextView) view).getText().length() > 0) {
            shown.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
