/*
 * Applet that reads a model file, named by the ModelFile parameter and resolved against the page's
 * URL, as UTF-8 text and builds a Tree from it. The tree, and a DiagramView when ViewTab is given,
 * go into a TabbedPane under the titles from the ModelTab and ViewTab parameters. loadView,
 * moveSpot and setSpotSize pass their arguments straight to that view.
 */
package navigation;

import component.TabbedPane;
import component.tree.Tree;
import component.view.DiagramView;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class Navigation extends Applet {
    /**
     * Stays null unless init runs with a ViewTab parameter.
     */
    private DiagramView view;

    public Navigation() {
    }

    public void init() {
        setLayout(new BorderLayout());

        String sModelFile = getParameter("ModelFile");
        // Without ModelFile an alert is raised through the browser window, and init returns before
        // any component is added.
        if (sModelFile == null) {
            try {
                JSObject win = JSObject.getWindow(this);
                win.eval("parent.alert(\"Model file isn't defined as applet parameter!\")");

            } catch (JSException ex) {
                ex.printStackTrace();
            }

            return;
        }

        String modelContents = null;
        try {
            // A relative name such as "model.txt" resolves against the directory of the hosting
            // page.
            URL url = new URL(getDocumentBase(), sModelFile);
            // If reading fails, modelContents stays null and the Tree is still built from it.
            modelContents = readFile(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Tree rootNavigationTree = new Tree(modelContents, getCodeBase());
        rootNavigationTree.setApplet(this);
        String sModelTab = getParameter("ModelTab");
        String sViewTab = getParameter("ViewTab");

        TabbedPane tab = new TabbedPane();
        add("Center", tab);

        if (sModelTab != null) {
            tab.addComponent(sModelTab, rootNavigationTree);
        }
        if (sViewTab != null) {
            view = new DiagramView(this);
            tab.addComponent(sViewTab, view);

            try {
                JSObject.getWindow(this);
            } catch (JSException ex) {
                ex.printStackTrace();
            }
        }

        // The model tab wins when both titles are given; with neither, the tree is added to the
        // center region after the empty tab pane.
        if (sModelTab != null) {
            tab.setActiveTab(sModelTab);
        } else if (sViewTab != null) {
            tab.setActiveTab(sViewTab);
        } else {
            add("Center", rootNavigationTree);
        }

        rootNavigationTree.requestFocus();
    }

    /**
     * This, moveSpot and setSpotSize require init to have run with a ViewTab parameter, because
     * only then is view set.
     */
    public void loadView(String relGifFileName, int imgWidth, int imgHeight) {
        view.loadView(relGifFileName, imgWidth, imgHeight);
    }

    public void repaint() {
        // init sets the BorderLayout first, so it runs here only if it has not run yet.
        if (view == null && !(getLayout() instanceof BorderLayout)) {
            init();
        }

        // The applet repaints first, then the diagram view if one exists.
        super.repaint();
        if (view != null) view.repaint();
    }

    public void moveSpot(int leftScr, int topScr) {
        view.moveSpot(leftScr, topScr);
    }

    public void setSpotSize(int diagAreaWidth, int diagAreaHeight) {
        view.setSpotSize(diagAreaWidth, diagAreaHeight);
    }

    private static String readFile(URL srcUrl) throws IOException {
        // Lines are joined with no separator, so line breaks in the model file are lost.
        StringBuffer buf = new StringBuffer();
        InputStream input = srcUrl.openStream();
        try {
            // A read error is printed and the text read so far is returned; the stream is closed
            // in every case.
            try {
                BufferedReader ireader = new BufferedReader(new InputStreamReader(input, "UTF8"));

                String line = ireader.readLine();
                while (line != null) {
                    buf.append(line);
                    line = ireader.readLine();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            input.close();
        }

        return buf.toString();
    }
}
