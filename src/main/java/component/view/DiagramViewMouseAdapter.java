/*
 * Stores the press offset inside the spot so a drag keeps its grab point, and ends the drag on
 * release so moveSpot takes effect again.
 */
package component.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DiagramViewMouseAdapter extends MouseAdapter
{
  	DiagramViewMouseAdapter(DiagramView adaptee) {
    	this.view = adaptee;
  	}

  	public void mousePressed(MouseEvent e) {
    	if(view.onSpot) {
			view.dragPoint = e.getPoint();
			view.xs = view.dragPoint.x - view.spotRect.x;
			view.ys = view.dragPoint.y - view.spotRect.y;
    	}
  	}

  	public void mouseReleased(MouseEvent e) {
		view.isDragged = false;
  	}

  	private final DiagramView view;
}
