package ces.coral.tag.imgtab;

/**
 * Action model of a tab bar; the tabs only store it.
 */
public class TabActionModel {
}
