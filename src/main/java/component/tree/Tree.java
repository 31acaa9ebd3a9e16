/*
 * Shows a tree built by TreeModel as a scrollable AWT panel, painting through an offscreen image
 * and reacting to mouse, keyboard, focus and scrollbar events. doLayout must run before painting:
 * it sizes every node, measures the expanded tree, decides which scrollbars take space, positions
 * them and creates the buffer. paint then draws the visible rows, shifted by the scroll offsets.
 * Events map points back to nodes through the bounds drawNode passes to moveBounds, so hit tests
 * follow the last paint. Selecting a node opens its references through the applet given to
 * setApplet.
 */
package component.tree;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;

// "public" class to handle everything about tree
public class Tree extends Panel implements MouseListener,
                                           MouseMotionListener,
                                           KeyListener,
                                           AdjustmentListener,
                                           FocusListener {
  //-------------------------------------------------------------------------
  // constructor
  //-------------------------------------------------------------------------
  public Tree(String modelContents, URL codeBase) {
    // set layout and colors
    this.setLayout(null);
    // paint clears with this color, and paintBorder derives its shadow shades from it.
    this.setBackground(new Color(255, 255, 255));

    // initialise tree model
    this.model = new TreeModel(modelContents, codeBase);

    // initialise components
    this.isRootVisible = this.model.getRootNode().isVisible();
    // If loading fails, the handle images stay null. drawRootHandle then draws nothing but still
    // reserves the handle width.
    try {
      this.expandedImage = Toolkit.getDefaultToolkit().
                            getImage(new URL(codeBase, "model-tree/true.gif"));
      this.collapsedImage = Toolkit.getDefaultToolkit().
                            getImage(new URL(codeBase, "model-tree/false.gif"));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    this.labelOffset = 6;
    this.imageOffset = 3;
    this.sb_Horizontal = new Scrollbar(Scrollbar.HORIZONTAL);
    this.sb_Vertical   = new Scrollbar(Scrollbar.VERTICAL);
    this.scrollCorner  = new Button();
    this.insets        = new Dimension(5, 5);
    this.rootHandleDim = new Dimension(9, 9);
    // 7 + 9 = 16 pixels, so each child level starts past the width of a root handle.
    this.indent        = 7 + this.rootHandleDim.width;
    this.iconDim       = new Dimension(16, 16);
    this.fontBaseOffset = this.iconDim.height;

    // check if we can separate os type (mac/windows)
    String os = System.getProperty("os.name");
    // Changes how mouseClicked counts clicks.
    this.isMac = os.startsWith("Mac");

    // set font and calculate base offset
    this.setFont(new Font(getFontName(), Font.PLAIN, getFontSize()));
    FontMetrics metrics = this.getFontMetrics(getFont());
    // Full line height of the font, compared with the cell height below to place the text
    // baseline.
    int baseOffset = metrics.getLeading() +
                     metrics.getAscent()  +
                     metrics.getDescent();
    // setCellHeight raises this to at least iconDim.height + 1 (17) and at least the 9-pixel
    // handle height.
    this.setCellHeight(baseOffset);
    if (baseOffset < this.cellHeight)
      this.fontBaseOffset = (this.cellHeight + baseOffset) / 2 - metrics.getDescent();
    else
      this.fontBaseOffset = this.cellHeight - metrics.getDescent();

    // set selected item to root node
    this.setSelectionToTop();

    // check type of scroll bar appearence ("Windows" or "NetScape")
    Scrollbar dummySB = new Scrollbar();
    dummySB.setValues(0, 3, 0, 10);
    dummySB.setValue(10);
    this.isNSScrollers = dummySB.getValue() == 10;

    // add scroll bars to panel
    sb_Horizontal.setUnitIncrement(16);
    // Keeps a page step of at least 128 pixels, because the horizontal value is in pixels.
    if (sb_Horizontal.getBlockIncrement() < 128)
      sb_Horizontal.setBlockIncrement(128);
    sb_Horizontal.setBackground(new Color(192, 192, 192));
    this.add(sb_Horizontal);
    sb_Vertical.setBackground(new Color(192, 192, 192));
    this.add(sb_Vertical);
    // The disabled button fills the corner where both scrollbars meet, so no stale content shows
    // there.
    scrollCorner.setEnabled(false);
    this.add(scrollCorner);

    // add listeners
    addMouseListener(this);
    addMouseMotionListener(this);
    addKeyListener(this);
    addFocusListener(this);

    // Scrolling only updates the offsets and repaints, in adjustmentValueChanged.
    sb_Horizontal.addAdjustmentListener(this);
    sb_Vertical.addAdjustmentListener(this);
  }

  //-------------------------------------------------------------------------
  // return node at specified location
  //-------------------------------------------------------------------------
  protected TreeNode nodeAtLocation(int x, int y) {
    // After doLayout, displayedRect excludes the scrollbar areas, so points on the bars find no
    // node.
    if (!displayedRect.contains(x, y)) return null;

    // Only y is converted to content coordinates. A row matches anywhere across its width, and y
    // must lie below the row's top edge and at or above its bottom edge. Hidden nodes never match.
    y += vertPosPixels;
    for (TreeNode node = model.getRootNode(); node !=null; node = node.nextNode()) {
      Rectangle rect = node.getBounds();
      if (y > rect.y && y <= rect.y + rect.height)
        if (node.isVisible())
          return node;
    }
    return null;
  }

  //-------------------------------------------------------------------------
  protected int getMaxWidth(TreeNode node, int startX, boolean onlyExpanded) {
    // Recursively walks the sibling chain and its children, adding indent per level. Returns the
    // largest right edge. Example: a root 50 wide at 0 with an expanded child 60 wide gives 16 +
    // 60 = 76. With onlyExpanded, the children of collapsed nodes are skipped.
    int maxWidth = 0;
    TreeNode current = node;
    TreeNode child = null;

    while (current != null) {
      if (current.getBounds().width + startX > maxWidth) {
        maxWidth = current.getBounds().width + startX;
      }
      if (!onlyExpanded || !current.isCollapsed()) {
        child = current.getChild();
        int childWidth = getMaxWidth(child, startX + indent, onlyExpanded);
        if (childWidth > maxWidth) {
          maxWidth = childWidth;
        }
      }
      current = current.getSibling();
    }
    return maxWidth;
  }

  //-------------------------------------------------------------------------
  protected int getMaxHeight(TreeNode node, int startY, boolean onlyExpanded) {
    // Adds one cellHeight per node in the sibling chain, counting hidden nodes too, and recurses
    // into children unless collapsed (when onlyExpanded). Example: an expanded root with 3
    // collapsed children returns startY + 4 * cellHeight.
    int y = startY;

    TreeNode current = node;
    while (current != null) {
      TreeNode sibling = current.getSibling();
      y += this.cellHeight;
      if (!onlyExpanded || !current.isCollapsed()) {
        y = getMaxHeight(current.getChild(), y, onlyExpanded);
      }
      current = sibling;
    }
    return y;
  }

  //-------------------------------------------------------------------------
  // get width of icon
  //-------------------------------------------------------------------------
  public int getIconWidth() {
    return this.iconDim.width;
  }

  //-------------------------------------------------------------------------
  // set width of icon
  //-------------------------------------------------------------------------
  public void setIconWidth(int width) {
    if (width < 0) width = 0;
    this.iconDim.width = width;
  }

  //-------------------------------------------------------------------------
  // get offset of label on horizontal axis
  //-------------------------------------------------------------------------
  public int getLabelOffset() {
    return this.labelOffset;
  }

  //-------------------------------------------------------------------------
  // set offset of label on horizontal axis
  //-------------------------------------------------------------------------
  public void setLabelOffset(int offset) {
    // Not clamped. Used by sizeNode and drawNode from the next layout on.
    this.labelOffset = offset;
  }

  //-------------------------------------------------------------------------
  // redraw tree
  //-------------------------------------------------------------------------
  public void paint(Graphics g) {
    // Lays out on demand. Without a buffer (zero size, no displayable peer, or failed layout)
    // nothing is drawn.
    if (!this.isLayoutComplete) doLayout();
    if (this.imgDoubleBuffer == null)  return;
    Graphics g2 = this.imgDoubleBuffer.getGraphics();

    g2.setFont(this.getFont());
    g2.setColor(this.getBackground());
    g2.fillRect(0, 0, getBounds().width, getBounds().height);

    g2.setColor(this.getForeground());
    // Shifts drawing by the scroll offsets, so nodes are drawn at content coordinates starting at
    // the insets.
    g2.translate(-this.horizPosPixels, -this.vertPosPixels);

    try {
      drawNodeWithChilds(g2, this.model.getRootNode(), this.insets.width, this.insets.height);
    }
    catch (NullPointerException ex) {}

    g2.dispose();
    // A fresh Graphics without the translation, so the border stays fixed on screen over scrolled
    // content.
    g2 = this.imgDoubleBuffer.getGraphics();
    paintBorder(g2);
    g2.dispose();

    g.drawImage(this.imgDoubleBuffer, 0, 0, this);
  }

  //-------------------------------------------------------------------------
  // override update method
  //-------------------------------------------------------------------------
  public void update(Graphics g) {
    // Replaces the default update, which clears the component before painting, so the finished
    // buffer is copied without a blank frame.
    if (!this.isLayoutComplete) doLayout();
    paint(g);
  }

  //-------------------------------------------------------------------------
  // get height of single node on list
  //-------------------------------------------------------------------------
  public int getCellHeight() {
    return this.cellHeight;
  }

  //-------------------------------------------------------------------------
  // set height of single node on list
  //-------------------------------------------------------------------------
  public void setCellHeight(int height) {
    // Keeps the cell at least one pixel taller than the icon and no shorter than the root handle.
    // Example: 10 with a 16-pixel icon becomes 17.
    if (height < this.iconDim.height + 1)
      this.cellHeight = this.iconDim.height + 1;
    else
      this.cellHeight = height;

    if (this.cellHeight < this.rootHandleDim.height)
      this.cellHeight = this.rootHandleDim.height;
  }

  //-------------------------------------------------------------------------
  // get inset on horizontal axis
  //-------------------------------------------------------------------------
  public int getXInset() {
    return this.insets.width;
  }

  //-------------------------------------------------------------------------
  // set inset on horizontal axis
  //-------------------------------------------------------------------------
  public void setXInset(int inset) {
    if (inset < 0) inset = 0;
    this.insets.width = inset;
  }

  //-------------------------------------------------------------------------
  // get inset on vertical axis
  //-------------------------------------------------------------------------
  public int getYInset() {
    return this.insets.height;
  }

  //-------------------------------------------------------------------------
  // set inset on vertical axis
  //-------------------------------------------------------------------------
  public void setYInset(int inset) {
    if (inset < 0) inset = 0;
    this.insets.height = inset;
  }

  //-------------------------------------------------------------------------
  // are root handles visible (handles placed to the left side of root node)
  //-------------------------------------------------------------------------
  public boolean isShowRootHandles() {
    return this.showRootHandles;
  }

  //-------------------------------------------------------------------------
  // set root handles visibility state
  //-------------------------------------------------------------------------
  public void setShowRootHandles(boolean show) {
    // Changes both node widths in sizeNode and the handle drawn by drawRootHandle, so a new
    // doLayout is needed.
    this.showRootHandles = show;
  }

  //-------------------------------------------------------------------------
  // get height of icon
  //-------------------------------------------------------------------------
  public int getIconHeight() {
    return this.iconDim.height;
  }

  //-------------------------------------------------------------------------
  // set height of icon
  //-------------------------------------------------------------------------
  public void setIconHeight(int height) {
    // Raises cellHeight to keep it at least icon height + 1 (20 gives 21). A smaller icon never
    // shrinks the cell.
    if (height < 0)
      height = 0;

    this.iconDim.height = height;
    if (height > this.cellHeight - 1)
      this.cellHeight = height + 1;
  }

  //-------------------------------------------------------------------------
  // get indent of icon on list
  //-------------------------------------------------------------------------
  public int getIndent() {
    return this.indent;
  }

  //-------------------------------------------------------------------------
  // set indent of icon on list
  //-------------------------------------------------------------------------
  public void setIndent(int value) {
    // Not clamped. Read by getMaxWidth and drawNodeWithChilds on the next layout and paint.
    this.indent = value;
  }

  // set applet to tree component
  public void setApplet(Applet applet) {
    // mouseMoved skips status text without an applet. doAction uses it directly to open
    // references, so it must be set before a node with references is selected.
    this.applet = applet;
  }

  //-------------------------------------------------------------------------
  // set size of components
  //-------------------------------------------------------------------------
  public synchronized void doLayout() {
    // Cleared first, so an early return or exception leaves paint retrying the layout.
    this.isLayoutComplete = false;
    this.displayedRect.setBounds(0, 0, getBounds().width, getBounds().height);
    if (this.displayedRect.width  < 1 ||
        this.displayedRect.height < 1) return;
    try {
      // find out max width and height of tree
      this.sizeTree(model.getRootNode());
      int maxWidth  = getMaxWidth(model.getRootNode(), 0, true);
      // Row count of the expanded tree, one less when the root itself is hidden.
      int maxHeight = getMaxHeight(model.getRootNode(), 0, true) / this.cellHeight;
      if (!this.isRootVisible) maxHeight--;
      if (maxHeight < 1) return;

      // The horizontal bar is decided first, so the vertical decision uses the reduced height.
      // Example: a 200x100 panel, 17-pixel cells, width 300 and 6 rows: height becomes 84, giving
      // 4 rows, so width becomes 184.
      if (maxWidth + 1 > this.displayedRect.width)
          this.displayedRect.height -= HORIZONTAL_SB_HEIGHT;

      int displayedRows = this.displayedRect.height / this.cellHeight;
      if (maxHeight > displayedRows)
        this.displayedRect.width -= VERTICAL_SB_WIDTH;

      // A bar whose space was not subtracted is placed at the panel's edge, outside its visible
      // area.
      reshapeScrollbars(this.sb_Horizontal,
                        0,
                        this.displayedRect.height,
                        this.displayedRect.width,
                        HORIZONTAL_SB_HEIGHT);
      // The horizontal value is in pixels. The visible amount is the displayed width.
      sb_Horizontal.setValues(this.horizPosPixels, this.displayedRect.width, 0, maxWidth - (this.isNSScrollers ? this.displayedRect.width:0 ) );

      reshapeScrollbars(this.sb_Vertical,
                        this.displayedRect.width,
                        0,
                        VERTICAL_SB_WIDTH,
                        this.displayedRect.height);
      // The vertical value counts rows, not pixels. adjustmentValueChanged multiplies it back by
      // cellHeight.
      sb_Vertical.setValues( this.vertPosPixels / this.cellHeight,
                             displayedRows,
                             0,
                             maxHeight - (this.isNSScrollers ? displayedRows:0 ) );

      reshapeScrollbars(this.scrollCorner,
                        this.displayedRect.width,
                        this.displayedRect.height,
                        VERTICAL_SB_WIDTH,
                        HORIZONTAL_SB_HEIGHT);

      // Keeps sizes non-negative before they are used for the buffer.
      if (this.displayedRect.height  < 0) this.displayedRect.height = 0;
      if (this.displayedRect.width < 0) this.displayedRect.width = 0;
      // The buffer is only replaced when the displayed size changes. flush releases the old
      // image's resources.
      if (this.imgDoubleBuffer != null &&
          (this.imageDim.width  != this.displayedRect.width ||
           this.imageDim.height != this.displayedRect.height)) {
        this.imgDoubleBuffer.flush();
        this.imgDoubleBuffer = null;
      }
      if (this.imgDoubleBuffer == null) {
        this.imgDoubleBuffer = createImage(this.displayedRect.width, this.displayedRect.height);

        this.imageDim.width  = this.displayedRect.width;
        this.imageDim.height = this.displayedRect.height;
      }
      this.isLayoutComplete = true;
    }
    catch (Exception ex) {
      // Any failure drops the buffer, so paint draws nothing until a later layout succeeds.
      this.imgDoubleBuffer = null;
    }
  }

  //-------------------------------------------------------------------------
  protected void reshapeScrollbars(Component component, int x, int y, int w, int h) {
    component.setLocation(x, y);
    component.setSize(w, h);
  }

  //-------------------------------------------------------------------------
  protected void setSelectionToTop() {
    // Selects the first visible node in nextNode order. If none exists, selectedNode ends null and
    // keyPressed ignores keys.
    if (this.selectedNode != null)
      this.selectedNode.setSelected(false);
    this.selectedNode = model.getRootNode();
    while(this.selectedNode != null) {
      if (this.selectedNode.isVisible())
        break;
      this.selectedNode = this.selectedNode.nextNode();
    }
    if (this.selectedNode != null) this.selectedNode.setSelected(true);
  }

  //-------------------------------------------------------------------------
  protected synchronized void setSelectedNode(TreeNode node) {
    // Null targets, such as stepping past the end, are ignored. A hidden root cannot be selected.
    // Every accepted call runs doAction, even when the same node is reselected.
    if (node == null) return;
    if (node == model.getRootNode() && !isRootVisible) return;
    if (selectedNode != null) selectedNode.setSelected(false);
    selectedNode = node;
    selectedNode.setSelected(true);
    doAction(node);
    repaint();
  }

  //-------------------------------------------------------------------------
  protected synchronized void expandNode(TreeNode node) {
    // Takes focus so later arrow and Enter keys reach keyPressed.
    requestFocus();

    node.setCollapsed(!node.isCollapsed());
    if (node.isCollapsed()) {
      // After collapsing, pulls the scroll position back so the view does not run past the shorter
      // tree. Example: 20 rows gives 19, 10 displayed, position 15 becomes 9.
      int maxHeight = getMaxHeight(model.getRootNode(), 0, true) / cellHeight - 1;
      int displayedRows = displayedRect.height / cellHeight;
      int vertPos = vertPosPixels / cellHeight;
      if (vertPos + displayedRows > maxHeight) {
        vertPos = Math.max(maxHeight - displayedRows, 0);
      }
      this.vertPosPixels = vertPos * cellHeight;
    }
    // Rebuilds sizes and scrollbars. Callers trigger the repaint.
    doLayout();
  }

  //-------------------------------------------------------------------------
  protected void sizeNode( TreeNode node) {
    // Width is handle + icon + labelOffset + label. Example: 16 + 16 + 6 + 40 = 78. A hidden node
    // drops the label and its offset. The position stays 0,0 until drawNode moves it.
    if (node == null) return;

    FontMetrics fontmetrics = this.getFontMetrics(this.getFont());
    int width = 0;
    if (this.showRootHandles) width = this.iconDim.width;
    if (node.getImage() != null) width += this.iconDim.width + this.labelOffset;
    if (node.isVisible()) {
      int labelWidth = fontmetrics.stringWidth(node.getLabel());
      width += labelWidth;
    }
    else {
      if (node.getImage() != null) width -= this.labelOffset;
    }
    node.setBounds(new Rectangle( 0, 0, width, this.cellHeight));
  }

  //-------------------------------------------------------------------------
  protected void sizeTree(TreeNode node) {
    TreeNode current = node;
    TreeNode child = null;
    while(current != null) {
      sizeNode( current);
      child = current.getChild();
      sizeTree(child);
      current = current.getSibling();
    }
  }

  //-------------------------------------------------------------------------
  protected void drawNode( Graphics g, TreeNode node, int x, int y) {
    // Stores the drawing position first. The highlight below and nodeAtLocation both read these
    // bounds.
    node.moveBounds(x, y);
    x = drawRootHandle(g, node, x, y);
    // The icon sits imageOffset after the handle, one pixel down, scaled to iconDim.
    if (node.getImage() != null) {
      x += this.imageOffset;
      g.drawImage(node.getImage(),
                  x,
                  y + 1,
                  this.iconDim.width,
                  this.iconDim.height,
                  this);
      x += this.iconDim.width;
    }
    // A hidden node shows only its handle and icon.
    if (!node.isVisible()) return;
    x += this.labelOffset;
    y += this.fontBaseOffset; // y baseline
    // The highlight runs from the label start to the right edge of the bounds. Example: bounds x
    // 5, width 78, label at 5 + 9 + 3 + 16 + 6 = 39 gives width 44.
    if (node.isSelected()) {
      g.setColor( new Color( 204, 204, 255 ) );

      Rectangle bounds = node.getBounds();
      int highlightWidth = bounds.width + bounds.x - x;
      g.fillRect( x, bounds.y+1, highlightWidth, bounds.height-2 );

      // focus frame around the selected label
      if ( this.hasFocus ) {
          g.setColor( new Color( 0, 0, 128 ) );
          g.drawLine( x-1, bounds.y, x-1, bounds.y+bounds.height-1 );
          g.drawLine( x-1, bounds.y, bounds.width+bounds.x, bounds.y );
          g.drawLine( bounds.width+bounds.x, bounds.y, bounds.width+bounds.x, bounds.y+bounds.height-1 );
          g.drawLine( x-1, bounds.y+bounds.height-1, bounds.width+bounds.x, bounds.y+bounds.height-1 );
      }

      g.setColor( getForeground() );
    } else {
      g.setColor( this.getForeground() );
    }
    g.setFont( this.getFont() );
    // y is the text baseline here, not the row top.
    g.drawString(node.getLabel(), x, y);
  }

  //-------------------------------------------------------------------------
  protected int drawRootHandle(Graphics g, TreeNode node, int x, int y) {
    // A handle appears only for nodes with child ids. Errors reading them count as no handle.
    if (this.showRootHandles) {
      Image image = null;
      try {
        if (node.getChildIds() != null) {
          if (node.isCollapsed())
            image = this.collapsedImage;
          else
            image = this.expandedImage;
        }
      }
      catch (Exception ex) {
        image = null;
      }
      if( image != null ) {
        // Centres the handle in the row. Example: (17 - 9) / 2 = 4 pixels down.
        int yd = y + (this.cellHeight - this.rootHandleDim.height) / 2;
        g.drawImage( image, x, yd, this.rootHandleDim.width, this.rootHandleDim.height, this );
      }
      // The width is reserved even without an image, so labels stay aligned.
      x += this.rootHandleDim.width;
    }
    return x;
  }

  //-------------------------------------------------------------------------
  protected void paintBorder(Graphics g) {
    // Draws a two-pixel sunken bevel around the area inside the scrollbars: darker top and left,
    // lighter bottom and right.
    Rectangle borderRect = this.displayedRect;

    Color bg             = this.getBackground();
    Color shadow         = bg.darker();
    Color darkShadow     = shadow.darker();
    Color darkestShadow  = darkShadow.darker();

    g.setColor( darkShadow );
    g.drawLine( 0, 0, borderRect.width - 1, 0 );
    g.drawLine( 0, 0, 0, borderRect.height - 1 );

    g.setColor( darkestShadow );
    g.drawLine( 1, 1, borderRect.width - 2, 1 );
    g.drawLine( 1, 1, 1, borderRect.height - 2 );

    g.setColor( shadow );
    g.drawLine( borderRect.width - 2, 1, borderRect.width - 2, borderRect.height - 2 );
    g.drawLine( 1, borderRect.height - 2, borderRect.width - 2, borderRect.height - 2 );

    g.setColor( bg );
    g.drawLine( borderRect.width - 1, 1, borderRect.width - 1, borderRect.height - 1 );
    g.drawLine( 0, borderRect.height - 1, borderRect.width - 1, borderRect.height - 1 );
  }

  //-------------------------------------------------------------------------
  protected int drawNodeWithChilds(Graphics g, TreeNode node, int startX, int startY) {
    // Draws a sibling chain and, recursively, each expanded subtree. A visible node takes a row
    // and indents its children. A hidden node takes no row, so its children start at its own x and
    // y. Returns the y below the last row drawn, where the caller continues with the next sibling.
    int y = startY;

    TreeNode current = node;
    TreeNode sibling = null;
    while (current != null) {
      int x = startX;
      sibling = current.getSibling();
      int childY = y;
      if (current.isVisible()) {
        drawNode(g, current, startX, y);
        x += this.indent;
        childY += this.cellHeight;
      }
      if (!current.isCollapsed()) {
        y = drawNodeWithChilds(g, current.getChild(), x, childY);
      }
      else {
        y = childY;
      }
      current = sibling;
    }
    return y;
  }

  //-------------------------------------------------------------------------
  private Dimension imageDim = new Dimension();

  protected boolean isLayoutComplete;
  protected boolean showRootHandles = true;
  protected Applet applet;
  protected TreeNode selectedNode;
  protected Image imgDoubleBuffer = null;
  /**
   * After layout, the panel area minus the scrollbars, in component coordinates. Used for hit
   * tests, the buffer size and the border.
   */
  protected Rectangle displayedRect = new Rectangle();

  protected TreeModel model;
  protected Scrollbar sb_Horizontal;
  protected Scrollbar sb_Vertical;
  protected Button scrollCorner;

  protected int labelOffset;
  protected int imageOffset;
  protected int fontBaseOffset;

  protected Dimension insets;
  protected Dimension rootHandleDim;
  protected Dimension iconDim;

  protected int indent;
  protected int cellHeight;
  /**
   * Scroll offsets in pixels. The vertical offset is set in whole rows from the scrollbar value
   * times cellHeight.
   */
  private int horizPosPixels;
  private int vertPosPixels;

  private Image expandedImage;
  private Image collapsedImage;
  /**
   * Read once from the model's root at construction.
   */
  private boolean isRootVisible;
  private boolean isNSScrollers;
  private boolean hasFocus = false;

  protected static final int HORIZONTAL_SB_HEIGHT = 16;
  protected static final int VERTICAL_SB_WIDTH = 16;

  //-------------------------------------------------------------------------
  private int getFontSize() {
    // 10 points on Windows unless java.version is exactly "1.1.4"; 12 otherwise.
    int size = 12;
    String os = System.getProperty("os.name");
    if (os.startsWith("Windows")) {
      String version = System.getProperty("java.version");
      if (!version.equals("1.1.4")) size = 10;
    }
    return size;
  }

  //-------------------------------------------------------------------------
  private String getFontName() {
    return "Dialog";
  }

  //-------------------------------------------------------------------------
  public void mouseClicked(MouseEvent e) {
    // Clicks on the scrollbars or corner are ignored.
    if (!this.displayedRect.contains(e.getPoint().x, e.getPoint().y)) return;
    int count = e.getClickCount();
    int xPos  = e.getPoint().x + this.horizPosPixels;
    // The first 11 pixels of a node's bounds count as its expand handle.
    int handleZone = 11;

    TreeNode node;
    if ((node = nodeAtLocation( e.getPoint().x, e.getPoint().y)) != null) {
      boolean doubleClick = false;
      // Off Mac, any even click count is a double click. On Mac doubleClick stays false and count
      // is forced to 1, so expansion needs the handle zone and every click can select.
      if (!this.isMac && count % 2 == 0) doubleClick = true;
      if (this.isMac && !doubleClick) count = 1;

      // Children are created lazily, before getChild is checked.
      if (!node.isFilled()) model.fillNode(node);
      // Toggles and selects when the node has children and the click hits the handle zone or is a
      // double click.
      if (node.getChild() != null  &&
          xPos > node.getBounds().x  &&
          (
          xPos < node.getBounds().x + handleZone  ||
          doubleClick
          )
         ) {
            expandNode(node);
            setSelectedNode(node);
          }
      else
      if (xPos > node.getBounds().x + handleZone) {
        // Otherwise only the first click of a series selects. The second click of a double click
        // on a leaf does nothing.
        if (count < 2) setSelectedNode(node);
      }
    }
  }

  //-------------------------------------------------------------------------
  public void mousePressed(MouseEvent e) {}

  //-------------------------------------------------------------------------
  public void mouseReleased(MouseEvent e) {}

  //-------------------------------------------------------------------------
  public void mouseEntered(MouseEvent e) {}

  //-------------------------------------------------------------------------
  public void mouseExited(MouseEvent e) {}

  //-------------------------------------------------------------------------
  public void mouseDragged(MouseEvent e) {}

  //-------------------------------------------------------------------------
  public void mouseMoved(MouseEvent e) {
    // Shows the label under the pointer in the browser status line, or clears it off the nodes.
    if (this.applet != null) {
      Point p = e.getPoint();
      TreeNode node = nodeAtLocation(p.x, p.y);
      if (node != null) {
        applet.showStatus(node.getLabel());
      }
      else {
        applet.showStatus("");
      }
    }
  }

  //-------------------------------------------------------------------------
  public void adjustmentValueChanged(AdjustmentEvent e) {
    // The horizontal value is already in pixels. The vertical value is a row index.
    if (e.getSource() == this.sb_Horizontal)
      this.horizPosPixels = this.sb_Horizontal.getValue();
    else if (e.getSource() == this.sb_Vertical)
      this.vertPosPixels = this.sb_Vertical.getValue() * this.cellHeight;
    repaint();
  }

  //-------------------------------------------------------------------------
  public void keyTyped(KeyEvent e) {}

  //-------------------------------------------------------------------------
  public void keyPressed(KeyEvent e) {
    if (this.selectedNode == null) return;

    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      // Fills children before toggling, as mouse clicks do.
      if (!this.selectedNode.isFilled())
        model.fillNode(selectedNode);
      expandNode(this.selectedNode);
      repaint();
    }
    else

    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
          // Moves to the next node, then scrolls one row if its bottom passes the displayed
          // height. Example: y 90, cell 17, offset 0, height 100 gives 107 > 100.
          setSelectedNode(this.selectedNode.nextNode());
      if (this.selectedNode.getBounds().y + this.cellHeight - this.vertPosPixels > this.displayedRect.height) {
        this.vertPosPixels += this.cellHeight;
        // At the end of the range the maximum is raised by one, so the increment below is not
        // clamped.
        if (this.sb_Vertical.getVisibleAmount() + this.sb_Vertical.getValue() >= this.sb_Vertical.getMaximum())
          this.sb_Vertical.setMaximum(this.sb_Vertical.getMaximum() + 1);
        this.sb_Vertical.setValue(this.sb_Vertical.getValue() + 1);
        repaint();
      }
    }
    else

    if (e.getKeyCode() == KeyEvent.VK_UP) {
      // Moves to the previous node and scrolls up one row when its top lies above the scroll
      // offset.
      setSelectedNode(this.selectedNode.prevNode());
      if (this.selectedNode.getBounds().y < this.vertPosPixels) {
        this.sb_Vertical.setValue(this.sb_Vertical.getValue() - 1);
        this.vertPosPixels -= this.cellHeight;
        repaint();
      }
    }
  }

  //-------------------------------------------------------------------------
  public void keyReleased(KeyEvent e) {}

  //-------------------------------------------------------------------------
  public void focusGained( FocusEvent e ) {
    // Only drives the focus frame in drawNode.
    this.hasFocus = true;
    repaint();
  }

  //-------------------------------------------------------------------------
  public void focusLost( FocusEvent e ) {
    this.hasFocus = false;
    repaint();
  }

  //-------------------------------------------------------------------------
  // open each "file->frame" reference of the node in the applet context
  //-------------------------------------------------------------------------
  private void doAction( TreeNode node ) {
    // Each reference has the form file->frame. An empty file part, a missing arrow or an empty
    // frame skips that reference. Example: "page.html->main" opens page.html, resolved against the
    // document base, in frame main. A malformed URL skips only that entry.
    String[] refs = node.getReferences();
    if (refs == null || refs.length == 0) return;

    for (int i = 0; i < refs.length; i++) {
      String ref = refs[i];
      int n = ref.indexOf("->");
      if (n < 1) continue;

      String fileName = ref.substring(0, n);
      if (n + 2 < ref.length()) {
        String frameName = ref.substring(n + 2);
        URL url = null;
        try {
          url = new URL(this.applet.getDocumentBase(), fileName);
          this.applet.getAppletContext().showDocument(url, frameName);
        }
        catch(MalformedURLException mue) {
          continue;
        }
      }
    }
  }

  //-------------------------------------------------------------------------
  private boolean isMac = false;

}
