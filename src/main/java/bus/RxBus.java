package bus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on RxJava. Every posted event is also kept as the sticky event of its class until
 * removed: {@link #toObservable} delivers only later events, {@link #toObservableSticky} delivers
 * the kept one first.
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    /**
     * Serialized so events posted from several threads reach each subscriber one at a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        // Stored before it is emitted and keyed by the exact class, so a subclass event is not the
        // sticky one for its superclass.
        stickyEvents.put(event.getClass(), event);
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public <T> Observable<T> toObservableSticky(Class<T> eventType) {
        Observable<T> observable = bus.ofType(eventType);
        Object event = stickyEvents.get(eventType);
        // The kept event is read when this is called, not on subscription; live events follow it.
        return event == null ? observable : observable.startWith(eventType.cast(event));
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        // Returns the removed event, or null when none was kept.
        return eventType.cast(stickyEvents.remove(eventType));
    }

    public void removeAllStickyEvents() {
        stickyEvents.clear();
    }
}
