/*
 * Runs DiagramNavigation as the applet in a 150 by 300 MainFrame. It checks the thumbnail scale,
 * the spot rectangle on the thumbnail, and the scroll calls sent to the page's imageFrame while
 * dragging. Page calls show up on captured output as eval lines.
 */
package component.view;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.After;
import org.junit.Test;

import component.test.Host;
import component.test.MainFrame;

public class DiagramNavigationTest {

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void theSeparateAppletNavigatesTheImageFrame() throws Exception {
        Host.captureOut();
        Host.gif(new File("target/navigation.gif"), 120, 60);
        MainFrame frame = Host.start(new String[] {"code=component.view.DiagramNavigation",
                                                   "width=150", "height=300"});
        DiagramNavigation applet = (DiagramNavigation) frame.getComponent(0);
        // On start the applet asks the page to load the image.
        assertEquals("eval: parent.imageFrame.loadImage()", Host.output().trim());

        applet.loadView("target/navigation.gif", 1200, 600);
        // A width of 1200 over 148 usable pixels gives the scale. A 100 by 50 image fits, so its
        // scale is 1.
        assertEquals(1200 / 148.0, applet.rate, 1e-9);
        applet.loadView("target/other.gif", 100, 50);
        assertEquals(1.0, applet.rate, 1e-9);
        applet.loadView("target/navigation.gif", 10, 10);
        // Reloading the first image brings back its scale, whatever sizes are passed.
        assertEquals(1200 / 148.0, applet.rate, 1e-9);

        applet.setSpotSize(400, 300);
        applet.moveSpot(120, 60);
        assertEquals(new Rectangle(16, 8, 49, 37), applet.spotRect);
        applet.moveSpot(100000, -100);
        // x is clamped to 100 and y to 1, keeping the spot inside the thumbnail.
        assertEquals(new Rectangle(100, 1, 49, 37), applet.spotRect);
        applet.setSpotSize(1200, 600);
        assertEquals(new Rectangle(2, 1, 147, 73), applet.spotRect);

        applet.setSpotSize(400, 300);
        applet.moveSpot(120, 60);
        Host.captureOut();
        Host.drag(applet);
        // Dragging 10 right and 5 down moves the spot from (16, 8) to (26, 13).
        assertEquals(new Rectangle(26, 13, 49, 37), applet.spotRect);
        assertEquals("eval: parent.imageFrame.scroll(" + 25 * applet.rate + ", " + 12 * applet.rate + ")",
                     Host.output().trim());
        applet.moveSpot(0, 0);
        assertEquals(26, applet.spotRect.x);
        // Page moves are ignored during the drag and take effect again after the release.
        Host.mouse(applet, MouseEvent.MOUSE_RELEASED, 30, 15, 1);
        applet.moveSpot(0, 0);
        assertEquals(1, applet.spotRect.x);
    }
}
