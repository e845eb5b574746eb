package callback;

public interface ResultCallback<T, R> {
    /**
     * Receives two results at once; each caller sets their meaning.
     */
    void onResult(T t, R r);
}
