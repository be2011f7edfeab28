package de.obrebex.sda;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.math.MathException;
import org.apache.commons.math.stat.descriptive.moment.Mean;
import org.apache.commons.math.stat.descriptive.moment.Variance;
import org.apache.commons.math.stat.inference.TTestImpl;


public class Main {
    
    JFrame sdaFrame = new JFrame("mpc Statistical DIGE Analyzer 1.0 BETA");
    //********************JMenu Section***************/
    JMenuItem saveDiffIMenuItem = new JMenuItem("Save Differential Analysis I");
    JMenuItem diffIIMenuItem = new JMenuItem("Differential Analysis II");
    JMenuItem pcaMenuItem = new JMenuItem("Principal Component Plot");
    JMenuItem sortMenuItem = new JMenuItem("Sort Differential Analysis I Table");

    
    //******************Tables Section******************/
    JTabbedPane centerTabbedPane = new JTabbedPane();
    JTable DiffITable = new JTable();
    TableCellRenderer DiffITableRenderer = DiffITable.getDefaultRenderer(String.class);
    
    //******************Table Data Section**************/
    ArrayList calibDataSArrayList = new ArrayList();
    ArrayList standDataSArrayList = new ArrayList();
    ArrayList logDataSArrayList = new ArrayList();
    ArrayList diffResultsArrayList = new ArrayList();
    
    // Number of Calibration gels, groups(samples), columns and spots
    int ngels = 0;
    int ntreat = 0;
    int ncontr = 0;
    int mspots = 0;
    int ncolumns = 0;
  
    int excludeapplied = 0;
    
    JTextField SplitTextField = new JTextField("2");
    JTextField ConfIntTextField = new JTextField("0.95");
    
    /*******************************JRadioButton Section**********************/
    JRadioButton independentRadioButton = new JRadioButton("Groups are independent");
    JRadioButton dependentRadioButton = new JRadioButton("Groups are dependent");
    JRadioButton FoldChangeTrCoRadioButton = new JRadioButton("Treatment / Control");
    JRadioButton FoldChangeCoTrRadioButton = new JRadioButton("Control / Treatment");
    JRadioButton upSortRadioButton = new JRadioButton("Increasing");
    JRadioButton downSortRadioButton = new JRadioButton("Decreasing");
    
    JComboBox SortComboBox = new JComboBox(SortBy);
    
