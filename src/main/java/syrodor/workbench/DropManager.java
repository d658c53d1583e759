package syrodor.workbench;

import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

/**
 * The DropManager carries out what dropping one component onto another
 * means on the Workbench: a flask dropped onto a burner or a scale stands
 * on it. The Workbench asks only about targets that accept the dropped
 * component (IDesktopComponent.isDropSupported).
 */
public class DropManager {

    /**
     * @param wb the Workbench dropped on.
     */
    public DropManager(Workbench wb) {
        this.workbench = wb;
    }

    /**
     * Drops the dragged component onto the target.
     * @param selected the component dragged.
     * @param target the component it was let go over.
     */
    public void drop(WorkbenchComponent selected, WorkbenchComponent target) {
        // Only flasks are dropped onto things; any other dragged component changes nothing here.
        if (!(selected instanceof GraphicalFlask))
            return;
        GraphicalFlask flask = (GraphicalFlask)selected;
        // A target that is neither a burner nor a scale leaves the flask unconnected.
        if (target instanceof Burner) {
            Burner burner = (Burner)target;
            // The Workbench links the flask to the burner, traced, and moves it onto it; the
            // burner's side of the link is set after.
            workbench.setBurner(burner, flask);
            burner.setFlask(flask);
        } else if (target instanceof Scale) {
            Scale scale = (Scale)target;
            // The Workbench clears whatever stood on the scale before, so the subject is set
            // last, and traced by the scale; selecting the scale again then takes the flask along.
            workbench.setScale(scale, flask);
            scale.setSubject(flask);
            workbench.setSelected(scale);
        }
    }

    private Workbench workbench;
}
