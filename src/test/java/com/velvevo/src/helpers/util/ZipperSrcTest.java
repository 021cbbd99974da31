/*
 * Tests ZipperSrc and ZipperSrcFreeEncoding by zipping source trees into memory and reading each
 * archive back as a map from entry name to text. The first test checks the root folder prefix, a
 * filter that refuses a folder, an added manifest entry, that writeIn leaves the stream open, and
 * zipping with no prefix. The second test checks how entry names are encoded with and without a
 * chosen charset.
 */
package com.velvevo.src.helpers.util;

import static org.junit.jupiter.api.Assertions.*;

import com.google.common.jimfs.Configuration;
import com.google.common.jimfs.Jimfs;
import com.velvevo.src.ISrcNode;
import com.velvevo.src.helpers.walkers.ISrcFilterNode;

import eu.velvevo.src.impl.path.mini.PathMiniSrcSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipperSrcTest {

  @TempDir
  Path fDir;

  /**
   * Entry names with their text.
   */
  static Map<String, String> xRead(byte[] pZip, Charset pNames) throws Exception {
    // A TreeMap lets the result compare equal to Map.of whatever the entry order in the archive;
    // folder entries come out with empty text.
    Map<String, String> vEntries = new TreeMap<>();
    try (ZipInputStream vIn = new ZipInputStream(new ByteArrayInputStream(pZip), pNames)) {
      for (ZipEntry vEntry; (vEntry = vIn.getNextEntry()) != null;) {
        // pNames only decodes entry names that lack the UTF-8 flag, while contents are read as
        // UTF-8 in every case.
        vEntries.put(vEntry.getName(), new String(vIn.readAllBytes(), StandardCharsets.UTF_8));
      }
    }
    return vEntries;
  }

  @Test
  void zipTreeWithRootFolderFilterAndManifest() throws Exception {
    Files.createDirectories(fDir.resolve("sub"));
    Files.createDirectories(fDir.resolve("skip"));
    Files.writeString(fDir.resolve("a.txt"), "A");
    Files.writeString(fDir.resolve("sub/b.txt"), "B");
    Files.writeString(fDir.resolve("skip/c.txt"), "C");
    ISrcNode vRoot = new PathMiniSrcSystem(fDir).getStartSrcNode();
    // Refusing the node named skip keeps that folder and its c.txt out of the archive, as the
    // expected map shows.
    ISrcFilterNode vFilter = pNode -> pNode.getSrcName().equals("skip") ? ISrcFilterNode.FilterResult.refuse : ISrcFilterNode.FilterResult.accept;
    // addManifest adds a copy of a.txt under META-INF/, outside the site/ prefix given to the
    // zipper.
    ZipperSrc vZipper = new ZipperSrc(vRoot, "site", vFilter).addManifest(vRoot.findNodeChild("a.txt"), "META-INF/");
    ByteArrayOutputStream vBytes = new ByteArrayOutputStream();
    // The wrapper records close calls, so the test can show that writeIn does not close the stream
    // it was given.
    boolean[] vClosed = {false};
    vZipper.writeIn(new OutputStream() {
      public void write(int pByte) { vBytes.write(pByte); }
      public void close() { vClosed[0] = true; }
    });
    assertFalse(vClosed[0]);
    assertEquals(Map.of("META-INF/a.txt", "A", "site/", "", "site/a.txt", "A", "site/sub/", "", "site/sub/b.txt", "B"), xRead(vBytes.toByteArray(), StandardCharsets.UTF_8));

    vBytes.reset();
    // With no prefix and no filter, entries are named relative to the given node, and that node
    // gets no folder entry of its own.
    new ZipperSrc(vRoot.findNodeChild("sub"), null, null).writeIn(vBytes);
    assertEquals(Map.of("b.txt", "B"), xRead(vBytes.toByteArray(), StandardCharsets.UTF_8));
  }

  @Test
  void zipWithChosenNameEncoding() throws Exception {
    // An in-memory file system takes the name whatever the machine's locale
    FileSystem vFs = Jimfs.newFileSystem(Configuration.unix());
    Files.writeString(Files.createDirectories(vFs.getPath("/root")).resolve("é.txt"), "E");
    ISrcNode vRoot = new PathMiniSrcSystem(vFs.getPath("/root")).getStartSrcNode();
    ByteArrayOutputStream vUtf8 = new ByteArrayOutputStream();
    // The last argument chooses UTF-8 for entry names, so the names are flagged as UTF-8 and any
    // reader decodes them right.
    new ZipperSrcFreeEncoding(vRoot, "site", null, "UTF-8").writeIn(vUtf8);
    ByteArrayOutputStream vCp437 = new ByteArrayOutputStream();
    // Without a charset name the names are written in Cp437, as the last assertion of this test
    // shows.
    new ZipperSrcFreeEncoding(vRoot, "site", null).writeIn(vCp437);
    // UTF-8 names are flagged as such, whatever the reader's own charset
    assertEquals(Map.of("site/", "", "site/é.txt", "E"), xRead(vUtf8.toByteArray(), StandardCharsets.ISO_8859_1));
    // Read with a different charset, the same name bytes give another character, which shows that
    // these names carry no UTF-8 flag.
    assertEquals(Map.of("site/", "", "site/\u0082.txt", "E"), xRead(vCp437.toByteArray(), StandardCharsets.ISO_8859_1));
    assertEquals(Map.of("site/", "", "site/é.txt", "E"), xRead(vCp437.toByteArray(), Charset.forName("Cp437")));
  }
}
