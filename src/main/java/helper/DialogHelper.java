package helper;

/** Runs work off the calling thread. */
public class DialogHelper {

    /**
     * The thread is already started when it is returned, so the caller can keep it to join or
     * interrupt.
     */
    public static Thread startThread(Runnable block) {
        Thread thread = new Thread(block);
        thread.start();
        return thread;
    }
}
