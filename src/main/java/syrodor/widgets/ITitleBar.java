package syrodor.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/** The ITitleBar is a dark bar that displays a title in white italic text.
 */
public class ITitleBar extends JPanel
{
    // ==========================
    // <BEGIN> Public Constructs 
    // ==========================
    
    /** Constructs an ITitleBar panel with no title
     */
    public ITitleBar() {
        this("");
    }                
    
    /** Constructs and ITitleBar object
     * @param title the text to display on the title bar
     */
    public ITitleBar(String title) {
        // The rigid area gives a 2-pixel left margin, and the glue keeps the label at the left.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));   
        
        titleLbl = new JLabel(title);
        titleLbl.setForeground(Color.white);
        Font font = MetalLookAndFeel.getControlTextFont();
        // Italic is OR-ed into the existing style, so a bold control font becomes bold italic.
        titleLbl.setFont(new Font(font.getName(), font.getStyle() | Font.ITALIC, font.getSize()));        
        titleLbl.setBorder(BorderFactory.createEmptyBorder(1,0,1,0));
                                                      
        add(Box.createRigidArea(new Dimension(2, 0)));            
        add(titleLbl);
        add(Box.createHorizontalGlue());        
    }

    // ==========================
    // <END> Public Constructs
    // ==========================

    // ====================================
    // <BEGIN> Javax Swing Interface Method
    // ====================================
    /** Updates the UI of the component via MetalLookAndFeel.
     * see MetalLookAndFeel
     */
    public void updateUI() {
        super.updateUI();
                        
        // Colours and font are reset only under Metal. Other looks keep the panel defaults.
        if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {             
            setBackground(MetalLookAndFeel.getControlShadow());
            
            // The JPanel constructor calls updateUI before titleLbl is assigned.
            if (titleLbl != null) {                
                titleLbl.setForeground(Color.white);
                Font font = MetalLookAndFeel.getControlTextFont();
                titleLbl.setFont(new Font(font.getName(), font.getStyle() | Font.ITALIC, font.getSize()));        
            }
        }
    }
        
    // ====================================
    // <END> Swing Interface Method
    // ====================================


    // =================================
    // <BEGIN> Public Interface Methods
    // =================================
    
    /** Sets the title text
     * @param title the text to be displayed in the title bar
     */
    public void setTitle(String title) {
        // titleLbl is set by every constructor, so it is never null after construction.
        titleLbl.setText(title);
    }
    
    /** Gets the title text
     * @return the text displayed in the title bar
     */
    public String getTitle() {
        return titleLbl.getText();
    }

    // ==================================
    // <END> Public Interface Mehtods 
    // ==================================
    


    // ===========================================
    // >BEGIN Protected instance variables
    // ===========================================

    /** Contains the text that is to be displayed
     */
    protected JLabel titleLbl;

}
