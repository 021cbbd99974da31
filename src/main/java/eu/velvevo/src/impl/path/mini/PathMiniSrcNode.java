/*
 * Adds navigation to path content: each node pairs a logical URI with a root path, and lookups
 * build new nodes by resolving names or URIs against the file system. Nodes made by newNode get
 * their URI and root only from initNode, so the two calls always go together. Rejected child names
 * or URIs give a SrcNodeNull carrying the URI instead of a path node. findNodeByUri and
 * findContentByUri resolve from the root, not from this node.
 */
package eu.velvevo.src.impl.path.mini;

import com.velvevo.src.ISrcContent;
import com.velvevo.src.ISrcNode;
import com.velvevo.src.aspect.ISrcAspectDef;
import com.velvevo.src.feature.relocate.IRelocateAsRootAspect;
import com.velvevo.src.fs.mini.FsMiniSrcNode;
import com.velvevo.src.helpers.util.SrcNodeNull;

import eu.velvevo.commons.log.LogMgr;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PathMiniSrcNode extends PathMiniSrcContentCheckCase implements ISrcNode, IRelocateAsRootAspect {
  /**
   * Root that URIs are resolved against; it stays null until initNode sets it.
   */
  protected Path fFileRoot = null;

  protected PathMiniSrcNode(Path pCanonicalPath) {
    super(pCanonicalPath);
  }

  @Override
  public Object getAspect(ISrcAspectDef pDefinition) {
    if(pDefinition == IRelocateAsRootAspect.TYPE) {
      return this;
    }
    return super.getAspect(pDefinition);
  }

  /**
   * Returns this so it can be chained directly after newNode.
   */
  protected PathMiniSrcNode initNode(String pLogicalUri, Path pCanonicalRoot) {
    fUri = pLogicalUri;
    fFileRoot = pCanonicalRoot;
    return this;
  }

  protected PathMiniSrcNode newNode(Path pCanonicalPath) {
    return new PathMiniSrcNode(pCanonicalPath);
  }

  protected PathMiniSrcContent newContent(Path pCanonicalPath) {
    // When case checking is on, the content gets the case-checking variant.
    return isCheckCase() ? new PathMiniSrcContentCheckCase(pCanonicalPath) : new PathMiniSrcContent(pCanonicalPath);
  }

  @Override
  public ISrcNode findNodeChild(String pChildName) {
    // The URI is built before the name check, so a rejected child still gets a null node with its
    // full URI; for example, "/a" with child "b" gives "/a/b".
    String vUri = fUri + "/" + pChildName;
    if(FsMiniSrcNode.mustRejectChildName(pChildName)) {
      return new SrcNodeNull(vUri);
    }
    return newNode(fPath.resolve(pChildName)).initNode(vUri, fFileRoot);
  }

  @Override
  public ISrcNode findNodeByUri(String pUri) {
    if(FsMiniSrcNode.mustRejectUri(pUri)) {
      return new SrcNodeNull(pUri);
    }
    // An empty URI maps to the root itself; otherwise the first character is dropped, so "/a/b"
    // resolves "a/b" against the root.
    return newNode(pUri.length() == 0 ? fFileRoot : fFileRoot.resolve(pUri.substring(1))).initNode(pUri, fFileRoot);
  }

  @Override
  public String getSrcName() {
    return getContentName();
  }

  @Override
  public String getSrcUri() {
    return fUri;
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<ISrcNode> listChildrenNodes(List<ISrcNode> pListToAppend) {
    try {
      BasicFileAttributes vAttrs = fPath.getFileSystem().provider().readAttributes(fPath, BasicFileAttributes.class);
      if (!vAttrs.isDirectory()) {
        return pListToAppend != null ? pListToAppend : Collections.EMPTY_LIST;
      }
    } catch (IOException e) {
      return null;
    }
    if (pListToAppend == null) {
      pListToAppend = new ArrayList<ISrcNode>();
    }
    try (DirectoryStream<Path> vStream = Files.newDirectoryStream(fPath);) {
      StringBuilder vSb = new StringBuilder(fUri.length() + 32);
      vSb.append(fUri).append('/');
      int vEnd = vSb.length();
      for(Path vEntry : vStream) {
        String vName = xFillterName(vEntry.getFileName().toString());
        if(vName != null) {
          // One builder is reused: it is cut back to the parent URI plus '/' before each child
          // name is appended.
          vSb.setLength(vEnd);
          vSb.append(vName);
          pListToAppend.add(newNode(vEntry).initNode(vSb.toString(), fFileRoot));
        }
      }
    }catch(Exception e) {
      throw LogMgr.wrapMessage(e, "Scan directory failed : " + fPath);
    }
    return pListToAppend;
  }

  @Override
  public ISrcContent findContentByUri(String pUri) {
    if(FsMiniSrcNode.mustRejectUri(pUri)) {
      return new SrcNodeNull(pUri);
    }
    // Unlike findNodeByUri, this returns bare content with no URI or root set.
    return newContent(pUri.length() == 0 ? fFileRoot : fFileRoot.resolve(pUri.substring(1)));
  }

  @Override
  public ISrcNode relocateAsRoot() {
    // The new node's root is this path and its URI is empty, so later URI lookups start from here.
    return newNode(fPath).initNode("", fPath);
  }
}
