/*
 * Presents one java.nio Path as source content: existence and type status, size, dates, names,
 * child listings, byte streams, readers and writers, creation and removal. Attributes are read
 * through the path's own file-system provider on each call, so results always reflect the current
 * disk state. getAspect hands out this object for the aspects it implements, and alternate-URL
 * aspects get the path itself. Readers and writers are layered on the stream methods. Output
 * methods first delete a folder standing at the path, or create missing parent folders, before
 * opening the file.
 */
package eu.velvevo.src.impl.path.mini;

import com.velvevo.src.ISrcContent;
import com.velvevo.src.aspect.ISrcAspectDef;
import com.velvevo.src.feature.alternateurl.SrcFeatureAlternateUrl;
import com.velvevo.src.feature.fields.IFieldsProviderAspect;
import com.velvevo.src.feature.refresh.IRefreshAspect;
import com.velvevo.src.feature.rights.IAccessRightsAspect;
import com.velvevo.src.feature.streams.IStreamsAspect;

import eu.velvevo.commons.log.LogMgr;
import eu.velvevo.commons.mime.MimeMgr;
import eu.velvevo.commons.stream.Utf8BufferedWriter;
import eu.velvevo.commons.util.collector.IDatasCollector;
import eu.velvevo.commons.util.lang.TunneledException;
import eu.velvevo.commons.util.path.PathUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PathMiniSrcContent implements ISrcContent, IAccessRightsAspect, IStreamsAspect, IRefreshAspect, IFieldsProviderAspect {
  /**
   * Every operation acts on this path; in this class it is set by the constructor and never
   * reassigned.
   */
  protected Path fPath;

  protected PathMiniSrcContent(Path pCanonicalPath) {
    fPath = pCanonicalPath;
  }

  @Override
  public Object getAspect(ISrcAspectDef pDefinition) {
    if (pDefinition == IAccessRightsAspect.TYPE) {
      return this;
    }
    if (pDefinition == IStreamsAspect.TYPE) {
      return this;
    }
    if (pDefinition == IRefreshAspect.TYPE) {
      return this;
    }
    if(pDefinition == SrcFeatureAlternateUrl.FILEPATH_ASPECT_TYPE) {
      // Only a path on the default file system yields its string as a plain file path; a path from
      // another provider, such as a zip file system, gives null.
      return fPath.getFileSystem() == FileSystems.getDefault() ? fPath.toString() : null;
    }
    if(pDefinition == SrcFeatureAlternateUrl.NIOPATH_ASPECT_TYPE) {
      return fPath;
    }
    if (pDefinition == IFieldsProviderAspect.TYPE) {
      return this;
    }
    // The content type itself also yields this object; any definition not matched above gives
    // null.
    return pDefinition == ISrcContent.TYPE ? this : null;
  }

  @Override
  public boolean createAsFile(Object... pOptions) {
    // Only an existing regular file returns false; if a folder stands at the path, createFile
    // throws and the exception is tunneled.
    if (Files.isRegularFile(fPath)) {
      return false;
    }
    try{
      // Parents are created first because createFile fails when the parent folder is missing.
      Files.createDirectories(fPath.getParent());
      Files.createFile(fPath);
      return true;
    }catch(Exception e) {
      throw TunneledException.wrap(e);
    }
  }

  @Override
  public boolean createAsFolder(Object... pOptions) {
    // A regular file at the path makes createDirectories throw, and that exception is tunneled.
    if (Files.isDirectory(fPath)) {
      return false;
    }
    try{
      Files.createDirectories(fPath);
      return true;
    }catch(Exception e) {
      throw TunneledException.wrap(e);
    }
  }

  @Override
  public String getContentName() {
    // A file-system root has no file name: its own path stands for it, so "/" gives "".
    Path vFileName = fPath.getFileName();
    String vName = (vFileName != null ? vFileName : fPath).toString();
    // A name ending in '/' loses that last slash, so "docs/" gives "docs".
    if(vName.endsWith("/")) {
      vName = vName.substring(0, vName.length() - 1);
    }
    return vName;
  }

  @Override
  public long getContentSize() {
    try {
      // Folders, missing paths and unreadable attributes all give 0, so a size of 0 does not prove
      // that a file exists.
      BasicFileAttributes vAttrs = fPath.getFileSystem().provider().readAttributes(fPath, BasicFileAttributes.class);
      if(vAttrs == null || vAttrs.isDirectory()) {
        return 0;
      }
      return vAttrs.size();
    }catch(IOException e) {
      return 0;
    }
  }

  @Override
  public int getContentStatus() {
    // Anything that exists but is not a regular file reports 2, not only real folders; only a
    // failed attribute read gives -1.
    try {
      BasicFileAttributes vAttrs = fPath.getFileSystem().provider().readAttributes(fPath, BasicFileAttributes.class);
      // 1: file, 2: folder
      return vAttrs.isRegularFile() ? 1 : 2;
    }catch(IOException e) {
      // Not found
      return -1;
    }
  }

  @Override
  public String getContentType() {
    // The type is looked up from the path string alone; the file is not opened.
    return MimeMgr.getDefaultMimeMgr().searchMimeFromUrl(fPath.toString());

  }

  @Override
  public long getLastModif() {
    try {
      BasicFileAttributes vAttrs = fPath.getFileSystem().provider().readAttributes(fPath, BasicFileAttributes.class);
      // A missing or unreadable path gives -1.
      return vAttrs.lastModifiedTime().toMillis();
    }catch(IOException e) {
      return -1;
    }
  }

  @Override
  public long getTreeLastModif() {
    // Walks the whole tree and keeps the newest modification time among the start path, every
    // folder and every file. For example, a folder stamped 1000 holding a file stamped 3000 gives
    // 3000. Any exception thrown by the walk gives -1.
    try {
      class TreeVisitor implements FileVisitor<Path> {
        /**
         * Starts at 0, so only a later time replaces it.
         */
        protected long fLastModif = 0;

        @Override
        public FileVisitResult visitFile(Path pFile, BasicFileAttributes pAttrs) throws IOException {
          long vLast = pAttrs.lastModifiedTime().toMillis();
          if(fLastModif < vLast){
            fLastModif = vLast;
          }
          return FileVisitResult.CONTINUE;
        }
        @Override
        public FileVisitResult postVisitDirectory(Path pDir, IOException pExc) throws IOException {
          // Default does nothing
          return FileVisitResult.CONTINUE;
        }
        @Override
        public FileVisitResult preVisitDirectory(Path pDir, BasicFileAttributes pAttrs) throws IOException {
          long vLast = pAttrs.lastModifiedTime().toMillis();
          if(fLastModif < vLast){
            fLastModif = vLast;
          }
          return FileVisitResult.CONTINUE;
        }
        @Override
        public FileVisitResult visitFileFailed(Path pFile, IOException pExc) throws IOException {
          // If at start then nothing to do else unable to go further
          if(pFile == fPath) {
            // A failure on the start path gives 0 and a failure deeper in the tree gives -1; the
            // walk stops at the first failure in both cases.
            fLastModif = 0;
          }else{
            fLastModif = -1;
          }
          return FileVisitResult.TERMINATE;
        }
      }
      TreeVisitor vVisitor = new TreeVisitor();
      Files.walkFileTree(fPath, vVisitor);
      return vVisitor.fLastModif;
    }catch(Exception e) {
      return -1;
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> listChildrenNames(List pListToAppend, int pStatusChildren) {
    try {
      BasicFileAttributes vAttrs = fPath.getFileSystem().provider().readAttributes(fPath, BasicFileAttributes.class);
      if (!vAttrs.isDirectory()) {
        return pListToAppend != null ? pListToAppend : Collections.EMPTY_LIST;
      }
    } catch (IOException e) {
      return null;
    }
    if (pListToAppend == null) {
      pListToAppend = new ArrayList<>();
    }
    try (DirectoryStream<Path> vStream = Files.newDirectoryStream(fPath);) {
      for(Path vEntry : vStream) {
        // 0: any child, 1: files only, otherwise folders only
        if(pStatusChildren == 0) {
          String vName = xFillterName(vEntry.getFileName().toString());
          if(vName != null) {
            pListToAppend.add(vName);
          }
        } else {
          // Attributes are read once per entry, and only when filtering by type.
          BasicFileAttributes vAttrs = fPath.getFileSystem().provider().readAttributes(vEntry, BasicFileAttributes.class);
          if (pStatusChildren == 1 ? vAttrs.isRegularFile() : vAttrs.isDirectory()){
            String vName = xFillterName(vEntry.getFileName().toString());
            if(vName != null) {
              pListToAppend.add(vName);
            }
          }
        }
      }
    }catch(Exception e) {
      // Names appended before the failure stay in the caller's list.
      throw LogMgr.wrapMessage(e, "Scan directory failed : " + fPath);
    }
    return pListToAppend;
  }

  /**
   * Shared by both listing methods: an empty name returns null so it is skipped, and one trailing
   * '/' is dropped, so "sub/" gives "sub".
   */
  protected String xFillterName(String pString) {
    if(pString.length() == 0) {
      return null;
    }
    int vLast = pString.length() - 1;
    if(pString.charAt(vLast) == '/') {
      return pString.substring(0, vLast);
    }
    return pString;
  }

  @Override
  public InputStream newInputStream(boolean pEnsureBuffered) throws Exception {
    try {
      BasicFileAttributes vAttrs = fPath.getFileSystem().provider().readAttributes(fPath, BasicFileAttributes.class);
      if(!vAttrs.isRegularFile()) {
        return null;
      }
      return pEnsureBuffered ? new BufferedInputStream(Files.newInputStream(fPath)) : Files.newInputStream(fPath);
    }catch(IOException e) {
      return null;
    }
  }

  @Override
  public OutputStream newOutputStream(boolean pEnsureBuffered) throws Exception {
    try {
      BasicFileAttributes vAttrs = fPath.getFileSystem().provider().readAttributes(fPath, BasicFileAttributes.class);
      if (vAttrs.isDirectory()) {
        removeSrc();
      }
    }catch(IOException e) {
      Files.createDirectories(fPath.getParent());
    }
    return pEnsureBuffered ? new BufferedOutputStream(Files.newOutputStream(fPath)) : Files.newOutputStream(fPath);
  }

  @Override
  public boolean removeSrc() {
    try {
      PathUtils.deletePath(fPath);
      return true;
    } catch (Exception e) {
      // When the delete fails but the path no longer exists, the path counts as already gone and
      // false is returned; any other failure is rethrown.
      if(getContentStatus() == -1) {
        return false;
      }
      // Some file or folders cannot be removed
      throw e;
    }
  }

  @Override
  public OutputStream newOutputStreamAppend(boolean pEnsureBuffered) throws Exception {
    try {
      BasicFileAttributes vAttrs = fPath.getFileSystem().provider().readAttributes(fPath, BasicFileAttributes.class);
      if (vAttrs.isDirectory()) {
        removeSrc();
      }
    }catch(IOException e) {
      Files.createDirectories(fPath.getParent());
    }
    return pEnsureBuffered ? new BufferedOutputStream(Files.newOutputStream(fPath, StandardOpenOption.CREATE, StandardOpenOption.APPEND)) : Files.newOutputStream(fPath, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
  }

  @Override
  public Reader newReader(String pEncoding) throws Exception {
    InputStream vIn = newInputStream(false);
    if (vIn == null) {
      return null;
    }
    try {
      // An unknown encoding name throws, and the stream is closed first so the file handle is
      // released.
      return new InputStreamReader(vIn, pEncoding);
    } catch (Exception e) {
      vIn.close();
      throw e;
    }
  }

  @Override
  public Writer newWriter(String pEncoding) throws Exception {
    OutputStream vOut = newOutputStream(false);
    if (vOut == null) {
      return null;
    }
    try {
      // Only the exact string "UTF-8" selects Utf8BufferedWriter; any other name, including
      // "utf-8", goes through OutputStreamWriter. The writer truncates the file, as
      // newOutputStream does.
      return pEncoding.equals("UTF-8") ? new Utf8BufferedWriter(vOut) : new OutputStreamWriter(vOut, pEncoding);
    } catch (Exception e) {
      vOut.close();
      throw e;
    }
  }

  @Override
  public Writer newWriterAppend(String pEncoding) throws Exception {
    OutputStream vOut = newOutputStreamAppend(false);
    if (vOut == null) {
      return null;
    }
    try {
      // Same writer choice as newWriter, but bytes are appended to the existing file.
      return pEncoding.equals("UTF-8") ? new Utf8BufferedWriter(vOut) : new OutputStreamWriter(vOut, pEncoding);
    } catch (Exception e) {
      vOut.close();
      throw e;
    }
  }

  @Override
  public int getRights() {
    // Dirty patch...
    if (fPath.getFileSystem().provider().getScheme().equals("jar")) {
      return 3;
    }
    // Normal
    if(!Files.isWritable(fPath) && !Files.notExists(fPath)) {
      return 3;
    }
    return 511;
  }

  @Override
  public boolean refresh() {
    // Nothing is cached, since every query reads the file system again, so there is nothing to
    // reload.
    return true;
  }

  @Override
  public void fillFields(IDatasCollector pFieldsToCollect) {
    // Field collection is passed to the alternate-URL feature with this content as the source.
    SrcFeatureAlternateUrl.fillFields(this, pFieldsToCollect);
  }
}
