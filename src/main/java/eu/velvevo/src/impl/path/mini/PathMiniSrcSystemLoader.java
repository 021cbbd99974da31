/*
 * Builds a PathMiniSrcSystem from a source element's path attribute. A missing attribute gives an
 * empty path, and so the working directory.
 */
package eu.velvevo.src.impl.path.mini;

import com.velvevo.src.system.ISrcSystem;
import com.velvevo.src.system.ISrcSystemLoader;

import java.nio.file.Path;

import org.w3c.dom.Element;

public class PathMiniSrcSystemLoader implements ISrcSystemLoader {

  @Override
  public ISrcSystem loadSrcSystem(Element pSource) {
    return new PathMiniSrcSystem(Path.of(pSource.getAttribute("path")));
  }
}
