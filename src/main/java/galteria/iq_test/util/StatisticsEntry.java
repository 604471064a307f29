package galteria.iq_test.util;

/**
 * One statistics row: a label in two parts and its value.
 */
public class StatisticsEntry {
    public StatisticsEntry(String first, String second, int value) {
        this.first  = first;
        this.second = second;
        this.value  = value;
    }

    public String first;
    public String second;
    public int    value;
}
