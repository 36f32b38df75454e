/*
 * Creates or declares a variable for a business flow. At run time a "new" step builds an instance
 * of the named class by reflection and stores it in the value stack under the step's variable id.
 * Any other step stores null under that id. deploy records the class as an import and writes a
 * declaration with a no-argument constructor call.
 */
package ces.coral.busi.control;

import ces.coral.busi.BusiRuntimeException;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.engine.ValueStack;
import ces.coral.busi.model.CommandStep;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 新建类命令
 * @see ces.coral.busi.engine.BusiCommand#doProcess(ces.coral.busi.engine.BusiContext)
 */
public class NewCommand extends BaseCommand 
{
	/**
	 * Instance logger for the reflective creation errors below.
	 */
	protected Log log = LogFactory.getLog(NewCommand.class);
	/**
	 * 如果是新建步则创建类的实例，否则声明一个空变量
	 */
	public boolean doProcess(BusiContext busiContext) throws BusiEngineException
	{
		CommandStep newStep = getCommandStep();
		String varId = newStep.getVarId();
		
		ValueStack valueStack = busiContext.getValueStack();
		if(newStep.isNewStep())
		{
			// For example, package "a.b" and class "C" give the name "a.b.C" for Class.forName.
			String className = newStep.getPackageName() + "." + newStep.getClassName();
			try
			{
				Class newClass = Class.forName(className);
				// Class.newInstance calls the public no-argument constructor, so classes without
				// one fail here with InstantiationException or IllegalAccessException.
				Object newVar = newClass.newInstance();
				valueStack.addVar(varId, newVar);
			}
			catch (ClassNotFoundException classFE) 
			{
				log.error(classFE.getMessage(),classFE);
				throw new BusiRuntimeException(classFE.getMessage(),classFE);
			}
			catch (InstantiationException instE) 
			{
				log.error(instE.getMessage(),instE);
				throw new BusiRuntimeException(instE.getMessage(),instE);
			}
			catch (IllegalAccessException accessE) 
			{
				log.error(accessE.getMessage(),accessE);
				throw new BusiRuntimeException(accessE.getMessage(),accessE);
			}
		}
		else
		{
			// A non-new step still registers varId, with a null value, so later steps can assign
			// to it.
			valueStack.addVar(varId, null);
		}
		return true;
	}

	  /**
	   * 需要考虑如果是来自内部的对象的时候
	   * 就需要搞成内部对象的引用,意味着需要确定该对象的层级,以及是否是内部对象.
	   * 格式： Profile2 profile2=new Profile2();
	   * 该步的生成步骤为
	   * 1.声明的本类
	   * 2.引入包 
	   */
	public String deploy(BusiContext busiContext) throws BusiEngineException
	{
		// For class "Profile2" and variable "profile2" this writes "Profile2 profile2= new
		// Profile2()" followed by the context's line end, after the current indentation.
		StringBuffer codeBuff = new StringBuffer();
		CommandStep newStep = getCommandStep();
		
		String packageName = newStep.getPackageName();
		String className = newStep.getClassName();
		
		String includeClassName = packageName + "." + className;
		// The fully qualified name is registered as an include, so the generated code can use the
		// simple class name.
		busiContext.addIncludeClass(includeClassName);
		
		String stepLevelContent = busiContext.getStepLevelContent();
		codeBuff.append(stepLevelContent)
					.append(className)
					.append(" ")
					.append(newStep.getVarName())
					.append("=")
					.append(" new ")
					.append(className)
					.append("()")
					.append(busiContext.getLineEnd());
		return codeBuff.toString();
	}
}
