package de.obrebex.sda;

/**
 *
 * Class for gamma function calculations
 */
public class Gamma {
    
    /* logGamma is the auxiliary function of Gamma
     *
     * @param x value for which logarithm of the gamma function was calculated
     * @return gammln value of logarithm of Gamma(x)
     */

	   public double logGamma(double x){
		   /* define variables */
		   double gammln = 0;
		   int j;
		   double y, tmp, ser;	   
           // Six-term Lanczos series for ln Gamma(x). x must be positive because the result takes
           // logs of x and x+5.5.
           double[] cof = new double[]{76.18009172947146,-86.50532032941678,
           24.01409824083091,-1.231739572450155,
           0.1208650973866179e-2,-0.5395239384953e-5};
           double stp=2.5066282746310007;

           y=x;
           tmp=x+5.5;
           
           tmp=(x+0.5)*Math.log(tmp)-tmp;
           ser=1.000000000190015;
           
           for (j=1;j<=6;j++) {
              ++y;
              ser += cof[j-1]/y;
           }
              // E.g. x = 1 gives about 0, since Gamma(1) = 1.
              gammln=tmp+Math.log(stp*ser/x);
              return gammln;
        }
           
}
