/*
 * Drives the StatDigeAnaFrame window through its menus and dialogs the way a user would, then
 * checks the tables, labels, enabled items and saved files each action leaves behind. Each test
 * builds a frame with start(), or through main() in one case, and loads the sample DATA with
 * open(). DATA is written to a temporary file, and in the swapped layout the standard and Cy3
 * columns of each gel change places. Most tests then run differential or power analysis before
 * asserting. The field f is shared by the helpers and the test bodies, and close() runs
 * Gui.closeAll after every test.
 */
package de.obrebex.sda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import org.apache.commons.math.stat.inference.TTestImpl;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What program StatDigeAnaFrame does, run as a user runs it. */
public class StatDigeAnaFrameTest {

    /**
     * Holds the generated input files and every saved result; JUnit deletes the folder after each
     * test, so file names can repeat across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by start(); assertions read its public components such as CalibTable, StandTable and
     * ResultTable. It stays null in the test that starts through main().
     */
    StatDigeAnaFrame f;

    /** Three gels of Cy2 (the internal standard), Cy3 and Cy5; spot 1 has Cy5 = 100 x Cy3. */
    static final String[] DATA = {
            "ID\tCy2\tCy3\tCy5\tCy2\tCy3\tCy5\tCy2\tCy3\tCy5",
            "1\t100\t10\t1000\t200\t21\t2000\t400\t39\t4100",
            "2\t300\t310\t280\t250\t260\t240\t150\t170\t140",
            "3\t500\t450\t600\t450\t400\t520\t520\t500\t610",
            "4\t800\t700\t750\t900\t1000\t850\t700\t640\t720" };

    /** The data with the standard in the first column of each gel, or (swapped) in the second. */
    File data(boolean swapped) throws Exception {
        // Cloned so the swap below never alters the shared DATA array used by other tests.
        String[] lines = DATA.clone();
        // The swapped guard skips the loop entirely when false; when true the header row is
        // swapped too, so the column labels move with their values.
        for (int j = 0; swapped && j < lines.length; j++) {
            String[] cells = lines[j].split("\t");
            for (int g = 0; g < 3; g++) {
                // Gel g occupies cells 3g+1 to 3g+3 after the ID column; swapping the first two
                // puts Cy3 first and the standard second, e.g. gel 2 swaps cells 4 and 5.
                String standard = cells[3 * g + 1];
                cells[3 * g + 1] = cells[3 * g + 2];
                cells[3 * g + 2] = standard;
            }
            lines[j] = String.join("\t", cells);
        }
        // Distinct names let both layouts sit in one folder; the FileBarLabel check relies on the
        // name swapped.txt.
        return Gui.file(folder.getRoot(), swapped ? "swapped.txt" : "data.txt", lines);
    }

    /** Starts the program as main() does. */
    void start() throws Exception {
        // The constructor reference goes through Gui.edt, and the frame is kept in f so tests can
        // reach its fields.
        f = Gui.edt(StatDigeAnaFrame::new);
        Gui.settle();
    }

    /** File > Open Calibrated Data through its three steps; the standard is Column 1 or 2. */
    void open(boolean swapped) throws Exception {
        open(data(swapped), swapped);
    }

    void open(File file, boolean swapped) throws Exception {
        // The wizard takes two Next steps and then the standard column choice. Column 2 is pressed
        // only for the swapped layout; otherwise the default choice stands.
        Gui.menu("Open Calibrated Data");
        Gui.choose(file);
        Gui.button("Next");
        Gui.button("Next");
        if (swapped) Gui.button("Column 2");
        Gui.button("Ready");
    }

    void diffI() throws Exception {
        Gui.menu("Differential Analysis I");
        Gui.button("OK");
    }

