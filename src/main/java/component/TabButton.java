package component;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Classe dérivée de Canvas.
 */
public class TabButton extends Canvas {
    //---------------------------------------------------------------------
    // Méthodes publiques.
    //---------------------------------------------------------------------
    /**
     * Crée un onglet portant le nom spécifié.
     *
     * @param name Le nom du panneau.
     */
    public TabButton(String name) {
        setBackground(new Color(192,192,192));
        // -1 means the text position is not computed yet, and paint centers the text before
        // drawing.
        x_offset = -1;
        y_offset = -1;

        // Crée les polices.
        int size = getFontSize();
        active   = new Font(getFontName(), Font.BOLD   , size);
        inactive = new Font(getFontName(), Font.PLAIN  , size);
        // Tabs start with the plain font. The bold font marks the disabled tab, which TabPane uses
        // for the active one.
        setFont(inactive);

        this.name = name;
    }

    /**
     * Redéfinit la méthode setBounds() de la classe Component.
     *
     * @param x La coordonnée x du coin supérieur gauche de la nouvelle
     *          taille.
     * @param y La coordonnée y du coin supérieur gauche de la nouvelle
     *          taille.
     * @param width La nouvelle largeur.
     * @param height la nouvelle hauteur.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        tab_x      = x;
        tab_y      = y;
        tab_width  = width;
        tab_height = height;

        // Centering depends on width and height, so the text is re-centered whenever the bounds
        // change.
        centerText();
    }

    /**
     * Obtient la taille par défaut des polices.
     */
    public static int getFontSize() {
        // Default is 12 points. On Windows it is 10, unless java.version is exactly "1.1.4".
        int size = 12;
        if (System.getProperty("os.name").startsWith("Windows") &&
            !System.getProperty("java.version").equals("1.1.4"))
            {
            size = 10;
            }
        return size;
    }

    /**
     * Obtient le nom de la police à utilisé par défaut.
     */
    public static String getFontName() {
        return "Dialog";
    }

    /**
     * Dessine l'onglet.
     *
     * @param g Le contexte graphique.
     */
    public void paint(Graphics g) {
        // Efface le fond.
        g.setColor(getBackground());
        g.fillRect(0, 0, getBounds().width, getBounds().height);

        // Affiche une image ou le nom du panneau.
        if (img != null) {
            // Drawn at (2,2) to clear the two-pixel border; getPreferredSize adds 4 for the same
            // reason.
            g.drawImage(img, 2, 2, null);
        }
        else if (name != null) {
            if ((x_offset == -1) || (y_offset == -1))
                centerText();
            g.setColor(getForeground());
            g.setFont(getFont());
            g.drawString(name, x_offset, y_offset);
        }

        // Affiche la bordure.
        if (pushState)
            paintBorderIn(g);
        else
            paintBorderOut(g);
    }

    /*
     * Dessine la bordure lorsque l'onglet n'est pas enfoncé.
     */
    public void paintBorderOut(Graphics g) {
        Rectangle bounds = getBounds();
        // c1 is the brightened background and c2 to c4 are darker in turn, so the right edge gets
        // the darkest shades.
        Color c1 = getBackground().brighter();
        Color c2 = c1.darker();
        Color c3 = c2.darker();
        Color c4 = c3.darker();

        // Dessine le bord de droite.
        g.setColor(c3);
        g.drawLine(bounds.width - 2, 1, bounds.width - 2, bounds.height - 2);
        g.setColor(c4);
        g.drawLine(bounds.width - 1, 1, bounds.width - 1, bounds.height - 2);

        // Dessine le bord intérieur.
        g.setColor(c2);
        g.drawLine(1, 1, bounds.width - 2, 1);
        g.drawLine(1, 1, 1, bounds.height - 2);
        // The bottom lines appear only when enabled, so a disabled tab shows no bottom edge.
        if (isEnabled())
            g.drawLine(0, bounds.height - 1, bounds.width, bounds.height - 1);

        // Dessine le bord extérieur.
        g.setColor(c1);
        g.drawLine(1, 0, bounds.width - 2, 0);
        g.drawLine(0, 1, 0, bounds.height - 2);
        if (isEnabled())
            g.drawLine(0, bounds.height - 2, bounds.width, bounds.height - 2);
    }

