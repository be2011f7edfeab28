/*
 * Runs the whole program through its Swing window as a user would. start builds Main on the event
 * thread, and the data files are written into a temporary folder and opened through the File menu
 * and its chooser. Analyses run through the Statistics dialogs, and results are read back from
 * Main's tables, text area, images and saved files. Gui performs each click and waits for the
 * event thread afterwards, so the fields of m are read only after the queued work is done. Each
 * test starts its own window, and the After method closes them all.
 */
package de.obrebex.sda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import org.apache.commons.math.stat.inference.TTestImpl;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What program Main does, run as a user runs it. */
public class MainTest {

    /**
     * A fresh folder for each test holds both the input files and the files that the save items
     * write.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by start; tests read Main's widgets and results straight from its fields.
     */
    Main m;

    /** Starts the program as main() does. */
    void start() throws Exception {
        // Built inside Gui.edt, since Swing components are to be created on the event thread; the
        // new Main comes back as the call's result.
        m = Gui.edt(() -> {
            Main sdaMain = new Main();
            sdaMain.createAndShowGUI();
            return sdaMain;
        });
        // Lets the startup work queued on the event thread finish, and fails the test if any of it
        // threw.
        Gui.settle();
    }

    @After
    public void close() throws Exception {
        // Disposes every window and drops any recorded event-handler errors, so a dialog or
        // failure left by one test cannot be found by the next.
        Gui.closeAll();
    }

    static Object cell(JTable table, int row, int column) {
        return table.getValueAt(row, column);
    }

    /** The values of one row of a table, at the given columns. */
    static double[] values(JTable table, int row, int... columns) {
        // Gui.number casts each cell to Number, so a null cell, such as the p-value of an untested
        // spot, throws here.
        double[] v = new double[columns.length];
        for (int i = 0; i < columns.length; i++) v[i] = Gui.number(table, row, columns[i]);
        return v;
    }

    /** Two gels, three spots, with a header line; gel 1 is worked out in the tests. */
    File tiny() throws Exception {
        // The header starts with a letter, so the parser skips it. Gel 1 is the same table as the
        // quantile example in DataPreparationTest, with means 500/3, 1000/3 and 500.
        return Gui.file(folder.getRoot(), "tiny.csv",
                "ID,T1,C1,S1,T2,C2,S2",
                "1,100,400,200,10,20,30",
                "2,300,200,600,20,40,60",
                "3,200,600,400,30,60,90");
    }

    /** Minimal design, four gels, six spots; with missing values spot 6 has one control value. */
    File minimal(boolean missing) throws Exception {
        // There is no header, because the first line starts with a digit. Twelve values make four
        // gels of treatment, control and standard. The missing variant drops spot 6's controls in
        // gels 1 to 3 and writes to its own file name.
        return Gui.file(folder.getRoot(), missing ? "minna.csv" : "min.csv",
                "1,380,730,730,960,320,260,650,910,980,30,120,900",
                "2,420,310,680,630,890,750,10,800,610,190,240,620",
                "3,850,250,910,350,500,980,920,160,520,570,610,420",
                "4,100,150,630,140,110,600,450,130,900,450,480,840",
                "5,600,580,650,480,790,460,690,210,540,190,180,110",
                missing ? "6,520,NA,270,410,NA,700,420,NA,310,770,700,220"
                        : "6,520,930,270,410,450,700,420,510,310,770,700,220");
    }

    /**
     * Saturation design, six gels, five spots; with missing values spot 4 keeps two values in gels
     * 1-3 and spot 5 one.
     */
    File saturation(boolean missing) throws Exception {
        // Twelve values make six gels of value and standard. In the missing variant, spot 4 loses
        // gel 3's value and spot 5 loses the values of gels 1 and 2, with the standards kept.
        return Gui.file(folder.getRoot(), missing ? "satna.csv" : "sat.csv",
                "1,510,290,600,930,160,190,780,220,560,840,170,740",
                "2,370,140,210,650,630,180,400,210,800,640,170,820",
                "3,250,380,900,900,840,170,830,840,600,160,380,150",
                missing ? "4,810,270,470,630,NA,790,250,830,490,810,970,330"
                        : "4,810,270,470,630,280,790,250,830,490,810,970,330",
                missing ? "5,NA,990,NA,990,340,570,220,800,180,820,170,890"
                        : "5,230,990,830,990,340,570,220,800,180,820,170,890");
    }

