/*
 * Looks up the context variable named by the "name" attribute on each evaluate and returns
 * whatever getVar gives. No child elements are parsed.
 */
package com.velvevo.src.search.func;

import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import org.xml.sax.Attributes;

/**
 * Returns the context's variable.<br/>
 * Example: {@code <Var name="user"/>}
 */
public class VarFunc extends SearchFuncBase {

  protected String fName;

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    return pContext.getVar(fName);
  }

  @Override
  public IFragmentSaxHandler initFromXml(final Attributes pAtts) throws Exception {
    fName = pAtts.getValue("name");
    return null;
  }
}
