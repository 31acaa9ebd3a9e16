package component;

import java.util.EventListener;

/**
 * Interface des objets à l'écoute des changements d'onglet.
 *
 * @see         TabEvent
 * @see         TabPane
 */
public interface TabEventListener extends EventListener {
    /**
     * Méthode appelée lors de la sélection d'un onglet.
     *
     * @param event Objet event portant le nom de l'onglet actif.
     */
    public void tabChanged(TabEvent event);
}
