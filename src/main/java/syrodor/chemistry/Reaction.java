package syrodor.chemistry;

import java.util.Vector;

/**
 *  A reaction among Species. Each Species has a coefficient: negative for a
 *  reactant, positive for a product.
 */

public class Reaction{
  /**
   *  @param species the Species taking part
   *  @param coefficients a Double for each Species, in the same order
   */
  public Reaction(Vector species, Vector coefficients){
    this.species = species;
    this.coefficients = coefficients;
  }

  public int getSpeciesCount(){
    return species.size();
  }

  public Species getSpeciesAt(int i){
    return (Species)species.elementAt(i);
  }

  public double getCoefficientAt(int i){
    return ((Double)coefficients.elementAt(i)).doubleValue();
  }

  /**
   *  @return the reaction enthalpy, in J/mol
   */
  public double getEnthalpy(){
    double h = 0;

    for(int i = 0; i < getSpeciesCount(); i++){
      // Species enthalpies are in kJ/mol, so 1000 turns them into J/mol to match R.
      h += getCoefficientAt(i) * getSpeciesAt(i).getEnthalpy() * 1000.0;
    }

    return h;
  }

  /**
   *  Returns the natural logarithm of the equilibrium constant at
   *  <code>temperature</code>, from the Species' standard enthalpies and
   *  entropies: K = exp(-(dH - T dS) / RT).
   *
   *  @param temperature in K
   */
  public double getLogK(double temperature){
    double s = 0;

    for(int i = 0; i < getSpeciesCount(); i++){
      // Entropies are already in J/(mol K); a coefficient's sign makes products add and reactants
      // subtract.
      s += getCoefficientAt(i) * getSpeciesAt(i).getEntropy();
    }

    // The temperature must be above 0 K. For example, dH = -10000 J/mol, dS = 0 and T = 298.15 K
    // give ln K = 10000 / 2478.96 ≈ 4.03.
    return -(getEnthalpy() - temperature * s) / (Constants.R * temperature);
  }

  private Vector species;
  private Vector coefficients;
}
