/*
 * Loads a DIGE spot table in one of two gel layouts, passes it through calibration,
 * standardization and log transformation, and shows each stage in its own tab of a Swing window.
 * Each stage lives in a flat list in which spot j, column i sits at j*ncolumns+i, and the gel and
 * spot counts are the list's two last entries. The M lists use three values per gel (design 0) and
 * the S lists two values per gel (design 1). Menu handlers run per-spot t-tests into a result list
 * of 12 values per spot, which the sort, exclude, report and principal component plot read back.
 * The power analysis works on the log-transformed lists and draws into tab 6, while the design
 * field set at load time picks which variant of each analysis runs.
 */
package de.obrebex.sda;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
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
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.math.MathException;
import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math.stat.descriptive.moment.Mean;
import org.apache.commons.math.stat.descriptive.moment.Variance;
import org.apache.commons.math.stat.inference.TTestImpl;

/* Description: mpc Statistical DIGE Analyzer main GUI class
 --------------------------------------------------------------------------------------------*/

/**
 * Main window of the statistical DIGE analyzer.
 * Main window state shared by the analysis dialogs: the loaded data lists, the gel and spot
 * counts, and the option widgets, which keep their state between dialog openings.
 * Each result row is stored flat as 12 consecutive values
 * in the order of the table columns (Master Spot ID first, Rank last).
 * Both power analyses here rebuild powerTable, append to
 * PowResArrayList and replace tab 6, using the spot data held in the lists below.
 */
@SuppressWarnings("serial")
public class Main {

    // Global Swing objects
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

    /**
     * The seven tables are created once and live as long as the window. Each load or analysis
     * gives its table a new DefaultTableModel instead of emptying the old one, so the column count
     * can change from run to run.
     */
    JTable rawDataTable = new JTable();
    JTable calibDataTable = new JTable();
    JTable standDataTable = new JTable();
    JTable logDataTable = new JTable();
    JTable DiffITable = new JTable();
    JTable powerTable = new JTable();
    JTable corMatrixTable = new JTable();

    /**
     * Each renderer is fetched once from its table so that the handlers can set right alignment.
     * The cast to JLabel in those handlers works because Swing's default cell renderer is a JLabel
     * subclass.
     */
    TableCellRenderer rawDataTableRenderer = rawDataTable.getDefaultRenderer(String.class);
    TableCellRenderer calibDataTableRenderer = calibDataTable.getDefaultRenderer(String.class);
    TableCellRenderer standDataTableRenderer = standDataTable.getDefaultRenderer(String.class);
    TableCellRenderer logDataTableRenderer = logDataTable.getDefaultRenderer(String.class);
    TableCellRenderer DiffITableRenderer = DiffITable.getDefaultRenderer(String.class);
    TableCellRenderer powerTableRenderer = powerTable.getDefaultRenderer(String.class);

    /**
     * Holds the Differential Analysis II report. DiffIIAnalysis appends to it, so the text of
     * successive runs piles up one after another.
     */
    JTextArea ResultIITextArea = new JTextArea(1, 1);

    /**
     * These scroll panes, not the bare tables, are the components that createAndShowGUI puts into
     * tabs 0 to 5 and 7.
     */
    JScrollPane rawDataTableScrollPane = new JScrollPane(rawDataTable);
    JScrollPane calibDataTableScrollPane = new JScrollPane(calibDataTable);
    JScrollPane standDataTableScrollPane = new JScrollPane(standDataTable);
    JScrollPane logDataTableScrollPane = new JScrollPane(logDataTable);
    JScrollPane DiffITableScrollPane = new JScrollPane(DiffITable);
    JScrollPane DiffIIScrollPane = new JScrollPane(ResultIITextArea);
    JScrollPane powerTableScrollPane = new JScrollPane(powerTable);

    // Global non-Swing objects
    //lists holding the data of each processing step
    ArrayList rawDataMArrayList = new ArrayList();
    /**
     * After a load, each M list holds 3*ngels+1 values per spot (ID, then treatment, control and
     * standard for each gel) plus the two trailing counts. Giving each stage its own list lets all
     * four tabs be rebuilt and lets later analyses read whichever stage they need.
     */
    ArrayList calibDataMArrayList = new ArrayList();
    ArrayList standDataMArrayList = new ArrayList();
    ArrayList logDataMArrayList = new ArrayList();

    /**
     * Each S list holds 2*ngels+1 values per spot (ID, then treatment and standard for each gel)
     * plus the two trailing counts.
     */
    ArrayList rawDataSArrayList = new ArrayList();
    ArrayList calibDataSArrayList = new ArrayList();
    ArrayList standDataSArrayList = new ArrayList();
    ArrayList logDataSArrayList = new ArrayList();

    /**
     * Holds 12 values per spot in table column order, unrounded and with NaN kept. Callers clear
     * it before each run, since DiffIMin only appends.
     * Row j, column c is at index c + j * 12. For example, row 3, column 5 (Fold Change) is at
     * index 41.
     */
    ArrayList diffResultsArrayList = new ArrayList();
    /**
     * ExcludeSpots fills this list with the same 12-value layout, but only for the kept spots
     * (mspotsex records) and with the values rounded for display. TableSort reads it instead of
     * diffResultsArrayList while excludeapplied is 1.
     */
    ArrayList diffResultsExArrayList = new ArrayList();

    /**
     * Three values per power-curve point: expression ratio, Power 1 and Power 2, all unrounded.
     * Fifty points give 150 entries, and Save Power Table hands the list to SaveTable.
     */
    ArrayList PowResArrayList = new ArrayList();

    // Array List tags
    // Number of Calibration gels, groups(samples), columns and spots
    int ngels = 0;
    /**
     * ntreat and ncontr are the group sizes of the latest analysis. Both equal ngels in the
     * minimal design, and they are the split n1 and ngels - n1 in the saturation design.
     * DiffIIAnalysis sizes its bar-chart bins from them, and pcaAnalysisSat selects spots by them.
     */
    int ntreat = 0;
    int ncontr = 0;
    /**
     * mspots is the number of master spots read from the file. mspotsex is the number left after
     * ExcludeSpots, and it sets the row count TableSort uses while an exclusion is active.
     */
    int mspots = 0;
    int mspotsex = 0;
    /**
     * ncolumns is the length of one spot row in the data lists: 3*ngels+1 in the minimal design
     * and 2*ngels+1 in the saturation design.
     */
    int ncolumns = 0;
    /**
     * design is 0 for the minimal layout and 1 for the saturation layout. The loaders set it, and
     * the menu listeners branch on it to choose the Min or Sat variant of each analysis.
     */
    int design = 0;

    // Sort tags
    /**
     * Set by DiffIIAnalysis from elements 6 and 7 of the unadjusted p-value summary.
     * Counts that scale alpha in the PCER and FWER corrections below.
     */
    int less = 0;
    int greater = 0;

    // Defines if differential analysis results are excluded
    int excludeapplied = 0;

    /**
     * 0.0 / 0.0 evaluates to the same NaN as Double.NaN. NaN compares false with every number,
     * which is what the later > 0 and >= 0 display tests depend on to leave missing cells empty.
     */
    public static final double NaN = 0.0 / 0.0;

    // Input fields
    JTextField SplitTextField = new JTextField("2");
    /**
     * The confidence level is parsed again for each spot inside the analysis loop, so text that is
     * not a number throws a NumberFormatException in the middle of a run.
     */
    JTextField ConfIntTextField = new JTextField("0.95");
    /**
     * With the default thresholds of 1.00, ExcludeSpots keeps spots whose p-value is below 1 and
     * whose absolute fold change is above 1.
     */
    JTextField ExcludePValueTextField = new JTextField("1.00");
    JTextField ExcludeFoldChangeTextField = new JTextField("1.00");

    // Group dependence buttons
    JRadioButton independentRadioButton = new JRadioButton("Groups are independent");
    /**
     * Both t-test buttons are fields, so the choice survives from one dialog opening to the next;
     * createAndShowGUI preselects independent. Each options dialog puts the buttons into a new
     * ButtonGroup so that only one of them can be selected.
     */
    JRadioButton dependentRadioButton = new JRadioButton("Groups are dependent");

    // Fold change calculation buttons
    JRadioButton FoldChangeTrCoRadioButton = new JRadioButton("Treatment / Control");
    /**
     * The fold-change direction decides the argument order of the ConfidenceInterval calls. With
     * Treatment / Control the treatment values come first; with Control / Treatment the control
     * values come first.
     */
    JRadioButton FoldChangeCoTrRadioButton = new JRadioButton("Control / Treatment");

    // Sorting buttons
    JRadioButton upSortRadioButton = new JRadioButton("Increasing");
    /**
     * TableSort ranks ascending when Increasing is selected and descending in every other case.
     */
    JRadioButton downSortRadioButton = new JRadioButton("Decreasing");

    // Sort list
    String[] SortBy = { "Master Spot ID", "p-Value", "p-Value (FDR)",
            "p-Value(FWER)", "Lower Bound", "Fold Change", "Upper Bound",
            "Sample Size Treatment", "Sample Size Control",
            "%-Deviation Treatment", "%-Deviation Control", "Rank (p-Value)" };
    /**
     * The selected index is used directly as the column offset inside a 12-value spot record.
     * SortBy must therefore keep the order of the result table columns: index 1 is the p-value,
     * index 5 the fold change.
     */
    JComboBox SortComboBox = new JComboBox(SortBy);

    // Power analysis
    JTextField PowerAlphaTextField = new JTextField("0.05");
    /**
     * The largest expression ratio of the power curve. Its natural log sets the x range, and the
     * dialog asks for a value above 1. At exactly 1, ln 1 is 0, which makes the step 0 and the
     * plot factor infinite.
     */
    JTextField MaxDeltaTextField = new JTextField("5.00");
    /**
     * These are the group sizes used in the power formula. PowAnalysisDialog overwrites them with
     * ngels or with the split each time it opens, and the user may edit them before running.
     */
    JTextField NoGelsATextField = new JTextField("5");
    JTextField NoGelsBTextField = new JTextField("5");
    /**
     * The lower and upper percentiles of the pooled per-spot standard deviations. The lower one
     * gives the sigma behind Power 1 and the upper one the sigma behind Power 2.
     */
    JTextField PercentileATextField = new JTextField("25");
    JTextField PercentileBTextField = new JTextField("75");
    /**
     * Index 0 keeps alpha unchanged, index 1 multiplies it by less / (less + greater), and index 2
     * divides it by less + greater. The combo box stays disabled until DiffIIAnalysis has set less
     * and greater.
     */
    String[] ErrorTypes = { "none", "FDR", "FWER" };
    JComboBox ErrorTypesComboBox = new JComboBox(ErrorTypes);

    // Bottom information panel and progress bar
    JPanel InfoBarPanel = new JPanel();
    JProgressBar sdaProgressBar = new JProgressBar(0, 100);

    // Data file
    String dataName = "no file in working space";

    JLabel ProgressInfoLabel = new JLabel("Progress Information: ");
    /**
     * The text is built from ngels and mspots once, while both are still 0. The label does not
     * follow the fields, so each loader and ClearWorkingSpace write the text again.
     */
    JLabel ExperimentInfoLabel = new JLabel("   |   Experiment Information: " + ngels + " Gels, " + mspots + " Spots");
    JLabel FileInfoLabel = new JLabel("   |    File Information: " + dataName);

    /* Paint graphics */
    BufferedImage bi = new BufferedImage(500, 550, BufferedImage.TYPE_INT_BGR);

    /* Paint graphics */
    BufferedImage bi2 = new BufferedImage(500, 500, BufferedImage.TYPE_INT_BGR);

    /* Color Chooser Objects */
    JColorChooser sdaColorChooser = new JColorChooser();
    /**
     * The plot colours are read when a power or principal component plot is drawn. A change made
     * in ColorsOptions therefore shows on the next run, and plots already drawn keep their
     * colours.
     */
    Color ColPowUp = Color.BLUE;
    Color ColPowLow = Color.RED;
    Color ColGA = Color.BLUE;
    Color ColGB = Color.RED;

    /************************ OpenRawDataM *******************************************/

