package syrodor.vlab.stubs;

import syrodor.apparatus.DisplayOptions;
import syrodor.apparatus.flasks.FlaskWidget;
import syrodor.apparatus.devices.Burner;
import syrodor.apparatus.devices.Scale;
import syrodor.chemistry.Chemical;
import syrodor.chemistry.Solution;
import syrodor.data.FileLoader;
import syrodor.data.ProblemFile;
import syrodor.data.SolutionLibrary;
import syrodor.data.records.SolutionRecord;
import syrodor.util.Preconditions;
import syrodor.vlab.VLabDocument;
import syrodor.vlab.panels.Panel;
import syrodor.vlab.panels.PanelManager;
import syrodor.vlab.tools.SimulationTool;
import syrodor.widgets.MainFrame;
import syrodor.widgets.WindowRegistry;
import syrodor.widgets.desktop.IDesktopItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Panel that hosts a virtual lab document and drives its workbench by ids held in the object
 * registry. Most operations act on the current simulation panel and do nothing when there is none
 * or when an id is unknown. Workbench name arguments are passed through but do not pick the panel.
 */
public class VLabStub2 extends syrodor.widgets.DesktopPanel
{
	private syrodor.vlab.VLabDocument vlab;

	private boolean editable = false;

	// A place to store copies in case we need a clipboard.
	private Map clipboard = new HashMap();

	/**
	 * The factory is built from the applet, and the lab is placed in a maximized frame, or in an
	 * applet frame when useMain is false.
	 */
	public VLabStub2(javax.swing.JApplet applet, boolean useMain)
	{
		// create the virtual lab panel
		syrodor.widgets.DefaultLayout dl = new syrodor.widgets.DefaultLayout();
		syrodor.widgets.MainFrame mf;
		if(useMain)
			 mf = new syrodor.widgets.MainFrame();
		else
			 mf = new syrodor.widgets.AppletFrame();

		syrodor.vlab.VLabFactory vf = new syrodor.vlab.VLabFactory(applet);
		vlab = vf.createLab(dl,mf,false);
		mf.setContentPane(vlab);
		this.add(mf);
		mf.setMaximum(true);
		mf.setVisible(true);

	}

	/**
	 * The factory is built from the command-line arguments; the frame setup is the same as for the
	 * applet constructor.
	 */
	public VLabStub2(String[] args, boolean useMain)
	{
		// create the virtual lab panel
		syrodor.widgets.DefaultLayout dl = new syrodor.widgets.DefaultLayout();
		syrodor.widgets.MainFrame mf;
		if(useMain)
			 mf = new syrodor.widgets.MainFrame();
		else
			 mf = new syrodor.widgets.AppletFrame();

		syrodor.vlab.VLabFactory vf = new syrodor.vlab.VLabFactory(args);
		vlab = vf.createLab(dl,mf,false);
		mf.setContentPane(vlab);
		this.add(mf);
		clipboard = new HashMap();

		mf.setMaximum(true);
		mf.setVisible(true);

	}
	public VLabStub2()
	{
		this(true);
	}


	/**
	 * This constructor wraps an existing document only: no frame is created or added, and editable
	 * is set to true.
	 */
	public VLabStub2(VLabDocument vl)
	{
		
		vlab = vl;
		editable = true;
		clipboard = new HashMap();
	}

	public VLabStub2(boolean useMain)
	{
		this("assignments/Default.xml",useMain);
    }

	public VLabStub2(VLabDocument vl,boolean useMain)
	{
		this("assignments/Default.xml",useMain, vl);

    }

	public VLabStub2(String filename)
	{
		this(filename, true);
	}

	public VLabStub2(String filename, boolean useMain)
	{
		this(filename, useMain, null);
	}

	/**
	 * A null filename falls back to the default assignment. When a document is given, the file is
	 * not loaded and only affects editable; editable is never set to true here, so the edit
	 * control ends up disabled.
	 */
	public VLabStub2(String filename, boolean useMain,
					 VLabDocument vl)
	{
		if (filename == null) {
			filename = "assignments/Default.xml";
		}
		if (filename.equals("assignments/Default.xml") == false) {
			editable = false;
		}

		// create the virtual lab panel
		syrodor.widgets.DefaultLayout dl = new syrodor.widgets.DefaultLayout();
		syrodor.widgets.MainFrame mf;
		if(useMain)
			 mf = new syrodor.widgets.MainFrame();
		else
			 mf = new syrodor.widgets.AppletFrame();

		// if we've provided a virtual lab document already
		if (vl != null) {
			vlab = vl;
		}
		else { // create one from scratch
			syrodor.vlab.VLabFactory vf = new syrodor.vlab.VLabFactory();
			vlab = vf.createLabFromFile(dl,mf,filename,false);
		}

		vlab.editControl.setEnabled(editable);
		mf.setContentPane(vlab);
		this.add(mf);
		mf.setMaximum(true);
		mf.setVisible(true);

	}

