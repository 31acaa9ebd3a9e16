/*
 * Shows a move cursor and sets onSpot while the pointer is over the spot; a drag then moves the
 * spot, repaints, and asks the page's diagram frame to scroll.
 */
package component.view;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DiagramViewMouseMotionAdapter extends MouseMotionAdapter
{
  	DiagramViewMouseMotionAdapter(DiagramView adaptee) {
	    this.view = adaptee;
  	}
  	  	
  	public void mouseMoved(MouseEvent e) {
    	if(view.spotRect.contains(e.getPoint())) {
          	view.setCursor( new Cursor(Cursor.MOVE_CURSOR));
			view.onSpot = true;
      	}
    	else {
          	view.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
		  	view.onSpot = false;
	    }
  	}

  	public void mouseDragged(MouseEvent e) {
    	if(view.onSpot) {
			view.isDragged = true;
			view.dragPoint = e.getPoint();
			view.setSpotLocation( e.getX() - view.xs, e.getY() - view.ys );
			view.repaint();
			try {
				if(view.appletWindow!=null) {
					// The frame pixel is removed before scaling by rate, reversing moveSpot's
					// conversion to thumbnail pixels.
					view.appletWindow.eval("parent.diagramFrame.scroll("
						+ Math.round(view.spotRect.x-1.0)*view.rate
						+ ", " + Math.round(view.spotRect.y-1.0)*view.rate + ")");
				}
			} catch (Exception e1)  { e1.printStackTrace(); }
	    }
  	}
  	private final DiagramView view;
}
