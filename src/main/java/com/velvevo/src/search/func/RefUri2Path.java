/*
 * Keeps what precedes the first '#' of its child's string, and gives the whole string when there
 * is no '#'.
 */
package com.velvevo.src.search.func;

import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import org.xml.sax.Attributes;

/**
 * Returns the child's string before '#', or all of it without '#'.<br/>
 * Example: {@code <RefUri2Path><SrcField field="ref"/></RefUri2Path>}
 */
public class RefUri2Path extends SearchFuncBase {

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    Object vValue = xEvaluateChild(pContext);
    if (vValue == null) return null;
    String vRef = vValue.toString();
    int vHash = vRef.indexOf('#');
    // For example, "doc.xml#s2" gives "doc.xml", "#top" gives "", and "doc.xml" stays "doc.xml".
    return vHash < 0 ? vRef : vRef.substring(0, vHash);
  }

  @Override
  public IFragmentSaxHandler initFromXml(final Attributes pAtts) throws Exception {
    return fChild = new SubFuncHandler();
  }
}
