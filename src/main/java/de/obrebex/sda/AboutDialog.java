/*
 * Pops up a modal information box over the given frame when constructed; the object keeps no
 * state.
 */
package de.obrebex.sda;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class AboutDialog {
  
  /** Creates a new instance of AboutDialog */
  public AboutDialog(JFrame x) {
     // The call blocks until the user closes the box, so the constructor returns only after that.
     JOptionPane.showMessageDialog( x, "mpc Statistical DIGE Anlayzer 1.0 Beta\n\nApril 2007\nAuthor: Alex Sample\nExample Proteomics Lab\nExample University\n\nmodified by: Jordan Example and Casey Placeholder\nJanuary 2010\n",
                                 "Information", JOptionPane.INFORMATION_MESSAGE );
  }
      
}
