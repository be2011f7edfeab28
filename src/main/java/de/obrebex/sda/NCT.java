package de.obrebex.sda;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.NormalDistributionImpl;

/**
 *
 * Calculation of p-values dependent on student noncentral t-distribution
 */
public class NCT {
    /**
     * CDF of the noncentral t at T with DF degrees of freedom and noncentrality DELTA. Incomplete
     * beta terms are summed until the error bound falls below ERRMAX.
     */
    public double NCT(double T, double DF, double DELTA) throws MathException {
          
          
          /* define normal distrbution */
          NormalDistributionImpl ALN = new NormalDistributionImpl(0,1);
          
          /* gamma distribution functions */
          Gamma NTCGamma = new Gamma();
          
          /* BETAI is the auxiliary function of BETA and uses Beta function */
          Beta NTCBeta = new Beta();
          
          /**  NONCENTRAL T-DISTRIBUTION
           *  Cumulative noncentral T distribution.
           *
           *  INPUT ARGUMENT
           *      T      FLOAT THE ABSCISSA.
           *      DF     FLOAT DEGREES OF FREEDOM.
           *      DELTA  FLOAT THE NON-CENTRALITY PARAMETER.
           *  OUTPUT ARGUMENTS
           *      TNC    FLOAT THE CUMULATIVE DISTRIBUTION FUNCTION (CDF).
           */
           
          /* constants */
          double ITRMAX=100.1;
          double ERRMAX=1e-6;
          double R2PI=0.7978845608028654;
          double ALNRPI=0.5723649429247001;
          double ZERO=0.0f,HALF=0.5f,ONE=1.0f,TWO=2.0f;


          /* variables needed */
          double TNC = ZERO;
          double TT = T;
          double DEL = DELTA;
          boolean NEGDEL = false ;
          double X, EN, LAMBDA, P, Q, S, A, B, RXB;
          double ALBETA, XODD, GODD, XEVEN, GEVEN;
          double ERRBD; 
				
	  /* If T<0, switch the signs of T and DELTA; calculate X */
	  if (T < ZERO) {
             // For T < 0 the series runs on -T and -DELTA, and the result is complemented at the
             // end.
             NEGDEL = true;
             TT = -TT;
             DEL = -DEL;
	  }
          EN = ONE;
          // X depends only on T squared, so the sign of T does not affect it.
          X = (T*T)/(T*T+DF);

	  // At T = 0, X is 0 and the result is 1 - Phi(DELTA), the probability of a value below zero.
	  if (X <= ZERO) {
	    if (EN > ITRMAX) {
               return TNC;
            }
	    TNC += ONE-ALN.cumulativeProbability(DEL);
	    if (NEGDEL) TNC = ONE-TNC;
	    return TNC;
	  }

	  LAMBDA = DEL*DEL;
	  P = HALF *Math.exp(-HALF *LAMBDA);
	  Q = R2PI*P*DEL;
	  S = HALF -P;
	  A = HALF ;
	  B = HALF *DF;
	  RXB = Math.pow((ONE-X),B);
	  ALBETA = ALNRPI+NTCGamma.logGamma(B)-NTCGamma.logGamma(A+B);
	  XODD = NTCBeta.BETAI(A,B,X);
	  GODD = TWO*RXB*Math.exp(A*Math.log(X)-ALBETA);
	  XEVEN = ONE-RXB;
	  GEVEN = B*X*RXB;
	  TNC = P*XODD+Q*XEVEN;
	  ERRBD = ONE;

	  // Each pass adds the next Poisson-weighted even (P) and odd (Q) terms. EN counts whole
	  // numbers, so EN <= 100.1 allows at most 100 passes.
	  do {
	    A += ONE;
	    XODD -= GODD;
	    XEVEN -= GEVEN;
	    GODD = GODD*X*(A+B-ONE)/A;
	    GEVEN = GEVEN*X*(A+B-HALF )/(A+HALF );
	    P = P*LAMBDA/(TWO*EN);
	    Q = Q*LAMBDA/(TWO*EN+ONE);
	    S -= P;
	    EN += ONE;
	    TNC = TNC+P*XODD+Q*XEVEN;
	    ERRBD = TWO*S*(XODD-GODD);
	  } while (ERRBD > ERRMAX && EN <= ITRMAX);

	  // A series cut off after ITRMAX passes still takes the normal tail and the sign below.
	  TNC += ONE-ALN.cumulativeProbability(DEL);
	  if (NEGDEL) TNC = ONE - TNC;
  	  // Infinite results are reported as 0.
  	  if (TNC == Double.POSITIVE_INFINITY) TNC = 0;
          if (TNC == Double.NEGATIVE_INFINITY) TNC = 0;
	  return TNC;
	}

}
