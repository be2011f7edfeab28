/*
 * Asks the user for a file and writes results as a two-column tab-separated table under an
 * ExpressionChange and Power header.
 */
package de.obrebex.sda;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;

public class SavePowerResults {
	
	public SavePowerResults(ArrayList results){
		
		 
						    
		  JFileChooser SaveFileChooser = new JFileChooser();
		  if (SaveFileChooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return;
		  File Ergs = SaveFileChooser.getSelectedFile();
		  // dialog was cancelled
		  if (Ergs == null) return;
				
		
		try {
			Ergs.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}			
		
		try {
			 
			// FileWriter replaces any existing content of the chosen file.
			BufferedWriter br = new BufferedWriter(new FileWriter(Ergs));
			// Entries are taken in pairs, change then power; integer division drops an odd
			// trailing entry, so 5 entries give 2 lines.
			double nlines = (results.size()/2);
			br.write("ExpressionChange");
			br.write("\t");
			br.write("Power");
			br.newLine();
			
			for (int j=0;j<nlines;j++){
				br.write(results.get(j*2+0).toString());
				br.write("\t");
				br.write(results.get(j*2+1).toString());
				br.newLine();
			}
			br.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
