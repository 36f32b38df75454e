/*
 * Turns the designer's full XML content into form and data-source objects attached to a
 * DesignerDataPo, and supplies empty hooks for the make-JSP lifecycle. parse builds a JDOM
 * document and walks the root's direct children. Each "form" child goes to parserFormElement,
 * which builds plain fields itself and hands "grid" and "link" children to popGridPo and
 * popLinkPo. Each "datasource" child goes to parserDataSourceElement. The results are added to the
 * lists held by the passed po, and data sources are numbered in document order.
 */
package ces.coral.designer.bo;

import ces.coral.designer.pojo.DesignerDataPo;
import ces.coral.exception.CESException;
import ces.coral.formdefine.db.DefaultDataSource;
import ces.coral.formdefine.db.IDataSource;
import ces.coral.formdefine.pojo.DBFieldPo;
import ces.coral.formdefine.pojo.DataSourcePo;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.pojo.GridFieldPo;
import ces.coral.formdefine.pojo.GridPo;
import ces.coral.formdefine.pojo.LinkFieldPo;
import ces.coral.formdefine.pojo.LinkPo;
import ces.coral.formdefine.util.StringUtil;

import java.io.StringReader;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * The five lifecycle hooks have empty bodies, so an extending class needs to override only the
 * ones it uses; the parsing methods below do not call them.
 */
public class BaseMakeJspBP implements MakeJspBP {
	protected Log log = LogFactory.getLog(BaseMakeJspBP.class);

	public void beforeConvertProcess(DesignerDataPo po) throws MakeJspException {
	}

	public void beforeJspSaveProcess(DesignerDataPo po) throws MakeJspException {
	}

	public void afterJspSaveProcess(DesignerDataPo po) throws MakeJspException {
	}

	public void beforeXmlSaveProcess(DesignerDataPo po) throws MakeJspException {
	}

	public void afterXmlSaveProcess(DesignerDataPo po) throws MakeJspException {
	}

	// ////////////////////////////////////
	/**
	 * 分解所传入的POJO对象的FULLXMLCONTENT属性
	 * 填充FORMDOCUMENTPOS属性
	 * 创建(DATASOURCEPOS属性是同时创建的)
	 * @param po
	 * @throws CESException
	 */
	public void parse(DesignerDataPo po) throws CESException {
		String fullXmlContent = po.getFullXmlContent();
		// Null or blank content returns at once and leaves the po's form and data-source lists
		// untouched.
		if (fullXmlContent == null || fullXmlContent.trim().length() == 0) {
			return;
		}
		Document doc;
		try {
			SAXBuilder builder = new SAXBuilder();
			// 不解析外部实体
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = builder.build(new StringReader(fullXmlContent));
		} catch (Exception genE) {
			// Every parse failure is logged, printed and rethrown as a CESException carrying the
			// same message and cause, so callers handle a single exception type.
			log.error(genE.getMessage(), genE);
			genE.printStackTrace();
			throw new CESException(genE.getMessage(), genE);
		}

		// Only direct children of the root are examined, and children with names other than form
		// or datasource are skipped.
		List list = doc.getRootElement().getChildren();
		Element e = null;
		// dspos advances only for datasource elements. For root children form, datasource, form,
		// datasource, the two data sources get positions 0 and 1.
		int dspos = 0;
		for (int i = 0; i < list.size(); i++) {
			e = (Element) list.get(i);
			if ("form".equals(e.getName())) {
				FormDocumentPo document = this.parserFormElement(e);
				po.getFormDocumentPos().add(document);
			} else if ("datasource".equals(e
					.getName())) {
				DataSourcePo ds = this.parserDataSourceElement(e);
				ds.setPos(dspos++);
				po.getDataSourcePos().add(ds);
			}
		}
	}

