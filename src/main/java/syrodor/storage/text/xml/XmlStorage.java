package syrodor.storage.text.xml;

import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.Knowledgebase;
import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;
import syrodor.international.In;
import syrodor.realm.Realm;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.Directory;
import syrodor.realm.filesystem.File;
import syrodor.storage.text.FileGrabber;
import syrodor.textRealm.TextKnowledgebase;
import syrodor.unknown.UnknownManager;
import syrodor.vlab.VLabDocument;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Reads problem files into a lab document. A problem file is XML:
 * <pre>
 * &lt;PROBLEM&gt;
 *   &lt;TITLE&gt;Oracle&lt;/TITLE&gt;
 *   &lt;DESCRIPTION&gt;What the student is to find.&lt;/DESCRIPTION&gt;
 *   &lt;KNOWLEDGEBASE species="OracleSpecies.xml" reactions="OracleReactions.xml"/&gt;
 *   &lt;STOCKROOM&gt;
 *     &lt;SOLUTION name="0.1 M A" vessel="6" volume="1.0" temperature="298.15"
 *               description="A, 0.1 mol/L."&gt;
 *       &lt;SPECIES id="1" moles="0.1"/&gt;
 *     &lt;/SOLUTION&gt;
 *   &lt;/STOCKROOM&gt;
 * &lt;/PROBLEM&gt;
 * </pre>
 * The knowledgebase files, which TextKnowledgebase reads, are named relative to the problem
 * file. A solution's vessel is a FlaskFactory number, its volume the liquid's in L, its
 * temperature in K; each SPECIES gives a species of the knowledgebase by id and its amount in mol.
 */
public class XmlStorage {

    /** The name of the realm whose files are the stockroom's solutions */
    public static final String STOCKROOM_REALM = "Stockroom";

    private VLabDocument document;

    /**
     * @param document the lab document this storage reads into and writes from
     */
    public XmlStorage(VLabDocument document) {
        this.document = document;
    }

    /**
     * Reads the problem file at <code>path</code> into the document. The document's unknowns are
     * set first, so that the knowledgebase's values written as unknowns (u1, u2 ...) resolve;
     * the knowledgebase then becomes the one every Solution follows, and the stockroom's
     * solutions become the files of the realm STOCKROOM_REALM, which replaces the last problem's.
     * A file that fails leaves the knowledgebase that was in force.
     *
     * @throws Exception if the file or its knowledgebase cannot be read
     */
    public void load(String path) throws Exception {
        // The parsed file's first element is taken as the problem; its name is not checked.
        Element problem = Parser.parseXML(FileGrabber.getFile(path)).getFirstElement();

        // "a/b/Oracle.xml" gives the prefix "a/b/"
        Properties kbFiles = new Properties();
        // Either separator counts. With neither, the prefix has no characters and the
        // knowledgebase files are named as written.
        kbFiles.put("prefix", path.substring(0, Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1));
        // A missing KNOWLEDGEBASE throws here, before any state has changed.
        Element knowledgebase = getChild(problem, "KNOWLEDGEBASE");
        kbFiles.put("species", knowledgebase.getAttribute("species"));
        kbFiles.put("reactions", knowledgebase.getAttribute("reactions"));
        // Must come before kb.load so that unknowns in the knowledgebase files resolve with this
        // document's values. It also drops the last problem's unknowns.
        UnknownManager.setData(document.getUnknowns());
        TextKnowledgebase kb = new TextKnowledgebase();
        kb.load(kbFiles);
        // Kept so that a failure below can put it back. A failure in kb.load comes before the
        // switch and leaves the old knowledgebase in force.
        Knowledgebase kept = Solution.getKnowledgebase();
        Solution.setKnowledgebase(kb);
        try {
            // A fresh realm for each load. It is registered only after every solution has been
            // read, so a bad solution leaves the last problem's stockroom in RealmManager.
            Realm realm = new Realm(STOCKROOM_REALM);
            Directory stockroom = new Directory(In.translate("Stockroom"), realm);
            realm.getFileServices().addRoot(stockroom);
            Enumeration solutions = getChild(problem, "STOCKROOM").getChildrenByName("SOLUTION");
            while (solutions.hasMoreElements()) {
                Element solutionElement = (Element) solutions.nextElement();
                Vector species = new Vector();
                Enumeration amounts = solutionElement.getChildrenByName("SPECIES");
                while (amounts.hasMoreElements()) {
                    Element amount = (Element) amounts.nextElement();
                    // An id or moles that is not a number makes the whole load fail.
                    species.addElement(new SpeciesNode(kb.getSpecies(Integer.parseInt(amount.getAttribute("id"))),
                            Double.parseDouble(amount.getAttribute("moles"))));
                }
                String name = solutionElement.getAttribute("name");
                // The description and temperature may be left out; volume and vessel must be
                // given. With no temperature, the solution is at 298.15 K.
                String description = solutionElement.getAttribute("description", "");
                Solution solution = new Solution(name, description,
                        Double.parseDouble(solutionElement.getAttribute("temperature", "298.15")),
                        Double.parseDouble(solutionElement.getAttribute("volume")), species,
                        FlaskFactory.getFlask(Integer.parseInt(solutionElement.getAttribute("vessel"))));
                // The file holds this very Solution. VLabDocument.execute clones it before putting
                // it on the bench.
                File file = new File(name, "solution", realm);
                file.setDescription(description);
                file.setData(solution);
                stockroom.addChild(file);
            }
            RealmManager.addRealm(realm);

            // A missing TITLE or DESCRIPTION throws here. The knowledgebase is then put back, but
            // the new stockroom realm is already registered.
            document.setProblem(getChild(problem, "TITLE").getText(),
                    getChild(problem, "DESCRIPTION").getText(), stockroom);
        } catch (Exception e) {
            // Only the knowledgebase is restored; the unknowns set above stay.
            Solution.setKnowledgebase(kept);
            throw e;
        }
    }

    /** Returns the first child element of that name; it must be there. */
    private static Element getChild(Element parent, String name) {
        // With no such child, nextElement throws NoSuchElementException, which fails the load.
        return (Element) parent.getChildrenByName(name).nextElement();
    }
}
