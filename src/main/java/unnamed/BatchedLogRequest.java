/*
 * Holds a batch of log requests, which subclasses supply through getLogRequests.
 */
package unnamed;

import java.util.List;

public abstract class BatchedLogRequest {
    public abstract List<LogRequest> getLogRequests();
}
