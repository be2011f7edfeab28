package de.obrebex.sda;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Main window of the statistical DIGE analyzer.
 */
public class Main {

    JFrame sdaFrame = new JFrame("mpc Statistical DIGE Analyzer 1.0 BETA");

    // Menubar and menus
    JMenuBar sdaMenuBar = new JMenuBar();
    JMenu fileMenu = new JMenu("File");
    JMenu statisticsMenu = new JMenu("Statistics");
    JMenu tableMenu = new JMenu("Table");
    JMenu optionsMenu = new JMenu("Options");
    JMenu helpMenu = new JMenu("Help");
    JMenuItem openRawDataMMenuItem = new JMenuItem("Open Raw Data - Minimal Design");
    JMenuItem openRawDataSMenuItem = new JMenuItem("Open Raw Data - Saturation Design ");
    JMenuItem openCalibDataMMenuItem = new JMenuItem("Open Calibrated Data - Minimal Design");
    JMenuItem openCalibDataSMenuItem = new JMenuItem("Open Calibrated Data - Saturation Design");
    JMenuItem saveDiffIMenuItem = new JMenuItem("Save Differential Analysis I");
    JMenuItem savePowerMenuItem = new JMenuItem("Save Power Table");
    JMenuItem savePowerPlotMenuItem = new JMenuItem("Save Power Plot");
    JMenuItem savePCAPlotMenuItem = new JMenuItem("Save Principal Component Plot");
    JMenuItem clearSpaceMenuItem = new JMenuItem("Clear Working Space");
    JMenuItem exitMenuItem = new JMenuItem("Exit");
    JMenuItem diffIMenuItem = new JMenuItem("Differential Analysis I");
    JMenuItem diffIIMenuItem = new JMenuItem("Differential Analysis II");
    JMenuItem powerMenuItem = new JMenuItem("Power Analysis");
    JMenuItem pcaMenuItem = new JMenuItem("Principal Component Plot");
    JMenuItem RNMenuItem = new JMenuItem("Relevance Network");
    JMenuItem sortMenuItem = new JMenuItem("Sort Differential Analysis I Table");
    JMenuItem excludeMenuItem = new JMenuItem("Exclude Spots from Differential Analysis I Table");
    JMenuItem colorsMenuItem = new JMenuItem("Colors");
    JMenuItem htmlHelpMenuItem = new JMenuItem("mpc Statistical DIGE Analyzer Website");
    JMenuItem aboutMenuItem = new JMenuItem("About");

    // Tabbed pane
    JTabbedPane centerTabbedPane = new JTabbedPane();

    JTable rawDataTable = new JTable();
    JTable calibDataTable = new JTable();
    JTable standDataTable = new JTable();
    JTable logDataTable = new JTable();
    JTable DiffITable = new JTable();
    JTable powerTable = new JTable();
    JTable corMatrixTable = new JTable();

    TableCellRenderer rawDataTableRenderer = rawDataTable.getDefaultRenderer(String.class);
    TableCellRenderer calibDataTableRenderer = calibDataTable.getDefaultRenderer(String.class);
    TableCellRenderer standDataTableRenderer = standDataTable.getDefaultRenderer(String.class);
    TableCellRenderer logDataTableRenderer = logDataTable.getDefaultRenderer(String.class);
    TableCellRenderer DiffITableRenderer = DiffITable.getDefaultRenderer(String.class);
    TableCellRenderer powerTableRenderer = powerTable.getDefaultRenderer(String.class);

    JTextArea ResultIITextArea = new JTextArea(1, 1);

    JScrollPane rawDataTableScrollPane = new JScrollPane(rawDataTable);
    JScrollPane calibDataTableScrollPane = new JScrollPane(calibDataTable);
    JScrollPane standDataTableScrollPane = new JScrollPane(standDataTable);
    JScrollPane logDataTableScrollPane = new JScrollPane(logDataTable);
    JScrollPane DiffITableScrollPane = new JScrollPane(DiffITable);
    JScrollPane DiffIIScrollPane = new JScrollPane(ResultIITextArea);
    JScrollPane powerTableScrollPane = new JScrollPane(powerTable);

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

    // Array List tags
    int ngels = 0;
    int ntreat = 0;
    int ncontr = 0;
    int mspots = 0;
    int mspotsex = 0;
    int ncolumns = 0;
    int design = 0;