	/**
	 * get the Chemistry simulation object current selected
	 * by the user.
	 *
	 * @return the selected object, or null if there is no workbench.
	 */
	public Object getSelectedObject()
	{

		DisplayOptions dOptions = getCurrentWorkbench();
		if (dOptions != null) {
			return dOptions.getSelectedObject();
		}
		return null;
	}

	/**
	 * Get the current workbench.
	 */
    public DisplayOptions getCurrentWorkbench()
    {

		syrodor.vlab.panels.PanelManager pm = vlab.getPanelManager();

		Panel p;
		DisplayOptions dOptions = null;

		// The current panel wins if it is a simulation tool; otherwise the first simulation tool
		// is taken and also selected, so calling this can switch the visible panel. Null means no
		// panel is a simulation tool.
		if (!((p = pm.getCurrentPanel())	instanceof
			  syrodor.vlab.tools.SimulationTool)) {
			for(int i=0;i<pm.getPanelCount();i++) {
				if ((p = pm.getPanel(i))
					instanceof syrodor.vlab.tools.SimulationTool) {
					dOptions =
						((syrodor.vlab.tools.SimulationTool)p).getDisplayOptions();
					pm.selectPanel(i);
					break;
				}
			}
		}
		else {
			dOptions = ((syrodor.vlab.tools.SimulationTool)p).getDisplayOptions();
		}

		return dOptions;
    }


	/**
	 * Load the problem specification from the given
	 * file.
	 */
	public void loadProblemSpecification(String filename)
	{
		Preconditions.check(filename != null);
		vlab.loadProblem(filename, false);
	}


	/**
	 * Load a solution from the indicated file.
	 */
	public void loadSolution(String filename, String knownData)
	{
		loadSolution(filename, knownData, null);
	}

	/**
	 * Load a solution from the indicated file.
	 */
	public void loadSolution(String stockroom, String knownData, String id)
	{

		Preconditions.check(stockroom != null);
		Preconditions.check(knownData != null);

		MainFrame mf = WindowRegistry.findFrame(vlab);

		// The busy flag is set only when the lab sits in a registered frame, which the
		// document-only constructor does not create.
		if(mf != null){
			mf.setBusy(true);
		}
		// retrieve the Solution, if any, from the stockroom file.
		Solution s = findSolution(stockroom, knownData);
		
		// if a solution was found, add it to the currently selected
		// work area.
		if(s != null){
			// A clone is placed, so the workbench never holds the object the library record
			// returned.
			placeSolution((Solution)s.clone(),id);
		}
		
		if(mf != null){
			mf.setBusy(false);
		}
		
	}

    /**
	 *  Load a solution from the indicated string
	 *  
	 */
	public void loadSolution(String stockroom){

		Preconditions.check(stockroom != null);

		MainFrame mf = WindowRegistry.findFrame(vlab);
		if(mf != null){
			mf.setBusy(true);
		}
		Solution s = SolutionSerializer.deserializeSolution(stockroom);
		
		if(s != null){
			placeSolution((Solution)s,null);
		}
		
		if(mf != null){
			mf.setBusy(false);
		}
	}
	
	// retrieve the named file and return the desired solution.
	private static Solution findSolution(String stockroom, String knownData)
	{
		SolutionRecord sr = null;
		Solution result = null;

		// Any load or lookup failure is swallowed and ends as a null result, the same as an
		// unknown record.
		try {
			ProblemFile pf;
			if ( ((pf = FileLoader.load(stockroom)) != null) &&
				 (pf.isLoaded()) ) {
				// get the stockroom
				SolutionLibrary sl = pf.getSolutionLibrary();
				sr = sl.getRecord(knownData);
			}
		}
		catch(Exception ex) { }

		if (sr != null) {
			// valid type?
			if (sr.getType().startsWith("solution") == true) {
				result = (Solution) sr.getValue();
			}
		}

		return result;
	}

