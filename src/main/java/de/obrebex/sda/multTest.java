package de.obrebex.sda;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

/**
 * The Class multTest performs multiple testing over the given (not yet
 * adjusted) p-value vector.
 * 
 */
class multTest {

	/**
	 * 0/0 in double arithmetic yields NaN.
	 */
	public static final double NaN = 0d / 0d;

	/**
	 * Multiple testes the vector of non adjusted differential protein p-values
	 * using the algorithm of benjamini and hochberg (1995) for FDR testing.
	 * Benjamini and Hochberg (1995) defined the FDR as:
	 * 
	 * FDR = ( m_0/m ) * q <= q
	 * 
	 * where m_0 = number of proteins that are non-differential and m =
	 * total number of proteins. q = p_(r) * m / r <= q where r is the rank of
	 * the unadjusted p-values (with r = 1 for the smallest and r = m for the
	 * largest p-value).
	 * 
	 * @param unadjustedpvalues
	 *            the unadjusted pvalues
	 * @return the adjusted pvalues
	 */
	double[] FDR(double[] unadjustedpvalues) {

		// getting the number of compares M
		int m = unadjustedpvalues.length;

		// Ranking The JTestPValues
		OrderStatistics multRanking = new OrderStatistics();

		double[] RankingPVals = multRanking.RankingWithNaN(unadjustedpvalues);

		double[] RowIndex = new double[m];
		double[] OrderedRows = new double[m];

		DescriptiveStatistics helpvector = DescriptiveStatistics.newInstance();

		for (int j = 0; j < m; j++) {
			RowIndex[j] = j;
			helpvector.addValue(RankingPVals[j]);
		}

		double u = helpvector.getMax();

		for (int j = 0; j < m; j++) {
			// This is false only for NaN. A NaN rank is replaced with a rank past the current
			// maximum, so missing p-values sort last.
			if (Math.abs(RankingPVals[j]) >= 0) {
				RankingPVals[j] = RankingPVals[j];
			} else {
				u = u + 1;
				RankingPVals[j] = u;
			}
		}

		double[] OrderedPVals = new double[m];
		int rankindex;
		double m2 = 0;

		for (int j = 0; j < m; j++) {
			// Ranks are used as array indices, so they must be distinct integers in 0..m-1.
			rankindex = (int) RankingPVals[j];
			OrderedPVals[rankindex] = unadjustedpvalues[j];
			OrderedRows[rankindex] = RowIndex[j];

			// Counts non-NaN p-values; NaN fails the comparison.
			if (unadjustedpvalues[j] >= 0) {
				m2++;
			}
		}

		// Remove NaN from OrderedPvals
		double[] OrderedPVals2 = new double[(int) m2];
		NaNRemover FDRNaNRemover = new NaNRemover();

		OrderedPVals2 = FDRNaNRemover.NaNRemover(OrderedPVals);

		int k;

		double[] adjustedpvalues = new double[m];
		double[] adjustedpvalues2 = new double[m];

		// Step-up adjustment: the minimum over k>=j of min(m2/(k+1)*p_k, 1). For example, sorted p
		// 0.01, 0.02, 0.04 with m2=3 give 0.03, 0.03, 0.04.
		for (int j = 0; j < m2; j++) {

			helpvector.clear();

			for (k = j; k < m2; k++) {

				helpvector.addValue(Math.min(m2 / (k + 1) * OrderedPVals2[k],
						1));
			}

			adjustedpvalues[j] = helpvector.getMin();
		}

		// adding missing data points again
		for (int j = (int) m2; j < m; j++) {
			adjustedpvalues[j] = NaN;
		}

		int h = 0;

		// Restores the original input order using the row each rank came from.
		for (int j = 0; j < m; j++) {
			h = (int) OrderedRows[j];
			adjustedpvalues2[h] = adjustedpvalues[j];
		}

		return adjustedpvalues2;

	}

	/**
	 * Multiplies each p-value by m2, capped at 1. m2 counts the non-NaN p-values, zeros included,
	 * as FDR does. For example, p=0.02 with m2=5 gives 0.1; NaN stays NaN.
	 */
	double[] FWER(double[] unadjustedpvalues) {

		double m = unadjustedpvalues.length;

		double m2 = 0;

		for (int j = 0; j < m; j++) {
			if (unadjustedpvalues[j] >= 0) {
				m2++;
			}
		}

		double[] adjustedpvalues = new double[unadjustedpvalues.length];

		for (int j = 0; j < m; j++) {
			adjustedpvalues[j] = Math.min(unadjustedpvalues[j] * m2, 1);
		}

		return adjustedpvalues;
	}
}
