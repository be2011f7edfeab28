package de.obrebex.sda;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.TDistributionImpl;
import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math.stat.descriptive.moment.Mean;
import org.apache.commons.math.stat.descriptive.moment.Variance;
import org.apache.commons.math.stat.inference.TTestImpl;

/**
 * This class represents the main GUI.
 * 
 */

public class StatDigeAnaFrame extends JInternalFrame
{

    //Main frame
    JFrame MainFrame = new JFrame("MPC Statistical DIGE Analyzer 1.0 Beta");

	//Menue bar in MainFrame
	JMenuBar MainMenuBar = new JMenuBar(); 

	//Menu in MainFrame
	JMenu FileMenu = new JMenu("File");
	JMenu StatMenu = new JMenu("Statistics");
	JMenu TableMenu = new JMenu("Table");
	JMenu HelpMenu = new JMenu("Help");

	//MenuItems in MainFrame
	JMenuItem OpenMenuItem = new JMenuItem("Open Calibrated Data");
	JMenuItem SaveMenuItem = new JMenuItem("Save Differential Analysis Results");
	JMenuItem SaveGraphMenuItem = new JMenuItem("Save Power Analysis Plot");
	JMenuItem SavePowerMenuItem = new JMenuItem("Save Power Analysis Results I");
	JMenuItem ExitMenuItem = new JMenuItem("Exit");
	JMenuItem DiffMenuItem = new JMenuItem("Differential Analysis I");
	JMenuItem DiffIIMenuItem = new JMenuItem("Differential Analysis II");
	JMenuItem PowerMenuItem = new JMenuItem("Power Analysis");
	JMenuItem SortMenuItem =  new JMenuItem("Sort Differential Analysis Results");
	JMenuItem HtmlMenuItem = new JMenuItem("HTML Help Document");
	JMenuItem AboutMenuItem = new JMenuItem("About");

	//Tabbed pane for showing the data.
	JTabbedPane DataTabbedPane = new JTabbedPane();

    //Tables
	JTable CalibTable = new JTable();
	JTable LogTable = new JTable();
	JTable StandTable = new JTable();
	JTable ResultTable = new JTable();
	JTable PowerTable = new JTable();

	//TableCellRenderer for controling the layout of the cells.
	TableCellRenderer CalibRenderer = CalibTable.getDefaultRenderer(String.class);
	TableCellRenderer LogRenderer = LogTable.getDefaultRenderer(String.class);
	TableCellRenderer StandRenderer = StandTable.getDefaultRenderer(String.class);
	TableCellRenderer ResultRenderer = ResultTable.getDefaultRenderer(String.class);
	TableCellRenderer PowerRenderer = PowerTable.getDefaultRenderer(String.class);

	//Textarea for DifferentialII summary
	JTextArea ResultIITextArea = new JTextArea(1,1);

	//Scrollpanes
	JScrollPane CalibScrollPane = new JScrollPane(CalibTable);
	JScrollPane LogScrollPane = new JScrollPane(LogTable);
	JScrollPane StandScrollPane = new JScrollPane(StandTable);
	JScrollPane ResultScrollPane = new JScrollPane(ResultTable);
	JScrollPane ResultIIScrollPane = new JScrollPane(ResultIITextArea);
	JScrollPane PowerScrollPane = new JScrollPane(PowerTable);

	//number of gels 
	int ngels = 0;

	//number of spots
	int mspots = 0;

	//number of columns
	int ncolumns = 0;

	//number of rows
	int mrows = 0;

	//number of signigicant (less) / or not-signifcant (greater) p-values
	int less = 0;
	int greater = 0;

	//file handler
	File dataFile;

	//file title
	String dataName = "no file in working space";

	//NaN = Not a Number
	public static final double NaN = Double.NaN;

	//Info-bar panel
	JPanel InfoBarPanel = new JPanel();

	//Info-bar labels
	JLabel InfoBarLabel = new JLabel ("Experiment Information: "+ngels+" Gels, "+mspots+" Spots");
	JLabel FileBarLabel = new JLabel ("   |    File Information: "+dataName);

	//ArrayLists
	ArrayList CalibArrayList = new ArrayList();
	ArrayList LogArrayList = new ArrayList();
	ArrayList StandArrayList = new ArrayList();
	ArrayList DiffResArrayList = new ArrayList();
	ArrayList PowResArrayList = new ArrayList();

	//Radio buttons for open file functions
	JRadioButton MinimalRadioButton = new JRadioButton("Minimal Labeling");
	/**
	 * These choices are fields rather than locals because DiffAnalysis and PowAnalysis read them
	 * after the open dialogs have closed.
	 */
	JRadioButton SaturationRadioButton = new JRadioButton("Saturation Labeling");
	JRadioButton HeadlineYesRadioButton = new JRadioButton("Yes");
	JRadioButton StandardColumnOneRadioButton = new JRadioButton("Column 1"); 
	JRadioButton StandardColumnTwoRadioButton = new JRadioButton("Column 2"); 
	JRadioButton StandardColumnThreeRadioButton = new JRadioButton("Column 3");

	//TextFields for open file functions
	final JTextField FirstColumnTextField = new JTextField("Cy2");
	final JTextField SecondColumnTextField = new JTextField("Cy3");
	final JTextField ThirdColumnTextField = new JTextField("Cy5");

	//Radio buttons for differential analysis functions 
	JRadioButton Cy5Cy3RadioButton = new JRadioButton("Cy5/Cy3"); 
	JRadioButton Cy3Cy5RadioButton = new JRadioButton("Cy3/Cy5"); 
	JRadioButton unpairedRadioButton = new JRadioButton("unpaired"); 
	JRadioButton pairedRadioButton = new JRadioButton("paired");

	//TextFields for differential analysis functions
	JTextField CILevelTextField = new JTextField("0.95");

	//TextFields for power analysis functions
	JTextField PowerAlphaTextField = new JTextField("0.05");
	JTextField MaxDeltaTextField = new JTextField("5.00");
	JTextField NoGelsTextField = new JTextField("5");
	JTextField PercentileTextField = new JTextField("50");

	//combo box for sorting by function
	String[] SortBy = {"Spot ID", "p-value", "p-value (FDR)", "p-value(FWER)", "lower Bound", "Fold Change", "upper Bound", "# matched Spots", "%-Deviation 1", "%-Deviation 2"};
	JComboBox SortComboBox = new JComboBox(SortBy);

	//combo box for error rate
	String[] ErrorTypes = {"none", "FDR", "FWER"};
	JComboBox ErrorTypesComboBox = new JComboBox(ErrorTypes);

	//image for power analysis
	BufferedImage bi = new BufferedImage(475, 445, BufferedImage.TYPE_INT_BGR);

	/* --- CONSTRUCTOR FOR MAINFRAME --- */
	public StatDigeAnaFrame()
	{
		// The constructor itself builds and shows the main frame.
		createAndShowGUI();
	} 

	//OPEN FILE FUNCTION **************************************************************************************************************************************

