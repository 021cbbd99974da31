/*
 * Answers every query as absent and holds only a URI. Navigation from it returns new null nodes
 * carrying the asked or derived URI, so lookups never yield null. Listing hands back the given
 * list untouched, or a new empty one when none is given.
 */
package com.velvevo.src.helpers.util;

import com.velvevo.src.ISrcContent;
import com.velvevo.src.ISrcNode;
import com.velvevo.src.aspect.ISrcAspectDef;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A node that is never there: status -1, no aspect, no stream, no children, and nothing can be
 * created. It keeps the URI that was asked for.
 */
public class SrcNodeNull implements ISrcNode {
  protected String fUri;

  public SrcNodeNull(String pUri) {
    fUri = pUri;
  }

  @Override
  public Object getAspect(ISrcAspectDef pDefinition) {
    return null;
  }

  @Override
  public boolean createAsFile(Object... pOptions) {
    return false;
  }

  @Override
  public boolean createAsFolder(Object... pOptions) {
    return false;
  }

  @Override
  public String getContentName() {
    // Takes the text after the last '/': "/a/b" gives "b". With no '/', lastIndexOf is -1, so the
    // whole URI is kept, and "" stays "".
    return fUri.substring(fUri.lastIndexOf('/') + 1);
  }

  @Override
  public long getContentSize() {
    return 0;
  }

  @Override
  public int getContentStatus() {
    return -1;
  }

  @Override
  public String getContentType() {
    return null;
  }

  @Override
  public long getLastModif() {
    return -1;
  }

  @Override
  public long getTreeLastModif() {
    return -1;
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> listChildrenNames(List pListToAppend, int pStatusChildren) {
    // The status filter is ignored because nothing is ever added.
    return pListToAppend != null ? pListToAppend : new ArrayList<>();
  }

  @Override
  public boolean removeSrc() {
    return false;
  }

  @Override
  public InputStream newInputStream(boolean pEnsureBuffered) {
    return null;
  }

  @Override
  public ISrcNode findNodeChild(String pChildName) {
    // Joins with '/', so the root "" with child "x" gives "/x", matching the leading-slash URI
    // form.
    return new SrcNodeNull(fUri + "/" + pChildName);
  }

  @Override
  public ISrcNode findNodeByUri(String pUri) {
    // The asked URI is kept as given; it is not joined to fUri.
    return new SrcNodeNull(pUri);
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
  public List<ISrcNode> listChildrenNodes(List<ISrcNode> pListToAppend) {
    return pListToAppend != null ? pListToAppend : new ArrayList<>();
  }

  @Override
  public ISrcContent findContentByUri(String pUri) {
    return new SrcNodeNull(pUri);
  }
}
