/*
 * Supplies a customer plugin for tests that appends, in call order, the name of each validation
 * and pre- or post-processing hook invoked on it to a shared list. Validation hooks go through
 * valid, which records the name and returns a newly built ValidRuleResult; pre and post hooks go
 * through process, which records the name and returns true. getFontAuthInfos and postProcess
 * record nothing and return empty collections, so they never show up in the list.
 */
package ces.coral.formdefine.bo;

import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.pojo.ValidRuleResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test plugin: lets every action pass and records the hooks that BusiBo calls.
 */
public class RecordingCustomerBP extends BaseCustomerBP {
	/**
	 * Static and never cleared here, so it collects the hooks of every instance since class load;
	 * a test that reads it must clear it first to see only its own calls.
	 */
	public static final List CALLS = new ArrayList();

	/**
	 * Shared body of every busiValid-style hook: logs the hook name, then returns a fresh
	 * ValidRuleResult left in its default state.
	 */
	private ValidRuleResult valid(String hook) {
		CALLS.add(hook);
		return new ValidRuleResult();
	}

	/**
	 * Shared body of every pre and post hook: logs the hook name and answers true for all of them.
	 */
	private boolean process(String hook) {
		CALLS.add(hook);
		return true;
	}

	public Map getFontAuthInfos(FormDocumentPo po, BoContext c) { return new HashMap(); }
	public ValidRuleResult busiValid(String type, FormDocumentPo po, BoContext c) { return valid("busiValid"); }
	/**
	 * Unlike the typed post hooks below, this one records nothing and returns an empty list.
	 */
	public List postProcess(String type, FormDocumentPo po, BoContext c) { return new ArrayList(); }
	public ValidRuleResult insertBusiValid(FormDocumentPo po, BoContext c) { return valid("insertBusiValid"); }
	public boolean insertPreProcess(FormDocumentPo po, BoContext c) { return process("insertPreProcess"); }
	public boolean insertPostProcess(FormDocumentPo po, BoContext c) { return process("insertPostProcess"); }
	public ValidRuleResult updateBusiValid(FormDocumentPo po, BoContext c) { return valid("updateBusiValid"); }
	public boolean updatePreProcess(FormDocumentPo po, BoContext c) { return process("updatePreProcess"); }
	public boolean updatePostProcess(FormDocumentPo po, BoContext c) { return process("updatePostProcess"); }
	public ValidRuleResult deleteBusiValid(FormDocumentPo po, BoContext c) { return valid("deleteBusiValid"); }
	public boolean deletePreProcess(FormDocumentPo po, BoContext c) { return process("deletePreProcess"); }
	public boolean deletePostProcess(FormDocumentPo po, BoContext c) { return process("deletePostProcess"); }
	public ValidRuleResult otherBusiValid(FormDocumentPo po, BoContext c) { return valid("otherBusiValid"); }
	public boolean otherPreProcess(FormDocumentPo po, BoContext c) { return process("otherPreProcess"); }
	public boolean otherPostProcess(FormDocumentPo po, BoContext c) { return process("otherPostProcess"); }
	public ValidRuleResult loadBusiValid(FormDocumentPo po, BoContext c) { return valid("loadBusiValid"); }
	public boolean loadPreProcess(FormDocumentPo po, BoContext c) { return process("loadPreProcess"); }
	public boolean loadPostProcess(FormDocumentPo po, BoContext c) { return process("loadPostProcess"); }
	/**
	 * Query has a validation hook and a post hook but no pre hook here, so a query can add at most
	 * two names to CALLS.
	 */
	public ValidRuleResult queryBusiValid(FormDocumentPo po, BoContext c) { return valid("queryBusiValid"); }
	public boolean queryPostProcess(FormDocumentPo po, BoContext c) { return process("queryPostProcess"); }
}
