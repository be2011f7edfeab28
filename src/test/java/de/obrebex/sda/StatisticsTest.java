/*
 * Checks the numeric helpers behind the analyses against values worked out by hand. They cover
 * ranking and sorting with ties and NaN, FDR and FWER adjustment, the noncentral t and beta
 * distributions, log-gamma, covariance, confidence intervals of ratios, NaN removal and summary
 * statistics. Each test builds its helper directly, with no window, and compares results within a
 * stated tolerance.
 */
package de.obrebex.sda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules that the analyses rest on: ranks, adjustments, distributions and intervals. */
public class StatisticsTest {

    /**
     * Shorthand for missing values in the expected arrays.
     */
    static final double NaN = Double.NaN;
    /** Normal quantiles at 0.975 and 0.9875. */
    static final double Z975 = 1.959963985, Z9875 = 2.241402728;

    @Test
    public void rankingWithTiesAndMissingValues() {
        OrderStatistics o = new OrderStatistics();
        // Ranks are 0-based positions in ascending order, so 3, the largest, gets rank 2.
        assertArrayEquals(new double[] { 2, 0, 1 }, o.Ranking(new double[] { 3, 1, 2 }), 0);
        // Equal values still get distinct ranks; here the earlier one ranks higher.
        assertArrayEquals(new double[] { 1, 0 }, o.Ranking(new double[] { 5, 5 }), 0);
        // a missing value ranks after the others, so Sort puts it last
        assertArrayEquals(new double[] { 1, 2, 0 }, o.Ranking(new double[] { 2, NaN, 1 }), 0);
        assertArrayEquals(new double[] { 1, 2, NaN }, o.Sort(new double[] { 2, NaN, 1 }), 0);
        // RankingWithNaN leaves NaN's rank as NaN and ranks the rest from 0.
        assertArrayEquals(new double[] { 1, NaN, 0 }, o.RankingWithNaN(new double[] { 2, NaN, 1 }), 0);
        assertArrayEquals(new double[] { 1, NaN, 0 }, new Ranking().Ranking(new double[] { 2, NaN, 1 }), 0);
        // RankingInv ranks in descending order, so 3 gets 0.
        assertArrayEquals(new double[] { 0, 2, 1 }, o.RankingInv(new double[] { 3, 1, 2 }), 0);
        // Descending: 0.04 gets 0, 0.03 gets 1, 0.01 gets 2 and 0.005 gets 3.
        assertArrayEquals(new double[] { 2, 0, 1, 3 }, o.RankingWithNaNInv(new double[] { 0.01, 0.04, 0.03, 0.005 }), 0);
        assertArrayEquals(new double[] { 0, NaN, 1 }, o.RankingWithNaNInv(new double[] { 0.2, NaN, 0.1 }), 0);
    }

    @Test
    public void falseDiscoveryRateStepsUp() {
        // sorted 0.01, 0.02, 0.04 with 3 tests give 0.03, 0.03, 0.04; a missing p-value stays missing
        assertArrayEquals(new double[] { 0.04, NaN, 0.03, 0.03 }, new multTest().FDR(new double[] { 0.04, NaN, 0.01, 0.02 }), 1e-12);
    }

    @Test
    public void familyWiseErrorRateCountsEveryPValue() {
        double[] p = { 0, 0.00466, 0.02, 0.2, 0.6, NaN };
        // Each p-value is multiplied by the 5 non-missing values and capped at 1. So 0.00466 gives
        // 0.0233, 0.02 gives 0.1, and 0.2 and 0.6 give 1; NaN is not counted.
        assertArrayEquals(new double[] { 0, 0.0233, 0.1, 1, 1, NaN }, new multTest().FWER(p), 1e-12);
    }

    @Test
    public void noncentralTDistribution() throws Exception {
        NCT nct = new NCT();
        assertEquals(0.807611, nct.NCT(2.0, 10, 1.0), 1e-5);
        assertEquals(0.082444, nct.NCT(-1.0, 5, 0.5), 1e-5);
        // at T = 0 the probability below zero: Phi(-delta)
        assertEquals(0.158655, nct.NCT(0, 10, 1.0), 1e-6);
        // delta 12 needs more than 100 terms; below zero the result is complemented
        assertEquals(0.362868, nct.NCT(-13, 20, -12), 1e-3);
        // BETAI(1, 1, x) is the uniform distribution function, so it gives 0.5 at 0.5.
        assertEquals(0.5, new Beta().BETAI(1, 1, 0.5), 1e-12);
    }

    @Test
    public void logGamma() {
        Gamma g = new Gamma();
        // Gamma(1) = 1, Gamma(5) = 4! = 24 and Gamma(0.5) = sqrt(pi).
        assertEquals(0.0, g.logGamma(1), 1e-9);
        assertEquals(Math.log(24), g.logGamma(5), 1e-9);
        assertEquals(0.5 * Math.log(Math.PI), g.logGamma(0.5), 1e-9);
    }

