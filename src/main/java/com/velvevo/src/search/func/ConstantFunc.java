/*
 * Returns the "value" attribute read once in initFromXml, whatever the context. Without that
 * attribute SAX gives null, so evaluate returns null. No child elements are parsed.
 */
package com.velvevo.src.search.func;

import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import org.xml.sax.Attributes;

/**
 * Returns its value.<br/>
 * Example: {@code <Constant value="draft"/>}
 */
public class ConstantFunc extends SearchFuncBase {

  protected String fValue;

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    return fValue;
  }

  @Override
  public IFragmentSaxHandler initFromXml(final Attributes pAtts) throws Exception {
    fValue = pAtts.getValue("value");
    return null;
  }
}
