/*
 * Turns its child function's value into a file URI string. A Path is used as is; any other value
 * goes through toString and Path.of. A null child value gives null.
 */
package com.velvevo.src.search.func;

import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import java.nio.file.Path;

import org.xml.sax.Attributes;

/**
 * Returns the file URI of the child's Path or path string.<br/>
 * Example: {@code <Path2Uri><SrcField field="nioPath"/></Path2Uri>}
 */
public class Path2UriFunc extends SearchFuncBase {

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    Object vValue = xEvaluateChild(pContext);
    if (vValue == null) return null;
    return (vValue instanceof Path vPath ? vPath : Path.of(vValue.toString())).toUri().toString();
  }

  @Override
  public IFragmentSaxHandler initFromXml(final Attributes pAtts) throws Exception {
    return fChild = new SubFuncHandler();
  }
}
