/*
 * Tests path-backed source nodes over a temporary folder that holds a.txt and sub/b.txt. The tests
 * cover browsing by name and URI, relocation as root, rejection of names and URIs that leave the
 * folder, and content creation. They also cover streams with charsets, modification times, rights,
 * refresh and removal. One test uses an in-memory macOS-style file system to show that a name
 * differing only in case is reported missing. Another checks the filePath and nioPath fields.
 */
package eu.velvevo.src.impl.path.mini;

import static org.junit.jupiter.api.Assertions.*;

import com.google.common.jimfs.Configuration;
import com.google.common.jimfs.Jimfs;
import com.velvevo.src.ISrcContent;
import com.velvevo.src.ISrcNode;
import com.velvevo.src.feature.fields.SrcFeatureFields;
import com.velvevo.src.feature.refresh.IRefreshAspect;
import com.velvevo.src.feature.relocate.IRelocateAsRootAspect;
import com.velvevo.src.feature.rights.IAccessRightsAspect;
import com.velvevo.src.feature.streams.IStreamsAspect;
import com.velvevo.src.helpers.util.SrcNodeNull;

import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathMiniSrcTest {

  @TempDir
  Path fDir;

  ISrcNode xRoot() throws Exception {
    Files.writeString(fDir.resolve("a.txt"), "A");
    Files.createDirectories(fDir.resolve("sub"));
    Files.writeString(fDir.resolve("sub/b.txt"), "BB");
    return new PathMiniSrcSystem(fDir).getStartSrcNode();
  }

  @Test
  void browse() throws Exception {
    ISrcNode vRoot = xRoot();
    assertEquals("", vRoot.getSrcUri());
    // Children come in no set order, so their URIs are sorted before comparing; child URIs start
    // with a slash while the root's URI is empty.
    assertEquals(List.of("/a.txt", "/sub"), vRoot.listChildrenNodes(null).stream().map(ISrcNode::getSrcUri).sorted().toList());
    ISrcNode vSub = vRoot.findNodeChild("sub");
    // Status 2 marks a folder, 1 a file and -1 a missing node, as the other assertions in this
    // class show.
    assertEquals(2, vSub.getContentStatus());
    assertEquals("/sub/b.txt", vSub.findNodeChild("b.txt").getSrcUri());
    assertEquals(2, vRoot.findNodeByUri("/sub/b.txt").getContentSize());
    assertEquals(2, vRoot.findContentByUri("/sub/b.txt").getContentSize());
    // relocateAsRoot gives a node for the same folder whose URI is empty, so URIs below it are
    // relative to sub.
    ISrcNode vRelocated = ((IRelocateAsRootAspect) vSub.getAspect(IRelocateAsRootAspect.TYPE)).relocateAsRoot();
    assertEquals("", vRelocated.getSrcUri());
    assertEquals(2, vRelocated.findNodeByUri("/b.txt").getContentSize());
    assertEquals("/b.txt", vRelocated.findNodeChild("b.txt").getSrcUri());
    // Names and URIs that would leave the folder give a null node
    for (ISrcNode vRejected : List.of(vRoot.findNodeChild(".."), vRoot.findNodeByUri("/a/../b"), vRoot.findNodeChild("a/b"))) {
      // Each rejected lookup gives a SrcNodeNull, which reports missing and refuses to create a
      // file.
      assertInstanceOf(SrcNodeNull.class, vRejected);
      assertEquals(-1, vRejected.getContentStatus());
      assertFalse(vRejected.createAsFile());
    }
    // The null node keeps the URI exactly as asked, without normalizing it.
    assertEquals("/a/../b", vRoot.findNodeByUri("/a/../b").getSrcUri());
    // A file-system root has no file name
    assertEquals("", new PathMiniSrcSystem(fDir.getRoot()).getStartSrcNode().getSrcName());
  }

  @Test
  void content() throws Exception {
    ISrcNode vRoot = xRoot();
    // Content can be found for a path that does not exist yet; createAsFile also makes the missing
    // folder new, and a second call returns false.
    ISrcContent vNew = vRoot.findContentByUri("/new/c.txt");
    assertEquals(-1, vNew.getContentStatus());
    assertTrue(vNew.createAsFile());
    assertFalse(vNew.createAsFile());
    assertEquals(1, vNew.getContentStatus());
    assertEquals("c.txt", vNew.getContentName());
    assertEquals("text/plain", vNew.getContentType());
    ISrcContent vFolder = vRoot.findContentByUri("/new/d");
    assertTrue(vFolder.createAsFolder());
    assertFalse(vFolder.createAsFolder());
    assertEquals(2, vFolder.getContentStatus());
    ISrcContent vNewRoot = vRoot.findContentByUri("/new");
    // The second argument filters by status: 0 lists every child, 1 only files and 2 only folders.
    assertEquals(List.of("c.txt", "d"), vNewRoot.listChildrenNames(null, 0).stream().sorted().toList());
    assertEquals(List.of("c.txt"), vNewRoot.listChildrenNames(null, 1));
    assertEquals(List.of("d"), vNewRoot.listChildrenNames(null, 2));

    IStreamsAspect vStreams = (IStreamsAspect) vNew.getAspect(IStreamsAspect.TYPE);
    // newOutputStream replaces the content and the append variants add to it: "12", then "3", then
    // é as two UTF-8 bytes, give 5 bytes.
    try (OutputStream vOut = vStreams.newOutputStream(true)) {
      vOut.write("12".getBytes());
    }
    try (OutputStream vOut = vStreams.newOutputStreamAppend(false)) {
      vOut.write("3".getBytes());
    }
    try (Writer vWriter = vStreams.newWriterAppend("UTF-8")) {
      vWriter.write("é");
    }
    assertEquals(5, vNew.getContentSize());
    try (Reader vReader = vStreams.newReader("UTF-8")) {
      char[] vChars = new char[8];
      assertEquals("123é", new String(vChars, 0, vReader.read(vChars)));
    }
    // newWriter replaces the content, and in ISO-8859-1 é is the single byte 0xE9.
    try (Writer vWriter = vStreams.newWriter("ISO-8859-1")) {
      vWriter.write("é");
    }
    assertArrayEquals(new byte[] {(byte) 0xE9}, vNew.newInputStream(true).readAllBytes());

    // A time far ahead makes b.txt the newest entry, so the root's tree time equals it even though
    // b.txt lies in sub.
    Files.setLastModifiedTime(fDir.resolve("sub/b.txt"), FileTime.fromMillis(4_000_000_000_000L));
    assertEquals(4_000_000_000_000L, vRoot.findNodeByUri("/sub/b.txt").getLastModif());
    assertEquals(4_000_000_000_000L, vRoot.getTreeLastModif());

    assertEquals(511, ((IAccessRightsAspect) vNew.getAspect(IAccessRightsAspect.TYPE)).getRights());
    assertTrue(((IRefreshAspect) vNew.getAspect(IRefreshAspect.TYPE)).refresh());
    // A folder is removed with all it holds
    assertTrue(vNewRoot.removeSrc());
    // After removal, the content object obtained earlier reports missing and gives no stream, and
    // a second removal returns false.
    assertEquals(-1, vNew.getContentStatus());
    assertNull(vNew.newInputStream(false));
    assertFalse(vNewRoot.removeSrc());
  }

  @Test
  void checkCaseReportsOtherCaseAsMissing() throws Exception {
    // The osX configuration matches names without regard to case, so A.TXT would reach a.txt if
    // the case check did not intervene.
    try (FileSystem vFs = Jimfs.newFileSystem(Configuration.osX())) {
      Path vDir = Files.createDirectories(vFs.getPath("/root"));
      Files.writeString(vDir.resolve("a.txt"), "A");
      ISrcNode vRoot = new PathMiniSrcSystem(vDir).getStartSrcNode();
      assertEquals(1, vRoot.findNodeChild("a.txt").getContentStatus());
      assertNotNull(vRoot.findNodeChild("a.txt").newInputStream(false));
      // A.TXT exists on this file system under the real name a.txt, so the case check reports it
      // as missing.
      assertEquals(-1, vRoot.findNodeChild("A.TXT").getContentStatus());
      assertNull(vRoot.findNodeChild("A.TXT").newInputStream(false));
      assertEquals(-1, vRoot.findContentByUri("/A.TXT").getContentStatus());
      // Only the default file system gives a plain file path
      assertNull(SrcFeatureFields.getField(vRoot.findNodeChild("a.txt"), "filePath"));
    }
  }

  @Test
  void fields() throws Exception {
    ISrcNode vRoot = xRoot();
    ISrcNode vFile = vRoot.findNodeByUri("/sub/b.txt");
    // filePath gives the absolute path as a string, while nioPath gives the Path itself.
    assertEquals(fDir.resolve("sub/b.txt").toAbsolutePath().toString(), SrcFeatureFields.getField(vFile, "filePath"));
    assertEquals(fDir.resolve("sub/b.txt").toAbsolutePath(), SrcFeatureFields.getField(vFile, "nioPath"));
    assertNull(SrcFeatureFields.getField(vFile, "none"));
    // A node rejected for leaving the folder gives no fields.
    assertNull(SrcFeatureFields.getField(vRoot.findNodeChild(".."), "filePath"));
  }
}
