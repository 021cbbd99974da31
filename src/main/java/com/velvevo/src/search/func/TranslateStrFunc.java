package com.velvevo.src.search.func;

import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import org.xml.sax.Attributes;

/**
 * Returns the child's string with the rules of XPath translate(): each char of 'from' becomes the
 * char at the same place in 'to', or is dropped when 'to' is shorter.<br/>
 * Example: {@code <TranslateStr from="-_" to=" "><SrcField field="title"/></TranslateStr>}
 */
public class TranslateStrFunc extends SearchFuncBase {

  protected String fFrom;

  protected String fTo;

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    Object vValue = xEvaluateChild(pContext);
    if (vValue == null) return null;
    String vStr = vValue.toString();
    StringBuilder vSb = new StringBuilder(vStr.length());
    for (int i = 0; i < vStr.length(); i++) {
      char vChar = vStr.charAt(i);
      // Only the first place of a char in 'from' counts: from="aa" to="xy" maps 'a' to 'x'.
      int vIndex = fFrom.indexOf(vChar);
      if (vIndex < 0) {
        vSb.append(vChar);
      } else if (vIndex < fTo.length()) {
        vSb.append(fTo.charAt(vIndex));
      }
    }
    return vSb.toString();
  }

  @Override
  public IFragmentSaxHandler initFromXml(final Attributes pAtts) throws Exception {
    fFrom = pAtts.getValue("from");
    fTo = pAtts.getValue("to");
    return fChild = new SubFuncHandler();
  }
}