    JProgressBar sdaProgressBar = new JProgressBar(0,100);
    
    
/******************************* Actions *******************************/
// Calculate Statistical Parameters
    public void DiffISat(ActionEvent evt){
        
        //Initiating the progress bar
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        //Setting the wait cursor (waitCursor)
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        // The exclusion state is reset because a new analysis replaces earlier results.
        excludeapplied = 0;
        String[] DiffITableHeader = new String[]{
                "Master Spot ID",
                "p-Value",
                "p-Value (FDR)",
                "p-Value (FWER)",
                "Lower Bound",
                "Fold Change",
                "Upper Bound",
                "Sample Size Treat.",
                "Sample Size Contr.",
                "%-Dev. Treatment",
                "%-Dev. Control",
                "Rank (p-Value)"};
        
//Initiating columns vectors (masterSpotID)
        double[] masterSpotID = new double[mspots];
        
        double[] pValue = new double[mspots];
        double[] pValueFDR = new double[mspots];
        double[] pValueFWER = new double[mspots];
        double[] lowerBound = new double[mspots];
        double[] foldChange = new double[mspots];
        double[] upperBound = new double[mspots];
        double[] sampleSizeTreat = new double[mspots];
        double[] sampleSizeContr = new double[mspots];
        double[] deviationTreatment = new double[mspots];
        double[] deviationControl = new double[mspots];
        double[] rankpValue = new double[mspots];

        /**************Defining Statistical Tools*******************************************/
        NaNRemover sdaNaNRemover = new NaNRemover();
        TTestImpl sdaTTest = new TTestImpl();
        Variance sdaSigma = new Variance();
        Mean sdaMean = new Mean();
        ConfidenceInterval sdaConfidenceInterval = new ConfidenceInterval();
        OrderStatistics sdaOrderStatistics = new OrderStatistics();
        multTest sdamultTest = new multTest();
        
        /**************Vector Declaration****************************************************/
        double[] ConfInt = new double[3];
        
        if(dependentRadioButton.isSelected()){
            // Dependent groups are forced to an even split by integer division, so with an odd
            // ngels the control gets the extra gel; e.g. ngels=7 gives n1=3, n2=4.
            SplitTextField.setText(""+ngels/2);
        }
        
        
        /*******************Defining the vectors with a selected number of elements********/
        int n1 = Integer.parseInt(SplitTextField.getText());
        int n2 = ngels - n1;
        
        // The split is kept in fields for use by later actions.
        ntreat = n1;
        ncontr = n2;
        for(int j = 0; j < mspots; j++){
            
        /**************Assign Master Spot ID*******************************************/
            masterSpotID[j] = Double.parseDouble(calibDataSArrayList.get(j*ncolumns).toString());
            
            /******Primary Vectors Definition******************************************/
            double[] treatment = new double[n1];
            double[] treatment2 = new double[n1];
            double[] treatmentStand = new double[n1];
            double[] treatment2Stand = new double[n1];
            double[] control = new double[n2];
            double[] control2 = new double[n2];
            double[] controlStand = new double[n2];
            double[] control2Stand = new double[n2];
            double[] values = new double[ngels];
            double[] valuesStand = new double[ngels];
            
            /******Fill a vector with the logRatio values*******************************/
            
            for(int i = 0; i < ngels; i++){
                // Each spot occupies 2*ngels+1 entries per row, and the value for gel i sits at
                // odd offset 2*i+1 of that row; e.g. ngels=4 gives row width 9, so spot 2, gel 1
                // reads index 2*9+3=21.
                values[i] = Double.parseDouble(logDataSArrayList.get(j*(2*ngels +1) + (2*i+1)).toString());
                valuesStand[i] = Double.parseDouble(standDataSArrayList.get(j*(2*ngels +1) + (2*i+1)).toString());
            };
            //Spliting vector to Treatment and Control ********************************/
            for(int i = 0; i < n1; i++){
                treatment[i] = values[i];
                treatmentStand[i] = valuesStand[i];
            };
            for(int i = 0; i < n2; i++){
                control[i] = values[i + n1];
                controlStand[i] = valuesStand[i + n1];
            };
             /****************Add NaN to Null Values (0.00) in Stadardized Vectors**************/
            for(int i = 0; i < n1; i++){
                treatment2[i] = Double.NaN;
                treatment2Stand[i] = Double.NaN;
                if(treatmentStand[i] > 0.00){
                    treatment2[i] = treatment[i];
                    treatment2Stand[i] = treatmentStand[i];
                }
            };
             for(int i = 0; i < n2; i++){
                 control2[i] = Double.NaN;
                 control2Stand[i] = Double.NaN;
                 if(controlStand[i] > 0.00){
                     control2[i] = control[i];
                     control2Stand[i] = controlStand[i];
                 }
            };
            
            
            
    /**************Removing NaN and Building New Vectors**************************/
            double[] treatmentNew = sdaNaNRemover.NaNRemover(treatment);
            double[] treatmentStandNew = sdaNaNRemover.NaNRemover(treatmentStand);
            double[] controlNew = sdaNaNRemover.NaNRemover(control);
            double[] controlStandNew = sdaNaNRemover.NaNRemover(controlStand);
            double[] treatment2New = sdaNaNRemover.NaNRemover(treatment2);
            double[] treatment2StandNew = sdaNaNRemover.NaNRemover(treatment2Stand);
            double[] control2New = sdaNaNRemover.NaNRemover(control2);
            double[] control2StandNew = sdaNaNRemover.NaNRemover(control2Stand);
            
            
    /**************Populating Vectors********************************************/
            
            sampleSizeTreat[j] = treatmentNew.length;
            sampleSizeContr[j] = controlNew.length;
            
            // In dependent mode the sample sizes are replaced by the counts after zero-value
            // filtering.
            if(dependentRadioButton.isSelected()){
                sampleSizeTreat[j] = treatment2New.length;
            }
            if(dependentRadioButton.isSelected()){
                sampleSizeContr[j] = control2New.length;
            }
            if(sampleSizeTreat[j] > 1){
                // Percent deviation is the coefficient of variation times 100; e.g. mean 2.0 and
                // variance 0.04 give sd 0.2, so 10%.
                deviationTreatment[j] = (100*java.lang.Math.sqrt(sdaSigma.evaluate(treatmentStandNew)))/ sdaMean.evaluate(treatmentStandNew);
            } else{
                deviationTreatment[j] =  Double.NaN;
            }
            if(sampleSizeContr[j] > 1){
                deviationControl[j] = (100*java.lang.Math.sqrt(sdaSigma.evaluate(controlStandNew)))/ sdaMean.evaluate(controlStandNew);
            }else{
                deviationControl[j] =  Double.NaN;
            }
            
            // These dependent-mode values are computed without the size guard; the table shows
            // them only when the sample size exceeds 1.
            if(dependentRadioButton.isSelected()){
                deviationTreatment[j] = (100*java.lang.Math.sqrt(sdaSigma.evaluate(treatment2StandNew)))/ sdaMean.evaluate(treatment2StandNew);
            }
            if(dependentRadioButton.isSelected()){
                deviationControl[j] = (100*java.lang.Math.sqrt(sdaSigma.evaluate(control2StandNew)))/ sdaMean.evaluate(control2StandNew);
            }
            
            try{
                // Both groups need at least two values; otherwise the whole spot row is set to
                // NaN.
                if((int)sampleSizeTreat[j] > 1 && (int)sampleSizeContr[j] > 1){
                    if(independentRadioButton.isSelected()){
                        pValue[j] = sdaTTest.tTest(treatmentNew,controlNew);
                        if(FoldChangeTrCoRadioButton.isSelected()){
                            ConfInt = sdaConfidenceInterval.ConfidenceIntervalIndependentII(treatmentNew, 
                                    controlNew, Double.parseDouble(ConfIntTextField.getText()));
                        }
                        if(FoldChangeCoTrRadioButton.isSelected()){
                            ConfInt = sdaConfidenceInterval.ConfidenceIntervalIndependentII(controlNew, 
                                    treatmentNew, Double.parseDouble(ConfIntTextField.getText()));
                        }
                    }
                    if(dependentRadioButton.isSelected()){
                        if(treatment2New.length > 1){
                            pValue[j] = sdaTTest.pairedTTest(treatment2New,control2New);
                        }
                        if(FoldChangeTrCoRadioButton.isSelected()){
                            ConfInt = sdaConfidenceInterval.ConfidenceIntervalPaired(treatment2StandNew, 
                                    control2StandNew, Double.parseDouble(ConfIntTextField.getText()));
                        }
                        if(FoldChangeCoTrRadioButton.isSelected()){
                            ConfInt = sdaConfidenceInterval.ConfidenceIntervalPaired(control2StandNew, 
                                    treatment2StandNew, Double.parseDouble(ConfIntTextField.getText()));
                        }
                    }
                    // ConfInt holds lower bound, fold change and upper bound in that order.
                    lowerBound[j] = ConfInt[0];
                    foldChange[j]= ConfInt[1];
                    upperBound[j]= ConfInt[2];
                    
                } else{
                    pValue[j] = Double.NaN;
                    lowerBound[j] = Double.NaN;
                    foldChange[j]= Double.NaN;
                    upperBound[j] = Double.NaN;
                }
                
            }catch(MathException e){
                e.printStackTrace();
            }
            
        }
        
        // Action handlers run on the event dispatch thread, so the bar is painted directly; a
        // queued repaint would not show until this method returns.
        sdaProgressBar.setValue(66);
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        
        // FDR, FWER and ranking run over every spot, including those whose p-value is NaN.
        pValueFDR =sdamultTest.FDR(pValue);
        pValueFWER = sdamultTest.FWER(pValue);
        rankpValue = sdaOrderStatistics.RankingWithNaN(pValue);
        
        //Set the dinamically created table model to DiffITable**********************
        DefaultTableModel DiffITableModel = new DefaultTableModel(DiffITableHeader, mspots);
        DiffITable.setModel(DiffITableModel);
        DiffITable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // Setting the column widths
        for(int i = 0; i < 12; i++){
            DiffITable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }
        ((JLabel) DiffITableRenderer).setHorizontalAlignment(SwingConstants.RIGHT);
        // The ranks are shifted from zero-based to one-based; a negative rank becomes NaN, which
        // casts to 0 and leaves the rank cell empty.
        for(int j = 0; j < mspots; j++){
            if(rankpValue[j] >= 0.00){
                rankpValue[j]  += 1.00;
            }else{
                rankpValue[j]  = Double.NaN;
            }
            DiffITable.setValueAt((int)masterSpotID[j], j, 0);
            // NaN fails this comparison, so missing p-values leave their cells empty; an exact 0.0
            // is left empty as well.
            if(pValue[j] > 0.00){
                // The value is rounded to three decimals; e.g. 0.01234 becomes 12.34, rounds to
                // 12, and is shown as 0.012.
                DiffITable.setValueAt(java.lang.Math.round(pValue[j]*1000.00)/1000.00, j, 1);
            }
            if(pValueFDR[j] > 0.00){
                DiffITable.setValueAt(java.lang.Math.round(pValueFDR[j]*1000.00)/1000.00, j, 2);
            }
            if(pValueFWER[j] > 0.00){
                DiffITable.setValueAt(java.lang.Math.round(pValueFWER[j]*1000.00)/1000.00, j, 3);
            }
            // abs(x) >= 0 is false only for NaN, so this skips just the missing bounds.
            if(java.lang.Math.abs(lowerBound[j]) >= 0.00){
                DiffITable.setValueAt(java.lang.Math.round(lowerBound[j]*100.00)/100.00, j, 4);
            }
            if(java.lang.Math.abs(foldChange[j]) >= 0.00){
                DiffITable.setValueAt(java.lang.Math.round(foldChange[j]*100.00)/100.00, j, 5);
            }
            if(java.lang.Math.abs(upperBound[j]) >= 0.00){
                DiffITable.setValueAt(java.lang.Math.round(upperBound[j]*100.00)/100.00, j, 6);
            }
            DiffITable.setValueAt((int)sampleSizeTreat[j], j, 7);
            DiffITable.setValueAt((int)sampleSizeContr[j], j, 8);
            if((int)sampleSizeTreat[j] > 1){
                DiffITable.setValueAt(java.lang.Math.round(deviationTreatment[j]*10.00)/10.00, j, 9);
            }
            if((int)sampleSizeContr[j] > 1){
                DiffITable.setValueAt(java.lang.Math.round(deviationControl[j]*10.00)/10.00, j, 10);
            }
            if((int)rankpValue[j] >0){
                DiffITable.setValueAt((int)rankpValue[j],j,11);
            }
            
            
            // Twelve values per spot are appended in header order, so readers of this list must
            // step by 12; the list is not cleared here, so each run appends.
            diffResultsArrayList.add(masterSpotID[j]);
            diffResultsArrayList.add(pValue[j]);
            diffResultsArrayList.add(pValueFDR[j]);
            diffResultsArrayList.add(pValueFWER[j]);
            diffResultsArrayList.add(lowerBound[j]);
            diffResultsArrayList.add(foldChange[j]);
            diffResultsArrayList.add(upperBound[j]);
            diffResultsArrayList.add(sampleSizeTreat[j]);
            diffResultsArrayList.add(sampleSizeContr[j]);
            diffResultsArrayList.add(deviationTreatment[j]);
            diffResultsArrayList.add(deviationControl[j]);
            diffResultsArrayList.add(rankpValue[j]);
        }
        saveDiffIMenuItem.setEnabled(true);
        diffIIMenuItem.setEnabled(true);
        pcaMenuItem.setEnabled(true);
        sortMenuItem.setEnabled(true);
        
        centerTabbedPane.setEnabledAt(4,true);
        
        //Selecting the Differential Analysis I tab------------------------
        centerTabbedPane.setSelectedIndex(4);
        
        //Setting the default cursor-----------------------------
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sdaProgressBar.setValue(100);
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
    }
    
