/*
 * Maps a points total to an IQ value with a piecewise linear table, and an IQ value to a
 * percentage figure in three bands.
 */
package galteria.iq_test.util;

public class IQGenerator {

    private IQGenerator() {

    }

    /**
     * Example: 2500 points fall in the second band, 0.04*2500+20 = 120; totals above 4225 give -1.
     */
    public static final int calculateIQFromScore(int points) {
        if (points < 2000) {
            return (int) (0.02 * points + 60);
        } else if (points < 2750) {
            return (int) (0.04 * points + 20);
        } else if (points < 3500) {
            return (int) (0.02 * points + 75);
        } else if (points < 3750) {
            return (int) (0.04 * points);
        } else if (points < 4000) {
            return (int) (0.2 * points - 600);
        } else if (points <= 4225) {
            return (int) (4.0/9 * points - 1577.7777777777778);
        }
        return -1;
    }

    /**
     * Example: iq 110 gives 120-110+30 = 40; any iq of 140 or more gives 1.
     */
    public static final int calculatePercentageFromIQ(int iq) {
        if (iq < 100) {
            return 100 - iq + 50;
        } else if (iq < 120) {
            return 120 - iq + 30;
        } else if (iq < 140) {
            return 140 - iq + 5;
        }
        return 1;
    }
}
