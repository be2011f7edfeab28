package de.obrebex.sda;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math.stat.descriptive.moment.Mean;

/**
 * Main window of the statistical DIGE analyzer.
 */
public class Main {

    // Global Swing objects
    JFrame sdaFrame = new JFrame("mpc Statistical DIGE Analyzer 1.0 BETA");
    JMenuItem savePCAPlotMenuItem = new JMenuItem("Save Principal Component Plot");
    JTabbedPane centerTabbedPane = new JTabbedPane();

    // Global non-Swing objects
    ArrayList standDataMArrayList = new ArrayList();
    ArrayList standDataSArrayList = new ArrayList();
    ArrayList diffResultsArrayList = new ArrayList();
    int ngels = 0, ntreat = 0, ncontr = 0, mspots = 0, ncolumns = 0;
    JProgressBar sdaProgressBar = new JProgressBar(0,100);
    /**
     * The canvas is handed to the PCA panel and is replaced by the panel's drawn image after each
     * run.
     */
    BufferedImage bi2 = new BufferedImage(500, 500, BufferedImage.TYPE_INT_BGR);
    JColorChooser sdaColorChooser = new JColorChooser();
	/**
	 * These are the defaults for the power curves and the PCA groups until they are changed in the
	 * color dialog.
	 */
	Color ColPowUp = Color.BLUE, ColPowLow = Color.RED, ColGA = Color.BLUE, ColGB = Color.RED;

