/*
 * Lets the user pick a file in a Swing save dialog and writes a flat list into it as tab-separated
 * text: one header line, then one line per record. The list is read row by row: twelve consecutive
 * elements form one differential result row, and three form one power result row, each written
 * with toString. Cancelling the dialog writes nothing, and I/O errors are printed, not passed to
 * the caller.
 */
package de.obrebex.sda;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;

/**
 * The class handling the functionaliy of saving the results to a TXT File.
 *
 */
public class SaveTable {

	/**
	 * Writes x as twelve columns per row. The row count is size / 12 in integer division, so for
	 * 25 elements two rows are written and the last element is ignored.
	 */
	public void SaveDiffITable(ArrayList x) {

		JFileChooser SaveFileChooser = new JFileChooser();
		if (SaveFileChooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return;

		File Ergs = SaveFileChooser.getSelectedFile();

		// nothing selected (dialog cancelled)
		if (Ergs == null) {
			return;
		}

		try {
			// Returns false without error when the file already exists; the FileWriter below then
			// truncates it, so a chosen existing file is overwritten.
			Ergs.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			BufferedWriter br = new BufferedWriter(new FileWriter(Ergs));

			int k = 12;

			double nlines = x.size() / k;

			br.write("MasterSpotID");
			br.write("\t");
			br.write("p-Value");
			br.write("\t");
			br.write("p-ValueFDR");
			br.write("\t");
			br.write("p-ValueFWER");
			br.write("\t");
			br.write("LowerBound");
			br.write("\t");
			br.write("FoldChange");
			br.write("\t");
			br.write("UpperBound");
			br.write("\t");
			br.write("SampleSizeTreatment");
			br.write("\t");
			br.write("SampleSizeControl");
			br.write("\t");
			br.write("%-DeviationTreatment");
			br.write("\t");
			br.write("%-DeviationControl");
			br.write("\t");
			br.write("Rank(p-Value)");
			br.newLine();

			for (int j = 0; j < nlines; j++) {
				// Column c of row j sits at index j * 12 + c, so row 1 starts at index 12.
				br.write(x.get(j * k + 0).toString());
				br.write("\t");
				br.write(x.get(j * k + 1).toString());
				br.write("\t");
				br.write(x.get(j * k + 2).toString());
				br.write("\t");
				br.write(x.get(j * k + 3).toString());
				br.write("\t");
				br.write(x.get(j * k + 4).toString());
				br.write("\t");
				br.write(x.get(j * k + 5).toString());
				br.write("\t");
				br.write(x.get(j * k + 6).toString());
				br.write("\t");
				br.write(x.get(j * k + 7).toString());
				br.write("\t");
				br.write(x.get(j * k + 8).toString());
				br.write("\t");
				br.write(x.get(j * k + 9).toString());
				br.write("\t");
				br.write(x.get(j * k + 10).toString());
				br.write("\t");
				br.write(x.get(j * k + 11).toString());
				br.newLine();
			}

			br.close();

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow with three columns per row, an expression change and two power values, with rows =
	 * size / 3 rounded down.
	 */
	public void SavePowerResults(ArrayList x) {
		JFileChooser SaveFileChooser = new JFileChooser();
		if (SaveFileChooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return;

		File Ergs = SaveFileChooser.getSelectedFile();

		// nothing selected (dialog cancelled)
		if (Ergs == null) {
			return;
		}

		try {
			Ergs.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			BufferedWriter br = new BufferedWriter(new FileWriter(Ergs));

			double nlines = x.size() / 3;

			br.write("ExpressionChange");
			br.write("\t");
			br.write("Power 1");
			br.write("\t");
			br.write("Power 2");
			br.newLine();

			for (int j = 0; j < nlines; j++) {

				br.write(x.get(j * 3 + 0).toString());
				br.write("\t");
				br.write(x.get(j * 3 + 1).toString());
				br.write("\t");
				br.write(x.get(j * 3 + 2).toString());
				br.newLine();

			}

			br.close();

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
