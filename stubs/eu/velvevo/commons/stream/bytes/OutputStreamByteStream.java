// Stand-in for the maker's commons library, which no registry serves: only what this project calls.
package eu.velvevo.commons.stream.bytes;

import java.io.OutputStream;

/**
 * Bytes that are produced by writing them into a stream.
 */
public abstract class OutputStreamByteStream {

  public abstract void writeIn(OutputStream pStream) throws Exception;
}