    /**
     * Fires after clicking on the PCA Analysis Minimal button, shows a tab with
     * a plot of principal components
     * NOTE: This method does not optimize the number of spots for PC calculation!
     * @param evt    the triggering event
     */
    private void pcaAnalysisMin(ActionEvent evt) {
        // Minimal model: only spots whose count in column 7 reaches the number of gels
        // are taken into account
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Calculating");
        // Painting directly shows the progress at once, because this handler runs the whole
        // calculation before returning to Swing, and a normal repaint would wait until then.
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        sdaFrame.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        // k is the count column inside each 12-entry spot record of diffResultsArrayList.
        int k=7, z=12, newDim=0;
        String SC;
        double value;
        ArrayList index = new ArrayList();

        // First, find newDim
        for (int j=0; j<mspots; j++) {
            // diffResultsArrayList is flat with z = 12 entries per spot, so column k of spot j is
            // at k+j*z. Example: spot 3, column 7 is at 43.
            SC = (diffResultsArrayList.get(k+j*z)).toString();
            value = Double.parseDouble(SC);
            // Only spots whose column-7 count reaches the number of gels are kept. Their original
            // positions are stored in index, because the rows of N are renumbered from 0.
            if(value >= ngels) {
                index.add(j);
                newDim++;
            }
        }

        sdaProgressBar.setValue(5);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        // Then enter the values
        double[][] N = new double[newDim][2*ngels];
        for (int j = 0; j<newDim; j++) {
            for (int i = 0; i<ngels; i++) {
                int j2 = Integer.parseInt(index.get(j).toString());
                // standDataMArrayList is flat with ncolumns entries per spot, and each gel takes
                // three entries: treatment at 3*i+1 and control at 3*i+2. Example: with ncolumns
                // 10, spot 2 and gel 1, these are 24 and 25.
                String TreatmentValue = (standDataMArrayList.get(j2*ncolumns+3*i+1)).toString();
                String ControlValue = (standDataMArrayList.get(j2*ncolumns+3*i+2)).toString();
                N[j][i] = Double.parseDouble(TreatmentValue);
                N[j][i+ngels] = Double.parseDouble(ControlValue);
            }
        }

        // Center each column around its mean
        double[][] N2 = new double[newDim][2*ngels];
        Mean mu = new Mean();
        for(int i = 0; i<2*ngels; i++) {
            double[] colValues = new double[newDim];
            for (int j = 0; j<newDim; j++) colValues[j] = N[j][i];
            // Calculated column means
            double colMean = mu.evaluate(colValues);
            // Each sample column is centered over the selected spots. An empty selection gives a
            // NaN mean but no error at this point.
            for (int j = 0; j<newDim; j++) N2[j][i] = (N[j][i]-colMean);
        }

        sdaProgressBar.setValue(10);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        // Provide N2 to COVARIANCE MATRIX COMPUTATION
        CovMatrix sdaCovMatrix = new CovMatrix();
        // N2 is passed together with its column count and row count, in that order.
        double[][] C = sdaCovMatrix.CovMatrix(N2, 2*ngels, newDim);

        // Create matrices to calculate Eigen vectors and Eigen values
        Matrix CMatrix = new Matrix(C);
        Matrix N2Matrix = new Matrix(N2);
        EigenvalueDecomposition sdaED = new EigenvalueDecomposition(CMatrix);

        // Get eigenvectors
        Matrix V2 = sdaED.getV();
        // Transpose is necessary to fit Eigenvector matrix dimensions
        Matrix N2tMatrix = N2Matrix.transpose();
        // Z has one row per sample (2*ngels) and one column per eigenvector. The product only
        // works when C is newDim by newDim; otherwise Jama throws IllegalArgumentException.
        Matrix Z = N2tMatrix.times(V2);

        sdaProgressBar.setValue(80);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        // Find max and min of values to scale
        int[] plotX = new int[2*ngels];
        int[] plotY = new int[2*ngels];
        double Xmin, Xmax, Ymin, Ymax, diffmm=0, diffmm2=0;
        int situation = 0;
        // For a symmetric C, Jama returns eigenvalues in ascending order, so column newDim-1 of Z
        // is read as the 1st PC and newDim-2 as the 2nd. At least two spots must pass the filter,
        // or Z.get is called with a negative column and throws.
        DescriptiveStatistics sdaDesStat = DescriptiveStatistics.newInstance();

        // Find min and max of given component first
        for(int i=0; i<2*ngels; i++) {
            // Look for min and max of 1st PC
            sdaDesStat.addValue(Z.get(i, newDim-1));
        }
        Xmin = sdaDesStat.getMin();
        Xmax = sdaDesStat.getMax();
        sdaDesStat.clear();
        // Repeat for 2nd PC
        for(int i=0; i<2*ngels; i++) {
            sdaDesStat.addValue(Z.get(i, newDim-2));
        }
        Ymin = sdaDesStat.getMin();
        Ymax = sdaDesStat.getMax();
        sdaDesStat.clear();

        // Calculate distance from axis to min/max on x-axis
        // If x axis > y axis, uses 350 pixels as axis length, else the longer axis for calculus
        if(Math.abs(Xmax-Xmin) >= Math.abs(Ymax-Ymin)) {
            // The longer of the two ranges is mapped onto 350 pixels, and diffmm is pixels per
            // unit. The shorter axis is centered in 400 pixels by diffmm2. Example: X range 7 and
            // Y range 3.5 give diffmm 50 and diffmm2 (400-175)/2 = 112.5.
            diffmm = 350/Math.abs(Xmax-Xmin);
            diffmm2 = (400-(Math.abs(Ymax-Ymin)*diffmm))/2;
        }
        // For finite ranges exactly one of the two branches runs. situation 1 records that the Y
        // range is the longer one, so the centering offset moves to the X axis.
        if(Math.abs(Xmax-Xmin) < Math.abs(Ymax-Ymin)) {
            diffmm = 350/Math.abs(Ymax-Ymin);
            diffmm2 = (400-(Math.abs(Xmax-Xmin)*diffmm))/2;
            situation = 1;
        }
        /* Situations is like this because if y axis length > x axis length the values
                should be added to the 45 pixel distance from the left border 
                instead of the left border */
        for(int i=0; i<2*ngels; i++) {
            if(situation==0) {
                // Shifts by |Xmin| and scales. Example with Xmin -3 and diffmm 50: a score of -3
                // lands at 70 and a score of 4 at 420. The int cast truncates toward zero.
                plotX[i] = (int) ((Z.get(i, newDim-1)+Math.abs(Xmin))*diffmm+70);
                plotY[i] = (int) ((Z.get(i, newDim-2)+Math.abs(Ymin))*diffmm+25+diffmm2);
            }
            if(situation==1) {
                // In this case X receives the centering offset on top of 45 pixels, and Y uses a
                // fixed 50-pixel margin.
                plotX[i] = (int) ((Z.get(i, newDim-1)+Math.abs(Xmin))*diffmm+45+diffmm2);
                plotY[i] = (int) ((Z.get(i, newDim-2)+Math.abs(Ymin))*diffmm+50);
                System.out.println("" + plotX[i] + " " + plotY[i]);
            }
        }

        // Make a new tab
        PCAPanel DiffPCAPanel = new PCAPanel();
        DiffPCAPanel.img = bi2;
        DiffPCAPanel.X = plotX;
        DiffPCAPanel.Y = plotY;
        // n is ngels while X and Y hold 2*ngels points: the treatment samples first, then the
        // controls.
        DiffPCAPanel.n = ngels;
        DiffPCAPanel.ColA = ColGA;
        DiffPCAPanel.ColB = ColGB;
        DiffPCAPanel.number = newDim;
        // bi2 is replaced by whatever drawPComps returns. The save menu item is enabled only after
        // that.
        bi2 = DiffPCAPanel.drawPComps();
        // Tab 8 is replaced in place, so the plot keeps its position. The pane must already have
        // at least nine tabs, or removeTabAt throws.
        centerTabbedPane.removeTabAt(8);
        centerTabbedPane.add(DiffPCAPanel, 8);
        centerTabbedPane.setTitleAt(8, "Principal Comp. Plot");
        centerTabbedPane.setSelectedIndex(8);
        savePCAPlotMenuItem.setEnabled(true);
        
        sdaProgressBar.setValue(100);
        sdaFrame.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
    }