	/**
	 * Place the given Solution in the currently selected work area.
	 */
	private void placeSolution(Solution s, String id)
	{

		if(s != null){
			syrodor.vlab.panels.PanelManager pm = vlab.getPanelManager();

			Panel p;
			DisplayOptions dOptions = null;

			// Same lookup as getCurrentWorkbench, with the addition that a workbench is created
			// when none exists, so a found solution always gets placed.
			if (!((p = pm.getCurrentPanel())	instanceof
				  syrodor.vlab.tools.SimulationTool)) {
				for(int i=0;i<pm.getPanelCount();i++) {
					if ((p = pm.getPanel(i))
						instanceof syrodor.vlab.tools.SimulationTool) {
						dOptions =
							((syrodor.vlab.tools.SimulationTool)p).getDisplayOptions();
						pm.selectPanel(i);
						break;
					}
				}
			}
			else {
				dOptions = ((syrodor.vlab.tools.SimulationTool)p).getDisplayOptions();
			}

			// no workbench yet: add a panel and use the newest one
			if (dOptions == null) {
				pm.addPanel(true);
				p = pm.getPanel(pm.getPanelCount() - 1);
				dOptions = ((syrodor.vlab.tools.SimulationTool)p).getDisplayOptions();
			}

			dOptions.addSolution(s, this, id);
		}
	}

	/**
	 * Return the solution selected in the current workbench,
	 * serialized, or null if there is none.
	 */
    public String getSelectedSolution()
    {
		PanelManager pm = vlab.getPanelManager();
		Panel p;

		// Get the currently selected simulation panel
		// and return the selected solution.
		if ((p = pm.getCurrentPanel()) instanceof SimulationTool) {
			SimulationTool st = (SimulationTool) p;
			DisplayOptions dOps = st.getDisplayOptions();
			//get the selected component
			Solution solution = dOps.getSelectedSolution();

			if(solution != null){
			    return SolutionSerializer.serializeSolution(solution);
			}
		}
		return null;
    }

    public String getSolutionByID(String ID){
    	IDesktopItem dObj;
		// Null both when the id is unknown and when it names something other than a flask.
		if ((dObj = (IDesktopItem)
			 syrodor.apparatus.ObjectRegistry.find(ID)) != null && dObj instanceof FlaskWidget) {
			FlaskWidget fw = (FlaskWidget) dObj;
			Solution solution = fw.getSolution();
			if(solution != null){
			    return SolutionSerializer.serializeSolution(solution);
			}
			
		}
		return null;
    }
    
	/**
	 * file name used to open current vlab.
	 */
    public String getFileName()
    {
		return vlab.getFileName();
    }


	public void addSolutionfromStockroom(String WorkbenchName,
										 String Stockroom,
										 String knownData)
	{
		addSolutionfromStockroom(WorkbenchName, Stockroom, knownData, null);
	}

	/**
	 * Add the given solution from the given stockroom using workbench.
	 */
	public void addSolutionfromStockroom(String WorkbenchName,
										 String Stockroom,
										 String knownData,
										 String id)
	{
		loadSolution(Stockroom, knownData, id);
	}

	/**
	 * Add a new flask to current using the given chemical from
	 * chemical list.
	 */
	public void addNewFlask(String WorkbenchName, int index)
	{
		addNewFlask(WorkbenchName, index, null);
    }

	/**
	 * Add a new flask to current using the given chemical from
	 * chemical list.
	 */
	public void addNewFlask(String WorkbenchName, int index, String id)
	{

		// Get the currently selected simulation panel
		syrodor.vlab.panels.PanelManager pm = vlab.getPanelManager();
		Panel p;
		if ((p = pm.getCurrentPanel()) instanceof syrodor.vlab.tools.SimulationTool) {
			syrodor.vlab.tools.SimulationTool st =
				(syrodor.vlab.tools.SimulationTool) p;
			syrodor.apparatus.DisplayOptions dOps = st.getDisplayOptions();
            
			// create the requested chemical and add it to
			// the current workbench
            Chemical c = syrodor.chemistry.ChemicalCatalog.get(index);
            // A new flask starts at 298.15 K (25 °C) with no amount, holding the catalog chemical
            // at the given index.
            Solution s = new syrodor.chemistry.Solution(
			  c.getName(), "", 298.15, 0.0,
			  new Vector(), c);
		    dOps.addSolution(s, this, id);
        }

    }

	public void addScale(String WorkbenchName)
	{
		addScale(WorkbenchName, null);
	}
    /**
     * Add a scale to current workbench.
     */
    public void addScale(String WorkbenchName, String id)
    {

		// Get the currently selected simulation panel
		syrodor.vlab.panels.PanelManager pm = vlab.getPanelManager();
		Panel p;
		if ((p = pm.getCurrentPanel()) instanceof syrodor.vlab.tools.SimulationTool) {
			syrodor.vlab.tools.SimulationTool st =
				(syrodor.vlab.tools.SimulationTool) p;
			syrodor.apparatus.DisplayOptions dOps = st.getDisplayOptions();

			// create a new scale and add to the workbench
			syrodor.apparatus.devices.Scale s = new syrodor.apparatus.devices.Scale(id);
			dOps.addItem(s);
        }
    }

