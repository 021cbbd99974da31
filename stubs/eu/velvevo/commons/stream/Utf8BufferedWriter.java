// Stand-in for the maker's commons library, which no registry serves: only what this project calls.
package eu.velvevo.commons.stream;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class Utf8BufferedWriter extends BufferedWriter {

  public Utf8BufferedWriter(OutputStream pOut) {
    super(new OutputStreamWriter(pOut, StandardCharsets.UTF_8));
  }
}
