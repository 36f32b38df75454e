package ces.coral.busi.model;

/**
 * The model a modeller page is editing.
 */
public interface ModelerModel {
}