	public void addBurner(String WorkbenchName)
	{
		addBurner(WorkbenchName, null);
	}


    /**
     * Add a Burner to current workbench.
     */
	public void addBurner(String WorkbenchName, String id)
    {

		// Get the currently selected simulation panel
		syrodor.vlab.panels.PanelManager pm = vlab.getPanelManager();
		Panel p;
		if ((p = pm.getCurrentPanel()) instanceof syrodor.vlab.tools.SimulationTool) {
			syrodor.vlab.tools.SimulationTool st =
				(syrodor.vlab.tools.SimulationTool) p;
			syrodor.apparatus.DisplayOptions dOps = st.getDisplayOptions();

			// create a new burner and add to the workbench
			syrodor.apparatus.devices.Burner b = new syrodor.apparatus.devices.Burner(id);
			dOps.addItem(b);
        }
    }

    /**
     * Remove an IDesktopComponent from the current workbench.
     */
	public void removeIDesktopComponent(String WorkbenchName,
										String ID)
    {

		// Get the currently selected simulation panel
		syrodor.vlab.panels.PanelManager pm = vlab.getPanelManager();
		Panel p;
		if ((p = pm.getCurrentPanel()) instanceof syrodor.vlab.tools.SimulationTool) {
			SimulationTool st =
				(SimulationTool) p;
			DisplayOptions dOps = st.getDisplayOptions();

			IDesktopItem dObj;

			// get the object to remove.
			if ((dObj = (IDesktopItem)
				 syrodor.apparatus.ObjectRegistry.find(ID)) != null) {

				// Target, source and selection references to the item are cleared before removal,
				// so the display options keep no reference to a removed item. Ids are compared
				// case-insensitively.
				if (dOps.getTargetFlask() != null) {
					IDesktopItem tmp = (IDesktopItem) dOps.getTargetFlask();
					if (tmp.getId().equalsIgnoreCase(dObj.getId())) {
						dOps.assignTargetFlask((FlaskWidget) null);
					}
				}

				if (dOps.getSourceFlask() != null) {
					IDesktopItem tmp = (IDesktopItem) dOps.getSourceFlask();
					if (tmp.getId().equalsIgnoreCase(dObj.getId())) {
						dOps.setSourceFlask((FlaskWidget) null, false);
					}
				}

				if (dOps.getSelectedItem() != null) {
					IDesktopItem tmp = (IDesktopItem) dOps.getSelectedItem();
					if (dObj.getId().equalsIgnoreCase(tmp.getId())) {
						dOps.setSelectedItem((IDesktopItem) null);
					}
				}

				// removeItems takes a collection, so the single item is wrapped in a Vector.
				Vector toDelete = new Vector();
				toDelete.add(dObj);

				// remove the object
				dOps.removeItems(toDelete, false);
				dOps.refreshItems();
			}
		}
    }


    /**
	 * Copy the given objects from the given
     * workbench and place them in the
     * virtual lab's pseudo-clipboard under
     * the given key. IDs is a Vector of DesktopItem IDs.
     *
     */
	public void copyFromWorkbench(String WorkbenchName,
								  Vector IDs,
								  String key)
    {

		Vector items = new Vector();
		for(int i=0; i<IDs.size(); ++i){
			String ID = (String)IDs.elementAt(i);
			IDesktopItem dObj;
			if ((dObj = (IDesktopItem) syrodor.apparatus.ObjectRegistry.find(ID)) != null) {
				items.add(dObj);
			}
		}
		// The live items are stored, not copies; cloning happens at paste time, so one key can be
		// pasted many times, and an existing key is replaced.
		clipboard.put(key, items);
    }

	public void cutFromWorkbench(String WorkbenchName,
								 Vector IDs,
								 String key)
    {

		Vector items = new Vector();
		for(int i=0; i<IDs.size(); ++i){
			String ID = (String)IDs.elementAt(i);
			IDesktopItem dObj;
			if ((dObj = (IDesktopItem) syrodor.apparatus.ObjectRegistry.find(ID)) != null) {
				items.add(dObj);
			}
		}
		// The items are stored before removal so a cut can still be pasted. Removal always acts on
		// the current workbench, not on a named one.
		clipboard.put(key, items);
		for(int i=0; i<IDs.size(); ++i){
			this.removeIDesktopComponent("default",(String)IDs.get(i));
		}
	}

