package com.velvevo.src.search.helpers.base;

import com.velvevo.src.ISrcNode;
import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.ISearchFunction;
import com.velvevo.src.search.ISearchResultRow;
import com.velvevo.src.search.SearchFuncMgr;

import eu.velvevo.commons.util.lang.TunneledException;
import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the search functions: no child elements unless a subclass sets fChild, plus helpers
 * reading the current row's source.
 */
public abstract class SearchFuncBase implements ISearchFunction {

  /**
   * Set by the functions that take a sub-function, returned from their initFromXml.
   */
  protected SubFuncHandler fChild = null;

  /**
   * No child elements to parse by default.
   */
  @Override
  public IFragmentSaxHandler initFromXml(Attributes pAtts) throws Exception {
    return null;
  }

  /**
   * The sub-function's value, null without sub-function.
   */
  protected Object xEvaluateChild(ISearchContext.ISearchContextInternal pContext) {
    // The handler holds no function when its element had no inner element, which also gives null.
    ISearchFunction vChild = fChild != null ? fChild.getFunction() : null;
    return vChild != null ? vChild.evaluate(pContext) : null;
  }

  /**
   * The current row's source node, null without row.
   */
  protected static ISrcNode xSource(ISearchContext.ISearchContextInternal pContext) {
    ISearchResultRow.ISearchResultRowInternal vRow = pContext.getCurrentRow();
    return vRow != null ? vRow.getSrcNode() : null;
  }

  /**
   * The bytes of the current row's source, null without source or stream.
   */
  protected static byte[] xSourceBytes(ISearchContext.ISearchContextInternal pContext) {
    ISrcNode vNode = xSource(pContext);
    // try-with-resources skips closing a null resource. The whole content is read at once, so no
    // buffering is asked.
    try (InputStream vIn = vNode != null ? vNode.newInputStream(false) : null) {
      return vIn != null ? vIn.readAllBytes() : null;
    } catch (Exception e) {
      // Wrapped unchecked because evaluate declares no exception.
      throw TunneledException.wrap(e);
    }
  }

  /**
   * Builds the first element it receives into a function: the element name is its type in
   * SearchFuncMgr, the attributes go to its initFromXml and the inner elements to the handler that
   * this returns. Later elements are ignored.
   */
  public static class SubFuncHandler extends DefaultHandler implements IFragmentSaxHandler {
    protected ISearchFunction fFunction = null;

    protected IFragmentSaxHandler fSubHandler = null;

    protected int fDepth = 0;

    protected boolean fDone = false;

    public ISearchFunction getFunction() {
      return fFunction;
    }

    @Override
    public void startElement(String pUri, String pLocalName, String pQName, Attributes pAtts) throws SAXException {
      // Once the first element is closed, later elements and their ends are ignored.
      if (fDone) {
        return;
      }
      // Counted before the test: the first element sees 0 and builds the function. Deeper elements
      // go to its sub-handler.
      if (fDepth++ > 0) {
        if (fSubHandler != null) {
          fSubHandler.startElement(pUri, pLocalName, pQName, pAtts);
        }
        return;
      }
      // The qualified name is the type, so a prefix is part of it.
      Class<? extends ISearchFunction> vClass = SearchFuncMgr.getFunctionByType(pQName);
      if (vClass == null) {
        throw new SAXException("Unknown search function : " + pQName);
      }
      try {
        fFunction = vClass.getDeclaredConstructor().newInstance();
        fSubHandler = fFunction.initFromXml(pAtts);
      } catch (Exception e) {
        throw new SAXException(e);
      }
    }

    @Override
    public void endElement(String pUri, String pLocalName, String pQName) throws SAXException {
      if (fDone) {
        return;
      }
      // Back at depth 0 the first element is closed. Inner ends are forwarded so the sub-handler
      // sees matched pairs.
      if (--fDepth == 0) {
        fDone = true;
      } else if (fSubHandler != null) {
        fSubHandler.endElement(pUri, pLocalName, pQName);
      }
    }
  }
}
