package syrodor.widgets;

import syrodor.widgets.event.RearrangeEvent;
import syrodor.widgets.event.RearrangeListener;
import syrodor.widgets.event.SelectionEvent;
import syrodor.widgets.event.SelectionListener;
import syrodor.widgets.event.SelectionVetoException;
import syrodor.widgets.tabpane.DefaultDisplayManager;
import syrodor.widgets.tabpane.DisplayManager;
import syrodor.widgets.tabpane.TabControlManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalLookAndFeel;

/** Similar to JTabbedPane, ITabPane allows the user to select different components
 * from a list.  ITabPane keeps a list of components but displays only one of them
 * at a time, and provides tab buttons for the user to select the visible component.
 */
public class ITabPane extends JPanel implements RearrangeListener {
        
    /** Constructs an ITabPane with no components
     */
    public ITabPane() {     
        // The JPanel constructor calls updateUI before the fields below are initialised, which is
        // why updateUI checks them for null.
        super(new BorderLayout());
        tabManager = new TabControlManager(this);
        tabManager.addRearrangeListener(this);
        displayManager = defaultManager;        
        displayPane.add((Component) displayManager, BorderLayout.CENTER);
        add(displayPane, BorderLayout.CENTER);                        
        add(tabManager, BorderLayout.SOUTH);       
    }

    /** Adds a component to the end of the list.
     * @param component the component shown by ITabPane
     */    
    public void addTab(Component component) {
        // numberOfTabsAdded is never decremented, so default labels keep rising. After three adds
        // and one remove, the next label is "Tab 4".
        addTab(component, "Tab " + (numberOfTabsAdded + 1)); // NLS
    }

    /** Adds a component to the end of the list.
     * @param component the component shown by ITabPane
     * @param text the label displayed on the tab selection button
     */
    public void addTab(Component component, String text) {
        addTab(component, text, null);
    }
    
    /** Adds a component to the end of the list.
     * @param component the component shown by ITabPane
     * @param text the label displayed on the tab selection button
     * @param iconSet a interactive set of three icons to be displayed on the tab button
     */
    public void addTab(Component component, String text, IconSet iconSet) {
        // The component is only listed, not displayed. It appears once selected.
        components.addElement(component);
        numberOfTabsAdded++;
        tabManager.addTabButton(text, iconSet);
    }
    
    /** Removes the specified component from ITabPane.  If no component exists no action is taken.
     * If the component is currently selected, the component that moves into its index becomes
     * the selected element, or if there is none the component at the next lower index is selected.
     */
    public void remove(Component component) {
        int index = components.indexOf(component);

        if (index != -1) {
            components.removeElementAt(index);
            // The tab button goes at the same index, keeping buttons and components aligned by
            // position.
            tabManager.remove(index);
            tabManager.revalidate();

            if (selectedComponent != null && selectedComponent.equals(component)) {
                // If the removed tab was the last one, the previous index is used. If the list is
                // now empty, -1 clears the selection.
                int newIndex = -1;
                if (index < components.size()) 
                    newIndex = index;
                else if (index > 0) 
                    newIndex = index - 1;
                setSelectedIndex(newIndex);
            }    
        }
    }

    /** Gets the currently selected component
     * @return the currently selected component
     */
    public Component getSelectedComponent() {
        return selectedComponent;
    }
    
    /** Selects a component
     * @param index the index of the component to select
     * @return true if changing the selected component succeeds, otherwise false
     */
    public boolean setSelectedIndex(int index) {
        // check the current component to see if it is allowed to change
        if (selectedComponent != null) 
            if (!validateTab()) return false;
        
        // An index outside 0..size-1, such as -1, clears the selection, yet listeners are still
        // notified and true is returned. Selection listeners are consulted only when something is
        // already selected.
        selectedComponent = null;                
        if ((index > -1) && (index < components.size()))
            selectedComponent = (Component) components.elementAt(index);
            
        displayManager.setCurrentlyDisplayedComponent(selectedComponent);
        
        // The raw index is passed on even when it is out of range.
        tabManager.setSelectedTabButton(index);
        
        notifyListeners();
        return true;
    }
    
    /** Returns the component that manages display of the currently selected component
     * @return the DisplayManager currently managing the currently selected component
     */
    public DisplayManager getDisplayManager() {
        return displayManager;
    }
    
    /** Sets the display manager.  This method resets the currently selected tab, so the previously
     * displayed component is redisplayed.  If this method is called with null value the component
     * uses the default utility display mechanism
     * @param newDisplay the new displayManager of the ITabPane, if null the default manager is
     * used
     */
    public void setDisplayManager(DisplayManager newDisplay) {        
        Component current = getSelectedComponent();
        
        DisplayManager newDisplayManager = null;
        
        // The old manager must leave displayPane before the new one is added in the same CENTER
        // slot.
        displayPane.remove((Component) displayManager);
        
        if (newDisplay != null)
            newDisplayManager = newDisplay;
        else
            newDisplayManager = this.defaultManager;
            
        displayManager = newDisplayManager;
        
        displayPane.add((Component)displayManager, BorderLayout.CENTER);
        // The current component is handed to the new manager. The selection itself does not change
        // and no listeners are notified.
        displayManager.setCurrentlyDisplayedComponent(current);
        
        // Children changed after layout, so validate and repaint are needed for the change to
        // show.
        validate();
        repaint();
    }

