// Stand-in for ExoPlayer SlidingPercentile's by-value comparator.
package unnamed;

import java.util.Comparator;

public final class CentroidMeanComparator implements Comparator<Digest.Centroid> {
    public static final CentroidMeanComparator INSTANCE = new CentroidMeanComparator();

    @Override
    public int compare(Digest.Centroid a, Digest.Centroid b) {
        return Float.compare(a.mean, b.mean);
    }
}
