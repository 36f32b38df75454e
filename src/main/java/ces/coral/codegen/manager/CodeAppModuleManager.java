/*
 * Empty class: it declares no fields, methods or superclass.
 */
package ces.coral.codegen.manager;

public class CodeAppModuleManager{
}