    /**
     * Fires after clicking on the PCA Anlysis Saturated button, shows a tab with
     * a plot of the principal components
     * NOTE: This method does not optimize the number of spots for PC calculation!
     * @param evt    the triggering event
     */
    private void pcaAnalysisSat(ActionEvent evt) {
        // Saturated model: all spots with selected ntreat and ncontr will be analyzed
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        sdaFrame.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        // k2 is the column holding the control count, next to the treatment count in k.
        int k=7, k2=8, z=12, newDim=0;
        String SC1;
        String SC2;
        double value1;
        double value2;
        ArrayList index = new ArrayList();
        // First, find newDim
        for(int j=0; j<mspots; j++) {
            // Search for columns 7 and 8 for real ntreat and ncontr, from then on the picked ntreat and 
            // ncontr values are compared against them to pick the spots that will be analyzed
            SC1 = (diffResultsArrayList.get(k+j*z)).toString();
            SC2 = (diffResultsArrayList.get(k2+j*z)).toString();
            value1 = Double.parseDouble(SC1);
            value2 = Double.parseDouble(SC2);
            // The counts are parsed as doubles and compared exactly with the int settings. Only
            // spots whose counts match ntreat and ncontr exactly are kept.
            if(value1 == ntreat && value2 == ncontr) {
                // Add indices of suitable spots
                index.add(j);
                newDim++;
            }
        }

        sdaProgressBar.setValue(5);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        // Then enter the values
        double[][] N = new double[newDim][ngels];
        for (int j = 0; j<newDim; j++) {
            for (int i = 0; i<ngels; i++) {
                // Index of the selected spot in the standardized data
                int j2 = Integer.parseInt(index.get(j).toString());
                // standDataSArrayList uses two entries per gel, and only offset 2*i+1 is read.
                // Example: with ncolumns 10, spot 2 and gel 1, this is 23.
                String Value = (standDataSArrayList.get(j2*ncolumns+2*i+1)).toString();
                N[j][i] = Double.parseDouble(Value);
            }
        }

        // Center each column around its mean
        double[][] N2 = new double[newDim][ngels];
        Mean mu = new Mean();
        for(int i = 0; i<ngels; i++) {
            double[] colValues = new double[newDim];
            for (int j = 0; j<newDim; j++) colValues[j] = N[j][i];
            // Calculated column means
            double colMean = mu.evaluate(colValues);
            for (int j = 0; j<newDim; j++) N2[j][i] = (N[j][i]-colMean);
        }

        sdaProgressBar.setValue(10);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        // Provide N2 to COVARIANCE MATRIX COMPUTATION
        CovMatrix sdaCovMatrix = new CovMatrix();
        double[][] C = sdaCovMatrix.CovMatrix(N2, ngels, newDim);

        // Create matrices to calculate Eigen vectors and Eigen values
        Matrix CMatrix = new Matrix(C);
        Matrix N2Matrix = new Matrix(N2);
        EigenvalueDecomposition sdaED = new EigenvalueDecomposition(CMatrix);

        // Get eigenvectors
        Matrix V2 = sdaED.getV();
        // Transpose is necessary to fit Eigenvector matrix dimensions
        Matrix N2tMatrix = N2Matrix.transpose();
        Matrix Z = N2tMatrix.times(V2);

        sdaProgressBar.setValue(80);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        // Find max and min of values to scale
        int[] plotX = new int[ngels];
        int[] plotY = new int[ngels];
        double Xmin, Xmax, Ymin, Ymax, diffmm=0,diffmm2=0;
        int situation = 0;
        DescriptiveStatistics sdaDesStat = DescriptiveStatistics.newInstance();

        // Find min and max of given component first
        for(int i=0; i<ngels; i++) {
            // Look for min and max of 1st PC
            sdaDesStat.addValue(Z.get(i, newDim-1));
        }
        Xmin = sdaDesStat.getMin();
        Xmax = sdaDesStat.getMax();
        sdaDesStat.clear();
        // Repeat for 2nd PC
        for(int i=0; i<ngels; i++) {
            sdaDesStat.addValue(Z.get(i, newDim-2));
        }
        Ymin = sdaDesStat.getMin();
        Ymax = sdaDesStat.getMax();
        sdaDesStat.clear();

        // Calculate distance from axis to min/max on x-axis
        // If x axis > y axis then it is 350 pixels, else using the longer one as estimate for calculus
        if(Math.abs(Xmax-Xmin) >= Math.abs(Ymax-Ymin)) {
            diffmm = 350/Math.abs(Xmax-Xmin);
            diffmm2 = (400-(Math.abs(Ymax-Ymin)*diffmm))/2;
        }
        if(Math.abs(Xmax-Xmin) < Math.abs(Ymax-Ymin)) {
            diffmm = 350/Math.abs(Ymax-Ymin);
            diffmm2 = (400-(Math.abs(Xmax-Xmin)*diffmm))/2;
            situation = 1;
        }
        /* Situations is like this because if y axis length > x axis length the values
                should be added to the 45 pixel distance from the left border 
                instead of the left border */
        for(int i=0; i<ngels; i++) {
            if(situation==0) {
                plotX[i] = (int) ((Z.get(i, newDim-1)+Math.abs(Xmin))*diffmm+70);
                plotY[i] = (int) ((Z.get(i, newDim-2)+Math.abs(Ymin))*diffmm+25+diffmm2);
            }
            if(situation==1) {
                plotX[i] = (int) ((Z.get(i, newDim-1)+Math.abs(Xmin))*diffmm+45+diffmm2);
                plotY[i] = (int) ((Z.get(i, newDim-2)+Math.abs(Ymin))*diffmm+50);
            }
        }

        // Make a new tab
        PCAPanel DiffPCAPanel = new PCAPanel();
        DiffPCAPanel.img = bi2;
        DiffPCAPanel.X = plotX;
        DiffPCAPanel.Y = plotY;
        // Here n is ntreat, and X and Y hold ngels points.
        DiffPCAPanel.n = ntreat;
        DiffPCAPanel.ColA = ColGA;
        DiffPCAPanel.ColB = ColGB;
        DiffPCAPanel.number = newDim;
        bi2 = DiffPCAPanel.drawPComps();
        centerTabbedPane.removeTabAt(8);
        centerTabbedPane.add(DiffPCAPanel, 8);
        centerTabbedPane.setTitleAt(8, "Principal Comp. Plot");
        centerTabbedPane.setSelectedIndex(8);
        savePCAPlotMenuItem.setEnabled(true);
        
        sdaProgressBar.setValue(100);
        sdaFrame.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
    }
    
