/*
 * Entry point BusiBo and DefaultBo implement: execute with a status and document.
 */
package ces.coral.formdefine.bo;

import ces.coral.exception.CESException;

/**
 * 功能:BO接口，定义BO通用方法
 * 
 */
public interface CommonBo {
	public void execute(String status,Object po)  throws CESException;
}
