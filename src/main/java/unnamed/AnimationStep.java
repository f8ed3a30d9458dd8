/*
 * Base class for one step of a timed animation. It holds an id, an optional interpolator, a
 * duration and a progress value that callers set from outside. getInterpolatedProgress passes that
 * progress through the interpolator, or returns it unchanged when no interpolator was given.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public abstract class AnimationStep {
    public final int id;
    public final Interpolator interpolator;
    public final short duration;
    public float progress;

    public AnimationStep(int i, Interpolator step, long span) {
        this.id = i;
        this.interpolator = step;
        // The span is narrowed to short, so spans above 32767 wrap; 40000 becomes -25536.
        this.duration = (short) span;
    }

    public float getWeight() {
        return 1.0f;
    }

    public long getDuration() {
        return (long) this.duration;
    }

    public float getInterpolatedProgress() {
        float progress = this.progress;
        TimeInterpolator interpolator = this.interpolator;
        return interpolator != null ? interpolator.getInterpolation(progress) : progress;
    }

    public int getId() {
        return this.id;
    }

    public void setProgress(float v) {
        this.progress = v;
    }
}
