/*
 * Starts a remote display session by writing a request parcel for the display client's service and
 * sending it as transaction 7. The result callback reports back to this operation, while the
 * display callback carries the api's listener.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public final class StartRemoteDisplayOperation extends RemoteDisplayOperation {
   public final String applicationId;
   public final RemoteDisplayApi api;

   public StartRemoteDisplayOperation(RemoteDisplayApi api, ApiClient client, String applicationId) {
      super(api, client);
      this.applicationId = applicationId;
      this.api = api;
   }

   @Override
   public final void doExecute(ClientHandle client) {
      RemoteDisplayClient displayClient = (RemoteDisplayClient)client;
      ResultCallbackStub resultCallback = new ResultCallbackStub(this, displayClient);
      RemoteDisplayListener listener = this.api.listener;
      RemoteDisplayClient.logger.debug("startRemoteDisplay");
      DisplayCallbackStub displayCallback = new DisplayCallbackStub(displayClient, listener);
      BaseBinderProxy service = (RemoteDisplayServiceProxy)displayClient.getService();
      String deviceId = displayClient.device.getDeviceId();
      displayClient.getContext();
      ParcelableOptions options = OptionsFactory.create();
      Bundle extras = displayClient.extras;
      // Parcel contents are read by position, so the order of the two binders, the device id, the
      // application id, the extras and the options must match what the service reads.
      Parcel parcel = service.obtainParcel();
      ParcelWriter.writeBinder(parcel, resultCallback);
      ParcelWriter.writeBinder(parcel, displayCallback);
      parcel.writeString(deviceId);
      parcel.writeString(this.applicationId);
      ParcelWriter.writeParcelable(parcel, extras);
      ParcelWriter.writeParcelable(parcel, options);
      service.transact(7, parcel);
   }
}
