/*
 * Prints the app's first real screen. It calls AppTest.waitForServer, builds the activity named by
 * the package's launch intent and lets two seconds of main-looper time pass. It then builds
 * whatever activity that first screen started and prints the text of every shown TextView in its
 * window.
 */
package co.edu.meltatro;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
 * The start, not a test (surefire leaves it out; README: mvn test -Dtest=StartApp): does the host's
 * part under Robolectric, starting the app's launcher activity, letting the splash delay pass and
 * printing the screen it opens with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTest.waitForServer();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class comes from the launch intent rather than being named, so the run
        // follows whichever activity the app declares as its launcher.
        Class<? extends Activity> splashClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
        System.out.println("Started " + splash.getClass().getName());
        // Advances the main looper's clock so the splash's delayed work runs. If nothing has been
        // started by then, next below is null and the following line throws.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs work the new screen posted during setup before its views are read.
        shadowOf(getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. Buttons and edit fields are TextView subclasses, so they
     * are printed too.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            // An empty text prints the hint in parentheses, which reads "(null)" when there is no
            // hint.
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "(" + textView.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
