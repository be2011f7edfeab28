package de.obrebex.sda;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class Main {

    JFrame sdaFrame = new JFrame("mpc Statistical DIGE Analyzer 1.0 BETA");
    JMenuItem openRawDataMMenuItem = new JMenuItem("Open Raw Data - Minimal Design");
    JMenuItem openRawDataSMenuItem = new JMenuItem("Open Raw Data - Saturation Design ");
    JMenuItem openCalibDataMMenuItem = new JMenuItem("Open Calibrated Data - Minimal Design");
    JMenuItem openCalibDataSMenuItem = new JMenuItem("Open Calibrated Data - Saturation Design");
    JMenuItem saveDiffIMenuItem = new JMenuItem("Save Differential Analysis I");
    JMenuItem savePowerMenuItem = new JMenuItem("Save Power Table");
    JMenuItem savePowerPlotMenuItem = new JMenuItem("Save Power Plot");
    JMenuItem savePCAPlotMenuItem = new JMenuItem("Save Principal Component Plot");
    JMenuItem clearSpaceMenuItem = new JMenuItem("Clear Working Space");
    JMenuItem diffIMenuItem = new JMenuItem("Differential Analysis I");
    JMenuItem diffIIMenuItem = new JMenuItem("Differential Analysis II");
    JMenuItem powerMenuItem = new JMenuItem("Power Analysis");
    JMenuItem pcaMenuItem = new JMenuItem("Principal Component Plot");
    JMenuItem sortMenuItem = new JMenuItem("Sort Differential Analysis I Table");

    JTabbedPane centerTabbedPane = new JTabbedPane();

    JTable rawDataTable = new JTable();
    JTable calibDataTable = new JTable();
    JTable standDataTable = new JTable();
    JTable logDataTable = new JTable();
    JTable DiffITable = new JTable();

    TableCellRenderer calibDataTableRenderer = calibDataTable.getDefaultRenderer(String.class);
    TableCellRenderer standDataTableRenderer = standDataTable.getDefaultRenderer(String.class);
    TableCellRenderer logDataTableRenderer = logDataTable.getDefaultRenderer(String.class);

    ArrayList rawDataMArrayList = new ArrayList();
    ArrayList calibDataMArrayList = new ArrayList();
    ArrayList standDataMArrayList = new ArrayList();
    ArrayList logDataMArrayList = new ArrayList();
    ArrayList rawDataSArrayList = new ArrayList();
    ArrayList calibDataSArrayList = new ArrayList();
    ArrayList standDataSArrayList = new ArrayList();
    ArrayList logDataSArrayList = new ArrayList();
    ArrayList diffResultsArrayList = new ArrayList();
    ArrayList diffResultsExArrayList = new ArrayList();
    ArrayList PowResArrayList = new ArrayList();

    int ngels = 0;
    int ntreat = 0;
    int ncontr = 0;
    int mspots = 0;
    int ncolumns = 0;
    int design = 0;
    int less = 0;
    int greater = 0;

    JTextField SplitTextField = new JTextField("2");
    JTextField ConfIntTextField = new JTextField("0.95");
    JRadioButton independentRadioButton = new JRadioButton("Groups are independent");
    JRadioButton dependentRadioButton = new JRadioButton("Groups are dependent");
    JRadioButton FoldChangeTrCoRadioButton = new JRadioButton("Treatment / Control");
    JRadioButton FoldChangeCoTrRadioButton = new JRadioButton("Control / Treatment");
    JComboBox ErrorTypesComboBox = new JComboBox(ErrorTypes);

    JProgressBar sdaProgressBar = new JProgressBar(0, 100);

    String dataName = "no file in working space";
    /**
     * The label is built at construction, while both counts are still 0.
     */
    JLabel ExperimentInfoLabel = new JLabel("   |   Experiment Information: " + ngels + " Gels, " + mspots + " Spots");
    JLabel FileInfoLabel = new JLabel("   |    File Information: " + dataName);

    public void OpenCalibDataS(ActionEvent evt) {

        JFileChooser OpenFileChooser = new JFileChooser();
        OpenFileChooser.showOpenDialog(null);
        File DataFile = OpenFileChooser.getSelectedFile();
        // Cancelling the chooser leaves every field and table unchanged.
        if (DataFile == null) {
            return;
        }

        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // design is set before parsing because the parser receives it. ClearWorkingSpace resets it
        // to 0.
        design = 1;

        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Loading File");
        // This paints directly because the handler blocks the event thread. A repaint request
        // would not show until loading finished.
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        FileParser OpenFileParser = new FileParser();
        calibDataSArrayList = OpenFileParser.ParseText(DataFile, design);

        // the parsed list ends with the number of gels and the number of spots
        int listSize = calibDataSArrayList.size();
        // The last element is the spot count and the one before it is the gel count. An empty list
        // makes get(-1) throw, and non-numeric text makes parseInt throw.
        String spotsText = calibDataSArrayList.get(listSize - 1).toString();
        String gelsText = calibDataSArrayList.get(listSize - 2).toString();
        mspots = Integer.parseInt(spotsText);
        ngels = Integer.parseInt(gelsText);
        // Each gel contributes a treatment and a standard column after the spot ID. For example, 3
        // gels give 7 columns.
        ncolumns = 2 * ngels + 1;

        String[] DataTableHeader = new String[ncolumns];
        DataTableHeader[0] = "Master Spot ID";
        for (int i = 1; i <= ngels; i++) {
            // Gel i owns columns 2i-1 and 2i, so gel 1 uses columns 1 and 2.
            DataTableHeader[2 * i - 1] = "Gel " + i + " Treatment";
            DataTableHeader[2 * i] = "Gel " + i + " Standard";
        }

        // The model starts with mspots empty rows that the loop below fills cell by cell.
        DefaultTableModel calibDataTableModel = new DefaultTableModel(DataTableHeader, mspots);
        calibDataTable.setModel(calibDataTableModel);
        calibDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < ncolumns; i++) {
            calibDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }
        ((JLabel) calibDataTableRenderer).setHorizontalAlignment(JLabel.RIGHT);

        for (int j = 0; j < mspots; j++) {
            for (int i = 0; i < ncolumns; i++) {
                String numberOne = "";
                // The list is row-major, with ncolumns values per spot. For example, with 7
                // columns, spot 2, column 3 is element 17.
                numberOne = calibDataSArrayList.get(j * ncolumns + i).toString();
                if (numberOne.length() == 0) {
                    numberOne = "NaN";
                }
                double numberTwo = 0;
                double numberThree = 1;
                // A value ending in "NA" is never parsed and becomes NaN. "NaN" does not end in
                // "NA", so it goes through parseDouble, which accepts it, and is then forced to
                // NaN again below.
                if (!numberOne.endsWith("NA")) {
                    numberTwo = Double.parseDouble(numberOne);
                    // Rounds to four decimals. For example, 1.234567 becomes 12345.67, rounds to
                    // 12346, and displays as 1.2346.
                    numberThree = (double) ((Math.round(numberTwo * 10000)) / 10000.0);
                }
                if (numberOne.endsWith("NA")) {
                    numberThree = Double.NaN;
                }
                if (numberOne.endsWith("NaN")) {
                    numberThree = Double.NaN;
                }
                // Only positive values are written. Zero, negative and NaN cells stay empty in the
                // calibrated table.
                if (numberThree > 0) {
                    calibDataTable.setValueAt(numberThree, j, i);
                }
                // Column 0 is the spot ID. It is always overwritten as an int, even when not
                // positive, and a NaN ID shows as 0.
                if (i == 0) {
                    int numberFour = (int) numberThree;
                    calibDataTable.setValueAt(numberFour, j, i);
                }
            }
        }

        sdaProgressBar.setValue(33);
        sdaProgressBar.setString("Standardization");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        Standardizer sdaStandardizer = new Standardizer();

        // The copy appends to standDataSArrayList, including the two trailing counts. It relies on
        // the list being empty, which holds because loading is disabled until ClearWorkingSpace
        // clears it.
        for (int i = 0; i < listSize; i++) {
            standDataSArrayList.add(calibDataSArrayList.get(i));
        }

        // The standardizer gets its own list object rather than calibDataSArrayList, and its
        // result replaces the copy.
        standDataSArrayList = sdaStandardizer.StandardizerSat(standDataSArrayList, ngels, mspots);

        DefaultTableModel standDataTableModel = new DefaultTableModel(DataTableHeader, mspots);
        standDataTable.setModel(standDataTableModel);
        standDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < ncolumns; i++) {
            standDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }
        ((JLabel) standDataTableRenderer).setHorizontalAlignment(JLabel.RIGHT);

        for (int j = 0; j < mspots; j++) {
            for (int i = 0; i < ncolumns; i++) {
                String numberOne = "";
                numberOne = standDataSArrayList.get(j * ncolumns + i).toString();
                if (numberOne.length() == 0) {
                    numberOne = "NaN";
                }
                double numberTwo = 0;
                double numberThree = 1;
                if (!numberOne.endsWith("NA")) {
                    numberTwo = Double.parseDouble(numberOne);
                    numberThree = (double) ((Math.round(numberTwo * 10000)) / 10000.0);
                }
                if (numberOne.endsWith("NA")) {
                    numberThree = Double.NaN;
                }
                if (numberOne.endsWith("NaN")) {
                    numberThree = Double.NaN;
                }
                if (numberThree > 0) {
                    standDataTable.setValueAt(numberThree, j, i);
                }
                if (i == 0) {
                    int numberFour = (int) numberThree;
                    standDataTable.setValueAt(numberFour, j, i);
                }
            }
        }

        sdaProgressBar.setValue(66);
        sdaProgressBar.setString("Log-Transformation");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        LogTransformer sdaLogTransformer = new LogTransformer();

        // This appends to logDataSArrayList, which is also kept empty by the disabled open items
        // and ClearWorkingSpace.
        for (int i = 0; i < listSize; i++) {
            logDataSArrayList.add(standDataSArrayList.get(i));
        }

        logDataSArrayList = sdaLogTransformer.LogTransformerSat(logDataSArrayList, ngels, mspots);

        DefaultTableModel logDataTableModel = new DefaultTableModel(DataTableHeader, mspots);
        logDataTable.setModel(logDataTableModel);
        logDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < ncolumns; i++) {
            logDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }
        ((JLabel) logDataTableRenderer).setHorizontalAlignment(JLabel.RIGHT);

        for (int j = 0; j < mspots; j++) {
            for (int i = 0; i < ncolumns; i++) {
                String numberOne = "";
                numberOne = logDataSArrayList.get(j * ncolumns + i).toString();
                if (numberOne.length() == 0) {
                    numberOne = "NaN";
                }
                double numberTwo = 0;
                double numberThree = 1;
                if (!numberOne.endsWith("NA")) {
                    numberTwo = Double.parseDouble(numberOne);
                    numberThree = (double) ((Math.round(numberTwo * 10000)) / 10000.0);
                }
                if (numberOne.endsWith("NA")) {
                    numberThree = Double.NaN;
                }
                if (numberOne.endsWith("NaN")) {
                    numberThree = Double.NaN;
                }
                // This test is false only for NaN, so unlike the two tables above, zero and
                // negative log values are shown.
                if (Math.abs(numberThree) >= 0) {
                    logDataTable.setValueAt(numberThree, j, i);
                }
                if (i == 0) {
                    int numberFour = (int) numberThree;
                    logDataTable.setValueAt(numberFour, j, i);
                }
            }
        }

        // All four open items are disabled so that a second file cannot be appended onto the
        // filled lists before the working space is cleared.
        openRawDataMMenuItem.setEnabled(false);
        openRawDataSMenuItem.setEnabled(false);
        openCalibDataMMenuItem.setEnabled(false);
        openCalibDataSMenuItem.setEnabled(false);
        diffIMenuItem.setEnabled(true);
        powerMenuItem.setEnabled(true);
        centerTabbedPane.setEnabled(true);
        // centerTabbedPane needs at least nine tabs or setEnabledAt throws. Only tabs 1 to 3 are
        // left enabled.
        centerTabbedPane.setEnabledAt(0, false);
        centerTabbedPane.setEnabledAt(1, true);
        centerTabbedPane.setEnabledAt(2, true);
        centerTabbedPane.setEnabledAt(3, true);
        centerTabbedPane.setEnabledAt(4, false);
        centerTabbedPane.setEnabledAt(5, false);
        centerTabbedPane.setEnabledAt(6, false);
        centerTabbedPane.setEnabledAt(7, false);
        centerTabbedPane.setEnabledAt(8, false);
        clearSpaceMenuItem.setEnabled(true);
        centerTabbedPane.setSelectedIndex(1);
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sdaProgressBar.setValue(100);
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        ExperimentInfoLabel.setText("   |   Experiment Information: " + ngels + " Gels, " + mspots + " Spots");
        FileInfoLabel.setText("   |    File Information: " + DataFile.getPath());

    }

    public void ClearWorkingSpace(ActionEvent evt) {

        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Emptying every list restores the precondition of the load methods that they append onto
        // empty lists.
        rawDataMArrayList.clear();
        calibDataMArrayList.clear();
        standDataMArrayList.clear();
        logDataMArrayList.clear();
        rawDataSArrayList.clear();
        calibDataSArrayList.clear();
        standDataSArrayList.clear();
        logDataSArrayList.clear();
        diffResultsArrayList.clear();
        diffResultsExArrayList.clear();
        PowResArrayList.clear();

        ngels = 0;
        mspots = 0;
        ncolumns = 0;
        design = 0;
        less = 0;
        greater = 0;

        // 0x0 models drop both columns and rows, so no stale header survives into the next load.
        DefaultTableModel rawDataTableModel = new DefaultTableModel(0, 0);
        DefaultTableModel calibDataTableModel = new DefaultTableModel(0, 0);
        DefaultTableModel standDataTableModel = new DefaultTableModel(0, 0);
        DefaultTableModel logDataTableModel = new DefaultTableModel(0, 0);
        DefaultTableModel DiffITableModel = new DefaultTableModel(0, 0);

        rawDataTable.setModel(rawDataTableModel);
        calibDataTable.setModel(calibDataTableModel);
        standDataTable.setModel(standDataTableModel);
        logDataTable.setModel(logDataTableModel);
        DiffITable.setModel(DiffITableModel);

        // Tab 0 is selected before the pane is disabled, so the pane is left showing that tab
        // while disabled.
        centerTabbedPane.setSelectedIndex(0);
        centerTabbedPane.setEnabled(false);

        openRawDataMMenuItem.setEnabled(true);
        openRawDataSMenuItem.setEnabled(true);
        openCalibDataMMenuItem.setEnabled(true);
        openCalibDataSMenuItem.setEnabled(true);
        ExperimentInfoLabel.setText("   |   Experiment Information: " + ngels + " Gels, " + mspots + " Spots");
        // dataName is never reassigned in this file, so the label returns to its placeholder text.
        FileInfoLabel.setText("   |    File Information: " + dataName);
        // This restores the field's initial text of "2". ConfIntTextField and the radio buttons
        // keep their last values.
        SplitTextField.setText("2");
        saveDiffIMenuItem.setEnabled(false);
        savePowerMenuItem.setEnabled(false);
        savePowerPlotMenuItem.setEnabled(false);
        savePCAPlotMenuItem.setEnabled(false);
        clearSpaceMenuItem.setEnabled(false);
        diffIMenuItem.setEnabled(false);
        diffIIMenuItem.setEnabled(false);
        powerMenuItem.setEnabled(false);
        pcaMenuItem.setEnabled(false);
        sortMenuItem.setEnabled(false);
        ErrorTypesComboBox.setEnabled(false);
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    public void DiffIMinOptions(ActionEvent evt) {

        JDialog DiffIMinDialog = new JDialog(sdaFrame, "Differential Analysis I Options");
        // Treatment and control counts are both set to the gel count before any run.
        ntreat = ngels;
        ncontr = ngels;

        JPanel DiffIMinPanel = new JPanel();
        JPanel DiffIMinButtonPanel = new JPanel();
        JPanel TTestPanel = new JPanel();
        JPanel FoldChangePanel = new JPanel();
        JPanel ConfIntPanel = new JPanel();
        DiffIMinPanel.setLayout(new GridLayout(3, 1));
        DiffIMinButtonPanel.setLayout(new FlowLayout());

        JLabel ConfIntLevelLabel = new JLabel("Level [0, 1]: ");
        // ConfIntTextField is a field, so the level typed in an earlier dialog is shown again.
        ConfIntTextField.setColumns(4);

        ButtonGroup TTestButtonGroup = new ButtonGroup();
        ButtonGroup FoldChangeButtonGroup = new ButtonGroup();
        TTestButtonGroup.add(independentRadioButton);
        TTestButtonGroup.add(dependentRadioButton);
        FoldChangeButtonGroup.add(FoldChangeTrCoRadioButton);
        FoldChangeButtonGroup.add(FoldChangeCoTrRadioButton);

        TTestPanel.add(independentRadioButton);
        TTestPanel.add(dependentRadioButton);
        FoldChangePanel.add(FoldChangeTrCoRadioButton);
        FoldChangePanel.add(FoldChangeCoTrRadioButton);
        ConfIntPanel.add(ConfIntLevelLabel);
        ConfIntPanel.add(ConfIntTextField);

        JButton DiffIMinCancelButton = new JButton("Cancel");
        JButton DiffIMinApplyButton = new JButton("Apply");
        JButton DiffIMinOKButton = new JButton("OK");

        DiffIMinPanel.add(TTestPanel);
        DiffIMinPanel.add(FoldChangePanel);
        DiffIMinPanel.add(ConfIntPanel);
        DiffIMinButtonPanel.add(DiffIMinCancelButton);
        DiffIMinButtonPanel.add(DiffIMinApplyButton);
        DiffIMinButtonPanel.add(DiffIMinOKButton);

        TTestPanel.setBorder(BorderFactory.createTitledBorder(" T-Tests "));
        FoldChangePanel.setBorder(BorderFactory.createTitledBorder(" Fold Changes "));
        ConfIntPanel.setBorder(BorderFactory.createTitledBorder(" Confidence Intervals "));

        DiffIMinDialog.add(DiffIMinPanel, BorderLayout.CENTER);
        DiffIMinDialog.add(DiffIMinButtonPanel, BorderLayout.SOUTH);
        DiffIMinDialog.pack();
        DiffIMinDialog.setLocationRelativeTo(sdaFrame);
        // A dialog built from an owner and title is not modal, so setVisible returns at once. The
        // listeners below are attached before any button can be clicked.
        DiffIMinDialog.setVisible(true);

        DiffIMinCancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The dialog is only hidden, not disposed. Each call to DiffIMinOptions builds a
                // new one.
                DiffIMinDialog.setVisible(false);
            }
        });

        DiffIMinApplyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The results are emptied before each run, so pressing Apply repeatedly does not
                // append to earlier results.
                diffResultsArrayList.clear();
                DiffIMin(evt);
            }
        });

        DiffIMinOKButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // OK runs the same analysis as Apply and then hides the dialog.
                diffResultsArrayList.clear();
                DiffIMin(evt);
                DiffIMinDialog.setVisible(false);
            }
        });

    }
}
