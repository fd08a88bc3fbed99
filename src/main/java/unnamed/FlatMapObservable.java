package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class FlatMapObservable<T, R> extends BaseObservable<R> {

    public final T source;

    public final Mapper<? super T, ? extends ObservableSource<? extends R>> mapper;

    public FlatMapObservable(T source,
                             Mapper<? super T, ? extends ObservableSource<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    /**
     * The mapper runs once per subscription, against the single stored source value.
     */
    @Override
    public void subscribeActual(Observer<? super R> s) {
        ObservableSource<? extends R> other;

        // A throwing mapper or a null result still gets onSubscribe before onError, because no
        // other signal may come first.
        try {
            Object obj = mapper.apply(source);
            Objects.requireNonNull(obj, "The mapper returned a null ObservableSource");
            @SuppressWarnings("unchecked")
            ObservableSource<? extends R> o = (ObservableSource<? extends R>)obj;
            other = o;
        } catch (Throwable e) {
            s.onSubscribe(EmptyDisposable.INSTANCE);
            s.onError(e);
            return;
        }

        // A Callable source is read at once. A null value completes empty, and any other value
        // goes through ScalarEmitter.
        if (other instanceof Callable) {
            R u;

            try {
                @SuppressWarnings("unchecked")
                Callable<R> callable = (Callable<R>)other;
                u = callable.call();
            } catch (Throwable ex) {
                // Fatal errors are rethrown here instead of being delivered to the observer.
                Logger.throwIfFatal(ex);
                s.onSubscribe(EmptyDisposable.INSTANCE);
                s.onError(ex);
                return;
            }

            if (u == null) {
                s.onSubscribe(EmptyDisposable.INSTANCE);
                s.onComplete();
                return;
            }

            ScalarEmitter<R> sds = new ScalarEmitter<R>(s, u);
            // The emitter is handed to the observer before it runs, so the observer holds it
            // before any value arrives.
            s.onSubscribe(sds);

            sds.run();
        } else {
            other.subscribe(s);
        }
    }
}
