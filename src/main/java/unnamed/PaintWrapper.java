/*
 * Serves three roles chosen by constructor, reusing its fields for different values. Built from a
 * Paint, it maps integer codes and floats onto Paint settings and caches the blend mode in
 * refCount. Built from a CastManager, it is a success listener that registers Cast session
 * listeners by the mode in refCount. Built with no arguments, paint is a lock and refCount counts
 * users of the HandlerThread in thread.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

public final class PaintWrapper
implements SuccessListener {
    public final Object paint;
    public Object shader;
    public Object thread;
    public int refCount;

    @Override
    public final void onSuccess(Object object) {
        CastManager castManager = (CastManager)this.paint;
        String string2 = (String)this.shader;
        int n = this.refCount;
        SharedPreferences sharedPreferences = (SharedPreferences)this.thread;
        Bundle bundle = (Bundle)object;
        SessionManager sessionManager = castManager.sessionManager;
        NullChecks.requireNonNull(sessionManager);
        CastPlayerConfigurationManager castPlayerConfigurationManager = castManager.task;
        // Mode 2 meets both conditions and registers both listeners; mode 3 only the SessionConfig
        // one, mode 1 only the CastSessionHandler one, other values nothing.
        if (n == 3 || n == 2) {
            CastSettings castSettings = castManager.config;
            SessionConfig sessionConfig = new SessionConfig();
            sessionConfig.holder = castManager;
            sessionConfig.config = castSettings;
            sessionConfig.key = string2;
            sessionConfig.callback = new SessionCallback(sessionConfig, (byte)28);
            sessionManager.addSessionManagerListener(new SessionListenerAdapter(sessionConfig, (byte)2), CastSession.class);
            // The completion listener is added only when the CastManager holds a configuration
            // task; otherwise just the session listener is registered.
            if (castPlayerConfigurationManager != null) {
                castPlayerConfigurationManager.addOnCompleteListener(new CompletionListener(sessionConfig, (byte)1));
            }
        }
        if (n == 1 || n == 2) {
            CastSettings castSettings = castManager.config;
            CastSessionHandler castSessionHandler = new CastSessionHandler(sharedPreferences, castManager, castSettings, bundle, string2);
            sessionManager.addSessionManagerListener(new SessionListenerAdapter(castSessionHandler, (byte)1), CastSession.class);
            if (castPlayerConfigurationManager != null) {
                castPlayerConfigurationManager.addOnCompleteListener(new CompletionListener(castSessionHandler, (byte)0));
            }
        }
    }

    /**
     * Returns 0 for a null cap; otherwise the cap ordinal is looked up in a PaintSwitchMaps table,
     * where entry 2 gives 1, entry 3 gives 2 and anything else 0, the codes setStrokeCap2 accepts.
     */
    public final int getCapStyle() {
        Paint.Cap cap = ((Paint)this.paint).getStrokeCap();
        if (cap == null) {
            return 0;
        }
        switch (PaintSwitchMaps.$SwitchMap$android$graphics$Paint$Style[cap.ordinal()]) {
            default: {
                return 0;
            }
            case 2: {
                return 1;
            }
            case 3: 
        }
        return 2;
    }

    /**
     * Same scheme as getCapStyle: entry 2 gives 2, entry 3 gives 1, otherwise 0, matching
     * setStrokeJoin2's codes.
     */
    public final int getJoinStyle() {
        Paint.Join join = ((Paint)this.paint).getStrokeJoin();
        if (join == null) {
            return 0;
        }
        switch (PaintSwitchMaps.$SwitchMap$android$graphics$Paint$Join[join.ordinal()]) {
            default: {
                return 0;
            }
            case 2: {
                return 2;
            }
            case 3: 
        }
        return 1;
    }

    /**
     * The check requires refCount above zero before decrementing. Example: a count of 2 drops to 1
     * and keeps the thread; a count of 1 drops to 0, quits the thread and clears thread and
     * shader.
     */
    public final void release() {
        Object object = this.paint;
        synchronized (object) {
            StateChecks.check(this.refCount > 0);
            if (--this.refCount == 0) {
                HandlerThread handlerThread = (HandlerThread)this.thread;
                if (handlerThread != null) {
                    handlerThread.quit();
                    this.thread = null;
                    this.shader = null;
                }
            }
        }
    }

    public final void setAlpha2(float f) {
        // Scales 0..1 to 0..255 with rint, which rounds halves to even: 0.5 gives 127.5, rounded
        // to 128.
        int n = (int)((float)Math.rint((double)(255.0f * f)));
        ((Paint)this.paint).setAlpha(n);
    }

    public final void setBlendMode(int n) {
        // refCount caches the last blend mode; the Paint constructor sets it to 3, so a first call
        // with 3 changes nothing.
        if (this.refCount == n) {
            return;
        }
        this.refCount = n;
        Paint paint2 = (Paint)this.paint;
        // API 29 and above use Paint.setBlendMode; older releases get a PorterDuffXfermode built
        // from the same code.
        if (Build.VERSION.SDK_INT >= 29) {
            paint2.setBlendMode(Converters.toBlendMode(n));
        } else {
            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(Converters.toPorterDuffMode(n));
            paint2.setXfermode(porterDuffXfermode);
        }
    }

    public final void setColor2(long l) {
        ((Paint)this.paint).setColor(Converters.toColorInt(l));
    }

    public final void setColorFilter2(ColorFilterHolder colorFilterHolder) {
        // The holder is kept in thread; null clears the Paint's color filter.
        this.thread = colorFilterHolder;
        Paint paint2 = (Paint)this.paint;
        paint2.setColorFilter(colorFilterHolder != null ? colorFilterHolder.filter : null);
    }

    public final void setFilterBitmap2(int n) {
        // Code 0 turns bitmap filtering off; any other value turns it on.
        boolean bl = n == 0;
        ((Paint)this.paint).setFilterBitmap(bl ^ true);
    }

    public final void setShader2(Shader shader) {
        this.shader = shader;
        ((Paint)this.paint).setShader(shader);
    }

    public final void setStrokeCap2(int n) {
        Paint.Cap cap;
        Paint paint2 = (Paint)this.paint;
        Paint.Cap cap2 = cap = Paint.Cap.BUTT;
        // 2 maps to SQUARE, 1 to ROUND, and 0 or any unknown code to BUTT.
        if (n == 2) {
            cap2 = Paint.Cap.SQUARE;
        } else if (n == 1) {
            cap2 = Paint.Cap.ROUND;
        } else if (n == 0) {
            cap2 = Paint.Cap.BUTT;
        }
        paint2.setStrokeCap(cap2);
    }

    public final void setStrokeJoin2(int n) {
        Paint.Join join;
        Paint paint2 = (Paint)this.paint;
        Paint.Join join2 = join = Paint.Join.MITER;
        // 2 maps to BEVEL, 1 to ROUND, and 0 or any unknown code to MITER.
        if (n == 0) {
            join2 = Paint.Join.MITER;
        } else if (n == 2) {
            join2 = Paint.Join.BEVEL;
        } else if (n == 1) {
            join2 = Paint.Join.ROUND;
        }
        paint2.setStrokeJoin(join2);
    }

    public final void setStrokeWidth2(float f) {
        ((Paint)this.paint).setStrokeWidth(f);
    }

    public final void setStyle2(int n) {
        Paint.Style style;
        Paint paint2 = (Paint)this.paint;
        Paint.Style style2 = style = Paint.Style.FILL;
        // Only 1 selects STROKE; every other code keeps FILL.
        if (n == 1) {
            style2 = Paint.Style.STROKE;
        }
        paint2.setStyle(style2);
    }

    /**
     * Cast listener form: paint holds the manager, shader the key string, refCount the
     * registration mode, thread the preferences.
     */
    public PaintWrapper(CastManager castManager, String string2, int n, SharedPreferences sharedPreferences) {
        this.paint = castManager;
        this.shader = string2;
        this.refCount = n;
        this.thread = sharedPreferences;
    }

    public PaintWrapper(Paint paint) {
        this.paint = paint;
        // 3 is the starting cached blend mode compared in setBlendMode.
        this.refCount = 3;
    }

    public PaintWrapper() {
        // Reference-count form: a fresh Object serves only as the lock for release, with no thread
        // and a zero count.
        this.paint = new Object();
        this.shader = null;
        this.thread = null;
        this.refCount = 0;
    }
}
