/*
 * Measures how alike two equally indexed profiles are. It offers a Pearson correlation coefficient
 * and a Euclidean distance. Both use only positions where each sample holds a nonzero, non-NaN
 * value, since Math.abs of NaN is never above zero. Skipped positions contribute zero to every
 * sum. sampleB must be at least as long as sampleA, which sets the loop length.
 */
package de.obrebex.sda;

import org.apache.commons.math.stat.descriptive.moment.Mean;
import org.apache.commons.math.stat.descriptive.summary.Sum;

public class Correlations {
        /* IsNaN value */
	public static final double NaN = Double.NaN;
        /* Calculation of correlation (Pearson's coefficient) between samples */ 
	public double Correlations (double[] sampleA, double[] sampleB) {
                NaNRemover sdaNaNRemover = new NaNRemover();         
		double coefficient = 0.0;
		int m = sampleA.length;
                /* calculate means */
                Mean mu = new Mean();
                Sum S = new Sum();
		double[] index = new double[m];
                for (int j=0;  j<m; j++) {
                      index[j]=0;
                      // Marks a pair as usable only if both values are nonzero and not NaN; a zero
                      // in either sample drops the pair.
                      if (Math.abs(sampleA[j]) > 0 && Math.abs(sampleB[j]) > 0) index[j]=1;
                    }
		/* keep the pairs that count (index) in sampleA2 and sampleB2, NaN elsewhere */
                double[] sampleA2 = new double[m];
                double[] sampleB2 = new double[m];
                for (int j=0; j<m; j++) {
                      // Unusable pairs become NaN so NaNRemover strips them, making each mean run
                      // over the usable pairs only.
                      sampleA2[j] = (index[j] == 1) ? sampleA[j] : NaN;
                      sampleB2[j] = (index[j] == 1) ? sampleB[j] : NaN;
                    }
                // Both means are taken over the pairs that count, as the sums below.
                double muA = mu.evaluate(sdaNaNRemover.NaNRemover(sampleA2));
                double muB = mu.evaluate(sdaNaNRemover.NaNRemover(sampleB2));
                double[] sum1 = new double[m];
                double[] sum2 = new double[m];
                double[] sum3 = new double[m];
		for (int j=0; j<m; j++){
                  // Example: A={1,2,0,3}, B={2,4,5,6} drops the third pair, giving muA=2 and
                  // muB=4; products sum to (-1)(-2)+(1)(2)=4, squares to 2 and 8.
                  if (Math.abs(sampleA[j]) > 0 && Math.abs(sampleB[j]) > 0) sum1[j] = (sampleA[j]-muA)*(sampleB[j]-muB);
                }
                for (int j=0; j<m; j++){
                  if (Math.abs(sampleA[j]) > 0 && Math.abs(sampleB[j]) > 0) sum2[j] = (sampleA[j]-muA)*(sampleA[j]-muA);
                }
                for (int j=0; j<m; j++){
                  if (Math.abs(sampleA[j]) > 0 && Math.abs(sampleB[j]) > 0) sum3[j] = (sampleB[j]-muB)*(sampleB[j]-muB);
                }
                double[] sum12 = sdaNaNRemover.NaNRemover(sum1);
                double[] sum22 = sdaNaNRemover.NaNRemover(sum2);
                double[] sum32 = sdaNaNRemover.NaNRemover(sum3);
                // Tracing the example gives 4/sqrt(2*8)=1. With no usable pair, or a constant
                // sample, numerator and denominator are both zero and the result is NaN.
                coefficient = S.evaluate(sum12)/Math.sqrt(S.evaluate(sum22)*S.evaluate(sum32)); 
                return coefficient;
	}
        
         /* calculate the euclidean distance between the given profiles*/
	public double Euclid (double[] sampleA, double[] sampleB){
                NaNRemover sdaNaNRemover = new NaNRemover();         
		double coefficient = 0.0;
		int m = sampleA.length;
                /* calculate sum */
                Sum S = new Sum();
		double[] index = new double[m];
                for (int j=0;  j<m; j++) {
                      index[j]=0;
                      if (Math.abs(sampleA[j]) > 0 && Math.abs(sampleB[j]) > 0) index[j]=1;
                    }
                double[] sum1 = new double[m];
		for (int j=0; j<m; j++){
                  // Example: A={1,0,4}, B={3,2,1} skips the second pair and gives
                  // sqrt((1-3)^2+(4-1)^2)=sqrt(13)≈3.61.
                  if (Math.abs(sampleA[j]) > 0 && Math.abs(sampleB[j]) > 0) sum1[j] = Math.pow(sampleA[j]-sampleB[j],2);
                }
                double[] sum12 = sdaNaNRemover.NaNRemover(sum1);
                coefficient = Math.sqrt(S.evaluate(sum12)); 
                
                return coefficient;
	}
}
