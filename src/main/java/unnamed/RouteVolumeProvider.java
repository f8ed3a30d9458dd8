/*
 * Forwards volume requests to one MediaRouter route: f asks it for an absolute volume, and i asks
 * for a relative adjustment.
 */
package unnamed;

import android.media.MediaRouter;

public final class RouteVolumeProvider extends fk2 {
    public final MediaRouter.RouteInfo routeInfo;

    public RouteVolumeProvider(MediaRouter.RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    @Override
    public final void f(int i2) {
        this.routeInfo.requestSetVolume(i2);
    }

    @Override
    public final void i(int i2) {
        this.routeInfo.requestUpdateVolume(i2);
    }
}
