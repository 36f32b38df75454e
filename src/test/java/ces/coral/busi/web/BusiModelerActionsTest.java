/*
 * Drives the business-modeller Struts actions from request to saved model and checks the effect
 * through freshly built managers. The run helper fills a mapping's form from a query string as
 * Struts would and returns the forward name. reload, module and pay build a new AppManager on
 * every call, so each check reads what the actions stored. Within a test the order matters: an app
 * must exist before its module, object, transaction and steps, and each test that creates an app
 * deletes it at the end. Other tests work on a step tree directly, compile a deployed transaction,
 * and exercise the dispatching facade.
 */
package ces.coral.busi.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ces.coral.StrutsMappings;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngine;
import ces.coral.busi.manager.AppManager;
import ces.coral.busi.manager.BusiEngineFactory;
import ces.coral.busi.manager.PackageManager;
import ces.coral.busi.model.AppModule;
import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.CommandParamModel;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.CondModel;
import ces.coral.busi.web.action.BusiFascadeAction;
import ces.coral.busi.web.form.BusiTransForm;
import ces.coral.file.CesGlobals;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.tools.ToolProvider;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.RequestUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class BusiModelerActionsTest {
	/**
	 * Points at checkOrder in the shipped ces.coral.busi app; the condition test edits its step4
	 * and puts it back in a finally block.
	 */
	private static final String ORDER = "appName=ces.coral.busi&moduleName=basic&busiObjName=Order&transName=checkOrder";

	private static final String BILL = "appName=test.modeller&moduleName=m&busiObjName=Bill";

	/**
	 * Holds the generated Bill.java and its class file for the compile test; JUnit removes it
	 * after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** runs the action as Struts does: the form is filled from the request, then the method runs */
	private String run(String path, ActionForm form, String query) throws Exception {
		ActionMapping mapping = StrutsMappings.mapping(path);
		// With no form given, the mapping's own form bean is made; a form passed in is reused, so
		// a test can read what the action put into it and later calls see that state.
		if (form == null) {
			form = StrutsMappings.form(mapping);
		}
		MockHttpServletRequest request = new MockHttpServletRequest("POST", path + ".do");
		// Each pair is split on '=' and only the text between the first and second '=' is the
		// value, so every pair needs a non-empty value; a trailing '&' is harmless because split
		// drops trailing empty strings.
		for (String pair : query.split("&")) {
			request.addParameter(pair.split("=")[0], pair.split("=")[1]);
		}
		if (form != null) {
			// Copies parameters onto the form, nested ones such as model.appName included, before
			// the action runs.
			RequestUtils.populate(form, request);
		}
		return StrutsMappings.run(mapping, form, request, new MockHttpServletResponse()).getName();
	}

	/**
	 * A new manager is built and initialised on each call, so no state of an earlier instance is
	 * reused.
	 */
	private static AppManager reload() {
		AppManager appManager = new AppManager();
		appManager.init();
		return appManager;
	}

	private static AppModule module(String appName, String moduleName) {
		return reload().getAppModel(appName).getAppModule(moduleName);
	}

	private static BusiTransModel pay() {
		return module("test.modeller", "m").getBusiObjModel("Bill").getBusiTrans("pay");
	}

	@Test
	public void modellerBuildsAnAppDownToTransactionSteps() throws Exception {
		// Removes a file left by an earlier run, so the following existence check proves the add
		// wrote it.
		new File(CesGlobals.getCesHome(), "busi/test-modeller.xml").delete();
		assertEquals("pop", run("/busi/app", null, "method=add&model.appName=test.modeller&model.appTitle=T&model.confFileName=test-modeller.xml"));
		assertTrue(new File(CesGlobals.getCesHome(), "busi/test-modeller.xml").exists());
		assertNotNull(reload().getAppModel("test.modeller"));
		run("/busi/module", null, "method=add&appName=test.modeller&model.moduleName=m&model.moduleTitle=M");
		run("/busi/busiObj", null, "method=add&appName=test.modeller&moduleName=m&model.busiObjName=Bill");
		run("/busi/busiObj", null, "method=add&appName=test.modeller&moduleName=m&model.busiObjName=Note");
		// Note is added and then deleted so the checks can tell a removed object from a kept one.
		run("/busi/busiObj", null, "method=delete&appName=test.modeller&moduleName=m&model.busiObjName=Note");
		assertFalse(module("test.modeller", "m").contains("Note"));
		assertTrue(module("test.modeller", "m").contains("Bill"));

		run("/busi/trans", null, "method=add&" + BILL + "&model.transName=pay&model.transTitle=Pay");
		BusiTransForm transForm = new BusiTransForm();
		assertEquals("detail", run("/busi/trans", transForm, "method=updateDisp&" + BILL + "&model.transName=pay"));
		assertEquals("Pay", transForm.getModel().getTransTitle());

		// One form serves both rounds: addStepDisp puts an if command into it and addStep posts
		// that command as a step. The steps get ids step0 and step1, which the delete and position
		// update below rely on.
		BusiTransForm stepForm = new BusiTransForm();
		for (int i = 0; i < 2; i++) {
			run("/busi/transStep", stepForm, "method=addStepDisp&" + BILL + "&transName=pay&step.stepKind=if");
			assertEquals("if", stepForm.getCommand().getCommandName());
			assertEquals("detail", run("/busi/transStep", stepForm, "method=addStep&" + BILL + "&transName=pay"));
		}
		assertEquals(2, pay().getCommandStepsBypPosition().size());
		run("/busi/transStep", stepForm, "method=deleteStep&" + BILL + "&transName=pay&step.stepId=step0");
		List steps = pay().getCommandStepsBypPosition();
		assertEquals(1, steps.size());
		// stepPositionContent pairs a step id with a position, here step1 with 7.
		run("/busi/trans", null, "method=updatePosition&" + BILL + "&model.transName=pay&model.stepPositionContent=step1:7");
		assertEquals(7, pay().getCommandStepById("step1").getStepPosition());

		// Updating the module and then the app must keep their children: Bill stays in the module,
		// the module in the app.
		run("/busi/module", null, "method=update&appName=test.modeller&model.moduleName=m&model.moduleTitle=M2");
		assertEquals("M2", module("test.modeller", "m").getModuleTitle());
		assertTrue(module("test.modeller", "m").contains("Bill"));
		run("/busi/app", null, "method=update&model.appName=test.modeller&model.appTitle=T2");
		assertEquals("T2", reload().getAppModel("test.modeller").getAppTitle());
		assertNotNull(module("test.modeller", "m"));
		run("/busi/app", null, "method=delete&model.appName=test.modeller");
		assertNull(reload().getAppModel("test.modeller"));
	}

	@Test
	public void conditionUpdateIsSavedAndRunsAndNestedStepsOpen() throws Exception {
		try {
			// Conditions are separated by ";;" and their fields by '|'; the first field is the id,
			// the second the parent (c3 lands under c2), the last the compare value (200 for c2).
			run("/busi/cond", null, "method=update&" + ORDER + "&stepId=step4"
					+ "&condTreeContent=c2|c1|big order|0|GT|$amount|200;;c3|c2|named|1|NN|$name");
			BusiTransModel checkOrder = reload().getAppModel("ces.coral.busi").getAppModule("basic")
					.getBusiObjModel("Order").getBusiTrans("checkOrder");
			CondModel big = checkOrder.getCommandStepById("step4").getCondModel().getChildCond("c2");
			assertEquals("200", big.getCompareValue());
			assertNotNull(big.getChildCond("c3"));
			BusiEngine engine = BusiEngineFactory.createBusiEngine();
			BusiContext ctx = engine.createBusiContext();
			engine.initBusiContext(ctx);
			// With amount 150 the GT 200 test of c2 fails, so the transaction takes its small
			// branch and returns "Ann-small".
			ctx.getValueStack().addVar("amount", 150);
			ctx.getValueStack().addVar("name", "Ann");
			assertEquals("Ann-small", engine.processBusiTrans(ctx, checkOrder, null));
		} finally {
			// Restores step4's compare value to 100 and drops c3, so the shared checkOrder model
			// is unchanged for other tests even when an assertion above fails.
			run("/busi/cond", null, "method=update&" + ORDER + "&stepId=step4"
					+ "&condTreeContent=c2|c1|big order|0|GT|$amount|100&deleteCondIdContent=c3");
		}
		BusiTransForm stepForm = new BusiTransForm();
		assertEquals("detail", run("/busi/transStep", stepForm, "method=updateStepDisp&" + ORDER + "&step.stepId=step4&step.stepKind=if"));
		assertEquals("if", stepForm.getCommand().getCommandName());
		stepForm = new BusiTransForm();
		// Package, class and method name choose the invoked method; the first basic parameter then
		// shows step5's saved value, "-big".
		run("/busi/transStep", stepForm, "method=updateStepDisp&" + ORDER
				+ "&step.stepId=step5&packageName=java.lang&className=String&methodName=valueOf");
		assertEquals("-big", ((CommandParamModel) stepForm.getCommand().getParamGroup("basic").getParamIterator().next()).getParamValue());
	}

	@Test
	public void packageAndClassAreWritten() throws Exception {
		// The class file is deleted before its directory, since a directory that still holds a
		// file cannot be deleted.
		File dir = new File(CesGlobals.getCesHome(), "busi/classes/test.pkg");
		new File(dir, "Thing.cml").delete();
		dir.delete();
		run("/busi/package", null, "method=add&model.packageName=test.pkg&model.packageTitle=T&model.dirName=busi/classes/test.pkg/");
		PackageManager packageManager = new PackageManager();
		packageManager.init();
		assertNotNull(packageManager.getPackageModel("test.pkg"));
		run("/busi/class", null, "method=add&packageName=test.pkg&model.className=Thing&model.classTitle=T");
		assertTrue(new File(CesGlobals.getCesHome(), "busi/classes/test.pkg/Thing.cml").exists());
		packageManager = new PackageManager();
		packageManager.init();
		assertNotNull(packageManager.getClassModel("test.pkg", "Thing"));

		// the query methods show the named model and save nothing
		assertEquals("detail", run("/busi/class", null, "method=queryTree&packageName=test.pkg&model.className=Thing"));
		assertTrue(new File(CesGlobals.getCesHome(), "busi/classes/test.pkg/Thing.cml").exists());
		assertEquals("detail", run("/busi/package", null, "method=query&model.packageName=test.pkg"));
		// A query on an app that does not exist still answers detail and must not create it.
		assertEquals("detail", run("/busi/app", null, "method=query&model.appName=test.query"));
		assertNull(reload().getAppModel("test.query"));
	}

	private static final String PAY = "appName=test.pay&moduleName=m&busiObjName=Bill&transName=pay";

	/** as the step page does: addStepDisp opens the command, addStep posts the step and its parameters */
	private void addStep(BusiTransForm stepForm, String disp, String step) throws Exception {
		run("/busi/transStep", stepForm, "method=addStepDisp&" + PAY + "&" + disp);
		assertEquals("detail", run("/busi/transStep", stepForm, "method=addStep&" + PAY + "&" + step));
	}

	@Test
	public void transactionModelledThroughTheActionsRunsAndCompiles() throws Exception {
		new File(CesGlobals.getCesHome(), "busi/test-pay.xml").delete();
		run("/busi/app", null, "method=add&model.appName=test.pay&model.appTitle=T&model.confFileName=test-pay.xml");
		run("/busi/module", null, "method=add&appName=test.pay&model.moduleName=m&model.moduleTitle=M");
		run("/busi/busiObj", null, "method=add&appName=test.pay&moduleName=m&model.busiObjName=Bill");
		// One Integer parameter, amount, at position 0 and a single String result; the compiled
		// Bill.pay(Integer) below has that signature.
		run("/busi/trans", null, "method=add&" + PAY + "&model.transName=pay&model.transTitle=Pay&model.accessScope=public"
				+ "&model.transResult.resultKind=single&model.transResult.packageName=java.lang&model.transResult.className=String"
				+ "&param(amount).packageName=java.lang&param(amount).className=Integer&param(amount).position=0");
		// text = new String(); tag = String.valueOf("SMALL2"); if (amount > 200) tag = String.valueOf("BIG"); return text.concat(tag)
		BusiTransForm stepForm = new BusiTransForm();
		// step0 declares and constructs the String variable text; step1 then concatenates tag onto
		// it and is the return step.
		addStep(stepForm, "step.stepKind=new", "step.varId=text&step.varName=text&step.declareStep=true"
				+ "&step.newStep=true&step.packageName=java.lang&step.className=String");
		addStep(stepForm, "packageName=java.lang&className=String&methodName=concat", "step.stepKind=java-invoke&step.varId=text"
				+ "&step.invokedVarId=text&step.shortMethodName=concat&step.returnStep=true&command.paramGroup(basic).param(str).paramValue=$tag");
		String valueOf = "packageName=java.lang&className=String&methodName=valueOf";
		String tag = "step.stepKind=static-invoke&step.varId=tag&step.invokedVarId=java.lang.String&step.shortMethodName=valueOf"
				+ "&command.paramGroup(basic).param(obj).paramValue=";
		// step2 goes after step0 and declares tag as "SMALL2"; step3 is an if after step2, posted
		// with no step parameters.
		addStep(stepForm, valueOf + "&brotherStepId=step0&after=true", tag + "SMALL2&step.varName=tag&step.declareStep=true");
		addStep(stepForm, "step.stepKind=if&brotherStepId=step2&after=true", "");
		// step4 is a child (kind C) of the if and sets tag to "BIG" without declaring it.
		addStep(stepForm, valueOf + "&parentStepId=step3&childStepKind=C", tag + "BIG");
		// The if's root c0 joins with AND one test, c1: amount greater than 200.
		run("/busi/cond", null, "method=update&" + PAY + "&stepId=step3&model.condId=c0&model.compareOp=AND"
				+ "&condTreeContent=c1|c0|big|0|GT|$amount|200");
		BusiTransModel pay = reload().getAppModel("test.pay").getAppModule("m").getBusiObjModel("Bill").getBusiTrans("pay");
		BusiEngine engine = BusiEngineFactory.createBusiEngine();
		BusiContext ctx = engine.createBusiContext();
		engine.initBusiContext(ctx);
		File source = new File(tmp.getRoot(), "Bill.java");
		Files.write(source.toPath(), ("public class Bill {\n" + engine.deployBusTrans(ctx, pay) + "}\n").getBytes("UTF-8"));
		// The system compiler returns 0 only on success; the loader then reads Bill.class from the
		// folder where javac wrote it beside the source.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.getPath()));
		Class bill = new URLClassLoader(new URL[] { tmp.getRoot().toURI().toURL() }).loadClass("Bill");
		// Each pair is an amount and the expected result: 300 passes the greater-than-200 test and
		// yields "BIG", 5 keeps "SMALL2". The interpreted model and the compiled method must
		// agree, and a fresh context per round keeps the previous amount off the value stack.
		for (Object[] input : new Object[][] { { 300, "BIG" }, { 5, "SMALL2" } }) {
			ctx = engine.createBusiContext();
			engine.initBusiContext(ctx);
			ctx.getValueStack().addVar("amount", input[0]);
			assertEquals(input[1], engine.processBusiTrans(ctx, pay, null));
			assertEquals(input[1], bill.getMethod("pay", Integer.class).invoke(bill.newInstance(), input[0]));
		}
		// A second child of the if becomes step5 and comes after step4, at index 1.
		addStep(stepForm, valueOf + "&parentStepId=step3&childStepKind=C", tag + "BIG2");
		List children = reload().getAppModel("test.pay").getAppModule("m").getBusiObjModel("Bill").getBusiTrans("pay")
				.getCommandStepById("step3").getChildStepsByPosition();
		assertEquals("step5", ((CommandStep) children.get(1)).getStepId());
		run("/busi/app", null, "method=delete&model.appName=test.pay");
	}

	/**
	 * Adds a bare step with only an id under loop, in the list of the given kind; a null brother
	 * appends it.
	 */
	private static String add(CommandStep loop, String id, String kind, String brother) {
		CommandStep step = new CommandStep();
		step.setStepId(id);
		loop.addCommandStep(step, brother, kind, false);
		return id;
	}

	/**
	 * Each id is followed by a space, so three steps give "I0 I1 I2 ".
	 */
	private static String ids(List steps) {
		StringBuilder ids = new StringBuilder();
		for (Object step : steps) {
			ids.append(((CommandStep) step).getStepId()).append(" ");
		}
		return ids.toString();
	}

	/** a for step's init and next steps are appended or put before a brother among their own kind */
	@Test
	public void initAndNextStepsArePlacedAmongTheirOwnKind() throws Exception {
		CommandStep loop = new CommandStep();
		// body is added first as a child; it must still be at position 0 after six init and next
		// steps, so those kinds do not shift child positions.
		add(loop, "body", CommandStep.CHILD_STEP_KIND_CHILD, null);
		for (String kind : new String[] { CommandStep.CHILD_STEP_KIND_INIT, CommandStep.CHILD_STEP_KIND_NEXT }) {
			add(loop, kind + "1", kind, null);
			add(loop, kind + "2", kind, null);
			add(loop, kind + "0", kind, kind + "1");
		}
		assertEquals("I0 I1 I2 ", ids(loop.getInitStepsByPosition()));
		assertEquals("N0 N1 N2 ", ids(loop.getNextStepByPosition()));
		assertEquals(0, loop.getChildStep("body").getStepPosition());
	}

	/**
	 * A facade whose save always fails with an IOException, to see how the dispatcher passes on a
	 * method's error.
	 */
	public static class SavingFacade extends BusiFascadeAction {
		public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request,
				HttpServletResponse response) throws Exception {
			throw new IOException("disk full");
		}
	}

	@Test
	public void facadePassesOnTheErrorOfADispatchedMethod() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/busi/fascade.do");
		request.addParameter("method", "save");
		request.addParameter("formOp", "show");
		try {
			// execute is called on the subclass itself, so the method parameter dispatches to its
			// failing save.
			new SavingFacade().execute(StrutsMappings.mapping("/busi/fascade"), null, request, new MockHttpServletResponse());
			fail();
		} catch (IOException e) {
			assertEquals("disk full", e.getMessage());
		}
	}

	@Test
	public void facadeAnswersThePostedParameter() throws Exception {
		// Each pair is a posted answer and the text the facade must leave in the request's result
		// attribute.
		for (String[] answer : new String[][] { { "yes", "Order confirmed" }, { "no", "Order not confirmed" } }) {
			MockHttpServletRequest request = new MockHttpServletRequest("POST", "/busi/fascade.do");
			request.addParameter("formOp", "show");
			request.addParameter("answer", answer[0]);
			ActionMapping mapping = StrutsMappings.mapping("/busi/fascade");
			assertEquals("show", StrutsMappings.run(mapping, null, request, new MockHttpServletResponse()).getName());
			assertEquals(answer[1], request.getAttribute("result"));
		}
	}
}
