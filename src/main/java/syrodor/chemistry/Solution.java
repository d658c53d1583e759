package syrodor.chemistry;

import syrodor.chemistry.event.SolutionEvent;
import syrodor.chemistry.event.SolutionListener;
import syrodor.chemistry.solutionmodeler.SolventSolutionModeler;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  A solution in a vessel: water as the liquid, the Species dissolved in it
 *  and the solids beside it, at a temperature. After every change it is
 *  brought to equilibrium over the Knowledgebase's reactions for its Species
 *  (and its solvent, where it holds liquid), and its SolutionListeners are
 *  told.
 */

public class Solution implements Cloneable{
  /**
   *  @param name the name shown
   *  @param description a description
   *  @param temperature in K
   *  @param volume the volume of the liquid, in L
   *  @param species the SpeciesNodes it holds
   *  @param vessel the vessel it is held in
   */
  public Solution(String name, String description, double temperature,
      double volume, Vector species, Chemical vessel){
    this.name = name;
    this.description = description;
    this.temperature = temperature;
    this.volume = volume;
    // Copies the Vector, so removals here leave the caller's Vector alone; the SpeciesNodes
    // themselves are shared.
    this.species = new Vector(species);
    this.vessel = vessel;
    // With no Knowledgebase set, this only drops the nodes holding 0 mol or less.
    equilibrate();
  }

  /**
   *  Sets the Knowledgebase whose reactions every Solution follows.
   */
  public static void setKnowledgebase(Knowledgebase kb){
    // Static and shared by every Solution. Solutions made earlier are not brought to equilibrium
    // again until they next change.
    knowledgebase = kb;
  }

  public static Knowledgebase getKnowledgebase(){
    return knowledgebase;
  }

  public String getName(){
    return name;
  }

  public void setName(String name){
    this.name = name;
    fireSolutionChanged();
  }

  /**
   *  @return the volume of the liquid and the solids, in L
   */
  public double getVolume(){
    // Solids count towards the volume, so mix leaves room for them.
    double v = volume;
    Vector solids = getSolids();

    for(int i = 0; i < solids.size(); i++){
      v += ((SpeciesNode)solids.elementAt(i)).getVolume();
    }

    return v;
  }

  /**
   *  Sets the volume of the liquid. Liquid taken away takes its share of
   *  what is dissolved in it; liquid added is water.
   *
   *  @param v the volume in L
   */
  public void setVolume(double v){
    // Only a decrease scales what is dissolved; an increase adds pure water. For example, going
    // from 0.1 L to 0.05 L halves each dissolved amount. Solids keep theirs.
    if(v < volume){
      for(int i = 0; i < species.size(); i++){
        SpeciesNode n = (SpeciesNode)species.elementAt(i);

        if(!isSolid(n)){
          n.setMoles(n.getMoles() * v / volume);
        }
      }
    }

    volume = v;
    solutionChanged();
  }

  /**
   *  @return the volume of the liquid, in L
   */
  public double getLiquidVolume(){
    return volume;
  }

  public double getMaximumVolume(){
    return vessel.getMaximumVolume();
  }

  /**
   *  @return the temperature in K
   */
  public double getTemperature(){
    return temperature;
  }

  /**
   *  Brings the Solution to the temperature <code>t</code>, in K.
   */
  public void changeTemperature(double t){
    temperature = t;
    solutionChanged();
  }

  public int getSpeciesCount(){
    return species.size();
  }

  public SpeciesNode getSpeciesAt(int i){
    return (SpeciesNode)species.elementAt(i);
  }

  public int getSolidCount(){
    return getSolids().size();
  }

  public SpeciesNode getSolidAt(int i){
    return (SpeciesNode)getSolids().elementAt(i);
  }

  /**
   *  @return the colour of the liquid: water's, tinted by each coloured
   *  Species as far as its concentration reaches its colour concentration
   */
  public Color getColor(){
    Color c = WATER_COLOR;

    for(int i = 0; i < species.size(); i++){
      SpeciesNode n = (SpeciesNode)species.elementAt(i);
      double full = n.getSpecies().getColorConcentration();

      if(!isSolid(n) && full > 0 && volume > 0){
        // The weight is the concentration over the full-colour concentration, capped at 1: 0.05 M
        // with a full colour of 0.1 M moves halfway. Each tint blends into the colour so far, so
        // the order of the Species matters.
        c = blend(c, n.getSpecies().getColor(), Math.min(1, n.getMoles() / volume / full));
      }
    }

    return c;
  }

