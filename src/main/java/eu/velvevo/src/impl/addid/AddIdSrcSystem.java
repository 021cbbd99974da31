/*
 * Source system that wraps a sub-system, handing out its start node wrapped in an AddIdSrcNode.
 */
package eu.velvevo.src.impl.addid;

import com.velvevo.src.ISrcNode;
import com.velvevo.src.system.SrcSystemWrapperBase;

import eu.velvevo.xml.utils.SaxAttributes;

import org.xml.sax.ContentHandler;

public class AddIdSrcSystem extends SrcSystemWrapperBase {

  @Override
  public void publishDefinition(final ContentHandler pHandler) throws Exception {
    SaxAttributes vAtts = new SaxAttributes(2);
    vAtts.add("", "type", "type", AddIdSrcSystemLoader.class.getName());
    // The definition nests the sub-system's own definition inside a source element whose type
    // names AddIdSrcSystemLoader.
    pHandler.startElement("", "source", "source", vAtts);
    fSubSourceSystem.publishDefinition(pHandler);
    pHandler.endElement("", "source", "source");
  }

  @Override
  public ISrcNode getStartSrcNode() {
    return new AddIdSrcNode(this, fSubSourceSystem.getStartSrcNode());
  }

}
