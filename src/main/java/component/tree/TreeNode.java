package component.tree;

import java.awt.Image;
import java.awt.Rectangle;

/** Class representing object for tree.
 */
public class TreeNode {

	/** Public constructor.
	* @param id node id.
	*/
	public TreeNode( String id )
		{ this(id, null); }

	/** Public constructor.
	* @param id node id.
	* @param label node label.
	*/
	public TreeNode( String id, String label )
		{ this(id, label, null); }

	/** Public constructor.
	* @param id node id.
	* @param label node label.
	* @param image node image.
	*/
	public TreeNode( String id, String label, Image image )
		{ this(id, label, image, null ); }

	/** Public constructor.
	* @param id node id.
	* @param label node label.
	* @param image node image.
	* @param references node references.
	*/
	public TreeNode( String id, String label, Image image, String[] references )
		{ this(id, label, image, references, null); }

	/** Public constructor.
	* @param id node id.
	* @param label node label.
	* @param image node image.
	* @param references node references.
	* @param childIds node childIds
	*/
	public TreeNode( String id, String label, Image image,
				String[] references, String childIds )
	{
		this.id = id;
		this.label = label;
		this.image = image;
		this.references = references;
		this.childIds = childIds;
	}

	/** Set parent node. */
	protected void setParent ( TreeNode node )
	{
		parent = node;
	}

	/** Returns parent node. */
	public TreeNode getParent()
		{ return parent;}

	/** Returns references */
	public String[] getReferences() { return references; }

	/** Set references */
	public void setReferences(String[] r) { references = r; }

	/** Returns the first child of this node */
	public TreeNode getChild()
		{ return child; }

	/** Method determining what the next displayed TreeNode is
	* in forward direction */
	public TreeNode nextNode() {

     // Pre-order walk over displayed nodes. Children of a collapsed node are skipped, so a subtree
     // is entered only when its root is expanded.
     if ( !isCollapsed && child != null )
       { return child; }
     else if ( sibling_right != null )
       { return sibling_right; }
     else {
     	// With no right sibling, climb the ancestors and continue with the first one that has a
     	// right sibling. The result is null after the last displayed node.
     	for(TreeNode node=parent; node!=null ; node=node.parent ) {
     		if ( node.sibling_right != null ) {
     			return node.sibling_right;
     		}
     	}
     	return null;
     }
	}

	/** Method determining what the previous displayed TreeNode is
	* in reverse tree direction */
	public TreeNode prevNode() {

	   // Reverse of nextNode: the node before this one is the deepest displayed last descendant of
	   // the left sibling, or the parent for a first child.
	   if(sibling_left != null)  {
	   		return down(sibling_left);
	   }
	  else if ( parent != null )  {
	   		return parent;
	   }
	   return null;
	}

	/** Private Method to traverse down the tree
	* from the given par_node */
	private TreeNode down(TreeNode par_node)
	{
	  // Stops at a collapsed node or a leaf; otherwise descends into the last child, the node
	  // nextNode reaches last in this subtree.
	  if ( par_node.isCollapsed())
	     return par_node;

	  TreeNode node=par_node.child;
	  if(node==null) {
	   		return par_node;
	   }

	  for ( ; node.sibling_right!=null ; node=node.sibling_right )
	   ;

		return down( node );
	}

	/** Add child for that node */
	public void addChild ( TreeNode node )
	{
		// Appends at the end of the child chain, so children keep insertion order.
		if ( node == null )
			return;

		if ( child == null )
		{
			child = node;
			node.setParent( this );
		}
		else
			child.addSibling( node );
	}

	/** Returns sibling node. */
	public TreeNode getSibling()
		{ return sibling_right; }

	/** Move bounds to the input position */
	public void moveBounds ( int x, int y )
	{
		// Changes the node's own rectangle in place; getBounds hands out that same object, so
		// callers holding it see the move.
		bounds.x = x;
		bounds.y = y;
	}

	/** Method returning the dimensions and
	* position of the node in the tree */
	public Rectangle getBounds()
		{ return bounds; }

	/** Sets the rectangle for the node */
	public void setBounds ( Rectangle rect )
		{ bounds.setBounds(rect.x, rect.y, rect.width, rect.height); }

	/** Method returning image of the tree node */
	public Image getImage()
		{ return image; }

	/** Method setting the tree node image */
	public void setImage(Image image)
		{ this.image = image; }

	/** Returns the id of the current TreeNode */
	public String getID() { return id; }

	/** Returns the label of the current TreeNode */
	public String getLabel() { return label; }

	/** Set label for that TreeNode */
	public void setLabel(String l) { label = l; }

	/** Method determining whether the subnode is collapsed
	* or expanded */
	public boolean isCollapsed() { return isCollapsed; }

	/** Sets the subnode flag for collapsed or expanded view */
	public void setCollapsed(boolean isCollapsed)
		{ this.isCollapsed = isCollapsed; }

	/** Set selected flag for that TreeNode */
	public void setSelected( boolean s )
		{ isSelected = s; }

	/** Method determining whether the displayed node is selected */
	public boolean isSelected() { return isSelected; }

	/** Returns filled flag of that TreeNode */
	public boolean isFilled() { return isFilled; }

	/** Set filled flag for that TreeNode */
	public void setFilled(boolean flag) { isFilled = flag; }

	/** Method determining whether the node is visible */
	public boolean isVisible()
		{ return label != null; }

	/** Get childIds of the node. ChildIds are comma
	* delimited. */
	public String getChildIds() { return childIds;	}

	/** Set childIds of the node. */
	public void setChildIds(String childIds) {	this.childIds = childIds; }

	private TreeNode parent= null;
	private TreeNode sibling_left=null;
	private TreeNode sibling_right=null;
	private TreeNode child=null;
	private String childIds=null;
	private Image image=null;
	private String label= null;
	private String id= null;
	private String[] references;
	private Rectangle bounds = new Rectangle();

	/**
	 * New nodes start collapsed, so nextNode skips their children until setCollapsed(false).
	 */
	private boolean isCollapsed = true;
	private boolean isSelected = false;
	private boolean isFilled = false;

	/** Private method to add a sibling to the current node
	* at the right end of the chain of siblings */
	private void addSibling(TreeNode node)
	{
		// Walks the sibling chain recursively, one call per existing sibling, and gives the new
		// node this node's parent.
		if(node==null) return;

		if (sibling_right==null) {
			sibling_right=node;
			node.sibling_left=this;
			node.setParent(parent);
		}
		else
			sibling_right.addSibling(node);

	}
}
