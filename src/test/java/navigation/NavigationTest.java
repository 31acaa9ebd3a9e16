/*
 * Starts the Navigation applet in MainFrame with a two-entry model file and various ModelTab and
 * ViewTab parameters. It checks the tabs built, which card shows, and the alert sent when
 * ModelFile is missing. It also checks what hovering over and clicking a tree node do to the frame
 * title and the page.
 */
package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import component.TabButton;
import component.TabPane;
import component.test.Host;
import component.test.MainFrame;
import component.tree.Tree;
import component.view.DiagramView;

public class NavigationTest {
    private String model;

    @Before
    public void setUp() throws Exception {
        Host.captureOut();
        // One entry is split over two lines: they are joined without a separator.
        model = Host.write("navigation.txt", "ROOT>NAME=Modèle,CHILDS=a;\n"
            + "a>NAME=Package A,REF=a.html->contentFrame,REF=sub/a-diagram.html->diagramFra\nme");
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    private static Applet applet(MainFrame frame) {
        return (Applet) frame.getComponent(0);
    }

    @Test
    public void initBuildsBothTabsAndTheModelTabWins() throws Exception {
        MainFrame frame = Host.start(new String[] {"ModelFile=" + model, "ModelTab=Model", "ViewTab=Diagram"});
        TabPane tabs = (TabPane) Host.find(frame, TabPane.class);
        // With both tab names given there are two tabs, Model first and active, so the tree shows
        // and the diagram view is hidden.
        assertEquals(2, tabs.getComponentCount());
        TabButton modelTab = (TabButton) tabs.getComponent(0);
        assertEquals("Model", modelTab.getName());
        assertTrue(modelTab.getFont().isBold());
        assertEquals("Diagram", tabs.getComponent(1).getName());
        assertTrue(Host.find(frame, Tree.class).isVisible());
        assertFalse(Host.find(frame, DiagramView.class).isVisible());
    }

    @Test
    public void withOneTabOrNoneTheTreeStillShows() throws Exception {
        MainFrame frame = Host.start(new String[] {"ModelFile=" + model, "ViewTab=Diagram"});
        TabPane tabs = (TabPane) Host.find(frame, TabPane.class);
        // With only ViewTab given there is one tab, which is active, and its diagram view shows.
        assertEquals(1, tabs.getComponentCount());
        assertTrue(tabs.getComponent(0).getFont().isBold());
        assertTrue(Host.find(frame, DiagramView.class).isVisible());
        frame.dispose();

        // With no tab parameters, two children are expected, with the tree in the CENTER of a
        // BorderLayout.
        frame = Host.start(new String[] {"ModelFile=" + model});
        // Without a view the page's repaint builds nothing again.
        applet(frame).repaint();
        assertEquals(2, applet(frame).getComponentCount());
        BorderLayout layout = (BorderLayout) applet(frame).getLayout();
        assertSame(Host.find(frame, Tree.class), layout.getLayoutComponent(BorderLayout.CENTER));
    }

    @Test
    public void withoutModelFileThePageIsAlerted() throws Exception {
        // With no ModelFile, a page repaint sends one alert through the page's JavaScript, and the
        // applet stays empty.
        MainFrame frame = Host.start(new String[] {"ModelTab=Model"});
        applet(frame).repaint();
        assertEquals("eval: parent.alert(\"Model file isn't defined as applet parameter!\")",
                     Host.output().trim());
        assertEquals(0, applet(frame).getComponentCount());
    }

    @Test
    public void selectingANodeOpensItsPagesAndHoverShowsItsName() throws Exception {
        MainFrame frame = Host.start(new String[] {"ModelFile=" + model, "ModelTab=Model"});
        Tree tree = (Tree) Host.find(frame, Tree.class);
        Host.paint(tree);
        // The second row, right of the handle.
        int x = tree.getXInset() + tree.getIndent() + 30;
        int y = tree.getYInset() + tree.getCellHeight() * 3 / 2;

        // One row up hovers the root, whose name becomes the frame title.
        Host.mouse(tree, MouseEvent.MOUSE_MOVED, x, y - tree.getCellHeight(), 0);
        assertEquals("Modèle", frame.getTitle());
        Host.mouse(tree, MouseEvent.MOUSE_MOVED, x, y, 0);
        assertEquals("Package A", frame.getTitle());
        // A click opens each REF in order, each link resolved against the document base and shown
        // in its named frame.
        Host.mouse(tree, MouseEvent.MOUSE_CLICKED, x, y, 1);
        URL base = new File(".").getCanonicalFile().toURI().toURL();
        assertEquals("showDocument " + new URL(base, "a.html") + " contentFrame\n"
                     + "showDocument " + new URL(base, "sub/a-diagram.html") + " diagramFrame\n",
                     Host.output());
        // Hovering below every row clears the title.
        Host.mouse(tree, MouseEvent.MOUSE_MOVED, x, y + 100, 0);
        assertEquals("", frame.getTitle());
    }
}
