/*
 * Two-way conversion between ViewObject and PersistentObject, each method given a target container
 * to fill.
 */
package ces.architect.util.vpm;

/**
 * 视图对象与持久对象的互转
 */
public interface Assistant {
	public PersistentObject transVo2Po(ViewObject vo, PersistentObject po);

	public ViewObject transPo2Vo(PersistentObject po, ViewObject vo);
}
