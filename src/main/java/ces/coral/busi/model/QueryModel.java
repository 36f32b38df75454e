/*
 * Holds one query definition and converts it to and from a query-model XML element using JDOM.
 * Beside the name, title, main entity alias, entity aliases and description, it keeps its items in
 * LinkedHashMaps keyed by each item's own id, so iteration follows insertion order and an item
 * whose key already exists replaces the old one in place. initElement builds each condition field,
 * list field, join condition, default condition and action from its child section through that
 * item's own initElement, and createElement reverses this through each item's addElement. Entity
 * references are kept only in memory and never read from or written to XML.
 */
package ces.coral.busi.model;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.CDATA;
import org.jdom.Element;

public class QueryModel {	
	protected Log log=LogFactory.getLog(QueryModel.class);
	public static final String QUERY_MODEL="query-model";
	public static final String QUERY_MODELS="query-models";
		
	public static final String QUERY_NAME="query-name";
	public static final String QUERY_TITLE="query-title";
	public static final String QUERY_DESC="query-desc";
	public static final String MAIN_ENTITY_ALIAS="main-entity-alias";
	public static final String ENTITY_ALIASES="entity-aliases";
	
	private String queryName;
	private String queryTitle;
	private String queryDesc;
	private String mainEntityAlias;
	private String entityAliases;
	// key=ENTITY_NAME,value=BusiEntityModel
	private Map entityRefs=new LinkedHashMap();
	// key=field key,value=QueryCondField
	private Map condFields;
	// key=field key,value=QueryListField
	private Map listFields;
	//key=TRANS_NAME,value=QueryActionModel
	private Map actions;
	/**
	 * Join conditions are keyed by join id and default conditions by condition id; both are
	 * written out in map order rather than sorted.
	 */
	private Map joinConds=new LinkedHashMap();
	private Map defaultConds=new LinkedHashMap();
	/**
	 * These three maps are created here and the other two at their declaration, so every map is
	 * non-null after construction unless a setter later replaces it.
	 */
	public QueryModel(){
		condFields=new LinkedHashMap();
		listFields=new LinkedHashMap();
		actions=new LinkedHashMap();
	}
	
	/**
	 * Reads the attributes first, then each optional child section. A missing section leaves its
	 * map as it was, and items are added to the existing maps rather than replacing them, so
	 * calling this twice merges both elements' items. Within a section, every child element is
	 * parsed whatever its name.
	 */
	public void initElement(Element confElement){
		queryName=confElement.getAttributeValue(QUERY_NAME);
		queryTitle=confElement.getAttributeValue(QUERY_TITLE);
		mainEntityAlias=confElement.getAttributeValue(MAIN_ENTITY_ALIAS);
		entityAliases=confElement.getAttributeValue(ENTITY_ALIASES);
		
		Element queryDescElement=confElement.getChild(QUERY_DESC);
		if(queryDescElement!=null){
			// getText returns the stored text, including CDATA content such as the one
			// createElement writes.
			queryDesc=queryDescElement.getText();
		}
		
		Element condFieldsElement=confElement.getChild("cond-fields");
		if(condFieldsElement!=null){
			List condFieldList=condFieldsElement.getChildren();
			for(int i=0;i<condFieldList.size();i++){
				Element condFieldElement=(Element)condFieldList.get(i);
				QueryCondField condField=new QueryCondField();
				condField.initElement(condFieldElement);
				// Keyed by the condition field's own getKey; two entries with the same key leave
				// only the later one, sitting at the first one's place in the order.
				condFields.put(condField.getKey(),condField);			
			}
		}
		
		Element listFieldsElement=confElement.getChild(QueryListField.QUERY_LIST_FIELDS);
		if(listFieldsElement!=null){
			List listFieldList=listFieldsElement.getChildren();
			for(int i=0;i<listFieldList.size();i++){
				Element listFieldElement=(Element)listFieldList.get(i);
				QueryListField listField=new QueryListField();
				listField.initElement(listFieldElement);
				// Same keying through QueryListField.getKey; for example table-alias="t" and
				// field-alias="name" index the column under "t@name".
				listFields.put(listField.getKey(),listField);				
			}
		}
		
		Element joinCondsElement=confElement.getChild("join-conds");
		if(joinCondsElement!=null){
			List joinCondList=joinCondsElement.getChildren();
			for(int i=0;i<joinCondList.size();i++){
				Element joinCondElement=(Element)joinCondList.get(i);
				QueryJoinCond joinCond=new QueryJoinCond();
				joinCond.initElement(joinCondElement);
				joinConds.put(joinCond.getJoinId(),joinCond);				
			}
		}
		
		Element defaultCondsElement=confElement.getChild("default-conds");
		if(defaultCondsElement!=null){
			List defaultCondList=defaultCondsElement.getChildren();
			for(int i=0;i<defaultCondList.size();i++){
				Element defaultCondElement=(Element)defaultCondList.get(i);
				QueryDefaultCond defaultCond=new QueryDefaultCond();
				defaultCond.initElement(defaultCondElement);
				defaultConds.put(defaultCond.getCondId(),defaultCond);				
			}
		}
		
		Element actionsElement=confElement.getChild("actions");
		if(actionsElement!=null){
			List actionList=actionsElement.getChildren();
			for(int i=0;i<actionList.size();i++){
				Element actiondElement=(Element)actionList.get(i);
				QueryActionModel actionModel=new QueryActionModel();
				actionModel.initElement(actiondElement);
				actions.put(actionModel.getTransName(),actionModel);				
			}
		}
	}
	
