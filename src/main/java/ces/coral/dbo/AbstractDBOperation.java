/*
 * Abstract DBOperation base that declares no members of its own.
 */
package ces.coral.dbo;

public abstract class AbstractDBOperation implements DBOperation {

}
