package syrodor.realm.filesystem;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import syrodor.realm.Realm;
import syrodor.realm.RealmManager;

/**
 * A realm's file tree: directories, files and links, their paths, renames and events.
 */
public class FilesystemTest {
  private Realm realm;
  private Directory stockroom, acids;
  private File hcl, hno3;
  /**
   * Every Recorder adds to this one list, so its order is the order in which listeners anywhere in
   * the tree were called.
   */
  private final Vector events = new Vector();

  /**
   * Records each event as "kind:name" (the child's name, the old value, or the source whose data
   * changed); a directory's description follows its contents and is left out.
   */
  private class Recorder implements FileListener {
    private void note(String kind, Object what) {
      events.addElement(kind + ":" + what);
    }
    public void nameChanged(FileEvent e) { note("name", e.getOldValue()); }
    public void descriptionChanged(FileEvent e) {}
    public void typeChanged(FileEvent e) { note("type", e.getOldValue()); }
    public void dataChanged(FileEvent e) { note("data", ((AbstractFile) e.getSource()).getName()); }
    public void childAdded(FileEvent e) { note("added", e.getChild().getName()); }
    public void childRemoved(FileEvent e) { note("removed", e.getChild().getName()); }
  }

  @Before
  public void buildTree() throws Exception {
    RealmManager.addRealm(new Realm("chemistry"));
    realm = RealmManager.getRealm("chemistry");
    stockroom = new Directory("stockroom", realm);
    realm.getFileServices().addRoot(stockroom);
    // The listener goes on before acids is added, so every test starts with "added:acids" here;
    // what is later added inside acids is not heard at this level.
    stockroom.addFileListener(new Recorder());
    acids = new Directory("acids", realm);
    stockroom.addChild(acids);
    hcl = new File("HCl", "solution", realm);
    hno3 = new File("HNO3", "solution", realm);
    acids.addChild(hcl);
    acids.addChild(hno3);
  }

  @Test
  public void pathsChildrenAndRetrieve() throws Exception {
    assertEquals("/stockroom/acids/HCl", hcl.getPath());
    assertSame(hno3, stockroom.getChild("acids").getChild("HNO3"));
    // the counts come from the children: HCl and HNO3 are files, and there are no subfolders.
    assertEquals("Contains:\t0 Folders\n\t2 Files", acids.getDescription());

    FileServices files = realm.getFileServices();
    assertSame(hcl, files.retrieve(hcl.getPath()));
    assertSame(stockroom, files.retrieve("/stockroom"));
    try { files.retrieve("/stockroom/bases"); fail(); } catch (FileNotFoundException expected) {}
    try { files.retrieve("/storeroom"); fail(); } catch (FileNotFoundException expected) {}
    // a path must start with '/'.
    try { files.retrieve("stockroom/acids"); fail(); } catch (InvalidPathException expected) {}
    // "/" alone names no root.
    try { files.retrieve("/"); fail(); } catch (InvalidPathException expected) {}
    // a path running on past a file is invalid rather than not found.
    try { files.retrieve("/stockroom/acids/HCl/x"); fail(); } catch (InvalidPathException expected) {}
    try { hcl.getChild("x"); fail(); } catch (ChildrenNotSupportedException expected) {}
  }

  @Test
  public void renameToSiblingsNameIsRefused() throws Exception {
    try {
      hno3.setName("HCl");
      fail();
    } catch (DuplicateFileNameException expected) {}
    assertEquals("HNO3", hno3.getName());
    try {
      // a file with no realm still clashes, so names are checked only within the parent.
      acids.addChild(new File("HCl"));
      fail();
    } catch (DuplicateFileNameException expected) {}
    assertEquals(2, acids.getChildrenCount());

    hno3.setName("H2SO4");
    assertEquals("/stockroom/acids/H2SO4", hno3.getPath());
    assertSame(hno3, realm.getFileServices().retrieve("/stockroom/acids/H2SO4"));

    // listed in a second folder too, the file is renamed there to a name taken in the first one
    new Directory("shelf").addChild(hno3);
    // This call throws nothing, yet the name stays as it was.
    hno3.setName("HCl");
    assertEquals("H2SO4", hno3.getName());
  }

  @Test
  public void fileEventsReachListeners() throws Exception {
    acids.addFileListener(new Recorder());
    // Clears the "added:acids" left by buildTree; adding a listener records nothing.
    events.removeAllElements();

    hcl.addFileListener(new Recorder());
    // acids hears the rename as "data:acids", hcl hears it as "name:HCl"; the type change reaches
    // only hcl's listener.
    hcl.setName("HBr");
    hcl.setType("acid");
    // the child is removed by its new name.
    acids.removeChild("HBr");
    assertNull(hcl.getParent());

    // the parent tells of a free new name as a change of its own data, before the file's own
    // listeners hear of it
    assertEquals("[data:acids, name:HCl, type:solution, removed:HBr]", events.toString());
  }

  @Test
  public void linkResolvesThroughFileServices() throws Exception {
    Link shortcut = new Link("shortcut", realm);
    // The link's data is the target's path, which is looked up when the link is used, as the
    // lookups after the removal below show.
    shortcut.setData(acids.getPath());
    stockroom.addChild(shortcut);

    assertTrue(shortcut.supportsChildren());
    assertSame(hcl, shortcut.getChild("HCl"));
    assertEquals(acids.getDescription(), shortcut.getDescription());
    assertSame(hno3, realm.getFileServices().retrieve("/stockroom/shortcut/HNO3"));

    // changes through the link land in its target
    File hf = new File("HF");
    shortcut.addChild(hf);
    assertSame(acids, hf.getParent());
    // 3 = HCl, HNO3 and HF, all in acids.
    assertEquals(3, shortcut.getChildrenCount());
    // the link counts as a folder: acids and shortcut make 2, and HF is not counted here.
    assertEquals("Contains:\t2 Folders\n\t0 Files", stockroom.getDescription());
    assertEquals("[added:acids, added:shortcut]", events.toString());

    // once its target is gone, the link tells why it cannot forward
    stockroom.removeChild("acids");
    try { shortcut.getDescription(); fail(); } catch (IllegalStateException e) { assertTrue(e.getCause() instanceof FileNotFoundException); }
    try { shortcut.getChildren(); fail(); } catch (IllegalStateException e) { assertTrue(e.getCause() instanceof FileNotFoundException); }
  }
}
