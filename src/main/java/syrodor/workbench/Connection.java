package syrodor.workbench;

/**
 * A Connection ties a dependant WorkbenchComponent to an independant one:
 * a flask to the burner or scale it stands on, or the source flask to the
 * recipient it pours into. The differences give where the dependant sits
 * relative to the independant. Where an end is a GraphicalFlask, the
 * difference is measured at its FlaskRenderer rather than at the flask,
 * so the flask's name label does not count (see LayoutManager).
 */
public class Connection {

    /**
     * @param independant the component that stays put.
     * @param dependant the component that is moved to it.
     * @param xDifference x of the dependant less x of the independant.
     * @param yDifference y of the dependant less y of the independant.
     */
    public Connection(WorkbenchComponent independant, WorkbenchComponent dependant,
                      int xDifference, int yDifference) {
        // The differences are stored as given and never recomputed when either end later moves: an
        // independant at 100, 200 with its dependant at 110, 150 gives 10 and -50.
        this.independant = independant;
        this.dependant = dependant;
        this.xDifference = xDifference;
        this.yDifference = yDifference;
    }

    public WorkbenchComponent getIndependant() {
        return independant;
    }

    public WorkbenchComponent getDependant() {
        return dependant;
    }

    public int getXDifference() {
        return xDifference;
    }

    public int getYDifference() {
        return yDifference;
    }

    /**
     * True when the given component is either end of this Connection.
     */
    public boolean involves(WorkbenchComponent wbc) {
        // Compared by identity, not equals.
        return independant == wbc || dependant == wbc;
    }

    /**
     * Returns the end that is not the given component.
     */
    public WorkbenchComponent getOther(WorkbenchComponent wbc) {
        // A component that is neither end gets the independant back, so call this only with an end
        // that involves reports true for.
        return (independant == wbc) ? dependant : independant;
    }

    private WorkbenchComponent independant;
    private WorkbenchComponent dependant;
    private int xDifference;
    private int yDifference;
}
