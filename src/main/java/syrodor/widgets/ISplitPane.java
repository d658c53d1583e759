package syrodor.widgets;

import javax.swing.JSplitPane;

public class ISplitPane extends JSplitPane {

    public ISplitPane(int btmCmpHeight) {
        super(JSplitPane.VERTICAL_SPLIT, true);
        bottomCmpHeight = btmCmpHeight;
        setAlignmentX(0.5f);
        // Swing's layout gives each change of height to the top part, as setBounds does
        setResizeWeight(1);
    }
    
    public void updateUI() {
        super.updateUI();
        setUI(new ISplitPaneUI());
    }
    
    public void notifyDividerLocationChange(int loc) {
        dividerLoc = loc;
    }
    
    public void setBounds(int x, int y, int w, int h) {
        // The old height is read before super.setBounds, which replaces it.
        int oldHeight = getHeight();
        int newHeight = h;
        super.setBounds(x, y, w, h);

        // The first time the height reaches bottomCmpHeight, the divider leaves exactly that much
        // below it. Height 300 with bottomCmpHeight 100 puts it at 200.
        if (oldHeight < bottomCmpHeight && newHeight >= bottomCmpHeight) {
            dividerLoc = newHeight - bottomCmpHeight;
            setDividerLocation(dividerLoc);
        }
        else if (newHeight != oldHeight) {
            // A height change moves the divider by the same amount, keeping the bottom size. The
            // location never goes below 0.
            dividerLoc = dividerLoc + (newHeight - oldHeight);        
            dividerLoc = dividerLoc > 0 ? dividerLoc : 0;
            setDividerLocation(dividerLoc);            
        }
        else {
            // An unchanged height keeps the divider where it was, or where the user dragged it.
            setDividerLocation(dividerLoc);
        }
    }
    
    protected int dividerLoc;
    protected int bottomCmpHeight;
}