    void power() throws Exception {
        Gui.menu("Power Analysis");
        Gui.button("OK");
    }

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    @Test
    public void startShowsOneWindowWithAnalysesDisabled() throws Exception {
        // Starting through main rather than the constructor leaves f null, so every check here
        // looks components up by type or text.
        Gui.edt(() -> { StatDigeAnaFrame.main(new String[0]); return null; });
        Gui.settle();
        Gui.find(JFrame.class, w -> w.getTitle().equals("MPC Statistical DIGE Analyzer 1.0 Beta"));
        JMenuBar bar = Gui.find(JMenuBar.class, x -> true);
        String[] menus = { "File", "Statistics", "Table", "Help" };
        for (int i = 0; i < menus.length; i++) assertEquals(menus[i], bar.getMenu(i).getText());
        // The message guards against the seven tabs being added more than once.
        assertEquals("built once", 7, Gui.find(JTabbedPane.class, p -> true).getTabCount());
        // Exactly one listener shows the open action is wired once.
        assertEquals(1, Gui.item("Open Calibrated Data").getActionListeners().length);
        // Every save, analysis and sort item must stay disabled until data is loaded.
        for (String item : new String[] { "Save Differential Analysis Results", "Save Power Analysis Plot",
                "Save Power Analysis Results I", "Differential Analysis I", "Differential Analysis II",
                "Power Analysis", "Sort Differential Analysis Results" })
            assertFalse(item, Gui.item(item).isEnabled());
    }

    @Test
    public void openCalibratedDataFillsTheThreeTables() throws Exception {
        start();
        Gui.menu("Open Calibrated Data");
        // Cancelling the chooser must leave no step dialog showing; this is checked before the
        // real open.
        Gui.cancel(data(true));
        for (Window w : Window.getWindows()) assertFalse("a cancelled chooser opens no step", w instanceof JDialog && w.isShowing());
        open(true);
        // Data rows only; the header line is not a row, so 4 spots give 4.
        assertEquals(4, f.CalibTable.getRowCount());
        // In the swapped layout column 1 holds Cy3, whose value for spot 1 is 10.
        assertEquals("Cy3", f.CalibTable.getColumnName(1));
        assertEquals("10", f.CalibTable.getValueAt(0, 1));
        // The log table holds natural logs of the calibrated values.
        assertEquals(Math.log(10), Gui.number(f.LogTable, 0, 1), 1e-12);
        // log less the log of the gel's internal standard (column 2)
        assertEquals(Math.log(10) - Math.log(100), Gui.number(f.StandTable, 0, 1), 1e-12);
        // Column 2 is the standard itself, so its log less its own log is exactly 0.
        assertEquals(0.0, Gui.number(f.StandTable, 0, 2), 0);
        // Column 9 is the last cell of gel 3: swapped back, Cy5 4100 over the standard 400.
        assertEquals(Math.log(4100) - Math.log(400), Gui.number(f.StandTable, 0, 9), 1e-12);
        assertEquals("1", f.StandTable.getValueAt(0, 0));
        assertTrue(f.DataTabbedPane.isEnabledAt(2));
        assertEquals(0, f.DataTabbedPane.getSelectedIndex());
        assertEquals("Experiment Information: 3 Gels, 4 Spots", f.InfoBarLabel.getText());
        assertTrue(f.FileBarLabel.getText().endsWith("swapped.txt"));
        assertTrue(f.DiffMenuItem.isEnabled());
        assertTrue(f.PowerMenuItem.isEnabled());
    }

