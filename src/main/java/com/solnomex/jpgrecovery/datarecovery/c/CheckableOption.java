/*
 * Pairs a label, fixed at construction, with a checked flag that can be changed afterwards through
 * setChecked, for example to track a selectable option's state.
 */
package com.solnomex.jpgrecovery.datarecovery.c;

public class CheckableOption {

    private boolean checked;
    private String label;


    public CheckableOption(boolean isChecked, String label) {
        checked = isChecked;
        this.label = label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getLabel() {
        return label;
    }

}