    /**
     * The menu item opens the chooser, and then the chooser is approved with the file; Gui waits
     * until both have been handled.
     */
    void open(String menu, File data) throws Exception {
        Gui.menu(menu);
        Gui.choose(data);
    }

    /** Statistics > Differential Analysis I, OK; the saturation design splits after gel 3. */
    void diffI() throws Exception {
        Gui.menu("Differential Analysis I");
        // Set on the event thread before OK, so the dialog reads 3 when it forms the groups.
        Gui.edt(() -> { m.SplitTextField.setText("3"); return null; });
        Gui.button("OK");
    }

    /** Statistics > Power Analysis (after Group Splitting in the saturation design), OK. */
    void power() throws Exception {
        Gui.menu("Power Analysis");
        // In the saturation design (design 1), Power Analysis first shows the Group Splitting
        // dialog. Its OK leads on to the power dialog, which needs its own OK.
        if (m.design == 1) Gui.button("OK");
        Gui.button("OK");
    }

    String diffII() throws Exception {
        Gui.menu("Differential Analysis II");
        // Gui.menu has already settled by this point, so the text area holds the finished summary.
        return m.ResultIITextArea.getText();
    }

    @Test
    public void startShowsTheWindowWithAnalysesDisabled() throws Exception {
        start();
        assertEquals("mpc Statistical DIGE Analyzer 1.0 BETA", m.sdaFrame.getTitle());
        assertTrue(m.sdaFrame.isShowing());
        String[] menus = { "File", "Statistics", "Table", "Options", "Help" };
        for (int i = 0; i < menus.length; i++) assertEquals(menus[i], m.sdaMenuBar.getMenu(i).getText());
        // All nine tabs exist from the start. Later tests rely on index 1 after a calibrated load,
        // 4 for Differential Analysis I, 5 for its summary and 8 for the principal component plot.
        assertEquals(9, m.centerTabbedPane.getTabCount());
        // Before any data is loaded, each save, analysis and sort item must be disabled.
        for (String item : new String[] { "Save Differential Analysis I", "Save Power Table", "Save Power Plot",
                "Save Principal Component Plot", "Clear Working Space", "Differential Analysis I",
                "Differential Analysis II", "Power Analysis", "Principal Component Plot",
                "Sort Differential Analysis I Table" })
            assertFalse(item, Gui.item(item).isEnabled());
        assertTrue(Gui.item("Open Raw Data - Minimal Design").isEnabled());
        assertTrue(Gui.item("Open Calibrated Data - Saturation Design").isEnabled());
    }

    @Test
    public void openRawDataMinimalFillsTheFourTables() throws Exception {
        start();
        File data = tiny();
        Gui.menu("Open Raw Data - Minimal Design");
        // Cancelling with the file highlighted must load nothing and must leave the open item
        // usable for the real load that follows.
        Gui.cancel(data);
        assertEquals("a cancelled chooser loads nothing", 0, m.rawDataTable.getRowCount());
        open("Open Raw Data - Minimal Design", data);
        assertEquals(3, m.rawDataTable.getRowCount());
        assertEquals("Gel 1 Control", m.rawDataTable.getColumnName(2));
        // IDs come back as Integer and values as Double, which is why the expected values are 1
        // and 400.0.
        assertEquals(1, cell(m.rawDataTable, 0, 0));
        assertEquals(400.0, cell(m.rawDataTable, 0, 2));
        // gel 1: the k-th smallest of each channel becomes the mean of the three k-th smallest
        assertEquals(166.67, cell(m.calibDataTable, 0, 1));
        assertEquals(333.33, cell(m.calibDataTable, 0, 2));
        // Spot 2's standard 600 is the largest standard, so it takes (300+600+600)/3 = 500.
        assertEquals(500.0, cell(m.calibDataTable, 1, 3));
        // standardized: value / standard of the same gel
        assertEquals(2.0, cell(m.standDataTable, 0, 2));
        // Spot 2's control 200 ranks first and becomes 500/3, and its standard 600 becomes 500.
        // The ratio 1/3 is shown to four places.
        assertEquals(0.3333, cell(m.standDataTable, 1, 2));
        assertEquals(1.0, cell(m.standDataTable, 2, 3));
        // log of the standardized values
        assertEquals(0.6931, cell(m.logDataTable, 0, 2));
        // ln(1/3) = -1.0986. Spot 3's treatment and standard both rank second, so their ratio is 1
        // and its log is 0.
        assertEquals(-1.0986, cell(m.logDataTable, 1, 2));
        assertEquals(0.0, cell(m.logDataTable, 2, 1));
        assertFalse(m.openRawDataMMenuItem.isEnabled());
        assertTrue(m.diffIMenuItem.isEnabled());
    }