    @Test
    public void differentialAnalysisIShowsTheNamedFoldChange() throws Exception {
        start();
        open(false);
        Gui.menu("Differential Analysis I");
        // Cy5/Cy3 must be the preselected ratio when the dialog opens.
        assertTrue(f.Cy5Cy3RadioButton.isSelected());
        assertEquals("Cy5/Cy3", f.Cy5Cy3RadioButton.getText());
        Gui.button("OK");
        JTable t = f.ResultTable;
        assertEquals(3, f.DataTabbedPane.getSelectedIndex());
        // spot 1: Cy5 is 100 times Cy3
        assertEquals(100.0, Gui.number(t, 0, 5), 1.0);
        assertEquals("the most significant spot keeps its adjusted p-values", 0.0, Gui.number(t, 0, 2), 0);
        assertEquals(0.0, Gui.number(t, 0, 3), 0);
        assertEquals(1, t.getValueAt(0, 10));
        assertEquals(3, t.getValueAt(3, 7));
        double[] cy3 = new double[3], cy5 = new double[3];
        for (int g = 0; g < 3; g++) {
            // Spot 4 is row 3; gel g's Cy3 sits at column 3g+2 and Cy5 at 3g+3. The expected
            // p-value is an unpaired Commons Math t-test of those standardized logs.
            cy3[g] = Gui.number(f.StandTable, 3, 3 * g + 2);
            cy5[g] = Gui.number(f.StandTable, 3, 3 * g + 3);
        }
        assertEquals(new TTestImpl().tTest(cy3, cy5), Gui.number(t, 3, 1), 0.0001);
        // spot 2 keeps one Cy5 value, so it has no test; paired, spot 3 (no Cy3 in gel 2) pairs gels 1 and 3
        String[] lines = DATA.clone();
        // Spot 2 loses Cy5 in gels 1 and 2 (280 and 240), and spot 3 loses Cy3 in gel 2 (400). The
        // tabs around each value keep replace from touching other cells.
        lines[2] = lines[2].replace("\t280\t", "\tNA\t").replace("\t240\t", "\tNA\t");
        lines[3] = lines[3].replace("\t400\t", "\tNA\t");
        open(Gui.file(folder.getRoot(), "missing.txt", lines), false);
        diffI();
        // A NaN p-value marks spot 2 as untested.
        assertTrue(Double.isNaN(Gui.number(t, 1, 1)));
        Gui.menu("Differential Analysis I");
        Gui.button("paired");
        Gui.button("OK");
        // Columns 2 and 8 are Cy3 of gels 1 and 3, and columns 3 and 9 are their Cy5: the two
        // complete pairs of spot 3.
        cy3 = new double[] { Gui.number(f.StandTable, 2, 2), Gui.number(f.StandTable, 2, 8) };
        cy5 = new double[] { Gui.number(f.StandTable, 2, 3), Gui.number(f.StandTable, 2, 9) };
        assertEquals(new TTestImpl().pairedTTest(cy3, cy5), Gui.number(t, 2, 1), 0.0001);
        // Spot 4 still gets a p-value under the paired test.
        assertTrue(Gui.number(t, 3, 1) > 0);
    }

    @Test
    public void differentialAnalysisIISummarisesTheResults() throws Exception {
        start();
        open(false);
        diffI();
        Gui.menu("Differential Analysis II");
        String text = f.ResultIITextArea.getText();
        assertTrue(text.contains("# Gels: 3\n# Spots: 4\n"));
        assertTrue(text.contains("3 (4)\t"));
        assertTrue(text.contains("# Missing Values: 0 %"));
        assertTrue(text.contains("=== Summary Statistics of 'p-value (FWER)' ==="));
        // Tab 4 is where the summary text is shown.
        assertEquals(4, f.DataTabbedPane.getSelectedIndex());
        assertTrue(f.ErrorTypesComboBox.isEnabled());
    }

    @Test
    public void powerAnalysisReadsTheGroupsBesideTheStandard() throws Exception {
        start();
        open(false);
        power();
        assertEquals("Power Analysis Plot", f.DataTabbedPane.getTitleAt(f.DataTabbedPane.getSelectedIndex()));
        assertTrue(f.DataTabbedPane.isEnabledAt(6));
        // One row per expression change, 50 in all. In the first row the power equals the 0.05
        // level.
        assertEquals(50, f.PowerTable.getRowCount());
        assertEquals(0.05, Gui.number(f.PowerTable, 0, 1), 0.001);
        double[] powerOne = new double[50];
        for (int i = 0; i < 50; i++) powerOne[i] = Gui.number(f.PowerTable, i, 1);
        // The swapped file must yield the same two groups, so every power value matches to 1e-9.
        open(true);
        power();
        for (int i = 0; i < 50; i++) assertEquals("the same groups with the standard in column 2", powerOne[i], Gui.number(f.PowerTable, i, 1), 1e-9);
    }

