/*
 * Shows a move cursor and sets onSpot while the pointer is over the spot; a drag started there
 * erases the spot by XOR, moves it, draws it again and asks the page's image frame to scroll to
 * match.
 */
package component.view;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DiagramNavigationMouseMotionAdapter extends MouseMotionAdapter
{
	   DiagramNavigationMouseMotionAdapter(DiagramNavigation adaptee) {
		    this.navigation = adaptee;
	   }
	   public void mouseMoved(MouseEvent e) {
		     if(navigation.spotRect.contains(e.getPoint())) {
		          navigation.setCursor( new Cursor(Cursor.MOVE_CURSOR));
		          navigation.onSpot = true;
		     }
		     else {
		          navigation.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
			  	  navigation.onSpot = false;
		     }
	   }

	   public void mouseDragged(MouseEvent e) {
		     if(navigation.onSpot) {
				navigation.isDragged = true;
				Graphics gr = navigation.getGraphics();
				gr.setXORMode(Color.white);
				navigation.drawSpot(gr);

				navigation.dragPoint = e.getPoint();
				// Subtracting xs and ys keeps the grabbed point under the pointer; setSpotLocation
				// then keeps the spot inside the thumbnail.
				navigation.setSpotLocation( e.getX() - navigation.xs, e.getY() - navigation.ys );

				navigation.drawSpot(gr);
				gr.dispose();
				try {
					if(navigation.appletWindow!=null) {
						// The spot position minus the one-pixel frame, times rate, gives the
						// scroll offset in full-image pixels, the reverse of moveSpot's
						// conversion.
						navigation.appletWindow.eval("parent.imageFrame.scroll("
							+ Math.round(navigation.spotRect.x-1.0)*navigation.rate
							+ ", " + Math.round(navigation.spotRect.y-1.0)*navigation.rate + ")");
					}
				} catch (Exception e1)  { e1.printStackTrace(); }
		     }
	   }



	   private final DiagramNavigation navigation;
}
