package com.velvevo.src.search.func;

import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import java.util.Date;

import org.xml.sax.Attributes;

/**
 * Returns the Date of the child's milliseconds, given as a Number or a String of digits.<br/>
 * Example: {@code <Long2Date><Var name="since"/></Long2Date>}
 */
public class Long2DateFunc extends SearchFuncBase {

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    Object vValue = xEvaluateChild(pContext);
    if (vValue == null) return null;
    // Numbers go through longValue, so 1.9 gives 1 ms. Strings must parse as a long, else
    // NumberFormatException. 1000 gives one second past the epoch.
    return new Date(vValue instanceof Number vNumber ? vNumber.longValue() : Long.parseLong(vValue.toString()));
  }

  @Override
  public IFragmentSaxHandler initFromXml(final Attributes pAtts) throws Exception {
    return fChild = new SubFuncHandler();
  }
}
