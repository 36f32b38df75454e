package ces.coral.codegen.web.action;

/**
 * Empty class; unlike SshCodeGenAction it does not extend BaseCodeGenAction.
 */
public class ExtCodeGenAction {
}
