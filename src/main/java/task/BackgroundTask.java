package task;

import android.os.AsyncTask;

/**
 * Work run on a background executor, with its start and results handed to the main thread.
 */
@SuppressWarnings("deprecation")
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
