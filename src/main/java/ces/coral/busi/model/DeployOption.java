/*
 * Carries a single package-private step count and has no behaviour.
 */
package ces.coral.busi.model;

public class DeployOption {
	int stepCount;
}
