/*
 * Divides each treatment and control value by the standard of its hybrid and row, writing the
 * results back into the given list, which is returned, so the caller's list changes.
 */
package de.obrebex.sda;

import java.util.ArrayList;

/** The class provides access to different methods for standardizing the input data.
 * In this version, each value of a hybrid (spot, protein) gets divided by its standard.
 *
 */
public class Standardizer {
	/**
	 * Rows have 3n + 1 elements, and m is the row count. The first element of a row is left
	 * untouched; then, for each hybrid i, treatment, control and standard sit at 3i + 1 to 3i + 3.
	 */
	public ArrayList StandardizerMin(ArrayList calibData, int n, int m) {
		ArrayList standardizedData = calibData;
		double[] treatment = new double[m];
		double[] control = new double[m];
		double[] standard = new double[m];

		for (int i = 0; i < n; i++) {
			for (int j = 0; j < m; j++) {
				// For n = 2, row 1, hybrid 1: the row width is 7, so treatment, control and
				// standard sit at 11, 12 and 13.
				treatment[j] = Double.parseDouble(calibData
						.get(j * (3 * n + 1) + (3 * i + 1)).toString());
				control[j] = Double.parseDouble(calibData.get(
						j * (3 * n + 1) + (3 * i + 2)).toString());
				standard[j] = Double.parseDouble(calibData.get(
						j * (3 * n + 1) + (3 * i + 3)).toString());
				standardizedData
						.set(j * (3 * n + 1) + (3 * i + 1), treatment[j]
								/ standard[j]);
				standardizedData
						.set(j * (3 * n + 1) + (3 * i + 2), control[j]
								/ standard[j]);
				standardizedData.set(j * (3 * n + 1) + (3 * i + 3),
						standard[j] / standard[j]);
			}
		}
		return standardizedData;
	}

	/**
	 * Same with pairs: rows have 2n + 1 elements, with treatment at 2i + 1 and standard at 2i + 2.
	 */
	public ArrayList StandardizerSat(ArrayList calibData, int n, int m) {
		ArrayList standardizedData = calibData;
		double[] treatment = new double[m];
		double[] standard = new double[m];

			for (int i = 0; i < n; i++) {
			for (int j = 0; j < m; j++) {
				treatment[j] = Double.parseDouble(calibData
						.get(j * (2 * n + 1) + (2 * i + 1)).toString());
				standard[j] = Double.parseDouble(calibData.get(
						j * (2 * n + 1) + (2 * i + 2)).toString());
				standardizedData
						.set(j * (2 * n + 1) + (2 * i + 1), treatment[j]
								/ standard[j]);
				standardizedData.set(j * (2 * n + 1) + (2 * i + 2),
						standard[j] / standard[j]);
			}
		}
		return standardizedData;
	}
}
