/*
 * Reads and writes the XML configuration used by the SQL transfer code. getDoc parses a file once
 * and keeps the Document and its path in static fields, so every instance and every later call for
 * the same path share one in-memory tree. getNextvalSequence edits that shared tree and writes it
 * back to the file. initAllBeans fills the bean collections from the words, especial-format,
 * sequences and actions sections, and getCurrentSequence reads sequence values from those beans.
 * Both writers declare the encoding held in strEncode.
 */
package ces.coral.sql;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XmlDigester {
  /**
   * Encoding written into the XML declaration by both writers; the stream-based writer also uses
   * it for its character writer.
   */
  private String strEncode   = "GBK";

  /**
   * Path of the last successfully parsed document. It is empty until the first parse, so the fast
   * path below is skipped on first use.
   */
  private static String strPath1 		= "";
  private static Document doc                 = null;
  public static Document getDoc(String strPath) throws Exception {
  	if (strPath == null)
  		return null;
   // The cached document is reused only when the path matches the last one parsed, ignoring case
   // and outer spaces; a different path is parsed again.
   if ((strPath1.trim().equals("")==false) && (strPath1.trim().equalsIgnoreCase(strPath.trim()))){
   	if (doc!=null)
   	  return doc; 
   }
   
   // The check is repeated under the class lock so two threads asking for a new path do not both
   // parse it. The path is recorded only after parsing succeeds, so a failed parse leaves the
   // previous cache in place.
   synchronized(XmlDigester.class){
   	if (doc==null || !strPath1.trim().equalsIgnoreCase(strPath.trim())){
	    DocumentBuilderFactory dbf = null;	  
	    DocumentBuilder db = null;
		dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities while reading the configuration
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
		}
		
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			LoggerAdapter.log("error in dbf.newDocumentBuilder()", pce, XmlDigester.class);
			return null;
		}		
		try{
    	    // Parse errors other than DOMException, such as SAX or I/O errors, propagate to the
    	    // caller as exceptions.
    	    doc	=	db.parse(strPath);
    	    strPath1	=	strPath;
    	}catch(org.w3c.dom.DOMException dom){
    		dom.printStackTrace();
    		LoggerAdapter.log(dom.getMessage(), dom, XmlDigester.class);
    		return null;
    	}	  			
   	}
   }  

	return doc;
  }
  
  /**
   * Serializes the document to the file with an identity Transformer. It returns 0 on success and
   * -1 when the transformer cannot be created or the transform fails; those errors are logged.
   */
  public int writeXml(Document doc, String strPath) {
  	int intReturn = -1;
  	DOMSource doms=new DOMSource(doc);
    File f=new File(strPath);
    StreamResult sr=new StreamResult(f);
    try { 	
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer t = tf.newTransformer();
        Properties properties = t.getOutputProperties();
        properties.setProperty (OutputKeys.ENCODING, strEncode);
        t.setOutputProperties (properties);
        t.transform(doms, sr);
        intReturn = 0;
    }
    catch (TransformerConfigurationException tce) {    
        LoggerAdapter.log("Transformer Configuration Exception", tce, getClass());
    } catch (TransformerException te) {    
        LoggerAdapter.log("Transformer Exception", te, getClass());
    } 
	
	return intReturn;
  }
  
  
  
  /**
   * Writes through Crimson's XmlDocument.write, so doc must be a Crimson document or the cast
   * throws ClassCastException. It returns -1 for a null path or document and otherwise 0 once the
   * streams are closed; opening the file can throw.
   */
  public int writeXml(String strPath, Document doc) throws Exception {
  	int intReturn = -1;
  	if (strPath == null||doc == null)
  		return intReturn;
  
    DocumentBuilderFactory dbf = null;	  
    DocumentBuilder db = null;
	dbf = DocumentBuilderFactory.newInstance();
	
	try {
		db = dbf.newDocumentBuilder();
	} catch (ParserConfigurationException pce) {
		LoggerAdapter.log("error in dbf.newDocumentBuilder()", pce, XmlDigester.class);
		return intReturn;
	}		
	XmlDocument xmlDoc = (XmlDocument) doc;
	java.io.OutputStream outStream = 
     					new java.io.FileOutputStream(strPath);
	java.io.OutputStreamWriter outWriter = 
     					new java.io.OutputStreamWriter(outStream, strEncode);
		
	try {
	  xmlDoc.write(outWriter, strEncode);	  					
	} catch (java.io.IOException ex) {  
		LoggerAdapter.log(new StringBuilder("error in writeXml").append(ex).toString(), getClass());
	}finally{
		outWriter.close();
		outStream.close();
	}
    intReturn = 0;					    					
	return intReturn;
  }

   public Element getRoot(Document doc) {
    if (doc == null)
      return null;
    Element root = doc.getDocumentElement();
    return root;
  }

  public NodeList getNodeList(Element element, String tagName) {
    if(element==null || tagName==null)
      return null;
    NodeList nodeList = element.getElementsByTagName(tagName);
    return nodeList;
  }

  public String getAttribute(Element element, String attributeName) {
	  if(element==null || attributeName==null)
		  return null;
	  return element.getAttribute(attributeName);
	}

  /**
   * Returns the trimmed value of the first child, which must be a text node; a first child of
   * another node type, or no child at all, makes this throw.
   */
  public String getFirstChildValue(Element element) {
    if (element == null)
      return null;
    Text text = (Text) element.getFirstChild();
    return text.getNodeValue().trim();
  }
  
  
    /**
     * Takes the name attribute of the first words element and passes it to splitString with a
     * comma separator; the file must contain a words element.
     */
    Vector getAllWords(String strPath) throws Exception {
    if (strPath == null)
      return null;

	SqlTransferUtil stu = new SqlTransferUtil();
    Document doc  = getDoc(strPath);
    Element root  = getRoot(doc);
    NodeList nodeList = getNodeList(root, "words");
    Element words = (Element)nodeList.item(0);
    String names  = getAttribute(words,"name");
    Vector vecReturn  = stu.splitString(names,",");    
    return vecReturn;   
    }
    
    
  /**
   * The single-argument forms use the sequence named default.
   */
  static int getCurrentSequence(String strPath) throws Exception {
  	return getCurrentSequence(strPath, "default");
  }
   
  static int getNextvalSequence(String strPath) throws Exception {
   	return getNextvalSequence(strPath, "default");
  }
   /**
    * Reads the value from the in-memory SequenceBeans held by DoTransfer, not from the file;
    * strPath is only checked for null. A missing name falls back to default, and 0 is returned
    * when neither exists or no beans are loaded. A non-numeric value throws NumberFormatException.
    */
   static int getCurrentSequence(String strPath, String name) throws Exception {
  	if (strPath == null)
  		return 0;

	new SqlTransferUtil();
  	SequenceBeans sequenceBeans = DoTransfer.getSequenceBeans();
  	if (sequenceBeans != null) {
  		SequenceBean sequenceBean = sequenceBeans.findSequenceBean(name);
  		if (sequenceBean == null)
  			sequenceBean = sequenceBeans.findSequenceBean("default");
  		
  		if (sequenceBean != null) {
	  		int id = Integer.valueOf(sequenceBean.getValue().trim()).intValue();
	  		return id;
  		}
  	}
  	return 0;
  }  
  
   /**
    * Steps a named sequence in the shared cached document and persists it. For example, value 10
    * with incrementBy 5 sets the attribute to 15 and returns 15.
    */
   static int getNextvalSequence(String strPath,String name) throws Exception{
   	if (strPath == null)
   		return 0;

    int id = 0;
    Document doc  = getDoc(strPath);
    Element root  = doc.getDocumentElement();
    NodeList nodeListSequences = root.getElementsByTagName("sequences");
    XmlDigester xd = new XmlDigester();
    if (nodeListSequences.getLength()>0)
    {
      Element sequences = (Element) nodeListSequences.item(0);
      NodeList allSequence = sequences.getElementsByTagName("sequence");
      for (int i = 0; i < allSequence.getLength(); i++) {           	
        Element sequence = (Element)allSequence.item(i);
        if (sequence.getAttribute("name").trim().equals(name)) {
          // The read, add and write-back of the attribute happen under the class lock, so two
          // callers stepping the same sequence do not read the same old value.
          synchronized (XmlDigester.class) {
          id = Integer.valueOf(sequence.getAttribute("value")).intValue();
          int incrementBy = Integer.valueOf(sequence.getAttribute("incrementBy"));
          id += incrementBy;
          sequence.setAttribute("value", ""+id);
          }
           
          // The in-memory bean is kept in step so getCurrentSequence sees the new value without
          // reparsing.
          SequenceBeans sequenceBeans = DoTransfer.getSequenceBeans();
          if (sequenceBeans != null) {
  	  		SequenceBean sequenceBean = sequenceBeans.findSequenceBean(name);
  	  		if (sequenceBean != null)
  	  			sequenceBean.setValue(id + "");
  	  		else {
  	  			sequenceBean = new SequenceBean();
  	  			sequenceBean.setName(name);
  	  			sequenceBean.setValue(id + "");
  	  		}
          }
          // The file is rewritten on every call, and the same id is returned whether or not the
          // write succeeds.
          if (xd.writeXml(doc,strPath) == 0)
            return id;
          else 
            return  id;
        }
        // Unknown sequence names fall back to the default sequence
        else if (i == (allSequence.getLength()-1) && !"default".equals(name)) {
          id = getNextvalSequence(strPath, "default");
          return id;
        }
      }

      return id;
    }
    else {
      return id;
    }
    }
    /**
     * Loads every section only when a words element exists; otherwise the collections are left
     * untouched. The later sections are read from their first matching element and are expected to
     * be present, because a missing one leaves a null list.
     */
    void initAllBeans(String strPath,EspecialFormatBeans formatBeans, ActionWordBeans wordBeans,
                      ActionBeans actionBeans,ActionTransferBeans transferBeans, SequenceBeans sequenceBeans) throws Exception {

      	if (strPath == null) 
      		return;
        Document doc  = getDoc(strPath);
        Element root  = getRoot(doc);
        NodeList nodeListWords = getNodeList(root, "words");
        if (nodeListWords.getLength() > 0) {
        	Element words = (Element)nodeListWords.item(0);
        	NodeList allWords = getNodeList(words, "word");
        	for (int i = 0; i < allWords.getLength(); ++ i) {
        		ActionWordBean wordBean = new ActionWordBean();
        		wordBean.setActionBeans(actionBeans);
        		Element word = (Element)allWords.item(i);
        		wordBean.setName(getAttribute(word,"name").toLowerCase());
        		wordBean.setMode(getAttribute(word,"mode"));
        		wordBean.setType(getAttribute(word,"type"));
        		wordBean.setPerior(getAttribute(word,"perior"));
        		wordBeans.addActionWordBean(wordBean);
        	}
        	
        	NodeList nodeListFormats = getNodeList(root, "especial-format");
        	Element formats = (Element)nodeListFormats.item(0);
        	NodeList allFormats = getNodeList(formats, "format");
        	for (int i = 0; i < allFormats.getLength(); ++ i) {
        		EspecialFormatBean formatBean = new EspecialFormatBean();
        		Element format = (Element)allFormats.item(i);
        		formatBean.setName(getAttribute(format,"name"));
        		formatBean.setValue(getAttribute(format,"value"));
        		formatBeans.addEspecialFormatBean(formatBean);
        	}
        	
              	NodeList nodeListSequences = getNodeList(root, "sequences");
        	Element sequences = (Element)nodeListSequences.item(0);
        	NodeList allSequences = getNodeList(sequences, "sequence");
        	for (int i = 0; i < allSequences.getLength(); ++ i) {
        		SequenceBean sequenceBean = new SequenceBean();
        		Element sequence = (Element)allSequences.item(i);
        		sequenceBean.setName(getAttribute(sequence,"name"));
        		sequenceBean.setValue(getAttribute(sequence,"value"));
        		sequenceBean.setIncrementBy(getAttribute(sequence,"incrementBy"));
        		sequenceBeans.addSequenceBean(sequenceBean);
        	}
        	
        	NodeList nodeListActions = getNodeList(root,"actions");
        	Element actions = (Element)nodeListActions.item(0);
        	NodeList allActions = getNodeList(actions, "action");
       		for (int i = 0; i < allActions.getLength(); ++ i) {
        		ActionBean actionBean = new ActionBean();
            	actionBean.setTransferBeans(transferBeans);
        		Element action = (Element)allActions.item(i);
        		actionBean.setName(getAttribute(action, "name").toLowerCase());
        		actionBean.setType(getAttribute(action, "type"));
        		// Only actions of type none carry a source and nested transfer elements. Each
        		// transfer goes into the shared transferBeans collection that every ActionBean
        		// also references.
        		if (getAttribute(action, "type").equals("none")) {
        			actionBean.setSource(getAttribute(action, "source").toLowerCase());
        			NodeList allTransfers = getNodeList(action, "transfer");
        			for (int j = 0; j < allTransfers.getLength(); ++ j) {
        				Element transfer = (Element)allTransfers.item(j);
        				ActionTransferBean transferBean = new ActionTransferBean();
						transferBean.setName(getAttribute(transfer, "name").toLowerCase());
						transferBean.setObject(getAttribute(transfer, "object"));
						// A blank or absent paramCount skips the parameters. Otherwise paramCount
						// 2 collects oparam1 and oparam2 in order, and a missing attribute comes
						// back from the DOM as an empty string.
						if (getAttribute(transfer, "paramCount") != null
								&& (!getAttribute(transfer, "paramCount").trim().equals("")))  {
							transferBean.setParamCount(getAttribute(transfer, "paramCount"));
							int paramCount = Integer.valueOf(getAttribute(transfer, "paramCount")).intValue();
							Vector vecTmp = new Vector();
							for (int k = 1; k <= paramCount; ++ k) {
								vecTmp.add(getAttribute(transfer, "oparam" + k));
							}
							transferBean.setOparams(vecTmp);
						}
						transferBeans.addActionTransferBean(transferBean);
        			}
        		}
    			
				// The same count rule applies to the action itself, whose parameters are named
				// sparam1 to sparamN.
				if (getAttribute(action, "paramCount") != null
						&& (!getAttribute(action, "paramCount").trim().equals("")))  {
					actionBean.setParamCount(getAttribute(action, "paramCount"));
					int paramCount = Integer.valueOf(getAttribute(action, "paramCount")).intValue();
					Vector vecTmp = new Vector();
					for (int j = 1; j <= paramCount; ++ j) {
						vecTmp.add(getAttribute(action, "sparam" + j));
					}
					actionBean.setSparams(vecTmp);
				}
        		actionBeans.addActionBean(actionBean);
        	}
        	
        }
    }

    public static void main(String[] args) {
    XmlDigester xd = new XmlDigester();
    try {
    	// Parses the configuration and writes it straight back to the same file, re-serializing it
    	// in the configured encoding.
    	String strPath = "config\\oracletosql-transfer-config.xml"; 

    	xd.writeXml(getDoc(strPath),strPath);
	} catch (Exception e) {
		
	}

    }

}
