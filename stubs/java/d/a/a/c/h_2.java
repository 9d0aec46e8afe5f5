/*
 * Stand-in for the OpenVPN engine's service interface: stop the tunnel.
 */
package d.a.a.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface h_2 {
    boolean a(boolean replaceConnection) throws RemoteException;

    abstract class a_2 extends Binder implements h_2 {
        public static h_2 a(IBinder binder) {
            return binder instanceof h_2 ? (h_2) binder : null;
        }
    }
}
