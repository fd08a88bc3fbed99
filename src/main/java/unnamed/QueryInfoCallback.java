/*
 * Turns the ad SDK's query-info outcome into a stored value plus a notification.
 */
package unnamed;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class QueryInfoCallback extends QueryInfoGenerationCallback {

    public QueryCompletionListener listener;
    public QueryInfoHolder holder;

    public QueryInfoCallback(QueryInfoHolder holder, QueryCompletionListener listener) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public void onFailure(String error) {
        // The outcome is written into the holder before the listener runs, so onQueryComplete can
        // read error or queryInfo from the holder.
        holder.error = error;
        listener.onQueryComplete();
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        holder.queryInfo = queryInfo;
        listener.onQueryComplete();
    }
}
