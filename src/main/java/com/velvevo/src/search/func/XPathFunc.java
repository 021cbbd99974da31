/*
 * Evaluates the "xpath" attribute as a string over the current row's source bytes. The expression
 * is compiled and the bytes are parsed again on every call. With no source or stream it returns
 * null.
 */
package com.velvevo.src.search.func;

import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.commons.util.lang.TunneledException;
import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import java.io.ByteArrayInputStream;

import javax.xml.xpath.XPathFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;

/**
 * Returns the string value of the expression over the XML of the current row's source.<br/>
 * Example: {@code <XPath xpath="/doc/title"/>}
 */
public class XPathFunc extends SearchFuncBase {

  protected String fXPath;

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    byte[] vBytes = xSourceBytes(pContext);
    if (vBytes == null) return null;
    try {
      // The string result of an expression that selects nothing is "". Errors in the expression or
      // the XML are wrapped by TunneledException.
      return XPathFactory.newInstance().newXPath().evaluate(fXPath, new InputSource(new ByteArrayInputStream(vBytes)));
    } catch (Exception e) {
      throw TunneledException.wrap(e);
    }
  }

  @Override
  public IFragmentSaxHandler initFromXml(final Attributes pAtts) throws Exception {
    fXPath = pAtts.getValue("xpath");
    return null;
  }
}
