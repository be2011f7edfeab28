/*
 * Summarizes peptide ratios in one constructor call: mean, median, percent deviation, a t-test
 * p-value, a confidence interval from the log ratios, and the Qn and Sn robust scale estimates,
 * which the getters return. With no ratios every value is 0; with one ratio only mean and median
 * are set, to that ratio.
 */
package de.obrebex.sda;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.NormalDistributionImpl;
import org.apache.commons.math.stat.descriptive.moment.Mean;
import org.apache.commons.math.stat.descriptive.moment.Variance;
import org.apache.commons.math.stat.descriptive.rank.Median;
import org.apache.commons.math.stat.inference.TTestImpl;

public class RatioStatistics {
	
	private double muPeptideRatios;
	private double medPeptideRatios;
	private double percentDeviation;
	private double lowerBound;
	private double upperBound;
	private double pValue;
	private double qn;
	private double sn;
	
	public RatioStatistics (double[] peptideRatios, double significanceLevel) throws MathException {
		
		Mean mu = new Mean();
		Median med = new Median();
		Variance sigma2 = new Variance();

		TTestImpl TTest = new TTestImpl();
		NormalDistributionImpl quantilesPeptideRatios = new NormalDistributionImpl(0,1);
		
		int n = peptideRatios.length;
		// significanceLevel acts as the coverage: 0.95 gives ErrorLevel 0.05 and the 0.975 normal
		// quantile, about 1.96.
		double ErrorLevel = 1 - significanceLevel;
		double sigma2PeptideRatios = 0;
		percentDeviation = 0.0;
		pValue  = 0.0;
		lowerBound = 0.0;
		upperBound = 0.0;
		if (n > 0) {
			muPeptideRatios = peptideRatios[0];
			medPeptideRatios = peptideRatios[0];
		}
		else {
			muPeptideRatios = 0.0;
			medPeptideRatios = 0.0;
		}
		if (n > 1) {
			muPeptideRatios = mu.evaluate(peptideRatios);
			medPeptideRatios = med.evaluate(peptideRatios);
			sigma2PeptideRatios = sigma2.evaluate(peptideRatios);
			// The sample standard deviation divided by the mean, times 100.
			percentDeviation = Math.sqrt(sigma2PeptideRatios)*100/muPeptideRatios;
			double[] logPeptideRatios = new double[n];
			for (int i=0; i < n; i++) {
				// Math.log gives NaN for negative ratios and negative infinity for 0, which then
				// flow into the p-value and bounds.
				logPeptideRatios[i] = Math.log(peptideRatios[i]);
			}
			
			// Two-sided test of whether the mean log ratio differs from 0, that is, whether the
			// ratio differs from 1.
			pValue  = TTest.tTest(0, logPeptideRatios);
			double mulogPeptideRatios = mu.evaluate(logPeptideRatios);
			double sigma2logPeptideRatios = sigma2.evaluate(logPeptideRatios);

			// Bounds around exp(mean + variance/2) of the logs, with a standard error combining
			// variance/n and variance^2/(2(n-1)).
			lowerBound = Math.exp(mulogPeptideRatios + sigma2logPeptideRatios/2 
					- quantilesPeptideRatios.inverseCumulativeProbability(1-ErrorLevel/2) 
                    * Math.sqrt(sigma2logPeptideRatios/n + Math.pow(sigma2logPeptideRatios,2)/(2*(n - 1))));
			upperBound = Math.exp(mulogPeptideRatios + sigma2logPeptideRatios/2 
					+ quantilesPeptideRatios.inverseCumulativeProbability(1-ErrorLevel/2) 
                    * Math.sqrt(sigma2logPeptideRatios/n + Math.pow(sigma2logPeptideRatios,2)/(2*(n - 1))));
            
            qn = calcQn(peptideRatios);
            sn = calcSn(peptideRatios);
		}
	}
	
	public double getMuPeptideRatios() {
		return muPeptideRatios;
	}
	
	public double getMedPeptideRatios() {
		return medPeptideRatios;
	}
	
	public double getPercentDeviation() {
		return percentDeviation;
	}
	
	public double getLowerBound() {
		return lowerBound;
	}
	
	public double getUpperBound() {
		return upperBound;
	}
	
	public double getPValue() {
		return pValue;
	}

    // Qn scale estimator: scaled k-th smallest pairwise distance
    private double calcQn(double[] x) {
        final int n = x.length;
        final double d = 2.2219;

        int h = n/2 + 1;
        // For x = [1,2,4,8]: h = 3 and k = 3, the six distances sort to [1,2,3,4,6,7], so Qn =
        // 2.2219 * 3. For n >= 2, h <= n, so k never exceeds the number of pairs.
        int k = h*(h - 1)/2;

        ArrayList<Double> work = new ArrayList<Double>(n*(n - 1)/2);

        for (int j=0; j<n; j++) {
            for(int i=0; i<j; i++) {
                work.add(new Double(Math.abs(x[i] - x[j])));
            }
        }

        Collections.sort(work);

        return d*(work.get(k - 1)).doubleValue();
    }

    public double getQn() {
        return qn;
    }

    // Sn scale estimator: scaled median of per-point median distances
    double calcSn(double[] x) {
        final int n = x.length;
        final double c = 1.1926;

        double[] work = new double[n];
        double[] medians = new double[n];

        for (int j = 0; j < n; j++) {
            work = new double[n];

            for (int i=0; i < n; i++) {
                work[i] = Math.abs(x[i] - x[j]);
            }

            Arrays.sort(work);

            // Each point's distance list includes its own 0; index n/2 takes the upper middle, and
            // the median of medians takes the lower middle. For x = [1,2,4,8] the medians are
            // [3,2,3,6], sorted [2,3,3,6], so Sn = 1.1926 * 3.
            int h = work.length/2;
            medians[j] = work[h];
        }

        Arrays.sort(medians);

        return c*medians[(medians.length+1)/2-1];
    }

    public double getSn() {
        return sn;
    }

}
