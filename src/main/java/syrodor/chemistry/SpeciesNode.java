package syrodor.chemistry;

/**
 *  An amount of a Species held in a Solution.
 */

public class SpeciesNode implements Cloneable{
  /**
   *  @param species the Species
   *  @param moles its amount, in mol
   */
  public SpeciesNode(Species species, double moles){
    this.species = species;
    this.moles = moles;
  }

  public Species getSpecies(){
    return species;
  }

  public double getMoles(){
    return moles;
  }

  public void setMoles(double moles){
    this.moles = moles;
  }

  public double getMolecularWeight(){
    return species.getMolecularWeight();
  }

  /**
   *  @return the density in g/mL
   */
  public double getDensity(){
    return species.getDensity();
  }

  /**
   *  @return the volume the amount takes up, in L (0 for a species without
   *  a density)
   */
  public double getVolume(){
    double density = getDensity();

    // mol × g/mol gives g, g / (g/mL) gives mL, and mL / 1000 gives L: 1 mol at 58.44 g/mol and
    // 2.16 g/mL takes 0.02706 L. Negative moles give a negative volume.
    return (density > 0) ? moles * getMolecularWeight() / density / 1000.0 : 0.0;
  }

  public Object clone(){
    try{
      // The copy shares the Species and has its own moles.
      return super.clone();
    }catch(CloneNotSupportedException e){
      throw new InternalError(e.toString());
    }
  }

  private Species species;
  private double moles;
}