    /**
     * Paste the contents of the pseudo-clipboard associated with
     * the given key onto the given workbench.  IDs is a Vector of
     * DesktopItem IDs.
     */
	public void pasteToWorkbench(String WorkbenchName, Vector IDs, Vector oldIDs,
								 String key)
    {

		//load objects.

		PanelManager pm = vlab.getPanelManager();
		Vector myIDs = (Vector) clipboard.get(key);
		Vector newIDs = new Vector();

		if(myIDs != null){
			for(int i=0;i<myIDs.size(); ++i){
				IDesktopItem dObj = (IDesktopItem) myIDs.elementAt(i);
				IDesktopItem newItem;
				String oldID = dObj.getId();
				String newID = null;
				newItem = (IDesktopItem)dObj.clone();

				// IDs and oldIDs are parallel lists: the new id is the entry at the index where
				// the item's old id appears in oldIDs. An item whose old id is not listed keeps
				// the id its clone carries.
				for (int j=0; j<oldIDs.size(); ++j) {
					if (oldIDs.get(j).equals(oldID)) {
						newID = (String)IDs.elementAt(j);
						break;
					}
				}

				if(newID != null){
					newItem.setId(newID);
				}
                  newIDs.add(newItem);
			}
		}


		Panel p;

		// Clones are only added when the current panel is a simulation tool; otherwise the paste
		// does nothing, but the clipboard entry is kept.
		if ((p = pm.getCurrentPanel()) instanceof SimulationTool) {
			SimulationTool st =	(SimulationTool) p;
			DisplayOptions dOps = st.getDisplayOptions();
			for(int i=0;i<newIDs.size();++i){
				dOps.addItem((IDesktopItem)newIDs.get(i));
			}
		}

    }


	/**
	 * Resizing the virtual laboratory is not supported; this does nothing.
	 */
	public void ResizeVlab(int width,int height)
	{

	}

    /**
     * Set the thermal properties of the specified solution
     * to the given values.
     */
	public void setSolutionThermalProperties(String solutionID,
									   double heatCapacity, boolean defHeatCap)
    {

		    IDesktopItem dObj;

			if ((dObj = (IDesktopItem)
				 syrodor.apparatus.ObjectRegistry.find(solutionID)) != null) {
				if (dObj instanceof FlaskWidget) {
					FlaskWidget fw = (FlaskWidget) dObj;
					fw.getSolution().setDefaultHeatCapacity(defHeatCap);
					try{
						fw.getSolution().setHeatCapacity(heatCapacity);
					}
					catch(Exception ex) { }
			   }
			}
    }

    /**
     * Mix the contents of srcFlask into dstFlask.
     */
	public void mixSolutions(String srcFlask, String dstFlask,
							 double amount)
    {

	    IDesktopItem dObj;

		IDesktopItem dObj2;

		if (((dObj = (IDesktopItem)syrodor.apparatus.ObjectRegistry.find(srcFlask)) != null) &&
			(dObj instanceof FlaskWidget) &&
			((dObj2 = (IDesktopItem) syrodor.apparatus.ObjectRegistry.find(dstFlask)) != null) &&
			(dObj2 instanceof FlaskWidget)) {

			FlaskWidget fw  = (FlaskWidget) dObj;
			FlaskWidget fw2 = (FlaskWidget) dObj2;

			// get from current selected
			PanelManager pm = vlab.getPanelManager();

			Panel p;

			if ((p = pm.getCurrentPanel()) instanceof SimulationTool) {
				try {
					// The given amount of the source solution is mixed into the destination; this
					// only happens while the current panel is a simulation tool, and any failure
					// leaves both flasks as they were, with no error.
					fw2.getSolution().mix(fw.getSolution(), amount, false);
				}
				catch(Exception ex) { }

			}
		}

    }

    /**
     * Set the temperature of the specified solution.
     */
	public void setSolutionTemperature(String solutionID,
									   double temperature)
    {

	    IDesktopItem dObj;

			if ((dObj = (IDesktopItem)
				 syrodor.apparatus.ObjectRegistry.find(solutionID)) != null) {
				if (dObj instanceof FlaskWidget) {
					FlaskWidget fw = (FlaskWidget) dObj;
					// A rejected temperature is ignored and not reported.
					try{
						fw.getSolution().setTemperature(temperature);
					}
					catch(Exception ex) { }
			   }
			}

    }


