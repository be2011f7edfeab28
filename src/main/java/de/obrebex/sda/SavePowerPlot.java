package de.obrebex.sda;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

public class SavePowerPlot {
	public SavePowerPlot(BufferedImage image){
		
		 
		  // The dialog result is not checked, so only a null selection aborts the save.
		  JFileChooser SaveFileChooser = new JFileChooser();
		  SaveFileChooser.showSaveDialog(null);
		  File Ergs = SaveFileChooser.getSelectedFile();
		  // dialog was cancelled
		  if (Ergs == null) return;
						
		try {
			Ergs.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}			
		
		String fileName = Ergs.toString();
				 try {
					 File outputfile = new File(fileName);
					 // The format follows the file name's ending and the check is case-sensitive.
					 // Any other ending writes no image, and write failures are ignored.
					 if (fileName.endsWith("jpg")) ImageIO.write(image, "jpg", outputfile);
					 if (fileName.endsWith("png")) ImageIO.write(image, "png", outputfile);
					 if (fileName.endsWith("bmp")) ImageIO.write(image, "bmp", outputfile);
					 if (fileName.endsWith("gif")) ImageIO.write(image, "gif", outputfile);
				 } catch (IOException e) {}
	}
}
