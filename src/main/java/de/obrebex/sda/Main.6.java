package de.obrebex.sda;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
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
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Main window state and the results table. Each result row is stored flat as 12 consecutive values
 * in the order of the table columns (Master Spot ID first, Rank last).
 */
public class Main {

    //GUI Variables and Components
    JFrame sdaFrame = new JFrame("mpc Statistical DIGE Analyzer 1.0 BETA");
    JTable DiffITable = new JTable();
    TableCellRenderer DiffITableRenderer = DiffITable.getDefaultRenderer(String.class);
    /**
     * Row j, column c is at index c + j * 12. For example, row 3, column 5 (Fold Change) is at
     * index 41.
     */
    ArrayList diffResultsArrayList = new ArrayList();
    ArrayList diffResultsExArrayList = new ArrayList();
    /**
     * excludeapplied selects which list and count TableSort reads: 0 uses diffResultsArrayList
     * with mspots, 1 uses diffResultsExArrayList with mspotsex.
     */
    int mspots = 0, mspotsex = 0, excludeapplied = 0;
    JTextField ExcludePValueTextField = new JTextField("1.00");
    JTextField ExcludeFoldChangeTextField = new JTextField("1.00");
    JRadioButton upSortRadioButton = new JRadioButton("Increasing");
    /**
     * Its selected index is used directly as a column offset, so its entries must follow the
     * 12-column layout.
     */
    JComboBox SortComboBox = new JComboBox(SortBy);
    JProgressBar sdaProgressBar = new JProgressBar(0, 100);