    /**
     * Move the given objects in the given work area by the
     * given offset.
     */
	public void moveInWorkbench(String WorkbenchName, Vector IDs,
								int dx, int dy)
    {


		Vector items = new Vector();
		// load up objects.
		PanelManager pm = vlab.getPanelManager();
		SimulationTool st;
		Panel p = pm.getCurrentPanel();
		if (!(p instanceof SimulationTool)) {
			return;
		}
		DisplayOptions dOps = ((st =	(SimulationTool) p)).getDisplayOptions();

		// Every found item is shifted by the raw offset first; the clamp below then moves the
		// whole group by one further offset, so the items keep their positions relative to each
		// other.
		for(int i=0; i<IDs.size(); ++i){
			String ID = (String)IDs.elementAt(i);
			IDesktopItem dObj;
			if ((dObj = (IDesktopItem) syrodor.apparatus.ObjectRegistry.find(ID)) != null) {
				items.add(dObj);
				dObj.setLeft(dObj.getLeft() + dx);
				dObj.setTop(dObj.getTop() + dy);

			}
		}

		// find the bounding box of the moved components and push them
		// back inside the border if they have traveled too far over it.
		int leastX = dOps.getWidth();
        int leastY = dOps.getHeight();

        int mostX = 0;
        int mostY = 0;
		for(int i=0; i<items.size(); ++i){
			IDesktopItem dObj;
			dObj = (IDesktopItem)items.elementAt(i);

			int _x = dObj.getLeft();
			int _y = dObj.getTop();
			int _X = _x + dObj.getItemWidth();
			int _Y = _y + dObj.getItemHeight();

			leastX = _x < leastX ? _x : leastX;
			leastY = _y < leastY ? _y : leastY;
			mostX = _X > mostX ? _X : mostX;
			mostY = _Y > mostY ? _Y : mostY;

        }

		int dmlx = 0;
		int dmly = 0;
		int bs = dOps.getBorderSize();
		int mx = dOps.getWidth();
		int my = dOps.getHeight();
		// The right and bottom checks run first and the left and top checks after, so when the
		// moved group is wider or taller than the area inside the border, the left or top edge
		// wins. Example: width 500, border 10, an item at left 480 and 40 wide gives mostX 520,
		// which is over 490, so dmlx is 490 - 520 = -30.
		if (mostX > (mx - bs)) {
			dmlx = (mx - bs) - mostX;
		}
		if (mostY > (my - bs)) {
			dmly = (my - bs) - mostY;
		}
		if (leastX < bs) {
			dmlx = bs - (leastX);
		}
		if (leastY < bs) {
			dmly = bs - (leastY);
		}


        if (dmlx != 0 || dmly != 0) {
			for(int i=0; i<items.size(); ++i){
				IDesktopItem dObj;
				dObj = (IDesktopItem)items.elementAt(i);
				dObj.setLeft(dObj.getLeft() + dmlx);
				dObj.setTop(dObj.getTop() + dmly);

			}
            // The repaint rectangle spans both the old and the shifted bounds, so the area the
            // items left is cleared too. Example: leastX 5 and dmlx 5 keep _rpx at 5, and mostX
            // 200 becomes _rpX 205.
            int _rpx = (leastX + dmlx) < leastX   ? (leastX + dmlx) : leastX;
            int _rpy = (leastY + dmly) < leastY   ? (leastY + dmly) : leastY;
            int _rpX = (mostX + dmlx)  > mostX    ? (mostX + dmlx)  : mostX;
            int _rpY = (mostY + dmly)  > mostY    ? (mostY + dmly)  : mostY;

            dOps.repaint(_rpx, _rpy, _rpX - _rpx, _rpY - _rpy);
        }

		if ((p) instanceof SimulationTool) {
		    if(items.size() > 0){

				   // break connections to burners and scales that were not moved along
				   for(int i=0; i<items.size(); ++i){
					   IDesktopItem testObject = (IDesktopItem)items.elementAt(i);
					   if (testObject instanceof FlaskWidget) {
						   FlaskWidget fw = (FlaskWidget) testObject;
						   Burner b = fw.getBurner();
						   Scale s = fw.getScale();
						   if ((b != null) && (items.contains(b) == false)) {
							   dOps.setBurner((Burner)null, fw);
							   b.setFlask((FlaskWidget)null);
						   }
						   if ((s != null) && (items.contains(s) == false)) {
							   dOps.setScale((Scale)null, fw);
							   s.setPlacedItem((syrodor.apparatus.FlaskConnection) null);
						   }
					   }
					   else if (testObject instanceof syrodor.apparatus.devices.Burner) {
						   syrodor.apparatus.devices.Burner b = (syrodor.apparatus.devices.Burner) testObject;
						   FlaskWidget fw = b.getFlask();
						   if ((fw != null) && (items.contains(fw) == false)) {
							   dOps.setBurner((Burner)null, fw);
							   b.setFlask((FlaskWidget)null);
						   }
					   }
					   else if (testObject instanceof syrodor.apparatus.devices.Scale) {
						   syrodor.apparatus.devices.Scale s = (syrodor.apparatus.devices.Scale) testObject;
						   FlaskWidget fw = (FlaskWidget)s.getPlacedItem();
						   if ((fw != null) && (items.contains(fw) == false)) {
							   dOps.setScale((Scale)null, fw);
							   s.setPlacedItem((syrodor.apparatus.FlaskConnection) null);
						   }
					   }
				   }

				// drop the flask pairing if only one of the two
				// paired flasks was moved.
				if(dOps.getSourceFlask() != null && dOps.getTargetFlask() != null){
					boolean pOpInc =
					items.contains(dOps.getSourceFlask());
			        boolean pClInc =
					items.contains(dOps.getTargetFlask());

					// Only when exactly one of the paired flasks moved is the source/target
					// pairing cleared; moving both or neither keeps it.
					if((pOpInc || pClInc) &&
					(((pOpInc && pClInc) == false))){
                        // remove the connections
                        dOps.setSourceFlask((FlaskWidget)null,false);
                        dOps.setTargetFlask((FlaskWidget)null,false);
					}
				}
				dOps.refreshItems();
                dOps.itemsMoved(items);
                dOps.repaint();
			}
		}
	}

