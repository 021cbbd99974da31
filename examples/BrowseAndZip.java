/*
 * Puts a path-based source system for the folder argument under an id-adding system, then prints
 * that system's definition as XML. For each child of the start node it prints the URI, followed by
 * the values of three search functions built from XML, with that child as the current row. Last it
 * zips the tree below the start node into the second argument and reopens the file to print its
 * entry count.
 */
import com.velvevo.src.ISrcNode;
import com.velvevo.src.helpers.util.ZipperSrcFreeEncoding;
import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.ISearchFunction;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.src.impl.addid.AddIdSrcSystem;
import eu.velvevo.src.impl.path.mini.PathMiniSrcSystem;

import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

/**
 * Opens a folder with ids on its nodes, prints its definition and a line of search functions for
 * each child, then zips it. Usage: BrowseAndZip folder zip
 */
public class BrowseAndZip {

  /**
   * SAX-parses the XML into a SubFuncHandler. The root element's name picks the function class,
   * its attributes go to initFromXml, and inner elements become its child function. An unknown
   * name fails with a SAXException.
   */
  static ISearchFunction build(String pXml) throws Exception {
    SearchFuncBase.SubFuncHandler vHandler = new SearchFuncBase.SubFuncHandler();
    SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(pXml)), vHandler);
    return vHandler.getFunction();
  }

  public static void main(String[] pArgs) throws Exception {
    // The normalized absolute path gives the zip root name below: for the argument ".",
    // getFileName would otherwise be "." rather than the folder's own name.
    Path vFolder = Path.of(pArgs[0]).toAbsolutePath().normalize();
    if (!Files.isDirectory(vFolder)) {
      System.err.println("Not a folder: " + vFolder);
      System.exit(1);
    }
    AddIdSrcSystem vSystem = new AddIdSrcSystem();
    vSystem.setSubSourceSystem(new PathMiniSrcSystem(vFolder));
    StringWriter vDefinition = new StringWriter();
    TransformerHandler vHandler = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
    vHandler.setResult(new StreamResult(vDefinition));
    // publishDefinition writes only the source element, so the identity TransformerHandler needs
    // the document start and end around it to serialize into vDefinition.
    vHandler.startDocument();
    vSystem.publishDefinition(vHandler);
    vHandler.endDocument();
    System.out.println(vDefinition);

    List<ISearchFunction> vFuncs = List.of(build("<SrcField field='srcId'/>"), build("<Uri2LeafName><SrcField field='filePath'/></Uri2LeafName>"),
        build("<Path2Uri><SrcField field='nioPath'/></Path2Uri>"));
    ISrcNode vStart = vSystem.getStartSrcNode();
    for (ISrcNode vChild : vStart.listChildrenNodes(null)) {
      // The caller's search engine part: one row, holding the child
      ISearchContext.ISearchContextInternal vContext = new ISearchContext.ISearchContextInternal() {
        public Object getVar(String pName) {
          return null;
        }
        public com.velvevo.src.search.ISearchResultRow.ISearchResultRowInternal getCurrentRow() {
          // The lambda implements getSrcNode, so functions that read the current row's source see
          // this child.
          return () -> vChild;
        }
        public List<Object[]> executeSubRequest(String pRequest) {
          return List.of();
        }
      };
      StringBuilder vLine = new StringBuilder(vChild.getSrcUri());
      for (ISearchFunction vFunc : vFuncs) {
        vLine.append("  ").append(vFunc.evaluate(vContext));
      }
      System.out.println(vLine);
    }

    // The stream is closed at the end of this block before ZipFile reopens the file, so the zip is
    // fully written when it is read.
    try (OutputStream vOut = Files.newOutputStream(Path.of(pArgs[1]))) {
      new ZipperSrcFreeEncoding(vStart, vFolder.getFileName().toString(), null, "UTF-8").writeIn(vOut);
    }
    try (ZipFile vZip = new ZipFile(pArgs[1])) {
      System.out.println(vZip.size() + " entries in " + pArgs[1]);
    }
  }
}
