// Stand-in for the activity lifecycle callbacks of the bundled ad-removal code (obfuscated, served
// by no registry). RMApplication registers them; they act on no activity.
package OooO0OO;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class OooO00o_2 implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
