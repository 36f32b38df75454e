/*
 * Contract for looking up a code kind and its codes within an EtsContext: by kind name, by code,
 * by display name, or by parent code and level, with a configuration model set and read through
 * setModel and getModel.
 */
package ces.coral.ets;

import java.util.List;

public interface EtsKindProvider {
	public EtsKind getEtsKind(String kindName,EtsContext context) throws EtsException;
	public List getEtsCodes(String kindName,EtsContext context) throws EtsException;
	public EtsCode getEtsCode(String kindName,String etsCode,EtsContext context) throws EtsException;
	public EtsCode getEtsCodeByName(String kindName, String etsName,EtsContext context) throws EtsException;
	public List getEtsCodes(String kindName,String etsCode,int level,EtsContext context) throws EtsException;
	public void setModel(EtsKindProviderModel model);
	public EtsKindProviderModel getModel();
}