  /**
   *  @return the colour of the solids, each weighted by its moles (white if
   *  there are none)
   */
  public Color getSolidColor(){
    Color c = Color.white;
    double total = 0;
    Vector solids = getSolids();

    for(int i = 0; i < solids.size(); i++){
      SpeciesNode n = (SpeciesNode)solids.elementAt(i);
      total += n.getMoles();
      // Weighting each solid by its moles over the running total gives a mole-weighted mean. The
      // first solid has weight 1 and replaces white. One mol of red and then one of blue ends
      // midway.
      c = blend(c, n.getSpecies().getColor(), n.getMoles() / total);
    }

    return c;
  }

  public Chemical getVessel(){
    return vessel;
  }

  /**
   *  @return the component the Solution is shown in, or null
   */
  public Object getContainer(){
    return container;
  }

  public void setContainer(Object container){
    this.container = container;
  }

  /**
   *  @return each Species with its concentration in mol/L, or its moles
   *  where it is a solid or there is no liquid
   */
  public String getSpeciesConcentrationString(){
    StringBuffer b = new StringBuffer();

    for(int i = 0; i < species.size(); i++){
      SpeciesNode n = (SpeciesNode)species.elementAt(i);
      // Without liquid a concentration has no meaning, so amounts are shown in mol.
      boolean amount = isSolid(n) || volume <= 0;
      double x = amount ? n.getMoles() : n.getMoles() / volume;

      b.append((i > 0) ? ", " : "").append(n.getSpecies().getName()).append(' ');
      // Values below 0.001 are written in E notation, e.g. 0.0005 as 5E-4.
      b.append(new DecimalFormat((x >= 0.001) ? "0.####" : "0.###E0").format(x));
      b.append(amount ? " mol" : " M");
    }

    return b.toString();
  }

  public boolean isInsulated(){
    return insulated;
  }

  public boolean getInsulated(){
    return insulated;
  }

  /**
   *  An insulated Solution keeps the heat of its reactions; one that is not
   *  keeps its temperature.
   */
  public void setInsulated(boolean insulated){
    this.insulated = insulated;
    fireSolutionChanged();
  }

  /**
   *  Pours <code>amount</code> L of <code>source</code>'s liquid, with what is
   *  dissolved in it, into this Solution: all of it if the source holds less,
   *  and no more than this vessel has room for. From a source without liquid
   *  (a solid bottle) that volume of its solids is taken instead. The two
   *  temperatures are balanced by the heat capacities of this Solution and
   *  of what is poured in.
   *
   *  @param source the Solution poured from
   *  @param amount the volume asked for, in L
   */
  public void mix(Solution source, double amount){
    boolean liquid = source.volume > 0;
    // A source without liquid is a solid bottle, so its solids' volume is what can be poured.
    double available = liquid ? source.volume : source.getVolume();
    // The room left is measured against getVolume, which counts the solids too.
    amount = Math.min(Math.min(amount, available), getMaximumVolume() - getVolume());

    // With nothing to pour or no room left, neither Solution changes and no listener is told.
    if(amount <= 0){
      return;
    }

    // The share of the source that moves, e.g. 0.02 L of 0.1 L is 0.2.
    double fraction = amount / available;
    double c1 = getHeatCapacity();
    // Only the heat capacity of the part poured counts: the liquid part from a liquid source, the
    // solids from a solid one.
    double c2 = fraction * source.getHeatCapacity(!liquid);

    if(c1 + c2 > 0){
      // A heat-capacity-weighted mean: equal capacities at 300 K and 350 K give 325 K.
      temperature = (c1 * temperature + c2 * source.temperature) / (c1 + c2);
    }

    for(int i = 0; i < source.species.size(); i++){
      SpeciesNode n = (SpeciesNode)source.species.elementAt(i);

      // From a liquid only the dissolved Species move and the solids stay behind; from a solid
      // bottle only the solids move.
      if(isSolid(n) != liquid){
        addMoles(n.getSpecies(), n.getMoles() * fraction);
        n.setMoles(n.getMoles() * (1 - fraction));
      }
    }

    // Poured solids change the volume through their own moles, so the liquid volumes move only for
    // a liquid pour.
    if(liquid){
      source.volume -= amount;
      volume += amount;
    }

    // Both Solutions reach equilibrium and tell their listeners, the source first.
    source.solutionChanged();
    solutionChanged();
  }

