package syrodor.chemistry;

/**
 *  Makes the vessels of the workbench, by the numbers the workbench's
 *  actions use.
 */

public class FlaskFactory{
  /**
   *  Returns a new vessel of the given type.
   *
   *  @param type the vessel number
   *
   *  @return the vessel, or null if no vessel has that number
   */
  public static Chemical getFlask(int type){
    // The numbers skip 3 and 4 and stop at 22, so any other number gives null and callers must
    // check. Each volume is the vessel's mL divided by 1000.
    switch(type){
      case 1: return new Chemical("250 mL Beaker", 0.25, false);
      case 2: return new Chemical("600 mL Beaker", 0.6, false);
      // A buret draws and delivers like a pipet, so it too has reversible transfer.
      case 5: return new Chemical("50 mL Buret", 0.05, true);
      case 6: return new Chemical("3 L Carboy", 3.0, false);
      case 7: return new Chemical("250 mL Erlenmeyer Flask", 0.25, false);
      case 8: return new Chemical("500 mL Erlenmeyer Flask", 0.5, false);
      case 9: return new Chemical("10 mL Graduated Cylinder", 0.01, false);
      case 10: return new Chemical("25 mL Graduated Cylinder", 0.025, false);
      case 11: return new Chemical("50 mL Graduated Cylinder", 0.05, false);
      case 12: return new Chemical("5 mL Pipet", 0.005, true);
      case 13: return new Chemical("10 mL Pipet", 0.01, true);
      case 14: return new Chemical("25 mL Pipet", 0.025, true);
      case 15: return new Chemical("Disposable Pipet", 0.003, true);
      // A solid bottle holds solids only; Solution.mix takes solids from a source with no liquid.
      case 16: return new Chemical("Solid Bottle", 0.5, false);
      case 17: return new Chemical("100 mL Volumetric Flask", 0.1, false);
      case 18: return new Chemical("250 mL Volumetric Flask", 0.25, false);
      case 19: return new Chemical("500 mL Volumetric Flask", 0.5, false);
      case 20: return new Chemical("1000 mL Volumetric Flask", 1.0, false);
      case 21: return new Chemical("Weighing Boat", 0.02, false);
      case 22: return new Chemical("Foam Cup", 0.25, false);
      default: return null;
    }
  }
}
