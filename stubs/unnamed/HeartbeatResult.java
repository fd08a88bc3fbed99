// Stand-in for Firebase's HeartBeatResult.
package unnamed;

import java.util.List;

public interface HeartbeatResult {
    String getUserAgent();

    List<String> getUsedDates();
}
