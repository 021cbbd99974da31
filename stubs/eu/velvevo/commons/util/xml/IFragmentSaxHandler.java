// Stand-in for the maker's commons library, which no registry serves: only what this project calls.
package eu.velvevo.commons.util.xml;

import org.xml.sax.ContentHandler;

/**
 * Receives the SAX events of an XML fragment.
 */
public interface IFragmentSaxHandler extends ContentHandler {
}
