package unnamed;

/** An action run later by AppFragment.postAction. */
public interface HostCallback {
    void invoke(AppFragment fragment);
}
