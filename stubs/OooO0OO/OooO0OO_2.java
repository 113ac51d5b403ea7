// Stand-in for the delayed task of the bundled ad-removal code (obfuscated, served by no
// registry). RMApplication posts it with the application and a mode; it has nothing to do here.
package OooO0OO;

import android.app.Application;

public final class OooO0OO_2 implements Runnable {

    public OooO0OO_2(Application application, int mode) {
    }

    @Override
    public void run() {
    }
}
