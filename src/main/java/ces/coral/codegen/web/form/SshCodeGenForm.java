/*
 * Adds nothing to BaseCodeGenForm; SshCodeGenAction casts its form to this type.
 */
package ces.coral.codegen.web.form;

public class SshCodeGenForm extends BaseCodeGenForm{
}
