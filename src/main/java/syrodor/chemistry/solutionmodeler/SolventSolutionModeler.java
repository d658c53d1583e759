package syrodor.chemistry.solutionmodeler;

import syrodor.chemistry.Solution;

/**
 *  Models the solvent of a Solution: water, whose density and specific heat
 *  give the liquid's mass and heat capacity.
 */

public class SolventSolutionModeler{
  /** The simulation model in use: water as the solvent, which evaporates. */
  public static final int WATER = 1;

  /** The solvent's density, in g/mL. */
  public static final double DENSITY = 1.0;

  /** The solvent's specific heat, in J/(g K). */
  public static final double SPECIFIC_HEAT = 4.184;

  public static int getSimulationModel(){
    return WATER;
  }

  /**
   *  @return the mass of the Solution's liquid, in g
   */
  public static double getMass(Solution s){
    // L × 1000 gives mL, and mL × g/mL gives g: 0.25 L gives 250 g. The solids are not included.
    return s.getLiquidVolume() * 1000.0 * DENSITY;
  }

  /**
   *  @return the moles of dissolved particles per kg of solvent, each ion
   *  counted on its own (0 without liquid)
   */
  public static double getMolality(Solution s){
    double mass = getMass(s);
    double moles = 0;

    for(int i = 0; i < s.getSpeciesCount(); i++){
      // Only "aq" Species count; solids, liquids and gases neither raise the boiling point nor
      // lower the freezing point.
      if(s.getSpeciesAt(i).getSpecies().getState().equals("aq")){
        moles += s.getSpeciesAt(i).getMoles();
      }
    }

    // For example, 0.1 mol in 100 g gives 1.0 mol/kg. With no liquid this gives 0 rather than
    // dividing by zero.
    return (mass > 0) ? moles / (mass / 1000.0) : 0.0;
  }
}
