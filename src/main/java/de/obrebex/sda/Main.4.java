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

/**
 * Main window state shared by the analysis dialogs: the loaded data lists, the gel and spot
 * counts, and the option widgets, which keep their state between dialog openings.
 */
@SuppressWarnings("serial")
public class Main {

	JFrame sdaFrame = new JFrame("mpc Statistical DIGE Analyzer 1.0 BETA");

	JMenuItem saveDiffIMenuItem = new JMenuItem("Save Differential Analysis I");
	JMenuItem diffIIMenuItem = new JMenuItem("Differential Analysis II");
	JMenuItem pcaMenuItem = new JMenuItem("Principal Component Plot");
	JMenuItem sortMenuItem = new JMenuItem("Sort Differential Analysis I Table");

	JTabbedPane centerTabbedPane = new JTabbedPane();

	JTable DiffITable = new JTable();
	TableCellRenderer DiffITableRenderer = DiffITable.getDefaultRenderer(String.class);

	ArrayList calibDataMArrayList = new ArrayList();
	ArrayList standDataMArrayList = new ArrayList();
	ArrayList logDataMArrayList = new ArrayList();
	/**
	 * Holds 12 values per spot in table column order, unrounded and with NaN kept. Callers clear
	 * it before each run, since DiffIMin only appends.
	 */
	ArrayList diffResultsArrayList = new ArrayList();

	int ngels = 0;
	int ntreat = 0;
	int ncontr = 0;
	int mspots = 0;
	int ncolumns = 0;
	int excludeapplied = 0;

	JTextField SplitTextField = new JTextField("2");
	JTextField ConfIntTextField = new JTextField("0.95");
	JRadioButton independentRadioButton = new JRadioButton("Groups are independent");
	JRadioButton dependentRadioButton = new JRadioButton("Groups are dependent");
	JRadioButton FoldChangeTrCoRadioButton = new JRadioButton("Treatment / Control");
	JRadioButton FoldChangeCoTrRadioButton = new JRadioButton("Control / Treatment");
	JProgressBar sdaProgressBar = new JProgressBar(0, 100);

	/** # differential analysis I table options dialog **/

