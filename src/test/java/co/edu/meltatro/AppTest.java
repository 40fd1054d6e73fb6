/*
 * Shared Robolectric base for the screen tests. waitForServer holds each test class until three
 * local ports accept connections. waitFor is the one polling loop: it advances the main looper and
 * sleeps, which lets real background calls finish, and next, dialogWith and tap build on it to
 * move between screens and dialogs. offline and unreachable swap the JVM-wide ProxySelector, and
 * online restores it after every test so that later tests connect directly again.
 */
package co.edu.meltatro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.view.LoginActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the tests: the stand-in server, waiting for background work, moving between screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void waitForServer() throws Exception {
        // Ports are checked one at a time, each with its own 60 second deadline. Each connect
        // attempt times out after 500 ms and is retried every 200 ms, and the last exception is
        // rethrown once the deadline passes.
        for (int port : new int[]{3008, 4000, 83}) {
            long end = System.currentTimeMillis() + 60_000;
            while (true) {
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress("127.0.0.1", port), 500);
                    break;
                } catch (Exception e) {
                    if (System.currentTimeMillis() > end) throw e;
                    Thread.sleep(200);
                }
            }
        }
    }

    /**
     * Polls for up to 20 seconds. Each round runs 20 ms of looper time and then really sleeps 20
     * ms, so work on other threads can post its result back. The final idle runs whatever became
     * due once the condition held.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the screen that the activity starts, and opens it. */
    static Activity next(Activity from) throws Exception {
        // A one-element array lets the lambda hand the intent it found back out to this method.
        Intent[] started = new Intent[1];
        waitFor("a started activity from " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The intent's component names the activity class, which is loaded by name and built with
        // that same intent so its extras reach the new screen.
        return open(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
    }

    /** Logs in through the login screen and returns the activity it leaves (finished or not). */
    static LoginActivity typeLogin(String code, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.etId)).setText(code);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs in and picks the period at the given row of the forced dialog; returns the menu. */
    static Activity loginAndPick(String code, String password, int row) throws Exception {
        Activity menu = next(typeLogin(code, password));
        // The period dialog is a platform AlertDialog, unlike the androidx dialogs that dialogWith
        // returns.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks a row first; the positive button is pressed only after that, matching the order a
        // user would follow.
        shadowOf(dialog).clickOnItem(row);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return menu;
    }

    /** The newest dialog once it shows the text. */
    static AlertDialog dialogWith(String text) throws InterruptedException {
        // The failure message includes the texts of the newest dialog, which shows what was on
        // screen instead when the wait times out.
        waitFor("a dialog with " + text + ", latest: " + (ShadowDialog.getLatestDialog() == null ? null
                : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())), () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains(text));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the row of a multi-level list once it shows the title, and waits for the rows it leads to. */
    static void tap(RecyclerView rows, int row, String title, int rowsAfter) throws Exception {
        // The holder is null while the row is off screen or not yet laid out, so both checks are
        // inside the wait.
        waitFor(title, () -> rows.findViewHolderForAdapterPosition(row) != null
                && texts(rows.findViewHolderForAdapterPosition(row).itemView).contains(title));
        // The click goes to the row's lnlPrincipal view, not to itemView, because that child is
        // the view this test expects to expand or collapse the row.
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.lnlPrincipal).performClick();
        waitFor(rowsAfter + " rows", () -> rows.getAdapter().getItemCount() == rowsAfter);
    }

    static void clickOk(Dialog dialog) {
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Walks the tree depth first and collects only TextViews that are shown, so the order of a
     * list follows the layout and hidden texts are left out.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Captured once when the class loads, before any test replaces the default, so online can
     * restore the direct selector.
     */
    private static final ProxySelector DIRECT = ProxySelector.getDefault();

    /** No network: the device reports none and every connection of this JVM is refused. */
    static void offline() {
        // With no active network, SessionManager.connectionCheck returns false.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        // Connections that consult the default ProxySelector are sent to port 1 on the loopback
        // address.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
    }

    /** The device reports its network, but every connection of this JVM to the host is refused. */
    static void unreachable(String host) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only URIs whose host equals the given one go to the proxy at port 1; every other
                // host keeps the selector captured at load.
                return host.equals(uri.getHost()) ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)))
                        : DIRECT.select(uri);
            }

            // Left empty, so a failed proxy connection is not reported anywhere.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /**
     * Runs after each test, including failed ones, so a test that called offline or unreachable
     * cannot affect the next one.
     */
    @After
    public void online() {
        ProxySelector.setDefault(DIRECT);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
