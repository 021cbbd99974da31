// Stand-in for the maker's commons library, which no registry serves: only what this project calls.
package eu.velvevo.commons.util.lang;

/**
 * Carries a checked exception through code that may throw only unchecked ones.
 */
public class TunneledException extends RuntimeException {

  public TunneledException(Exception pCause) {
    super(pCause);
  }

  /**
   * Runtime exceptions are given back as they are.
   */
  public static RuntimeException wrap(Exception pException) {
    return pException instanceof RuntimeException vRuntime ? vRuntime : new TunneledException(pException);
  }
}
