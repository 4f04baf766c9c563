/*
 * Delegates every comparison to one RandomComparator, so its random order stays consistent for the
 * life of this instance.
 */
package unnamed;

import java.util.Comparator;

/**
 * Sort random
 */
public final class RandomOrderComparator implements Comparator {

    private RandomComparator random = new RandomComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        return random.compare(lhs, rhs);
    }

}
