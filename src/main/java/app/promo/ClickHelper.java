package app.promo;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/** Click listeners that let through one tap per {@link #THROTTLE_MS}. */
public class ClickHelper {

    public static final long THROTTLE_MS = 500;

    public interface OnClickCallback {
        void onClick(View v);
    }

    public static Disposable setOnClick(View view, Consumer<Object> onClick) {
        return RxView.clicks(view).throttleFirst(THROTTLE_MS, TimeUnit.MILLISECONDS)
                .subscribe(onClick, Functions.ERROR_CONSUMER);
    }

    public static Binder bind(View... views) {
        return new Binder(views);
    }

    /** Several views with one throttled callback that is told which view was tapped. */
    public static class Binder {
        private final View[] views;
        private long throttleMs = THROTTLE_MS;

        Binder(View[] views) {
            this.views = views;
        }

        public Binder throttle(long ms) {
            throttleMs = ms;
            return this;
        }

        public Disposable subscribe(OnClickCallback callback) {
            CompositeDisposable disposables = new CompositeDisposable();
            for (View view : views) {
                if (view != null) {
                    disposables.add(RxView.clicks(view).throttleFirst(throttleMs, TimeUnit.MILLISECONDS)
                            .subscribe(o -> callback.onClick(view), Functions.ERROR_CONSUMER));
                }
            }
            return disposables;
        }
    }
}
