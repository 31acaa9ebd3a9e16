/*
 * Drives a TabbedPane with two labelled cards through its TabPane strip of TabButtons, using mouse
 * presses and releases, setActiveTab by name, and direct paints of a bare strip. Each test starts
 * from a shown frame with tab One active and an empty record of tab events. It then checks which
 * tab font is bold, which card is visible and which names the listener heard.
 */
package component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import component.test.Host;

public class TabbedPaneTest {
    private TabbedPane pane;
    private Label first;
    private Label second;
    private TabButton firstTab;
    private TabButton secondTab;
    /**
     * Names carried by each TabEvent, in the order the listener heard them.
     */
    private Vector heard = new Vector();

    @Before
    public void setUp() throws Exception {
        pane = new TabbedPane();
        first = new Label("first");
        second = new Label("second");
        pane.addComponent("One", first);
        pane.addComponent("Two", second);
        TabPane strip = (TabPane) Host.find(pane, TabPane.class);
        firstTab = (TabButton) strip.getComponent(0);
        secondTab = (TabButton) strip.getComponent(1);
        strip.addTabEventListener(new TabEventListener() {
            public void tabChanged(TabEvent event) {
                heard.addElement(event.getName());
            }
        });
        Frame frame = new Frame();
        frame.add(pane);
        frame.setSize(300, 200);
        frame.setVisible(true);
        // Activating One and then clearing heard gives each test a known start, so only the events
        // a test causes are counted.
        pane.setActiveTab("One");
        heard.clear();
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void aReleaseInsideATabShowsItsCard() throws Exception {
        Host.mouse(secondTab, MouseEvent.MOUSE_PRESSED, 5, 5, 1);
        Host.mouse(secondTab, MouseEvent.MOUSE_RELEASED, 5, 5, 1);
        assertTrue(secondTab.getFont().isBold());
        assertFalse(firstTab.getFont().isBold());
        assertTrue(second.isVisible());
        assertFalse(first.isVisible());
        // Exactly one event, naming the newly chosen tab.
        assertEquals("[Two]", heard.toString());
    }

    @Test
    public void aReleaseOutsideOrAnUnknownNameChangesNothing() throws Exception {
        Host.mouse(secondTab, MouseEvent.MOUSE_PRESSED, 5, 5, 1);
        // The release lands 5 pixels past the tab's width, outside its bounds, so the press alone
        // selects nothing.
        Host.mouse(secondTab, MouseEvent.MOUSE_RELEASED, secondTab.getWidth() + 5, 5, 1);
        // No tab is named Three, so the call is expected to leave One active.
        pane.setActiveTab("Three");
        assertTrue(firstTab.getFont().isBold());
        assertFalse(secondTab.getFont().isBold());
        assertTrue(first.isVisible());
        assertEquals(0, heard.size());
    }

    @Test
    public void theStripDrawsFromItsOwnCornerAndWithoutASize() throws Exception {
        final TabPane strip = new TabPane();
        Frame frame = new Frame();
        frame.setLayout(null);
        frame.add(strip);
        // The strip sits at (20, 40) in the frame, yet the image is read from (0, 0), so painting
        // must use the strip's own coordinates.
        strip.setBounds(20, 40, 200, 30);
        strip.addTab("One");
        frame.setSize(300, 200);
        frame.setVisible(true);
        final BufferedImage image = new BufferedImage(200, 30, BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                strip.paint(image.getGraphics());
                // A strip of no size has no buffer to draw in.
                strip.setSize(0, 0);
                strip.paint(image.getGraphics());
            }
        });
        // Pixel (5, 5) lies inside the tab and is expected in AWT's light gray.
        assertEquals(0xC0C0C0, image.getRGB(5, 5) & 0xFFFFFF);
        // The separator's light line lies 2 pixels above the tab's bottom (2 + 25).
        assertEquals(0xFFFFFF, image.getRGB(0, 25) & 0xFFFFFF);
    }
}
