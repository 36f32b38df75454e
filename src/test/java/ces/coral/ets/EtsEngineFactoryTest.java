/*
 * Tests how EtsEngineFactory picks its engine class from ets-engine-config.xml in cesHome, falling
 * back to NullEtsEngine for an unknown class or a missing file. It also tests how EtsEngineUtil
 * copies request values into an EtsContext. The factory keeps its instance, engine and class name
 * in static fields, so each test saves the shipped config and clears those fields by reflection
 * first. Afterwards it writes the config back and clears them again, so nothing from one test
 * carries into the next.
 */
package ces.coral.ets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ces.coral.file.CesGlobals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class EtsEngineFactoryTest {

	/**
	 * Some tests overwrite or delete the real config file, so its bytes are kept in shipped.
	 */
	private final File conf = new File(CesGlobals.getCesHome(), "ets-engine-config.xml");
	private byte[] shipped;

	@Before
	public void keepShippedConfig() throws Exception {
		shipped = Files.readAllBytes(conf.toPath());
		reset();
	}

	@After
	public void restoreShippedConfig() throws Exception {
		Files.write(conf.toPath(), shipped);
		reset();
	}

	private static void reset() throws Exception {
		setStatic("instance", null);
		setStatic("etsEngine", null);
		// The class name is reset to this value rather than to null.
		setStatic("etsEngineClassName", "ces.gdda.userdefined.bo.DbEtsEngine");
	}

	/**
	 * setAccessible lets the test write static fields of EtsEngineFactory that are not public.
	 */
	private static void setStatic(String name, Object value) throws Exception {
		Field field = EtsEngineFactory.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Replaces the config with a single ets-conf element naming the engine class.
	 */
	private void configure(String className) throws Exception {
		Files.write(conf.toPath(), ("<ets-engine-config><ets-conf ets-engine-class-name=\"" + className
				+ "\"/></ets-engine-config>").getBytes("UTF-8"));
	}

	@Test
	public void shippedConfigGivesNullEngineWithSampleCodes() throws Exception {
		EtsEngine engine = EtsEngineFactory.createEtsEngine();
		assertEquals(NullEtsEngine.class, engine.getClass());
		List codes = engine.getEtsCodes("anyKind");
		// NullEtsEngine answers with seven sample codes for any kind name.
		assertEquals(7, codes.size());
		assertEquals("1", ((EtsCode) codes.get(0)).getEtsCode());
		assertEquals("111001", ((EtsCode) codes.get(0)).getEtsName());
	}

	@Test
	public void configuredEngineIsUsed() throws Exception {
		configure("ces.coral.ets.BaseEtsEngine");
		assertEquals(BaseEtsEngine.class, EtsEngineFactory.createEtsEngine().getClass());
	}

	@Test
	public void unknownClassFallsBackToNull() throws Exception {
		configure("ces.coral.ets.NoSuchEngine");
		assertEquals(NullEtsEngine.class, EtsEngineFactory.createEtsEngine().getClass());
	}

	@Test
	public void missingConfigFallsBackToNull() throws Exception {
		// Deletes the file; @After writes the shipped bytes back.
		conf.delete();
		assertEquals(NullEtsEngine.class, EtsEngineFactory.createEtsEngine().getClass());
	}

	@Test
	public void kindProviderAsFirstCall() {
		// With the static fields just cleared, asking for a kind provider first returns null.
		assertNull(EtsEngineFactory.createEtsKindProvider("anyKind"));
	}

	@Test
	public void contextKeysOfParametersAndAttributes() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("x", "1");
		request.setAttribute("a", "2");
		request.getSession().setAttribute("s", "3");
		EtsContext context = new EtsContext();
		EtsEngineUtil.popEtsContext(context, request);
		// Request parameters, request attributes and session attributes are stored under the
		// prefixes PARAM__, RA_ and SA_.
		assertEquals("1", context.getParam("PARAM__x"));
		assertEquals("2", context.getParam("RA_a"));
		assertEquals("3", context.getParam("SA_s"));
	}
}
