/*
 * Parses a semicolon-separated list of id>description entries into a table and builds TreeNode
 * objects from it on demand. The constructor creates the ROOT node, fills it and expands it.
 * fillNode creates a node's children once, from its colon-separated child ids. createNode reads
 * comma-separated key=value properties (IMG, NAME, repeated REF, CHILDS) and loads images relative
 * to the code base, caching them by path.
 */
package component.tree;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

// "public" class holding the nodes of the tree
public class TreeModel {

  //-------------------------------------------------------------------------
  // constructor
  //-------------------------------------------------------------------------
  public TreeModel(String modelContents, URL codeBase) {
    // set base url to "codeBase"
    this.baseUrl = codeBase;

    // initialise structures
	StringTokenizer st = new StringTokenizer(modelContents, ";");
	while (st.hasMoreTokens()) {
      String nodeToken = st.nextToken().trim();
      int n = nodeToken.indexOf(">");
      // Entries without '>' or with an empty id are skipped. A repeated id overwrites the earlier
      // description.
      if (n < 1) continue;
      String id = nodeToken.substring(0, n).trim();
      // Only the first '>' splits, so descriptions may contain "->" references. Nothing after '>'
      // gives an empty description.
      String descr = (n < nodeToken.length()-1)?nodeToken.substring(n+1).trim():"";
      nodeDescrs.put( id, descr );
	}

    // create root node
    this.rootNode = createNode(TreeModel.ROOT_ID);
    fillNode(this.rootNode);
    // Only the root starts expanded; createNode marks every other node collapsed.
    this.rootNode.setCollapsed(false);
  }

  //-------------------------------------------------------------------------
  public TreeNode getRootNode() {
    return this.rootNode;
  }

  //-------------------------------------------------------------------------
  public void fillNode( TreeNode node ) {
    String childIds = node.getChildIds();
    // don't call fillNode(TreeNode node) twice
    if (node.isFilled()) return;
    // Marked filled even when there are no child ids, so leaves are not parsed again.
    node.setFilled(true);
    if (childIds == null ) return;

    StringTokenizer st = new StringTokenizer( childIds, ":" );

    while (st.hasMoreTokens()) {
      String id = st.nextToken().trim();
      TreeNode childNode = createNode(id);
      node.addChild(childNode);
	}
  }

  //-------------------------------------------------------------------------
  private TreeNode createNode(String id) {
    // Ids without an entry give null.
    String descr = (String)this.nodeDescrs.get(id);
    if (descr == null) return null;

    String image = null;
    String name  = null;
    String kids  = null;

    Vector refVector = new Vector();
    StringTokenizer st = new StringTokenizer(descr, ",");
    while (st.hasMoreTokens()) {
      String param = st.nextToken().trim();
      // Keys match case-insensitively by prefix, while values keep their case. For IMG, NAME and
      // CHILDS the last occurrence wins; each REF is appended.
      String upperCaseParam = param.toUpperCase();
      if (upperCaseParam.startsWith(TreeModel.IMG)) {
        image = getNodePropertyValue(param);
        continue;
      }
      if (upperCaseParam.startsWith(TreeModel.NAME)) {
        name = getNodePropertyValue(param);
        continue;
      }
      if (upperCaseParam.startsWith(TreeModel.REF)) {
        String ref = getNodePropertyValue(param);
        if (ref != null) refVector.addElement(ref);
        continue;
      }
      if (upperCaseParam.startsWith(TreeModel.CHILDS)) {
        kids = getNodePropertyValue(param);
        continue;
      }
    }

    String[] references = new String[refVector.size()];
    refVector.copyInto(references);


    Image nodeImage = null;
    if (image != null) {
      // The same path yields the same Image object across nodes.
      if (this.images.containsKey(image)) {
        nodeImage = (Image)this.images.get(image);
      }
      else {
        try {
          nodeImage = Toolkit.getDefaultToolkit().getImage(new URL(this.baseUrl, image));
        }
        catch(MalformedURLException mue){}
        if (nodeImage != null) this.images.put( image, nodeImage);
      }
    }

    TreeNode node = new TreeNode(id, name, nodeImage, references, kids);
    node.setCollapsed(true);
    return node;
  }

  //-------------------------------------------------------------------------
  private String getNodePropertyValue(String property) {
    // Returns the trimmed text after the first '='. Returns null if there is no '=' or nothing
    // follows it. Example: "REF=a.html->main" gives "a.html->main".
    String value = null;
	int n = property.indexOf("=");
    if (n >= 0  &&  n < property.length()-1) {
      value = property.substring(n+1).trim();
    }
    return value;
  }

  //-------------------------------------------------------------------------
  private String replace(String s, String s1, String s2) {
    // Replaces every non-overlapping occurrence of s1 with s2, left to right. Example: "a-b-c"
    // with "-" and "+" gives "a+b+c". Null arguments or an empty s1 return s unchanged.
    if (s == null  ||
        s1 == null || s1.length() == 0 ||
        s2 == null) {
      return s;
    }
    StringBuffer buf = new StringBuffer();
    int n = 0;
    int n1 = s.indexOf(s1, n);
    while (n1 != -1) {
      if (n < n1) buf.append( s.substring(n, n1) );
      buf.append(s2);
      n = n1 + s1.length();
      if (n < s.length()) {
	    n1 = s.indexOf(s1, n);
      } else {
        n1 = -1;
	  }
	}
	if (n < s.length()) buf.append( s.substring(n) );
    return buf.toString();
  }

  //-------------------------------------------------------------------------
  private TreeNode rootNode = null;
  private URL baseUrl;
  private Hashtable nodeDescrs = new Hashtable();
  private Hashtable images     = new Hashtable();

  private static final String ROOT_ID  = "ROOT";
  private static final String ID       = "ID";
  private static final String IMG      = "IMG";
  private static final String NAME     = "NAME";
  private static final String REF      = "REF";
  private static final String CHILDS   = "CHILDS";

}
