// Stand-in for the ad SDK's signal-collection completion callback.
package unnamed;

public interface QueryCompletionListener {
    void onQueryComplete();
}
