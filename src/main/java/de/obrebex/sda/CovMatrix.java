package de.obrebex.sda;

import org.apache.commons.math.stat.descriptive.moment.Mean;

/*! \class CovMatrix 
 * Calculation of covariance matrix
 */
public class CovMatrix {
    /*! Calculation of covariance matrix
     *
     * @param A matrix of gene expression ratios or log ratios
     * @param n number of spots, proteins or genes
     * @param m number of groups
     * @return C matrix of covariances
     */
    public double[][] CovMatrix (double[][] A, int n, int m) {
      /* calculate covariance matrix */
      CovMatrix sdaCovMatrix = new CovMatrix();
      // A[j] is the length-n row of group j. C[j][j2] is the covariance of rows j and j2, so C is
      // symmetric with variances on the diagonal.
      double[][] C = new double[m][m];
      
      // rows
      double[] columnA = new double[n];
      double[] columnB = new double[n];
      
      for (int j = 0; j < m; j++) {
        for (int j2 = 0; j2 < m; j2++) {
           for (int i = 0; i < n; i++) {
              columnA[i] = A[j][i];
              columnB[i] = A[j2][i];
           }
           // The scratch arrays are fully overwritten for every pair, so reusing them carries
           // nothing over between pairs.
           C[j][j2] = sdaCovMatrix.Covariance(columnA, columnB);
        }
      }
      
      return C;
    }
	
         /** 
         *  Calculation of the covariance of samples A and B. 
         *  
         *  @param A sample A 
         *  @param B sample B 
         *  @return Cov The calculated covariance of the given samples. 
         */  
	public double Covariance (double[] A, double[] B)
	{
		/* calculate covariance */
		double Cov = 0;
                Mean sdaMean = new Mean();
		int n = A.length;
		double muA = sdaMean.evaluate(A);	
		double muB = sdaMean.evaluate(B);
		for (int i = 0; i < n; i++)
		{
			Cov += (A[i]-muA)*(B[i]-muB);
		}	
		// Sample covariance (divides by n-1). E.g. A={1,3}, B={2,6}: products sum to 4, giving 4.
		// With n = 1 the divisor is 0.
		Cov /= (n-1);
		
		return Cov; 
	}
	

}
