/*
 * Round-trips the page-rule configuration: the shared manager must point at page-rule-conf.xml and
 * hold field title F1 for p1/f1, and after it saves, a separately built manager initialised from
 * disk must yield the same policy.
 */
package ces.coral.facerule;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PageRuleManagerTest {

	@Test
	public void saveWritesItsOwnFileThatReloadsTheSame() throws Exception {
		PageRuleManager manager = PageRuleManager.getInstance();
		assertEquals("page-rule-conf.xml", new java.io.File(manager.getConfFileName()).getName());
		assertEquals("F1", manager.getPageRule("p1").getRuleModel("f1").getFieldTitle());
		manager.save();

		// A new instance with its own init, not getInstance, so the policy checked below is the
		// one read back from the saved file.
		PageRuleManager reloaded = new PageRuleManager();
		reloaded.init();
		RulePolicyModel policy = reloaded.getPageRule("p1").getRuleModel("f1").getRuleItem("1")
				.getRulePolicy("c1");
		assertEquals("hide", policy.getPolicyKind());
		assertEquals("true", policy.getPolicyValue());
	}
}
