/*
 * Comparator for shuffling by sort: each element draws a random double the first time it is
 * compared and keeps it in the map, so one sort sees a consistent order.
 */
package unnamed;

import java.util.Comparator;

public final class RandomComparator implements Comparator {

    private java.util.Random random = new java.util.Random();

    // each element keeps the random key it drew first, so that all comparisons agree
    private java.util.Map<Object, Double> keys = new java.util.HashMap<Object, Double>();

    @Override public final int compare(Object lhs, Object rhs) {
        return Double.compare(key(lhs), key(rhs));
    }

    /**
     * Elements equal by equals and hashCode share one key and compare as 0, and map entries build
     * up across every sort that uses the same instance.
     */
    private double key(Object element) {
        Double key = keys.get(element);
        if (key == null) {
            key = random.nextDouble();
            keys.put(element, key);
        }
        return key;
    }

}
