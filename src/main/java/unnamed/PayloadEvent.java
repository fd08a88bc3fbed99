/*
 * An event value with a payload and a priority but no code: getCode always returns null. The
 * constructor rejects a null payload or priority, so equals and hashCode can call them freely.
 */
package unnamed;

public final class PayloadEvent<T> extends Event<T> {
    public final T payload;
    public final Priority priority;


    @Override
    public Integer getCode() {
        return null;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    /**
     * The code argument is not stored; whatever is passed, the event reports no code.
     */
    public PayloadEvent(Integer code, T payload, Priority priority) {

        if (payload == null) {
            throw new NullPointerException("Null payload");
        } else {
            this.payload = payload;
            if (priority == null) {
                throw new NullPointerException("Null priority");
            } else {
                this.priority = priority;
            }
        }
    }

    @Override
    public String toString() {
        return "Event{code=" + null + ", payload=" + payload + ", priority=" + priority + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Event)) {
            return false;
        } else {
            Event event = (Event) obj;
            // Equal to any Event with a null code and equal payload and priority, even an instance
            // of another subclass.
            return (event.getCode() == null) && payload.equals(event.getPayload()) && priority.equals(event.getPriority());
        }
    }

    @Override
    public int hashCode() {
        // Combines the payload and priority hashes with fixed constants, so equal events as
        // defined above get equal hashes.
        return ((1000003 * (0xd5009d89 ^ payload.hashCode())) ^ priority.hashCode());
    }
}
