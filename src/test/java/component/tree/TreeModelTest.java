/*
 * Builds TreeModels from inline model strings and checks the parsing rules, the lazy filling of
 * children, and the nextNode/prevNode walk over the displayed nodes. Entries are separated by
 * semicolons. Each entry is an id, a '>' and comma-separated KEY=value pairs, and CHILDS lists
 * child ids separated by colons.
 */
package component.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TreeModelTest {

    @Test
    public void entriesAreParsedByTheirRules() {
        // Expected: the entry with no '>' and the one with an empty id are dropped, keys match in
        // any case, and REF may repeat, keeping its order.
        TreeModel model = new TreeModel(
            "no arrow here; >NAME=No id; ROOT>NAME=Root,CHILDS=a:missing:b;"
            + " a>NAME=Old; a>name=New,ref=1.html->f,Ref=2.html->g,CHILDS=a1; b>NAME=B", null);
        TreeNode root = model.getRootNode();
        // The root starts expanded and already filled; other nodes start collapsed.
        assertFalse(root.isCollapsed());
        assertTrue(root.isFilled());

        // "missing" has no entry and is skipped; the second "a" replaced the first.
        TreeNode a = root.getChild();
        assertEquals("New", a.getLabel());
        assertArrayEquals(new String[] {"1.html->f", "2.html->g"}, a.getReferences());
        assertEquals("B", a.getSibling().getLabel());
        assertNull(a.getSibling().getSibling());
        assertTrue(a.isCollapsed());
    }

    @Test
    public void childrenAreMadeOnDemandAndOnce() {
        TreeModel model = new TreeModel("ROOT>NAME=Root,CHILDS=a; a>NAME=A,CHILDS=x:y; x>NAME=X; y>NAME=Y", null);
        TreeNode a = model.getRootNode().getChild();
        // A child's own children are not built until fillNode is called.
        assertNull(a.getChild());
        assertFalse(a.isFilled());

        model.fillNode(a);
        // The second call must not add X and Y again.
        model.fillNode(a);
        assertEquals("X", a.getChild().getLabel());
        assertEquals("Y", a.getChild().getSibling().getLabel());
        assertNull(a.getChild().getSibling().getSibling());
        assertSame(a, a.getChild().getSibling().getParent());
    }

    @Test
    public void nextAndPrevWalkTheDisplayedNodes() {
        TreeModel model = new TreeModel(
            "ROOT>NAME=R,CHILDS=a:b; a>NAME=A,CHILDS=a1:a2; a1>NAME=A1; a2>NAME=A2; b>NAME=B", null);
        TreeNode root = model.getRootNode();
        TreeNode a = root.getChild();
        TreeNode b = a.getSibling();
        // Filling a keeps it collapsed, so the first walk still skips a1 and a2.
        model.fillNode(a);
        TreeNode a2 = a.getChild().getSibling();

        // Collapsed: a's children are skipped both ways.
        assertSame(a, root.nextNode());
        assertSame(b, a.nextNode());
        assertSame(a, b.prevNode());
        assertNull(b.nextNode());
        assertNull(root.prevNode());

        // Expanded: the walk enters a, and climbs back out of it.
        a.setCollapsed(false);
        assertSame(a.getChild(), a.nextNode());
        assertSame(b, a2.nextNode());
        assertSame(a2, b.prevNode());
        assertSame(a, a.getChild().prevNode());
    }
}
