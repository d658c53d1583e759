package syrodor.widgets;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.plaf.ToolBarUI;
import javax.swing.plaf.metal.MetalToolBarUI;

public class IToolBar extends JToolBar {

    public IToolBar() {
        super();    
    }
    
    public IToolBar(int orientation) {
        super(orientation);    
    }
    
    
    /** This method adds an action to the toolbar, if the icon is not null, the displayed
     * text is removed, however the ActionText property is not lost
     * @return the IButton being added to the toolbar
     */

    public JButton add(IAction action) {
        IButton b = new IButton(action);
        super.add(b);

        // The text is hidden only when there is a small icon. hideActionText stops later action
        // changes from restoring it.
        if ((action.getSmallIcon() != null)) {
            b.setText("");
            b.putClientProperty("hideActionText", Boolean.TRUE);
        }
        
        return b;
    }
    
    /** Overrides the setUI method so that an IToolBarUI is always used
     */    
    public void setUI(ToolBarUI ui) {
        // Any other UI, including one installed on a look-and-feel change, is replaced by an
        // IToolBarUI.
        if (!(ui instanceof IToolBarUI)) {
            ui = new IToolBarUI();
        }
        super.setUI(ui);
    }

    /** Installs an IToolBarUI and invalidates the toolbar.
     */
    public void setUI() {
        setUI(new IToolBarUI());    
        invalidate();
    }
    
        
    /**
     * An empty setBorderToNormal leaves each component's border untouched.
     */
    public class IToolBarUI extends MetalToolBarUI {
        
        // remove a rollover border from all components
        protected void setBorderToNormal(Component c) { }
    }
}