  /**
   *  Removes the solids.
   */
  public void filtrate(){
    // getSolids holds these very nodes, so exactly they are removed.
    species.removeAll(getSolids());
    solutionChanged();
  }

  /**
   *  Removes the liquid with what is dissolved in it, keeping the solids.
   */
  public void precipitate(){
    species.retainAll(getSolids());
    volume = 0;
    solutionChanged();
  }

  /**
   *  Removes the liquid; what was dissolved stays behind, as the solids it
   *  can form or else as a residue.
   */
  public void evaporateToDryness(){
    // The dissolved Species stay in the list; with no liquid, equilibrate runs each reaction that
    // takes particles out of solution to completion.
    volume = 0;
    solutionChanged();
  }

  public void addSolutionListener(SolutionListener l){
    listeners.addElement(l);
  }

  public void removeSolutionListener(SolutionListener l){
    listeners.removeElement(l);
  }

  /**
   *  @return a copy with copies of the SpeciesNodes, shown nowhere and with
   *  no listeners
   */
  public Object clone(){
    try{
      Solution s = (Solution)super.clone();
      // Each node is copied so that changes to the clone's amounts leave this Solution's alone;
      // Species and vessel stay shared.
      s.species = new Vector();

      for(int i = 0; i < species.size(); i++){
        s.species.addElement(((SpeciesNode)species.elementAt(i)).clone());
      }

      s.container = null;
      s.listeners = new Vector();

      return s;
    }catch(CloneNotSupportedException e){
      throw new InternalError(e.toString());
    }
  }

  private void solutionChanged(){
    // Equilibrium comes before the event, so listeners see the settled state.
    equilibrate();
    fireSolutionChanged();
  }

  private void fireSolutionChanged(){
    // The copy lets a listener add or remove listeners while it is being told.
    Vector l = (Vector)listeners.clone();
    SolutionEvent se = new SolutionEvent(this);

    for(int i = 0; i < l.size(); i++){
      ((SolutionListener)l.elementAt(i)).solutionChanged(se);
    }
  }

  /**
   *  Advances each reaction of the Species held (and, with liquid, of the
   *  solvent) to its equilibrium in turn, until none moves any Species by
   *  more than a part in 10^9. The reaction heat changes the temperature of
   *  an insulated Solution.
   */
  private void equilibrate(){
    // The heat capacity is taken once, before any reaction moves the volume.
    double heatCapacity = getHeatCapacity();

    // At most 500 sweeps. The reactions are gathered again in every sweep, since a reaction can
    // form a Species that brings in further reactions.
    for(int sweep = 0; sweep < 500 && knowledgebase != null; sweep++){
      Vector reactions = new Vector();

      for(Enumeration e = knowledgebase.getAllSpecies(); e.hasMoreElements();){
        Species s = (Species)e.nextElement();
        // The solvent's reactions count only while there is liquid.
        boolean taken = findNode(s) != null || (volume > 0 && s.getState().equals("l"));
        Vector v = taken ? knowledgebase.getReactionsContaining(s) : new Vector();

        for(int j = 0; j < v.size(); j++){
          // A reaction shared by several Species is advanced only once per sweep.
          if(!reactions.contains(v.elementAt(j))){
            reactions.addElement(v.elementAt(j));
          }
        }
      }

      boolean settled = true;

      for(int i = 0; i < reactions.size(); i++){
        Reaction r = (Reaction)reactions.elementAt(i);
        double extent = getExtent(r);

        if(extent != 0){
          // The sweep is settled only if no reaction moved anything by more than a part in 10^9.
          settled &= advance(r, extent);

          if(insulated && volume > 0 && heatCapacity > 0){
            // For example, an extent of 0.01 mol with dH = -50000 J/mol and 418.4 J/K warms the
            // Solution by 1.195 K.
            temperature -= extent * r.getEnthalpy() / heatCapacity;
          }
        }
      }

      if(settled){
        break;
      }
    }

    // Going backwards keeps the nodes not yet visited at their indexes while nodes with 0 mol are
    // removed.
    for(int i = species.size() - 1; i >= 0; i--){
      if(((SpeciesNode)species.elementAt(i)).getMoles() <= 0){
        species.removeElementAt(i);
      }
    }
  }

