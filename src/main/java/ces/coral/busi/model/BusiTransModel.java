/*
 * Holds one business transaction definition (names, flags, result, parameters, declared exceptions
 * and a tree of command steps) and converts it to and from a JDOM element. initElement fills the
 * model from an element, and createElement writes the same attributes and child groups back.
 * Top-level steps sit in commandSteps keyed by step id, and deeper steps are reached through each
 * CommandStep's own lookup and delete methods. Inserting a top-level step shifts the integer
 * positions of the later steps. currentStepId feeds generated step ids and is stored with the
 * element, so numbering resumes after a reload. The owning busiObjModel must be set before save,
 * deleteFromBusiObj or the S branch of getMethodClass.
 */
package ces.coral.busi.model;

import ces.coral.busi.manager.BusiSystemManager;
import ces.coral.busi.util.CommandStepComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class BusiTransModel
{
    protected Log log = LogFactory.getLog(BusiTransModel.class) ;
    /**
     * Element and attribute names shared by initElement and createElement; changing one stops
     * elements already written from being read back the same way.
     */
    public static final String BUSI_TRANS_MODELS = "busi-transes" ;
    public static final String BUSI_TRANS_MODEL = "busi-trans" ;
    public static final String TRANS_NAME = "trans-name" ;
   
    public static final String TRANS_TITLE = "trans-title" ;
   
    public static final String ACCESS_SCOPE = "access-scope";
   
    public static final String STATIC_TRANS = "static-trans";
    
    public static final String METHOD_NAME = "method-name" ;
   
    public static final String TRANS = "trans" ;
   
    public static final String BATCH = "batch" ;
  
    public static final String TRUE_VALUE = "true" ;
       
    public static final String PARAM_KIND = "param-kind";
   
    public static final String DEPLOY = "deploy" ;
  
    
    public static final String CURRENT_STEP_ID = "current-step-id" ;
    
    
    /**
     * Only the value S sends getMethodClass down its three-argument branch; SA, any other value
     * and null all get one argument per parameter.
     */
    public static final String PARAM_KIND_SELF = "S" ;
    public static final String PARAM_KIND_SELF_AUDIT = "SA" ;
    
	
	private String transName ;
	
	private String transTitle ;
	
	private String methodName ;
	
	private String accessScope ;
	
	/**
	 * These flags are true only when the attribute is exactly "true"; a missing attribute or other
	 * text such as "TRUE" reads as false, and createElement always writes "true" or "false".
	 */
	private boolean staticTrans ;
	
	private  boolean trans ;
	
	private boolean batch ;
	
	/**
	 * Counter for generated step ids: getCommandStepId reads and advances it, and createElement
	 * stores it as an attribute.
	 */
	private int currentStepId ;
	
	private String  stepPositionContent ;
	
	private String paramKind ;
	
	/**
	 * Neither initElement nor createElement touches this field, so it lives only in memory through
	 * its setter.
	 */
	private String transKind ;
	
	private boolean deploy ;
	
	/**
	 * Starts non-null, so createElement writes a trans-result child even when the source element
	 * had none.
	 */
	private BusiTransResultModel transResult = new BusiTransResultModel() ;

	private Map allCommandSteps ;
	
	/**
	 * Top-level steps only, keyed by step id; insertion order is the order createElement writes
	 * them.
	 */
	private Map commandSteps = new LinkedHashMap() ;
	
	/**
	 * Keyed by param name; a later param with the same name replaces the value but keeps the
	 * earlier entry's place in iteration order.
	 */
	private Map params ;
	
	private Map exceptions ;
	
	/**
	 * Owning object, needed by save, deleteFromBusiObj and the S branch of getMethodClass.
	 */
	private BusiObjModel busiObjModel ;
	
	public BusiTransModel()
	{
		this.allCommandSteps = new HashMap() ;
		this.params  = new LinkedHashMap() ;
		this.exceptions = new LinkedHashMap() ;
	}
	
	/**
	 * The current-step-id attribute is required: Integer.parseInt throws NumberFormatException
	 * when it is missing or not a number, after the fields above it are already set. Child groups
	 * are found by name, so their order does not matter, and existing map entries are not cleared
	 * first.
	 */
	public void initElement(Element confElement)
	{
		this.transName = confElement.getAttributeValue(TRANS_NAME) ;
		this.transTitle =  confElement.getAttributeValue(TRANS_TITLE) ;
		this.accessScope =  confElement.getAttributeValue(ACCESS_SCOPE) ;
		this.staticTrans = "true".equals( confElement.getAttributeValue(STATIC_TRANS) ) ;
		
		this.methodName = confElement.getAttributeValue(METHOD_NAME) ;
		
		// A blank or missing method-name falls back to the transaction name, e.g. trans-name
		// "saveOrder" with no method-name gives methodName "saveOrder".
		if (this.methodName == null ||  this.methodName.trim().length() == 0 )
		{
		    this.methodName = this.transName ;
		}
		this.trans = "true".equals( confElement.getAttributeValue(TRANS) ) ;
		this.batch = "true".equals( confElement.getAttributeValue(BATCH) ) ;
		
		this.paramKind = confElement.getAttributeValue(PARAM_KIND) ;
		
		this.deploy = "true".equals( confElement.getAttributeValue(DEPLOY) ) ;
		
		String currentStepIdStr = confElement.getAttributeValue(CURRENT_STEP_ID) ;
		this.currentStepId = Integer.parseInt(currentStepIdStr) ;
		
		Element transResultElement = confElement.getChild(BusiTransResultModel.BUSI_TRANS_RESULT_MODEL) ;
		if (transResultElement != null)
		{
		    this.transResult.initElement(transResultElement) ;
		}
		
		Element paramsElement = confElement.getChild("trans-params") ;
		if (paramsElement != null)
		{
		    List paramList = paramsElement.getChildren() ;
		    
		    for (int i=0; i<paramList.size(); i++)
		    {
		        Element paramElement = (Element)paramList.get(i) ;
		        BusiTransParamModel transParam = new  BusiTransParamModel() ;
		        transParam.initElement(paramElement) ;
		        // Loaded params get no reference to this transaction; only addParam sets one.
		        this.params.put(transParam.getParamName(), transParam) ;
		    }
		}
		
		Element exceptionsElement = confElement.getChild("exceptions");
		if (exceptionsElement != null)
		{
		    List exceptionList = exceptionsElement.getChildren() ;
		    
		    for (int i=0; i<exceptionList.size(); i++)
		    {
		        Element exceptionElement = (Element)exceptionList.get(i) ;
		        ExceptionModel exceptionModel = new  ExceptionModel() ;
		        exceptionModel.initElement(exceptionElement) ;
		        exceptions.put(exceptionModel.getExceptionName(), exceptionModel) ;
		    }
		}
		
		Element stepsElement = confElement.getChild("steps") ;
		if (stepsElement != null)
		{
		    List stepList = stepsElement.getChildren() ;
		    
		    for (int i=0; i<stepList.size(); i++)
		    {
		        Element stepElement = (Element)stepList.get(i) ;
		        CommandStep commandStep = new  CommandStep() ;
		        commandStep.initElement(stepElement) ;
		        // Steps are stored as read, with no position shifting as in addCommandStep.
		        this.commandSteps.put(commandStep.getStepId(), commandStep) ;
		    }
		}
		
	 
	}
	
	public void addElement(Element parentElement)
	{
	    Element transElement = this.createElement(parentElement) ;
	    parentElement.getChildren().add(transElement) ;
	    
	}
	
	
	/**
	 * Builds a detached busi-trans element; parentElement is not used. Null strings are left out,
	 * while the flags and current-step-id are always written, so initElement can parse the result.
	 * Children come as trans-result, trans-params, exceptions, steps, and the last three appear
	 * only when non-empty, entries in map order.
	 */
	public Element  createElement(Element parentElement)
	{
	    Element transElement = new Element(BUSI_TRANS_MODEL) ;
	    if (this.transName != null) transElement.setAttribute(TRANS_NAME, this.transName) ;
	    
	   
	    
	    if (this.transTitle != null) transElement.setAttribute(TRANS_TITLE, this.transTitle) ;
	    if (this.accessScope != null) transElement.setAttribute(ACCESS_SCOPE, this.accessScope) ;
	    transElement.setAttribute(STATIC_TRANS, String.valueOf(this.staticTrans)) ;
	    transElement.setAttribute(CURRENT_STEP_ID, String.valueOf(this.currentStepId)) ;
	    
	    if (this.methodName != null) transElement.setAttribute(METHOD_NAME, this.methodName) ;
	    
	    transElement.setAttribute(TRANS, String.valueOf(this.trans)) ;
	    transElement.setAttribute(BATCH, String.valueOf(this.batch)) ;
	    
	    if (this.paramKind != null) transElement.setAttribute(PARAM_KIND, this.paramKind) ;
	   
	    transElement.setAttribute(DEPLOY, String.valueOf(this.deploy)) ;
	    
	    // A "trans-result" child is written when a result exists.
	    if (this.transResult != null)
	    {
	        this.transResult.addElement(transElement) ;
	    }
	    
	    
	    if (this.params.size() > 0)
	    {
	        Element paramsElement = new Element("trans-params") ;
	        transElement.getChildren().add(paramsElement) ;
	        
	        Iterator paramIterator = this.params.values().iterator() ;
	        while (paramIterator.hasNext())
	        {
	            BusiTransParamModel transParam = (BusiTransParamModel)paramIterator.next() ;
	            transParam.addElement(paramsElement) ;
	        }
	    }
	    
	    if (this.exceptions.size() > 0)
	    {
	        Element exceptionsElement = new Element("exceptions") ;
	        transElement.getChildren().add(exceptionsElement) ;
	        
	        Iterator exceptionIterator = this.exceptions.values().iterator() ;
	        while (exceptionIterator.hasNext())
	        {
	            ExceptionModel exceptionModel = (ExceptionModel)exceptionIterator.next() ;
	            exceptionModel.addElement(exceptionsElement) ;
	        }
	    }
	    if (this.commandSteps.size() > 0)
	    {
	        Element stepsElement = new Element("steps") ;
	        transElement.getChildren().add(stepsElement) ;
	        
	        Iterator stepIterator = this.commandSteps.values().iterator() ;
	        while (stepIterator.hasNext())
	        {
	            CommandStep commandStep = (CommandStep)stepIterator.next() ;
	            commandStep.addElement(stepsElement) ;
	        }
	    }
	    
	    return transElement ;
	}
	
	/**
	 * Each step in the argument must exist in this transaction, at any depth, under its id, or the
	 * lookup returns null and setStepPosition throws NullPointerException.
	 */
	public void updateCommandStepPosition(Map stepPositions)
	{
	    // Only the position is copied from each argument step; the map's keys are ignored and the
	    // step's own id picks the target.
	    Iterator stepIterator = stepPositions.values().iterator() ;
	    while (stepIterator.hasNext())
	    {
	        CommandStep commandStep = (CommandStep)stepIterator.next() ;
	       
	        CommandStep dbCommandStep = this.getCommandStepById( commandStep.getStepId() ) ;
	
	        dbCommandStep.setStepPosition(commandStep.getStepPosition()) ;
	    }
	}
	
	
	
	/**
	 * Nothing happens when no owner is set or the owner no longer holds this transaction's name.
	 */
	public void deleteFromBusiObj()
	{
	    if (this.busiObjModel != null && this.busiObjModel.containsTrans(this.transName) )
	    {
	        this.busiObjModel.deleteBusiTrans(this.transName) ;
	    }
	}
	
	
	
	
	/**
	 * Copies only the top-level steps into a new list, so sorting with CommandStepComparator
	 * leaves the map's own order alone; nested steps are not listed.
	 */
	public List getCommandStepsBypPosition()
	{
	    List commandStepList =  new ArrayList() ;
	    Iterator commandStepIterator  = this.commandSteps.values().iterator() ;
	    while (commandStepIterator.hasNext())
	    {
	        CommandStep commandStep = (CommandStep)commandStepIterator.next() ;
	        
	        commandStepList.add(commandStep) ;
	    }
	    
	    CommandStepComparator comparator = new CommandStepComparator() ;
	    Collections.sort(commandStepList, comparator) ;
	    
	    return commandStepList ;
	    
	}
	
	
	
	/**
	 * busiObjModel must be set; an IOException is logged and then rethrown to the caller.
	 */
	public void  save() throws IOException
	{
	    try
	    {
	        this.busiObjModel.save() ;
	      
	    }
	    catch (IOException ioE)
	    {
	        this.log.error(ioE.getMessage(), ioE) ;
	        throw ioE ;
	    }
	}
	
	/**
	 * Returns the declaring step or null. All top-level steps are checked before any is asked to
	 * search inside itself, so a top-level declaration wins over a nested one. In the second pass
	 * the first top-level step in map order whose subtree matches decides.
	 */
	public CommandStep getDeclareStep(String varId)
    {
	    CommandStep declareStep = null ;
		Iterator commandStepIterator = this.commandSteps.values().iterator() ;
		while (commandStepIterator.hasNext())
		{
		    CommandStep commandStep = (CommandStep)commandStepIterator.next() ;
		    if ( commandStep.isDeclareStep(varId) )
		    {
		        declareStep = commandStep ;
		        break ;
		    }
		}
		
		if (declareStep == null)
		{
		    commandStepIterator = this.commandSteps.values().iterator() ;
		    while (commandStepIterator.hasNext())
		    {
		        CommandStep commandStep = (CommandStep)commandStepIterator.next() ;
		        declareStep= commandStep.getDeclareStep(varId)  ;
		        if (declareStep != null )
		        {
		            break ;
		        }
		    }
		    
		}
		return declareStep ;
    }

	/**
	 * The name a variable has in generated code: its declaring step's var name, or the name of the
	 * transaction parameter it is.
	 */
	public String getVarName(String varId)
	{
	    // If no step declares varId, it must be a param name, or getParam returns null and this
	    // throws NullPointerException.
	    CommandStep declareStep = this.getDeclareStep(varId) ;
	    return declareStep == null ? this.getParam(varId).getMethodParamName() : declareStep.getVarName() ;
	}
	
	
	
	
	
	public void addException(ExceptionModel exception)
	{
	    
	    this.exceptions.put(exception.getExceptionName(), exception) ;
	}
	
	/**
	 * The map's keys are ignored; each exception is stored under its own name, replacing any entry
	 * with that name.
	 */
	public void addExceptions(Map exceptionMap)
	{
	    Iterator exceptionIterator = exceptionMap.values().iterator() ;
	    while (exceptionIterator.hasNext())
	    {
	        ExceptionModel exceptionModel = (ExceptionModel)exceptionIterator.next() ;
	        this.exceptions.put(exceptionModel.getExceptionName(), exceptionModel) ;
	    }
	}
	
	public void addExceptions(Iterator exceptionIterator)
	{
	    while (exceptionIterator.hasNext())
	    {
	        ExceptionModel exceptionModel = (ExceptionModel)exceptionIterator.next() ;
	        this.exceptions.put(exceptionModel.getExceptionName(), exceptionModel) ;
	    }
	}
	
	public void updateException(ExceptionModel exception)
	{
	    
	    this.exceptions.put(exception.getExceptionName(), exception) ;
	}
	
	public Iterator getExceptionIterator()
	{
	    
	    return  this.exceptions.values().iterator() ;
	}
	
	public ExceptionModel getException(String exceptionName)
	{
	    ExceptionModel exceptionModel = (ExceptionModel)this.exceptions.get(exceptionName) ;
	    
	    return exceptionModel ;
	}
	
	/**
	 * Removes the step at any depth: first from the top level, then from inside every remaining
	 * top-level step that reports containing it. Positions of the remaining steps are not
	 * renumbered.
	 */
	public void deleteCommandStepById(String stepId)
	{
	    
	    if ( this.commandSteps.keySet().contains(stepId) )
	    {
	        this.commandSteps.remove(stepId) ;
	    }
	    Iterator commandStepIterator = this.commandSteps.values().iterator() ;
	    while (commandStepIterator.hasNext())
	    {
	        CommandStep commandStep = (CommandStep)commandStepIterator.next() ;
	        if ( commandStep.contains(stepId) )
	        {
	            commandStep.deleteStep(stepId) ;
	        }
	    }
	}
	
	/**
	 * For any param-kind other than S there is one class per param in position order, e.g. params
	 * A at position 2 and B at 1 give {B, A}, and a class that cannot be loaded throws
	 * BusiRuntimeException. For S the result holds the business object's class, the configured
	 * user class and Boolean.
	 */
	public Class[] getMethodClass()
	{
	    Class[] methodArgClasses = null ;
	    
	    if (PARAM_KIND_SELF.equals(this.paramKind) == false )
	    {
	        methodArgClasses =new Class[this.params.size()] ;
	        
	        List paramList = this.getParamsByPosition() ;
	        
	        for (int i=0; i<paramList.size(); i++)
	        {
	            BusiTransParamModel transParam = (BusiTransParamModel)paramList.get(i)  ;
	            methodArgClasses[i] = transParam.getRealParamClass() ;
	        }
	        
	        return methodArgClasses ;
	    }
	    else
	    {
	    
	        methodArgClasses = new Class[3] ;
	        methodArgClasses[0] = this.busiObjModel.getRealClass() ;
	        methodArgClasses[1] = BusiSystemManager.getInstance().getBusiSystemConf().getRealUserClass() ;
	        
	        
	        methodArgClasses[2] = Boolean.class ;
	        
	        return methodArgClasses ;
	        
	        
	    }
	}
	
	
	
	
	public void deleteException(String exceptionName)
	{
	    this.exceptions.remove(exceptionName) ;
	}
	
	public void deleteAllExcpetion()
	{
	    this.exceptions.clear() ;
	}
	
	/**
	 * Keys are ignored; each param goes in under its own name through addParams(Iterator).
	 */
	public void addParams(Map transParams)
	{
	    Iterator paramIterator = transParams.values().iterator() ;
	    this.addParams(paramIterator) ;
	}
	
	
	/**
	 * Unlike addParam, this leaves each param's back-reference to the transaction untouched.
	 */
	public void addParams(Iterator paramIterator)
	{
	    while (paramIterator.hasNext() )
	    {
	        BusiTransParamModel transParam = (BusiTransParamModel)paramIterator.next() ;
	        this.params.put(transParam.getParamName(), transParam) ;
	    }
	}
	
	
	/**
	 * Links the param back to this transaction, then stores it by name, replacing any param with
	 * that name.
	 */
	public void addParam(BusiTransParamModel transParam)
	{
	    transParam.setBusiTrans(this) ;
	    this.params.put(transParam.getParamName(), transParam) ;
	}
	
	public void updateParam(BusiTransParamModel transParam)
	{
	    
	    this.params.put(transParam.getParamName(), transParam) ;
	}
	
	
	
	
	public Iterator getParamIterator()
	{
	    Iterator paramIterator = this.params.values().iterator() ;
	    return paramIterator ;
	    
	}
	
	
	
	
	/**
	 * Returns a new list sorted ascending by BusiTransParamModel.compareTo, that is by position;
	 * Collections.sort is stable, so equal positions keep map order.
	 */
	public List getParamsByPosition()
	{
	    List paramList = new LinkedList() ;
	    Iterator paramIterator = this.params.values().iterator() ;
	    while (paramIterator.hasNext())
	    {
	        
	        paramList.add(paramIterator.next()) ;
	    }
	    Collections.sort(paramList) ;
	    
	    return paramList ;
	    
	}
	
	public BusiTransParamModel getParam(String paramName)
	{
	    BusiTransParamModel transParam = (BusiTransParamModel)this.params.get(paramName) ;
        
	    return transParam ;
	}
	
	public void deleteAllParam()
	{
	   this.params.clear() ;
	}
	
	
	public void deleteParam(String paramName)
	{
	    this.params.remove(paramName) ;
	}
	
	/**
	 * A blank id is replaced by the next generated one. Without a parent the step joins the top
	 * level, either after every step or next to a brother, which must itself be top-level. With a
	 * parent, the parent is found at any depth and does the insertion with childStepKind. An
	 * unknown parent or brother id throws NullPointerException.
	 */
	public void addCommandStep(CommandStep commandStep, String parentStepId, 
	        String brotherStepId, boolean after, String childStepKind )
	{
	    if ( commandStep.getStepId() == null ||  commandStep.getStepId().trim().length() == 0 )
	    {
	       
	        commandStep.setStepId(this.getCommandStepId())  ;
	    }
	    
	   
	    
	    if (parentStepId == null || parentStepId.trim().length() == 0 )
	    {
	        
	        int maxPosition = this.getMaxPosition() ;
	     
	        if (brotherStepId == null ||  brotherStepId.trim().length() == 0  )
	        {
	            // getMaxPosition also gives 0 for an empty map, so the isEmpty test is what makes
	            // the first step 0 rather than 1; otherwise positions 0,1,4 give 5. This path does
	            // not call setBusiTrans, unlike the brother paths.
	            commandStep.setStepPosition(commandSteps.isEmpty() ? 0 : maxPosition + 1) ;
	            this.commandSteps.put(commandStep.getStepId(), commandStep) ;
	            
	            
	        }
	        else
	        {
	            CommandStep brotherStep = (CommandStep)this.commandSteps.get(brotherStepId) ;
	            
	            int stepPosition = brotherStep.getStepPosition() ;
	            
	            // For "after", the new step takes p+1 and the shift adds one to every step above
	            // the brother's position p, so with steps at 1,2,3 and brother at 2, the result is
	            // new=3, old 3 becomes 4.
	            if (after)
	            {
	                commandStep.setStepPosition(stepPosition+1) ;
	                this.addCommandStep(commandStep, stepPosition) ;

	            }
	            else
	            {
	                // For "before", the new step takes the brother's position p and the shift
	                // raises every step at p or above, brother included: with steps at 1,2,3 and
	                // brother at 2, new=2, brother becomes 3, old 3 becomes 4.
	                commandStep.setStepPosition(stepPosition) ;
	                brotherStep.setStepPosition(stepPosition) ;
	               
	                this.addCommandStep(commandStep, stepPosition-1) ;
	                
	            }
	            
	            
	            
	            
	        }
	        
	    }
	    else
	    {
	        CommandStep parentStep = this.getCommandStepById(parentStepId)  ;
            

	        parentStep.addCommandStep(commandStep, brotherStepId, 
	                childStepKind, after) ;
	    }
	}
	
	/**
	 * Raises by one every top-level step above stepPosition, then links and stores the new step;
	 * shifting before the put keeps the new step at the position already set on it.
	 */
	public void addCommandStep(CommandStep commandStep ,int stepPosition)
	{
	   
	   Iterator commandStepIterator = this.commandSteps.values().iterator() ;
	   while (commandStepIterator.hasNext())
	   {
	       CommandStep childStep = (CommandStep)commandStepIterator.next()  ;
	       if (childStep.getStepPosition() > stepPosition )
	       {
	           childStep.setStepPosition( childStep.getStepPosition() + 1 )  ;
	       }
	   }
	    commandStep.setBusiTrans(this) ;
	    this.commandSteps.put(commandStep.getStepId(), commandStep) ;
	}
	
	/**
	 * Highest top-level position, never below 0: an empty map or steps all at negative positions
	 * give 0.
	 */
	public int getMaxPosition()
	{
	    int maxPosition = 0 ;
	    Iterator stepIterator = this.commandSteps.values().iterator() ;
	    while (stepIterator.hasNext())
	    {
	        CommandStep commandStep = (CommandStep)stepIterator.next() ;
	        if (maxPosition < commandStep.getStepPosition())
	        {
	            maxPosition = commandStep.getStepPosition() ;
	        }	        
	    }
	    
	    return maxPosition ;
	    
	}
	
	/**
	 * Returns the id for the current counter, then advances it, e.g. a counter of 7 yields "step7"
	 * and leaves 8.
	 */
	public String getCommandStepId()
	{
	    String commandStepId = "step" + this.currentStepId ;
	    
	    this.currentStepId ++ ;
	    
	    return commandStepId ;
	    
	}
	
	/**
	 * Puts into the top-level map only, so a nested step passed here becomes a new top-level entry
	 * instead of replacing itself inside its parent.
	 */
	public void updateCommandStep(CommandStep commandStep)
	{
	    this.commandSteps.put( commandStep.getStepId(), commandStep ) ;
	}
	
	/**
	 * Checks the top level first, then asks each top-level step in map order to search inside
	 * itself; the first match wins and null means not found.
	 */
	public CommandStep getCommandStepById(String stepId)
	{
	    CommandStep commandStep = (CommandStep)this.commandSteps.get(stepId)  ;
	    if (commandStep == null)
	    {
	        Iterator commandStepIterator = this.commandSteps.values().iterator() ;
	        while (commandStepIterator.hasNext())
	        {
	            CommandStep childStep = (CommandStep)commandStepIterator.next() ;
	            commandStep = childStep.getStepById(stepId) ;
	            if (commandStep != null)
	            {
	                break ;
	            }
	            
	        }
	    }
	    return commandStep ;
	}
	
	/**
	 * Top-level lookup only; getCommandStepById also reaches nested steps.
	 */
	public CommandStep getCommandStep(String stepId)
	{
	    CommandStep commandStep = (CommandStep)this.commandSteps.get(stepId) ;
	    return commandStep ;
	}
	
	public void deleteCommandStep(String stepId)
	{
	    this.commandSteps.remove(stepId) ;
	}
	

    public boolean isBatch() 
    {
        return batch ;
    }


    public void setBatch(boolean batch) 
    {
        this.batch = batch ;
    }


    public boolean isTrans() 
    {
        return trans ;
    }


    public void setTrans(boolean trans) 
    {
        this.trans = trans ;
    }


    public String getTransName() 
    {
        return transName ;
    }


    public void setTransName(String transName) 
    {
        this.transName = transName ;
    }


    public String getTransTitle() 
    {
        return transTitle ;
    }


    public void setTransTitle(String transTitle) 
    {
        this.transTitle = transTitle ;
    }


    public String getMethodName()
    {
        return methodName ;
    }

    public void setMethodName(String methodName) 
    {
        this.methodName = methodName ;
    }

    public BusiTransResultModel getTransResult() 
    {
        return transResult ;
    }

    public void setTransResult(BusiTransResultModel transResult) 
    {
        this.transResult = transResult ;
    }

    public String getStepPositionContent() 
    {
        return stepPositionContent ;
    }

    public void setStepPositionContent(String stepPositionContent) 
    {
        this.stepPositionContent = stepPositionContent ;
    }

    public int getCurrentStepId() 
    {
        return currentStepId ;
    }

    public void setCurrentStepId(int currentStepId) 
    {
        this.currentStepId = currentStepId ;
    }


    public BusiObjModel getBusiObjModel() 
    {
        return busiObjModel ;
    }


    public void setBusiObjModel(BusiObjModel busiObjModel) 
    {
        this.busiObjModel = busiObjModel ;
    }


    public String getParamKind() 
    {
        return paramKind ;
    }


    public void setParamKind(String paramKind) 
    {
        this.paramKind = paramKind ;
    }


    public boolean isDeploy() 
    {
        return deploy ;
    }


    public void setDeploy(boolean deploy) 
    {
        this.deploy = deploy ;
    }


    public String getTransKind() 
    {
        return transKind ;
    }


    public void setTransKind(String transKind) 
    {
        this.transKind = transKind ;
    }

    public String getAccessScope() 
    {
        return accessScope ;
    }

    public void setAccessScope(String accessScope) 
    {
        this.accessScope = accessScope ;
    }

    public boolean isStaticTrans() 
    {
        return staticTrans ;
    }

    public void setStaticTrans(boolean staticTrans) 
    {
        this.staticTrans = staticTrans ;
    }
}
