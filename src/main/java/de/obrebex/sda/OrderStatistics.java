/*
 * Computes 0-based ranks, where an entry's rank counts the entries it is ordered above, and builds
 * sorting and reversed ranks from them. Ranking and RankingWithNaN share one pairwise count and
 * differ only in what NaN entries end as. Sort and both inverse methods rank through a fresh
 * instance.
 */
package de.obrebex.sda;

import org.apache.commons.math.stat.descriptive.SummaryStatisticsImpl;


public class OrderStatistics {

	  public static final double NaN = 0.0/0.0;

	/**
	 * Ties go to the earlier index: [5,5,2] yields [2,1,0], so ranks stay distinct. NaN compares
	 * false both ways, adds to no count and is then marked NaN.
	 */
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
		

		SummaryStatisticsImpl rankingSummaryStatistics =
			new SummaryStatisticsImpl();
		for (int i=0; i<m; i++)
			rankingSummaryStatistics.addValue(GOout[i]);
		double maxRank = rankingSummaryStatistics.getMax();
		
		
		// NaN ranks are replaced in index order by one more than the running maximum: [3,NaN,1]
		// counts to [1,NaN,0], and with maximum 1 the NaN becomes 2.
		for (int i = 0; i < m; i++)
		  if (GOout[i]>=0)
			  GOout[i] = GOout[i];
		  else {
			  maxRank++;
			  GOout[i]=maxRank;
		  }
	
		return GOout;
	}
	
	public double[] Sort(double[] GOin){
		int m = GOin.length;
		double[] GOout = new double[m];
		
		OrderStatistics sortOrderStatistics = new OrderStatistics();
		double[] sortRanking = sortOrderStatistics.Ranking(GOin); 
	    for (int i = 0; i < m; i++){
	    			// Distinct ranks make this a permutation into ascending order: [5,5,2] becomes
	    			// [2,5,5].
	    			GOout[(int)sortRanking[i]]=GOin[i];
	    }
		return GOout;
	}
	
	public double[] RankingWithNaN(double[] GOin){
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

	public double[] RankingInv(double[] GOin){
	    OrderStatistics sdaOrderStatistics = new OrderStatistics();
	    
		int m = GOin.length;
		double[] GOout = new double[m];
		
		double[] GObetween = sdaOrderStatistics.Ranking(GOin);
	    for (int i = 0; i < m; i++){
		GOout[i]=(m-1)-GObetween[i];
	    }
		return GOout;
	}
	
	public double[] RankingWithNaNInv(double[] GOin){
	    OrderStatistics sdaOrderStatistics = new OrderStatistics();
	    
		int m = GOin.length;
		double[] GOout = new double[m];
		double[] GObetween = sdaOrderStatistics.RankingWithNaN(GOin);
		// The k non-NaN values rank 0..k-1, so (k-1) - rank inverts them; NaN stays NaN.
		int k = 0;
		// Math.abs(x) >= 0 is false only for NaN, so k counts the non-NaN entries.
		for (int i = 0; i < m; i++) if (Math.abs(GOin[i]) >= 0) k++;
		
	    for (int i = 0; i < m; i++){
		GOout[i]=(k-1)-GObetween[i];
	    }
	    return GOout;
	}
	
}
