/*
 * Rewrites HTML by sending each tag through a chain of configurable converters loaded from an XML
 * file. Each child of the config root becomes one Converter, built from a condition class, a
 * compiler class and their parameters, and kept in file order. convert parses the HTML and walks
 * it depth-first. For each start tag it picks the first converter whose condition accepts it, runs
 * preCompile, converts the children when asked to, and then lets the compiler rewrite the node.
 * convertExt walks the tree the same way but builds ExtControlBean trees and adds them to the
 * factory's extPanelData. Compilers get this factory through setFactory, and use its key/value
 * register and panel data, which persist across calls on the same instance.
 */
package ces.coral.designer.compiler;

import ces.coral.exception.CESException;
import ces.coral.file.CesGlobals;
import ces.coral.formdefine.ext.ExtControlBean;
import ces.coral.formdefine.util.LinkedHashMap;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.util.NodeIterator;
import org.htmlparser.util.NodeList;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ConvertFactory
{
	/**
	 * Key under which addJavaScriptContent gathers script blocks in the register map.
	 */
	public final static String JAVASCRIPT_KEY=".JAVASCRIPT";
	/**
	 * Key under which appendJavaContent gathers Java text in the register map.
	 */
	public final static String JAVA_KEY=".Java";
	/**
	 * Emitted by convert as a text node before every top-level node.
	 */
	public final static String NEW_LINE = "\r\n";
	/**
	 * Converter instances in config order; order sets precedence, because the first condition that
	 * accepts a node wins.
	 */
	private Vector converterList;
	/**
	 * Charset given to Parser.createParser by both convert and convertExt.
	 */
	private String encoding = "gb2312";
	/**
	 * Register shared with compilers; getObject(int) indexes it by the map's key iteration order.
	 */
	private LinkedHashMap map;
	private ExtConvertContext extConvertContext;
	private ExtPanelData extPanelData;
	private ExtPanelData currentExtPanelData=null;
	/**
	 * Set from outside through setCurrentControl and read by convertExt.
	 */
	private ExtControlBean currentControl;
	
	/**
	 * A null path falls back to convert.xml under the CES home directory; any parse failure prints
	 * the path and rethrows as CESException with the parser's message.
	 */
	public ConvertFactory(String configFile) throws CESException
	{	
		converterList = new Vector();
		extPanelData=new ExtPanelData();
		currentExtPanelData=new ExtPanelData();
		map = new LinkedHashMap();
		Document doc = null;

		if (configFile == null)
		{
			configFile = CesGlobals.getCesHome() + "/convert.xml";
		}

		// 装载转换配置文件
		try
		{
			SAXBuilder builder = new SAXBuilder();
			doc = builder.build(new File(configFile));
		}
		catch (Exception ex)
		{
			System.err.println("在XMLProperties.java文件中出现XML解析错误！" + configFile);
			throw new CESException(ex.getMessage());
		}

		Element e = doc.getRootElement();
		if (e == null)
			throw new CESException("XML配置文件没有根元素！");
		Element element;
		// Every root child becomes a converter whatever its element name, and one bad entry aborts
		// the whole constructor.
		for (Iterator i = e.getChildren().iterator(); i.hasNext();)
		{
			element = (Element) i.next();
			converterList.add(getConverter(element));
		}
	}

	/**
	 * Builds one converter from a config element: it instantiates both classes through their
	 * no-argument constructors. It then copies each child of every source element into the
	 * condition and each child of every target element into the compiler, using the element name
	 * as the key and its text as the value. For example, target containing TAGNAME with text input
	 * gives the compiler TAGNAME=input. Other children are ignored.
	 */
	private Converter getConverter(Element e) throws CESException
	{
		String conditionClass = e.getAttributeValue("condition");
		String compilerClass = e.getAttributeValue("compiler");
		if (conditionClass == null || compilerClass == null)
			throw new CESException("转换类或条件类没有配置！");

		ICondition condition;
		ICompiler compiler;

		try
		{
			// A class that cannot be found or does not implement the expected interface fails here
			// and is wrapped in CESException.
			condition = (ICondition) Class.forName(conditionClass).newInstance();
			compiler = (ICompiler) Class.forName(compilerClass).newInstance();
		}
		catch (Exception ex)
		{
			throw new CESException("构造转换类或条件类出错:" + ex.getMessage());
		}
		// 查找source节点和target节点
		List list = e.getChildren();
		List clist = null;
		Element se;
		Element pe;
		for (int i = 0; i < list.size(); i++)
		{
			se = (Element) list.get(i);
			if ("source".equals(se.getName()))
			{
				clist = se.getChildren();
				for (int j = 0; j < clist.size(); j++)
				{
					pe = (Element) clist.get(j);
					condition.setParameter(pe.getName(), pe.getText());
				}
			}
			else if ("target".equals(se.getName()))
			{
				clist = se.getChildren();
				for (int j = 0; j < clist.size(); j++)
				{
					pe = (Element) clist.get(j);
					compiler.setParameter(pe.getName(), pe.getText());
				}
			}
		}
		// Gives the compiler access to the register and extPanelData, which DefaultCompiler's
		// $extname rule writes into.
		compiler.setFactory(this);
		return new Converter(condition, compiler);
	}

	/**
	 * Uses a fresh context per call, so context state never carries between runs, while the
	 * register map does. Because a line break precedes every top-level node, the output always
	 * starts with CRLF.
	 */
	public String convert(String htmlcode) throws Exception
	{
		ConvertContext convertContext = createConvertContext();
		
		Parser parser = Parser.createParser(htmlcode, encoding);
		NodeIterator nodeIterator = parser.elements();

		// create a new nodelist for store the nodes after conversion
		NodeList nodeList = new NodeList();
		while (nodeIterator.hasMoreNodes())
		{
			Node node = nodeIterator.nextNode();
			// Filled by convertNode with the direct children of this top-level node.
			List childControls=new LinkedList();
			Node enode = convertNode(node, childControls,convertContext);
			nodeList.add(new TextNode(NEW_LINE));
			nodeList.add(enode);
		}
		return nodeList.toHtml();
	}

	/**
	 * Returns text and other non-tag nodes, and end tags, unchanged; a start tag is returned after
	 * its chosen compiler has rewritten it and its children.
	 */
	private Node convertNode(Node node,List childControls,ConvertContext convertContext) throws ConvertException
	{
		TagNode tagNode = null;
		// judge is a tagnode
		if (node instanceof TagNode)
			tagNode = (TagNode) node;
		else
		{
			return node;
		}
		// if is end tag, return immedately
		if (tagNode.isEndTag())
			return tagNode;

		// select a suitable converter
		Converter converter = null;
		for (int i = 0; i < converterList.size(); i++)
		{
			converter = (Converter) converterList.get(i);
			if (converter.getCondition().validate(node))
				break;
			// Cleared on each miss so that leaving the loop without a break means no converter
			// matched.
			converter = null;
		}
		if(converter!=null){
			// Runs before the children are converted, so the compiler can prepare the context that
			// their conversion will see.
			converter.preConvert(node,childControls,convertContext);
		}
		// if can't find a suitable compiler ,check every child check whether can find suitable converter
		if (converter == null ||
			(converter!=null && converter.getCompiler().needRecurse(node,convertContext))) {
			NodeList list = node.getChildren();
			if (list != null)
			{
				// Converted children go into a new list that replaces the old one, so nodes
				// returned by compile take their original positions.
				NodeList nl = new NodeList();
				for (int j = 0; j < list.size(); j++) {
					// Each child gets its own empty list, so grandchildren never reach this node's
					// childControls.
					List secondControls=new LinkedList();
					Node childNode=list.elementAt(j);
					nl.add(convertNode(childNode,secondControls,convertContext));
					// Only direct children are recorded, as the references held before their
					// conversion returned.
					childControls.add(childNode);
				}
				node.setChildren(nl);
			}
		}
		if(converter!=null){
			// The compiler sees the node with its children already converted; its return value
			// replaces the node in the parent.
			node = converter.getCompiler().compile(node, childControls,convertContext);
			ExtControlBean currentControl1=this.currentControl;
		}
		return node;
	}

	//convert htmlcode generate extPanelData
	public ExtPanelData convertExt(String htmlcode,ConvertContext convertContext) throws Exception
	{
		Parser parser = Parser.createParser(htmlcode, encoding);
		NodeIterator nodeIterator = parser.elements();
		
		// One list is shared by every top-level node and, through convertExtNode, by every level
		// below.
		List childControls=new LinkedList();
		
		while (nodeIterator.hasMoreNodes())
		{
			Node node = nodeIterator.nextNode();
		  
			ExtControlBean extControlBean=convertExtNode(node, childControls,convertContext);
	        
			if(extControlBean!=null){
				this.extPanelData.addExtControlBean(this.currentControl);
			}
				
		}
		
		return extPanelData;
	}
	
	/**
	 * Returns null for non-tag nodes and end tags, otherwise a bean. The matched compiler's
	 * preCompile runs, but compile does not.
	 */
	private ExtControlBean convertExtNode(Node node,List childControls,ConvertContext convertContext) throws ConvertException
	{
		TagNode tagNode = null;
		// judge is a tagnode
		if (node instanceof TagNode)
			tagNode = (TagNode) node;
		else
		{
			return null;  
		}
		
		// if is end tag, return immedately
		if (tagNode.isEndTag())
			return null;      
		
		//create extControlBean
		ExtControlBean extControlBean=new ExtControlBean(); 

		// select a suitable converter
		Converter converter = null;
		for (int i = 0; i < converterList.size(); i++)
		{
			converter = (Converter) converterList.get(i);
			if (converter.getCondition().validate(node))
				break;
			converter = null;
		}
		if(converter!=null){
			converter.getCompiler().preCompile(node,childControls,convertContext);
		}
		
		// if can't find a suitable compiler ,check every child
		if (converter == null ||
			(converter!=null && converter.getCompiler().needRecurse(node,convertContext))) {
			   if(extControlBean!=null){
				   extControlBean=new ExtControlBean(); 
			   }
			   
			   NodeList list = node.getChildren();
			   if (list != null)
			   {
					  // Each child's result is added to this bean, including null for text nodes
					  // and end tags.
					  for (int j = 0; j < list.size(); j++) {
						  Node childNode=list.elementAt(j);
						  ExtControlBean childExtControlBean=convertExtNode(childNode, childControls,convertContext);
						  //add the child extcontrolBean into the node extcontrolBean
						  extControlBean.addExtControlBean(childExtControlBean);
					  }
  				      return extControlBean;
			   }
		}
		
		return extControlBean;
	}
	
	/**
	 * Each call returns a new, independent context.
	 */
	public ConvertContext createConvertContext(){
		ConvertContext convertContext=new ConvertContext();		
		return convertContext;
	}
	
	/**
	 * 从上下文寄存器中获取指定key的对象，如ConvertFactory.JAVASCRIPT_KEY可得到目前
	 * 所收集的所有JavaScript块
	 */
	public Object  getObject(String key){
		return map.get(key);
	}
	
	/**
	 * Replaces any earlier value under the same key; the two append methods build on this by
	 * reading, extending and storing again.
	 */
	public void  setObject(String key,Object value){
		map.put(key,  value);
	}
	
    public int getObjSize(){
    	return map.size();
    }
    
	/**
	 * Returns the i-th key, not its value, by walking the key iterator from the start. i runs from
	 * 0 to getObjSize()-1; a larger i makes Iterator.next throw NoSuchElementException.
	 */
	public Object  getObject(int i){
		Iterator it = map.keySet().iterator();
		
		while(i>0){
			it.next();
			i--;
		}
		return (String)it.next();
	}
	
	/**
	 * Manual run: builds from a fixed config path and prints the converted form of a sample page.
	 */
	public static void main(String[] args) throws Exception
	{
		ConvertFactory cf = new ConvertFactory("E:\\someuser\\Tomcat\\webapps\\cescomExample\\WEB-INF\\config\\convert.xml");

		System.out.println(
			cf.convert(
				"<html><head>dfdf\r\n" + "dfdf</head><table><tr><td>sdfs<img src=fanye.jpg heads='a;b;c;d' bb=cc owner=fff1>df</td></tr><tr><td><img src=list.jpg datasourcename='sssaaa' sorttypes='ssd,sdfs,sdfsf' heads='aa,cc,dd,ee' name=fff1><img src=fanye.jpg heads='a;b;c;d' bb=cc owner=fff1></td></TR></TABLE></HTML>"));
	}

	public ExtControlBean getCurrentControl()
	{
		return currentControl;
	}

	public void setCurrentControl(ExtControlBean currentControl)
	{
		this.currentControl = currentControl;
	}

	public ExtPanelData getExtPanelData()
	{
		return this.extPanelData;
	}

	public void setExtPanelData(ExtPanelData extPanelData)
	{
		this.extPanelData = extPanelData;
	}
	public ExtPanelData getCurrentExtPanelData()
	{
		return this.currentExtPanelData;
	}
	public void setCurrentExtPanelData(ExtPanelData currentExtPanelData)
	{
		this.currentExtPanelData = currentExtPanelData;
	}

	private ExtConvertContext getExtConvertContext(){
		return extConvertContext;
	}
	private void setExtConvertContext(ExtConvertContext extConvertContext){
		this.extConvertContext=extConvertContext;
	}
	
	/**
	 * 添加Java内容到javaScript列表
	 * @param javaContent
	 */
	public void appendJavaContent(String javaContent){
		// A missing entry counts as empty, and each piece is prefixed with CRLF, so appending a
		// and then b gives CRLF a CRLF b.
		String factoryJavaContent=(String)getObject(JAVA_KEY);
		if(factoryJavaContent==null)factoryJavaContent="";
		factoryJavaContent+=("\r\n"+javaContent);
		setObject(JAVA_KEY,factoryJavaContent);
	}
	
	/**
	 * 添加JavaScript Block到javaScript列表
	 * @param javaScriptContent
	 */
	public void addJavaScriptContent(String javaScriptContent){
		// Works like appendJavaContent, so even the first block stored starts with a line break.
		String jsContent=(String)getObject(JAVASCRIPT_KEY);
		if(jsContent==null)jsContent="";
		jsContent+=("\r\n"+javaScriptContent);
		setObject(JAVASCRIPT_KEY,jsContent);
	}
}
