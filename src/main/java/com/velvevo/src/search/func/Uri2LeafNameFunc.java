/*
 * Keeps what follows the last '/' of its child's string. A null child value gives null.
 */
package com.velvevo.src.search.func;

import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import org.xml.sax.Attributes;

/**
 * Returns the child's string after its last '/'.<br/>
 * Example: {@code <Uri2LeafName><SrcField field="filePath"/></Uri2LeafName>}
 */
public class Uri2LeafNameFunc extends SearchFuncBase {

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    Object vValue = xEvaluateChild(pContext);
    if (vValue == null) return null;
    String vUri = vValue.toString();
    // "/a/b.txt" gives "b.txt" and "/a/" gives "". With no '/', lastIndexOf is -1, so the start is
    // 0 and the whole string is kept.
    return vUri.substring(vUri.lastIndexOf('/') + 1);
  }

  @Override
  public IFragmentSaxHandler initFromXml(final Attributes pAtts) throws Exception {
    return fChild = new SubFuncHandler();
  }
}
