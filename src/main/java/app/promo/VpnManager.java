package app.promo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The game accelerator's VPN. It is ready once initialised with the application; work that needs
 * it waits in {@link #runWhenReady} until then.
 */
public class VpnManager {

    private static final VpnManager INSTANCE = new VpnManager();

    private Context context;
    /**
     * Only restart sets this false, and init sets it true again.
     */
    private boolean ready;
    private final List<Runnable> pending = new ArrayList<>();

    public static VpnManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept, so this singleton holds no screen.
        this.context = context.getApplicationContext();
        ready = true;
        // The queue is copied and cleared before the tasks run, so a task that queues more work or
        // calls init again does not change the list being walked.
        List<Runnable> tasks = new ArrayList<>(pending);
        pending.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /** Initialises again with the context of the first {@link #init(Context)}, if there was one. */
    public void init() {
        // This does nothing before the first init with a context.
        if (context != null) {
            init(context);
        }
    }

    public void runWhenReady(Activity activity, Runnable task) {
        // Queued tasks run in the order they were added, on the thread that calls init.
        if (ready) {
            task.run();
        } else {
            pending.add(task);
        }
    }

    /** Whether the active network goes through a VPN. */
    public boolean isRunning(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        // No connectivity service, no active network or no capabilities all count as not running.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public void restart(Context context, Runnable done) {
        // ready is false only while init runs, and done runs after init, once ready is true.
        ready = false;
        init(context);
        if (done != null) {
            done.run();
        }
    }
}
