package de.obrebex.sda;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Window state of the analyzer. Both power analyses here rebuild powerTable, append to
 * PowResArrayList and replace tab 6, using the spot data held in the lists below.
 */
public class Main {
    // <editor-fold defaultstate="collapsed" desc=" Frame ">
    JFrame sdaFrame = new JFrame("Examplelab Statistical DIGE Analyzer 1.0 BETA");

    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" MenuItems ">

    JMenuItem savePowerMenuItem = new JMenuItem("Save Power Table");
    JMenuItem savePowerPlotMenuItem = new JMenuItem("Save Power Plot");
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Tables ">
    JTabbedPane centerTabbedPane = new JTabbedPane();

    JTable powerTable = new JTable();
    TableCellRenderer powerTableRenderer = powerTable.getDefaultRenderer(String.class);
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" Data ">
    ArrayList logDataMArrayList = new ArrayList();
    ArrayList logDataSArrayList = new ArrayList();
    ArrayList PowResArrayList = new ArrayList();

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" Parameters ">
    int ngels = 0,  ntreat = 0,  ncontr = 0,  mspots = 0, ncolumns = 0;
    /**
     * Counts that scale alpha in the PCER and FWER corrections below.
     */
    int less = 0,  greater = 0;
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" Controls ">

    JTextField SplitTextField = new JTextField("2");
    JTextField PowerAlphaTextField = new JTextField("0.05");
    JTextField MaxDeltaTextField = new JTextField("5.00");
    JTextField NoGelsATextField = new JTextField("5");
    JTextField NoGelsBTextField = new JTextField("5");
    JTextField PercentileATextField = new JTextField("25");
    JTextField PercentileBTextField = new JTextField("75");
    JComboBox ErrorTypesComboBox = new JComboBox(ErrorTypes);
    JProgressBar sdaProgressBar = new JProgressBar(0, 100);
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" Plots ">
    BufferedImage bi = new BufferedImage(500, 550, BufferedImage.TYPE_INT_BGR);
    Color ColPowUp = Color.BLUE;
    Color ColPowLow = Color.RED;
    // </editor-fold>

