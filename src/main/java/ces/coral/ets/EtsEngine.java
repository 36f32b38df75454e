/*
 * Declares the ETS engine operations: making an EtsContext, defining kinds and codes, and looking
 * up kinds, codes, code lists and default values. Most lookups come in pairs, one of which also
 * takes an EtsContext. BaseEtsEngine implements it, and EtsEngineFactory casts the classes it
 * loads to it.
 */
package ces.coral.ets;

import java.util.List;

public interface EtsEngine
{
	/**
	 * BaseEtsEngine returns a new, empty context on each call.
	 */
	EtsContext createEtsContext() throws EtsException;

	void createEtsKind(EtsKind etsKind) throws EtsException;

	void createEtsKind(EtsKind etsKind, List etsCodes) throws EtsException;

	void addEtsCode(String etsKindName, EtsCode etsCode) throws EtsException;

	void createEtsKind(List etsCodes) throws EtsException;

	List getEtsCodes(String etsKindName) throws EtsException;

	String getEtsDefaultValue(String etsKindName) throws EtsException;

	String getEtsKindName(String tableName, String fieldName) throws EtsException;

	EtsKind getEtsKind(String etsKindName) throws EtsException;

	EtsCode getEtsCode(String etsKindName, String etsCode) throws EtsException;

	EtsCode getEtsCodeByName(String etsKindName, String etsName) throws EtsException;

	/**
	 * The parent code and level match the parentCode and level fields held by EtsCode.
	 */
	List getEtsCodes(String etsKindName, String parentCode, int level)throws EtsException;

	List getEtsCodes(String etsKindName, EtsContext etsContext) throws EtsException;

	EtsKind getEtsKind(String etsKindName, EtsContext etsContext) throws EtsException;

	EtsCode getEtsCode(String etsKindName, String etsCode, EtsContext etsContext) throws EtsException;

	EtsCode getEtsCodeByName(String etsKindName, String etsName,EtsContext etsContext) throws EtsException;

	List getEtsCodes(String etsKindName, String parentCode, int level, EtsContext etsContext) throws EtsException;
}