	/**
	 * 解析表单的数据<br><br>
	 * 获取FormDocumentPo属性值<br>
	 * 创建FIELDPOS,GRIDPOS,LINKPOS属性值
	 * @param e form元素
	 * @return FormDocumentPo
	 * @throws CESException
	 */
	private FormDocumentPo parserFormElement(Element e) throws CESException {
		FormDocumentPo doc = new FormDocumentPo();
		doc.setName(e.getAttributeValue("name"));
		List list = e.getChildren();
		for (int i = 0; i < list.size(); i++) {
			Element fieldElement = (Element) list.get(i);
			if ("field".equals(fieldElement
					.getName())) {
				FieldPo po = new FieldPo();
				// datasource-field becomes the field's db field only when a datasource-name
				// attribute is present. The datasource-name value itself is not stored on the
				// field.
				if (fieldElement.getAttributeValue("datasource-name") != null) {
					po.setDbfield(fieldElement
							.getAttributeValue("datasource-field"));
				}
				po.setName(fieldElement.getAttributeValue("name"));
				List attriblist = fieldElement.getChildren();
				for (int j = 0; j < attriblist.size(); j++) {
					Element attribElement = (Element) attriblist.get(j);
					// A child named system-defaultvalue sets both the value and the default value
					// to its text. Every other child element becomes an attribute keyed by its
					// element name, with its text as the value.
					if (("system-" + "defaultvalue")
							.equals(attribElement.getName())) {
						po.setValue(attribElement.getText());
						po.setDefaultValue(attribElement.getText());
					} else
						po.setAttrib(attribElement.getName(), attribElement
								.getText());
				}
				doc.addField(po);
			}
			
			//添加表格解析
			else if("grid".equals(fieldElement.getName())){
				GridPo gridPo = new GridPo();
				// popGridPo fills and returns the same gridPo instance it is given.
				GridPo gridOne=this.popGridPo(doc,gridPo,fieldElement);		
				System.out.println("");
				
				doc.addGrid(gridOne);			
			}
			
			//添加联动表格解析
			else if("link".equals(fieldElement.getName())){
				LinkPo linkPo=new LinkPo();
				// popLinkPo fills and returns the same linkPo instance it is given, so the
				// reassignment keeps the same object.
				linkPo=this.popLinkPo(doc,linkPo,fieldElement);
				doc.addLinkPo(linkPo);
			}
		}
		return doc;
	}

	/**
	 * Description: 对form中Gird元素的解析和数据填入
	 * 
	 * @param gridPoElement
	 * @return GridPo
	 */
	private GridPo popGridPo(FormDocumentPo doc,GridPo gridPo,Element gridPoElement) {

		//parser GRID-NAME property
		String gridName = gridPoElement.getAttributeValue("grid-name");	
		gridPo.setGridName(gridName);
		
		//parser DATASOURCE-NAME property
		String dataSourceName = gridPoElement.getAttributeValue("datasource-name");	
		gridPo.setDataSourceName(dataSourceName);		
		
		List list = gridPoElement.getChildren();
		String [] fieldNameOne=null;
		String[] editBoxSQLOne=null;
		String editBoxSQLs="";
		String res="";
		
		for (int i = 0; i < list.size(); i++) {
			Element fieldElement = (Element) list.get(i);
			//parser FIELDNAME property
			if("fieldName".equals(fieldElement.getName())){
				String fieldNames = fieldElement.getText();
				
				//split for Array
				fieldNameOne = StringUtil.split(fieldNames,",");
				// Each comma-separated name yields one GridFieldPo whose name and db field are
				// both that name, tagged with the grid's data source. For text "a,b" two fields, a
				// and b, are added. Several fieldName children each add their own fields.
				for(int j=0;j<fieldNameOne.length;j++){	
					//set properties
					GridFieldPo gridFieldPo = new GridFieldPo();
					gridFieldPo.setDataSourceName(dataSourceName);
					gridFieldPo.setName(fieldNameOne[j]);
					gridFieldPo.setDbField(fieldNameOne[j]);
					//add GridFieldPo
					gridPo.addGridFieldPo(gridFieldPo);
				}
				
			}
		}
		
		gridPo.setEditBoxDataSource(res);
		
		return gridPo;
	}
	
