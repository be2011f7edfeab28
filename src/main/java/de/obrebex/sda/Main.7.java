package de.obrebex.sda;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.math.MathException;

public class Main {
 
    JFrame sdaFrame = new JFrame("mpc Statistical DIGE Analyzer 1.0 BETA");
    
    JTabbedPane centerTabbedPane = new JTabbedPane();
    
    JTextArea ResultIITextArea = new JTextArea(1, 1);

    ArrayList diffResultsArrayList = new ArrayList();
    
    int ngels = 0;
    int ntreat = 0;
    int ncontr = 0;
    int mspots = 0;
    int design = 0;
    /**
     * Set by DiffIIAnalysis from elements 6 and 7 of the unadjusted p-value summary.
     */
    int less = 0;
    int greater = 0;
    
    /**
     * Number of gels in the first group. PowAnalysisDialog parses it and treats the remaining gels
     * as the second group.
     */
    JTextField SplitTextField = new JTextField("2");    
    JTextField PowerAlphaTextField = new JTextField("0.05");
    JTextField MaxDeltaTextField = new JTextField("5.00");
    JTextField NoGelsATextField = new JTextField("5");
    JTextField NoGelsBTextField = new JTextField("5");
    JTextField PercentileATextField = new JTextField("25");
    JTextField PercentileBTextField = new JTextField("75");
    
    JComboBox ErrorTypesComboBox = new JComboBox(ErrorTypes);
        
    JProgressBar sdaProgressBar = new JProgressBar(0, 100);
     
