/*
 * Quantile-normalizes groups of columns in a flat row-major data list. The Calibration methods cut
 * each group out of the list, the QuantileNorm methods give each value the mean of the values
 * sharing its rank across the group, and the results are written back into the same list. The Min
 * variant works on treatment, control and standard triples, the Sat variant on treatment and
 * standard pairs; both rank and sort through OrderStatistics.
 */
package de.obrebex.sda;

import java.util.ArrayList;


public class QuantileNorm {
	
	
	
	/**
	 * Each of the m rows holds 3n+1 entries: one leading entry left untouched, then n triples. For
	 * n = 2, triple i = 1 of row 1 sits at 11, 12 and 13. Entries are parsed from their string
	 * form and replaced by Double objects.
	 */
	public ArrayList CalibrationMin(ArrayList rawData, int n, int m){
		// The same list object is changed in place and returned, so the caller's rawData sees the
		// calibrated values.
		ArrayList calibratedData = rawData;
		QuantileNorm calibMinQuantileNorm = new QuantileNorm();
		double[] treatment = new double[m];
		double[] control = new double[m];
		double[] standard = new double[m];
		for (int i = 0; i<n;i++){
			for (int j =0; j<m; j++){
				treatment[j] = Double.parseDouble(rawData.get(j*(3*n+1)+(3*i+1)).toString());
				control[j] = Double.parseDouble(rawData.get(j*(3*n+1)+(3*i+2)).toString());
				standard[j] = Double.parseDouble(rawData.get(j*(3*n+1)+(3*i+3)).toString());
			}
			ArrayList calibArrayList = calibMinQuantileNorm.QuantileNormMin(treatment, control, standard);		
			for (int j =0; j<m; j++){
				calibratedData.set(j*(3*n+1)+(3*i+1), calibArrayList.get(j*3)); 
				calibratedData.set(j*(3*n+1)+(3*i+2), calibArrayList.get(j*3+1));
				calibratedData.set(j*(3*n+1)+(3*i+3), calibArrayList.get(j*3+2));
			}
		}
		return calibratedData;
	}

	public ArrayList QuantileNormMin(double[] treatment,
				       double[] control,
				       double[] standard){
		
		ArrayList calibratedGel = new ArrayList();
		int m = treatment.length;
		
	    OrderStatistics quantNormOrderStatistics = new OrderStatistics();
	    
		// Worked case: treatment [3,1], control [10,20], standard [5,6] sort to give mu = [16/3,
		// 29/3], and treatment ranks [1,0] turn into [29/3, 16/3].
		double[] treatmentRanking = quantNormOrderStatistics.Ranking(treatment);	
		double[] controlRanking = quantNormOrderStatistics.Ranking(control);
		double[] standardRanking = quantNormOrderStatistics.Ranking(standard);
		
		double[] treatmentSort = quantNormOrderStatistics.Sort(treatment);	
		double[] controlSort = quantNormOrderStatistics.Sort(control);
		double[] standardSort = quantNormOrderStatistics.Sort(standard);
		
		double[] mu = new double[m];
		double[] treatmentCalibrated = new double[m];
		double[] controlCalibrated = new double[m];
		double[] standardCalibrated = new double[m];
				
		for (int j=0;j<m;j++){
			mu[j]=(treatmentSort[j]+controlSort[j]+standardSort[j])/3;
			}
		
		for (int j=0;j<m;j++){
			// Equal values hold distinct ranks, so they receive different means.
			treatmentCalibrated[j]=mu[(int)treatmentRanking[j]];
			controlCalibrated[j]=mu[(int)controlRanking[j]];
			standardCalibrated[j]=mu[(int)standardRanking[j]];
			}
		
		// Output is interleaved per row as treatment, control, standard, matching the j*3 offsets
		// CalibrationMin reads back.
		for(int j = 0; j<m; j++){
			calibratedGel.add(new Double(treatmentCalibrated[j]));
			calibratedGel.add(new Double(controlCalibrated[j]));
			calibratedGel.add(new Double(standardCalibrated[j]));
		}
	return calibratedGel;			
	}
	
	
	public ArrayList CalibrationSat(ArrayList rawData, int n, int m){
		ArrayList calibratedData = rawData;
		QuantileNorm calibSatQuantileNorm = new QuantileNorm();
		double[] treatment = new double[m];
		double[] standard = new double[m];
		for (int i = 0; i<n;i++){
			for (int j =0; j<m; j++){
				// Rows here hold 2n+1 entries, with treatment and standard pairs after the leading
				// entry.
				treatment[j] = Double.parseDouble(rawData.get(j*(2*n+1)+(2*i+1)).toString());
				standard[j] = Double.parseDouble(rawData.get(j*(2*n+1)+(2*i+2)).toString());
			}
			ArrayList calibArrayList = calibSatQuantileNorm.QuantileNormSat(treatment, standard);		
			for (int j =0; j<m; j++){
				calibratedData.set(j*(2*n+1)+(2*i+1), calibArrayList.get(j*2)); 
				calibratedData.set(j*(2*n+1)+(2*i+2), calibArrayList.get(j*2+1));
			}
		}
		return calibratedData;
	}	
	
	public ArrayList QuantileNormSat(double[] treatment,
				       double[] standard){
		
		ArrayList calibratedGel = new ArrayList();
		int m = treatment.length;
		
	    OrderStatistics quantNormOrderStatistics = new OrderStatistics();
	    
		double[] treatmentRanking = quantNormOrderStatistics.Ranking(treatment);	
		double[] standardRanking = quantNormOrderStatistics.Ranking(standard);
		
		double[] treatmentSort = quantNormOrderStatistics.Sort(treatment);	
		double[] standardSort = quantNormOrderStatistics.Sort(standard);
		
		double[] mu = new double[m];
		double[] treatmentCalibrated = new double[m];
		double[] standardCalibrated = new double[m];
				
		for (int j=0;j<m;j++){
			mu[j]=(treatmentSort[j]+standardSort[j])/2;
			}
		
		for (int j=0;j<m;j++){
			treatmentCalibrated[j]=mu[(int)treatmentRanking[j]];
			standardCalibrated[j]=mu[(int)standardRanking[j]];
			}
		
		for(int j = 0; j<m; j++){
			calibratedGel.add(new Double(treatmentCalibrated[j]));
			calibratedGel.add(new Double(standardCalibrated[j]));
		}
	return calibratedGel;			
	}	
}
