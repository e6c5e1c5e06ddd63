// Stand-in for the phone: starts the app under Robolectric, its host here, the way Android does.
package officehost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mimezo.office_system.R;

import java.time.Duration;

import officeserver.OfficeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server replacement (or uses the one named by -Doffice.server), then the
 * application and its launcher activity, and prints each screen reached. With
 * -Dstart.login=number/password it also signs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        OfficeServer server = null;
        if (System.getProperty("office.server") == null) {
            server = OfficeServer.start(0);
            System.setProperty("office.server", server.baseUrl());
        }
        if (System.getProperty("office.cell") == null) {
            System.setProperty("office.cell", System.getProperty("office.server") + "/loc/json");
        }
        System.out.println("[host] office server: " + System.getProperty("office.server"));
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("[host] application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = open(launch);
        // The main looper only advances when it is idled here, so tasks due within a second run
        // now rather than as time passes on a phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity login = open(next);
        String account = System.getProperty("start.login");
        if (account != null) {
            String[] parts = account.split("/", 2);
            ((EditText) login.findViewById(R.id.etNumber)).setText(parts[0]);
            ((EditText) login.findViewById(R.id.etPassword)).setText(parts[1]);
            login.findViewById(R.id.btLogin).performClick();
            long end = System.currentTimeMillis() + 20000;
            while (!login.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Intent tabs = shadowOf(login).getNextStartedActivity();
            if (tabs == null) {
                System.out.println("[host] still on the login screen: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            } else {
                TabActivity main = (TabActivity) open(tabs);
                // the tab's own screen, started as the tab would start it
                open(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the activity an intent names, as Android would, and prints it. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume in one go, rather than Android driving the
        // lifecycle.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("[host] screen: " + type.getSimpleName());
        return activity;
    }
}
