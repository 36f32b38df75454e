/*
 * Three static steps for a test to chain: mapping parses the config, form builds the mapping's
 * form bean, and run instantiates and executes the mapping's action.
 */
package ces.coral;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.digester.Digester;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ConfigRuleSet;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.impl.ModuleConfigImpl;

/**
 * Test helper: reads the test copy's WEB-INF/struts-config.xml as ActionServlet does and runs an
 * action through its mapping, with the mapping's form-bean type.
 */
public class StrutsMappings {

	public static ActionMapping mapping(String path) throws Exception {
		ModuleConfig config = new ModuleConfigImpl("");
		Digester digester = new Digester();
		// Pushing config first makes it the root object that ConfigRuleSet's rules add action and
		// form-bean configs to.
		digester.push(config);
		// Maps the DTD's public id to the copy inside the Struts jar, so the DOCTYPE resolves
		// locally instead of being fetched.
		digester.register("-//Apache Software Foundation//DTD Struts Configuration 1.2//EN",
				Action.class.getResource("/org/apache/struts/resources/struts-config_1_2.dtd").toString());
		digester.addRuleSet(new ConfigRuleSet());
		// The file is resolved one directory above the path in the cesHome system property.
		digester.parse(new File(System.getProperty("cesHome"), "../struts-config.xml"));
		return (ActionMapping) config.findActionConfig(path);
	}

	public static ActionForm form(ActionMapping mapping) throws Exception {
		// A mapping without a name attribute has no form bean, so null is returned for the form.
		return mapping.getName() == null ? null
				: mapping.getModuleConfig().findFormBeanConfig(mapping.getName()).createActionForm(null);
	}

	public static ActionForward run(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// A new action instance is made on each call, so its type needs a public no-arg
		// constructor.
		Action action = (Action) Class.forName(mapping.getType()).newInstance();
		return action.execute(mapping, form, request, response);
	}
}