    // Sort tags
    int less = 0;
    int greater = 0;

    // Defines if differential analysis results are excluded
    int excludeapplied = 0;

    /**
     * Same value as Double.NaN. Every comparison with it is false, so the `> 0` and `>= 0` checks
     * below never write a NaN cell, and those cells stay blank.
     */
    public static final double NaN = 0.0 / 0.0;

    // Input fields
    JTextField SplitTextField = new JTextField("2");
    JTextField ConfIntTextField = new JTextField("0.95");
    JTextField ExcludePValueTextField = new JTextField("1.00");
    JTextField ExcludeFoldChangeTextField = new JTextField("1.00");

    // Group dependence buttons
    JRadioButton independentRadioButton = new JRadioButton("Groups are independent");
    JRadioButton dependentRadioButton = new JRadioButton("Groups are dependent");

    // Fold change calculation buttons
    JRadioButton FoldChangeTrCoRadioButton = new JRadioButton("Treatment / Control");
    JRadioButton FoldChangeCoTrRadioButton = new JRadioButton("Control / Treatment");

    // Sorting buttons
    JRadioButton upSortRadioButton = new JRadioButton("Increasing");
    JRadioButton downSortRadioButton = new JRadioButton("Decreasing");

    // Sort list
    String[] SortBy = { "Master Spot ID", "p-Value", "p-Value (FDR)",
            "p-Value(FWER)", "Lower Bound", "Fold Change", "Upper Bound",
            "Sample Size Treatment", "Sample Size Control",
            "%-Deviation Treatment", "%-Deviation Control", "Rank (p-Value)" };
    JComboBox SortComboBox = new JComboBox(SortBy);

    // Power analysis
    JTextField PowerAlphaTextField = new JTextField("0.05");
    JTextField MaxDeltaTextField = new JTextField("5.00");
    JTextField NoGelsATextField = new JTextField("5");
    JTextField NoGelsBTextField = new JTextField("5");
    JTextField PercentileATextField = new JTextField("25");
    JTextField PercentileBTextField = new JTextField("75");
    String[] ErrorTypes = { "none", "FDR", "FWER" };
    JComboBox ErrorTypesComboBox = new JComboBox(ErrorTypes);

    // Bottom information panel and progress bar
    JPanel InfoBarPanel = new JPanel();
    JProgressBar sdaProgressBar = new JProgressBar(0, 100);

    // Data file
    String dataName = "no file in working space";

    JLabel ProgressInfoLabel = new JLabel("Progress Information: ");
    /**
     * These labels are built while ngels and mspots are still 0 and dataName is the placeholder.
     * They are updated only when the load finishes.
     */
    JLabel ExperimentInfoLabel = new JLabel("   |   Experiment Information: " + ngels + " Gels, " + mspots + " Spots");
    JLabel FileInfoLabel = new JLabel("   |    File Information: " + dataName);

    /* Paint graphics */
    BufferedImage bi = new BufferedImage(500, 550, BufferedImage.TYPE_INT_BGR);

    /* Paint graphics */
    BufferedImage bi2 = new BufferedImage(500, 500, BufferedImage.TYPE_INT_BGR);

    /* Color Chooser Objects */
    JColorChooser sdaColorChooser = new JColorChooser();
    Color ColPowUp = Color.BLUE;
    Color ColPowLow = Color.RED;
    Color ColGA = Color.BLUE;
    Color ColGB = Color.RED;

    /************************ OpenRawDataM *******************************************/

