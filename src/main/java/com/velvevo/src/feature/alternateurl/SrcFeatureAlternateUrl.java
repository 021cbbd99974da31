package com.velvevo.src.feature.alternateurl;

import com.velvevo.src.ISrcContent;
import com.velvevo.src.aspect.ISrcAspectDef;

import eu.velvevo.commons.util.collector.IDatasCollector;

/**
 * Other addresses of a content: its plain file path and its java.nio Path.
 */
public class SrcFeatureAlternateUrl {
  /**
   * Contents match these definitions by identity, so they must answer getAspect with these very
   * instances.
   */
  public static final ISrcAspectDef FILEPATH_ASPECT_TYPE = new ISrcAspectDef() {};

  public static final ISrcAspectDef NIOPATH_ASPECT_TYPE = new ISrcAspectDef() {};

  /**
   * Sets the fields "filePath" and "nioPath" where the content gives them.
   */
  public static void fillFields(ISrcContent pContent, IDatasCollector pFieldsToCollect) {
    // A missing aspect leaves the field unset rather than set to null.
    Object vFilePath = pContent.getAspect(FILEPATH_ASPECT_TYPE);
    if (vFilePath != null) {
      pFieldsToCollect.setData("filePath", vFilePath);
    }
    Object vNioPath = pContent.getAspect(NIOPATH_ASPECT_TYPE);
    if (vNioPath != null) {
      pFieldsToCollect.setData("nioPath", vNioPath);
    }
  }
}
