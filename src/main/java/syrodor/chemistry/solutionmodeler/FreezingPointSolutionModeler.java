package syrodor.chemistry.solutionmodeler;

import syrodor.chemistry.Constants;
import syrodor.chemistry.Solution;

/**
 *  The freezing point of a Solution: water's, lowered by its dissolved
 *  particles.
 */

public class FreezingPointSolutionModeler{
  /** Water's cryoscopic constant, in K kg/mol. */
  public static final double KF = 1.86;

  /**
   *  @return the freezing point, in K
   */
  public static double getValue(Solution s){
    // 1 mol/kg gives 273.15 - 1.86 = 271.29 K; without liquid the molality is 0, leaving water's
    // own freezing point.
    return Constants.TZERO - KF * SolventSolutionModeler.getMolality(s);
  }
}
