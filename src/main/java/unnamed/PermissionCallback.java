/*
 * On any result, passes the POST_NOTIFICATIONS permission string to the w4 read from a shared
 * AtomicReference at call time. If none is stored yet, Check.fail reports it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class PermissionCallback extends w4 {
    public final AtomicReference launcherRef;

    public PermissionCallback(AtomicReference atomicReference) {
        this.launcherRef = atomicReference;
    }

    @Override
    public final void a(Object obj) {
        w4 resultLauncher = (w4) this.launcherRef.get();
        if (resultLauncher != null) {
            resultLauncher.a("android.permission.POST_NOTIFICATIONS");
        } else {
            Check.fail("Operation cannot be started before fragment is in created state");
        }
    }
}
