package de.obrebex.sda;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/* Description: mpc Statistical DIGE Analyzer main GUI class
 --------------------------------------------------------------------------------------------*/
public class Main {

    //set gui stuff
    JFrame sdaFrame = new JFrame("mpc Statistical DIGE Analyzer 1.0 BETA");
    JMenuBar sdaMenuBar = new JMenuBar();
    JMenu fileMenu = new JMenu("File");
    JMenu statisticsMenu = new JMenu("Statistics");
    JMenu tableMenu = new JMenu("Table");
    JMenu optionsMenu = new JMenu("Options");
    JMenu helpMenu = new JMenu("Help");
    JMenuItem openRawDataMMenuItem = new JMenuItem("Open Raw Data - Minimal Design");
    JMenuItem openRawDataSMenuItem = new JMenuItem("Open Raw Data - Saturation Design ");
    JMenuItem openCalibDataMMenuItem = new JMenuItem("Open Calibrated Data - Minimal Design");
    JMenuItem openCalibDataSMenuItem = new JMenuItem("Open Calibrated Data - Saturation Design");
    JMenuItem saveDiffIMenuItem = new JMenuItem("Save Differential Analysis I");
    JMenuItem savePowerMenuItem = new JMenuItem("Save Power Table");
    JMenuItem savePowerPlotMenuItem = new JMenuItem("Save Power Plot");
    JMenuItem savePCAPlotMenuItem = new JMenuItem("Save Principal Component Plot");
    JMenuItem clearSpaceMenuItem = new JMenuItem("Clear Working Space");
    JMenuItem exitMenuItem = new JMenuItem("Exit");
    JMenuItem diffIMenuItem = new JMenuItem("Differential Analysis I");
    JMenuItem diffIIMenuItem = new JMenuItem("Differential Analysis II");
    JMenuItem powerMenuItem = new JMenuItem("Power Analysis");
    JMenuItem pcaMenuItem = new JMenuItem("Principal Component Plot");
    JMenuItem RNMenuItem = new JMenuItem("Relevance Network");
    JMenuItem sortMenuItem = new JMenuItem("Sort Differential Analysis I Table");
    JMenuItem excludeMenuItem = new JMenuItem("Exclude Spots from Differential Analysis I Table");
    JMenuItem colorsMenuItem = new JMenuItem("Colors");
    JMenuItem htmlHelpMenuItem = new JMenuItem("mpc Statistical DIGE Analyzer Website");
    JMenuItem aboutMenuItem = new JMenuItem("About");
    JTabbedPane centerTabbedPane = new JTabbedPane();
    /**
     * These panes wrap whatever the table fields refer to when this object is initialised.
     * Assigning a new table to one of those fields later does not change what its tab shows.
     */
    JScrollPane rawDataTableScrollPane = new JScrollPane(rawDataTable);
    JScrollPane calibDataTableScrollPane = new JScrollPane(calibDataTable);
    JScrollPane standDataTableScrollPane = new JScrollPane(standDataTable);
    JScrollPane logDataTableScrollPane = new JScrollPane(logDataTable);
    JScrollPane DiffITableScrollPane = new JScrollPane(DiffITable);
    JScrollPane DiffIIScrollPane = new JScrollPane(ResultIITextArea);
    JScrollPane powerTableScrollPane = new JScrollPane(powerTable);
    ArrayList diffResultsArrayList = new ArrayList();
    ArrayList PowResArrayList = new ArrayList();
    /**
     * Selects the experimental design: 0 routes the statistics menu to the minimal-design handlers
     * and 1 to the saturation-design handlers. Any other value makes those menu items do nothing.
     */
    int design = 0;
    JRadioButton independentRadioButton = new JRadioButton("Groups are independent");
    JRadioButton FoldChangeTrCoRadioButton = new JRadioButton("Treatment / Control");
    JRadioButton upSortRadioButton = new JRadioButton("Increasing");
    JComboBox ErrorTypesComboBox = new JComboBox(ErrorTypes);
    JPanel InfoBarPanel = new JPanel();
    /**
     * The bar runs from 0 to 100, so a value of 100 shows as full.
     */
    JProgressBar sdaProgressBar = new JProgressBar(0, 100);
    JLabel ProgressInfoLabel = new JLabel("Progress Information: ");
    /**
     * Both info labels capture ngels, mspots and dataName once, at construction. They show new
     * values only if their text is set again.
     */
    JLabel ExperimentInfoLabel = new JLabel("   |   Experiment Information: " + ngels + " Gels, " + mspots + " Spots");
    JLabel FileInfoLabel = new JLabel("   |    File Information: " + dataName);
    /**
     * The power plot image is 500 x 550 pixels and the principal component image is 500 x 500. The
     * two save listeners below pass bi and bi2 respectively.
     */
    BufferedImage bi = new BufferedImage(500, 550, BufferedImage.TYPE_INT_BGR);
    BufferedImage bi2 = new BufferedImage(500, 500, BufferedImage.TYPE_INT_BGR);

