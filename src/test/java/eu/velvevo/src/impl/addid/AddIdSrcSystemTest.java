/*
 * Tests AddIdSrcSystem wrapped around a PathMiniSrcSystem over a temporary folder that holds a.txt
 * and b.txt. One test publishes the definition into a DOM, checks the nested source elements,
 * reloads the system through ISrcSystemLoader and reads a field through it. The other test checks
 * that wrapped nodes keep an id, a size, a URI, a path field and their content.
 */
package eu.velvevo.src.impl.addid;

import static org.junit.jupiter.api.Assertions.*;

import com.velvevo.src.ISrcNode;
import com.velvevo.src.feature.fields.SrcFeatureFields;
import com.velvevo.src.system.ISrcSystem;
import com.velvevo.src.system.ISrcSystemLoader;

import eu.velvevo.src.impl.path.mini.PathMiniSrcSystem;
import eu.velvevo.src.impl.path.mini.PathMiniSrcSystemLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class AddIdSrcSystemTest {

  @TempDir
  Path fDir;

  /**
   * Writes the files on each call: a.txt holds 1 byte and b.txt holds 2, the sizes that
   * nodesCarryStableIds expects.
   */
  AddIdSrcSystem xSystem() throws Exception {
    Files.writeString(fDir.resolve("a.txt"), "A");
    Files.writeString(fDir.resolve("b.txt"), "BB");
    AddIdSrcSystem vSystem = new AddIdSrcSystem();
    vSystem.setSubSourceSystem(new PathMiniSrcSystem(fDir));
    return vSystem;
  }

  @Test
  void definitionRoundTrip() throws Exception {
    Document vDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    // The TransformerHandler turns the SAX events of publishDefinition into DOM nodes;
    // startDocument and endDocument must enclose that call for the document to be complete.
    TransformerHandler vHandler = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
    vHandler.setResult(new DOMResult(vDoc));
    vHandler.startDocument();
    xSystem().publishDefinition(vHandler);
    vHandler.endDocument();
    Element vSource = vDoc.getDocumentElement();
    assertEquals(AddIdSrcSystemLoader.class.getName(), vSource.getAttribute("type"));
    // The wrapped system's definition is the first inner source element, the same element the
    // loader reads.
    Element vSub = (Element) vSource.getElementsByTagName("source").item(0);
    assertEquals(PathMiniSrcSystemLoader.class.getName(), vSub.getAttribute("type"));
    // The path is published absolute, so reloading the definition does not depend on the working
    // directory.
    assertEquals(fDir.toAbsolutePath().toString(), vSub.getAttribute("path"));

    ISrcSystem vLoaded = ISrcSystemLoader.loadFromDefinition(vSource);
    assertInstanceOf(AddIdSrcSystem.class, vLoaded);
    ISrcNode vFile = vLoaded.getStartSrcNode().findNodeChild("b.txt");
    assertInstanceOf(AddIdSrcNode.class, vFile);
    assertEquals(fDir.resolve("b.txt").toAbsolutePath().toString(), SrcFeatureFields.getField(vFile, "filePath"));
  }

  @Test
  void nodesCarryStableIds() throws Exception {
    ISrcNode vRoot = xSystem().getStartSrcNode();
    List<ISrcNode> vChildren = vRoot.listChildrenNodes(null);
    assertEquals(2, vChildren.size());
    for (ISrcNode vChild : vChildren) {
      assertInstanceOf(AddIdSrcNode.class, vChild);
      // Looking the child up again by its URI must give an equal srcId, and the node must still be
      // wrapped.
      ISrcNode vSame = vRoot.findNodeByUri(vChild.getSrcUri());
      assertInstanceOf(AddIdSrcNode.class, vSame);
      assertEquals(SrcFeatureFields.getField(vChild, "srcId"), SrcFeatureFields.getField(vSame, "srcId"));
      assertEquals(vChild.getSrcName().equals("a.txt") ? 1 : 2, vChild.getContentSize());
      assertEquals(fDir.resolve(vChild.getSrcName()).toAbsolutePath().toString(), SrcFeatureFields.getField(vChild, "filePath"));
    }
    assertEquals("/a.txt", vRoot.findNodeChild("a.txt").getSrcUri());
    assertNotNull(SrcFeatureFields.getField(vChildren.get(0), "srcId"));
    // The two files must get distinct ids.
    assertNotEquals(SrcFeatureFields.getField(vChildren.get(0), "srcId"), SrcFeatureFields.getField(vChildren.get(1), "srcId"));
    assertEquals("A", new String(vRoot.findNodeChild("a.txt").newInputStream(false).readAllBytes()));
  }
}
