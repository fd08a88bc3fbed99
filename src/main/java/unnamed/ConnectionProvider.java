package unnamed;

/** An open helper that wraps another one. */
public interface ConnectionProvider {
    DatabaseHandle getDelegate();
}
