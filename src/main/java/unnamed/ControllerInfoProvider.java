/*
 * Builds session info that identifies the controller currently talking to the media session, using
 * the pid, uid and package name reported by the platform. A null or empty package name is reported
 * and yields null instead of a SessionInfo, so callers must handle null. Media info changes are
 * ignored.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSessionManager;
import android.text.TextUtils;

public class ControllerInfoProvider extends MediaSessionCallbackBase {

    public ControllerInfoProvider(Context context) {
        super(context);
    }

    @Override
    public final SessionInfo createSessionInfo() {
        // mSession comes from the base class and must already be set before this is called.
        final MediaSessionManager.RemoteUserInfo remoteUserInfo =
                mSession.getCurrentControllerInfo();
        SessionInfo sessionInfo = new SessionInfo();
        String packageName = remoteUserInfo.getPackageName();
        // Null and empty package names go to different reporters, but both abandon the
        // SessionInfo.
        if (packageName == null) {
            ErrorReporter.nullValue("package shouldn't be null");
            return null;
        }
        if (!TextUtils.isEmpty(packageName)) {
            sessionInfo.controllerInfo =
                    new ControllerIdentity(remoteUserInfo.getPid(), remoteUserInfo.getUid(),
                            remoteUserInfo.getPackageName());
        } else {
            Check.invalidArgument("packageName should be nonempty");
            return null;
        }
        return sessionInfo;
    }

    @Override
    public final void onMediaInfoChanged(SessionInfo sessionInfo) {

    }

}
