package de.obrebex.sda;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The library calls that no program makes. */
public class LibraryCallsTest {

    @Test
    public void ratioStatisticsOfThreeRatios() throws Exception {
        RatioStatistics r = new RatioStatistics(new double[] { 1, 2, 4 }, 0.95);
        assertEquals(7 / 3.0, r.getMuPeptideRatios(), 1e-12);
        assertEquals(2.0, r.getMedPeptideRatios(), 1e-12);
        // sample variance 7/3, so 100 * sqrt(7/3) / (7/3)
        assertEquals(100 * Math.sqrt(7 / 3.0) / (7 / 3.0), r.getPercentDeviation(), 1e-9);
        // logs 0, ln 2, ln 4: t = sqrt(3) with 2 degrees of freedom, p = 1 - sqrt(3/5)
        assertEquals(1 - Math.sqrt(0.6), r.getPValue(), 1e-6);
        double mu = Math.log(2), s2 = mu * mu, half = 1.959964 * Math.sqrt(s2 / 3 + s2 * s2 / 4);
        assertEquals(Math.exp(mu + s2 / 2 - half), r.getLowerBound(), 1e-5);
        assertEquals(Math.exp(mu + s2 / 2 + half), r.getUpperBound(), 1e-4);
        // Qn: smallest of the distances 1, 3, 2; Sn: median of the medians 1, 1, 2
        assertEquals(2.2219, r.getQn(), 1e-12);
        assertEquals(1.1926, r.getSn(), 1e-12);
    }

    @Test
    public void correlationAndDistanceUseThePairsThatCount() {
        // the fourth pair has a zero, the fifth a missing value: the other three lie on a line
        double[] a = { 1, 2, 3, 4, Double.NaN };
        double[] b = { 2, 4, 6, 0, 5 };
        Correlations c = new Correlations();
        assertEquals(1.0, c.Correlations(a, b), 1e-12);
        assertEquals(-1.0, c.Correlations(a, new double[] { 6, 4, 2, 0, 5 }), 1e-12);
        assertEquals(Math.sqrt(1 + 4 + 9), c.Euclid(a, b), 1e-12);
    }
}
