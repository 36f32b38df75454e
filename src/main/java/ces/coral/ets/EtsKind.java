/*
 * Plain data holder for a code kind: a name, a display title, an update date and a rule string,
 * filled either through the setters or through the three-argument constructor.
 */
package ces.coral.ets;

import java.util.Date;

public class EtsKind {
	private String kindName;
	private String kindTitle;
	private Date updateDate;
	/**
	 * EtsEngineAction reads this as '#'-separated segment lengths, e.g. "11#2#2#3#4".
	 */
	private String kindRule;
	public EtsKind() {
	}
	
	public String getKindName() {
		return kindName;
	}
	public void setKindName(String kindName) {
		this.kindName = kindName;
	}
	public String getKindTitle() {
		return kindTitle;
	}
	public void setKindTitle(String kindTitle) {
		this.kindTitle = kindTitle;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	public String getKindRule() {
		return kindRule;
	}
	public void setKindRule(String kindRule) {
		this.kindRule = kindRule;
	}
	
	/**
	 * Leaves updateDate null.
	 */
	public EtsKind(String kindName,String kindTitle,String kindRule){
		this.kindName=kindName;
		this.kindTitle=kindTitle;
		this.kindRule=kindRule;
	}
	
}
