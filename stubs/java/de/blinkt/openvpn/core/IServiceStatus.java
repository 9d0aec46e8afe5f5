/*
 * Stand-in for the OpenVPN engine's status-service interface: hand it a profile's password.
 */
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface IServiceStatus {
    /** type 3: the password of the profile with that UUID. */
    void setCachedPassword(String uuid, int type, String value) throws RemoteException;

    abstract class Stub extends Binder implements IServiceStatus {
        public static IServiceStatus asInterface(IBinder binder) {
            return binder instanceof IServiceStatus ? (IServiceStatus) binder : null;
        }
    }
}
