/*
 * A basic menu UI with no check or arrow icon and no gap between text and icon, so the menu shows
 * only its label.
 */
package syrodor.widgets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

public class ITopLevelMenuUI extends BasicMenuUI {

    public static ComponentUI createUI(JComponent x) {
        return new ITopLevelMenuUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        defaultTextIconGap = 0;

        checkIcon = null;
        arrowIcon = null;
    }

}
