// Stand-in for the maker's commons library, which no registry serves: only what this project calls.
package eu.velvevo.xml.utils;

import org.xml.sax.helpers.AttributesImpl;

public class SaxAttributes extends AttributesImpl {

  /**
   * The count is only the number of attributes expected.
   */
  public SaxAttributes(int pCount) {
    super();
  }

  public void add(String pUri, String pLocalName, String pQName, String pValue) {
    addAttribute(pUri, pLocalName, pQName, "CDATA", pValue);
  }
}
