package de.obrebex.sda;

import java.util.ArrayList;

/**
 *
 * Class for natural log transformation of data
 */
public class LogTransformer {
    /**
     * Each of the m rows has 3n+1 cells: a first column, then treatment, control and standard per
     * group. E.g. with n=2, row 1 group 0 control is index 7+2 = 9. The list is changed in place
     * and returned. The trailing n and m entries lie beyond every index used, and values of 0 or
     * below give -Infinity or NaN.
     */
    public ArrayList LogTransformerMin (ArrayList standData, int n, int m) {
			
	     /* return log transformed standData (modified in place) */
	     ArrayList logData = standData;
	     
	     /* define variables */
	     double[] treatment = new double[m];
	     double[] control = new double[m];
	     double[] standard = new double[m];	
	     
	     /* log transform treatment, control and standard values */
	     for(int i = 0; i < n; i++){
			for(int j = 0; j < m; j++)   {
				treatment[j] = Double.parseDouble(standData.get(j*(3*n+1) + (3*i+1)).toString());
				control[j] = Double.parseDouble(standData.get(j*(3*n+1) + (3*i+2)).toString());
				standard[j] = Double.parseDouble(standData.get(j*(3*n+1) + (3*i+3)).toString());
	  			logData.set(j*(3*n+1) + (3*i+1), Math.log(treatment[j]));
	  			logData.set(j*(3*n+1) + (3*i+2), Math.log(control[j]));
                                logData.set(j*(3*n+1) + (3*i+3), Math.log(standard[j]));
			}} 
             return logData;
	}
	
	
	/**
	 * Same layout with 2n+1 cells per row: treatment then standard per group. The list is changed
	 * in place.
	 */
	public ArrayList LogTransformerSat (ArrayList standData, int n, int m) {

             /* return log transformed standData (modified in place) */
             ArrayList logData = standData;
             
             /* define variables */
             double[] treatment = new double[m];
             double[] standard = new double[m];				
             
	     /* log transform treatment and standard values */
             for(int i = 0; i < n; i++){
                    for(int j = 0; j < m; j++)   {
			treatment[j] = Double.parseDouble(standData.get(j*(2*n+1) + (2*i+1)).toString());
                        standard[j] = Double.parseDouble(standData.get(j*(2*n+1) + (2*i+2)).toString());
                        logData.set(j*(2*n+1) + (2*i+1), Math.log(treatment[j]));
                        logData.set(j*(2*n+1) + (2*i+2), Math.log(standard[j]));
            }} 
             return logData;
	}
 }
