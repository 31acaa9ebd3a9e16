package component.test;

import java.awt.BorderLayout;
import java.awt.Frame;

import navigation.Navigation;

public class MainFrame extends Frame {
    
    public MainFrame() {
        Navigation nav = new Navigation();
        // If init fails, the trace is printed and the frame is still built and shown.
        try {
            nav.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setLayout(new BorderLayout());
        this.add(nav, "Center");
    }
    
    public static void main(String[] args) {
        MainFrame mf = new MainFrame();
        mf.pack();
        mf.show();
    }
    
}
