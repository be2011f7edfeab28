package de.obrebex.sda;

import java.awt.Desktop;
import java.net.URI;

/**
 *
 * Class for showing a URL in the user's web browser
 */
public class BrowserControl {

    /** Opens url in the web browser: through the desktop where it can browse, else by xdg-open
     *  (which runs the program named in BROWSER). A failure is printed, not thrown.
     *
     *  @param url the URL to show, e.g. file:/.../index.html
     */
    public static void displayURL(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                new ProcessBuilder("xdg-open", url).inheritIO().start();
            }
        } catch (Exception e) {
            System.err.println("Could not open " + url + " in a browser: " + e);
        }
    }
}