    private void DiffIIAnalysis(ActionEvent evt){

        /** 0. Initialization of the Progress Bar **/
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Calculating");
        // This runs inside an action handler on the event thread, so normal repaints wait until it
        // returns. Painting directly makes the "Calculating" text show before the work starts.
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        /** 1. Experimental Report
        *  *  1.1 Sets up the result text area **/
        Font MyFont = new Font("Tahoma", Font.PLAIN, 11);

        // The text area is never cleared here, so each run appends below the previous report. The
        // blank lines at the end separate the runs.
        this.ResultIITextArea.setFont(MyFont);

        /*  ===============================================
        *   Experimental Report
        *   ===============================================  */

        this.ResultIITextArea.append("=== Experiment Information ===" + "\n");
        this.ResultIITextArea.append("# Gels: "+ ngels + "\n");
        this.ResultIITextArea.append("# Spots: "+ mspots + "\n");
        this.ResultIITextArea.append("\n");

        /*  ===============================================
        *   Cumulated Bar Chart
        *   ===============================================  */

        /** 2. Initialization of Variables Required for Bar Charts **/
        this.ResultIITextArea.append("=== Cumulated Bar Chart of 'Sample Size Treatment' ===" + "\n");
        // Sized ntreat + 1 so that index i runs from 0 to ntreat and counts spots with i valid
        // values. The "2" arrays hold cumulative counts.
        double[] matchedbarchartTreat = new double[ntreat + 1];
        double[] matchedbarchartContr = new double[ncontr + 1];
        double[] matchedbarchartTreat2 = new double[ntreat + 1];
        double[] matchedbarchartContr2 = new double[ncontr + 1];
        // Each spot occupies 12 consecutive entries of diffResultsArrayList. Offsets 1–3 are
        // p-values, 4–6 fold-change values, 7 and 8 the treatment and control sample sizes, and 9
        // and 10 deviations. Offsets 0 and 11 are not read here. The list must hold at least 12 *
        // mspots - 1 entries, or get() throws.
        int z = 12;

        double[] pvalueI = new double[mspots];
        double[] pvalueII = new double[mspots];
        double[] pvalueIII = new double[mspots];
        double[] FCI = new double[mspots];
        double[] FCII = new double[mspots];
        double[] FCIII = new double[mspots];
        double[] DEVI = new double[mspots];
        double[] DEVII = new double[mspots];

        /**  2.2 Extractes the information required by each spot **/

        for (int j = 0; j < mspots; j++){

            /** Collects number of values valid and missing spotwise in the treatment data set **/

            String SC = diffResultsArrayList.get(7 + j * z).toString();
            // The size is stored as text and truncated with (int). A value above ntreat lands in
            // no exact bin but in every cumulative bin. A negative value lands in none.
            double size = Double.parseDouble(SC);

            // Treat[i] counts spots with exactly i valid values; Treat2[i] counts spots with at
            // least i. For example, sizes 3 and 5 with ntreat 5 give Treat2[0..3] = 2 and
            // Treat2[4..5] = 1.
            for (int i = 0; i <= ntreat; i++){
                if ((int)size == i){
                matchedbarchartTreat[i] = matchedbarchartTreat[i] + 1;
                }
                if ((int)size >= i){
                matchedbarchartTreat2[i] = matchedbarchartTreat2[i] + 1;
                }
            }

            /** Collects number of values valid and missing spotwise in the control data set **/

            SC = diffResultsArrayList.get(8 + j * z).toString();
            size = Double.parseDouble(SC);

            for (int i = 0; i <= ncontr; i++){
                if ((int)size == i){
                matchedbarchartContr[i] = matchedbarchartContr[i] + 1;
                }
                if ((int)size >= i){
                matchedbarchartContr2[i] = matchedbarchartContr2[i] + 1;
                }
            }

            /** Collect spotwise p-values, fold changes and deviations **/
            
            SC = diffResultsArrayList.get(1 + j * z).toString();
            pvalueI[j] = Double.parseDouble(SC);
            SC = diffResultsArrayList.get(2 + j * z).toString();
            pvalueII[j] = Double.parseDouble(SC);
            SC = diffResultsArrayList.get(3 + j * z).toString();
            pvalueIII[j] = Double.parseDouble(SC);
            SC = diffResultsArrayList.get(4 + j * z).toString();
            // Fold-change columns are stored as absolute values, so their summaries ignore
            // direction.
            FCI[j] = Math.abs(Double.parseDouble(SC));
            SC = diffResultsArrayList.get(5 + j * z).toString();
            FCII[j] = Math.abs(Double.parseDouble(SC));
            SC = diffResultsArrayList.get(6 + j * z).toString();
            FCIII[j] = Math.abs(Double.parseDouble(SC));
            SC = diffResultsArrayList.get(9 + j * z).toString();
            DEVI[j] = Double.parseDouble(SC);
            SC = diffResultsArrayList.get(10 + j * z).toString();
            DEVII[j] = Double.parseDouble(SC);

        }

        /** Construct the output for the cumulated bar chart **/

        int percentMVsTreat = 0;

        for (int i = 0; i <= ntreat; i++){

            // One 'o' is drawn per 25 spots, using integer division, so 130 spots draw 5 marks and
            // fewer than 25 draw none.
            int size = (int)matchedbarchartTreat2[i]/25;

            this.ResultIITextArea.append(""+ i + " (" + ((int)matchedbarchartTreat2[i]) + ")" + "\t");

            for (int k = 0; k < size; k++){
                this.ResultIITextArea.append("o");
            }

            this.ResultIITextArea.append("\n");
            // Sums i * (spots with exactly i values), which is the total count of valid treatment
            // values. Sizes above ntreat add nothing.
            percentMVsTreat = percentMVsTreat + (i * (int)matchedbarchartTreat[i]);

        }

        this.ResultIITextArea.append("\n");
        this.ResultIITextArea.append("=== Cumulated Bar Chart of 'Sample Size Control' ===" + "\n");
        int percentMVsContr = 0;

        for (int i = 0; i <= ncontr; i++){

            int size = (int)matchedbarchartContr2[i]/25;

            this.ResultIITextArea.append(""+ i + " (" + ((int)matchedbarchartContr2[i]) + ")" + "\t");

            for (int k = 0; k < size; k++){
                this.ResultIITextArea.append("o");
            }

            this.ResultIITextArea.append("\n");
            percentMVsContr = percentMVsContr + (i * (int)matchedbarchartContr[i]);
        }

        /*  ===============================================
        *   Report of Statistics
        *   ===============================================  */

        /** 5. Calculates overall statistics concerning missing data **/

        percentMVsTreat = 100 - ((percentMVsTreat * 100)/(ngels * mspots));
        // Missing percentage = 100 - valid * 100 / (ngels * mspots), in integer arithmetic. For
        // example, ngels 10, mspots 100 and 900 valid give 100 - 90 = 10. Zero gels or spots
        // throws ArithmeticException. Both groups divide by ngels * mspots.
        percentMVsContr = 100 - ((percentMVsContr * 100)/(ngels * mspots));

        //
        //  Report of Missing Values
        //

        this.ResultIITextArea.append("\n");
        this.ResultIITextArea.append("=== Missing Values Information ===" + "\n");
        this.ResultIITextArea.append("# Missing Values in Treatment Data Set: " + percentMVsTreat + " %" + "\n");
        this.ResultIITextArea.append("# Missing Values in Control Data Set: " + percentMVsContr + " %" + "\n");

        /** 6. Summary Statistics **/
        
        NaNRemover DiffIINaNRemover = new NaNRemover();

        // Each array passes through the remover on its own. The statistics below use only the
        // returned arrays.
        double[] pvalueInew = DiffIINaNRemover.NaNRemover(pvalueI);
        double[] pvalueIInew = DiffIINaNRemover.NaNRemover(pvalueII);
        double[] pvalueIIInew = DiffIINaNRemover.NaNRemover(pvalueIII);
        double[] FCInew = DiffIINaNRemover.NaNRemover(FCI);
        double[] FCIInew = DiffIINaNRemover.NaNRemover(FCII);
        double[] FCIIInew = DiffIINaNRemover.NaNRemover(FCIII);
        double[] DEVInew = DiffIINaNRemover.NaNRemover(DEVI);
        double[] DEVIInew = DiffIINaNRemover.NaNRemover(DEVII);

        SummaryStats DiffIISumStats = new SummaryStats();

        // If any SummaryStats call throws, the remaining sections are skipped. The stack trace is
        // printed, and the tab and progress bar below are still updated.
        try {


            //
            //  Report of p-values
            //

             this.ResultIITextArea.append("\n");
             this.ResultIITextArea.append("=== Summary Statistics of 'p-value' ===" + "\n");
             double[] pvalueIStat = DiffIISumStats.SummaryStats(pvalueInew);
             this.ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax" + "\n");
             this.ResultIITextArea.append("" + pvalueIStat[0] + "\t" + pvalueIStat[1] + "\t" + pvalueIStat[2] + "\t" + pvalueIStat[3] + "\t" + pvalueIStat[4] + "\t" + pvalueIStat[5] + "\n");
             // Elements 0–5 match the header columns. Elements 6 and 7 are the two counts whose
             // labels name 0.05 as the cutoff.
             this.ResultIITextArea.append("# p-values < 0.05:   " + (int)pvalueIStat[6] + "\n");
             this.ResultIITextArea.append("# p-values >= 0.05:   " + (int)pvalueIStat[7] + "\n");

             // Only the unadjusted p-values feed the less and greater fields. The FDR and FWER
             // counts are only printed.
             less = (int)pvalueIStat[6];
             greater = (int)pvalueIStat[7];

             this.ResultIITextArea.append("\n");
             this.ResultIITextArea.append("=== Summary Statistics of 'p-value (FDR)' ===" + "\n");
             double[] pvalueIIStat = DiffIISumStats.SummaryStats(pvalueIInew);
             this.ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax" + "\n");
             this.ResultIITextArea.append("" + pvalueIIStat[0] + "\t" + pvalueIIStat[1] + "\t" + pvalueIIStat[2] + "\t" + pvalueIIStat[3] + "\t" + pvalueIIStat[4] + "\t" + pvalueIIStat[5] + "\n");
             this.ResultIITextArea.append("# p-values (FDR) < 0.05:   " + (int)pvalueIIStat[6] + "\n");
             this.ResultIITextArea.append("# p-values (FDR) >= 0.05:   " + (int)pvalueIIStat[7] + "\n");

             this.ResultIITextArea.append("\n");
             this.ResultIITextArea.append("=== Summary Statistics of 'p-value (FWER)' ===" + "\n");
             double[] pvalueIIIStat = DiffIISumStats.SummaryStats(pvalueIIInew);
             this.ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax" + "\n");
             this.ResultIITextArea.append("" + pvalueIIIStat[0] + "\t" + pvalueIIIStat[1] + "\t" + pvalueIIIStat[2] + "\t" + pvalueIIIStat[3] + "\t" + pvalueIIIStat[4] + "\t" + pvalueIIIStat[5] + "\n");
             this.ResultIITextArea.append("# p-values (FWER) < 0.05:   " + (int)pvalueIIIStat[6] + "\n");
             this.ResultIITextArea.append("# p-values (FWER) >= 0.05:   " + (int)pvalueIIIStat[7] + "\n");

            //
            //  Report of Fold Changes
            //

             this.ResultIITextArea.append("\n");
             this.ResultIITextArea.append("=== Summary Statistics of abs('lower bound')" + " ===" + "\n");
             double[] FCIStat = DiffIISumStats.SummaryStats(FCInew);
             this.ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax" + "\n");
             this.ResultIITextArea.append("" + FCIStat[0] + "\t" + FCIStat[1] + "\t" + FCIStat[2] + "\t" + FCIStat[3] + "\t" + FCIStat[4] + "\t" + FCIStat[5] + "\n");

             this.ResultIITextArea.append("\n");
             this.ResultIITextArea.append("=== Summary Statistics of abs('Fold Change')" + " ===" + "\n");
             double[] FCIIStat = DiffIISumStats.SummaryStats(FCIInew);
             this.ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax" + "\n");
             this.ResultIITextArea.append("" + FCIIStat[0] + "\t" + FCIIStat[1] + "\t" + FCIIStat[2] + "\t" + FCIIStat[3] + "\t" + FCIIStat[4] + "\t" + FCIIStat[5] + "\n");

             this.ResultIITextArea.append("\n");
             this.ResultIITextArea.append("=== Summary Statistics of abs('upper bound')" + " ===" + "\n");
             double[] FCIIIStat = DiffIISumStats.SummaryStats(FCIIInew);
             this.ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax" + "\n");
             this.ResultIITextArea.append("" + FCIIIStat[0] + "\t" + FCIIIStat[1] + "\t" + FCIIIStat[2] + "\t" + FCIIIStat[3] + "\t" + FCIIIStat[4] + "\t" + FCIIIStat[5] + "\n");

            //
            //  Report of Deviations
            //

             this.ResultIITextArea.append("\n");
             this.ResultIITextArea.append("=== Summary Statistics of '%-Deviation 1' ===" + "\n");
             double[] DEVIStat = DiffIISumStats.SummaryStats(DEVInew);
             this.ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax" + "\n");
             this.ResultIITextArea.append("" + DEVIStat[0] + "\t" + DEVIStat[1] + "\t" + DEVIStat[2] + "\t" + DEVIStat[3] + "\t" + DEVIStat[4] + "\t" + DEVIStat[5] + "\n");

             this.ResultIITextArea.append("\n");
             this.ResultIITextArea.append("=== Summary Statistics of '%-Deviation 2' ===" + "\n");
             double[] DEVIIStat = DiffIISumStats.SummaryStats(DEVIInew);
             this.ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax" + "\n");
             this.ResultIITextArea.append("" + DEVIIStat[0] + "\t" + DEVIIStat[1] + "\t" + DEVIIStat[2] + "\t" + DEVIIStat[3] + "\t" + DEVIIStat[4] + "\t" + DEVIIStat[5] + "\n");

        } 

        catch (MathException e) {

             e.printStackTrace(); 

        }

        this.ResultIITextArea.append("\n");
        this.ResultIITextArea.append("\n");
        this.ResultIITextArea.append("\n");

        //
        //  Enables and selects the Results Tab
        //

        centerTabbedPane.setEnabledAt(5, true);
        // Tab index 5 must exist for both this call and the setEnabledAt call just before it. Both
        // throw if the pane has fewer than six tabs.
        centerTabbedPane.setSelectedIndex(5);
        // The error-rate choice becomes usable only after this analysis has filled the results.
        this.ErrorTypesComboBox.setEnabled(true);

        //
        //  Sets progress bar to ready
        //
         
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sdaProgressBar.setValue(100);
        sdaProgressBar.setString("Ready");
        // Same direct paint as at the start, so "Ready" appears at once.
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

    }

