/*
 * Queries the install referrer service and writes the referrer string to the log. init builds a
 * client from the held activity and starts an asynchronous connection. The listener reads the
 * referrer only when setup reports OK, then ends the connection. The verbose flag controls the
 * referrer and init-failure logs, while a failed read is always logged as a warning.
 */
package com.evroria.analytics;

import android.app.Activity;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Helper class for querying the Install Referrer API
 */
public class InstallReferrerHelper {

    private final Activity activity;
    private final boolean verbose;

    public InstallReferrerHelper(Activity activity,  boolean verbose) {
        this.activity = activity;
        this.verbose = verbose;
    }
    public void init() {
        try {
            final InstallReferrerClient client = InstallReferrerClient.newBuilder(activity).build();
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                final ReferrerDetails response = client.getInstallReferrer();
                                final String referrer = response.getInstallReferrer();
                                if (verbose) Log.d("Analytics", "referrer=" + referrer);
                            } catch (Exception e) {
                                Log.w("Analytics", "Referrer error: " + e.getMessage());
                            } finally {
                                // Runs whether the read succeeds or throws, so the OK path always
                                // ends the connection after its single read.
                                client.endConnection();
                            }
                            break;
                        // Any other response code is ignored without logging.
                        default:
                    }
                }
                @Override
                public void onInstallReferrerServiceDisconnected() {}
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while building the client or starting the connection,
            // not those raised later inside the callback.
            if (verbose) Log.e("Analytics", "Init failed", e);
        }
    }
}