    @Test
    public void openRawDataSaturationTakesTwoColumnsAGel() throws Exception {
        start();
        // Tab-separated with no header. Four values make two gels of value and standard, the same
        // numbers as the saturation example in DataPreparationTest.
        open("Open Raw Data - Saturation Design", Gui.file(folder.getRoot(), "sat.txt",
                "1\t100\t300\t50\t20",
                "2\t200\t100\t10\t40"));
        assertEquals(5, m.rawDataTable.getColumnCount());
        assertEquals("Gel 2 Standard", m.rawDataTable.getColumnName(4));
        assertEquals(300.0, cell(m.rawDataTable, 0, 2));
        // gel 1: mu = mean of the sorted value and standard columns = {100, 250}
        assertEquals(100.0, cell(m.calibDataTable, 0, 1));
        assertEquals(250.0, cell(m.calibDataTable, 0, 2));
        // Spot 2's gel 2 value 10 ranks first in that gel, which gives (10+20)/2 = 15.
        assertEquals(15.0, cell(m.calibDataTable, 1, 3));
        // Spot 1 in gel 1 gives 100 / 250 = 0.4, and spot 2 in gel 2 gives 15 / 45 = 0.3333.
        assertEquals(0.4, cell(m.standDataTable, 0, 1));
        assertEquals(0.3333, cell(m.standDataTable, 1, 3));
        // ln 0.4 = -0.9163. Spot 1's gel 2 value 45 over its standard 15 gives 3, and ln 3 =
        // 1.0986.
        assertEquals(-0.9163, cell(m.logDataTable, 0, 1));
        assertEquals(1.0986, cell(m.logDataTable, 0, 3));
    }

    @Test
    public void openCalibratedDataMinimalSkipsCalibration() throws Exception {
        start();
        open("Open Calibrated Data - Minimal Design", tiny());
        // A calibrated load disables the raw tab 0 and opens on tab 1, with the file's values
        // unchanged.
        assertFalse(m.centerTabbedPane.isEnabledAt(0));
        assertTrue(m.centerTabbedPane.isEnabledAt(3));
        assertEquals(1, m.centerTabbedPane.getSelectedIndex());
        assertEquals(400.0, cell(m.calibDataTable, 0, 2));
        // Standardized straight from the file: 100 / 200 = 0.5 and 400 / 200 = 2, and ln 0.5 =
        // -0.6931.
        assertEquals(0.5, cell(m.standDataTable, 0, 1));
        assertEquals(2.0, cell(m.standDataTable, 0, 2));
        assertEquals(-0.6931, cell(m.logDataTable, 0, 1));
    }

    @Test
    public void openCalibratedDataSaturationSkipsCalibration() throws Exception {
        start();
        File data = saturation(false);
        Gui.menu("Open Calibrated Data - Saturation Design");
        // A cancelled calibrated load leaves the calibrated table empty as well.
        Gui.cancel(data);
        assertEquals("a cancelled chooser loads nothing", 0, m.calibDataTable.getRowCount());
        open("Open Calibrated Data - Saturation Design", data);
        // One ID column followed by twelve value columns.
        assertEquals(13, m.calibDataTable.getColumnCount());
        assertEquals(510.0, cell(m.calibDataTable, 0, 1));
        // Spot 1 in gel 1 gives 510 / 290 = 1.7586, whose log is 0.5645.
        assertEquals(1.7586, cell(m.standDataTable, 0, 1));
        assertEquals(0.5645, cell(m.logDataTable, 0, 1));
        assertFalse(m.centerTabbedPane.isEnabledAt(0));
        assertEquals(1, m.centerTabbedPane.getSelectedIndex());
    }

