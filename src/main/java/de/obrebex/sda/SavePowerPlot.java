package de.obrebex.sda;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SavePowerPlot {
	public SavePowerPlot(BufferedImage image){
		
		 
		  // Only an approved dialog saves the plot.
		  JFileChooser SaveFileChooser = new JFileChooser();
		  if (SaveFileChooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return;
		  File Ergs = SaveFileChooser.getSelectedFile();
		  // dialog was cancelled
		  if (Ergs == null) return;
						
		boolean created = false;
		try {
			created = Ergs.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}			
		
		String fileName = Ergs.toString();
		boolean written = false;
				 try {
					 File outputfile = new File(fileName);
					 // The format follows the file name's ending, in either case.
					 String ending = fileName.toLowerCase();
					 if (ending.endsWith("jpg")) written = ImageIO.write(image, "jpg", outputfile);
					 if (ending.endsWith("png")) written = ImageIO.write(image, "png", outputfile);
					 if (ending.endsWith("bmp")) written = ImageIO.write(image, "bmp", outputfile);
					 if (ending.endsWith("gif")) written = ImageIO.write(image, "gif", outputfile);
				 } catch (IOException e) {}
		// Any other ending, or a failed write, leaves no new empty file and is reported.
		if (!written) {
			if (created) Ergs.delete();
			JOptionPane.showMessageDialog(null, "The plot could not be saved as " + fileName + " (png, jpg, bmp or gif).");
		}
	}
}
