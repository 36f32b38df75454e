/*
 * Empty class: it declares no fields, methods or superclass.
 */
package ces.coral.codegen.po;

public class CodeGenPo {
}