    private void PowAnalysisMin(java.awt.event.ActionEvent evt) {
        // Power analysis on logDataMArrayList, where each gel holds a treatment value and a
        // control value for every spot. The group sizes for the curve come from the two gel count
        // fields.
        sdaProgressBar.setValue(0); //START PROGRESS BAR
        sdaProgressBar.setString("Calculating");
        // Painting right away shows "Calculating" before the work below blocks the event thread.
        // Otherwise the repaint would wait until this method returns.
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        org.apache.commons.math.stat.descriptive.DescriptiveStatistics PowAnaDesStat = org.apache.commons.math.stat.descriptive.DescriptiveStatistics.newInstance();
        //Declare arrays and other assistants
        double parameters[] = new double[8]; //store the values of various user parameters here (see detailed description below)

        double TreatmentSigmas[] = new double[mspots]; //standard deviation of each spot among the treatment groups
        double ControlSigmas[] = new double[mspots]; //standard deviation of each spot among the control groups
        org.apache.commons.math.stat.descriptive.moment.Variance SampleVariance = new org.apache.commons.math.stat.descriptive.moment.Variance();
        org.apache.commons.math.stat.descriptive.moment.Mean SampleMean = new org.apache.commons.math.stat.descriptive.moment.Mean();
        NaNRemover PowerNaNRemover = new NaNRemover();

        int i, j;
        //DESCRIPTION: INITIAL DATA HANDLING
        for (j = 0; j < mspots; j++) {
            double TreatmentSample[] = new double[ngels];
            double ControlSample[] = new double[ngels];
            for (i = 0; i < ngels; i++) { //Separate treatment and control samples for the same spot
                // Each spot takes ncolumns entries of logDataMArrayList and each gel takes three
                // of them. Offset 1 is read as treatment, offset 2 as control, and offset 0 is
                // skipped. Example: ncolumns 16, spot 2, gel 1 gives indices 36 and 37.
                String TreatmentValue = logDataMArrayList.get(j * ncolumns + 3 * i + 1).toString();
                String ControlValue = logDataMArrayList.get(j * ncolumns + 3 * i + 2).toString();
                TreatmentSample[i] = Double.parseDouble(TreatmentValue);
                ControlSample[i] = Double.parseDouble(ControlValue);
            }
            double TreatmentSampleNew[] = PowerNaNRemover.NaNRemover(TreatmentSample);
            double ControlSampleNew[] = PowerNaNRemover.NaNRemover(ControlSample);
            // A standard deviation needs at least two values left after NaNRemover. A spot with
            // fewer values gets NaN instead.
            if (TreatmentSampleNew.length > 1) {
                TreatmentSigmas[j] = java.lang.Math.sqrt(SampleVariance.evaluate(TreatmentSampleNew));
            }
            if (TreatmentSampleNew.length <= 1) {
                TreatmentSigmas[j] = Double.NaN;
            }
            if (ControlSampleNew.length > 1) {
                ControlSigmas[j] = java.lang.Math.sqrt(SampleVariance.evaluate(ControlSampleNew));
            }
            if (ControlSampleNew.length <= 1) {
                ControlSigmas[j] = Double.NaN;
            }
        }
        // Treatment sigmas fill the first mspots slots and control sigmas the rest, so the
        // percentiles below are taken over both groups pooled.
        double CombinedSigmas[] = new double[2 * mspots];
        for (j = 0; j < mspots; j++) {
            CombinedSigmas[j] = TreatmentSigmas[j];
        }
        for (j = mspots; j < 2 * mspots; j++) {
            CombinedSigmas[j] = ControlSigmas[j - mspots];
        }


        double CombinedSigmasNew[] = PowerNaNRemover.NaNRemover(CombinedSigmas);
        for (j = 0; j < CombinedSigmasNew.length; j++) {
            PowAnaDesStat.addValue(CombinedSigmasNew[j]);
        }
        //----------------------------------------------------------------------
        //DESCRIPTION: PERCENTILES
        double percSigmaLow = Double.parseDouble(PercentileATextField.getText().toString());
        double percSigmaUp = Double.parseDouble(PercentileBTextField.getText().toString());
        // getPercentile accepts p in (0, 100] and throws IllegalArgumentException outside that
        // range. With no usable sigma it returns NaN, which then carries into every power value.
        double MeanSigmasLow = PowAnaDesStat.getPercentile(percSigmaLow);
        double MeanSigmasUp = PowAnaDesStat.getPercentile(percSigmaUp);

        //----------------------------------------------------------------------
        //DESCRIPTION: ALPHA CORRECTION CALCULATION
        double alpha = Double.parseDouble(PowerAlphaTextField.getText().toString());
        double alpha2 = 0.0;
        double less2 = (double) less;
        double greater2 = (double) greater;
        //Alpha Corrections
        if (ErrorTypesComboBox.getSelectedIndex() == 0) { // Nominal Alpha
            alpha2 = alpha;
        }
        if (ErrorTypesComboBox.getSelectedIndex() == 1) { //Type I Error Rate (PCER)
            // Example with alpha 0.05, less 10 and greater 40: PCER gives 0.05 * 10 / 50 = 0.01.
            alpha2 = alpha * (less2 / (less2 + greater2));
        }
        if (ErrorTypesComboBox.getSelectedIndex() == 2) { //Family Wise Error Rate (FWER)
            // With the same numbers, FWER gives 0.05 / 50 = 0.001. If less + greater is 0, these
            // give NaN or Infinity. Any other selected index leaves alpha2 at 0.0.
            alpha2 = alpha / (less2 + greater2);
        }
        //DESCRIPTION: POWERANALYSIS ARRAYS: delta will tell you the range of Expression ratios used for this analysis
        double xrange = Double.parseDouble(MaxDeltaTextField.getText().toString()); //maximum Expression ratio of the analysed range
        // MaxDelta must exceed 1, because its log is the top of the log-ratio axis. A value of 1
        // gives a zero step and an infinite factor, and a value below 1 makes the axis run
        // negative. Example: 5.00 gives log 1.609, a summand of 0.0328 per step and a factor of
        // 248.5 pixels per log unit.
        double logxrange = Math.log(xrange);
        double summand = logxrange / 49.0;
        double factor = 400.0 / logxrange;
        //----------------------------------------------------------------------
        double delta[] = new double[50]; //delta represents the Expression ratios
        double delta2[] = new double[50];
        double power[] = new double[50];
        double power2[] = new double[50];
        //----------------------------------------------------------------------
        //DESCRIPTION: GET NUMBER OF GELS
        double n1 = Double.parseDouble(NoGelsATextField.getText().toString());
        double n2 = Double.parseDouble(NoGelsBTextField.getText().toString());
        //----------------------------------------------------------------------
        //DESCRIPTION: saving used user parameters
        parameters[0] = alpha;
        parameters[1] = ErrorTypesComboBox.getSelectedIndex();
        parameters[2] = n1;
        parameters[3] = n2;
        // The sigmas are rounded to three decimals only for PowerPanel. The power calculation
        // below uses the unrounded values.
        parameters[4] = Math.round(MeanSigmasLow * 1000.00) / 1000.00;
        parameters[5] = Math.round(MeanSigmasUp * 1000.00) / 1000.00;
        parameters[6] = percSigmaLow;
        parameters[7] = percSigmaUp;


        // Example: 5 and 5 gels give 8 degrees of freedom.
        double dof = (n1 + n2 - 2.00); //degrees of freedom
        //DESCRIPTION: Power Calculation (I): get critical t value via a T distribution for two-tailed t-test
        double t = 0;
        // TDistributionImpl needs n1 + n2 - 2 to be greater than 0, so the two gel counts must sum
        // to at least 3.
        org.apache.commons.math.distribution.TDistributionImpl PowerTDistribution = new org.apache.commons.math.distribution.TDistributionImpl(n1 + n2 - 2);
        try {
            // Two-tailed critical value: with alpha2 0.05 and dof 8 this is about 2.306. If the
            // call throws, t stays 0, and 1 - x + x makes every power come out as 1.
            t = PowerTDistribution.inverseCumulativeProbability(1.0 - alpha2 / 2.0);
        } catch (org.apache.commons.math.MathException e) {
            e.printStackTrace();
        }

        NCT PowerNCT = new NCT();
        for (i = 0; i < 50; i++) {
            //DESCRIPTION: Power Calculation (II)
            //DESCRIPTION: non-centrality parameters
            double nu = (delta[i] / (MeanSigmasLow)) * (Math.sqrt((n1 * n2) / (n1 + n2)));
            double nu2 = (delta2[i] / (MeanSigmasUp)) * (Math.sqrt((n1 * n2) / (n1 + n2)));
            //DESCRIPTION: Cumulative non-central T-distribution
            try {
                // The two NCT terms add the mass above t and below -t, that is, both rejection
                // tails. If this throws, the entry keeps its initial 0.
                power[i] = 1.0 - PowerNCT.NCT(t, dof, nu) + PowerNCT.NCT(-t, dof, nu);
                power2[i] = 1.0 - PowerNCT.NCT(t, dof, nu2) + PowerNCT.NCT(-t, dof, nu2);
            } catch (org.apache.commons.math.MathException e) {
                e.printStackTrace();
            }
            //DESCRIPTION: next Expression ratios
            if (i < 49) {
                delta[i + 1] = delta[i] + summand;
            }
            if (i < 49) {
                delta2[i + 1] = delta2[i] + summand;
            }
        }
        //DESCRIPTION: Power Calculation (III): power must not decrease with increasing Expression ratio
        for (i = 1; i < 50; i++) {
            if (power[i] < power[i - 1]) {
                power[i] = power[i - 1];
            }
            if (power2[i] < power2[i - 1]) {
                power2[i] = power2[i - 1];
            }
        }
        //----------------------------------------------------------------------
        //DESCRIPTION: Power Table
        //Generate-Power Table
        String[] PowerTableHeader = {"Expression Ratio", "Power 1", "Power 2"};
        DefaultTableModel PowerTableModel = new DefaultTableModel(PowerTableHeader, 50);
        powerTable.setModel(PowerTableModel);
        //turn off automatic column resizing
        powerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        //set the size of the columns of the table:       
        powerTable.getColumnModel().getColumn(0).setPreferredWidth(110);
        powerTable.getColumnModel().getColumn(1).setPreferredWidth(110);
        powerTable.getColumnModel().getColumn(2).setPreferredWidth(110);
        //align set horizontalalignment for renderer
        ((JLabel) powerTableRenderer).setHorizontalAlignment(JLabel.RIGHT);
        //----------------------------------------------------------------------
        //DESCRIPTION: Plot Power
        int A[] = new int[50];
        int B[] = new int[50];
        int AA[] = new int[50];
        int BB[] = new int[50];
        double C[] = new double[4];
        // Axis labels are taken at indices 0, 16, 32 and 49 and rounded to two decimals. With
        // xrange 5 they read 1, 1.69, 2.86 and 5.
        C[0] = Math.exp(delta[0]) * 100.00 / 100.00;
        C[1] = Math.round(Math.exp(delta[16]) * 100.00) / 100.00;
        C[2] = Math.round(Math.exp(delta[32]) * 100.00) / 100.00;
        C[3] = Math.round(Math.exp(delta[49]) * 100.00) / 100.00;
        int iA, iB, iAA, iBB;
        for (j = 0; j < power.length; j++) {
            // Power 1 maps to pixel row 25 and power 0 to row 425. intValue truncates, so power
            // 0.5 gives row 225. Ratio 1 sits at column 45 and xrange at column 445.
            iA = new Double((1.0 - power[j]) * 400.00 + 25.00).intValue();
            iB = new Double(delta[j] * factor + 45.00).intValue();
            iAA = new Double((1.0 - power2[j]) * 400.00 + 25.00).intValue();
            iBB = new Double(delta2[j] * factor + 45.00).intValue();
            A[j] = iA;
            B[j] = iB;
            AA[j] = iAA;
            BB[j] = iBB;
            //prepare data for saving
            PowResArrayList.add((Double.valueOf(Math.exp(delta[j]))));
            PowResArrayList.add((Double.valueOf(power[j])));
            PowResArrayList.add((Double.valueOf(power2[j])));
            //round values to the 4th digit after the decimal point and display
            double deltaPowerTable = Math.round(Math.exp(delta[j]) * 10000.00) / 10000.00;
            double powerPowerTable = Math.round(power[j] * 10000.00) / 10000.00;
            double power2PowerTable = Math.round(power2[j] * 10000.00) / 10000.00;
            //set the values
            powerTable.setValueAt(deltaPowerTable, j, 0);
            powerTable.setValueAt(powerPowerTable, j, 1);
            powerTable.setValueAt(power2PowerTable, j, 2);
        }
        //Draw Power Plot
        PowerPanel DiffPowerPanel = new PowerPanel();
        DiffPowerPanel.X = B;
        DiffPowerPanel.Y = A;
        DiffPowerPanel.X2 = BB;
        DiffPowerPanel.Y2 = AA;
        DiffPowerPanel.Z = C;
        DiffPowerPanel.img = bi;
        DiffPowerPanel.prms = parameters;
        DiffPowerPanel.ColA = ColPowUp;
        DiffPowerPanel.ColB = ColPowLow;
        // The drawn image replaces bi, so the next run passes the latest plot back in as img.
        bi = DiffPowerPanel.drawPower();
        // Tab 6 is replaced in place so the plot keeps its position. The pane must already hold at
        // least eight tabs, because tab 7 is enabled next.
        centerTabbedPane.removeTabAt(6);
        centerTabbedPane.add(DiffPowerPanel, 6);
        centerTabbedPane.setTitleAt(6, "Power Plot");
        centerTabbedPane.setSelectedIndex(6);
        centerTabbedPane.setEnabledAt(7, true);
        savePowerMenuItem.setEnabled(true);
        savePowerPlotMenuItem.setEnabled(true);
        sdaProgressBar.setValue(100);
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
    }

