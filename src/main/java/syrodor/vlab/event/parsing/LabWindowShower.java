package syrodor.vlab.event.parsing;

import java.lang.reflect.Method;

/**
 * Shows a SlaveVLab's window; run on the event thread. The frame's showWindow() is private, so it
 * is reached by reflection.
 */
public class LabWindowShower implements Runnable {

    private SlaveVLab lab;

    public LabWindowShower(SlaveVLab lab) {
        this.lab = lab;
    }

    public void run() {
        try {
            Method showWindow = SlaveVLab.class.getDeclaredMethod("showWindow");
            showWindow.setAccessible(true);
            showWindow.invoke(lab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
