/*
 * Decodes binder calls for a flag provider. It checks the caller's interface token, reads
 * arguments in parcel order and calls the matching method on this object as a w45. It then writes
 * an exception-free status followed by the result. Codes 1 to 5 cover init and the boolean, int,
 * long and string flag reads.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FlagProviderStub extends Binder implements IInterface {
    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above 16777215, the last user transaction code, go to Binder first; if Binder
        // declines, control reaches the switch, where such codes fall to the default and return
        // false.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            // enforceInterface throws SecurityException when the token the caller wrote differs
            // from this descriptor.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        // The cast requires the concrete subclass to be a w45; any other subclass throws
        // ClassCastException here.
        r55 provider = (w45) this;
        switch (i) {
            case 1:
                provider.init(cz2.Q(parcel.readStrongBinder()));
                parcel2.writeNoException();
                break;
            case 2:
                String readString = parcel.readString();
                int ignored = e45.a;
                boolean defaultValue = false;
                // The boolean default travels as an int, so any nonzero value reads as true.
                if (parcel.readInt() != 0) {
                    defaultValue = true;
                }
                boolean flagValue = provider.getBooleanFlagValue(readString, defaultValue, parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeInt(flagValue ? 1 : 0);
                break;
            case 3:
                int intFlagValue = provider.getIntFlagValue(parcel.readString(), parcel.readInt(), parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeInt(intFlagValue);
                break;
            case 4:
                long longFlagValue = provider.getLongFlagValue(parcel.readString(), parcel.readLong(), parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeLong(longFlagValue);
                break;
            case 5:
                String stringFlagValue = provider.getStringFlagValue(parcel.readString(), parcel.readString(), parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeString(stringFlagValue);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