    public void OpenRawDataM(ActionEvent evt) {

        // Open the Raw Master Spot File

        JFileChooser OpenFileChooser = new JFileChooser();
        // Cancelling the chooser returns before any field changes, so the lists, counts and tabs
        // stay as they were.
        if (OpenFileChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File DataFile = OpenFileChooser.getSelectedFile();

        // The whole load runs on the event thread, so the wait cursor is set before the parsing
        // and the three transformation steps, and it is reset near the end.
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Design type: 0 = minimal design
        design = 0;

        /****************************** Set Progress Bar **************/

        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Loading File");
        // The bar is painted at once with its own Graphics, because this handler runs on the Swing
        // event thread and an ordinary repaint would wait until the handler returns.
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

        int listSize = rawDataMArrayList.size();
        String mspotsText = rawDataMArrayList.get(listSize - 1).toString();
        String ngelsText = rawDataMArrayList.get(listSize - 2).toString();

        // Both trailing entries must be whole-number text, otherwise parseInt throws a
        // NumberFormatException before any table changes.
        mspots = Integer.parseInt(mspotsText);
        ngels = Integer.parseInt(ngelsText);
        // One ID column plus treatment, control and standard for each gel. With 4 gels a spot row
        // has 13 values, so spot 2 starts at index 26.
        ncolumns = 3 * ngels + 1;

        // Array of the collumn names
        String[] DataTableHeader = new String[ncolumns];

        // First column header
        DataTableHeader[0] = "Master Spot ID";

        // Gel i takes header columns 3i-2, 3i-1 and 3i, so gel 1 uses 1 to 3 and gel 2 uses 4 to
        // 6, matching the per-gel order inside a spot row.
        for (int i = 1; i <= ngels; i++) {
            DataTableHeader[3 * i - 2] = "Gel " + i + " Treatment";
            DataTableHeader[3 * i - 1] = "Gel " + i + " Control";
            DataTableHeader[3 * i] = "Gel " + i + " Standard";
        }

        // Create Defined Table model
        DefaultTableModel rawDataTableModel = new DefaultTableModel(
                DataTableHeader, mspots);
        // DefaultTableModel(header, mspots) creates mspots rows of null cells, so any cell the
        // loop below leaves unset stays blank.
        rawDataTable.setModel(rawDataTableModel);

        // Set AutoResize of columns
        rawDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Auto resize is off, so each column keeps this preferred width of 110 and a table with
        // many gels scrolls sideways inside its scroll pane.
        for (int i = 0; i < ncolumns; i++) {
            rawDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }

        // Set aligment of elements

        ((JLabel) rawDataTableRenderer)
                .setHorizontalAlignment(SwingConstants.RIGHT);

        // Fill master spot data to table
        for (int j = 0; j < mspots; j++) {
            for (int i = 0; i < ncolumns; i++) {
                String numberOne = "";
                // Cell i of spot j is read from index j*ncolumns+i. The two trailing counts lie
                // beyond the last spot, so this loop does not read them.
                numberOne = rawDataMArrayList.get(j * ncolumns + i).toString();
                // An empty field becomes the text "NaN", which parseDouble reads as NaN.
                if (numberOne.length() == 0) {
                    numberOne = "NaN";
                }
                double numberTwo = 0;
                double numberThree = 1;
                // Text ending in "NA" skips parsing and becomes NaN. Any other text is parsed and
                // rounded to two decimals: 3.14159 becomes 314.159, rounds to 314 and gives 3.14.
                // Text that is neither a number nor one of these markers throws a
                // NumberFormatException.
                if (numberOne.endsWith("NA") == false) {
                    numberTwo = Double.parseDouble(numberOne);
                    numberThree = (double) Math.round(numberTwo * 100) / 100;
                }
                if (numberOne.endsWith("NA")) {
                    numberThree = NaN;
                }
                // "NaN" ends in "aN", so it goes through parsing, and Math.round of NaN returns 0.
                // This check sets NaN back, since otherwise the cell would carry 0.
                if (numberOne.endsWith("NaN")) {
                    numberThree = NaN;
                }
                // NaN and any value at or below 0 fail this test, so their cells stay blank.
                if (numberThree > 0) {
                    rawDataTable.setValueAt(numberThree, j, i);
                }

                // First column contains Master Spot ID
                if (i == 0) {
                    // The ID column is overwritten with an int, so 12.0 shows as 12. A NaN ID
                    // casts to 0.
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

        // All listSize entries are copied, the two trailing counts included. The calibration step
        // therefore gets the same layout as the raw list, and it works on a list other than
        // rawDataMArrayList.
        for (int i = 0; i < listSize; i++) {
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

        // The copy appends to standDataMArrayList, so that list must be empty here. Loading is
        // disabled after each load until ClearWorkingSpace empties all lists, which keeps this
        // true.
        for (int i = 0; i < listSize; i++) {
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
                    // Standardized values are shown to four decimals: 0.123456 becomes 1234.56,
                    // rounds to 1235 and gives 0.1235.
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

        for (int i = 0; i < listSize; i++) {
            // The log-transformation step starts from the standardized values, not from the
            // calibrated or raw ones.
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
                // Log values can be zero or negative, so this is a NaN test only: Math.abs of NaN
                // is NaN and fails >= 0, while any real number passes.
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
        // Both load items of each kind are disabled so that a second load cannot append to lists
        // that already hold data. Clear Working Space enables them again.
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
        // Tabs 0 to 3 hold the four data stages. Tabs 4 to 8 (results, report, power plot, power
        // table, component plot) are enabled by the analyses that fill them.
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
        // The cursor goes back to normal before the final progress paint, since all the work is
        // done at this point.
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        /***************************** Initialize Progress Bar *********/

        sdaProgressBar.setValue(100);
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        /***************************** Update Info Bar *****************/

        ExperimentInfoLabel.setText("   |   Experiment Information: " + ngels
                + " Gels, " + mspots + " Spots");
        // The label shows the chosen file's path, and ClearWorkingSpace later puts back the
        // dataName placeholder.
        FileInfoLabel.setText("   |    File Information: "
                + DataFile.getPath());
    }


	//open the saturation data as raw data
	public void OpenRawDataS (ActionEvent evt){
		// Same sequence as OpenRawDataM for the two-values-per-gel layout: parse, then calibrate,
		// standardize and log-transform, filling one tab per stage.
		JFileChooser OpenFileChooser = new JFileChooser();
        if (OpenFileChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
        File DataFile = OpenFileChooser.getSelectedFile();
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Design 1 makes later menu actions run the saturation variants, which read the S lists
        // and use a gel split.
        design = 1;
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Loading File");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        
		//retrieve the data from the file via the Fileparser class
		//extract the values for n (number of gels) and m (number of spots) and adapt dimension of table to that
		FileParser OpenFileParser = new FileParser();
		// The parser receives the design, so it returns rows of 2*ngels+1 values plus the two
		// trailing counts.
		rawDataSArrayList = OpenFileParser.ParseText(DataFile, design);
		int listSize = rawDataSArrayList.size();
		String mspotsText = rawDataSArrayList.get(listSize-1).toString();
		String ngelsText = rawDataSArrayList.get(listSize-2).toString();
		mspots = Integer.parseInt(mspotsText);
		ngels = Integer.parseInt(ngelsText);			
		// One ID column plus treatment and standard for each gel. With 6 gels a spot row has 13
		// values.
		ncolumns = 2*ngels + 1;
		String DataTableHeader [] = new String [ncolumns];
		DataTableHeader [0] = "Master Spot ID";		
		// Gel i takes column 2i-1 for treatment and column 2i for standard, so gel 3 uses columns
		// 5 and 6.
		for (int i = 1; i <= ngels; i++) DataTableHeader [2*i-1] = "Gel " + i + " Treatment";
		for (int i = 1; i <= ngels; i++) DataTableHeader [2*i] = "Gel " + i + " Standard";
		DefaultTableModel rawDataTableModel = new DefaultTableModel(DataTableHeader, mspots);
        rawDataTable.setModel(rawDataTableModel);
        rawDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < ncolumns; i++){
        	rawDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }
        //align the values in the table to the right
        ((JLabel)rawDataTableRenderer).setHorizontalAlignment(JLabel.RIGHT);
			
        //fill the table with the values; missing values become NaN and their cells stay empty
		for (int j = 0; j < mspots; j++){
			for (int i = 0; i < ncolumns; i++){
						String numberOne = "";
						numberOne = rawDataSArrayList.get(j*ncolumns+i).toString();
						if (numberOne.length() == 0){
							numberOne = "NaN";
						}
						double numberTwo = 0;
						double numberThree = 1;
						if (numberOne.endsWith("NA") != true){
							numberTwo = Double.parseDouble(numberOne);
							numberThree = Math.round(numberTwo * 100.0) / 100.0;
						}
						if (numberOne.endsWith("NA")){numberThree = Double.NaN;}
						// As in the minimal loader, this puts NaN back, because Math.round of a
						// parsed NaN returns 0.
						if (numberOne.endsWith("NaN")){numberThree = Double.NaN;}
						// Only positive values are written; NaN, zero and negative values leave
						// their cells blank.
						if (numberThree > 0) {rawDataTable.setValueAt(numberThree, j, i);}	
						if (i == 0){
							int numberFour = (int) numberThree;
							rawDataTable.setValueAt(numberFour, j, i);
						}
			}			
		}
		
		sdaProgressBar.setValue(25);
        sdaProgressBar.setString("Calibration");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
		
		//use the quantile normalization method from the QuantileNorm class for calibration and fill calibration table
		QuantileNorm sdaQuantileNorm = new QuantileNorm();		
		// The copy covers all listSize entries, including the two trailing counts. The calibration
		// therefore receives the same layout the parser produced.
		for (int i = 0; i < listSize; i++){calibDataSArrayList.add(rawDataSArrayList.get(i));}
		// CalibrationSat is given the counts along with the copied list and returns the list that
		// the calibrated tab and the standardization step read.
		calibDataSArrayList = sdaQuantileNorm.CalibrationSat(calibDataSArrayList, ngels, mspots);
		DefaultTableModel calibDataTableModel = new DefaultTableModel(DataTableHeader, mspots);
        calibDataTable.setModel(calibDataTableModel);
        calibDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < ncolumns; i++){
        	calibDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }
        ((JLabel)calibDataTableRenderer).setHorizontalAlignment(JLabel.RIGHT);
		for (int j = 0; j < mspots; j++){
			for (int i = 0; i < ncolumns; i++){
						String numberOne = "";
						numberOne = calibDataSArrayList.get(j*ncolumns+i).toString();
						if (numberOne.length() == 0){
							numberOne = "NaN";
						}
						double numberTwo = 0;
						double numberThree = 1;
						if (numberOne.endsWith("NA") != true){
							numberTwo = Double.parseDouble(numberOne);
							numberThree = Math.round(numberTwo * 100.0) / 100.0;
						}
						if (numberOne.endsWith("NA")){numberThree = Double.NaN;}
						if (numberOne.endsWith("NaN")){numberThree = Double.NaN;}
						if (numberThree > 0) {calibDataTable.setValueAt(numberThree, j, i);}	
						if (i == 0){
							int numberFour = (int) numberThree;
							calibDataTable.setValueAt(numberFour, j, i);
						}
			}			
		}
		
		sdaProgressBar.setValue(50);
        sdaProgressBar.setString("Standardization");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
		
        //use the Standardizer class for standardization and fill standardization table
		Standardizer sdaStandardizer = new Standardizer();
		// Standardization starts from the calibrated list, which is appended into the empty
		// standardized list before the call.
		for (int i = 0; i < listSize; i++){standDataSArrayList.add(calibDataSArrayList.get(i));}
		standDataSArrayList = sdaStandardizer.StandardizerSat(standDataSArrayList, ngels, mspots);
		DefaultTableModel standDataTableModel = new DefaultTableModel(DataTableHeader, mspots);
        standDataTable.setModel(standDataTableModel);
        standDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < ncolumns; i++){
        	standDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }
        ((JLabel)standDataTableRenderer).setHorizontalAlignment(JLabel.RIGHT);
		for (int j = 0; j < mspots; j++){
			for (int i = 0; i < ncolumns; i++){
						String numberOne = "";
						numberOne = standDataSArrayList.get(j*ncolumns+i).toString();
						if (numberOne.length() == 0){
							numberOne = "NaN";
						}
						double numberTwo = 0;
						double numberThree = 1;
						if (numberOne.endsWith("NA") != true){
							numberTwo = Double.parseDouble(numberOne);
							numberThree = Math.round(numberTwo * 10000.0) / 10000.0;
						}
						if (numberOne.endsWith("NA")){numberThree = Double.NaN;}
						if (numberOne.endsWith("NaN")){numberThree = Double.NaN;}
						if (numberThree > 0) {standDataTable.setValueAt(numberThree, j, i);}	
						if (i == 0){
							int numberFour = (int) numberThree;
							standDataTable.setValueAt(numberFour, j, i);
						}
			}						
		}
		
		sdaProgressBar.setValue(75);
        sdaProgressBar.setString("Log-Transformation");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
		
        //use the logtransformation method from LogTransformer for log-transformation and fill log-transformation table
		LogTransformer sdaLogTransformer = new LogTransformer();
		for (int i = 0; i < listSize; i++){logDataSArrayList.add(standDataSArrayList.get(i));}
		// LogTransformerSat works on a copy of the standardized list, so the standardized tab and
		// pcaAnalysisSat still see the values before the log step.
		logDataSArrayList = sdaLogTransformer.LogTransformerSat(logDataSArrayList, ngels, mspots);
		DefaultTableModel logDataTableModel = new DefaultTableModel(DataTableHeader, mspots);
        logDataTable.setModel(logDataTableModel);
        logDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < ncolumns; i++){
        	logDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }
        ((JLabel)logDataTableRenderer).setHorizontalAlignment(JLabel.RIGHT);
		for (int j = 0; j < mspots; j++){
			for (int i = 0; i < ncolumns; i++){
						String numberOne = "";
						numberOne = logDataSArrayList.get(j*ncolumns+i).toString();
						if (numberOne.length() == 0){
							numberOne = "NaN";
						}
						double numberTwo = 0;
						double numberThree = 1;
						if (numberOne.endsWith("NA") != true){
							numberTwo = Double.parseDouble(numberOne);
							numberThree = Math.round(numberTwo * 10000.0) / 10000.0;
						}
						if (numberOne.endsWith("NA")){numberThree = Double.NaN;}
						if (numberOne.endsWith("NaN")){numberThree = Double.NaN;}
						// Negative log values are shown; only NaN fails this test.
						if (Math.abs(numberThree) >= 0) {logDataTable.setValueAt(numberThree, j, i);}	
						if (i == 0){
							int numberFour = (int) numberThree;
							logDataTable.setValueAt(numberFour, j, i);
						}
			}						
		}

		//enable and disable menu items		
		openRawDataMMenuItem.setEnabled(false);
		// The load items are disabled as after a raw load, because the stage lists now hold data
		// that the copy loops would append to.
		openRawDataSMenuItem.setEnabled(false);
		openCalibDataMMenuItem.setEnabled(false);
		openCalibDataSMenuItem.setEnabled(false);
		diffIMenuItem.setEnabled(true);
		powerMenuItem.setEnabled(true);		
		centerTabbedPane.setEnabled(true);
		centerTabbedPane.setEnabledAt(0, true);
		centerTabbedPane.setEnabledAt(1, true);
		centerTabbedPane.setEnabledAt(2, true);
		centerTabbedPane.setEnabledAt(3, true);
		centerTabbedPane.setEnabledAt(4, false);
		centerTabbedPane.setEnabledAt(5, false);
		centerTabbedPane.setEnabledAt(6, false);
		centerTabbedPane.setEnabledAt(7, false);
		centerTabbedPane.setEnabledAt(8, false);
		clearSpaceMenuItem.setEnabled(true);
		centerTabbedPane.setSelectedIndex(0);			
		sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
		sdaProgressBar.setValue(100);
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
		ExperimentInfoLabel.setText("   |   Experiment Information: " + ngels + " Gels, " + mspots + " Spots");
		FileInfoLabel.setText("   |    File Information: " + DataFile.getPath());
	}

	//open minimal design data as calibrated data
	public void OpenCalibDataM (ActionEvent evt){
		JFileChooser OpenFileChooser = new JFileChooser();
        if (OpenFileChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
        File DataFile = OpenFileChooser.getSelectedFile();
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        design = 0;
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Loading File");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
		
        //retrieve the data from the file via the Fileparser class
		//extract the values for n (number of gels) and m (number of spots) and adapt dimension of table to that
        FileParser OpenFileParser = new FileParser();
		// The file is taken as already calibrated: it goes straight into calibDataMArrayList and
		// no calibration runs, so rawDataMArrayList stays empty and tab 0 is disabled below.
		calibDataMArrayList = OpenFileParser.ParseText(DataFile, design);
		int listSize = calibDataMArrayList.size();
		String mspotsText = calibDataMArrayList.get(listSize-1).toString();
		String ngelsText = calibDataMArrayList.get(listSize-2).toString();
		mspots = Integer.parseInt(mspotsText);
		ngels = Integer.parseInt(ngelsText);			
		// Same layout as the raw minimal file: an ID plus three values per gel.
		ncolumns = 3*ngels + 1;
		String DataTableHeader [] = new String [ncolumns];
		DataTableHeader [0] = "Master Spot ID";		
		for (int i = 1; i <= ngels; i++) DataTableHeader [3*i-2] = "Gel " + i + " Treatment";
		for (int i = 1; i <= ngels; i++) DataTableHeader [3*i-1] = "Gel " + i + " Control";
		for (int i = 1; i <= ngels; i++) DataTableHeader [3*i] = "Gel " + i + " Standard";
        DefaultTableModel calibDataTableModel = new DefaultTableModel(DataTableHeader, mspots);
        calibDataTable.setModel(calibDataTableModel);
        calibDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < ncolumns; i++){
        	calibDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }
        ((JLabel)calibDataTableRenderer).setHorizontalAlignment(JLabel.RIGHT);
		
        //fill the table with the values; missing values become NaN and their cells stay empty
		for (int j = 0; j < mspots; j++){
			for (int i = 0; i < ncolumns; i++){
						String numberOne = "";
						numberOne = calibDataMArrayList.get(j*ncolumns+i).toString();
						if (numberOne.length() == 0){
							numberOne = "NaN";
						}
						double numberTwo = 0;
						double numberThree = 1;
						if (numberOne.endsWith("NA") != true){
							numberTwo = Double.parseDouble(numberOne);
							// Calibrated input is shown to four decimals, whereas the calibrated
							// tab filled by OpenRawDataM rounds to two.
							numberThree = Math.round(numberTwo * 10000.0) / 10000.0;
						}
						if (numberOne.endsWith("NA")){numberThree = Double.NaN;}
						if (numberOne.endsWith("NaN")){numberThree = Double.NaN;}
						if (numberThree > 0) {calibDataTable.setValueAt(numberThree, j, i);}	
						if (i == 0){
							int numberFour = (int) numberThree;
							calibDataTable.setValueAt(numberFour, j, i);
						}
			}			
		}
		
		// With only two computed stages, the progress bar moves in thirds: 33 and 66 before
		// reaching 100.
		sdaProgressBar.setValue(33);
        sdaProgressBar.setString("Standardization");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
		
		//use the Standardizer class for standardization and fill standardization table
		Standardizer sdaStandardizer = new Standardizer();
		// The copy appends to standDataMArrayList, which is empty because loading is disabled
		// until ClearWorkingSpace runs.
		for (int i = 0; i < listSize; i++){standDataMArrayList.add(calibDataMArrayList.get(i));}
		standDataMArrayList = sdaStandardizer.StandardizerMin(standDataMArrayList, ngels, mspots);
		DefaultTableModel standDataTableModel = new DefaultTableModel(DataTableHeader, mspots);
        standDataTable.setModel(standDataTableModel);
        standDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < ncolumns; i++){
        	standDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }
        ((JLabel)standDataTableRenderer).setHorizontalAlignment(JLabel.RIGHT);
		for (int j = 0; j < mspots; j++){
			for (int i = 0; i < ncolumns; i++){
						String numberOne = "";
						numberOne = standDataMArrayList.get(j*ncolumns+i).toString();
						if (numberOne.length() == 0){
							numberOne = "NaN";
						}
						double numberTwo = 0;
						double numberThree = 1;
						if (numberOne.endsWith("NA") != true){
							numberTwo = Double.parseDouble(numberOne);
							numberThree = Math.round(numberTwo * 10000.0) / 10000.0;
						}
						if (numberOne.endsWith("NA")){numberThree = Double.NaN;}
						if (numberOne.endsWith("NaN")){numberThree = Double.NaN;}
						if (numberThree > 0) {standDataTable.setValueAt(numberThree, j, i);}	
						if (i == 0){
							int numberFour = (int) numberThree;
							standDataTable.setValueAt(numberFour, j, i);
						}
			}						
		}
		
		sdaProgressBar.setValue(66);
        sdaProgressBar.setString("Log-Transformation");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
		
        //use the logtransformation method from LogTransformer for log-transformation and fill log-transformation table
		LogTransformer sdaLogTransformer = new LogTransformer();
		for (int i = 0; i < listSize; i++){logDataMArrayList.add(standDataMArrayList.get(i));}
		logDataMArrayList = sdaLogTransformer.LogTransformerMin(logDataMArrayList, ngels, mspots);
		DefaultTableModel logDataTableModel = new DefaultTableModel(DataTableHeader, mspots);
        logDataTable.setModel(logDataTableModel);
        logDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < ncolumns; i++){
        	logDataTable.getColumnModel().getColumn(i).setPreferredWidth(110);
        }
        ((JLabel)logDataTableRenderer).setHorizontalAlignment(JLabel.RIGHT);
		for (int j = 0; j < mspots; j++){
			for (int i = 0; i < ncolumns; i++){
						String numberOne = "";
						numberOne = logDataMArrayList.get(j*ncolumns+i).toString();
						if (numberOne.length() == 0){
							numberOne = "NaN";
						}
						double numberTwo = 0;
						double numberThree = 1;
						if (numberOne.endsWith("NA") != true){
							numberTwo = Double.parseDouble(numberOne);
							numberThree = Math.round(numberTwo * 10000.0) / 10000.0;
						}
						if (numberOne.endsWith("NA")){numberThree = Double.NaN;}
						if (numberOne.endsWith("NaN")){numberThree = Double.NaN;}
						if (Math.abs(numberThree) >= 0) {logDataTable.setValueAt(numberThree, j, i);}	
						if (i == 0){
							int numberFour = (int) numberThree;
							logDataTable.setValueAt(numberFour, j, i);
						}
			}						
		}

		//enable and disable menu items
		openRawDataMMenuItem.setEnabled(false);
		openRawDataSMenuItem.setEnabled(false);
		openCalibDataMMenuItem.setEnabled(false);
		openCalibDataSMenuItem.setEnabled(false);
		diffIMenuItem.setEnabled(true);
		powerMenuItem.setEnabled(true);		
		centerTabbedPane.setEnabled(true);
		// Tab 0 is disabled and tab 1 is selected below, since this load has no raw data to show.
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
		// The calibrated tab is selected first because it is the earliest stage this load
		// provides.
		centerTabbedPane.setSelectedIndex(1);			
		sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
		sdaProgressBar.setValue(100);
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
		ExperimentInfoLabel.setText("   |   Experiment Information: " + ngels + " Gels, " + mspots + " Spots");
		FileInfoLabel.setText("   |    File Information: " + DataFile.getPath());
	}

    /**
     * Counterpart of OpenCalibDataM for the two-values-per-gel layout: the parsed file is the
     * calibrated stage, and only standardization and log transformation are computed here.
     */
    public void OpenCalibDataS(ActionEvent evt) {

        JFileChooser OpenFileChooser = new JFileChooser();
        if (OpenFileChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File DataFile = OpenFileChooser.getSelectedFile();

        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        design = 1;

        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Loading File");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        FileParser OpenFileParser = new FileParser();
        // The parsed file goes directly into the calibrated list. rawDataSArrayList is left empty,
        // and tab 0 stays disabled below.
        calibDataSArrayList = OpenFileParser.ParseText(DataFile, design);

        // the parsed list ends with the number of gels and the number of spots
        int listSize = calibDataSArrayList.size();
        String mspotsText = calibDataSArrayList.get(listSize - 1).toString();
        String ngelsText = calibDataSArrayList.get(listSize - 2).toString();
        mspots = Integer.parseInt(mspotsText);
        ngels = Integer.parseInt(ngelsText);
        // One ID column plus treatment and standard for each gel.
        ncolumns = 2 * ngels + 1;

        String[] DataTableHeader = new String[ncolumns];
        DataTableHeader[0] = "Master Spot ID";
        for (int i = 1; i <= ngels; i++) {
            DataTableHeader[2 * i - 1] = "Gel " + i + " Treatment";
            DataTableHeader[2 * i] = "Gel " + i + " Standard";
        }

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
                numberOne = calibDataSArrayList.get(j * ncolumns + i).toString();
                if (numberOne.length() == 0) {
                    numberOne = "NaN";
                }
                double numberTwo = 0;
                double numberThree = 1;
                if (!numberOne.endsWith("NA")) {
                    numberTwo = Double.parseDouble(numberOne);
                    // Math.round returns a long, and dividing by the double 10000.0 keeps four
                    // decimals: 1.234567 becomes 12345.67, rounds to 12346 and gives 1.2346.
                    numberThree = (Math.round(numberTwo * 10000)) / 10000.0;
                }
                if (numberOne.endsWith("NA")) {
                    numberThree = Double.NaN;
                }
                if (numberOne.endsWith("NaN")) {
                    numberThree = Double.NaN;
                }
                // NaN, zero and negative calibrated values leave their cells blank.
                if (numberThree > 0) {
                    calibDataTable.setValueAt(numberThree, j, i);
                }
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

        // The standardized list receives all listSize entries, including the two trailing counts,
        // as in the other loaders.
        for (int i = 0; i < listSize; i++) {
            standDataSArrayList.add(calibDataSArrayList.get(i));
        }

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
                    numberThree = (Math.round(numberTwo * 10000)) / 10000.0;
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

        for (int i = 0; i < listSize; i++) {
            logDataSArrayList.add(standDataSArrayList.get(i));
        }

        // LogTransformerSat is given the standardized copy and the counts, and its result fills
        // the log tab and feeds DiffISat and PowAnalysisSat.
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
                    numberThree = (Math.round(numberTwo * 10000)) / 10000.0;
                }
                if (numberOne.endsWith("NA")) {
                    numberThree = Double.NaN;
                }
                if (numberOne.endsWith("NaN")) {
                    numberThree = Double.NaN;
                }
                if (Math.abs(numberThree) >= 0) {
                    logDataTable.setValueAt(numberThree, j, i);
                }
                if (i == 0) {
                    int numberFour = (int) numberThree;
                    logDataTable.setValueAt(numberFour, j, i);
                }
            }
        }

        openRawDataMMenuItem.setEnabled(false);
        openRawDataSMenuItem.setEnabled(false);
        openCalibDataMMenuItem.setEnabled(false);
        openCalibDataSMenuItem.setEnabled(false);
        diffIMenuItem.setEnabled(true);
        powerMenuItem.setEnabled(true);
        centerTabbedPane.setEnabled(true);
        // Without raw data, tab 0 is disabled and tab 1 is selected below.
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

    /**
     * Returns the window to its start state. It empties all data and result lists, zeroes the
     * counts, gives five tables empty models, and enables the load items while disabling the
     * analysis and save items.
     */
    public void ClearWorkingSpace(ActionEvent evt) {

        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The loaders append their stage copies, so emptying these lists is what lets the next
        // load start from empty lists.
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

        // ngels and mspots are zeroed here so that the info label written below shows 0 gels and 0
        // spots.
        ngels = 0;
        mspots = 0;
        ncolumns = 0;
        design = 0;
        less = 0;
        greater = 0;

        // New 0 by 0 models drop the columns as well as the rows, so the emptied tables show no
        // header either.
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

        // Tab 0 is selected before the pane is disabled, so the next load starts from the first
        // tab.
        centerTabbedPane.setSelectedIndex(0);
        centerTabbedPane.setEnabled(false);

        openRawDataMMenuItem.setEnabled(true);
        openRawDataSMenuItem.setEnabled(true);
        openCalibDataMMenuItem.setEnabled(true);
        openCalibDataSMenuItem.setEnabled(true);
        ExperimentInfoLabel.setText("   |   Experiment Information: " + ngels + " Gels, " + mspots + " Spots");
        FileInfoLabel.setText("   |    File Information: " + dataName);
        // The split goes back to its initial value of 2.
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
        // The error-rate choice is reset to index 0 and disabled together. The FDR and FWER alpha
        // corrections divide by less + greater, which were just zeroed, so they stay unreachable
        // until DiffIIAnalysis sets those counts again.
        ErrorTypesComboBox.setSelectedIndex(0);
        ErrorTypesComboBox.setEnabled(false);
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * Builds a new options dialog on each call. Its radio buttons and text field are fields of
     * Main, so their settings persist between openings, and Apply or OK runs DiffIMin with them.
     */
    public void DiffIMinOptions(ActionEvent evt) {

        JDialog DiffIMinDialog = new JDialog(sdaFrame, "Differential Analysis I Options");
        // In the minimal design each gel carries both a treatment and a control value, so both
        // groups span all ngels gels.
        ntreat = ngels;
        ncontr = ngels;

        JPanel DiffIMinPanel = new JPanel();
        JPanel DiffIMinButtonPanel = new JPanel();
        JPanel TTestPanel = new JPanel();
        JPanel FoldChangePanel = new JPanel();
        JPanel ConfIntPanel = new JPanel();
        // Three rows: t-test type, fold-change direction and confidence level.
        DiffIMinPanel.setLayout(new GridLayout(3, 1));
        DiffIMinButtonPanel.setLayout(new FlowLayout());

        JLabel ConfIntLevelLabel = new JLabel("Level [0, 1]: ");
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
        // A JDialog built with an owner and no modality flag is modeless, so setVisible returns at
        // once and the listeners below are attached before any click is handled.
        DiffIMinDialog.setVisible(true);

        // Cancel only closes the dialog; the settings typed into the shared fields remain.
        DiffIMinCancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The dialog is disposed. Each call to DiffIMinOptions builds a new one.
                DiffIMinDialog.dispose();
            }
        });

        DiffIMinApplyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                diffResultsArrayList.clear();
                DiffIMin(evt);
            }
        });

        DiffIMinOKButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // OK runs the analysis before disposing the dialog, so an exception thrown by
                // DiffIMin leaves the dialog open.
                diffResultsArrayList.clear();
                DiffIMin(evt);
                DiffIMinDialog.dispose();
            }
        });

    }

	/** # differential analysis I table options dialog **/

	public void DiffISatOptions(ActionEvent evt) {

		// create dialog itself, a main panel and a button panel
		final JDialog DiffISatDialog = new JDialog(sdaFrame, "Differential Analysis I Options");
		// The saturation dialog adds a split panel to the three option panels of the minimal
		// dialog.
		JPanel DiffISatPanel = new JPanel();
		JPanel DiffISatButtonPanel = new JPanel();

		// create 4 sub-panels
		JPanel SplitPanel = new JPanel();
		JPanel TTestPanel = new JPanel();
		JPanel FoldChangePanel = new JPanel();
		JPanel ConfIntPanel = new JPanel();

		// set layout managers
		DiffISatPanel.setLayout(new GridLayout(4, 1));
		DiffISatButtonPanel.setLayout(new FlowLayout());

		// create labels & textfields
		int k = ngels - 2;
		JLabel SplitLabel = new JLabel("Gels 1 to [2, " + k + "]: ");
		JLabel ConfIntLevelLabel = new JLabel("Level [0, 1]: ");
		SplitTextField.setColumns(4);
		ConfIntTextField.setColumns(4);

		// create button groups and add buttons to sub-panels
		ButtonGroup TTestButtonGroup = new ButtonGroup();
		ButtonGroup FoldChangeButtonGroup = new ButtonGroup();
		TTestButtonGroup.add(independentRadioButton);
		TTestButtonGroup.add(dependentRadioButton);
		FoldChangeButtonGroup.add(FoldChangeTrCoRadioButton);
		FoldChangeButtonGroup.add(FoldChangeCoTrRadioButton);
		SplitPanel.add(SplitLabel);
		SplitPanel.add(SplitTextField);
		TTestPanel.add(independentRadioButton);
		TTestPanel.add(dependentRadioButton);
		FoldChangePanel.add(FoldChangeTrCoRadioButton);
		FoldChangePanel.add(FoldChangeCoTrRadioButton);
		ConfIntPanel.add(ConfIntLevelLabel);
		ConfIntPanel.add(ConfIntTextField);

		// create buttons
		final JButton DiffISatCancelButton = new JButton("Cancel");
		final JButton DiffISatApplyButton = new JButton("Apply");
		final JButton DiffISatOKButton = new JButton("OK");

		// add sub-panels and buttons to panels
		DiffISatPanel.add(SplitPanel);
		DiffISatPanel.add(TTestPanel);
		DiffISatPanel.add(FoldChangePanel);
		DiffISatPanel.add(ConfIntPanel);
		DiffISatButtonPanel.add(DiffISatCancelButton);
		DiffISatButtonPanel.add(DiffISatApplyButton);
		DiffISatButtonPanel.add(DiffISatOKButton);

		// add borders to panels
		SplitPanel.setBorder(BorderFactory.createTitledBorder(" First Group comprises... "));
		TTestPanel.setBorder(BorderFactory.createTitledBorder(" T-Tests "));
		FoldChangePanel.setBorder(BorderFactory.createTitledBorder(" Fold Changes "));
		ConfIntPanel.setBorder(BorderFactory.createTitledBorder(" Confidence Intervals "));

		// add panels to dialog and show
		DiffISatDialog.add(DiffISatPanel, BorderLayout.CENTER);
		DiffISatDialog.add(DiffISatButtonPanel, BorderLayout.SOUTH);
		DiffISatDialog.pack();
		DiffISatDialog.setLocationRelativeTo(sdaFrame);
		DiffISatDialog.setVisible(true);

		// Cancel button action listener
		DiffISatCancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DiffISatDialog.dispose();
			}
		});

		// Apply button action listener
		DiffISatApplyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The result list is cleared before each run, as DiffISat appends 12 values per
				// spot.
				diffResultsArrayList.clear();
				DiffISat(evt);
			}
		});

		// OK button action listener
		DiffISatOKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				diffResultsArrayList.clear();
				DiffISat(evt);
				DiffISatDialog.dispose();
			}
		});
	}

	/** # internal differential analysis I method **/

	public void DiffIMin(ActionEvent evt) {

		// initialize progress bar
		sdaProgressBar.setValue(0);
		sdaProgressBar.setString("Calculating");
		sdaProgressBar.paint(sdaProgressBar.getGraphics());
		sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The flag is reset because the new results replace the table that an earlier exclusion
		// had filtered, so TableSort reads diffResultsArrayList again.
		excludeapplied = 0;

		// create table header
		String[] DiffITableHeader = new String[12];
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

		// create variables
		double[] masterSpotID = new double[mspots];
		double[] pValue = new double[mspots];
		double[] pValueFDR = new double[mspots];
		double[] pValueFWER = new double[mspots];
		double[] lowerBound = new double[mspots];
		double[] foldChange = new double[mspots];
		double[] upperBound = new double[mspots];
		double[] sampleSize = new double[mspots];
		double[] sampleSizeContr = new double[mspots];
		double[] deviationTreatment = new double[mspots];
		double[] deviationControl = new double[mspots];
		double[] rankpValue = new double[mspots];

		// create helper instances
		NaNRemover sdaNaNRemover = new NaNRemover();
		// TTestImpl from Commons Math gives the two-sample and paired t-test p-values used below.
		TTestImpl sdaTTest = new TTestImpl();
		// Variance from Commons Math is the bias-corrected sample variance, with n - 1 in the
		// denominator.
		Variance sdaSigma = new Variance();
		Mean sdaMean = new Mean();
		ConfidenceInterval sdaConfidenceInterval = new ConfidenceInterval();
		OrderStatistics sdaOrderStatistics = new OrderStatistics();
		multTest sdamultTest = new multTest();
		// Holds one interval: element 0 is the lower bound, element 1 the fold change and element
		// 2 the upper bound, as read into the three arrays below.
		double[] ConfInt = new double[3];
		ntreat = ngels;
		ncontr = ngels;
		int j;
		int i;

		// calculate deviations, Student's t-tests and confidence intervals per spot
		for (j = 0; j < mspots; j++) {
			// The ID comes from column 0 of the calibrated list. All stage lists share the same
			// spot order and the same ncolumns layout, so index j*ncolumns addresses the same spot
			// in each.
			masterSpotID[j] = Double.parseDouble(calibDataMArrayList.get(j * ncolumns).toString());
			double[] treatment = new double[ngels];
			double[] treatmentStand = new double[ngels];
			double[] control = new double[ngels];
			double[] controlStand = new double[ngels];
			for (i = 0; i < ngels; i++) {
				// For gel i, treatment sits at offset 3i+1 and control at 3i+2 of a spot row. With
				// 4 gels, the treatment value of spot 2, gel 1 is at 2*13+4 = 30. Log values feed
				// the tests, and standardized values feed the deviations and the paired interval.
				treatment[i] = Double.parseDouble(
						logDataMArrayList.get(j * (3 * ngels + 1) + (3 * i + 1)).toString());
				treatmentStand[i] = Double.parseDouble(
						standDataMArrayList.get(j * (3 * ngels + 1) + (3 * i + 1)).toString());
				control[i] = Double.parseDouble(
						logDataMArrayList.get(j * (3 * ngels + 1) + (3 * i + 2)).toString());
				controlStand[i] = Double.parseDouble(
						standDataMArrayList.get(j * (3 * ngels + 1) + (3 * i + 2)).toString());
				// Dependent groups are paired by gel: a gel that misses either value drops from both.
				if (dependentRadioButton.isSelected() && Double.isNaN(treatment[i] + control[i]))
					treatment[i] = treatmentStand[i] = control[i] = controlStand[i] = Double.NaN;
			}
			// Removing NaN shrinks each array to the gels that have a value, so the array lengths
			// become the sample sizes below.
			double[] treatmentNew = sdaNaNRemover.NaNRemover(treatment);
			double[] treatmentStandNew = sdaNaNRemover.NaNRemover(treatmentStand);
			double[] controlNew = sdaNaNRemover.NaNRemover(control);
			double[] controlStandNew = sdaNaNRemover.NaNRemover(controlStand);
			// The sample sizes are the treatment and control counts after NaN removal.
			sampleSize[j] = treatmentNew.length;
			sampleSizeContr[j] = controlNew.length;
			// The %-deviation is the coefficient of variation of the standardized values: 100 *
			// sqrt(variance) / mean. Values 2 and 4 have mean 3 and sample variance 2, giving 100
			// * 1.414 / 3 ≈ 47.1. With fewer than two values the sample variance is not defined,
			// so NaN is stored.
			if (sampleSize[j] > 1)
				deviationTreatment[j] = 100 * Math.sqrt(sdaSigma.evaluate(treatmentStandNew))
						/ sdaMean.evaluate(treatmentStandNew);
			else
				deviationTreatment[j] = Double.NaN;
			if (sampleSizeContr[j] > 1)
				deviationControl[j] = 100 * Math.sqrt(sdaSigma.evaluate(controlStandNew))
						/ sdaMean.evaluate(controlStandNew);
			else
				deviationControl[j] = Double.NaN;
			try {
				// Dependent groups keep the same number of values, as a gel missing one drops from both.
				if ((int) sampleSize[j] > 1 && (int) sampleSizeContr[j] > 1) {
					if (independentRadioButton.isSelected()) {
						// In Commons Math, tTest with two arrays returns the two-sided p-value of
						// the two-sample test without assuming equal variances.
						pValue[j] = sdaTTest.tTest(treatmentNew, controlNew);
						if (FoldChangeTrCoRadioButton.isSelected()) {
							// The first array is the group the fold change is expressed for, so
							// swapping the arguments turns the ratio the other way.
							ConfInt = sdaConfidenceInterval.ConfidenceIntervalIndependentII(treatmentNew,
									controlNew, Double.parseDouble(ConfIntTextField.getText()));
						}
						if (FoldChangeCoTrRadioButton.isSelected()) {
							ConfInt = sdaConfidenceInterval.ConfidenceIntervalIndependentII(controlNew,
									treatmentNew, Double.parseDouble(ConfIntTextField.getText()));
						}
					}
					if (dependentRadioButton.isSelected()) {
						// pairedTTest needs arrays of equal length. The NaN pairing above drops a
						// gel from both groups together, which keeps the lengths equal.
						pValue[j] = sdaTTest.pairedTTest(treatmentNew, controlNew);
						if (FoldChangeTrCoRadioButton.isSelected()) {
							// The paired interval is built from the standardized values, whereas
							// the independent interval uses the log values.
							ConfInt = sdaConfidenceInterval.ConfidenceIntervalPaired(treatmentStandNew,
									controlStandNew, Double.parseDouble(ConfIntTextField.getText()));
						}
						if (FoldChangeCoTrRadioButton.isSelected()) {
							ConfInt = sdaConfidenceInterval.ConfidenceIntervalPaired(controlStandNew,
									treatmentStandNew, Double.parseDouble(ConfIntTextField.getText()));
						}
					}
					lowerBound[j] = ConfInt[0];
					foldChange[j] = ConfInt[1];
					upperBound[j] = ConfInt[2];
				} else {
					// With fewer than two values in either group no test runs. The spot's p-value
					// and interval are NaN, while its sizes and deviations are still reported.
					pValue[j] = Double.NaN;
					lowerBound[j] = Double.NaN;
					foldChange[j] = Double.NaN;
					upperBound[j] = Double.NaN;
				}
			} catch (MathException e) {
				// The spot keeps no p-value, so it is neither ranked nor adjusted as significant.
				pValue[j] = Double.NaN;
				e.printStackTrace();
			}
		}

		// update progress bar
		sdaProgressBar.setValue(66);
		sdaProgressBar.paint(sdaProgressBar.getGraphics());

		// apply multiple test-corrections and create final results table
		pValueFDR = sdamultTest.FDR(pValue);
		// FDR, FWER and the ranks are computed over all spots at once, since an adjusted value
		// depends on the whole set of p-values. NaN entries are passed in with the rest.
		pValueFWER = sdamultTest.FWER(pValue);
		rankpValue = sdaOrderStatistics.RankingWithNaN(pValue);
		// The table gets one row per spot in loading order; TableSort later reorders these rows.
		DefaultTableModel DiffITableModel = new DefaultTableModel(DiffITableHeader, mspots);
		DiffITable.setModel(DiffITableModel);
		DiffITable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (i = 0; i < 12; i++)
			DiffITable.getColumnModel().getColumn(i).setPreferredWidth(110);
		((JLabel) DiffITableRenderer).setHorizontalAlignment(SwingConstants.RIGHT);
		for (j = 0; j < mspots; j++) {
			// Ranks from 0 upward become 1-based, so 0 becomes 1. Anything else becomes NaN, and
			// its cell stays blank.
			if ((int) rankpValue[j] >= 0)
				rankpValue[j] = rankpValue[j] + 1;
			else
				rankpValue[j] = Double.NaN;
			DiffITable.setValueAt((int) masterSpotID[j], j, 0);
			// Only positive p-values are shown, to three decimals: 0.04567 becomes 45.67, rounds
			// to 46 and gives 0.046. NaN and an exact 0 leave the cell blank.
			if (pValue[j] > 0)
				DiffITable.setValueAt(Math.round(pValue[j] * 1000) / 1000.0, j, 1);
			if (pValueFDR[j] > 0)
				DiffITable.setValueAt(Math.round(pValueFDR[j] * 1000) / 1000.0, j, 2);
			if (pValueFWER[j] > 0)
				DiffITable.setValueAt(Math.round(pValueFWER[j] * 1000) / 1000.0, j, 3);
			// The bounds and fold change can be negative, so only NaN is kept out; the others are
			// shown to two decimals.
			if (Math.abs(lowerBound[j]) >= 0)
				DiffITable.setValueAt(Math.round(lowerBound[j] * 100) / 100.0, j, 4);
			if (Math.abs(foldChange[j]) >= 0)
				DiffITable.setValueAt(Math.round(foldChange[j] * 100) / 100.0, j, 5);
			if (Math.abs(upperBound[j]) >= 0)
				DiffITable.setValueAt(Math.round(upperBound[j] * 100) / 100.0, j, 6);
			// Sample sizes are written for every spot, including 0 and 1.
			DiffITable.setValueAt((int) sampleSize[j], j, 7);
			DiffITable.setValueAt((int) sampleSizeContr[j], j, 8);
			// Deviations are shown to one decimal, and only for sizes above 1, where they are
			// defined: 47.14 becomes 471.4, rounds to 471 and gives 47.1.
			if ((int) sampleSize[j] > 1)
				DiffITable.setValueAt(Math.round(deviationTreatment[j] * 10) / 10.0, j, 9);
			if ((int) sampleSizeContr[j] > 1)
				DiffITable.setValueAt(Math.round(deviationControl[j] * 10) / 10.0, j, 10);
			if ((int) rankpValue[j] > 0)
				DiffITable.setValueAt((int) rankpValue[j], j, 11);
			// The list stores the unrounded values, NaN included, in table column order, together
			// with the 1-based rank. The sort, exclusion, report, save and principal component
			// steps therefore all work on full precision.
			diffResultsArrayList.add(masterSpotID[j]);
			diffResultsArrayList.add(pValue[j]);
			diffResultsArrayList.add(pValueFDR[j]);
			diffResultsArrayList.add(pValueFWER[j]);
			diffResultsArrayList.add(lowerBound[j]);
			diffResultsArrayList.add(foldChange[j]);
			diffResultsArrayList.add(upperBound[j]);
			diffResultsArrayList.add(sampleSize[j]);
			diffResultsArrayList.add(sampleSizeContr[j]);
			diffResultsArrayList.add(deviationTreatment[j]);
			diffResultsArrayList.add(deviationControl[j]);
			diffResultsArrayList.add(rankpValue[j]);
		}

		// enable menu items, enable and select center tab
		saveDiffIMenuItem.setEnabled(true);
		// These items read diffResultsArrayList, so they are enabled once it has been filled.
		diffIIMenuItem.setEnabled(true);
		pcaMenuItem.setEnabled(true);
		sortMenuItem.setEnabled(true);
		centerTabbedPane.setEnabledAt(4, true);
		centerTabbedPane.setSelectedIndex(4);

		// reset cursor and update progress bar
		sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		sdaProgressBar.setValue(100);
		sdaProgressBar.setString("Ready");
		sdaProgressBar.paint(sdaProgressBar.getGraphics());

	}

