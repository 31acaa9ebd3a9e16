/*
 * Runs MainFrame.main with applet parameters and a standard input of page calls, one call per
 * line. It then checks the hosted applet's size, parameters and bases, and the effect of the
 * calls.
 */
package component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;

import component.test.Host;
import component.test.MainFrame;

/** MainFrame as the host of an applet, started by its main. */
public class MainFrameTest {

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void mainHostsTheAppletAndCallsItFromEachLineOfInput() throws Exception {
        Host.captureOut();
        Host.gif(new File("target/main.gif"), 120, 60);
        String model = Host.write("main.txt", "ROOT>NAME=Root");
        InputStream stdin = System.in;
        // The last line gives moveSpot only one argument, so no method matches and main prints a
        // message for it.
        System.setIn(new ByteArrayInputStream(
            "loadView target/main.gif 1200 600\nsetSpotSize 400 300\nmoveSpot 120 60\nrepaint\nmoveSpot 1\n".getBytes()));
        try {
            MainFrame.main(new String[] {"ModelFile=" + model, "ViewTab=Diagram", "width=150", "height=300"});
        } finally {
            // Standard input is restored even if main throws.
            System.setIn(stdin);
        }

        Frame[] frames = Frame.getFrames();
        // The most recently made frame is taken as the one main opened.
        MainFrame frame = (MainFrame) frames[frames.length - 1];
        assertTrue(frame.isShowing());
        Applet applet = (Applet) frame.getComponent(0);
        assertEquals(new Dimension(150, 300), applet.getSize());
        assertEquals("Diagram", applet.getParameter("ViewTab"));
        assertNull(applet.getParameter("ModelTab"));
        // The document base is the working directory.
        assertEquals(new File(".").getCanonicalFile().toURI().toURL(), applet.getDocumentBase());
        assertTrue(new File(applet.getCodeBase().getPath(), "model-tree/true.gif").isFile());
        // Only the unmatched line leaves output; repaint and the other calls print nothing.
        assertEquals("no method for: moveSpot 1", Host.output().trim());
        // The page's calls reached the view: the spot is where moveSpot put it.
        assertEquals(new Rectangle(16, 8, 49, 37), ((DiagramView) Host.find(frame, DiagramView.class)).spotRect);
    }
}
