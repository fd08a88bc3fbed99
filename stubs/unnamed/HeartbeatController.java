// Stand-in for Firebase's DefaultHeartBeatController: the heartbeat store it hands out.
package unnamed;

import java.util.function.Supplier;

public class HeartbeatController {
    public Supplier<HeartbeatStorage> storageProvider;
}
