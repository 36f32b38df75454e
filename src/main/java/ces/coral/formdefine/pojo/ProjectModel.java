/*
 * Has no fields; its main method builds a HashMap and returns.
 */
package ces.coral.formdefine.pojo;

import java.util.HashMap;

public class ProjectModel
{
  public ProjectModel()
  {
  }

  public static void main(String[] args)
  {
    new HashMap();
  }
}
