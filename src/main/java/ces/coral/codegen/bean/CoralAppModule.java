/*
 * Empty class: it declares no fields, methods or superclass.
 */
package ces.coral.codegen.bean;

public class CoralAppModule {
}
