package syrodor.chemistry;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 *  The Species a Solution may hold and the Reactions among them.
 */

public interface Knowledgebase{
  /**
   *  Loads the Species and Reactions from the sources named in
   *  <code>p</code>.
   */
  public void load(Properties p) throws Exception;

  /**
   *  @return the Species with the identifier <code>speciesId</code>, or null
   */
  public Species getSpecies(int speciesId);

  /**
   *  @return an enumeration of all the Species
   */
  public Enumeration getAllSpecies();

  /**
   *  @return the Reactions in which <code>s</code> takes part (may be empty)
   */
  public Vector getReactionsContaining(Species s);
}
