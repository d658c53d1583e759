package syrodor.textRealm;

import syrodor.chemistry.Knowledgebase;
import syrodor.chemistry.Reaction;
import syrodor.chemistry.Species;
import syrodor.storage.text.FileGrabber;
import syrodor.storage.text.xml.Document;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.Parser;
import syrodor.unknown.UnknownManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 *  This Knowledgebase implementation gets its Species and Reactions from
 *  XML text files.
 */

public class TextKnowledgebase implements Knowledgebase{
  /**
   *  Loads the Species and Reactions from the files specified in
   *  parameters. This method will block until loading is complete. A path
   *  containing ':' or starting with '/' is used as it is; any other path
   *  gets the prefix prepended.
   *  Parameters:
   *    'prefix':     The prefix to be prepended to the below values. Optional.
   *    'species':    The path to the file containing the Species.
   *    'reactions':  The path to the file containing the Reactions.
   *
   *
   *  @param p a Properties instance containing the parameters.
   */
  public void load(Properties p) throws Exception{
    String prefix = (String)p.get("prefix");
    prefix = (prefix == null) ? "" : prefix;
    String path = (String)p.get("species");

    // A path with ':' anywhere or a leading '/' is used as given; otherwise prefix is prepended,
    // so "data/" and "species.xml" give "data/species.xml". The key must be present and non-empty,
    // or this line throws.
    if(path.indexOf(":") == -1 && path.charAt(0) != '/'){
      path = prefix + path;
    }

    String file = FileGrabber.getFile(path);
    Document doc = Parser.parseXML(file);
    Element firstElement = doc.getFirstElement();
    Enumeration speciesList = firstElement.getChildrenByName("SPECIES");

    while(speciesList.hasMoreElements()){
      Element current = (Element)speciesList.nextElement();
      Integer id = Integer.valueOf(current.getAttribute("id"));
      String name = current.getAttribute("name");
      String attribute = current.getAttribute("enthalpy", "0.0");

      // A value beginning with 'u' or 'U' goes through UnknownManager.evalUnknown, and its result
      // is what gets parsed. Hue, saturation, value, colorConcentration and waterReplacement get
      // no such step.
      if(attribute.startsWith("u") || attribute.startsWith("U")){
        attribute = UnknownManager.evalUnknown(attribute);
      }

      double enthalpy = Double.valueOf(attribute).doubleValue();

      attribute = current.getAttribute("entropy", "0.0");

      if(attribute.startsWith("u") || attribute.startsWith("U")){
        attribute = UnknownManager.evalUnknown(attribute);
      }

      double entropy = Double.valueOf(attribute).doubleValue();

      attribute = current.getAttribute("specificHeat", "0.0");

      if(attribute.startsWith("u") || attribute.startsWith("U")){
        attribute = UnknownManager.evalUnknown(attribute);
      }

      double specificHeat = Double.valueOf(attribute).doubleValue();

      String state = current.getAttribute("state", "aq");
      attribute = current.getAttribute("charge", "0");

      if(attribute.startsWith("u") || attribute.startsWith("U")){
        attribute = UnknownManager.evalUnknown(attribute);
      }

      int charge = Integer.valueOf(attribute).intValue();
      attribute = current.getAttribute("molecularWeight", "0.0");

      if(attribute.startsWith("u") || attribute.startsWith("U")){
        attribute = UnknownManager.evalUnknown(attribute);
      }

      double molecularWeight = Double.valueOf(attribute).doubleValue();
      attribute = current.getAttribute("density", "0.0");

      if(attribute.startsWith("u") || attribute.startsWith("U")){
        attribute = UnknownManager.evalUnknown(attribute);
      }

      double density = Double.valueOf(attribute).doubleValue();
      attribute = current.getAttribute("hue", "0");
      int hue = Integer.valueOf(attribute).intValue();
      attribute = current.getAttribute("saturation", "0");
      int saturation = Integer.valueOf(attribute).intValue();
      attribute = current.getAttribute("value", "0");
      int value = Integer.valueOf(attribute).intValue();
      attribute = current.getAttribute("colorConcentration", "0.0");
      double colorConcentration = Double.valueOf(attribute).doubleValue();
      attribute = current.getAttribute("waterReplacement", "0.0");
      double waterReplacement = Double.valueOf(attribute).doubleValue();
      String unitActivity = current.getAttribute("unitActivity", "default");

      String casRN = current.getAttribute("casRN", "x");
      Species s = new Species(id.intValue(), name, enthalpy, entropy,
          specificHeat, state, charge, molecularWeight, density, hue,
          saturation, value, colorConcentration, waterReplacement,
          unitActivity, casRN);
      // A repeated id replaces the earlier Species.
      species.put(id, s);
    }

    // Species must be loaded first, because reactions look up their species by id in that table.
    path = (String)p.get("reactions");

    if(path.indexOf(":") == -1 && path.charAt(0) != '/'){
      path = prefix + path;
    }

    file = FileGrabber.getFile(path);
    doc = Parser.parseXML(file);
    firstElement = doc.getFirstElement();

    Enumeration reactionList = firstElement.getChildrenByName("REACTION");

    while(reactionList.hasMoreElements()){
      Element current = (Element)reactionList.nextElement();
      Vector speciesRefs = new Vector();
      Vector coefs = new Vector();
      Enumeration refs = current.getChildrenByName("SPECIES_REF");

      while(refs.hasMoreElements()){
        Element r = (Element)refs.nextElement();
        String rAttribute = r.getAttribute("coefficient");

        if(rAttribute.startsWith("u") || rAttribute.startsWith("U")){
          rAttribute = UnknownManager.evalUnknown(rAttribute);
        }

        Double coef = Double.valueOf(rAttribute);

        // A species with a zero coefficient is left out of the reaction and is not indexed under
        // it.
        if(coef.doubleValue() != 0){
          Integer id = Integer.valueOf(r.getAttribute("id"));
          // Every referenced id must belong to a loaded Species; otherwise null enters the list
          // and the Hashtable lookup below throws NullPointerException.
          speciesRefs.addElement(species.get(id));
          coefs.addElement(coef);
        }
      }

      Reaction r = new Reaction(speciesRefs, coefs);

      // Index the reaction under each of its species; a species listed twice gets the same
      // reaction twice in its list.
      for(int i = 0; i < speciesRefs.size(); i++){
        Species s = (Species)speciesRefs.elementAt(i);
        Object o = reactions.get(s);

        if(o == null){
          Vector list = new Vector();
          list.addElement(r);
          reactions.put(s, list);
        }else{
          Vector list = (Vector)o;
          list.addElement(r);
        }
      }
    }
  }

