package syrodor.chemistry;

import java.awt.Color;

/**
 *  A chemical species and its standard thermodynamic data.
 */

public class Species{
  /**
   *  @param id the identifier
   *  @param name the name shown
   *  @param enthalpy the standard enthalpy of formation, in kJ/mol
   *  @param entropy the standard molar entropy, in J/(mol K)
   *  @param specificHeat in J/(g K)
   *  @param state "aq", "s", "l" or "g"
   *  @param charge the charge
   *  @param molecularWeight in g/mol
   *  @param density in g/mL
   *  @param hue the colour's hue, 0 to 360
   *  @param saturation the colour's saturation, 0 to 100
   *  @param value the colour's brightness, 0 to 100
   *  @param colorConcentration the concentration in mol/L at which a
   *  dissolved species shows its full colour; 0 for a colourless one
   *  @param waterReplacement the volume of water the species displaces, in
   *  L/mol
   *  @param unitActivity "true" or "false"; "default" gives unit activity to
   *  solids and liquids
   *  @param casRN the CAS registry number
   */
  public Species(int id, String name, double enthalpy, double entropy,
      double specificHeat, String state, int charge, double molecularWeight,
      double density, int hue, int saturation, int value,
      double colorConcentration, double waterReplacement,
      String unitActivity, String casRN){
    this.id = id;
    this.name = name;
    this.enthalpy = enthalpy;
    this.entropy = entropy;
    this.specificHeat = specificHeat;
    this.state = state;
    this.charge = charge;
    this.molecularWeight = molecularWeight;
    this.density = density;
    this.hue = hue;
    this.saturation = saturation;
    this.value = value;
    this.colorConcentration = colorConcentration;
    this.waterReplacement = waterReplacement;
    this.unitActivity = unitActivity;
    this.casRN = casRN;
  }

  public String getName(){
    return name;
  }

  public double getEnthalpy(){
    return enthalpy;
  }

  public double getEntropy(){
    return entropy;
  }

  public double getSpecificHeat(){
    return specificHeat;
  }

  public String getState(){
    return state;
  }

  public double getMolecularWeight(){
    return molecularWeight;
  }

  public double getDensity(){
    return density;
  }

  public Color getColor(){
    // The stored ranges are scaled to HSB's 0 to 1: hue 240, saturation 100 and value 100 give
    // pure blue.
    return Color.getHSBColor(hue / 360f, saturation / 100f, value / 100f);
  }

  public double getColorConcentration(){
    return colorConcentration;
  }

  /**
   *  @return true if the species enters an equilibrium with activity 1
   *  rather than with its concentration
   */
  public boolean hasUnitActivity(){
    // An explicit "true" or "false", in any case, overrides the state; any other value, such as
    // "default", falls back to it.
    if(unitActivity.equalsIgnoreCase("true") || unitActivity.equalsIgnoreCase("false")){
      return unitActivity.equalsIgnoreCase("true");
    }

    // Solids and liquids have unit activity, so they drop out of the equilibrium quotient.
    return state.equals("s") || state.equals("l");
  }

  public String toString(){
    // Species are shown by name wherever they are printed or listed.
    return name;
  }

  private int id;
  private String name;
  private double enthalpy;
  private double entropy;
  private double specificHeat;
  private String state;
  private int charge;
  private double molecularWeight;
  private double density;
  private int hue;
  private int saturation;
  private int value;
  private double colorConcentration;
  private double waterReplacement;
  private String unitActivity;
  private String casRN;
}
