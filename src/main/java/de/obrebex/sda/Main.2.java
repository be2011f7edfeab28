package de.obrebex.sda;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class Main {
	//window components: menu, tabbed pane, progress bar and labels
	JFrame sdaFrame = new JFrame("mpc Statistical DIGE Analyzer 1.0 BETA");
	JMenuItem openRawDataMMenuItem = new JMenuItem("Open Raw Data - Minimal Design");
	JMenuItem openRawDataSMenuItem = new JMenuItem("Open Raw Data - Saturation Design ");
	JMenuItem openCalibDataMMenuItem = new JMenuItem("Open Calibrated Data - Minimal Design");
	JMenuItem openCalibDataSMenuItem = new JMenuItem("Open Calibrated Data - Saturation Design");
	JMenuItem clearSpaceMenuItem = new JMenuItem("Clear Working Space");
	JMenuItem diffIMenuItem = new JMenuItem("Differential Analysis I");
	JMenuItem powerMenuItem = new JMenuItem("Power Analysis");
	JTabbedPane centerTabbedPane = new JTabbedPane();
	JTable rawDataTable = new JTable();
	JTable calibDataTable = new JTable();
	JTable standDataTable = new JTable();
	JTable logDataTable = new JTable();
	TableCellRenderer rawDataTableRenderer = rawDataTable.getDefaultRenderer(String.class);
	TableCellRenderer calibDataTableRenderer = calibDataTable.getDefaultRenderer(String.class);
	TableCellRenderer standDataTableRenderer = standDataTable.getDefaultRenderer(String.class);
	TableCellRenderer logDataTableRenderer = logDataTable.getDefaultRenderer(String.class);
	//lists holding the data of each processing step
	ArrayList calibDataMArrayList = new ArrayList();
	ArrayList standDataMArrayList = new ArrayList();
	ArrayList logDataMArrayList = new ArrayList();
	ArrayList rawDataSArrayList = new ArrayList();
	ArrayList calibDataSArrayList = new ArrayList();
	ArrayList standDataSArrayList = new ArrayList();
	ArrayList logDataSArrayList = new ArrayList();
	int ngels = 0;
	int mspots = 0;
	int ncolumns = 0;
	int design = 0;
	JProgressBar sdaProgressBar = new JProgressBar(0,100);
	JLabel ExperimentInfoLabel = new JLabel("   |   Experiment Information: " + ngels + " Gels, " + mspots + " Spots");
	JLabel FileInfoLabel = new JLabel("   |    File Information: " + dataName);
	
	//open the saturation data as raw data
	public void OpenRawDataS (ActionEvent evt){
		JFileChooser OpenFileChooser = new JFileChooser();
        if (OpenFileChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
        File DataFile = OpenFileChooser.getSelectedFile();
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The saturation load uses design 1, and the parser receives this value.
        design = 1;
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Loading File");
        // The whole load runs inside this handler, so the bar is painted directly. Otherwise the
        // new text would not show until the handler returns.
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
        
		//retrieve the data from the file via the Fileparser class
		//extract the values for n (number of gels) and m (number of spots) and adapt dimension of table to that
		FileParser OpenFileParser = new FileParser();
		rawDataSArrayList = OpenFileParser.ParseText(DataFile, design);
		int rowCount = rawDataSArrayList.size();
		// The parser's list ends with two count entries, ngels second to last and mspots last,
		// after the mspots*ncolumns cell values. An empty list fails here with an index of -1, and
		// a non-integer count fails in parseInt.
		String mspotsText = rawDataSArrayList.get(rowCount-1).toString();
		String ngelsText = rawDataSArrayList.get(rowCount-2).toString();
		mspots = Integer.parseInt(mspotsText);
		ngels = Integer.parseInt(ngelsText);			
		// Each gel has a treatment and a standard column after the ID. With 3 gels that makes 7
		// columns: treatment at 1, 3, 5 and standard at 2, 4, 6.
		ncolumns = 2*ngels + 1;
		String DataTableHeader [] = new String [ncolumns];
		DataTableHeader [0] = "Master Spot ID";		
		for (int i = 1; i <= ngels; i++) DataTableHeader [2*i-1] = "Gel " + i + " Treatment";
		for (int i = 1; i <= ngels; i++) DataTableHeader [2*i] = "Gel " + i + " Standard";
		// The model starts with mspots empty rows. Cells skipped by the loop below stay empty.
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
						// Cells are stored row by row. With ncolumns = 5, spot row 2, column 3 is
						// element 2*5+3 = 13.
						numberOne = rawDataSArrayList.get(j*ncolumns+i).toString();
						// An empty cell is turned into "NaN" so that it parses to NaN instead of
						// throwing.
						if (numberOne.length() == 0){
							numberOne = "NaN";
						}
						double numberTwo = 0;
						double numberThree = 1;
						// A string ending in "NA" skips parsing and becomes NaN below. "NaN" does
						// not end in "NA", but Double.parseDouble accepts it and yields NaN.
						if (numberOne.endsWith("NA") != true){
							// Any other text that is not a number throws NumberFormatException
							// here.
							numberTwo = Double.parseDouble(numberOne);
							// Values are rounded for display to two decimals, e.g. 3.14159 becomes
							// 314.159, rounds to 314, and shows as 3.14. The list itself keeps the
							// full value.
							numberThree = Math.round(numberTwo * 100.0) / 100.0;
						}
						if (numberOne.endsWith("NA")){numberThree = Double.NaN;}
						if (numberOne.endsWith("NaN")){numberThree = Double.NaN;}
						// NaN fails this test, so missing values leave their cell empty. Zero and
						// negative values are also left empty.
						if (numberThree > 0) {rawDataTable.setValueAt(numberThree, j, i);}	
						// Column 0 holds the spot ID and is rewritten as an int. A missing ID
						// casts from NaN to 0.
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
		// The copy covers all rowCount entries, including the two trailing counts. The calibration
		// therefore receives the same layout the parser produced.
		for (int i = 0; i < rowCount; i++){calibDataSArrayList.add(rawDataSArrayList.get(i));}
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
		for (int i = 0; i < rowCount; i++){standDataSArrayList.add(calibDataSArrayList.get(i));}
		// The returned list replaces the copied list.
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
							// Values are rounded to four decimals, e.g. 0.123456 becomes 1234.56,
							// rounds to 1235, and shows as 0.1235.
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
		for (int i = 0; i < rowCount; i++){logDataSArrayList.add(standDataSArrayList.get(i));}
		// The log-transformed list feeds the final table and the later analyses enabled below.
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
						// Log values may be zero or negative, so every number is shown here. Only
						// NaN fails the test, because Math.abs(NaN) >= 0 is false.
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
		// Analysis becomes available only once all processing tables are filled.
		diffIMenuItem.setEnabled(true);
		powerMenuItem.setEnabled(true);		
		centerTabbedPane.setEnabled(true);
		centerTabbedPane.setEnabledAt(0, true);
		centerTabbedPane.setEnabledAt(1, true);
		centerTabbedPane.setEnabledAt(2, true);
		centerTabbedPane.setEnabledAt(3, true);
		// Tabs from index 4 on stay disabled after loading.
		centerTabbedPane.setEnabledAt(4, false);
		centerTabbedPane.setEnabledAt(5, false);
		centerTabbedPane.setEnabledAt(6, false);
		centerTabbedPane.setEnabledAt(7, false);
		centerTabbedPane.setEnabledAt(8, false);
		clearSpaceMenuItem.setEnabled(true);
		centerTabbedPane.setSelectedIndex(0);			
		// The cursor is reset only after all tables are filled.
		sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
		sdaProgressBar.setValue(100);
        sdaProgressBar.setString("Ready");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
		// The counts are taken from the trailing entries of the file, replacing the zeros the
		// label showed at construction.
		ExperimentInfoLabel.setText("   |   Experiment Information: " + ngels + " Gels, " + mspots + " Spots");
		FileInfoLabel.setText("   |    File Information: " + DataFile.getPath());
	}

	//open minimal design data as calibrated data
	public void OpenCalibDataM (ActionEvent evt){
		JFileChooser OpenFileChooser = new JFileChooser();
        if (OpenFileChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
        File DataFile = OpenFileChooser.getSelectedFile();
        sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The minimal load uses design 0, and the parser receives this value.
        design = 0;
        sdaProgressBar.setValue(0);
        sdaProgressBar.setString("Loading File");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
		
        //retrieve the data from the file via the Fileparser class
		//extract the values for n (number of gels) and m (number of spots) and adapt dimension of table to that
        FileParser OpenFileParser = new FileParser();
		// This file is taken as already calibrated, so no raw or calibration step runs on this
		// path.
		calibDataMArrayList = OpenFileParser.ParseText(DataFile, design);
		int rowCount = calibDataMArrayList.size();
		String mspotsText = calibDataMArrayList.get(rowCount-1).toString();
		String ngelsText = calibDataMArrayList.get(rowCount-2).toString();
		mspots = Integer.parseInt(mspotsText);
		ngels = Integer.parseInt(ngelsText);			
		// Each gel has treatment, control and standard columns after the ID. With 2 gels that
		// makes 7 columns: treatment at 1, 4, control at 2, 5 and standard at 3, 6.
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
		
		// The minimal path has three steps, so progress moves in thirds instead of quarters.
		sdaProgressBar.setValue(33);
        sdaProgressBar.setString("Standardization");
        sdaProgressBar.paint(sdaProgressBar.getGraphics());
		
		//use the Standardizer class for standardization and fill standardization table
		Standardizer sdaStandardizer = new Standardizer();
		// Standardization starts directly from the loaded calibrated values.
		for (int i = 0; i < rowCount; i++){standDataMArrayList.add(calibDataMArrayList.get(i));}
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
		for (int i = 0; i < rowCount; i++){logDataMArrayList.add(standDataMArrayList.get(i));}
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
		// This load fills no table at index 0, so that tab stays off and selection starts at index
		// 1.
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

}
