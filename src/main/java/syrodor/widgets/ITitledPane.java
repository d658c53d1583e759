package syrodor.widgets;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;

/** A panel with an ITitleBar at the top followed by a small gap; other
 * components can be added below it.
 */
public class ITitledPane extends JPanel {
        
    private static final int BORDER_WIDTH = 2;
    private static final int GAP_WIDTH = 3;
    
    /** Constructs an ITitledPane with no title
     */
    public ITitledPane() {     
        this("");
    }

    /** Constructs an ITitledPane with no components
     */
    public ITitledPane(String title) {     
        titleBar = new ITitleBar(title);        
        // The title bar is centred on the X axis within the vertical BoxLayout.
        titleBar.setAlignmentX(0.5f);

        // The gap is always 3 pixels high and can stretch to any width.
        gap = new Box.Filler( new Dimension(0, GAP_WIDTH), 
                              new Dimension(0, GAP_WIDTH),
                              new Dimension(Short.MAX_VALUE, GAP_WIDTH) );
        Border etchedBorder = BorderFactory.createEtchedBorder();
        // There is padding inside the etched line, with one extra pixel on the bottom and right:
        // 2, 2, 3, 3.
        Border paddingBorder = BorderFactory.createEmptyBorder(BORDER_WIDTH, BORDER_WIDTH, 
                                                    BORDER_WIDTH + 1, BORDER_WIDTH + 1);                                                                    
        setBorder(BorderFactory.createCompoundBorder(etchedBorder, paddingBorder));
        setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );
        
        add(titleBar);        
        add(gap);
                
        // A zero minimum lets layouts shrink the pane completely.
        this.setMinimumSize(new Dimension(0, 0));             
    }    

    protected ITitleBar titleBar;
    protected Border paneBorder;  
    protected Box.Filler gap;
}