	public void OpenFile(ActionEvent evt)
	{

		//Create JFileChooser and prepare for opening files
		JFileChooser OpenFileChooser = new JFileChooser();
		OpenFileChooser.setFileFilter(new FileFilter(){
			public boolean accept(File f) {
				// Directories are accepted so the user can move through folders. Files are matched
				// on the lower-cased name.
				return f.isDirectory() || f.getName().toLowerCase().endsWith(".txt");
			}
			public String getDescription(){
				return "*.txt";
			}
		});
		if (OpenFileChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;

		//Determine which file has been selected as 'DataFile'
		File DataFile = OpenFileChooser.getSelectedFile();
		// With no selected file, the method returns before any dialog is built.
		if (DataFile == null)
		{
			return;
		}

		//Create an opening dialog for step 1 of the opening process 
		JDialog OpenDialogOne = new JDialog(MainFrame, "File Open Options, Step 1 of 3"); 

		//Create radio buttons for step 1 of the opening process
		JRadioButton TabsRadioButton = new JRadioButton("Tabs");
		JRadioButton CommasRadioButton = new JRadioButton("Commas");
		JRadioButton SemicolonsRadioButton = new JRadioButton("Semicolons");
		JRadioButton BlanksRadioButton = new JRadioButton("Blanks");

		//Choose default options for radio buttons 
		TabsRadioButton.setSelected(true);

		//Put multiple choice radio buttons in groups
		ButtonGroup SeparationButtonGroup = new ButtonGroup();
		SeparationButtonGroup.add(TabsRadioButton);
		SeparationButtonGroup.add(CommasRadioButton);
		SeparationButtonGroup.add(SemicolonsRadioButton);
		SeparationButtonGroup.add(BlanksRadioButton);

		//Create buttons for step 1 of the opening process
		JButton OpenDialogOneCancelButton = new JButton("Cancel");
		JButton OpenDialogOneNextButton = new JButton("Next");

		//Create panels for step 1 of the opening process
		JPanel OpenDialogOneSeparationPanel = new JPanel();
		JPanel OpenDialogOneNextPanel = new JPanel();

		//Add radio buttons to step 1 opening panel
		OpenDialogOneSeparationPanel.add(TabsRadioButton);
		OpenDialogOneSeparationPanel.add(CommasRadioButton);
		OpenDialogOneSeparationPanel.add(SemicolonsRadioButton);
		OpenDialogOneSeparationPanel.add(BlanksRadioButton);

		//Add buttons to step 1 opening panel
		OpenDialogOneNextPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		OpenDialogOneNextPanel.add(OpenDialogOneCancelButton);
		OpenDialogOneNextPanel.add(OpenDialogOneNextButton);

		//Add additional borders to step 1 panel
		OpenDialogOneSeparationPanel.setBorder(BorderFactory.createTitledBorder(" Values are delimited by... "));

		//Prepare OpenDialogOne for opening
		OpenDialogOne.add(OpenDialogOneSeparationPanel,BorderLayout.CENTER); 
		OpenDialogOne.add(OpenDialogOneNextPanel,BorderLayout.SOUTH); 
		OpenDialogOne.setSize(350, 250);
		OpenDialogOne.setLocationRelativeTo(MainFrame);

		//Create an opening dialog for step 2 of the opening process
		JDialog OpenDialogTwo = new JDialog(MainFrame, "File Open Options, Step 2 of 3"); 

		//Create radio buttons for step 2 of the opening process
		JRadioButton HeadlineNoRadioButton = new JRadioButton("No");

		//Choose default options for radio buttons 
		HeadlineYesRadioButton.setSelected(true);
		MinimalRadioButton.setSelected(true);
		// With saturation disabled, minimal labeling is always selected, so Step 2 always leads to
		// Step 3 in OpenDialogThree.
		SaturationRadioButton.setEnabled(false);

		//Put multiple choice radio buttons in groups
		ButtonGroup HeadlineButtonGroup = new ButtonGroup();
		ButtonGroup LabelingButtonGroup = new ButtonGroup();
		HeadlineButtonGroup.add(HeadlineYesRadioButton);
		HeadlineButtonGroup.add(HeadlineNoRadioButton);
		LabelingButtonGroup.add(MinimalRadioButton);
		LabelingButtonGroup.add(SaturationRadioButton);

		//Create buttons for step 2 of the opening process
		JButton OpenDialogTwoBackButton = new JButton("Back");
		JButton OpenDialogTwoCancelButton = new JButton("Cancel");
		JButton OpenDialogTwoNextButton = new JButton("Next");

		//Create panels for step 2 of the opening process
		JPanel OpenDialogTwoHeadlinePanel = new JPanel();
		JPanel OpenDialogTwoLabelingPanel = new JPanel();
		JPanel OpenDialogTwoNextPanel = new JPanel();
		JPanel OpenDialogTwoPanel = new JPanel();

		//Add radio buttons to step 2 opening panel
		OpenDialogTwoHeadlinePanel.add(HeadlineYesRadioButton);
		OpenDialogTwoHeadlinePanel.add(HeadlineNoRadioButton);
		OpenDialogTwoLabelingPanel.add(MinimalRadioButton);
		OpenDialogTwoLabelingPanel.add(SaturationRadioButton);

		//Add buttons to step 2 opening panel
		OpenDialogTwoNextPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		if (DataFile.getName().toLowerCase().endsWith(".txt"))	
		{
			OpenDialogTwoNextPanel.add(OpenDialogTwoBackButton);
		}
		OpenDialogTwoNextPanel.add(OpenDialogTwoCancelButton);
		OpenDialogTwoNextPanel.add(OpenDialogTwoNextButton);

		//Add additional borders to step 2 panel
		OpenDialogTwoHeadlinePanel.setBorder(BorderFactory.createTitledBorder(" Does first line contain column names? "));
		OpenDialogTwoLabelingPanel.setBorder(BorderFactory.createTitledBorder(" Please select study design: "));

		//Prepare OpenDialogTwo for opening
		OpenDialogTwoPanel.setLayout(new GridLayout(2,1));
		OpenDialogTwoPanel.add(OpenDialogTwoHeadlinePanel);

		//Prepare OpenDialogTwo for opening
		OpenDialogTwo.add(OpenDialogTwoHeadlinePanel,BorderLayout.CENTER); 
		OpenDialogTwo.add(OpenDialogTwoNextPanel,BorderLayout.SOUTH); 
		OpenDialogTwo.setSize(350, 250);
		OpenDialogTwo.setLocationRelativeTo(MainFrame);

		//Create an opening dialog for step 3 of the opening process
		JDialog OpenDialogThree = new JDialog(MainFrame, "File Open Options, Step 3 of 3"); 

		//Create labels for step 3 of the opening process
		JLabel FirstColumnLabel = new JLabel("Column 1: ");
		JLabel SecondColumnLabel = new JLabel("Column 2: ");
		JLabel ThirdColumnLabel = new JLabel("Column 3: ");

		//Add limitations to text fields in the data frame
		FirstColumnTextField.setColumns(3);
		SecondColumnTextField.setColumns(3);
		ThirdColumnTextField.setColumns(3);

		//Choose default options for radio buttons 
		StandardColumnOneRadioButton.setSelected(true);

		//Put multiple choice radio buttons in groups
		ButtonGroup StandardButtonGroup = new ButtonGroup();
		StandardButtonGroup.add(StandardColumnOneRadioButton);
		StandardButtonGroup.add(StandardColumnTwoRadioButton);
		StandardButtonGroup.add(StandardColumnThreeRadioButton);

		//Create buttons for step 3 of the opening process
		JButton OpenDialogThreeBackButton = new JButton("Back");
		JButton OpenDialogThreeCancelButton = new JButton("Cancel");
		JButton OpenDialogThreeReadyButton = new JButton("Ready");

		//Create panels for step 3 of the opening process
		JPanel OpenDialogThreeColumnPanel = new JPanel();
		JPanel OpenDialogThreeStandardPanel = new JPanel();
		JPanel OpenDialogThreeReadyPanel = new JPanel();
		JPanel OpenDialogThreePanel = new JPanel();

		//Add labels, text fields, and radio buttons to step 3 opening panel
		OpenDialogThreeColumnPanel.add(FirstColumnLabel);
		OpenDialogThreeColumnPanel.add(FirstColumnTextField);
		OpenDialogThreeColumnPanel.add(SecondColumnLabel);
		OpenDialogThreeColumnPanel.add(SecondColumnTextField);
		OpenDialogThreeColumnPanel.add(ThirdColumnLabel);
		OpenDialogThreeColumnPanel.add(ThirdColumnTextField);
		OpenDialogThreeStandardPanel.add(StandardColumnOneRadioButton);
		OpenDialogThreeStandardPanel.add(StandardColumnTwoRadioButton);
		OpenDialogThreeStandardPanel.add(StandardColumnThreeRadioButton);

		//Add buttons to step 3 opening panel
		OpenDialogThreeReadyPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		OpenDialogThreeReadyPanel.add(OpenDialogThreeBackButton);
		OpenDialogThreeReadyPanel.add(OpenDialogThreeCancelButton);
		OpenDialogThreeReadyPanel.add(OpenDialogThreeReadyButton);

		//Add additional borders to step 3 panel
		OpenDialogThreeColumnPanel.setBorder(BorderFactory.createTitledBorder(" Please specify order of columns: "));
		OpenDialogThreeStandardPanel.setBorder(BorderFactory.createTitledBorder(" Please select internal standard: "));

		//Prepare OpenDialogThree for opening
		OpenDialogThreePanel.setLayout(new GridLayout(2,1));
		OpenDialogThreePanel.add(OpenDialogThreeColumnPanel);
		OpenDialogThreePanel.add(OpenDialogThreeStandardPanel);
		OpenDialogThree.add(OpenDialogThreePanel,BorderLayout.CENTER); 
		OpenDialogThree.add(OpenDialogThreeReadyPanel,BorderLayout.SOUTH); 
		OpenDialogThree.setSize(350, 250);
		OpenDialogThree.setLocationRelativeTo(MainFrame);

		//Create an opening dialog for step 3 of the opening process for saturation labeling
		JDialog OpenDialogFour = new JDialog(MainFrame, "File Open Options, Step 3 of 3"); 

		//Create text fields for step 3 of the opening process
		JTextField FirstColumnSaturationTextField = new JTextField("Cy3");
		JTextField SecondColumnSaturationTextField = new JTextField("Cy5");

		//Create labels for step 3 of the opening process
		JLabel FirstColumnSaturationLabel = new JLabel("Column 1: ");
		JLabel SecondColumnSaturationLabel = new JLabel("Column 2: ");

		//Create radio buttons for step 3 of the opening process
		JRadioButton StandardCy3SaturationRadioButton = new JRadioButton("Cy3"); 
		JRadioButton StandardCy5SaturationRadioButton = new JRadioButton("Cy5"); 

		//Choose default options for radio buttons 
		StandardCy3SaturationRadioButton.setSelected(true);

		//Put multiple choice radio buttons in groups
		ButtonGroup StandardSaturationButtonGroup = new ButtonGroup();
		StandardSaturationButtonGroup.add(StandardCy3SaturationRadioButton);
		StandardSaturationButtonGroup.add(StandardCy5SaturationRadioButton);

		//Create buttons for step 3 of the opening process
		JButton OpenDialogFourBackButton = new JButton("Back");
		JButton OpenDialogFourCancelButton = new JButton("Cancel");
		JButton OpenDialogFourReadyButton = new JButton("Ready");

		//Create panels for step 3 of the opening process for saturation labeling
		JPanel OpenDialogFourColumnPanel = new JPanel();
		JPanel OpenDialogFourStandardPanel = new JPanel();
		JPanel OpenDialogFourReadyPanel = new JPanel();
		JPanel OpenDialogFourPanel = new JPanel();

		//Add labels, text fields, and radio buttons to step 3 opening panel
		OpenDialogFourColumnPanel.add(FirstColumnSaturationLabel);
		OpenDialogFourColumnPanel.add(FirstColumnSaturationTextField);
		OpenDialogFourColumnPanel.add(SecondColumnSaturationLabel);
		OpenDialogFourColumnPanel.add(SecondColumnSaturationTextField);
		OpenDialogFourStandardPanel.add(StandardCy3SaturationRadioButton);
		OpenDialogFourStandardPanel.add(StandardCy5SaturationRadioButton);

		//Add buttons to step 3 opening panel
		OpenDialogFourReadyPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		OpenDialogFourReadyPanel.add(OpenDialogFourBackButton);
		OpenDialogFourReadyPanel.add(OpenDialogFourCancelButton);
		OpenDialogFourReadyPanel.add(OpenDialogFourReadyButton);

		//Add additional borders to step 3 panel
		OpenDialogFourColumnPanel.setBorder(BorderFactory.createTitledBorder(" Please specify order of columns: "));
		OpenDialogFourStandardPanel.setBorder(BorderFactory.createTitledBorder(" Please select internal standard: "));

		//Prepare OpenDialogFour for opening
		OpenDialogFourPanel.setLayout(new GridLayout(2,1));
		OpenDialogFourPanel.add(OpenDialogFourColumnPanel);
		OpenDialogFourPanel.add(OpenDialogFourStandardPanel);
		OpenDialogFour.add(OpenDialogFourPanel,BorderLayout.CENTER); 
		OpenDialogFour.add(OpenDialogFourReadyPanel,BorderLayout.SOUTH); 
		OpenDialogFour.setSize(350, 250);
		OpenDialogFour.setLocationRelativeTo(MainFrame);

		//Set OpenDialogOne visible
		if (DataFile.getName().toLowerCase().endsWith(".txt"))
		{
			OpenDialogOne.setVisible(true);
		}

		//Set OpenDialogOne visible
		if (DataFile.getName().toLowerCase().endsWith(".csv"))
		{
			OpenDialogOne.setVisible(true);
		}

		//Set specified action for Cancel Button on step 1 of opening processing (OpenDialogOneCancelButton ) 
		OpenDialogOneCancelButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set OpenDialogOne invisible 
				OpenDialogOne.setVisible(false);
			}
		});

		//Set specified action for Next Button on step 1 of open processing (OpenDialogOneNextButton)
		OpenDialogOneNextButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set OpenDialogOne invisible and OPenDialogTwo visible
				OpenDialogOne.setVisible(false);
				OpenDialogTwo.setVisible(true);		
			}
		});

		//Set specified action for Back Button on step 2 of opening processing (OpenDialogTwoBackButton )
		OpenDialogTwoBackButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set OpenDialogTwo invisible and OpenDialogOne visible 
				OpenDialogOne.setVisible(true);
				OpenDialogTwo.setVisible(false);
			}
		});

		//Set specified action for Cancel Button on step 2 of opening processing (OpenDialogTwoCancelButton ) 
		OpenDialogTwoCancelButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set OpenDialogTwo invisible 
				OpenDialogTwo.setVisible(false);
			}
		});

		//Set specified action for Next Button on step 2 of open processing (OpenDialogTwoNextButton)
		OpenDialogTwoNextButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set OpenDialogOne and OpenDialogTwo invisible 
				OpenDialogOne.setVisible(false);
				OpenDialogTwo.setVisible(false);

				//If MinimalRadioButton is selected open Step 3 of 3, if not, open Step 3 of 3 for saturation labeling
				if (MinimalRadioButton.isSelected()) {OpenDialogThree.setVisible(true);}
				if (MinimalRadioButton.isSelected() == false) {OpenDialogFour.setVisible(true);}
			}
		});

		//Set specified action for Back Button on step 3 of opening processing (OpenDialogThreeBackButton)
		OpenDialogThreeBackButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set OpenDialogTwo visible and OpenDialogThree invisible
				OpenDialogTwo.setVisible(true);
				OpenDialogThree.setVisible(false);	
			}
		});

		//Set specified action for Cancel Button on step 3 of opening processing (OpenDialogThreeCancelButton ) 
		OpenDialogThreeCancelButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set OpenDialogThree invisible 
				OpenDialogThree.setVisible(false);
			}
		});

		//Set specified action for Ready Button on step 3 of opening processing (OpenDialogThreeReadyButton)
		OpenDialogThreeReadyButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set OpenDialogThree invisible
				OpenDialogThree.setVisible(false);

				//Separator chosen in step 1
				String separator = " ";
				if (TabsRadioButton.isSelected()) {separator = "\t";}
				if (CommasRadioButton.isSelected()) {separator = ",";}
				if (SemicolonsRadioButton.isSelected()) {separator = ";";}

				//Read the file line by line, the header line included; empty cells and cells ending in NA are missing values
				mrows = 0;
				try {
					BufferedReader br = new BufferedReader(new FileReader(DataFile));
					String line;
					while ((line = br.readLine()) != null)
					{
						String[] cells = line.split(separator, -1);
						for (int i = 0; i < cells.length; i++)
						{
							if (cells[i].length() == 0 || cells[i].endsWith("NA") || cells[i].endsWith("NaN")) {cells[i] = "NaN";}
							CalibArrayList.add(cells[i]);
						}
						ncolumns = cells.length;
						mrows++;
					}
					br.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				//Number of spots and gels (ID, then three columns a gel)
				int headline = 0;
				if (HeadlineYesRadioButton.isSelected()) {headline = 1;}
				mspots = mrows - headline;
				ngels = (ncolumns - 1) / 3;

				//Column of the internal standard within each gel
				int standard = 1;
				if (StandardColumnTwoRadioButton.isSelected()) {standard = 2;}
				if (StandardColumnThreeRadioButton.isSelected()) {standard = 3;}

				//Log data, and log data less the log of the same gel's internal standard; ID column and header line stay as they are
				for (int j = 0; j < mrows; j++)
				{
					for (int i = 0; i < ncolumns; i++)
					{
						Object value = CalibArrayList.get(j*ncolumns+i);
						if (j < headline || i == 0)
						{
							LogArrayList.add(value);
							StandArrayList.add(value);
						}
						else
						{
							double logValue = Math.log(Double.parseDouble(value.toString()));
							double logStandard = Math.log(Double.parseDouble(CalibArrayList.get(j*ncolumns+3*((i-1)/3)+standard).toString()));
							LogArrayList.add(logValue);
							StandArrayList.add(logValue-logStandard);
						}
					}
				}

				//Show the data in the tables, the header line as column names
				JTable[] DataTables = {CalibTable, LogTable, StandTable};
				ArrayList[] DataArrayLists = {CalibArrayList, LogArrayList, StandArrayList};
				for (int k = 0; k < 3; k++)
				{
					DefaultTableModel DataTableModel = new DefaultTableModel(mspots, ncolumns);
					if (headline == 1) {DataTableModel.setColumnIdentifiers(CalibArrayList.subList(0, ncolumns).toArray());}
					for (int j = 0; j < mspots; j++)
					{
						for (int i = 0; i < ncolumns; i++) {DataTableModel.setValueAt(DataArrayLists[k].get((j+headline)*ncolumns+i), j, i);}
					}
					DataTables[k].setModel(DataTableModel);
				}

				//Update file and info bar
				dataFile = DataFile;
				dataName = DataFile.getName();
				InfoBarLabel.setText("Experiment Information: "+ngels+" Gels, "+mspots+" Spots");
				FileBarLabel.setText("   |    File Information: "+dataName);

				//Enable the data tabs and the analyses
				DataTabbedPane.setEnabledAt(0,true);
				DataTabbedPane.setEnabledAt(1,true);
				DataTabbedPane.setEnabledAt(2,true);
				DataTabbedPane.setSelectedIndex(0);
				DiffMenuItem.setEnabled(true);
				PowerMenuItem.setEnabled(true);
			}
		});

		//Set specified action for Back Button on step 3 of opening processing (OpenDialogFourBackButton)
		OpenDialogFourBackButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set OpenDialogThree visible and OpenDialogFour invisible
				OpenDialogThree.setVisible(true);
				OpenDialogFour.setVisible(false);	
			}
		});

		//Set specified action for Cancel Button on step 3 of opening processing (OpenDialogFourCancelButton) 
		OpenDialogFourCancelButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set OpenDialogFour invisible 
				OpenDialogFour.setVisible(false);
			}
		});

		//Set specified action for Ready Button on step 3 of opening processing (OpenDialogFourReadyButton)
		OpenDialogFourReadyButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set OpenDialogFour invisible
				OpenDialogFour.setVisible(false);	

			}
		});	

	}

	//SAVE FILE FUNCTION **************************************************************************************************************************************

	public void SaveFile(ActionEvent evt)
	{

		//Create JFileChooser and prepare for saving file
		JFileChooser SaveFileChooser = new JFileChooser();
		if (SaveFileChooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return;
		File Ergs = SaveFileChooser.getSelectedFile();
		if (Ergs == null)
		{
			return;
		}
		try 
		{
			// createNewFile returns false for an existing file. FileWriter below overwrites it
			// either way.
			Ergs.createNewFile();		
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		//Save differential analysis results in file
		try {
			BufferedWriter br = new BufferedWriter(new FileWriter(Ergs));
			int k = 11;
			// The integer quotient is taken before it becomes a double. For example, 55 entries
			// with 11 per spot give 5 lines.
			double nlines = DiffResArrayList.size() / k;
			// The header order matches the 11-entry spot record in DiffResArrayList.
			br.write("MasterSpotID");  
			br.write("\t");
			br.write("p-value");
			br.write("\t");
			br.write("p-valueFDR");
			br.write("\t");
			br.write("p-valueFWER");
			br.write("\t");
			br.write("lowerbound");
			br.write("\t");
			br.write("foldchange");
			br.write("\t");
			br.write("upperbound");
			br.write("\t");
			br.write("matchedinxgels");
			br.write("\t");
			br.write("%-Deviation1");
			br.write("\t");
			br.write("%-Deviation2");
			br.write("\t");
			br.write("rank(p-value)");
			br.newLine();
			for (int j = 0; j < nlines; j++) 
			{
				br.write(DiffResArrayList.get(j * k + 0).toString());  
				br.write("\t");
				br.write(DiffResArrayList.get(j * k + 1).toString());  
				br.write("\t");
				br.write(DiffResArrayList.get(j * k + 2).toString());  
				br.write("\t");
				br.write(DiffResArrayList.get(j * k + 3).toString());  
				br.write("\t");
				br.write(DiffResArrayList.get(j * k + 4).toString());  
				br.write("\t");
				br.write(DiffResArrayList.get(j * k + 5).toString());  
				br.write("\t");
				br.write(DiffResArrayList.get(j * k + 6).toString());  
				br.write("\t");
				br.write(DiffResArrayList.get(j * k + 7).toString());  
				br.write("\t");
				br.write(DiffResArrayList.get(j * k + 8).toString());  
				br.write("\t");
				br.write(DiffResArrayList.get(j * k + 9).toString());  
				br.write("\t");
				br.write(DiffResArrayList.get(j * k + 10).toString()); 
				br.newLine();
			}
			br.close();
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	//DIFFERENTIAL ANALYSIS DIALOG **************************************************************************************************************************************

	public void DiffAnalysisDialog (ActionEvent evt)
	{

		//Create differential analysis dialog, panels, and buttons 
		JDialog DiffAnaDialog = new JDialog(MainFrame, "Differential Analysis Options"); 
		JPanel DiffAnaPanel = new JPanel();
		JPanel DiffAnaButtonPanel = new JPanel();
		JPanel TTestPanel = new JPanel();
		JPanel MultTestPanel = new JPanel();
		JPanel FoldChangePanel = new JPanel();
		JPanel CIPanel = new JPanel();

		//Establish layout of the differential analysis frame
		DiffAnaPanel.setLayout(new GridLayout(3,1));
		DiffAnaButtonPanel.setLayout(new FlowLayout());

		//Choose button group for t-tests
		ButtonGroup TTestButtonGroup = new ButtonGroup() ; 
		ButtonGroup FoldChangeButtonGroup = new ButtonGroup();

		//Add radio buttons depending on study design 
		TTestButtonGroup.add(unpairedRadioButton);
		TTestButtonGroup.add(pairedRadioButton);

		//Detect type of studay design
		String numerator = "";
		String denominator = "";

		// The two columns that are not the internal standard become numerator and denominator, in
		// their column order.
		if(StandardColumnOneRadioButton.isSelected())
		{
			numerator = SecondColumnTextField.getText();
			denominator = ThirdColumnTextField.getText();
		}
		if(StandardColumnTwoRadioButton.isSelected())
		{
			numerator = FirstColumnTextField.getText();
			denominator = ThirdColumnTextField.getText();
		}
		if(StandardColumnThreeRadioButton.isSelected())
		{
			numerator = FirstColumnTextField.getText();
			denominator = SecondColumnTextField.getText();
		}

		// The two radio buttons keep their Cy5/Cy3 field names, but their text comes from the two
		// non-standard columns in column order. Cy5Cy3RadioButton always means denominator over
		// numerator, as DiffAnalysis computes it.
		Cy5Cy3RadioButton.setText(denominator + "/" + numerator);
		Cy3Cy5RadioButton.setText(numerator + "/" + denominator);

		FoldChangeButtonGroup.add(Cy5Cy3RadioButton);
		FoldChangeButtonGroup.add(Cy3Cy5RadioButton);

		//Set default options for radio buttons
		unpairedRadioButton.setSelected(true); 
		// Defaults are reset every time the dialog opens, so earlier choices are not kept.
		Cy5Cy3RadioButton.setSelected(true); 

		//Add radio buttons to differential analysis panel
		TTestPanel.add(unpairedRadioButton);
		TTestPanel.add(pairedRadioButton);

		//Add additional borders to differential analysis panel
		TTestPanel.setBorder(BorderFactory.createTitledBorder(" T-Tests ")); 

		//Create labels for differential analysis panel
		JLabel ErrorRatesLabel = new JLabel("Error Rate: ");
		JLabel GlobalAlphaLabel = new JLabel("Global Alpha: ");
		JLabel CILabel = new JLabel("Confidence Level [0, 1]: ");

		//Add limitations to text fields in the differential analysis panel
		CILevelTextField.setColumns(4);

		//Create combo box
		String[] ErrorRates = {"no adjustment", "FDR-adjustment", "FWER-adjustment"};
		JComboBox ComboBoxErrorRates = new JComboBox(ErrorRates);

		//Create text fields
		JTextField GlobalAlphaTextField = new JTextField("0.05");

		//Add labels and combo boxes to differential analysis panel
		MultTestPanel.add(ErrorRatesLabel);
		MultTestPanel.add(ComboBoxErrorRates);
		MultTestPanel.add(GlobalAlphaLabel);
		MultTestPanel.add(GlobalAlphaTextField);

		//Add additional borders to differential analysis panel
		MultTestPanel.setBorder(BorderFactory.createTitledBorder(" Multiple Testing Adjustement ")); 

		//Add radio buttons to differential analysis panel
		FoldChangePanel.add(Cy5Cy3RadioButton);
		FoldChangePanel.add(Cy3Cy5RadioButton);

		//Add additional borders to differential analysis panel
		FoldChangePanel.setBorder(BorderFactory.createTitledBorder(" Fold Changes ")); 

		//Add text fiels to differential analysis panel
		CIPanel.add(CILabel);
		CIPanel.add(CILevelTextField);

		//Add additional borders to differential analysis panel
		CIPanel.setBorder(BorderFactory.createTitledBorder(" Confidence Intervals ")); 

		//Create buttons
		JButton DiffAnaCancelButton = new JButton("Cancel");
		JButton DiffAnaApplyButton = new JButton("Apply");
		JButton DiffAnaOKButton = new JButton("OK"); 

		//Add buttons to differential analysis panel
		DiffAnaButtonPanel.add(DiffAnaCancelButton);
		DiffAnaButtonPanel.add(DiffAnaApplyButton);
		DiffAnaButtonPanel.add(DiffAnaOKButton);

		//Prepare differerential analysis panel
		DiffAnaPanel.add(TTestPanel);
		DiffAnaPanel.add(FoldChangePanel);
		DiffAnaPanel.add(CIPanel);
		DiffAnaDialog.add(DiffAnaPanel,BorderLayout.CENTER); 
		DiffAnaDialog.add(DiffAnaButtonPanel,BorderLayout.SOUTH); 
		DiffAnaDialog.pack();
		// This fixed size replaces the size chosen by pack.
		DiffAnaDialog.setSize(300,256);
		DiffAnaDialog.setLocationRelativeTo(MainFrame);
		// The dialog is non-modal, so the call returns and the listeners below are attached before
		// any click.
		DiffAnaDialog.setVisible(true); 	

		//Set specified action for Cancel Button (DiffAnaCancelButton ) 
		DiffAnaCancelButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set DiffAnaDialog invisible
				DiffAnaDialog.dispose();
			}
		});	

		//Set specified action for Apply Button (DiffAnaApplyButton)
		DiffAnaApplyButton.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent evt) { 

				//Run differential analysis
				DiffAnalysis (evt);
			}

		});	

		//Set specified action for OK Button (DiffAnaOKButton ) 
		DiffAnaOKButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Run differential analysis and set DiffAnaDialog invisible				
				DiffAnalysis (evt);			
				DiffAnaDialog.dispose();
			}
		});	
	}

	//DIFFERENTIAL ANALYSIS **************************************************************************************************************************************

	private void DiffAnalysis(ActionEvent evt)
	{

		//Delete old results
		DiffResArrayList.clear();

		//Detect type of study design
		String numerator = "";
		String denominator = "";

		if(StandardColumnOneRadioButton.isSelected())
		{
			numerator = SecondColumnTextField.getText();
			denominator = ThirdColumnTextField.getText();
		}
		if(StandardColumnTwoRadioButton.isSelected())
		{
			numerator = FirstColumnTextField.getText();
			denominator = ThirdColumnTextField.getText();
		}
		if(StandardColumnThreeRadioButton.isSelected())
		{
			numerator = FirstColumnTextField.getText();
			denominator = SecondColumnTextField.getText();
		}

		//Generate table header and prepare resulttable for specific study design
		String[] ResultTableHeader = new String [11];
		ResultTableHeader[0] = "Master Spot ID";
		ResultTableHeader[1] = "p-value";
		ResultTableHeader[2] = "p-value (FDR)";
		ResultTableHeader[3] = "p-value (FWER)";
		ResultTableHeader[4] = "lower Bound";
		ResultTableHeader[5] = "Fold Change";
		ResultTableHeader[6] = "upper Bound";
		ResultTableHeader[7] = "matched in x gels";
		ResultTableHeader[8] = "%-Deviation "+numerator;
		ResultTableHeader[9] = "%-Deviation "+denominator;
		ResultTableHeader[10]= "Rank (p-value)";

		// The model gets one row per spot, and table rows are addressed as j-headline.
		DefaultTableModel ResultTableModel = new DefaultTableModel(ResultTableHeader, mspots);
		ResultTable.setModel(ResultTableModel);
		ResultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int i = 0; i < 11; i++)
		{
			ResultTable.getColumnModel().getColumn(i).setPreferredWidth(110);
		}

		((JLabel)ResultRenderer).setHorizontalAlignment(SwingConstants.RIGHT);

		//Declare variables
		int headline = 0;
		int[] Res0 = new int [mspots];  
		double[] pVals = new double[mspots];
		double[] Res4 = new double[mspots];
		double[] Res5 = new double[mspots];
		double[] Res6 = new double[mspots];
		int[] Res7 = new int [mspots]; 
		double[] Res8 = new double[mspots];
		double[] Res9 = new double[mspots];


		//Skip headline
		if (HeadlineYesRadioButton.isSelected()) {headline = 1;}

		//Perform calculations for i by j matrix
		for (int j=headline; j< mspots+headline; j++){

			//Generate MasterSpotID
			String SpotID=StandArrayList.get(j*ncolumns).toString(); 
			// Spot IDs must parse as integers. Any other text throws NumberFormatException and
			// stops the analysis.
			ResultTable.setValueAt(Integer.parseInt(SpotID), j-headline, 0);
			Res0[j-headline] = Integer.parseInt(SpotID);


			//Generate arrays for differential analysis
			double[] TTestTreatmentSample = new double[ngels];
			double[] TTestControlSample = new double[ngels];

			double[] CalibStandardSample = new double[ngels];
			double[] CalibTreatmentSample = new double[ngels];
			double[] CalibControlSample = new double[ngels];
			double[] CalibStandTreatmentSample = new double[ngels];
			double[] CalibStandControlSample = new double[ngels]; 

			for (int i = 0; i < ngels; i++){

				//Generate arrays (values) for differential analysis
				String TreatmentValue = "";
				String ControlValue = "";

				String CalibStandardValue = "";
				String CalibTreatmentValue = "";
				String CalibControlValue = "";

				//Determine values for differential analysis depending on study design. following the pattern treatment/control.
				if(StandardColumnOneRadioButton.isSelected())
				{
					//Standardized data
					TreatmentValue=StandArrayList.get(j*ncolumns+3*i+2).toString();
					ControlValue=StandArrayList.get(j*ncolumns+3*i+3).toString();

					//Calibrated data (for confidence intervals)
					CalibStandardValue=CalibArrayList.get(j*ncolumns+3*i+1).toString();
					CalibTreatmentValue=CalibArrayList.get(j*ncolumns+3*i+2).toString();
					CalibControlValue=CalibArrayList.get(j*ncolumns+3*i+3).toString();
				}

				if(StandardColumnTwoRadioButton.isSelected())
				{
					//Standardized data
					TreatmentValue=StandArrayList.get(j*ncolumns+3*i+1).toString();
					ControlValue=StandArrayList.get(j*ncolumns+3*i+3).toString();

					//Calibrated data (for confidence intervals)
					CalibStandardValue=CalibArrayList.get(j*ncolumns+3*i+2).toString();
					CalibTreatmentValue=CalibArrayList.get(j*ncolumns+3*i+1).toString();
					CalibControlValue=CalibArrayList.get(j*ncolumns+3*i+3).toString();
				}

				if(StandardColumnThreeRadioButton.isSelected())
				{
					//Standardized data
					TreatmentValue=StandArrayList.get(j*ncolumns+3*i+1).toString();
					ControlValue=StandArrayList.get(j*ncolumns+3*i+2).toString();

					//Calibrated data (for confidence intervals)
					CalibStandardValue=CalibArrayList.get(j*ncolumns+3*i+3).toString();
					CalibTreatmentValue=CalibArrayList.get(j*ncolumns+3*i+1).toString();
					CalibControlValue=CalibArrayList.get(j*ncolumns+3*i+2).toString();
				}

				//Generate arrays for differential analysis
				double TTestTreatmentSampleValue=Double.parseDouble(TreatmentValue);
				double TTestControlSampleValue=Double.parseDouble(ControlValue);

				//Generate arrays for calculation of confidence intervals
				double CalibStandardSampleValue=Double.parseDouble(CalibStandardValue);
				double CalibTreatmentSampleValue=Double.parseDouble(CalibTreatmentValue);
				double CalibControlSampleValue=Double.parseDouble(CalibControlValue);
				// Treatment and control are each divided by the internal standard of the same gel.
				// A standard of 0 gives Infinity or NaN, not an exception.
				double CalibStandTreatmentSampleValue=CalibTreatmentSampleValue/CalibStandardSampleValue;
				double CalibStandControlSampleValue=CalibControlSampleValue/CalibStandardSampleValue;		

				//Generate arrays of possible values in i repetitions of a spot
				TTestTreatmentSample[i] = TTestTreatmentSampleValue;
				TTestControlSample[i] = TTestControlSampleValue;

				//Generate arrays of possible values in i repetitions of a spot 
				CalibStandardSample[i] = CalibStandardSampleValue;
				CalibTreatmentSample[i] = CalibTreatmentSampleValue;
				CalibControlSample[i] = CalibControlSampleValue;
				CalibStandTreatmentSample[i] = CalibStandTreatmentSampleValue;
				CalibStandControlSample[i] = CalibStandControlSampleValue;

				// Paired groups are matched by gel: a gel that misses either value drops from both.
				if (!unpairedRadioButton.isSelected() && Double.isNaN(TTestTreatmentSampleValue + TTestControlSampleValue)) {TTestTreatmentSample[i] = TTestControlSample[i] = CalibTreatmentSample[i] = CalibControlSample[i] = NaN;}
			}

			//Delete missing values
			NaNRemover DiffNaNRemover = new NaNRemover();		
			double[] TTestTreatmentSampleNew = DiffNaNRemover.NaNRemover(TTestTreatmentSample);
			double[] TTestControlSampleNew = DiffNaNRemover.NaNRemover(TTestControlSample);

			double[] CalibTreatmentSampleNew = DiffNaNRemover.NaNRemover(CalibTreatmentSample);
			double[] CalibControlSampleNew = DiffNaNRemover.NaNRemover(CalibControlSample);
			double[] CalibStandTreatmentSampleNew = DiffNaNRemover.NaNRemover(CalibStandTreatmentSample);
			double[] CalibStandControlSampleNew = DiffNaNRemover.NaNRemover(CalibStandControlSample);	

			//Generate objects for differential analysis
			TTestImpl TTest = new TTestImpl();
			Variance sigma = new Variance();
			Mean mu = new Mean();
			ConfidenceInterval CI = new ConfidenceInterval();

			//Use independent t-test or paired t-test
			double SigLevel = Double.parseDouble(CILevelTextField.getText()) ;
			double[] CIBounds = new double [3];

			// Both groups need at least two values; paired groups keep the same count, as a gel
			// missing one drops from both. Other spots get NaN in every numeric column except the
			// matched count.
			if (TTestTreatmentSampleNew.length > 1 && TTestControlSampleNew.length > 1)
			{
				try {
					double pvalue = 0.0;

					//Differentiate cases
					if(unpairedRadioButton.isSelected()) {pvalue=TTest.tTest(TTestTreatmentSampleNew, TTestControlSampleNew);}
					if(!unpairedRadioButton.isSelected()) {pvalue=TTest.pairedTTest(TTestTreatmentSampleNew, TTestControlSampleNew);}
					// Only the displayed value is rounded to four decimals, for example 0.012345
					// to 0.0123. pVals keeps the full value for ranking and adjustment.
					double pvalueTwo=Math.round(pvalue*10000)/10000d;

					//Calculation of confidence intervals...
					if(unpairedRadioButton.isSelected())
					{

						//...depending on fold changes
						if(Cy5Cy3RadioButton.isSelected()) {CIBounds=CI.ConfidenceIntervalIndependent(TTestControlSampleNew, TTestTreatmentSampleNew, SigLevel);}
						if(!Cy5Cy3RadioButton.isSelected()) {CIBounds=CI.ConfidenceIntervalIndependent(TTestTreatmentSampleNew, TTestControlSampleNew, SigLevel);}
					}

					if(!unpairedRadioButton.isSelected())
					{

						//...depending on fold changes
						if(Cy5Cy3RadioButton.isSelected()) {CIBounds=CI.ConfidenceIntervalPaired(CalibControlSampleNew, CalibTreatmentSampleNew, SigLevel);}
						if(!Cy5Cy3RadioButton.isSelected()) {CIBounds=CI.ConfidenceIntervalPaired(CalibTreatmentSampleNew, CalibControlSampleNew, SigLevel);}
					}

					double CIBoundOne=Math.round(CIBounds[0]*100)/100d;					
					double CIBoundTwo=Math.round(CIBounds[1]*100)/100d;
					double CIBoundThree=Math.round(CIBounds[2]*100)/100d;

					//Display results in table 
					ResultTable.setValueAt(pvalueTwo, j-headline, 1);
					ResultTable.setValueAt(CIBoundOne, j-headline, 4);
					ResultTable.setValueAt(CIBoundTwo, j-headline, 5);
					ResultTable.setValueAt(CIBoundThree, j-headline, 6);	

					//Generate p-vale array 
					pVals [j-headline]=pvalue;
					// The result arrays keep unrounded values, so saving, summary and sorting
					// start from full precision.
					Res4[j-headline]=CIBounds[0];
					Res5[j-headline]=CIBounds[1];
					Res6[j-headline]=CIBounds[2];

					//Generate variance coefficient
					double VAR1 = Math.sqrt(sigma.evaluate(CalibStandTreatmentSampleNew))*100/mu.evaluate(CalibStandTreatmentSampleNew);
					double VAR2 = Math.sqrt(sigma.evaluate(CalibStandControlSampleNew))*100/mu.evaluate(CalibStandControlSampleNew);
					Res8[j-headline] = VAR1;
					Res9[j-headline] = VAR2;

					ResultTable.setValueAt(Math.round(VAR1*100)/100d, j-headline, 8);
					ResultTable.setValueAt(Math.round(VAR2*100)/100d, j-headline, 9);				 
				}

				//...display exceptions; the spot keeps no p-value
				catch(MathException e) 
				{
					pVals [j-headline]= NaN;
					e.printStackTrace();
				} //close catch block for MathException

			} //close if block for TTestSampleNew > 1

			else
			{
				pVals [j-headline]= NaN;
				Res4[j-headline] = NaN;
				Res5[j-headline] = NaN;
				Res6[j-headline] = NaN;
				Res8[j-headline] = NaN;
				Res9[j-headline] = NaN;
				ResultTable.setValueAt(NaN, j-headline, 1);
				ResultTable.setValueAt(NaN, j-headline, 4);
				ResultTable.setValueAt(NaN, j-headline, 5);
				ResultTable.setValueAt(NaN, j-headline, 6);
				ResultTable.setValueAt(NaN, j-headline, 8);	
				ResultTable.setValueAt(NaN, j-headline, 9);	
			}

			//Display the length of the array with differentiated spots.
			ResultTable.setValueAt(TTestTreatmentSampleNew.length, j-headline, 7);
			Res7[j-headline] = TTestTreatmentSampleNew.length;

		} //end loop over spots

		//Rank the p-values
		Ranking DiffRanking = new Ranking();
		double[] RankingResult = DiffRanking.Ranking(pVals);

		//Controling the multiple hypotheses testing
		multTest DiffmultTest = new multTest();
		double[] FDRPVals = DiffmultTest.FDR(pVals);
		double[] FWERPVals = DiffmultTest.FWER(pVals);

		for (int j=headline; j< mspots+headline; j++)
		{

			//FDR adjusted p-values
			double pvalueFDR=Math.round(FDRPVals[j-headline]*10000)/10000d;
			// A missing p-value rounds to 0.0, so it is shown as NaN again. A small value such as
			// 0.00004 shows as 0.0.
			if (Double.isNaN(FDRPVals[j-headline])){pvalueFDR = NaN;}
			ResultTable.setValueAt(pvalueFDR, j-headline, 2);	

			//FWER adjusted p-values
			double pvalueFWER=Math.round(FWERPVals[j-headline] * 10000)/10000d;
			if (Double.isNaN(FWERPVals[j-headline])){pvalueFWER = NaN;}
			ResultTable.setValueAt(pvalueFWER, j-headline, 3);	

			//display ranks
			double rankvalue=RankingResult[j-headline];
			if (rankvalue != NaN){rankvalue = rankvalue+1;}
			ResultTable.setValueAt((int)rankvalue , j-headline, 10);
		}

		//Preparing results for further analysis  
		for(int j=headline;j< mspots +headline; j++)
		{
			// Each spot adds exactly 11 entries in a fixed order: ID, p, FDR p, FWER p, lower
			// bound, fold change, upper bound, matched count, deviation 1, deviation 2, rank.
			// SaveFile, DiffIIAnalysis and TableSort read them back as j*11+offset.
			DiffResArrayList.add(Res0[j-headline]);
			DiffResArrayList.add(pVals[j-headline]);
			DiffResArrayList.add(FDRPVals[j-headline]);
			DiffResArrayList.add(FWERPVals[j-headline]);
			DiffResArrayList.add(Res4[j-headline]);
			DiffResArrayList.add(Res5[j-headline]);
			DiffResArrayList.add(Res6[j-headline]);
			DiffResArrayList.add(Res7[j-headline]);
			DiffResArrayList.add(Res8[j-headline]);
			DiffResArrayList.add(Res9[j-headline]);

			double rankvalue=RankingResult[j-headline];
			if (rankvalue != NaN){rankvalue = rankvalue+1;}
			DiffResArrayList.add((int)rankvalue);	
		}

		// Tab 3 is Differential Analysis Results I. Save, Sort and Analysis II read
		// DiffResArrayList, so they are enabled only once it is filled.
		DataTabbedPane.setSelectedIndex(3);
		DataTabbedPane.setEnabledAt(3,true);
		SaveMenuItem.setEnabled(true);
		SortMenuItem.setEnabled(true);
		DiffIIMenuItem.setEnabled(true);

	}

	//DIFFERENTIAL ANALYSIS II **************************************************************************************************************************************

	private void DiffIIAnalysis(ActionEvent evt)
	{ 

		//Define text font and delete the old summary
		Font MyFont = new Font("Tahoma", Font.PLAIN, 11);
		ResultIITextArea.setFont(MyFont);
		ResultIITextArea.setText("");

		//Show information about experiment
		ResultIITextArea.append("=== Experiment Information ===" +"\n");
		ResultIITextArea.append("# Gels: " + ngels +"\n");
		ResultIITextArea.append("# Spots: " + mspots +"\n");	

		//Bar chart
		ResultIITextArea.append("\n");
		ResultIITextArea.append("=== Bar Chart of 'matched in x gels'" +" ===" + "\n");
		ResultIITextArea.setFont(MyFont);

		//Generate arrays and variables
		double[] matchedbarchart = new double[ngels+1];
		int z = 11;
		int size;
		int percentMVs;
		double[] pvalueI = new double [mspots];
		double[] pvalueII  = new double [mspots];
		double[] pvalueIII = new double[mspots];
		double[] FCI = new double[mspots];
		double[] FCII = new double[mspots];
		double[] FCIII =  new double[mspots];
		double[] DEVI =  new double[mspots];
		double[] DEVII =  new double[mspots];

		//Calculate frequency of matches for i gels
		for (int j = 0; j < mspots; j++)
		{
			// Offset 7 of each record is the matched count. It must be an integer string for
			// parseInt.
			String SC = DiffResArrayList.get(7+j*z).toString();
			size=Integer.parseInt(SC);

			for (int i = 0; i <= ngels; i++)
			{
				if (size == i) {matchedbarchart[i]=+matchedbarchart[i]+1;}
			}

			//Collect other information about spots´quality
			SC = DiffResArrayList.get(1+j*z).toString();
			pvalueI[j] =  Double.parseDouble(SC); 

			SC = DiffResArrayList.get(2+j*z).toString();
			pvalueII[j] =  Double.parseDouble(SC); 

			SC = DiffResArrayList.get(3+j*z).toString();
			pvalueIII[j] =  Double.parseDouble(SC); 

			SC = DiffResArrayList.get(4+j*z).toString();
			// The bounds and fold changes are summarised as absolute values.
			FCI[j] =  Math.abs(Double.parseDouble(SC)); 

			SC = DiffResArrayList.get(5+j*z).toString();
			FCII[j]  = Math.abs(Double.parseDouble(SC)); 

			SC = DiffResArrayList.get(6+j*z).toString();
			FCIII[j] =  Math.abs(Double.parseDouble(SC)); 

			SC = DiffResArrayList.get(8+j*z).toString();
			DEVI[j] =  Double.parseDouble(SC); 

			SC = DiffResArrayList.get(9+j*z).toString();
			DEVII[j]  = Double.parseDouble(SC); 
		}

		percentMVs = 0;
		for (int i = 0; i <= ngels; i++)
		{
			//Display bar chart
			size = (int)matchedbarchart[i] / 25;
			ResultIITextArea.append("" + i + " (" + (int)matchedbarchart[i] + ")" + "\t");

			for (int k = 0; k < size; k++)
			{
				ResultIITextArea.append("o");
			}
			ResultIITextArea.append(""+ "\n");
			// This sums i times the number of spots matched in i gels, which is the total count of
			// present values.
			percentMVs = percentMVs+((i*(int)matchedbarchart[i]));
		}
		// This gives the percentage of missing gel values, truncated by integer division. For
		// example, with 5 gels, 100 spots and 400 present values, 100 - 400*100/500 = 20.
		percentMVs = 100-((percentMVs*100)/(ngels*mspots));
		ResultIITextArea.append("\n");
		ResultIITextArea.append("=== Missing Values Information ===" + "\n");
		ResultIITextArea.append("# Missing Values: " + percentMVs + " %" + "\n");

		//Statistical summary of differential analysis results
		NaNRemover DiffIINaNRemover  = new NaNRemover();	
		double[] pvalueInew = DiffIINaNRemover.NaNRemover(pvalueI);
		double[] pvalueIInew = DiffIINaNRemover.NaNRemover(pvalueII );
		double[]  pvalueIIInew = DiffIINaNRemover.NaNRemover(pvalueIII);
		double[] FCInew = DiffIINaNRemover .NaNRemover(FCI);
		double[] FCIInew = DiffIINaNRemover .NaNRemover(FCII);
		double[] FCIIInew = DiffIINaNRemover .NaNRemover(FCIII);
		double[] DEVInew = DiffIINaNRemover .NaNRemover(DEVI );
		double[] DEVIInew = DiffIINaNRemover .NaNRemover(DEVII);

		SummaryStats DiffIISumStats = new SummaryStats();

		try
		{

			//Summary statistics of the p-values
			ResultIITextArea.append("\n");
			ResultIITextArea.append("=== Summary Statistics of 'p-value' ==="+"\n");
			double[] pvalueIStat = DiffIISumStats.SummaryStats(pvalueInew);
			ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax\n");

			ResultIITextArea.append(pvalueIStat[0]+"\t"+pvalueIStat[1]+"\t"+pvalueIStat[2]+"\t"+pvalueIStat[3]+"\t"+pvalueIStat[4]+"\t"+pvalueIStat[5]+"\n");
			ResultIITextArea.append("# p-values < 0.05: " + "  "+(int)pvalueIStat[6]+"\n");
			ResultIITextArea.append("# p-values >= 0.05: " + "  "+(int)pvalueIStat[7]+"\n");

			// Power analysis reads these counts to adjust alpha. They stay 0 until this summary
			// has run, which is why the error-type combo box is enabled only afterwards.
			less=(int)pvalueIStat[6];
			greater=(int)pvalueIStat[7];

			//Summary statistics of the FDR-adjusted p-values
			ResultIITextArea.append("\n");
			ResultIITextArea.append("=== Summary Statistics of 'p-value (FDR)' ==="+"\n");
			double[] pvalueIIStat = DiffIISumStats.SummaryStats(pvalueIInew);
			ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax\n");

			ResultIITextArea.append(pvalueIIStat[0]+"\t"+pvalueIIStat[1]+"\t"+pvalueIIStat[2]+"\t"+pvalueIIStat[3]+"\t"+pvalueIIStat[4]+"\t"+pvalueIIStat[5]+"\n");
			ResultIITextArea.append("# p-values (FDR) < 0.05: " + "  "+(int)pvalueIIStat[6] +"\n");
			ResultIITextArea.append("# p-values (FDR) >= 0.05: "+ "  "+(int)pvalueIIStat[7]+"\n");	

			//Summary statistics of the FWER-adjusted p-values
			ResultIITextArea.append("\n");
			ResultIITextArea.append("=== Summary Statistics of 'p-value (FWER)' ==="+"\n");
			double[] pvalueIIIStat = DiffIISumStats.SummaryStats(pvalueIIInew);
			ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax\n");

			ResultIITextArea.append(pvalueIIIStat[0]+"\t"+pvalueIIIStat[1]+"\t"+pvalueIIIStat[2]+"\t"+pvalueIIIStat[3]+"\t"+pvalueIIIStat[4]+"\t"+pvalueIIIStat[5]+"\n");
			ResultIITextArea.append("# p-values (FWER) < 0.05: " + "  "+(int)pvalueIIIStat[6] +"\n");
			ResultIITextArea.append("# p-values (FWER) >= 0.05: "+ "  "+(int)pvalueIIIStat[7]+"\n");

			//Statistical summary of the absolute values of lower bounds
			ResultIITextArea.append("\n");
			ResultIITextArea.append("=== Summary Statistics of abs('lower bound')"+" ===" + "\n");
			double[] FCIStat = DiffIISumStats.SummaryStats(FCInew);
			ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax\n");

			ResultIITextArea.append(FCIStat[0]+"\t"+FCIStat[1]+"\t"+FCIStat[2]+"\t"+FCIStat[3]+"\t"+FCIStat[4]+"\t" + FCIStat[5]+"\n");

			//Statistical summary of the absolute values of fold change
			ResultIITextArea.append("\n");
			ResultIITextArea.append("=== Summary Statistics of abs('Fold Change')"+" ===" + "\n");
			double[] FCIIStat = DiffIISumStats.SummaryStats(FCIInew);
			ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax\n");

			ResultIITextArea.append(FCIIStat[0]+"\t"+FCIIStat[1]+"\t"+FCIIStat[2]+"\t"+FCIIStat[3]+"\t"+FCIIStat[4]+"\t"+FCIIStat[5]+"\n");

			//Statistical summary of the absolute values of upper bounds
			ResultIITextArea.append("\n");
			ResultIITextArea.append("=== Summary Statistics of abs('upper bound')" +" ===" +"\n");
			double[] FCIIIStat = DiffIISumStats.SummaryStats(FCIIInew);
			ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax\n");

			ResultIITextArea.append(FCIIIStat[0]+"\t"+FCIIIStat[1]+"\t"+FCIIIStat[2]+"\t"+FCIIIStat[3]+"\t"+FCIIIStat[4]+"\t"+FCIIIStat[5]+"\n");


			//Summary statistics of the first percent deviation
			ResultIITextArea.append("\n");
			ResultIITextArea.append("=== Summary Statistics of '%-Deviation 1'" +" ===" +"\n");
			double[] DEVIStat = DiffIISumStats.SummaryStats(DEVInew);
			ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax\n");

			ResultIITextArea.append(DEVIStat[0]+"\t"+DEVIStat[1]+"\t"+DEVIStat[2]+"\t"+DEVIStat[3]+"\t"+DEVIStat[4]+"\t"+DEVIStat[5]+"\n");

			//Summary statistics of the second percent deviation
			ResultIITextArea.append("\n");
			ResultIITextArea.append("=== Summary Statistics of '%-Deviation 2'" +" ===" + "\n");
			double[] DEVIIStat = DiffIISumStats.SummaryStats(DEVIInew);
			ResultIITextArea.append("Min\t25%\tMean\t50%\t75%\tMax\n");

			ResultIITextArea.append(DEVIIStat[0]+"\t"+DEVIIStat[1]+"\t"+DEVIIStat[2]+"\t"+DEVIIStat[3]+"\t"+DEVIIStat[4]+"\t"+DEVIIStat[5]+"\n");

		}

		//... display information about exceptions
		catch (MathException e)
		{
			e.printStackTrace();

		}

		DataTabbedPane.setSelectedIndex(4);
		// The error rate choice is unlocked here because the FDR and FWER options depend on the
		// less and greater counts set above.
		ErrorTypesComboBox.setEnabled(true);
	}

	//POWER ANALYSIS DIALOG **************************************************************************************************************************************
	public void PowAnalysisDialog (ActionEvent evt)
	{ 

		//Create power analysis dialog, panels, and button 
		JDialog PowAnaDialog = new JDialog(MainFrame, "Power Analysis Options"); 
		JPanel PowAnaPanel = new JPanel();
		JPanel PowAna1Panel = new JPanel();
		JPanel PowAna2Panel = new JPanel();
		JPanel PowAna3Panel = new JPanel();
		JPanel PowAna4Panel = new JPanel();
		JPanel PowAna5Panel = new JPanel();
		JPanel PowAnaButtonPanel = new JPanel();

		//Create labels
		JLabel PowerAlphaLabel = new JLabel("Alpha [0, 1]: ");
		JLabel MaxDeltaLabel = new JLabel("Maximum Expression Ratio (> 1): ");
		JLabel NoGelsLabel = new JLabel("Number of Gels (> 1): ");
		JLabel ErrorTypesLabel = new JLabel("Error Rate: ");
		JLabel PercentileLabel = new JLabel("Percentile [1, 99]: ");

		//Preset number of gels
		NoGelsTextField.setText(""+ngels);

		//Add limitations to text fields in the power analysis panel
		PowerAlphaTextField.setColumns(4);
		MaxDeltaTextField.setColumns(8);	
		NoGelsTextField.setColumns(4);
		PercentileTextField.setColumns(2);

		//Create buttons
		JButton PowAnaCancelButton = new JButton("Cancel");
		JButton PowAnaApplyButton = new JButton("Apply");
		JButton PowAnaOKButton = new JButton("OK"); 

		//Add labels and text fields to power analysis panel 1-4
		PowAna1Panel.add(PowerAlphaLabel);
		PowAna1Panel.add(PowerAlphaTextField);
		PowAna2Panel.add(MaxDeltaLabel);
		PowAna2Panel.add(MaxDeltaTextField);
		PowAna3Panel.add(NoGelsLabel);	
		PowAna3Panel.add(NoGelsTextField);	
		PowAna4Panel.add(ErrorTypesLabel);
		PowAna4Panel.add(ErrorTypesComboBox);

		//Add label and PercentileTextField to power analysis panel 5
		PowAna5Panel.add(PercentileLabel);
		PowAna5Panel.add(PercentileTextField);

		//Add panels to main power analysis panel
		PowAnaPanel.setLayout(new GridLayout (5,1));
		PowAnaPanel.add(PowAna1Panel);
		PowAnaPanel.add(PowAna2Panel);
		PowAnaPanel.add(PowAna3Panel);
		PowAnaPanel.add(PowAna4Panel);
		PowAnaPanel.add(PowAna5Panel);

		//Add additional border descriptions
		PowAna1Panel.setBorder(BorderFactory.createTitledBorder(" Select Alpha Level ")); 
		PowAna2Panel.setBorder(BorderFactory.createTitledBorder(" Select Size of Plot ")); 
		PowAna3Panel.setBorder(BorderFactory.createTitledBorder(" Select Number of Gels ")); 
		PowAna4Panel.setBorder(BorderFactory.createTitledBorder(" Select Type of Error Rate ")); 
		PowAna5Panel.setBorder(BorderFactory.createTitledBorder(" Select Percentile of Sigmas ")); 

		//Add buttons to power analysis panel
		PowAnaButtonPanel.add(PowAnaCancelButton);
		PowAnaButtonPanel.add(PowAnaApplyButton);
		PowAnaButtonPanel.add(PowAnaOKButton);

		//Prepare power analysis dialog
		PowAnaDialog.add(PowAnaPanel,BorderLayout.CENTER); 
		PowAnaDialog.add(PowAnaButtonPanel,BorderLayout.SOUTH); 
		PowAnaDialog.pack();
		PowAnaDialog.setLocationRelativeTo(MainFrame);
		// The dialog is non-modal, so the listeners below are attached before any click.
		PowAnaDialog.setVisible(true); 	

		//Set specified action for Cancel Button (PowAnaCancelButton ) 
		PowAnaCancelButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Set PowAnaDialog invisible
				PowAnaDialog.dispose();
			}
		});	

		//Set specified action for Apply Button (PowAnaApplyButton)
		PowAnaApplyButton.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent evt) { 

				//Run power analysis
				PowAnalysis(evt);
			}

		});	

		//Set specified action for OK Button (PowAnaOKButton ) 
		PowAnaOKButton.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Run power analysis and set PowAnaDialog invisible 
				PowAnalysis(evt);
				PowAnaDialog.dispose();
			}
		});	

	}

	//POWER ANALYSIS **************************************************************************************************************************************

	private void PowAnalysis  (ActionEvent evt )
	{

		//Delete old results
		PowResArrayList.clear();

		//Generate objects for descriptive statistics
		DescriptiveStatistics PowAnaDesStat = DescriptiveStatistics.newInstance();

		//Set missing headline
		int headline = 0;
		if (HeadlineYesRadioButton.isSelected()) {headline = 1;}

		//Calculate combined standard deviation for all spots
		double[] TreatmentSigmas = new double[mspots];
		double[] ControlSigmas = new double[mspots];

		Variance SampleVariance = new Variance();
		NaNRemover PowerNaNRemover = new NaNRemover();

		//Treatment and control columns depend on the internal standard, as in DiffAnalysis
		int TreatmentColumn = 2;
		int ControlColumn = 3;
		if (StandardColumnTwoRadioButton.isSelected()) {TreatmentColumn = 1;}
		if (StandardColumnThreeRadioButton.isSelected()) {TreatmentColumn = 1; ControlColumn = 2;}

		//Calculate standard deviation for all spots
		for (int j=headline;j< mspots +headline; j++)
		{

			double[] TreatmentSample = new double[ngels];
			double[] ControlSample = new double[ngels];

			for (int i = 0; i < ngels; i++){

				String TreatmentValue=StandArrayList.get(j*ncolumns+3*i+TreatmentColumn).toString();
				String ControlValue=StandArrayList.get(j*ncolumns+3*i+ControlColumn).toString();

				double TreatmentSampleValue=Double.parseDouble(TreatmentValue);
				double ControlSampleValue=Double.parseDouble(ControlValue);

				TreatmentSample[i] = TreatmentSampleValue;
				ControlSample[i] = ControlSampleValue;
			}

			double[] TreatmentSampleNew  = PowerNaNRemover.NaNRemover(TreatmentSample);
			double[] ControlSampleNew  = PowerNaNRemover.NaNRemover(ControlSample);

			// A sample standard deviation needs at least two values. Spots with fewer get NaN,
			// which is dropped from the pool below.
			if (TreatmentSampleNew.length > 1){TreatmentSigmas[j-headline] = Math.sqrt(SampleVariance.evaluate(TreatmentSampleNew));}
			if (TreatmentSampleNew.length <= 1){TreatmentSigmas[j-headline] = NaN;}

			if (ControlSampleNew.length > 1){ControlSigmas[j-headline] = Math.sqrt(SampleVariance.evaluate(ControlSampleNew));}
			if (ControlSampleNew.length <= 1){ControlSigmas[j-headline] = NaN;}
		}

		//Define combined sigmas
		double[] CombinedSigmas = new double [2*mspots];

		//Generate sigma array
		for (int j=0;j <  mspots;j++) {CombinedSigmas[j] = TreatmentSigmas[j];}
		for (int j=mspots;j < 2*mspots;j++) {CombinedSigmas[j] = ControlSigmas[j-mspots];}

		//Remove NaN´s from sigma array
		double[] CombinedSigmasNew  = PowerNaNRemover.NaNRemover(CombinedSigmas);

		//Generate combined standard dataviation
		for (int j=0;j<CombinedSigmasNew.length;j++) {PowAnaDesStat.addValue(CombinedSigmasNew[j]);}

		//Generate sigma at the chosen percentile
		double percSigma = Double.parseDouble(PercentileTextField.getText().toString());
		// DescriptiveStatistics expects a percentile above 0 and at most 100. For example, 50
		// gives the median of the pooled sigmas.
		double MeanSigmas = PowAnaDesStat.getPercentile(percSigma);

		//Set alpha	
		double alpha = Double.parseDouble(PowerAlphaTextField.getText().toString());

		//Generate new alpha based on error type chosen
		double alpha2 = 0.0;
		double less2=less;
		double greater2=greater;

		//Select error rate for power calculations
		if (ErrorTypesComboBox.getSelectedIndex() == 0) {alpha2 = alpha;}
		// The FDR choice scales alpha by the share of significant p-values from the last summary.
		// For example, 30 of 300 below 0.05 with alpha 0.05 gives 0.05*30/300 = 0.005.
		if (ErrorTypesComboBox.getSelectedIndex() == 1) {alpha2 = alpha*(less2/(less2+greater2));}
		// The FWER choice divides alpha by the number of non-missing p-values. For example,
		// 0.05/300 ≈ 0.000167.
		if (ErrorTypesComboBox.getSelectedIndex() == 2) {alpha2 = alpha/(less2+greater2);}

		//Initilaize values to calculate expression ratio 
		double xrange = Double.parseDouble(MaxDeltaTextField.getText().toString());
		// The plot covers log ratios from 0 to ln(xrange) in 49 equal steps, which makes 50
		// points. For xrange 5, ln 5 ≈ 1.6094 and the step is ≈ 0.03285. The label asks for a
		// value above 1 because ln 1 = 0 would leave no range.
		double logxrange = Math.log(xrange);
		double summand = (logxrange/49.0);
		// This maps log ratios 0..ln(xrange) onto 400 pixels. Together with the +45 offset below,
		// x runs from 45 to 445.
		double factor = (400.0/logxrange);

		//Generate delta for expression ratio
		double[] delta = new double[50];

		//Generate power for expression ratio
		double[] power = new double[50];

		//Number of gels
		double n1 = Double.parseDouble(NoGelsTextField.getText().toString());
		// Both groups are assumed to have the same number of gels, so dof = 2n-2. For example, n =
		// 5 gives 8.
		double n2 = Double.parseDouble(NoGelsTextField.getText().toString());

		//Degrees of freedom
		double dof = n1+n2-2.0;
		double t = 0.0;

		//Calculate the critical t-value
		TDistributionImpl PowerTDistribution = new TDistributionImpl(n1+n2-2.0);

		try {
			// This is the two-sided critical value: the quantile at 1 - alpha/2. For alpha 0.05
			// and 8 degrees of freedom it is ≈ 2.306. If the call fails, t stays 0.
			t = PowerTDistribution.inverseCumulativeProbability(1.0-alpha2/2.0);
		}
		catch (MathException e) {
			e.printStackTrace();
		}

		//Non-central t-distribution
		NCT PowerNCT = new NCT();

		//Calculate power...
		for (int i=0;i<50;i++)
		{

			//...define non-centrality parameter
			double nu = ((delta[i]/MeanSigmas)*Math.sqrt((n1*n2)/(n1+n2)));

			//...calculate power
			try {
				// If NCT is read as a lower-tail probability, this is the two-sided rejection
				// chance: the mass above t plus the mass below -t.
				power[i]  = 1.0-PowerNCT.NCT(t, dof, nu) +PowerNCT.NCT(-t, dof, nu);
			}
			//...display information about exceptions
			catch (MathException e) {
				e.printStackTrace();
			}

			//...redefine delta
			if (i < 49) {delta[i+1] = delta[i]+summand;}
		}

		//Display results
		String[] PowerTableHeader = {"Expression Ratio", "Power"};
		DefaultTableModel PowerTableModel = new DefaultTableModel(PowerTableHeader, 50);
		PowerTable.setModel(PowerTableModel);
		PowerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		PowerTable.getColumnModel().getColumn(0).setPreferredWidth(110);
		PowerTable.getColumnModel().getColumn(1).setPreferredWidth(110);

		((JLabel)PowerRenderer).setHorizontalAlignment(SwingConstants.RIGHT);

		//Display power in table
		int[] A = new int[50];
		int[] B = new int[50];
		double[] C = new double[4];

		// Axis labels come from grid points 0, 16, 32 and 49. exp(0) is exactly 1, so it needs no
		// rounding. For xrange 5 the labels are 1, 1.69, 2.86 and 5.0.
		C[0] = Math.exp(delta[0])*100.0/100.0;
		C[1] = Math.round(Math.exp(delta[16])*100.0)/100d;
		C[2] = Math.round(Math.exp(delta[32])*100.0)/100d;
		C[3] = Math.round(Math.exp(delta[49])*100.0)/100d;

		for (int j = 0; j < power.length; j++)
		{

			// Power 1 maps to y = 25 and power 0 to y = 425. Higher power is drawn nearer the top,
			// with a 25-pixel margin.
			int value = new Double((1.0-power[j])*400+25).intValue();
			int value2 = new Double((delta[j]*factor)+45).intValue();

			A[j] = value;
			B[j] = value2;

			//Add value to array of ArrayList 
			PowResArrayList.add(Math.exp(delta[j]));
			PowResArrayList.add(power[j]);

			//Display result in table
			double deltaPowerTable=Math.round(Math.exp(delta[j])*10000)/10000d;
			double powerPowerTable=Math.round(power[j]*10000)/10000d;				

			PowerTable.setValueAt(deltaPowerTable, j, 0 );
			PowerTable.setValueAt(powerPowerTable, j, 1 );

		}

		//Display plot	
		PowerPanel DiffPowerPanel = new PowerPanel();
		DiffPowerPanel.X = B;
		DiffPowerPanel.Y = A;
		DiffPowerPanel.Z = C;
		DiffPowerPanel.img = bi;
		// The drawn image is kept in bi so that Save Power Analysis Plot writes the latest plot.
		bi = DiffPowerPanel.drawPower();
		// Tab 5 is replaced with a new panel on each run. Tab indices 5 and 6 must stay the plot
		// and the results.
		DataTabbedPane.removeTabAt(5);
		DataTabbedPane.add	(DiffPowerPanel, 5);
		DataTabbedPane.setTitleAt(5,"Power Analysis Plot");

		DataTabbedPane.setSelectedIndex(5);
		// A newly inserted tab is enabled by default, so only the results tab at index 6 needs
		// enabling.
		DataTabbedPane.setEnabledAt(6,true);
		SaveGraphMenuItem.setEnabled(true);
		SavePowerMenuItem.setEnabled(true);

	}

	//TABLE ORDERING **************************************************************************************************************************************

	private void TableSort(ActionEvent evt)
	{

		//Sort the table after different columns
		double[] SortColumn = new double[mspots];
		// The combo index is used directly as the offset inside an 11-entry spot record, so SortBy
		// must list its entries in the same order that DiffAnalysis appends them to
		// DiffResArrayList.
		int k = SortComboBox.getSelectedIndex();
		int z = 11;

		for (int j = 0; j< mspots;j++)
		{
			String SC = DiffResArrayList.get(k+j*z).toString();
			SortColumn[j] =  Double.parseDouble(SC);
		}	

		//Create ranking class
		Ranking SortRanking = new Ranking();
		double[] RankingResult = SortRanking.Ranking(SortColumn);

		//Create descriptive statistics class
		DescriptiveStatistics DescriptiveMaximum = DescriptiveStatistics.newInstance();

		//Collect the ranks
		for (int j=0;j<RankingResult.length;j++)
		{
			DescriptiveMaximum.addValue(RankingResult[j]);
		}

		//Get the Maximum
		double u = DescriptiveMaximum.getMax();

		//Put ranks that are not numbers behind the maximum
		for (int j=0; j< mspots; j++)
		{
			// Math.abs(x) >= 0 is false only for NaN, so NaN ranks go past the current maximum in
			// turn. For example, ranks {0, 2, NaN, 1, NaN} with maximum 2 become {0, 2, 3, 1, 4}.
			if (Math.abs(RankingResult[j]) >= 0)
			{
				RankingResult[j] = RankingResult[j];
			}
			else
			{
				u++;
				RankingResult[j] = u;
			}
		}

		for (int j = 0; j< mspots; j++)
		{
			// Each spot's record is written to the table row given by its rank, so the ranks are
			// used as zero-based row numbers and must lie in 0..mspots-1. The model has only
			// mspots rows.
			int rankindex=(int)RankingResult[j];

			String SC = DiffResArrayList.get(0+j*z).toString();
			int MasterID = Integer.parseInt(SC);
			ResultTable.setValueAt(MasterID, rankindex, 0);

			SC = DiffResArrayList.get(1+j*z).toString();
			double pValue =  Double.parseDouble(SC);
			// pValue >= 0 is false for NaN, so missing p-values pass through unrounded and show as
			// NaN.
			if (pValue >= 0) {pValue=Math.round(pValue*10000)/10000d;}
			ResultTable.setValueAt(pValue, rankindex, 1);

			SC = DiffResArrayList.get(2+j*z).toString();
			double pValueFDR =  Double.parseDouble(SC);
			if (pValueFDR >= 0) { pValueFDR=Math.round(pValueFDR*10000)/10000d;}
			ResultTable.setValueAt(pValueFDR, rankindex, 2);

			SC = DiffResArrayList.get(3+j*z).toString();
			double pValueFWER =  Double.parseDouble(SC);		
			if (pValueFWER >= 0) {pValueFWER=Math.round(pValueFWER*10000)/10000d;}
			ResultTable.setValueAt(pValueFWER, rankindex, 3);

			SC = DiffResArrayList.get(4+j*z).toString();
			double lower =  Double.parseDouble(SC);	
			// This test holds for every value except NaN, so only real numbers are rounded to two
			// decimals.
			if (Math.abs(lower) >= 0) {lower =Math.round(lower*100)/100d;}

			ResultTable.setValueAt(lower, rankindex, 4);

			SC = DiffResArrayList.get(5+j*z).toString();
			double foldchange =  Double.parseDouble(SC);	
			if (Math.abs(foldchange) >= 0) {foldchange = Math.round(foldchange*100)/100d;}
			ResultTable.setValueAt(foldchange, rankindex, 5);

			SC = DiffResArrayList.get(6+j*z).toString();
			double upper =  Double.parseDouble(SC);	
			if (Math.abs(upper) >= 0) {upper = Math.round(upper*100)/100d;}
			ResultTable.setValueAt(upper, rankindex, 6);

			SC = DiffResArrayList.get(7+j*z).toString();
			int size =  Integer.parseInt(SC);	
			ResultTable.setValueAt(size, rankindex, 7);

			SC = DiffResArrayList.get(8+j*z).toString();
			double var1 =  Double.parseDouble(SC);	
			if (Math.abs(var1) >= 0) {var1 =Math.round(var1*100)/100d;}

			ResultTable.setValueAt(var1, rankindex, 8);

			SC = DiffResArrayList.get(9+j*z).toString();
			double var2 =  Double.parseDouble(SC);	
			if (Math.abs(var2) >= 0) {var2 = Math.round(var2*100)/100d;}
			ResultTable.setValueAt(var2, rankindex, 9);

			SC = DiffResArrayList.get(10+j*z).toString();
			// The rank is stored as an int. Parsing it as a double and casting back gives the same
			// whole number.
			double rank =  Double.parseDouble(SC);
			ResultTable.setValueAt((int)rank, rankindex, 10);
		}

	}

	//MAIN FRAME **************************************************************************************************************************************
	public void createAndShowGUI()
	{
		//Add menues to MainManuBar
		FileMenu.add(OpenMenuItem);
		FileMenu.add(SaveMenuItem);
		FileMenu.add(SaveGraphMenuItem);
		FileMenu.add(SavePowerMenuItem);
		// Save, analysis and sort items start disabled until the data or results they read exist.
		SaveMenuItem.setEnabled(false);
		SaveGraphMenuItem.setEnabled(false);
		SavePowerMenuItem.setEnabled(false);
		FileMenu.addSeparator();
		FileMenu.add(ExitMenuItem);
		StatMenu.add(DiffMenuItem);
		StatMenu.add(DiffIIMenuItem);
		DiffMenuItem.setEnabled(false);
		DiffIIMenuItem.setEnabled(false);
		StatMenu.add(PowerMenuItem);
		PowerMenuItem.setEnabled(false);
		TableMenu.add(SortMenuItem);
		SortMenuItem.setEnabled(false);
		HelpMenu.add(HtmlMenuItem);
		HelpMenu.add(AboutMenuItem);
		MainMenuBar.add(FileMenu);
		MainMenuBar.add(StatMenu);
		MainMenuBar.add(TableMenu);
		MainMenuBar.add(HelpMenu);

		//Add scroll panes
		DataTabbedPane.add("Calibrated Data", CalibScrollPane);
		DataTabbedPane.add("Log Data", LogScrollPane);
		DataTabbedPane.add("Log Standardized Data", StandScrollPane);
		DataTabbedPane.add("Differential Analysis Results I", ResultScrollPane);
		DataTabbedPane.add("Differential Analysis Results II", ResultIIScrollPane);
		DataTabbedPane.setEnabledAt(0,false);
		DataTabbedPane.setEnabledAt(1,false);
		DataTabbedPane.setEnabledAt(2,false);
		DataTabbedPane.setEnabledAt(3,false);
		DataTabbedPane.setEnabledAt(4,false);
		ErrorTypesComboBox.setEnabled(false);

		//Add power plot panel
		PowerPanel PowerPanelOne = new PowerPanel();
		DataTabbedPane.add("Power Analysis Plot", PowerPanelOne);
		DataTabbedPane.setEnabledAt(5, false);


		DataTabbedPane.add("Power Analysis Results", PowerScrollPane);
		DataTabbedPane.setEnabledAt(6, false);		
		//Add information panel to the main frame
		InfoBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		InfoBarPanel.add(InfoBarLabel);
		InfoBarPanel.add(FileBarLabel);

		//Show MainFrame
		MainFrame.setSize(800, 600);
		MainFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		MainFrame.add(MainMenuBar, BorderLayout.PAGE_START);
		MainFrame.add(InfoBarPanel,BorderLayout.SOUTH);
		MainFrame.add(DataTabbedPane,BorderLayout.CENTER);
		MainFrame.setVisible(true);

		//Set specified action for Open File
		OpenMenuItem.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Consider a complete new calculation that´s why we delete old arrays
				CalibArrayList.clear();
				LogArrayList.clear();
				StandArrayList.clear();
				DiffResArrayList.clear();
				PowResArrayList.clear();

				//Use method
				OpenFile(evt) ;
			}
		});

		//Set specified action for Save File
		SaveMenuItem.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 		

				//Use method
				SaveFile(evt);
			}
		});	

		//Set specified action for Save Power Analysis Plot
		SaveGraphMenuItem.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 		

				//Use method
				new SavePowerPlot(bi);
			}
		});	

		//Set specified action for Save Power Analysis Results
		SavePowerMenuItem.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 		

				//Use method
				new SavePowerResults(PowResArrayList);
			}
		});	

		//Set specified action for Exit
		ExitMenuItem.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 	

				MainFrame.setVisible(false);

			}
		});	

		//Runs differential analysis
		DiffMenuItem.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 
				// ngels stays 0 until data has been loaded, so it serves as the "no data" check.
				if (ngels == 0)
				{
					JOptionPane.showMessageDialog(MainFrame,"No data available!","Information",JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{
					DiffAnalysisDialog (evt);
				}

			}
		});	

		//Runs differential analysis II
		DiffIIMenuItem.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				if (ngels == 0)
				{
					JOptionPane.showMessageDialog(MainFrame,"No data available!","Information",JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{
					DiffIIAnalysis (evt);
					DataTabbedPane.setEnabledAt(4,true);
				}
			}
		});	

		//Runs power analysis
		PowerMenuItem.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				if (ngels == 0)
				{
					JOptionPane.showMessageDialog(MainFrame,"No data available!","Information",JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{
					PowAnalysisDialog (evt);
				}
			}

		});	

		SortMenuItem.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 

				//Define sort dialoge, panels, and buttons
				final JDialog SortDialog = new JDialog(MainFrame, "Sort Options");
				JPanel SortComboPanel = new JPanel();
				JPanel SortButtonPanel = new JPanel();
				JButton SortCancelButton = new JButton("Cancel");
				JButton SortApplyButton = new JButton("Apply");
				JButton SortOkButton = new JButton("OK");

				//Set button layout
				SortButtonPanel.setLayout(new FlowLayout());
				SortButtonPanel.add(SortCancelButton);
				SortButtonPanel.add(SortApplyButton);
				SortButtonPanel.add(SortOkButton);
				SortComboPanel.setBorder(BorderFactory.createTitledBorder(" Sort by... ")); 
				SortComboPanel.add(SortComboBox);
				SortDialog.add(SortComboPanel, BorderLayout.NORTH);
				SortDialog.add(SortButtonPanel, BorderLayout.SOUTH);
				SortDialog.pack();
				SortDialog.setLocationRelativeTo(MainFrame);

				// The dialog is built before this check, but it is shown only when data is loaded.
				if (ngels == 0)
				{
					JOptionPane.showMessageDialog(MainFrame,"No data available!","Information",JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{
					SortDialog.setVisible(true);
				}

				//Set specified action for Cancel Button (SortCancelButton) 
				SortCancelButton.addActionListener(new ActionListener () { 
					public void actionPerformed(ActionEvent evt) { 

						//Set SortDialog invisible
						SortDialog.dispose();
					}
				});	

				//Set specified action for Apply Button (SortApplyButton) 
				SortApplyButton.addActionListener(new ActionListener () { 
					public void actionPerformed(ActionEvent evt) { 

						//Use method
						TableSort (evt);
					}
				});	

				//Set specified action for OK Button (SortOkButton ) 
				SortOkButton.addActionListener(new ActionListener () { 
					public void actionPerformed(ActionEvent evt) { 

						//Set SortDialog invisible
						SortDialog.dispose();

						//Use method
						TableSort(evt) ;
					}
				});	

			}
		});	

		//set specified action for About Button 
		AboutMenuItem.addActionListener(new ActionListener () { 
			public void actionPerformed(ActionEvent evt) { 	

				new AboutDialog(MainFrame);

			}
		});	 

		//set specified action for HTML Button 
		HtmlMenuItem.addActionListener(new ActionListener ()
		{ 
			public void actionPerformed(ActionEvent evt) 
			{ 	

				//Open HTML help document 
				String helpdocu = StatDigeAnaFrame.class.getResource("Documentation/index.html").toString();


				BrowserControl.displayURL(helpdocu); 

			}
		});	 
	}//End of method

	//**************************************************************************************************************************************
	//MAIN ROUTINE

	public static void main(String[] args) 
	{
		try {
			// If the system look and feel cannot be set, the exception is ignored and Swing's
			// default look stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
		}

		StatDigeAnaFrame MainMain = new StatDigeAnaFrame();
	}

}//End of class StatDigeAnaFrame
