// Stand-in for the maker's commons library, which no registry serves: only what this project calls.
package eu.velvevo.commons.util.collector;

public interface IDatasCollector {

  void setData(String pKey, Object pValue);
}
