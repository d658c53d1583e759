package syrodor.chemistry;

/**
 *  A vessel a Solution is held in: its name, the volume it holds and whether
 *  liquid can be drawn back into it as well as delivered from it (pipets and
 *  burets).
 */

public class Chemical{
  /**
   *  @param name the vessel's name
   *  @param maximumVolume the volume it holds, in L
   *  @param reversibleTransfer true if it both draws and delivers liquid
   */
  public Chemical(String name, double maximumVolume, boolean reversibleTransfer){
    this.name = name;
    // In litres, as FlaskFactory gives it (0.25 for a 250 mL vessel); Solution.mix caps what is
    // poured in by this.
    this.maximumVolume = maximumVolume;
    // True only for pipets and burets, the vessels that draw liquid as well as deliver it.
    this.reversibleTransfer = reversibleTransfer;
  }

  public String getName(){
    return name;
  }

  /**
   *  @return the volume the vessel holds, in L
   */
  public double getMaximumVolume(){
    return maximumVolume;
  }

  public boolean hasReversibleTransfer(){
    return reversibleTransfer;
  }

  private String name;
  private double maximumVolume;
  private boolean reversibleTransfer;
}
