package syrodor.chemistry;

/**
 *  Physical constants of the simulation.
 */

public class Constants{
  /** The temperature in K of 0 degrees Celsius. */
  public static final double TZERO = 273.15;

  /** The gas constant, in J/(mol K). */
  public static final double R = 8.314462618;
}