    /**
     * Handler for the RNA Analysis Minimal button; does nothing.
     * @param evt    the triggering event
     */
    private void RNAnalysisMin(ActionEvent evt) {
        // Not implemented
    }

    /**
     * Fires after clicking on the Color Options button, displays a dialog with said options
     * and changes the variables to choosen colors
     * @param evt    the triggering event
     */
    private void ColorsOptions(ActionEvent evt) {
        final JDialog ColorsOptionsDialog = new JDialog(sdaFrame, "Color Options");
        JPanel PowerColorPanel = new JPanel();
        JPanel PCAColorPanel = new JPanel();
        JPanel ColOptPanel = new JPanel();
        JPanel ButtonPanel = new JPanel();

        // Panels set to be added in grid (color selection)
        ColOptPanel.setLayout(new GridLayout(2,1));

        JButton powUpButton = new JButton("Upper Curve");
        JButton powLoButton = new JButton("Lower Curve");
        JButton groupAButton = new JButton("Group A");
        JButton groupBButton = new JButton("Group B");
        JButton closeButton = new JButton("Close");

        powUpButton.setForeground(ColPowUp);
        powLoButton.setForeground(ColPowLow);
        groupAButton.setForeground(ColGA);
        groupBButton.setForeground(ColGB);

        // Set background colors to display current values
        powUpButton.setBackground(ColPowUp);
        powLoButton.setBackground(ColPowLow);
        groupAButton.setBackground(ColGA);
        groupBButton.setBackground(ColGB);

        // Add buttons to panels
        PowerColorPanel.add(powUpButton);
        PowerColorPanel.add(powLoButton);
        PCAColorPanel.add(groupAButton);
        PCAColorPanel.add(groupBButton);
        PowerColorPanel.setBorder(BorderFactory.createTitledBorder(" Power Plot "));
        PCAColorPanel.setBorder(BorderFactory.createTitledBorder(" Principal Component Plot "));
        ButtonPanel.add(closeButton);

        ColOptPanel.add(PowerColorPanel);
        ColOptPanel.add(PCAColorPanel);
        ColOptPanel.add(ButtonPanel);
        ColorsOptionsDialog.add(ColOptPanel, BorderLayout.NORTH);
        // A Swing component has only one parent, so this add moves ButtonPanel out of ColOptPanel.
        // The grid then holds only the two color panels.
        ColorsOptionsDialog.add(ButtonPanel, BorderLayout.SOUTH);
        ColorsOptionsDialog.pack();
        ColorsOptionsDialog.setLocationRelativeTo(sdaFrame);
        ColorsOptionsDialog.setVisible(true);

        // The dialog is modeless, so setVisible returns at once and these listeners are attached
        // while it is showing. A modal dialog would block here until it closed.
        powUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ColPowUp = sdaColorChooser.showDialog(sdaFrame, "Color Chooser", Color.BLACK);
                // Check to see if cancel button was pressed at the JColorchooser
                if(ColPowUp != null) {
                    // Write button appearance as choosen color
                    powUpButton.setForeground(ColPowUp);
                    // And color it background also
					powUpButton.setBackground(ColPowUp);
                }
            }
        });

        powLoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ColPowLow = sdaColorChooser.showDialog(sdaFrame, "Color Chooser", Color.BLACK);
                // Check to see if cancel button was pressed at the JColorchooser
                if(ColPowLow!=null) {
                    // Write button appearance as choosen color
                    powLoButton.setForeground(ColPowLow);
                    // And color it background also
                    powLoButton.setBackground(ColPowLow);
                }
            }
        });

        groupAButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ColGA = sdaColorChooser.showDialog(sdaFrame, "Color Chooser", Color.BLACK);
                // Check to see if cancel button was pressed at the JColorchooser
                if(ColGA!=null) {
                    // Write button appearance as choosen color
                    groupAButton.setForeground(ColGA);
                    // And color it background also
                    groupAButton.setBackground(ColGA);
                }
            }
        });

        groupBButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ColGB = sdaColorChooser.showDialog(sdaFrame, "Color Chooser", Color.BLACK);
                // Check to see if cancel button was pressed at the JColorchooser
                if(ColGB!=null) {
                    // Write button appearance as choosen color
                    groupBButton.setForeground(ColGB);
                    // And color it background also
                    groupBButton.setBackground(ColGB);
                }
            }
        });

        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ColorsOptionsDialog.setVisible(false);
            }
        });

    }
    
}
