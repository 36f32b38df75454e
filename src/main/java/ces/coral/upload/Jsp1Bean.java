/*
 * Simple bean holding one string property; setting null keeps the current value.
 */
package ces.coral.upload;

public class Jsp1Bean {
    private String sample = "Start value";
    public String getSample() { return sample; }
    public void setSample(String newValue) {
        if(newValue != null) { sample = newValue; }
    }
}
