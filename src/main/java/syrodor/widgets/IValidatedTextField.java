package syrodor.widgets;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

public class IValidatedTextField extends JTextField
{
    // ==========================
    // <BEGIN> Public Constructs 
    // ==========================
    
    /** Constructs an IValidatedTextField object
     */
    public IValidatedTextField() {
        super();
    }

    public IValidatedTextField(String text) {
        super(text);
    }

    public IValidatedTextField(int columns) {
        super(columns);
    }

    public IValidatedTextField(String text, int columns) {
        super(text, columns);
    }


    public IValidatedTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }
    

    // ==========================
    // <END> Public Constructs
    // ==========================
   
    /** Returns true if the this text field is capable of validating
     * the text contained
     */
    public boolean getValidateEnabled() {
        return validationEnabled;
    }
    
    /** Sets if this text field can validate the text contained
     */
    public void setValidateEnabled(boolean enable) {
        this.validationEnabled = enable;
    }
    
    /** Returns true if the text contained by the text field is proper
     * formed.  Not type checking is performed.  The base class 
     * implementation of this method returns true.
     */
    public boolean isValidText() {        
        // This is the hook for subclasses. Since the base always returns true, it never blocks an
        // accept.
        return true;
    }
    
    /** Returns true if the Key event represents an accept event for the
     * ITextField
     */
    public boolean isNotifyKeyEvent(KeyEvent e) {
        return isNotifyKeyStroke(KeyStroke.getKeyStrokeForEvent(e));
    }

    /** Returns true if the Key event represents an accept event for the
     * ITextField
     */
    public boolean isNotifyKeyStroke(KeyStroke key) {
        // Swing binds the accept (Enter) in the input map; a stroke bound there to
        // "notify-field-accept" is an accept.
        if (JTextField.notifyAction.equals(getInputMap().get(key))) return true;

        // The keymap's bound actions are also searched for the action named
        // "notify-field-accept".
        Action notifyAct = null;
        
        Action[] boundActs = getKeymap().getBoundActions();
        for (int i = 0; i< boundActs.length; i++) { 
            if (boundActs[i].getValue(Action.NAME) == "notify-field-accept") { // NLS
                notifyAct = boundActs[i];
                break;
            }
        }
        
        boolean isNotify = false;
        
        if (notifyAct != null) {
            // The stroke must match one bound to that action, and pressed, released and typed
            // events are distinct strokes.
            KeyStroke[] keys = getKeymap().getKeyStrokesForAction(notifyAct);
            for (int i = 0; i < keys.length; i++) {
                if (key.equals(keys[i])) {
                    isNotify = true;
                    break;
                }
            }
        }
        
        return isNotify;
    }   
    
    // ==========================================
    // <BEGIN> protected Components In Superclass
    // ==========================================
    protected void processKeyEvent(KeyEvent e) {
        // An accept key with invalid text is consumed, so the accept action never runs. All other
        // keys, or any key with validation off, pass through.
        if (validationEnabled && isNotifyKeyEvent(e) && !isValidText())
        {
            e.consume();
        } else {
            super.processKeyEvent(e);
        }
    }
    // ==========================================
    // <END> protected Components In Superclass
    // ==========================================
    
    // ===========================================
    // >BEGIN Protected instance variables
    // ===========================================
    
   /** Determines if the text contained by the text field is validated
     */
    protected boolean validationEnabled = true;
}
