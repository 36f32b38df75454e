package ces.coral.logic.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogicAppManagerTest {

	@Test
	public void shippedObjectIsReachableWithItsAction() {
		// Each level of the chain must be present in the shipped demo configuration.
		assertEquals("Save", LogicAppManager.getInstance().getLogicApp("demo").getLogicModule("order")
				.getLogicObj("order").getBusiAction("save").getActionTitle());
		assertEquals("保存", BusiActionManager.getInstance().getBusiAction("save").getChinaTitle());
	}
}