    @Test
    public void differentialAnalysisMinimalCountsEachGroup() throws Exception {
        start();
        open("Open Raw Data - Minimal Design", minimal(true));
        diffI();
        assertEquals(4, m.centerTabbedPane.getSelectedIndex());
        JTable t = m.DiffITable;
        assertEquals(6, t.getRowCount());
        // spot 6 keeps four treatment values but one control value: no test, no control deviation
        assertEquals(4, cell(t, 5, 7));
        assertEquals(1, cell(t, 5, 8));
        // An untested spot leaves its cells null in the table, while the saved file writes NaN for
        // them.
        assertNull(cell(t, 5, 1));
        assertNull(cell(t, 5, 10));
        // spot 2 is complete: Welch's t-test of its log values, Bonferroni over the 4 tested spots
        double p = new TTestImpl().tTest(values(m.logDataTable, 1, 1, 4, 7, 10), values(m.logDataTable, 1, 2, 5, 8, 11));
        // The reference test runs on the log values as displayed, which are rounded, so the
        // table's p-value is matched only within 0.002.
        assertEquals(p, Gui.number(t, 1, 1), 0.002);
        assertEquals(Math.min(1, 4 * p), Gui.number(t, 1, 3), 0.002);
        // Column 2 must be at least the raw p-value, and columns 4 and 6 must enclose column 5,
        // the fold change that Exclude filters on.
        assertTrue(Gui.number(t, 1, 2) >= Gui.number(t, 1, 1));
        assertTrue(Gui.number(t, 1, 4) <= Gui.number(t, 1, 5) && Gui.number(t, 1, 5) <= Gui.number(t, 1, 6));
        assertEquals(4, cell(t, 1, 8));
        assertTrue(Gui.number(t, 1, 9) > 0 && Gui.number(t, 1, 10) > 0);
        // Column 11 is an integer from 1 to 4 here; the sort test shows that the row with the
        // smallest p-value holds 1.
        assertTrue((Integer) cell(t, 1, 11) >= 1 && (Integer) cell(t, 1, 11) <= 4);
        // dependent groups pair by gel: spot 2 misses gel 1's treatment and gel 2's control, so gels 3 and 4 pair
        Gui.menu("Clear Working Space");
        open("Open Calibrated Data - Minimal Design", Gui.file(folder.getRoot(), "paired.csv",
                "1,100,400,200,110,300,210,90,420,190,120,200,205",
                "2,NA,200,600,320,NA,610,280,190,590,310,230,600"));
        Gui.menu("Differential Analysis I");
        // Choosing dependent groups before OK makes the analysis pair the values gel by gel.
        Gui.button("Groups are dependent");
        Gui.button("OK");
        // Only gels 3 and 4 have both of spot 2's values, so two pairs are counted.
        assertEquals(2, cell(t, 1, 7));
        // Log columns 7 and 10 are the treatments of gels 3 and 4, and columns 8 and 11 are their
        // controls.
        p = new TTestImpl().pairedTTest(values(m.logDataTable, 1, 7, 10), values(m.logDataTable, 1, 8, 11));
        assertEquals(p, Gui.number(t, 1, 1), 0.002);
        // Spot 1 is complete, so it also gets a positive p-value.
        assertTrue(Gui.number(t, 0, 1) > 0);
    }

    @Test
    public void differentialAnalysisSaturationSplitsTheGels() throws Exception {
        start();
        open("Open Raw Data - Saturation Design", saturation(false));
        diffI();
        JTable t = m.DiffITable;
        // One row per spot. The split at 3 puts three gels in each group.
        assertEquals(5, t.getRowCount());
        assertEquals(3, cell(t, 0, 7));
        assertEquals(3, cell(t, 0, 8));
        // Log columns 1, 3 and 5 hold the values of gels 1 to 3, and columns 7, 9 and 11 hold
        // those of gels 4 to 6; the standards sit between them.
        double p = new TTestImpl().tTest(values(m.logDataTable, 0, 1, 3, 5), values(m.logDataTable, 0, 7, 9, 11));
        assertEquals(p, Gui.number(t, 0, 1), 0.002);
    }

