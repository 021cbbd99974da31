/*
 * Writes a zip of a tree of source nodes to an output stream. Manifest nodes go first, then an
 * optional root folder entry, then the tree. xZip walks the tree recursively, storing streams as
 * files and descending into folders whose children pass the filter. xZip reads fSource and
 * fFilter, so zipSrcNode sets them before the walk.
 */
package com.velvevo.src.helpers.util;

import com.velvevo.src.ISrcNode;
import com.velvevo.src.helpers.walkers.ISrcFilterNode;

import eu.velvevo.commons.stream.StreamUtils;
import eu.velvevo.commons.stream.bytes.OutputStreamByteStream;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Permet de parcourir une source et de remplir un flux de sortie avec un Zip de tout son contenu.
 */
public class ZipperSrc extends OutputStreamByteStream {
  /**
   * Le CRC d'une entrée dont la taille est à 0, afin d'écrire rapidement un directory.
   */
  protected static final long EMPTY_CRC = 0L;

  protected ISrcNode fSource = null;

  protected String fRootFolder = null;

  protected ISrcFilterNode fFilter = null;

  /**
   * Node zipped before the main source; its name is appended to parentPath with no separator, so a
   * non-empty prefix must end with a slash.
   */
  public record ManifestEntry(ISrcNode entryNode, String parentPath) {}

  protected List<ManifestEntry> fManifests = null;

  public ZipperSrc() {}

  public ZipperSrc(final ISrcNode pSource, final String pRootFolder, final ISrcFilterNode pFilter) {
    fSource = pSource;
    fRootFolder = pRootFolder;
    fFilter = pFilter;
  }

  public void zipSrcNode(final ISrcNode pSource, final ISrcFilterNode pFilter, final OutputStream pStream) throws Exception {
    final ZipOutputStream vZipOutput = new ZipOutputStream(pStream);
    try {
      if (fManifests != null) {
        for (final ManifestEntry vManifest : fManifests) {
          xZip(vManifest.entryNode(), vZipOutput, vManifest.parentPath());
        }
      }
      // Set after the manifests are zipped; xZip skips the directory entry of the node equal to
      // fSource.
      fSource = pSource;
      fFilter = pFilter;
      String vPathRoot = "";
      if (fRootFolder != null) {
        vPathRoot = fRootFolder.concat("/");
        // STORED entries need size and CRC set before putNextEntry in java.util.zip; 0 is the CRC
        // of empty data.
        final ZipEntry vEntry = new ZipEntry(vPathRoot);
        vEntry.setTime(pSource.getLastModif());
        vEntry.setSize(0);
        vEntry.setMethod(ZipEntry.STORED);
        vEntry.setCrc(EMPTY_CRC);
        vZipOutput.putNextEntry(vEntry);
      }
      // With root folder "export" and a source folder holding a.txt and img/b.png, the entries
      // come out as export/, export/a.txt, export/img/, export/img/b.png; without a root folder
      // they are a.txt, img/, img/b.png.
      xZip(pSource, vZipOutput, vPathRoot);
    }
    finally {
      // finish completes the archive but leaves pStream open for the caller.
      vZipOutput.finish();
    }
  }

  // TODO traiter les streams d'erreurs?
  protected void xZip(final ISrcNode pSource, final ZipOutputStream pStream, final String pParentPath) throws Exception {
    final int vStatus = pSource.getContentStatus();
    // 1 : contenu de type flux
    if (vStatus == 1) {
      final ZipEntry vEntry = new ZipEntry(pParentPath.concat(pSource.getContentName()));
      vEntry.setTime(pSource.getLastModif());
      pStream.putNextEntry(vEntry);
      final InputStream vIn = pSource.newInputStream(false);
      if (vIn != null) {
        StreamUtils.write(vIn, pStream);
      }
    }
    // 2 : contenu de type dossier
    else if (vStatus == 2) {
      String vPath = pParentPath;
      // The top source folder gets no entry; its children sit directly under the parent path.
      if (pSource != fSource) {
        final String vName = pSource.getContentName();
        vPath = new StringBuilder(pParentPath.length() + vName.length() + 1).append(pParentPath).append(vName).append('/').toString();
        final ZipEntry vEntry = new ZipEntry(vPath);
        vEntry.setTime(pSource.getLastModif());
        vEntry.setSize(0);
        vEntry.setMethod(ZipEntry.STORED);
        vEntry.setCrc(EMPTY_CRC);
        pStream.putNextEntry(vEntry);
      }
      final List<ISrcNode> vList = new ArrayList<>();
      pSource.listChildrenNodes(vList);
      for (int i = 0; i < vList.size(); i++) {
        final ISrcNode vCh = vList.get(i);
        // Only children are filtered, never the node passed in; a rejected folder drops its whole
        // subtree.
        if (fFilter == null || fFilter.isNodeAccepted(vCh) == ISrcFilterNode.FilterResult.accept) {
          xZip(vCh, pStream, vPath);
        }
      }
    }
  }

  @Override
  public void writeIn(final OutputStream pStream) throws Exception {
    zipSrcNode(fSource, fFilter, pStream);
  }

  public void setSrcNode(final ISrcNode pSource) {
    fSource = pSource;
  }

  public ZipperSrc addManifest(final ISrcNode pManifest) {
    return addManifest(pManifest, "");
  }

  public ZipperSrc addManifest(final ISrcNode pManifest, final String pParentDirPath) {
    // Null nodes are ignored; manifests keep insertion order and are zipped again on every call to
    // zipSrcNode.
    if (pManifest != null) {
      if (fManifests == null) {
        fManifests = new ArrayList<>(3);
      }
      fManifests.add(new ManifestEntry(pManifest, pParentDirPath));
    }
    return this;
  }

  public void setRootFolderName(final String pRootFolderName) {
    fRootFolder = pRootFolderName;
  }

  public void setSrcFilterNode(final ISrcFilterNode pFilter) {
    fFilter = pFilter;
  }
}
