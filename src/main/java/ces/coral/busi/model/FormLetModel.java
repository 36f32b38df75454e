/*
 * Holds a private name and title with no accessors or behaviour.
 */
package ces.coral.busi.model;

public class FormLetModel {
	private String name;
	private String title; 
}
