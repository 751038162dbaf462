// Stand-in for the Play Store's referrer service in tests: registers itself, answers the referrer given.
package com.google.android.finsky.externalreferrer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class GetInstallReferrerService extends IGetInstallReferrerService.Stub {

    private final Bundle response = new Bundle();

    public GetInstallReferrerService(String referrer) throws Exception {
        response.putString("install_referrer", referrer);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName name = new ComponentName("com.android.vending", GetInstallReferrerService.class.getName());
        packages.addServiceIfNotPresent(name);
        packages.getInternalMutablePackageInfo(name.getPackageName()).versionCode = 80837300;
        packages.addIntentFilterForService(name,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, this);
    }

    @Override
    public Bundle c(Bundle request) {
        // The request is ignored and every caller gets this same bundle, whereas the Play Store
        // service reads the caller's package name from it.
        return response;
    }
}
