package com.velvevo.src.system;

import com.velvevo.src.ISrcNode;

import org.xml.sax.ContentHandler;

/**
 * A source system: where its tree starts, and a definition from which ISrcSystemLoader builds it
 * again.
 */
public interface ISrcSystem {

  /**
   * Writes a {@code <source type="loader class" .../>} element.
   */
  void publishDefinition(ContentHandler pHandler) throws Exception;

  /**
   * Where walks begin. BrowseAndZip lists its children and zips from it.
   */
  ISrcNode getStartSrcNode();
}
