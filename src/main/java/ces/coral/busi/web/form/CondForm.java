/*
 * Form for editing a condition model, created empty on first read. It also carries two raw
 * strings, the condition tree content and the ids of conditions to delete, and stores both without
 * parsing.
 */
package ces.coral.busi.web.form;

import ces.coral.busi.model.CondModel;

public class CondForm extends ModelerForm{
      
	private CondModel model;//当前在编辑cond模型
	   
	
	private String condTreeContent;
	
    /**
     * The form does not split or check these ids.
     */
    private String deleteCondIdContent ;
    
	public CondModel getModel() {
		if(model==null)
			model=new CondModel();
		return model;
	}

	public void setModel(CondModel model) {
		this.model = model;
	}

	/**
	 * @return condTreeContent
	 */
	public String getCondTreeContent() {
		return condTreeContent;
	}

	/**
	 * @param condTreeContent 要设置的 condTreeContent
	 */
	public void setCondTreeContent(String condTreeContent) {
		this.condTreeContent = condTreeContent;
	}

	/**
	 * @return deleteCondIdContent
	 */
	public String getDeleteCondIdContent() {
		return deleteCondIdContent;
	}

	/**
	 * @param deleteCondIdContent 要设置的 deleteCondIdContent
	 */
	public void setDeleteCondIdContent(String deleteCondIdContent) {
		this.deleteCondIdContent = deleteCondIdContent;
	}
}
