// Stand-in for Firebase's HeartBeatInfoStorage.
package unnamed;

import java.util.List;

public interface HeartbeatStorage {
    List<HeartbeatResult> getAllHeartbeats();

    void deleteAllHeartbeats();
}
