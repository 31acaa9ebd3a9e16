/*
 * Panel form of the diagram thumbnail, sized from a host applet: it shrinks a diagram image to
 * fit, overlays an XOR-drawn spot for the visible area, and when the spot is dragged scrolls the
 * page's diagram frame through JavaScript. Unlike DiagramNavigation it redraws through repaint,
 * and when a three-argument BufferedImage constructor is found it paints image and spot into a
 * fresh buffer first. setSpotSize and moveSpot use rate, imgW, imgH and the thumbnail size that
 * loadView sets.
 */
package component.view;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class DiagramView extends Panel
{
	public DiagramView(Applet applet) {
		try {
	  		// If lookup throws or no three-parameter constructor exists, bufferCreator stays null
	  		// and drawing goes straight to the screen.
	  		Class clazz = Class.forName("java.awt.image.BufferedImage");
	  		Constructor constructors[] = clazz.getConstructors();
	  		for ( int i = 0; i < constructors.length; i++ ) {
	  			Constructor constructor = constructors[i];
	  			if(constructor.getParameterTypes().length==3) {
	  				bufferCreator = constructor;
	  			}
	  		}
		} catch (Throwable th) {
		}

		this.applet = applet;
		try {
			appletWindow  = JSObject.getWindow(applet);
		} catch (JSException e) {
			e.printStackTrace();
		}
		setBackground(new Color(192, 192, 192));
		addMouseListener(new DiagramViewMouseAdapter(this));
		addMouseMotionListener(new DiagramViewMouseMotionAdapter(this));
	}

	/**
	 * With a buffer the default background clear is skipped and only image and spot are redrawn;
	 * without one the default clear and paint run.
	 */
	public void update(Graphics graphics) {
  		if(bufferCreator == null) {
  			super.update(graphics);
  		} else {
			if (myImage != null) {
	  			drawSpot(graphics);
  			}
  		}
	}
	
	public void paint(Graphics graphics)
	{
		if (myImage != null) {
	  		drawSpot(graphics);
  			graphics.setColor(Color.white);
  			// White lines on the right and bottom and a dark blue rectangle frame the thumbnail.
  			graphics.drawLine(myWidth+1, 0, myWidth+1, myHeight+1);
  			graphics.drawLine(0, myHeight+1, myWidth+1, myHeight+1);
  			graphics.setColor(BORDER_COLOR);
			graphics.drawRect(0, 0, myWidth+2, myHeight+2);
  		}
	}

	/**
	 * When possible builds a new myWidth by myHeight buffer on each call, draws the image and XOR
	 * spot into it and copies it to the screen; if creation fails, g stays the screen graphics.
	 */
	private void drawSpot(Graphics graphics)
	{
        Image bImage = null;
    	Graphics g = graphics;
    	if( bufferCreator != null ) {
        	try {
        		// The constant is inlined by the compiler; the class is only reached by reflection
        		bImage = (Image)bufferCreator.newInstance(new Object[]{
        				new Integer(myWidth), new Integer(myHeight),
        				new Integer(BufferedImage.TYPE_INT_RGB) });
            	g = bImage.getGraphics();
        	} catch (Throwable th) {}
    	}
		g.setPaintMode();
		if (myImage != null) {
			g.drawImage(myImage, 1, 1, this);
		}
		g.setXORMode(Color.white);
		g.setColor(Color.black);
		g.fillRect(spotRect.x, spotRect.y, spotRect.width, spotRect.height);
  		if ( bImage != null )
			graphics.drawImage(bImage,1,1,this);
  	}

	/**
	 * Fits the image into the applet size minus two frame pixels, using 150x300 when the applet
	 * reports no size; a cached name skips all loading.
	 */
	public void loadView(String gifName, int imgWidth, int imgHeight)
	{
  		int maxWidth = 1;
		int maxHeight = 1;
		Dimension size = applet.getSize();
		if(size.width<=0) size.width = 150; 
		if(size.height<=0) size.height = 300;
		maxWidth = size.width-2;
		maxHeight = size.height-2;
		
		if (!images.containsKey(gifName))
		{
			try {
				
				Image prepImage=applet.getImage( applet.getDocumentBase(), gifName );

				if ( prepImage == null ) return;
				imgW = imgWidth;
				imgH = imgHeight;

				// A negative width or height is taken as unknown and read from the file under the
				// code base.
				if(imgW<0 || imgH<0) try {
					// Read the image size from the GIF header of the local file
					String localPath = applet.getCodeBase().getFile();
					// Drops everything up to and including the nine-character marker, leaving a
					// local path.
					int fileDrive = localPath.lastIndexOf("/file:///");
					if(fileDrive>=0) { localPath = localPath.substring(fileDrive+9); }
					FileInputStream fs = new FileInputStream(new File(localPath + "/" + gifName));
					try {
						// The six skipped bytes are the GIF signature and version; logical screen
						// width and height follow as little-endian 16-bit values.
						fs.skip(6);
						short width = (short)readBytesIntoInt(fs, 2);
						short height = (short)readBytesIntoInt(fs, 2);
						// Only a negative argument is replaced.
						if(imgW<0) imgW = width+25;
						if(imgH<0) imgH = height+25;
					} finally {
						fs.close();
					}
				} catch ( Exception ex ) {
					// Without the size no thumbnail can be made, so none is shown.
					ex.printStackTrace();
					myImage = null;
					return;
				}

				// Same fit as in DiagramNavigation: an 800x400 image in the default 148x298 area
				// gives rate 5.41 and a 147x73 thumbnail.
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
			catch(OutOfMemoryError er) {
				er.printStackTrace();
				myImage = null;
				return;
			}

			// Thumbnails of one pixel or less in either direction are not cached.
			if ( myHeight > 1 && myWidth > 1 ) {
				ImageInfo imgInfo = new ImageInfo(myImage, myWidth, myHeight, rate, imgW, imgH);
				images.put(gifName, imgInfo);
			}
		}
		else {
			ImageInfo imgInfo = (ImageInfo)images.get(gifName);
			myImage = imgInfo.getImage();
			myWidth = imgInfo.getWidth();
			myHeight = imgInfo.getHeight();
			rate = imgInfo.getRate();
			imgW = imgInfo.getImageWidth();
			imgH = imgInfo.getImageHeight();
		}
  	}

	/**
	 * Reads n bytes as an unsigned little-endian number, so bytes 0x34 then 0x12 give 0x1234.
	 */
	static public int readBytesIntoInt(InputStream is, int n)
		throws Exception {
		int offs = 0;
		int num = 0;
		while( --n >= 0 ) {
			int b = is.read();
			if( b < 0 ) break;
			num |= b << offs;
			offs += 8;
		}
  		// n reaches -1 only when every byte was read; an early end of stream leaves it at 0 or
  		// more and raises a plain Exception.
  		if( n >= 0 )
  			throw new Exception();
  			
		return num;
	}

	/**
	 * Same sizing as DiagramNavigation.setSpotSize, but moves are shown by repaint rather than XOR
	 * redraws.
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

		int dx = myWidth+2 - spotRect.x - spotRect.width;
		int dy = myHeight+2 - spotRect.y - spotRect.height;
		
		if (dx >= 0) dx = 0;
		if (dy >= 0) dy = 0;
		if (dx < 0 || dy < 0) moveSpotRelative(dx, dy);
		repaint();
  	}

	/**
	 * Converts scroll offsets to thumbnail pixels as (offset / rate) + 1, ignored during a drag.
	 */
	public void moveSpot(int leftScr, int topScr)
	{
		if(!isDragged) {
			int locX=(int)Math.round(leftScr/rate)+1;
			int locY=(int)Math.round(topScr/rate)+1;

			setSpotLocation(locX, locY);
			repaint();
		}
	}

	private void moveSpotRelative(int dx, int dy)
	{
		if(!isDragged) {
			int locX=spotRect.x+dx;
			int locY=spotRect.y+dy;
			setSpotLocation(locX, locY);
			repaint();
		}
	}

	/**
	 * A low value becomes 1 before the far edge is checked, so one correction at most applies per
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

	private Hashtable images = new Hashtable();
	private Applet applet;
	private Image myImage=null;
	/**
	 * Three-argument BufferedImage constructor, or null when buffered drawing is unavailable.
	 */
	private Constructor bufferCreator;
	private int myWidth=0;
	private int myHeight=0;
	private int imgW = 0;
	private int imgH = 0;
	double rate = 1.0;
	int xs = 0;
	int ys = 0;
	Rectangle spotRect = new Rectangle();
	Point dragPoint = new Point();
	boolean onSpot = false;
	boolean isDragged = false;
	/**
	 * Null when the window lookup failed; the drag handler checks it before scrolling.
	 */
	JSObject appletWindow;
	private static final Color BORDER_COLOR = new Color(0, 0, 128);
}
