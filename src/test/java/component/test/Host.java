package component.test;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;

import javax.imageio.ImageIO;

/**
 * Test helpers: starts applets in MainFrame, captures standard output, writes the
 * model files and pictures the tests read, and sends mouse events.
 */
public class Host {
    private static final PrintStream STDOUT = System.out;
    private static ByteArrayOutputStream out;

    /** From now on standard output is kept; output() returns it. */
    public static void captureOut() {
        out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
    }

    public static String output() {
        return out.toString();
    }

    /** Gives standard output back and closes every frame. */
    public static void tearDown() {
        System.setOut(STDOUT);
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) frames[i].dispose();
    }

    /** Builds, packs and shows MainFrame as main does. */
    public static MainFrame start(String[] args) throws Exception {
        MainFrame frame = new MainFrame(args);
        frame.pack();
        frame.setVisible(true);
        idle();
        return frame;
    }

    public static void idle() throws Exception {
        Toolkit.getDefaultToolkit().sync();
        EventQueue.invokeAndWait(new Runnable() { public void run() {} });
    }

    /** Writes text as UTF-8 under target/ and returns its path from the project's root. */
    public static String write(String name, String text) throws Exception {
        Writer w = new OutputStreamWriter(new FileOutputStream(new File("target", name)), "UTF-8");
        w.write(text);
        w.close();
        return "target/" + name;
    }

    public static void gif(File file, int width, int height) throws Exception {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "gif", file);
    }

    /** The first component of the given type under c, c included. */
    public static Component find(Component c, Class type) {
        if (type.isInstance(c)) return c;
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = find(children[i], type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static MouseEvent mouseEvent(Component c, int id, int x, int y, int clicks) {
        boolean moving = id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED;
        return new MouseEvent(c, id, System.currentTimeMillis(),
                              id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
                              x, y, clicks, false, moving ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1);
    }

    public static void mouse(Component c, int id, int x, int y, int clicks) throws Exception {
        dispatch(c, mouseEvent(c, id, x, y, clicks));
    }

    /** Moves onto (20, 10), presses and drags to (30, 15). */
    public static void drag(Component c) throws Exception {
        mouse(c, MouseEvent.MOUSE_MOVED, 20, 10, 0);
        mouse(c, MouseEvent.MOUSE_PRESSED, 20, 10, 1);
        mouse(c, MouseEvent.MOUSE_DRAGGED, 30, 15, 0);
    }

    /** Dispatches the event on the event thread, as AWT does, so no paint runs meanwhile. */
    public static void dispatch(final Component c, final AWTEvent e) throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                c.dispatchEvent(e);
            }
        });
    }

    /** Paints c on the event thread; the tree places its nodes when it paints. */
    public static void paint(final Component c) throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                c.paint(c.getGraphics());
            }
        });
    }
}
