/*
 * Starts sampling of the demo pool's state with ConnectionPoolMonitor and waits in real time. It
 * checks that samples named after the pool appear, then stops the monitor and expects the list to
 * be empty.
 */
package ces.coral.dbo.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ces.coral.dbo.ERDBOperation;

import java.util.List;

import org.junit.Test;

public class ConnectionPoolMonitorTest {

	@Test
	public void samplesAppearWhileMonitoringAndStopAfter() throws Exception {
		new ERDBOperation("demo").close(); // starts the pool's monitor thread
		ConnectionPoolMonitor.startMonitor("demo");
		// Waits 2.5 seconds, long enough to expect at least one sample in the list.
		Thread.sleep(2500);
		List states = ConnectionPoolMonitor.lookupPoolStateList("demo");
		assertTrue(states.size() >= 1);
		assertEquals("demo", ((PoolState) states.get(0)).getPoolName());
		ConnectionPoolMonitor.stopMonitor("demo");
		// After stopMonitor, 1.5 seconds pass before the list is expected to be empty.
		Thread.sleep(1500);
		assertEquals(0, ConnectionPoolMonitor.lookupPoolStateList("demo").size());
	}
}
