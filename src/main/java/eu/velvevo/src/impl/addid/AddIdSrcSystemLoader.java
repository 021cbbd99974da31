/*
 * Rebuilds an AddIdSrcSystem from its XML definition: the wrapped system is loaded from the nested
 * source element and set as its sub-source before the system is returned.
 */
package eu.velvevo.src.impl.addid;

import com.velvevo.src.system.ISrcSystem;
import com.velvevo.src.system.ISrcSystemLoader;

import org.w3c.dom.Element;

public class AddIdSrcSystemLoader implements ISrcSystemLoader {

  @Override
  public ISrcSystem loadSrcSystem(Element pSource) throws Exception {
    AddIdSrcSystem vSystem = new AddIdSrcSystem();
    // The first nested <source> is the wrapped system's definition.
    vSystem.setSubSourceSystem(ISrcSystemLoader.loadFromDefinition((Element) pSource.getElementsByTagName("source").item(0)));
    return vSystem;
  }
}
