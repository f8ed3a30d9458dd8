/*
 * Starts or times out a cast transfer, depending on the type byte it was built with. Type 0
 * registers a TransferSessionListener for CastSession events on the transfer's SessionManager. Any
 * other type logs a timeout and ends the transfer.
 */
package unnamed;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

public final class CastTransferTask implements Runnable {
    public final byte type;
    public final CastTransferSession transfer;

    public CastTransferTask(CastTransferSession session, byte type) {
        this.type = type;
        this.transfer = session;
    }

    @Override
    public final void run() {
        byte type = this.type;
        CastTransferSession transfer = this.transfer;
        switch (type) {
            case 0:
                // Dereferences the transfer so that a null session fails here, before the listener
                // is built.
                transfer.getClass();
                TransferSessionListener listener = new TransferSessionListener(transfer);
                SessionManager sessionManager = transfer.sessionManager;
                // The listener is attached only after the SessionManager is checked to be
                // non-null.
                Checks.checkNotNull(sessionManager);
                sessionManager.addSessionManagerListener(listener, CastSession.class);
                return;
            default:
                CastTransferSession.LOGGER.i("transfer with type = %d has timed out", Integer.valueOf(transfer.transferType));
                // Every non-zero type is treated as a timeout and finishes the transfer with code
                // 101.
                transfer.finish(101);
                return;
        }
    }
}