  /**
   *  Returns how far <code>r</code> must advance to reach equilibrium:
   *  where ln Q = ln K, found by bisection between the extents that use up
   *  a reactant or a product. A solid enters Q with activity 1, so where the
   *  ion product does not exceed K (within SETTLED) the solid all dissolves or
   *  none forms.
   *  Without liquid, a reaction that takes particles out of solution runs to
   *  completion.
   */
  private double getExtent(Reaction r){
    double lo = Double.NEGATIVE_INFINITY;
    double hi = Double.POSITIVE_INFINITY;
    double dissolved = 0;

    for(int i = 0; i < r.getSpeciesCount(); i++){
      Species s = r.getSpeciesAt(i);
      double c = r.getCoefficientAt(i);

      if(c > 0){
        // A product bounds the reverse direction: its amount divided by its coefficient is as far
        // back as the reaction can go.
        lo = Math.max(lo, -getAmount(s) / c);
      }else{
        hi = Math.min(hi, getAmount(s) / -c);
      }

      // The net change in concentration-counted particles for each unit of extent; unit-activity
      // Species are left out.
      dissolved += s.hasUnitActivity() ? 0 : c;
    }

    // Without a range, or where one side is unbounded (no reactants or no products held), the
    // reaction does not move.
    if(!(hi > lo) || Double.isInfinite(hi - lo)){
      return 0;
    }

    if(volume <= 0){
      // Without liquid, the reaction runs fully in whichever direction removes dissolved
      // particles.
      return (dissolved == 0) ? 0 : ((dissolved > 0) ? lo : hi);
    }

    double logK = r.getLogK(temperature);

    // ln Q rises with the extent. At hi it is +infinity unless the limiting reactant has unit
    // activity, so hi is returned only when that solid all dissolves.
    if(getImbalance(r, hi, logK) <= SETTLED){
      return hi;
    }

    // The same holds at lo: a solid product that cannot precipitate forms none.
    if(getImbalance(r, lo, logK) >= -SETTLED){
      return lo;
    }

    for(int i = 0; i < 200; i++){
      double mid = (lo + hi) / 2;

      // Once the midpoint equals an end in floating point, halving further gains nothing.
      if(mid <= lo || mid >= hi){
        break;
      }

      // A positive imbalance means Q already exceeds K, so equilibrium lies below mid.
      if(getImbalance(r, mid, logK) > 0){
        hi = mid;
      }else{
        lo = mid;
      }
    }

    return (lo + hi) / 2;
  }

  /**
   *  @return ln Q - ln K once <code>r</code> has advanced by
   *  <code>extent</code>
   */
  private double getImbalance(Reaction r, double extent, double logK){
    double q = -logK;

    for(int i = 0; i < r.getSpeciesCount(); i++){
      Species s = r.getSpeciesAt(i);
      double c = r.getCoefficientAt(i);

      if(!s.hasUnitActivity()){
        // Clamping at 0 makes the log -infinity at a bound rather than NaN. The caller keeps the
        // volume above 0; unit-activity Species enter with ln 1 = 0.
        q += c * Math.log(Math.max(0, getAmount(s) + c * extent) / volume);
      }
    }

    return q;
  }

