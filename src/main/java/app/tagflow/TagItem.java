package app.tagflow;

/**
 * TagUtils reads text as the row values joined by ';' and matches its leading segments against
 * buildPrefix.
 */
public class TagItem {
	public int position;
    public float width;
    public float height;
    public String name;
    public String value;
    public String code;
    public String label;
    /**
     * Needs one segment per tag row, in row order, separated by ';'; rows before the last match
     * only on their leading segments, so those rows need that many separators.
     */
    public String text;
    public String description;
    
    
   
	
    /**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(float width) {
		this.width = width;
	}
	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(float height) {
		this.height = height;
	}
	
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	
	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}
	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	public float getWidth(){
		return width;
	}
	 public float getHeight(){
		 return height;
	 }
	public int getPosition() {
		
		return position;
	}
    
}