    /** Adds an observer who wants to be notified when a new tab is selected
     * @param listener the SelectionListener to be notified
     */    
    public void addSelectionListener(SelectionListener listener) {
        listeners.addElement(listener);
    }
    
    /** updates the UI of this component, also updates every child of this component
     * see BasicComponentUI.
     */
    public void updateUI() {
        super.updateUI();   
        
        // update the display manager
        if (this.displayManager != null)
            SwingUtilities.updateComponentTreeUI((Component) displayManager);
        
        // update my tab manager UI
        if (tabManager != null)
            SwingUtilities.updateComponentTreeUI(tabManager);

        // update all my visible and invisible children
        if (components != null) {
            // Only the selected component is in the component tree, so the unselected ones must be
            // updated here or they keep the old look and feel.
            for (int i = 0; i < components.size(); i++) {
                Component c = (Component) components.elementAt(i);
                SwingUtilities.updateComponentTreeUI(c);
            }
        }
        
    }

    public void rearrangementPerformed(RearrangeEvent event) {
        int oldIndex = event.getOldIndex();
        int newIndex = event.getNewIndex();
        
        // The new index applies to the list after removal. With [A,B,C], old 0 and new 2 give
        // [B,C,A].
        Object moved = components.elementAt(oldIndex);
        components.removeElementAt(oldIndex);
        components.insertElementAt(moved, newIndex);   
                
        // pass the event on to our own rearrange listeners
        for( int i = 0; i < rearrangeListeners.size() ; i++ ) {            
            RearrangeListener listener = (RearrangeListener) rearrangeListeners.elementAt(i);
            // The same event object is forwarded. The selected component is held by reference, so
            // a move does not change it.
            listener.rearrangementPerformed(event);
        }         
    }    
    
    /** Adds a listener who wants to be notified when rearranging items in the field
     * @param listener the listener to add
     */
    public void addRearrangeListener(RearrangeListener listener) {
        rearrangeListeners.addElement(listener);
    }
    
    /** Removes a listener who wants to be notified when rearranging items in the field
     * @param listener the listener to remove
     */
    public void removeRearrangeListener(RearrangeListener listener) {
        rearrangeListeners.removeElement(listener);
    }
    
    public TabControlManager getTabManager() {
        return tabManager;
    }
    
    /** Executes the vetoing strategy supported by this item.
     * @returns true if ITabPane can change its selected element
     */
    private boolean validateTab() {
        if (selectedComponent != null) {                 
            SelectionEvent e = new SelectionEvent(this, selectedComponent);            
            try {
                // The first listener to throw SelectionVetoException stops the loop, and later
                // listeners are not asked.
                Enumeration elements = listeners.elements();        
                while (elements.hasMoreElements())
                    ((SelectionListener)elements.nextElement()).selectionPending(e);
            }
            catch (SelectionVetoException sve) {
                return false;
            }        
        }
        return true;
    }
    
    /** Notifies interested parties of a change in state by this component
     * after its change in state has taken effect.
     */
    private void notifyListeners() {
        // selectedComponent may be null here when the selection was cleared.
        SelectionEvent e = new SelectionEvent(this, selectedComponent);        
        Enumeration elements = listeners.elements();        
        while (elements.hasMoreElements())
            ((SelectionListener)elements.nextElement()).selectionChanged(e);
    }
        
    private Vector components = new Vector();
    private Vector listeners = new Vector();
    private Vector rearrangeListeners = new Vector();
    private Component selectedComponent = null;
    private int numberOfTabsAdded = 0;
    private DisplayManager displayManager = null;
    private DisplayPane displayPane = new DisplayPane();
    
    
    private TabControlManager tabManager;
    private DefaultDisplayManager defaultManager = new DefaultDisplayManager();

    private class DisplayPane extends JPanel {
        DisplayPane () {
            setLayout(new BorderLayout());
        }
        
        /**
         * Edges are drawn after the children so they stay on top. Their size comes from the
         * enclosing ITabPane, not from this panel.
         */
        public void paint(Graphics canvas) {
            super.paint(canvas);
            int h = ITabPane.this.getHeight();
            int w = ITabPane.this.getWidth();

            canvas.setColor(MetalLookAndFeel.getControlShadow());
            canvas.drawLine(0, 0, 0, h-1);
            canvas.drawLine(0, 0, w-1, 0);
            canvas.drawLine(w-2, 0, w-2, h-1);

            canvas.setColor(Color.white);
            canvas.drawLine(1, 1, 1, h-1);
            canvas.drawLine(1, 1, w-3, 1);
            canvas.drawLine(w-1, 0, w-1, h-1);
            
            // With no components, a bottom edge is drawn as well.
            if (components.size() == 0) {                
                canvas.setColor(MetalLookAndFeel.getControlShadow());
                canvas.drawLine(0, h-2, w - 2, h - 2);
                canvas.setColor(Color.white);
                canvas.drawLine(0, h-1, w-1, h-1);
            }            
        }
    }
}
