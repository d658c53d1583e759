package syrodor.textRealm;

import static org.junit.Assert.*;

import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;
import syrodor.unknown.UnknownManager;

public class TextKnowledgebaseTest {
  private static TextKnowledgebase load() throws Exception {
    Properties p = new Properties();
    // The prefix goes in front of each file name and is relative to the working directory.
    p.put("prefix", "src/test/resources/knowledgebase/");
    p.put("species", "unknown-species.xml");
    p.put("reactions", "unknown-reactions.xml");
    TextKnowledgebase kb = new TextKnowledgebase();
    kb.load(p);
    return kb;
  }

  /** A's enthalpy is u5, B's u7, the reaction u3 A + u1 B: with 300 and -300, A turns to B. */
  @Test
  public void dataValuesTakeTheUnknownsValues() throws Exception {
    // name,value pairs: u3 -1 and u1 1 make the reaction consume A and produce B 1:1.
    UnknownManager.setData("u1,1,u2,1,u3,-1,u4,-1,u5,300,u6,300,u7,-300,u8,-300");
    TextKnowledgebase kb = load();
    assertEquals(300, kb.getSpecies(1).getEnthalpy(), 0);

    // Static; the Solution reads it when it is constructed.
    Solution.setKnowledgebase(kb);
    Vector nodes = new Vector();
    nodes.add(new SpeciesNode(kb.getSpecies(1), 0.01));
    // The reaction runs to completion on construction: 0.01 mol A becomes 0.01 mol B, leaving A at
    // 0.
    Solution s = new Solution("A", "", 298.15, 0.1, nodes, FlaskFactory.getFlask(1));
    assertEquals("A", s.getSpeciesAt(0).getSpecies().getName());
    assertEquals(0, s.getSpeciesAt(0).getMoles(), 1e-12);
    assertEquals("B", s.getSpeciesAt(1).getSpecies().getName());
    assertEquals(0.01, s.getSpeciesAt(1).getMoles(), 1e-12);
  }

  /** u5, A's enthalpy, is not set: its value is null, which Double.valueOf does not take. */
  @Test(expected = NullPointerException.class)
  public void anUnsetUnknownFailsTheLoad() throws Exception {
    // Only u1 is set.
    UnknownManager.setData("u1,1");
    load();
  }
}
