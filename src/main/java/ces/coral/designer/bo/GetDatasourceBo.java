/*
 * Declares no fields or methods, so instances carry no behavior.
 */
package ces.coral.designer.bo;

public class GetDatasourceBo {
}
