package component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Panneau à onglets. Le panneau présente à l'utilisateur une série
 * d'onglets lui permettant de choisir le panneau qui va être affiché.
 * Lors de sa création, le panneau ne contient aucun onglet. Pour y
 * ajouter un un utilise la méthode addTab().
 *
 * @see         TabEvent
 * @see         TabEventListener
 */
public class TabPane extends Panel {
    //---------------------------------------------------------------------
    // Création du panneau.
    //---------------------------------------------------------------------
    /**
     * Crée un objet TabPane.
     */
    public TabPane() {
        // No layout manager is used; addTab places each tab at an absolute position.
        setLayout(null);
        setBackground(new Color(192,192,192));
    }


    /**
     * Redessine le panneau.
     *
     * @param g Le contexte graphique.
     */
    public void paint(Graphics g) {
        super.paint(g);

        // Crée le tampon d'écran.
        if (buffer == null) {
            try {
                buffer = createImage(getBounds().width, getBounds().height);
            } catch (Throwable ignored) {
                buffer = null;
            }
        }
        // Sans tampon (panneau de taille nulle), seuls les onglets sont dessinés.
        if (buffer == null) return;

        // Dessine le panneau dans le tampon.
        Color background = getBackground();
        Color light      = background.brighter();
        Color dark       = light.darker();
        Graphics g_buff  = buffer.getGraphics();
        Rectangle bounds = getBounds();
        g_buff.setColor(getBackground());
        g_buff.fillRect(0, 0, bounds.width, bounds.height);

        // Dessine le trait qui sépare le panneau d'onglets du
        // panneau de contenu.
        g_buff.setColor(light);
        // The separator appears only after a tab exists. It sits under the last tab: y 2 plus
        // height 25 gives lines at 25 and 26.
        if (lastTab != null) {
            Rectangle tab = lastTab.getBounds();
            int x = 0;
            int y = tab.y + tab.height;
            g_buff.drawLine(x, y - 2, bounds.width, y - 2);
            g_buff.setColor(dark);
            g_buff.drawLine(x, y - 1, bounds.width, y - 1);
        }
        g_buff.dispose();

        // Copie le tampon.
        g.drawImage(buffer, 0, 0, this);
    }

    /**
     * Ajoute un nouvel onglet au panneau.
     *
     * @param  name   Nom de l'onglet.
     * @return L'onglet créé.
     */
    public TabButton addTab(String name) {
        TabButton tab = new TabButton(name);
        tab.addMouseListener(new MouseAdapter() {
            // A press shows the pushed border, and the release restores it.
            public void mousePressed(MouseEvent e) {
                if (e.getSource() instanceof TabButton) {
                    TabButton tab = (TabButton) e.getSource();
                    tab.setPushState(true);
                    tab.repaint();
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.getSource() instanceof TabButton) {
                    TabButton tab = (TabButton) e.getSource();
                    tab.setPushState(false);
                    tab.repaint();

                    Rectangle rect = tab.getBounds();
                    // Event coordinates are relative to the tab, so adding the tab origin gives
                    // parent coordinates that rect can test. A release outside the tab does not
                    // activate it.
                    if (rect.contains(e.getX() + rect.x,
                                      e.getY() + rect.y)) {
                        activateTab(tab);
                    }
                }
            }
        });

        // Ajoute l'onglet au panneau.
        lastTab = tab;
        super.add(tab);

        // Définie la taille et la position de l'onglet.
        tab.setSize(tab.getPreferredSize().width, 25);
        tab.setLocation(offsetX, 2);
        offsetX += tab.getSize().width + 1;
        // Called after sizing so the plain font is set and the text centered within the final
        // bounds.
        tab.setEnabled(true);

        repaint();
        return tab;
    }

    /**
     * Active un onglet.
     *
     * @param name Le nom de l'onglet à activer.
     */
    public void setActiveTab(String name) {
        // The first tab whose name matches is activated. If none matches, nothing happens.
        Component[] children = getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof TabButton) {
                if (((TabButton) children[i]).getName().equals(name)) {
                    activateTab((TabButton) children[i]);
                    return;
                }
            }
        }
    }

    /**
     * The previous tab is re-enabled and the new one disabled. Listeners are notified even when
     * the same tab is chosen again.
     */
    final void activateTab(TabButton tab) {
        if (activeTab != null)
            activeTab.setEnabled(true);
        activeTab = tab;
        activeTab.setEnabled(false);
        fireTabChanged(tab, tab.getName());
    }



    //---------------------------------------------------------------------
    // Dimension du panneau.
    //---------------------------------------------------------------------
    /**
     * Redéfinit la méthode setSize() de la classe Component pour détruire
     * le tampon d'écran si nécessaire.
     *
     * @param width La nouvelle largeur du panneau.
     * @param height La nouvelle hauteur du panneau.
     */
    public synchronized void setSize(int width, int height) {
        // The buffer is discarded only on a real size change; paint recreates it.
        if ((buffer != null) &&
            ((getBounds().width != width) || (getBounds().height != height))) {
            buffer.flush();
            buffer = null;
        }
        super.setSize(width, height);
    }

    /**
     * Redéfinit la méthode setBounds() de la classe Component pour détruire
     * le tampon d'écran si nécessaire.
     *
     * @param x La nouvelle coordonnée x du panneau.
     * @param y La nouvelle coordonnée y du panneau.
     * @param width La nouvelle largeur du panneau.
     * @param height La nouvelle hauteur du panneau.
     */
    public synchronized void setBounds (int x, int y, int width, int height) {
        if ((buffer != null) &&
            ((getBounds().width != width) || (getBounds().height != height))) {
            buffer.flush();
            buffer = null;
        }
        super.setBounds(x, y, width, height);
    }

    //---------------------------------------------------------------------
    // TabEventListener pour le panneau à onglets.
    //---------------------------------------------------------------------
    /**
     * Méthode appelé lors de la selection d'un onglet. Une boucle
     * parcourt l'intégralité des objets
     * TabEventListener associés au panneau à onglets, appelant à
     * chaque itération la méthode tabChanged() de l'objet TabEventListener
     * en cours en lui passant le tabEvent spécifié.
     *
     * @param src Objet source du tabEvent.
     * @param name Nom de l'onglet actif.
     */
    protected void fireTabChanged(Object src, String name) {
        TabEvent event = new TabEvent(src, name);
        // Listeners are called in the order they were added.
        for (int i = 0; i < listeners.size(); i++) {
            TabEventListener listener = (TabEventListener) listeners.elementAt(i);
            listener.tabChanged(event);
        }
    }

    /**
     * Permet d'abonner un TabEventListener à une liste.
     *
     * @param l TabEventListener à ajouter à la liste.
     */
    public void addTabEventListener(TabEventListener l) {
        // Nothing prevents duplicates, so a listener added twice is called twice.
        listeners.addElement(l);
    }

    /**
     * Permet de désabonner un TabEventListener d'une liste.
     *
     * @param l TabEventListener à retirer de la liste.
     */
    public void removeTabEventListener(TabEventListener l) {
        // Only the first matching entry is removed.
        listeners.removeElement(l);
    }

    //---------------------------------------------------------------------
    // Données privées.
    //---------------------------------------------------------------------
    private int     offsetX = 1;
    protected Image buffer;
    private   TabButton  lastTab = null;
    private   TabButton  activeTab = null;
    private   Vector     listeners = new Vector();
}