	/**
	 * Description: 解析和填充关联表格属性
	 * 
	 * @param doc
	 * @param linkPo
	 * @param linkPoElement
	 * @return LinkPo
	 */
	private LinkPo popLinkPo(FormDocumentPo doc,LinkPo linkPo,Element linkPoElement){
		//parser NAME Property
		String linkName=linkPoElement.getAttributeValue("name");
		// Each attribute is copied as read, so a missing attribute leaves null in the LinkPo.
		linkPo.setLinkName(linkName);
		
		//parser TITILE Property
		String linkTitle=linkPoElement.getAttributeValue("title");
		linkPo.setLinkTitle(linkTitle);
		
		//parser DATASOURCE Property
		String dataSourceName = linkPoElement.getAttributeValue("datasource");
		linkPo.setDataSourceName(dataSourceName);
		
		//parser PK Property
		String primaryFieldName=linkPoElement.getAttributeValue("pk");
		linkPo.setPrimaryFieldName(primaryFieldName);
		
		//parser CHILD-DATASOURCE Property
		String childDataSourceName=linkPoElement.getAttributeValue("child-datasource");
		linkPo.setChildDataSourceName(childDataSourceName);
		
		//parser COND-EXPRESS
		String condWhere=linkPoElement.getAttributeValue("cond-express");
		linkPo.setCondExpress(condWhere);
		
		List list = linkPoElement.getChildren();
		for (int i = 0; i < list.size(); i++) {
			Element fieldElement = (Element) list.get(i);
			//parser Link-field
			if("link-field".equals(fieldElement.getName())){
				// Only link-field children become LinkFieldPo entries, and any other child of a
				// link element is skipped.
				LinkFieldPo linkField= new LinkFieldPo();
				//parser NAME Property
				String fieldName=fieldElement.getAttributeValue("name");
				linkField.setFieldName(fieldName);
				//parser AGGROP Property
				String aggrOp=fieldElement.getAttributeValue("aggrop");
				linkField.setAggrOp(aggrOp);
				//parser LINK-FIELD_NAME Property
				String linkFieldName=fieldElement.getAttributeValue("link-field-name");
				linkField.setLinkFieldName(linkFieldName);
				//add LinkFieldPo
				linkPo.addLinkField(linkField);
			}
		}
		
		return linkPo;
	}
	
	/**
	 * <li>
	 * define ds, and its attribute value<br>
	 * parser childElement for datasource's fields<br><br>
	 * genarate DataSourcePo for DesignerDataPo <br>
	 * set Name of DataSourcePo by 'name' property <br>
	 * set AutoCommit if exists by 'autocommit' property<br>
	 * add DBFieldPo for DataSourcePo
	 * </li>
	 * 
	 * @param e DataSource element
	 * @return DataSourcePo
	 * @throws CESException
	 */
	private DataSourcePo parserDataSourceElement(Element e)
			throws CESException {
				
				
		//connect property -- dataSource			
		String classname = e
				.getAttributeValue("field-class");
		IDataSource ds = null;
		// field-class names an IDataSource implementation that is created through its no-argument
		// constructor. Lookup, access and instantiation failures each become a CESException naming
		// the class. Without the attribute, DefaultDataSource is used.
		if (classname != null) {
			try {
				ds = (IDataSource) Class.forName(classname).newInstance();
			} catch (ClassNotFoundException ex) {
				throw new CESException("自定义数据源类没有找到 ："
						+ classname);
			} catch (IllegalAccessException ex) {
				throw new CESException("自定义数据源构造出错 ："
						+ classname);
			} catch (InstantiationException ex) {
				throw new CESException("自定义数据源类初始化出错 ："
						+ classname);
			}
		} else {
			ds = new DefaultDataSource();
		}
		
		// The data source takes its name from the name attribute. Autocommit is switched on only
		// for the exact value "true"; any other value leaves the DataSourcePo's own default.
		DataSourcePo po = new DataSourcePo(
				e.getAttributeValue("name"), ds);
		//get property -- dateSource value
		if ("true".equals(
				e.getAttributeValue("autocommit")))
				po.setAutoCommit(true);
							
		
		List list = e.getChildren();
		//dataSource's child element
		for (int i = 0; i < list.size(); i++) {
			Element ce = (Element) list.get(i);
			//connect Fields property		
			if ("field".equals(ce.getName())) {
				// The element text is the constructor argument, and the field is later registered
				// under field.getName().
				DBFieldPo field = new DBFieldPo(ce.getText());
				field.setClassname(ce.getAttributeValue("class"));
				// Each flag is set only for the exact string "true". param is read only when
				// seqclass is present, so a param without seqclass is ignored.
				if ("true".equals(ce.getAttributeValue("ispk")))
					field.setIspk(true);
				if ("true".equals(ce.getAttributeValue("updatereadonly")))
					field.setUpdateReadonly(true);
				if ("true".equals(ce.getAttributeValue("insertreadonly")))
					field.setInsertReadonly(true);
				if (ce.getAttributeValue("seqclass") != null) {
					field.setSeqclass(ce.getAttributeValue("seqclass"));
					field.setParam(ce.getAttributeValue("param"));
				}
				
				// Fields are stored under their names, so how a repeated name is handled depends
				// on DataSourcePo.addField.
				po.addField(field.getName(), field);
			} else {
				//other unknown property 
				po.setParameter(ce.getName(), ce.getText());
			}
		}
		
		return po;
	}
}
