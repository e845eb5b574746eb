package callback;

/**
 * Hands back one result of type T.
 */
public interface Callback2<T> {
    void onResult(T t);
}