    /**
     * Rewrites the visible rows in the order of the chosen column. The table model must already
     * hold counter rows, or setValueAt goes out of range.
     */
    public void TableSort(ActionEvent evt) {

        //Progress Bar
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Sorting");
        // Paints straight away because the work runs on the event thread, and a normal repaint
        // would only show once the method returns.
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        ArrayList SortArrayList = new ArrayList();
        // Once ExcludeSpots has run, sorting uses the filtered, already rounded values rather than
        // the full results.
        if (excludeapplied == 0) {
            SortArrayList = diffResultsArrayList;
        }
        if (excludeapplied == 1) {
            SortArrayList = diffResultsExArrayList;
        }
        
        int counter = 0;
        if (excludeapplied == 0) {
            counter = mspots;
        }
        if (excludeapplied == 1) {
            counter = mspotsex;
        }
        
        double[] SortColumn = new double[counter];

        // k is the column to sort by and z is the row stride of the flat list.
        int k = SortComboBox.getSelectedIndex(), z = 12;

        for (int j = 0; j < counter; j++) { //Copy selected column to sort array
            // The list may hold strings or Doubles, so every value goes through toString and
            // parseDouble.
            String SC = SortArrayList.get(k + j * z).toString();
            SortColumn[j] = Double.parseDouble(SC);
        }

        OrderStatistics sdaOrderStatistics = new OrderStatistics();
        double RankingResult[] = new double[counter];
        // Exactly one of the two branches runs, so RankingResult is always replaced by the ranking
        // result.
        if (upSortRadioButton.isSelected()) {
            RankingResult = sdaOrderStatistics.Ranking(SortColumn); //Sort column ascending
        }
        if (!upSortRadioButton.isSelected()) {
            RankingResult = sdaOrderStatistics.RankingInv(SortColumn); //Sort column descending
        }

        for (int j = 0; j < counter; j++) { //sortieren (sorting)
            // Each entry is used as the 0-based target row for source row j. The entries must be
            // distinct and below counter, otherwise rows are overwritten or fall outside the
            // model.
            int rankindex = (int) RankingResult[j];
            String SC = SortArrayList.get(0 + j * z).toString();
            double MasterID = Double.parseDouble(SC);
            DiffITable.setValueAt((int) MasterID, rankindex, 0);
            SC = SortArrayList.get(1 + j * z).toString();
            double pValue = Double.parseDouble(SC);
            if (pValue >= 0) {
                // Keeps three decimals, for example 0.04567 * 1000 = 45.67, which rounds to 46 and
                // becomes 0.046.
                pValue = (double) (Math.round(pValue * 1000.0)) / 1000;
                DiffITable.setValueAt(pValue, rankindex, 1);
            }
            else { DiffITable.setValueAt("", rankindex, 1); }
            SC = SortArrayList.get(2 + j * z).toString();
            double pValueFDR = Double.parseDouble(SC);
            if (pValueFDR >= 0) {
                pValueFDR = (double) (Math.round(pValueFDR * 1000.0)) / 1000;
                DiffITable.setValueAt(pValueFDR, rankindex, 2);
            }
            else { DiffITable.setValueAt("", rankindex, 2); }
            SC = SortArrayList.get(3 + j * z).toString();
            double pValueFWER = Double.parseDouble(SC);
            if (pValueFWER >= 0) {
                pValueFWER = (double) (Math.round(pValueFWER * 1000.0)) / 1000;
                DiffITable.setValueAt(pValueFWER, rankindex, 3);
            }
            else { DiffITable.setValueAt("", rankindex, 3); }
            SC = SortArrayList.get(4 + j * z).toString();
            double lower = Double.parseDouble(SC);
            // Math.abs(x) >= 0 is false only for NaN, so only NaN shows as an empty cell. A
            // negative value in the p-value, size and rank columns also shows as empty.
            if (Math.abs(lower) >= 0) {
                lower = (double) (Math.round(lower * 100.0)) / 100;
                DiffITable.setValueAt(lower, rankindex, 4);
            }
            else { DiffITable.setValueAt("", rankindex, 4); }
            SC = SortArrayList.get(5 + j * z).toString();
            double foldchange = Double.parseDouble(SC);
            if (Math.abs(foldchange) >= 0) {
                foldchange = (double) (Math.round(foldchange * 100.0)) / 100;
                DiffITable.setValueAt(foldchange, rankindex, 5);
            }
            else { DiffITable.setValueAt("", rankindex, 5); }
            SC = SortArrayList.get(6 + j * z).toString();
            double upper = Double.parseDouble(SC);
            if (Math.abs(upper) >= 0) {
                upper = (double) (Math.round(upper * 100.0)) / 100;
                DiffITable.setValueAt(upper, rankindex, 6);
            }
            else { DiffITable.setValueAt("", rankindex, 6); }
            SC = SortArrayList.get(7 + j * z).toString();
            double size1 = Double.parseDouble(SC);
            // Sample sizes are shown as whole numbers; the cast truncates toward zero.
            if (size1 >= 0) { DiffITable.setValueAt((int) size1, rankindex, 7); }
            else { DiffITable.setValueAt("", rankindex, 7); }
            SC = SortArrayList.get(8 + j * z).toString();
            double size2 = Double.parseDouble(SC);
            if (size2 >= 0) { DiffITable.setValueAt((int) size2, rankindex, 8); }
            else { DiffITable.setValueAt("", rankindex, 8); }
            SC = SortArrayList.get(9 + j * z).toString();
            double dev1 = Double.parseDouble(SC);
            if (Math.abs(dev1) >= 0) {
                dev1 = (double) (Math.round(dev1 * 10.0)) / 10;
                DiffITable.setValueAt(dev1, rankindex, 9);
            }
            else { DiffITable.setValueAt("", rankindex, 9); }
            SC = SortArrayList.get(10 + j * z).toString();
            double dev2 = Double.parseDouble(SC);
            if (Math.abs(dev2) >= 0) {
                dev1 = (double) (Math.round(dev2 * 10.0)) / 10;
                DiffITable.setValueAt(dev1, rankindex, 10);
            }
            else { DiffITable.setValueAt("", rankindex, 10); }
            SC = SortArrayList.get(11 + j * z).toString();
            double rank = Double.parseDouble(SC);
            if (rank >= 0) { DiffITable.setValueAt((int) rank, rankindex, 11); }
            else { DiffITable.setValueAt("", rankindex, 11); }
        }

        sdaProgressBar.setValue(100);
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
    }

