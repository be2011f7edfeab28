/*
 * Renders two polylines over a fixed grid onto the image in img, which must be assigned before
 * drawPower runs, with a parameter caption read from prms; paint then copies the image to the
 * component.
 */
package de.obrebex.sda;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;


public class PowerPanel extends JComponent {
	public BufferedImage img;
	
	int[] X = {0,0,0,0};
	int[] Y = {0,0,0,0};
	int[] X2 = {0,0,0,0};
	int[] Y2 = {0,0,0,0};
	/**
	 * Labels for the four vertical grid positions x = 46, 178, 311 and 445.
	 */
	double[] Z = {0,1,2,3};
	double[] prms = {0,0,0,0,0,0,0,0};
	Color ColA = Color.BLUE;
	Color ColB = Color.RED;
	
	public BufferedImage drawPower(){
		Graphics2D g2 = img.createGraphics();		
		Font MyFont = new Font("Tahoma", Font.PLAIN, 11);
		g2.setFont(MyFont);
		
			 g2.setColor(Color.WHITE);
			 g2.fillRect(0, 0, 500, 550);
			 g2.setColor(Color.GRAY);
			 g2.drawRect(45,25,40,16);
			 g2.drawRect(355,409,90,16);
			 g2.drawLine(46,25, 445,25);
			 g2.drawLine(46,125, 445,125);
			 g2.drawLine(46,225, 445,225);
			 g2.drawLine(46,325, 445,325);
			 g2.drawLine(178,25, 178,425);
			 g2.drawLine(311,25, 311,425);
			 g2.drawLine(445,25, 445,425);
		
			 g2.setColor(Color.BLACK);
			 g2.drawString("0.00",20,425);
			 g2.drawString("0.25",20,325);
			 g2.drawString("0.50",20,225);
			 // The tick labels put power 0 at y = 425 and 1 at y = 25, so a point of power p
			 // belongs at y = 425 - 400p, e.g. 0.5 at 225.
			 g2.drawString("0.75",20,125);
			 g2.drawString("1.00",20,25);
		
			 g2.drawString(""+Z[0],46,440);
			 g2.drawString(""+Z[1],178,440);
			 g2.drawString(""+Z[2],311,440);
			 g2.drawString(""+Z[3],445,440);
		
		String rate = "";
		// Codes 0, 1 and 2 in prms[1] choose the error-rate name; any other value leaves it empty.
		if(prms[1]==0) rate="none";
		if(prms[1]==1) rate="FDR";
		if(prms[1]==2) rate="FWER";
			 g2.drawString("alpha = "+prms[0]
			               +", error rate = "+rate
			               +", n1 = "+(int)prms[2]
			               +", n2 = "+(int)prms[3]
                           ,20,480);
			 g2.drawString("sigma1 = "+prms[4]
			               +", sigma2 = "+prms[5]
			               +", percentile1 = "+(int)prms[6]
			               +", percentile2 = "+(int)prms[7]
			               ,20,500);
			 
			 g2.drawLine(45,25, 45,425);
			 g2.drawLine(45,425, 445,425);
			 
			 g2.drawString("Power",50,37);
			 g2.drawString("Expression Ratio = exp(delta) ",360,421);

			 g2.setColor(ColA);	  	 
			 // X and Y already hold pixel positions, drawn as connected segments; Y and Y2 need at
			 // least as many entries as X and X2.
			 for (int i=0; i<X.length-1;i++) g2.drawLine(X[i],Y[i],X[i+1],Y[i+1]);
			 g2.setColor(ColB);	  	 
			 for (int i=0; i<X2.length-1;i++) g2.drawLine(X2[i],Y2[i],X2[i+1],Y2[i+1]);
		 
		return img;
	}

	public void paint(Graphics g) {
		   super.paintComponent(g);
		   g.drawImage(img, 0, 0, this);
		}
	
}
