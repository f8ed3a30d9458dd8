/*
 * Handles the finished task that stops a remote display for a CastRemoteDisplayLocalService. On
 * failure it passes a message to zzg and reports a Status to the Callbacks obtained through zzl.
 * On success it passes a success message instead. Both paths then call zzn(null).
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

import unnamed.CompletionListener;
import unnamed.PendingTask;

final class zzai implements CompletionListener {
    final CastRemoteDisplayLocalService zza;

    public zzai(CastRemoteDisplayLocalService service) {
        Objects.requireNonNull(service);
        this.zza = service;
    }

    @Override
    public final void onComplete(PendingTask task) {
        if (!task.isSuccessful()) {
            this.zza.zzg("Unable to stop the remote display, result unsuccessful");
            CastRemoteDisplayLocalService.Callbacks callbacks = (CastRemoteDisplayLocalService.Callbacks) this.zza.zzl()
                    .get();
            // When no Callbacks object is available, the failure only reaches zzg.
            if (callbacks != null) {
                callbacks.onRemoteDisplaySessionError(new Status(2202, null, null, null));
            }
        } else {
            this.zza.zzg("remote display stopped");
        }
        this.zza.zzn(null);
    }
}