	/**
	 * Make a connection between the flask and the burner.
	 *
	 * @param wa the work area to do this in.
	 * @param flaskID, the id of the flask to use.
	 * @param burnerID, the id of the burner to connect to.
	 *
	 */
	public void connectFlaskToBurner(String wa, String flaskID, String burnerID){

	    IDesktopItem dObj1;
        IDesktopItem dObj2;

		if ( (( (dObj1 = (IDesktopItem)syrodor.apparatus.ObjectRegistry.find(flaskID)) != null) &&
			  (dObj1 instanceof FlaskWidget))
			 && (((dObj2 = (IDesktopItem) syrodor.apparatus.ObjectRegistry.find(burnerID)) != null) &&
				 (dObj2 instanceof syrodor.apparatus.devices.Burner)) ){

			FlaskWidget fw = (FlaskWidget) dObj1;
			syrodor.apparatus.devices.Burner ab = (syrodor.apparatus.devices.Burner)dObj2;

			// get from current selected
			PanelManager pm = vlab.getPanelManager();
			SimulationTool st;
			Panel p;
			if ((p = pm.getCurrentPanel()) instanceof SimulationTool) {
				DisplayOptions dOps = (st =	(SimulationTool) p).getDisplayOptions();
				// A flask whose solution cannot be heated is left unconnected, with no error.
				if(fw.getSolution().getProperties().canHeat()){
					// The link is made on both sides, in the display options and on the burner.
					dOps.placeOnBurner(ab, fw, false);
					ab.setFlask(fw);
				}
			}
		}
	}

	/**
	 * Make a connection between the flask and the scale.
	 *
	 * @param wa the work area to do this in.
	 * @param flaskID, the id of the flask to use.
	 * @param scaleID, the id of the scale to connect to.
	 *
	 */
    public void connectFlaskToScale(String wa, String flaskID, String scaleID)
    {
        IDesktopItem dObj1;
        IDesktopItem dObj2;
        if( (((dObj1 = (IDesktopItem)syrodor.apparatus.ObjectRegistry.find(flaskID)) != null)
            && (dObj1 instanceof FlaskWidget))
			&&(((dObj2 = (IDesktopItem) syrodor.apparatus.ObjectRegistry.find(scaleID)) != null))
			&&(dObj2 instanceof syrodor.apparatus.devices.Scale)){

			FlaskWidget fw = (FlaskWidget) dObj1;
			syrodor.apparatus.devices.Scale as = (syrodor.apparatus.devices.Scale)dObj2;

			// get from current selected
			PanelManager pm = vlab.getPanelManager();
			SimulationTool st;
			Panel p;
			if ((p = pm.getCurrentPanel()) instanceof SimulationTool) {
				DisplayOptions dOps = (st =	(SimulationTool) p).getDisplayOptions();
				if(fw.getSolution().getProperties().canWeigh()){
					//disconnect old connections first.
					FlaskWidget ofw = null;
					if (as.getPlacedItem() instanceof FlaskWidget) {
						ofw = (FlaskWidget)as.getPlacedItem();
					}
					if (ofw != null) {
						ofw.setScale((Scale)null);
					}

					dOps.setScale(as, fw);
					as.placeFlask(fw, false);
				}
			}
		}
    }

