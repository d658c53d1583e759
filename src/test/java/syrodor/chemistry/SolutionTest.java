/*
 * Builds and pours Solutions the way the workbench does, checking equilibria, heat, precipitation,
 * evaporation and how much a mix moves. The knowledgebase is loaded once per class and set as
 * Solution's static knowledgebase before each test. solution() makes a solution at 298.15 K from
 * species id and mole pairs in a numbered vessel. amount() reads back molarity, or moles for a
 * solid, for the assertions.
 */
package syrodor.chemistry;

import static org.junit.Assert.*;

import java.util.Properties;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import syrodor.chemistry.event.SolutionEvent;
import syrodor.chemistry.event.SolutionListener;
import syrodor.textRealm.TextKnowledgebase;

/**
 * The shipped knowledgebase (resources/knowledgebase) driving Solutions the way the workbench
 * builds and pours them. Ids: 2 H+, 3 OH-, 4 Na+, 5 Cl-, 6 NO3-, 7 Ag+, 10 CH3COOH.
 */
public class SolutionTest {
  /**
   * Loaded once and shared by every test in the class.
   */
  private static TextKnowledgebase kb;

  @BeforeClass
  public static void load() throws Exception {
    kb = shipped();
  }

  /** The knowledgebase that ships under resources/knowledgebase. */
  public static TextKnowledgebase shipped() throws Exception {
    Properties p = new Properties();
    // The prefix is put before both file names.
    p.put("prefix", "resources/knowledgebase/");
    p.put("species", "species.xml");
    p.put("reactions", "reactions.xml");
    TextKnowledgebase shipped = new TextKnowledgebase();
    shipped.load(p);
    return shipped;
  }

  @Before
  public void useIt() {
    // Set before each test because Solution reads the knowledgebase statically.
    Solution.setKnowledgebase(kb);
  }

  /** A solution of the given species id/moles pairs at 298.15 K in vessel number {@code vessel}. */
  static Solution solution(double litres, int vessel, double... idMoles) {
    Vector nodes = new Vector();
    for (int i = 0; i < idMoles.length; i += 2)
      nodes.add(new SpeciesNode(kb.getSpecies((int) idMoles[i]), idMoles[i + 1]));
    // Vessel numbers are resolved by FlaskFactory.
    return new Solution("s", "", 298.15, litres, nodes, FlaskFactory.getFlask(vessel));
  }

  /** Molarity of the named species, or moles for a solid. */
  static double amount(Solution s, String name) {
    for (int i = 0; i < s.getSpeciesCount(); i++) {
      SpeciesNode n = s.getSpeciesAt(i);
      // The first species with that name wins; 0 is returned when none matches.
      if (n.getSpecies().getName().equals(name))
        return n.getSpecies().getState().equals("s") ? n.getMoles() : n.getMoles() / s.getLiquidVolume();
    }
    return 0;
  }

  @Test
  public void strongAcidAndBaseGiveNeutralSolutionThatWarmsWhenInsulated() {
    // An array lets the anonymous listener count.
    final int[] events = {0};
    Solution cup = solution(0.05, 22, 2, 0.005, 5, 0.005);       // 0.1 M HCl in a foam cup
    cup.setInsulated(true);
    cup.addSolutionListener(new SolutionListener() {
      public void solutionChanged(SolutionEvent se) { events[0]++; }
    });
    // 0.005 mol of OH- meets 0.005 mol of H+, so the mix ends neutral.
    cup.mix(solution(0.05, 1, 4, 0.005, 3, 0.005), 0.05);        // 0.1 M NaOH

    assertEquals(1e-7, amount(cup, "H+"), 0.1e-7);
    assertEquals(amount(cup, "H+"), amount(cup, "OH-"), 1e-10);
    // 0.005 mol x 55.8 kJ/mol into 100 g of water: +0.67 K
    assertEquals(298.15 + 0.667, cup.getTemperature(), 0.01);
    // The reaction fires at least one change event.
    assertTrue(events[0] > 0);

    Solution open = solution(0.05, 1, 2, 0.005, 5, 0.005);
    open.mix(solution(0.05, 1, 4, 0.005, 3, 0.005), 0.05);
    // Without insulation the same reaction leaves the temperature unchanged.
    assertEquals(298.15, open.getTemperature(), 1e-9);
  }

  @Test
  public void aceticAcidHalfNeutralizedInOnePourIsABuffer() {
    Solution s = solution(0.01, 1, 10, 0.01);                    // 10 mL of 1 M CH3COOH
    // 0.005 mol of base against 0.01 mol of acid neutralises exactly half, so pH equals pKa.
    s.mix(solution(0.05, 1, 4, 0.005, 3, 0.005), 0.05);          // 50 mL of 0.1 M NaOH

    assertEquals(4.76, -Math.log10(amount(s, "H+")), 0.05);      // pKa
    assertEquals(amount(s, "CH3COOH"), amount(s, "CH3COO-"), 1e-4);
  }

