/*
 * Engine that answers from hard-coded sample codes rather than any storage. Write methods do
 * nothing, the plain list query and the parent/level query build fixed EtsCode lists on each call,
 * and the context-taking queries return null, except getEtsCodes(kindName, context).
 */
package ces.coral.ets;

import ces.coral.ets.web.BaseEtsEngine;

import java.util.ArrayList;
import java.util.List;

public class NullEtsEngine extends BaseEtsEngine implements EtsEngine {
	/**
	 * Kept apart from BaseEtsEngine's private field; the getter and setter here override the base
	 * ones.
	 */
	private EtsCache etsCache;
	public void addEtsCode(String etsKindName, EtsCode etsCode)
			throws EtsException {

	}

	public void createEtsKind(EtsKind etsKind, List etsCodes)
			throws EtsException {

	}

	public void createEtsKind(EtsKind etsKind) throws EtsException {

	}

	public void createEtsKind(List etsCodes) throws EtsException {

	}

	/**
	 * Returns seven codes for any kind name, three at level 1 and four at level 2, in this fixed
	 * order.
	 */
	public List getEtsCodes(String etsKindName) throws EtsException {
		List etsCodes = new ArrayList();
		etsCodes.add(new EtsCode("1", "111001",1));
		etsCodes.add(new EtsCode("2", "111002",1));
		etsCodes.add(new EtsCode("3", "11100201",2));
		etsCodes.add(new EtsCode("4", "11100202",2));
		etsCodes.add(new EtsCode("5", "11100203",2));
		etsCodes.add(new EtsCode("6", "11100204",2));
		etsCodes.add(new EtsCode("7", "111003",1));
		return etsCodes;
	}

	public EtsCache getEtsCache() {
		return etsCache;
	}

	public void setEtsCache(EtsCache etsCache) {
		this.etsCache = etsCache;
	}

	public String getEtsKindName(String tableName, String fieldName)
			throws EtsException {
		return null;
	}

	/**
	 * Each known (levelNum, parentCode) pair gives two codes, e.g. levelNum 3 with "4" gives
	 * entries 7 and 8; any other pair gives an empty list. With levelNum 2, 3 or 4, a null
	 * parentCode throws NullPointerException.
	 */
	public List getEtsCodes(String etsKindName, String parentCode, int levelNum)
			throws EtsException {
		List etsCodes = new ArrayList();
		if(levelNum==2&&parentCode.equals("2")){
			etsCodes.add(new EtsCode("3", "11100201",2));
			etsCodes.add(new EtsCode("4", "11100202",2));
		}
		if(levelNum==3&&parentCode.equals("3")){
			etsCodes.add(new EtsCode("5", "11100201001",3));
			etsCodes.add(new EtsCode("6", "11100201002",3));
		}
		if(levelNum==3&&parentCode.equals("4")){
			etsCodes.add(new EtsCode("7", "11100202001",3));
			etsCodes.add(new EtsCode("8", "11100202002",3));
		}

		if(levelNum==4&&parentCode.equals("7")){
			etsCodes.add(new EtsCode("9", "11100202001",3));
			etsCodes.add(new EtsCode("10", "11100202002",3));
		}
		return etsCodes;
	}

	public EtsKind getEtsKind(String etsKindName) throws EtsException {
		return null;
	}

	/**
	 * Gives the same code contents for every argument pair.
	 */
	public EtsCode getEtsCode(String etsKindName, String etsCode)
			throws EtsException {
		EtsCode etsCodeObj = null;
		etsCodeObj = new EtsCode("1","111");
		return etsCodeObj;
	}

	/**
	 * The context is ignored.
	 */
	public List getEtsCodes(String kindName, EtsContext context)
			throws EtsException {
		List etsCodes = getEtsCodes(kindName);
		return etsCodes;
	}

	public EtsCode getEtsCode(String kindName, String etsCode,
			EtsContext context) throws EtsException {
		return null;
	}

	public List getEtsCodes(String kindName, String etsCode, int level,
			EtsContext context) throws EtsException {
		return null;
	}

	public EtsKind getEtsKind(String kindName, EtsContext context)
			throws EtsException {
		return null;
	}
}
