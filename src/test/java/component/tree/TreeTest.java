/*
 * Shows Tree components in frames and drives them with clicks and key presses dispatched on the
 * event thread, checking expansion, selection, scrolling and layout. Node bounds are set only when
 * the tree paints. For that reason click paints just before it dispatches, and layOut paints after
 * doLayout. show waits for the event queue to go idle before its first paint.
 */
package component.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.After;
import org.junit.Test;

import component.test.Host;
import component.test.MainFrame;

public class TreeTest {

    @After
    public void tearDown() {
        Host.tearDown();
    }

    private static Tree show(String model, int width, int height) throws Exception {
        Tree tree = new Tree(model, new File("target/classes").toURI().toURL());
        Frame frame = new Frame();
        frame.add(tree);
        frame.setSize(width, height);
        frame.setVisible(true);
        Host.idle();
        Host.paint(tree);
        return tree;
    }

    private static void key(Tree tree, int code) throws Exception {
        Host.dispatch(tree, new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                         code, KeyEvent.CHAR_UNDEFINED));
    }

    /** Clicks dx pixels right of the node's left edge, after a paint has placed the nodes. */
    private static void click(final Tree tree, final TreeNode node, final int dx, final int clicks)
            throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                tree.paint(tree.getGraphics());
                // The point is dx pixels right of the node's left edge and half a cell down, so it
                // lies on the node's row.
                tree.dispatchEvent(Host.mouseEvent(tree, MouseEvent.MOUSE_CLICKED, node.getBounds().x + dx,
                                                   node.getBounds().y + tree.getCellHeight() / 2, clicks));
            }
        });
    }

    private static void layOut(final Tree tree) throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                tree.doLayout();
            }
        });
        Host.paint(tree);
    }

    @Test
    public void clickOnHandleExpandsAndCollapsesInTheApplet() throws Exception {
        String file = Host.write("tree.txt", "ROOT>NAME=Root,CHILDS=a;a>NAME=A,CHILDS=a1;a1>NAME=A1");
        MainFrame frame = Host.start(new String[] {"ModelFile=" + file});
        Tree tree = (Tree) Host.find(frame, Tree.class);
        TreeNode root = tree.model.getRootNode();
        assertFalse(root.isCollapsed());
        TreeNode a = root.getChild();

        // Five pixels in hits the handle left of the label: one click opens a, and a second closes
        // it.
        click(tree, a, 5, 1);
        assertFalse(a.isCollapsed());
        assertEquals("A1", a.nextNode().getLabel());
        click(tree, a, 5, 1);
        assertTrue(a.isCollapsed());
    }

    @Test
    public void clicksOnTheLabelSelectOrExpand() throws Exception {
        Tree tree = show("ROOT>NAME=Root,CHILDS=a:b;a>NAME=A,CHILDS=a1;a1>NAME=A1;b>NAME=B", 200, 200);
        TreeNode a = tree.model.getRootNode().getChild();

        // Thirty pixels in lands on the label, where a single click only selects.
        click(tree, a, 30, 1);
        assertSame(a, tree.selectedNode);
        assertTrue(a.isCollapsed());

        click(tree, a.getSibling(), 30, 1);
        // A double click on the label expands a and keeps it selected.
        click(tree, a, 30, 2);
        assertFalse(a.isCollapsed());
        assertSame(a, tree.selectedNode);
    }

    @Test
    public void keysExpandAndMoveTheSelectionButNeverToAHiddenRoot() throws Exception {
        // Without a NAME the root is hidden, so the first child starts selected, and Up from it
        // stays put.
        Tree tree = show("ROOT>CHILDS=a:b;a>NAME=A,CHILDS=a1;a1>NAME=A1;b>NAME=B", 200, 200);
        TreeNode a = tree.model.getRootNode().getChild();
        assertSame(a, tree.selectedNode);
        key(tree, KeyEvent.VK_UP);
        assertSame(a, tree.selectedNode);

        // Enter toggles the selected node; here it opens a.
        key(tree, KeyEvent.VK_ENTER);
        assertFalse(a.isCollapsed());
        key(tree, KeyEvent.VK_DOWN);
        assertEquals("A1", tree.selectedNode.getLabel());
        // From a1, Down reaches b, and a further Down stays on b, the last node.
        key(tree, KeyEvent.VK_DOWN);
        key(tree, KeyEvent.VK_DOWN);
        assertEquals("B", tree.selectedNode.getLabel());
        key(tree, KeyEvent.VK_UP);
        key(tree, KeyEvent.VK_UP);
        assertSame(a, tree.selectedNode);
        key(tree, KeyEvent.VK_ENTER);
        assertTrue(a.isCollapsed());
    }

    @Test
    public void aTallTreeGetsScrollBarsAndTheSelectionStaysInView() throws Exception {
        // Twelve children with long labels, so a 60 by 100 frame needs both scroll bars.
        StringBuffer model = new StringBuffer("ROOT>NAME=Root,CHILDS=0");
        for (int i = 1; i < 12; i++) model.append(":").append(i);
        for (int i = 0; i < 12; i++) model.append(";").append(i).append(">NAME=Node number ").append(i);
        Tree tree = show(model.toString(), 60, 100);
        assertEquals(60 - Tree.VERTICAL_SB_WIDTH, tree.displayedRect.width);
        assertEquals(100 - Tree.HORIZONTAL_SB_HEIGHT, tree.displayedRect.height);

        for (int i = 0; i < 12; i++) {
            key(tree, KeyEvent.VK_DOWN);
            // Top of the visible area in pixels, since the vertical scroll value counts whole
            // rows.
            int top = tree.sb_Vertical.getValue() * tree.getCellHeight();
            // The selected row's bottom must stay within the visible height after every move.
            assertTrue(tree.selectedNode.getBounds().y + tree.getCellHeight() - top <= tree.displayedRect.height);
        }
        assertEquals("Node number 11", tree.selectedNode.getLabel());
        for (int i = 0; i < 12; i++) key(tree, KeyEvent.VK_UP);
        // Twelve Ups climb back to the root and scroll to the top.
        assertEquals(0, tree.sb_Vertical.getValue());
    }

    @Test
    public void settersChangeTheLook() throws Exception {
        Tree tree = show("ROOT>NAME=Root,CHILDS=a;a>NAME=A", 200, 200);
        TreeNode root = tree.model.getRootNode();
        // Label width alone, since the root's bounds include the icon width while root handles are
        // shown.
        int labelWidth = root.getBounds().width - tree.getIconWidth();

        tree.setXInset(20);
        tree.setYInset(-4);
        tree.setIndent(30);
        tree.setIconHeight(30);
        // Cell height 3 is expected to read back as 31 once the icon is 30 high.
        tree.setCellHeight(3);
        tree.setIconWidth(40);
        layOut(tree);
        assertEquals(0, tree.getYInset());
        assertEquals(31, tree.getCellHeight());
        // The root sits at the x inset of 20 in the top row. Its child sits one indent of 30
        // further right and one cell of 31 lower.
        assertEquals(20, root.getBounds().x);
        assertEquals(0, root.getBounds().y);
        assertEquals(50, root.getChild().getBounds().x);
        assertEquals(31, root.getChild().getBounds().y);
        // The width is the new icon width of 40 plus the label width measured before.
        assertEquals(40 + labelWidth, root.getBounds().width);

        // Without root handles the icon width no longer counts, leaving only the label.
        tree.setShowRootHandles(false);
        layOut(tree);
        assertEquals(labelWidth, root.getBounds().width);
    }
}
