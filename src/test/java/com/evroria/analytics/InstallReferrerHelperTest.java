/*
 * Runs InstallReferrerHelper under Robolectric against a fake referrer service and checks each
 * outcome as one string: the Analytics log entries, each as its priority number plus message, then
 * the count of connections unbound so far; both build up within a test.
 */
package com.evroria.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerHelperTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    private String run(Activity caller, boolean verbose) {
        new InstallReferrerHelper(caller, verbose).init();
        // Idling runs the queued bind callbacks, so the referrer read and the unbind finish before
        // the logs are gathered.
        shadowOf(Looper.getMainLooper()).idle();
        String logs = "";
        // Priority 3 is DEBUG, 5 is WARN and 6 is ERROR.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) logs += item.type + item.msg + " ";
        return logs + shadowOf(activity.getApplication()).getUnboundServiceConnections().size();
    }

    @Test
    public void logsReferrerAndEndsConnection() throws Exception {
        new GetInstallReferrerService("utm_source=ad");
        assertEquals("3referrer=utm_source=ad 1", run(activity, true));
    }

    @Test
    public void quietLogsOnlyAFailedReadAndVerboseAFailedInitToo() throws Exception {
        assertEquals("0", run(null, false));
        new GetInstallReferrerService("utm_source=ad");
        assertEquals("1", run(activity, false));
        // Constructing this throwing service binds the component to it in place of the earlier
        // one.
        new GetInstallReferrerService("") {
            @Override
            public Bundle c(Bundle request) {
                throw new IllegalStateException("down");
            }
        };
        assertEquals("5Referrer error: down 2", run(activity, false));
        // A null caller only adds the error line; the earlier warning and the unbind count carry
        // over.
        assertEquals("5Referrer error: down 6Init failed 2", run(null, true));
    }
}
