/*
 * Feeds small hand-made inputs through FileParser, QuantileNorm, Standardizer and LogTransformer
 * and compares whole result lists. Each list is the spot rows flattened, ID first as a string. The
 * parser, standardiser and log-transformer lists end with the gel count and the spot count as
 * integers. Design 0 reads three columns a gel, and design 1 reads two.
 */
package de.obrebex.sda;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reading, calibrating, standardising and log-transforming the spot data. */
public class DataPreparationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The file is named from the design and the line count, so calls with the same pair rewrite
     * one file; that does no harm, because each file is parsed as soon as it is written.
     */
    ArrayList parse(int design, String... lines) throws Exception {
        return new FileParser().ParseText(Gui.file(folder.getRoot(), "data" + design + lines.length + ".txt", lines), design);
    }

    static List<Object> list(Object... values) {
        return Arrays.asList(values);
    }

    @Test
    public void fileParserSeparatorsAndHeader() throws Exception {
        // comma wins over tab, tab over semicolon, semicolon over blank
        assertEquals(list("1", "2;3", "4\t5", 1, 1), parse(1, "ID;a\tb,c", "1,2;3,4\t5"));
        assertEquals(list("1", "2;3", "4 5", 1, 1), parse(1, "ID;a\tb", "1\t2;3\t4 5"));
        assertEquals(list("1", "2 3", "4", 1, 1), parse(1, "ID a;b", "1;2 3;4"));
        assertEquals(list("1", "2", "3", 1, 1), parse(1, "ID a b", "1 2 3"));
        // a first line that starts with a digit is data; anything else is a header
        assertEquals(list("1", "2", "3", "4", "5", "6", 1, 2), parse(1, "1,2,3", "4,5,6"));
        assertEquals(list("4", "5", "6", 1, 1), parse(1, "-1,2,3", "4,5,6"));
    }

    @Test
    public void fileParserMissingCellsAndCounts() throws Exception {
        // Empty, NA and NaN cells all become "NaN". Design 0 reads the six values as two gels of
        // three columns, and design 1 reads them as three gels of two; either way there is one
        // spot.
        assertEquals(list("1", "NaN", "NaN", "NaN", "5", "6", "7", 2, 1), parse(0, "1,,NA,NaN,5,6,7"));
        assertEquals(list("1", "NaN", "NaN", "NaN", "5", "6", "7", 3, 1), parse(1, "1,,NA,NaN,5,6,7"));
    }

    @Test
    public void quantileNormalisationMinimalAndSaturation() {
        // one spot row per line: ID, then treatment, control, standard of one gel
        ArrayList min = new ArrayList(list("1", "100", "400", "200", "2", "300", "200", "600", "3", "200", "600", "400"));
        // The sorted treatment, control and standard columns give k-th means mu0=(100+200+200)/3,
        // mu1=(200+400+400)/3 and mu2=(300+600+600)/3. Each value takes the mean of its rank, and
        // the list is changed in place.
        new QuantileNorm().CalibrationMin(min, 1, 3);
        double mu0 = 500 / 3.0, mu1 = 1000 / 3.0, mu2 = 500;
        assertEquals(list("1", mu0, mu1, mu0, "2", mu2, mu0, mu2, "3", mu1, mu2, mu1), min);
        ArrayList sat = new ArrayList(list("1", "100", "300", "50", "20", "2", "200", "100", "10", "40"));
        // Gel 1 sorts values {100,200} and standards {100,300} into means {100,250}, and gel 2
        // sorts {10,50} and {20,40} into {15,45}.
        new QuantileNorm().CalibrationSat(sat, 2, 2);
        assertEquals(list("1", 100.0, 250.0, 45.0, 15.0, "2", 250.0, 100.0, 15.0, 45.0), sat);
    }

    /**
     * The means are (5+1)/2=3 and (5+3)/2=4. The result holds the treatment values first, then the
     * standards, which map 1 to 3 and 3 to 4.
     */
    @Test
    public void quantileNormalisationBreaksTiesByPosition() {
        // equal values take distinct ranks, the earlier one the higher: treatment {5, 5} -> mu {3, 4}
        assertEquals(list(4.0, 3.0, 3.0, 4.0), new QuantileNorm().QuantileNormSat(new double[] { 5, 5 }, new double[] { 1, 3 }));
    }

    @Test
    public void standardizerDividesByTheGelsStandard() {
        // Gel 1 divides 10, 20 and 5 by its standard 5, and gel 2 divides 8, 4 and 2 by 2; the
        // trailing counts pass through unchanged.
        ArrayList min = new ArrayList(list("1", "10", "20", "5", "8", "4", "2", 2, 1));
        assertEquals(list("1", 2.0, 4.0, 1.0, 4.0, 2.0, 1.0, 2, 1), new Standardizer().StandardizerMin(min, 2, 1));
        ArrayList sat = new ArrayList(list("1", "6", "3", "9", "3", 2, 1));
        assertEquals(list("1", 2.0, 1.0, 3.0, 1.0, 2, 1), new Standardizer().StandardizerSat(sat, 2, 1));
    }

    @Test
    public void logTransformerTakesNaturalLogs() {
        // List equality compares Double.equals, under which a NaN cell matches Double.NaN.
        ArrayList min = new ArrayList(list("1", "1", "NaN", "2.718281828459045", 1, 1));
        assertEquals(list("1", 0.0, Double.NaN, 1.0, 1, 1), new LogTransformer().LogTransformerMin(min, 1, 1));
        ArrayList sat = new ArrayList(list("1", "1", "2.718281828459045", "7.38905609893065", "1", 2, 1));
        assertEquals(list("1", 0.0, 1.0, 2.0, 0.0, 2, 1), new LogTransformer().LogTransformerSat(sat, 2, 1));
    }
}