	public void DiffISatOptions(ActionEvent evt) {

		// create dialog itself, a main panel and a button panel
		final JDialog DiffISatDialog = new JDialog(sdaFrame, "Differential Analysis I Options");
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
		// The dialog is not modal, so this returns at once and the listeners below are attached
		// while it is showing.
		DiffISatDialog.setVisible(true);

		// Cancel button action listener
		DiffISatCancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DiffISatDialog.setVisible(false);
			}
		});

		// Apply button action listener
		DiffISatApplyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Cleared first, so the rerun does not append after the previous results.
				diffResultsArrayList.clear();
				DiffISat(evt);
			}
		});

		// OK button action listener
		DiffISatOKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				diffResultsArrayList.clear();
				DiffISat(evt);
				DiffISatDialog.setVisible(false);
			}
		});
	}

	/** # internal differential analysis I method **/

	public void DiffIMin(ActionEvent evt) {

		// initialize progress bar
		sdaProgressBar.setValue(0);
		sdaProgressBar.setString("Calculating");
		// Painting directly makes the new text show before the long loop below, which runs on the
		// calling thread.
		sdaProgressBar.paint(sdaProgressBar.getGraphics());
		sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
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
		double[] deviationTreatment = new double[mspots];
		double[] deviationControl = new double[mspots];
		double[] rankpValue = new double[mspots];

		// create helper instances
		NaNRemover sdaNaNRemover = new NaNRemover();
		TTestImpl sdaTTest = new TTestImpl();
		Variance sdaSigma = new Variance();
		Mean sdaMean = new Mean();
		ConfidenceInterval sdaConfidenceInterval = new ConfidenceInterval();
		OrderStatistics sdaOrderStatistics = new OrderStatistics();
		multTest sdamultTest = new multTest();
		double[] ConfInt = new double[3];
		// Both groups use ngels columns each, so ngels is both counts.
		ntreat = ngels;
		ncontr = ngels;
		double j;
		int i;

		// calculate deviations, Student's t-tests and confidence intervals per spot
		for (j = 0; j < mspots; j++) {
			// calibDataMArrayList is row-major with ncolumns entries per spot, and the spot ID is
			// the first one.
			masterSpotID[(int) j] = Double.parseDouble(calibDataMArrayList.get((int) j * ncolumns).toString());
			double[] treatment = new double[ngels];
			double[] treatmentStand = new double[ngels];
			double[] control = new double[ngels];
			double[] controlStand = new double[ngels];
			for (i = 0; i < ngels; i++) {
				// Each row of the log and standardized lists has 3*ngels+1 entries: one leading
				// entry, then a triple per gel with treatment at +1 and control at +2. For
				// example, with ngels=4, spot 2 and gel 1 read treatment at 2*13+4=30 and control
				// at 31.
				treatment[i] = Double.parseDouble(
						logDataMArrayList.get((int) j * (3 * ngels + 1) + (3 * i + 1)).toString());
				treatmentStand[i] = Double.parseDouble(
						standDataMArrayList.get((int) j * (3 * ngels + 1) + (3 * i + 1)).toString());
				control[i] = Double.parseDouble(
						logDataMArrayList.get((int) j * (3 * ngels + 1) + (3 * i + 2)).toString());
				controlStand[i] = Double.parseDouble(
						standDataMArrayList.get((int) j * (3 * ngels + 1) + (3 * i + 2)).toString());
			}
			double[] treatmentNew = sdaNaNRemover.NaNRemover(treatment);
			double[] treatmentStandNew = sdaNaNRemover.NaNRemover(treatmentStand);
			double[] controlNew = sdaNaNRemover.NaNRemover(control);
			double[] controlStandNew = sdaNaNRemover.NaNRemover(controlStand);
			// The sample size is the treatment count after NaN removal. It is also written into
			// the control column.
			sampleSize[(int) j] = treatmentNew.length;
			// Percent coefficient of variation on the standardized values, using the
			// bias-corrected variance. For example, {9, 11} gives 100*sqrt(2)/10, about 14.1. It
			// needs at least two values.
			if (sampleSize[(int) j] > 1)
				deviationTreatment[(int) j] = 100 * Math.sqrt(sdaSigma.evaluate(treatmentStandNew))
						/ sdaMean.evaluate(treatmentStandNew);
			else
				deviationTreatment[(int) j] = Double.NaN;
			if (sampleSize[(int) j] > 1)
				deviationControl[(int) j] = 100 * Math.sqrt(sdaSigma.evaluate(controlStandNew))
						/ sdaMean.evaluate(controlStandNew);
			else
				deviationControl[(int) j] = Double.NaN;
			try {
				if ((int) sampleSize[(int) j] > 1) {
					if (independentRadioButton.isSelected()) {
						// Independent tests and their intervals use log data. The paired intervals
						// below use the standardized data instead.
						pValue[(int) j] = sdaTTest.tTest(treatmentNew, controlNew);
						if (FoldChangeTrCoRadioButton.isSelected()) {
							ConfInt = sdaConfidenceInterval.ConfidenceIntervalIndependentII(treatmentNew,
									controlNew, Double.parseDouble(ConfIntTextField.getText()));
						}
						if (FoldChangeCoTrRadioButton.isSelected()) {
							ConfInt = sdaConfidenceInterval.ConfidenceIntervalIndependentII(controlNew,
									treatmentNew, Double.parseDouble(ConfIntTextField.getText()));
						}
					}
					if (dependentRadioButton.isSelected()) {
						pValue[(int) j] = sdaTTest.pairedTTest(treatmentNew, controlNew);
						if (FoldChangeTrCoRadioButton.isSelected()) {
							ConfInt = sdaConfidenceInterval.ConfidenceIntervalPaired(treatmentStandNew,
									controlStandNew, Double.parseDouble(ConfIntTextField.getText()));
						}
						if (FoldChangeCoTrRadioButton.isSelected()) {
							ConfInt = sdaConfidenceInterval.ConfidenceIntervalPaired(controlStandNew,
									treatmentStandNew, Double.parseDouble(ConfIntTextField.getText()));
						}
					}
					lowerBound[(int) j] = ConfInt[0];
					foldChange[(int) j] = ConfInt[1];
					upperBound[(int) j] = ConfInt[2];
				} else {
					pValue[(int) j] = Double.NaN;
					lowerBound[(int) j] = Double.NaN;
					foldChange[(int) j] = Double.NaN;
					upperBound[(int) j] = Double.NaN;
				}
			} catch (MathException e) {
				e.printStackTrace();
			}
		}

		// update progress bar
		sdaProgressBar.setValue(66);
		sdaProgressBar.paint(sdaProgressBar.getGraphics());

		// apply multiple test-corrections and create final results table
		pValueFDR = sdamultTest.FDR(pValue);
		pValueFWER = sdamultTest.FWER(pValue);
		rankpValue = sdaOrderStatistics.RankingWithNaN(pValue);
		DefaultTableModel DiffITableModel = new DefaultTableModel(DiffITableHeader, mspots);
		DiffITable.setModel(DiffITableModel);
		DiffITable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (i = 0; i < 12; i++)
			DiffITable.getColumnModel().getColumn(i).setPreferredWidth(110);
		((JLabel) DiffITableRenderer).setHorizontalAlignment(SwingConstants.RIGHT);
		for (j = 0; j < mspots; j++) {
			// A negative rank becomes NaN. Other ranks shift to start at 1. A NaN rank casts to 0
			// and stays NaN after adding 1.
			if ((int) rankpValue[(int) j] >= 0)
				rankpValue[(int) j] = rankpValue[(int) j] + 1;
			else
				rankpValue[(int) j] = Double.NaN;
			DiffITable.setValueAt((int) masterSpotID[(int) j], (int) j, 0);
			// The check skips NaN and zero, leaving the cell empty. Rounding keeps three decimals,
			// so 0.04567 shows as 0.046.
			if (pValue[(int) j] > 0)
				DiffITable.setValueAt(Math.round(pValue[(int) j] * 1000) / 1000.0, (int) j, 1);
			if (pValueFDR[(int) j] > 0)
				DiffITable.setValueAt(Math.round(pValueFDR[(int) j] * 1000) / 1000.0, (int) j, 2);
			if (pValueFWER[(int) j] > 0)
				DiffITable.setValueAt(Math.round(pValueFWER[(int) j] * 1000) / 1000.0, (int) j, 3);
			// Math.abs(x) >= 0 is false only for NaN, so NaN bounds leave the cell empty. Values
			// keep two decimals.
			if (Math.abs(lowerBound[(int) j]) >= 0)
				DiffITable.setValueAt(Math.round(lowerBound[(int) j] * 100) / 100.0, (int) j, 4);
			if (Math.abs(foldChange[(int) j]) >= 0)
				DiffITable.setValueAt(Math.round(foldChange[(int) j] * 100) / 100.0, (int) j, 5);
			if (Math.abs(upperBound[(int) j]) >= 0)
				DiffITable.setValueAt(Math.round(upperBound[(int) j] * 100) / 100.0, (int) j, 6);
			DiffITable.setValueAt((int) sampleSize[(int) j], (int) j, 7);
			DiffITable.setValueAt((int) sampleSize[(int) j], (int) j, 8);
			// Deviations are shown only when they were computed, rounded to one decimal.
			if ((int) sampleSize[(int) j] > 1)
				DiffITable.setValueAt(Math.round(deviationTreatment[(int) j] * 10) / 10.0, (int) j, 9);
			if ((int) sampleSize[(int) j] > 1)
				DiffITable.setValueAt(Math.round(deviationControl[(int) j] * 10) / 10.0, (int) j, 10);
			if ((int) rankpValue[(int) j] > 0)
				DiffITable.setValueAt((int) rankpValue[(int) j], (int) j, 11);
			// Raw values go here in the same order as the 12 header columns.
			diffResultsArrayList.add(masterSpotID[(int) j]);
			diffResultsArrayList.add(pValue[(int) j]);
			diffResultsArrayList.add(pValueFDR[(int) j]);
			diffResultsArrayList.add(pValueFWER[(int) j]);
			diffResultsArrayList.add(lowerBound[(int) j]);
			diffResultsArrayList.add(foldChange[(int) j]);
			diffResultsArrayList.add(upperBound[(int) j]);
			diffResultsArrayList.add(sampleSize[(int) j]);
			diffResultsArrayList.add(sampleSize[(int) j]);
			diffResultsArrayList.add(deviationTreatment[(int) j]);
			diffResultsArrayList.add(deviationControl[(int) j]);
			diffResultsArrayList.add(rankpValue[(int) j]);
		}

		// enable menu items, enable and select center tab
		saveDiffIMenuItem.setEnabled(true);
		diffIIMenuItem.setEnabled(true);
		pcaMenuItem.setEnabled(true);
		sortMenuItem.setEnabled(true);
		// The results tab must be at index 4.
		centerTabbedPane.setEnabledAt(4, true);
		centerTabbedPane.setSelectedIndex(4);

		// reset cursor and update progress bar
		sdaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		sdaProgressBar.setValue(100);
		sdaProgressBar.setString("Ready");
		sdaProgressBar.paint(sdaProgressBar.getGraphics());

	}
}