    /**
     * The same power analysis as PowAnalysisMin, but the sigmas come from logDataSArrayList, whose
     * gels are split by position into treatment and control.
     */
    private void PowAnalysisSat(ActionEvent evt) {
        //find out the distribution of gels among two groups and set some numbers in variables
        sdaProgressBar.setValue(0);              //START PROGRESS BAR
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        //Set the split: how many gels in treatment, how many gels in control
        int n1 = Integer.parseInt(SplitTextField.getText());
        int n2 = ngels - n1;

        ntreat = n1;
        ncontr = n2;
        org.apache.commons.math.stat.descriptive.DescriptiveStatistics PowAnaDesStat = org.apache.commons.math.stat.descriptive.DescriptiveStatistics.newInstance();
        //Declare arrays and other assistants
        double parameters[] = new double[8]; //store the values of various user parameters here (see detailed description below)

        double TreatmentSigmas[] = new double[mspots]; //standard deviation of each spot among the treatment groups
        double ControlSigmas[] = new double[mspots]; //standard deviation of each spot among the control groups
        org.apache.commons.math.stat.descriptive.moment.Variance SampleVariance = new org.apache.commons.math.stat.descriptive.moment.Variance();
        org.apache.commons.math.stat.descriptive.moment.Mean SampleMean = new org.apache.commons.math.stat.descriptive.moment.Mean();
        NaNRemover PowerNaNRemover = new NaNRemover();

        int i, j;
        //DESCRIPTION: INITIAL DATA HANDLING
        for (j = 0; j < mspots; j++) {
            double TreatmentSample[] = new double[ntreat];
            double ControlSample[] = new double[ncontr];
            double Sample[] = new double[ngels];
            for (i = 0; i < ngels; i++) { //collect the values of all gels for this spot
                // Each spot takes 2 * ngels + 1 entries of logDataSArrayList, and gel i sits at
                // odd offset 2 * i + 1. Example: ngels 6, spot 1, gel 2 gives index 13 + 5 = 18.
                String SampleString = logDataSArrayList.get((j) * (2 * ngels + 1) + (2 * i + 1)).toString();
                Sample[i] = Double.parseDouble(SampleString);
            }
            for (i = 0; i < n1; i++) { //Separate treatment and control samples for the same spot
                TreatmentSample[i] = Sample[i];
            }
            for (i = 0; i < n2; i++) { //Separate treatment and control samples for the same spot
                ControlSample[i] = Sample[i + n1];
            }
            double TreatmentSampleNew[] = PowerNaNRemover.NaNRemover(TreatmentSample);
            double ControlSampleNew[] = PowerNaNRemover.NaNRemover(ControlSample);
            // As in PowAnalysisMin, fewer than two remaining values give NaN rather than a
            // deviation.
            if (TreatmentSampleNew.length > 1) {
                TreatmentSigmas[j] = java.lang.Math.sqrt(SampleVariance.evaluate(TreatmentSampleNew));
            }
            if (TreatmentSampleNew.length <= 1) {
                TreatmentSigmas[j] = Double.NaN;
            }
            if (ControlSampleNew.length > 1) {
                ControlSigmas[j] = java.lang.Math.sqrt(SampleVariance.evaluate(ControlSampleNew));
            }
            if (ControlSampleNew.length <= 1) {
                ControlSigmas[j] = Double.NaN;
            }
        }
        double CombinedSigmas[] = new double[2 * mspots];
        for (j = 0; j < mspots; j++) {
            CombinedSigmas[j] = TreatmentSigmas[j];
        }
        for (j = mspots; j < 2 * mspots; j++) {
            CombinedSigmas[j] = ControlSigmas[j - mspots];
        }


        double CombinedSigmasNew[] = PowerNaNRemover.NaNRemover(CombinedSigmas);
        for (j = 0; j < CombinedSigmasNew.length; j++) {
            PowAnaDesStat.addValue(CombinedSigmasNew[j]);
        }
        //----------------------------------------------------------------------
        //DESCRIPTION: PERCENTILES
        double percSigmaLow = Double.parseDouble(PercentileATextField.getText().toString());
        double percSigmaUp = Double.parseDouble(PercentileBTextField.getText().toString());
        double MeanSigmasLow = PowAnaDesStat.getPercentile(percSigmaLow);
        double MeanSigmasUp = PowAnaDesStat.getPercentile(percSigmaUp);

        //----------------------------------------------------------------------
        //DESCRIPTION: ALPHA CORRECTION CALCULATION
        double alpha = Double.parseDouble(PowerAlphaTextField.getText().toString());
        double alpha2 = 0.0;
        double less2 = (double) less;
        double greater2 = (double) greater;
        //Alpha Corrections
        if (ErrorTypesComboBox.getSelectedIndex() == 0) { // Nominal Alpha
            alpha2 = alpha;
        }
        if (ErrorTypesComboBox.getSelectedIndex() == 1) { //Type I Error Rate (PCER)
            alpha2 = alpha * (less2 / (less2 + greater2));
        }
        if (ErrorTypesComboBox.getSelectedIndex() == 2) { //Family Wise Error Rate (FWER)
            alpha2 = alpha / (less2 + greater2);
        }
        //DESCRIPTION: POWERANALYSIS ARRAYS: delta will tell you the range of Expression ratios used for this analysis
        double xrange = Double.parseDouble(MaxDeltaTextField.getText().toString()); //maximum Expression ratio of the analysed range
        double logxrange = Math.log(xrange);
        double summand = logxrange / 49.0;
        double factor = 400.0 / logxrange;
        //----------------------------------------------------------------------
        double delta[] = new double[50]; //delta represents the Expression ratios
        double delta2[] = new double[50];
        double power[] = new double[50];
        double power2[] = new double[50];
        //----------------------------------------------------------------------
        //DESCRIPTION: GET NUMBER OF GELS
        n1 = Integer.parseInt(NoGelsATextField.getText().toString());
        n2 = Integer.parseInt(NoGelsBTextField.getText().toString());
        //----------------------------------------------------------------------
        //DESCRIPTION: saving used user parameters
        parameters[0] = alpha;
        parameters[1] = ErrorTypesComboBox.getSelectedIndex();
        parameters[2] = n1;
        parameters[3] = n2;
        parameters[4] = Math.round(MeanSigmasLow * 1000.00) / 1000.00;
        parameters[5] = Math.round(MeanSigmasUp * 1000.00) / 1000.00;
        parameters[6] = percSigmaLow;
        parameters[7] = percSigmaUp;


        double dof = (n1 + n2 - 2); //degrees of freedom
        //DESCRIPTION: Power Calculation (I): get critical t value via a T distribution for two-tailed t-test
        double t = 0;
        org.apache.commons.math.distribution.TDistributionImpl PowerTDistribution = new org.apache.commons.math.distribution.TDistributionImpl(n1 + n2 - 2);
        try {
            t = PowerTDistribution.inverseCumulativeProbability(1.00 - alpha2 / 2.00);
        } catch (org.apache.commons.math.MathException e) {
            e.printStackTrace();
        }
        NCT PowerNCT = new NCT();
        for (i = 0; i < 50; i++) {
            //DESCRIPTION: Power Calculation (II)
            //DESCRIPTION: non-centrality parameters
            double nu = (delta[i] / (MeanSigmasLow)) * (Math.sqrt((double) (n1 * n2) / (n1 + n2)));
            double nu2 = (delta2[i] / (MeanSigmasUp)) * (Math.sqrt((double) (n1 * n2) / (n1 + n2)));
            //DESCRIPTION: Cumulative non-central T-distribution
            try {
                power[i] = 1.0 - PowerNCT.NCT(t, dof, nu) + PowerNCT.NCT(-t, dof, nu);
                power2[i] = 1.0 - PowerNCT.NCT(t, dof, nu2) + PowerNCT.NCT(-t, dof, nu2);
            } catch (org.apache.commons.math.MathException e) {
                e.printStackTrace();
            }
            //DESCRIPTION: next Expression ratios
            if (i < 49) {
                delta[i + 1] = delta[i] + summand;
            }
            if (i < 49) {
                delta2[i + 1] = delta2[i] + summand;
            }
        }
        //DESCRIPTION: Power Calculation (III): power must not decrease with increasing Expression ratio
        for (i = 1; i < 50; i++) {
            if (power[i] < power[i - 1]) {
                power[i] = power[i - 1];
            }
            if (power2[i] < power2[i - 1]) {
                power2[i] = power2[i - 1];
            }
        }
        //----------------------------------------------------------------------
        //DESCRIPTION: Power Table
        //Generate-Power Table
        String[] PowerTableHeader = {"Expression Ratio", "Power 1", "Power 2"};
        DefaultTableModel PowerTableModel = new DefaultTableModel(PowerTableHeader, 50);
        powerTable.setModel(PowerTableModel);
        //turn off automatic column resizing
        powerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        //set the size of the columns of the table:       
        powerTable.getColumnModel().getColumn(0).setPreferredWidth(110);
        powerTable.getColumnModel().getColumn(1).setPreferredWidth(110);
        powerTable.getColumnModel().getColumn(2).setPreferredWidth(110);
        //align set horizontalalignment for renderer
        ((JLabel) powerTableRenderer).setHorizontalAlignment(JLabel.RIGHT);
        //----------------------------------------------------------------------
        //DESCRIPTION: Plot Power
        int A[] = new int[50];
        int B[] = new int[50];
        int AA[] = new int[50];
        int BB[] = new int[50];
        double C[] = new double[4];
        C[0] = java.lang.Math.exp(delta[0]) * 100.00 / 100.00;
        C[1] = java.lang.Math.round(java.lang.Math.exp(delta[16]) * 100.00) / 100.00;
        C[2] = java.lang.Math.round(java.lang.Math.exp(delta[32]) * 100.00) / 100.00;
        C[3] = java.lang.Math.round(java.lang.Math.exp(delta[49]) * 100.00) / 100.00;
        int iA, iB, iAA, iBB;
        for (j = 0; j < power.length; j++) {
            iA = new Double((1.00 - power[j]) * 400.00 + 25.00).intValue();
            iB = new Double(delta[j] * factor + 45.00).intValue();
            iAA = new Double((1.00 - power2[j]) * 400.00 + 25.00).intValue();
            iBB = new Double(delta2[j] * factor + 45.00).intValue();
            A[j] = iA;
            B[j] = iB;
            AA[j] = iAA;
            BB[j] = iBB;
            //prepare data for saving
            PowResArrayList.add((Double.valueOf(java.lang.Math.exp(delta[j]))));
            PowResArrayList.add((Double.valueOf(power[j])));
            PowResArrayList.add((Double.valueOf(power2[j])));
            //round values to the 4th digit after the decimal point and display
            double deltaPowerTable = java.lang.Math.round(java.lang.Math.exp(delta[j]) * 10000.00) / 10000.00;
            double powerPowerTable = java.lang.Math.round(power[j] * 10000.00) / 10000.00;
            double power2PowerTable = java.lang.Math.round(power2[j] * 10000.00) / 10000.00;
            //set the values
            powerTable.setValueAt(deltaPowerTable, j, 0);
            powerTable.setValueAt(powerPowerTable, j, 1);
            powerTable.setValueAt(power2PowerTable, j, 2);
        }
        //Draw Power Plot
        PowerPanel DiffPowerPanel = new PowerPanel();
        DiffPowerPanel.X = B;
        DiffPowerPanel.Y = A;
        DiffPowerPanel.X2 = BB;
        DiffPowerPanel.Y2 = AA;
        DiffPowerPanel.Z = C;
        DiffPowerPanel.img = bi;
        DiffPowerPanel.prms = parameters;
        DiffPowerPanel.ColA = ColPowUp;
        DiffPowerPanel.ColB = ColPowLow;
        bi = DiffPowerPanel.drawPower();
        centerTabbedPane.removeTabAt(6);
        centerTabbedPane.add(DiffPowerPanel, 6);
        centerTabbedPane.setTitleAt(6, "Power Plot");
        centerTabbedPane.setSelectedIndex(6);
        centerTabbedPane.setEnabledAt(7, true);
        savePowerMenuItem.setEnabled(true);
        savePowerPlotMenuItem.setEnabled(true);
        sdaProgressBar.setValue(100);
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
    }
}
