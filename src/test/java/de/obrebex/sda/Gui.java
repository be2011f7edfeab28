package de.obrebex.sda;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Uses the Swing windows the way a user does: menu items and buttons by their text, file and save
 * choosers answered with a file, message boxes read and closed. An exception that escapes an event
 * handler fails the next wait.
 */
final class Gui {

    static final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());

    static {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> errors.add(error));
    }

    /** Runs the call on the event thread and returns its result. */
    static <T> T edt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    /** Waits until the event thread has handled what is queued, and fails on an uncaught exception. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(40);
            SwingUtilities.invokeAndWait(() -> { });
        }
        if (!errors.isEmpty()) throw new AssertionError("uncaught in an event handler", errors.remove(0));
    }

    /** The components of the showing windows, the newest window first, menus included. */
    static List<Component> components() {
        List<Component> all = new ArrayList<>();
        Window[] windows = Window.getWindows();
        for (int i = windows.length - 1; i >= 0; i--) if (windows[i].isShowing()) walk(windows[i], all);
        return all;
    }

    private static void walk(Component c, List<Component> all) {
        all.add(c);
        if (c instanceof JMenu) for (Component k : ((JMenu) c).getMenuComponents()) walk(k, all);
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) walk(k, all);
    }

    /** Waits up to ten seconds for a showing component of the type that the test accepts. */
    static <T> T find(Class<T> type, Predicate<T> test) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            T found = edt(() -> {
                for (Component c : components()) if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
                return null;
            });
            if (found != null) return found;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no " + type.getSimpleName() + " shows up");
    }

    static JMenuItem item(String text) throws Exception {
        return find(JMenuItem.class, i -> !(i instanceof JMenu) && i.getText().trim().equals(text));
    }

    /** Clicks the menu item with this text. */
    static void menu(String text) throws Exception {
        JMenuItem item = item(text);
        SwingUtilities.invokeLater(item::doClick);
        settle();
    }

    /** Clicks the showing button with this text in the newest window that has one. */
    static void button(String text) throws Exception {
        AbstractButton b = find(AbstractButton.class, x -> !(x instanceof JMenuItem) && x.isShowing() && text.equals(x.getText()));
        SwingUtilities.invokeLater(b::doClick);
        settle();
    }

    /** Answers the open or save chooser with the file. */
    static void choose(File file) throws Exception {
        answer(file, true);
    }

    /** Highlights the file in the chooser, then cancels it. */
    static void cancel(File highlighted) throws Exception {
        answer(highlighted, false);
    }

    private static void answer(File file, boolean approve) throws Exception {
        JFileChooser chooser = find(JFileChooser.class, c -> c.isShowing());
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            if (approve) chooser.approveSelection(); else chooser.cancelSelection();
        });
        while (edt(chooser::isShowing)) Thread.sleep(20);
        settle();
    }

    /** Reads the showing message box and closes it. */
    static String message() throws Exception {
        JOptionPane pane = find(JOptionPane.class, p -> p.isShowing());
        String text = String.valueOf(pane.getMessage());
        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
        settle();
        return text;
    }

    /** File > the save item, answered with a new file of this name in the folder. */
    static File save(File folder, String menu, String name) throws Exception {
        File out = new File(folder, name);
        menu(menu);
        choose(out);
        return out;
    }

    /** File > the item, its chooser cancelled with a new file of this name highlighted. */
    static File cancelled(File folder, String menu, String name) throws Exception {
        File out = new File(folder, name);
        menu(menu);
        cancel(out);
        return out;
    }

    /** The number in a table cell. */
    static double number(JTable table, int row, int column) {
        return ((Number) table.getValueAt(row, column)).doubleValue();
    }

    /** Whether some pixel of the image has this colour. */
    static boolean hasColor(BufferedImage image, Color color) {
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) return true;
        return false;
    }

    /** A file in the folder with these lines. */
    static File file(File folder, String name, String... lines) throws IOException {
        File f = new File(folder, name);
        Files.write(f.toPath(), String.join("\n", lines).concat("\n").getBytes("UTF-8"));
        return f;
    }

    /** Closes every window, so that the next test starts on a clean screen. */
    static void closeAll() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) w.dispose();
            return null;
        });
        errors.clear();
    }
}
