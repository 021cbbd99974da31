package com.velvevo.src;

import com.velvevo.src.aspect.ISrcAspectDef;

import java.io.InputStream;
import java.util.List;

/**
 * A content of a source tree: a file (status 1), a folder (status 2) or nothing (status -1).
 */
public interface ISrcContent {
  /**
   * Definitions are matched by identity, so every caller must use this one instance.
   */
  ISrcAspectDef TYPE = new ISrcAspectDef() {};

  /**
   * The object serving the aspect, or null when this content has none.
   */
  Object getAspect(ISrcAspectDef pDefinition);

  boolean createAsFile(Object... pOptions);

  boolean createAsFolder(Object... pOptions);

  String getContentName();

  long getContentSize();

  /**
   * 1 for a file, 2 for a folder, -1 for nothing.
   */
  int getContentStatus();

  String getContentType();

  long getLastModif();

  long getTreeLastModif();

  /**
   * pStatusChildren 0: any child, 1: files only, otherwise folders only.
   */
  List<String> listChildrenNames(List pListToAppend, int pStatusChildren);

  boolean removeSrc();

  InputStream newInputStream(boolean pEnsureBuffered) throws Exception;
}