    /**
     * Builds a dialog that is not modal. The threshold text fields are fields of Main, so values
     * typed earlier reappear the next time the dialog opens.
     */
    public void ExcludeOptions(ActionEvent evt) {

        //Dialog frame
        final JDialog ExcludeDialog = new JDialog(sdaFrame, "Exclude Options");
        JPanel ExcludePanel = new JPanel();

        JPanel pValuePanel = new JPanel();
        JPanel FoldChangePanel = new JPanel();

        JPanel ButtonPanel = new JPanel();

        JLabel pValueLabel = new JLabel("p-Value >=");
        JLabel FoldChangeLabel = new JLabel("abs(Fold Change) <=");

        JButton CancelButton = new JButton("Cancel");
        JButton ApplyButton = new JButton("Apply");
        JButton OKButton = new JButton("OK");

        // The same text fields are added to each new dialog, and Swing moves them out of any
        // earlier one.
        ExcludePValueTextField.setColumns(5);
        ExcludeFoldChangeTextField.setColumns(5);

        pValuePanel.add(pValueLabel);
        pValuePanel.add(ExcludePValueTextField);

        FoldChangePanel.add(FoldChangeLabel);
        FoldChangePanel.add(ExcludeFoldChangeTextField);

        pValuePanel.setBorder(BorderFactory.createTitledBorder(" Exclude spots with... "));
        FoldChangePanel.setBorder(BorderFactory.createTitledBorder(" Exclude spots with... "));

        ButtonPanel.setLayout(new FlowLayout());
        ButtonPanel.add(CancelButton);
        ButtonPanel.add(ApplyButton);
        ButtonPanel.add(OKButton);

        ExcludePanel.setLayout(new GridLayout(2, 1));
        ExcludePanel.add(pValuePanel);
        ExcludePanel.add(FoldChangePanel);
        ExcludeDialog.add(ExcludePanel, BorderLayout.NORTH);
        ExcludeDialog.add(ButtonPanel, BorderLayout.SOUTH);
        ExcludeDialog.pack();
        ExcludeDialog.setLocationRelativeTo(sdaFrame);
        // The dialog is not modal, so setVisible returns at once and the listeners below are
        // attached while it is showing. A modal dialog would block here and get its listeners only
        // after closing.
        ExcludeDialog.setVisible(true);

        CancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ExcludeDialog.setVisible(false);
            }
        });

        ApplyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ExcludeSpots(evt);
            }
        });

        OKButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ExcludeDialog.setVisible(false);
                ExcludeSpots(evt);
            }
        });
    }

    /**
     * Rebuilds the table from the full results, keeping spots that pass both thresholds, and fills
     * diffResultsExArrayList with the same 12-value layout.
     */
    private void ExcludeSpots(ActionEvent evt) {

        //Progress bar
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The flag is set and the list cleared before the thresholds are parsed. Non-numeric text
        // throws here, leaving the flag at 1 with an empty filtered list.
        excludeapplied = 1;
        diffResultsExArrayList.clear();
        ArrayList index = new ArrayList();

        double excludep = Double.parseDouble(ExcludePValueTextField.getText()), excludefc = Double.parseDouble(ExcludeFoldChangeTextField.getText());

        int z = 12;

        for (int j = 0; j < mspots; j++) {  //Find rows that are not excluded
            Double p = Double.parseDouble(diffResultsArrayList.get(1 + j * z).toString());
            Double fc = Double.parseDouble(diffResultsArrayList.get(5 + j * z).toString());
            // A spot is kept only when p < threshold and |fold change| > threshold, the complement
            // of the dialog labels. With the defaults 1.00 / 1.00, a spot with p 0.2 and fold
            // change -1.5 is kept. NaN fails both comparisons and is dropped.
            if (p < excludep && Math.abs(fc) > excludefc) {
                index.add(j);
            }
        }

        mspotsex = index.size(); //Number of remaining spots

        // Table header
        String DiffITableHeader[] = new String[12];
        DiffITableHeader[0] = "Master Spot ID";
        DiffITableHeader[1] = "p-Value";
        DiffITableHeader[2] = "p-Value (FDR)";
        DiffITableHeader[3] = "p-Value (FWER)";
        DiffITableHeader[4] = "Lower Bound";
        DiffITableHeader[5] = "Fold Change";
        DiffITableHeader[6] = "Upper Bound";
        DiffITableHeader[7] = "Sample Size Treat.";
        DiffITableHeader[8] = "Sample Size Contr.";
        DiffITableHeader[9] = "%-Dev. Treatment";
        DiffITableHeader[10] = "%-Dev. Control";
        DiffITableHeader[11] = "Rank (p-Value)";

        //DataModel
        DefaultTableModel DiffITableModel = new DefaultTableModel(DiffITableHeader, mspotsex);
        DiffITable.setModel(DiffITableModel);
        DiffITable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < 12; i++) {
            DiffITable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }

        ((JLabel) DiffITableRenderer).setHorizontalAlignment(JLabel.RIGHT);
        for (int j = 0; j < mspotsex; j++) {
            // j is the row in the filtered table and j2 is the source row in the full results.
            int j2 = Integer.parseInt(index.get(j).toString());
            String SC = diffResultsArrayList.get(0 + j2 * z).toString();
            double MasterID = Double.parseDouble(SC);
            DiffITable.setValueAt((int) MasterID, j, 0); //Master Spot ID
            SC = diffResultsArrayList.get(1 + j2 * z).toString();
            double pValue = Double.parseDouble(SC);
            if (pValue >= 0) {
                pValue = (double) (Math.round(pValue * 1000.0)) / 1000;
                DiffITable.setValueAt(pValue, j, 1); //p-value
            }
            else { DiffITable.setValueAt("", j, 1); }
            SC = diffResultsArrayList.get(2 + j2 * z).toString();
            double pValueFDR = Double.parseDouble(SC);
            if (pValueFDR >= 0) {
                pValueFDR = (double) (Math.round(pValueFDR * 1000.0)) / 1000;
                DiffITable.setValueAt(pValueFDR, j, 2); //p-Value (FDR)
            }
            else { DiffITable.setValueAt("", j, 2); }
            SC = diffResultsArrayList.get(3 + j2 * z).toString();
            double pValueFWER = Double.parseDouble(SC);
            if (pValueFWER >= 0) {
                pValueFWER = (double) (Math.round(pValueFWER * 1000.0)) / 1000;
                DiffITable.setValueAt(pValueFWER, j, 3); //p-Value (FWER)
            }
            else { DiffITable.setValueAt("", j, 3); }
            SC = diffResultsArrayList.get(4 + j2 * z).toString();
            double lower = Double.parseDouble(SC);
            if (Math.abs(lower) >= 0) {
                lower = (double) (Math.round(lower * 100.0)) / 100;
                DiffITable.setValueAt(lower, j, 4); //Lower Bound
            }
            else { DiffITable.setValueAt("", j, 4); }
            SC = diffResultsArrayList.get(5 + j2 * z).toString();
            double foldchange = Double.parseDouble(SC);
            if (Math.abs(foldchange) >= 0) {
                foldchange = (double) (Math.round(foldchange * 100.0)) / 100;
                DiffITable.setValueAt(foldchange, j, 5); //Fold Change
            }
            else { DiffITable.setValueAt("", j, 5); }
            SC = diffResultsArrayList.get(6 + j2 * z).toString();
            double upper = Double.parseDouble(SC);
            if (Math.abs(upper) >= 0) {
                upper = (double) (Math.round(upper * 100.0)) / 100;
                DiffITable.setValueAt(upper, j, 6); //Upper Bound
            }
            else { DiffITable.setValueAt("", j, 6); }
            SC = diffResultsArrayList.get(7 + j2 * z).toString();
            double size1 = Double.parseDouble(SC);
            if (size1 >= 0) { DiffITable.setValueAt((int) size1, j, 7); }
            else { DiffITable.setValueAt("", j, 7); }
            SC = diffResultsArrayList.get(8 + j2 * z).toString();
            double size2 = Double.parseDouble(SC);
            if (size2 >= 0) { DiffITable.setValueAt((int) size2, j, 8); }
            else { DiffITable.setValueAt("", j, 8); }
            SC = diffResultsArrayList.get(9 + j2 * z).toString();
            double dev1 = Double.parseDouble(SC);
            if (Math.abs(dev1) >= 0) {
                dev1 = (double) (Math.round(dev1 * 10.0)) / 10;
                DiffITable.setValueAt(dev1, j, 9); //%-Dev. Treatment
            }
            else { DiffITable.setValueAt("", j, 9); }
            SC = diffResultsArrayList.get(10 + j2 * z).toString();
            double dev2 = Double.parseDouble(SC);
            if (Math.abs(dev2) >= 0) {
                dev2 = (double) (Math.round(dev2 * 10.0)) / 10;
                DiffITable.setValueAt(dev2, j, 10); //%-Dev. Control
            }
            else { DiffITable.setValueAt("", j, 10); }
            SC = diffResultsArrayList.get(11 + j2 * z).toString();
            double rank = Double.parseDouble(SC);
            if (rank >= 0) { DiffITable.setValueAt((int) rank, j, 11); }
            else { DiffITable.setValueAt("", j, 11); }

            // Rounded values are stored, so a later sort after exclusion ranks by the displayed
            // precision.
            diffResultsExArrayList.add(MasterID);
            diffResultsExArrayList.add(pValue);
            diffResultsExArrayList.add(pValueFDR);
            diffResultsExArrayList.add(pValueFWER);
            diffResultsExArrayList.add(lower);
            diffResultsExArrayList.add(foldchange);
            diffResultsExArrayList.add(upper);
            diffResultsExArrayList.add(size1);
            diffResultsExArrayList.add(size2);
            diffResultsExArrayList.add(dev1);
            diffResultsExArrayList.add(dev2);
            diffResultsExArrayList.add(rank);
        }

        sdaProgressBar.setValue(100);
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
    }

}