  /**
   *  Advances <code>r</code> by <code>extent</code>; the liquid takes up or
   *  gives the water it forms or uses (without liquid, water formed is gone).
   *
   *  @return true if no Species moved by more than a part in 10^9
   */
  private boolean advance(Reaction r, double extent){
    boolean small = true;

    for(int i = 0; i < r.getSpeciesCount(); i++){
      Species s = r.getSpeciesAt(i);
      double change = r.getCoefficientAt(i) * extent;

      if(s.getState().equals("l")){
        // A liquid changes the volume by its own volume (a negative one where it is used up),
        // never below 0. Without liquid, water formed is lost. Liquids do not count towards
        // settling.
        volume = (volume > 0) ? Math.max(0, volume + new SpeciesNode(s, change).getVolume()) : 0;
      }else{
        // The change is compared with the amount after it, so a Species driven to 0 never counts
        // as small.
        small &= Math.abs(change) <= 1e-9 * addMoles(s, change).getMoles();
      }
    }

    return small;
  }

  /**
   *  @return the moles of <code>s</code> held; for the solvent, the moles of
   *  the liquid
   */
  private double getAmount(Species s){
    if(s.getState().equals("l")){
      // For example, 0.1 L is 100 g, which at 18 g/mol gives 5.56 mol.
      return SolventSolutionModeler.getMass(this) / s.getMolecularWeight();
    }

    SpeciesNode n = findNode(s);

    return (n == null) ? 0 : n.getMoles();
  }

  private SpeciesNode findNode(Species s){
    for(int i = 0; i < species.size(); i++){
      // Compared by identity, so every Species must come from the same Knowledgebase objects.
      if(((SpeciesNode)species.elementAt(i)).getSpecies() == s){
        return (SpeciesNode)species.elementAt(i);
      }
    }

    return null;
  }

  private SpeciesNode addMoles(Species s, double moles){
    SpeciesNode n = findNode(s);

    if(n == null){
      n = new SpeciesNode(s, 0);
      species.addElement(n);
    }

    // Clamped at 0 so that rounding never leaves a negative amount; an empty node stays until
    // equilibrate removes it.
    n.setMoles(Math.max(0, n.getMoles() + moles));

    return n;
  }

  /**
   *  @return in J/K, the heat capacity of the whole Solution
   */
  public double getHeatCapacity(){
    return getHeatCapacity(false) + getHeatCapacity(true);
  }

  /**
   *  @return in J/K, the heat capacity of the solids, or of the liquid and
   *  what is dissolved in it
   */
  private double getHeatCapacity(boolean solids){
    // For example, 0.1 L of water is 100 g × 4.184 = 418.4 J/K.
    double c = solids ? 0 : SolventSolutionModeler.getMass(this) * SolventSolutionModeler.SPECIFIC_HEAT;

    for(int i = 0; i < species.size(); i++){
      SpeciesNode n = (SpeciesNode)species.elementAt(i);

      if(isSolid(n) == solids){
        // mol × g/mol gives g, and g × J/(g K) gives J/K.
        c += n.getMoles() * n.getMolecularWeight() * n.getSpecies().getSpecificHeat();
      }
    }

    return c;
  }

  private Vector getSolids(){
    Vector v = new Vector();

    for(int i = 0; i < species.size(); i++){
      if(isSolid((SpeciesNode)species.elementAt(i))){
        v.addElement(species.elementAt(i));
      }
    }

    return v;
  }

  private static boolean isSolid(SpeciesNode n){
    return n.getSpecies().getState().equals("s");
  }

  /**
   *  @return the colour <code>w</code> (0 to 1) of the way from a to b
   */
  private static Color blend(Color a, Color b, double w){
    // w must stay within 0 to 1, otherwise a channel can fall outside 0 to 255 and Color rejects
    // it; both callers keep it there.
    return new Color((int)Math.round(a.getRed() + (b.getRed() - a.getRed()) * w),
        (int)Math.round(a.getGreen() + (b.getGreen() - a.getGreen()) * w),
        (int)Math.round(a.getBlue() + (b.getBlue() - a.getBlue()) * w));
  }

  /** The difference of ln Q from ln K taken as equilibrium. */
  private static final double SETTLED = 1e-9;
  private static final Color WATER_COLOR = new Color(220, 235, 255);
  private static Knowledgebase knowledgebase = null;

  private String name;
  private String description;
  private double temperature;
  private double volume;
  private Vector species;
  private Chemical vessel;
  private boolean insulated = false;
  private Object container = null;
  private Vector listeners = new Vector();
}
