/*
 * Renders a point scatter onto the image in img, which must be assigned before drawPComps runs;
 * paint copies that image to the component.
 */
package de.obrebex.sda;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;


public class PCAPanel extends JComponent {
	public BufferedImage img;
	
	/**
	 * Pixel positions of the points; Y needs at least as many entries as X, since the loop walks
	 * X's length.
	 */
	int[] X = {0,0,0,0};
	int[] Y = {0,0,0,0};
	int n = 0;
	int number = 0;
	Color ColA = Color.BLUE;
	Color ColB = Color.RED;
	
	public BufferedImage drawPComps(){
		Graphics2D g2 = img.createGraphics();		
		Font MyFont = new Font("Tahoma", Font.PLAIN, 11);
		g2.setFont(MyFont);
		
			 g2.setColor(Color.WHITE);
			 g2.fillRect(0, 0, 500, 500);
			 g2.setColor(Color.GRAY);
			 g2.drawRect(45,25,90,16);
			 g2.drawRect(355,409,90,16);
			 g2.drawLine(46,25, 445,25);
			 g2.drawLine(445,25, 445,425);
		
			 g2.setColor(Color.BLACK);
			 g2.drawLine(45,25, 45,425);
			 g2.drawLine(45,425, 445,425);
			 
			 g2.drawString("2nd Component",50,37);
			 g2.drawString("1st Component",360,421);

		for(int i = 0; i< X.length;i++){
			// The first n points are filled squares in ColA, the rest outlined in ColB, each
			// labelled with its 1-based index.
			if (i<n) {
				g2.setColor(ColA);
				g2.fillRect(X[i],Y[i], 5, 5);
				g2.drawString(""+(i+1), X[i]+5, Y[i]);
			}
			if (i>=n) {
				g2.setColor(ColB);
				g2.drawRect(X[i],Y[i], 5, 5);
				g2.drawString(""+(i+1), X[i]+5, Y[i]);
			}
		}
		
			 g2.setColor(Color.BLACK);
		g2.drawString("PCA was based on "+number+" complete rows in the data set.", 45,480);
			
		return img;
	}

	public void paint(Graphics g) {
		   super.paintComponent(g);
		   g.drawImage(img, 0, 0, this);
		}
	
}