	/**
	 * Appends the built element as the parent's last child.
	 */
	public void addElement(Element parentElement){
		Element queryElement=createElement(parentElement);
		parentElement.getChildren().add(queryElement);
	}
	
	/**
	 * Writes the child sections in a fixed order: query-desc, cond-fields and list-fields always,
	 * even when empty, then default-conds, join-conds and actions only when they hold items.
	 * initElement finds sections by name, so reading does not depend on this order.
	 */
	public Element createElement(Element parentElement){
		Element queryElement=new Element(QUERY_MODEL);
		if (queryName != null) queryElement.setAttribute(QUERY_NAME,queryName);
		if (queryTitle != null) queryElement.setAttribute(QUERY_TITLE,queryTitle);
		if (mainEntityAlias != null) queryElement.setAttribute(MAIN_ENTITY_ALIAS,mainEntityAlias);
		if (entityAliases != null) queryElement.setAttribute(ENTITY_ALIASES,entityAliases);
		
		Element queryDescElement=new Element(QUERY_DESC);
		queryElement.getChildren().add(queryDescElement);
		// Wrapping the description as CDATA keeps characters such as < and & as text rather than
		// markup.
		queryDescElement.getChildren().add(new CDATA(queryDesc));
		
		Element condFieldsElement=new Element("cond-fields");
		queryElement.getChildren().add(condFieldsElement);
		// Condition fields, list fields and actions are written from sorted copies, so their XML
		// order follows position rather than map order.
		List condFieldList=getCondFieldByPosition();
		for(int i=0;i<condFieldList.size();i++){
			QueryCondField condField=(QueryCondField)condFieldList.get(i);
			condField.addElement(condFieldsElement);
		}
		
		Element listFieldsElement=new Element(QueryListField.QUERY_LIST_FIELDS);
		queryElement.getChildren().add(listFieldsElement);
		List listFieldList=getListFieldByPosition();
		for(int i=0;i<listFieldList.size();i++){
			QueryListField listField=(QueryListField)listFieldList.get(i);
			listField.addElement(listFieldsElement);
		}
		
		if(defaultConds.size()>0){
			Element defaultCondsElement=new Element("default-conds");
			queryElement.getChildren().add(defaultCondsElement);
			
			// Default and join conditions are written in map insertion order.
			Iterator defaultCondIterator=defaultConds.values().iterator();
			while(defaultCondIterator.hasNext()){
				QueryDefaultCond defaultCond=(QueryDefaultCond)defaultCondIterator.next();
				defaultCond.addElement(defaultCondsElement);
			}
		}
		
		if(joinConds.size()>0){
			Element joinCondsElement=new Element("join-conds");
			queryElement.getChildren().add(joinCondsElement);
			
			Iterator joinCondIterator=joinConds.values().iterator();
			while(joinCondIterator.hasNext()){
				QueryJoinCond joinCond=(QueryJoinCond)joinCondIterator.next();
				joinCond.addElement(joinCondsElement);
			}
		}
		
		if(actions.size()>0){
			Element actionsElement=new Element("actions");
			queryElement.getChildren().add(actionsElement);
			List actionList=getActionByPosition();
			for(int i=0;i<actionList.size();i++){
				QueryActionModel queryAction=(QueryActionModel)actionList.get(i);
				queryAction.addElement(actionsElement);
			}
		}
		
		return queryElement;
	}
	
