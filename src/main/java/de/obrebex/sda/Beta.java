package de.obrebex.sda;

import org.apache.commons.math.MathException;

/**
 *
 * Class for beta function calculations
 */
public class Beta {

    /* BETAI is the regularized incomplete beta function I_x(a, b)
     *
     * @param a first shape parameter
     * @param b second shape parameter
     * @param x upper limit of integration in [0, 1]
     * @return value of I_x(a, b)
     */
    public double BETAI(double a, double b, double x) throws MathException {
        return org.apache.commons.math.special.Beta.regularizedBeta(x, a, b);
    }
}
