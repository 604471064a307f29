/*
 * Checks the two IQGenerator conversions at fixed points: score to IQ at the edges of the bands,
 * and IQ to the percentage calculatePercentageFromIQ returns.
 */
package galteria.iq_test;

import org.junit.Test;

import galteria.iq_test.util.IQGenerator;

import static org.junit.Assert.assertEquals;

public class IQGeneratorTest {

    @Test
    public void scoreToIqAndIqToTheBestShareAtEachBand() {
        // Each pair is {score, expected IQ}; a score of 4226 is expected to give -1.
        int[][] iqByScore = {{0, 60}, {1999, 99}, {2000, 100}, {2750, 130}, {3499, 144}, {3750, 150},
                {3999, 199}, {4100, 244}, {4226, -1}};
        for (int[] pair : iqByScore) {
            assertEquals("score " + pair[0], pair[1], IQGenerator.calculateIQFromScore(pair[0]));
        }
        int[][] shareByIq = {{60, 90}, {99, 51}, {100, 50}, {119, 31}, {120, 25}, {139, 6}, {140, 1}};
        for (int[] pair : shareByIq) {
            assertEquals("IQ " + pair[0], pair[1], IQGenerator.calculatePercentageFromIQ(pair[0]));
        }
    }
}