    /* ================================================================== *
     *
     * Statistical Power Techniques: Split Gels into Two Sets
     *
     * ================================================================== */

    private void PowAnalysisSatPraeDialog(ActionEvent evt){

        //
        //  1.1 Creates new dialog panel
        //

        JDialog PowSatPraeDialog = new JDialog(sdaFrame, "Group Splitting");
        JPanel DiffISatPanel = new JPanel();
        JPanel DiffISatButtonPanel = new JPanel();

        DiffISatPanel.setLayout(new GridLayout(1, 1));
        DiffISatButtonPanel.setLayout(new FlowLayout());

        //
        //  1.2. Creates split panel
        //

        JPanel SplitPanel = new JPanel();
        // An upper bound of ngels - 2 leaves at least two gels for the second group. The range is
        // only displayed; the field is parsed as typed.
        int k = ngels - 2;
        JLabel SplitLabel = new JLabel("Gels 1 to [2, " + k + "]: ");
        SplitTextField.setColumns(4);
        SplitPanel.add(SplitLabel);
        SplitPanel.add(this.SplitTextField);

        //
        // 1.3 Creates the OK Button and the Cancel Button
        //

        JButton DiffISatCancelButton = new JButton("Cancel");
        JButton DiffISatOKButton = new JButton("OK");

        //
        // 1.4. Adds buttons and panels
        //

        DiffISatPanel.add(SplitPanel);
        DiffISatButtonPanel.add(DiffISatCancelButton);
        DiffISatButtonPanel.add(DiffISatOKButton);
        SplitPanel.setBorder(BorderFactory.createTitledBorder(" First Group comprises... "));

        //
        // 1.5. Shows panel
        //

        PowSatPraeDialog.add(DiffISatPanel, BorderLayout.CENTER);
        PowSatPraeDialog.add(DiffISatButtonPanel, BorderLayout.SOUTH);
        PowSatPraeDialog.pack();
        PowSatPraeDialog.setLocationRelativeTo(sdaFrame);
        // JDialog(Frame, String) is modeless, so setVisible returns at once and the listeners
        // below are attached before any click is handled. A modal dialog would block here and
        // attach them only after closing.
        PowSatPraeDialog.setVisible(true);

        //
        //  2.1. Button actions
        //

        DiffISatCancelButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt){

            PowSatPraeDialog.setVisible(false);

        }});

        DiffISatOKButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt){

            // Opens the options dialog first, because it reads SplitTextField, and only then hides
            // this one. The dialog is hidden, not disposed.
            PowAnalysisDialog(evt);
            PowSatPraeDialog.setVisible(false);

        }});

    }

    public void PowAnalysisDialog(ActionEvent evt){

         //
         //  1.1. Open a new dialog
         //

         JDialog PowAnaDialog = new JDialog(sdaFrame, "Power Analysis Options");

         JPanel PowAnaPanel = new JPanel();
         JPanel PowAna1Panel = new JPanel();
         JPanel PowAna2Panel = new JPanel();
         JPanel PowAna3Panel = new JPanel();
         JPanel PowAna4Panel = new JPanel();
         JPanel PowAna5Panel = new JPanel();

         JPanel PowAnaButtonPanel = new JPanel();

         JLabel PowerAlphaLabel = new JLabel("Alpha [0, 1]: ");
         JLabel MaxDeltaLabel = new JLabel("Maximum Expression Ratio (> 1): ");
         JLabel NoGelsALabel = new JLabel("Number of Gels in Group A (> 1): ");
         JLabel NoGelsBLabel = new JLabel("Number of Gels in Group B (> 1): ");
         JLabel ErrorTypesLabel = new JLabel("Error Rate: ");
         JLabel PercentileALabel = new JLabel("Lower Percentile [1, 99]: ");
         JLabel PercentileBLabel = new JLabel("Upper Percentile [1, 99]: ");

         // Non-integer text throws NumberFormatException. With ngels 10 and split 4, ntreat
         // becomes 4 and ncontr becomes 6. These fields also size the bar-chart bins in
         // DiffIIAnalysis.
         int n1 = Integer.parseInt(SplitTextField.getText());
         int n2 = ngels - n1;
         ntreat = n1;
         ncontr = n2;

         // Design 0 puts all gels into both group fields. Design 1 uses the split sizes. Any other
         // design leaves the fields as they were.
         if (this.design == 0){
             this.NoGelsATextField.setText("" + this.ngels);
             this.NoGelsBTextField.setText("" + this.ngels);
         }

         if (this.design == 1){
             this.NoGelsATextField.setText("" + this.ntreat);
             this.NoGelsBTextField.setText("" + this.ncontr);
         }

         PowerAlphaTextField.setColumns(4);
         MaxDeltaTextField.setColumns(8);
         NoGelsATextField.setColumns(4);
         NoGelsBTextField.setColumns(4);
         PercentileATextField.setColumns(2);
         PercentileBTextField.setColumns(2);

         JButton PowAnaCancelButton = new JButton("Cancel");
         JButton PowAnaApplyButton = new JButton("Apply");
         JButton PowAnaOKButton = new JButton("OK");

         PowAna1Panel.add(PowerAlphaLabel);
         PowAna1Panel.add(PowerAlphaTextField);
         PowAna2Panel.add(MaxDeltaLabel);
         PowAna2Panel.add(MaxDeltaTextField);
         PowAna3Panel.add(NoGelsALabel);
         PowAna3Panel.add(NoGelsATextField);
         PowAna3Panel.add(NoGelsBLabel);
         PowAna3Panel.add(NoGelsBTextField);
         PowAna4Panel.add(ErrorTypesLabel);
         PowAna4Panel.add(this.ErrorTypesComboBox);
         PowAna5Panel.add(PercentileALabel);
         PowAna5Panel.add(PercentileATextField);
         PowAna5Panel.add(PercentileBLabel);
         PowAna5Panel.add(PercentileBTextField);

         PowAnaPanel.setLayout(new GridLayout(5, 1));
         PowAnaPanel.add(PowAna1Panel);
         PowAnaPanel.add(PowAna2Panel);
         PowAnaPanel.add(PowAna3Panel);
         PowAnaPanel.add(PowAna4Panel);
         PowAnaPanel.add(PowAna5Panel);

         PowAna1Panel.setBorder(BorderFactory.createTitledBorder(" Select Alpha Level "));
         PowAna2Panel.setBorder(BorderFactory.createTitledBorder(" Select Size of X-Achsis "));
         PowAna3Panel.setBorder(BorderFactory.createTitledBorder(" Select Number of Gels "));
         PowAna4Panel.setBorder(BorderFactory.createTitledBorder(" Select Type of Error Rate "));
         PowAna5Panel.setBorder(BorderFactory.createTitledBorder(" Select Percentiles of Sigmas "));

         PowAnaButtonPanel.add(PowAnaCancelButton);
         PowAnaButtonPanel.add(PowAnaApplyButton);
         PowAnaButtonPanel.add(PowAnaOKButton);

         PowAnaDialog.add(PowAnaPanel, BorderLayout.CENTER);
         PowAnaDialog.add(PowAnaButtonPanel, BorderLayout.SOUTH);

         PowAnaDialog.pack();
         PowAnaDialog.setLocationRelativeTo(sdaFrame);
         PowAnaDialog.setVisible(true);

         //
         //  2. Button Action
         //

         PowAnaCancelButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt){

              PowAnaDialog.setVisible(false);

         }});

         // Apply runs the analysis and keeps the dialog open for further tries. A design other
         // than 0 or 1 runs nothing.
         PowAnaApplyButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt){

              if (design == 0){

                  PowAnalysisMin(evt);

              }

              if (design == 1){

                  PowAnalysisSat(evt);

              }

         }});

         // OK runs the same analysis as Apply, then hides the dialog.
         PowAnaOKButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt){

              if (design == 0){

                  PowAnalysisMin(evt);

              }

              if (design == 1){

                  PowAnalysisSat(evt);

              }

              PowAnaDialog.setVisible(false);

        }});

    }

 }