    @Test
    public void sortOrdersTheResultsByTheChosenColumn() throws Exception {
        start();
        open(false);
        diffI();
        Gui.menu("Sort Differential Analysis Results");
        // The combo box is set through Gui.edt, like other direct component changes.
        Gui.edt(() -> { f.SortComboBox.setSelectedItem("p-value"); return null; });
        Gui.button("OK");
        // Rows must come out in ascending p-value order, with column 10 renumbered 1 to 4 in the
        // new order.
        for (int row = 1; row < 4; row++) assertTrue(Gui.number(f.ResultTable, row, 1) >= Gui.number(f.ResultTable, row - 1, 1));
        for (int row = 0; row < 4; row++) assertEquals(row + 1, f.ResultTable.getValueAt(row, 10));
        assertEquals(1, f.ResultTable.getValueAt(0, 0));
    }

    @Test
    public void saveResultsWritesElevenColumns() throws Exception {
        start();
        open(false);
        diffI();
        // A cancelled save must not create the file.
        assertFalse(Gui.cancelled(folder.getRoot(), "Save Differential Analysis Results", "results.txt").exists());
        List<String> lines = Files.readAllLines(Gui.save(folder.getRoot(), "Save Differential Analysis Results", "results.txt").toPath());
        // One header line plus one line per spot.
        assertEquals(5, lines.size());
        assertEquals(11, lines.get(0).split("\t").length);
        assertTrue(lines.get(0).startsWith("MasterSpotID\tp-value\t"));
        String[] spot1 = lines.get(1).split("\t");
        assertEquals(11, spot1.length);
        assertEquals("1", spot1[0]);
        assertEquals("3", spot1[7]);
    }

    @Test
    public void savePowerPlotWritesAnImage() throws Exception {
        start();
        open(false);
        power();
        assertFalse("a cancelled chooser writes nothing", Gui.cancelled(folder.getRoot(), "Save Power Analysis Plot", "POWER.GIF").exists());
        BufferedImage image = ImageIO.read(Gui.save(folder.getRoot(), "Save Power Analysis Plot", "POWER.GIF"));
        // The saved plot keeps a fixed 475 by 445 pixel size.
        assertEquals(475, image.getWidth());
        assertEquals(445, image.getHeight());
        assertTrue("the curve", Gui.hasColor(image, Color.BLUE));
    }

    @Test
    public void savePowerResultsWritesRatioAndPower() throws Exception {
        start();
        open(false);
        Gui.menu("Power Analysis");
        // Apply comes before OK so the results table is filled.
        Gui.button("Apply");
        Gui.button("OK");
        assertFalse(Gui.cancelled(folder.getRoot(), "Save Power Analysis Results I", "power.txt").exists());
        List<String> lines = Files.readAllLines(Gui.save(folder.getRoot(), "Save Power Analysis Results I", "power.txt").toPath());
        assertEquals("ExpressionChange\tPower", lines.get(0));
        // The header plus 50 rows of ratio and power.
        assertEquals(51, lines.size());
        assertEquals(1.0, Double.parseDouble(lines.get(1).split("\t")[0]), 1e-12);
        assertEquals(0.05, Double.parseDouble(lines.get(1).split("\t")[1]), 0.001);
    }

    @Test
    public void htmlHelpOpensTheShippedPage() throws Exception {
        start();
        // The bundled page must be on the classpath before the menu item tries to open it.
        assertNotNull(StatDigeAnaFrame.class.getResource("Documentation/index.html"));
        Gui.menu("HTML Help Document");
    }

    @Test
    public void aboutShowsTheProgramInformation() throws Exception {
        start();
        Gui.menu("About");
        assertTrue(Gui.message().startsWith("mpc Statistical DIGE"));
    }

    @Test
    public void exitHidesTheWindow() throws Exception {
        start();
        Gui.menu("Exit");
        // Only visibility is checked, so the test holds whether the frame is hidden or disposed.
        assertFalse(f.MainFrame.isVisible());
    }
}
