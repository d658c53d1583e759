/*
 * A menu with centered text and an ITopLevelMenuUI, with four pixels of empty space added left and
 * right inside its existing border.
 */
package syrodor.widgets;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ITopLevelMenu extends IMenu {
    
    public ITopLevelMenu(String s) {
        super(s);
        setHorizontalAlignment(SwingConstants.CENTER);
        setUI(new ITopLevelMenuUI());

        Border outerB = getBorder();
        Border innerB = BorderFactory.createEmptyBorder(0,4,0,4);
        setBorder(BorderFactory.createCompoundBorder(outerB, innerB));
    }
    
    /**
     * A look-and-feel change reinstalls ITopLevelMenuUI instead of the look and feel's menu UI.
     */
    public void updateUI() {
        setUI(new ITopLevelMenuUI());
    }
}
