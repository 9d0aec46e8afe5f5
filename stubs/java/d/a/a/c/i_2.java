/*
 * Stand-in for the OpenVPN engine's status-service interface: hand it a profile's password.
 */
package d.a.a.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface i_2 {
    /** type 3: the password of the profile with that UUID. */
    void a(String uuid, int type, String value) throws RemoteException;

    abstract class a_2 extends Binder implements i_2 {
        public static i_2 a(IBinder binder) {
            return binder instanceof i_2 ? (i_2) binder : null;
        }
    }
}
