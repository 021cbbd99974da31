// Stand-in for the maker's commons library, which no registry serves: only what this project calls.
package eu.velvevo.commons.log;

public class LogMgr {

  /**
   * Returns an unchecked exception that carries the message and the cause, for the caller to throw.
   */
  public static RuntimeException wrapMessage(Exception pCause, String pMessage) {
    return new RuntimeException(pMessage, pCause);
  }
}
