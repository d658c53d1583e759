package syrodor.widgets;

import javax.swing.ImageIcon;

/** The IconSet class allows the user to easily manange a set of icons
 * used by a common component.  Specifically, the interface provides a method
 * to retrieve a "normal" state icon, a "rollover" icon, a "selected" icon.
 * The icons cannot be changed once the set is constructed.
 */
public class IconSet {
    
    /** Constructs a set of interactive up icons.
     * @param normal the standard icon object.
     * null implies there is no icon for that configuration
     */
    public IconSet(ImageIcon normal, ImageIcon rollover, ImageIcon selected) {
        // Any icon may be null. There are no setters, so the references never change after
        // construction.
        icon = normal;
        rolloverIcon = rollover;
        selectedIcon = selected;
    }
    
    /** Returns the standard button configurations icon
     * @return the standard button configuration icon
     */
    public ImageIcon getIcon() {
        return icon;
    }
    
    /** Returns the button configurations icon when the mouse rolls over
     * @return button configurations icon when the mouse rolls over
     */
    public ImageIcon getRolloverIcon() {
        return rolloverIcon;        
    }
    
    /** Returns the button configurations icon when the button is selected/pressed
     * @return button configurations icon when the button is selected/pressed
     */
    public ImageIcon getSelectedIcon() {
        return selectedIcon;
    }
    
    private ImageIcon icon;
    private ImageIcon rolloverIcon;
    private ImageIcon selectedIcon;
}