    /***************Table Sort Option******************************/
    public void TableSortOptions(ActionEvent evt){
        final JDialog SortDialog = new JDialog(sdaFrame,"Sort Options");
        final JPanel SortPanel = new JPanel();
        final JPanel SortComboPanel = new JPanel();
        final JPanel directionPanel = new JPanel();
        final JPanel SortButtonPanel = new JPanel();
        final JButton SortCancelButton = new JButton("Cancel");
        final JButton SortApplyButton = new JButton("Apply");
        final JButton SortOkButton = new JButton("OK");
        final ButtonGroup directionButtonGroup = new ButtonGroup();
        
        // The direction buttons are shared fields; each dialog opening places them in a new group
        // and panel.
        directionButtonGroup.add(upSortRadioButton);
        directionButtonGroup.add(downSortRadioButton);
        
        directionPanel.add(upSortRadioButton);
        directionPanel.add(downSortRadioButton);
        SortPanel.setLayout(new GridLayout(2,1));
        SortButtonPanel.setLayout(new FlowLayout());
        
        SortPanel.add(SortComboPanel);
        SortPanel.add(directionPanel);
        
        SortButtonPanel.add(SortCancelButton);
        SortButtonPanel.add(SortApplyButton);
        SortButtonPanel.add(SortOkButton);
        
        SortComboPanel.setBorder(BorderFactory.createTitledBorder(" Sort by... "));
        directionPanel.setBorder(BorderFactory.createTitledBorder(" Sort Direction "));
        
        SortComboPanel.add(SortComboBox);
        // Index 1 is the default sort key each time the dialog opens.
        SortComboBox.setSelectedIndex(1);
        
        SortDialog.add(SortPanel, BorderLayout.NORTH);
        SortDialog.add(SortButtonPanel,BorderLayout.SOUTH);
        SortDialog.pack();
        SortDialog.setLocationRelativeTo(sdaFrame);
        // The dialog is modeless, so setVisible returns at once and the listeners below are
        // attached before any click can reach them.
        SortDialog.setVisible(true);
        
        SortCancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                SortDialog.setVisible(false);
            }
        });
        SortApplyButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                TableSort(evt);
            }
        });
        // OK hides the dialog before sorting, while Apply sorts and leaves it open.
        SortOkButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                SortDialog.setVisible(false);
                TableSort(evt);
            }
        });

    }
    
}
