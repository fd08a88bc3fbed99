/*
 * Declares abstract accessors for a title and for long start and end times, which subclasses must
 * supply.
 */
package unnamed;

public abstract class TrackInfo {

    public abstract long getEndTime();

    public abstract String getTitle();

    public abstract long getStartTime();
}
