// Stand-in for ExoPlayer SlidingPercentile's by-index comparator.
package unnamed;

import java.util.Comparator;

public final class CentroidIndexComparator implements Comparator<Digest.Centroid> {
    public static final CentroidIndexComparator INSTANCE = new CentroidIndexComparator();

    @Override
    public int compare(Digest.Centroid a, Digest.Centroid b) {
        return Integer.compare(a.index, b.index);
    }
}