	/**
	 * Entities are keyed by entity name. Add and update are the same plain put, so adding an
	 * existing name replaces the entry, and updating a new name adds it.
	 */
	public void addBusiEntity(BusiEntityModel busiEntity){
		entityRefs.put(busiEntity.getEntityName(),busiEntity);
	}
	
	public void updateBusiEntity(BusiEntityModel busiEntity){
		entityRefs.put(busiEntity.getEntityName(),busiEntity);
	}
	
	/**
	 * This iterator and the others below run over live map views; calling a delete method during
	 * iteration can make the next step fail with ConcurrentModificationException.
	 */
	public Iterator getBusiEntityIterator(){
		return entityRefs.values().iterator();
	}
	
	public BusiEntityModel getBusiEntity(String entityName){		
		BusiEntityModel busiEntity=(BusiEntityModel)entityRefs.get(entityName);
		return busiEntity;
	}
	
	public void deleteBusiEntity(String entityName){
		entityRefs.remove(entityName);
	}
	
	public void addJoinCond(QueryJoinCond joinCond){
		joinConds.put(joinCond.getJoinId(),joinCond);
	}
	
	public void updateJoinCond(QueryJoinCond joinCond){
		joinConds.put(joinCond.getJoinId(),joinCond);
	}
	
	public Iterator getJoinCondIterator(){
		return joinConds.values().iterator();
	}
	
	public QueryJoinCond getJoinCond(String joinId){		
		QueryJoinCond joinCond=(QueryJoinCond)joinConds.get(joinId);
		return joinCond;
	}
	
	public void deleteJoinCond(String joinId){
		joinConds.remove(joinId);
	}
	public void addDefaultCond(QueryDefaultCond defaultCond){
		defaultConds.put(defaultCond.getCondId(),defaultCond);
	}
	
	public void updateDefaultCond(QueryDefaultCond defaultCond){
		defaultConds.put(defaultCond.getCondId(),defaultCond);
	}
	
	public Iterator getDefaultCondIterator(){
		return defaultConds.values().iterator();
	}
	
	public QueryDefaultCond getDefaultCond(String condId){		
		QueryDefaultCond defaultCond=(QueryDefaultCond)defaultConds.get(condId);
		return defaultCond;
	}
	
	public void addCondField(QueryCondField condField){
		condFields.put(condField.getKey(),condField);
	}
	
	public void updateCondField(QueryCondField condField){
		condFields.put(condField.getKey(),condField);
	}
	
	public Iterator getCondFieldIterator(){
		return condFields.values().iterator();
	}
	
	/**
	 * Copies the values into a new list before sorting, so the map's own order is untouched and
	 * the caller may change the list freely. The sort uses the elements' natural ordering and,
	 * being stable, keeps map order among equal elements.
	 */
	public List getCondFieldByPosition(){
		List condFieldList=new LinkedList();
		Iterator condFieldIterator=condFields.values().iterator();
		while(condFieldIterator.hasNext()){
			QueryCondField condField=(QueryCondField)condFieldIterator.next();
			condFieldList.add(condField);
		}
		Collections.sort(condFieldList);
		return condFieldList;
	}
	
	/**
	 * Builds the key with QueryCondField.createKey so it matches the key under which the field was
	 * stored; the one-argument overload takes a key that is already built.
	 */
	public QueryCondField getCondField(String tableAlias,String fieldAlias){
		String fieldKey=QueryCondField.createKey(tableAlias,fieldAlias);
		QueryCondField condField=(QueryCondField)condFields.get(fieldKey);
		return condField;
	}
	
	public QueryCondField getCondField(String fieldKey){		
		QueryCondField condField=(QueryCondField)condFields.get(fieldKey);
		return condField;
	}
	
	public void deleteCondField(String tableAlias,String fieldAlias){
		String fieldKey=QueryCondField.createKey(tableAlias,fieldAlias);
		condFields.remove(fieldKey);
	}
	
	public void deleteCondField(String fieldKey){
		condFields.remove(fieldKey);
	}
	
	public void deleteDefaultCond(String condId){
		defaultConds.remove(condId);
	}
	
	public void addListField(QueryListField listField){
		listFields.put(listField.getKey(),listField);
	}
	
	public void updateListField(QueryListField listField){
		listFields.put(listField.getKey(),listField);
	}
	
