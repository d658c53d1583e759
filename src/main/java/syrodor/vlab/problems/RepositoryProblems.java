/*
 * Panel that shows the repository tree in a tree table beside a header image, with the selected
 * entry's title, author and description stacked below. The model is built from either the
 * document's specified repository or the local index file and cached in a static field shared by
 * every instance until resetRepositoryFile clears it. Selecting a problem resolves its location
 * and passes it to registered SelectionListeners. Selecting a repository, group or folder passes
 * null and shows a child count instead.
 */
package syrodor.vlab.problems;

import syrodor.international.In;
import syrodor.storage.text.FileGrabber;
import syrodor.storage.text.xml.Document;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.Parser;
import syrodor.vlab.VLabDocument;
import syrodor.widgets.IBorderFactory;
import syrodor.widgets.ILabel;
import syrodor.widgets.ITreeTable;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.event.SelectionEvent;
import syrodor.widgets.event.SelectionListener;
import syrodor.widgets.treeTable.TreeTableModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RepositoryProblems extends JPanel
{
    public RepositoryProblems(VLabDocument lab)
    {
        this.lab = lab;
        // Reusing the cached model means the document's repository settings are not read again
        // until the cache is reset.
        selector = new ITreeTable(parseRepositoryFile());
        JTree tree = selector.getTree();
        ILabel header = new ILabel(headerImage);
        title = new JTextArea();
        author = new JTextArea();
        description = new JTextArea();
        JTextArea[] textAreas = new JTextArea[3];
        textAreas[0] = title;
        textAreas[1] = author;
        textAreas[2] = description;
        for(int i = 0; i < textAreas.length; i++)
        {
            // Read-only display areas that wrap at word boundaries and do not take focus on click.
            textAreas[i].setEditable(false);
            textAreas[i].setRequestFocusEnabled(false);
            textAreas[i].setLineWrap(true);
            textAreas[i].setWrapStyleWord(true);
        }
        // Listens on the table's row selection model rather than on the tree's.
        selector.getSelectionModel().addListSelectionListener(new ProblemSelectionListener());
        tree.setRootVisible(false);

        // expand the groups and the rows up to the first problem
        int firstProblem = -1;
        boolean firstProblemFound = false;
        for(int i = 0; i < tree.getRowCount(); i++)
        {
            TreePath path = tree.getPathForRow(i);
            Object lastComponent = path.getLastPathComponent();
            // Every row is expanded until the first Problem is found; after that only
            // RepositoryGroup rows are. Example: rows group, repository, problem expand the first
            // two, and expanding the leaf problem row has no effect.
            if(lastComponent instanceof RepositoryGroup || !firstProblemFound)
            {
                tree.expandRow(i);
            }
            if(lastComponent instanceof Problem && !firstProblemFound)
            {
                firstProblem = i;
                firstProblemFound = true;
            }
        }
        // With no problem in the tree nothing is selected here.
        if(firstProblemFound)
        {
            // select the first problem
            selector.getTree().setSelectionRow(firstProblem);
        }

        setBackground(tree.getBackground());
        tree.setScrollsOnExpand(true);
	tree.putClientProperty("JTree.lineStyle", "Angled");
	tree.setCellRenderer(new RepositoryRenderer());
        JScrollPane selectorPane = new JScrollPane(selector);
        selectorPane.setBorder(IBorderFactory.createEmptyBorder());
        // The viewport behind the table takes the table background, so empty space below the rows
        // matches it.
        selector.getParent().setBackground(selector.getBackground());
        Font boldFont = header.getFont();
        boldFont = new Font(boldFont.getName(), Font.BOLD, boldFont.getSize());
        title.setFont(boldFont);
        authorLabel.setFont(boldFont);
        author.setForeground(Color.gray);
        descriptionLabel.setFont(boldFont);
        description.setForeground(Color.gray);

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(layout);
        c.gridy = 0;
        c.gridx = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 0, 0);
        layout.setConstraints(header, c);
        add(header);
        c.fill = GridBagConstraints.BOTH;
        // A gridheight of 0 is GridBagConstraints.REMAINDER, so the tree table spans every row
        // beside the header and detail column, and weightx gives it all extra width.
        c.gridheight = 0;
        c.insets = new Insets(0, 3, 0, 0);
        c.weightx = 1.0f;
        layout.setConstraints(selectorPane, c);
        add(selectorPane);
        c.gridy = 1;
        c.gridx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridheight = 1;
        c.insets = new Insets(2, 3, 0, 3);
        // The detail column takes no extra width; only the description, given weighty 1 below,
        // takes extra height.
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        layout.setConstraints(title, c);
        add(title);
        c.gridy = 2;
        layout.setConstraints(authorLabel, c);
        add(authorLabel);
        c.gridy = 3;
        c.insets = new Insets(0, 3, 0, 3);
        layout.setConstraints(author, c);
        add(author);
        c.gridy = 4;
        c.insets = new Insets(2, 3, 0, 3);
        layout.setConstraints(descriptionLabel, c);
        add(descriptionLabel);
        c.gridy = 5;
        c.weighty = 1.0f;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 3, 0, 3);
        layout.setConstraints(description, c);
        add(description);
        // Focus given to the panel itself is passed on to the tree table.
        addFocusListener(new FocusAdapter()
                         {
                             public void focusGained(FocusEvent fe)
                             {
                                 selector.grabFocus();
                             }
                         });
    }

    /**
     * Null until a problem row is selected, and reset to null when a non-problem row is selected.
     */
    public String getSelectedUrl() { return selectedUrl; }

    public void addActionListener(ActionListener l)
    {
        selector.addActionListener(l);
    }

    public void removeActionListener(ActionListener l)
    {
        selector.removeActionListener(l);
    }

    /**
     * Selection listeners are kept here and fired by this panel's own selection handling, while
     * action listeners go to the tree table.
     */
    public void addSelectionListener(SelectionListener l)
    {
        selectionListeners.addElement(l);
    }

    public void removeSelectionListener(SelectionListener l)
    {
        selectionListeners.removeElement(l);
    }

    /**
     * Reload the repository the next time the repository file is parsed.
     */
    public static void resetRepositoryFile()
    {
        repositories = null;
    }

    /**
     * Returns the cached model when present. Otherwise a document-specified path gives a single
     * Repository under a hidden root, named from the document or a translated default. Failing
     * that, the local index file is parsed into the root. Read or parse failures are swallowed and
     * leave the root partly or fully empty, and that result is cached as well.
     */
    protected TreeTableModel parseRepositoryFile()
    {
        if(repositories != null)
        {
            return repositories;
        }
        
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        if(lab != null && lab.getSpecifiedRepositoryPath() != null)
        {
            root.add(new Repository((lab.getSpecifiedRepositoryName() == null ?
                                     In.translate("Local Problems") : lab.getSpecifiedRepositoryName()),
                                    lab.getSpecifiedRepositoryPath(), root));
        }
        else
        {
            String localRepository = "RepositoryIndex.xml";

            // check for a language specific version
            try
            {
                // Inserts the language code before the extension, so code de gives
                // RepositoryIndex_de.xml; it is used only if FileGrabber returns non-null for it.
                String translatedRepository = localRepository.substring(0, localRepository.lastIndexOf('.')) +
                    "_" + In.getLanguageCode() + localRepository.substring(localRepository.lastIndexOf('.'),
                                                                           localRepository.length());
                if(FileGrabber.getFile(translatedRepository) != null)
                {
                    localRepository = translatedRepository;
                }
            }
            catch(Exception ignored) { }
            
            try
            {
                String repositoriesFile = FileGrabber.getFile(localRepository);
                Document rDoc = Parser.parseXML(repositoriesFile);
                Element firstElement = rDoc.getFirstElement();
                RepositoryBuilder builder = new RepositoryBuilder();
                // The index file name becomes the base location for groups declared in it.
                builder.parseRepositoryElement(firstElement, root, localRepository);
            }
            catch(Exception ignored) { }
        }
        
        repositories = new RepositoryModel(root);
        return repositories;
    }

    /**
     * This class listens for changes in the selected problem.
     */
    class ProblemSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent lse)
        {
            JTree tree = selector.getTree();
            int selectedRow = selector.getSelectedRow();
            TreePath path = tree.getPathForRow(selectedRow);
            // With no selected row, getSelectedRow gives -1, the path is null and nothing is
            // updated.
            if(path == null)
            {
                return;
            }
            Object selected = path.getLastPathComponent();
            if(selected instanceof Problem)
            {
                Problem p = (Problem)selected;
                // Restores the description colors saved when a non-problem row painted them white.
                if(removed)
                {
                    descriptionLabel.setForeground(descriptionLabelColor);
                    description.setForeground(descriptionColor);
                    removed = false;
                }
                title.setText(p.getTitle());
                authorLabel.setText(In.translate("Author:"));
                author.setText(p.getAuthor());
                description.setText(p.getDescription());
                repaint();
                String url = p.getUrl();
                // resolve a relative url against the enclosing repository
                if(!url.startsWith("http://"))     // local
                {
                    // append url
                    TreeNode topNode = p.getParent();
                    // Unlike the Repository constructor, only a Repository ancestor counts here;
                    // with none, as for problems listed directly in the local index, the url stays
                    // as written.
                    while(topNode != null && !(topNode instanceof Repository))
                    {
                        topNode = topNode.getParent();
                    }
                    if(topNode != null)
                    {
                        String parentUrl = ((Repository)topNode).getUrl();
                        if(parentUrl.indexOf("/") > -1)
                        {
                            int lastSlash = parentUrl.lastIndexOf("/") + 1;
                            url = parentUrl.substring(0, lastSlash) + url;
                        }
                    }
                }
                selectedUrl = url;
                // The event carries the resolved location, which LoadHomeworkDialog keeps for
                // loading.
                SelectionEvent se = new SelectionEvent(RepositoryProblems.this, url);
                for(int i = 0; i < selectionListeners.size(); i++)
                {
                    SelectionListener l = (SelectionListener)selectionListeners.elementAt(i);
                    l.selectionChanged(se);
                }
            }
            else // don't allow selection of folders or repositories
            {
                // Colors are saved only on the first switch; saving again while white would
                // overwrite the originals.
                if(!removed)
                {
                    descriptionLabelColor = descriptionLabel.getForeground();
                    descriptionColor = description.getForeground();
                    // Paints the description and its label white instead of clearing the text.
                    descriptionLabel.setForeground(Color.white);
                    description.setForeground(Color.white);
                    removed = true;
                }
                title.setText(selected.toString());
                authorLabel.setText(In.translate("Contains:"));
                // For an unexpanded Repository this count triggers loading its index.
                int childCount = ((TreeNode)selected).getChildCount();
                String noun = In.translate("items");
                // Exactly one child takes the singular noun, so 1 gives 1 item and 0 or 3 give
                // items.
                if(childCount == 1)
                {
                    noun = In.translate("item");
                }
                author.setText("" + childCount + " " + noun);
                repaint();
                // Null tells listeners nothing loadable is selected; LoadHomeworkDialog disables
                // its ok button on it.
                selectedUrl = null;
                SelectionEvent se = new SelectionEvent(RepositoryProblems.this, null);
                for(int i = 0; i < selectionListeners.size(); i++)
                {
                    SelectionListener l = (SelectionListener)selectionListeners.elementAt(i);
                    l.selectionChanged(se);
                }
            }
        }

        /**
         * True while the description is painted white for a non-problem selection.
         */
        private boolean removed = false;
        private Color descriptionLabelColor = null;
        private Color descriptionColor = null;
    }

    private VLabDocument lab = null;
    private ITreeTable selector;
    private JTextArea title;
    private ILabel authorLabel = new ILabel(In.translate("Author:"));
    private JTextArea author;
    private ILabel descriptionLabel = new ILabel(In.translate("Description:"));
    private JTextArea description;
    private String selectedUrl = null;
    private Vector selectionListeners = new Vector();
    /**
     * Static, so every panel shares one model until resetRepositoryFile sets it to null.
     */
    private static TreeTableModel repositories;

    private static ImageIcon headerImage =
        ImageLoader.getImageIcon("images/repositoryHeader.gif");
}
