package com.velvevo.src.helpers.util;

import com.velvevo.src.ISrcNode;
import com.velvevo.src.helpers.walkers.ISrcFilterNode;

import eu.velvevo.commons.stream.StreamUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

/**
 * Permet de parcourir une source et de remplir un flux de sortie avec un Zip de tout son contenu.
 */
public class ZipperSrcFreeEncoding extends ZipperSrc {

  /**
   * L'encoding utilisé par défaut pour les noms de fichiers.<br/>
   * Défaut : Cp437, modifiable statiquement.
   */
  public static String sFileNameEncoding = "Cp437";

  /**
   * La valeur à utiliser pour le paramètre 'encoding'.
   */
  protected String fFileNameEncoding = sFileNameEncoding;

  public ZipperSrcFreeEncoding() {
    super();
  }

  public ZipperSrcFreeEncoding(final ISrcNode pSource, final String pRootFolder, final ISrcFilterNode pFilter) {
    super(pSource, pRootFolder, pFilter);
  }

  /**
   * Replaces the default, which was copied from sFileNameEncoding when the instance was created.
   * Later static changes affect only new instances.
   */
  public ZipperSrcFreeEncoding(final ISrcNode pSource, final String pRootFolder, final ISrcFilterNode pFilter, final String pNameEncoding) {
    super(pSource, pRootFolder, pFilter);
    fFileNameEncoding = pNameEncoding;
  }

  public String getFileNameEncoding() {
    return fFileNameEncoding;
  }

  public void setFileNameEncoding(final String pFileNameEncoding) {
    fFileNameEncoding = pFileNameEncoding;
  }

  /**
   * Même méthode que la super mais en plus précise le {@link ZipOutputStream#setEncoding(String) l'encoding}.
   */
  @Override
  public void zipSrcNode(final ISrcNode pSource, final ISrcFilterNode pFilter, final OutputStream pStream) throws Exception {
    final ZipOutputStream vZipOutput = new ZipOutputStream(pStream);
    // Set before any entry is put, because entry names are encoded as they are written.
    vZipOutput.setEncoding(fFileNameEncoding);
    try {
      if (fManifests != null) {
        for (final ManifestEntry vManifest : fManifests) {
          xZip(vManifest.entryNode(), vZipOutput, vManifest.parentPath());
        }
      }
      // Must be set before xZip so the top node is matched by identity and gets no folder entry.
      fSource = pSource;
      fFilter = pFilter;
      String vPathRoot = "";
      if (fRootFolder != null) {
        vPathRoot = fRootFolder.concat("/");
        final ZipEntry vEntry = new ZipEntry(vPathRoot);
        vEntry.setTime(pSource.getLastModif());
        vEntry.setSize(0);
        vEntry.setMethod(ZipEntry.STORED);
        // STORED requires the size and CRC to be set before putNextEntry.
        vEntry.setCrc(EMPTY_CRC);
        vZipOutput.putNextEntry(vEntry);
      }
      xZip(pSource, vZipOutput, vPathRoot);
    }
    finally {
      // finish() completes the archive without closing the caller's stream.
      vZipOutput.finish();
    }
  }

  /**
   * Même méthode que la super mais au fond tout est juste ici remplacé par org.apache.tools.zip.
   */
  // TODO traiter les streams d'erreurs?
  protected void xZip(final ISrcNode pSource, final ZipOutputStream pStream, final String pParentPath) throws Exception {
    // This overloads rather than overrides the parent's xZip because the stream type differs. It
    // is reached only through this class's zipSrcNode.
    final int vStatus = pSource.getContentStatus();
    // 1 : contenu de type flux
    if (vStatus == 1) {
      final ZipEntry vEntry = new ZipEntry(pParentPath.concat(pSource.getContentName()));
      vEntry.setTime(pSource.getLastModif());
      pStream.putNextEntry(vEntry);
      // A null stream leaves an empty entry.
      final InputStream vIn = pSource.newInputStream(false);
      if (vIn != null) {
        StreamUtils.write(vIn, pStream);
      }
    }
    // 2 : contenu de type dossier
    else if (vStatus == 2) {
      String vPath = pParentPath;
      if (pSource != fSource) {
        final String vName = pSource.getContentName();
        // For example, "site/" and "img" give "site/img/".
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
        // Any result other than accept skips the node and all of its descendants.
        if (fFilter == null || fFilter.isNodeAccepted(vCh) == ISrcFilterNode.FilterResult.accept) {
          xZip(vCh, pStream, vPath);
        }
      }
    }
  }

}