/******************************* Actions *******************************/
// Calculate Statistical Parameters
    public void DiffISat(ActionEvent evt){
        
        //Initiating the progress bar
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        //Setting the wait cursor (waitCursor)
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        // Resetting the flag points TableSort back at the full result list, which this run
        // rebuilds.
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
        
        // Dependent groups use a half split, and integer division rounds down: 7 gels give 3
        // treatment and 4 control gels. This overwrites the split the user typed.
        if(dependentRadioButton.isSelected()){
            SplitTextField.setText(""+ngels/2);
        }
        
        
        /*******************Defining the vectors with a selected number of elements********/
        int n1 = Integer.parseInt(SplitTextField.getText());
        // The control group is whatever gels remain after the split: with 8 gels and a split of 3,
        // n2 is 5.
        int n2 = ngels - n1;
        
        // The split is recorded for DiffIIAnalysis and pcaAnalysisSat, which read ntreat and
        // ncontr.
        ntreat = n1;
        ncontr = n2;
        // Each spot row of the saturation lists has 2*ngels+1 values, which is the value of
        // ncolumns after a saturation load.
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
                // Gel i's treatment value sits at offset 2i+1, and its standard at 2i+2 is not
                // read. With 6 gels, spot 1, gel 2 is at 13 + 5 = 18.
                values[i] = Double.parseDouble(logDataSArrayList.get(j*(2*ngels +1) + (2*i+1)).toString());
                valuesStand[i] = Double.parseDouble(standDataSArrayList.get(j*(2*ngels +1) + (2*i+1)).toString());
            };
            //Spliting vector to Treatment and Control ********************************/
            for(int i = 0; i < n1; i++){
                // The first n1 gels form the treatment group and the next n2 gels the control
                // group. With 8 gels and a split of 3, gels 0 to 2 and gels 3 to 7.
                treatment[i] = values[i];
                treatmentStand[i] = valuesStand[i];
            };
            for(int i = 0; i < n2; i++){
                control[i] = values[i + n1];
                controlStand[i] = valuesStand[i + n1];
            };
             /****************Add NaN to Null Values (0.00) in Stadardized Vectors**************/
            for(int i = 0; i < n1; i++){
                // The arrays ending in 2 take a value only where its standardized value is above
                // 0, so zero, negative and NaN standardized values become NaN. Only the dependent
                // mode uses these arrays.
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
            // Dependent groups pair gel i with gel n1+i: a pair that misses either value drops from both.
            for(int i = 0; i < n1 && dependentRadioButton.isSelected(); i++){
                if(Double.isNaN(treatment2[i] + control2[i])){
                    treatment2[i] = treatment2Stand[i] = control2[i] = control2Stand[i] = Double.NaN;
                }
            };
            
            
            
    /**************Removing NaN and Building New Vectors**************************/
            double[] treatmentNew = sdaNaNRemover.NaNRemover(treatment);
            // Both array sets are cleaned of NaN: the plain ones for the independent mode and the
            // arrays ending in 2 for the dependent mode.
            double[] treatmentStandNew = sdaNaNRemover.NaNRemover(treatmentStand);
            double[] controlNew = sdaNaNRemover.NaNRemover(control);
            double[] controlStandNew = sdaNaNRemover.NaNRemover(controlStand);
            double[] treatment2New = sdaNaNRemover.NaNRemover(treatment2);
            double[] treatment2StandNew = sdaNaNRemover.NaNRemover(treatment2Stand);
            double[] control2New = sdaNaNRemover.NaNRemover(control2);
            double[] control2StandNew = sdaNaNRemover.NaNRemover(control2Stand);
            
            
    /**************Populating Vectors********************************************/
            
            sampleSizeTreat[j] = treatmentNew.length;
            // In independent mode the sizes count the non-NaN log values of each group.
            sampleSizeContr[j] = controlNew.length;
            
            // In dependent mode the sizes count the values left after the positivity filter and
            // the pairing.
            if(dependentRadioButton.isSelected()){
                sampleSizeTreat[j] = treatment2New.length;
            }
            if(dependentRadioButton.isSelected()){
                sampleSizeContr[j] = control2New.length;
            }
            // The coefficient of variation is computed as in DiffIMin and set to NaN when fewer
            // than two values remain.
            if(sampleSizeTreat[j] > 1){
                deviationTreatment[j] = (100*java.lang.Math.sqrt(sdaSigma.evaluate(treatmentStandNew)))/ sdaMean.evaluate(treatmentStandNew);
            } else{
                deviationTreatment[j] =  Double.NaN;
            }
            if(sampleSizeContr[j] > 1){
                deviationControl[j] = (100*java.lang.Math.sqrt(sdaSigma.evaluate(controlStandNew)))/ sdaMean.evaluate(controlStandNew);
            }else{
                deviationControl[j] =  Double.NaN;
            }
            
            // The dependent-mode values need at least two values, as above.
            if(dependentRadioButton.isSelected() && sampleSizeTreat[j] > 1){
                deviationTreatment[j] = (100*java.lang.Math.sqrt(sdaSigma.evaluate(treatment2StandNew)))/ sdaMean.evaluate(treatment2StandNew);
            }
            if(dependentRadioButton.isSelected() && sampleSizeContr[j] > 1){
                deviationControl[j] = (100*java.lang.Math.sqrt(sdaSigma.evaluate(control2StandNew)))/ sdaMean.evaluate(control2StandNew);
            }
            
            try{
                // Both groups need at least two values, and dependent groups the same number;
                // otherwise the whole spot row is set to NaN.
                if((int)sampleSizeTreat[j] > 1 && (int)sampleSizeContr[j] > 1
                        && (independentRadioButton.isSelected() || sampleSizeTreat[j] == sampleSizeContr[j])){
                    // Independent groups may differ in size; the two-sample test does not pair
                    // gels.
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
                            // The paired test compares gel i of the first group with gel n1+i, in
                            // the order left after the pairing step.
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
                // The spot keeps no p-value, so it is neither ranked nor adjusted as significant.
                pValue[j] = Double.NaN;
                e.printStackTrace();
            }
            
        }
        
        sdaProgressBar.setValue(66);
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        
        pValueFDR =sdamultTest.FDR(pValue);
        // The corrections and ranks see every spot's p-value, including the NaN of spots that were
        // not tested.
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
        for(int j = 0; j < mspots; j++){
            // NaN fails this comparison, so a spot without a rank keeps NaN and its cell stays
            // blank.
            if(rankpValue[j] >= 0.00){
                rankpValue[j]  += 1.00;
            }else{
                rankpValue[j]  = Double.NaN;
            }
            DiffITable.setValueAt((int)masterSpotID[j], j, 0);
            if(pValue[j] > 0.00){
                DiffITable.setValueAt(java.lang.Math.round(pValue[j]*1000.00)/1000.00, j, 1);
            }
            if(pValueFDR[j] > 0.00){
                DiffITable.setValueAt(java.lang.Math.round(pValueFDR[j]*1000.00)/1000.00, j, 2);
            }
            if(pValueFWER[j] > 0.00){
                DiffITable.setValueAt(java.lang.Math.round(pValueFWER[j]*1000.00)/1000.00, j, 3);
            }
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
            
            
            // Same 12-value record as DiffIMin: unrounded values in table column order with the
            // 1-based rank last.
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
        
        // Tab 4 is enabled and selected, just as after a minimal-design run.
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
        // A new modeless dialog is built on each call. The direction buttons and the combo box are
        // fields, so the direction carries over, while the combo box is set back to p-Value on
        // each opening.
        final JDialog SortDialog = new JDialog(sdaFrame,"Sort Options");
        final JPanel SortPanel = new JPanel();
        final JPanel SortComboPanel = new JPanel();
        final JPanel directionPanel = new JPanel();
        final JPanel SortButtonPanel = new JPanel();
        final JButton SortCancelButton = new JButton("Cancel");
        final JButton SortApplyButton = new JButton("Apply");
        final JButton SortOkButton = new JButton("OK");
        final ButtonGroup directionButtonGroup = new ButtonGroup();
        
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
        // Index 1 in SortBy is the p-value column.
        SortComboBox.setSelectedIndex(1);
        
        SortDialog.add(SortPanel, BorderLayout.NORTH);
        SortDialog.add(SortButtonPanel,BorderLayout.SOUTH);
        SortDialog.pack();
        SortDialog.setLocationRelativeTo(sdaFrame);
        SortDialog.setVisible(true);
        
        SortCancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                SortDialog.dispose();
            }
        });
        SortApplyButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                TableSort(evt);
            }
        });
        SortOkButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                // OK disposes the dialog first and then sorts, so the dialog closes even if
                // TableSort throws.
                SortDialog.dispose();
                TableSort(evt);
            }
        });

    }

    public void TableSort(ActionEvent evt) {

        //Progress Bar
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Sorting");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        ArrayList SortArrayList = new ArrayList();
        // The flag picks the source: 0 means the full result list with mspots records, 1 the
        // filtered list with mspotsex records. Each matches the row count of the table model that
        // was built last.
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

        // k is the offset of the chosen column and z the record length. Sorting by Fold Change (5)
        // reads spot 3 from index 5 + 36 = 41.
        int k = SortComboBox.getSelectedIndex(), z = 12;

        for (int j = 0; j < counter; j++) { //Copy selected column to sort array
            // NaN is stored as a Double, whose toString gives "NaN", and parseDouble reads that
            // back, so NaN values reach the ranking.
            String SC = SortArrayList.get(k + j * z).toString();
            SortColumn[j] = Double.parseDouble(SC);
        }

        OrderStatistics sdaOrderStatistics = new OrderStatistics();
        double RankingResult[] = new double[counter];
        // The result is read below as the target table row for each stored record j.
        if (upSortRadioButton.isSelected()) {
            RankingResult = sdaOrderStatistics.Ranking(SortColumn); //Sort column ascending
        }
        if (!upSortRadioButton.isSelected()) {
            RankingResult = sdaOrderStatistics.RankingInv(SortColumn); //Sort column descending
        }

        for (int j = 0; j < counter; j++) { //sortieren (sorting)
            // Record j of the list goes into table row rankindex: a spot whose rank is 2 fills the
            // third table row.
            int rankindex = (int) RankingResult[j];
            String SC = SortArrayList.get(0 + j * z).toString();
            double MasterID = Double.parseDouble(SC);
            DiffITable.setValueAt((int) MasterID, rankindex, 0);
            SC = SortArrayList.get(1 + j * z).toString();
            double pValue = Double.parseDouble(SC);
            // NaN fails >= 0, and its cell is set to an empty string. Every cell of the target row
            // is written, which replaces whatever the previous order had left there.
            if (pValue >= 0) {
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
            // Sample sizes are shown as whole numbers.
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
                dev2 = (double) (Math.round(dev2 * 10.0)) / 10;
                DiffITable.setValueAt(dev2, rankindex, 10);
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
     * Builds a new modeless dialog for the two exclusion thresholds. The text fields belong to
     * Main, so thresholds typed once appear again on the next opening.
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

        // Five columns leave room for thresholds such as 0.001.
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
        ExcludeDialog.setVisible(true);

        CancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ExcludeDialog.dispose();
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
                ExcludeDialog.dispose();
                ExcludeSpots(evt);
            }
        });
    }

    /**
     * Filters the current results by p-value and fold change into a shorter table, and copies the
     * kept rows into diffResultsExArrayList so that TableSort can reorder them.
     */
    private void ExcludeSpots(ActionEvent evt) {

        // The thresholds are parsed first: non-numeric text throws here, before the flag, the
        // filtered list or the table change.
        double excludep = Double.parseDouble(ExcludePValueTextField.getText()), excludefc = Double.parseDouble(ExcludeFoldChangeTextField.getText());

        //Progress bar
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The flag switches TableSort to the filtered list until DiffIMin or DiffISat resets it.
        excludeapplied = 1;
        diffResultsExArrayList.clear();
        ArrayList index = new ArrayList();

        int z = 12;

        for (int j = 0; j < mspots; j++) {  //Find rows that are not excluded
            // Filtering starts from diffResultsArrayList on every call, so applying new thresholds
            // replaces the earlier exclusion instead of narrowing it further.
            Double p = Double.parseDouble(diffResultsArrayList.get(1 + j * z).toString());
            Double fc = Double.parseDouble(diffResultsArrayList.get(5 + j * z).toString());
            // A spot is kept when p < excludep and |fold change| > excludefc. With thresholds 0.05
            // and 1.5, a spot with p 0.01 and fold change -2.0 stays, and one with p 0.2 goes. NaN
            // compares false, so spots without a p-value or fold change are dropped.
            if (p < excludep && Math.abs(fc) > excludefc) {
                index.add(j);
            }
        }

        // The filtered table and TableSort both use this count as their row count.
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
            // index holds the original spot positions, so table row j shows spot j2 of the full
            // list.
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

            // The filtered list stores the values rounded for display, with NaN left unchanged, in
            // the same 12-value order as the full list.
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

    private void DiffIIAnalysis(ActionEvent evt){

        /** 0. Initialization of the Progress Bar **/
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        /** 1. Experimental Report
        *  *  1.1 Sets up the result text area **/
        Font MyFont = new Font("Tahoma", Font.PLAIN, 11);

        // The font is set on each run, before the new text is appended after any earlier report.
        this.ResultIITextArea.setFont(MyFont);

        /*  ===============================================
        *   Experimental Report
        *   ===============================================  */

        this.ResultIITextArea.append("=== Experiment Information ===" + "\n");
        // The counts come from the loaded file, not from the number of tested spots.
        this.ResultIITextArea.append("# Gels: "+ ngels + "\n");
        this.ResultIITextArea.append("# Spots: "+ mspots + "\n");
        this.ResultIITextArea.append("\n");

        /*  ===============================================
        *   Cumulated Bar Chart
        *   ===============================================  */

        /** 2. Initialization of Variables Required for Bar Charts **/
        this.ResultIITextArea.append("=== Cumulated Bar Chart of 'Sample Size Treatment' ===" + "\n");
        // In the first array of each pair, index i counts spots with exactly i values; in the
        // arrays ending in 2, index i counts spots with at least i values. i runs from 0 to the
        // group size, which is one more slot than the group has gels.
        double[] matchedbarchartTreat = new double[ntreat + 1];
        double[] matchedbarchartContr = new double[ncontr + 1];
        double[] matchedbarchartTreat2 = new double[ntreat + 1];
        double[] matchedbarchartContr2 = new double[ncontr + 1];
        int z = 12;

        // Per-spot copies of the result columns, filled from the stored records so that NaN can be
        // removed before summarizing.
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
            // Column 7 of each record is the treatment sample size.
            double size = Double.parseDouble(SC);

            for (int i = 0; i <= ntreat; i++){
                // A spot with 3 values adds 1 to exact bin 3 and to the at-least bins 0 to 3. A
                // size above the group size falls in no exact bin.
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
            // Absolute values are taken, so the summaries describe the size of the bounds and fold
            // change whichever way the ratio points.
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

            // One "o" is drawn per 25 spots, rounded down: 60 spots draw 2 marks, and fewer than
            // 25 draw none.
            int size = (int)matchedbarchartTreat2[i]/25;

            this.ResultIITextArea.append(""+ i + " (" + ((int)matchedbarchartTreat2[i]) + ")" + "\t");

            for (int k = 0; k < size; k++){
                this.ResultIITextArea.append("o");
            }

            this.ResultIITextArea.append("\n");
            // This sums i times the number of spots with exactly i values, which is the total of
            // valid values. For example, 10 spots with 3 values and 5 spots with 4 values give 50.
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

        percentMVsTreat = 100 - ((percentMVsTreat * 100)/(ntreat * mspots));
        // Missing percentage = 100 - valid * 100 / (group gels * mspots), in integer arithmetic.
        // For example, ntreat 10, mspots 100 and 900 valid give 100 - 90 = 10. Zero gels or spots
        // throws ArithmeticException. Each group divides by its own gel count.
        percentMVsContr = 100 - ((percentMVsContr * 100)/(ncontr * mspots));

        //
        //  Report of Missing Values
        //

        this.ResultIITextArea.append("\n");
        this.ResultIITextArea.append("=== Missing Values Information ===" + "\n");
        this.ResultIITextArea.append("# Missing Values in Treatment Data Set: " + percentMVsTreat + " %" + "\n");
        this.ResultIITextArea.append("# Missing Values in Control Data Set: " + percentMVsContr + " %" + "\n");

        /** 6. Summary Statistics **/
        
        NaNRemover DiffIINaNRemover = new NaNRemover();

        // NaN entries are removed so that each summary covers only the spots that have a value;
        // the number of p-values summarized can therefore be below mspots.
        double[] pvalueInew = DiffIINaNRemover.NaNRemover(pvalueI);
        double[] pvalueIInew = DiffIINaNRemover.NaNRemover(pvalueII);
        double[] pvalueIIInew = DiffIINaNRemover.NaNRemover(pvalueIII);
        double[] FCInew = DiffIINaNRemover.NaNRemover(FCI);
        double[] FCIInew = DiffIINaNRemover.NaNRemover(FCII);
        double[] FCIIInew = DiffIINaNRemover.NaNRemover(FCIII);
        double[] DEVInew = DiffIINaNRemover.NaNRemover(DEVI);
        double[] DEVIInew = DiffIINaNRemover.NaNRemover(DEVII);

        SummaryStats DiffIISumStats = new SummaryStats();

        try {


            //
            //  Report of p-values
            //

             this.ResultIITextArea.append("\n");
             this.ResultIITextArea.append("=== Summary Statistics of 'p-value' ===" + "\n");
             // Elements 0 to 5 are printed under the headers Min, 25%, Mean, 50%, 75% and Max, and
             // elements 6 and 7 after the labels for p below 0.05 and p at or above 0.05.
             double[] pvalueIStat = DiffIISumStats.SummaryStats(pvalueInew);
             this.ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax" + "\n");
             this.ResultIITextArea.append("" + pvalueIStat[0] + "\t" + pvalueIStat[1] + "\t" + pvalueIStat[2] + "\t" + pvalueIStat[3] + "\t" + pvalueIStat[4] + "\t" + pvalueIStat[5] + "\n");
             this.ResultIITextArea.append("# p-values < 0.05:   " + (int)pvalueIStat[6] + "\n");
             this.ResultIITextArea.append("# p-values >= 0.05:   " + (int)pvalueIStat[7] + "\n");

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

             // A MathException ends the report at the section that raised it and skips the rest.
             // If it is raised before less and greater are assigned, they keep their earlier
             // values.
             e.printStackTrace(); 

        }

        this.ResultIITextArea.append("\n");
        this.ResultIITextArea.append("\n");
        this.ResultIITextArea.append("\n");

        //
        //  Enables and selects the Results Tab
        //

        centerTabbedPane.setEnabledAt(5, true);
        // The report tab is enabled and shown once the text is complete.
        centerTabbedPane.setSelectedIndex(5);
        // Enabling the error-rate choice unlocks the FDR and FWER corrections, now that less and
        // greater hold counts.
        this.ErrorTypesComboBox.setEnabled(true);

        //
        //  Sets progress bar to ready
        //
         
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sdaProgressBar.setValue(100);
        sdaProgressBar.setString("Ready");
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
        JPanel PowSatPraePanel = new JPanel();
        JPanel PowSatPraeButtonPanel = new JPanel();

        PowSatPraePanel.setLayout(new GridLayout(1, 1));
        PowSatPraeButtonPanel.setLayout(new FlowLayout());

        //
        //  1.2. Creates split panel
        //

        JPanel SplitPanel = new JPanel();
        // k is only part of the label: with 8 gels it reads "Gels 1 to [2, 6]".
        int k = ngels - 2;
        JLabel SplitLabel = new JLabel("Gels 1 to [2, " + k + "]: ");
        SplitTextField.setColumns(4);
        SplitPanel.add(SplitLabel);
        SplitPanel.add(this.SplitTextField);

        //
        // 1.3 Creates the OK Button and the Cancel Button
        //

        JButton PowSatPraeCancelButton = new JButton("Cancel");
        JButton PowSatPraeOKButton = new JButton("OK");

        //
        // 1.4. Adds buttons and panels
        //

        PowSatPraePanel.add(SplitPanel);
        PowSatPraeButtonPanel.add(PowSatPraeCancelButton);
        PowSatPraeButtonPanel.add(PowSatPraeOKButton);
        SplitPanel.setBorder(BorderFactory.createTitledBorder(" First Group comprises... "));

        //
        // 1.5. Shows panel
        //

        PowSatPraeDialog.add(PowSatPraePanel, BorderLayout.CENTER);
        PowSatPraeDialog.add(PowSatPraeButtonPanel, BorderLayout.SOUTH);
        PowSatPraeDialog.pack();
        PowSatPraeDialog.setLocationRelativeTo(sdaFrame);
        PowSatPraeDialog.setVisible(true);

        //
        //  2.1. Button actions
        //

        PowSatPraeCancelButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt){

            PowSatPraeDialog.dispose();

        }});

        PowSatPraeOKButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt){

            // Opens the options dialog first, because it reads SplitTextField, and only then
            // disposes this one.
            PowAnalysisDialog(evt);
            PowSatPraeDialog.dispose();

        }});

    }

    /**
     * Shows the power options and, on Apply or OK, runs PowAnalysisMin or PowAnalysisSat according
     * to design. The split is read when the dialog opens, so a split typed later is picked up only
     * by PowAnalysisSat, which parses it again.
     */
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
         // DiffIIAnalysis. Only the saturation design (1) has a split.
         int n1 = Integer.parseInt(SplitTextField.getText());
         int n2 = ngels - n1;
         if (this.design == 1){
             ntreat = n1;
             ncontr = n2;
         }

         // The group-size fields are overwritten on every opening: in the minimal design both get
         // ngels, for example 5 and 5 with 5 gels.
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
         // The combo box is the shared field, so its state, including whether it is enabled, is
         // the one set by ClearWorkingSpace or DiffIIAnalysis.
         PowAna4Panel.add(this.ErrorTypesComboBox);
         PowAna5Panel.add(PercentileALabel);
         PowAna5Panel.add(PercentileATextField);
         PowAna5Panel.add(PercentileBLabel);
         PowAna5Panel.add(PercentileBTextField);

         // Five option rows: alpha, maximum ratio, group sizes, error rate and percentiles.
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

              PowAnaDialog.dispose();

         }});

         // Apply runs the analysis and keeps the dialog open for further tries. A design other
         // than 0 or 1 runs nothing. The table of the previous run is emptied first.
         PowAnaApplyButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt){

              PowResArrayList.clear();
              if (design == 0){

                  PowAnalysisMin(evt);

              }

              if (design == 1){

                  PowAnalysisSat(evt);

              }

         }});

         PowAnaOKButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt){

              // OK empties the previous results, runs the same analysis as Apply and then closes;
              // if the analysis throws, the dialog stays open.
              PowResArrayList.clear();
              if (design == 0){

                  PowAnalysisMin(evt);

              }

              if (design == 1){

                  PowAnalysisSat(evt);

              }

              PowAnaDialog.dispose();

        }});

    }

    /**
     * Computes two power curves for a two-sided two-group t-test over 50 expression ratios, from
     * the pooled per-spot standard deviations of the minimal-design log data. It then fills the
     * power table, PowResArrayList and the plot in tab 6.
     */
    private void PowAnalysisMin(java.awt.event.ActionEvent evt) {
        sdaProgressBar.setValue(0); //START PROGRESS BAR
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // DescriptiveStatistics keeps all added values, which getPercentile needs.
        org.apache.commons.math.stat.descriptive.DescriptiveStatistics PowAnaDesStat = org.apache.commons.math.stat.descriptive.DescriptiveStatistics.newInstance();
        //Declare arrays and other assistants
        double parameters[] = new double[8]; //store the values of various user parameters here (see detailed description below)

        double TreatmentSigmas[] = new double[mspots]; //standard deviation of each spot among the treatment groups
        double ControlSigmas[] = new double[mspots]; //standard deviation of each spot among the control groups
        org.apache.commons.math.stat.descriptive.moment.Variance SampleVariance = new org.apache.commons.math.stat.descriptive.moment.Variance();
        NaNRemover PowerNaNRemover = new NaNRemover();

        int i, j;
        //DESCRIPTION: INITIAL DATA HANDLING
        for (j = 0; j < mspots; j++) {
            double TreatmentSample[] = new double[ngels];
            double ControlSample[] = new double[ngels];
            for (i = 0; i < ngels; i++) { //Separate treatment and control samples for the same spot
                // Treatment sits at offset 3i+1 and control at 3i+2 of the log list, as in
                // DiffIMin.
                String TreatmentValue = logDataMArrayList.get(j * ncolumns + 3 * i + 1).toString();
                String ControlValue = logDataMArrayList.get(j * ncolumns + 3 * i + 2).toString();
                TreatmentSample[i] = Double.parseDouble(TreatmentValue);
                ControlSample[i] = Double.parseDouble(ControlValue);
            }
            double TreatmentSampleNew[] = PowerNaNRemover.NaNRemover(TreatmentSample);
            double ControlSampleNew[] = PowerNaNRemover.NaNRemover(ControlSample);
            // A standard deviation needs at least two values. A spot with fewer gets NaN, which is
            // dropped before the percentiles are taken.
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
        // Treatment sigmas fill the first mspots slots and control sigmas the rest, so both groups
        // feed one distribution: with 100 spots the array holds 200 entries before NaN removal.
        double CombinedSigmas[] = new double[2 * mspots];
        for (j = 0; j < mspots; j++) {
            CombinedSigmas[j] = TreatmentSigmas[j];
        }
        for (j = mspots; j < 2 * mspots; j++) {
            CombinedSigmas[j] = ControlSigmas[j - mspots];
        }


        // Only the sigmas that are not NaN are added to the statistics.
        double CombinedSigmasNew[] = PowerNaNRemover.NaNRemover(CombinedSigmas);
        for (j = 0; j < CombinedSigmasNew.length; j++) {
            PowAnaDesStat.addValue(CombinedSigmasNew[j]);
        }
        //----------------------------------------------------------------------
        //DESCRIPTION: PERCENTILES
        double percSigmaLow = Double.parseDouble(PercentileATextField.getText().toString());
        double percSigmaUp = Double.parseDouble(PercentileBTextField.getText().toString());
        // getPercentile takes a value above 0 and at most 100. With 25 and 75, the two sigmas are
        // the lower and upper quartiles of the pooled standard deviations.
        double MeanSigmasLow = PowAnaDesStat.getPercentile(percSigmaLow);
        double MeanSigmasUp = PowAnaDesStat.getPercentile(percSigmaUp);

        //----------------------------------------------------------------------
        //DESCRIPTION: ALPHA CORRECTION CALCULATION
        double alpha = Double.parseDouble(PowerAlphaTextField.getText().toString());
        double alpha2 = 0.0;
        // less and greater are copied to doubles so that the divisions below are floating-point.
        double less2 = less;
        double greater2 = greater;
        //Alpha Corrections
        if (ErrorTypesComboBox.getSelectedIndex() == 0) { // Nominal Alpha
            alpha2 = alpha;
        }
        if (ErrorTypesComboBox.getSelectedIndex() == 1) { //Type I Error Rate (PCER)
            // The per-comparison rate scales alpha by the share of p-values below 0.05: 0.05 * 20
            // / 200 = 0.005.
            alpha2 = alpha * (less2 / (less2 + greater2));
        }
        if (ErrorTypesComboBox.getSelectedIndex() == 2) { //Family Wise Error Rate (FWER)
            // The family-wise rate divides alpha by the number of summarized p-values: 0.05 / 200
            // = 0.00025.
            alpha2 = alpha / (less2 + greater2);
        }
        //DESCRIPTION: POWERANALYSIS ARRAYS: delta will tell you the range of Expression ratios used for this analysis
        double xrange = Double.parseDouble(MaxDeltaTextField.getText().toString()); //maximum Expression ratio of the analysed range
        // The ratios are evenly spaced on a log scale. With a maximum of 5, ln 5 ≈ 1.609 and the
        // step is ≈ 0.0328, so delta runs from 0 (ratio 1) to about 1.609 (ratio 5) in 49 steps.
        // delta * factor then runs from 0 to 400.
        double logxrange = Math.log(xrange);
        double summand = logxrange / 49.0;
        double factor = 400.0 / logxrange;
        //----------------------------------------------------------------------
        double delta[] = new double[50]; //delta represents the Expression ratios
        // delta and delta2 both start at 0 and grow by the same step, so they hold the same grid.
        // power uses the lower-percentile sigma and power2 the upper one.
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
        // parameters holds alpha, the error-type index, the two group sizes, the two sigmas
        // rounded to three decimals, and the two percentiles; it goes to the plot panel as prms.
        parameters[1] = ErrorTypesComboBox.getSelectedIndex();
        parameters[2] = n1;
        parameters[3] = n2;
        parameters[4] = Math.round(MeanSigmasLow * 1000.00) / 1000.00;
        parameters[5] = Math.round(MeanSigmasUp * 1000.00) / 1000.00;
        parameters[6] = percSigmaLow;
        parameters[7] = percSigmaUp;


        // Degrees of freedom of the two-sample test: groups of 5 and 5 give 8.
        double dof = (n1 + n2 - 2.00); //degrees of freedom
        //DESCRIPTION: Power Calculation (I): get critical t value via a T distribution for two-tailed t-test
        double t = 0;
        org.apache.commons.math.distribution.TDistributionImpl PowerTDistribution = new org.apache.commons.math.distribution.TDistributionImpl(n1 + n2 - 2);
        try {
            // The two-sided critical value is the 1 - alpha/2 quantile: alpha 0.05 with 8 degrees
            // of freedom gives about 2.306. If the call throws, t stays 0.
            t = PowerTDistribution.inverseCumulativeProbability(1.0 - alpha2 / 2.0);
        } catch (org.apache.commons.math.MathException e) {
            e.printStackTrace();
        }

        NCT PowerNCT = new NCT();
        // Each point uses nu = delta / sigma * sqrt(n1 n2 / (n1 + n2)). With 5 and 5 the root is
        // sqrt(2.5) ≈ 1.581, so delta 0.5 and sigma 0.25 give nu ≈ 3.16. At delta 0, nu is 0.
        for (i = 0; i < 50; i++) {
            //DESCRIPTION: Power Calculation (II)
            //DESCRIPTION: non-centrality parameters
            double nu = (delta[i] / (MeanSigmasLow)) * (Math.sqrt((n1 * n2) / (n1 + n2)));
            double nu2 = (delta2[i] / (MeanSigmasUp)) * (Math.sqrt((n1 * n2) / (n1 + n2)));
            //DESCRIPTION: Cumulative non-central T-distribution
            try {
                // Power adds up both tails: one minus NCT at t, plus NCT at -t, for the same
                // degrees of freedom and non-centrality. A MathException leaves the point at the
                // array's initial 0.
                power[i] = 1.0 - PowerNCT.NCT(t, dof, nu) + PowerNCT.NCT(-t, dof, nu);
                power2[i] = 1.0 - PowerNCT.NCT(t, dof, nu2) + PowerNCT.NCT(-t, dof, nu2);
            } catch (org.apache.commons.math.MathException e) {
                e.printStackTrace();
            }
            //DESCRIPTION: next Expression ratios
            if (i < 49) {
                // The next point adds one step, so delta[49] is 49 steps, which is ln of the
                // maximum ratio up to rounding.
                delta[i + 1] = delta[i] + summand;
            }
            if (i < 49) {
                delta2[i + 1] = delta2[i] + summand;
            }
        }
        //DESCRIPTION: Power Calculation (III): power must not decrease with increasing Expression ratio
        for (i = 1; i < 50; i++) {
            // A running maximum makes each curve non-decreasing: 0.30, 0.28, 0.35 become 0.30,
            // 0.30, 0.35.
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
        // A new three-column, 50-row model replaces the previous power table on every run.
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
        // Axis labels at points 0, 16, 32 and 49, given as ratios rounded to two decimals. With a
        // maximum of 5 they are 1, about 1.69, about 2.86 and 5. delta[0] is 0, so the first label
        // is exactly 1.
        C[0] = Math.exp(delta[0]) * 100.00 / 100.00;
        C[1] = Math.round(Math.exp(delta[16]) * 100.00) / 100.00;
        C[2] = Math.round(Math.exp(delta[32]) * 100.00) / 100.00;
        C[3] = Math.round(Math.exp(delta[49]) * 100.00) / 100.00;
        int iA, iB, iAA, iBB;
        for (j = 0; j < power.length; j++) {
            // y = (1 - power) * 400 + 25, so power 1 maps to 25, power 0.5 to 225 and power 0 to
            // 425. x = delta * factor + 45 runs from 45 at ratio 1 to 445 at the maximum. intValue
            // truncates toward zero.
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
            // The saved values are unrounded; only the table cells are rounded.
            PowResArrayList.add((Double.valueOf(power[j])));
            PowResArrayList.add((Double.valueOf(power2[j])));
            //round values to the 4th digit after the decimal point and display
            double deltaPowerTable = Math.round(Math.exp(delta[j]) * 10000.00) / 10000.00;
            // The table shows four decimals: 0.812345 becomes 8123.45, rounds to 8123 and gives
            // 0.8123.
            double powerPowerTable = Math.round(power[j] * 10000.00) / 10000.00;
            double power2PowerTable = Math.round(power2[j] * 10000.00) / 10000.00;
            //set the values
            powerTable.setValueAt(deltaPowerTable, j, 0);
            powerTable.setValueAt(powerPowerTable, j, 1);
            powerTable.setValueAt(power2PowerTable, j, 2);
        }
        //Draw Power Plot
        PowerPanel DiffPowerPanel = new PowerPanel();
        // X and Y carry the lower-percentile curve, and X2 and Y2 the upper one. The panel
        // receives the current image and the stored parameters.
        DiffPowerPanel.X = B;
        DiffPowerPanel.Y = A;
        DiffPowerPanel.X2 = BB;
        DiffPowerPanel.Y2 = AA;
        DiffPowerPanel.Z = C;
        DiffPowerPanel.img = bi;
        DiffPowerPanel.prms = parameters;
        DiffPowerPanel.ColA = ColPowUp;
        DiffPowerPanel.ColB = ColPowLow;
        // bi is replaced by the image drawPower returns, which is what Save Power Plot later hands
        // on.
        bi = DiffPowerPanel.drawPower();
        // Tab 6 is removed and the new panel is inserted at the same index. add with an index
        // titles the tab after the component's name, so the title is set again.
        centerTabbedPane.removeTabAt(6);
        centerTabbedPane.add(DiffPowerPanel, 6);
        centerTabbedPane.setTitleAt(6, "Power Plot");
        centerTabbedPane.setSelectedIndex(6);
        // The power table tab is enabled because its model was filled above.
        centerTabbedPane.setEnabledAt(7, true);
        savePowerMenuItem.setEnabled(true);
        savePowerPlotMenuItem.setEnabled(true);
        sdaProgressBar.setValue(100);
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
    }

    /**
     * Saturation-design version of PowAnalysisMin. It splits each spot's gels at the typed split
     * into two groups before taking standard deviations, and otherwise follows the same steps.
     */
    private void PowAnalysisSat(ActionEvent evt) {
        //find out the distribution of gels among two groups and set some numbers in variables
        sdaProgressBar.setValue(0);              //START PROGRESS BAR
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        //Set the split: how many gels in treatment, how many gels in control
        int n1 = Integer.parseInt(SplitTextField.getText());
        // The split sizes the sample arrays below. The group sizes for the power formula are read
        // later from the dialog fields and reuse n1 and n2.
        int n2 = ngels - n1;

        // The split is recorded here as well, so the group sizes used by DiffIIAnalysis and
        // pcaAnalysisSat follow this run.
        ntreat = n1;
        ncontr = n2;
        org.apache.commons.math.stat.descriptive.DescriptiveStatistics PowAnaDesStat = org.apache.commons.math.stat.descriptive.DescriptiveStatistics.newInstance();
        //Declare arrays and other assistants
        double parameters[] = new double[8]; //store the values of various user parameters here (see detailed description below)

        double TreatmentSigmas[] = new double[mspots]; //standard deviation of each spot among the treatment groups
        double ControlSigmas[] = new double[mspots]; //standard deviation of each spot among the control groups
        org.apache.commons.math.stat.descriptive.moment.Variance SampleVariance = new org.apache.commons.math.stat.descriptive.moment.Variance();
        NaNRemover PowerNaNRemover = new NaNRemover();

        int i, j;
        //DESCRIPTION: INITIAL DATA HANDLING
        for (j = 0; j < mspots; j++) {
            double TreatmentSample[] = new double[ntreat];
            double ControlSample[] = new double[ncontr];
            double Sample[] = new double[ngels];
            for (i = 0; i < ngels; i++) { //collect the values of all gels for this spot
                // Gel i's value sits at offset 2i+1 in a spot row of 2*ngels+1 values; the
                // standard at 2i+2 is not read.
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


        // As in the minimal variant, both groups' sigmas are pooled and NaN entries dropped before
        // the percentiles are taken.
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
        double less2 = less;
        double greater2 = greater;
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
        // n1 and n2 now hold the dialog's group sizes; the split is no longer needed once the
        // sigmas exist.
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
            // The cast to double before dividing keeps the fraction: for 3 and 4, 12 / 7 ≈ 1.714,
            // while integer division would give 1.
            double nu2 = (delta2[i] / (MeanSigmasUp)) * (Math.sqrt((double) (n1 * n2) / (n1 + n2)));
            //DESCRIPTION: Cumulative non-central T-distribution
            try {
                // Each point combines the two tail terms as in the minimal variant.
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

    /**
     * Fires after clicking on the PCA Analysis Minimal button, shows a tab with
     * a plot of principal components
     * NOTE: This method does not optimize the number of spots for PC calculation!
     * @param evt    the triggering event
     */
    private void pcaAnalysisMin(ActionEvent evt) {
        // Minimal model: only spots whose counts in columns 7 and 8 reach the number of gels
        // are taken into account
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        // Progress moves through 5, 10 and 80 as the selection, centring and decomposition finish.
        sdaFrame.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        // k and k2 are the count columns inside each 12-entry spot record of diffResultsArrayList.
        int k=7, k2=8, z=12, newDim=0;
        String SC;
        double value;
        ArrayList index = new ArrayList();

        // First, find newDim
        for (int j=0; j<mspots; j++) {
            // The counts sit at offsets 7 and 8 of each 12-value record in diffResultsArrayList.
            SC = (diffResultsArrayList.get(k+j*z)).toString();
            value = Double.parseDouble(SC);
            // Only spots whose column-7 and column-8 counts reach the number of gels are kept.
            // Their original positions are stored in index, because the rows of N are renumbered
            // from 0.
            if(value >= ngels && Double.parseDouble(diffResultsArrayList.get(k2+j*z).toString()) >= ngels) {
                index.add(j);
                newDim++;
            }
        }

        sdaProgressBar.setValue(5);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        // Then enter the values
        double[][] N = new double[newDim][2*ngels];
        // Rows of N are the kept spots and columns the gels: treatment values of gels 0 to ngels-1
        // first, then the control values, all read from the standardized list.
        for (int j = 0; j<newDim; j++) {
            for (int i = 0; i<ngels; i++) {
                int j2 = Integer.parseInt(index.get(j).toString());
                String TreatmentValue = (standDataMArrayList.get(j2*ncolumns+3*i+1)).toString();
                String ControlValue = (standDataMArrayList.get(j2*ncolumns+3*i+2)).toString();
                N[j][i] = Double.parseDouble(TreatmentValue);
                N[j][i+ngels] = Double.parseDouble(ControlValue);
            }
        }

        // Center each column around its mean
        double[][] N2 = new double[newDim][2*ngels];
        Mean mu = new Mean();
        // Each gel column is centred over the kept spots: values 1, 2, 3 become -1, 0, 1.
        for(int i = 0; i<2*ngels; i++) {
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
        // The sizes passed are 2*ngels and newDim. The product below needs C to be newDim by
        // newDim.
        double[][] C = sdaCovMatrix.CovMatrix(N2, 2*ngels, newDim);

        // Create matrices to calculate Eigen vectors and Eigen values
        Matrix CMatrix = new Matrix(C);
        // Jama's times requires V2 to have as many rows as the transposed N2 has columns, which is
        // newDim.
        Matrix N2Matrix = new Matrix(N2);
        EigenvalueDecomposition sdaED = new EigenvalueDecomposition(CMatrix);

        // Get eigenvectors
        Matrix V2 = sdaED.getV();
        // Transpose is necessary to fit Eigenvector matrix dimensions
        Matrix N2tMatrix = N2Matrix.transpose();
        // Z has one row per gel column (2*ngels rows) and one column per eigenvector; row i is gel
        // column i of N2 projected onto those vectors.
        Matrix Z = N2tMatrix.times(V2);

        sdaProgressBar.setValue(80);
        sdaProgressBar.setString("Calculating");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());

        // Find max and min of values to scale
        int[] plotX = new int[2*ngels];
        int[] plotY = new int[2*ngels];
        double Xmin, Xmax, Ymin, Ymax, diffmm=0, diffmm2=0;
        int situation = 0;
        DescriptiveStatistics sdaDesStat = DescriptiveStatistics.newInstance();

        // Find min and max of given component first
        for(int i=0; i<2*ngels; i++) {
            // Look for min and max of 1st PC
            sdaDesStat.addValue(Z.get(i, newDim-1));
        }
        // Column newDim-1 of Z goes on the x axis and column newDim-2 on the y axis. For a
        // symmetric matrix, Jama returns the eigenvalues in ascending order, so these are the
        // columns of the two largest. At least two spots must be kept for column newDim-2 to
        // exist.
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
            diffmm = 350/Math.abs(Xmax-Xmin);
            // An X range of 7 and a Y range of 4 give a scale of 50 and an offset of (400 - 200) /
            // 2 = 100, which centres the shorter axis.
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
        for(int i=0; i<2*ngels; i++) {
            if(situation==0) {
                // Shifts by -Xmin and scales. Example with Xmin -3 and diffmm 50: a score of -3
                // lands at 70 and a score of 4 at 420. The int cast truncates toward zero.
                plotX[i] = (int) ((Z.get(i, newDim-1)-Xmin)*diffmm+70);
                plotY[i] = (int) ((Z.get(i, newDim-2)-Ymin)*diffmm+25+diffmm2);
            }
            if(situation==1) {
                // When the Y range is the longer one, x gets the centring offset and y a fixed
                // shift.
                plotX[i] = (int) ((Z.get(i, newDim-1)-Xmin)*diffmm+45+diffmm2);
                plotY[i] = (int) ((Z.get(i, newDim-2)-Ymin)*diffmm+50);
                // In this branch each point's coordinates are also printed to standard output.
                System.out.println("" + plotX[i] + " " + plotY[i]);
            }
        }

        // Make a new tab
        PCAPanel DiffPCAPanel = new PCAPanel();
        DiffPCAPanel.img = bi2;
        DiffPCAPanel.X = plotX;
        DiffPCAPanel.Y = plotY;
        // n is set to ngels, the number of treatment rows at the top of Z, and number is the count
        // of spots used.
        DiffPCAPanel.n = ngels;
        DiffPCAPanel.ColA = ColGA;
        DiffPCAPanel.ColB = ColGB;
        DiffPCAPanel.number = newDim;
        // bi2 is replaced by the new drawing, and Save Principal Component Plot passes that image
        // on.
        bi2 = DiffPCAPanel.drawPComps();
        // Tab 8 is replaced at the same index and retitled, as for the power plot.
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
            // Only spots whose stored sizes equal ntreat and ncontr exactly, that is with no
            // missing value in either group, are used. ntreat and ncontr come from the last
            // DiffISat or PowAnalysisSat run.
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
        // N has one column per gel in stored gel order, so the first ntreat columns belong to the
        // first group.
        for (int j = 0; j<newDim; j++) {
            for (int i = 0; i<ngels; i++) {
                // Index of the selected spot in the standardized data
                int j2 = Integer.parseInt(index.get(j).toString());
                // Gel i's standardized value sits at offset 2i+1 of a spot row.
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
        // The covariance matrix is given ngels columns and newDim spots; as in the minimal
        // variant, it must come back newDim by newDim.
        double[][] C = sdaCovMatrix.CovMatrix(N2, ngels, newDim);

        // Create matrices to calculate Eigen vectors and Eigen values
        Matrix CMatrix = new Matrix(C);
        Matrix N2Matrix = new Matrix(N2);
        EigenvalueDecomposition sdaED = new EigenvalueDecomposition(CMatrix);

        // Get eigenvectors
        Matrix V2 = sdaED.getV();
        // Transpose is necessary to fit Eigenvector matrix dimensions
        Matrix N2tMatrix = N2Matrix.transpose();
        // Z has one row per gel and one column per eigenvector.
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
                plotX[i] = (int) ((Z.get(i, newDim-1)-Xmin)*diffmm+70);
                plotY[i] = (int) ((Z.get(i, newDim-2)-Ymin)*diffmm+25+diffmm2);
            }
            if(situation==1) {
                plotX[i] = (int) ((Z.get(i, newDim-1)-Xmin)*diffmm+45+diffmm2);
                plotY[i] = (int) ((Z.get(i, newDim-2)-Ymin)*diffmm+50);
            }
        }

        // Make a new tab
        PCAPanel DiffPCAPanel = new PCAPanel();
        DiffPCAPanel.img = bi2;
        DiffPCAPanel.X = plotX;
        DiffPCAPanel.Y = plotY;
        // n receives ntreat, the number of rows of Z that belong to the first group, as ngels does
        // in the minimal design.
        DiffPCAPanel.n = ntreat;
        DiffPCAPanel.ColA = ColGA;
        DiffPCAPanel.ColB = ColGB;
        DiffPCAPanel.number = newDim;
        // bi2 is replaced and tab 8 rebuilt exactly as in pcaAnalysisMin.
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
        // Builds a modeless dialog with one button per plot colour. Each button opens a colour
        // chooser and stores the choice in the matching field.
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

        // Foreground and background both take the colour, so each button shows as a solid swatch
        // of the current choice.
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
        ColorsOptionsDialog.add(ButtonPanel, BorderLayout.SOUTH);
        ColorsOptionsDialog.pack();
        ColorsOptionsDialog.setLocationRelativeTo(sdaFrame);
        ColorsOptionsDialog.setVisible(true);

        powUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // showDialog is a static JColorChooser method that returns null on cancel. The
                // chooser opens on black, not on the current colour.
                Color chosen = sdaColorChooser.showDialog(sdaFrame, "Color Chooser", Color.BLACK);
                // Check to see if cancel button was pressed at the JColorchooser; cancel keeps the colour
                if(chosen != null) {
                    // The new colour takes effect on the next power plot; plots already drawn keep
                    // their colours.
                    ColPowUp = chosen;
                    // Write button appearance as choosen color
                    powUpButton.setForeground(ColPowUp);
                    // And color it background also
					powUpButton.setBackground(ColPowUp);
                }
            }
        });

        powLoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Color chosen = sdaColorChooser.showDialog(sdaFrame, "Color Chooser", Color.BLACK);
                // Check to see if cancel button was pressed at the JColorchooser; cancel keeps the colour
                if(chosen != null) {
                    ColPowLow = chosen;
                    // Write button appearance as choosen color
                    powLoButton.setForeground(ColPowLow);
                    // And color it background also
                    powLoButton.setBackground(ColPowLow);
                }
            }
        });

        groupAButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Color chosen = sdaColorChooser.showDialog(sdaFrame, "Color Chooser", Color.BLACK);
                // Check to see if cancel button was pressed at the JColorchooser; cancel keeps the colour
                if(chosen != null) {
                    ColGA = chosen;
                    // Write button appearance as choosen color
                    groupAButton.setForeground(ColGA);
                    // And color it background also
                    groupAButton.setBackground(ColGA);
                }
            }
        });

        groupBButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Color chosen = sdaColorChooser.showDialog(sdaFrame, "Color Chooser", Color.BLACK);
                // Check to see if cancel button was pressed at the JColorchooser; cancel keeps the colour
                if(chosen != null) {
                    ColGB = chosen;
                    // Write button appearance as choosen color
                    groupBButton.setForeground(ColGB);
                    // And color it background also
                    groupBButton.setBackground(ColGB);
                }
            }
        });

        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Closing keeps every colour chosen so far, since each choice was stored when it
                // was made.
                ColorsOptionsDialog.dispose();
            }
        });

    }

    /**
     * Builds the menus, tabs and status bar, sets the start-up enabled states, shows the frame and
     * then connects each menu item to its handler. main calls it once.
     */
    public void createAndShowGUI() {

        //Set up menus
        fileMenu.add(openRawDataMMenuItem);
        fileMenu.add(openRawDataSMenuItem);
        fileMenu.add(openCalibDataMMenuItem);
        fileMenu.add(openCalibDataSMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(saveDiffIMenuItem);
        fileMenu.add(savePowerPlotMenuItem);
        fileMenu.add(savePowerMenuItem);
        fileMenu.add(savePCAPlotMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(clearSpaceMenuItem);
        fileMenu.add(exitMenuItem);
        statisticsMenu.add(diffIMenuItem);
        statisticsMenu.add(diffIIMenuItem);
        statisticsMenu.add(powerMenuItem);
        statisticsMenu.add(pcaMenuItem);
        tableMenu.add(sortMenuItem);
        tableMenu.add(excludeMenuItem);
        optionsMenu.add(colorsMenuItem);
        helpMenu.add(aboutMenuItem);

        sdaMenuBar.add(fileMenu);
        sdaMenuBar.add(statisticsMenu);
        sdaMenuBar.add(tableMenu);
        sdaMenuBar.add(optionsMenu);
        sdaMenuBar.add(helpMenu);


        //set up tabbed panes


        centerTabbedPane.add("1. Raw Data", rawDataTableScrollPane);
        centerTabbedPane.add("2. Calibrated Data", calibDataTableScrollPane);
        centerTabbedPane.add("3. Standardized Data", standDataTableScrollPane);
        centerTabbedPane.add("4. Log-Transformed Data", logDataTableScrollPane);
        // Tab order fixes the indices the handlers use: 0 to 3 are the data stages, 4 is
        // Differential Analysis I, 5 Differential Analysis II, 6 the power plot, 7 the power table
        // and 8 the component plot.
        centerTabbedPane.add("Differential Analysis I", DiffITableScrollPane);
        centerTabbedPane.add("Differential Analysis II", DiffIIScrollPane);

        // These empty panels hold tabs 6 and 8 until a power or principal component run removes
        // and replaces them.
        PowerPanel PowerPanelOne = new PowerPanel();
        PCAPanel PCAPanelOne = new PCAPanel();

        centerTabbedPane.add("Power Plot", PowerPanelOne);
        centerTabbedPane.add("Power Table", powerTableScrollPane);
        centerTabbedPane.add("Principal Comp. Plot", PCAPanelOne);


        // set up InfoBar
        InfoBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // String painting has to be on for the setString texts to show in the bar.
        sdaProgressBar.setStringPainted(true);
        sdaProgressBar.setValue(100);
        sdaProgressBar.setString("Ready");
        InfoBarPanel.add(ProgressInfoLabel);
        InfoBarPanel.add(sdaProgressBar);
        InfoBarPanel.add(ExperimentInfoLabel);
        InfoBarPanel.add(FileInfoLabel);


        // Items that need loaded data or results start disabled; the loaders and analyses switch
        // them on as their inputs are filled.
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
        // The whole tab pane stays disabled until a file is loaded.
        centerTabbedPane.setEnabled(false);
        // These defaults decide the first analysis run: independent groups, treatment over
        // control, ascending sort.
        independentRadioButton.setSelected(true);
        FoldChangeTrCoRadioButton.setSelected(true);
        upSortRadioButton.setSelected(true);
        ErrorTypesComboBox.setEnabled(false);

        //set up main sda frame
        sdaFrame.add(sdaMenuBar, BorderLayout.PAGE_START);
        sdaFrame.add(centerTabbedPane, BorderLayout.CENTER);
        sdaFrame.add(InfoBarPanel, BorderLayout.SOUTH);
        // Closing the frame ends the program, as the Exit item does.
        sdaFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        sdaFrame.setSize(800, 600);
        // setSize gives the size used when the window is restored from the maximized state set
        // here.
        sdaFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        sdaFrame.setVisible(true);

        //file menu listeners
        openRawDataMMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                OpenRawDataM(evt);
            }
        });

        openRawDataSMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                OpenRawDataS(evt);
            }
        });

        openCalibDataMMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                OpenCalibDataM(evt);
            }
        });

        openCalibDataSMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                OpenCalibDataS(evt);
            }
        });


        saveDiffIMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SaveTable sdaSaveTable = new SaveTable();
                // Saves the full-precision result list, not the exclusion-filtered one.
                sdaSaveTable.SaveDiffITable(diffResultsArrayList);
            }
        });

        savePowerPlotMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The current bi is passed, which is the image the last power run drew into.
                SavePowerPlot savePowerPlot = new SavePowerPlot(bi);
            }
        });


        savePCAPlotMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SavePowerPlot savePowerPlot = new SavePowerPlot(bi2);
            }
        });

        savePowerMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                SaveTable sdaSaveTable = new SaveTable();
                // Passes the unrounded ratio and power values of the last power run.
                sdaSaveTable.SavePowerResults(PowResArrayList);

            }
        });

        clearSpaceMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ClearWorkingSpace(evt);
            }
        });

        exitMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                System.exit(0);
            }
        });

        //statistics menu listeners

        diffIMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // design selects the variant: 0 opens the minimal options, 1 the saturation
                // options with the split panel.
                if (design == 0) {
                    DiffIMinOptions(evt);
                }
                if (design == 1) {
                    DiffISatOptions(evt);
                }
            }
        });

        diffIIMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                DiffIIAnalysis(evt);
            }
        });

        powerMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                if (design == 0) {
                    PowAnalysisDialog(evt);
                }
                if (design == 1) {
                    // The saturation design first asks for the split, which PowAnalysisDialog
                    // reads when it opens.
                    PowAnalysisSatPraeDialog(evt);
                }
            }
        });

        pcaMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                if (design == 0) {
                    pcaAnalysisMin(evt);
                }
                if (design == 1) {
                    pcaAnalysisSat(evt);
                }
            }
        });

        RNMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                if (design == 0) {
                    RNAnalysisMin(evt);
                }
                if (design == 1) {
                    pcaAnalysisSat(evt);
                }
            }
        });

        //table menu listeners

        sortMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                TableSortOptions(evt);
            }
        });

        excludeMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ExcludeOptions(evt);
            }
        });

        //help menu listeners

        htmlHelpMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                String helpdocu = Main.class.getResource("http://www.sda-institute.example").toString();

                BrowserControl.displayURL(helpdocu);
            }
        });

        aboutMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                AboutDialog aboutmesda = new AboutDialog(sdaFrame);
            }
        });

        colorsMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ColorsOptions(evt);
            }
        });



    } //end of createAndShowGUI method




    /** Description: This the Main method
     * that starts the mpc Statistical DIGE Analyzer program
     */
    public static void main(String[] args) {
        // The look and feel is set before Main is built, because Main's fields create their Swing
        // components during construction and those take the look and feel current at that moment.
        // A failure is ignored, and the default look and feel stays.
        try {
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());

        } catch (Exception e) {
        }

        // Building Main creates all fields and components; createAndShowGUI then lays them out and
        // registers the listeners.
        Main sdaMain = new Main();
        sdaMain.createAndShowGUI();



    }//end of main method
} //end of class 'Main'
