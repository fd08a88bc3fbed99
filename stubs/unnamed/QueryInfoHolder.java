// Stand-in for the ad SDK's signal holder: the query info or the error it got.
package unnamed;

import com.google.android.gms.ads.query.QueryInfo;

public class QueryInfoHolder {
    public String error;
    public QueryInfo queryInfo;
}
