/*
 * Keeps one shared AWT TextArea that any code can append text to, and that getTextArea lets a
 * caller place in a window.
 */
package component;

import java.awt.TextArea;

public class Console {

    public static TextArea getTextArea() {
        return myTextArea;
    }
    
    public static void println(String text) {
        myTextArea.append(text);
        myTextArea.append("\n");
    }
    
    public static void print(String text) {
        myTextArea.append(text);
    }
    
    private static TextArea myTextArea = new TextArea();

}
