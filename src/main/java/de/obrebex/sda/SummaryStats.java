/*
 * Computes the min, first quartile, mean, median, third quartile and max of a vector, each rounded
 * to two decimals, plus counts of values below 0.05 and at or above 0.05.
 */
package de.obrebex.sda;

import org.apache.commons.math.MathException;
import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

/**
 * This class calculates the summary statistics for a given vector.
 * 
 */
public class SummaryStats {
	
	public double[] SummaryStats(double[] x) throws MathException {
		double [] y = new double[10];
		
		int m = x.length;
		int i05 = 0;
		int e05 = 0;

		DescriptiveStatistics SumStatDesStat = DescriptiveStatistics
				.newInstance();
		for (int i = 0; i < m; i++) {
			SumStatDesStat.addValue(x[i]);
			// NaN fails both tests, so it is counted in neither slot; slots 8 and 9 of the result
			// stay 0.
			if(x[i]<0.05){i05++;};
			if(x[i]>=0.05){e05++;};
		}
		
		// Rounds to two decimals: 0.125 becomes 12.5, Math.round gives 13, and the result is 0.13.
		y[0] = Math.round((SumStatDesStat.getMin())*100.0)/100.0;
		y[1] = Math.round((SumStatDesStat.getPercentile(25))*100.0)/100.0;
		y[2] = Math.round((SumStatDesStat.getMean())*100.0)/100.0;
		y[3] = Math.round((SumStatDesStat.getPercentile(50))*100.0)/100.0;
		y[4] = Math.round((SumStatDesStat.getPercentile(75))*100.0)/100.0;
		y[5] = Math.round((SumStatDesStat.getMax())*100.0)/100.0;
		y[6] = i05;
		y[7] = e05;
		
		
		return y;
		
	}
	
}
