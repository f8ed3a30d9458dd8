/*
 * Callable reference to VideoView.setVideoSurfaceView taking two arguments. invoke casts them to a
 * VideoView and a SurfaceView, null-checks the view through getClass and calls the setter, always
 * returning Unit.
 */
package unnamed;

import android.view.SurfaceView;

public final class VideoSurfaceBinder extends FunctionReference implements BiTransform
{
	public static final VideoSurfaceBinder SET_VIDEO_SURFACE_VIEW = new VideoSurfaceBinder(2, VideoView.class,
			"setVideoSurfaceView",
			"setVideoSurfaceView(Landroid/view/SurfaceView;)V", 0);

	@Override
	public final Object invoke(Object target, Object surface)
	{
		VideoView videoView = (VideoView) target;
		SurfaceView surfaceView = (SurfaceView) surface;
		videoView.getClass();
		videoView.setVideoSurfaceView(surfaceView);
		return Unit.INSTANCE;
	}

	public VideoSurfaceBinder(int arity, Class owner, String name, String signature, int flags)
	{
		super(arity, owner, name, signature, flags);
	}
}
