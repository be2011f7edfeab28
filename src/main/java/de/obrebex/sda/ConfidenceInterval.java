package de.obrebex.sda;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.NormalDistributionImpl;
import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math.stat.descriptive.moment.Mean;
import org.apache.commons.math.stat.descriptive.moment.Variance;
import org.apache.commons.math.stat.descriptive.summary.Sum;

/**
 *
 * Class for calculation of confidence intervals for ratios of expression levels
 */
public class ConfidenceInterval {
     
     
    /**
     * Paired design: ratios are taken index by index, so Control must be at least as long as
     * Treatment, and values must be positive for the log. Returns {lower, mean, upper}.
     */
    double[] ConfidenceIntervalPaired(double[] Treatment, double[] Control, double ConfidenceLevel) throws MathException{
		/** 
		 * Calculation of (1-Alpha) confidence intervals 
		 * in case of paired experimental design
		 */
		
		/* errorlevel is defined as errorlevel*2 */
		double ErrorLevel = (1 - ConfidenceLevel) / 2;
		
		/* length of the treatment vector */
		double n = Treatment.length;
		
		/* limits will be used as 
		 * limits[0] min
		 * limits[1] mean
		 * limits[2] max
		 */
		double[] limits = new double[3];
		
		/* ratios between x and y */
		double[] Ratios = new double[Treatment.length];
		
		/* log ratios between x and y */
		double[] logRatios = new double[Treatment.length];
		// The plain ratios only feed the reported mean; both limits come from the log ratios.
		for (int i = 0; i < Ratios.length; i++) {
			Ratios[i] = Treatment[i] / Control[i];
			logRatios[i] = Math.log(Treatment[i] / Control[i]);
		}
		

		Mean mu = new Mean();
		Variance sigma = new Variance();
		
		/* define normal distribution of values; mean=0; stadarddeviation=1 */
		NormalDistributionImpl quantileTreatment = new NormalDistributionImpl(0,1);
		
		/* Mean of logRatios */
		double mulogRatios = mu.evaluate(logRatios);
		// Variance is the bias-corrected sample variance (divides by n-1). The "sigma" names hold
		// variances, not standard deviations.
		double sigmalogRatios = sigma.evaluate(logRatios);
		
		
		/* calculate mean of Ratios*/
		limits[1] = mu.evaluate(Ratios);

		/* calculate upper limit of Ratios (the lower quantile is negative) */
		limits[2] = Math.exp(mulogRatios + sigmalogRatios/2 - quantileTreatment.inverseCumulativeProbability(ErrorLevel) * Math.sqrt(sigmalogRatios/n + Math.pow(sigmalogRatios, 2)/(2*(n-1))));

		/* calculate lower limit of Ratios */
		limits[0] = Math.exp(mulogRatios + sigmalogRatios/2 + quantileTreatment.inverseCumulativeProbability(ErrorLevel) * Math.sqrt(sigmalogRatios/n + Math.pow(sigmalogRatios, 2)/(2*(n-1))));
                
                /* check if ratio is downregulated */
		if (limits[0]<1) limits[0] = -1/limits[0];
		// Values below 1 become -1/x, so a ratio of 0.5 reads -2. Since -1/x is increasing on
		// (0,1), lower stays at or below upper.
		if (limits[1]<1) limits[1] = -1/limits[1];
		if (limits[2]<1) limits[2] = -1/limits[2];
                
		return limits;
		
	}
    /**
     * Unpaired design; sample sizes may differ. Inputs are treated as log values, and each sample
     * needs at least two of them for the n-1 term. Both arrays are overwritten with their
     * exponentials, so callers see intensities afterwards.
     */
    double[] ConfidenceIntervalIndependent(double[] Treatment, double[] Control, double ConfidenceLevel) throws MathException{
		/** 
		 * Calculation of (1-Alpha) confidence intervals 
		 * in case of unpaired experimental design 
		 */
		
		/* errorlevel is defined as errorlevel*4 */
		double ErrorLevel = (1 - ConfidenceLevel) /4;
		
		/* 
                 * limits form vector TreatmentLimits are the
		 * confidence limits of the treatment sample, computed from log transformed data;
                 * TreatmentLimits[0] is the upper limit, TreatmentLimits[1] is the lower limit (as for ControlLimits) 
		 *
                 * confidence limits for the control sample
                 *
                 * BoxVertices are the 4 box vertices of the simultaneous confidence interval
                 *
                 * limits will be used as 
		 * limits[0] min
		 * limits[1] mean
		 * limits[2] max
		 */
		double[] TreatmentLimits = new double[2];
                double[] ControlLimits = new double[2];
                double[] BoxVertices = new double[4];
		double[] limits = new double[3];
		
                /* means and variances */
		double muTreatment = 0;
                double muControl = 0;
                double sigmaTreatment = 0;
                double sigmaControl = 0;
                                        
                /* calculate stats of mean and variance */
                Mean mu = new Mean();
		Variance sigma = new Variance();
                                
		/* define normal distribution of values; mean=0; standarddeviation=1 */
		NormalDistributionImpl quantileTreatment = new NormalDistributionImpl(0,1);
		
                /* calc the stats */
                muTreatment = mu.evaluate(Treatment);
                muControl = mu.evaluate(Control);
                sigmaTreatment = sigma.evaluate(Treatment);
                sigmaControl = sigma.evaluate(Control);
                
                int n1 = Treatment.length;
                int n2 = Control.length;
                                                        
                /* start calculation for treatment sample and control sample */

                /* calculate upper limit for Treatment sample */
		TreatmentLimits[0] = Math.exp(muTreatment + sigmaTreatment/2 - quantileTreatment.inverseCumulativeProbability(ErrorLevel)*Math.sqrt(sigmaTreatment/n1+Math.pow(sigmaTreatment, 2)/(2*(n1-1))));
                /* calculate lower limit for Treatment sample */
		TreatmentLimits[1] = Math.exp(muTreatment + sigmaTreatment/2 + quantileTreatment.inverseCumulativeProbability(ErrorLevel) * Math.sqrt(sigmaTreatment/n1 + Math.pow(sigmaTreatment, 2) / (2*(n1-1))));
                                                                                
               /* calculate upper limit for Control sample*/
		ControlLimits[0] = Math.exp(muControl + sigmaControl/2 - quantileTreatment.inverseCumulativeProbability(ErrorLevel)*Math.sqrt(sigmaControl/n2+Math.pow(sigmaControl, 2)/(2*(n2-1))));
                /* calculate lower limit for Control sample */
		ControlLimits[1] = Math.exp(muControl + sigmaControl/2 + quantileTreatment.inverseCumulativeProbability(ErrorLevel) * Math.sqrt(sigmaControl/n2 + Math.pow(sigmaControl, 2) / (2*(n2-1))));

                // Index 0 is the upper limit and 1 the lower, so these four quotients are the
                // corner ratios of the treatment-by-control box. Their min and max bound the
                // ratio.
                BoxVertices[0] = TreatmentLimits[0] / ControlLimits[0];
                BoxVertices[1] = TreatmentLimits[0] / ControlLimits[1];
                BoxVertices[2] = TreatmentLimits[1] / ControlLimits[0];
                BoxVertices[3] = TreatmentLimits[1] / ControlLimits[1];
                
                /* determine minimum and maximum vertices of the box */
                DescriptiveStatistics BoxVerticesStats = DescriptiveStatistics.newInstance();
                for (int i = 0; i < BoxVertices.length; i++) BoxVerticesStats.addValue(BoxVertices[i]);
                
                /* return min of the box vertices as lower limit */
                limits[0] = BoxVerticesStats.getMin();
                if (limits[0]<0) limits[0] = 0;
                                                                
                /* transform samples back into intensity space */
                for (int i=0; i<n1; i++) Treatment[i] = Math.exp(Treatment[i]);
                // These loops change the caller's arrays, so the mean ratio below uses intensity
                // means, not log means.
                for (int i=0; i<n2; i++) Control[i] = Math.exp(Control[i]);
                
                /* return mean ratio of Treatment and Control samples as mean limit */
                limits[1] = mu.evaluate(Treatment) / mu.evaluate(Control);
                
                /* return max of the box vertices as upper limit */
                limits[2] = BoxVerticesStats.getMax();
                
                /* check if ratio is downregulated */
		if (limits[0]<1) limits[0] = -1/limits[0];
		// Fold-change form: a value below 1 becomes -1/x, e.g. 0.25 becomes -4.
		if (limits[1]<1) limits[1] = -1/limits[1];
		if (limits[2]<1) limits[2] = -1/limits[2];

                return limits;
}
    