    public void OpenRawDataM(ActionEvent evt) {

        // Open the Raw Master Spot File

        JFileChooser OpenFileChooser = new JFileChooser();
        OpenFileChooser.showOpenDialog(null);
        File DataFile = OpenFileChooser.getSelectedFile();
        if (DataFile == null) {
            // No file chosen: the method returns before any field, table or menu changes.
            return;
        }

        // The wait cursor is set only after the cancel check, so a cancelled dialog leaves the
        // cursor unchanged.
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Design type: 0 = minimal design
        design = 0;

        /****************************** Set Progress Bar **************/

        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Loading File");
        // The load runs inside the menu action, so an ordinary repaint would wait until the whole
        // method returns. Painting directly makes each stage's label appear while the load runs.
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        /****************************** Input File Table **************/

        // Input File Table

        FileParser OpenFileParser = new FileParser();

        // The array list contains the data row by row:
        // MasterSpotID1, Treatment Gel 1, Control Gel 1, Standard Gel 1, ...,
        // Treatment Gel n, Control Gel n, Standard Gel n, followed by the
        // data of the second master spot
        rawDataMArrayList = OpenFileParser.ParseText(DataFile, design);

        // In the last two lines of the array list the number of the gels and
        // the number of master spots are saved

        int k1 = rawDataMArrayList.size();
        // The parser puts two counts after the cell data: the master spot count last and the gel
        // count just before it. Both must parse as integers, and the list must hold at least these
        // two entries.
        String k2 = rawDataMArrayList.get(k1 - 1).toString();
        String k3 = rawDataMArrayList.get(k1 - 2).toString();

        mspots = Integer.parseInt(k2);
        ngels = Integer.parseInt(k3);
        // One ID column plus three columns per gel. For example, 4 gels give 13 columns.
        ncolumns = 3 * ngels + 1;

        // Array of the collumn names
        String[] DataTableHeader = new String[ncolumns];

        // First column header
        DataTableHeader[0] = "Master Spot ID";

        // Gel i fills columns 3i-2, 3i-1 and 3i. For example, gel 1 fills 1 to 3 and gel 2 fills 4
        // to 6, which matches the parser's row layout.
        for (int i = 1; i <= ngels; i++) {
            DataTableHeader[3 * i - 2] = "Gel " + i + " Treatment";
            DataTableHeader[3 * i - 1] = "Gel " + i + " Control";
            DataTableHeader[3 * i] = "Gel " + i + " Standard";
        }

        // Create Defined Table model
        DefaultTableModel rawDataTableModel = new DefaultTableModel(
                DataTableHeader, mspots);
        rawDataTable.setModel(rawDataTableModel);

        // Set AutoResize of columns
        rawDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        for (int i = 0; i < ncolumns; i++) {
            // The preferred width takes effect only because auto-resize is off. The scroll pane
            // then scrolls wide tables horizontally instead of squeezing the columns.
            rawDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }

        // Set aligment of elements

        ((JLabel) rawDataTableRenderer)
                .setHorizontalAlignment(SwingConstants.RIGHT);

        // Fill master spot data to table
        for (int j = 0; j < mspots; j++) {
            for (int i = 0; i < ncolumns; i++) {
                String numberOne = "";
                // The flat list is read row by row. For example, with 13 columns, spot j=2, column
                // i=4 is entry 30. Only the first mspots * ncolumns entries are cells; the two
                // counts come after them.
                numberOne = rawDataMArrayList.get(j * ncolumns + i).toString();
                // An empty field becomes "NaN" so that parseDouble does not throw on it.
                if (numberOne.length() == 0) {
                    numberOne = "NaN";
                }
                double numberTwo = 0;
                double numberThree = 1;
                // Entries ending in "NA" are never parsed, because parseDouble would reject them.
                // "NaN" does not end in "NA", so it is parsed and yields NaN.
                if (numberOne.endsWith("NA") == false) {
                    numberTwo = Double.parseDouble(numberOne);
                    // Math.round returns a long. The cast to double keeps the division from being
                    // integer division. Two decimals: 1234.5678 becomes 1234.57.
                    numberThree = (double) Math.round(numberTwo * 100) / 100;
                }
                if (numberOne.endsWith("NA")) {
                    numberThree = NaN;
                }
                if (numberOne.endsWith("NaN")) {
                    numberThree = NaN;
                }
                // Zero, negative and NaN values are not written, so they stay as the null cells
                // the new model starts with and show as blank.
                if (numberThree > 0) {
                    rawDataTable.setValueAt(numberThree, j, i);
                }

                // First column contains Master Spot ID
                if (i == 0) {
                    // The ID column shows an int. This overwrites any double written just above.
                    // Casting NaN to int gives 0, so a missing ID shows as 0, and a fractional ID
                    // is truncated after the two-decimal rounding.
                    int numberFour = (int) numberThree;
                    rawDataTable.setValueAt(numberFour, j, i);
                }
            }
        }

        /****************************** Calibration Panel *************/

        // For calibration the data file is used

        sdaProgressBar.setValue(25);
        sdaProgressBar.setString("Calibration");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        QuantileNorm sdaQuantileNorm = new QuantileNorm();

        // All k1 entries are copied, the two trailing counts included. The calibration step
        // therefore gets the same layout as the raw list, and it works on a list other than
        // rawDataMArrayList.
        for (int i = 0; i < k1; i++) {
            calibDataMArrayList.add(rawDataMArrayList.get(i));
        }

        // Perform the quantile normalization method
        calibDataMArrayList = sdaQuantileNorm.CalibrationMin(
                calibDataMArrayList, ngels, mspots);

        // Create Defined Table model
        DefaultTableModel calibDataTableModel = new DefaultTableModel(
                DataTableHeader, mspots);
        calibDataTable.setModel(calibDataTableModel);

        // Set AutoResize of columns
        calibDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        for (int i = 0; i < ncolumns; i++) {
            calibDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }

        // Set aligment of elements

        ((JLabel) calibDataTableRenderer)
                .setHorizontalAlignment(SwingConstants.RIGHT);

        // Fill master spot data to table
        for (int j = 0; j < mspots; j++) {
            for (int i = 0; i < ncolumns; i++) {
                String numberOne = "";
                numberOne = calibDataMArrayList.get(j * ncolumns + i)
                        .toString();
                if (numberOne.length() == 0) {
                    numberOne = "NaN";
                }
                double numberTwo = 0;
                double numberThree = 1;
                if (numberOne.endsWith("NA") == false) {
                    numberTwo = Double.parseDouble(numberOne);
                    numberThree = (double) Math.round(numberTwo * 100) / 100;
                }
                if (numberOne.endsWith("NA")) {
                    numberThree = NaN;
                }
                if (numberOne.endsWith("NaN")) {
                    numberThree = NaN;
                }
                if (numberThree > 0) {
                    calibDataTable.setValueAt(numberThree, j, i);
                }
                // First column contains Master Spot ID
                if (i == 0) {
                    int numberFour = (int) numberThree;
                    calibDataTable.setValueAt(numberFour, j, i);
                }
            }
        }

        /****************************** Standardized Panel ************/

        // For standardization the calibrated data file is used

        sdaProgressBar.setValue(50);
        sdaProgressBar.setString("Standardization");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        Standardizer sdaStandardizer = new Standardizer();

        // The standardization input is taken from the calibrated list, not the raw one. The order
        // of the stages is calibration, standardization, then log-transformation.
        for (int i = 0; i < k1; i++) {
            standDataMArrayList.add(calibDataMArrayList.get(i));
        }

        // Perform the standardization method
        standDataMArrayList = sdaStandardizer.StandardizerMin(
                standDataMArrayList, ngels, mspots);

        // Create Defined Table model
        DefaultTableModel standDataTableModel = new DefaultTableModel(
                DataTableHeader, mspots);
        standDataTable.setModel(standDataTableModel);

        // Set AutoResize of columns
        standDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        for (int i = 0; i < ncolumns; i++) {
            standDataTable.getColumnModel().getColumn(i)
                    .setPreferredWidth(110);
        }

        // Set aligment of elements

        ((JLabel) standDataTableRenderer)
                .setHorizontalAlignment(SwingConstants.RIGHT);

        // Fill master spot data to table
        for (int j = 0; j < mspots; j++) {
            for (int i = 0; i < ncolumns; i++) {
                String numberOne = "";
                numberOne = standDataMArrayList.get(j * ncolumns + i)
                        .toString();
                if (numberOne.length() == 0) {
                    numberOne = "NaN";
                }
                double numberTwo = 0;
                double numberThree = 1;
                if (numberOne.endsWith("NA") == false) {
                    numberTwo = Double.parseDouble(numberOne);
                    // Standardized and log values keep four decimals: 0.123456 becomes 0.1235.
                    numberThree = (double) Math.round(numberTwo * 10000) / 10000;
                }
                if (numberOne.endsWith("NA")) {
                    numberThree = NaN;
                }
                if (numberOne.endsWith("NaN")) {
                    numberThree = NaN;
                }
                if (numberThree > 0) {
                    standDataTable.setValueAt(numberThree, j, i);
                }

                // First column contains Master Spot ID
                if (i == 0) {
                    int numberFour = (int) numberThree;
                    standDataTable.setValueAt(numberFour, j, i);
                }
            }
        }

        /****************************** Logtransformed Panel **********/

        // For log-transformation the standardized data file is used

        sdaProgressBar.setValue(75);
        sdaProgressBar.setString("Log-Transformation");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        LogTransformer sdaLogTransformer = new LogTransformer();

        // The log-transformation input is taken from the standardized list and copied the same
        // way, counts included.
        for (int i = 0; i < k1; i++) {
            logDataMArrayList.add(standDataMArrayList.get(i));
        }

        // Perform the log-transformation method
        logDataMArrayList = sdaLogTransformer.LogTransformerMin(
                logDataMArrayList, ngels, mspots);

        // Create Defined Table model
        DefaultTableModel logDataTableModel = new DefaultTableModel(
                DataTableHeader, mspots);
        logDataTable.setModel(logDataTableModel);

        // Set AutoResize of columns
        logDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        for (int i = 0; i < ncolumns; i++) {
            logDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }

        // Set aligment of elements

        ((JLabel) logDataTableRenderer)
                .setHorizontalAlignment(SwingConstants.RIGHT);

        // Fill master spot data to table
        for (int j = 0; j < mspots; j++) {
            for (int i = 0; i < ncolumns; i++) {
                String numberOne = "";
                numberOne = logDataMArrayList.get(j * ncolumns + i).toString();
                if (numberOne.length() == 0) {
                    numberOne = "NaN";
                }
                double numberTwo = 0;
                double numberThree = 1;
                if (numberOne.endsWith("NA") == false) {
                    numberTwo = Double.parseDouble(numberOne);
                    numberThree = (double) Math.round(numberTwo * 10000) / 10000;
                }
                if (numberOne.endsWith("NA")) {
                    numberThree = NaN;
                }
                if (numberOne.endsWith("NaN")) {
                    numberThree = NaN;
                }
                // Log values may be negative, so this check admits any number and filters out only
                // NaN, which fails every comparison. Zero and negative results are shown here,
                // unlike in the three tables above.
                if (Math.abs(numberThree) >= 0) {
                    logDataTable.setValueAt(numberThree, j, i);
                }

                // First column contains Master Spot ID
                if (i == 0) {
                    int numberFour = (int) numberThree;
                    logDataTable.setValueAt(numberFour, j, i);
                }
            }
        }

        /**************************** Enabling Menu Items *************/

        // Disable Raw Data File

        openRawDataMMenuItem.setEnabled(false);
        openRawDataSMenuItem.setEnabled(false);

        // Disable Calibrated Data Input

        openCalibDataMMenuItem.setEnabled(false);
        openCalibDataSMenuItem.setEnabled(false);

        // Enable differential analysis menu

        diffIMenuItem.setEnabled(true);

        // Enable power analysis menu

        powerMenuItem.setEnabled(true);

        // Enable panel selection

        centerTabbedPane.setEnabled(true);
        // The tabbed pane must have at least nine tabs, or setEnabledAt throws. Only the first
        // four are enabled after a load; the other five stay disabled.
        centerTabbedPane.setEnabledAt(0, true);
        centerTabbedPane.setEnabledAt(1, true);
        centerTabbedPane.setEnabledAt(2, true);
        centerTabbedPane.setEnabledAt(3, true);
        centerTabbedPane.setEnabledAt(4, false);
        centerTabbedPane.setEnabledAt(5, false);
        centerTabbedPane.setEnabledAt(6, false);
        centerTabbedPane.setEnabledAt(7, false);
        centerTabbedPane.setEnabledAt(8, false);

        // Enable clear working space menu

        clearSpaceMenuItem.setEnabled(true);

        // Select the first panel

        centerTabbedPane.setSelectedIndex(0);
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        /***************************** Initialize Progress Bar *********/

        sdaProgressBar.setValue(100);
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        /***************************** Update Info Bar *****************/

        ExperimentInfoLabel.setText("   |   Experiment Information: " + ngels
                + " Gels, " + mspots + " Spots");
        // The full path of the chosen file is shown, not the dataName field.
        FileInfoLabel.setText("   |    File Information: "
                + DataFile.getPath());
    }

}
