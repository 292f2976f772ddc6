package com.mivatec.duplicatefilesremover;

import static com.mivatec.duplicatefilesremover.ScanTest.runBackground;
import static com.mivatec.duplicatefilesremover.ScanTest.texts;
import static com.mivatec.duplicatefilesremover.ScanTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.valtelix.duplicatefilesremover.service.KillNotificationsService;
import com.valtelix.duplicatefilesremover.ui.DisplayDuplicateMediaActivity;
import com.valtelix.duplicatefilesremover.ui.MainActivity;
import com.valtelix.duplicatefilesremover.ui.ScanningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.core.AdHelper;

/** The other version's screens and service (issue 11), started by explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ScanTest.prepare();
    }

    /** Opens the started results screen of the other version and lets its tabs load. */
    static DisplayDuplicateMediaActivity openResults(Intent intent) {
        assertEquals(DisplayDuplicateMediaActivity.class.getName(), intent.getComponent().getClassName());
        DisplayDuplicateMediaActivity results = Robolectric.buildActivity(DisplayDuplicateMediaActivity.class, intent)
                .setup().get();
        runBackground();
        View root = results.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return results;
    }

    @Test
    public void leavingTheScanBindsTheServiceThatCancelsTheScanNotification() throws Exception {
        write("DCIM/a.jpg", "photo");
        write("Pictures/b.jpg", "photo");
        // What the system hands the screen when it binds the service: the service's binder.
        Intent service = new Intent(app, KillNotificationsService.class);
        KillNotificationsService bound = Robolectric.buildService(KillNotificationsService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, KillNotificationsService.class), bound.onBind(service));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        ActivityController<ScanningActivity> scan = Robolectric.buildActivity(ScanningActivity.class,
                new Intent(app, ScanningActivity.class)).setup();
        scan.userLeaving();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(KillNotificationsService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(shadowOf(notifications).getNotification(0));

        // The app is killed mid-scan: the sticky service is created again and takes the notification away.
        Robolectric.buildService(KillNotificationsService.class).create();
        assertNull(shadowOf(notifications).getNotification(0));

        runBackground();
        String photos = texts(openResults(shadowOf(scan.get()).getNextStartedActivity()).getWindow().getDecorView());
        assertTrue(photos, photos.contains("a.jpg") && photos.contains("b.jpg"));
    }

    @Test
    public void mainScreenOpensAndStartsItsScanAndItsSavedScan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .setup().get();
        main.findViewById(R.id.freshScan).performClick();
        assertEquals(ScanningActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        AdHelper.saveMap(AdHelper.SAVED_SCAN_KEY, Collections.singletonMap("0123456789abcdef", ".jpg"));
        main.findViewById(R.id.savedScan).performClick();
        runBackground();
        openResults(shadowOf(main).getNextStartedActivity());
    }
}
