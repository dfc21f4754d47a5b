/*
 * Mutable holder for two ints, each with a getter and a setter; a field that a constructor does
 * not set keeps Java's default of 0.
 */
package unnamed;

public class IntPair {
    private int first;
    private int second;

    public IntPair() {
    }

    public IntPair( int _first ) {
        first = _first;
    }

    public  IntPair(int _first, int _second) {
        first = _first;
        second = _second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int _first) {
        first = _first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int _second) {
        second = _second;
    }
}