    @Test
    public void differentialAnalysisIISummarisesTheSaturationResults() throws Exception {
        start();
        open("Open Raw Data - Saturation Design", saturation(false));
        diffI();
        // The summary lists six gels and five spots, and a line that leads with 3 after the split
        // (the unsplit minimal design leads with 4). It also shows no missing values and a section
        // for the FWER-corrected p-values.
        String text = diffII();
        assertEquals(5, m.centerTabbedPane.getSelectedIndex());
        assertTrue(text.contains("# Gels: 6\n# Spots: 5\n"));
        assertTrue(text.contains("3 (5)\t"));
        assertTrue(text, text.contains("# Missing Values in Treatment Data Set: 0 %"));
        assertTrue(text, text.contains("# Missing Values in Control Data Set: 0 %"));
        assertTrue(text.contains("=== Summary Statistics of 'p-value (FWER)' ==="));
        // The error-type choice becomes usable once the summary is shown.
        assertTrue(m.ErrorTypesComboBox.isEnabled());
    }

    @Test
    public void powerAnalysisMinimalDrawsPlotAndTable() throws Exception {
        start();
        open("Open Raw Data - Minimal Design", minimal(false));
        diffI();
        Gui.menu("Power Analysis");
        // Cancel closes the power dialog without drawing a plot, and the summary is still produced
        // afterwards.
        Gui.button("Cancel");
        String text = diffII();
        assertTrue("the minimal design has no split", text.contains("4 (6)\t"));
        assertTrue(text, text.contains("# Missing Values in Treatment Data Set: 0 %"));
        power();
        // The plot tab is selected and tab 7 becomes usable.
        assertEquals("Power Plot", m.centerTabbedPane.getTitleAt(m.centerTabbedPane.getSelectedIndex()));
        assertTrue(m.centerTabbedPane.isEnabledAt(7));
        // Fifty ratios from 1.0 to 5.0, a step of 4/49.
        assertEquals(50, m.powerTable.getRowCount());
        assertEquals(1.0, cell(m.powerTable, 0, 0));
        assertEquals(5.0, cell(m.powerTable, 49, 0));
        // no difference is found with the probability alpha; power grows with the ratio
        assertEquals(0.05, Gui.number(m.powerTable, 0, 1), 0.001);
        for (int i = 1; i < 50; i++) assertTrue(Gui.number(m.powerTable, i, 1) >= Gui.number(m.powerTable, i - 1, 1));
        // At ratio 5, the power for these four-gel groups passes 0.9.
        assertTrue(Gui.number(m.powerTable, 49, 1) > 0.9);
    }

    @Test
    public void powerAnalysisSaturationTakesTheGroupSizesFromTheSplit() throws Exception {
        start();
        open("Open Raw Data - Saturation Design", saturation(false));
        // In the saturation design, Power Analysis first brings up the split dialog. OK with 3
        // carries the group sizes into the power dialog's two fields.
        Gui.menu("Power Analysis");
        Gui.edt(() -> { m.SplitTextField.setText("3"); return null; });
        Gui.button("OK");
        assertEquals("3", m.NoGelsATextField.getText());
        assertEquals("3", m.NoGelsBTextField.getText());
        // This OK belongs to the power dialog.
        Gui.button("OK");
        assertEquals("Power Plot", m.centerTabbedPane.getTitleAt(m.centerTabbedPane.getSelectedIndex()));
        assertEquals(0.05, Gui.number(m.powerTable, 0, 1), 0.001);
        // The second power column also rises from ratio 1 to ratio 5.
        assertTrue(Gui.number(m.powerTable, 49, 2) > Gui.number(m.powerTable, 0, 2));
    }

    /** The plotted points of the principal component tab; they must lie inside its axis box. */
    PCAPanel pcaPlot() {
        // Tab 8 holds the panel. X and Y are the pixel positions of the points, which must fall
        // inside the box from 45 to 445 across and 25 to 425 down.
        PCAPanel plot = (PCAPanel) m.centerTabbedPane.getComponentAt(8);
        for (int i = 0; i < plot.X.length; i++) {
            assertTrue("x " + plot.X[i], plot.X[i] >= 45 && plot.X[i] <= 445);
            assertTrue("y " + plot.Y[i], plot.Y[i] >= 25 && plot.Y[i] <= 425);
        }
        return plot;
    }

