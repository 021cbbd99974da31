/*
 * Exposes a folder as a source system. The constructor fixes an absolute, normalized root.
 * publishDefinition writes that root as a source element, which PathMiniSrcSystemLoader reads
 * back. getStartSrcNode builds the root node from the same path.
 */
package eu.velvevo.src.impl.path.mini;

import com.velvevo.src.ISrcNode;
import com.velvevo.src.system.ISrcSystem;

import eu.velvevo.xml.utils.SaxAttributes;

import java.nio.file.Path;

import org.xml.sax.ContentHandler;

/**
 * A source system over a folder: its start node is the folder, with URI "".
 */
public class PathMiniSrcSystem implements ISrcSystem {
  protected Path fRoot;

  public PathMiniSrcSystem(Path pRoot) {
    // A relative root is resolved against the working directory here, so the published path stays
    // valid when the definition is reloaded elsewhere.
    fRoot = pRoot.toAbsolutePath().normalize();
  }

  @Override
  public void publishDefinition(final ContentHandler pHandler) throws Exception {
    SaxAttributes vAtts = new SaxAttributes(2);
    vAtts.add("", "type", "type", PathMiniSrcSystemLoader.class.getName());
    vAtts.add("", "path", "path", fRoot.toString());
    pHandler.startElement("", "source", "source", vAtts);
    pHandler.endElement("", "source", "source");
  }

  @Override
  public ISrcNode getStartSrcNode() {
    return new PathMiniSrcNode(fRoot).initNode("", fRoot);
  }
}
