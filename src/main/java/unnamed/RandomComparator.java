package unnamed;

import java.util.Comparator;

public final class RandomComparator implements Comparator {

    private java.util.Random random = new java.util.Random();

    @Override public final int compare(Object lhs, Object rhs) {
        return random.nextInt(3) - 1;
    }

}
