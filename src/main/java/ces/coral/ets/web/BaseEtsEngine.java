/*
 * Default EtsEngine in which every lookup returns null and every create or add does nothing; it
 * only stores an EtsCache and builds new EtsContext objects. Subclasses such as NullEtsEngine
 * override the methods they need.
 */
package ces.coral.ets.web;

import ces.coral.ets.EtsCache;
import ces.coral.ets.EtsCode;
import ces.coral.ets.EtsContext;
import ces.coral.ets.EtsEngine;
import ces.coral.ets.EtsException;
import ces.coral.ets.EtsKind;

import java.util.List;

public class BaseEtsEngine implements EtsEngine {
	
	private EtsCache etsCache;
	
	/**
	 * Builds a fresh context on each call; nothing here keeps it.
	 */
	public EtsContext createEtsContext() throws EtsException {
		EtsContext etsContext = new EtsContext();
		return etsContext;
	}
	
	public void addEtsCode(String kindName, EtsCode etsCode) throws EtsException {
		
	}

	public void createEtsKind(EtsKind etsKind, List etsCodes)
			throws EtsException {
	}

	public void createEtsKind(EtsKind etsKind) throws EtsException {
	}

	public void createEtsKind(List etsCodes) throws EtsException {
	}

	/**
	 * Returns null, not an empty list, so callers that iterate the result, as EtsEngineAction and
	 * GetSubCodeAction do, need an override.
	 */
	public List getEtsCodes(String kindName) throws EtsException {
		return null;
	}

	public String getEtsKindName(String tableName, String fieldName)
			throws EtsException {
		return null;
	}

	public EtsCache getEtsCache() {
		return etsCache;
	}

	public void setEtsCache(EtsCache etsCache) {
		this.etsCache = etsCache;
	}

	public List getEtsCodes(String kindName, String etsCode, int level)
			throws EtsException {
		return null;
	}

	/**
	 * EtsEngineAction reads getKindRule() from this result when no level is given, so a subclass
	 * must override this method before that path can run.
	 */
	public EtsKind getEtsKind(String kindName) throws EtsException {
		return null;
	}

	public EtsCode getEtsCode(String kindName, String etsCode)
			throws EtsException {
		return null;
	}

	public EtsCode getEtsCodeByName(String kindName, String etsName,
			EtsContext context) throws EtsException {
		return null;
	}

	/**
	 * Both getEtsCodeByName variants return null, and no subclass here overrides them.
	 */
	public EtsCode getEtsCodeByName(String kindName, String etsName)
			throws EtsException {
		return null;
	}

	public List getEtsCodes(String kindName, EtsContext context)
			throws EtsException {
		return null;
	}

	public EtsCode getEtsCode(String kindName, String etsCode,
			EtsContext context) throws EtsException {
		return null;
	}

	public List getEtsCodes(String kindName, String code, int level,
			EtsContext context) throws EtsException {
		return null;
	}

	public EtsKind getEtsKind(String kindName, EtsContext context)
			throws EtsException {
		return null;
	}

	public String getEtsDefaultValue(String kindName) throws EtsException {
		return null;
	}

}
