/*
 * Shows a scaled thumbnail of a diagram image with an XOR-drawn spot marking the visible part, and
 * lets the user drag the spot to scroll the page's image frame through JavaScript. loadView scales
 * and caches the thumbnail, setSpotSize sizes the spot from the visible area, and moveSpot places
 * it from scroll offsets. The two mouse adapters read and write onSpot, xs, ys, dragPoint and
 * isDragged on this class. The thumbnail is drawn at (1,1) inside a one-pixel frame, so spot
 * coordinates are kept between 1 and myWidth+2.
 */
package component.view;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class DiagramNavigation extends Applet
{
	/**
	 * Handle to the browser window for calling page scripts; stays null if the lookup in init
	 * fails.
	 */
	JSObject appletWindow;

	public void init()
	{
		this.setBackground(Color.white);
		try {
			appletWindow  = JSObject.getWindow(this);
		} catch (JSException e) {
			e.printStackTrace();
		}
		// Two pixels are taken off for the one-pixel frame on each side.
		maxWidth = this.getSize().width-2;
		maxHeight = this.getSize().height-2;
		addMouseListener(new DiagramNavigationMouseAdapter(this));
		addMouseMotionListener(new DiagramNavigationMouseMotionAdapter(this));
		try {
			// Issued after maxWidth and maxHeight are set, since loadView scales against them.
			appletWindow.eval("parent.imageFrame.loadImage()");
		} catch (Exception e)  { e.printStackTrace(); }
	}

	public void paint(Graphics g)
	{
		g.setPaintMode();
		if (myImage != null) {
			g.drawImage(myImage, 1, 1, myWidth, myHeight, this);
		}
		drawSpot(g);
		g.setColor(Color.blue);
		g.drawRect(0, 0, myWidth+2, myHeight+2);
	}

	final void drawSpot(Graphics g)
	{
		// Because the spot is XOR-drawn, drawing it twice at the same place restores the pixels
		// beneath; moveSpot and the drag handler erase the old spot this way.
		g.setXORMode(Color.white);
		g.setColor(Color.black);
		g.fillRect(spotRect.x, spotRect.y, spotRect.width, spotRect.height);
	}



	/**
	 * Uses the cached entry if the name was loaded before; otherwise loads the image relative to
	 * the document base and shrinks it to fit maxWidth by maxHeight, never enlarging it.
	 */
	public void loadView(String relGifFileName, int imgWidth, int imgHeight)
	{
		if (images.containsKey(relGifFileName))
		{
			ImageInfo imgInfo = (ImageInfo) images.get(relGifFileName);
			myImage = imgInfo.getImage();
			myWidth = imgInfo.getWidth();
			myHeight = imgInfo.getHeight();
			rate = imgInfo.getRate();
			imgW = imgInfo.getImageWidth();
			imgH = imgInfo.getImageHeight();
		}
		else {
			try {
				Image prepImage=getImage( getDocumentBase(), relGifFileName );
				if ( prepImage == null ) return;

				imgW = imgWidth;
				imgH = imgHeight;

				// rate is the larger shrink factor, at least 1: a 1200x600 image in a 298x198 area
				// gives wRate 4.03 and hRate 3.03, so rate 4.03 and a 297x148 thumbnail after the
				// minus one.
				double wRate=(double)imgW/(double)maxWidth;
				if(wRate <1.0) wRate = 1.0;
				double hRate=(double)imgH/(double)maxHeight;
				if(hRate <1.0) hRate = 1.0;
				rate = Math.max(wRate, hRate);
				myHeight=(int)Math.round(imgH/rate)-1;
				myWidth=(int)Math.round(imgW/rate)-1;

				myImage = prepImage.getScaledInstance(myWidth, myHeight, Image.SCALE_SMOOTH);
				prepImage.flush();
			}
			catch(OutOfMemoryError er) { er.printStackTrace(); myImage = null; return; }

			// Only thumbnails bigger than one pixel each way are cached; others are rebuilt on the
			// next call.
			if ( myHeight > 1 && myWidth > 1 ) {
				ImageInfo imgInfo = new ImageInfo(myImage, myWidth, myHeight, rate, imgW, imgH);
				images.put(relGifFileName, imgInfo);
			}
		}
	}

	/**
	 * Gives the spot the same share of the thumbnail as the diagram area has of the full image,
	 * e.g. imgW 1200 and area width 400 on a 297-wide thumbnail give spotW 99, then pulls the spot
	 * back if it now overhangs.
	 */
	public void setSpotSize(int diagAreaWidth, int diagAreaHeight)
	{
		double wDiagRate=(double)imgW/(double)diagAreaWidth;
		double hDiagRate=(double)imgH/(double)diagAreaHeight;
		int spotW = (int)Math.round(myWidth/wDiagRate);
		int spotH = (int)Math.round(myHeight/hDiagRate);
		spotW = Math.min(spotW, myWidth);
		spotH = Math.min(spotH, myHeight);
		
		if( spotW <= 1 ) { spotW = 1; }
		if( spotH <= 1 ) { spotH = 1; }
		
		spotRect.setSize(spotW, spotH);

		// dx and dy stay negative only by the overhang past the far edge, so the spot is moved
		// left or up and never further out.
		int dx = myWidth+2 - spotRect.x - spotRect.width;
		int dy = myHeight+2 - spotRect.y - spotRect.height;

		if (dx >= 0) dx = 0;
		if (dy >= 0) dy = 0;
		if (dx < 0 || dy < 0) moveSpotRelative(dx, dy);
		// The spot drawn at its old size cannot be erased by XOR, so all is drawn again.
		repaint();
	}

	public void moveSpot(int leftScr, int topScr)
	{
		// Skipped while isDragged is set, so only the mouse places the spot during a drag.
		if(!isDragged) {
			Graphics gr = getGraphics();
			gr.setXORMode(Color.white);
			drawSpot(gr);

			// Dividing by rate turns page scroll offsets into thumbnail pixels and the +1 skips
			// the frame: leftScr 400 at rate 4 gives x 101.
			int locX=(int)Math.round(leftScr/rate)+1;
			int locY=(int)Math.round(topScr/rate)+1;
			setSpotLocation(locX, locY);

			drawSpot(gr);
			gr.dispose();
		}
	}

	private void moveSpotRelative(int dx, int dy)
	{
		if(!isDragged) {
			Graphics gr = getGraphics();
			gr.setXORMode(Color.white);
			drawSpot(gr);

            int locX=spotRect.x+dx;
            int locY=spotRect.y+dy;
			setSpotLocation(locX, locY);

			drawSpot(gr);
			gr.dispose();
		}
	}

	/**
	 * A low value is set to 1 before the far edge is checked, so only one correction applies per
	 * axis.
	 */
	final void setSpotLocation(int x, int y)
	{
		int locX = x;
		int locY = y;

		if (x < 1) {
			locX = 1;
		}
		else if (x + spotRect.width > myWidth+2) {
			locX = myWidth+2-spotRect.width;
		}

		if (y < 1) {
			locY = 1;
		}
		else if (y + spotRect.height > myHeight+2) {
			locY = myHeight+2-spotRect.height;
		}
		spotRect.setLocation(locX, locY);
	}

	/**
	 * Scaled image plus the scale data loadView restores when the same name is shown again.
	 */
	private class ImageInfo
	{
		ImageInfo(Image img, int width, int height, double rate, int imgW, int imgH)
		{
			image = img;
			this.width = width;
			this.height = height;
			this.rate = rate;
			this.imgW = imgW;
			this.imgH = imgH;
		}

		int getWidth()
			{ return width; }
		int getHeight()
			{ return height; }
		double getRate()
			{ return rate; }
		Image getImage()
			{ return image; }
		int getImageWidth()
			{ return imgW; }
		int getImageHeight()
			{ return imgH; }

		private int width = 0;
		private int height = 0;
		private int imgW = 0;
		private int imgH = 0;
		private Image image = null;
		private double rate = 1.0;
	}

	/**
	 * Keyed by the name passed to loadView; entries are never removed here.
	 */
	private Hashtable images = new Hashtable();
	private Image myImage=null;
	private int myWidth=0;
	private int myHeight=0;
	private int maxWidth=1;
	private int maxHeight=1;
	private int imgW = 0;
	private int imgH = 0;
	/**
	 * Full-image pixels per thumbnail pixel, at least 1.
	 */
	double rate = 1.0;
	/**
	 * Offset of the press point from the spot's corner, kept through a drag so the spot does not
	 * jump to the pointer.
	 */
	int xs = 0;
	int ys = 0;
	Rectangle spotRect = new Rectangle();
	Point dragPoint = new Point();
	/**
	 * Set by the motion adapter while the pointer is inside the spot; press and drag handling act
	 * only when it is true.
	 */
	boolean onSpot = false;
	boolean isDragged = false;

}
