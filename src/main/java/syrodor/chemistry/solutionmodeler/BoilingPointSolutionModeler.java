package syrodor.chemistry.solutionmodeler;

import syrodor.chemistry.Constants;
import syrodor.chemistry.Solution;

/**
 *  The boiling point of a Solution: water's, raised by its dissolved
 *  particles.
 */

public class BoilingPointSolutionModeler{
  /** Water's ebullioscopic constant, in K kg/mol. */
  public static final double KB = 0.512;

  /**
   *  @return the boiling point, in K
   */
  public static double getValue(Solution s){
    // Water boils 100 K above TZERO, plus KB per mol/kg: 1 mol/kg gives 373.662 K.
    return Constants.TZERO + 100.0 + KB * SolventSolutionModeler.getMolality(s);
  }
}
