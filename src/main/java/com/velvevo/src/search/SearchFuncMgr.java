/*
 * Keeps a static registry from type names to ISearchFunction classes. It is filled with fifteen
 * built-in functions when the class loads and takes additions through registerFunction.
 * getFunctionByType hands back the class, not an instance, so creating and initialising the
 * function is left to the caller. Both methods lock the map itself, so registration and lookup can
 * run from different threads.
 */
package com.velvevo.src.search;

import com.velvevo.src.search.func.ConstantFunc;
import com.velvevo.src.search.func.DataFunc;
import com.velvevo.src.search.func.DomContentFunc;
import com.velvevo.src.search.func.Long2DateFunc;
import com.velvevo.src.search.func.Path2UriFunc;
import com.velvevo.src.search.func.RefUri2Fragment;
import com.velvevo.src.search.func.RefUri2Path;
import com.velvevo.src.search.func.ResponsiblesFunc;
import com.velvevo.src.search.func.SrcFieldFunc;
import com.velvevo.src.search.func.SubRequest2CsvFunc;
import com.velvevo.src.search.func.SubRequest2JsonFunc;
import com.velvevo.src.search.func.TranslateStrFunc;
import com.velvevo.src.search.func.Uri2LeafNameFunc;
import com.velvevo.src.search.func.VarFunc;
import com.velvevo.src.search.func.XPathFunc;

import java.util.HashMap;
import java.util.Map;

public class SearchFuncMgr {

  /**
   * Keys are case-sensitive; the SrcField key matches the element name in SrcFieldFunc's
   * documented example.
   */
  protected static Map<String, Class<? extends ISearchFunction>> sMap = new HashMap<>();

  static {
    SearchFuncMgr.registerFunction("Data", DataFunc.class);
    SearchFuncMgr.registerFunction("DomContent", DomContentFunc.class);
    SearchFuncMgr.registerFunction("Constant", ConstantFunc.class);
    SearchFuncMgr.registerFunction("Long2Date", Long2DateFunc.class);
    SearchFuncMgr.registerFunction("TranslateStr", TranslateStrFunc.class);
    SearchFuncMgr.registerFunction("Path2Uri", Path2UriFunc.class);
    SearchFuncMgr.registerFunction("RefUri2Fragment", RefUri2Fragment.class);
    SearchFuncMgr.registerFunction("RefUri2Path", RefUri2Path.class);
    SearchFuncMgr.registerFunction("SrcField", SrcFieldFunc.class);
    SearchFuncMgr.registerFunction("SubRequest2Csv", SubRequest2CsvFunc.class);
    SearchFuncMgr.registerFunction("SubRequest2Json", SubRequest2JsonFunc.class);
    SearchFuncMgr.registerFunction("Uri2LeafName", Uri2LeafNameFunc.class);
    SearchFuncMgr.registerFunction("Var", VarFunc.class);
    SearchFuncMgr.registerFunction("XPath", XPathFunc.class);
    SearchFuncMgr.registerFunction("Responsibles", ResponsiblesFunc.class);
  }

  /**
   * Registering an existing type replaces its class, so a caller can override a built-in such as
   * XPath after the class has loaded.
   */
  public static void registerFunction(final String pType, final Class<? extends ISearchFunction> pClass) {
    synchronized (SearchFuncMgr.sMap) {
      SearchFuncMgr.sMap.put(pType, pClass);
    }
  }

  /**
   * Returns null for an unregistered type.
   */
  public static Class<? extends ISearchFunction> getFunctionByType(final String pType) {
    synchronized (SearchFuncMgr.sMap) {
      return SearchFuncMgr.sMap.get(pType);
    }
  }
}
