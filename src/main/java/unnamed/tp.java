package unnamed;

public interface tp extends xl {
    rp getSavedStateRegistry();
}
