package component;

import java.util.EventObject;

/**
 * Classe permettant de notifier la sélection d'un nouvel onglet.
 *
 * @see         TabEventListener
 */
public class TabEvent extends EventObject {
    /**
     * Only classes in this package can create these events, each carrying the tab name.
     */
    TabEvent(Object src, String name) {
        super(src);
        this.name = name;
    }

    String getName() {
        return name;
    }

    //---------------------------------------------------------------------
    // Données privées.
    //---------------------------------------------------------------------
    private String name = null;

}
