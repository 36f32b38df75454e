/*
 * Thin facade that asks EtsEngineFactory for an engine on every call and forwards kind creation
 * and code listing to it.
 */
package ces.coral.ets;

import java.util.List;

public class EtsProxy {

	public void createEtsKind(EtsKind etsKind) throws EtsException{
		EtsEngine etsEngine = getEtsEngine();
		etsEngine.createEtsKind(etsKind);
	}
	
	public void addEtsCode(String kindName,EtsCode etsCode) throws EtsException{
		
	}
	
	public void createEtsKind(EtsKind etsKind, List etsCodes) throws EtsException{
		
	}
	
	/**
	 * Returns whatever the engine gives; for BaseEtsEngine that is null.
	 */
	public List getEtsCodes(String kindName) throws EtsException{
		EtsEngine etsEngine = getEtsEngine();
		List etsCode = etsEngine.getEtsCodes(kindName);
		return etsCode;
	} 
	
	public EtsEngine getEtsEngine(){
		EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
		return etsEngine;
	}
	

}
