package component;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Panel;

/**
 * Classe dérivée de  Panel.
 */
public class TabbedPane extends Panel implements TabEventListener {
    //---------------------------------------------------------------------
    // Méthodes publiques.
    //---------------------------------------------------------------------
    public TabbedPane() {
        // The tab strip goes North and the content cards go Center.
        setLayout(new BorderLayout());
        setBackground(new Color(192,192,192));

        // Crée les deux panneaux.
        contentPane = new Panel(new CardLayout());
        tabPane     = new TabPane();

        // Ajoute les deux panneaux.
        add("North", tabPane);
        add("Center", contentPane);
        // At construction getSize() is still 0 wide.
        tabPane.setSize(getSize().width, 30);
        // The pane listens to its own tab strip, so clicking a tab shows the matching card.
        tabPane.addTabEventListener(this);
    }


    /**
     * Ajoute un composant au panneau à onglets et crée l'onglet
     * correspondant.
     *
     * @param name Le nom du panneau.
     * @param comp Le composant.
     */
    public void addComponent(String name, Component comp) {
        // The name is both the card key and the tab label. tabChanged relies on this to show the
        // card from the tab name.
        contentPane.add(name, comp );
        tabPane.addTab(name);
    }

    /**
     * Active l'onglet specifié.
     *
     * @param name Le nom de l'onglet a active.
     */
    public void setActiveTab(String name) {
        tabPane.setActiveTab(name);
        ((CardLayout) contentPane.getLayout()).show(contentPane, name);
    }

    /**
     * Méthode appelé lors de la selection d'un onglet. Affiche le
     * panneau de contenu correspondant à l'onglet actif.
     *
     * @param event Objet event.
     */
    public void tabChanged(TabEvent event) {
        // Affiche le nouvel onglet actif.
        ((CardLayout) contentPane.getLayout()).show(contentPane,
                                                    event.getName());
    }

    //---------------------------------------------------------------------
    // Données privées.
    //---------------------------------------------------------------------
    private TabPane tabPane;
    private Panel   contentPane;
}
