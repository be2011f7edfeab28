package de.obrebex.sda;

/**
 *
 * Class for removing NaN's from a data vector
 */
public class NaNRemover {
         /* constants */
	 public static final double NaN = Double.NaN;
        
           /** Remove all NaN's from a sample.
            *  
            *  @param sample sample  
            *  @return sample2 The sample, where NaN's were removed. 
            */  
	 double[] NaNRemover (double[] sample) {

            // NaN fails all three comparisons, so only NaN is dropped; infinities are kept.
            int A = 0;
            int n = sample.length;	
                       
            /* count the numbers (non-NaN values) in sample */
            for( int i=0; i < n; i++ ) {
		if (sample[i] > 0) A++;
                if (sample[i] < 0) A++;
                if (sample[i] == 0) A++;
            }

	    /* define variables */ 
            double[] sample2 = new double[A];
            int B = 0;

	    /* remove NaN's from sample: sample2 will get the included numbers */
            for( int i=0; i < n; i++ ) {
             if (sample[i] > 0) {
                B++;
                sample2[B-1] = sample[i];
             }
             if (sample[i] < 0) {
                B++;
                sample2[B-1] = sample[i];
             }
             if (sample[i] == 0) {
                B++;
                sample2[B-1] = sample[i];
             } 
            }
              return sample2;
          }
}