	/**
	 * Uses QueryListField.createKey, so a blank table alias looks the column up by field alias
	 * alone; for example (null, "name") finds the entry keyed "name".
	 */
	public QueryListField getListField(String tableAlias,String fieldAlias){
		String fieldKey=QueryListField.createKey(tableAlias,fieldAlias);
		QueryListField listField=(QueryListField)listFields.get(fieldKey);
		return listField;
	}
	
	public QueryListField getListField(String fieldKey){
		QueryListField listField=(QueryListField)listFields.get(fieldKey);
		return listField;
	}
	
	/**
	 * Same copy-and-sort. QueryListField.compareTo sorts ascending by position, so positions 2, 0,
	 * 1 come out as 0, 1, 2.
	 */
	public List getListFieldByPosition(){
		List listFieldList=new LinkedList();
		Iterator listFieldIterator=listFields.values().iterator();
		while(listFieldIterator.hasNext()){
			QueryListField listField=(QueryListField)listFieldIterator.next();
			listFieldList.add(listField);
		}
		Collections.sort(listFieldList);
		return listFieldList;
	}
	
	public Iterator getListFieldIterator(){
		return listFields.values().iterator();
	}
	
	/**
	 * Takes a key that is already built, as getKey returns it; deleteListField below builds one
	 * from the two aliases instead.
	 */
	public void deletelistField(String fieldKey){
		listFields.remove(fieldKey);
	}
	
	public void deleteListField(String tableAlias,String fieldAlias){
		String fieldKey=QueryListField.createKey(tableAlias,fieldAlias);
		listFields.remove(fieldKey);
	}
	
	/**
	 * Actions are keyed by getTransName; a second action with the same name replaces the first.
	 */
	public void addAction(QueryActionModel action){
		actions.put(action.getTransName(),action);
	}
	
	public void updateAction(QueryActionModel action){
		actions.put(action.getTransName(),action);
	}
	
	public Iterator getActionIterator(){
		return actions.values().iterator();
	}
	
	/**
	 * Sorted copy used by createElement; the order comes from the actions' natural ordering.
	 */
	public List getActionByPosition(){
		List actionList=new LinkedList();
		Iterator actionIterator=actions.values().iterator();
		while(actionIterator.hasNext()){
			QueryActionModel queryAction=(QueryActionModel)actionIterator.next();
			actionList.add(queryAction);
		}
		Collections.sort(actionList);
		return actionList;
	}
	
	public QueryActionModel getAction(String transName){
		QueryActionModel action=(QueryActionModel)actions.get(transName);
		return action;
	}
	
	public void deleteAction(String transName){
		actions.remove(transName);
	}
	/**
	 * The map getters return the live maps, so a caller's changes show up in the model. The
	 * setters replace a map outright, and the lookups above then depend on the new map using the
	 * same key scheme.
	 */
	public Map getCondFields() {
		return condFields;
	}
	public void setCondFields(Map condFields) {
		this.condFields = condFields;
	}
	public Map getDefaultConds() {
		return defaultConds;
	}
	public void setDefaultConds(Map defaultConds) {
		this.defaultConds = defaultConds;
	}
	public String getEntityAliases() {
		return entityAliases;
	}
	public void setEntityAliases(String entityAliases) {
		this.entityAliases = entityAliases;
	}
	public Map getEntityRefs() {
		return entityRefs;
	}
	public void setEntityRefs(Map entityRefs) {
		this.entityRefs = entityRefs;
	}
	public Map getJoinConds() {
		return joinConds;
	}
	public void setJoinConds(Map joinConds) {
		this.joinConds = joinConds;
	}
	public Map getListFields() {
		return listFields;
	}
	public void setListFields(Map listFields) {
		this.listFields = listFields;
	}
	public Log getLog() {
		return log;
	}
	public void setLog(Log log) {
		this.log = log;
	}
	public String getMainEntityAlias() {
		return mainEntityAlias;
	}
	public void setMainEntityAlias(String mainEntityAlias) {
		this.mainEntityAlias = mainEntityAlias;
	}
	public String getQueryDesc() {
		return queryDesc;
	}
	public void setQueryDesc(String queryDesc) {
		this.queryDesc = queryDesc;
	}
	public String getQueryName() {
		return queryName;
	}
	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}
	public String getQueryTitle() {
		return queryTitle;
	}
	public void setQueryTitle(String queryTitle) {
		this.queryTitle = queryTitle;
	}
	
}
