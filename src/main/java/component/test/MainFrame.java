/*
 * Runs an applet inside a Frame, outside a browser. The constructor parses the name=value
 * arguments into params, loads and sizes the class named by "code", makes this frame its stub and
 * context, runs init and puts the applet in the frame's centre. main then shows the frame and
 * hands each standard input line to call, which finds a public applet method by name and argument
 * count through reflection. The frame answers every stub and context request itself: parameters
 * come from params, the status goes into the title, and showDocument only prints.
 */
package component.test;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Host of an applet outside a browser: it plays the part of the browser's plug-in.
 * The arguments are the applet tag's attributes and parameters, each "name=value";
 * "code" names the applet class, "width" and "height" give its size.
 */
public class MainFrame extends Frame implements AppletStub, AppletContext {
    
    public MainFrame(String[] args) throws Exception {
        for (int i = 0; i < args.length; i++) {
            // The n > 0 test skips any argument with no "=" or an empty name; the value keeps
            // everything after the first "=", so "a=b=c" gives name a and value b=c, and a
            // repeated name keeps its last value.
            int n = args[i].indexOf("=");
            if (n > 0) params.put(args[i].substring(0, n), args[i].substring(n + 1));
        }
        // getValue reads params, so the arguments must be parsed first; the class needs a public
        // no-argument constructor.
        applet = (Applet) Class.forName(getValue("code", "navigation.Navigation")).newInstance();
        // A width or height that is not a number makes parseInt throw out of the constructor.
        Dimension size = new Dimension(Integer.parseInt(getValue("width", "300")),
                                       Integer.parseInt(getValue("height", "400")));
        // The stub is set before init so that getParameter calls made during init reach this
        // frame.
        applet.setStub(this);
        applet.setSize(size);
        applet.setPreferredSize(size);
        // An exception from init is printed, and the frame is still built around the applet.
        try {
            applet.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setLayout(new BorderLayout());
        this.add(applet, "Center");
    }
    
    public static void main(String[] args) throws Exception {
        MainFrame mf = new MainFrame(args);
        mf.pack();
        mf.show();

        // Each line of standard input is one call of the page's script on the applet.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reading stops at end of input; each call runs on the main thread.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            mf.call(line);
        }
    }

    /**
     * Calls the applet's public method named by the first word of the line, with the
     * other words as arguments; int parameters are parsed as numbers.
     */
    public void call(String line) {
        StringTokenizer st = new StringTokenizer(line, " ");
        // A blank line gives an empty name, which matches no method and is reported.
        String name = st.hasMoreTokens() ? st.nextToken() : "";
        Vector words = new Vector();
        while (st.hasMoreTokens()) words.addElement(st.nextToken());

        // The first public method, inherited ones included, with the same name and word count
        // wins; among overloads of equal arity, reflection order decides.
        Method[] methods = applet.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            if (!methods[i].getName().equals(name) || types.length != words.size()) continue;
            Object[] values = new Object[types.length];
            try {
                for (int j = 0; j < types.length; j++) {
                    String word = (String) words.elementAt(j);
                    // Only int parameters are converted: "move 3 up" with move(int, String) passes
                    // Integer 3 and "up". Any other parameter type gets the raw String and makes
                    // invoke fail.
                    values[j] = (types[j] == Integer.TYPE) ? (Object) Integer.valueOf(word) : word;
                }
                methods[i].invoke(applet, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        System.out.println("no method for: " + line);
    }

    private String getValue(String name, String defaultValue) {
        String value = getParameter(name);
        return (value == null) ? defaultValue : value;
    }

    //-------------------------------------------------------------------------
    // AppletStub
    //-------------------------------------------------------------------------
    public boolean isActive() {
        return true;
    }

    /**
     * The document base is the working directory as a file URL.
     */
    public URL getDocumentBase() {
        try {
            return new File(System.getProperty("user.dir")).toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * The code base is where the applet class was loaded from.
     */
    public URL getCodeBase() {
        return applet.getClass().getProtectionDomain().getCodeSource().getLocation();
    }

    public String getParameter(String name) {
        return (String) params.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    /**
     * Resize requests are ignored; the frame's layout sets the size.
     */
    public void appletResize(int width, int height) {
    }

    //-------------------------------------------------------------------------
    // AppletContext
    //-------------------------------------------------------------------------
    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration getApplets() {
        return new Vector().elements();
    }

    public void showDocument(URL url) {
        // Uses the "_self" target by default.
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " " + target);
    }

    public void showStatus(String status) {
        // The status is shown in the frame title.
        setTitle(status);
    }

    /**
     * Streams are not stored, so getStream always returns null.
     */
    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator getStreamKeys() {
        return new Vector().iterator();
    }

    private Applet applet;
    private Hashtable params = new Hashtable();
}
