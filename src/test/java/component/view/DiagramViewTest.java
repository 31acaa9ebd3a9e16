/*
 * Starts the Navigation applet with a Diagram view tab in a 150 by 300 MainFrame. Through
 * Navigation's page-facing methods it checks how DiagramView scales its thumbnail, places the spot
 * and reports drags as scroll calls to the page's diagramFrame. It also checks DiagramView's
 * little-endian byte reader.
 */
package component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import component.test.Host;
import component.test.MainFrame;
import navigation.Navigation;

public class DiagramViewTest {
    private Navigation navigation;
    private DiagramView view;

    @Before
    public void setUp() throws Exception {
        // Output is captured before the start, so each page call's eval line can be read back.
        Host.captureOut();
        Host.gif(new File("target/view.gif"), 120, 60);
        String model = Host.write("view.txt", "ROOT>NAME=Root");
        MainFrame frame = Host.start(new String[] {"ModelFile=" + model, "ViewTab=Diagram",
                                                   "width=150", "height=300"});
        navigation = (Navigation) frame.getComponent(0);
        view = (DiagramView) Host.find(frame, DiagramView.class);
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void loadViewOnlyShrinksReadsTheHeaderAndCaches() throws Exception {
        // The applet is 150 by 300, so the thumbnail fits in 148 by 298.
        navigation.loadView("target/view.gif", 1200, 600);
        assertEquals(1200 / 148.0, view.rate, 1e-9);
        navigation.loadView("target/small.gif", 100, 50);
        assertEquals(1.0, view.rate, 1e-9);
        navigation.loadView("target/view.gif", 10, 10);
        // The sizes are ignored for an image seen before, and its first scale comes back.
        assertEquals(1200 / 148.0, view.rate, 1e-9);

        // A negative size is read from the GIF under the code base, plus 25.
        File gif = new File("target/classes/header.gif");
        Host.gif(gif, 600, 300);
        try {
            navigation.loadView("header.gif", -1, -1);
        } finally {
            gif.delete();
        }
        // The header's width of 600 plus 25 gives 625, and 625 over 148 gives the new scale.
        assertEquals(625 / 148.0, view.rate, 1e-9);
        // Without the header under the code base no size is made up.
        navigation.loadView("target/nowhere.gif", -1, -1);
        // The scale keeps its previous value when there is no header to read.
        assertEquals(625 / 148.0, view.rate, 1e-9);
    }

    @Test
    public void theSpotFollowsThePageAndADragScrollsTheDiagram() throws Exception {
        navigation.loadView("target/view.gif", 1200, 600);
        navigation.setSpotSize(400, 300);
        navigation.moveSpot(120, 60);
        assertEquals(new Rectangle(16, 8, 49, 37), view.spotRect);
        navigation.moveSpot(100000, 100000);
        // Clamped at 100 and 38, the spot stays inside the thumbnail.
        assertEquals(new Rectangle(100, 38, 49, 37), view.spotRect);
        navigation.setSpotSize(1200, 600);
        // A spot the size of the whole image fills the thumbnail area.
        assertEquals(new Rectangle(2, 2, 147, 73), view.spotRect);

        navigation.setSpotSize(400, 300);
        navigation.moveSpot(120, 60);
        Host.drag(view);
        // The drag of 10 right and 5 down moves the spot from (16, 8) to (26, 13).
        assertEquals(new Rectangle(26, 13, 49, 37), view.spotRect);
        assertEquals("eval: parent.diagramFrame.scroll(" + 25 * view.rate + ", " + 12 * view.rate + ")",
                     Host.output().trim());
        // The page's moves wait until the drag ends.
        navigation.moveSpot(0, 0);
        assertEquals(26, view.spotRect.x);
        Host.mouse(view, MouseEvent.MOUSE_RELEASED, 30, 15, 1);
        navigation.moveSpot(0, 0);
        assertEquals(1, view.spotRect.x);
    }

    @Test
    public void readBytesIntoIntIsLittleEndianAndNeedsEveryByte() throws Exception {
        // 0x2C then 0x01, low byte first, gives 44 + 256 = 300.
        assertEquals(300, DiagramView.readBytesIntoInt(new ByteArrayInputStream(new byte[] {0x2C, 0x01}), 2));
        try {
            // One byte where two are asked for must throw.
            DiagramView.readBytesIntoInt(new ByteArrayInputStream(new byte[] {0x2C}), 2);
            fail();
        } catch (Exception expected) {
        }
    }
}
