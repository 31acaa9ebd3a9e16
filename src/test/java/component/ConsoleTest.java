/*
 * Checks that Console text printed from two threads lands in one shared text area, in call order.
 */
package component;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConsoleTest {

    @Test
    public void everyCallerWritesToTheOneTextArea() throws Exception {
        Thread other = new Thread() {
            public void run() {
                Console.print("from another thread");
            }
        };
        Console.println("from the test");
        other.start();
        // Waits for the other thread's print, so the ending can be checked.
        other.join();
        assertTrue(Console.getTextArea().getText().endsWith("from the test\nfrom another thread"));
    }
}
