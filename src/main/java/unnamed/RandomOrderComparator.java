package unnamed;

import java.util.Comparator;
import java.util.Random;

/**
 * Sort random
 */
public final class RandomOrderComparator implements Comparator {

    private Random random = new Random();

    @Override
    public final int compare(Object lhs, Object rhs) {
        return random.nextInt(3) - 1;
    }

}
