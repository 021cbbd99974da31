package com.velvevo.src.search;

import static org.junit.jupiter.api.Assertions.*;

import com.velvevo.src.ISrcNode;
import com.velvevo.src.aspect.ISrcAspectDef;
import com.velvevo.src.feature.fields.IFieldsProviderAspect;
import com.velvevo.src.helpers.util.SrcNodeNull;
import com.velvevo.src.search.func.ConstantFunc;
import com.velvevo.src.search.func.RefUri2Path;
import com.velvevo.src.search.func.SrcFieldFunc;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.src.impl.path.mini.PathMiniSrcSystem;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class SearchFuncTest {

  @TempDir
  Path fDir;

  static ISearchFunction xBuild(String pXml) throws Exception {
    SearchFuncBase.SubFuncHandler vHandler = new SearchFuncBase.SubFuncHandler();
    SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(pXml)), vHandler);
    return vHandler.getFunction();
  }

  static ISearchContext.ISearchContextInternal xContext(ISrcNode pNode) {
    return new ISearchContext.ISearchContextInternal() {
      public Object getVar(String pName) {
        return "var " + pName;
      }
      public ISearchResultRow.ISearchResultRowInternal getCurrentRow() {
        return pNode != null ? () -> pNode : null;
      }
      public List<Object[]> executeSubRequest(String pRequest) {
        return List.of(new Object[] {pRequest, 2, null}, new Object[] {"a,\"b\"", true, "\\\n"});
      }
    };
  }

  static Object xEval(String pXml, ISrcNode pNode) throws Exception {
    return xBuild(pXml).evaluate(xContext(pNode));
  }

  ISrcNode xXmlFile() throws Exception {
    Files.writeString(fDir.resolve("doc.xml"), "<doc><title>Été</title></doc>");
    return new PathMiniSrcSystem(fDir).getStartSrcNode().findNodeChild("doc.xml");
  }

  @Test
  void registry() {
    for (String vType : List.of("Data", "DomContent", "Constant", "Long2Date", "TranslateStr", "Path2Uri", "RefUri2Fragment", "RefUri2Path",
        "SrcField", "SubRequest2Csv", "SubRequest2Json", "Uri2LeafName", "Var", "XPath", "Responsibles")) {
      assertTrue(SearchFuncMgr.getFunctionByType(vType).getSimpleName().startsWith(vType), vType);
    }
    assertNull(SearchFuncMgr.getFunctionByType("constant"));
    SearchFuncMgr.registerFunction("Other", ConstantFunc.class);
    assertEquals(ConstantFunc.class, SearchFuncMgr.getFunctionByType("Other"));
    SearchFuncMgr.registerFunction("RefUri2Path", ConstantFunc.class);
    assertEquals(ConstantFunc.class, SearchFuncMgr.getFunctionByType("RefUri2Path"));
    SearchFuncMgr.registerFunction("RefUri2Path", RefUri2Path.class);
  }

  @Test
  void srcField() throws Exception {
    ISrcNode vFile = xXmlFile();
    assertInstanceOf(SrcFieldFunc.class, xBuild("<SrcField field='filePath' default='0'/>"));
    assertEquals(fDir.resolve("doc.xml").toAbsolutePath().toString(), xEval("<SrcField field='filePath' default='0'/>", vFile));
    assertEquals("0", xEval("<SrcField field='none' default='0'/>", vFile));
    assertNull(xEval("<SrcField field='none'/>", vFile));
    assertNull(xEval("<SrcField field='filePath' default='0'/>", null));
  }

  @Test
  void otherFunctions() throws Exception {
    ISrcNode vFile = xXmlFile();
    assertEquals("x", xEval("<Constant value='x'/>", vFile));
    assertEquals("var user", xEval("<Var name='user'/>", vFile));
    assertEquals("<doc><title>Été</title></doc>", xEval("<Data/>", vFile));
    assertEquals("Été", ((Document) xEval("<DomContent/>", vFile)).getDocumentElement().getTextContent());
    assertEquals("Été", xEval("<XPath xpath='/doc/title'/>", vFile));
    assertEquals(new Date(0), xEval("<Long2Date><Constant value='0'/></Long2Date>", vFile));
    assertEquals("BAr", xEval("<TranslateStr from='abc' to='AB'><Constant value='bcar'/></TranslateStr>", vFile));
    assertEquals(fDir.resolve("doc.xml").toUri().toString(), xEval("<Path2Uri><SrcField field='filePath'/></Path2Uri>", vFile));
    assertEquals(fDir.resolve("doc.xml").toUri().toString(), xEval("<Path2Uri><SrcField field='nioPath'/></Path2Uri>", vFile));
    assertEquals("/a/b.xml", xEval("<RefUri2Path><Constant value='/a/b.xml#id'/></RefUri2Path>", vFile));
    assertEquals("/a/b.xml", xEval("<RefUri2Path><Constant value='/a/b.xml'/></RefUri2Path>", vFile));
    assertEquals("id", xEval("<RefUri2Fragment><Constant value='/a/b.xml#id'/></RefUri2Fragment>", vFile));
    assertNull(xEval("<RefUri2Fragment><Constant value='/a/b.xml'/></RefUri2Fragment>", vFile));
    assertEquals("doc.xml", xEval("<Uri2LeafName><SrcField field='filePath'/></Uri2LeafName>", vFile));
    assertEquals("\"r\"\"\",2,\n\"a,\"\"b\"\"\",true,\"\\\n\"\n", xEval("<SubRequest2Csv request='r\"'/>", vFile));
    assertEquals("[[\"r\\\"\",2,null],[\"a,\\\"b\\\"\",true,\"\\\\\\u000a\"]]", xEval("<SubRequest2Json request='r\"'/>", vFile));
    ISrcNode vResponsible = new SrcNodeNull("/x") {
      @Override
      public Object getAspect(ISrcAspectDef pDefinition) {
        return pDefinition == IFieldsProviderAspect.TYPE ? (IFieldsProviderAspect) pFields -> pFields.setData("responsibles", "ann") : null;
      }
    };
    assertEquals("ann", xEval("<Responsibles/>", vResponsible));
    // Missing input
    assertNull(xEval("<Data/>", null));
    assertNull(xEval("<Long2Date><SrcField field='none'/></Long2Date>", vFile));
    assertNull(xEval("<Uri2LeafName/>", vFile));
  }

  @Test
  void handlerBuildsFirstChildOnlyAndRejectsUnknownTypes() throws Exception {
    assertEquals("a", xEval("<Uri2LeafName><Constant value='/a'/><Constant value='/b'/></Uri2LeafName>", null));
    SAXException vError = assertThrows(SAXException.class, () -> xBuild("<Uri2LeafName><Nope/></Uri2LeafName>"));
    assertTrue(vError.getMessage().contains("Nope"));
  }
}
