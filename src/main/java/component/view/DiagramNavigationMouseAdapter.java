/*
 * Records where inside the spot a press landed, so a drag keeps that grab offset, and clears
 * isDragged on release so moveSpot places the spot again.
 */
package component.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DiagramNavigationMouseAdapter extends MouseAdapter
{
	   DiagramNavigationMouseAdapter(DiagramNavigation adaptee) {
		    this.navigation = adaptee;
	   }
	   public void mousePressed(MouseEvent e) {
		     if(navigation.onSpot) {
				navigation.dragPoint = e.getPoint();
				navigation.xs = navigation.dragPoint.x - navigation.spotRect.x;
				navigation.ys = navigation.dragPoint.y - navigation.spotRect.y;
		     }
	   }

	   public void mouseReleased(MouseEvent e) {
			navigation.isDragged = false;
	   }

	   private final DiagramNavigation navigation;
}