    public void createAndShowGUI() {

        //Set up menus
        fileMenu.add(openRawDataMMenuItem);
        fileMenu.add(openRawDataSMenuItem);
        fileMenu.add(openCalibDataMMenuItem);
        fileMenu.add(openCalibDataSMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(saveDiffIMenuItem);
        fileMenu.add(savePowerPlotMenuItem);
        fileMenu.add(savePowerMenuItem);
        fileMenu.add(savePCAPlotMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(clearSpaceMenuItem);
        fileMenu.add(exitMenuItem);
        statisticsMenu.add(diffIMenuItem);
        statisticsMenu.add(diffIIMenuItem);
        statisticsMenu.add(powerMenuItem);
        statisticsMenu.add(pcaMenuItem);
        tableMenu.add(sortMenuItem);
        tableMenu.add(excludeMenuItem);
        optionsMenu.add(colorsMenuItem);
        helpMenu.add(aboutMenuItem);

        sdaMenuBar.add(fileMenu);
        sdaMenuBar.add(statisticsMenu);
        sdaMenuBar.add(tableMenu);
        sdaMenuBar.add(optionsMenu);
        sdaMenuBar.add(helpMenu);


        //set up tabbed panes


        centerTabbedPane.add("1. Raw Data", rawDataTableScrollPane);
        centerTabbedPane.add("2. Calibrated Data", calibDataTableScrollPane);
        centerTabbedPane.add("3. Standardized Data", standDataTableScrollPane);
        centerTabbedPane.add("4. Log-Transformed Data", logDataTableScrollPane);
        centerTabbedPane.add("Differential Analysis I", DiffITableScrollPane);
        centerTabbedPane.add("Differential Analysis II", DiffIIScrollPane);

        PowerPanel PowerPanelOne = new PowerPanel();
        PCAPanel PCAPanelOne = new PCAPanel();

        centerTabbedPane.add("Power Plot", PowerPanelOne);
        centerTabbedPane.add("Power Table", powerTableScrollPane);
        centerTabbedPane.add("Principal Comp. Plot", PCAPanelOne);


        // set up InfoBar
        InfoBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        sdaProgressBar.setStringPainted(true);
        // An idle bar is shown full and labelled "Ready" rather than empty.
        sdaProgressBar.setValue(100);
        sdaProgressBar.setString("Ready");
        InfoBarPanel.add(ProgressInfoLabel);
        InfoBarPanel.add(sdaProgressBar);
        InfoBarPanel.add(ExperimentInfoLabel);
        InfoBarPanel.add(FileInfoLabel);


        // Saving, running statistics, sorting and switching tabs all start disabled, because there
        // is no data or result yet. The open items, Exit and the options and help items stay
        // usable.
        saveDiffIMenuItem.setEnabled(false);
        savePowerMenuItem.setEnabled(false);
        savePowerPlotMenuItem.setEnabled(false);
        savePCAPlotMenuItem.setEnabled(false);
        clearSpaceMenuItem.setEnabled(false);

        diffIMenuItem.setEnabled(false);
        diffIIMenuItem.setEnabled(false);
        powerMenuItem.setEnabled(false);
        pcaMenuItem.setEnabled(false);

        sortMenuItem.setEnabled(false);
        centerTabbedPane.setEnabled(false);
        // These set the default choices: independent groups, treatment over control fold change,
        // and increasing sort order.
        independentRadioButton.setSelected(true);
        FoldChangeTrCoRadioButton.setSelected(true);
        upSortRadioButton.setSelected(true);
        ErrorTypesComboBox.setEnabled(false);

        //set up main sda frame
        sdaFrame.add(sdaMenuBar, BorderLayout.PAGE_START);
        sdaFrame.add(centerTabbedPane, BorderLayout.CENTER);
        sdaFrame.add(InfoBarPanel, BorderLayout.SOUTH);
        // Closing the window ends the JVM, just as the Exit item does.
        sdaFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // This 800 x 600 size applies only when the user restores the frame from the maximised
        // state set next.
        sdaFrame.setSize(800, 600);
        sdaFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        sdaFrame.setVisible(true);

        //file menu listeners
        openRawDataMMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                OpenRawDataM(evt);
            }
        });

        openRawDataSMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                OpenRawDataS(evt);
            }
        });

        openCalibDataMMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                OpenCalibDataM(evt);
            }
        });

        openCalibDataSMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                OpenCalibDataS(evt);
            }
        });


        saveDiffIMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Each click makes a new SaveTable and hands it the current differential analysis
                // results list.
                SaveTable sdaSaveTable = new SaveTable();
                sdaSaveTable.SaveDiffITable(diffResultsArrayList);
            }
        });

        savePowerPlotMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The power plot is saved from bi, the image field sized 500 x 550.
                SavePowerPlot savePowerPlot = new SavePowerPlot(bi);
            }
        });


        savePCAPlotMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The principal component plot uses the same saver class as the power plot, but
                // with bi2.
                SavePowerPlot savePowerPlot = new SavePowerPlot(bi2);
            }
        });

        savePowerMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                // This writes the power analysis results collected in PowResArrayList.
                SaveTable sdaSaveTable = new SaveTable();
                sdaSaveTable.SavePowerResults(PowResArrayList);

            }
        });

        clearSpaceMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ClearWorkingSpace(evt);
            }
        });

        exitMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                System.exit(0);
            }
        });

        //statistics menu listeners

        diffIMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // These are two separate checks rather than an else branch, so exactly one handler
                // runs for design 0 or 1, and none runs for other values.
                if (design == 0) {
                    DiffIMinOptions(evt);
                }
                if (design == 1) {
                    DiffISatOptions(evt);
                }
            }
        });

        diffIIMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                DiffIIAnalysis(evt);
            }
        });

        powerMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Power analysis dispatches on the same design flag as differential analysis I.
                if (design == 0) {
                    PowAnalysisDialog(evt);
                }
                if (design == 1) {
                    PowAnalysisSatPraeDialog(evt);
                }
            }
        });

        pcaMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Principal component analysis also has one handler per design.
                if (design == 0) {
                    pcaAnalysisMin(evt);
                }
                if (design == 1) {
                    pcaAnalysisSat(evt);
                }
            }
        });

        RNMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                if (design == 0) {
                    RNAnalysisMin(evt);
                }
                if (design == 1) {
                    pcaAnalysisSat(evt);
                }
            }
        });

        //table menu listeners

        sortMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                TableSortOptions(evt);
            }
        });

        excludeMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ExcludeOptions(evt);
            }
        });

        //help menu listeners

        htmlHelpMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                String helpdocu = Main.class.getResource("http://www.sda-institute.example").toString();

                BrowserControl bc = new BrowserControl();
                BrowserControl.displayURL(helpdocu);
            }
        });

        aboutMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The dialog is given the main frame as its owner.
                AboutDialog aboutmesda = new AboutDialog(sdaFrame);
            }
        });

        colorsMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ColorsOptions(evt);
            }
        });



    } //end of createAndShowGUI method




    /** Description: This the Main method
     * that starts the mpc Statistical DIGE Analyzer program
     */
    public static void main(String[] args) {
        // This tries the platform's native look and feel first. If it fails, Swing's default look
        // and feel stays in place and startup goes on.
        try {
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());

        } catch (Exception e) {
        }

        // The whole GUI is built by this one instance, and every listener reads and writes its
        // fields.
        Main sdaMain = new Main();
        sdaMain.createAndShowGUI();



    }//end of main method
} //end of class 'Main'
