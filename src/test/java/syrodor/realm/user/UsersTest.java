package syrodor.realm.user;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import syrodor.realm.filesystem.ACL;
import syrodor.realm.filesystem.DirectoryPermissions;
import syrodor.realm.filesystem.FilePermissions;
import syrodor.realm.filesystem.Permissions;

/**
 * Users and groups in member lists, and the rights an ACL grants them.
 */
public class UsersTest {
  private final User jdoe = new User("jdoe", "Doe", "John", "", "jdoe@example.org", "student", "/home/jdoe");
  private final Group students = new Group("students", "first year", "/home/students");

  @Test
  public void memberListKeepsStubsByUniqueName() {
    MemberList members = new MemberList();
    members.add(jdoe);
    members.add(students);
    // Set after adding, so the stub already in the list keeps the older preferred name.
    jdoe.setVanityName("Johnny");

    // a stub or the full entity with the same unique name is the same member
    assertTrue(members.contains(new UserStub("jdoe", "x", "y")));
    assertTrue(members.contains(jdoe));
    // users and groups are apart: a group called jdoe is no member
    assertFalse(members.contains(new Group("jdoe", "", "")));

    // the stub was taken when the user was added (login name as preferred name then)
    Vector users = members.getMemberUsers();
    assertEquals(1, users.size());
    assertEquals("jdoe", ((UserStub) users.elementAt(0)).getPreferredName());
    assertEquals("Johnny", jdoe.getPreferredName());
    assertTrue(members.getMemberGroups().elementAt(0) instanceof GroupStub);
    // one user stub and one group stub.
    assertEquals(2, members.getMembers().size());

    // the stub's other fields differ; only the unique name is matched.
    members.remove(new UserStub("jdoe", "", ""));
    assertFalse(members.contains(jdoe));
    assertTrue(members.contains(students));
  }

  @Test
  public void aclGrantsAndChecksRights() {
    ACL acl = new ACL();
    FilePermissions readWrite = new FilePermissions(FilePermissions.READ_MASK | FilePermissions.WRITE_MASK);
    acl.add(jdoe, readWrite);
    acl.add(students, new DirectoryPermissions(DirectoryPermissions.LIST_MASK));

    // the ACL keeps its own copy of what was granted
    readWrite.setPermission(FilePermissions.ADMINISTER_MASK);
    Permissions granted = acl.get(new UserStub("jdoe", "", "")).rights;
    assertTrue(granted.hasPermission(FilePermissions.READ_MASK));
    // True although DELETE was never granted: a mask passes when any of its bits is held.
    // READ|WRITE shares WRITE with WRITE|DELETE.
    assertTrue(granted.hasPermission(FilePermissions.WRITE_MASK | FilePermissions.DELETE_MASK));
    assertFalse(granted.hasPermission(FilePermissions.DELETE_MASK));
    assertFalse(granted.hasPermission(FilePermissions.ADMINISTER_MASK));

    // and hands out copies
    granted.clearPermission(FilePermissions.READ_MASK);
    // READ|WRITE with READ cleared leaves WRITE alone.
    assertEquals(FilePermissions.WRITE_MASK, granted.getPermissionsField());
    assertTrue(acl.get(jdoe).rights.hasPermission(FilePermissions.READ_MASK));

    // a second grant replaces the first
    acl.add(new UserStub("jdoe", "", ""), new FilePermissions(FilePermissions.DELETE_MASK));
    // DELETE alone: the new grant is not merged with READ|WRITE.
    assertEquals(FilePermissions.DELETE_MASK, acl.get(jdoe).rights.getPermissionsField());

    assertTrue(acl.get(students).rights.hasPermission(DirectoryPermissions.LIST_MASK));
    assertFalse(acl.get(students).rights.hasPermission(DirectoryPermissions.INSERT_MASK));
    // one entry for each domain, the replaced grant included.
    assertEquals(2, acl.getEntries().size());

    acl.remove(students);
    // a GroupStub with the same unique name stands for the removed group.
    assertFalse(acl.contains(new GroupStub("students", "", "")));
    assertNull(acl.get(students));
    ACL.ACE left = (ACL.ACE) acl.getEntries().elementAt(0);
    assertTrue(left.domain instanceof UserStub);
    assertEquals("jdoe", left.domain.getUniqueName());
  }
}