    @Test
    public void covarianceMatrixOfRows() {
        CovMatrix c = new CovMatrix();
        // The covariance divides by n - 1. With means 2 and 4, the products (-1)(-2) and (1)(2)
        // sum to 4, and 4 / 1 = 4.
        assertEquals(4.0, c.Covariance(new double[] { 1, 3 }, new double[] { 2, 6 }), 1e-12);
        // Each input row is one variable: {1,2,3} has variance 1, {2,4,6} variance 4, and their
        // covariance is 2.
        double[][] cov = c.CovMatrix(new double[][] { { 1, 2, 3 }, { 2, 4, 6 } }, 3, 2);
        assertArrayEquals(new double[] { 1, 2 }, cov[0], 1e-12);
        assertArrayEquals(new double[] { 2, 4 }, cov[1], 1e-12);
    }

    @Test
    public void pairedIntervalOfTheRatios() throws Exception {
        ConfidenceInterval ci = new ConfidenceInterval();
        // ratios 2, 4, 4: log mean 5 ln2 / 3, log variance ln2^2 / 3
        double mu = 5 * Math.log(2) / 3, s2 = Math.log(2) * Math.log(2) / 3, half = Z975 * Math.sqrt(s2 / 3 + s2 * s2 / 4);
        // The middle value is 10/3, the mean of the ratios 2, 4 and 4. With n = 3 the limits are
        // exp(mu + s2/2 ± z·sqrt(s2/n + s2²/(2(n−1)))).
        double[] up = ci.ConfidenceIntervalPaired(new double[] { 2, 4, 8 }, new double[] { 1, 1, 2 }, 0.95);
        assertArrayEquals(new double[] { Math.exp(mu + s2 / 2 - half), 10 / 3.0, Math.exp(mu + s2 / 2 + half) }, up, 1e-6);
        // a ratio below 1 is shown as -1/ratio
        double[] down = ci.ConfidenceIntervalPaired(new double[] { 1, 1, 2 }, new double[] { 2, 4, 8 }, 0.95);
        assertEquals(-3.0, down[1], 1e-9);
        assertEquals(-1 / Math.exp(-mu + s2 / 2 - half), down[0], 1e-6);
    }

    @Test
    public void independentIntervalSpansTheBoxOfBothSamples() throws Exception {
        // equal samples: the box runs from L/U to U/L of one sample's limits, around a ratio of 1
        double[] treatment = { 0, 1 }, control = { 0, 1 };
        // Each sample {0, 1} has sample variance 0.5, so the log half width is z·sqrt(0.5/2 +
        // 0.5²/2). The box of equal samples spans exp of twice that.
        double[] limits = new ConfidenceInterval().ConfidenceIntervalIndependent(treatment, control, 0.95);
        double width = Math.exp(2 * Z9875 * Math.sqrt(0.5 / 2 + 0.25 / 2));
        assertArrayEquals(new double[] { -width, 1, width }, limits, 1e-5);
        // The input arrays are exponentiated in place, so treatment now holds e^0 and e^1.
        assertArrayEquals("samples are returned as intensities", new double[] { 1, Math.E }, treatment, 1e-12);
    }

    @Test
    public void independentIntervalIIFromTheLogRatioEstimate() throws Exception {
        // maximum-likelihood variances 0.25 and 0.09; the mean's variance is var/n, the half variance's var^2/(2n)
        double[] limits = new ConfidenceInterval().ConfidenceIntervalIndependentII(new double[] { 0, 1 }, new double[] { 1, 1.6 }, 0.95);
        // The means 0.5 and 1.3 differ by -0.8, and half the variance difference adds 0.08, so phi
        // is -0.72.
        double phi = 0.5 - 1.3 + 0.5 * (0.25 - 0.09);
        double tau = Math.sqrt(0.25 / 2 + 0.25 * 0.25 / 4 + 0.09 / 2 + 0.09 * 0.09 / 4);
        // The point estimate is the ratio of mean intensities, (1+e)/(e+e^1.6). It is below 1, so
        // it is reported as -1/ratio, and the lower limit is flipped the same way.
        double ratio = (1 + Math.E) / (Math.E + Math.exp(1.6));
        assertArrayEquals(new double[] { -1 / Math.exp(phi - Z975 * tau), -1 / ratio, Math.exp(phi + Z975 * tau) }, limits, 1e-6);
    }

    @Test
    public void nanRemoverKeepsEveryNumber() {
        // Only NaN is dropped; infinity, zero and negative values keep their order.
        assertArrayEquals(new double[] { 1, -2, 0, Double.POSITIVE_INFINITY },
                new NaNRemover().NaNRemover(new double[] { 1, NaN, -2, 0, Double.POSITIVE_INFINITY }), 0);
    }

    @Test
    public void summaryStatsRoundAndCountBelowFivePercent() throws Exception {
        double[] y = new SummaryStats().SummaryStats(new double[] { 0.01, 0.02, 0.04, 0.5, 1.0 });
        // The mean 1.57/5 = 0.314 is rounded to 0.31, the quartiles fall at 0.02 and 0.75, and 3
        // values lie below 0.05.
        assertArrayEquals(new double[] { 0.01, 0.02, 0.31, 0.04, 0.75, 1.0, 3, 2, 0, 0 }, y, 1e-12);
    }
}