  /**
   *  Returns the Species specified by the identifier <code>speciesId</code>.
   *
   *  @param speciesId the identifier of the Species
   *
   *  @return the Species corresponding to <code>speciesId</code>, or null if
   *  no such Species exists
   */
  public Species getSpecies(int speciesId){
    // Hashtable matches keys by equals, so a fresh Integer finds the entries stored by load.
    Integer id = new Integer(speciesId);
    Object o = species.get(id);
    Species returnValue = null;

    if(o != null){
      returnValue = (Species)o;
    }

    return returnValue;
  }

  /**
   *  Returns an enumeration of the Species in this Knowledgebase.
   *
   *  @return an enumeration of all the Species in the knowledgebase
   */
  public Enumeration getAllSpecies(){
    return species.elements();
  }

  public int getSpeciesCount(){
    return species.size();
  }

  /**
   *  Returns all Reactions in which <code>s</code> is involved.
   *
   *  @param s the Species of interest
   *
   *  @return selection of Reactions containing <code>s</code>. If none of
   *  these exist, the selection is empty
   */
  public Vector getReactionsContaining(Species s){
    Object o = reactions.get(s);
    // The stored Vector itself is returned, so changes made by a caller alter the index; the empty
    // Vector is new on each call.
    o = ((o == null) ? new Vector() : o);

    return (Vector)o;
  }

  /**
   *  Returns an enumeration of the per-Species lists of Reactions in this
   *  Knowledgebase.
   *
   *  @return an enumeration of Vectors of Reactions, one for each Species
   *  involved in a Reaction
   */
  public Enumeration getAllReactions(){
    return reactions.elements();
  }

  /**
   * Counts Species that have reactions, not distinct Reactions, since the table is keyed by
   * Species.
   */
  public int getReactionCount(){
    return reactions.size();
  }

  private Hashtable species = new Hashtable();
  private Hashtable reactions = new Hashtable();
}