    /*
     * Dessine la bordure lorsque l'onglet est enfoncé.
     *
     */
    public void paintBorderIn(Graphics g) {
        Rectangle bounds = getBounds();
        Color c1 = getBackground().brighter();
        Color c2 = c1.darker();
        Color c3 = c2.darker();
        Color c4 = c3.darker();

        // Dessine le bord supérieure.
        g.setColor(c4);
        g.drawLine(0, 0, bounds.width - 1, 0);
        g.drawLine(0, 0, 0, bounds.height - 1);

        // Dessine le bord inférieure.
        g.setColor(c3);
        g.drawLine(1, 1, bounds.width - 2, 1);
        g.drawLine(1, 1, 1, bounds.height - 2);

        // Dessine le bord de droite.
        g.setColor(c2);
        g.drawLine(bounds.width - 2, 1, bounds.width - 2, bounds.height - 2);
        g.setColor(c1);
        g.drawLine(bounds.width - 1, 1, bounds.width - 1, bounds.height - 1);
    }

    /**
     * Redéfinit la méthode setEnabled() de la classe Component.
     *
     * @param enable vrai si le panneau doit être activé.
     */
    public void setEnabled(boolean enable) {
        // Enabled gives the plain font and disabled gives bold. Disabled marks the active tab.
        if (enable)
            setFont(inactive);
        else
            setFont(active);
        // The font changes the text width, so the offsets are recomputed.
        centerText();
        repaint();
        super.setEnabled(enable);
    }

    /**
     * Obtient la taille préférée du panneau.
     */
    public Dimension getPreferredSize() {
        int width;
        int height;

        // If anything here throws, the fallback size is 20 by 20.
        try {
            if (img != null) {
                width  = img.getWidth(this) + 4;
                height = img.getHeight(this) + 4;
                return new Dimension(width, height);
            }
            else if (name != null) {
                FontMetrics metrics = getFontMetrics(getFont());
                width  = metrics.stringWidth(name);
                height = metrics.getMaxAscent();
                // For example, text 50 wide, max advance 10, ascent 12 and descent 3 give 74 by
                // 19.
                width  += 4 + 2 * metrics.getMaxAdvance();
                height += 4 + metrics.getMaxDescent();
                return new Dimension(width, height);
            }
        } catch (Exception ignored) {}
        return new Dimension(20, 20);
    }

    protected void centerText() {
        Rectangle bounds = getBounds();
        FontMetrics metrics = getFontMetrics(getFont());
        int width  = metrics.stringWidth(name);
        int height = metrics.getMaxAscent();

        // The baseline is centered: height 25 and ascent 12 give (25 - 12) / 2 + 12 = 18.
        y_offset = bounds.height - height;
        y_offset = y_offset / 2 + height;

        // For example, width 74 and text 50 give x = 12.
        x_offset  = bounds.width - width;
        x_offset /= 2;
    }

    /**
     * Active ou non le relief de le bordure externe.
     *
     * @param state l'état de la bordure externe. vrai pour un
     *              relief en creux, faux pour un relieé en
     *              saillie.
     */
    public void setPushState(boolean state) {
        // Only stores the state. Callers repaint to show it.
        pushState = state;
    }

    /**
     * Obtient la valeur du nom affiché par le canvas.
     *
     * @return Le nom du panneau.
     */
    public String getName() {
        return name;
    }

    //---------------------------------------------------------------------
    // Données protégées.
    //---------------------------------------------------------------------
    protected  String  name;
    protected  int     x_offset;
    protected  int     y_offset;
    protected  Font    active;
    protected  Font    inactive;
    protected  int     tab_x;
    protected  int     tab_y;
    protected  int     tab_width;
    protected  int     tab_height;
    protected  Image   img;
    protected  boolean pushState;
}
