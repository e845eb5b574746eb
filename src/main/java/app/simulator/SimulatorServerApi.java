package app.simulator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.a3733.gamebox.ISimulatorServerAPI;
import com.a3733.gamebox.service.SimulatorService;

/**
 * The connection to the app's SimulatorService, whose binder is handed to the simulator plugin.
 */
public class SimulatorServerApi {

    private ISimulatorServerAPI api;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            api = ISimulatorServerAPI.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service's process goes away, so getApi gives null until the system
            // connects again.
            api = null;
        }
    };

    /** The service's interface, or null until it is connected. */
    public ISimulatorServerAPI getApi() {
        return api;
    }

    /** Binds the service, starting it if needed; false when it cannot be bound. */
    public boolean bind(Context context) {
        if (context == null) {
            return false;
        }
        // BIND_AUTO_CREATE creates the service when it is not running. True only means the bind
        // was accepted; the binder arrives later, in onServiceConnected.
        return context.bindService(new Intent(context, SimulatorService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
