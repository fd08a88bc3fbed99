/*
 * Keeps a sliding window of weighted values and answers weighted quantile queries over it. After
 * each add, the total weight is cut back to maxWeight, oldest entries first. The list is re-sorted
 * lazily, because add needs insertion order to find the oldest entry and quantile needs mean
 * order; sortOrder records the current order. Up to five evicted centroids are pooled for reuse.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public class Digest {
    public static final int SORT_BY_MEAN;

    static {
        SORT_BY_MEAN = 0;
    }

    public final Centroid[] recycledCentroids;

    public final int maxWeight;

    public final ArrayList<Centroid> centroids;

    public int totalWeight;

    public int recycledCount;

    // 0: sorted by mean, 1: sorted by index, -1: unsorted
    public int sortOrder;

    public int nextIndex;

    public static class Centroid {
        public int index;
        public int weight;
        public float mean;

        public Centroid() {
        }
    }

    public Digest(int maxWeight) {
        this.maxWeight = maxWeight;
        this.recycledCentroids = new Centroid[5];
        this.centroids = new ArrayList<>();
        this.sortOrder = -1;
    }

    /**
     * Walks the centroids in mean order and returns the first mean at which the cumulative weight
     * reaches fraction × totalWeight. Example: means 1, 2, 3 each with weight 2 and fraction 0.5
     * give a target of 3; the cumulative weights are 2 and then 4, so 2 is returned.
     */
    public float quantile(float fraction) {
        if (this.sortOrder != 0) {
            Collections.sort(this.centroids, CentroidMeanComparator.INSTANCE);
            this.sortOrder = 0;
        }
        float targetWeight = fraction * this.totalWeight;
        int accumulatedWeight = 0;
        for (int i = 0; i < this.centroids.size(); i++) {
            Centroid centroid = this.centroids.get(i);
            accumulatedWeight += centroid.weight;
            if (accumulatedWeight >= targetWeight) {
                return centroid.mean;
            }
        }
        ArrayList<Centroid> list = this.centroids;
        // This is reached only if the target is never met, for example when fraction is above 1.
        // An empty digest gives NaN.
        return list.isEmpty() ? Float.NaN : list.get(list.size() - 1).mean;
    }

    public void add(int weight, float mean) {
        // Index order puts the oldest centroid at position 0, which makes it the eviction
        // candidate.
        if (this.sortOrder != 1) {
            Collections.sort(this.centroids, CentroidIndexComparator.INSTANCE);
            this.sortOrder = 1;
        }
        Centroid centroid;
        int count = this.recycledCount;
        if (count > 0) {
            this.recycledCount = count - 1;
            centroid = this.recycledCentroids[count - 1];
        } else {
            centroid = new Centroid();
        }
        centroid.index = this.nextIndex;
        centroid.weight = weight;
        centroid.mean = mean;
        this.nextIndex++;
        this.centroids.add(centroid);
        this.totalWeight += weight;
        // Example: with max 10, adding weight 5 to a total of 8 gives 13. The oldest centroid,
        // with weight 2, is removed (total 11). The next one, with weight 4, is cut to 3, which
        // brings the total to 10.
        while (true) {
            int total = this.totalWeight;
            int max = this.maxWeight;
            if (total > max) {
                int excess = total - max;
                Centroid oldest = this.centroids.get(0);
                int oldestWeight = oldest.weight;
                if (oldestWeight <= excess) {
                    this.totalWeight -= oldestWeight;
                    this.centroids.remove(0);
                    int recycled = this.recycledCount;
                    // Once the pool holds five centroids, further evicted ones are not kept.
                    if (recycled < 5) {
                        Centroid[] pool = this.recycledCentroids;
                        this.recycledCount = recycled + 1;
                        pool[recycled] = oldest;
                    }
                } else {
                    oldest.weight = oldestWeight - excess;
                    this.totalWeight -= excess;
                }
            } else {
                return;
            }
        }
    }
}