    /**
     * A one-minute limit ends the test if the plot never finishes.
     */
    @Test(timeout = 60000)
    public void principalComponentPlotMinimalUsesTheCompleteSpots() throws Exception {
        start();
        open("Open Raw Data - Minimal Design", minimal(true));
        diffI();
        Gui.menu("Principal Component Plot");
        assertEquals(8, m.centerTabbedPane.getSelectedIndex());
        PCAPanel plot = pcaPlot();
        // Eight points come from the four gels, even though spot 6 lacks three controls.
        assertEquals(8, plot.X.length);
        assertEquals(3, plot.number);
    }

    @Test
    public void principalComponentPlotSaturation() throws Exception {
        start();
        // every gel scales the same spot profile, so the first component's scores share one sign
        open("Open Calibrated Data - Saturation Design", Gui.file(folder.getRoot(), "pca.csv",
                "1,115,100,100,100,95,100,120,100,90,100,125,100",
                "2,195,100,230,100,180,100,225,100,195,100,235,100",
                "3,410,100,440,100,350,100,485,100,395,100,455,100",
                "4,700,100,755,100,640,100,845,100,655,100,820,100",
                "5,1105,100,1215,100,985,100,1310,100,1045,100,1275,100"));
        // diffI splits the six gels at 3 before the plot is drawn.
        diffI();
        Gui.menu("Principal Component Plot");
        assertEquals("Principal Comp. Plot", m.centerTabbedPane.getTitleAt(m.centerTabbedPane.getSelectedIndex()));
        PCAPanel plot = pcaPlot();
        // Six points here. plot.number equals the spot count 5, and plot.n equals the split value
        // 3.
        assertEquals(6, plot.X.length);
        assertEquals(5, plot.number);
        assertEquals(3, plot.n);
    }

    @Test
    public void sortReordersByColumnAndDirection() throws Exception {
        start();
        open("Open Raw Data - Minimal Design", minimal(false));
        diffI();
        Gui.menu("Sort Differential Analysis I Table");
        // The combo is set on the event thread, and then Decreasing and OK apply the sort.
        Gui.edt(() -> { m.SortComboBox.setSelectedItem("Master Spot ID"); return null; });
        Gui.button("Decreasing");
        Gui.button("OK");
        // Master Spot ID in decreasing order gives IDs 6 down to 1.
        for (int row = 0; row < 6; row++) assertEquals(6 - row, cell(m.DiffITable, row, 0));
        Gui.menu("Sort Differential Analysis I Table");
        // When the dialog is reopened, p-Value is selected again instead of the column used last
        // time.
        assertEquals("p-Value", m.SortComboBox.getSelectedItem());
        Gui.button("Increasing");
        // Apply with Increasing sorts by p-value in ascending order, so the top row holds 1 in
        // column 11.
        Gui.button("Apply");
        for (int row = 1; row < 6; row++) assertTrue(Gui.number(m.DiffITable, row, 1) >= Gui.number(m.DiffITable, row - 1, 1));
        assertEquals(1, cell(m.DiffITable, 0, 11));
    }

