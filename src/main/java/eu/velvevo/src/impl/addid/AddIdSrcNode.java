/*
 * Serves the fields aspect itself and forwards every other aspect to the wrapped node. This is how
 * SrcFeatureFields.getField reaches fillFields here, while the wrapped node's streams and other
 * aspects pass through unchanged. Nodes from navigation and listing are wrapped again with the
 * same system, but contents from findContentByUri come back unwrapped and get no srcId.
 */
package eu.velvevo.src.impl.addid;

import com.velvevo.src.ISrcContent;
import com.velvevo.src.ISrcNode;
import com.velvevo.src.aspect.ISrcAspectDef;
import com.velvevo.src.feature.fields.IFieldsProviderAspect;

import eu.velvevo.commons.util.collector.IDatasCollector;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Hands every call to the wrapped node, and wraps the nodes it gets back. Its fields add "srcId",
 * an id made from the URI, so that the same URI always gets the same id.
 */
public class AddIdSrcNode implements ISrcNode, IFieldsProviderAspect {
  /**
   * Only handed on to the nodes this node wraps.
   */
  protected AddIdSrcSystem fSystem;

  protected ISrcNode fSubNode;

  public AddIdSrcNode(AddIdSrcSystem pSystem, ISrcNode pSubNode) {
    fSystem = pSystem;
    fSubNode = pSubNode;
  }

  protected ISrcNode xWrap(ISrcNode pSubNode) {
    return new AddIdSrcNode(fSystem, pSubNode);
  }

  @Override
  public Object getAspect(ISrcAspectDef pDefinition) {
    // The aspect definitions are compared by identity, so only the exact TYPE instance is
    // intercepted.
    return pDefinition == IFieldsProviderAspect.TYPE ? this : fSubNode.getAspect(pDefinition);
  }

  @Override
  public void fillFields(IDatasCollector pFieldsToCollect) {
    // The wrapped node's fields go first and srcId last. With a map-backed collector, such as the
    // one in SrcFeatureFields, a "srcId" from the wrapped node is overwritten.
    IFieldsProviderAspect vSubFields = (IFieldsProviderAspect) fSubNode.getAspect(IFieldsProviderAspect.TYPE);
    if (vSubFields != null) {
      vSubFields.fillFields(pFieldsToCollect);
    }
    // nameUUIDFromBytes derives a type 3 UUID from the URI's UTF-8 bytes, so the root "" gets the
    // same id on every run.
    pFieldsToCollect.setData("srcId", UUID.nameUUIDFromBytes(getSrcUri().getBytes(StandardCharsets.UTF_8)).toString());
  }

  @Override
  public boolean createAsFile(Object... pOptions) {
    return fSubNode.createAsFile(pOptions);
  }

  @Override
  public boolean createAsFolder(Object... pOptions) {
    return fSubNode.createAsFolder(pOptions);
  }

  @Override
  public String getContentName() {
    return fSubNode.getContentName();
  }

  @Override
  public long getContentSize() {
    return fSubNode.getContentSize();
  }

  @Override
  public int getContentStatus() {
    return fSubNode.getContentStatus();
  }

  @Override
  public String getContentType() {
    return fSubNode.getContentType();
  }

  @Override
  public long getLastModif() {
    return fSubNode.getLastModif();
  }

  @Override
  public long getTreeLastModif() {
    return fSubNode.getTreeLastModif();
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> listChildrenNames(List pListToAppend, int pStatusChildren) {
    return fSubNode.listChildrenNames(pListToAppend, pStatusChildren);
  }

  @Override
  public boolean removeSrc() {
    return fSubNode.removeSrc();
  }

  @Override
  public InputStream newInputStream(boolean pEnsureBuffered) throws Exception {
    return fSubNode.newInputStream(pEnsureBuffered);
  }

  @Override
  public ISrcNode findNodeChild(String pChildName) {
    return xWrap(fSubNode.findNodeChild(pChildName));
  }

  @Override
  public ISrcNode findNodeByUri(String pUri) {
    return xWrap(fSubNode.findNodeByUri(pUri));
  }

  @Override
  public String getSrcName() {
    return fSubNode.getSrcName();
  }

  @Override
  public String getSrcUri() {
    return fSubNode.getSrcUri();
  }

  @Override
  public List<ISrcNode> listChildrenNodes(List<ISrcNode> pListToAppend) {
    // The wrapped node lists into a fresh list so that its nodes never reach the caller's list
    // unwrapped. A null result is passed on without touching pListToAppend.
    List<ISrcNode> vSubNodes = fSubNode.listChildrenNodes(new ArrayList<>());
    if (vSubNodes == null) {
      return null;
    }
    if (pListToAppend == null) {
      pListToAppend = new ArrayList<>();
    }
    for (ISrcNode vSubNode : vSubNodes) {
      pListToAppend.add(xWrap(vSubNode));
    }
    return pListToAppend;
  }

  @Override
  public ISrcContent findContentByUri(String pUri) {
    // Returned as is, without a wrapper, so asking this content for its fields adds no srcId.
    return fSubNode.findContentByUri(pUri);
  }
}
