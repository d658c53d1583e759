package syrodor.realm.filesystem.views;

import syrodor.realm.filesystem.AbstractFile;
import syrodor.widgets.event.SelectionEvent;
import syrodor.widgets.event.SelectionListener;

import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 *  This class is a simple text view of a file's description, i.e. it displays the description of the currently selected file.
 *
 *  NOTES :   <ul>
 *				<li>the description viewer is a text area that is not editable.</li>
 *			  </ul>
 *
 *  @see AbstractFile
 */
public class FileDescriptionViewer extends JTextArea implements SelectionListener {
    /** 
     * Constructor. Installs itself as a selection listener with <CODE>view</CODE>.
     *
     */
    public FileDescriptionViewer (FilesystemView view){
        // Read-only because the text only mirrors the current selection and is replaced on every
        // selection change.
        setEditable(false);
        view.addSelectionListener(this);
    }
    

    /** 
     * From JTextArea. Resets the user interface and uses the control color as background.
     */
    public void updateUI (){
        super.updateUI();
        // Runs again on every look-and-feel change, so the Metal control background is restored
        // each time.
        setBackground(MetalLookAndFeel.getControl());
    }
/***********************************************************************************
 SelectionListener implementation .........................................
 **********************************************************************************/	
    public void selectionPending (SelectionEvent se){}
    /**
     * The selection must be a Vector of AbstractFile; TreeView.getSelected always returns one, and
     * it is empty when nothing is selected.
     */
    public void selectionChanged (SelectionEvent se){
        Vector files;                                        
        files = (Vector)se.getSelected();			// Get files.
        
        // An empty selection clears the text.
        if (files.size() == 0) {                             // If no file is selected.
            setText(null);                          // Set text to null.
        } else if (files.size() == 1) {						// If only one file is selected.
            AbstractFile selected;
            selected = (AbstractFile)files.elementAt(0);// Get the selected file.
            setText(selected.getDescription());			// Display its description
        } else {                                   			// If more than one file is selected.
            // Several selected entries are tallied as folders (files that support children) or
            // plain files; e.g. two folders and three files read "Selected: 2 folders / 3 files".
            int fileCount, directoryCount;
            AbstractFile $Curr;        
            fileCount = directoryCount = 0;
            for (int $ctr = 0; $ctr < files.size(); $ctr++){
                $Curr = (AbstractFile)files.elementAt($ctr);
                if ($Curr.supportsChildren()) directoryCount++;// Increment if it's a directory                
                else fileCount++;                   // Increment if it's a file.
                setText("Selected:\t"+directoryCount+" folders\n"+
                "\t"+fileCount+" files");
            }
        }

    }
}
