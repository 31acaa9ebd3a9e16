/*
 * Stand-in for the browser's bridge from an applet to the JavaScript of its page.
 * Outside a browser there is no page: the window it hands out prints each script
 * on standard output as one line, "eval: <script>", and returns null.
 */
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {

    public static JSObject getWindow(Applet applet) throws JSException {
        return new JSObject() {
            public Object eval(String script) throws JSException {
                System.out.println("eval: " + script);
                return null;
            }
        };
    }

    public abstract Object eval(String script) throws JSException;
}
