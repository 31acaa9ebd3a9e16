/*
 * Stand-in for the browser's exception of a failed call from an applet to the
 * JavaScript of its page.
 */
package netscape.javascript;

public class JSException extends RuntimeException {
}