    /**
     * Unpaired design using a delta-method standard error of the estimated log ratio. Inputs are
     * treated as log values, and both arrays are overwritten with their exponentials.
     */
    double[] ConfidenceIntervalIndependentII(double[] Treatment, double[] Control, double ConfidenceLevel) throws MathException{
		/** 
		 * Calculation of (1-Alpha) confidence intervals 
		 * in case of unpaired experimental design 
		 */
		
		/* errorlevel is defined as errorlevel*2 */
		double ErrorLevel = (1 - ConfidenceLevel) /2;
		
		/* 
		 * limits will be used as 
		 * limits[0] min
		 * limits[1] mean
		 * limits[2] max
		 */
		double[] limits = new double[3];
		
                /* means and variances */
		double muTreatment = 0;
                double muControl = 0;
                double sigmaTreatment = 0;
                double sigmaControl = 0;
                                        
                double n1 = Treatment.length;
                double n2 = Control.length;
                
                double[] treatment2 = new double[(int) n1];
                double[] control2 = new double[(int) n2];
                
                /* calculate stats of mean and variance */
                Mean mu = new Mean();
		Sum SUM = new Sum();
                                
		/* define normal distribution of values; mean=0; standarddeviation=1 */
		NormalDistributionImpl quantileTreatment = new NormalDistributionImpl(0,1);
		
                /* calc the stats */
                muTreatment = mu.evaluate(Treatment);
                muControl = mu.evaluate(Control);
                
                // Dividing by n gives the maximum-likelihood variance once summed. E.g. values 1
                // and 3: mean 2, terms 0.5 and 0.5, variance 1.
                for (int i=0; i<n1; i++) treatment2[i] = Math.pow((Treatment[i]-muTreatment), 2) / n1;
                
                for (int i=0; i<n2; i++) control2[i] = Math.pow((Control[i]-muControl), 2) / n2;
                                                
                sigmaTreatment = SUM.evaluate(treatment2);
                sigmaControl = SUM.evaluate(control2);
                                        
                /* estimated log ratio */
                double phihat = muTreatment - muControl + 0.5*(sigmaTreatment-sigmaControl);
                                                
                double[] derivative = {1,0.5,-1,-0.5};
                double[] Ihat = new double[4];
                
                /* implementation of fischer information */
                Ihat[0] = 1/(n1/sigmaTreatment);
                // Entries reduce to var/n and var^2/(2n); with variance 1 and n 4 they are 0.25 and
                // 0.125.
                Ihat[1] = 0.25/(n1/(2*Math.pow(sigmaTreatment, 2)));
                Ihat[2] = 1/(n2/sigmaControl);
                Ihat[3] = 0.25/(n2/(2*Math.pow(sigmaControl, 2)));

                /* estimate standard error of phihat (taylor expansion) */
                double tauhat = Math.sqrt(Ihat[0]+Ihat[1]+Ihat[2]+Ihat[3]);
                                
                // The quantile is negative, so subtracting it yields the upper limit and adding it
                // yields the lower.
                limits[2] = Math.exp(phihat - quantileTreatment.inverseCumulativeProbability(ErrorLevel) * tauhat);
                limits[0] = Math.exp(phihat + quantileTreatment.inverseCumulativeProbability(ErrorLevel) * tauhat);
                
                /* transform samples back into intensity space */
                for (int i=0; i<n1; i++) Treatment[i] = Math.exp(Treatment[i]);
                // The caller's arrays are overwritten here too.
                for (int i=0; i<n2; i++) Control[i] = Math.exp(Control[i]);
                
                /* calculate ratio of means as mean limit */
                limits[1] = mu.evaluate(Treatment) / mu.evaluate(Control);
                
                /* check if ratio is downregulated */
		if (limits[0]<1) limits[0] = -1/limits[0];
		// A value below 1 becomes -1/x, as in the other two methods.
		if (limits[1]<1) limits[1] = -1/limits[1];
		if (limits[2]<1) limits[2] = -1/limits[2];

                return limits;
}
}
