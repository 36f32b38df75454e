/*
 * Exercises the business-transaction engine on transactions loaded through AppManager from the CES
 * home and on small ones built here from XML strings. The helpers assemble step and condition XML.
 * run declares a String var text, puts a..e on the value stack as their own names and processes
 * the steps, so most results read as concatenations of those letters. Tests cover conditions,
 * loops, switch fallthrough, try/catch/finally order, generated source compiled with the system
 * compiler, and calls to another business object.
 */
package ces.coral.busi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngine;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.engine.CondEngine;
import ces.coral.busi.manager.AppManager;
import ces.coral.busi.manager.BusiEngineFactory;
import ces.coral.busi.manager.CondEngineFactory;
import ces.coral.busi.model.BusiObjModel;
import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.CondModel;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.tools.ToolProvider;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BusiEngineTest {
	/**
	 * Added to a step's attributes so the engine returns that step's var as the transaction
	 * result, as in loopBreakLeavesTheWhileOnly returning "a".
	 */
	private static final String RETURN = "return-step='true'";

	/**
	 * This counter is static and never reset, so each generated id differs within the run, but its
	 * exact value depends on test order.
	 */
	private static int ids;

	private BusiEngine engine = BusiEngineFactory.createBusiEngine();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * vars alternate name and value: context("amount", 150, "name", "Ann") adds amount=150 and
	 * name="Ann". An odd count throws ArrayIndexOutOfBoundsException on the last name.
	 */
	private BusiContext context(Object... vars) {
		BusiContext ctx = engine.createBusiContext();
		engine.initBusiContext(ctx);
		for (int i = 0; i < vars.length; i += 2) {
			ctx.getValueStack().addVar((String) vars[i], vars[i + 1]);
		}
		return ctx;
	}

	private static Element xml(String text) throws Exception {
		return new SAXBuilder().build(new StringReader(text)).getRootElement();
	}

	private static BusiTransModel trans(String steps) throws Exception {
		BusiTransModel trans = new BusiTransModel();
		trans.initElement(xml("<busi-trans trans-name='t' current-step-id='1'><steps>" + steps + "</steps></busi-trans>"));
		return trans;
	}

	private static CondModel cond(String text) throws Exception {
		CondModel cond = new CondModel();
		cond.initElement(xml(text));
		return cond;
	}

	/**
	 * A null value leaves out compare-value and its type, for unary operators such as NL and NN.
	 */
	private static String cond(String op, String prop, String type, String value) {
		return "<cond-model cond-id='c" + (ids++) + "' compare-op='" + op + "' compare-prop='" + prop
				+ "' compare-prop-data-type='" + type + "'" + (value == null ? "" : " compare-value='" + value
				+ "' compare-value-data-type='" + type + "'") + " position='0'/>";
	}

	private static String step(String kind, int position, String attributes, String children) {
		return "<step step-id='s" + (ids++) + "' step-kind='" + kind + "' step-position='" + position + "' "
				+ attributes + ">" + children + "</step>";
	}

	private static String steps(String kind, int position, String attributes, String children) {
		// Wraps the children in a steps element, the form taken by compound steps such as try,
		// case and switch.
		return step(kind, position, attributes, "<steps>" + children + "</steps>");
	}

	/** var = var.concat($param) */
	private static String concat(int position, String var, String param, String attributes) {
		// For example, concat(2, "text", "a", "") appends the stack var a, which run sets to "a",
		// to text and stores the result back in text.
		return step("java-invoke", position, "var-id='" + var + "' invoked-var-id='" + var
				+ "' short-method-name='concat' " + attributes, "<step-params><step-param form-param-name='str' "
				+ "group-name='basic' param-value='$" + param + "' position='0'/></step-params>");
	}

	private static String declare(String var) {
		// Declared at position 0, so inside run it precedes the test's steps, which mostly start
		// at position 1.
		return step("new", 0, "declare-step='true' var-id='" + var + "' var-name='" + var
				+ "' new-step='true' package-name='java.lang' class-name='String'", "");
	}

	/** runs the steps after "text" is declared, with a..e on the stack */
	private Object run(BusiContext ctx, String steps) throws Exception {
		for (char c = 'a'; c <= 'e'; c++) {
			ctx.getValueStack().addVar(String.valueOf(c), String.valueOf(c));
		}
		return engine.processBusiTrans(ctx, trans(declare("text") + steps), null);
	}

	@Test
	public void checkOrderRunsByTransAndByNames() throws Exception {
		BusiTransModel checkOrder = AppManager.getBusiTrans("ces.coral.busi", "basic", "Order", "checkOrder");
		// A big amount yields "Ann-big". Below, passing a null transaction makes the engine find
		// checkOrder from the names set on the context.
		assertEquals("Ann-big", engine.processBusiTrans(context("amount", 150, "name", "Ann"), checkOrder, null));
		BusiContext ctx = context("amount", 50, "name", "Ann");
		ctx.setAppName("ces.coral.busi");
		ctx.setModuleName("basic");
		ctx.setClassName("Order");
		ctx.setTransName("checkOrder");
		assertEquals("Ann-small", engine.processBusiTrans(ctx, null, null));
	}

	/** rateOrder: the name, "**" from the for loop, "-" from the while, the switch's cases, the catch's "-" or the parsed name, the finally's "*", then a big order returns with "-" */
	@Test
	public void rateOrderLoopsCallsCatchesAndReturnsEarly() throws Exception {
		BusiTransModel rateOrder = AppManager.getBusiTrans("ces.coral.busi", "basic", "Order", "rateOrder");
		assertEquals("Ann**-*-*-", engine.processBusiTrans(context("amount", 150, "name", "Ann"), rateOrder, null));
		assertEquals("7**--*7**7", engine.processBusiTrans(context("amount", 50, "name", "7"), rateOrder, null));
	}

	@Test
	public void orderSourceCompilesAndRunsAsTheEngine() throws Exception {
		// Each transaction of Order is deployed to method source, imports come from the context's
		// include classes, and the class declares a field order pointing at itself. The compiled
		// methods must return what the engine returns for the same inputs.
		BusiObjModel order = AppManager.getBusiTrans("ces.coral.busi", "basic", "Order", "checkOrder").getBusiObjModel();
		BusiContext ctx = context();
		StringBuilder methods = new StringBuilder();
		for (Iterator transes = order.getBusiTransIterator(); transes.hasNext();) {
			methods.append(engine.deployBusTrans(ctx, (BusiTransModel) transes.next())).append("\n");
		}
		StringBuilder source = new StringBuilder();
		for (Object include : ctx.getIncludeClasses()) {
			source.append("import ").append(include).append(";\n");
		}
		source.append("public class Order {\nOrder order = this;\n").append(methods).append("}\n");
		File file = new File(tmp.getRoot(), "Order.java");
		Files.write(file.toPath(), source.toString().getBytes("UTF-8"));
		// The compiler returns 0 on success, and the source becomes the failure message.
		assertEquals(source.toString(), 0, ToolProvider.getSystemJavaCompiler().run(null, null, null, file.getPath()));
		Class compiled = new URLClassLoader(new URL[] { tmp.getRoot().toURI().toURL() }).loadClass("Order");
		for (Object[] input : new Object[][] { { 150, "Ann" }, { 50, "7" } }) {
			for (String transName : new String[] { "checkOrder", "rateOrder" }) {
				// invoke spreads the input array as the (Integer, String) arguments, for example
				// 150 and "Ann".
				assertEquals(engine.processBusiTrans(context("amount", input[0], "name", input[1]), order.getBusiTrans(transName), null),
						compiled.getMethod(transName, Integer.class, String.class).invoke(compiled.newInstance(), input));
			}
		}
	}

	@Test
	public void conditionsCompareStackPathsAndLiterals() throws Exception {
		// Paths such as "$o.amount" read map entries, so 150 is GT 100 and "Annabel" SW "Ann" and
		// EW "bel".
		Map order = new HashMap();
		order.put("amount", 150);
		order.put("name", "Annabel");
		order.put("day", new SimpleDateFormat("yyyy-MM-dd").parse("2020-05-02"));
		BusiContext ctx = context("o", order);
		CondEngine engine = CondEngineFactory.createCondEngine();
		String big = cond("GT", "$o.amount", "int", "100");
		String small = cond("LT", "$o.amount", "int", "100");
		// The outer cond turns nested cond-model elements into the operands of AND or OR.
		assertTrue(engine.processCond(ctx, cond("<cond-model compare-op='AND' position='0'>" + big
				+ cond("SW", "$o.name", "string", "Ann") + "</cond-model>")));
		assertFalse(engine.processCond(ctx, cond("<cond-model compare-op='AND' position='0'>" + big + small + "</cond-model>")));
		assertTrue(engine.processCond(ctx, cond("<cond-model compare-op='OR' position='0'>" + small
				+ cond("EW", "$o.name", "string", "bel") + "</cond-model>")));
		assertFalse(engine.processCond(ctx, cond("<cond-model compare-op='OR' position='0'>" + small
				+ cond("LK", "$o.name", "string", "Bob") + "</cond-model>")));
		// LK matches a substring: "nab" lies inside "Annabel", while "Bob" does not.
		assertTrue(engine.processCond(ctx, cond(cond("LK", "$o.name", "string", "nab"))));
		// $o.none has no map entry, so NL is true and NN is false.
		assertTrue(engine.processCond(ctx, cond(cond("NL", "$o.none", "string", null))));
		assertTrue(engine.processCond(ctx, cond(cond("NN", "$o.name", "string", null))));
		assertFalse(engine.processCond(ctx, cond(cond("NN", "$o.none", "string", null))));
		String between = "<cond-model compare-op='BT' compare-prop='$o.day' compare-prop-data-type='date' "
				+ "compare-value='2020-05-01' compare-value-data-type='date' compare-max-value-data-type='date' "
				+ "position='0' compare-max-value=";
		assertTrue(engine.processCond(ctx, cond(between + "'2020-05-31'/>")));
		// With the upper bound equal to the lower bound 2020-05-01, the day 2020-05-02 falls
		// outside BT.
		assertFalse(engine.processCond(ctx, cond(between + "'2020-05-01'/>")));
	}

	@Test
	public void describeOrderDeploysItsSource() throws Exception {
		BusiContext ctx = context();
		String code = engine.deployBusTrans(ctx, AppManager.getBusiTrans("ces.coral.busi", "basic", "Order", "describeOrder"));
		// The generated code must hold the signature, the declarations and the null guard. The
		// include classes are asserted in the order the code first uses them.
		assertTrue(code, Pattern.compile("void describeOrder\\(\\s*Integer amount\\)\\{").matcher(code).find());
		assertTrue(code, code.contains("ArrayList items= new ArrayList();"));
		assertTrue(code, code.contains("if (items!=null){"));
		assertTrue(code, code.contains("StringBuffer note= new StringBuffer();"));
		assertEquals(Arrays.asList("java.lang.Integer", "java.util.ArrayList", "java.lang.StringBuffer"),
				new ArrayList(ctx.getIncludeClasses()));
	}

	@Test
	public void deployedNumberCompareUnboxesTheDeclaredVar() throws Exception {
		BusiContext ctx = context();
		// The declared Integer count tells deployCond the type of $count, so GT deploys as an
		// unboxed difference compared with 0.
		ctx.setBusiTrans(trans(step("new", 0, "declare-step='true' var-id='count' var-name='count' "
				+ "package-name='java.lang' class-name='Integer'", "")));
		assertEquals("count.intValue()-100>0", CondEngineFactory.createCondEngine().deployCond(ctx,
				cond("<cond-model compare-op='GT' compare-prop='$count' compare-prop-data-type='int' compare-value='100' "
						+ "compare-value-data-type='int' compare-value-simple-date='true' position='0'/>")));
	}

	@Test
	public void loopBreakLeavesTheWhileOnly() throws Exception {
		// text is non-null after its declaration, so the while body's loop-break is what ends the
		// loop. The step after the loop still runs, giving "a".
		String loop = step("while", 1, "", cond("NN", "$text", "string", null) + "<steps>"
				+ step("loop-break", 0, "", "") + "</steps>");
		assertEquals("a", run(context(), loop + concat(2, "text", "a", RETURN)));
	}

	@Test
	public void switchFallsThroughUntilCaseBreakOrDefault() throws Exception {
		String cases = steps("case", 0, "cond-value='1'", concat(0, "text", "a", ""))
				+ steps("case", 1, "cond-value='2'", concat(0, "text", "b", "") + step("case-break", 1, "", ""))
				+ steps("case", 2, "cond-value='3'", concat(0, "text", "c", ""))
				+ steps("default", 3, "", concat(0, "text", "d", ""));
		// k=1 runs case 1 ("a"), falls into case 2 ("b") and stops at case-break, giving "abe".
		// k=3 runs "c" and falls into default "d", giving "cde". k=9 runs only the default, giving
		// "de".
		String program = steps("switch", 1, "case-prop='$k'", cases) + concat(2, "text", "e", RETURN);
		assertEquals("abe", run(context("k", 1), program));
		assertEquals("cde", run(context("k", 3), program));
		assertEquals("de", run(context("k", 9), program));
	}

	@Test
	public void switchComparesANumberWithItsDecimalValue() throws Exception {
		String cases = steps("case", 0, "cond-value='2'", concat(0, "text", "a", "") + step("case-break", 1, "", ""))
				+ steps("case", 1, "cond-value='2.5'", concat(0, "text", "b", "") + step("case-break", 1, "", ""));
		// The Double 2.5 matches cond-value '2.5' rather than '2', and the Integer 2 matches '2'.
		String program = steps("switch", 1, "case-prop='$k'", cases) + concat(2, "text", "e", RETURN);
		assertEquals("be", run(context("k", 2.5), program));
		assertEquals("ae", run(context("k", 2), program));
	}

	@Test
	public void catchRunsOnlyForAPendingExceptionAndFinallyRethrows() throws Exception {
		// boom names a step kind with no command, so running it throws.
		String boom = step("boom", 0, "", "");
		BusiContext ctx = context();
		// Without an exception the catch is skipped and no return step runs, so the result is null
		// while text holds "a".
		assertNull(run(ctx, steps("try", 1, "", concat(0, "text", "a", "")) + steps("catch", 2, "", concat(0, "text", "c", RETURN))));
		assertEquals("a", ctx.getValueStack().getVarValue("text"));
		// boom skips the rest of the try. The IllegalStateException catch does not match, so the
		// untyped catch runs and returns "c".
		assertEquals("c", run(context(), steps("try", 1, "", boom + concat(1, "text", "a", RETURN))
				+ steps("catch", 2, "package-name='java.lang' class-name='IllegalStateException'", concat(0, "text", "b", RETURN))
				+ steps("catch", 3, "", concat(0, "text", "c", RETURN))));
		ctx = context();
		try {
			// finally appends "a" then "b" before the exception propagates, wrapped in
			// BusiEngineException with the original as its cause.
			run(ctx, steps("try", 1, "", boom) + steps("finally", 2, "", concat(0, "text", "a", "") + concat(1, "text", "b", "")));
			fail();
		} catch (BusiEngineException busiEE) {
			assertEquals("The CommandModel(boom) does not exist!", busiEE.getCause().getMessage());
			assertEquals("ab", ctx.getValueStack().getVarValue("text"));
		}
		try {
			// When the only catch does not match the type, the exception propagates just as it
			// would without a catch.
			run(context(), steps("try", 1, "", boom) + steps("catch", 2,
					"package-name='java.lang' class-name='IllegalStateException'", concat(0, "text", "b", RETURN)));
			fail();
		} catch (BusiEngineException busiEE) {
			assertEquals("The CommandModel(boom) does not exist!", busiEE.getCause().getMessage());
		}
		try {
			// Outside any try, the failure surfaces directly as a BusiRuntimeException carrying
			// the same message.
			run(context(), boom);
			fail();
		} catch (BusiRuntimeException busiRE) {
			assertEquals("The CommandModel(boom) does not exist!", busiRE.getMessage());
		}
	}

	@Test
	public void finallyRunsAfterAReturnInsideItsTry() throws Exception {
		BusiContext ctx = context();
		// The return inside the try yields "a", but finally still appends "b", which shows on the
		// stack afterwards.
		assertEquals("a", run(ctx, steps("try", 1, "", concat(0, "text", "a", RETURN)) + steps("finally", 2, "", concat(0, "text", "b", ""))));
		assertEquals("ab", ctx.getValueStack().getVarValue("text"));
	}

	@Test
	public void finallyRunsItsStepsByPosition() throws Exception {
		BusiContext ctx = context();
		// The finally steps are listed b first, yet position 0 runs before position 1, giving
		// "ab".
		run(ctx, steps("try", 1, "", "") + steps("finally", 2, "", concat(1, "text", "b", "") + concat(0, "text", "a", "")));
		assertEquals("ab", ctx.getValueStack().getVarValue("text"));
	}

	/** try { text += a; break or continue } finally { text += ~ } */
	@Test
	public void finallyRunsWhenABreakOrContinueLeavesItsTry() throws Exception {
		// %s becomes the step kind that leaves the try: "a" is appended, the leaving step skips
		// "x", and finally appends "c".
		String tryLeft = steps("try", 0, "", concat(0, "text", "a", "") + step("%s", 1, "", "") + concat(2, "text", "x", ""))
				+ steps("finally", 1, "", concat(0, "text", "c", ""));
		// LT compares strings, so "ac" < "acac" keeps looping while "acac" < "acac" stops. The
		// loop body's "y" is skipped whenever the try is left early.
		String loop = step("while", 1, "", cond("LT", "$text", "string", "acac") + "<steps>%s" + concat(2, "text", "y", "") + "</steps>");
		String end = concat(2, "text", "e", RETURN);
		// A break ends the loop after one pass ("ac"), then "e" is appended. A continue repeats
		// until text reaches "acac".
		assertEquals("ace", run(context(), String.format(loop, String.format(tryLeft, "loop-break")) + end));
		assertEquals("acace", run(context(), String.format(loop, String.format(tryLeft, "loop-continue")) + end));
		// The for loop declares mark in self-steps and appends "b" in next-steps, so mark goes ""
		// then "b" then "bb", giving two passes.
		assertEquals("acace", run(context(), step("for", 1, "", cond("LT", "$mark", "string", "bb") + "<self-steps>" + declare("mark")
				+ "</self-steps><next-steps>" + concat(0, "mark", "b", "") + "</next-steps><steps>"
				+ String.format(tryLeft, "loop-continue") + "</steps>") + end));
		// A case-break inside the try still runs finally and leaves the switch before case 2's
		// "b".
		assertEquals("ace", run(context("k", 1), steps("switch", 1, "case-prop='$k'", steps("case", 0, "cond-value='1'",
				String.format(tryLeft, "case-break")) + steps("case", 1, "cond-value='2'", concat(0, "text", "b", ""))) + end));
	}

	@Test
	public void businessInvokeGivesTheCallerItsTransBack() throws Exception {
		BusiObjModel caller = new BusiObjModel();
		// Caller's field order is bound to the Order class. Its step calls checkOrder with no
		// parameters listed, stores the result in r, then returns s with r appended.
		caller.initElement(xml("<busi-obj-model busi-obj-name='Caller'><busi-obj-fields><busi-obj-field field-name='order' "
				+ "app-name='ces.coral.busi' module-name='basic' class-name='Order'/></busi-obj-fields><busi-transes>"
				+ "<busi-trans trans-name='t' current-step-id='1'><steps>" + declare("s")
				+ step("business-invoke", 1, "busi-obj-name='order' method-name='checkOrder' var-id='r' declare-step='true'", "")
				+ concat(2, "s", "r", "return-step='true'") + "</steps></busi-trans></busi-transes></busi-obj-model>"));
		// checkOrder yields "Ann-big" from the amount and name on the stack, and the caller's own
		// next step still runs afterwards.
		assertEquals("Ann-big", engine.processBusiTrans(context("amount", 150, "name", "Ann"), caller.getBusiTrans("t"), null));
	}
}
