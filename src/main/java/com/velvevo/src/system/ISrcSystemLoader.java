package com.velvevo.src.system;

import org.w3c.dom.Element;

/**
 * Builds a source system from the {@code <source>} element that its publishDefinition wrote.
 */
public interface ISrcSystemLoader {

  ISrcSystem loadSrcSystem(Element pSource) throws Exception;

  /**
   * Loads the element through the loader class that its "type" attribute names.
   */
  static ISrcSystem loadFromDefinition(Element pSource) throws Exception {
    // The named class needs an accessible no-argument constructor. A class that is no loader fails
    // with ClassCastException.
    ISrcSystemLoader vLoader = (ISrcSystemLoader) Class.forName(pSource.getAttribute("type")).getDeclaredConstructor().newInstance();
    return vLoader.loadSrcSystem(pSource);
  }
}
