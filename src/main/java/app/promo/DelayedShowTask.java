/*
 * Runs after IndexDialogCallback's delay. It clears the manager's busy flag and, unless the
 * activity has been stopped, shows the next queued dialog.
 */
package app.promo;

public class DelayedShowTask implements Runnable {
    public final IndexDialogCallback callback;

    public DelayedShowTask(IndexDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.busy = false;
        if (!callback.manager.stopped) {
            callback.manager.showNextDialog(callback.activity);
        }
    }
}