  @Test
  public void waterHoldsItsIons() {
    // No pairs means water alone, which still ionises.
    Solution s = solution(0.1, 1);

    assertEquals(1.0e-7, amount(s, "H+"), 0.02e-7);
    assertEquals(amount(s, "H+"), amount(s, "OH-"), 1e-12);
  }

  @Test
  public void silverNitrateAndSodiumChlorideGiveSilverChloride() {
    Solution s = solution(0.05, 1, 7, 0.0005, 6, 0.0005);         // 0.01 M AgNO3
    s.mix(solution(0.05, 1, 4, 0.0005, 5, 0.0005), 0.05);        // 0.01 M NaCl
    // The clone is taken before filtering, so both paths start from the same precipitate.
    Solution fresh = (Solution) s.clone();

    assertEquals(1, s.getSolidCount());
    assertEquals("AgCl(s)", s.getSolidAt(0).getSpecies().getName());
    assertEquals(0.0005, s.getSolidAt(0).getMoles(), 0.00001);
    // The ion product left in solution equals Ksp.
    assertEquals(1.77e-10, amount(s, "Ag+") * amount(s, "Cl-"), 0.1e-10);   // Ksp

    s.filtrate();
    assertEquals(0, s.getSolidCount());
    // Only the solid goes; the 0.1 L of liquid stays.
    assertEquals(0.1, s.getVolume(), 0.001);

    assertEquals(1, fresh.getSolidCount());
    fresh.precipitate();
    assertEquals(0, fresh.getLiquidVolume(), 0);
    assertEquals(1, fresh.getSpeciesCount());
    // Precipitate leaves the solid alone, with no liquid.
    assertEquals(0.0005, fresh.getSolidAt(0).getMoles(), 0.00001);
  }

  @Test
  public void aceticAcidDissociatesAsItsKaGives() {
    Solution s = solution(0.1, 1, 10, 0.01);                      // 0.1 M CH3COOH
    double h = amount(s, "H+"), a = amount(s, "CH3COO-"), ha = amount(s, "CH3COOH");

    // Ka equals [H+][A-]/[HA].
    assertEquals(1.75e-5, h * a / ha, 0.09e-5);
    assertEquals(1.3e-3, h, 0.05e-3);
    // Charge balance: H+ equals acetate plus OH-.
    assertEquals(h, a + amount(s, "OH-"), 1e-12);
    // Mass balance: 0.01 mol in 0.1 L stays 0.1 M in total.
    assertEquals(0.1, ha + a, 1e-9);
  }

  @Test
  public void evaporationLeavesNoLiquidAndWaterDissolvesTheSaltAgain() {
    Solution s = solution(0.1, 1, 4, 0.01, 5, 0.01);              // 0.1 M NaCl
    s.evaporateToDryness();

    assertEquals(0, s.getLiquidVolume(), 0);
    assertEquals(1, s.getSpeciesCount());
    assertEquals(0.01, amount(s, "NaCl(s)"), 1e-12);
    // 0.01 mol x 58.44 g/mol at 2.165 g/mL
    assertEquals(0.00027, s.getVolume(), 0.000001);

    // 0.1 L of water dissolves the salt again: 0.01 mol over 0.1 L gives 0.1 M Na+.
    s.mix(solution(0.1, 1), 0.1);
    assertEquals(0, s.getSolidCount());
    assertEquals(0.1, amount(s, "Na+"), 1e-9);
  }

  @Test
  public void mixTakesWhatTheSourceHasAndTheVesselHoldsAndBalancesHeat() {
    Solution beaker = solution(0.2, 1);                           // 250 mL beaker
    Solution carboy = solution(1.0, 6, 4, 0.1, 5, 0.1);
    carboy.changeTemperature(350);
    // 0.1 L is asked for, but only 0.05 L fits into the 0.25 L vessel.
    beaker.mix(carboy, 0.1);
    assertEquals(0.25, beaker.getLiquidVolume(), 1e-9);           // full: only 50 mL went in
    assertEquals(0.95, carboy.getLiquidVolume(), 1e-7);           // less the water its ions took
    // 0.05 L at 0.1 M carries 0.005 mol of Na+.
    assertEquals(0.005, amount(beaker, "Na+") * 0.25, 1e-9);
    // Volume-weighted: (0.2 x 298.15 + 0.05 x 350) / 0.25 = 77.13 / 0.25 = 308.52 K.
    assertEquals((0.2 * 298.15 + 0.05 * 350) / 0.25, beaker.getTemperature(), 1e-6);

    Solution pipet = solution(0.002, 12);
    Solution cylinder = solution(0, 11);
    cylinder.mix(pipet, 0.004);                                   // holds less than asked
    // Only the 0.002 L the pipet holds can move.
    assertEquals(0.002, cylinder.getLiquidVolume(), 1e-11);
    assertEquals(0, pipet.getLiquidVolume(), 0);

    beaker.mix(cylinder, 0.002);                                  // recipient full: nothing moves
    // The beaker is already at 0.25 L, so the cylinder keeps its 0.002 L.
    assertEquals(0.002, cylinder.getLiquidVolume(), 1e-11);
  }
}