    /**
     * Make a connection between the two flasks.
     *
     * @param wa the work area to do this in.
     * @param flask1ID, the id of the first flask to use.
     * @param flask2ID, the id of the second flask to use.
     *
     */
	public void connectFlasks(String wa, String flask1ID, String flask2ID){

	    IDesktopItem dObj1;
        IDesktopItem dObj2;

		if ( (( (dObj1 = (IDesktopItem)syrodor.apparatus.ObjectRegistry.find(flask1ID)) != null) &&
			  (dObj1 instanceof FlaskWidget))
			 && (((dObj2 = (IDesktopItem) syrodor.apparatus.ObjectRegistry.find(flask2ID)) != null) &&
				 (dObj2 instanceof FlaskWidget)) ){

			FlaskWidget fw1 = (FlaskWidget) dObj1;
			FlaskWidget fw2 = (FlaskWidget)dObj2;

			// get from current selected
			PanelManager pm = vlab.getPanelManager();
			SimulationTool st;
			Panel p;
			if ((p = pm.getCurrentPanel()) instanceof SimulationTool) {
				DisplayOptions dOps = (st =	(SimulationTool) p).getDisplayOptions();
				// Both ends are cleared before the new pair is set; the first flask becomes the
				// source and the second the target.
				if(DisplayOptions.canConnect(fw1, fw2) == true){
					//disconnect old connections first.
					dOps.setSourceFlask((FlaskWidget)null, false);
					dOps.setTargetFlask((FlaskWidget)null, false);

					dOps.setSourceFlask( fw1, false);
					dOps.setTargetFlask(fw2, false);
				}
			}
		}
	}

	public void setUnknownGivenData(String uGivenData)
    {

    }

    public void renameSolution(String solutionID, String newName){

		IDesktopItem dObj;

		if ((dObj = (IDesktopItem)
			 syrodor.apparatus.ObjectRegistry.find(solutionID)) != null) {
			if (dObj instanceof FlaskWidget) {
				FlaskWidget fw = (FlaskWidget) dObj;
				fw.getSolution().setName(newName);
			}
		}

    }

    public void setBurnerPower(String burnerID, double power)
    {

	    IDesktopItem dObj;

		if ((dObj = (IDesktopItem)
			 syrodor.apparatus.ObjectRegistry.find(burnerID)) != null) {
			if (dObj instanceof syrodor.apparatus.devices.Burner) {
				syrodor.apparatus.devices.Burner b = (syrodor.apparatus.devices.Burner) dObj;
				// The cast truncates toward zero, so a power of 2.9 becomes 2.
				b.setPower((int)power,false);
			}

		}

    }

    /**
     * Tare the specified scale.
     */
	public void tareScale(String scaleID)
    {

	    IDesktopItem dObj;

		if ((dObj = (IDesktopItem)
			 syrodor.apparatus.ObjectRegistry.find(scaleID)) != null) {
			if (dObj instanceof syrodor.apparatus.devices.Scale) {
				syrodor.apparatus.devices.Scale s = (syrodor.apparatus.devices.Scale) dObj;
				s.tare(false);
			}

		}

    }

	/**
	 * Evaporate the solution in the given flask.
	 */
	public void solutionEvaporate(String flaskID)
	{

		IDesktopItem obj;

		// An unknown id gives null, which fails the instanceof test, so nothing happens.
		if ((obj = (IDesktopItem)
			 syrodor.apparatus.ObjectRegistry.find(flaskID)) instanceof FlaskWidget) {
			FlaskWidget fw = (FlaskWidget)obj;
			Solution s = fw.getSolution();
			s.evaporate();
			fw.updateDisplay();
		}
	}

	public void solutionFiltrate(String flaskID, double residue)
	{

		IDesktopItem obj;

		if ((obj = (IDesktopItem)
			 syrodor.apparatus.ObjectRegistry.find(flaskID)) instanceof FlaskWidget) {
			FlaskWidget fw = (FlaskWidget)obj;
			Solution s = fw.getSolution();
			s.filtrate();
			fw.updateDisplay();
		}

	}

	public void solutionPrecipitate(String flaskID, double amount)
	{
		IDesktopItem obj;

		if ((obj = (IDesktopItem)
			 syrodor.apparatus.ObjectRegistry.find(flaskID)) instanceof FlaskWidget) {
			FlaskWidget fw = (FlaskWidget)obj;
			Solution s = fw.getSolution();
			s.precipitate();
			fw.updateDisplay();
		}

	}

}
