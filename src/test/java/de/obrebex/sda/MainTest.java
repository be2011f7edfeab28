package de.obrebex.sda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import javax.swing.JTable;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of program Main, run as a user runs them: menus, dialogs and choosers by their text. */
public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Main m;

    /** Starts the program as main() does. */
    Main start() throws Exception {
        m = Gui.edt(() -> {
            Main sdaMain = new Main();
            sdaMain.createAndShowGUI();
            return sdaMain;
        });
        Gui.settle();
        return m;
    }

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    static Object cell(JTable table, int row, int column) {
        return table.getValueAt(row, column);
    }

    /** Two gels, three spots; gel 1 is worked out in the test below. */
    File minimal() throws Exception {
        return Gui.file(folder.getRoot(), "min.csv",
                "ID,T1,C1,S1,T2,C2,S2",
                "1,100,400,200,10,20,30",
                "2,300,200,600,20,40,60",
                "3,200,600,400,30,60,90");
    }

    @Test
    public void openRawDataMinimalFillsTheFourTables() throws Exception {
        start();
        File data = minimal();
        Gui.menu("Open Raw Data - Minimal Design");
        Gui.choose(data);
        assertEquals(3, m.rawDataTable.getRowCount());
        assertEquals("Gel 1 Control", m.rawDataTable.getColumnName(2));
        assertEquals(1, cell(m.rawDataTable, 0, 0));
        assertEquals(400.0, cell(m.rawDataTable, 0, 2));
        // gel 1: the k-th smallest of each channel becomes the mean of the three k-th smallest
        assertEquals(166.67, cell(m.calibDataTable, 0, 1));
        assertEquals(333.33, cell(m.calibDataTable, 0, 2));
        assertEquals(500.0, cell(m.calibDataTable, 1, 3));
        // standardized: value / standard of the same gel
        assertEquals(2.0, cell(m.standDataTable, 0, 2));
        assertEquals(0.3333, cell(m.standDataTable, 1, 2));
        assertEquals(1.0, cell(m.standDataTable, 2, 3));
        // log of the standardized values
        assertEquals(0.6931, cell(m.logDataTable, 0, 2));
        assertEquals(-1.0986, cell(m.logDataTable, 1, 2));
        assertEquals(0.0, cell(m.logDataTable, 2, 1));
        assertFalse(m.openRawDataMMenuItem.isEnabled());
        assertTrue(m.diffIMenuItem.isEnabled());
    }
}
