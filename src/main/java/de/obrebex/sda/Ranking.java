/*
 * Gives each entry the count of entries it is ordered above, with ties ranked higher for the
 * earlier index and NaN entries NaN.
 */
package de.obrebex.sda;

public class Ranking{
    
    public static final double NaN = 0.0/0.0;
	public double[] Ranking(double[] GOin){
		int m = GOin.length;
		double[] GOout = new double[m];
		for (int i = 0; i < m; i++) {
			for (int j = i+1; j < m; j++) {
				if (GOin[i]>=GOin[j]) GOout[i]++;
				if (GOin[i]<GOin[j]) GOout[j]++;
			}
			if (Math.abs(GOin[i])>=0)
				GOout[i]=GOout[i];
			else
				GOout[i]=Double.NaN;	
		}
	
		return GOout;
	}
}
