/*
 * Aspect, fetched by getAspect with TYPE, whose methods open input or output byte streams, or
 * readers and writers for a named encoding. Every method may throw any Exception to its caller.
 */
package com.velvevo.src.feature.streams;

import com.velvevo.src.aspect.ISrcAspectDef;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public interface IStreamsAspect {
  ISrcAspectDef TYPE = new ISrcAspectDef() {};

  InputStream newInputStream(boolean pEnsureBuffered) throws Exception;

  OutputStream newOutputStream(boolean pEnsureBuffered) throws Exception;

  OutputStream newOutputStreamAppend(boolean pEnsureBuffered) throws Exception;

  Reader newReader(String pEncoding) throws Exception;

  Writer newWriter(String pEncoding) throws Exception;

  Writer newWriterAppend(String pEncoding) throws Exception;
}