    @Test
    public void excludeKeepsSpotsInsideBothThresholds() throws Exception {
        start();
        open("Open Raw Data - Minimal Design", minimal(false));
        diffI();
        int expected = 0;
        for (int j = 0; j < 6; j++) {
            // diffResultsArrayList stores twelve entries per spot, with the p-value at offset 1
            // and the fold change at offset 5, the same as table columns 1 and 5.
            double p = (Double) m.diffResultsArrayList.get(1 + 12 * j), fc = (Double) m.diffResultsArrayList.get(5 + 12 * j);
            // A spot stays only if it passes both limits: p below 0.5 and absolute fold change
            // above 1.2.
            if (p < 0.5 && Math.abs(fc) > 1.2) expected++;
        }
        Gui.menu("Exclude Spots from Differential Analysis I Table");
        Gui.edt(() -> { m.ExcludePValueTextField.setText("0.5"); m.ExcludeFoldChangeTextField.setText("1.2"); return null; });
        Gui.button("OK");
        // The limits must keep some spots and drop others, so that the filter is really exercised.
        assertTrue(expected > 0 && expected < 6);
        assertEquals(expected, m.DiffITable.getRowCount());
        for (int row = 0; row < expected; row++) {
            assertTrue(Gui.number(m.DiffITable, row, 1) < 0.5);
            assertTrue(Math.abs(Gui.number(m.DiffITable, row, 5)) > 1.2);
        }
        // a threshold that is no number changes nothing, so sorting keeps the excluded table
        Gui.menu("Exclude Spots from Differential Analysis I Table");
        // A non-numeric p limit makes the OK handler throw. Gui's default handler records the
        // exception, and the next settle raises it as an AssertionError with that cause.
        Gui.edt(() -> { m.ExcludePValueTextField.setText("x"); return null; });
        try {
            Gui.button("OK");
            fail();
        } catch (AssertionError e) {
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
        Gui.menu("Sort Differential Analysis I Table");
        Gui.button("OK");
        assertEquals(expected, m.DiffITable.getRowCount());
    }

    @Test
    public void saveDifferentialAnalysisIWritesTwelveColumns() throws Exception {
        start();
        open("Open Raw Data - Saturation Design", saturation(true));
        Gui.menu("Differential Analysis I");
        Gui.button("Groups are dependent");
        Gui.button("OK");
        // Cancelling the save chooser writes no file.
        assertFalse("a cancelled chooser writes nothing", Gui.cancelled(folder.getRoot(), "Save Differential Analysis I", "diff.txt").exists());
        List<String> lines = Files.readAllLines(Gui.save(folder.getRoot(), "Save Differential Analysis I", "diff.txt").toPath());
        // A header line plus one line per spot.
        assertEquals(6, lines.size());
        String[] header = lines.get(0).split("\t");
        assertEquals(12, header.length);
        assertEquals("%-DeviationTreatment", header[9]);
        String[] spot5 = lines.get(5).split("\t");
        assertEquals(12, spot5.length);
        // Numbers are written as doubles, so the ID reads 5.0 and the counts read 1.0 and 3.0.
        assertEquals("5.0", spot5[0]);
        assertEquals("1.0", spot5[7]);
        // Spot 5 keeps one value in gels 1 to 3, so it gets no test, and its p-value is written as
        // NaN.
        assertEquals("NaN", spot5[1]);
        assertEquals("one value has no deviation", "NaN", spot5[9]);
        assertEquals("3.0", lines.get(1).split("\t")[8]);
        // spot 4 misses gel 3: gels 1 and 2 pair with gels 4 and 5
        double p = new TTestImpl().pairedTTest(values(m.logDataTable, 3, 1, 3), values(m.logDataTable, 3, 7, 9));
        assertEquals(p, Gui.number(m.DiffITable, 3, 1), 0.002);
        assertTrue(Gui.number(m.DiffITable, 0, 1) > 0);
    }

    @Test
    public void savePowerTableWritesTheCurves() throws Exception {
        start();
        open("Open Raw Data - Minimal Design", minimal(false));
        Gui.menu("Power Analysis");
        Gui.button("Apply");
        Gui.button("OK");
        assertFalse(Gui.cancelled(folder.getRoot(), "Save Power Table", "power.txt").exists());
        List<String> lines = Files.readAllLines(Gui.save(folder.getRoot(), "Save Power Table", "power.txt").toPath());
        assertEquals("ExpressionChange\tPower 1\tPower 2", lines.get(0));
        // A header followed by the 50 ratio rows, each holding the ratio and two power values.
        assertEquals(51, lines.size());
        String[] first = lines.get(1).split("\t");
        assertEquals(3, first.length);
        assertEquals(1.0, Double.parseDouble(first[0]), 1e-9);
        // The first ratio is 1, where the power equals the 0.05 level.
        assertEquals(0.05, Double.parseDouble(first[1]), 0.001);
    }

    @Test
    public void savePowerPlotWritesAnImage() throws Exception {
        start();
        open("Open Raw Data - Minimal Design", minimal(false));
        power();
        // The name has no image ending, so the program shows a message instead of writing a file.
        File bare = Gui.save(folder.getRoot(), "Save Power Plot", "power");
        assertTrue("a name with no image ending is reported", Gui.message().contains("could not be saved"));
        assertFalse(bare.exists());
        // With .png, the plot is written at 500 by 550 pixels and contains pure blue.
        BufferedImage image = ImageIO.read(Gui.save(folder.getRoot(), "Save Power Plot", "power.png"));
        assertEquals(500, image.getWidth());
        assertEquals(550, image.getHeight());
        assertTrue(Gui.hasColor(image, Color.BLUE));
    }

    @Test
    public void savePrincipalComponentPlotWritesAnImage() throws Exception {
        start();
        open("Open Raw Data - Minimal Design", minimal(false));
        diffI();
        Gui.menu("Principal Component Plot");
        // The .bmp ending chooses the format. The plot is 500 pixels square and contains pure red.
        BufferedImage image = ImageIO.read(Gui.save(folder.getRoot(), "Save Principal Component Plot", "pca.bmp"));
        assertEquals(500, image.getWidth());
        assertEquals(500, image.getHeight());
        assertTrue(Gui.hasColor(image, Color.RED));
    }

    @Test
    public void clearWorkingSpaceEmptiesAndResetsTheErrorRate() throws Exception {
        start();
        File data = minimal(false);
        open("Open Raw Data - Minimal Design", data);
        diffI();
        diffII();
        Gui.menu("Power Analysis");
        // FDR is chosen in the power dialog before the workspace is cleared.
        Gui.edt(() -> { m.ErrorTypesComboBox.setSelectedItem("FDR"); return null; });
        Gui.button("OK");
        // Clearing empties the tables, brings back the open items and disables the analyses.
        Gui.menu("Clear Working Space");
        assertEquals(0, m.rawDataTable.getRowCount());
        assertEquals(0, m.DiffITable.getRowCount());
        assertTrue(m.openRawDataMMenuItem.isEnabled());
        assertFalse(m.diffIMenuItem.isEnabled());
        assertFalse(m.ErrorTypesComboBox.isEnabled());
        // The error-type choice is reset to none and disabled.
        assertEquals("none", m.ErrorTypesComboBox.getSelectedItem());
        open("Open Raw Data - Minimal Design", data);
        power();
        // After reloading, the new power run gives the plain 0.05 at ratio 1 again.
        assertEquals(0.05, Gui.number(m.powerTable, 0, 1), 0.001);
    }

    @Test
    public void colorsAreUsedByTheNextPlots() throws Exception {
        start();
        open("Open Raw Data - Minimal Design", minimal(false));
        // These shades differ from the standard Color constants, so a match in an image can only
        // come from the choices made below. hasColor compares RGB exactly and ignores alpha.
        Color green = new Color(0, 200, 0), magenta = new Color(200, 0, 200);
        Gui.menu("Colors");
        // Each button opens a colour chooser; its colour is set on the event thread and then
        // confirmed with OK.
        for (Object[] choice : new Object[][] { { "Upper Curve", green }, { "Group A", magenta } }) {
            Gui.button((String) choice[0]);
            JColorChooser chooser = Gui.find(JColorChooser.class, c -> c.isShowing());
            Gui.edt(() -> { chooser.setColor((Color) choice[1]); return null; });
            Gui.button("OK");
        }
        // Cancelling the Lower Curve chooser leaves that curve's colour as it was.
        Gui.button("Lower Curve");
        Gui.button("Cancel");
        Gui.button("Close");
        power();
        // m.bi is the power plot image. It holds the chosen green and the red of the unchanged
        // lower curve.
        assertTrue(Gui.hasColor(m.bi, green));
        assertTrue("a cancelled choice keeps the colour", Gui.hasColor(m.bi, Color.RED));
        diffI();
        Gui.menu("Principal Component Plot");
        // m.bi2 is the principal component image. Group A now draws in magenta, and no pure blue
        // pixel is left.
        assertTrue(Gui.hasColor(m.bi2, magenta));
        assertFalse(Gui.hasColor(m.bi2, Color.BLUE));
    }

    @Test
    public void aboutShowsTheProgramInformation() throws Exception {
        start();
        Gui.menu("About");
        // Gui.message reads the text and closes the box.
        assertTrue(Gui.message().startsWith("mpc Statistical DIGE"));
    }
}
