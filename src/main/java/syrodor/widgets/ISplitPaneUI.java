/*
 * A Metal split-pane UI that tells an ISplitPane where each divider drag ended, so its resize
 * logic starts from the dragged location. It also removes the pane's look-and-feel border and
 * gives the divider a one-pixel empty border.
 */
package syrodor.widgets;

import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class ISplitPaneUI extends MetalSplitPaneUI {

    public ISplitPaneUI() {
    }

    protected void finishDraggingTo(int location) {
        super.finishDraggingTo(location);

        // The superclass finishes the drag first. Split panes that are not an ISplitPane get only
        // the superclass behavior.
        if (splitPane instanceof ISplitPane)
            ((ISplitPane) splitPane).notifyDividerLocationChange(location);
    }
    
    public static ComponentUI createUI(JComponent x) {
        return new ISplitPaneUI();
    }
    
    protected void installDefaults() {
        super.installDefaults();
            
        LookAndFeel.uninstallBorder(splitPane);

        // the divider's setBorder is looked up reflectively
        try {
            // The first public method named setBorder is invoked with the new border. Any
            // exception from the lookup or the call leaves the divider's border unchanged.
            Class dividerClass = divider.getClass();        
            Method[] methods = dividerClass.getMethods();
            for (int i = 0; i < methods.length; i++) {
                Method m = methods[i];
                if (m.getName().equals("setBorder")) { // NLS
            
                    Border b = IBorderFactory.createEmptyBorder(1, 1, 1, 1);

                    Object[] args = { b };
                    m.invoke(divider, args);
                    break;
                }
            }
        }
        catch (Exception e) {}

    }

}
