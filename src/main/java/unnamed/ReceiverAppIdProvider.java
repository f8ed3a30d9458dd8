/*
 * Supplies the Cast receiver application ID from the shared CastContext's options through zza, and
 * the current wall-clock time through b. The type byte decides zza: type 8 throws
 * IllegalStateException, and any other type, including 2 and 10, reads the ID.
 */
package unnamed;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.internal.Logger;

public class ReceiverAppIdProvider implements k60, j75 {
    public static ReceiverAppIdProvider instance;
    /**
     * throwingInstance uses type 8, so its zza always throws; castInstance uses 10 and reads the
     * ID.
     */
    public static final ReceiverAppIdProvider throwingInstance = new ReceiverAppIdProvider((byte) 8);
    public static final ReceiverAppIdProvider castInstance = new ReceiverAppIdProvider((byte) 10);
    public final byte type;

    public ReceiverAppIdProvider(ProviderConfig providerConfig) {
        // The ProviderConfig is not read; type 2 takes the CastContext branch of zza.
        this.type = 2;
    }

    public ReceiverAppIdProvider(byte b) {
        this.type = b;
    }

    public boolean acceptsSequence(CharSequence charSequence) {
        return false;
    }

    @Override
    public final long b() {
        return System.currentTimeMillis();
    }

    @Override
    public final Object zza() {
        switch (this.type) {
            case 8:
                throw new IllegalStateException();
            default:
                Logger logger = v15.v;
                CastContext sharedInstance = CastContext.getSharedInstance();
                jz2.l(sharedInstance);
                return sharedInstance.getCastOptions().getReceiverApplicationId();
        }
    }
}
