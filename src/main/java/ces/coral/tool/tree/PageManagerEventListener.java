/*
 * Callback that receives a page manager together with a component being initialised.
 */
package ces.coral.tool.tree;

public interface PageManagerEventListener {
  public void onInitComponent(PageManager pageManager, CESComponent component);

}
