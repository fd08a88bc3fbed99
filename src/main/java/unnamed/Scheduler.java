/*
 * Contract for a scheduler that accepts work specs, reports whether its scheduling slots are
 * limited, and cancels work by id.
 */
package unnamed;

public interface Scheduler {
    void schedule(WorkSpec... specs);

    boolean hasLimitedSchedulingSlots();

    void cancel(String id);
}
