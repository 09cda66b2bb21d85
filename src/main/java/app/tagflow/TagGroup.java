/*
 * Holds one row of choices: its options (all values plus the selected subset), the chosen index
 * and value, and an optional TagAdapter that draws the row. TagUtils rewrites these fields when
 * restoring or updating selections, using selectedIndex -1 and an empty selectedValue for no
 * choice.
 */
package app.tagflow;

public class TagGroup {
	public int index;
	public String value;
	private int selectedIndex;
	private String selectedValue; 
    public TagOptions options = new TagOptions();
    /**
     * Stays null until setAdapter is called; TagUtils.updateSelection skips redrawing while it is
     * null.
     */
    private TagAdapter adapter=null;
    
    
    
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	
	public void setOptions(TagOptions options) {
		this.options = options;
	}
	public void setAdapter(TagAdapter adapter) {
		this.adapter = adapter;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
	
    
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}
	public TagOptions getOptions() {
		return options;
	}
	public int getSelectedIndex() {
		return selectedIndex;

	}

	public String getSelectedValue() {
		return selectedValue;
	}
	public TagAdapter getAdapter() {
		return adapter;
	}

}
